/*
 * Paints a swatch that compares a fixed original colour with the live colour of a shared
 * ColorModel. setOriginalColor sets the left half, and setColorModel registers the view so that
 * each change made elsewhere repaints the right half from model.getColor().
 */
package com.android.launcher3.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the original colour in its left half and the model's current colour in its right half.
 */
public class SwatchView extends View implements ColorObserver {

    private final Paint paint = new Paint();
    /**
     * Until setColorModel is called, the right half draws this model's colour 0.
     */
    private ColorModel model = new ColorModel(0);
    private int originalColor;

    public SwatchView(Context context) {
        this(context, null);
    }

    public SwatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorModel(ColorModel model) {
        this.model = model;
        model.addObserver(this);
    }

    public void setOriginalColor(int color) {
        originalColor = color;
        invalidate();
    }

    @Override
    public void onColorChanged(ColorModel model) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer halving: with an odd width such as 101, the left part is 50 pixels wide and the
        // right part 51.
        int half = getWidth() / 2;
        paint.setColor(originalColor);
        canvas.drawRect(0, 0, half, getHeight(), paint);
        paint.setColor(model.getColor());
        canvas.drawRect(half, 0, getWidth(), getHeight(), paint);
    }
}

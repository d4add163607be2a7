package com.android.launcher3.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Slider for the value (brightness) of a shared ColorModel, built like AlphaView.
 */
public class ValueView extends SliderViewBase implements ColorObserver {
    private ColorModel model = new ColorModel(0);

    public ValueView(Context context) {
        this(context, null);
    }

    public ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onColorChanged(ColorModel model) {
        setPos(model.getValue());
        // The strip shows the model's hue and saturation, which may have changed too.
        updateBitmap();
        invalidate();
    }

    public void setColorModel(ColorModel model) {
        this.model = model;
        model.addObserver(this);
    }

    @Override
    protected int getPointerColor(float pos) {
        // A bright colour gets a black pointer, a dark one a white pointer.
        return (pos > 0.5f) ? Color.BLACK : Color.WHITE;
    }

    @Override
    protected void onPosChanged(float pos) {
        model.setValue(pos, this);
    }

    @Override
    protected Bitmap makeBitmap(int width, int height) {
        boolean horizontal = width > height;
        int length = Math.max(width, height);
        int[] colors = new int[length];
        float[] hsv = {model.getHue(), model.getSat(), 0};

        for (int i = 0; i < length; i++) {
            // Horizontal: value rises along the bar; vertical: value falls along the bar
            hsv[2] = horizontal ? (i / (float) length) : (1 - i / (float) length);
            colors[i] = Color.HSVToColor(hsv);
        }
        return Bitmap.createBitmap(colors, horizontal ? width : 1, horizontal ? 1 : height,
                Bitmap.Config.ARGB_8888);
    }
}

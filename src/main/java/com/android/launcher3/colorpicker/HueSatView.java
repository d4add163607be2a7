/*
 * Draws a hue and saturation square from a prebuilt bitmap and lets touch set the hue and
 * saturation of a shared ColorModel. onSizeChanged fills the bitmap at full value, onDraw scales
 * it to the view and places a ring pointer from the model's hue and saturation, and onTouchEvent
 * maps a touch point back the other way. Until setColorModel is called the view edits its own
 * model holding 0. After that it observes the shared model and repaints when another view changes
 * it.
 */
package com.android.launcher3.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue and saturation area of a shared ColorModel: hue runs from 0 at the left to 360 at the
 * right, saturation from 1 at the top to 0 at the bottom. Touch sets both.
 */
public class HueSatView extends View implements ColorObserver {

    private final Paint bitmapPaint = new Paint();
    private final Paint pointerPaint = new Paint();
    /**
     * Not observed by anything, so until setColorModel replaces it, touches change only what this
     * view draws.
     */
    private ColorModel model = new ColorModel(0);
    private Bitmap bitmap;

    public HueSatView(Context context) {
        this(context, null);
    }

    public HueSatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, so the ring looks the same across screen densities.
        pointerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColorModel(ColorModel model) {
        this.model = model;
        model.addObserver(this);
    }

    @Override
    public void onColorChanged(ColorModel model) {
        // Only the pointer moves; the area is drawn at full value and does not change.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            int[] colors = new int[w * h];
            // Value stays 1 for every pixel, while hsv[1] and hsv[0] are overwritten per row and
            // per column.
            float[] hsv = {0, 0, 1};
            for (int y = 0; y < h; y++) {
                // Row 0 gets saturation 1 and the last row 1 - (h-1)/h, so with h = 100 the bottom
                // row is 0.01 rather than 0.
                hsv[1] = 1 - y / (float) h;
                for (int x = 0; x < w; x++) {
                    // Hue never reaches 360: with w = 300, column 150 is 180 and column 299 is
                    // 358.8.
                    hsv[0] = 360f * x / w;
                    colors[y * w + x] = Color.HSVToColor(hsv);
                }
            }
            bitmap = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        float x = model.getHue() / 360f * getWidth();
        // The inverse of the bitmap's mapping: saturation 1 lands at y = 0 and saturation 0 at the
        // bottom edge.
        float y = (1 - model.getSat()) * getHeight();
        // Follows the model's value, not the pixel under the ring: black above 0.5, white
        // otherwise.
        pointerPaint.setColor(model.getValue() > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, 6 * getResources().getDisplayMetrics().density, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Clamped so a drag past the edges pins hue at 0 or 360 and saturation at 0 or 1;
                // with width 300, x = 75 gives hue 90.
                float hue = 360f * Math.max(0, Math.min(1, event.getX() / getWidth()));
                float sat = 1 - Math.max(0, Math.min(1, event.getY() / getHeight()));
                // With this view as the source the model skips its onColorChanged, so the
                // invalidate below is what moves the pointer.
                model.setHueSat(hue, sat, this);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

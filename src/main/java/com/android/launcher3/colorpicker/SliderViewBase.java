package com.android.launcher3.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider holding a position from 0 to 1. It is horizontal when wider than high, with 0 at the
 * left, else vertical with 0 at the bottom. Subclasses draw the strip and hear of touch moves.
 */
public abstract class SliderViewBase extends View {

    private final Paint bitmapPaint = new Paint();
    private final Paint pointerPaint = new Paint();
    private Bitmap bitmap;
    /**
     * The slider position, 0..1.
     */
    protected float pos;

    public SliderViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds the strip for a view of this size; it is drawn scaled to the whole view.
     */
    protected abstract Bitmap makeBitmap(int width, int height);

    protected abstract int getPointerColor(float pos);

    /**
     * Called when a touch moves the slider, with the new position.
     */
    protected abstract void onPosChanged(float pos);

    public void setPos(float pos) {
        this.pos = pos;
    }

    /**
     * Rebuilds the strip; needed when what it shows has changed. Does nothing before layout.
     */
    public void updateBitmap() {
        if (getWidth() > 0 && getHeight() > 0) {
            bitmap = makeBitmap(getWidth(), getHeight());
        }
    }

    private boolean isHorizontal() {
        return getWidth() > getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), bitmapPaint);
        }
        pointerPaint.setColor(getPointerColor(pos));
        if (isHorizontal()) {
            float x = pos * width;
            canvas.drawLine(x, 0, x, height, pointerPaint);
        } else {
            float y = (1 - pos) * height;
            canvas.drawLine(0, y, width, y, pointerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float newPos = isHorizontal() ? event.getX() / getWidth() : 1 - event.getY() / getHeight();
                newPos = Math.max(0, Math.min(1, newPos));
                setPos(newPos);
                onPosChanged(newPos);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

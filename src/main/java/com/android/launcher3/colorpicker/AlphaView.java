/*
 * A slider for the alpha channel of a shared ColorModel. As an observer it moves its pointer to
 * the model's alpha and redraws its gradient. When dragged, it writes the new alpha back into the
 * model. Its bitmap is a single strip of the model's color, running from transparent to opaque.
 */
package com.android.launcher3.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

public class AlphaView extends SliderViewBase implements ColorObserver {
    /**
     * A private model is used until setColorModel swaps in the shared one.
     */
    private ColorModel model = new ColorModel(0);

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onColorChanged(ColorModel model) {
        // Alpha 0–255 maps to a position of 0–1, so alpha 128 puts the pointer at about 0.502.
        setPos(model.getAlpha() / 255f);
        updateBitmap();
        invalidate();
    }

    public void setColorModel(ColorModel model) {
        this.model = model;
        // Registers for changes so the slider follows edits made through the other views.
        model.addObserver(this);
    }

    @Override
    protected int getPointerColor(float pos) {
        // Blend between 1 (fully transparent) and the model's value (fully opaque)
        float mix = pos * (model.getValue() - 1) + 1;
        // The pointer is black over light mixes and white over dark ones: position 0 gives mix 1
        // (black), and position 1 with value 0.2 gives mix 0.2 (white).
        return (mix > 0.5f) ? Color.BLACK : Color.WHITE;
    }

    @Override
    protected void onPosChanged(float pos) {
        // The cast truncates, so position 0.5 gives alpha 127.
        int alpha = (int) (pos * 255);

        model.setAlpha(alpha, this);
    }

    @Override
    protected Bitmap makeBitmap(int width, int height) {
        // Null marks a vertical bar; a square view counts as vertical.
        Integer horizontal = width > height ? 1 : null;

        int length = Math.max(width, height);
        int[] colors = new int[length];
        int baseColor = model.getColor();

        for (int i = 0; i < length; i++) {
            // Horizontal: alpha rises along the bar; vertical: alpha falls along the bar
            int alpha = (int) (255 * ((horizontal != null) ? (i / (float) length) : (1 - i / (float) length)));

            int rgb = baseColor & 0x00FFFFFF; // The color, without alpha set
            int argb = (alpha << 24) | rgb;

            colors[i] = argb;
        }
        // The bitmap is one pixel thick along the other axis: with width 200 and height 20 it is
        // 200×1, and pixel 100 has alpha 127.
        return Bitmap.createBitmap(colors, horizontal == null ? 1 : width, horizontal != null ? 1 : height,
                Bitmap.Config.ARGB_8888);
    }

}

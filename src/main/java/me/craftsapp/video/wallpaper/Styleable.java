package me.craftsapp.video.wallpaper;

import com.welvetia.unlock.clock.R;

/**
 * Attribute arrays read by index. ColorPicker: 0 unset summary, 1 clear button text, 2 alpha
 * visible, 3 hex visible, 4 swatch visible (see declare-styleable ColorPicker in attrs.xml).
 */
public final class Styleable {

    public static final int[] ColorPicker = R.styleable.ColorPicker;

    private Styleable() {
    }
}

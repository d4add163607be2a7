package com.android.launcher3.colorpicker;

/**
 * Told by a ColorModel when its colour changes.
 */
public interface ColorObserver {
    void onColorChanged(ColorModel model);
}

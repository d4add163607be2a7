/*
 * A composite color picker that inflates its layout and hands one ColorModel to the swatch, the
 * hue/saturation view, the value view, the alpha slider and the hex field. The children work
 * through that shared model, and getColor reads it back. XML attributes, or the setters, show or
 * hide the alpha slider, hex field and swatch. setColor marks a color as the original on the
 * swatch and also makes it current in the model.
 */
package com.android.launcher3.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvetia.unlock.clock.R;

public class ColorPickerView extends FrameLayout {

    // Child views
    private final SwatchView swatchView;
    private final AlphaView alphaView;
    private final EditText hexEdit;

    /**
     * One model is shared by every child, so any child that changes it changes the color that
     * getColor returns.
     */
    private final ColorModel model = new ColorModel(0);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view, so it must contain every id looked up below.
        LayoutInflater.from(context).inflate(R.layout.picker, this);

        swatchView = findViewById(R.id.swatchView);
        swatchView.setColorModel(model);

        ((HueSatView) findViewById(R.id.hueSatView)).setColorModel(model);
        ((ValueView) findViewById(R.id.valueView)).setColorModel(model);

        alphaView = findViewById(R.id.alphaView);
        alphaView.setColorModel(model);

        hexEdit = findViewById(R.id.hexEdit);
        ColorHelper.bindToModel(hexEdit, model);

        // Runs after the children are found, because each visibility setter touches one of them.
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // With no attributes, the visibility setters are not called.
        if (attrs != null) {
            TypedArray attributeArray = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.ColorPicker, 0, 0);

            // Each defaults to visible.
            setAlphaVisible(attributeArray.getBoolean(R.styleable.ColorPicker_alphaVisible, true));
            setHexVisible(attributeArray.getBoolean(R.styleable.ColorPicker_hexVisible, true));
            setSwatchVisible(attributeArray.getBoolean(R.styleable.ColorPicker_swatchVisible, true));
            attributeArray.recycle();
        }
    }

    public void setAlphaVisible(boolean visible) {
        alphaView.setVisibility(visible ? VISIBLE : GONE);
        // The hex field's alpha digits follow the alpha slider, so hiding the slider also hides
        // alpha in the text.
        ColorHelper.setShowAlphaDigits(hexEdit, visible);
    }

    public void setHexVisible(boolean visible) {
        hexEdit.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSwatchVisible(boolean visible) {
        swatchView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @return the currently displayed color
     */
    public int getColor() {
        return model.getColor();
    }

    public void setColor(int color) {
        // The swatch keeps the original for comparison while the model carries the color being
        // edited.
        setOriginalColor(color);
        setCurrentColor(color);
    }

    public void setCurrentColor(int color) {
        // The color is set with a null source view.
        model.setColor(color, null);
    }

    public void setOriginalColor(int color) {
        // Only the swatch changes; the model, and so getColor, keep the current color.
        swatchView.setOriginalColor(color);
    }
}

/*
 * A dialog preference that stores a color int under its key and keeps a thumbnail in the row's
 * widget frame. It overrides showDialog as empty, so a click opens no picker. It also makes the
 * thumbnail invisible on each bind, and setColor decides what is stored and shown. An absent key
 * means the XML default color, and a color of 0 is removed from storage as unset. The default
 * color comes from onGetDefaultValue, which accepts a color resource or a hex string.
 */
package com.android.launcher3.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvetia.unlock.clock.R;

public class ColorPreference2 extends DialogPreference {

    /**
     * Label for a button that clears the color; null leaves that button out.
     */
    private final String neutralButtonText;
    /**
     * Read after the superclass constructor, so it holds the summary from XML.
     */
    private final CharSequence originalSummary = super.getSummary();
    /**
     * When set, this summary replaces the normal one while no color applies.
     */
    private final String unsetSummary;
    private final boolean alphaVisible, hexVisible, swatchVisible;
    /**
     * Null until onBindView runs.
     */
    private View thumbnailView;
    /**
     * Stays null when the XML gives no default.
     */
    private Integer defaultColor;

    public ColorPreference2(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.ColorPicker, 0, 0);
            neutralButtonText = attributeArray.getString(R.styleable.ColorPicker_clearText);
            unsetSummary = attributeArray.getString(R.styleable.ColorPicker_unsetSummary);

            alphaVisible = attributeArray.getBoolean(R.styleable.ColorPicker_alphaVisible, true);
            hexVisible = attributeArray.getBoolean(R.styleable.ColorPicker_hexVisible, true);
            swatchVisible = attributeArray.getBoolean(R.styleable.ColorPicker_swatchVisible, true);
            attributeArray.recycle();
        } else {
            neutralButtonText = null;
            unsetSummary = null;

            alphaVisible = true;
            hexVisible = true;
            swatchVisible = true;
        }
    }

    public ColorPreference2(Context context) {
        this(context, null);
    }

    private View inflateThumbnail(View view) {
        // Additional thumbnail widget frame
        LinearLayout layout = view.findViewById(android.R.id.widget_frame);
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();

        LayoutInflater.from(getContext()).inflate(
                isEnabled() ? R.layout.color_preference_thumbnail : R.layout.color_preference_thumbnail_disabled, layout);
        return layout.findViewById(R.id.thumbnail);
    }

    private Integer getPersistedColor() {
        // Returns the stored int when the key exists, else the default color, which may be null.
        return getSharedPreferences().contains(getKey()) ? Integer.valueOf(getPersistedInt(0xFF888888)) : defaultColor;
    }

    private void clearPersistedColor() {
        // Does nothing for a non-persisting preference; otherwise the key is removed
        // synchronously.
        if (shouldPersist()) {
            getSharedPreferences().edit().remove(getKey()).commit();
        }
    }

    private void updateView(Integer color) {
        // A null color falls back to the default, and the thumbnail is hidden only if that is null
        // too.
        if (color == null) {
            color = defaultColor;
        }
        if (thumbnailView != null) {
            // Update thumbnail
            thumbnailView.setVisibility(color == null ? View.GONE : View.VISIBLE);
            thumbnailView.findViewById(R.id.colorPreview).setBackgroundColor(color == null ? Color.TRANSPARENT : color);
        }
        // Optionally change summary depending on color set
        if (unsetSummary != null) {
            setSummary(color == null ? unsetSummary : originalSummary);
        }
    }

    private static String expandShortHex(String input) {
        // Short hex strings of up to 5 characters get each digit doubled, e.g. "#f0a" to
        // "#ff00aa"; anything else passes through.
        if (input.charAt(0) == '#' && input.length() <= 5) {
            String expandedInput = "#";
            for (int i = 1; i < input.length(); i++) {
                expandedInput += input.charAt(i);
                expandedInput += input.charAt(i);
            }
            return expandedInput;
        } else {
            return input;
        }
    }

    public Integer getColor() {
        return getPersistedColor();
    }

    public void setColor(Integer color) {
        if (color == null) {
            clearPersistedColor();
        } else {
            persistInt(color);
            // The 0 is written and then removed, so later reads give the default color.
            if (color == 0) {
                // A color value of 0 counts as no color; don't keep it persisted.
                clearPersistedColor();
            }
        }
        updateView(color);
    }

    @Override
    protected void onBindView(View view) {
        // Inflate layout
        thumbnailView = inflateThumbnail(view);
        updateView(getPersistedColor());
        // Overrides the visibility updateView just set, while keeping the space; a later setColor
        // call with a non-null color makes the thumbnail visible again through updateView.
        thumbnailView.setVisibility(View.INVISIBLE);
        super.onBindView(view);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // String values are parsed as hex after short-form expansion; other values are read as
        // colors, with grey as the fallback.
        if (a.peekValue(index) != null && a.peekValue(index).type == TypedValue.TYPE_STRING) {
            defaultColor = Color.parseColor(expandShortHex(a.getString(index)));
        } else {
            defaultColor = a.getColor(index, 0xFF888888);
        }
        return defaultColor;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        final ColorPickerView picker = new ColorPickerView(getContext());
        // Uses the stored color, else the default, else grey, as both the original and the current
        // color.
        picker.setColor(getPersistedInt(defaultColor == null ? 0xFF888888 : defaultColor));
        picker.setAlphaVisible(alphaVisible);
        picker.setHexVisible(hexVisible);
        picker.setSwatchVisible(swatchVisible);
        // Clears the title and installs a positive button that saves the picker's color.
        builder.setTitle(null).setView(picker).setPositiveButton(getPositiveButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int persistColor = picker.getColor();
                if (callChangeListener(persistColor)) {
                    setColor(persistColor);
                }
            }
        });
        if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The change listener sees null for a clear.
                    if (callChangeListener(null)) {
                        setColor(null);
                    }
                }
            });
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Uses defaultColor, set by onGetDefaultValue, rather than the defaultValue argument.
        setColor(restoreValue ? getColor() : defaultColor);
    }

    @Override
    protected void showDialog(Bundle state) {

    }
}

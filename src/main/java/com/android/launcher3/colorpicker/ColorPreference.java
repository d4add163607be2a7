/*
 * A dialog preference that stores a color int in SharedPreferences, shows it as a thumbnail in the
 * row's widget frame, and edits it through a ColorPickerView dialog. The positive button stores
 * the picker's color, and an optional neutral button clears the stored key. When the key is
 * absent, the XML default color applies; if there is no default, the thumbnail is hidden and the
 * unset summary can be shown. A color of 0 is treated as unset and removed from storage. The
 * default comes from onGetDefaultValue, which accepts either a color resource or a hex string,
 * including short forms.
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
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welvetia.unlock.clock.R;

public class ColorPreference extends DialogPreference {

    /**
     * Null means the dialog gets no clear button.
     */
    private final String neutralButtonText;
    /**
     * Field initializers run after super(...) returns, so this captures the summary set from XML.
     */
    private final CharSequence originalSummary = super.getSummary();
    /**
     * Shown in place of the summary while no color applies, when set.
     */
    private final String unsetSummary;
    private final boolean alphaVisible, hexVisible, swatchVisible;
    /**
     * Null until the row is first bound.
     */
    private View thumbnailView;
    /**
     * Null unless the XML supplies a default value.
     */
    private Integer defaultColor;

    public ColorPreference(Context context, AttributeSet attrs) {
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

    public ColorPreference(Context context) {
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
        // A stored key wins; otherwise the default color is returned, which may be null.
        return getSharedPreferences().contains(getKey()) ? Integer.valueOf(getPersistedInt(0xFF888888)) : defaultColor;
    }

    private void clearPersistedColor() {
        // Only touches storage when the preference persists; commit writes at once.
        if (shouldPersist()) {
            getSharedPreferences().edit().remove(getKey()).commit();
        }
    }

    private void updateView(Integer color) {
        // A null color falls back to the default, and only when that is also null is the thumbnail
        // hidden and the unset summary used.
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
        // Doubles each hex digit of short forms up to 5 characters: "#f0a" becomes "#ff00aa" and
        // "#8f0a" becomes "#88ff00aa"; other strings are returned unchanged.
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
        // Null when nothing is stored and there is no default.
        return getPersistedColor();
    }

    public void setColor(Integer color) {
        if (color == null) {
            clearPersistedColor();
        } else {
            persistInt(color);
            // After 0 is removed, updateView still shows a transparent swatch until the next bind,
            // which reads the default color.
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
        super.onBindView(view);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A string value goes through short-hex expansion and Color.parseColor; any other type is
        // read as a color, with grey as the fallback.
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
        // Starts from the stored color, else the default, else grey; setColor also makes it the
        // swatch's original.
        picker.setColor(getPersistedInt(defaultColor == null ? 0xFF888888 : defaultColor));
        picker.setAlphaVisible(alphaVisible);
        picker.setHexVisible(hexVisible);
        picker.setSwatchVisible(swatchVisible);
        // Replaces the standard positive button with one that reads the picker's current color.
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
                    // Null reaches the change listener as the cleared value.
                    if (callChangeListener(null)) {
                        setColor(null);
                    }
                }
            });
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The defaultValue argument is not read, because defaultColor already holds what
        // onGetDefaultValue returned.
        setColor(restoreValue ? getColor() : defaultColor);
    }

    @Override
    protected void showDialog(Bundle state) {
        // The superclass creates and shows the dialog first, so getDialog is not null below.
        super.showDialog(state);
        // Keep the soft keyboard hidden when the dialog opens
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}

package com.android.launcher3.colorpicker;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Binds a hex EditText to a ColorModel. The text shows "#AARRGGBB", or "#RRGGBB" when alpha digits
 * are hidden. Typed text that is six or eight hex digits (with or without '#') sets the model;
 * six digits keep the model's alpha. Other text is left alone until it becomes valid.
 */
public class ColorHelper {

    private ColorHelper() {
    }

    public static void bindToModel(EditText editText, ColorModel model) {
        Binding binding = new Binding(editText, model);
        // The binding is kept in the tag so setShowAlphaDigits can reach it.
        editText.setTag(binding);
        model.addObserver(binding);
        editText.addTextChangedListener(binding);
        binding.showColor();
    }

    public static void setShowAlphaDigits(EditText editText, boolean show) {
        Binding binding = (Binding) editText.getTag();
        binding.showAlphaDigits = show;
        binding.showColor();
    }

    private static class Binding implements ColorObserver, TextWatcher {
        private final EditText editText;
        private final ColorModel model;
        private boolean showAlphaDigits = true;
        /**
         * True while the text is being set from the model, so that edit is not parsed back.
         */
        private boolean updating;

        Binding(EditText editText, ColorModel model) {
            this.editText = editText;
            this.model = model;
        }

        void showColor() {
            int color = model.getColor();
            updating = true;
            editText.setText(showAlphaDigits ? String.format("#%08X", color)
                    : String.format("#%06X", color & 0x00FFFFFF));
            updating = false;
        }

        @Override
        public void onColorChanged(ColorModel model) {
            showColor();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (updating) {
                return;
            }
            String hex = s.toString().trim();
            if (hex.startsWith("#")) {
                hex = hex.substring(1);
            }
            if (!hex.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
                return;
            }
            int color = (int) Long.parseLong(hex, 16);
            if (hex.length() == 6) {
                color = (model.getAlpha() << 24) | color;
            }
            // This binding is the source, so the model does not rewrite the text being typed.
            model.setColor(color, this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}

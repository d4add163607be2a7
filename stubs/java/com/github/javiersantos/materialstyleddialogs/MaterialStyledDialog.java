// Stand-in for the MaterialStyledDialogs library (not served here). It shows its dialog through
// the served afollestad MaterialDialog.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

/**
 * Stand-in: only the Builder. The header colour is shown as the title colour; the style, dialog
 * animation and divider have no counterpart in MaterialDialog and are accepted as they are.
 */
public class MaterialStyledDialog {

    public static class Builder {
        private final Context context;
        private int titleRes;
        private int descriptionRes;
        private int headerColorRes;
        private int positiveTextRes;
        private int negativeTextRes;
        private MaterialDialog.SingleButtonCallback onPositive;
        private MaterialDialog.SingleButtonCallback onNegative;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        /**
         * Takes a colour resource id.
         */
        public Builder setHeaderColor(int headerColorRes) {
            this.headerColorRes = headerColorRes;
            return this;
        }

        public Builder setPositiveText(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public Builder setNegativeText(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder withDialogAnimation(boolean dialogAnimation) {
            return this;
        }

        public Builder withDivider(boolean divider) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Builds the MaterialDialog from the values set, shows it and returns it.
         */
        public MaterialDialog show() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context).cancelable(cancelable);
            if (titleRes != 0) {
                builder.title(titleRes);
            }
            if (descriptionRes != 0) {
                builder.content(descriptionRes);
            }
            if (headerColorRes != 0) {
                builder.titleColorRes(headerColorRes);
            }
            if (positiveTextRes != 0) {
                builder.positiveText(positiveTextRes);
            }
            if (negativeTextRes != 0) {
                builder.negativeText(negativeTextRes);
            }
            return builder.onPositive(onPositive).onNegative(onNegative).show();
        }
    }
}

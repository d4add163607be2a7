package com.android.launcher3;

import android.content.Context;
import android.view.View;

import com.welvetia.unlock.clock.R;
import com.welvetia.unlockclock.WallpaperSettings;

/**
 * The font list of FontStylePreference's dialog, for use in a dialog of one's own: every font of
 * the font arrays is drawn in its own face, and a tap selects it.
 */
public class FontPicker {

    /**
     * Not attached to any preference screen; only builds the list and keeps the tapped row.
     */
    private final FontStylePreference preference;

    public FontPicker(Context context) {
        preference = new FontStylePreference(context, null);
        preference.setEntries(R.array.font_entries);
        preference.setEntryValues(R.array.font_values);
        preference.setValue(WallpaperSettings.getFontFamily(context));
    }

    public View getView() {
        return preference.onCreateDialogView();
    }

    /**
     * @return the value of the tapped row, or the stored font before any tap
     */
    public String getSelectedFontFamily() {
        int position = preference.selectedPosition;
        return position < 0 ? preference.getValue() : preference.getEntryValues()[position].toString();
    }
}

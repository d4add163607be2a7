/*
 * Robolectric test of FontStylePreference's dialog, run inside the preference fragment that
 * SettingsActivity shows. The helper opens the dialog, taps a row or none, closes with a button
 * and reads the stored key. Each assertion checks one combination of tap and button, and the
 * stored value carries from one call to the next.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.welvetia.unlock.clock.R;

import me.craftsapp.video.wallpaper.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The font list dialog stores a tapped row on OK only; OK without a tap keeps the value.
 */
@RunWith(RobolectricTestRunner.class)
public class FontStylePreferenceTest {

    @Test
    public void okStoresTheTappedRowElseKeepsTheStoredValue() {
        // The fragment supplies a preference screen, which gives the preference its
        // SharedPreferences and lets it open a dialog.
        PreferenceFragment host = (PreferenceFragment) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .getFragmentManager().findFragmentById(android.R.id.content);
        FontStylePreference preference = new FontStylePreference(host.getActivity(), null);
        preference.setKey("font");
        preference.setEntries(R.array.font_entries);
        preference.setEntryValues(R.array.font_values);
        host.getPreferenceScreen().addPreference(preference);

        // With nothing stored, neither Cancel after a tap nor OK without a tap writes the key.
        assertNull(pick(host, preference, SERIF, DialogInterface.BUTTON_NEGATIVE));
        assertNull(pick(host, preference, NO_TAP, DialogInterface.BUTTON_POSITIVE));
        // Stored directly. The calls that follow show that Cancel and an untapped OK keep it, and
        // that only OK after tapping SERIF replaces it.
        preference.setValue("monospace");
        assertEquals("monospace", pick(host, preference, NO_TAP, DialogInterface.BUTTON_POSITIVE));
        assertEquals("monospace", pick(host, preference, SERIF, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("monospace", pick(host, preference, NO_TAP, DialogInterface.BUTTON_POSITIVE));
        assertEquals("serif", pick(host, preference, SERIF, DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Row 4 of the font list holds the value serif, as the last assertion confirms; -1 makes pick
     * tap nothing.
     */
    private static final int SERIF = 4, NO_TAP = -1;

    /** Taps the row unless NO_TAP, closes with the button, returns the stored font. */
    private static String pick(PreferenceFragment host, FontStylePreference preference, int row, int button) {
        preference.performClick(host.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        if (row != NO_TAP) {
            ((ListView) dialog.findViewById(android.R.id.list)).performItemClick(null, row, row);
        }
        dialog.getButton(button).performClick();
        // Runs the queued main-looper work, so the dialog's close handling has stored the value
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return preference.getSharedPreferences().getString("font", null);
    }
}

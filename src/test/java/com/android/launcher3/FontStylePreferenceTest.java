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
 * Job 15: the font list dialog keeps a tapped row on OK only.
 */
@RunWith(RobolectricTestRunner.class)
public class FontStylePreferenceTest {

    @Test
    public void tappedRowIsStoredOnOkOnly() {
        PreferenceFragment host = (PreferenceFragment) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .getFragmentManager().findFragmentById(android.R.id.content);
        FontStylePreference preference = new FontStylePreference(host.getActivity(), null);
        preference.setKey("font");
        preference.setEntries(R.array.font_entries);
        preference.setEntryValues(R.array.font_values);
        host.getPreferenceScreen().addPreference(preference);

        assertNull(pick(host, preference, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("serif", pick(host, preference, DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the "serif" row, closes with the given button, returns the stored font. */
    private static String pick(PreferenceFragment host, FontStylePreference preference, int button) {
        preference.performClick(host.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        ((ListView) dialog.findViewById(android.R.id.list)).performItemClick(null, 4, 4);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return preference.getSharedPreferences().getString("font", null);
    }
}

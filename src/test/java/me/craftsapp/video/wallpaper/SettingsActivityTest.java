/*
 * Reaches SettingsActivity the way a user does, from MainActivity's drawer, and keeps Home's
 * preview views to check repaints. The Before step starts Home, taps the Settings item, builds
 * SettingsActivity from the started intent and finds its PreferenceFragment. open clicks a dialog
 * preference and returns the newest AlertDialog. press clicks one of its buttons and idles so that
 * storing and repainting have run. The colour dialogs take a hex value in hexEdit, and the font
 * dialog is a single-choice list.
 */
package me.craftsapp.video.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.welvetia.livewallpaper.MainActivity;
import com.welvetia.unlock.clock.R;
import com.welvetia.unlockclock.WallpaperSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The drawer's Settings item opens the settings list; its dialogs store the value and
 * repaint the Home preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * MainActivity, kept as the context for reading WallpaperSettings back.
     */
    private Context context;
    private View textParent;
    private TextView preview;
    /**
     * The fragment that SettingsActivity places in android.R.id.content; open() looks preferences
     * up in it.
     */
    private PreferenceFragment prefs;

    @Before
    public void openSettingsFromTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        context = main;
        textParent = main.findViewById(R.id.text_parent);
        preview = main.findViewById(R.id.tv_video_suggestion);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_4, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Clicks the preference as its screen would and returns the newest dialog, which must be an
     * AlertDialog for the cast to succeed.
     */
    private AlertDialog open(String key) {
        DialogPreference preference = (DialogPreference) prefs.findPreference(key);
        preference.performClick(prefs.getPreferenceScreen());
        // The preference's own dialog stays shut; only the list's dialog opens.
        assertNull(preference.getDialog());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so that the stored value and the Home repaint are in place before the
     * assertions.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the background colour of text_parent on Home, which the background dialog repaints.
     */
    private int background() {
        return ((ColorDrawable) textParent.getBackground()).getColor();
    }

    @Test
    public void backgroundDialogOkDefaultAndCancel() {
        AlertDialog dialog = open("pref_drawer_backgroud_color");
        ((EditText) dialog.findViewById(R.id.hexEdit)).setText("#336699");
        // #336699 carries no alpha and is stored fully opaque as 0xFF336699.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFF336699, WallpaperSettings.getBackgroundColor(context));
        assertEquals(0xFF336699, background());

        dialog = open("pref_drawer_backgroud_color");
        ((EditText) dialog.findViewById(R.id.hexEdit)).setText("#000000");
        // Cancel keeps the earlier 0xFF336699, even though #000000 was typed.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0xFF336699, WallpaperSettings.getBackgroundColor(context));
        assertEquals(0xFF336699, background());

        // The neutral button restores the default background, the same value Home shows when no
        // colour is set.
        press(open("pref_drawer_backgroud_color"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(-14802910, WallpaperSettings.getBackgroundColor(context));
        assertEquals(-14802910, background());
    }

    @Test
    public void textColourAndFontDialogsStoreAndRepaint() {
        AlertDialog dialog = open("pref_drawer_text_color");
        ((EditText) dialog.findViewById(R.id.hexEdit)).setText("#112233");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFF112233, WallpaperSettings.getTextColor(context));
        assertEquals(0xFF112233, preview.getCurrentTextColor());

        dialog = open("pref_drawer_label_font_all");
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // Position 5 in the font list is monospace, stored under that family name and applied as
        // Typeface.create with NORMAL style.
        list.performItemClick(null, 5, 5);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("monospace", WallpaperSettings.getFontFamily(context));
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), preview.getTypeface());

        // The stored font is the checked row, and OK without a tap keeps it.
        dialog = open("pref_drawer_label_font_all");
        // The checked row is restored from the stored font, so monospace gives 5 with no tap.
        assertEquals(5, ((ListView) dialog.findViewById(android.R.id.list)).getCheckedItemPosition());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("monospace", WallpaperSettings.getFontFamily(context));
    }
}

/*
 * Robolectric tests that tie the colour picker's parts together. The first lays out a
 * ColorPickerView 300 pixels wide and checks that typing hex, touching the value slider and hiding
 * the alpha digits each move the shared model and the other views. The second runs ColorPreference
 * inside SettingsActivity's fragment. A short-hex default is expanded and stored, OK stores the
 * typed colour, and the neutral Clear button removes the key and falls back to the default. The
 * unset summary shows only when there is neither a colour nor a default.
 */
package com.android.launcher3.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welvetia.unlock.clock.R;

import me.craftsapp.video.wallpaper.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The picker's views share one model; ColorPreference's dialog, clear button,
 * short-hex default and unset summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    @Test
    public void hexTextAndSliderMoveTheModelAndTheOtherViews() {
        ColorPickerView picker = new ColorPickerView(Robolectric.buildActivity(Activity.class).setup().get());
        // Width is exact and height is unconstrained (spec 0 is UNSPECIFIED), so the layout
        // chooses its own height and layout then gives each child a real size for the touch maths.
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        picker.layout(0, 0, 300, picker.getMeasuredHeight());
        EditText hex = (EditText) picker.findViewById(R.id.hexEdit);
        ValueView value = (ValueView) picker.findViewById(R.id.valueView);
        AlphaView alpha = (AlphaView) picker.findViewById(R.id.alphaView);

        // Value is 1 because pure red has full brightness, and alpha 0x80 = 128 gives the slider
        // position 128/255, about 0.502.
        hex.setText("#80FF0000");
        assertEquals(0x80FF0000, picker.getColor());
        assertEquals(1f, value.pos, 0.001f);
        assertEquals(128 / 255f, alpha.pos, 0.001f);

        // Touch the vertical value slider halfway down: value 0.5, the rest kept.
        value.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, value.getHeight() / 2f, 0));
        // The slider is taller than wide, so it is vertical, and y at half the height maps to 1 -
        // 0.5 = 0.5.
        assertEquals(0.5f, value.pos, 0.001f);
        assertEquals(0x80, Color.alpha(picker.getColor()));
        // Value 0.5 of pure red gives a red of about 0.5 * 255 = 127.5, so 128 is checked with a
        // tolerance of one for rounding.
        assertEquals(128, Color.red(picker.getColor()), 1);
        // The model's change rewrote the hex field in eight-digit form, because alpha digits are
        // still shown.
        assertEquals(String.format("#%08X", picker.getColor()), hex.getText().toString());

        // Without alpha digits, six digits keep the model's alpha.
        picker.setAlphaVisible(false);
        // The '#' plus six digits.
        assertEquals(7, hex.getText().length());
        hex.setText("#00FF00");
        // Six digits keep the model's alpha of 0x80, which gives 0x8000FF00.
        assertEquals(0x8000FF00, picker.getColor());
    }

    @Test
    public void preferenceDefaultOkClearAndUnsetSummary() {
        PreferenceFragment host = (PreferenceFragment) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .getFragmentManager().findFragmentById(android.R.id.content);
        ColorPreference preference = new ColorPreference(host.getActivity(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, "color")
                .addAttribute(R.attr.clearText, "Clear")
                .build());
        // Robolectric reads android:defaultValue="#F80" as a number, where aapt keeps the string,
        // so the string comes through a string-only attribute, as Preference's constructor would.
        TypedArray shortHex = host.getActivity().obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.unsetSummary, "#F80").build(), new int[] {R.attr.unsetSummary});
        // The assertion below shows the three-digit #F80 becoming opaque 0xFFFF8800, and adding
        // the preference to the screen writes that default to SharedPreferences.
        preference.setDefaultValue(preference.onGetDefaultValue(shortHex, 0));
        host.getPreferenceScreen().addPreference(preference);
        assertEquals(0xFFFF8800, preference.getSharedPreferences().getInt("color", 0));

        preference.performClick(host.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        ((EditText) dialog.findViewById(R.id.hexEdit)).setText("#20123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK stores the full eight-digit value, including alpha 0x20.
        assertEquals(0x20123456, preference.getSharedPreferences().getInt("color", 0));

        preference.performClick(host.getPreferenceScreen());
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear removes the key rather than writing a value, and getColor then reports the
        // default.
        assertFalse(preference.getSharedPreferences().contains("color"));
        assertEquals(Integer.valueOf(0xFFFF8800), preference.getColor());

        // Without a colour or default, the unset summary shows; a colour brings the summary back.
        ColorPreference plain = new ColorPreference(host.getActivity(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, "plain")
                .addAttribute(android.R.attr.summary, "Summary")
                .addAttribute(R.attr.unsetSummary, "Not set")
                .build());
        host.getPreferenceScreen().addPreference(plain);
        // This key has no default, so a null colour switches the summary to the unset text.
        plain.setColor(null);
        assertEquals("Not set", plain.getSummary());
        plain.setColor(0xFF112233);
        assertEquals("Summary", plain.getSummary());
    }
}

/*
 * Shows a preview of the wallpaper text and a button that either shows an interstitial ad or
 * applies the wallpaper, alternating by click. Colors and font come from WallpaperSettings. The
 * preview's container and text view are kept in static fields. This lets the nested PrefsFragment
 * color and font dialogs update the preview as they save each new value. onViewCreated fills those
 * fields and must run before any dialog button is pressed. onCreateView inflates the layout once
 * and returns the same view on later calls.
 */
package com.welvetia.livewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.launcher3.FontPicker;
import com.android.launcher3.colorpicker.ColorPickerView;
import com.welvetia.unlock.clock.R;
import com.welvetia.unlockclock.WallpaperSettings;

public class MainFragment extends Fragment {
    
    /**
     * Static so that PrefsFragment can recolor the preview's container; it is null until
     * onViewCreated has run.
     */
    private static View textParent;
    /**
     * The preview text whose color and typeface the dialogs and applyTypeface change; it too is
     * set only in onViewCreated.
     */
    private static TextView previewTextView;
    /**
     * Counts clicks for as long as the fragment instance lives, across view re-creation, and picks
     * the action by whether it is odd.
     */
    private int clickCount = 0;
    /**
     * Kept so that recreating the view returns the first inflated hierarchy instead of inflating
     * again.
     */
    private View cachedView;
    private Button setWallpaperButton;

    /**
     * Each of the three click handlers opens a dialog, saves the choice through WallpaperSettings,
     * and updates the static preview views.
     */
    public static class PrefsFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Points the preference screen at the "VideoWallpaper" preferences file instead of the
            // default one.
            getPreferenceManager().setSharedPreferencesName("VideoWallpaper");
            addPreferencesFromResource(R.xml.preferences_main_settings);

            // findPreference returns null if the key is missing from the XML, and the call that
            // follows would throw, so the key must match the resource exactly.
            final Preference drawerColorPref = findPreference("pref_drawer_backgroud_color");

            drawerColorPref
                    .setOnPreferenceClickListener(
                            new Preference.OnPreferenceClickListener() {
                                @Override
                                public boolean onPreferenceClick(final Preference preference) {

                                    AlertDialog.Builder builder =
                                            new AlertDialog.Builder(getActivity());

                                    final ColorPickerView colorPicker = new ColorPickerView(getActivity());
                                    // The picker opens on the saved background color. Because
                                    // alpha is hidden below, only the color part can be changed by
                                    // hand.
                                    colorPicker.setColor(WallpaperSettings.getBackgroundColor(getActivity()));
                                    colorPicker.setAlphaVisible(false);
                                    colorPicker.setHexVisible(true);
                                    colorPicker.setSwatchVisible(true);
                                    builder.setTitle(null)
                                            .setView(colorPicker)
                                            .setPositiveButton(
                                                    android.R.string.ok,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int which) {
                                                            // OK updates the visible preview before saving, so
                                                            // the change shows without reloading the fragment.
                                                            final int color = colorPicker.getColor();
                                                            textParent.setBackgroundColor(color);
                                                            WallpaperSettings.setBackgroundColor(getActivity(), color);
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    android.R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int which) {}
                                                    })
                                            .setNeutralButton(
                                                    R.string.default_color,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                final DialogInterface dialogInterface, int i) {
                                                            // The neutral button writes one fixed default value
                                                            // to both the preview and the settings, without
                                                            // reading the picker.
                                                            textParent.setBackgroundColor(-14802910);
                                                            WallpaperSettings.setBackgroundColor(getActivity(), -14802910);
                                                        }
                                                    })
                                            .show();

                                    // Returning false leaves the click unconsumed, so the
                                    // preference's default click handling still runs after the
                                    // dialog opens.
                                    return false;
                                }
                            });


            // Same flow as the background picker, but it reads and writes the text color and
            // recolors previewTextView.
            final Preference drawerTextColorPref = findPreference("pref_drawer_text_color");
            drawerTextColorPref
                    .setOnPreferenceClickListener(
                            new Preference.OnPreferenceClickListener() {
                                @Override
                                public boolean onPreferenceClick(final Preference preference) {
                                    AlertDialog.Builder builder =
                                            new AlertDialog.Builder(getActivity());

                                    final ColorPickerView colorPicker = new ColorPickerView(getActivity());
                                    // The picker starts from the saved text color, so pressing OK
                                    // without a change writes the same value back.
                                    colorPicker.setColor(WallpaperSettings.getTextColor(getActivity()));
                                    colorPicker.setAlphaVisible(false);
                                    colorPicker.setHexVisible(true);
                                    colorPicker.setSwatchVisible(true);
                                    builder.setTitle(null)
                                            .setView(colorPicker)
                                            .setPositiveButton(
                                                    android.R.string.ok,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int which) {
                                                            final int color = colorPicker.getColor();
                                                            previewTextView.setTextColor(color);
                                                            WallpaperSettings.setTextColor(getActivity(), color);
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    android.R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int which) {}
                                                    })
                                            .setNeutralButton(
                                                    R.string.default_color,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                final DialogInterface dialogInterface, int i) {
                                                            // Like the background reset, this applies a fixed
                                                            // constant to the preview and the settings together.
                                                            previewTextView.setTextColor(-985607);
                                                            WallpaperSettings.setTextColor(getActivity(), -985607);
                                                        }
                                                    })
                                            .show();

                                    // Returns false for the same reason as the background handler.
                                    return false;
                                }
                            });


            // Opens a font list instead of a color picker, and nothing is previewed until OK is
            // pressed.
            final Preference drawerLabelAppsFontPref = findPreference("pref_drawer_label_font_all");
            drawerLabelAppsFontPref
                    .setOnPreferenceClickListener(
                            new Preference.OnPreferenceClickListener() {
                                @Override
                                public boolean onPreferenceClick(final Preference preference) {

                                    AlertDialog.Builder builder =
                                            new AlertDialog.Builder(getActivity());
                                    // The dialog shows the picker's view; getSelectedFontFamily is
                                    // read only when OK is pressed.
                                    final FontPicker fontPicker
                                            = new FontPicker(getActivity());

                                    builder.setTitle(null)
                                            .setView(fontPicker.getView())
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        final DialogInterface dialog,
                                                        final int which) {
                                                    final String familyName
                                                            = fontPicker.getSelectedFontFamily();
                                                    // The family must be saved first, because
                                                    // applyTypeface reads it back from WallpaperSettings
                                                    // instead of taking it as an argument.
                                                    WallpaperSettings.setFontFamily(getActivity(), familyName);
                                                    applyTypeface(getActivity());
                                                }
                                            })
                                            .setNegativeButton(android.R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int which) {
                                                        }
                                                    })
                                            .show();

                                    return false;
                                }
                            });


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps the saved family name to a typeface and applies it to the static preview. Two names
     * load bundled asset files, and any other name goes to Typeface.create.
     */
    private static void applyTypeface(Context context) {
        String typefaceFamily = WallpaperSettings.getFontFamily(context);

        Typeface typeface;
        // equals is called on the stored name, so WallpaperSettings.getFontFamily must not return
        // null.
        if (typefaceFamily.equals("google-sans")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GoogleSans-Regular.ttf");
        } else if (typefaceFamily.equals("sixcaps")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sixcaps.ttf");
        } else {
            // Any name other than the two asset fonts is passed to Typeface.create as a family
            // name in normal style.
            typeface = Typeface.create(typefaceFamily, Typeface.NORMAL);
        }
        previewTextView.setTypeface(typeface);
    }


    /**
     * Runs on each view creation, including when onCreateView returns the cached view. It repoints
     * the static fields, reapplies the saved colors and font, and attaches a new button listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // These assignments make the static fields point at this view, which the PrefsFragment
        // handlers then change.
        textParent = view.findViewById(R.id.text_parent);
        previewTextView =
                view.findViewById(R.id.tv_video_suggestion);
        textParent.setBackgroundColor(WallpaperSettings.getBackgroundColor(getActivity()));
        previewTextView.setTextColor(WallpaperSettings.getTextColor(getActivity()));

        // Uses the same name-to-typeface mapping as applyTypeface, with the activity as context.
        String typefaceFamily = WallpaperSettings.getFontFamily(getActivity());

        Typeface typeface;
        if (typefaceFamily.equals("google-sans")) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GoogleSans-Regular.ttf");
        } else if (typefaceFamily.equals("sixcaps")) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/sixcaps.ttf");
        } else {
            typeface = Typeface.create(typefaceFamily, Typeface.NORMAL);
        }
        previewTextView.setTypeface(typeface);
        
        setWallpaperButton = view.findViewById(R.id.button_set_wallpaper);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click 1 with a loaded ad shows only the ad, and click 2 applies the wallpaper.
                // If no ad is loaded on an odd click, isInterstitialReady starts a load and the
                // wallpaper is applied at once.
                clickCount++;
                // Every other click shows an interstitial when one is ready
                if (clickCount % 2 != 0 && MainActivity.isInterstitialReady()) {
                    MainActivity.showInterstitial(getActivity());
                } else {
                    // prepareWallpaper runs before changeWallpaper on every path that applies the
                    // wallpaper.
                    WallpaperSettings.prepareWallpaper(getActivity());
                    WallpaperSettings.changeWallpaper(getActivity());
                }
            }
        });
    }

    /**
     * The first call inflates without attaching to the container. Later calls return that same
     * view, so its state and listeners carry over.
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (cachedView != null) {
            return cachedView;
        }
        cachedView = inflater.inflate(R.layout.fragment_main_preview, container, false);
        return cachedView;
    }
}

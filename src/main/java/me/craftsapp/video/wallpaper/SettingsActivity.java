package me.craftsapp.video.wallpaper;

import android.app.Activity;
import android.os.Bundle;

import com.welvetia.livewallpaper.MainFragment;

/**
 * Settings screen: shows MainFragment.PrefsFragment, whose dialogs store the wallpaper's colours
 * and font and repaint the Home preview.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainFragment.PrefsFragment())
                    .commit();
        }
    }
}

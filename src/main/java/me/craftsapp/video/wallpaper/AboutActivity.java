/*
 * Fills the about screen's version line with the installed version name, looked up in the package
 * manager under this app's own package name.
 */
package me.craftsapp.video.wallpaper;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvetia.unlock.clock.R;

/**
 * Shows the app's name and its version name from the package manager.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // If the lookup throws NameNotFoundException, the string resource is formatted with this
        // empty text instead.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, versionName));
    }
}

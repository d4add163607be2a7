/*
 * Inflates the privacy layout as the screen's whole content and does nothing more.
 */
package me.craftsapp.video.wallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvetia.unlock.clock.R;

/**
 * Shows the app's privacy text.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}

/*
 * Starts MainActivity under Robolectric with native graphics and checks the screen before and
 * after the main looper runs its posted work. The first test checks the toolbar and the absence of
 * a dialog at once. After 250 ms of idling it checks the Home page, its button, the default
 * background and the interstitial. It then walks the decor view to print the visible texts and
 * draws the view into target/start.png. The second test stores the open_drawer preference before
 * the start and expects the drawer visible after a second of idling.
 */
package com.welvetia.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvetia.unlock.clock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start. Also the README's start command: it prints the texts on screen and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsToolbarDrawerAndHomeAfterThePost() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the toolbar already
        // exists but delayed posts on the main looper have not run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        // No update dialog: the remote version equals the manifest's versionCode.
        assertNull(ShadowDialog.getLatestDialog());
        // The Home page's button is still absent here, which is why this check comes before the
        // looper is idled.
        assertNull(activity.findViewById(R.id.button_set_wallpaper));

        // 250 ms of looper time lets the delayed post attach Home; the drawer stays shut because
        // open_drawer was never stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
        assertEquals(activity.getString(R.string.drawer_home_new_title), activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.button_set_wallpaper));
        // Unset colours: the white sample count stands on the Default background.
        assertEquals(-14802910, ((ColorDrawable) activity.findViewById(R.id.text_parent).getBackground()).getColor());
        assertTrue(MainActivity.isInterstitialReady());

        // The decor view was laid out by setup, so its width and height size the ARGB_8888 bitmap
        // it then draws itself into.
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawerOpensAtStartWhenThePreferenceSaysSo() {
        // commit() writes synchronously, so the flag is stored before the activity reads it during
        // its start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("open_drawer", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A full second of idling, rather than 250 ms, lets any delayed drawer open run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
    }

    /**
     * Walks the tree depth first in child order and prints each TextView whose isShown() is true,
     * which needs every ancestor visible too. A TextView is treated as a leaf, and any other
     * non-group view prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

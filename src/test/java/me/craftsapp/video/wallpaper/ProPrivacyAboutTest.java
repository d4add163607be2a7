/*
 * Covers the pro purchase, the skipped interstitial for pro users and the Privacy and About
 * screens reached from MainActivity's drawer. Buying ends with the not-completed toast and no pro
 * flag. Pro status is set on the BillingClientLifecycle singleton and reset in finally, because
 * the singleton and MainActivity's static interstitial outlive one test. openFromDrawer taps a
 * drawer item and checks that the started intent names the expected screen. It then builds that
 * screen from the same intent.
 */
package me.craftsapp.video.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.welvetia.livewallpaper.MainActivity;
import com.welvetia.unlock.clock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import me.craftsapp.video.wallpaper.util.BillingClientLifecycle;

@RunWith(RobolectricTestRunner.class)
public class ProPrivacyAboutTest {

    @Test
    public void buyEndsUnpaid() {
        ProVersionActivity pro = Robolectric.buildActivity(ProVersionActivity.class).setup().get();
        // The purchase does not complete here, so the not-completed toast and an unset pro flag
        // are expected.
        pro.findViewById(R.id.btn_buy).performClick();
        assertEquals(pro.getString(R.string.pro_purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(ProVersionActivity.isProVersion(pro));
    }

    @Test
    public void proUserGetsNoInterstitial() throws Exception {
        // The static interstitialAd is cleared by reflection so that an ad left by an earlier
        // start cannot make the check pass.
        Field ad = MainActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The user is marked as pro before MainActivity starts, so the start must not make an
        // interstitial ready.
        BillingClientLifecycle.getInstance(app).setProPurchased(true);
        try {
            assertTrue(ProVersionActivity.isProVersion(app));
            Robolectric.buildActivity(MainActivity.class).setup();
            assertFalse(MainActivity.isInterstitialReady());
        } finally {
            // The flag is reset so that later tests in the same process see a non-pro user.
            BillingClientLifecycle.getInstance(app).setProPurchased(false);
        }
    }

    /** Picks the drawer item through the NavigationView and starts the screen it asks for. */
    private <T extends Activity> T openFromDrawer(int itemId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // The drawer action is posted; 300 ms of idling runs it before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the exact intent MainActivity started, extras included.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void privacyAndAboutOpenFromDrawer() {
        Activity privacy = openFromDrawer(R.id.nav_22, PrivacyActivity.class);
        assertEquals(privacy.getString(R.string.privacy_text),
                ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString());
        Activity about = openFromDrawer(R.id.nav_23, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}

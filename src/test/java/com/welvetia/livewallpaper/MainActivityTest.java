/*
 * Drives MainActivity's drawer and dialogs under Robolectric. It covers page swaps in
 * fl_container, with the checked item kept across taps and recreation, and Back closing an open
 * drawer. It also covers the pro dialog after the fourth interstitial, the update dialog when the
 * installed versionCode is lower, and the disable-wallpaper dialog. Drawer taps go through the
 * NavigationView menu and only take effect after idle() runs the posted work. Dialog buttons are
 * pressed on the latest dialog shown, which must be a MaterialDialog.
 */
package com.welvetia.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.welvetia.unlock.clock.R;

import me.craftsapp.video.wallpaper.AboutActivity;
import me.craftsapp.video.wallpaper.ProVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Through MainActivity: drawer navigation, the pro dialog after interstitial
 * closes, the update dialog and the disable-wallpaper dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * 300 ms of main-looper time, enough for a posted drawer action to run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps a drawer item as the NavigationView does. */
    private static void tap(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Reads the highlighted drawer item; this throws if no item is checked.
     */
    private static int checkedItem(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getCheckedItem().getItemId();
    }

    /**
     * Returns the class of the fragment now in fl_container; this throws if none is attached.
     */
    private static Class<?> shownPage(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container).getClass();
    }

    /**
     * The cast fails if the latest dialog is of another type or if no dialog was shown.
     */
    private static void clickOk() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void drawerSwapsPagesKeepsHighlightAndSurvivesRecreation() {
        // The controller is kept so that the same activity can be recreated at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        assertEquals(MainFragment.class, shownPage(activity));

        tap(activity, R.id.nav_2);
        idle();
        assertEquals(UseHistoryFragment.class, shownPage(activity));

        // A screen item starts its screen; the highlight goes back to the page still shown.
        tap(activity, R.id.nav_23);
        idle();
        // getNextStartedActivity also removes the intent from the queue, so the later null check
        // sees only new starts.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.nav_2, checkedItem(activity));
        assertEquals(UseHistoryFragment.class, shownPage(activity));

        // Quick taps: only the last one runs.
        tap(activity, R.id.nav_23);
        // Both taps fall in one idle window, so About's start from the first tap is dropped and
        // Home is shown.
        tap(activity, R.id.nav_1);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(MainFragment.class, shownPage(activity));

        tap(activity, R.id.nav_2);
        idle();
        // recreate() destroys the activity and rebuilds it with saved state; the new instance must
        // restore nav_2 and the History page.
        activity = controller.recreate().get();
        idle();
        assertEquals(R.id.nav_2, checkedItem(activity));
        assertEquals(UseHistoryFragment.class, shownPage(activity));
    }

    @Test
    public void backClosesAnOpenDrawerInsteadOfLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open before Back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The close slides, and nothing draws here: step the slide once it is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll advances the drawer's slide by hand, because no frame is drawn to call it.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The drawer consumed Back, so the activity is not finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void proDialogFollowsTheFourthInterstitialCloseAndOpensProVersion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first three interstitial shows raise no dialog; only the fourth brings the pro
        // dialog.
        for (int i = 0; i < 3; i++) {
            MainActivity.showInterstitial(activity);
        }
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity.showInterstitial(activity);
        clickOk();
        assertEquals(ProVersionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateDialogShowsForAnOlderVersionAndOpensTheMarket() {
        // Setting the installed versionCode to 0 before the start puts it below the remote
        // version, so the update dialog shows during create.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickOk();
        // The market link carries the application id, which differs from the Java package of the
        // classes.
        assertEquals("market://details?id=com.example.unlock.clock",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** WallpaperShadow, registered in robolectric.properties, takes the clear. */
    @Test
    public void disableWallpaperClearsItAndFinishes() {
        // The field is static and outlives a single test, so it is reset before the start.
        WallpaperShadow.cleared = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nav_3 opens the disable dialog; OK clears the wallpaper through setBitmap(null) and
        // finishes the activity.
        tap(activity, R.id.nav_3);
        idle();
        clickOk();
        assertTrue(WallpaperShadow.cleared);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks three Home-side flows through MainActivity. The preview paints the colours and font kept
 * by WallpaperSettings. The Set wallpaper button alternates between the interstitial and the live
 * wallpaper preview while registering the unlock counter only once. The History page lists the
 * per-day counts from the UnlockTimes preferences, newest first. Each flow starts through
 * startOnHome, and UnlockTimes is the shared store: the counter writes the day keys plus
 * PREV_COUNT_PREFERENCE and COUNT_PREFERENCE, and History reads the day keys back.
 */
package com.welvetia.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.welvetia.unlock.clock.R;
import com.welvetia.unlockclock.UnlockCounterWallpaper;
import com.welvetia.unlockclock.WallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Home preview, Set wallpaper with unlock counting, History.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWallpaperHistoryTest {

    /**
     * Builds and resumes MainActivity, then runs 300 ms of main-looper time so the delayed Home
     * page is attached before any lookup.
     */
    private static MainActivity startOnHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    @Test
    public void homePreviewShowsStoredColoursAndFont() {
        Context app = RuntimeEnvironment.getApplication();
        // The settings are stored before the start, so Home must read them when it is built rather
        // than through a later repaint.
        WallpaperSettings.setBackgroundColor(app, 0xFF102030);
        WallpaperSettings.setTextColor(app, 0xFFFFCC00);
        WallpaperSettings.setFontFamily(app, "google-sans");
        MainActivity activity = startOnHome();

        assertEquals(0xFF102030, ((ColorDrawable) activity.findViewById(R.id.text_parent).getBackground()).getColor());
        TextView preview = activity.findViewById(R.id.tv_video_suggestion);
        assertEquals(0xFFFFCC00, preview.getCurrentTextColor());
        // The stored name google-sans must map to the GoogleSans-Regular asset for the preview's
        // typeface to match.
        assertEquals(Typeface.createFromAsset(app.getAssets(), "fonts/GoogleSans-Regular.ttf"), preview.getTypeface());
    }

    @Test
    public void setWallpaperAlternatesAdAndPreviewAndUnlocksCountOnce() {
        MainActivity activity = startOnHome();
        // This is the same preferences file the counter writes to; it is read after the clicks and
        // broadcasts.
        SharedPreferences unlockTimes = activity.getSharedPreferences("UnlockTimes", Context.MODE_PRIVATE);
        // The ad was loaded at start, so the 1st click shows it (it closes at once) and opens nothing.
        activity.findViewById(R.id.button_set_wallpaper).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // local_ad_show_times lives in the activity's own getPreferences file, not in UnlockTimes,
        // and one shown ad makes it 1.
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("local_ad_show_times", 0));

        activity.findViewById(R.id.button_set_wallpaper).performClick();
        // The second click opens the system's live wallpaper preview aimed at
        // UnlockCounterWallpaper.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(activity, UnlockCounterWallpaper.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Preparing the wallpaper registers the counter but writes nothing until an unlock
        // arrives.
        assertEquals(0, unlockTimes.getAll().size());

        // Clicks 3 (ad) and 4 (prepareWallpaper again) must not register the receiver twice.
        activity.findViewById(R.id.button_set_wallpaper).performClick();
        activity.findViewById(R.id.button_set_wallpaper).performClick();
        // With a single receiver, two unlocks make the day key and COUNT_PREFERENCE 2, and
        // PREV_COUNT_PREFERENCE holds the previous total of 1. A second registration would count
        // each broadcast twice.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Broadcasts reach receivers through the main looper, so idle() runs the counter before
        // the reads.
        shadowOf(Looper.getMainLooper()).idle();

        // The day key is today's date as yyyy-MM-dd in the default locale and time zone, matching
        // the key the counter writes.
        assertEquals(2, unlockTimes.getInt(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 0));
        assertEquals(1, unlockTimes.getInt("PREV_COUNT_PREFERENCE", -1));
        assertEquals(2, unlockTimes.getInt("COUNT_PREFERENCE", -1));

        // With no app for the preview, a non-Activity context still opens the chooser.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // checkActivities(true) makes a start fail when nothing resolves the intent. With no
        // preview app, the chooser is the only activity registered to answer.
        shadowOf(app).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "LiveWallpaperChooser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        // It is called with the Application rather than the activity, so the starts go through a
        // non-Activity context.
        WallpaperSettings.changeWallpaper(app);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void historyListsRecordedDaysNewestFirst() {
        // Three day keys are written out of order beside the two count keys; History must skip the
        // count keys, as the expected size of 3 shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("UnlockTimes", Context.MODE_PRIVATE).edit()
                .putInt("2024-01-02", 5).putInt("2024-01-10", 7).putInt("2023-12-31", 1)
                .putInt("PREV_COUNT_PREFERENCE", 6).putInt("COUNT_PREFERENCE", 7).commit();
        MainActivity activity = startOnHome();
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        // Selects History as the NavigationView would; the page swap is posted, hence the idle
        // that follows.
        nav.getMenu().performIdentifierAction(R.id.nav_2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ListView list = activity.findViewById(R.id.mylistview);
        // Expected order is date descending: 2024-01-10 with 7, 2024-01-02 with 5, 2023-12-31 with
        // 1. yyyy-MM-dd strings sort in the same order as the dates.
        String[][] rows = {{"2024-01-10", "7"}, {"2024-01-02", "5"}, {"2023-12-31", "1"}};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // Passing no recycled view makes the adapter inflate a fresh row, from which tv1 gives
            // the date and tv2 the count.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv1)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv2)).getText().toString());
        }
    }
}

/*
 * Starts UnlockCounterWallpaper as a service, sends one unlock broadcast and checks that
 * COUNT_PREFERENCE in UnlockTimes becomes 1. It then has the engine draw into a 300 by 300 bitmap
 * with native graphics. The corner pixel must be the stored background, and the centre 100 by 100
 * block must hold more than 50 pixels of exactly the stored text colour.
 */
package com.welvetia.unlockclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The live wallpaper counts unlocks from its start and draws the count in the stored colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockCounterWallpaperTest {

    @Test
    public void engineDrawsCountOnStoredBackground() {
        Context app = RuntimeEnvironment.getApplication();
        WallpaperSettings.setBackgroundColor(app, 0xFF102030);
        WallpaperSettings.setTextColor(app, 0xFFFFCC00);
        // setupService runs onCreate, where the counter is registered before any broadcast is
        // sent.
        UnlockCounterWallpaper service = Robolectric.setupService(UnlockCounterWallpaper.class);
        // The service's start registered the counter: this unlock makes the count 1.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs the broadcast's delivery on the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.getSharedPreferences("UnlockTimes", Context.MODE_PRIVATE).getInt("COUNT_PREFERENCE", 0));
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        ((UnlockCounterWallpaper.CounterEngine) service.onCreateEngine()).draw(new Canvas(bitmap));

        assertEquals(0xFF102030, bitmap.getPixel(0, 0));
        int textPixels = 0;
        // Only exact colour matches in the centre block count, so anti-aliased edge pixels are
        // ignored. The drawn 1 only has to clear 50 of the 10000 pixels.
        for (int x = 100; x < 200; x++) {
            for (int y = 100; y < 200; y++) {
                textPixels += bitmap.getPixel(x, y) == 0xFFFFCC00 ? 1 : 0;
            }
        }
        assertTrue(textPixels > 50);
    }
}

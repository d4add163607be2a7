package com.welvetia.livewallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Robolectric's own WallpaperManager shadow, registered for every run in
 * robolectric.properties. Robolectric 4.18.1's shadow names an SDK 36 class, so on SDK 35
 * WallpaperManager cannot load with it. This one keeps whether the app cleared the wallpaper, for
 * a run to read.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    /** True when the last setBitmap was given null. */
    public static boolean cleared;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
        cleared = bitmap == null;
        return 1;
    }
}

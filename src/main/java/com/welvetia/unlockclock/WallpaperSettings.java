package com.welvetia.unlockclock;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import me.craftsapp.videowallpaper.receive.VideoWallpaperReceiver;

public class WallpaperSettings {

    /**
     * The application context the unlock receiver was last registered on, so a second call
     * does not register it again and count one unlock twice.
     */
    private static Context receiverContext;

    public static int getBackgroundColor(Context context) {
        // MODE_MULTI_PROCESS makes the framework reread the file if another process changed it.
        // Unset, it is the settings' Default colour, so the white text stays readable.
        return context.getSharedPreferences("VideoWallpaper", Context.MODE_MULTI_PROCESS).getInt("pref_drawer_backgroud_color", -14802910);
    }

    public static int getTextColor(Context context) {
        return context.getSharedPreferences("VideoWallpaper", Context.MODE_MULTI_PROCESS).getInt("pref_drawer_text_color", Color.WHITE);
    }

    public static String getFontFamily(Context context) {
        return context.getSharedPreferences("VideoWallpaper", Context.MODE_MULTI_PROCESS).getString("pref_drawer_label_font_all", "sixcaps");
    }

    /**
     * set background color
     *
     * @param context activity
     * @param color   color
     */
    public static void setBackgroundColor(Context context, int color) {
        // The key spelling must match the getter exactly. Renaming it drops saved colors.
        context.getSharedPreferences("VideoWallpaper", Context.MODE_MULTI_PROCESS).edit().putInt("pref_drawer_backgroud_color", color).apply();
    }

    /**
     * set text color
     *
     * @param context activity
     * @param color   color
     */
    public static void setTextColor(Context context, int color) {
        context.getSharedPreferences("VideoWallpaper", Context.MODE_MULTI_PROCESS).edit().putInt("pref_drawer_text_color", color).apply();
    }

    /**
     * set text font
     *
     * @param context activity
     * @param font    font
     */
    public static void setFontFamily(Context context, String font) {
        context.getSharedPreferences("VideoWallpaper", Context.MODE_MULTI_PROCESS).edit().putString("pref_drawer_label_font_all", font).apply();
    }

    /**
     * Registers UnlockBroadcastReceiver.INSTANCE for ACTION_USER_PRESENT on the application
     * context, once per application. USER_PRESENT is a protected system broadcast, so no
     * exported flag is needed.
     */
    public static void prepareWallpaper(Context context) {
        Context appContext = context.getApplicationContext();
        if (receiverContext != appContext) {
            appContext.registerReceiver(UnlockBroadcastReceiver.INSTANCE, new IntentFilter(Intent.ACTION_USER_PRESENT));
            receiverContext = appContext;
        }
    }

    public static void changeWallpaper(Context context) {
        launchWallpaperChooser(context);
    }

    /*
     * Opens the live wallpaper preview for this wallpaper, falling back to the
     * generic live wallpaper chooser and then to the Nook wallpaper action
     */
    private static void launchWallpaperChooser(Context context) {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, UnlockCounterWallpaper.class));
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // Runs only if the preview for this wallpaper cannot be resolved. Any exception
                // here moves on to the last fallback.
                context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception ex) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception exep) {
                    // failed
                }
            }

        }
    }

    public static void killApp(Context context) {
        try {
            int pid = android.os.Process.myPid();
            // This ends the current process immediately, so code after this call does not run.
            android.os.Process.killProcess(pid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static {
        // Runs once, when the class first loads. The created object is not kept.
        new VideoWallpaperReceiver();
    }

}

/*
 * Counts device unlocks per day in the private "UnlockTimes" preferences. On each
 * ACTION_USER_PRESENT it increments today's yyyy-MM-dd key. It also stores the new day count in
 * COUNT_PREFERENCE and the previous one in PREV_COUNT_PREFERENCE. Its one shared instance lets
 * WallpaperSettings register it once.
 */
package com.welvetia.unlockclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

public final class UnlockBroadcastReceiver extends BroadcastReceiver {

    public static final UnlockBroadcastReceiver INSTANCE = new UnlockBroadcastReceiver();

    private UnlockBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("UnlockTimes",Context.MODE_PRIVATE);

        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            Date date;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                date = Date.from(Instant.now());
            } else
            {
                date = new Date();
            }
            // The format uses the default time zone, so each day boundary follows the device's
            // local time.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            if (pref.contains(currentDate)) {
                // For example, a stored 3 becomes 4, with PREV 3 and COUNT 4; a day's first unlock
                // writes 1, with PREV 0.
                int cur_times = pref.getInt(currentDate, 1);
                SharedPreferences.Editor ep = pref.edit();
                ep.putInt(currentDate, cur_times + 1).apply();
                ep.putInt("PREV_COUNT_PREFERENCE", cur_times).apply();
                ep.putInt("COUNT_PREFERENCE", cur_times + 1).apply();
            } else {
                SharedPreferences.Editor ep = pref.edit();
                ep.putInt(currentDate, 1).apply();
                ep.putInt("PREV_COUNT_PREFERENCE", 0).apply();
                ep.putInt("COUNT_PREFERENCE", 1).apply();
            }
        }
    }
}

/*
 * Reads and writes int values in a private SharedPreferences file kept apart from the app's other
 * preference files.
 */
package runtime.permission.core.util;

import android.content.Context;

/**
 * Int values on the permission helper's own preferences file.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "runtime_permission";

    public static int getInt(Context context, String key, int def) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a getInt that follows in the same process
        // already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}

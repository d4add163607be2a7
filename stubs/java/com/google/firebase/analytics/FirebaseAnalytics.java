// Stand-in for Firebase Analytics (not served here). Nothing is logged or sent.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in: one instance, with no events.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}

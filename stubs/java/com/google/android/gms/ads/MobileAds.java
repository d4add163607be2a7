// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served here). No network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in: the ads SDK needs no set-up here, so initialize does nothing.
 */
public class MobileAds {
    public static void initialize(Context context) {
    }
}

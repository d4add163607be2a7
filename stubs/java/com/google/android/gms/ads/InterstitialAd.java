// Stand-in for Google Mobile Ads' InterstitialAd (the ads SDK is not served here). Plain, no
// network: a load makes the ad ready at once, and show() closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in interstitial. No ad content is fetched or drawn.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * No ad server is reached, so the unit id is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless loaded. Otherwise the ad is used up and closes at once.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}

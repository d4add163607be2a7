// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served here). No network.
package com.google.android.gms.ads;

/**
 * Stand-in: ad events; subclasses override what they need.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}

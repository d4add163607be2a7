// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served here). No network.
package com.google.android.gms.ads;

/**
 * Stand-in: a plain request with no targeting.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for Google Mobile Ads (play-services-ads), an ad service that is not served here: only
 * the members this app calls. No ad ever loads: each loadAd reports onAdFailedToLoad later, posted
 * to the main thread as the real service answers after the caller has set its listener.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * Ignored here; the real builder registers the device so that it gets test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

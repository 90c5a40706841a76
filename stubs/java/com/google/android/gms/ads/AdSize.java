/*
 * Stand-in for Google Mobile Ads (play-services-ads), an ad service that is not served here: only
 * the members this app calls. No ad ever loads: each loadAd reports onAdFailedToLoad later, posted
 * to the main thread as the real service answers after the caller has set its listener.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Holds no size here; the real MEDIUM_RECTANGLE is 300 by 250 dp.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}

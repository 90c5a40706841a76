/*
 * Stand-in for Google Mobile Ads (play-services-ads), an ad service that is not served here: only
 * the members this app calls. No ad ever loads: each loadAd reports onAdFailedToLoad later, posted
 * to the main thread as the real service answers after the caller has set its listener.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the real view requests an ad of one of these sizes.
     */
    public void setAdSizes(AdSize... sizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Nothing is held here to release. */
    public void destroy() {
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}

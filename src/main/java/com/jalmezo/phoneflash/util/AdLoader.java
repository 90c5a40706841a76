/*
 * Keeps one app-wide interstitial ad loaded and reports each show attempt to a caller's listener.
 * initialize() creates and loads the ad once, and its AdListener reloads after each close, retries
 * failed loads and calls the listener. show() stores the caller's listener in static state, then
 * shows the ad only when a network is connected and the ad has loaded; otherwise it reports at
 * once. All state is static, so every AdLoader reference shares it.
 */
package com.jalmezo.phoneflash.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.colorscreen.phoneflash.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdLoader {

    public static int STATE_NONE = 0;
    public static int STATE_LOADED = 1;
    public static int STATE_FAILED = 2;

    /**
     * Static, so the ad, the listener and the failure count are shared by all callers. The
     * listener is whatever the last show() passed, and it keeps getting callbacks after that ad
     * closes.
     */
    private static AdLoader instance;
    private static InterstitialAd interstitial;
    private static AdLoadListener listener;
    private static int failedLoads;

    public interface AdLoadListener {
        void onFinished(boolean successLoading, boolean errorLoading);
    }

    private static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } else {
            return false;
        }

    }

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        if (instance == null) instance = new AdLoader();
        return instance;
    }

    private InterstitialAd attachListener(AdLoadListener l) {
        listener = l;
        return interstitial;
    }

    public void initialize(Context c) {
        // Only the first call builds the ad; later calls do nothing, even when given another
        // Context.
        if (interstitial == null) {
            failedLoads = 0;
            interstitial = new InterstitialAd(c);
            interstitial.setAdUnitId(c.getResources().getString(R.string.inter));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B2DB22B56F2A23CAF2EF9A3AD9250DA2")
                    .build();
            interstitial.loadAd(adRequest);
            // onFinished gets (true, false) after a close, (false, true) once retries run out, and
            // (true, true) from show() when nothing could be shown.
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Reloads right away so the next show() finds a fresh ad; unlike the first
                    // request, this one names no test device.
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitial.loadAd(adRequest);
                    if (listener != null) {
                        listener.onFinished(true, false);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Retry loading up to five times before reporting the failure
                    if(failedLoads < 5) {
                        failedLoads++;
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitial.loadAd(adRequest);
                    } else {
                        // After five retries, every further failure reports an error until onAdLoaded()
                        // resets the count.
                        if (listener != null) {
                            listener.onFinished(false, true);
                        }
                    }
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    AdLoader.failedLoads = 0;
                    super.onAdLoaded();
                }
            });
        }
    }

    public void show(AdLoadListener listener, Context c) {
        InterstitialAd interstitial = AdLoader.getInstance().attachListener(listener);

        // With no network or no loaded ad, the listener is told at once, so the caller can go on
        // without waiting for an ad.
        if (isNetworkAvailable(c) && interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            if (AdLoader.listener != null) {
                AdLoader.listener.onFinished(true, true);
            }
        }
    }
}

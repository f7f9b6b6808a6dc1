// Stand-in for Google Mobile Ads' InterstitialAd. There is no ad service here: every load
// reports, on the main thread, that no ad was available (onAdFailedToLoad with
// ERROR_CODE_NO_FILL), so the ad never loads and show() does nothing and the app goes on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String adUnitId;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener in place when the failure is reported is the one told.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing: no ad is ever loaded.
     */
    public void show() {
    }
}

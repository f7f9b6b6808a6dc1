package com.teldavo.utils;

import android.text.TextUtils;
import android.util.Log;

import com.teldavo.screennavigation.CITCoreActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renmetra.lib.uicontrols.CITControl;
import com.torririo.livepreviw.Utils;

/**
 * An activity context to work with {@link InterstitialAd}
 */
public class InterstitialAdUtil {

    final String TAG = "InterstitialAd";
    private InterstitialAd mInterstitialAd;
    /**
     * Only the first call creates the instance; later calls with another activity return the same
     * object, rebound to that activity.
     */
    private static InterstitialAdUtil adUtil;
    private boolean loadNewAd, loadTestAdForDebug;
    private CITCoreActivity activity;
    /**
     * Holds the control from the latest showInterstitialAd call; it is handed back to the activity
     * when the ad opens or closes.
     */
    private CITControl clsRequestedControl;

    private InterstitialAdUtil(CITCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Get the shared instance of {@link InterstitialAdUtil} class, creating it on first use
     *
     *
     * @param activity context of the activity class
     */
    public static InterstitialAdUtil getInstance(CITCoreActivity activity){
        if (adUtil == null) {
            adUtil = new InterstitialAdUtil(activity);
        } else if (adUtil.activity != activity) {
            adUtil.activity = activity;
            if (adUtil.mInterstitialAd != null) {
                adUtil.init(adUtil.mInterstitialAd.getAdUnitId(), adUtil.loadNewAd, adUtil.loadTestAdForDebug);
            }
        }
        return adUtil;
    }

    /**
     *
     * @return Returns {@link InterstitialAd} object which have been initialised using
     * {@link InterstitialAdUtil#init(String, boolean, boolean)} method
     */
    public InterstitialAd getInterstitialAd(){
        return mInterstitialAd;
    }

    /**
     * Initialise the interstitial ad object
     *
     * @param adUnitId The AdMob ad unit ID for the interstitial
     * @param refreshAds Enable/Disable auto refresh option of the interstitial
     * @param loadTestAdForDebug Boolean value enable/disble the load test ad option
     */
    public void init(String adUnitId, boolean refreshAds, boolean loadTestAdForDebug){
        // An empty or null id only logs: earlier flags and any existing ad stay as they were, and
        // mInterstitialAd remains null if init never succeeded.
        if (TextUtils.isEmpty(adUnitId)){
            Log.e(TAG, "Ad unit id is empty or null");
        } else {

            this.loadNewAd = refreshAds;
            this.loadTestAdForDebug = loadTestAdForDebug;

            // An initialisation failure is only logged; the ad object is still created and a load
            // is still requested.
            try {
                MobileAds.initialize(this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInterstitialAd = new InterstitialAd(this.activity);
            mInterstitialAd.setAdUnitId(adUnitId);

            mInterstitialAd.loadAd(getNewAdRequest());

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "The interstitial ad close");
                    activity.onAdClosed(clsRequestedControl);
                    // loadNewAd is read at close time, so the last init call decides whether a
                    // fresh ad is queued for the next show.
                    if (loadNewAd) mInterstitialAd.loadAd(getNewAdRequest());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d(TAG, "The interstitial failed to load with error code " + errorCode);
                    activity.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d(TAG, "The interstitial ad open");
                    activity.onAdOpened(clsRequestedControl);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "The interstitial ad loaded success");
                    activity.onAdLoaded();
                }
            });

        }
    }

    /**
     * Builds and returns {@link AdRequest} object using the {@link AdRequest.Builder} class
     *
     * @return {@link AdRequest} object
     */
    public AdRequest getNewAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Any exception while reading the device id is caught and logged, and the request is still
        // built and returned.
        if (loadTestAdForDebug) {
            try {
                //get hashed device ID for ad request if test option is enabled
                String testDeviceId = Utils.getTestAdId(activity);
                Log.d(TAG, "testDeviceId retrieved(" + testDeviceId + ")");
                adRequestBuilder = adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(testDeviceId);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return adRequestBuilder.build();
    }

    /**
     * A requester method for the ad display on window
     *
     * @param clsRequestedControl {@link CITControl} Object type reference of the dynamic sheet
     *                            control
     */
    public void showInterstitialAd(CITControl clsRequestedControl){
        // The control is stored before the null check, so it is recorded even when no ad object
        // exists.
        this.clsRequestedControl = clsRequestedControl;
        if (mInterstitialAd != null){
            if (!mInterstitialAd.isLoaded()) {
                Log.d(TAG, "The interstitial wasn't loaded yet.");
            }
            mInterstitialAd.show();

        } else {
            Log.e(TAG, "The interstitial ad wasn't initialized yet. Please initialize ad first");
        }
    }
}

package com.torririo.livepreviw;

import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renmetra.lib.config.exception.LOGHB;

/**
 * Static, so all AdManager instances share one interstitial, and each createAd call replaces it.
 */
public class AdManager {
	static InterstitialAd interstitialAd;
	CITCoreActivity hbBaseActivity;

	public AdManager(CITCoreActivity hbBaseActivity) {
		this.hbBaseActivity = hbBaseActivity;
		createAd();
	}

	public void createAd() {

		try {
			String adId=hbBaseActivity.getApp().getThirdPartyVO().getAdMobKey();
			// With no AdMob key, any earlier ad (or null) is left in place.
			if(!TextUtils.isEmpty(adId)) {
				// Create an ad.
				interstitialAd = new InterstitialAd(hbBaseActivity);
				interstitialAd.setAdUnitId(adId);
				// Set the AdListener.
				interstitialAd.setAdListener(adListener);
				// Create an ad request.
				AdRequest adRequest = new AdRequest.Builder().build();
				// Begin loading your interstitial.
				interstitialAd.loadAd(adRequest);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public InterstitialAd getAd() {
		return interstitialAd;
	}

	AdListener adListener = new AdListener() {

		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			LOGHB.e("OnLoad()", "screen :: Ad loaded Failed ");
		};

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			LOGHB.e("OnLoad()", "screen :: Ad loaded Opened ");
			// Loads a fresh interstitial as soon as one opens, because an interstitial can be
			// shown only once.
			createAd();
		}

		/** Called when an ad is received. */
		public void onAdLoaded() {
			super.onAdLoaded();
			LOGHB.e("onAdLoaded()", "screen :: Ad loaded ");
		};
	};

	/**
	 * Does nothing until the current ad has finished loading.
	 */
	public void showAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}

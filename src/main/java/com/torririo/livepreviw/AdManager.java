package com.torririo.livepreviw;

import android.content.Context;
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
				loadAd(hbBaseActivity.getApplicationContext(), adId);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void loadAd(final Context context, final String adId) {
		// Create an ad.
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adId);
		// Set the AdListener; it keeps only the application context, so the shared ad holds no activity.
		interstitialAd.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				LOGHB.e("OnLoad()", "screen :: Ad loaded Failed ");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				LOGHB.e("OnLoad()", "screen :: Ad loaded Opened ");
				// An interstitial can be shown only once, so load a fresh one.
				try {
					loadAd(context, adId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onAdLoaded() {
				super.onAdLoaded();
				LOGHB.e("onAdLoaded()", "screen :: Ad loaded ");
			}
		});
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
	}

	public InterstitialAd getAd() {
		return interstitialAd;
	}

	/**
	 * Does nothing until the current ad has finished loading.
	 */
	public void showAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}

/*
 * Wraps one Google Analytics Tracker in a lazily created shared instance so the app can send
 * event, screen view and screen colour hits. init must run first: it builds the tracker from the
 * given tracking id, applies the fixed settings held in the final fields and sets a 5 second local
 * dispatch period. Each send method returns without sending while the tracker is null or not
 * initialized, so calls made before a successful init are dropped instead of failing.
 */
package com.teldavo.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.LinkedHashMap;

public class CITGoogleAnalytics {

	public static final String TAG = "";
	public static final String KEY_GOOGLE = "";

	/**
	 * Fixed settings applied by init; the library takes the timeout and the dispatch period in
	 * seconds.
	 */
	private final boolean GA_AUTO_ACTIVITY_TRACKING = true;
	private final boolean GA_ENABLE_EXCEPTION_REPORTING = true;
	private final boolean GA_ENABLE_ADVERTISINGID_COLLECTION = true;
	private final int GA_SESION_TIOMEOUT = 300; // in seconds
	private final int GA_DISPATCHPERI_PERIOD = 5; // in seconds

	private Tracker tracker = null;
	private static CITGoogleAnalytics citGoogleAnalytics;

	private CITGoogleAnalytics() {
		
	}

	public static CITGoogleAnalytics getInstance() {
		if (citGoogleAnalytics == null) {
			citGoogleAnalytics = new CITGoogleAnalytics();
		}
		return citGoogleAnalytics;
	}

	@SuppressLint("MissingPermission")
	public void init(Context context, String pTrackingId, String pAppName) {
		// Any exception from creating or configuring the tracker is printed and logged, and init
		// still returns normally, so tracker may stay null or be only partly configured.
		try {
			tracker = GoogleAnalytics.getInstance(context).newTracker(pTrackingId);
			tracker.setSessionTimeout(GA_SESION_TIOMEOUT);
			if (!TextUtils.isEmpty(pAppName)) {
				tracker.setAppName(pAppName);
			}
			tracker.enableAutoActivityTracking(GA_AUTO_ACTIVITY_TRACKING);
			tracker.enableExceptionReporting(GA_ENABLE_EXCEPTION_REPORTING);
			tracker.enableAdvertisingIdCollection(GA_ENABLE_ADVERTISINGID_COLLECTION);
			GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(GA_DISPATCHPERI_PERIOD);
			LOGHB.i("CITGoogleAnalytics", "Initialization tracker successfully");
		} catch (Exception e) {
			e.printStackTrace();
			LOGHB.e("CITGoogleAnalytics", "Initialization tracker error...");
		}
	}

	public void sendEvent(String pCatName, String pActName, String pLabel,
			LinkedHashMap<String, Object> mapExtraParams) {
		if (tracker == null || !tracker.isInitialized()) {
			return;
		}
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

		if (mapExtraParams != null && !mapExtraParams.isEmpty()) {

			// Each extra entry becomes a raw hit parameter named "&" plus the key, with
			// String.valueOf of the value, so a null value is sent as the text "null". For
			// example, key "cd1" with value 5 sets "&cd1" to "5".
			for (String key : mapExtraParams.keySet()) {
				eventBuilder.set("&" + key, String.valueOf(mapExtraParams.get(key)));
			}
		}
		tracker.send(eventBuilder.setCategory(pCatName).setAction(pActName).setLabel(pLabel).build());
		LOGHB.i("CITGoogleAnalytics", "Tracker event send success as category name is :" + pCatName);
	}

	public void sendScreen(String pView) {

		try {
			if (tracker == null || !tracker.isInitialized()) {
				return;
			}
			tracker.setScreenName(pView);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			LOGHB.e("", e.getMessage());
		}
	}

	public void sendScreenColors(String sLev) {

		try {
			if (tracker == null || !tracker.isInitialized()) {
				return;
			}
			tracker.setScreenColors(sLev);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			LOGHB.e("", e.getMessage());
		}
	}

}

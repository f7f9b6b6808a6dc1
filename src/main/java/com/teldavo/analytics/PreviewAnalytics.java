/*
 * Holds one lazily created Google Analytics Tracker and sends event, screen view, new session,
 * social, user, timing and exception hits through it. init reads the tracking id and the settings
 * from public static fields, so those fields must be set before init runs. None of the send
 * methods checks the tracker, so each of them needs an earlier init that created it, or it throws
 * a NullPointerException.
 */
package com.teldavo.analytics;

import android.content.Context;

import com.teldavo.utils.SharedPrefrenceUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renmetra.lib.config.exception.LOGHB;

public class PreviewAnalytics {

	/**
	 * init reads these once, so changing them later does not change a tracker that already exists.
	 */
	public static String GA_TRACKING_ID = "";
	public static boolean GA_AUTO_ACTIVITY_TRACKING = true;
	public static boolean GA_ENABLE_EXCEPTION_REPORTING = true;
	public static boolean GA_ENABLE_ADVERTISINGID_COLLECTION = true;
	public static int GA_SESION_TIOMEOUT = 300; // in seconds

	private Tracker tracker = null;
	private Context context = null;
	private static PreviewAnalytics previewAnalytics;

	public static PreviewAnalytics getInstance() {
		if (previewAnalytics == null) {
			previewAnalytics = new PreviewAnalytics();
		}
		return previewAnalytics;
	}

	private PreviewAnalytics() {

	}

	public void init(Context pContext) {
		// Stored for dispatchEvent and the preference lookup, which both need a Context after init
		// returns.
		context = pContext;
		try {
			tracker = GoogleAnalytics.getInstance(pContext).newTracker(GA_TRACKING_ID);
			tracker.setSessionTimeout(GA_SESION_TIOMEOUT);
			tracker.enableAutoActivityTracking(GA_AUTO_ACTIVITY_TRACKING);
			tracker.enableExceptionReporting(GA_ENABLE_EXCEPTION_REPORTING);
			tracker.enableAdvertisingIdCollection(GA_ENABLE_ADVERTISINGID_COLLECTION);
			LOGHB.i("PreviewAnalytics", "Analytics are initialize successfully");
		} catch (Exception e) {
			e.printStackTrace();
			LOGHB.e("PreviewAnalytics", "Analytics are initialization Error..");
		}
	}

	public void sendEvent(String category, EventType action, String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action.name())
				.setLabel(label).build());
	}

	public void sendScreen(String screenName) {

		// Set screen name.
		tracker.setScreenName(screenName);

		// Send a screen view.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	public void createSession(String screenTitle) {

		tracker.setScreenName(screenTitle);
		// setNewSession marks this screen view as the start of a new session. The screen name
		// stays set on the tracker, so later hits carry it as well.
		tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());

	}

	public void sendSocialEvent(SocialType socialType, SocialAction socialAction, String pageUrl) {
		tracker.send(new HitBuilders.SocialBuilder().setNetwork(socialType.toString())
				.setAction(socialAction.toString()).setTarget(pageUrl).build());
	}

	public void userEvent(String userID, String category, UserAction action) {
		// The "&uid" value is stored on the tracker, so it is attached to every later hit as well
		// as this event.
		tracker.set("&uid", userID);
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action.toString())
				.build());
	}

	public void userTiming(String category, Long timeInMillis, String writename, String eventName) {
		tracker.send(new HitBuilders.TimingBuilder().setCategory(category).setValue(timeInMillis)
				.setVariable(writename).setLabel(eventName).build());
	}

	public void sendException(String exDescription, String exTName, boolean ifFatal) {
		// The name follows a colon, so description "Timeout" with name "Sync" is sent as
		// "Timeout:Sync".
		tracker.send(new HitBuilders.ExceptionBuilder().setDescription(exDescription + ":" + exTName)
				.setFatal(ifFatal).build());
	}

	public void dispatchEvent(int PeriodDispatch) {
		// The period is in seconds, and any exception from the library is printed and ignored.
		try {
			/** GA Dispatch Event */
			GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(PeriodDispatch);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String CONTENT_REFRESH = "App&ScreenDownloads";

	public static String PREF_PASSWORD = "password";

	private String getUserPassword() {
		return SharedPrefrenceUtil.getPrefrence(context, PREF_PASSWORD, "");
	}

	/** Different type of events to send to analytics. */
	public enum EventType {
		CLICK, OPEN, VISIT, ERROR, ScreenRefresh, DownloadProject, LastDownloaded

	}

	public enum UserAction {
		LOGIN, LOGOUT
	}

	public enum SocialType {
		FACEBOOK, GOOGLE_PLUS, TWITTER, LINKED_IN
	}

	public enum SocialAction {
		LIKE, SHARE, COMMENT, HIDE_POST
	}

}

/*
 * Requests a push registration token from a service in the same app package and reports the answer
 * to an IGCMCallBackListener. registerInBackground first registers a one-shot receiver for the
 * "<package>.cit.registrationId" action, then starts the service with an action chosen by the FCM
 * flag, passing the sender id and the log flag. When the reply arrives, the receiver stores the
 * token as a session value, calls onGCMSuccess or onGCMError, and unregisters itself. setRequestId
 * must be called before the reply arrives for its value to be echoed to the listener.
 */
package com.teldavo.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;

/**
 * This class requests the push registration id and reports the result
 * to an {@link IGCMCallBackListener}.
 */

public class GCMUtils {

    private static final String TAG = GCMUtils.class.getName();
    private Context context;

    public GCMUtils(Context context, String senderId, IGCMCallBackListener listener) {
        // This constructor always requests through the GCM action.
        this(context, senderId, false, listener);
    }

    private IGCMCallBackListener listener;
    private String requestId;
    private boolean isFCMEnable;

    public GCMUtils(Context context, String senderId, boolean isFCM, IGCMCallBackListener listener) {
        this.context = context;
        projectId = senderId;
        this.isFCMEnable = isFCM;
        this.listener = listener;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Reads versionCode of the app's own package; a lookup failure is rethrown unchecked rather
     * than returned.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0
            );
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private String projectId;

    public void registerInBackground() {

        // Android 13 and later require dynamic receivers to state whether they are exported;
        // RECEIVER_NOT_EXPORTED limits the reply to broadcasts from within the app. The receiver
        // is registered before the service starts, so an immediate reply is not missed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(GCMRegisterBroadcastReceiver, new IntentFilter(context.getPackageName() + ".cit.registrationId"), Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(GCMRegisterBroadcastReceiver, new IntentFilter(context.getPackageName() + ".cit.registrationId"));
        Intent gcmIntent = new Intent();
        if (isFCMEnable)
            gcmIntent.setAction("com.torririo.fcmutils.registrationId");
        else
            gcmIntent.setAction("com.torririo.gcmutils.registrationId");
        // Setting the package makes the service intent explicit, which startService requires from
        // Lollipop on.
        gcmIntent.setPackage(context.getPackageName());
        gcmIntent.putExtra("senderId", projectId);
        gcmIntent.putExtra("is_log_enable", LOGHB.ENABLE_LOG);
        context.startService(gcmIntent);


    }

    /**
     * The token is saved under "DEVICE_TOKEN" even when empty; the app version is only logged.
     */
    private void storeRegistrationId(Context context, String regId) {
        int appVersion = getAppVersion(context);
        CITCoreActivity.saveSessionValue(context, "DEVICE_TOKEN", regId, false);
        LOGHB.i(TAG, "Saving regId on app version " + appVersion);
        LOGHB.i(TAG, "GCM ID " + regId);
    }

    private BroadcastReceiver GCMRegisterBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // A reply without a DEVICE_TOKEN extra reaches no listener, but the receiver is
                // still unregistered below. An empty token, for example "", goes to onGCMError
                // with the optional response text.
                if (intent.hasExtra("DEVICE_TOKEN")) {
                    String regID = intent.getStringExtra("DEVICE_TOKEN");
                    storeRegistrationId(context, regID);
                    String response = null;
                    if (intent.hasExtra("response")) {
                        response = intent.getStringExtra("response");
                    }
                    if (listener != null) {
                        if (TextUtils.isEmpty(regID)) {
                            listener.onGCMError(requestId, response);
                        } else {
                            listener.onGCMSuccess(requestId, regID, response);
                        }
                    }
                }
                // Unregistering after the first reply makes each registerInBackground call wait
                // for a single answer.
                context.unregisterReceiver(GCMRegisterBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    };

    public static final String PUSH_NOTIFICATION_ACTION_TYPE = "notification_action_type";

    /**
     * Stored under PUSH_NOTIFICATION_ACTION_TYPE in the bundle that NotificationHelper broadcasts
     * after a message.
     */
    public static final int PUSH_NOTIFICATION_MESSAGE_RECEIVED = 202;
    /**
     * NotificationHelper fills %s with the package name, giving the action
     * "<package>.gcm.actions".
     */
    public static final String NOTIFICATION_RECEIVER = "%s" + ".gcm.actions";

    public interface IGCMCallBackListener {

        void onGCMSuccess(String requestId, String regId, String response);

        void onGCMError(String requestId, String response);
    }
}

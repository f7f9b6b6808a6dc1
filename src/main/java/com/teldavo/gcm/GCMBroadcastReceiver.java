/*
 * Forwards each received push broadcast to a handling service, copying the incoming extras into a
 * new explicit intent. On Lollipop and later it enqueues job work; before that it starts a plain
 * service. Each target class is looked up by name at runtime so an app can supply its own
 * subclass, and the library's own class is used when none is found.
 */
package com.teldavo.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.renmetra.lib.config.exception.LOGHB;

/**
 * This receiver will receive push notification broadcasts and redirect them
 * to <code>FCMJobIntentService</code> or <code>GCMIntentService</code>.
 */

public class GCMBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        LOGHB.i("PUSH", "message received");

        // The job path runs on API 21 and newer; older devices take the IntentService path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Intent intentGCM = new Intent(context, getJobServiceClass());
            // A null intent or one without extras still forwards an empty intent;
            // NotificationHelper.execute then finds no extras and does nothing.
            if (intent != null && intent.getExtras() != null)
                intentGCM.putExtras(intent.getExtras());
            // The class is looked up a second time here; both lookups use the same name, so the
            // enqueued class matches the intent's component.
            FCMJobIntentService.enqueueWork(context, getJobServiceClass(), intentGCM);
        } else {
            Intent intentGCM = new Intent(context, getServiceClass());
            if (intent != null && intent.getExtras() != null)
                intentGCM.putExtras(intent.getExtras());
            context.startService(intentGCM);
        }

    }

    /**
     * Returns the app-supplied class when it can be loaded, otherwise GCMIntentService; a missing
     * class only logs a hint and never fails the broadcast.
     */
    public Class<?> getServiceClass() {
        Class<?> cls = GCMIntentService.class;
        try {
            cls = Class.forName("com.fcm.FCMIntentServiceCustomCode");
        } catch (ClassNotFoundException e) {
            Log.i("FCMReceiver", "You can create your custom class to handle FCM notification custom. Class absolute path must be com.fcm.FCMIntentServiceCustomCode.java and it must be extends with GCMIntentService.");
        }
        return cls;
    }

    /**
     * Same lookup as getServiceClass, with FCMJobIntentService as the fallback.
     */
    public Class<?> getJobServiceClass() {
        Class<?> cls = FCMJobIntentService.class;
        try {
            cls = Class.forName("com.fcm.FCMJobIntentServiceCustomCode");
        } catch (ClassNotFoundException e) {
            Log.i("FCMReceiver", "You can create your custom class to handle FCM notification custom. Class absolute path must be com.fcm.FCMJobIntentServiceCustomCode.java and it must be extends with FCMJobIntentService.");
        }
        return cls;
    }
}

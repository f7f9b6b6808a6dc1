/*
 * Runs push-message handling as background job work: enqueueWork submits an intent under one fixed
 * job id, and onHandleWork builds a NotificationHelper for it, attaches a listener and runs it
 * synchronously while isProgress is true. The listener sends the helper's display request back
 * through createNotification into the same helper, so a subclass can override createNotification
 * to change how the notification is shown.
 */
package com.teldavo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class FCMJobIntentService extends JobIntentService {

    static final int JOB_ID = 1000;
    private boolean isProgress;
    private NotificationHelper notificationHelper;

    public static void enqueueWork(Context context, Class<?> cls, Intent work) {
        // Every caller shares JOB_ID 1000, whatever class cls names.
        enqueueWork(context, cls, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The flag is set before the helper runs and cleared only after execute returns, so
        // onStopCurrentWork sees true only while a message is being processed.
        isProgress = true;
        notificationHelper = new NotificationHelper(this, intent);
        notificationHelper.setNotificationListener(iNotificationListener);
        notificationHelper.execute();
        isProgress = false;
    }

    private static final int ONE_MIN = 60 * 1000;

    @Override
    public boolean onStopCurrentWork() {
        // Returning true asks JobIntentService to reschedule the work if the system stops it
        // mid-message; false lets it drop.
        return isProgress;
    }


    NotificationHelper.INotificationListener iNotificationListener = new NotificationHelper.INotificationListener() {
        @Override
        public void generateNotification(Context context, Bundle bundle, String messgae, String title, String messageText, int id, int count) {
            createNotification(context, bundle, messgae, title, messageText, id, count);
        }
    };

    /**
     * The helper field is set in onHandleWork before execute, so this is only valid while a
     * message is being handled.
     */
    public void createNotification(Context context, Bundle bundle, String messgae, String title, String messageText, int id, int count) {
        notificationHelper.generateNotification(context, bundle, messgae, title, messageText, id, count);
    }

}

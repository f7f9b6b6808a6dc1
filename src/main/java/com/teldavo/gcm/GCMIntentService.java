/*
 * Handles push messages as a queued IntentService, the path the receiver uses below Lollipop. Each
 * intent goes to a new NotificationHelper with no listener, so the helper builds the notification
 * itself. On Android O and later, onCreate first creates a silent notification channel and puts
 * the service in the foreground with a notification on that channel.
 */
package com.teldavo.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;

import org.json.JSONObject;

public class GCMIntentService extends IntentService {

    public static final String TAG = "GCMIntentService";
    private BaseApplication baseApplication;
    private boolean SINGLE_NOTIFICATION_UPDATE = true;
    private int count = 1;
    protected String message = "";
    protected JSONObject jsonResponse;
    protected String titleText = "";
    protected String messageText = "";

    protected String tickerText = "";
    protected String code = "";
    protected String responseNotificationId = "";
    // Sound resource
    protected String sound = "";
    protected int iconResource = 0;
    protected int soundResource;
    protected int smallIcon = 0;
    protected int pushIconBgColor;
    protected String subText;

    public GCMIntentService() {
        // The name given to the superclass names the IntentService's worker thread.
        super("GCMIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOGHB.i("PUSH", "OnCreate of messgae");

        // Notification channels exist only from API 26, and a foreground notification there must
        // name a channel, so the channel is created before the notification is built.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "cit_channel_01";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "FCM service running",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Clearing sound and vibration keeps the service's own running notification from
            // alerting the user.
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("FCM ")
                    .setContentText("FCM service running")
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setVibrate(null)
                    .build();
            // Foreground status keeps the service allowed to run under Android O's background
            // limits; the notification id must be nonzero.
            startForeground(153, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOGHB.i("PUSH", "on Handle intent");
        // Runs on the IntentService worker thread, so the message is fully handled before the next
        // queued intent starts.
        new NotificationHelper(this, intent).execute();
    }
}

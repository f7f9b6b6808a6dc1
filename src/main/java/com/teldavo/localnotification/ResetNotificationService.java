/*
 * Re-arms scheduled alarms in a short-lived service. It first reschedules every local notification
 * saved by LocalNotification, then sets again the reminder alarms whose saved status is on, and
 * finally stops itself. On Android 8 and later it runs as a foreground service, so it shows a
 * notification on its own channel before doing any work, and startMe picks the matching start call
 * for the platform version.
 */
package com.teldavo.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.teldavo.cit.R;
import com.teldavo.gcm.NotificationHelper;
import com.teldavo.reminder.Alarm;
import com.teldavo.reminder.SharedPreferenceUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public class ResetNotificationService extends Service {


    final String NOTIFICATION_CHANNEL_ID = "local_notification";
    final String CHANNEL_NAME = "Location notification background service";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel
                    (NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("Local notification syncing");

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null) {

                manager.createNotificationChannel(channel);

            }


            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(NotificationHelper.getNotificationSmallIcon(this))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentText("Local notification syncing...").build();

            // The platform requires this call soon after startForegroundService; 2 is the id of
            // the notification shown.
            startForeground(2, notification);

        }
        try {


            LocalNotification localNotification = new LocalNotification(getApplicationContext());


            // resetAlarm writes back into this same map while the loop walks its keys. It only
            // replaces the values of ids that already exist, so the key set does not change during
            // the loop.
            Map<String, ?> map = localNotification.getNMSettingMap();
            if (map != null && map.size() > 0) {

                Set<String> keys = map.keySet();
                if (keys.size() > 0) {
                    for (String id :
                            keys) {
                        // Each id has its own catch, so one failing entry does not stop the
                        // others.
                        try {
                            localNotification.resetAlarm(id);
                        } catch (Exception e) {
                            Log.d(LocalNotification.PLUGIN_NAME, "AlarmRestoreOnBoot: Error while restoring alarm details after reboot: " + e.toString());
                        }

                    }
                }

            }



            resetAlarms();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The service stops itself whether restoring worked or not, and the success message
            // below is logged in both cases.
            stopSelf();
        }

        Log.d(LocalNotification.PLUGIN_NAME, "AlarmRestoreOnBoot: Successfully restored alarms upon reboot");

        // START_NOT_STICKY keeps the system from restarting the service if it is killed.
        return START_NOT_STICKY;
    }

    private void resetAlarms() {

        try {
            List<Alarm> alarmList = Alarm.getAlarmsList(ResetNotificationService.this);

            if(alarmList!=null){

                for (Alarm alarm : alarmList) {
                    // Check if this alarm was previously set.
                    boolean alarmStatus = SharedPreferenceUtils.getPreference(ResetNotificationService.this, "pref_status_" + alarm.requestCode, false);
                    if (alarmStatus) {

                        // Decrement the counter before the alarm is scheduled again.
                        long now = System.currentTimeMillis();
                        // An alarm still ahead is only counted down. A passed alarm with no days,
                        // or with a single day and no repeat, has its status turned off and is
                        // skipped without being set again.
                        if (alarm.getTime() > now) {
                            alarm.count--;
                        } else {
                            SortedSet<Integer> days = alarm.getDays();
                            if (days.isEmpty() || (days.size() == 1 && !alarm.isRepeating())) {
                                // deactivate one time alarm
                                SharedPreferenceUtils.setPreference(ResetNotificationService.this, "pref_status_" + alarm.requestCode, false);
                                continue;
                            } else {
                                alarm.count--;
                            }
                        }

                        // Re-schedule the alarms
                        alarm.setLastTime(System.currentTimeMillis());
                        alarm.setAlarm(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 8 and later the service is started as a foreground service, which matches the
     * startForeground call in onStartCommand.
     */
    public static void startMe(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, ResetNotificationService.class));
        } else {
            context.startService(new Intent(context, ResetNotificationService.class));
        }
    }

}

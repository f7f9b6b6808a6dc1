/*
 * Receives alarm broadcasts and the boot-completed broadcast. Boot completion is handed to
 * ResetNotificationService, and any other action, or none, counts as an alarm firing. A firing
 * acquires the shared wake lock and looks up the Alarm by the request_code extra. It then calls
 * that alarm's stopAlarm and opens AlarmActivity with the same code, leaving the lock for that
 * activity to release.
 */
package com.teldavo.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldavo.localnotification.ResetNotificationService;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action still count as alarm firings.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case Intent.ACTION_BOOT_COMPLETED:
                    ResetNotificationService.startMe(context);
                    break;
                default:
                    onAlarmFire(context, intent);
            }
        } else {
            onAlarmFire(context, intent);
        }
    }

    private void onAlarmFire(Context context, Intent intent) {
        // Set only once AlarmActivity has been started, which tells the finally block whether the
        // lock was handed over.
        boolean started = false;
        // A missing extras bundle throws on the next read and, like any other exception, is
        // printed and ends with the lock released.
        try {
            WakeLockManager.acquireWakeLock(context);
            // Fire Alarm
            int id = intent.getExtras().getInt("request_code");
            Alarm alarm = Alarm.getAlarm(context, id);
            if (alarm != null) {
                alarm.stopAlarm();
                Intent newIntent = new Intent(context, AlarmActivity.class);
                newIntent.putExtra("request_code", id);
                // Required because the start comes from a receiver context, not an activity.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
                // AlarmActivity releases the lock when it pauses, so the device stays awake
                // until the alarm screen shows.
                started = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the lock when the alarm wasn't found or any step threw.
            if (!started)
                WakeLockManager.releaseWakeLock();
        }
    }
}

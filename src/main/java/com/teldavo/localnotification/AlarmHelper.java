package com.teldavo.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

/**
 * Schedules local notifications with AlarmManager. At the set time LocalNMReceiver receives the
 * broadcast and hands it to GCMIntentService, which shows it like a push message; so the extras
 * carry the same keys a push does ("title", "message", "code", "id", ...).
 */
public class AlarmHelper {

    private static final String TAG = "AlarmHelper";

    private Context ctx;

    public AlarmHelper(Context context) {
        this.ctx = context;
    }

    /**
     * Sets the alarm for the notification id, replacing one set before under the same id. A
     * repeat code with a fixed length (see getRepeatInterval) repeats by itself; the others fire
     * once and are moved on by LocalNotification.resetAlarm.
     *
     * @param code       the push code handed to the screen when the notification is opened
     * @param sound      the sound setting of the notification
     * @param other      values kept with the notification, shown to the screen as "others"
     * @return false when AlarmManager is not available
     */
    public boolean addAlarm(String id, String title, String message, String smallIcon, String code, Calendar cal,
                            String sound, JSONObject other, int repeatCode) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return false;
        }

        Intent intent = getAlarmIntent(id);
        intent.putExtra(LocalNMReceiver.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        intent.putExtra(LocalNMReceiver.MINUTE, cal.get(Calendar.MINUTE));
        intent.putExtra(LocalNMReceiver.NOTIFICATION_ID, id);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("code", code);
        intent.putExtra("sound", sound);
        if (!TextUtils.isEmpty(smallIcon)) {
            intent.putExtra("push_ic_launcher_small", smallIcon);
        }
        if (other != null) {
            intent.putExtra("others", other.toString());
        }

        PendingIntent pendingIntent = getPendingIntent(id, intent);
        long triggerAt = cal.getTimeInMillis();
        long interval = getRepeatInterval(repeatCode);
        if (interval > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            // Without the exact-alarm permission (Android 12 and up) the system may deliver a
            // little late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
        LOGHB.d(TAG, "Alarm " + id + " set at " + cal.getTime() + (interval > 0 ? ", repeating every " + interval + " ms" : ""));
        return true;
    }

    /**
     * Removes the alarm of the notification id. Cancelling an id that has no alarm is not an
     * error.
     */
    public boolean cancelAlarm(String id) {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return false;
        }
        PendingIntent pendingIntent = getPendingIntent(id, getAlarmIntent(id));
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
        return true;
    }

    /**
     * Cancels the alarm of every id (key) in the map of stored notifications.
     */
    public boolean cancelAll(Map<String, String> alarmSettings) {
        boolean result = true;
        if (alarmSettings != null) {
            for (String id : alarmSettings.keySet()) {
                result = cancelAlarm(id) && result;
            }
        }
        return result;
    }

    /**
     * The action holds the id, so each notification has its own PendingIntent even when two ids
     * give the same request code.
     */
    private Intent getAlarmIntent(String id) {
        Intent intent = new Intent(ctx, LocalNMReceiver.class);
        intent.setAction(ctx.getPackageName() + ".localnotification." + id);
        return intent;
    }

    private PendingIntent getPendingIntent(String id, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(ctx, NMUtil.strToInt(id), intent, flags);
    }

    /**
     * Fixed repeat lengths in ms, for the codes that LocalNotification.resetAlarm moves by a
     * fixed step: 3 and 8 a day, 4 an hour, 5 a minute, 6 a second, 7, 9, 11, 12 and 13 a week.
     * Year and month steps (1, 2, 10) and 0 (no repeat) give 0.
     */
    private long getRepeatInterval(int repeatCode) {
        switch (repeatCode) {
            case 3:
            case 8:
                return AlarmManager.INTERVAL_DAY;
            case 4:
                return AlarmManager.INTERVAL_HOUR;
            case 5:
                return 60 * 1000L;
            case 6:
                return 1000L;
            case 7:
            case 9:
            case 11:
            case 12:
            case 13:
                return 7 * AlarmManager.INTERVAL_DAY;
            default:
                return 0;
        }
    }
}

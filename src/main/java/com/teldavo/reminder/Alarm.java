/*
 * Schedules reminder alarms with AlarmManager and keeps each alarm's settings in shared
 * preferences, under keys that end with its request code, so that getAlarm can rebuild the alarm
 * later. AlarmBuilder collects the options and calls the public constructor. The constructor
 * parses the start date, replaces nulls and out-of-range values with defaults, and then init
 * chooses the request code and reloads the snooze state. setAlarm works out when the alarm should
 * fire, sends a broadcast to AlarmReceiver at that time and saves the state; stopAlarm and
 * snoozeAlarm schedule it again after it fires. The pref_requests key holds a comma-separated list
 * of every request code that saveSharedPreferences has stored.
 */
package com.teldavo.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;

public class Alarm {

    private String title;
    private long time;
    /**
     * Starts true; getAlarm overwrites it with pref_status, which saveSharedPreferences sets to
     * true and which stopAlarm and cancel set to false.
     */
    private boolean status;
    /**
     * Time when the snooze broadcast fires, in epoch milliseconds; getAlarm restores it from
     * pref_snooze_time.
     */
    private long snoozeTime;
    /**
     * Number of snoozes so far; snoozeAlarm increments it and stores it, and
     * saveSharedPreferences, stopAlarm and cancel reset the stored value to 0.
     */
    private int snoozeCount;
    /**
     * Minutes between snoozes, kept between 3 and 30 by setSnoozeDuration.
     */
    private int snoozeDuration;
    /**
     * Request code of the PendingIntent and suffix of every preference key for this alarm, so all
     * scheduling and cancelling for one alarm must use the same value.
     */
    public int requestCode;
    private boolean repeating;
    private String message;
    /**
     * Point in time from which setAlarm starts searching for the next selected weekday; it is
     * stored as pref_last_time.
     */
    private long lastTime;
    private String id;
    /**
     * Set to true once setDateTime has parsed the start date; from then on setTime has no effect.
     */
    private boolean isDateTime;
    private ALARM_TIME alarmTime;
    private String strTime;
    private String timeFormat;
    private boolean isReminder;
    private boolean isSnooze;
    /**
     * Days as comma-separated numbers with no spaces, for example "2,6", which is the form that
     * getAlarm parses back.
     */
    private String daysString;
    private SortedSet<Integer> days;
    /**
     * Number of times saveSharedPreferences has stored this alarm since the count was last reset;
     * stopAlarm compares it with the number of selected days.
     */
    public int count;
    private String assetPath;
    private String action;
    /**
     * Used for every preference read and write, for building the PendingIntent and for getting
     * AlarmManager.
     */
    private Context context;
    /**
     * Lead offset in milliseconds matching alarmTime; only getAlarm sets it.
     */
    long timeDifference;


    public String getAssetPath() {
        return this.assetPath;
    }

    /**
     * Used directly only by getAlarm, which fills in the remaining fields from preferences.
     */
    private Alarm() {
        this.status = true;
        this.isSnooze = false;
        this.snoozeCount = 0;
        this.lastTime = 0;
    }

    /**
     * Fields are assigned through the setters so that null strings become empty, the snooze
     * duration is clamped and a null alarmTime becomes AT_TIME_OF_EVENT. setDateTime throws
     * IllegalArgumentException when the date or the format is empty, and ParseException when the
     * date text does not match the format. The event time is taken only from parsing strTime. init
     * runs last because it needs both id and context.
     */
    public Alarm(Context context, String id, long time, String strTime, String timeFormat, Alarm.ALARM_TIME alarmTime, SortedSet<Integer> days, boolean repeating, String title, String message, int snoozeDuration, String action, String assetPath) throws ParseException, IllegalArgumentException {
        this();
        this.context = context;
        this.id = id;
        this.setDays(days);
        this.setDateTime(strTime, timeFormat);
        this.setRepeating(repeating);
        this.setAction(action);
        this.setTitle(title);
        this.setMessage(message);
        this.setSnoozeDuration(snoozeDuration);
        this.setAssetPath(assetPath);
        this.setAlarmTime(alarmTime);
        this.init();
    }

    /**
     * A numeric id becomes the request code. Any other id, including null, raises an exception
     * from Integer.parseInt and falls back to the last stored code plus one; for example, when
     * pref_last_req is 41 the code is 42. Snooze state is then reloaded for that code, so an alarm
     * rebuilt with an existing id keeps its snooze count.
     */
    private void init() throws NumberFormatException {
        try {
            this.requestCode = Integer.parseInt(this.id);
        } catch (Exception e) {
            this.requestCode = SharedPreferenceUtils.getPreference(this.context, "pref_last_req", 0) + 1;
        }

        this.isSnooze = SharedPreferenceUtils.getPreference(this.context, "pref_is_snooze_" + this.requestCode, Boolean.valueOf(false));
        this.snoozeCount = SharedPreferenceUtils.getPreference(this.context, "pref_snooze_count_" + this.requestCode, this.snoozeCount);
        this.count = 0;
    }

    void setSnoozeTime(long snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    void setSnoozeCount(int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    void setIsSnooze(boolean isSnooze) {
        this.isSnooze = isSnooze;
    }

    public boolean isSnooze() {
        return this.isSnooze;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * Clamps the value into the range 3 to 30; for example, 0 becomes 3 and 45 becomes 30.
     * getAlarm passes 0 when no value is stored, so it ends up with 3.
     */
    public void setSnoozeDuration(int snoozeDuration) {
        if (snoozeDuration < 3) {
            snoozeDuration = 3;
        } else if (snoozeDuration > 30) {
            snoozeDuration = 30;
        }

        this.snoozeDuration = snoozeDuration;
    }

    public void setAssetPath(String assetPath) {
        // An empty path falls back to the default tone file name.
        this.assetPath = Utils.isEmpty(assetPath) ? "alarm_tone.mp3" : assetPath;
    }

    /**
     * Turns "[2, 6]" into "2,6" by dropping the brackets and spaces; an empty set gives "". With
     * null, daysString keeps its previous value.
     */
    public void setDays(SortedSet<Integer> days) {
        this.days = days;
        if (days != null) {
            this.daysString = days.toString();
            this.daysString = this.daysString.substring(1, this.daysString.length() - 1);
            this.daysString = this.daysString.replaceAll(" ", "");
        }

    }

    /**
     * When the date has not been parsed, as in objects built by getAlarm, a stored time of 0
     * becomes five minutes (300000 ms) from now.
     */
    public void setTime(long time) {
        if (!this.isDateTime) {
            this.time = time == 0L ? System.currentTimeMillis() + 300000L : time;
        }

    }

    private void setDateTime(String strTime, String timeFormat) throws ParseException, IllegalArgumentException {
        this.strTime = strTime;
        this.timeFormat = timeFormat;
        this.isDateTime = false;
        if (!Utils.isEmpty(strTime) && !Utils.isEmpty(timeFormat)) {
            // SimpleDateFormat uses the default locale and time zone, so the same text can give
            // different instants on different devices.
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
            Date date = sdf.parse(strTime);
            this.time = date.getTime();
            this.isDateTime = true;
        } else {
            throw new IllegalArgumentException("\"Start Date\" and \"Date Format\" are requires to set reminder.");
        }
    }

    public ALARM_TIME getAlarmTime() {
        return this.alarmTime;
    }

    public void setAlarmTime(ALARM_TIME alarmTime) {
        // A null choice becomes AT_TIME_OF_EVENT, so an alarm built without a choice still fires
        // at the event time.
        this.alarmTime = alarmTime == null ? ALARM_TIME.AT_TIME_OF_EVENT : alarmTime;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setAction(String action) {
        this.action = action == null ? "" : action;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isRepeating() {
        return this.repeating;
    }

    public int getSnoozeDuration() {
        return this.snoozeDuration;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAction() {
        return this.action;
    }

    public SortedSet<Integer> getDays() {
        return this.days;
    }

    /**
     * Returns the request code after scheduling, or -1 when alarmTime is NONE, in which case
     * nothing is scheduled or saved. The lead offset is subtracted from a local copy, so this.time
     * keeps the event time and a later call subtracts the offset again from the original value.
     * When isReminder is true the offset time is used as it is, with no weekday search and no move
     * to the next day.
     */
    public int setAlarm(boolean isReminder) {
        long time = this.time;
        if (this.alarmTime != ALARM_TIME.NONE) {
            // AT_TIME_OF_EVENT has no case, so the time stays unchanged. Example: an event at
            // 10:00 with ONE_HOUR_BEFORE gives 10:00 minus 3600000 ms, which is 09:00.
            switch (this.alarmTime) {
                case ONE_WEEK_BEFORE:
                    time -= 604800000L;
                    break;
                case TWO_DAY_BEFORE:
                    time -= 172800000L;
                    break;
                case ONE_DAY_BEFORE:
                    time -= 86400000L;
                    break;
                case TWO_HOUR_BEFORE:
                    time -= 7200000L;
                    break;
                case ONE_HOUR_BEFORE:
                    time -= 3600000L;
                    break;
                case THIRTY_MINUTE_BEFORE:
                    time -= 1800000L;
                    break;
                case FIFTEEN_MINUTE_BEFORE:
                    time -= 900000L;
                    break;
                case FIVE_MINUTES_BEFORE:
                    time -= 300000L;
            }

            Utils.e("setAlarm()");
            Intent intent = new Intent(this.context, AlarmReceiver.class);
            intent.putExtra("request_code", this.requestCode);
            // Android 12 requires one of FLAG_IMMUTABLE or FLAG_MUTABLE. The request code and
            // receiver class identify the pending alarm, so scheduling again with the same code
            // replaces the earlier one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, this.requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            // RTC_WAKEUP below is wall-clock time that wakes the device.
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            if (!isReminder) {
                long currentTime = System.currentTimeMillis();
                if (this.days != null && !this.days.isEmpty()) {
                    // The days are copied to a list so that contains can be called with boxed
                    // weekday numbers from the loops below.
                    List<Integer> daysList = Arrays.asList(this.days.toArray(new Integer[this.days.size()]));
                    // A stored status of false means the alarm is not active, so the search starts
                    // from now; otherwise it continues from the lastTime restored by getAlarm or
                    // set by stopAlarm.
                    boolean status = SharedPreferenceUtils.getPreference(this.context, "pref_status_" + this.requestCode, Boolean.valueOf(false));
                    // The stored count is reloaded so that saveSharedPreferences increments the
                    // value already on record instead of the in-memory one.
                    this.count = SharedPreferenceUtils.getPreference(this.context, "pref_count_" + this.requestCode, 0);
                    if (!status) {
                        this.lastTime = currentTime;
                    }

                    Calendar alarmCalendar = Calendar.getInstance();
                    alarmCalendar.setTimeInMillis(time);
                    Calendar lastCalendar = Calendar.getInstance();
                    lastCalendar.setTimeInMillis(this.lastTime);
                    // Moves a past alarm onto lastTime's date while keeping its hour and minute.
                    // Example: an alarm at 09:00 on an older date with lastTime today at 14:00
                    // becomes today at 09:00. That is still earlier than lastTime, so today is
                    // skipped by the search below.
                    if (time < this.lastTime) {
                        alarmCalendar.set(lastCalendar.get(Calendar.YEAR), lastCalendar.get(Calendar.MONTH), lastCalendar.get(Calendar.DAY_OF_MONTH));
                        time = alarmCalendar.getTimeInMillis();
                    }
                    int difference = 0;
                    boolean isFirstLoop = false;

                    // Look for the next selected weekday in the rest of this week, then wrap to next week
                    int i;
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for
                    // Saturday, the same numbers as DAYS. This loop looks from lastTime's weekday
                    // to Saturday for a selected day. The current weekday counts only while
                    // lastTime is not past the alarm time. Example: lastTime on Wednesday (4),
                    // days {2,6}: Friday is found and difference is 2.
                    for (i = lastCalendar.get(Calendar.DAY_OF_WEEK); i <= 7; ++i) {
                        if (daysList.contains(i) && (i != lastCalendar.get(Calendar.DAY_OF_WEEK) || this.lastTime <= time)) {
                            difference = i - lastCalendar.get(Calendar.DAY_OF_WEEK);
                            isFirstLoop = true;
                            break;
                        }
                    }

                    // Wraps around to the earliest selected day of the next week. Example:
                    // lastTime is Friday (6) and the days are {2}, so the first loop finds nothing
                    // and this loop gives 2 + 7 - 6 = 3, a Monday. Because the bound includes
                    // lastTime's own weekday, a single selected day whose time has passed today
                    // moves 7 days ahead.
                    if (!isFirstLoop) {
                        for (i = 1; i <= lastCalendar.get(Calendar.DAY_OF_WEEK); ++i) {
                            if (daysList.contains(i)) {
                                difference = i + 7 - lastCalendar.get(Calendar.DAY_OF_WEEK);
                                break;
                            }
                        }
                    }

                    // Adds whole days as 86400000 ms each to the time that has already been
                    // adjusted.
                    time += (long) difference * 86400000L;
                } else {
                    // One-off alarm whose time has already passed: it moves one day ahead.
                    // Example: an alarm at 08:00 set at 09:00 fires tomorrow at 08:00.
                    if (currentTime > time) {
                        time += 86400000L;
                    }

                    this.lastTime = currentTime;
                }
            }

            // Before API 19 set fires at the exact time; from API 19 set may be batched, so
            // setExact is used to keep the time exact.
            if (Build.VERSION.SDK_INT < 19) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }

            // Saving happens after scheduling and stores the event time in this.time rather than
            // the computed firing time. It marks the alarm active, clears the snooze state and
            // increments count.
            this.saveSharedPreferences();
            return this.requestCode;
        } else {
            return -1;
        }
    }

    /**
     * Builds one alarm for each code in pref_requests. getAlarm returns null when it fails, so the
     * list can contain null entries. An entry that is not a number makes Integer.parseInt throw
     * out of this method.
     */
    public static List<Alarm> getAlarmsList(Context context) {
        List<Alarm> alarmList = new ArrayList<>();
        String requests = SharedPreferenceUtils.getPreference(context, "pref_requests", "");
        List<String> requestList = Utils.parseAsStringList(requests, ",");
        if (requestList != null) {
            for (String request : requestList) {
                alarmList.add(getAlarm(context, Integer.parseInt(request)));
            }
        }

        return alarmList;
    }

    /**
     * Runs after an alarm has fired. An alarm with no days is simply deactivated. With days, as
     * long as fewer alarms than selected days have been saved in this cycle, the next day is
     * scheduled. Once every day has been saved, a repeating alarm resets the count and schedules
     * the next week, and any other alarm is deactivated. Example: days {2,4,6} with count 1
     * schedules the next selected day.
     */
    public void stopAlarm() {
        Utils.e("stopAlarm()");
        SharedPreferenceUtils.setPreference(this.context, "pref_is_snooze_" + this.requestCode, Boolean.valueOf(false));
        SharedPreferenceUtils.setPreference(this.context, "pref_snooze_count_" + this.requestCode, 0);
        if (this.days == null || this.days.isEmpty()) {
            SharedPreferenceUtils.setPreference(this.context, "pref_status_" + this.requestCode, Boolean.valueOf(false));
            SharedPreferenceUtils.setPreference(this.context, "pref_count_" + this.requestCode, 0);
        } else if (this.days.size() != this.count) {
            // Setting lastTime 1 ms after now makes the occurrence that just fired count as past,
            // so the search moves on to a later day. setAlarm keeps this lastTime because the
            // stored status is still true.
            this.lastTime = System.currentTimeMillis() + 1L;
            this.setAlarm(false);
        } else if (this.repeating) {
            // The count is reset before setAlarm reads it back, so the new weekly cycle is stored
            // with a count of 1.
            SharedPreferenceUtils.setPreference(this.context, "pref_count_" + this.requestCode, 0);
            this.lastTime = System.currentTimeMillis() + 1L;
            this.setAlarm(false);
        } else {
            SharedPreferenceUtils.setPreference(this.context, "pref_status_" + this.requestCode, Boolean.valueOf(false));
            SharedPreferenceUtils.setPreference(this.context, "pref_count_" + this.requestCode, 0);
        }

    }

    /**
     * Schedules the same broadcast again snoozeDuration minutes from now. The request code and
     * receiver are the same, so this replaces any pending alarm for this code. Example: a 5-minute
     * duration adds 300000 ms. Days, count and the stored event time are not changed, because
     * saveSharedPreferences is not called.
     */
    public void snoozeAlarm() {
        Utils.e("snoozeAlarm()");
        SharedPreferenceUtils.setPreference(this.context, "pref_is_snooze_" + this.requestCode, Boolean.valueOf(true));
        long currentTime = System.currentTimeMillis();
        // The largest duration, 30, gives 1800000, so the int product cannot overflow before it is
        // widened.
        long snoozeTime = currentTime + (long) (this.snoozeDuration * 60 * 1000);
        Intent intent = new Intent(this.context, AlarmReceiver.class);
        intent.putExtra("request_code", this.requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, this.requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, snoozeTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, snoozeTime, pendingIntent);
        }

        ++this.snoozeCount;
        SharedPreferenceUtils.setPreference(this.context, "pref_snooze_count_" + this.requestCode, this.snoozeCount);
        SharedPreferenceUtils.setPreference(this.context, "pref_snooze_time_" + this.requestCode, snoozeTime);
    }

    /**
     * Rebuilds an alarm from the stored preferences, using a default for each missing key: 0, an
     * empty string, false, or now for lastTime. It rejects -1, which is the value setAlarm returns
     * for NONE. Any exception is printed and null is returned.
     */
    public static Alarm getAlarm(Context context, int request) {
        try {
            if (request == -1) {
                throw new RuntimeException("Invalid ID for the alarm");
            } else {
                Alarm alarm = new Alarm();
                alarm.context = context;
                alarm.requestCode = request;
                // isDateTime is still false on this object, so setTime applies the stored value,
                // and a missing value becomes five minutes from now.
                alarm.setTime(SharedPreferenceUtils.getPreference(context, "pref_time_" + request, 0L));
                alarm.setRepeating(SharedPreferenceUtils.getPreference(context, "pref_repeating_" + request, Boolean.valueOf(false)));
                alarm.setAction(SharedPreferenceUtils.getPreference(context, "pref_action_" + request, ""));
                alarm.setTitle(SharedPreferenceUtils.getPreference(context, "pref_title_" + request, ""));
                alarm.setMessage(SharedPreferenceUtils.getPreference(context, "pref_message_" + request, ""));
                alarm.setSnoozeDuration(SharedPreferenceUtils.getPreference(context, "pref_snooze_duration_" + request, 0));
                alarm.setDays(Utils.parseAsIntegerSet(SharedPreferenceUtils.getPreference(context, "pref_days_" + request, ""), ","));
                alarm.setAssetPath(SharedPreferenceUtils.getPreference(context, "pref_asset_path_" + request, ""));
                alarm.status = SharedPreferenceUtils.getPreference(context, "pref_status_" + request, Boolean.valueOf(false));
                alarm.setIsSnooze(SharedPreferenceUtils.getPreference(context, "pref_is_snooze_" + request, Boolean.valueOf(false)));
                alarm.snoozeCount = SharedPreferenceUtils.getPreference(context, "pref_snooze_count_" + request, 0);
                alarm.lastTime = SharedPreferenceUtils.getPreference(context, "pref_last_time_" + request, System.currentTimeMillis());
                alarm.snoozeTime = SharedPreferenceUtils.getPreference(context, "pref_snooze_time_" + request, 0L);
                alarm.count = SharedPreferenceUtils.getPreference(context, "pref_count_" + request, 0);
                int alarmTime = SharedPreferenceUtils.getPreference(context, "pref_alarm_time_" + request, 0);
                // Maps the stored number back to its ALARM_TIME constant and its offset in
                // milliseconds. A number outside 0 to 9 leaves both fields at their defaults.
                switch (alarmTime) {
                    case 0:
                        alarm.alarmTime = ALARM_TIME.NONE;
                        alarm.timeDifference = 0L;
                        break;
                    case 1:
                        alarm.alarmTime = ALARM_TIME.AT_TIME_OF_EVENT;
                        alarm.timeDifference = 0L;
                        break;
                    case 2:
                        alarm.alarmTime = ALARM_TIME.FIVE_MINUTES_BEFORE;
                        alarm.timeDifference = 300000L;
                        break;
                    case 3:
                        alarm.alarmTime = ALARM_TIME.FIFTEEN_MINUTE_BEFORE;
                        alarm.timeDifference = 900000L;
                        break;
                    case 4:
                        alarm.alarmTime = ALARM_TIME.THIRTY_MINUTE_BEFORE;
                        alarm.timeDifference = 1800000L;
                        break;
                    case 5:
                        alarm.alarmTime = ALARM_TIME.ONE_HOUR_BEFORE;
                        alarm.timeDifference = 3600000L;
                        break;
                    case 6:
                        alarm.alarmTime = ALARM_TIME.TWO_HOUR_BEFORE;
                        alarm.timeDifference = 7200000L;
                        break;
                    case 7:
                        alarm.alarmTime = ALARM_TIME.ONE_DAY_BEFORE;
                        alarm.timeDifference = 86400000L;
                        break;
                    case 8:
                        alarm.alarmTime = ALARM_TIME.TWO_DAY_BEFORE;
                        alarm.timeDifference = 172800000L;
                        break;
                    case 9:
                        alarm.alarmTime = ALARM_TIME.ONE_WEEK_BEFORE;
                        alarm.timeDifference = 604800000L;
                }

                return alarm;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the code to pref_requests only if it is not already there, always with a trailing
     * comma; for example, "" becomes "7," and then "7,12,". pref_last_req is updated so that
     * init's fallback for a non-numeric id chooses this code plus one.
     */
    private void saveSharedPreferences() {
        String requests = SharedPreferenceUtils.getPreference(this.context, "pref_requests", "");
        List<String> requestList = Utils.parseAsStringList(requests, ",");
        if (requestList != null) {
            if (!requestList.contains(String.valueOf(this.requestCode))) {
                requests = requests + this.requestCode + ",";
            }
        } else {
            requests = requests + this.requestCode + ",";
        }

        SharedPreferenceUtils.setPreference(this.context, "pref_requests", requests);
        SharedPreferenceUtils.setPreference(this.context, "pref_last_req", this.requestCode);
        SharedPreferenceUtils.setPreference(this.context, "pref_time_" + this.requestCode, this.time);
        SharedPreferenceUtils.setPreference(this.context, "pref_repeating_" + this.requestCode, this.repeating);
        SharedPreferenceUtils.setPreference(this.context, "pref_action_" + this.requestCode, this.action);
        SharedPreferenceUtils.setPreference(this.context, "pref_title_" + this.requestCode, this.title);
        SharedPreferenceUtils.setPreference(this.context, "pref_message_" + this.requestCode, this.message);
        SharedPreferenceUtils.setPreference(this.context, "pref_snooze_duration_" + this.requestCode, this.snoozeDuration);
        SharedPreferenceUtils.setPreference(this.context, "pref_status_" + this.requestCode, true);
        SharedPreferenceUtils.setPreference(this.context, "pref_days_" + this.requestCode, this.daysString);
        SharedPreferenceUtils.setPreference(this.context, "pref_is_snooze_" + this.requestCode, false);
        SharedPreferenceUtils.setPreference(this.context, "pref_snooze_count_" + this.requestCode, 0);
        SharedPreferenceUtils.setPreference(this.context, "pref_last_time_" + this.requestCode, this.lastTime);
        SharedPreferenceUtils.setPreference(this.context, "pref_snooze_time_" + this.requestCode, 0L);
        ++this.count;
        SharedPreferenceUtils.setPreference(this.context, "pref_count_" + this.requestCode, this.count);
        SharedPreferenceUtils.setPreference(this.context, "pref_asset_path_" + this.requestCode, this.assetPath);
        // The enum's number is stored rather than its name, and getAlarm and
        // AlarmBuilder.setAlarmTime(int) map that number back.
        SharedPreferenceUtils.setPreference(this.context, "pref_alarm_time_" + this.requestCode, this.alarmTime.getValue());
    }

    public void cancel() {
        // The PendingIntent only has to match the scheduled one by request code and target; Intent
        // matching ignores extras.
        Intent intent = new Intent(this.context, AlarmReceiver.class);
        intent.putExtra("request_code", this.requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, this.requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Only status, count and snooze state are reset. The other keys and the entry in
        // pref_requests remain, so getAlarmsList still returns this alarm.
        SharedPreferenceUtils.setPreference(this.context, "pref_status_" + this.requestCode, false);
        SharedPreferenceUtils.setPreference(this.context, "pref_count_" + this.requestCode, 0);
        SharedPreferenceUtils.setPreference(this.context, "pref_is_snooze_" + this.requestCode, false);
        SharedPreferenceUtils.setPreference(this.context, "pref_snooze_count_" + this.requestCode, 0);
    }

    int getCount() {
        return this.count;
    }

    /**
     * Builds a summary for logging that leaves out context, alarmTime, strTime and timeFormat.
     */
    @Override
    public String toString() {
        return "Alarm { title='" + this.title + '\'' + ", time=" + this.time + ", status=" + this.status + ", snoozeTime=" + this.snoozeTime + ", snoozeCount=" + this.snoozeCount + ", snoozeDuration=" + this.snoozeDuration + ", requestCode=" + this.requestCode + ", repeating=" + this.repeating + ", message='" + this.message + '\'' + ", lastTime=" + this.lastTime + ", isSnooze=" + this.isSnooze + ", daysString='" + this.daysString + '\'' + ", days=" + this.days + ", count=" + this.count + ", assetPath=" + this.assetPath + ", action='" + this.action + '\'' + " } ";
    }

    /**
     * Does nothing when the id is null. An id missing from a non-null request list throws
     * IllegalArgumentException, and a non-numeric id throws NumberFormatException from
     * Integer.parseInt. Otherwise it cancels the broadcast and resets the same keys as the
     * instance cancel.
     */
    public static void cancel(Context context, String id) throws NumberFormatException {
        if (id != null) {
            String requests = SharedPreferenceUtils.getPreference(context, "pref_requests", "");
            List<String> requestList = Utils.parseAsStringList(requests, ",");
            if (requestList != null && !requestList.contains(id)) {
                throw new IllegalArgumentException("Given \"Identifier\" is not assigned to any reminder.");
            }

            int requestCode = Integer.parseInt(id);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("request_code", requestCode);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            SharedPreferenceUtils.setPreference(context, "pref_status_" + requestCode, false);
            SharedPreferenceUtils.setPreference(context, "pref_count_" + requestCode, 0);
            SharedPreferenceUtils.setPreference(context, "pref_is_snooze_" + requestCode, false);
            SharedPreferenceUtils.setPreference(context, "pref_snooze_count_" + requestCode, 0);
        }

    }

    /**
     * Collects options with defaults: empty strings, no repeat, snooze 0 (clamped to 3 when built)
     * and no asset path, which leads to the default tone. The date and format must be set with
     * setDateTime, or build throws.
     */
    public static class AlarmBuilder {
        private Context context;
        private long time = 0L;
        private boolean repeating = false;
        private String message = "";
        private String title = "";
        private String action = "";
        private int snooze;
        private String id;
        private String strTime;
        private ALARM_TIME alarmTime;
        private String format;
        private String assetPath = null;
        private SortedSet<Integer> days;

        public AlarmBuilder(Context context) {
            this.context = context;
        }

        public AlarmBuilder setTime(long time) {
            this.time = time;
            return this;
        }

        public AlarmBuilder setWeeklyRepeating(boolean repeating) {
            this.repeating = repeating;
            return this;
        }

        public AlarmBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlarmBuilder setAssetPath(String assetPath) {
            this.assetPath = assetPath;
            return this;
        }

        public AlarmBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlarmBuilder setSnooze(int snooze) {
            this.snooze = snooze;
            return this;
        }

        public AlarmBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public AlarmBuilder setRepeatDays(SortedSet<Integer> days) {
            this.days = days;
            return this;
        }

        public AlarmBuilder setIdentifier(String id) {
            this.id = id;
            return this;
        }

        public AlarmBuilder setDateTime(String strTime, String format) {
            this.strTime = strTime;
            this.format = format;
            return this;
        }

        public AlarmBuilder setAlarmTime(ALARM_TIME alarmTime) {
            this.alarmTime = alarmTime;
            return this;
        }

        /**
         * Uses the same numbering as ALARM_TIME. Any other number leaves the earlier choice; when
         * there was none, the constructor uses AT_TIME_OF_EVENT.
         */
        public AlarmBuilder setAlarmTime(int alarmTimeId) {
            switch (alarmTimeId) {
                case 0:
                    this.alarmTime = ALARM_TIME.NONE;
                    break;
                case 1:
                    this.alarmTime = ALARM_TIME.AT_TIME_OF_EVENT;
                    break;
                case 2:
                    this.alarmTime = ALARM_TIME.FIVE_MINUTES_BEFORE;
                    break;
                case 3:
                    this.alarmTime = ALARM_TIME.FIFTEEN_MINUTE_BEFORE;
                    break;
                case 4:
                    this.alarmTime = ALARM_TIME.THIRTY_MINUTE_BEFORE;
                    break;
                case 5:
                    this.alarmTime = ALARM_TIME.ONE_HOUR_BEFORE;
                    break;
                case 6:
                    this.alarmTime = ALARM_TIME.TWO_HOUR_BEFORE;
                    break;
                case 7:
                    this.alarmTime = ALARM_TIME.ONE_DAY_BEFORE;
                    break;
                case 8:
                    this.alarmTime = ALARM_TIME.TWO_DAY_BEFORE;
                    break;
                case 9:
                    this.alarmTime = ALARM_TIME.ONE_WEEK_BEFORE;
            }

            return this;
        }

        /**
         * A null context throws before any construction. Date and argument errors from the Alarm
         * constructor are passed on to the caller.
         */
        public Alarm build() throws ParseException, IllegalArgumentException {
            if (this.context == null) {
                throw new NullPointerException("Context must not be null.");
            } else {
                return new Alarm(this.context, this.id, this.time, this.strTime, this.format, this.alarmTime, this.days, this.repeating, this.title, this.message, this.snooze, this.action, this.assetPath);
            }
        }
    }

    /**
     * Weekday numbers for the repeat-day set, starting with Sunday at 1.
     */
    public static enum DAYS {
        SUN(1),
        MON(2),
        TUE(3),
        WED(4),
        THU(5),
        FRI(6),
        SAT(7);

        private int value;

        DAYS(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * value is the number stored in pref_alarm_time. NONE makes setAlarm return -1 without
     * scheduling anything, and every constant after AT_TIME_OF_EVENT moves the firing time earlier
     * by its offset.
     */
    public static enum ALARM_TIME {
        NONE(0),
        AT_TIME_OF_EVENT(1),
        FIVE_MINUTES_BEFORE(2),
        FIFTEEN_MINUTE_BEFORE(3),
        THIRTY_MINUTE_BEFORE(4),
        ONE_HOUR_BEFORE(5),
        TWO_HOUR_BEFORE(6),
        ONE_DAY_BEFORE(7),
        TWO_DAY_BEFORE(8),
        ONE_WEEK_BEFORE(9);

        private final int value;

        private ALARM_TIME(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}

/*
 * Schedules local notifications through AlarmHelper and keeps each scheduled one in a string map
 * saved to shared preferences under the plugin name. The map is keyed by an id made from the
 * creation time in milliseconds. add schedules an alarm and then stores a JSON array of its
 * arguments, and the cancel methods remove entries only when AlarmHelper reports success.
 * resetAlarm reads a stored array back, moves its trigger time forward by its repeat code, saves
 * it and schedules it again. deleteNotificationUsingOther cancels entries whose stored extra
 * object matches a list of conditions, and every change rewrites the stored copy from this
 * instance's in-memory map.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.localdbutils.HBQueryHandler;
import com.renmetra.lib.config.exception.LOGHB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotification {

    public static final String PLUGIN_NAME = "LocalNotification";

    public static final String KEY_NORMAL = "noraml";
    public static final String KEY_STATIC = "static";
    public static final String KEY_VARIABLE = "variable";

    public static final String KEY = "key";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VALUE = "value";
    public static final String KEY_VALUE_2 = "value_2";
    public static final String KEY_PARAM = "param";

    public static final String KEY_CONDITION = "condition";
    /**
     * Keys read from each condition object passed to deleteNotificationUsingOther.
     */
    public static final String KEY_OPERAND_1 = "operand_1";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_OPERAND_2 = "operand_2";
    public static final String KEY_VARIABLES = "variables";

    private Context ctx;
    /**
     * Maps an alarm id to the JSON array text of its add arguments; it is loaded once in the
     * constructor and saved again after each change.
     */
    private Map<String, String> NMSettingMap;
    private AlarmHelper alarm = null;

    /**
     * The saved map is read here, so an instance sees only entries that were saved before it was
     * built.
     */
    public LocalNotification(Context context) {
        this.ctx = context;
        alarm = new AlarmHelper(ctx);
        NMSettingMap = NMSharedPrefrenceUtil.getPrefrence(ctx,
                PLUGIN_NAME);
    }

    public Map<String, String> getNMSettingMap() {
        return NMSettingMap;
    }

    public AlarmHelper getAlarm() {
        return alarm;
    }

    /**
     * Parses date_time with the given pattern in the default locale; empty arguments or a parse
     * failure leave the trigger at the current time. A trigger earlier than now is moved to two
     * seconds ahead, so a past time fires almost at once. The entry is stored only when
     * AlarmHelper accepts the alarm.
     */
    public boolean add(String title, String message,
                       String smallIcon, final String code, String date_time, String dataTimeFormat,
                       String sound, JSONObject other, int repeatCode) throws IllegalArgumentException {


        Calendar cal = Calendar.getInstance();
        Calendar currCal = Calendar.getInstance();
        if (!TextUtils.isEmpty(date_time) && !TextUtils.isEmpty(dataTimeFormat)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(dataTimeFormat);
                cal.setTime(formatter.parse(date_time));
                LOGHB.d(PLUGIN_NAME, "Add Alarm at " + cal.getTime());
            } catch (Exception e) {
                LOGHB.d(PLUGIN_NAME, "JSONException in add " + cal.getTime());
            }

        }

        // Example: a date_time five minutes ago leaves cal before currCal, so both become now plus
        // two seconds. When parsing was skipped, cal was read just before currCal and can be a
        // millisecond behind, which also takes this path.
        if (currCal.getTime().after(cal.getTime())) {
            currCal.add(Calendar.SECOND, 2);
            cal.setTimeInMillis(currCal.getTimeInMillis());
        }

        // The id is currCal in milliseconds after any shift. Two calls in the same millisecond
        // give the same id, and the later stored entry replaces the earlier one in the map.
        String id = currCal.getTimeInMillis()+"";


        boolean result = alarm.addAlarm(id, title, message,
                smallIcon, code, cal, sound, other, repeatCode);

        if (result) {
            // resetAlarm reads this array by position: 0 id, 1 title, 2 message, 3 smallIcon, 4
            // code, 7 sound, 8 other, 9 repeat code, 10 trigger time in ms. Keep this order
            // when adding fields.
            JSONArray options = new JSONArray();
            options.put(id);
            options.put(title);
            options.put(message);
            options.put(smallIcon);
            options.put(code);
            // Indexes 5 and 6 keep the raw date text and pattern; resetAlarm works from index 10
            // instead.
            options.put(date_time);
            options.put(dataTimeFormat);
            options.put(sound);
            options.put(other);
            options.put(repeatCode);
            // Stores the trigger after any two-second shift, not the parsed one, so resetAlarm
            // starts from the time the alarm was actually set.
            options.put(cal.getTimeInMillis());
            persistAlarm(id, options);
        }
        return result;
    }

    /**
     * The saved entry is removed only when the cancel succeeds, so after a failed cancel the entry
     * stays for resetAlarm to find.
     */
    public boolean cancelNotification(String id) {
        Log.d(PLUGIN_NAME, "cancel Notification with id: " + id);
        boolean result = alarm.cancelAlarm(id);
        if (result) {
            unpersistAlarm(id);
        }
        return result;
    }

    public boolean cancelAllNotifications() {
        Log.d(PLUGIN_NAME, "cancelAllNotifications: cancelling all events for this application");
        // AlarmHelper receives the whole saved map, and that map is cleared only on success.
        boolean result = alarm.cancelAll(NMSettingMap);
        if (result) {
            unpersistAlarmAll();
        }
        return result;
    }

    /**
     * Writes the whole map, not just this entry, and always returns true.
     */
    public boolean persistAlarm(String id, JSONArray options) {
        NMSettingMap.put(id, options != null ? options.toString() : null);
        NMSharedPrefrenceUtil.setPrefrence(ctx, PLUGIN_NAME,
                NMSettingMap);
        return true;
    }

    /**
     * Returns whether an entry existed; the map is saved in either case.
     */
    private boolean unpersistAlarm(String id) {
        Object o = NMSettingMap.remove(id);
        NMSharedPrefrenceUtil.setPrefrence(ctx, PLUGIN_NAME,
                NMSettingMap);
        return o != null;
    }

    private boolean unpersistAlarmAll() {
        NMSettingMap.clear();
        NMSharedPrefrenceUtil.setPrefrence(ctx, PLUGIN_NAME,
                NMSettingMap);
        return true;
    }

    /**
     * An empty id, an unknown id or an empty entry does nothing. If the stored trigger at index 10
     * has passed, it moves forward one period by the repeat code at index 9; a missing index 10
     * reads as 0, which counts as long past. If the trigger is still ahead, the existing alarm is
     * cancelled and set again at the same time.
     */
    public void resetAlarm(String id) {
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> map = getNMSettingMap();
            if (map.containsKey(id)) {
                String jsonString = map.get(id);
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONArray argArray;
                    try {
                        argArray = new JSONArray(jsonString);
                        int repeatInterval = argArray.optInt(9, 0);

                        long milliSec = argArray.optLong(10, 0L);

                        Calendar current = Calendar.getInstance(Locale.getDefault());
                        Calendar getTime = Calendar.getInstance(Locale.getDefault());

                        getTime.setTimeInMillis(milliSec);

                        boolean settingNextAlarm = true;
                        if (current.getTime().after(getTime.getTime())) {
                            switch (repeatInterval) {
                                case 1:
                                    getTime.add(Calendar.YEAR, 1);
                                    break;
                                case 2:
                                    getTime.add(Calendar.MONTH, 1);
                                    break;
                                case 3:
                                    getTime.add(Calendar.DATE, 1);
                                    break;
                                case 4:
                                    getTime.add(Calendar.HOUR, 1);
                                    break;
                                case 5:
                                    getTime.add(Calendar.MINUTE, 1);
                                    break;
                                case 6:
                                    getTime.add(Calendar.SECOND, 1);
                                    break;
                                case 7:
                                    getTime.add(Calendar.WEEK_OF_YEAR, 1);
                                    break;
                                case 8:
                                    getTime.add(Calendar.DAY_OF_WEEK, 1);
                                    break;
                                case 9:
                                    getTime.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
                                    break;
                                case 10:
                                    getTime.add(Calendar.MONTH, 3);
                                    break;
                                case 11:
                                    getTime.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
                                    break;
                                case 12:
                                    getTime.add(Calendar.WEEK_OF_YEAR, 1);
                                    break;
                                case 13:
                                    getTime.add(Calendar.WEEK_OF_YEAR, 1);
                                    break;
                                default:
                                    // no repeat (0, 20, 21 and unknown codes)
                                    settingNextAlarm = false;
                                    break;
                            }
                        } else {
                            // settingNextAlarm stays true on this path, so the same stored time is
                            // scheduled again below, after this cancel.
                            getAlarm().cancelAlarm(id);
                        }

                        if (settingNextAlarm) {

                            // One step can leave the time still in the past. Example: daily code
                            // 3, a stored 08:00 two days ago and now 10:00 give 08:00 yesterday,
                            // so the alarm is set for now plus two seconds instead of replaying
                            // each missed period.
                            if (current.getTime().after(getTime.getTime())) {
                                getTime.setTime(current.getTime());
                                getTime.add(Calendar.SECOND, 2);

                            }

                            LOGHB.i("LocalNMReceiver", "Next local notification " + getTime.getTime());

                            // The new trigger is saved before scheduling, so index 10 holds the
                            // next time whatever addAlarm returns; that result is not checked
                            // here.
                            argArray.put(10, getTime.getTimeInMillis());
                            persistAlarm(id, argArray);
                            // Indexes 5 and 6 are not passed on, because the Calendar already
                            // carries the trigger time.
                            getAlarm().addAlarm(argArray.optString(0), // id
                                    argArray.optString(1), // title
                                    argArray.optString(2), // message
                                    argArray.optString(3), // smallIcon
                                    argArray.optString(4), // code
                                    getTime, // cal
                                    argArray.optString(7), // sound
                                    argArray.optJSONObject(8), argArray.optInt(9,0));
                        } else {
                            LOGHB.e("LocalNMReceiver", "Next local notification never set " + getTime.getTime());
                        }
                    } catch (JSONException e) {
                        // An entry whose text is not valid JSON is logged and left unchanged in
                        // the map.
                        e.printStackTrace();
                        LOGHB.e("LocalNMReceiver", "Error");
                    }

                }
            }
        }
    }

    /**
     * Cancels every saved alarm whose extra object at index 8 matches cond; entries without that
     * object are skipped. Each condition names a key in the object (operand_1), an
     * HBQueryHandler.ConditionOperator name (operator, upper-cased in the US locale) and a value
     * (operand_2). satisfy "all" needs every key present and every test true; "any" or "Any One"
     * needs one true test; any other value deletes nothing.
     */
    public void deleteNotificationUsingOther(JSONArray cond, String satisfy, HBQueryHandler hbQueryHandler) {

        if (cond != null && cond.length() > 0 && !TextUtils.isEmpty(satisfy)) {
            Map<String, String> map = getNMSettingMap();

            Set<String> itemKeyList = map.keySet();

            // Matches are gathered first and cancelled after the loop, because cancelNotification
            // removes keys from this same map and would break the key-set iteration.
            Set<String> keyList = new LinkedHashSet<>();

            for (String itemKeyName : itemKeyList) {

                try {
                    String jsonString = map.get(itemKeyName);
                    JSONArray jsonArray = new JSONArray(jsonString);
                    JSONObject otherObj = jsonArray.optJSONObject(8);

                    if (otherObj != null) {
                        boolean isDeleteItem = true;

                        for (int i = 0; i < cond.length(); i++) {

                            JSONObject condObject = cond.optJSONObject(i);

                            String operand_1 = condObject.optString(KEY_OPERAND_1);
                            String operator = condObject.optString(KEY_OPERATOR);
                            String operand_2 = condObject.optString(KEY_OPERAND_2);

                            if (otherObj.has(operand_1)) {

                                operand_1 = otherObj.optString(operand_1);


                                // An operator with no matching constant makes valueOf throw
                                // IllegalArgumentException. The JSONException catch below does not
                                // handle it, so it ends the whole call before anything is
                                // cancelled.
                                boolean b = hbQueryHandler.isValidateCondition(HBQueryHandler.ConditionOperator.valueOf(operator.toUpperCase(Locale.US)),
                                        operand_1, operand_2);

                                if ("all".equalsIgnoreCase(satisfy)) {


                                    if (!b) {
                                        isDeleteItem = false;
                                        break;
                                    }

                                } else {

                                    if ("any".equalsIgnoreCase(satisfy) && b) {
                                        isDeleteItem = true;
                                        break;
                                    }

                                    if ("Any One".equalsIgnoreCase(satisfy) && b) {
                                        isDeleteItem = true;
                                        break;
                                    }

                                    // Under "any", a false test clears the flag, so the flag ends
                                    // true only if some condition breaks out of the loop on a true
                                    // test.
                                    isDeleteItem = false;
                                }


                            } else {
//                                In case when operand_1 is not present and operation is ALL Then don't delete data
                                isDeleteItem = false;
                                // For "all", a missing key ends the check at once; for the other
                                // modes the loop goes on with the flag cleared.
                                if ("all".equalsIgnoreCase(satisfy)) {
                                    isDeleteItem = false;
                                    break;
                                }
                            }
                        }

                        if (isDeleteItem) {
                            keyList.add(itemKeyName);
                        }
                    }
                } catch (JSONException e) {
                    // An entry that cannot be parsed is skipped and stays saved.
                    e.printStackTrace();
                }

            }


            if (keyList.size() > 0) {

                for (String name : keyList) {
                    // An id whose cancel fails is only logged here and stays in the saved map.
                    cancelNotification(name);

                    LOGHB.i(PLUGIN_NAME, "Local notification delete and id is " + name);
                }
            }

        }

    }


}

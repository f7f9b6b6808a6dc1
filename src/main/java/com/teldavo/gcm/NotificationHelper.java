/*
 * Turns one push intent's extras into a shown notification and an in-app broadcast. execute runs
 * onMessage only when the extras are non-empty. onMessage calls initNotificaitonDisplayData to
 * read the title, text, code, id, icon names and extra parameters into fields and build a JSON
 * copy. Then, if message text or code is present, it shows a notification through the listener or
 * generateNotification and broadcasts the enriched bundle within the app package. The steps share
 * state only through instance fields, so each instance serves one intent, and generateNotification
 * relies on fields set by the earlier parse.
 */
package com.teldavo.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.baseapp.BaseApplication;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationHelper {
    public static final String TAG = "GCMIntentService";
    /**
     * Replaced by the app-wide counter during parsing; it stays 1 only if that step fails before
     * assigning it.
     */
    private int count = 1;
    private Context context;
    private String message = "";
    private JSONObject jsonResponse;
    private String titleText = "";
    private String messageText = "";
    private Intent intent;
    private String tickerText = "";
    private String code = "";
    private String responseNotificationId = "";
    private int iconResource = 0;
    private INotificationListener iNotificationListener;
    private String subText;
    private int smallIcon = 0;

    public NotificationHelper(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void execute() {
        // Null or empty extras end handling here: no notification and no broadcast.
        Bundle extra = intent.getExtras();
        if (extra != null && !extra.isEmpty()) {
            onMessage(context, intent);
        }
    }

    public void setNotificationListener(INotificationListener iNotificationListener) {
        this.iNotificationListener = iNotificationListener;
    }

    /**
     * Process the command received from Push server.
     *
     * @param context Application context
     * @param intent  contains command received from Push server.
     */
    private void onMessage(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                initNotificaitonDisplayData(bundle);
            }

            // Skipped only when both text and code are empty; a push with code "X" and no message
            // still notifies, with empty text.
            if (!(TextUtils.isEmpty(messageText) && TextUtils.isEmpty(code))) {
                // The id is always 1, so each new notification replaces the previous one, and the
                // pending intent's request code is reused.
                int id = 1;
                if (iNotificationListener != null) {
                    iNotificationListener.generateNotification(context, bundle, messageText, titleText, tickerText, id, count);
                } else {
                    generateNotification(context, bundle, messageText, titleText, tickerText, id, count);
                }

                // These keys are added after the notification is built, so they reach the
                // broadcast but not the launch intent; the notification path already wrote some of
                // the same keys into this bundle.
                if (bundle != null) {
                    bundle.putInt(GCMUtils.PUSH_NOTIFICATION_ACTION_TYPE, GCMUtils.PUSH_NOTIFICATION_MESSAGE_RECEIVED);
                    bundle.putString("code", code);
                    bundle.putString("id", responseNotificationId);
                    bundle.putString("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
                    bundle.putString("message", message);
                    bundle.putInt("push_notification_id", id);
                    bundle.putString("msg_text_display", messageText);
                }
                sendGCMBroadCast(context, bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Send GCM broadcast to all registered listener.
     */
    private void sendGCMBroadCast(Context context, Bundle bundle) {
        // The action resolves to "<package>.gcm.actions", and setPackage keeps the broadcast
        // inside the app. The explicit extras are put after the bundle, so the parsed values
        // override same-named keys from the push.
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        String action = String.format(GCMUtils.NOTIFICATION_RECEIVER, packageName);
        intent.setAction(action);
        intent.setPackage(packageName);
        intent.putExtras(bundle);
        intent.putExtra("code", code);
        intent.putExtra("msg_text_display", messageText);
        intent.putExtra("id", responseNotificationId);
        intent.putExtra("message", message);
        intent.putExtra("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
        context.sendBroadcast(intent);
    }

    /**
     * Find package name using package manager and put extra key-value pair in intent.
     * Fetch Launcher Screen name using package manager
     */
    private Intent getLauncherScreenName(Context context) {

        PackageManager pm;
        Intent intent;
        pm = context.getApplicationContext().getPackageManager();
        // Null when the app has no launcher activity; generateNotification then fails at setFlags,
        // its catch absorbs the error, and nothing is shown.
        intent = pm.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());

        if (intent != null) {
            intent.putExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
        }
        return intent;
    }

    /**
     * Create notification using title and message text.
     *
     * @param id         an integer id unique to this notification (that is, a
     *                   previously shown notification with the same id will be replaced
     *                   with the new one)
     * @param count      specifies the count to be displayed on notication.
     */
    public void generateNotification(Context context, Bundle bundle, String message, String titleText, String tickerText, int id, int count) {
        try {
            Intent notificationIntent = getLauncherScreenName(context);
            // SINGLE_TOP with CLEAR_TOP reuses a running launcher activity and clears activities
            // above it instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("isFromGCMAction", true);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("msg_text", jsonResponse != null ? jsonResponse.toString() : "");
            bundle.putInt("push_notification_id", id);
            bundle.putString("code", code);
            bundle.putString("id", responseNotificationId);
            // push_notification_id is set both directly and through the bundle; both carry the
            // same id.
            notificationIntent.putExtra("push_notification_id", id);
            notificationIntent.putExtras(bundle);

            // With request code id and FLAG_UPDATE_CURRENT, a later notification with the same id
            // refreshes the extras of the existing pending intent; FLAG_IMMUTABLE stops receivers
            // from altering it.
            PendingIntent pIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            CITCoreActivity.pingNotification(context, titleText, message, tickerText, subText, id, pIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch GCM Bundle data to generate notification.
     */
    private void initNotificaitonDisplayData(Bundle bundle) {
        try {
            BaseApplication baseApplicationImp = (BaseApplication) context.getApplicationContext();
            // The counter lives in the Application object, so it keeps growing across messages
            // while the process lives; this instance reads the new value back as count.
            baseApplicationImp.setNotificationCount(baseApplicationImp.getNotificationCount() + 1);
            count = baseApplicationImp.getNotificationCount();
            // The app name is the default title, replaced only by a non-empty "title" extra.
            titleText = CITResourceUtils.getStringValue(context, "app_name");
            String pushLargeIcon = "";
            String pushSmallIcon = "";
            String otherParams = "";

            if (bundle != null) {
                titleText = getValueFromBundle(bundle, "title", titleText);
                messageText = getValueFromBundle(bundle, "message", "");
                tickerText = getValueFromBundle(bundle, "CIT_TICKER_TEXT_RESPONSE_KEY", "");
                code = getValueFromBundle(bundle, "code", "");
                responseNotificationId = getValueFromBundle(bundle, "id", "");
                // Default icon names take an "_l" suffix above API 20, for example
                // "push_ic_launcher_large_l" on Lollipop.
                pushLargeIcon = getValueFromBundle(bundle, "push_ic_launcher_large", android.os.Build.VERSION.SDK_INT > 20 ? "push_ic_launcher_large_l" : "push_ic_launcher_large");
                pushSmallIcon = getValueFromBundle(bundle, "push_ic_launcher_small", android.os.Build.VERSION.SDK_INT > 20 ? "push_ic_launcher_small_l" : "push_ic_launcher_small");
                subText = getValueFromBundle(bundle, "sub_text_message", "");
                otherParams = getValueFromBundle(bundle, "others", "");
            }

            // Large icon, falling back to the default large icon name
            if (!TextUtils.isEmpty(pushLargeIcon)) {
                iconResource = context.getResources().getIdentifier(pushLargeIcon, "drawable", context.getPackageName());

                // A name that resolves to no drawable falls back to "push_ic_launcher_large", and
                // if that is also missing, to the mipmap launcher icon below.
                if (iconResource == 0) {
                    pushLargeIcon = "push_ic_launcher_large";
                    iconResource = context.getResources().getIdentifier(pushLargeIcon, "drawable", context.getPackageName());
                }
            }

            if (!TextUtils.isEmpty(pushSmallIcon)) {
                // The small icon has no unsuffixed retry; an unresolved name goes straight to the
                // mipmap launcher icon.
                smallIcon = context.getResources().getIdentifier(pushSmallIcon, "drawable", context.getPackageName());
            }

            if (iconResource == 0) {
                iconResource = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            }

            if (smallIcon == 0) {
                smallIcon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
            }

            JSONObject json = new JSONObject();
            json.put("message", messageText);
            json.put("title", titleText);
            json.put("code", code);
            json.put("id", responseNotificationId);
            json.put("CIT_TICKER_TEXT_RESPONSE_KEY", tickerText);
            json.put("push_ic_launcher_large", pushLargeIcon);
            json.put("push_ic_launcher_small", pushSmallIcon);
            json.put("sub_text_message", subText);

            try {
                // The "others" extra is parsed as a JSON object, and the built fields are copied
                // into it, so built values win on shared keys. For example, others
                // {"url":"u","title":"t"} yields url "u" with the parsed title. Text that fails to
                // parse leaves just a copy of the built fields.
                if (!TextUtils.isEmpty(otherParams.trim())) {
                    json = getJsonString(json, new JSONObject(otherParams));
                }
            } catch (Exception error) {
                json = getJsonString(json, new JSONObject());
            }

            // The same JSON feeds both the "message" text and the "msg_text" extras that follow.
            message = json.toString();
            jsonResponse = json;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bundle's string only when the key exists and its value is a non-empty string; a
     * value of another type makes getString return null, so the default is used.
     */
    private static String getValueFromBundle(Bundle bundle, String keyName, String value) {
        if (bundle != null && !TextUtils.isEmpty(keyName) && bundle.containsKey(keyName) && !TextUtils.isEmpty(bundle.getString(keyName)))
            return bundle.getString(keyName);
        return value;
    }

    /**
     * Copies every key of inputjson into jOutput and recurses into nested objects, flattening
     * them; for example {"a":1,"b":{"c":2}} adds a=1 and c=2. A later key overwrites an earlier
     * one with the same name, and the same jOutput object is returned after being changed.
     */
    private static JSONObject getJsonString(JSONObject inputjson, JSONObject jOutput) {

        try {
            if (inputjson != null) {
                Iterator<String> iterator = inputjson.keys();
                while (iterator.hasNext()) {
                    Class<JSONObject> obj = JSONObject.class;
                    String key = iterator.next();
                    Object object = inputjson.get(key);
                    if (obj.isInstance(object)) {
                        JSONObject internalJson = (JSONObject) inputjson.get(key);
                        jOutput = getJsonString(internalJson, jOutput);
                    } else {
                        jOutput.put(key, inputjson.get(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jOutput;
    }

    public static int getNotificationSmallIcon(Context context) {
        // Lookup order: drawable "push_ic_launcher_small", then the SDK-dependent name (the same
        // name again on API 20 and lower), then mipmap "ic_launcher", then drawable "ic_launcher";
        // 0 if none exists.
        int smallIcon = context.getResources().getIdentifier("push_ic_launcher_small", "drawable", context.getPackageName());
        if (smallIcon == 0) {
            smallIcon = context.getResources().getIdentifier(android.os.Build.VERSION.SDK_INT > 20 ? "push_ic_launcher_small_l" : "push_ic_launcher_small", "drawable", context.getPackageName());
        }

        if (smallIcon == 0) {
            smallIcon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }

        if (smallIcon == 0) {
            smallIcon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
        }

        return smallIcon;
    }


    /**
     * When set, onMessage calls this instead of the helper's own generateNotification, with the
     * same arguments, so the implementer decides how the notification is displayed.
     */
    public interface INotificationListener {
        void generateNotification(Context context, Bundle bundle, String message, String titleText, String tickerText, int id, int count);
    }
}

// Stand-in for Firebase's FirebaseInstanceId. There is no push service here: the token is made on
// the device (a random UUID) the first time it is asked for and kept in the app's
// SharedPreferences. A new token is announced to the app's FirebaseInstanceIdService (the
// service registered for com.google.firebase.INSTANCE_ID_EVENT), which hears onTokenRefresh.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    private static final String PREFERENCES = "com.google.android.gms.appid";

    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /**
     * The instance of the running application (the process's Application, as Firebase finds it
     * through its own start-up provider).
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(ActivityThread.currentApplication());
        }
        return instance;
    }

    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token;
        boolean created = false;
        synchronized (this) {
            token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TOKEN, token).apply();
                created = true;
            }
        }
        if (created) {
            Intent refresh = new Intent(ACTION_TOKEN_REFRESH);
            refresh.setPackage(context.getPackageName());
            context.startService(refresh);
        }
        return token;
    }
}

package com.torririo.fcmutils;

import android.content.Context;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

/**
 * Keeps the push registration values, such as the "DEVICE_TOKEN", in the app's default
 * preferences.
 */
public class FcmDB {

    public static void setPreference(Context context, String key, String value) {
        SharedPreferencesUtility.getInstance(context).putString(key, value);
    }
}

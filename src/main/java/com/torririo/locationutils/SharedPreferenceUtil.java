package com.torririo.locationutils;

import android.content.Context;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

/**
 * Writes to the app's default preferences, where the runtime reads the session values
 * "current_location_latitude" and "current_location_longitude".
 */
public class SharedPreferenceUtil {

    public static void setPreference(Context context, String key, String value) {
        SharedPreferencesUtility.getInstance(context).putString(key, value);
    }
}

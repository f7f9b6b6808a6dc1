/*
 * Gives typed static reads and writes of preference values by key, each call fetching the
 * SharedPreferencesUtility instance for the context and forwarding to its getter or putter of the
 * same type. Java picks the overload at compile time from the type of defValue or value, so the
 * literal 5 calls the int version and 5L the long one.
 */
package com.teldavo.reminder;

import android.content.Context;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

/**
 * Typed static access to the app's default preferences, where each alarm keeps its settings
 * under "pref_..._<requestCode>" keys.
 */
public class SharedPreferenceUtils {

    public static int getPreference(Context context, String key, int defValue) {
        return SharedPreferencesUtility.getInstance(context).getInt(key, defValue);
    }

    /**
     * Passing an int such as 0 as defValue selects the int overload instead; use 0L to read a
     * long.
     */
    public static long getPreference(Context context, String key, long defValue) {
        return SharedPreferencesUtility.getInstance(context).getLong(key, defValue);
    }

    public static boolean getPreference(Context context, String key, boolean defValue) {
        return SharedPreferencesUtility.getInstance(context).getBoolean(key, defValue);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return SharedPreferencesUtility.getInstance(context).getString(key, defValue);
    }

    public static void setPreference(Context context, String key, int value) {
        SharedPreferencesUtility.getInstance(context).putInt(key, value);
    }

    /**
     * Write and read a key with the same type, so the matching getter is used later.
     */
    public static void setPreference(Context context, String key, long value) {
        SharedPreferencesUtility.getInstance(context).putLong(key, value);
    }

    public static void setPreference(Context context, String key, boolean value) {
        SharedPreferencesUtility.getInstance(context).putBoolean(key, value);
    }

    public static void setPreference(Context context, String key, String value) {
        SharedPreferencesUtility.getInstance(context).putString(key, value);
    }
}

/*
 * Saves and loads a String-to-String map as a single Gson JSON string in the app's default shared
 * preferences, under a key the caller chooses. Writes use commit, so they finish before the call
 * returns, and each write replaces the whole stored map.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Those methods stores and load [Key, Value] Map to shared preferences.
 */
public class NMSharedPrefrenceUtil {


    public static String getPrefrence(Context context, String key, String defValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        return settings.getString(key, defValue);
    }

    public static void setPrefrence(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = settings.edit();
        e.putString(key, value);
        e.commit();
    }

    public static void setPrefrence(Context context, String key, Map<String, String> hashMap) {
        Gson gson = new Gson();
        String hashMapString = gson.toJson(hashMap);
        setPrefrence(context, key, hashMapString);
    }

    /**
     * A missing key gives a new empty LinkedHashMap rather than null, so callers can put entries
     * into it at once; otherwise the result is the map Gson builds from the stored text.
     */
    public static Map<String, String> getPrefrence(Context context, String key) {
        Gson gson = new Gson();

        String storedHashMapString = getPrefrence(context, key, null);
        Map<String, String> testHashMap;
        if (storedHashMapString == null) {
            testHashMap = new LinkedHashMap<>();
        } else {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            testHashMap = gson.fromJson(storedHashMapString, type);

        }

        return testHashMap;
    }
}

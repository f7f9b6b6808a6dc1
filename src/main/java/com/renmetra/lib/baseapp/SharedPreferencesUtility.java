/*
 * Singleton wrapper over the package's default SharedPreferences that stores booleans, ints,
 * longs, floats and strings directly and every other type as a string: doubles as Gson JSON,
 * bitmaps as Base64 PNG, JSON arrays and objects as their text, lists as JSON array text, and the
 * remaining types through Gson. Each put writes through one shared editor and calls apply, so the
 * value is visible to reads at once while the disk write happens later; exceptions are printed and
 * swallowed, so a failed put leaves the old value. String-based getters read with a sentinel and
 * return the caller's default when the key is absent or the text cannot be parsed. getInstance
 * must be given a Context on first use.
 */
package com.renmetra.lib.baseapp;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedPreferencesUtility {


    private SharedPreferences sharedPreferences;

    /**
     * One editor is created once and reused by every put, remove and clear; each of those calls
     * apply itself.
     */
    private SharedPreferences.Editor editor;

    /**
     * Used to turn doubles, bundles, pending intents, byte streams and list elements into JSON
     * text and back.
     */
    private Gson gson;

    /**
     * The Context from the first getInstance call, kept for the singleton's lifetime.
     */
    private Context activity;

    private static SharedPreferencesUtility sharedPreferncesUtility;

    /**
     * Marks "key absent" in the string-based getters. A stored string equal to "TeldaVo" is
     * also read as absent and yields the caller's default.
     */
    private String DEFAULT_VALUE = "TeldaVo";

    private ClassLoader classLoader = new ClassLoader() {
        @Override
        public Class<?> loadClass(String className) throws ClassNotFoundException {
            return (Class.forName("android.os.Bundle"));
        }
    };

    /**
     * Private so instances come only from getInstance.
     */
    private SharedPreferencesUtility() {
    }

    private SharedPreferencesUtility(Context context) {

        activity = context;
        gson = new Gson();
        // The default preferences file is shared with any other code using PreferenceManager
        // defaults, so keys here can collide with theirs.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor = sharedPreferences.edit();

    }

    public static SharedPreferencesUtility getInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (sharedPreferncesUtility == null) {
            sharedPreferncesUtility = new SharedPreferencesUtility(context);
        }
        return sharedPreferncesUtility;
    }

    public boolean remove(String key) {
        boolean removalStatus = false;
        try {

            editor.remove(key);
            editor.apply();
            // apply updates the in-memory map before returning, so contains already reflects the
            // removal; the result is also true when the key was never present.
            removalStatus = sharedPreferences.contains(key) ? false : true;

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return removalStatus;
    }

    public boolean contains(String key) {

        return sharedPreferences.contains(key);

    }

    public void clearAllData() {
        try {
            // Clears every key in the default preferences file, including keys written by other
            // code using the same file.
            editor = editor.clear();
            editor.apply();
        } catch (Exception e) {

        }
    }

    /*Put Values*/
    public void putBoolean(String key, boolean bValue) {
        try {
            editor.putBoolean(key, bValue);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putInt(String key, int iValue) {
        try {
            editor.putInt(key, iValue);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putLong(String key, long iValue) {
        try {
            editor.putLong(key, iValue);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putFloat(String key, float iValue) {
        try {
            editor.putFloat(key, iValue);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("UseValueOf")
    public void putDouble(String key, double iValue) {
        try {

            // SharedPreferences has no double type, so the value is kept as JSON text, e.g. 2.5
            // becomes "2.5", which getDouble parses back.
            Double doubleValue = new Double(iValue);
            String jsonValue = gson.toJson(doubleValue);
            editor.putString(key, jsonValue);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putString(String key, String strValue) {
        try {
            editor.putString(key, strValue);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        try {
            // The pixels are kept as PNG in Base64 text; a Bitmap's own fields hold only a native
            // handle.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Base64.DEFAULT output contains line breaks; getBitmap decodes with the same flag.
            String jsonValue = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            editor.putString(key, jsonValue);
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putPendingIntent(String key, PendingIntent pendingIntent) {
        try {

            JsonElement element = gson.toJsonTree(pendingIntent, pendingIntent.getClass());

            String jsonValue = element.getAsString();

            editor.putString(key, jsonValue);

            editor.apply();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putByteArray(String key, byte[] byteArray) {
        try {

            ByteArrayInputStream ins = new ByteArrayInputStream(byteArray);

            String jsonValue = gson.toJson(ins);

            editor.putString(key, jsonValue);

            editor.apply();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putBundle(String key, Bundle bundle) {
        try {

            bundle.setClassLoader(classLoader);

            String jsonValue = gson.toJson(bundle);
            editor.putString(key, jsonValue);

            editor.apply();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putJSONArray(String key, JSONArray jsonArray) {

        try {
            // Stored as the array's compact text and parsed back by getJSONArray; a null array
            // throws inside the try and nothing is written.
            editor.putString(key, jsonArray.toString());
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void putJSONObject(String key, JSONObject jObject) {
        try {
            editor.putString(key, jObject.toString());
            editor.apply();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Elements are written in iteration order, so getList returns them in the same order.
     */
    public void putList(String key, List<?> list) {

        try {
            // An object with a default toString becomes a JSON string inside the array, so getList
            // returns that string rather than the original object. Strings, numbers and other
            // values are kept as they are.
            JSONArray jsonArray = new JSONArray();
            Iterator<?> iterator = list.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (o != null) {
                    // objects with a default toString (containing "@") are stored as JSON
                    if (o.toString().contains("@")) {

                        String jsonValue = gson.toJson(o);
                        jsonArray.put(jsonValue);
                        continue;
                    }
                }
                // Null elements and objects whose toString has no "@" go into the array unchanged,
                // e.g. strings, numbers and booleans.
                jsonArray.put(o);
            }
            String strValue = jsonArray.toString();
            editor.putString(key, strValue);
            editor.apply();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /*Get Values*/
    public boolean getBoolean(String key, boolean rValue) {
        // Primitive getters read the stored type directly; a key holding a different type makes
        // SharedPreferences throw ClassCastException, which is not caught here.
        return sharedPreferences.getBoolean(key, rValue);
    }

    public int getInt(String key, int rValue) {
        return sharedPreferences.getInt(key, rValue);
    }

    public long getLong(String key, long rValue) {
        return sharedPreferences.getLong(key, rValue);
    }

    public float getFloat(String key, float rValue) {
        return sharedPreferences.getFloat(key, rValue);
    }

    public String getString(String key, String rValue) {
        return sharedPreferences.getString(key, rValue);
    }

    public double getDouble(String key, double rValue) {

        // Reading with the sentinel tells an absent key apart from a stored value; when the key is
        // absent the caller's default is returned unchanged.
        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {
                Class<?> splitClass = Class.forName("java.lang.Double");
                if (splitClass != null) {
                    // Gson parses the stored text such as "2.5" into a Double, which is unboxed
                    // into the result; a parse failure keeps the default.
                    rValue = (Double) gson.fromJson(savedValue, splitClass);

                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        return rValue;
    }

    public Bitmap getBitmap(String key, Bitmap rValue) {

        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {
                Class<?> splitClass = Class.forName("android.graphics.Bitmap");
                if (splitClass != null) {
                    byte[] png = Base64.decode(savedValue, Base64.DEFAULT);
                    // BitmapFactory.decodeByteArray returns null when the bytes are not an image
                    // it can read, and that null then replaces the caller's default.
                    rValue = BitmapFactory.decodeByteArray(png, 0, png.length);

                }
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }
        return rValue;

    }

    public PendingIntent getPendingIntent(String key, PendingIntent rValue) {

        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);

        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {
                Class<?> splitClass = Class.forName("android.app.PendingIntent");

                if (splitClass != null) {
                    rValue = (PendingIntent) gson.fromJson(savedValue, splitClass);

                }
            } catch (Exception exception) {
                exception.printStackTrace();

            }

        }

        return rValue;

    }

    public byte[] getByteArray(String key, byte[] rValue) {
        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);

        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {
                Class<?> splitClass = Class.forName("java.io.ByteArrayInputStream");
                ByteArrayInputStream ins = (ByteArrayInputStream) gson.fromJson(savedValue, splitClass);
                // The array is sized to the bytes the restored stream has left and then filled
                // from it in one read.
                rValue = new byte[ins.available()];
                ins.read(rValue);

            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }

        return rValue;
    }

    public Bundle getBundle(String key, Bundle rValue) {

        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);

        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {
                Class<?> splitClass = Class.forName("android.os.Bundle");
                if (splitClass != null) {
                    rValue = (Bundle) gson.fromJson(savedValue, splitClass);
                }
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }
        return rValue;
    }

    public JSONArray getJSONArray(String key, JSONArray rValue) {

        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);

        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {
                // JSONArray throws JSONException on text that is not an array, which is caught and
                // leaves the default.
                rValue = new JSONArray(savedValue);
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }
        return rValue;

    }

    public JSONObject getJSONObject(String key, JSONObject rValue) {

        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);

        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {
                // Text that is not a JSON object makes the constructor throw, which is caught, so
                // the default is returned.
                rValue = new JSONObject(savedValue);
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }
        return rValue;
    }

    public List<?> getList(String key, List<?> rValue) {
        String savedValue = sharedPreferences.getString(key, DEFAULT_VALUE);
        if (!savedValue.equals(DEFAULT_VALUE)) {
            try {

                // Elements come back as JSONArray yields them: strings, numbers, booleans, nested
                // JSONObject or JSONArray, and JSONObject.NULL for stored nulls; objects saved as
                // JSON come back as their JSON string.
                JSONArray jsonArray = new JSONArray(savedValue);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = jsonArray.get(i);
                    if (obj.getClass().getSimpleName().equals("String")) {

                    }
                    list.add(obj);
                }
                // The default is replaced only after the whole array has been parsed; any failure
                // part way keeps it.
                rValue = list;

            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        return rValue;
    }

}

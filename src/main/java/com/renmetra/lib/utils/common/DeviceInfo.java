package com.renmetra.lib.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Values that describe the device, for request headers, parameters and conditions.
 */
public class DeviceInfo {

    private static final String PREF_DEVICE_UUID = "cit_device_uuid";

    /**
     * The value of one ConfigTags.Device entry as text, "" for an entry this class does not know.
     * For example DEVICE_TYPE gives "android" and DEVICE_TIME_ZONE "Pacific/Auckland".
     */
    public static String getDeviceInfo(Context context, ConfigTags.Device device) {
        if (device == null) {
            return "";
        }
        try {
            switch (device.name()) {
                case "DEVICE_NAME":
                    return Build.MODEL;
                case "DEVICE_TYPE":
                case "DEVICETYPE":
                    return "android";
                case "DEVICE_LANGUAGE":
                    return Locale.getDefault().getLanguage();
                case "DEVICE_TIME_ZONE":
                    return TimeZone.getDefault().getID();
                case "DEVICE_SYSTEM_VERSION":
                    return Build.VERSION.RELEASE;
                case "DEVICE_VERSION":
                    return String.valueOf(Build.VERSION.SDK_INT);
                case "DEVICE_IN_INCH":
                    return String.valueOf(getScreenInches(context));
                case "DEVICE_MANUFACTURE":
                case "MANUFACTURE":
                    return Build.MANUFACTURER;
                case "BRAND":
                    return Build.BRAND;
                case "IPHONE_TYPE":
                    return Build.MODEL;
                case "DEVICE_NETWORK_TYPE":
                    return getNetworkType(context);
                case "DEVICE_UUID":
                case "UDID":
                    return getDeviceUUID(context);
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The ANDROID_ID, or where the system gives none, a random id made once and kept in the
     * preferences, so the same device always sends the same id.
     */
    public static String getDeviceUUID(Context context) {
        String uuid = null;
        try {
            uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            uuid = null;
        }
        if (TextUtils.isEmpty(uuid)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            uuid = preferences.getString(PREF_DEVICE_UUID, null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                preferences.edit().putString(PREF_DEVICE_UUID, uuid).apply();
            }
        }
        return uuid;
    }

    /**
     * True for a large or extra-large screen.
     */
    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isGpsEnabled(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * "WIFI" or "MOBILE" (the connected network's type name), or "" when offline.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception e) {
            // No permission or no service: reported as offline.
        }
        return "";
    }

    /**
     * The screen diagonal in inches, to one decimal.
     */
    private static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        return Math.round(Math.sqrt(width * width + height * height) * 10) / 10.0;
    }
}

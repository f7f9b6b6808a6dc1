package com.torririo.locationutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shared state and helpers of the location service.
 */
public class LocationUtils {

    /**
     * The last fix reported by LocationHelperService, or null before the first one.
     */
    public static Location last_saved_location;

    /**
     * Marks a location request type value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationRequestType {
    }

    /**
     * Marks a broadcast action name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationBroadcastAction {
    }

    /**
     * Marks an update interval value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationInterval {
    }

    public static void printLog(boolean isLogEnable, String tag, String message) {
        if (isLogEnable) {
            Log.d(tag, message);
        }
    }

    /**
     * Keeps the bundle (the service's start extras) in the same per-package preferences file as
     * the service settings, as Base64 of its parcel. A null bundle removes the key.
     */
    public static void saveBundle(Context context, String key, Bundle bundle) {
        SharedPreferences.Editor editor = context.getSharedPreferences("location_sttings_" + context.getPackageName(), Context.MODE_PRIVATE).edit();
        if (bundle == null) {
            editor.remove(key);
        } else {
            Parcel parcel = Parcel.obtain();
            try {
                bundle.writeToParcel(parcel, 0);
                editor.putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
            } finally {
                parcel.recycle();
            }
        }
        editor.commit();
    }
}

package com.torririo.fcmutils;

import android.util.Log;

/**
 * Helpers of the push services.
 */
public class FcmUtils {

    /**
     * Writes the message to the debug log when logging is on for the request.
     */
    public static void printLog(boolean isLogEnable, String tag, String message) {
        if (isLogEnable) {
            Log.d(tag, message);
        }
    }
}

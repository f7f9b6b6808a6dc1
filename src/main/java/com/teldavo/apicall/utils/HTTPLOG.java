package com.teldavo.apicall.utils;

import android.text.TextUtils;
import android.util.Log;

import com.teldavo.apicall.request.HttpUrlApiHelper;

/**
 * This utility class is used to display log message based on configuration setting.
 */
public class HTTPLOG {

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param strTag     The tag name which is displayed in logcat.
     * @param strMessage The message to display in logcat.
     * @see com.teldavo.apicall.request.HttpUrlApiHelper#log
     */
    public static void v(String strTag, String strMessage) {
        // Each level method checks HttpUrlApiHelper.log on every call, so switching the flag takes
        // effect immediately.
        if (HttpUrlApiHelper.log) {
            Log.v(strTag, getMessage(strMessage));
        }
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param strtag     The tag name which is displayed in logcat.
     * @param strMessage The message to display in logcat.
     * @see com.teldavo.apicall.request.HttpUrlApiHelper#log
     */
    public static void d(String strtag, String strMessage) {
        if (HttpUrlApiHelper.log) {
            Log.d(strtag, getMessage(strMessage));
        }
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param strtag     The tag name which is displayed in logcat.
     * @param strMessage The message to display in logcat.
     * @see com.teldavo.apicall.request.HttpUrlApiHelper#log
     */
    public static void e(String strtag, String strMessage) {
        if (HttpUrlApiHelper.log) {
            Log.e(strtag, getMessage(strMessage));
        }
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param strtag     The tag name which is displayed in logcat.
     * @param strMessage The message to display in logcat.
     * @see com.teldavo.apicall.request.HttpUrlApiHelper#log
     */
    public static void w(String strtag, String strMessage) {
        if (HttpUrlApiHelper.log) {
            Log.w(strtag, getMessage(strMessage));
        }
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     *
     * @param strtag     The tag name which is displayed in logcat.
     * @param strMessage The message to display in logcat.
     * @see com.teldavo.apicall.request.HttpUrlApiHelper#log
     */
    public static void i(String strtag, String strMessage) {
        if (HttpUrlApiHelper.log) {
            Log.i(strtag, getMessage(strMessage));
        }
    }

    private static String getMessage(String msg) {
        // android.util.Log throws on a null message. This substitutes fixed text, so a null or
        // empty message is logged instead of throwing.
        return TextUtils.isEmpty(msg) ? "java.lang.NullPointerException: println needs a message" : msg;
    }

    /**
     * method to print any logs.
     *
     * @param text The text to print under the "HttpApiRequest" tag.
     */
    public static void printLog(String text) {
        if (HttpUrlApiHelper.log) {
            // String.valueOf turns null into "null", so this method never passes null to Log.
            Log.d("HttpApiRequest", String.valueOf(text));
        }
    }

    /**
     * Returns true if log is enabled for the package
     *
     * @return true if the log is enabled
     * @see com.teldavo.apicall.request.HttpUrlApiHelper#log
     */
    public static boolean isLogEnable() {
        // Reads the same flag that gates every method in this class.
        return HttpUrlApiHelper.log;
    }
}

package com.renmetra.lib.config.exception;

import android.text.TextUtils;
import android.util.Log;

/**
 * <generate-doc>
 * <p/>
 * class for gives proper logs across the solution. if ENABLE_LOG flag is set to
 * true then only it will print a log.
 * </generate-doc>
 */
public class LOGHB {

    /**
     * Enable log flag to identify whether or not to write log
     */
    public static boolean ENABLE_LOG = true;

    /**
     * Send a verbose log message.
     *
     * @param strTag The tag to use during log
     * @param strMsg The message to be logged in console
     */
    public static void v(String strTag, String strMsg) {
        // ENABLE_LOG is a public static, checked on every call. Clearing it at runtime silences
        // all five levels from then on.
        if (ENABLE_LOG) {
            Log.v(strTag, getMessage(strMsg));
        }
    }

    /**
     * Send a debug log message.
     *
     * @param strtag The tag to use during log
     * @param strMsg The message to be logged in console
     */
    public static void d(String strtag, String strMsg) {
        if (ENABLE_LOG) {
            Log.d(strtag, getMessage(strMsg));
        }
    }

    /**
     * Send a error log message.
     *
     * @param strtag The tag to use during log
     * @param strMsg The message to be logged in console
     */
    public static void e(String strtag, String strMsg) {
        if (ENABLE_LOG) {
            Log.e(strtag, getMessage(strMsg));
        }
    }

    /**
     * Send a warning log message.
     *
     * @param strtag The tag to use during log
     * @param strMsg The message to be logged in console
     */
    public static void w(String strtag, String strMsg) {
        if (ENABLE_LOG) {
            Log.w(strtag, getMessage(strMsg));
        }
    }

    /**
     * Send a information log message.
     *
     * @param strtag The tag to use during log
     * @param strMsg The message to be logged in console
     */
    public static void i(String strtag, String strMsg) {
        if (ENABLE_LOG) {
            Log.i(strtag, getMessage(strMsg));
        }
    }

    /**
     * checks message whether it is blank or null
     *
     * @param strMsg The message to be logged in console
     * @return The message of String type to the caller
     */
    private static String getMessage(String strMsg) {
        // android.util.Log throws on a null message. Null and empty messages both become this
        // fixed text, so callers can pass e.getMessage(), which may be null.
        return TextUtils.isEmpty(strMsg) ? "java.lang.NullPointerException: println needs a message" : strMsg;

    }

}

package com.teldavo.navigation;

import android.text.TextUtils;
import android.util.Log;

/**
 * <p>
 * <code> The <strong>AppLogger</strong> class wraps the standard Android log calls
 * and writes them only when logging is enabled. </code>
 */
public class AppLogger {

    /**
     * Whether log output is written; taken from CITActivity.LOG_NAVIGATION_LIBRARY.
     */
    public static boolean ENABLE_LOG = CITActivity.LOG_NAVIGATION_LIBRARY;


    /**
     * Log a verbose message.
     */
    public static void v(String strTag, String strMessage) {
        // ENABLE_LOG is read on every call, so changing it at runtime takes effect at once. Its
        // first value is copied once from CITActivity.LOG_NAVIGATION_LIBRARY when the class loads.
        if (ENABLE_LOG)
            Log.v(strTag, getMessage(strMessage));
    }

    /**
     * Log a debug message.
     */
    public static void d(String strtag, String strMessage) {
        if (ENABLE_LOG)
            Log.d(strtag, getMessage(strMessage));
    }

    /**
     * Log an error message.
     */
    public static void e(String strtag, String strMessage) {
        if (ENABLE_LOG)
            Log.e(strtag, getMessage(strMessage));

    }

    /**
     * Log a warning message.
     */
    public static void w(String strtag, String strMessage) {
        if (ENABLE_LOG)
            Log.w(strtag, getMessage(strMessage));
    }

    /**
     * Log an information message.
     */
    public static void i(String strtag, String strMessage) {
        if (ENABLE_LOG)
            Log.i(strtag, getMessage(strMessage));
    }

    /**
     * A null or empty message is swapped for a fixed text, because Log throws on a null message.
     * An empty one is replaced as well, so no blank entry is written.
     */
    private static String getMessage(String msg) {
        return (TextUtils.isEmpty(msg) ? "java.lang.NullPointerException: println needs a message" : msg);
    }


}

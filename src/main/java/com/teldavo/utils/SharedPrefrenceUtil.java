package com.teldavo.utils;

import android.content.Context;

import com.teldavo.localnotification.NMSharedPrefrenceUtil;

/**
 * String preferences in the default SharedPreferences file (language, web-service token,
 * analytics password), used by ServerUtility, CITCoreActivity, CITScreen, PreviewAnalytics and
 * HttpUrlApiRequest. NMSharedPrefrenceUtil already stores them; only the String pair is offered
 * here, so a null value (which clears the token) is not ambiguous with its Map overload.
 */
public class SharedPrefrenceUtil {

    public static String getPrefrence(Context context, String key, String defValue) {
        return NMSharedPrefrenceUtil.getPrefrence(context, key, defValue);
    }

    public static void setPrefrence(Context context, String key, String value) {
        NMSharedPrefrenceUtil.setPrefrence(context, key, value);
    }
}

package com.renmetra.lib.utils.common;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between dp and pixels for the current display.
 */
public class PixelUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * dp to pixels as the platform converts dimensions, truncated.
     */
    public static int dpToPx2(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * pixels to dp, rounded.
     */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}

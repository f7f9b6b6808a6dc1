package com.teldavo.utils.alert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavo.picker.ControlUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This is a wrapper class for Toast
 */

public class CITToast {
    public static final int SIMPLE_TOAST = 0;
    public static final int CUSTOM_TOAST = 1;
    /**
     * These are this class's own duration codes, mapped in show(). Any value other than
     * LENGTH_SHORT gives Toast.LENGTH_LONG.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    private Context mContext;
    /**
     * Empty by default, so show() without a message displays an empty toast.
     */
    private String message = "";
    /**
     * These are ARGB ints: -12303292 is 0xFF444444, opaque dark grey, and -1 below is 0xFFFFFFFF,
     * opaque white.
     */
    private int bgColor = -12303292;
    private int messageColor = -1;
    /**
     * Every colour setter switches this to CUSTOM_TOAST and nothing switches it back, so any
     * colour call makes show() build its own view.
     */
    private int toastType = CITToast.SIMPLE_TOAST;
    private int toastDuration = CITToast.LENGTH_SHORT;

    protected CITToast(@NonNull Context context) {
        this.mContext = context;
    }

    /**
     * To get access the CITToast build state
     *
     * @param context - A context is to access native resources of application
     * @return - it's return CITToast instance
     */
    public static CITToast on(@NonNull Context context) {
        return new CITToast(context);
    }

    /**
     * To get access the CITToast build state
     *
     * @param message - A message is a String value to display toast
     * @return - it's return CITToast instance
     */
    public CITToast message(@NonNull String message) {
        // Empty input keeps the previous message instead of clearing it.
        if (!TextUtils.isEmpty(message))
            this.message = message;
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param message - A message is a string resource to display toast
     * @return - it's return CITToast instance
     */
    public CITToast message(@StringRes int message) {
        // getString throws Resources.NotFoundException for an unknown id. An empty resource string
        // keeps the previous message.
        if (!TextUtils.isEmpty(mContext.getString(message)))
            this.message = mContext.getString(message);
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param bgColour - A bgColour is a String type color to refresh the toast background colour
     *                 A leading hash(#) is added when missing
     * @return - it's return CITToast instance
     */
    public CITToast setbgColour(@NonNull String bgColour) {
        // There is no empty check here: an empty string becomes "#", length 1, so validateColour
        // keeps the current colour.
        this.toastType = CITToast.CUSTOM_TOAST;
        this.bgColor = validateColour(bgColour, bgColor);
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param bgColour - A bgColour is a @ColorRes type color to refresh the toast background colour
     * @return - it's return CITToast instance
     */
    public CITToast setbgColourResource(@ColorRes int bgColour) {
        this.toastType = CITToast.CUSTOM_TOAST;
        // The id is resolved at once against mContext and must exist. Unlike the String setter,
        // there is no fallback colour.
        this.bgColor = ActivityCompat.getColor(mContext, bgColour);
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param bgColour - A bgColour is a @ColorInt type color to refresh the toast background colour
     * @return - it's return CITToast instance
     */
    public CITToast setbgColour(@ColorInt int bgColour) {
        this.toastType = CITToast.CUSTOM_TOAST;
        this.bgColor = bgColour;
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param messageColor - A messageColor is a String type to change the toast message text colour
     *                     A leading hash(#) is added when missing
     * @return - it's return CITToast instance
     */
    public CITToast setMessageColour(@NonNull String messageColor) {
        this.toastType = CITToast.CUSTOM_TOAST;
        this.messageColor = validateColour(messageColor, this.messageColor);
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param messageColor - A messageColor is a @ColorRes type to change the toast message text colour
     * @return - it's return CITToast instance
     */
    public CITToast setMessageColourResource(@ColorRes int messageColor) {
        this.toastType = CITToast.CUSTOM_TOAST;
        this.messageColor = ActivityCompat.getColor(mContext, messageColor);
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param messageColor - A messageColor is a @ColorInt type to change the toast message text colour
     * @return - it's return CITToast instance
     */
    public CITToast setMessageColour(@ColorInt int messageColor) {
        this.toastType = CITToast.CUSTOM_TOAST;
        this.messageColor = messageColor;
        return this;
    }

    /**
     * To get access the CITToast build state
     *
     * @param duration - A duration to specify how long toast would time suspend
     * @return - it's return CITToast instance
     */
    public CITToast setDuration(@Duration int duration) {
        this.toastDuration = duration;
        return this;
    }


    /**
     * To show Toast on UI
     */

    public void show() {
        // Custom toasts use the view built here, since the colours apply to that view. Simple
        // toasts go through makeText with the platform layout.
        if (toastType == CITToast.CUSTOM_TOAST) {
            Toast toast = new Toast(mContext);
            View view = getToastLayout();
            toast.setView(view);
            toast.setDuration(toastDuration != LENGTH_SHORT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast.makeText(mContext, message, toastDuration != LENGTH_SHORT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * NewApi is suppressed because setBackground needs API 16. On older devices that call fails
     * with an Error, so Error is caught too and setBackgroundDrawable is used instead.
     */
    @SuppressLint("NewApi")
    private View getToastLayout() {
        LinearLayout linearLayout;
        linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Centres the text inside the horizontal row.
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER;

        TextView text = new TextView(mContext);
        // Padding and corner radius are raw pixels, so their size on screen varies with density.
        // setTextSize(15) is in sp.
        text.setPadding(45, 20, 45, 20);
        text.setText(message);
        text.setTextSize(15);
        text.setTextColor(messageColor);
        linearLayout.addView(text, textParam);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(50);
        shape.setColor(bgColor);
        try {
            linearLayout.setBackground(shape);
        } catch (final Exception | Error e) {
            linearLayout.setBackgroundDrawable(shape);
        }
        return linearLayout;
    }

    @IntDef({CITToast.SIMPLE_TOAST, CITToast.CUSTOM_TOAST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {
    }

    /**
     * Source retention only, checked by lint; at runtime any int is accepted.
     */
    @IntDef({CITToast.LENGTH_SHORT, CITToast.LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * Same rule as in CITSnackBar: a missing '#' is added, a short code is expanded, and only
     * lengths 4, 5, 7 or 9 are parsed. Example: "FFFFFF" becomes "#FFFFFF", length 7; "FFFFF"
     * becomes length 6 and keeps defaultColour. Non-hex characters make Color.parseColor throw
     * IllegalArgumentException.
     */
    @ColorInt
    private int validateColour(String colourCode, @ColorInt int defaultColour) {
        if (!colourCode.startsWith("#")) {
            colourCode = "#" + colourCode;
        }
        colourCode = ControlUtils.getFormattedColor(colourCode);
        int clrLength = colourCode.length();
        if (clrLength == 4 || clrLength == 5 || clrLength == 7 || clrLength == 9)
            return Color.parseColor(colourCode);
        else
            return defaultColour;
    }
}

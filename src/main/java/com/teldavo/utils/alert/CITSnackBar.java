package com.teldavo.utils.alert;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.picker.ControlUtils;
import com.teldavo.utils.alert.topsnackbar.SnackBar;
import com.teldavo.cit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This is a wrapper class for Snackbar
 */

public class CITSnackBar {
    public static final int SHOW_ON_TOP = 0;
    public static final int SHOW_ON_BOTTOM = 1;
    /**
     * Static, so it holds the last bar shown by any CITSnackBar instance until that bar is
     * dismissed. The singleInstance check in createSnackBar looks at this bar, not only at one
     * built by the same builder.
     */
    private static SnackBar snackbar;
    /**
     * Shown when message is null or empty, since message(...) stores its argument without checking
     * it.
     */
    private final String defaultMessage = "Alert..!";
    private Context mContext;
    private View rootView;
    private String requestCode;
    private CITSnackListener listner;
    private String message;
    private String actionButton;
    /**
     * Ignored when an action title is set, because createSnackBar then always uses the indefinite
     * duration.
     */
    private boolean isAutoDismiss = true;
    private boolean singleInstance = false;
    private int displayPosition = CITSnackBar.SHOW_ON_BOTTOM;
    @ColorInt
    private int bgColor = Color.parseColor("#515658");
    @ColorInt
    private int actionColor = Color.parseColor("#FFCE46");
    @ColorInt
    private int messageColour = Color.parseColor("#FFFFFF");
    /**
     * Shared by every bar this builder shows. The dismiss callback passes requestCode, which stays
     * null when only getCallBack(listener) was used.
     */
    private SnackBar.Callback snackBarListner = new SnackBar.Callback() {
        @Override
        public void onDismissed(SnackBar snackbar, int event) {
            super.onDismissed(snackbar, event);
            if (CITSnackBar.snackbar == snackbar)
                CITSnackBar.snackbar = null;
            if (listner != null)
                listner.onDismissSnack(requestCode);
        }

        @Override
        public void onShown(SnackBar snackbar) {
            super.onShown(snackbar);
        }
    };

    protected CITSnackBar(@NonNull View rootView) {
        this.mContext = rootView.getContext();
        this.rootView = rootView;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param rootView - A rootview is a View to keep SnackBar within specified boundaries
     * @return - it's return CITSnackBar instance
     */
    public static CITSnackBar on(@NonNull View rootView) {
        return new CITSnackBar(rootView);
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param message - A message is a String type to display on SnackBar
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar message(@NonNull String message) {
        this.message = message;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param context - A context to get access resources
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar withContext(@NonNull Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param actionButton - A actionButton is a String type for the action button text
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar actionTitle(@NonNull String actionButton) {
        this.actionButton = actionButton;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param messageTextColour - A messageTextColour is a String type color to refresh the message colour
     *                          A leading hash(#) is added when missing
     *
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar messageTextColour(@NonNull String messageTextColour) {
        // An empty string keeps the current colour. A string of the wrong length also keeps it,
        // through validateColour.
        if (!TextUtils.isEmpty(messageTextColour)) {
            this.messageColour = validateColour(messageTextColour, messageColour);
        }
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     * Will allow to display single instance of SnackBar at time bases
     *
     * @param isSingleInstance - Flag to keep SnackBar show in single instant. Default is false
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar setSingleInstance(boolean isSingleInstance) {
        this.singleInstance = isSingleInstance;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param messageTextColour - A messageTextColor is a @ColorRes type color to refresh the message colour
     *
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar messageTextColour(@ColorRes int messageTextColour) {
        // Resource id 0 keeps the current colour. Any other id is resolved now with the current
        // mContext.
        if (messageTextColour != 0) {
            this.messageColour = ActivityCompat.getColor(mContext, messageTextColour);
        }
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param actionTitleColour - A actionTitleColour is a String type color to refresh the action button colour
     *                          A leading hash(#) is added when missing
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar actionTitleColor(@NonNull String actionTitleColour) {
        if (!TextUtils.isEmpty(actionTitleColour)) {
            this.actionColor = validateColour(actionTitleColour, actionColor);
        }
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param actionTitleColour - A actionTitleColour is a @ColorRes type color to refresh the action button colour
     *
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar actionTitleColor(@ColorRes int actionTitleColour) {
        if (actionTitleColour != 0) {
            actionColor = ActivityCompat.getColor(mContext, actionTitleColour);
        }
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param bgColour - A bgColour is a String type color to refresh the entire snackbar root layout colour
     *                 A leading hash(#) is added when missing
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar backgroundColour(@NonNull String bgColour) {
        if (!TextUtils.isEmpty(bgColour)) {
            this.bgColor = validateColour(bgColour, bgColor);
        }
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param bgColour -  A bgColour is a @ColorRes type color to refresh the entire snackbar root layout colour
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar backgroundColour(@ColorRes int bgColour) {
        if (bgColour != 0) {
            this.bgColor = ActivityCompat.getColor(mContext, bgColour);
        }
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param displayPosition - A displayPosition is a @Position type to set position of SnackBar
     *                          either SHOW_ON_TOP or SHOW_ON_BOTTOM
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar displayAt(@Position int displayPosition) {
        this.displayPosition = displayPosition;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param requestCode - A requestCode is a String type to easily identify the user clicked SnackBar
     * @param listener    - A listener is a reference object used to perform action when user clicked action button
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar getCallBack(@NonNull String requestCode, @NonNull CITSnackListener listener) {
        this.requestCode = requestCode;
        this.listner = listener;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @param listener - A listener is a reference object used to perform action when user clicked action button
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar getCallBack(@NonNull CITSnackListener listener) {
        this.listner = listener;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     * Will allow snackbar to hide automatically; ignored when an action title is set
     *
     * @param isAutoDismiss - Flag to dismiss the SnackBar automatically. Default is true
     * @return - it's return CITSnackBar instance
     */
    public CITSnackBar setAutoDismiss(boolean isAutoDismiss) {
        this.isAutoDismiss = isAutoDismiss;
        return this;
    }

    /**
     * To get access the CITSnackBar build state
     *
     * @return - it's return SnackBar instance
     */
    public SnackBar show() {
        if (rootView == null) {
            throw new NullPointerException("Root view should not be null");
        }
        return createSnackBar();
    }

    private SnackBar createSnackBar() {
        // Returns null instead of a bar while single-instance mode is on and the last shown bar is
        // still visible. Callers of show() must handle null.
        if (singleInstance && snackbar != null && snackbar.isShown()) {
            return null;
        }

        // Any value other than SHOW_ON_TOP falls back to the bottom layout, because Position is
        // checked only at source level.
        String snackPosition = displayPosition == CITSnackBar.SHOW_ON_TOP ? "TOP" : "BOTTOM";
        int snackBarBehaviour = isAutoDismiss ? SnackBar.LENGTH_SHORT : SnackBar.LENGTH_INDEFINITE;

        // A bar with an action never auto-dismisses, so setAutoDismiss(true) has no effect once
        // actionTitle is non-empty.
        if (snackBarBehaviour == SnackBar.LENGTH_SHORT && !TextUtils.isEmpty(actionButton)) {
            snackBarBehaviour = SnackBar.LENGTH_INDEFINITE;
        }

        View layout;
        if (snackPosition.equalsIgnoreCase("TOP")) {
            // rootView is cast to ViewGroup, so it must be one or this throws ClassCastException.
            // attachToRoot is false, so rootView only supplies layout params and the view is not
            // added to it here.
            layout = LayoutInflater.from(mContext).inflate(R.layout.tsnackbar_top_layout, (ViewGroup) rootView, false);

        } else {
            layout = LayoutInflater.from(mContext).inflate(R.layout.tsnackbar_layout, (ViewGroup) rootView, false);

        }

        // Stored in the static field before show(), so later single-instance checks from any
        // builder see this bar.
        snackbar = SnackBar.make(rootView, layout, getSpannableText(TextUtils.isEmpty(message) ? defaultMessage : message, messageColour), snackBarBehaviour, snackPosition);

        if (!TextUtils.isEmpty(actionButton)) {
            snackbar.setAction(actionButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listner != null)
                        listner.onPerformClick(requestCode, actionButton);
                }
            });
        }
        snackbar.setActionTextColor(actionColor);
        snackbar.setCallback(snackBarListner);

        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(bgColor);
        snackbar.show();
        return snackbar;
    }

    /**
     * Colours the whole message, from 0 to its length. The span is exclusive at both ends, so text
     * inserted at either edge later would not take the colour.
     */
    private static SpannableStringBuilder getSpannableText(String msg, @ColorInt int textColour) {
        SpannableStringBuilder snackText = new SpannableStringBuilder();
        snackText.append(msg);
        snackText.setSpan(new ForegroundColorSpan(textColour), 0, snackText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return snackText;
    }

    /**
     * Adds a missing '#' and expands a short code ("#abc" to "#aabbcc"), then parses only lengths
     * 4, 5, 7 or 9 including the hash; any other length returns defaultColour. Example: "FFCE46"
     * becomes "#FFCE46", length 7, and is parsed; "12345" becomes length 6 and keeps the default.
     * Color.parseColor throws IllegalArgumentException for non-hex characters such as "#GGGGGG".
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

    /**
     * Source retention only: lint checks callers, but nothing is enforced at runtime.
     */
    @IntDef({CITSnackBar.SHOW_ON_TOP, CITSnackBar.SHOW_ON_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }

}

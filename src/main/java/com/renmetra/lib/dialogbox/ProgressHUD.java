package com.renmetra.lib.dialogbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmetra.lib.config.exception.LOGHB;

/**
 * A heads-up loading box: a spinner, or a percentage bar while a download reports progress, with
 * an optional title and a message, on a rounded background. One HUD is on screen at a time; the
 * static methods show, update and dismiss it. Colours are strings such as "#FFFFFF" or "FFFFFF";
 * empty or invalid ones keep the defaults (white text on translucent black).
 */
public class ProgressHUD extends Dialog {

    private static final String LOG = "ProgressHUD";
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_BG_COLOR = 0xB3000000;

    private static ProgressHUD progressHUD;

    private final TextView titleView;
    private final TextView messageView;
    private final ProgressBar spinner;
    private final ProgressBar progressBar;
    private final TextView progressValueView;
    private boolean progressView;

    private ProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(dp(context, 120));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setVisibility(View.GONE);
        layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        layout.addView(spinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 200), LinearLayout.LayoutParams.WRAP_CONTENT));

        progressValueView = new TextView(context);
        progressValueView.setGravity(Gravity.CENTER);
        progressValueView.setVisibility(View.GONE);
        layout.addView(progressValueView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(context, 10);
        layout.addView(messageView, messageParams);

        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows a HUD without a title, not dimming the screen behind it.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener, String textColor, String bgColor) {
        return show(context, message, null, indeterminate, cancelable, cancelListener, textColor, bgColor, false, false);
    }

    /**
     * Replaces any HUD on screen with a new one.
     *
     * @param indeterminate          true for a spinner, false for a percentage bar (see setProgressValue)
     * @param cancelable             whether the back key cancels it
     * @param dimBackground          whether the screen behind is dimmed
     * @param canceledOnTouchOutside whether a touch outside the box cancels it
     */
    public static ProgressHUD show(Context context, CharSequence message, CharSequence title, boolean indeterminate,
                                   boolean cancelable, OnCancelListener cancelListener, String textColor, String bgColor,
                                   boolean dimBackground, boolean canceledOnTouchOutside) {
        dismisss();
        ProgressHUD hud = new ProgressHUD(context);
        hud.setTitleText(title);
        hud.setMessageText(message);
        hud.setProgressMode(!indeterminate);
        hud.setColors(parseColor(textColor, DEFAULT_TEXT_COLOR), parseColor(bgColor, DEFAULT_BG_COLOR));
        hud.setCancelable(cancelable);
        hud.setCanceledOnTouchOutside(canceledOnTouchOutside);
        hud.setOnCancelListener(cancelListener);
        Window window = hud.getWindow();
        if (window != null && !dimBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        progressHUD = hud;
        // A finishing activity has no window to show a dialog in.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            hud.show();
        }
        return hud;
    }

    /**
     * Switches the HUD on screen to the percentage bar with the given texts, or shows a new HUD
     * in that mode when none is on screen.
     */
    public static void setProgressView(Context context, CharSequence message, CharSequence title, boolean cancelable,
                                       OnCancelListener cancelListener) {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.setTitleText(title);
            progressHUD.setMessageText(message);
            progressHUD.setProgressMode(true);
            progressHUD.setCancelable(cancelable);
            progressHUD.setOnCancelListener(cancelListener);
        } else {
            show(context, message, title, false, cancelable, cancelListener, null, null, false, false);
        }
    }

    /**
     * True while the HUD on screen shows the percentage bar.
     */
    public static boolean isSetProgressView() {
        return progressHUD != null && progressHUD.isShowing() && progressHUD.progressView;
    }

    /**
     * Sets the percentage (0 to 100) of the bar of the HUD on screen.
     */
    public static void setProgressValue(int progress) {
        if (progressHUD != null) {
            progressHUD.progressBar.setProgress(progress);
            progressHUD.progressValueView.setText(progress + "%");
        }
    }

    /**
     * Colours the spinner and bar of the HUD on screen.
     */
    public static void setProgressTintColor(String color) {
        if (progressHUD != null && !TextUtils.isEmpty(color)) {
            int tint = parseColor(color, 0);
            if (tint != 0) {
                ColorStateList tintList = ColorStateList.valueOf(tint);
                progressHUD.spinner.setIndeterminateTintList(tintList);
                progressHUD.progressBar.setProgressTintList(tintList);
            }
        }
    }

    /**
     * Dismisses the HUD on screen, if any.
     */
    public static void dismisss() {
        if (progressHUD != null) {
            ProgressHUD hud = progressHUD;
            progressHUD = null;
            hud.dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (progressHUD == this) {
            progressHUD = null;
        }
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            // The activity may already be gone; the HUD went with it.
            LOGHB.e(LOG + " dismiss ", e.getMessage());
        }
    }

    private void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    private void setMessageText(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private void setProgressMode(boolean progressView) {
        this.progressView = progressView;
        spinner.setVisibility(progressView ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(progressView ? View.VISIBLE : View.GONE);
        progressValueView.setVisibility(progressView ? View.VISIBLE : View.GONE);
        if (progressView) {
            progressBar.setProgress(0);
            progressValueView.setText("0%");
        }
    }

    private void setColors(int textColor, int bgColor) {
        titleView.setTextColor(textColor);
        messageView.setTextColor(textColor);
        progressValueView.setTextColor(textColor);
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(dp(getContext(), 10));
        View content = (View) titleView.getParent();
        content.setBackground(background);
    }

    private static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}

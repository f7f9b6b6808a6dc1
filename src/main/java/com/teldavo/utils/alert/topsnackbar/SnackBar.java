package com.teldavo.utils.alert.topsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldavo.cit.R;

/**
 * A snack bar that can sit at the top or the bottom of the screen. Its view is a layout given by
 * the caller (tsnackbar_top_layout or tsnackbar_layout) holding a TextView with id snackbar_text
 * for the message and a Button with id snackbar_action for the optional action. The bar is added
 * to the nearest CoordinatorLayout or content frame above the given view, slides in, and leaves
 * after its duration, on its action, or on dismiss().
 */
public final class SnackBar {

    /**
     * Durations: LENGTH_INDEFINITE stays until dismissed; any positive value is milliseconds.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int ANIMATION_DURATION_MS = 250;

    /**
     * Told when the bar has appeared and when it has gone.
     */
    public static abstract class Callback {
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;

        public void onShown(SnackBar snackbar) {
        }

        /**
         * @param event - one of the DISMISS_EVENT_ values
         */
        public void onDismissed(SnackBar snackbar, int event) {
        }
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final ViewGroup targetParent;
    private final View view;
    private final boolean onTop;
    private final int duration;
    private Callback callback;
    private boolean shown;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    private SnackBar(ViewGroup parent, View layout, CharSequence text, int duration, boolean onTop) {
        this.targetParent = parent;
        this.view = layout;
        this.duration = duration;
        this.onTop = onTop;
        TextView messageView = layout.findViewById(R.id.snackbar_text);
        messageView.setText(text);
        Button actionView = layout.findViewById(R.id.snackbar_action);
        actionView.setVisibility(View.GONE);
    }

    /**
     * @param view     - any view of the screen; the bar goes into its nearest CoordinatorLayout or
     *                 content frame
     * @param layout   - the bar's view
     * @param text     - the message
     * @param duration - LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or milliseconds
     * @param position - "TOP" for the top of the screen, anything else for the bottom
     */
    @NonNull
    public static SnackBar make(@NonNull View view, @NonNull View layout, @NonNull CharSequence text, int duration, String position) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new SnackBar(parent, layout, text, duration, "TOP".equalsIgnoreCase(position));
    }

    /**
     * Shows the action button; a click runs the listener and dismisses the bar.
     */
    @NonNull
    public SnackBar setAction(CharSequence text, final View.OnClickListener listener) {
        Button actionView = view.findViewById(R.id.snackbar_action);
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss(Callback.DISMISS_EVENT_ACTION);
                }
            });
        }
        return this;
    }

    @NonNull
    public SnackBar setActionTextColor(@ColorInt int color) {
        Button actionView = view.findViewById(R.id.snackbar_action);
        actionView.setTextColor(color);
        return this;
    }

    @NonNull
    public SnackBar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    public View getView() {
        return view;
    }

    /**
     * True from show() until the bar starts to leave.
     */
    public boolean isShown() {
        return shown;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int gravity = onTop ? Gravity.TOP : Gravity.BOTTOM;
        ViewGroup.LayoutParams params;
        if (targetParent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams coordinatorParams = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            coordinatorParams.gravity = gravity;
            params = coordinatorParams;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        }
        targetParent.addView(view, params);
        view.setVisibility(View.INVISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Slides in from the edge it is attached to.
                view.setTranslationY(onTop ? -view.getHeight() : view.getHeight());
                view.setVisibility(View.VISIBLE);
                view.animate().translationY(0).setDuration(ANIMATION_DURATION_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onShown(SnackBar.this);
                        }
                    }
                }).start();
            }
        });
        if (duration != LENGTH_INDEFINITE) {
            int delay = duration == LENGTH_SHORT ? SHORT_DURATION_MS : duration == LENGTH_LONG ? LONG_DURATION_MS : duration;
            handler.postDelayed(timeoutRunnable, delay);
        }
    }

    public void dismiss() {
        dismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    private void dismiss(final int event) {
        if (!shown) {
            return;
        }
        shown = false;
        handler.removeCallbacks(timeoutRunnable);
        view.animate().cancel();
        view.animate().translationY(onTop ? -view.getHeight() : view.getHeight()).setDuration(ANIMATION_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        if (callback != null) {
                            callback.onDismissed(SnackBar.this, event);
                        }
                    }
                }).start();
    }

    /**
     * The nearest CoordinatorLayout above the view, else the window's content frame, else the
     * outermost FrameLayout passed on the way up.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }
}

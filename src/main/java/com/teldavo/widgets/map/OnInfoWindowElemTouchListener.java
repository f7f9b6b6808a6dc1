package com.teldavo.widgets.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a custom info window. The window is a still image, so a press
 * shows the pressed background and redraws the window; a release inside the view confirms the
 * click after a short delay (so the pressed state is seen) and calls onClickConfirmed.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private static final long CONFIRM_DELAY_MS = 150;

    private final View view;

    private final Drawable bgDrawableNormal;

    private final Drawable bgDrawablePressed;

    private final Handler handler = new Handler();

    private final Marker marker;

    private boolean pressed = false;

    public OnInfoWindowElemTouchListener(View view, Marker marker, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.view = view;
        this.marker = marker;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    @Override
    public boolean onTouch(View vv, MotionEvent event) {
        if (0 <= event.getX() && event.getX() <= view.getWidth() && 0 <= event.getY() && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    handler.postDelayed(confirmClickRunnable, CONFIRM_DELAY_MS);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
        } else {
            // The touch left the view: the press is cancelled.
            endPress();
        }
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            handler.removeCallbacks(confirmClickRunnable);
            if (bgDrawablePressed != null) {
                view.setBackground(bgDrawablePressed);
            }
            refreshInfoWindow();
        }
    }

    private boolean endPress() {
        if (pressed) {
            pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            if (bgDrawableNormal != null) {
                view.setBackground(bgDrawableNormal);
            }
            refreshInfoWindow();
            return true;
        }
        return false;
    }

    private void refreshInfoWindow() {
        if (marker != null && marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        }
    }

    private final Runnable confirmClickRunnable = new Runnable() {
        public void run() {
            if (endPress()) {
                onClickConfirmed(view);
            }
        }
    };

    /**
     * Called when the view inside the info window was clicked.
     */
    protected abstract void onClickConfirmed(View v);
}

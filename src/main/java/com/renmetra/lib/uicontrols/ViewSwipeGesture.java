/*
 * Turns touch events into swipes and single taps. The owner forwards each MotionEvent to
 * onTouchEvent, and the wrapped GestureDetector calls back into this class. onFling reduces a
 * fling to one of four direction constants for the SimpleGestureListener. Single taps go to the
 * tap listener, together with the view given to the constructor.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touch events a layout passes to it and reports swipes (by direction) to its
 * SimpleGestureListener and single taps to the ISingleTapListner set on it.
 */
public class ViewSwipeGesture extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    /**
     * These thresholds are in pixels and in pixels per second. A fling must reach both along its
     * main axis.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;
    private final View view;
    private HBRelativeLayout.ISingleTapListner singleTapListner;

    public ViewSwipeGesture(Context context, SimpleGestureListener listener, View view) {
        this.detector = new GestureDetector(context, this);
        this.listener = listener;
        this.view = view;
    }

    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapListner) {
        this.singleTapListner = singleTapListner;
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The detector calls this only once it has ruled out a double tap. It returns false when
        // no tap listener is set.
        if (singleTapListner != null) {
            singleTapListner.onSingleTap(view);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can pass a null start event when it did not see the press.
        if (e1 == null || e2 == null || listener == null) {
            return false;
        }
        float xDistance = e2.getX() - e1.getX();
        float yDistance = e2.getY() - e1.getY();
        // The longer axis decides the direction, and ties count as horizontal. A fling from (300,
        // 200) to (150, 240) at -800 px/s moves -150 across and 40 down, so it reports SWIPE_LEFT.
        if (Math.abs(xDistance) >= Math.abs(yDistance)) {
            if (Math.abs(xDistance) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
                return false;
            }
            listener.onSwipe(xDistance < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
        } else {
            if (Math.abs(yDistance) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY) {
                return false;
            }
            listener.onSwipe(yDistance < 0 ? SWIPE_UP : SWIPE_DOWN);
        }
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);
    }
}

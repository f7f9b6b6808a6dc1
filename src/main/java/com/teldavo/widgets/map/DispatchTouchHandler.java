package com.teldavo.widgets.map;

import android.graphics.Point;
import android.view.MotionEvent;

/**
 * <p/>
 * It uses diff between two points to find the touch type (scroll or touch)
 */
public class DispatchTouchHandler {
    /**
     * actionDown is true after ACTION_DOWN until the touch moves or ends
     * scrollStart is true once the touch has moved far enough to count as a scroll
     * scrollEnd is true when a scroll was finished by ACTION_UP
     */
    boolean actionDown, scrollStart, scrollEnd;
    Point p1, p2;

    /**
     * Tracks the touch events to find whether a scroll started and whether it ended with ACTION_UP
     *
     * @param ev MotionEvent
     */
    public void dispatchTouchEvent(final MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                /*
                  While ACTION_DOWN we reset the previous scroll state
                 */
                actionDown = true;//on ActionDown
                scrollStart = false;
                scrollEnd = false;
                p1 = new Point((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a scroll has started, actionDown is false, so later moves skip the distance
                // check.
                if (actionDown) {
                    p2 = new Point((int) ev.getX(), (int) ev.getY());
                    // This is the straight-line distance from the down point, and more than 10 px
                    // counts as a scroll. Moving 6 right and 8 down gives exactly 10, which is not
                    // a scroll; 8 and 8 gives about 11.3, which is.
                    double diff = Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
                    if (Math.abs(diff) > 10) {
                        actionDown = false;
                        scrollStart = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // scrollEnd stays true after this, until the next ACTION_DOWN or a cancel or
                // pointer change resets it.
                if (scrollStart) {
                    scrollEnd = true;
                }
                actionDown = false;
                scrollStart = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                /*
                  Cancelled or multi-pointer touches reset the whole state
                 */
                actionDown = false;
                actionDown = false;
                scrollStart = false;
                scrollEnd = false;
                break;
            default:

                break;
        }
    }

    public boolean isScrollStart() {
        return scrollStart;
    }

    public boolean isScrollEnd() {
        return scrollEnd;
    }

}

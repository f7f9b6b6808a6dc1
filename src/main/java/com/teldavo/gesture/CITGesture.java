package com.teldavo.gesture;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * <p>
 * To detect touch gestures on an Android interface.<br>
 * <ul>
 * <li>One finger gestures:-</li>
 * Tap, up/down/left/right swipe, long tap, double tap.
 * <li>Two finger gestures:-</li>
 * Tap, up/down/left/right swipe, pinch in/out, long tap.
 * </ul>
 * </p>
 */
public class CITGesture implements View.OnTouchListener {

    /**
     * Receiver for recognised gestures. Once set, it is called instead of the overridable methods
     * of this class.
     */
    public interface ICITGesture {
        void singleFingerTap(View v);

        void singleFingerSwipeLeft(View v);

        void singleFingerSwipeRight(View v);

        void singleFingerSwipeDown(View v);

        void singleFingerSwipeUp(View v);

        void singleFingerLongTap(View v);

        void singleFingerDoubleTap(View v);

        void doubleFingerTap(View v);

        void doubleFingerSwipeLeft(View v);

        void doubleFingerSwipeRight(View v);

        void doubleFingerSwipeDown(View v);

        void doubleFingerSwipeUp(View v);

        void doubleFingerPinchIn(View v);

        void doubleFingerPinchOut(View v);

        void doubleFingerLongTap(View v);
    }

    private ICITGesture iCITGesture;

    /**
     * List of all detected pointers
     */
    private ArrayList<Pointer> mPointers;

    /**
     * Maximum time limit in milliseconds for registered gestures
     */
    private static final int TIME_LIMIT = 300;

    /**
     * <p>
     * The minimum amount of movement a gesture needs to execute, this is to
     * prevent swipes when the user is planning a tap.
     * </p>
     */
    private static final int MOVEMENT_LIMIT_DP = 48;
    /**
     * Movement threshold in pixels. The Activity constructor scales it by display density; the
     * Context constructor uses 48 as raw pixels.
     */
    private float mMovementLimitPx;

    /**
     * Constant for an undetermined gesture
     */
    public static final int UNKNOWN_GESTURE = 0;

    /**
     * Constant for any tap inside the {@value #TIME_LIMIT} milliseconds limit.
     * This is detected if any key was released inside {@value #TIME_LIMIT} milliseconds
     * and was not reported as a swipe or pinch.
     */
    public static final int ONE_FINGER_TAP = 1;

    /**
     * Constant for a one finger swipe upwards.
     */
    public static final int ONE_FINGER_SWIPE_UP = 2;
    /**
     * Constant for a one finger swipe downwards.
     */
    public static final int ONE_FINGER_SWIPE_DOWN = 3;
    /**
     * Constant for a one finger swipe leftwards.
     */
    public static final int ONE_FINGER_SWIPE_LEFT = 4;
    /**
     * Constant for a one finger swipe rightwards.
     */
    public static final int ONE_FINGER_SWIPE_RIGHT = 5;

    /**
     * Constant for any tap inside the {@value #TIME_LIMIT} milliseconds limit.
     * This is detected if all keys are released inside {@value #TIME_LIMIT} milliseconds
     * and were not reported as a swipe or pinch.
     */
    public static final int TWO_FINGER_TAP = 6;

    /**
     * Constant for a two finger swipe upwards.
     */
    public static final int TWO_FINGER_SWIPE_UP = 7;
    /**
     * Constant for a two finger swipe downwards.
     */
    public static final int TWO_FINGER_SWIPE_DOWN = 8;
    /**
     * Constant for a two finger swipe leftwards.
     */
    public static final int TWO_FINGER_SWIPE_LEFT = 9;
    /**
     * Constant for a two finger swipe rightwards.
     */
    public static final int TWO_FINGER_SWIPE_RIGHT = 10;
    /**
     * Constant for a two finger movement towards each other.
     */
    public static final int TWO_FINGER_PINCH_IN = 11;
    /**
     * Constant for a two finger movement away from each other.
     */
    public static final int TWO_FINGER_PINCH_OUT = 12;
    /**
     * Constant for a one finger long tap.
     */
    public static final int ONE_FINGER_LONG_TAP = 13;

    public static final int TWO_FINGER_LONG_TAP = 14;

    public static final int ONE_FINGER_DOUBLE_TAP = 15;

    private GestureDetector gestureDetector;

    private Context mContext;

    /**
     * Last view passed to onTouch. Detector callbacks receive no view, so they report against this
     * one.
     */
    private View pView;

    /**
     * Set only when the activity is a CITCoreActivity. It enables hiding the keyboard on single
     * taps.
     */
    private CITCoreActivity citCoreActivity;

    /**
     * Create a new gesture detector whose movement limit is scaled by the
     * activity's display density.
     *
     * @param pActivity
     */
    public CITGesture(Activity pActivity) {
        DisplayMetrics metrics = new DisplayMetrics();
        pActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mContext = pActivity;

        if (pActivity != null && pActivity instanceof CITCoreActivity) {
            this.citCoreActivity = (CITCoreActivity) pActivity;
            // The detector is built with the CITCoreActivity's own context rather than the
            // activity itself.
            mContext = this.citCoreActivity.getContextCIT();
        }

        // Converts dp to px. For example, 48 dp at density 3.0 gives 144 px.
        mMovementLimitPx = MOVEMENT_LIMIT_DP * metrics.density;

        gestureDetector = new GestureDetector(mContext,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public void onLongPress(MotionEvent e) {
                        doLongPress();
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        doDoubleTap();
                        return false;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Fires only after the detector rules out a double tap, so single taps
                        // arrive after the double-tap timeout rather than on release.
                        onGesture(pView, ONE_FINGER_TAP);
                        return false;
                    }
                }
        );
    }

    /**
     * Create a new gesture detector; the movement limit is used unscaled.
     *
     * @param pContext
     */
    public CITGesture(Context pContext) {
        mContext = pContext;
        // No density scaling here: on a density-3.0 screen, 48 px is only 16 dp of movement.
        mMovementLimitPx = MOVEMENT_LIMIT_DP;

        gestureDetector = new GestureDetector(mContext,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public void onLongPress(MotionEvent e) {
                        doLongPress();
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        doDoubleTap();
                        return false;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onGesture(pView, ONE_FINGER_TAP);
                        return false;
                    }
                }
        );
    }

    /**
     * Classifies the tracked pointers. Only one or two pointers are recognised; any other count
     * gives UNKNOWN_GESTURE.
     */
    private int getGestureId() {
        int gesture = UNKNOWN_GESTURE;
        int pointerCount = mPointers.size();

        /* One pointer used */
        if (pointerCount == 1) {
            Pointer pointer = mPointers.get(0);

            // Within TIME_LIMIT (300 ms), a tap wins over any swipe, and the swipe checks run up,
            // down, left, right. Past the limit, only a tap counts, and it counts as a long tap.
            if (pointer.downInsideTimeLimit(TIME_LIMIT)) {
                if (pointer.getTapped()) {
                    gesture = ONE_FINGER_TAP;

                } else if (pointer.getSwipedUp()) {
                    gesture = ONE_FINGER_SWIPE_UP;

                } else if (pointer.getSwipedDown()) {
                    gesture = ONE_FINGER_SWIPE_DOWN;

                } else if (pointer.getSwipedLeft()) {
                    gesture = ONE_FINGER_SWIPE_LEFT;

                } else if (pointer.getSwipedRight()) {
                    gesture = ONE_FINGER_SWIPE_RIGHT;
                }
            } else if (pointer.getTapped()) {
                gesture = ONE_FINGER_LONG_TAP;
            }

            /* Two pointers used */
        } else if (pointerCount == 2) {
            Pointer pointer1 = mPointers.get(0);
            Pointer pointer2 = mPointers.get(1);

            // Both fingers must be within the time limit and must agree on the swipe direction.
            // Pinches are tested only after all four swipes fail.
            if (pointer1.downInsideTimeLimit(TIME_LIMIT)
                    && pointer2.downInsideTimeLimit(TIME_LIMIT)) {

                if (pointer1.getTapped() && pointer2.getTapped()) {
                    gesture = TWO_FINGER_TAP;

                } else if (pointer1.getSwipedUp() && pointer2.getSwipedUp()) {
                    gesture = TWO_FINGER_SWIPE_UP;

                } else if (pointer1.getSwipedDown() && pointer2.getSwipedDown()) {
                    gesture = TWO_FINGER_SWIPE_DOWN;

                } else if (pointer1.getSwipedLeft() && pointer2.getSwipedLeft()) {
                    gesture = TWO_FINGER_SWIPE_LEFT;

                } else if (pointer1.getSwipedRight() && pointer2.getSwipedRight()) {
                    gesture = TWO_FINGER_SWIPE_RIGHT;

                } else if (pointer1.pinchedIn(pointer2, mMovementLimitPx)) {
                    gesture = TWO_FINGER_PINCH_IN;

                } else if (pointer1.pinchedOut(pointer2, mMovementLimitPx)) {
                    gesture = TWO_FINGER_PINCH_OUT;
                }

            } else if (pointer1.getTapped() && pointer2.getTapped()) {
                gesture = TWO_FINGER_LONG_TAP;
            }
        }

        return gesture;
    }

    /**
     * Dispatches a gesture id; ids with no case do nothing. This is public, so callers can fire a
     * gesture without a touch.
     */
    public void onGesture(View pView, int pGestureId) {

        if (iCITGesture != null) {
            switch (pGestureId) {
                case ONE_FINGER_TAP:
                    // A tap on a view that is not a CITFocusListner hides the soft keyboard, so
                    // tapping outside an input field dismisses it. This needs the CITCoreActivity
                    // path of the Activity constructor.
                    if (pView != null && !(pView instanceof CITFocusListner) && citCoreActivity != null) {
                        CITCoreFragment citCoreFragment = citCoreActivity.getCoreFragment();
                        if (citCoreFragment != null) {
                            citCoreFragment.hideSoftKeyboard();
                        }
                    }
                    iCITGesture.singleFingerTap(pView);
                    break;
                case ONE_FINGER_SWIPE_UP:
                    iCITGesture.singleFingerSwipeUp(pView);
                    break;
                case ONE_FINGER_SWIPE_DOWN:
                    iCITGesture.singleFingerSwipeDown(pView);
                    break;
                case ONE_FINGER_SWIPE_LEFT:
                    iCITGesture.singleFingerSwipeLeft(pView);
                    break;
                case ONE_FINGER_SWIPE_RIGHT:
                    iCITGesture.singleFingerSwipeRight(pView);
                    break;
                case TWO_FINGER_TAP:
                    iCITGesture.doubleFingerTap(pView);
                    break;
                case TWO_FINGER_SWIPE_UP:
                    iCITGesture.doubleFingerSwipeUp(pView);
                    break;
                case TWO_FINGER_SWIPE_DOWN:
                    iCITGesture.doubleFingerSwipeDown(pView);
                    break;
                case TWO_FINGER_SWIPE_LEFT:
                    iCITGesture.doubleFingerSwipeLeft(pView);
                    break;
                case TWO_FINGER_SWIPE_RIGHT:
                    iCITGesture.doubleFingerSwipeRight(pView);
                    break;
                case TWO_FINGER_PINCH_IN:
                    iCITGesture.doubleFingerPinchIn(pView);
                    break;
                case TWO_FINGER_PINCH_OUT:
                    iCITGesture.doubleFingerPinchOut(pView);
                    break;
                case ONE_FINGER_LONG_TAP:
                    iCITGesture.singleFingerLongTap(pView);
                    break;
                case TWO_FINGER_LONG_TAP:
                    iCITGesture.doubleFingerLongTap(pView);
                    break;
                case ONE_FINGER_DOUBLE_TAP:
                    iCITGesture.singleFingerDoubleTap(pView);
                    break;
            }
        } else {
            switch (pGestureId) {
                case ONE_FINGER_TAP:
                    singleFingerTap(pView);
                    break;
                case ONE_FINGER_SWIPE_UP:
                    singleFingerSwipeUp(pView);
                    break;
                case ONE_FINGER_SWIPE_DOWN:
                    singleFingerSwipeDown(pView);
                    break;
                case ONE_FINGER_SWIPE_LEFT:
                    singleFingerSwipeLeft(pView);
                    break;
                case ONE_FINGER_SWIPE_RIGHT:
                    singleFingerSwipeRight(pView);
                    break;
                case TWO_FINGER_TAP:
                    doubleFingerTap(pView);
                    break;
                case TWO_FINGER_SWIPE_UP:
                    doubleFingerSwipeUp(pView);
                    break;
                case TWO_FINGER_SWIPE_DOWN:
                    doubleFingerSwipeDown(pView);
                    break;
                case TWO_FINGER_SWIPE_LEFT:
                    doubleFingerSwipeLeft(pView);
                    break;
                case TWO_FINGER_SWIPE_RIGHT:
                    doubleFingerSwipeRight(pView);
                    break;
                case TWO_FINGER_PINCH_IN:
                    doubleFingerPinchIn(pView);
                    break;
                case TWO_FINGER_PINCH_OUT:
                    doubleFingerPinchOut(pView);
                    break;
                case ONE_FINGER_LONG_TAP:
                    singleFingerLongTap(pView);
                    break;
                case TWO_FINGER_LONG_TAP:
                    doubleFingerLongTap(pView);
                    break;
                case ONE_FINGER_DOUBLE_TAP:
                    singleFingerDoubleTap(pView);
                    break;
            }
        }


    }

    /**
     * Create Pointers to where the fingers touched the screen. Gestures
     * recognized here are only dependent on the Pointers in the list.
     */
    @Override
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        // Reads the view's current click listener by reflection and sets it again on every event.
        // setOnClickListener also marks the view clickable; when no listener is found, the view is
        // only marked clickable.
        View.OnClickListener clickListener = getOnClickListener(pView);
        if (clickListener != null) {
            pView.setOnClickListener(clickListener);
        } else {
            pView.setClickable(true);
        }
        // The detector sees every event first. Callbacks it runs synchronously, such as
        // onDoubleTap, still see the pView from the previous event, because pView is only updated
        // on the next line.
        gestureDetector.onTouchEvent(pMotionEvent);
        this.pView = pView;
        // For POINTER_DOWN and POINTER_UP this picks the finger that changed. For other actions it
        // is 0.
        int actionIndex = pMotionEvent.getActionIndex();
        int pointerId = pMotionEvent.getPointerId(actionIndex);
        long eventTime = pMotionEvent.getEventTime();
        float x = pMotionEvent.getX(actionIndex);
        float y = pMotionEvent.getY(actionIndex);
        if (mPointers == null || pMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPointers = new ArrayList<Pointer>();
        }
        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Add pointer on touch
                mPointers.add(new Pointer(pointerId, eventTime, x, y,
                        mMovementLimitPx));
                break;
            case MotionEvent.ACTION_UP:
                // Loop through all current pointers
                int size = mPointers.size();
                for (int index = size - 1; index >= 0; index--) {
                    Pointer pointer = mPointers.get(index);
                    if (pointer.getId() == pointerId) {
                        // Up touch
                        pointer.setUpInfo(eventTime, x, y);
                    }
                }
                // Taps and long taps are reported by the gesture detector
                int gestureId = getGestureId();
                // Taps and long taps are skipped here. Dispatching them as well would deliver them
                // twice, once from the detector and once from here.
                switch (gestureId) {
                    case ONE_FINGER_TAP:
                        break;
                    case ONE_FINGER_LONG_TAP:
                        break;
                    default:
                        onGesture(pView, gestureId);
                        break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                for (int index = mPointers.size() - 1; index >= 0; index--) {
                    Pointer pointer = mPointers.get(index);
                    if (pointer.getId() == pointerId) {
                        pointer.setUpInfo(eventTime, x, y);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling, such as a
        // click, still runs.
        return false;
    }

    /**
     * A non-null receiver bypasses the overridable methods; null makes them receive gestures
     * again.
     */
    public void setICITGesture(ICITGesture pICITGesture) {
        this.iCITGesture = pICITGesture;
    }


    /*=================================================
     * Traversing View class to get OnClickListenerV *
           
     *=================================================*/

    /**
     * @param view
     * @return View.OnClickListener object.
     */
    private View.OnClickListener getOnClickListener(View view) {
        View.OnClickListener retrievedListener = null;

        // From API 14 the click listener sits inside a ListenerInfo holder. Before that, it is a
        // field directly on View.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // version 14 and above
            retrievedListener = getOnClickListenerV14(view);
        } else {
            // version 13 and below
            retrievedListener = getOnClickListenerV(view);
        }
        return retrievedListener;
    }


    /**
     * @param view
     * @return OnClickListener for view for API < 14. returns null if the view has not set.
     */
    private View.OnClickListener getOnClickListenerV(View view) {

        // Reads the private View.mOnClickListener field. Any lookup failure is logged and returns
        // null.
        View.OnClickListener retrievedListener = null;
        final String viewStr = "android.view.View";
        final String field = "mOnClickListener";

        try {

            final Class<?> viewClass = Class.forName(viewStr);
            final Field listenerField = viewClass.getDeclaredField(field);
            listenerField.setAccessible(true);

            retrievedListener = (View.OnClickListener) listenerField.get(view);

        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }


    /**
     * @param view
     * @return OnClickListener for view by taking ListenerInfo class
     * for API >= 14 returns null if has not set.
     */
    private View.OnClickListener getOnClickListenerV14(View view) {

        // Walks View.mListenerInfo, then ListenerInfo.mOnClickListener. Any lookup failure is
        // logged and returns null.
        View.OnClickListener retrievedListener = null;
        String viewStr = "android.view.View";
        String lInfoStr = "android.view.View$ListenerInfo";

        try {
            final Class<?> viewClass = Class.forName(viewStr);
            final Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");

            Object listenerInfo = null;

            if (listenerInfoField != null) {
                listenerInfoField.setAccessible(true);
                listenerInfo = listenerInfoField.get(view);
            }

            final Class<?> listenerInfoClass = Class.forName(lInfoStr);
            final Field clickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");

            // A view whose ListenerInfo is null has no listener to return.
            if (clickListenerField != null && listenerInfo != null) {
                retrievedListener = (View.OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }


    /*=====================
     * Gesture Methods
     *=====================*/
    /**
     * Method to define user action on one finger tab
     *
     * @param v
     */
    public void singleFingerTap(View v) {
    }

    /**
     * Method to define user action on one finger swipe left
     *
     * @param v
     */
    public void singleFingerSwipeLeft(View v) {
    }

    /**
     * Method to define user action on one finger swipe right
     *
     * @param v
     */
    public void singleFingerSwipeRight(View v) {
    }

    /**
     * Method to define user action on one finger swipe down
     *
     * @param v
     */
    public void singleFingerSwipeDown(View v) {
    }

    /**
     * Method to define user action on one finger swipe up
     *
     * @param v
     */
    public void singleFingerSwipeUp(View v) {
    }

    /**
     * Method to define user action on one finger long tab
     *
     * @param v
     */
    public void singleFingerLongTap(View v) {
    }

    /**
     * Method to define user action on one finger double tab
     *
     * @param v
     */
    public void singleFingerDoubleTap(View v) {
    }


    /**
     * Method to define user action on two finger tab
     *
     * @param v
     */
    public void doubleFingerTap(View v) {
    }

    /**
     * Method to define user action on two finger swipe left
     *
     * @param v
     */
    public void doubleFingerSwipeLeft(View v) {
    }

    /**
     * Method to define user action on two finger swipe right
     *
     * @param v
     */
    public void doubleFingerSwipeRight(View v) {
    }

    /**
     * Method to define user action on two finger swipe down
     *
     * @param v
     */
    public void doubleFingerSwipeDown(View v) {
    }

    /**
     * Method to define user action on two finger swipe up
     *
     * @param v
     */
    public void doubleFingerSwipeUp(View v) {
    }

    /**
     * Method to define user action on two finger pinch in
     *
     * @param v
     */
    public void doubleFingerPinchIn(View v) {
    }

    /**
     * Method to define user action on two finger pinch out
     *
     * @param v
     */
    public void doubleFingerPinchOut(View v) {
    }

    /**
     * Method to define user action on two finger long tab
     *
     * @param v
     */
    public void doubleFingerLongTap(View v) {
    }

    /**
     * Private method to do user action for long press
     */
    private void doLongPress() {
        // Starts from an empty pointer list, then reports the long tap against the last touched
        // view.
        mPointers = new ArrayList<Pointer>();
        onGesture(pView, ONE_FINGER_LONG_TAP);
    }

    /**
     * Private method to do user action for double tab
     */
    private void doDoubleTap() {
        // Starts from an empty pointer list, then reports the double tap against the view last
        // stored by onTouch.
        mPointers = new ArrayList<Pointer>();

        onGesture(pView, ONE_FINGER_DOUBLE_TAP);
    }
}

/*
 * Lets a row's surface slide sideways over edge views to reveal them, moved either by touch or by
 * close calls. addView records the left and right edge views from their gravity, and their widths
 * bound the surface's translation: minOffset for the right view, maxOffset for the left. Touch
 * handling takes over a mostly horizontal move past the touch slop, translates the surface under
 * the finger, and on release settle animates it fully open or back to 0 through animateOffset.
 * Status goes from Close or Open to Middle during a drag and back again when an animation ends,
 * and SwipeListener callbacks are sent at each of these steps.
 */
package com.teldavo.widgets.citlistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout whose top child (the surface view, its last child) can be swiped sideways to show
 * the views under it. A child laid out at the right edge (layout_gravity right, or added by
 * addDrag with DragEdge.Right) shows when the surface is swiped left; one at the left edge when
 * it is swiped right. The surface snaps open or closed when released.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Length in milliseconds of open, settle and default close animations.
     */
    private static final int DEFAULT_ANIMATION_DURATION = 250;

    public enum DragEdge {
        Left,
        Right
    }

    /**
     * Callbacks arrive in gesture order: onStartOpen or onStartClose when a drag begins, onUpdate
     * on each move and animation frame, onHandRelease on release, then onOpen or onClose once the
     * status changes.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * leftOffset is the surface's X translation truncated to an int; topOffset is always 0.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /**
         * Velocities are in pixels per second.
         */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Called after every layout pass of the row.
     */
    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    /**
     * Middle lasts from the start of a drag until a finished animation or a release at 0 sets
     * Close or Open again.
     */
    private enum Status {
        Close,
        Middle,
        Open
    }

    /**
     * Dispatch loops iterate over copies, so a listener may add listeners during a callback.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();

    /**
     * Set by addView from a child's gravity and cleared in onViewRemoved; when several children
     * share one edge, the last one added is kept.
     */
    private View leftView;
    private View rightView;

    /**
     * When false, the matching edge view gives no room to move, so the surface cannot be dragged
     * toward that side.
     */
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;

    private Status status = Status.Close;

    /**
     * Scaled by ViewConfiguration: the move distance needed before a drag starts, and the speed
     * that counts as a fling.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Touch origin; downX is moved to the point where a drag begins.
     */
    private float downX, downY;
    /**
     * Surface translation at the down event, the base that the drag distance is added to.
     */
    private float startOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    /**
     * The running open or close animation, cancelled before any new animation or jump.
     */
    private ValueAnimator offsetAnimator;

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * The view that is swiped: the last child.
     */
    public View getSurfaceView() {
        // In a FrameLayout the last child draws on top, so it covers the edge views.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Id name of the right swipe view that the row layout declares itself, "" when it has none
     * (the list then adds its own delete button there).
     */
    public String getRightSwipeViewId() {
        if (rightView != null && rightView.getId() != View.NO_ID) {
            // An id with no resource entry makes the lookup throw, so its number is returned as
            // text instead.
            try {
                return getResources().getResourceEntryName(rightView.getId());
            } catch (Exception e) {
                return String.valueOf(rightView.getId());
            }
        }
        return "";
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        onLayoutListeners.add(listener);
    }

    /**
     * Puts child under the surface at the given edge.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        // Reuses the child's size, or falls back to wrap-content width and full height.
        LayoutParams params = new LayoutParams(child.getLayoutParams() != null ? child.getLayoutParams()
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        params.gravity = (dragEdge == DragEdge.Left ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // Index 0 keeps the surface as the last child, and adding through addView also records the
        // child as leftView or rightView.
        addView(child, 0, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children placed at an edge are the views under the surface.
        int gravity = params instanceof LayoutParams ? ((LayoutParams) params).gravity : Gravity.NO_GRAVITY;
        // Children without gravity, such as the surface, are not recorded; start and end gravity
        // are resolved against the layout direction.
        if (gravity != Gravity.NO_GRAVITY && gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT) {
                leftView = child;
            } else if (horizontal == Gravity.RIGHT) {
                rightView = child;
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Forgets a removed edge view so its width no longer bounds the surface.
        if (child == leftView) {
            leftView = null;
        }
        if (child == rightView) {
            rightView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OnLayout listener : new ArrayList<>(onLayoutListeners)) {
            listener.onLayout(this);
        }
    }

    /**
     * Closes with an animation and tells the listeners.
     */
    public void close() {
        close(true, true);
    }

    /**
     * Closes with an animation of the given length in milliseconds and tells the listeners.
     */
    public void close(int duration) {
        // A negative duration becomes 0 in animateOffset.
        animateOffset(0, duration, true);
    }

    public void close(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // A jump cancels any running animation so it cannot move the surface afterwards, and it
        // notifies only if the row was not already closed.
        if (smooth) {
            animateOffset(0, DEFAULT_ANIMATION_DURATION, notify);
        } else {
            cancelAnimation();
            surface.setTranslationX(0);
            Status previous = status;
            status = Status.Close;
            if (notify && previous != Status.Close) {
                dispatchClose();
            }
        }
    }

    private void open(float target) {
        animateOffset(target, DEFAULT_ANIMATION_DURATION, true);
    }

    private void animateOffset(final float target, int duration, final boolean notify) {
        final View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Cancelling first stops an earlier animation from still writing the translation.
        cancelAnimation();
        // Already at the target: no animation runs, only the status update.
        if (surface.getTranslationX() == target) {
            setStatusFor(target, notify);
            return;
        }
        offsetAnimator = ValueAnimator.ofFloat(surface.getTranslationX(), target);
        offsetAnimator.setDuration(Math.max(0, duration));
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                surface.setTranslationX((Float) animation.getAnimatedValue());
                dispatchUpdate();
            }
        });
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancel is followed by an end, so this flag keeps a superseded animation from
            // setting the status for its old target.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setStatusFor(target, notify);
                }
            }
        });
        offsetAnimator.start();
    }

    private void cancelAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
    }

    private void setStatusFor(float offset, boolean notify) {
        Status previous = status;
        // Any non-zero offset counts as Open, and callbacks fire only on a change; because a drag
        // sets Middle, every release ends in onOpen or onClose.
        status = offset == 0 ? Status.Close : Status.Open;
        if (notify && previous != status) {
            if (status == Status.Open) {
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    listener.onOpen(this);
                }
            } else {
                dispatchClose();
            }
        }
    }

    private void dispatchClose() {
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onClose(this);
        }
    }

    private void dispatchUpdate() {
        View surface = getSurfaceView();
        int offset = surface == null ? 0 : (int) surface.getTranslationX();
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, offset, 0);
        }
    }

    /**
     * How far the surface may move: negative to show the right view, positive for the left one.
     */
    private float minOffset() {
        // E.g. a right view 120 px wide gives -120; a missing, GONE or disabled right view gives
        // 0, so the surface cannot move left.
        return rightView != null && rightSwipeEnabled && rightView.getVisibility() != GONE ? -rightView.getWidth() : 0;
    }

    private float maxOffset() {
        return leftView != null && leftSwipeEnabled && leftView.getVisibility() != GONE ? leftView.getWidth() : 0;
    }

    /**
     * Starts a drag when the move from the down point passes touchSlop, is more horizontal than
     * vertical, and goes toward a side with room left. E.g. closed with only a right view (range
     * -120 to 0), a rightward swipe is not taken, because startOffset 0 is not below maxOffset 0,
     * and the touch stays with the children or parent.
     */
    private boolean startDragIfSwiping(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            float target = startOffset + dx;
            boolean canMove = (target < startOffset && startOffset > minOffset()) || (target > startOffset && startOffset < maxOffset());
            if (canMove) {
                dragging = true;
                // Measuring from here avoids a jump by the slop: with the down at 100, a drag
                // starting at 120 and the finger at 150, the offset is 30, not 50.
                downX = ev.getX();
                cancelAnimation();
                if (getParent() != null) {
                    // Stops the parent list from scrolling vertically during the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    if (status == Status.Close) {
                        listener.onStartOpen(this);
                    } else {
                        listener.onStartClose(this);
                    }
                }
                status = Status.Middle;
            }
        }
        return dragging;
    }

    /**
     * Resets per-gesture state and starts a fresh velocity tracker, recycling the old one.
     */
    private void trackDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        View surface = getSurfaceView();
        startOffset = surface == null ? 0 : surface.getTranslationX();
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getSurfaceView() == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is only recorded, not intercepted, so children still receive taps; a
                // later move is taken once it qualifies as a swipe.
                trackDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                return startDragIfSwiping(ev);
            default:
                // Up and cancel are kept here only while a drag is under way.
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        // The down is already added by trackDown, so it is skipped here.
        if (velocityTracker != null && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            velocityTracker.addMovement(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trackDown(ev);
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfSwiping(ev)) {
                    return super.onTouchEvent(ev);
                }
                // Clamped to the edge views' range; e.g. with range -120 to 0, start 0 and a move
                // of -150, the offset is -120.
                float offset = Math.max(minOffset(), Math.min(maxOffset(), startOffset + ev.getX() - downX));
                surface.setTranslationX(offset);
                dispatchUpdate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.onTouchEvent(ev);
                }
                dragging = false;
                float xvel = 0, yvel = 0;
                if (velocityTracker != null) {
                    // Units of 1000 give velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    xvel = velocityTracker.getXVelocity();
                    yvel = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                    listener.onHandRelease(this, xvel, yvel);
                }
                settle(surface.getTranslationX(), xvel);
                return true;
            default:
                return true;
        }
    }

    /**
     * A release opens the surface toward the side it moved past half way (or was flung to), and
     * closes it otherwise.
     */
    private void settle(float offset, float xvel) {
        float min = minOffset();
        float max = maxOffset();
        if (offset < 0) {
            // Moved left: it opens on a leftward fling, or, with no rightward fling, when past
            // half of minOffset. E.g. with min -120, -70 and no fling opens to -120, -50 closes,
            // and a rightward fling closes even at -100.
            boolean open = xvel < -minFlingVelocity || (xvel <= minFlingVelocity && offset < min / 2f);
            if (open) {
                open(min);
            } else {
                animateOffset(0, DEFAULT_ANIMATION_DURATION, true);
            }
        } else if (offset > 0) {
            // Mirror of the case above, for the left view.
            boolean open = xvel > minFlingVelocity || (xvel >= -minFlingVelocity && offset > max / 2f);
            if (open) {
                open(max);
            } else {
                animateOffset(0, DEFAULT_ANIMATION_DURATION, true);
            }
        } else {
            // Released exactly at 0: no animation runs, but the status leaves Middle and onClose
            // is sent.
            setStatusFor(0, true);
        }
    }
}

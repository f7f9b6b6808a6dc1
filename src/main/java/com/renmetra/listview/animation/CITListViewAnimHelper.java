/*
 * Animates list rows as they scroll in. onScroll compares the visible range with the one from the
 * previous call, and only rows that newly entered at the top or bottom get animated, each told the
 * edge it came from. The first call only records the range and marks the rows on screen as already
 * animated. The setters add filters (fling only, a speed cap, a start position, new rows only)
 * that doJazziness checks in turn. onScrollStateChanged tracks flinging, and both callbacks pass
 * the event on to an optional extra listener after the helper's own work.
 */
package com.renmetra.listview.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import java.util.HashSet;

/**
 * Scroll listener of CITAnimListView that animates the rows coming into view with a
 * CITListViewAnimEffect. Effects by id (the list controls' ANIMATION_TYPE_* numbers): 0 none,
 * 3 curl, 4 wave, 5 flip, 8 helix, 9 fan, 10 tilt, 12 fade.
 */
public class CITListViewAnimHelper implements AbsListView.OnScrollListener {

    /**
     * Effect ids accepted by setTransitionEffect(int); any other id, STANDARD included, yields no
     * effect, and then nothing animates.
     */
    private static final int STANDARD = 0;
    private static final int CURL = 3;
    private static final int WAVE = 4;
    private static final int FLIP = 5;
    private static final int HELIX = 8;
    private static final int FAN = 9;
    private static final int TILT = 10;
    private static final int FADE = 12;

    /**
     * Milliseconds per row animation, and the fallback when a duration of zero or less is set.
     */
    private static final int DEFAULT_DURATION = 600;
    /**
     * A maxVelocity at or below this switches off both the speed measurement and the speed cap.
     */
    private static final int MAX_VELOCITY_OFF = 0;

    private CITListViewAnimEffect transitionEffect;
    private AbsListView.OnScrollListener additionalOnScrollListener;
    private boolean onlyAnimateNewItems;
    private boolean onlyAnimateOnFling;
    private boolean simulateGridWithList;
    private boolean isFlingEvent;
    private int maxVelocity = MAX_VELOCITY_OFF;
    private int duration = DEFAULT_DURATION;
    /**
     * Negative means no start position; it is compared as a float against int list positions.
     */
    private float animationStartPosition = -1f;

    /**
     * -1 until the first onScroll; onScrollChanged uses that to tell that no previous range exists
     * yet.
     */
    private int firstVisibleItem = -1;
    private int lastVisibleItem = -1;
    /**
     * Used only while maxVelocity is above zero: the last first-visible position and time at which
     * it changed, and the rows-per-second figure taken from them.
     */
    private int previousFirstVisibleItem;
    private long previousEventTime;
    private double speed;
    /**
     * Nothing here removes entries, so while onlyAnimateNewItems is set a position animates at
     * most once.
     */
    private final HashSet<Integer> alreadyAnimatedItems = new HashSet<>();

    /**
     * Neither argument is read; every option keeps its default until a setter is called.
     */
    public CITListViewAnimHelper(Context context, AttributeSet attrs) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Being final, onScroll always runs the animation step before the extra listener sees the
        // event.
        onScrollChanged(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (additionalOnScrollListener != null) {
            additionalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void onScrollChanged(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Read before the fields are overwritten at the end, so it tells whether an earlier call
        // left a range.
        boolean shouldAnimateItems = (this.firstVisibleItem != -1 && lastVisibleItem != -1);
        // This local shadows the field, which still holds the previous call's value; e.g. first 5
        // with 4 visible gives 8.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        // A hidden list neither animates nor marks rows once a range exists; it only updates the
        // stored range.
        if (view.isShown() && shouldAnimateItems) {
            setVelocity(firstVisibleItem);
            // Rows that came in at the top.
            int indexAfterFirst = 0;
            // E.g. previous first 5, now 3: indexes 0 and 1 animate positions 3 and 4, children 0
            // and 1, with direction -1 for entering at the top.
            while (firstVisibleItem + indexAfterFirst < this.firstVisibleItem) {
                doJazziness(view.getChildAt(indexAfterFirst), firstVisibleItem + indexAfterFirst, -1);
                indexAfterFirst++;
            }
            // Rows that came in at the bottom.
            int indexBeforeLast = 0;
            while (lastVisibleItem - indexBeforeLast > this.lastVisibleItem) {
                // getChildAt counts from the first visible row, so the child index is the position
                // minus firstVisibleItem; e.g. first 7, last 10, previous last 8 gives positions
                // 10 and 9 at children 3 and 2.
                doJazziness(view.getChildAt(lastVisibleItem - firstVisibleItem - indexBeforeLast),
                        lastVisibleItem - indexBeforeLast, 1);
                indexBeforeLast++;
            }
        } else if (!shouldAnimateItems) {
            // First call: the rows already on screen count as animated.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                alreadyAnimatedItems.add(i);
            }
        }
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = lastVisibleItem;
    }

    /**
     * Rows per second of the latest scroll step.
     */
    private void setVelocity(int firstVisibleItem) {
        // Measured only when the first visible position moved: speed is 1000 divided by the
        // milliseconds since the last move, floored at 1 ms to avoid dividing by zero; e.g. 50 ms
        // gives 20 rows per second.
        if (maxVelocity > MAX_VELOCITY_OFF && previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneItem = Math.max(1, currTime - previousEventTime);
            speed = 1000d / timeToScrollOneItem;
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }
    }

    private void doJazziness(View item, int position, int scrollDirection) {
        // Any filter that returns here leaves the position unmarked, so the row can still animate
        // on a later scroll.
        if (item == null || transitionEffect == null) {
            return;
        }
        if (onlyAnimateOnFling && !isFlingEvent) {
            return;
        }
        // speed is the value setVelocity measured during this same onScroll.
        if (maxVelocity > MAX_VELOCITY_OFF && maxVelocity < speed) {
            return;
        }
        // E.g. a start position of 20 lets rows 0 to 19 come in without animation.
        if (animationStartPosition >= 0 && position < animationStartPosition) {
            return;
        }
        if (onlyAnimateNewItems && alreadyAnimatedItems.contains(position)) {
            return;
        }
        // In grid-like rows each child animates on its own, but the position is marked only once.
        if (simulateGridWithList && item instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) item;
            for (int i = 0; i < row.getChildCount(); i++) {
                doJazzinessImpl(row.getChildAt(i), position, scrollDirection);
            }
        } else {
            doJazzinessImpl(item, position, scrollDirection);
        }
        alreadyAnimatedItems.add(position);
    }

    private void doJazzinessImpl(View item, int position, int scrollDirection) {
        // A fresh animator per view with the set duration and an accelerate-decelerate curve;
        // initView sets the start state before setupAnimation adds the targets and start runs it.
        ViewPropertyAnimator animator = item.animate()
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        // The effects multiply by the direction, so it is reduced to exactly 1 or -1.
        scrollDirection = scrollDirection > 0 ? 1 : -1;
        transitionEffect.initView(item, position, scrollDirection);
        transitionEffect.setupAnimation(item, position, scrollDirection, animator);
        animator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Idle and touch scrolling both clear the flag, so with onlyAnimateOnFling set, rows
            // animate only during a fling.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isFlingEvent = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isFlingEvent = true;
                break;
            default:
                break;
        }
        if (additionalOnScrollListener != null) {
            additionalOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Only one extra listener is kept; setting another replaces it.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        additionalOnScrollListener = l;
    }

    public void setTransitionEffect(int transitionEffect) {
        // An unknown id maps to null, which turns animation off.
        setTransitionEffect(effectFor(transitionEffect));
    }

    public void setTransitionEffect(CITListViewAnimEffect transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNew) {
        onlyAnimateNewItems = onlyAnimateNew;
    }

    public void setShouldOnlyAnimateFling(boolean onlyFling) {
        onlyAnimateOnFling = onlyFling;
    }

    public void setMaxAnimationVelocity(int itemsPerSecond) {
        // In rows per second; zero or less disables the cap and the speed measurement.
        maxVelocity = itemsPerSecond;
    }

    public void setSimulateGridWithList(boolean simulateGridWithList) {
        this.simulateGridWithList = simulateGridWithList;
    }

    /**
     * Rows above this list position come in without animation; -1 animates every row.
     */
    public void setAnimationStartPosition(float animationStartPosition) {
        this.animationStartPosition = animationStartPosition;
    }

    public void setAnimationDuration(int duration) {
        this.duration = duration > 0 ? duration : DEFAULT_DURATION;
    }

    /**
     * Each call builds a new effect; the state set in initView is where setupAnimation animates
     * from.
     */
    private static CITListViewAnimEffect effectFor(int id) {
        switch (id) {
            case CURL:
                return new CITListViewAnimEffect() {
                    public void initView(View item, int position, int scrollDirection) {
                        item.setPivotX(0);
                        item.setPivotY(item.getHeight() / 2f);
                        // CURL turns the row 90 degrees about its left edge and rotates it back by
                        // -90 relative to that, ending at 0.
                        item.setRotationY(90);
                    }

                    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
                        animator.rotationYBy(-90);
                    }
                };
            case WAVE:
                return new CITListViewAnimEffect() {
                    public void initView(View item, int position, int scrollDirection) {
                        // WAVE ignores the direction: the row starts one width to the left and
                        // slides to 0.
                        item.setTranslationX(-item.getWidth());
                    }

                    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
                        animator.translationX(0);
                    }
                };
            case FLIP:
                return new CITListViewAnimEffect() {
                    public void initView(View item, int position, int scrollDirection) {
                        item.setPivotX(item.getWidth() / 2f);
                        item.setPivotY(item.getHeight() / 2f);
                        // Starts edge-on, tipped by -90 when the row enters at the bottom and by
                        // 90 when it enters at the top, then turns flat.
                        item.setRotationX(-90 * scrollDirection);
                    }

                    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
                        animator.rotationX(0);
                    }
                };
            case HELIX:
                return new CITListViewAnimEffect() {
                    public void initView(View item, int position, int scrollDirection) {
                        // No pivot is set, so the rotation uses the view's current pivot.
                        item.setRotationY(180);
                    }

                    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
                        animator.rotationY(0);
                    }
                };
            case FAN:
                return new CITListViewAnimEffect() {
                    public void initView(View item, int position, int scrollDirection) {
                        item.setPivotX(0);
                        item.setPivotY(0);
                        // Swings from the top-left corner, 70 degrees in the direction of the
                        // scroll.
                        item.setRotation(70 * scrollDirection);
                    }

                    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
                        animator.rotation(0);
                    }
                };
            case TILT:
                return new CITListViewAnimEffect() {
                    public void initView(View item, int position, int scrollDirection) {
                        item.setPivotX(item.getWidth() / 2f);
                        item.setPivotY(item.getHeight() / 2f);
                        item.setScaleX(0.7f);
                        item.setScaleY(0.7f);
                        // Starts at 70% size and half transparent, shifted half its height towards
                        // the edge it entered from.
                        item.setTranslationY(item.getHeight() / 2f * scrollDirection);
                        item.setAlpha(0.5f);
                    }

                    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
                        animator.translationY(0).scaleX(1).scaleY(1).alpha(1);
                    }
                };
            case FADE:
                return new CITListViewAnimEffect() {
                    public void initView(View item, int position, int scrollDirection) {
                        // FADE only changes alpha, from 0 to 1.
                        item.setAlpha(0);
                    }

                    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
                        animator.alpha(1);
                    }
                };
            case STANDARD:
            default:
                return null;
        }
    }
}

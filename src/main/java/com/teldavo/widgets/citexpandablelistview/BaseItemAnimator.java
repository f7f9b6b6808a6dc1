/*
 * RecyclerView calls the animate methods during layout to queue holders in three pending lists,
 * then calls runPendingAnimations to start them all at once. Each started animator is kept by
 * holder in the running map. Its end listener drops the map entry, restores the view's default
 * transform, reports that holder's finish, and reports overall completion once nothing is queued
 * or playing. endAnimation and endAnimations skip queued or playing work to its end through the
 * same finish steps, and isRunning is read straight from the four collections.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item animator of the expandable list: removed rows fade out, moved rows slide to their new
 * place and added rows play the animation of the subclass (set up by preAdd, run by
 * addAnimator). Changed rows are not animated.
 */
abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * A holder is in at most one pending list, because every animate method that queues first
     * calls endAnimation, which removes it from all three.
     */
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    /**
     * Holds one animator per holder; an entry leaves only when that same animator ends, so a newer
     * animator for the holder is never dropped.
     */
    private final Map<RecyclerView.ViewHolder, Animator> running = new HashMap<>();

    /**
     * Puts an added row in the state its animation starts from.
     */
    protected abstract void preAdd(View view);

    /**
     * The animation that brings an added row from preAdd's state to its normal state.
     */
    protected abstract Animator addAnimator(View view);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends any earlier queued or playing animation on this holder first, so its finish is
        // reported before the new one is queued.
        endAnimation(holder);
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Applied at once so the row does not flash in its final state before runPendingAnimations
        // starts.
        preAdd(holder.itemView);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Reads the translation before endAnimation resets it, so a row caught mid-move starts
        // from where it is drawn. Example: fromY 100 with translationY -20 gives 80; toY 200 gives
        // deltaY 120.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            // false tells RecyclerView this holder needs no runPendingAnimations call.
            return false;
        }
        // Shifts the row back to its old spot after layout has moved it; in the example,
        // translationY -120 draws it at 80, then it animates to 0.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // No change animation: the old holder is reported finished at once, and the new one too
        // unless it is the same holder.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (final RecyclerView.ViewHolder holder : pendingRemoves) {
            // Fades from the current alpha, so a partly faded row does not jump back to opaque.
            Animator animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, holder.itemView.getAlpha(), 0f);
            animator.setDuration(getRemoveDuration());
            start(holder, animator, new Runnable() {
                @Override
                public void run() {
                    resetView(holder.itemView);
                    dispatchRemoveFinished(holder);
                }
            });
        }
        for (final RecyclerView.ViewHolder holder : pendingMoves) {
            Animator animator = ObjectAnimator.ofPropertyValuesHolder(holder.itemView,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, holder.itemView.getTranslationX(), 0f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, holder.itemView.getTranslationY(), 0f));
            animator.setDuration(getMoveDuration());
            start(holder, animator, new Runnable() {
                @Override
                public void run() {
                    resetView(holder.itemView);
                    dispatchMoveFinished(holder);
                }
            });
        }
        for (final RecyclerView.ViewHolder holder : pendingAdds) {
            Animator animator = addAnimator(holder.itemView);
            animator.setDuration(getAddDuration());
            // Replaces any interpolator the subclass set on its animator.
            animator.setInterpolator(new DecelerateInterpolator());
            start(holder, animator, new Runnable() {
                @Override
                public void run() {
                    resetView(holder.itemView);
                    dispatchAddFinished(holder);
                }
            });
        }
        // Cleared only after every holder's animator has started and its entry has been put in
        // running, so isRunning stays true throughout.
        pendingRemoves.clear();
        pendingMoves.clear();
        pendingAdds.clear();
    }

    private void start(final RecyclerView.ViewHolder holder, final Animator animator, final Runnable onEnd) {
        // The entry is stored before start so that isRunning is true while the animator plays.
        running.put(holder, animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (running.get(holder) == animator) {
                    running.remove(holder);
                }
                onEnd.run();
                // Overall completion is reported only when the last animator ends and nothing is
                // still queued.
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        Animator animator = running.get(holder);
        if (animator != null) {
            // end() jumps to the final values and runs the end listener added in start, which
            // resets the view and reports the finish.
            animator.end();
        }
        // Queued holders never started, so their reset and finish are done here.
        if (pendingRemoves.remove(holder)) {
            resetView(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingMoves.remove(holder)) {
            resetView(holder.itemView);
            dispatchMoveFinished(holder);
        }
        if (pendingAdds.remove(holder)) {
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        // Iterates over copies because endAnimation removes holders from these lists and from
        // running.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingMoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running.keySet())) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemoves.isEmpty() || !pendingMoves.isEmpty() || !pendingAdds.isEmpty() || !running.isEmpty();
    }

    /**
     * Restores every transform a subclass animation could have changed, since recycled views keep
     * their properties. The pivot returns to the centre, for example pivotX 150 for a width of
     * 300.
     */
    private static void resetView(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
    }
}

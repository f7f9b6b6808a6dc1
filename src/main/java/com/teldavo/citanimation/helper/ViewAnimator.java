/*
 * Holds one step of an animation chain: the builders added to it, plus one duration, interpolator
 * and pair of listeners for all of them. thenAnimate links a new step through next and prev. start
 * walks prev back to the first step and plays it. When a step's set ends, its end listener builds
 * and starts the next step's set, so the steps play one after another.
 */
package com.teldavo.citanimation.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the animations described by its AnimationBuilders together, then the next ViewAnimator
 * of the chain (thenAnimate). Start with ViewAnimator.animate(view).
 */
public class ViewAnimator {

    /**
     * Milliseconds. An AnimatorSet duration overrides the duration of each child animator.
     */
    private static final long DEFAULT_DURATION = 3000;

    private final List<AnimationBuilder> animationList = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private Interpolator interpolator = null;

    /**
     * Links of the chain: prev is followed by start(), and next by the end listener.
     */
    private ViewAnimator prev = null;
    private ViewAnimator next = null;

    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;

    public static AnimationBuilder animate(View... view) {
        ViewAnimator viewAnimator = new ViewAnimator();
        return viewAnimator.addAnimationBuilder(view);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder animationBuilder = new AnimationBuilder(this, views);
        animationList.add(animationBuilder);
        return animationBuilder;
    }

    /**
     * Starts a new animation that plays after this one.
     */
    AnimationBuilder thenAnimate(View... views) {
        // Each call makes a new step. Calling it twice on the same step replaces the earlier next
        // link.
        ViewAnimator nextViewAnimator = new ViewAnimator();
        this.next = nextViewAnimator;
        nextViewAnimator.prev = this;
        return nextViewAnimator.addAnimationBuilder(views);
    }

    ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    ViewAnimator onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    /**
     * Starts the chain from its first animation.
     */
    ViewAnimator start() {
        // Recurses up to the first step, so calling start() from any builder in the chain plays
        // the chain from its beginning.
        if (prev != null) {
            prev.start();
        } else {
            createAnimatorSet().start();
        }
        return this;
    }

    private AnimatorSet createAnimatorSet() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder animationBuilder : animationList) {
            animators.addAll(animationBuilder.createAnimators());
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Every animator in this step gets the same duration, so each one's keyframes spread over
        // that same time.
        animatorSet.setDuration(duration);
        // When the interpolator is null, each child keeps its own default interpolator.
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stop listener runs before the next step starts.
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null) {
                    // The next step's set is built only now, so its animators begin when this step
                    // ends.
                    next.createAnimatorSet().start();
                }
            }
        });
        return animatorSet;
    }
}

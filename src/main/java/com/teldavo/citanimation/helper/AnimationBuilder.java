/*
 * Collects Android animators for one set of views on behalf of a ViewAnimator, which owns the
 * duration, interpolator, listeners and chain, so those calls are passed straight through to it.
 * Each property call adds one ObjectAnimator per view, with the given values as evenly spaced
 * keyframes. width adds a ValueAnimator per view that writes the view's layout params. The
 * ViewAnimator later collects animatorList through createAnimators and plays every animator of a
 * step together.
 */
package com.teldavo.citanimation.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes what a ViewAnimator animates on its views: property values to go through (each
 * property given as its successive values) and ready-made effects. dp() makes the sizes (widths)
 * count in dp instead of pixels.
 */
public class AnimationBuilder {

    /**
     * Shared owner: a duration, interpolator or listener set through this builder applies to every
     * builder of the same step.
     */
    private final ViewAnimator viewAnimator;
    private final View[] views;
    /**
     * Filled as effects are called, so two effects on the same property add two animators that run
     * at the same time.
     */
    private final List<Animator> animatorList = new ArrayList<>();
    /**
     * Once dp() sets it, it stays set for every later width() call on this builder; only width()
     * reads it.
     */
    private boolean nextValueWillBeDp = false;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder dp() {
        nextValueWillBeDp = true;
        return this;
    }

    /**
     * Sizes in pixels: converted from dp when dp() was called.
     */
    private float[] getValues(float... values) {
        if (!nextValueWillBeDp) {
            return values;
        }
        // Example: with a density of 2.0, width(0, 100) becomes 0 and 200 pixels. The density
        // comes from the first view's resources.
        float[] pixels = new float[values.length];
        for (int i = 0; i < values.length; ++i) {
            pixels[i] = values[i] * views[0].getContext().getResources().getDisplayMetrics().density;
        }
        return pixels;
    }

    private AnimationBuilder property(String propertyName, float... values) {
        // One animator per view, and every animator shares the same values array.
        for (View view : views) {
            animatorList.add(ObjectAnimator.ofFloat(view, propertyName, values));
        }
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder rotationX(float... rotationX) {
        return property("rotationX", rotationX);
    }

    private AnimationBuilder rotationY(float... rotationY) {
        return property("rotationY", rotationY);
    }

    private AnimationBuilder rotation(float... rotation) {
        return property("rotation", rotation);
    }

    private AnimationBuilder translationX(float... x) {
        return property("translationX", x);
    }

    private AnimationBuilder scaleX(float... scaleX) {
        return property("scaleX", scaleX);
    }

    private AnimationBuilder scaleY(float... scaleY) {
        return property("scaleY", scaleY);
    }

    /**
     * Animates the views' layout width through the given values.
     */
    public AnimationBuilder width(float... width) {
        for (final View view : views) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(getValues(width));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Params are read again on every frame, so a view without layout params is
                    // left unchanged instead of failing.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        // The animated Float is cut to whole pixels, so 120.7 becomes a width of
                        // 120.
                        params.width = (int) (float) (Float) animation.getAnimatedValue();
                        // Setting params.width alone does not resize the view; requestLayout makes
                        // the parent measure and place it again.
                        view.requestLayout();
                    }
                }
            });
            animatorList.add(valueAnimator);
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator(interpolator);
        return this;
    }

    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.onStart(startListener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.onStop(stopListener);
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    /**
     * Returns the live list rather than a copy; ViewAnimator adds its items to the set it plays.
     */
    List<Animator> createAnimators() {
        return animatorList;
    }

    // Ready-made effects

    public AnimationBuilder bounceIn() {
        // With four keyframes, alpha reaches 1 a third of the way in and holds there while the
        // scale overshoots to 1.05, dips to 0.9 and settles at 1.
        alpha(0, 1, 1, 1);
        scaleX(0.3f, 1.05f, 0.9f, 1);
        scaleY(0.3f, 1.05f, 0.9f, 1);
        return this;
    }

    public AnimationBuilder fadeIn() {
        return alpha(0, 0.25f, 0.5f, 0.75f, 1);
    }

    public AnimationBuilder fadeOut() {
        return alpha(1, 0.75f, 0.5f, 0.25f, 0);
    }

    public AnimationBuilder flipHorizontal() {
        return rotationX(90, -15, 15, 0);
    }

    public AnimationBuilder flipVertical() {
        return rotationY(90, -15, 15, 0);
    }

    public AnimationBuilder flash() {
        return alpha(1, 0, 1, 0, 1);
    }

    public AnimationBuilder pulse() {
        scaleY(1, 1.1f, 1);
        scaleX(1, 1.1f, 1);
        return this;
    }

    public AnimationBuilder shake() {
        return translationX(0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
    }

    public AnimationBuilder standUp() {
        for (View view : views) {
            // Puts the pivot at the horizontal centre of the padded content and on its bottom
            // edge, so the view tips from its base. For example, a width of 200 with left padding
            // 20 and right padding 0 gives a pivot x of 110. The size is read at call time.
            view.setPivotX((view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2f + view.getPaddingLeft());
            view.setPivotY(view.getHeight() - view.getPaddingBottom());
        }
        return rotationX(55, -30, 15, -15, 0);
    }

    public AnimationBuilder swing() {
        return rotation(0, 10, -10, 6, -6, 3, -3, 0);
    }

    public AnimationBuilder tada() {
        // Scale and rotation each have ten keyframes, so their steps line up in time.
        scaleX(1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1);
        scaleY(1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1);
        return rotation(0, -3, -3, 3, -3, 3, -3, 3, -3, 0);
    }

    public AnimationBuilder wave() {
        for (View view : views) {
            view.setPivotX((view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 2f + view.getPaddingLeft());
            view.setPivotY(view.getHeight() - view.getPaddingBottom());
        }
        return rotation(12, -12, 3, -3, 0);
    }

    public AnimationBuilder wobble() {
        View view = views[0];
        // This is one percent of the first view's width, and it is used for every view. A width of
        // 300 gives offsets of 0, -75, 60, -45, 30, -15, 0 and 0 pixels.
        float one = view.getWidth() / 100f;
        translationX(0 * one, -25 * one, 20 * one, -15 * one, 10 * one, -5 * one, 0 * one, 0);
        return rotation(0, -5, 3, -3, 2, -1, 0);
    }
}

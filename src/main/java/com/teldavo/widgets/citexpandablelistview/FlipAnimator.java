/*
 * Flips each added row into place about its horizontal centre line: preAdd centres the pivot and
 * tips the view 90 degrees about the X axis so it is edge-on, and addAnimator rotates it back to
 * 0.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Added rows flip in about their horizontal middle line.
 */
public class FlipAnimator extends BaseItemAnimator {

    @Override
    protected void preAdd(View view) {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotationX(90f);
    }

    @Override
    protected Animator addAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ROTATION_X, 90f, 0f);
    }
}

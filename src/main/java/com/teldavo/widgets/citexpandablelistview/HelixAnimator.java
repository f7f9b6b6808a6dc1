package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Added rows turn in half a turn about their vertical middle line.
 */
public class HelixAnimator extends BaseItemAnimator {

    @Override
    protected void preAdd(View view) {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotationY(180f);
    }

    @Override
    protected Animator addAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ROTATION_Y, 180f, 0f);
    }
}

/*
 * Scales each added row up from nothing: preAdd sets both scales to 0 so the row is not visible
 * before it animates, and addAnimator grows both axes together from 0 to 1 in a single animator.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Added rows grow in from their centre.
 */
public class TiltAnimator extends BaseItemAnimator {

    @Override
    protected void preAdd(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
    }

    @Override
    protected Animator addAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
    }
}

/*
 * Fades each added row in: preAdd makes the view fully transparent, and addAnimator returns an
 * animator that takes its alpha from 0 to 1.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Added rows fade in.
 */
public class FadeInAnimator extends BaseItemAnimator {

    @Override
    protected void preAdd(View view) {
        view.setAlpha(0f);
    }

    @Override
    protected Animator addAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
    }
}

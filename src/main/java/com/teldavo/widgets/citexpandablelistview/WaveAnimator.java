/*
 * Slides each added row in from the left: preAdd shifts the view one full width to the left, and
 * addAnimator moves its X translation back to 0.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Added rows slide in from the left.
 */
public class WaveAnimator extends BaseItemAnimator {

    @Override
    protected void preAdd(View view) {
        view.setTranslationX(-view.getWidth());
    }

    @Override
    protected Animator addAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -view.getWidth(), 0f);
    }
}

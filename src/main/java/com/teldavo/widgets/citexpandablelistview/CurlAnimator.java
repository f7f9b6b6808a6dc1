package com.teldavo.widgets.citexpandablelistview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Added rows slide in from the left while turning about their left edge, like a page curling.
 */
public class CurlAnimator extends BaseItemAnimator {

    @Override
    protected void preAdd(View view) {
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.setRotationY(90f);
        view.setTranslationX(-view.getWidth());
    }

    @Override
    protected Animator addAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ROTATION_Y, 90f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -view.getWidth(), 0f));
    }
}

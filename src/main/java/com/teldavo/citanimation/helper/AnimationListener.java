package com.teldavo.citanimation.helper;

/**
 * Callbacks of a ViewAnimator animation.
 */
public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}

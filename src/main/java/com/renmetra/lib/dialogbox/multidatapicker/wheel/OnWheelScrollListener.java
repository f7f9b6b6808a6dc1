package com.renmetra.lib.dialogbox.multidatapicker.wheel;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

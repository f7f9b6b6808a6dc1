package com.teldavo.utils;

/**
 * Notified when a control animation started by CITAnimationUtils starts and completes.
 */
public interface IAnimationAction {

    void onAnimationStart();

    void onAnimationComplete();
}

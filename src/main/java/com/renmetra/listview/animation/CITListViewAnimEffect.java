package com.renmetra.listview.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * How a list row comes into view while the list scrolls: where it starts (initView) and how it
 * moves to its place (setupAnimation). scrollDirection is 1 when the list scrolls down (rows come
 * in at the bottom) and -1 when it scrolls up.
 */
public interface CITListViewAnimEffect {

    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}

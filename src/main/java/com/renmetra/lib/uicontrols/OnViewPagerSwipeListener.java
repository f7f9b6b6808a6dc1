package com.renmetra.lib.uicontrols;

/**
 * Told by HBViewPager when the user swipes to another page.
 */
public interface OnViewPagerSwipeListener {

    void onViewPagerSwipe(int position);
}

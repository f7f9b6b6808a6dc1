package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Told by HBViewPager when a page is selected: its position, its view and the pager's control.
 */
public interface IPageChangeCallBack {

    void onPageSelectedCallBack(int position, View childView, CITControl citControl, Object data);
}

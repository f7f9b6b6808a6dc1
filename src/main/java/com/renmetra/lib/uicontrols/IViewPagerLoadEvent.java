package com.renmetra.lib.uicontrols;

/**
 * Listener kept by HBViewPager for the loading of its page views (setOnPagerItemLoadListner).
 */
public interface IViewPagerLoadEvent {
}

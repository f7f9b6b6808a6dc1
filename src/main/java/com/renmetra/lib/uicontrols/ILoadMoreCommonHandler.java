package com.renmetra.lib.uicontrols;

/**
 * A list control that loads its data page by page; ControlDataHelper asks it whether a response
 * is the next page to append.
 */
public interface ILoadMoreCommonHandler {

    boolean isLoadMoreEnable();

    boolean isNextPageData();

    boolean isLoadingData();

    void setLoadingData(boolean isLoadingData);
}

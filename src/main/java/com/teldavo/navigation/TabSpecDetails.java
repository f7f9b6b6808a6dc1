package com.teldavo.navigation;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Details of a single tab.
 */
public class TabSpecDetails {
    /**
     * Holds a Fragment instance. When it is null, the tab container creates a CITFragment, and on
     * a root change it stores the new root back here.
     */
    public Fragment fragmentClass;
    public String layoutName;
    /**
     * The tab container sets this to its own child manager after installing or resetting the root.
     */
    public FragmentManager childFragmentManager;
    public View tabButtonView;
    /**
     * CITTabFragment writes layout_name, cit-screen-type, cit-tab-index and
     * default-selected-tab-index into this bundle itself when it is set.
     */
    private Bundle bundleArguments;
    /**
     * 0 means no icon; the tab bar loads a drawable only for a nonzero id.
     */
    public int tabButtonSelector;
    /**
     * 0 means no title; a resource that resolves to an empty string is also skipped.
     */
    public int tabBarText;
    private String tabContainerId;

    @Nullable
    public Fragment getFragment(){
        return fragmentClass;
    }

    /**
     * Set fragment to tab properties.
     * @param citFragment CITFragment
     */
    public void setFragment(@Nullable Fragment citFragment) {
        this.fragmentClass = citFragment;
    }

    /**
     * Get Layout name
     * @return layoutname
     */
    @NonNull
    public String getLayoutName() {
        return layoutName;
    }

    /**
     * Set layout name
     * @param layoutName layout name
     */
    public void setLayoutName(@NonNull String layoutName) {
        this.layoutName = layoutName;
    }

    /**
     * Get tab button selector for specific tab.
     * @return selector
     */
    @DrawableRes
    public int getTabButtonSelector() {
        return tabButtonSelector;
    }

    /**
     * Set tab button selector for specific tab
     * @param tabButtonSelector tabbutton Selector
     */
    public void setTabButtonSelector(@DrawableRes int tabButtonSelector) {
        this.tabButtonSelector = tabButtonSelector;
    }

    @Nullable
    public int getTabBarText() {
        return tabBarText;
    }

    /**
     * Set tab bar text for specific tab
     * @param tabBarText tabBar Text
     */
    public void setTabBarText(@StringRes int tabBarText) {
        this.tabBarText = tabBarText;
    }

    @Nullable
    public FragmentManager getChildFragmentManager() {
        return childFragmentManager;
    }

    /**
     * Set child fragment manager to store all fragment back stacks
     * @param childFragmentManager Child fragment Manager
     */
    public void setChildFragmentManager(@NonNull FragmentManager childFragmentManager) {
        this.childFragmentManager = childFragmentManager;
    }

    /**
     * When set, this view is used as the tab indicator in place of both the text and the selector.
     */
    @Nullable
    public View getTabButtonView() {
        return tabButtonView;
    }

    /**
     * Set tab button view, so the tab bar shows this view instead of text or selector
     * @param tabButtonView tab Button View
     */
    public void setTabButtonView(@NonNull View tabButtonView) {
        this.tabButtonView = tabButtonView;
    }

    @Nullable
    public Bundle getBundleArguments() {
        return bundleArguments;
    }

    /**
     * Set bundle to send arguments for tab properties payload
     * @param bundleArguments arguments
     */
    public void setBundleArguments(@NonNull Bundle bundleArguments) {
        this.bundleArguments = bundleArguments;
    }

    public String getTabContainerId() {
        return tabContainerId;
    }

    public void setTabContainerId(String tabContainerId) {
        this.tabContainerId = tabContainerId;
    }
}

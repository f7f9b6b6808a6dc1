package com.teldavo.navigation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * INavigationCIT - Interface for navigation to maintain all Fragments in SidingMenu Activity.
 */
public interface INavigationCIT {

    /**
     * Get LeftSlider Container
     * @return Left slider
     */
    @Nullable
    CITLeftSlideContainer getLeftSliderContainer();

    /**
     * Get Right slider Container
     * @return Right Slider
     */
    @Nullable
    CITRightSlideContainer getRightSliderContainer();

    /**
     * Tab containers and the tab change listener index this list by tab position, so position i
     * must describe the tab added as cit_tab_container_i. Tab containers skip setup when it is
     * null, and the pop-to-root path also skips when it is empty.
     */
    @Nullable
    ArrayList<TabSpecDetails> getListTabSpec();

    @Nullable
    SlidingMenu getSlidingMenu();


    /**
     * Get TabHost
     * @return TabHost
     */
    @Nullable
    FragmentTabHost getTabHost();

    /**
     * Get current fragment
     * @return Current Fragment
     */
    @NonNull
    Fragment getCurrentFragment();

    /**
     * Set Current fragment
     * @param fragment current Fragment
     */
    void setCurrentFragment(@NonNull Fragment fragment);

    /**
     * Get Right side slide fragment,it may or may not be null
     * @return right side slide fragment
     */
    @Nullable
    Fragment getRightSideFragment();

    /**
     * Get Left side slide fragment,it may or may not be null
     * @return left side slide fragment
     */
    @Nullable
    Fragment getLeftSideFragment();

    /**
     * Set right side slide fragment
     * @param fragment right side slide fragment
     */
    void setRightSideFragment(@NonNull Fragment fragment);

    /**
     * Set left side slide fragment
     * @param fragment left side slide fragment
     */
    void setLeftSideFragment(@NonNull Fragment fragment);

    /**
     * Set TabHost if exist
     * @param fragmentTabHost Tab host
     */
    void setTabHost(@Nullable FragmentTabHost fragmentTabHost);

    /**
     * Get CITActivity
     * @return CITActivity
     */
    @NonNull
    CITActivity getActivityCIT();

    /**
     * Set fragment manager
     * @param fragmentManager fragment Manager
     */
    void setFragmentManagerCIT(@NonNull FragmentManager fragmentManager);

    /**
     * Get fragmentManager
     * @return fragment Manager
     */
    @Nullable
    FragmentManager getFragmentManagerCIT();
}

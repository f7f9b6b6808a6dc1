/*
 * Carries tab bar settings that are set once in the constructor and exposed only through getters:
 * the tab spec list, alignment, default selected tab, whether tabs fit the width, and optional
 * strip background and divider drawables.
 */
package com.teldavo.navigation;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Consider the Pojo class representing the value properties details of Tab Bar.
 */

public class CITTabBarDetails {
    /**
     * The caller's list is stored as given, so changes the caller later makes to it show through
     * getListTabSpecDetails.
     */
    private ArrayList<TabSpecDetails> listTabSpecDetails;
    private Drawable tabBarStripBackground;
    private boolean tabsFitToWidth;
    /**
     * BOTTOM_TAB (0) or TOP_TAB (1); the value is not checked here.
     */
    @CITNavigationConstants.TabBarAlignment
    private int tabBarAlignment;
    /**
     * Stored without any range check against the size of the tab spec list.
     */
    private int defaultSelectedTab;
    private Drawable tabDivider;
    public CITTabBarDetails(@NonNull ArrayList<TabSpecDetails> listTabSpecDetails,
                            @CITNavigationConstants.TabBarAlignment int tabBarAlignment, int defaultSelectedTab,
                            boolean tabsFitToWidth, @Nullable Drawable tabBarStripBackground, @Nullable Drawable tabDivider) {
        this.listTabSpecDetails = listTabSpecDetails;
        this.tabBarStripBackground = tabBarStripBackground;
        this.tabsFitToWidth = tabsFitToWidth;
        this.tabBarAlignment = tabBarAlignment;
        this.defaultSelectedTab = defaultSelectedTab;
        this.tabDivider = tabDivider;
    }

    @NonNull
    public ArrayList<TabSpecDetails> getListTabSpecDetails() {
        return listTabSpecDetails;
    }

    @Nullable
    public Drawable getTabBarStripBackground() {
        return tabBarStripBackground;
    }

    @Nullable
    public Drawable getTabDivider() {
        return tabDivider;
    }

    public boolean isTabsFitToWidth() {
        return tabsFitToWidth;
    }

    @CITNavigationConstants.TabBarAlignment
    public int getTabBarAlignment() {
        return tabBarAlignment;
    }

    public int getDefaultSelectedTab() {
        return defaultSelectedTab;
    }

}

/*
 * Inflates a bottom or top tab bar layout, chosen by the configured alignment, and fills a
 * FragmentTabHost with one CITTabContainer per TabSpecDetails. setTabBarDetails must be called
 * before onCreateView, because the alignment is read from it there. Each tab receives a bundle
 * with its index, layout name, screen type and the default selected index, which CITTabContainer
 * reads in onCreate. The tab host and the child fragment manager are passed to the activity. A
 * listener turns tab ids back into indexes and reports the matching layout name to
 * CITActivity.onTabChanged.
 */
package com.teldavo.navigation;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;

/**
 * This fragment is used as parent container for tab properties.
 */
public class CITTabFragment extends Fragment {
    private View v;
    private CITTabBarDetails citTabBarDetails;
    /**
     * When set to false, onDestroyView clears shouldCall.
     */
    public boolean addedToStack = true;
    private boolean shouldCall = true;

    public void addedToStack(boolean addedToStack) {
        this.addedToStack = addedToStack;
    }

    public boolean isAddedToStack(){
        return addedToStack;
    }

    /**
     * shouldCall changes only when the fragment is marked as not added to the stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(!isAddedToStack()){
            shouldCall = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set tab bar details, which hold all the information about the tabs.
     * @param citTabBarDetails citTabBarDetails
     */
    public void setTabBarDetails(@NonNull CITTabBarDetails citTabBarDetails) {
        this.citTabBarDetails = citTabBarDetails;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim;
        // Uses the same static flag as CITTabContainer, so changes applied there also silence this
        // fragment's transitions.
        if(!CITFragment.enableAnimation) {
            anim = new Animation() {};
            anim.setDuration(0);
        }else {
            anim = super.onCreateAnimation(transit,enter,nextAnim);
        }
        return anim;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the tabs are built once per instance.
        if(v == null) {
            if(citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB){
                v = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_tabbar,container,false);
            }else{
                v = LayoutInflater.from(getActivity()).inflate(R.layout.top_tabbar,container,false);
            }
            initilizeTabBar(v);
        }
        return v;
    }

    public void initilizeTabBar(View v){
        FragmentTabHost mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        INavigationCIT navigationCIT = (INavigationCIT) getActivity();
        // Only TOP_TAB uses android.R.id.tabcontent; every other value uses
        // R.id.tabFragmentContainer.
        int tabFragmentContainer = 0;
        // Only TOP_TAB uses the framework tabcontent id. Any other alignment hosts tab contents in
        // R.id.tabFragmentContainer.
        if(citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.TOP_TAB){
            tabFragmentContainer = android.R.id.tabcontent;
        }else{
            tabFragmentContainer = R.id.tabFragmentContainer;
        }
        mTabHost.setup(navigationCIT.getActivityCIT(), getChildFragmentManager(),tabFragmentContainer);
        mTabHost.setOnTabChangedListener(tabChangeListener);
        ArrayList<TabSpecDetails> listTabSpecDetails = citTabBarDetails.getListTabSpecDetails();

        // The cast requires the TabWidget's parent in both layouts to be a LinearLayout.
        LinearLayout.LayoutParams layout_gravity = (LinearLayout.LayoutParams) mTabHost.getTabWidget().getLayoutParams();
        // Tabs wrap their content unless fit-to-width is set, which stretches the widget to the
        // parent width.
        layout_gravity.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        if(citTabBarDetails.isTabsFitToWidth()){
            layout_gravity.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        // A bottom bar wraps its height and centres the widget horizontally.
        if(citTabBarDetails.getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB) {
            layout_gravity.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layout_gravity.gravity = Gravity.CENTER_HORIZONTAL;
        }

        mTabHost.getTabWidget().setLayoutParams(layout_gravity);
        mTabHost.getTabWidget().setDividerDrawable(citTabBarDetails.getTabDivider());
        mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);
        // With an empty list no tabs are added and no fragment manager is passed to the activity,
        // although the tab host still is.
        if(!listTabSpecDetails.isEmpty()){
            int i = 0;
            for(TabSpecDetails tabSpecDetails : listTabSpecDetails){
                String title = "";
                Bundle tabBundle = tabSpecDetails.getBundleArguments();
                if(tabBundle == null){
                    // An existing spec bundle is written to in place. Only a missing one is
                    // replaced with a new Bundle.
                    tabBundle = new Bundle();
                }
                // Read from this fragment's arguments, so every tab gets the same default index.
                int selectedIndex = getArguments().getInt("default-selected-tab-index",0);
                tabBundle.putString("layout_name",tabSpecDetails.getLayoutName());
                tabBundle.putString("cit-screen-type","cit-tab-content");
                tabBundle.putInt("default-selected-tab-index",selectedIndex);
                // The index follows list order. For example, the third spec gets cit-tab-index 2
                // and the tag cit_tab_container_2.
                tabBundle.putInt("cit-tab-index",i);
                // 0 means no string resource. Title stays empty when the resource resolves to
                // empty text.
                if(tabSpecDetails.getTabBarText() != 0){
                    if(!CITActivity.isEmpty(getString(tabSpecDetails.getTabBarText()))) {
                        title = getString(tabSpecDetails.getTabBarText());
                    }
                }
                Drawable drawable = null;
                if(tabSpecDetails.getTabButtonSelector() != 0){
                    drawable = CITActivity.getDrawable(navigationCIT.getActivityCIT(),tabSpecDetails.getTabButtonSelector());
                }
                TabHost.TabSpec tabButtonSpec =  mTabHost.newTabSpec("cit_tab_container_" + i);
                // Indicator precedence is custom view, then text with icon, then text, then icon
                // alone. When none is available, no indicator is set.
                if(tabSpecDetails.getTabButtonView() != null){
                    tabButtonSpec.setIndicator(tabSpecDetails.getTabButtonView());
                }else if(!TextUtils.isEmpty(title) && drawable != null){
                    tabButtonSpec.setIndicator(title,drawable);
                }else if(!TextUtils.isEmpty(title)){
                    tabButtonSpec.setIndicator(title);
                }else if(drawable != null){
                    tabButtonSpec.setIndicator("", drawable);
                }
                // The tab host creates the CITTabContainer for this tab with tabBundle as its
                // arguments.
                mTabHost.addTab(tabButtonSpec, CITTabContainer.class, tabBundle);
                i++;
            }
            if(citTabBarDetails.getTabBarStripBackground() != null){
                View vLinear = v.findViewById(R.id.tabBackground);
                // Uses setBackground above API 15 and falls back to setBackgroundDrawable on older
                // versions.
                if(android.os.Build.VERSION.SDK_INT > 15){
                    vLinear.setBackground(citTabBarDetails.getTabBarStripBackground());
                }else{
                    vLinear.setBackgroundDrawable(citTabBarDetails.getTabBarStripBackground());
                }
            }
            navigationCIT.setFragmentManagerCIT(getChildFragmentManager());
        }
        navigationCIT.setTabHost(mTabHost);
        // A negative default leaves the tab host on its own starting tab.
        if(citTabBarDetails.getDefaultSelectedTab() >= 0) {
            mTabHost.setCurrentTab(citTabBarDetails.getDefaultSelectedTab());
        }
    }
    private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            try {
                if (CITActivity.class.isInstance(getActivity())) {
                    CITActivity citActivity = (CITActivity) getActivity();
                    int index = 0;
                    // Strips the prefix so the tag cit_tab_container_2 becomes "2". That parses to
                    // index 2, which selects the layout name of spec 2.
                    if (tabId.contains("cit_tab_container_")) {
                        tabId = tabId.replace("cit_tab_container_", "");
                    }
                    if (!CITActivity.isEmpty(tabId) && TextUtils.isDigitsOnly(tabId)) {
                        index = Integer.parseInt(tabId);
                        if (citActivity.getListTabSpec() != null) {
                            citActivity.onTabChanged(citActivity.getListTabSpec().get(index).getLayoutName());
                        }
                    }
                }
            }catch (Exception ex){
                Log.e("onTabChanged",""+ex.getMessage());
            }
        }
    };
}

/*
 * Hosts the content of one tab in a white FrameLayout with id R.id.cit_tab_container and puts the
 * tab's root fragment into it through the child fragment manager. onCreate reads the tab index and
 * the default selected index from the arguments, and onCreateView builds the frame once and then
 * reuses it. The first onViewCreated looks up the tab's TabSpecDetails in the activity's list,
 * adds the root fragment and registers the child fragment manager with the activity. Callers queue
 * changes through updateTabSpecDetailsMap, and the next onResume either pops the tab to its root
 * or replaces the root with a new spec.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import teldavo.citnavigationlib.R;

import java.util.LinkedHashMap;

/**
 * This fragment is used as tab content container when configuring tabbar with tab properties.
 */
public class CITTabContainer extends Fragment {

    private FrameLayout frameLayout;
    private int tabIndex;
    private TabSpecDetails tabSpecDetails;
    private INavigationCIT navigationCIT;
    /**
     * Pending changes keyed by change property. "popToRootViewController" is removed only once a
     * spec is known, while "changeRootViewController" is removed before its value is checked.
     */
    private LinkedHashMap<String, TabSpecDetails> changeTabMap = new LinkedHashMap<>();
    private int selectedTabIndex;
    /**
     * Makes onViewCreated add the root fragment only once per instance, even when the reused frame
     * is returned again.
     */
    private boolean isActivate = false;

    /**
     * Method to update tabspec details with change tabproperty key.
     * @param changeTabProperty {@link CITNavigationConstants.ChangeTabProperty}
     * @param newTabSpecification newTabSpecDetails
     */
    public void updateTabSpecDetailsMap(@CITNavigationConstants.ChangeTabProperty String changeTabProperty, TabSpecDetails newTabSpecification) {
        // A later call with the same key replaces the earlier spec. Nothing is applied until the
        // next onResume.
        changeTabMap.put(changeTabProperty, newTabSpecification);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // -1 means no index was given, and onViewCreated then skips all setup. CITTabFragment
        // writes both keys into each tab's bundle.
        tabIndex = bundle.getInt("cit-tab-index", -1);
        selectedTabIndex = bundle.getInt("default-selected-tab-index", 0);
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is kept across view destruction, so the same container, and the child
        // fragments placed in it, come back.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            // Both replace() calls in this class target this id, so it must be set before any
            // child fragment is added.
            frameLayout.setId(R.id.cit_tab_container);
        }
        return frameLayout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        CITActivity citActivity = (CITActivity) getActivity();
        // With nothing queued it returns early and leaves the shared animation flag as it is.
        if (changeTabMap == null || changeTabMap.isEmpty() || citActivity == null) {
            return;
        }
        // Clears the static flag so that onCreateAnimation here and in CITTabFragment returns
        // zero-length animations. This method does not reset it.
        CITFragment.enableAnimation = false;
        if (tabSpecDetails == null && citActivity != null && citActivity.getListTabSpec() != null && !citActivity.getListTabSpec().isEmpty()) {
            // tabIndex selects the spec by position, so tab 2 reads element 2 of the activity's
            // list.
            tabSpecDetails = citActivity.getListTabSpec().get(tabIndex);
        }
        if (changeTabMap.containsKey("popToRootViewController")) {
            // With no spec the request stays queued and is tried again on a later resume.
            if(tabSpecDetails == null){
                return;
            }else{
                changeTabMap.remove("popToRootViewController");
            }
            int size = getChildFragmentManager().getBackStackEntryCount();
            if(size > 0){
                // Calls the activity's pop with null, but only when the child back stack holds
                // entries.
                citActivity.pop(null);
            }
            tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
            navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);
        } else if (changeTabMap.containsKey("changeRootViewController")) {
            TabSpecDetails newRootTabSpecDetails = changeTabMap.get("changeRootViewController");
            // The entry is removed before the null check, so a null spec is dropped rather than
            // retried.
            changeTabMap.remove("changeRootViewController");
            if (newRootTabSpecDetails == null) {
                return;
            }
            int size = getChildFragmentManager().getBackStackEntryCount();
            if (size > 0) {
                // Pops the whole child back stack synchronously and inclusively, so the new root
                // replaces a bare container.
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // The cast requires a stored fragment to be a CITFragment. If none is stored, a new
            // CITFragment is created.
            CITFragment fragment = (CITFragment) newRootTabSpecDetails.getFragment();
            Bundle bundle = newRootTabSpecDetails.getBundleArguments();
            if (fragment == null) {
                fragment = new CITFragment();
            }
            // Arguments come from the new spec's bundle first, then from the fragment's own, then
            // from a new one; the two keys below overwrite whatever it held.
            if (bundle != null) {
                /*NO-OP*/
            } else if(fragment.getArguments() != null){
                bundle = fragment.getArguments();
            }else{
                bundle = new Bundle();
            }
            // The layout name always comes from the new spec. For example, a spec named "home"
            // sets layout_name to "home" even if its bundle held another value.
            bundle.putString("layout_name", newRootTabSpecDetails.getLayoutName());
            bundle.putString("cit-screen-type", "cit-tab-content");
            fragment.setArguments(bundle);
            newRootTabSpecDetails.setFragment(fragment);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The tag is the layout name, the same tag onViewCreated uses.
            ft.replace(R.id.cit_tab_container, fragment, newRootTabSpecDetails.getLayoutName());
            ft.commit();
            // Later pop-to-root requests act on the new spec.
            tabSpecDetails = newRootTabSpecDetails;
            tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
            navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnimation) {
        Animation anim;
        // An anonymous Animation with duration 0 makes the transition happen at once.
        if (!CITFragment.enableAnimation) {
            anim = new Animation() {
            };
            anim.setDuration(0);
        } else {
            anim = super.onCreateAnimation(transit, enter, nextAnimation);
        }
        return anim;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!isActivate){
            isActivate = true;
            // The hosting activity must implement INavigationCIT, or this cast fails.
            navigationCIT = (INavigationCIT) getActivity();
            if (navigationCIT != null && navigationCIT.getListTabSpec() != null && tabIndex != -1) {
                tabSpecDetails = navigationCIT.getListTabSpec().get(tabIndex);
                Fragment fragment = tabSpecDetails.getFragment();
                String layout = tabSpecDetails.getLayoutName();
                // The container's own argument bundle is handed to the child fragment, so the
                // child also receives cit-tab-index and default-selected-tab-index.
                Bundle bundle = getArguments();
                bundle.putString("cit-screen-type", "cit-tab-content");
                bundle.putString("layout_name", layout);
                if (fragment == null) {
                    fragment = new CITFragment();
                }
                fragment.setArguments(bundle);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.cit_tab_container, fragment, layout);
                ft.commit();
                tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);
                // Only the tab matching the default selected index marks its fragment as current.
                if (selectedTabIndex == tabIndex) {
                    navigationCIT.setCurrentFragment(fragment);
                }
            }
        }

    }
}

/*
 * Base fragment that reads a layout name and screen type from its arguments, inflates that layout
 * once and keeps the view for reuse, and registers itself with the hosting CITActivity as the left
 * side, right side or current fragment. Its lifecycle callbacks record in the activity's back
 * stack entry map whether the layout is live: true on create, false on pause, stop and view
 * destruction. shouldCallLifeCycle reads that map and the fragment in the main frame to decide
 * whether lifecycle work should run. onCreateAnimation either suppresses animation or loads the
 * requested one and forwards its start and end to the transition hooks.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import teldavo.citnavigationlib.R;

import static com.teldavo.navigation.CITNavigationConstants.LAYOUT_NAME_KEY;
import static com.teldavo.navigation.CITNavigationConstants.LEFT_SLIDE_CONTENT_SCREEN;
import static com.teldavo.navigation.CITNavigationConstants.RIGHT_SLIDE_CONTENT_SCREEN;
import static com.teldavo.navigation.CITNavigationConstants.SCREEN_TYPE_KEY;

/**
 * The CITFragment is the base fragment used by CITNavigation. It inflates the layout named in
 * its arguments, registers itself with the hosting CITActivity and reports
 * <p>
 * * LifeCycle Detail
 * * Animation
 * * Screen transition start and completion
 */
public class CITFragment extends Fragment implements IFragmentDetails {
    /**
     * Static, so one switch turns animation off or on for every CITFragment at once; it is read
     * each time onCreateAnimation runs.
     */
    public static boolean enableAnimation = true;
    /**
     * Holds the inflated layout after the first onCreateView so that later view creations return
     * the same instance.
     */
    private View v = null;
    /**
     * shouldCall is true after a fresh inflation and false when the cached view is reused;
     * shouldCallLifeCycle can overwrite it from the back stack entry map.
     */
    private boolean shouldCall = true, tabFragment;
    /**
     * Defaults to true; when false, shouldCallLifeCycle takes its answer from the activity's back
     * stack entry map for this layout.
     */
    public boolean addedToStack = true;
    CITActivity citActivity;

    /**
     * Layout resource id resolved in onCreate; 0 when the layout name is empty or names no layout
     * in the app package.
     */
    private int layoutID;
    private String layout;
    private Bundle bundle;
    private String screenType;
    private Animation animation;
    private CITSlidePanelDetails citLeftSlidePanelDetails;
    private CITSlidePanelDetails citRightSlidePanelDetails;

    /**
     * Attached only to animations loaded from a nonzero nextAnim, so the transition hooks never
     * fire when animation is disabled or no animation resource is given.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            CITFragment.this.onScreenTransitionStart();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            CITFragment.this.onScreenTransitionCompleted();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    /**
     * Returns false in two cases. A fragment with an empty screen type gets false when the
     * fragment in cit_activity_framecontent is a CITFragment with a different layout name,
     * compared ignoring case. A fragment not added to the stack whose layout name is in the
     * activity's map gets the stored flag: after onPause has stored false for a layout, a
     * not-stacked fragment of that layout gets false. Any other case returns true.
     */
    public boolean shouldCallLifeCycle() {
        if (CITActivity.isEmpty(getScreenType())) {
            Class<CITFragment> citFragmentClass = CITFragment.class;
            Fragment fragment = citActivity.getSupportFragmentManager()
                    .findFragmentById(R.id.cit_activity_framecontent);
            if (citFragmentClass.isInstance(fragment)) {
                if (!getFragmentLayoutName().equalsIgnoreCase(((CITFragment) fragment).getFragmentLayoutName())) {
                    return false;
                }
            }
        }
        if (!isAddedToStack() && citActivity != null && citActivity.getBackStackEntry() != null
                && citActivity.getBackStackEntry().containsKey(getFragmentLayoutName())) {
            // The stored flag is also cached in shouldCall before being returned.
            shouldCall = citActivity.getBackStackEntry().get(getFragmentLayoutName());
            return shouldCall;
        }

        return true;
    }

    public boolean isTabFragment() {
        return tabFragment;
    }

    public void addedToStack(boolean addedToStack) {
        this.addedToStack = addedToStack;
    }

    public boolean isAddedToStack() {
        return this.addedToStack;
    }

    public void setTabFragment(boolean tabFragment) {
        this.tabFragment = tabFragment;
    }

    /**
     * This setter pair and setCitLeftSlidePanelDetails with getCitLeftSlidePanelDetails write and
     * read the same field; the right side pairs do the same.
     */
    public void setLeftSlidePanelDetails(@Nullable CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }

    public void setRightSlidePanelDetails(@Nullable CITSlidePanelDetails citRightSlidePanelDetails) {
        this.citRightSlidePanelDetails = citRightSlidePanelDetails;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    @Nullable
    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    @Override
    public void onPause() {
        super.onPause();

        // log does nothing in this class, so these calls produce output only when a subclass
        // overrides it.
        log("CITFragment", "onPause >>> " + getFragmentLayoutName() + " addedToStack " + addedToStack);
        // Marks this layout inactive in the activity's map; onStop and onDestroyView write the
        // same false, and only onCreate writes true.
        if (citActivity != null)
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (citActivity != null)
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
    }

    public void log(String tag, String message) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, since getString is called on them
        // directly; missing keys fall back to the empty string.
        bundle = getArguments();
        layout = bundle.getString(LAYOUT_NAME_KEY, "");
        screenType = bundle.getString(SCREEN_TYPE_KEY, "");
        // getIdentifier looks the name up among layout resources in the activity's package and
        // returns 0 when there is no match.
        layoutID = CITActivity.isEmpty(layout) ? 0
                : getActivity().getResources().getIdentifier(layout, "layout", getActivity().getPackageName());
        // The hosting activity must be a CITActivity, or this cast throws ClassCastException.
        citActivity = (CITActivity) getActivity();
        // Screen type chooses the activity slot: left, right, or current for any other value
        // including empty; the comparison ignores case.
        if (LEFT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            citActivity.setLeftSideFragment(this);
        } else if (RIGHT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            citActivity.setRightSideFragment(this);
        } else {
            citActivity.setCurrentFragment(this);
        }
        // Marks the layout live in the activity's map; the pause, stop and view destruction
        // callbacks later reset it to false.
        citActivity.addBackStackEntry(getFragmentLayoutName(), true);
        log("CITFragment", "onCreate >>> " + getFragmentLayoutName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls, such as when the fragment returns
        // from the back stack, hand back the cached view.
        if (v == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            v = inflater.inflate(layoutID, container, false);
            shouldCall = true;
        } else {
            shouldCall = false;
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (citActivity != null)
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registration from onCreate is repeated here and in onActivityCreated, so the
        // activity points at this fragment again whenever its view is recreated, not only when it
        // is first created.
        citActivity = (CITActivity) getActivity();
        if (LEFT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setLeftSideFragment(this);
        } else if (RIGHT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setRightSideFragment(this);
        } else {
            ((CITActivity) getActivity()).setCurrentFragment(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log("CITFragment", "onActivityCreated >>> " + getFragmentLayoutName());
        citActivity = (CITActivity) getActivity();
        if (LEFT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setLeftSideFragment(this);
        } else if (RIGHT_SLIDE_CONTENT_SCREEN.equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setRightSideFragment(this);
        } else {
            ((CITActivity) getActivity()).setCurrentFragment(this);
        }
    }

    /**
     * Called when a screen transition completes, either enter or exit.
     */
    protected void onScreenTransitionCompleted() {
        log("onTransitionCompleted", "" + getFragmentLayoutName());
    }

    /**
     * Called when a screen transition starts, either enter or exit.
     */
    protected void onScreenTransitionStart() {

    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // With animation disabled, enter and exit both get an empty Animation of zero duration, so
        // the transition ends at once instead of using the default.
        if (enter && !enableAnimation) {
            animation = new Animation() {
            };
            animation.setDuration(0);
        } else if (!enableAnimation) {
            animation = new Animation() {
            };
            animation.setDuration(0);
        } else {
            // The superclass result is kept only when nextAnim is 0; otherwise the resource is
            // loaded and the listener attached.
            animation = super.onCreateAnimation(transit, enter, nextAnim);
            if (nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                animation.setAnimationListener(animationListener);
            }
        }
        // The returned animation is also kept in the animation field, which each call overwrites.
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        log("CITFragment", "onResume >>> " + getFragmentLayoutName());
    }

    @Override
    public String getFragmentLayoutName() {
        return layout;
    }

    @Override
    public int getFragmentLayoutResourceId() {
        return layoutID;
    }

    @Override
    public String getFragmentScreenType() {
        return screenType;
    }

    /**
     * Casts the hosting activity; throws ClassCastException if it does not implement
     * INavigationCIT.
     */
    @Override
    public INavigationCIT getNavigationDetails() {
        return (INavigationCIT) getActivity();
    }

    /**
     * Returns null until onCreateView has run once.
     */
    @Override
    public View getFragmentViewCIT() {
        return v;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public int getLayoutID() {
        return layoutID;
    }

    public void setLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    public String getLayout() {
        return layout;
    }

    /**
     * A value set before onCreate is replaced there by the one read from the arguments; the same
     * holds for setScreenType.
     */
    public void setLayout(String layout) {
        this.layout = layout;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public CITSlidePanelDetails getCitRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    public void setCitRightSlidePanelDetails(CITSlidePanelDetails citRightSlidePanelDetails) {
        this.citRightSlidePanelDetails = citRightSlidePanelDetails;
    }

    public CITSlidePanelDetails getCitLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    public void setCitLeftSlidePanelDetails(CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }
}

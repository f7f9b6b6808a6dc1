/*
 * Adds tablet layout naming, tap-to-dismiss focus handling and hand-over of previous-page data to
 * the base navigation activity. dispatchTouchEvent follows each gesture from down to up and treats
 * it as a tap only if it stayed within 10 pixels on each axis; onScreenTapped then releases focus
 * when the tap lands outside the focused field. The push methods, apart from the tab-bar one, each
 * put in a blank CITCoreFragment when none is given, copy the current fragment's control data into
 * the new one, and pass the layout name through getRefineName before calling the base class.
 * isTablet is set in onCreate and can be switched off by isTabletResourceExist, which changes
 * every later getRefineName result. The ICITResource methods return this activity or its own
 * resources, inflater, assets and package name.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.navigation.CITNavigationConstants;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.utils.common.CommonUtils;

/**
 * {@link CITPreviewITActivity} extends {@link CITActivity} and provides implementation
 * details required for Teldavo preview support.
 *
 */
public class CITPreviewITActivity extends CITActivity implements ICITResource{

    /**
     * Set in onCreate from CommonUtils and cleared by isTabletResourceExist when no tablet layout
     * exists; getRefineName appends "_tablet" only while it is true.
     */
    protected boolean isTablet;
    /**
     * Position of the last ACTION_DOWN; each later move is measured against it.
     */
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Pixel distance on either axis beyond which a gesture counts as a scroll rather than a tap.
     */
    final float SCROLL_THRESHOLD = 10;
    /**
     * True from ACTION_DOWN until movement passes the threshold; ACTION_UP calls onScreenTapped
     * only while it is still true.
     */
    public boolean isClicked;
    /**
     * Set only through the setters; the getters OR it with the live sliding menu state.
     */
    private boolean menuConfigOrVisible = false;
    private boolean secondaryMenuConfigOrVisible = false;
    private BaseApplication application;

    public CITPreviewITActivity() {
        super();
    }

    @NonNull
    public BaseApplication getApp() {

        // Caches the application context on first call; the cast throws ClassCastException if the
        // application is not a BaseApplication.
        if (application == null) {
            application = (BaseApplication) getApplicationContext();
        }
        return application;
    }

    /**
     * Returned by both getApplicationId and getAppID; nothing in this class assigns it.
     */
    protected String applicationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = CommonUtils.isTabletIfResourceExist(this);
    }

    public CITCoreFragment getVisibleFragment() {

        // Checked in order: the secondary (right) menu, then the primary (left) menu, then the
        // current fragment. Each cast throws if that fragment is not a CITCoreFragment.
        if (getSlidingMenu() != null && getSlidingMenu().isSecondaryMenuShowing() && getRightSideFragment() != null) {
            // Secondary menu is showing
            return (CITCoreFragment) getRightSideFragment();
        }
        else if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing() && getLeftSideFragment() != null) {
            // Primary menu is showing
            return  (CITCoreFragment) getLeftSideFragment();
        }

        return (CITCoreFragment) getCurrentFragment();
    }

    public String getVisibleScreenType() {

        CITCoreFragment fragment = getVisibleFragment();

        // An empty string stands for "no visible fragment".
        return (fragment != null) ? fragment.getFragmentScreenType() : "";
    }

    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        // The layout name is ignored; every call returns a new, empty fragment.
        return new CITCoreFragment();
    }

    /**
     * Hide keyboard when tap on device and focused view is not null
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        // Example: down at (100,100), then a move to (105,108) keeps isClicked true; a move to
        // (112,100) is 12 pixels away on x and clears it, so the following ACTION_UP does nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                isClicked = true;
                break;
            case MotionEvent.ACTION_UP:
                if (isClicked)
                    onScreenTapped(event);
                break;
            case MotionEvent.ACTION_MOVE:
            // getX and getY read pointer index 0, so a second finger cancels the tap only if the
            // first pointer has drifted past the threshold.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isClicked) {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    if (Math.abs(mDownX -currentX) > SCROLL_THRESHOLD || Math.abs(mDownY - currentY) > SCROLL_THRESHOLD) {
                        isClicked = false;
                    }
                }
                break;
        }
        // The event is always passed on, so child views get every touch whatever the tap tracking
        // decides.
        return super.dispatchTouchEvent(event);
    }

    public void onScreenTapped(MotionEvent event) {

        if (event != null) {

            final View v = getCurrentFocus();
            // Only a focused EditText or CITFocusListner is handled; any other focused view keeps
            // its focus.
            if (v != null && (v instanceof EditText || v instanceof CITFocusListner)) {

                Rect outRect = new Rect();
                // Both the visible rect and getRawX/getRawY are in screen coordinates, so the
                // containment test compares like with like.
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                    // A CITFocusListner gets the tap position and handles the change itself; an
                    // EditText loses focus and the soft keyboard is hidden.
                    if (v instanceof CITFocusListner) {

                        ((CITFocusListner) v).focusChanged(false, (int) event.getRawX(), (int) event.getRawY());
                    } else {

                        v.clearFocus();
                        CommonUtils.hideSoftKeyboard(this, v);
                    }
                }
            }
        }
    }

    @NonNull
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public void setResourcesCIT(@NonNull Resources resourcesCIT) {
    }

    @Override
    public Resources getResourcesCIT() {
        return getContextCIT().getResources();
    }

    @Override
    public Context getContextCIT() {
        return this;
    }

    @Override
    public LayoutInflater getInflater() {
        return super.getLayoutInflater();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public AssetManager getAssetsCIT() {
        return super.getAssets();
    }

    public boolean isMenuConfigOrVisible() {
        // Uses the non-short-circuit OR, so the result is true if the flag is set or the menu is
        // showing. Without a sliding menu, only the flag counts.
        return getSlidingMenu() == null ? menuConfigOrVisible : menuConfigOrVisible | getSlidingMenu().isMenuShowing();
    }

    public boolean isSecondaryMenuConfigOrVisible() {
        return getSlidingMenu() == null ? secondaryMenuConfigOrVisible : secondaryMenuConfigOrVisible | getSlidingMenu().isSecondaryMenuShowing();
    }

    public void setMenuConfigOrVisible(boolean menuConfigOrVisible) {
        this.menuConfigOrVisible = menuConfigOrVisible;
    }

    public void setSecondaryMenuConfigOrVisible(boolean secondaryMenuConfigOrVisible) {
        this.secondaryMenuConfigOrVisible = secondaryMenuConfigOrVisible;
    }

    @Override
    public String getPackageNameCIT() {
        return getPackageName();
    }

    @Override
    @NonNull
    public String getAppID() {
        return applicationId;
    }

    @Override
    public void push(@NonNull String layoutname, @Nullable CITFragment fragment, @Nullable Bundle bundleArguments, @Nullable String prevFragmentTag, boolean addToStack, boolean enableAnimation, @CITNavigationConstants.NavigationAnimation String animationType) {

        // A blank CITCoreFragment is used so there is always a target for the previous-page data
        // below.
        if (fragment == null) {
            fragment = new CITCoreFragment();
        }
        // The current fragment's control data handler turns bundleArguments into data stored on
        // the new fragment. This is skipped when there is no current fragment or when either
        // fragment is not a CITCoreFragment.
        if (this.getCurrentFragment() != null && fragment instanceof CITCoreFragment &&
                this.getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) this.getCurrentFragment()).
                    getControlDataHandler().getDataInBundle(bundleArguments));
        }
        // The base class receives the refined name, so on tablets the "_tablet" layout is loaded.
        super.push(getRefineName(layoutname), fragment, bundleArguments, prevFragmentTag, addToStack, enableAnimation, animationType);
    }

    @Override
    public void pushButPopIfLoaded(@NonNull String layoutname, @Nullable CITFragment fragment, Bundle bundleArguments, String prevFragmentTag, boolean reloadFromStack, boolean addToStack, boolean enableAnimation, String animationType) {

        if (fragment == null) {
            fragment = new CITCoreFragment();
        }
        if (this.getCurrentFragment() != null && fragment instanceof CITCoreFragment &&
                this.getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) this.getCurrentFragment()).
                    getControlDataHandler().getDataInBundle(bundleArguments));
        }

        super.pushButPopIfLoaded(getRefineName(layoutname), fragment, bundleArguments, prevFragmentTag, reloadFromStack, addToStack, enableAnimation, animationType);
    }

    @Override
    public void pushInsideTab(@NonNull String layoutname, @Nullable Fragment fragment, Bundle bundleArguments, @Nullable String prevFragmentTag, boolean addToStack, boolean enableAnimation, String animationType) {

        if (fragment == null) {
            fragment = new CITCoreFragment();
        }
        if (this.getCurrentFragment() != null && fragment instanceof CITCoreFragment &&
                this.getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) this.getCurrentFragment()).
                    getControlDataHandler().getDataInBundle(bundleArguments));
        }
        // Calls the base class's state-loss tab push rather than pushInsideTab.
        super.pushInsideTabStateLoss(getRefineName(layoutname), fragment, bundleArguments, prevFragmentTag,
                addToStack, enableAnimation, animationType);
    }

    @Override
    public void pushInsideSlidePanel(@CITNavigationConstants.SlidePanelMode int slidePanelMode, @NonNull String layoutname, @Nullable CITFragment fragment, @Nullable Bundle bundleArguments, @Nullable String prevFragmentTag, boolean addToStack) {

        if (fragment == null) {
            fragment = new CITCoreFragment();
        }
        if (this.getCurrentFragment() != null && fragment instanceof CITCoreFragment &&
                this.getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) this.getCurrentFragment()).
                    getControlDataHandler().getDataInBundle(bundleArguments));
        }

        super.pushInsideSlidePanel(slidePanelMode, getRefineName(layoutname), fragment, bundleArguments, prevFragmentTag, addToStack);
    }

    @Override
    public void pushInsideTabButPopIfLoaded(@NonNull String layoutname, @Nullable CITFragment fragment, Bundle bundleArguments, String prevFragmentTag, boolean reloadFromStack, boolean addToStack, boolean enableAnimation, @CITNavigationConstants.NavigationAnimation String animationType) {

        if (fragment == null) {
            fragment = new CITCoreFragment();
        }
        if (this.getCurrentFragment() != null && fragment instanceof CITCoreFragment &&
                this.getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) this.getCurrentFragment()).
                    getControlDataHandler().getDataInBundle(bundleArguments));
        }

        super.pushInsideTabButPopIfLoaded(getRefineName(layoutname), fragment, bundleArguments, prevFragmentTag, reloadFromStack, addToStack, enableAnimation, animationType);
    }

    @Override
    public void pushTabBarButPopIfLoaded(CITTabBarDetails citTabBarDetails, @Nullable String prevFragmentTag, boolean addToStack, boolean enableAnimation, @CITNavigationConstants.NavigationAnimation String animationType) {

        // Passed through unchanged: no default fragment, no data copy and no name refinement.
        super.pushTabBarButPopIfLoaded(citTabBarDetails, prevFragmentTag, addToStack, enableAnimation, animationType);


    }

    public String getRefineName(String layoutName) {

        // Example: on a tablet "home" becomes "home_tablet", "home_tablet" stays as it is, and
        // "ImageView_DetailView" stays as it is because the exclusions ignore case. On a phone
        // every name is returned unchanged.
        return (isTablet && !"#cit_app_exit#".equalsIgnoreCase(layoutName) && !"imageview_detailview".equalsIgnoreCase(layoutName) && !"cit_ext_browser_screen".equalsIgnoreCase(layoutName)) ?
                (layoutName.endsWith("_tablet")) ? layoutName : layoutName + "_tablet" : layoutName;
    }

    public boolean isTabletResourceExist(String screeName) {

        // Resets the shared flag in CommonUtils to true before each check, so the result of an
        // earlier failed check does not carry over.
        CommonUtils.setIsTabletResourceExist(true);

        // On devices that are not real tablets, the method returns true without looking up any
        // layout.
        if (CommonUtils.isRealTablet(this)) {

            // If isTablet is already false, the plain name is looked up unchanged.
            screeName = (isTablet && !screeName.endsWith("_tablet")) ? screeName + "_tablet" : screeName;
            // An id of 0 means no such layout exists. isTablet is then switched off for this
            // activity and nothing here sets it back, so later getRefineName calls stop adding the
            // suffix.
            if (CITResourceUtils.getlayoutIdFromName(this, screeName) == 0) {
                CommonUtils.setIsTabletResourceExist(false);
                isTablet = false;
                return false;
            }
        }

        return true;
    }
}

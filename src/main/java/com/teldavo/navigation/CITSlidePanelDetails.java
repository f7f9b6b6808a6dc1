package com.teldavo.navigation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Consider the Pojo class representing the value properties details of Left SlideBar and Right SlideBar.
 * CITSlidePanelDetails Will act as <b>Default</b> representation of SlideMenu with default values.
 */

public class CITSlidePanelDetails {

    /**
     * This holds LEFT_SLIDE_PANEL (0) or RIGHT_SLIDE_PANEL (1), but the annotation is only a lint
     * hint and is not enforced.
     */
    @CITNavigationConstants.SlidePanelMode
    private int slidePanelType;
    private int shadowWidth = 100;
    private Bundle bundleArguments;
    /**
     * A resource id of 0 means no shadow drawable resource is set. The slideWidth default of 160
     * is always replaced by the constructor.
     */
    private int shadowDrawableResource,slideWidth = 160;
    private String layoutName;
    /**
     * The setter does not clamp this value, so something like 1.5 is stored as given.
     */
    private float fadeDegree = 0.5f;
    private CITFragment citFragment;
    /**
     * Defaults are swipe on, shadow on, and slide with action bar off.
     */
    private boolean swipeEnable = true, slideWithActionBar = false,shadowEnable = true;
    private Drawable shadowDrawable;
    /**
     * The default is NONE (0), and the only other annotated value is SCALE (1).
     */
    @CITNavigationConstants.SlidePanelAnimation
    private int sideMenuAnimation = CITNavigationConstants.NONE;

    /**
     * This is the only constructor. Its arguments are not checked, and citFragment may be null.
     */
    public CITSlidePanelDetails(@CITNavigationConstants.SlidePanelMode int slidePanelType, @NonNull String layoutName, CITFragment citFragment, int
            slideWidth) {
        this.slidePanelType = slidePanelType;
        this.layoutName = layoutName;
        this.citFragment = citFragment;
        this.slideWidth = slideWidth;
    }

    @CITNavigationConstants.SlidePanelMode
    public int getSlidePanelType() {
        return slidePanelType;
    }

    @DrawableRes
    public int getShadowDrawableResource() {
        return shadowDrawableResource;
    }

    /**
     * set the shadow image should display over the background.
     *
     * @param shadowDrawableResource Drawable Resource id.
     */
    public void setShadowDrawableResource(@DrawableRes int shadowDrawableResource) {
        this.shadowDrawableResource = shadowDrawableResource;
    }

    /**
     * Default value for shadow fade is <b>0.5</b>.
     */
    public float getFadeDegree() {
        return fadeDegree;
    }

    /**
     * set the fade. it should be <b>MAX 1.0f</b> and <b>MIN 0.0f</b>
     *
     * @param fadeDegree
     */
    public void setFadeDegree(@FloatRange(from = 0, to = 1.0) float fadeDegree) {
        // The range is checked only by the annotation at build time, not at runtime.
        this.fadeDegree = fadeDegree;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /*
    * Enable slide-panel swipe feature
    * */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean isSlideWithActionBar() {
        return slideWithActionBar;
    }

    /**
     * Enable option for slide panel with actionBar.
     *
     * @param slideWithActionBar <b>true</b> to slide the action bar together with the side panel
     */
    public void setSlideWithActionBar(boolean slideWithActionBar) {
        this.slideWithActionBar = slideWithActionBar;
    }

    /**
     * The layoutName of fragment should added to sidePanel.
     *
     * @return layoutName
     */
    @NonNull
    public String getLayoutName() {
        return layoutName;
    }

    public CITFragment getSidePanelFragment() {
        return citFragment;
    }

    /**
     * Custom bundle arguments for the fragment added via slide panel.
     *
     * @return bundle.
     */
    @Nullable
    public Bundle getBundleArguments() {
        return bundleArguments;
    }

    /**
     * NonNull is a hint only, and a null passed here is stored.
     */
    public void setBundleArguments(@NonNull Bundle bundleArguments) {
        this.bundleArguments = bundleArguments;
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public void setSlideWidth(int slideWidth) {
        this.slideWidth = slideWidth;
    }

    public Drawable getShadowDrawable() {
        return shadowDrawable;
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    public void setCitFragment(CITFragment citFragment) {
        this.citFragment = citFragment;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setSlidePanelType(@CITNavigationConstants.SlidePanelMode int slidePanelType) {
        this.slidePanelType = slidePanelType;
    }

    public boolean isShadowEnable() {
        return shadowEnable;
    }

    public void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    @CITNavigationConstants.SlidePanelAnimation
    public int getSideMenuAnimation() {
        return sideMenuAnimation;
    }

    /**
     * Set menu animation Type which you want for sidebar.
     * <p>
     * <code> NONE </code> for no side menu animation
     * <p>
     * <code> SCALE</code> for scaling the view
     * @param sideMenuAnimation {@link CITNavigationConstants#NONE} or {@link CITNavigationConstants#SCALE}
     */

    public void setSideMenuAnimation(@CITNavigationConstants.SlidePanelAnimation int sideMenuAnimation) {
        this.sideMenuAnimation = sideMenuAnimation;
    }
}

/*
 * Shows a white, full-size FrameLayout with id cit_left_slide_container and, the first time its
 * view is created, fills it with a child CITFragment for the left slide panel. It marks its own
 * arguments as a left slide screen with its layout name, hands them and its panel details to the
 * child, puts the child into the frame through the child fragment manager, and registers the child
 * with the activity as the left side fragment.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import teldavo.citnavigationlib.R;

import static com.teldavo.navigation.CITNavigationConstants.LAYOUT_NAME_KEY;
import static com.teldavo.navigation.CITNavigationConstants.LEFT_SLIDE_CONTENT_SCREEN;
import static com.teldavo.navigation.CITNavigationConstants.SCREEN_TYPE_KEY;

/**
 * Container fragment for the left slide panel; hosts the left side fragment in a child frame.
 */
public class CITLeftSlideContainer extends CITFragment {
    private FrameLayout frameLayout;
    /**
     * Guards onViewCreated so that the child is added once per container instance, even when the
     * view is created again.
     */
    private boolean isActivate = false;
    private CITFragment customLeftSlideFragment;
    /**
     * This field hides the inherited one. The setter stores here and getLeftSlidePanelDetails
     * reads it back; the value is also handed to the child fragment.
     */
    private CITSlidePanelDetails citLeftSlidePanelDetails;
    private INavigationCIT navigationCIT;

    @Override
    public void setLeftSlidePanelDetails(@Nullable CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }

    @Nullable
    @Override
    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    /**
     * Takes effect only if called before the first onViewCreated; otherwise a plain CITFragment is
     * created for the panel.
     */
    public void setCustomLeftSlideFragment(@Nullable CITFragment customLeftSlideFragment) {
        this.customLeftSlideFragment = customLeftSlideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is built once and reused, which keeps the child's container id and content in
        // place across view recreation.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setId(R.id.cit_left_slide_container);
        }
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT) getActivity();
            Bundle bundle = getArguments();
            // The container's own arguments are changed and given to the child, so the child
            // inflates the same layout name and, in its onCreate, registers itself as the left
            // side fragment.
            bundle.putString(SCREEN_TYPE_KEY, LEFT_SLIDE_CONTENT_SCREEN);
            bundle.putString(LAYOUT_NAME_KEY, getFragmentLayoutName());
            if (navigationCIT != null) {
                if (customLeftSlideFragment == null)
                    customLeftSlideFragment = new CITFragment();
                customLeftSlideFragment.setLeftSlidePanelDetails(citLeftSlidePanelDetails);
                customLeftSlideFragment.setArguments(bundle);
                // The replace is tagged with the layout name; commit is asynchronous, so the
                // child's view does not exist yet when the next line registers it.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.cit_left_slide_container, customLeftSlideFragment, getFragmentLayoutName())
                        .commit();
                // Runs after super.onViewCreated has registered the container itself by its screen
                // type, so the child's registration comes last.
                navigationCIT.setLeftSideFragment(customLeftSlideFragment);
            }
        }
    }
}

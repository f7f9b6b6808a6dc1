package com.teldavo.navigation;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Details of a navigation fragment:
 * 1. NavigationCIT for accessing navigation fragments (left slider, right slider, tab properties).
 * 2. Screen type of the fragment.
 * 3. Layout name and layout resource id which need to be set up.
 * 4. The fragment and its view.
 */
public interface IFragmentDetails {

    INavigationCIT getNavigationDetails();

    /**
     * Tab roots carry "cit-tab-content" under the "cit-screen-type" argument.
     */
    String getFragmentScreenType();

    int getFragmentLayoutResourceId();

    String getFragmentLayoutName();

    Fragment getFragment();

    View getFragmentViewCIT();
}

/*
 * Holds the string keys for fragment arguments, the screen type values those keys carry, int codes
 * for tab and slide panel options with annotations that limit each parameter to its own set, and
 * the navigation animation names. getAnimation maps an animation name to four anim resource ids.
 */
package com.teldavo.navigation;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import teldavo.citnavigationlib.R;

/**
 * <p>
 * It acts as a holder for static <i>keys</i> and <i>values</i> used by the navigation library.
 * <p/>
 * It covers <b>Animation</b>, <b>Side-Panel</b>,
 * and <b>Screen Transition Type</b>
 * </p>
 */
public class CITNavigationConstants {
    public static final String TAB_INDEX_KEY = "cit-tab-index",
            LAYOUT_NAME_KEY = "layout_name", SCREEN_TYPE_KEY = "cit-screen-type";
    public static final String RIGHT_FRAGMENT_CONTAINER_TAG = "cit_slide_right_container",
            LEFT_FRAGMENT_CONTAINER_TAG = "cit_slide_left_container";

    public static final String NORMAL_CONTENT_SCREEN = "cit-normal-content",
            RIGHT_SLIDE_CONTENT_SCREEN = "right-slide-content",
            TAB_CONTENT_SCREEN = "cit-tab-content",
            LEFT_SLIDE_CONTENT_SCREEN = "left-slide-content";

    /* Change type for tabBar change*/
    @IntDef({SLIDE, ZOOM, SCALE, NONE})
    public @interface ChangeTabProperty {
    }

    /* Position of tab-bar: top or bottom*/
    @IntDef({BOTTOM_TAB, TOP_TAB})
    public @interface TabBarAlignment {
    }


    /**
     * Codes from different sets share values: BOTTOM_TAB and NONE are 0, TOP_TAB and SCALE are 1,
     * so only the annotation on a parameter tells which set a value belongs to.
     */
    public static final int BOTTOM_TAB = 0,
            TOP_TAB = 1,
            SLIDE = 2,
            ZOOM = 3,
            SCALE = 1,
            NONE = 0;

    /* SlidePanel Types */
    @IntDef({LEFT_SLIDE_PANEL, RIGHT_SLIDE_PANEL})
    public @interface SlidePanelMode {}

    @IntDef({SCALE, NONE})
    public @interface SlidePanelAnimation {

    }
    public static final int LEFT_SLIDE_PANEL = 0;
    public static final int RIGHT_SLIDE_PANEL = 1;
    public static final String DEFAULT_TAB_INDEX_KEY = "default-selected-tab-index";

    /**
     * Navigation actions
     */

    public static final String POP_TO_ROOT_VIEW_CONTROLLER = "popToRootViewController";
    public static final String CHANGE_ROOTVIEW_CONTROLLER = "changeRootViewController";


    @StringDef({PUSH, PUSH_FROM_LEFT, PRESENT, FLIP})
    public @interface NavigationAnimation {
    }

    public static final String PUSH = "push",
            PUSH_FROM_LEFT = "push_from_left",
            PRESENT = "present",
            FLIP = "flip";

    /**
     * PUSH and PUSH_FROM_LEFT each return four ids, and one array is the other with its two pairs
     * swapped: PUSH starts with cit_slide_in_right and cit_slide_out_left, PUSH_FROM_LEFT with
     * cit_slide_in_left and cit_slide_out_right. PRESENT, FLIP and any other string fall through
     * to null, and a null argument throws NullPointerException at the switch.
     */
    public static int[] getAnimation(@NavigationAnimation String animationType) {
        switch (animationType) {
            case PUSH_FROM_LEFT:
                return (new int[]{R.anim.cit_slide_in_left, R.anim.cit_slide_out_right,
                        R.anim.cit_slide_in_right, R.anim.cit_slide_out_left});
            case PUSH:
                return (new int[]{R.anim.cit_slide_in_right, R.anim.cit_slide_out_left,
                        R.anim.cit_slide_in_left, R.anim.cit_slide_out_right});
        }
        return null;
    }
}

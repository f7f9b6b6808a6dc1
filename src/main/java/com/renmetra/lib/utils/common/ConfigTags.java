package com.renmetra.lib.utils.common;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the runtime: configuration names, control events, property types and the other
 * enums that the configuration JSON, layout attributes and screens refer to. Enum names are
 * matched against upper-cased configuration text, so they are the configuration words themselves.
 */
public class ConfigTags {

    /**
     * Package of the app's own screen classes, used when a screen class is loaded by name.
     */
    public static final String CUSTOM_CODE_SCREEN_PACKAGE_FOLDER = "com.renmetra.artdeconapier";

    /**
     * Placeholders in html text, replaced by the theme's text colour and background colour.
     */
    public static final String HTML_TEXT_COLOR_TAG = "##CIT_NORMAL_TEXT_COLOR##";
    public static final String HTML_BACKGROUND_COLOR_TAG = "##CIT_BACKGROUND_COLOR##";

    /**
     * Pickers show their search bar only for lists with more rows than this.
     */
    public static final int SHOW_SEARCH_BAR_RECORD_LIMIT = 10;

    /**
     * Request method of an api call: 0 is GET, 1 is POST.
     */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ApiMethodType {
    }

    /**
     * Tab bar property changed by changeTabProperty.
     */
    @StringDef({"tabIndex", "changeRootViewController", "popToController", "hidden", "tabBadge", "tabImage"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabProperties {
    }

    /**
     * Operation on the audio player.
     */
    @StringDef({"pause", "stop", "resume", "seekto"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerOperations {
    }

    /**
     * Status reported by the audio player.
     */
    @StringDef({"track_pause", "track_stop", "track_resume", "track_seekto", "track_completed", "play_error",
            "playing_start", "buffer", "progress"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerStatusChanged {
    }

    /**
     * Events a control or screen fires; the configuration keys events by these names.
     */
    public enum CONTROL_EVENTS {
        LOAD, VIEW_WILL_APPEAR, CLICK, VALUECHANGED, TEXT_CLEARED, SEARCH_CANCELLED, DEVICE_BACK_BUTTON,
        TABLE_SELECT_ROW, TABLE_LOADED_SUSSCESSFULLY, TABLE_LOAD_NEXT_PAGE, TABLE_PULL_REFRESH,
        TABLE_SWIPE_DELETE, DATASOURCE_LOADED, DATA_SOURCE_RESPONSE, TIMER_FIRED, MAP_SCROLL_END,
        PUSH_NOTIFICATION_VIEW
    }

    /**
     * Properties that changeObjectProperty and changeTableProperty apply to a control.
     */
    public enum PROPERTY_TYPE {
        VALUE, HBDATA, HIDDEN, TOGGLE_VISIBILITY, DISABLED, EDIT, SELECTED, HIGHLIGHTED, PERFORM_CLICK,
        ALPHA, FONT, BOUNDS, BG_COLOR, BG_IMAGE, BACKGROUND, TEXT_COLOR, DISABLED_TEXT_COLOR, BUTTON_TYPE,
        NORMAL_TITLE, SELECTED_TITLE, PLACE_HOLDER, RESTRICTIONS, RELOAD_VIEW, CELL_ID, DELETE,
        SHOW_BADGE, SET_BADGE_TEXT, HIDE_BADGE, MAXDATE, MINDATE,
        SINGLEROW, TABLE, SORT, DELETE_MULTIPLE, RELOAD_SECTION, RELOAD_DATA, SELECT_ROW,
        CURRENT_PAGE, SCROLL_TO_INDEX, VIEWPAGER_NEXT, VIEWPAGER_PREVIOUS, GALLERY_SLIDESHOW_START,
        GALLERY_SLIDESHOW_TIME_INTERVAL, VIDEO_PLAY, VIDEO_PAUSE, VIDEO_PLAY_FROM_START,
        STREET_VIEW, HIDE_MARKER_WINDOW, ADD_MARKER, MAP_TYPE, MAP_ALLOWS_ZOOMING,
        CLEAR_CANVAS, ENABLE_ERASER, UNDO_CANVAS, REDO_CANVAS, STROKE_COLOR, STROKE_WIDTH
    }

    /**
     * Where a parameter value comes from ("source_type" in the configuration). The layout
     * attribute hbDataSourceType counts these from 1.
     */
    public enum SOURCE_TYPE {
        STATIC, RESPONSE, SESSION, CURRENTPAGE, PREVIOUSPAGE, DEVICE, DEVICE_TOKEN, CURRENT_TIME_STAMP, IMAGE
    }

    /**
     * Device values a parameter or condition can read; the names are also the request header names.
     */
    public enum Device {
        DEVICE_TYPE, DEVICETYPE, DEVICE_NAME, DEVICE_LANGUAGE, DEVICE_TIME_ZONE, DEVICE_SYSTEM_VERSION,
        DEVICE_VERSION, DEVICE_IN_INCH, DEVICE_MANUFACTURE, MANUFACTURE, BRAND, DEVICE_NETWORK_TYPE,
        UDID, DEVICE_UUID, DEVICE_TOKEN, CONTACT_ID, IPHONE_TYPE, DEVICE_BATTERY_LEVEL, DEVICE_BATTERY_STATE,
        APP_VERSION, APP_VERSION_CODE, AUDIO_TRACK_CURRENT_POSITION, AUDIO_TRACK_TOTAL_DURATION,
        IS_AUDIO_PLAYING
    }

    /**
     * How the conditions of a case combine.
     */
    public enum SATISFY {
        ALL, ANY, NONE
    }

    /**
     * Operators of a condition ("operator" in the configuration).
     */
    public enum CONDITION_OPERATORS {
        EQUALS, NOTEQUALS, NOT_EQUALS, IS_GREATER_THAN, ISGREATERTHAN, LESS_THAN, ISLESSTHAN, IS_LESS_THAN,
        ISGREATEROREQUALS, IS_GREATER_OR_EQUALS, ISLESSOREQUALS, IS_LESS_OR_EQUALS, IS_EMAIL_VALID,
        AGE_ABOVE, AGE_BELOW, CONTAINS, DOES_NOT_CONTAINS, DOESNOTCONTAINS, EMPTY, NOT_EMPTY, BEGINS_WITH,
        ENDS_WITH, NOT_BEGINS_WITH, NOT_ENDS_WITH
    }

    /**
     * Validation rules, e.g. "required(true)" or "maxlength(10)".
     */
    public enum VALIDATION_TYPE {
        REQUIRED, MINLENGTH, MAXLENGTH, MINVALUE, MAXVALUE, LESS_THAN, IS_GREATER_THAN, ISEQUAL, ISEQUALS,
        EMAIL, PHONE_NUMBER, STARTSWITH, ALPHA_NUMERIC, ALPHA_NUMERIC_INCLUSIVE, MAXYEAR, NAME, REGEX,
        NUMBER_ONLY, NOT_ALLOW_PRE_AND_POST_SPACE, URL, NOWHITESPACE
    }

    /**
     * Input restrictions of a text control.
     */
    public enum RestrctionsTypes {
        MAX_LENGTH, NUMBERS_ONLY, NUMBERS, CHARACTERS, ALPHANUMERIC
    }

    /**
     * Actions of the configuration ("action_type").
     */
    public enum ACTION_TYPE {
        CHANGE_OBJECT_PROPERTIES
    }

    /**
     * Side panel operations.
     */
    public enum SidePanelProperty {
        CHANGE_CENTER_PANEL_ONLY, CHANGE_CENTER_PANEL, LEFT_PANEL_SHOW, RIGHT_PANEL_SHOW,
        DISABLE_CENTER_PANEL_GESTURE, CLOSE_LEFT_PANEL, CLOSE_RIGHT_PANEL
    }

    /**
     * Side panel animations; a name outside these leaves the panel's default animation.
     */
    public enum SLIDE_PANEL_ANIMATIONS {
        SLIDE, ZOOM_ANIMATION, PARALLAX;

        public static boolean isContains(String name) {
            for (SLIDE_PANEL_ANIMATIONS value : values()) {
                if (value.name().equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Third party data sources, written "group::call" in the configuration ("::" becomes "_").
     */
    public enum ThirdPartyDataSourceType {
        FB_GET_USER_DETAILS, FB_GET_FRIENDS, TW_GET_USER_DETAILS, TW_FOLLOWER_LIST, TW_GET_FOLLOWERS,
        TW_GET_FRIENDS, TW_GET_TWEETS, GP_GET_USER_DETAILS, LI_GET_LOGGED_USER_DETAILS, LI_GET_USER_DETAILS,
        INSTAGRAM_SIGN_IN, INSTAGRAM_GET_USER_PROFILE, CC_GET_CONTACTS, GCM_GET_REGISTRATION_ID,
        GOOGLE_GOOGLE_PLACES, GA_ADD_GOOGLE_ANALYTICS_EVENT, PP_PAYPAL, PT_PAYTM, INAPP_GET_DETAILS,
        INAPP_PURCHASE, INAPP_CONSUME_PRODUCT, INAPP_SUBSCRIBE;

        /**
         * Whether a constant has this name, ignoring case.
         */
        public static boolean isContains(String name) {
            for (ThirdPartyDataSourceType value : values()) {
                if (value.name().equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Flag words and their boolean meaning; digits are written with a leading underscore.
     */
    public enum BOOLEAN_VALUES {
        TRUE(true), FALSE(false), YES(true), NO(false), _1(true), _0(false), ACTIVE(true), INACTIVE(false),
        LIKE(true), DISLIKE(false), UNLIKE(false);

        private final boolean boolValue;

        BOOLEAN_VALUES(boolean boolValue) {
            this.boolValue = boolValue;
        }

        public boolean getBoolValue() {
            return boolValue;
        }

        /**
         * Whether a constant has this name, ignoring case.
         */
        public static boolean isContains(String name) {
            for (BOOLEAN_VALUES value : values()) {
                if (value.name().equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Button types, in the order of the layout attribute hbButtonType (the iOS button types;
     * 1, the default, is a plain button).
     */
    public enum ButtonType {
        CUSTOM, ROUNDED_RECT, DETAIL_DISCLOSURE, INFO_LIGHT, INFO_DARK, ADD_CONTACT
    }

    /**
     * Show and hide animations of a view ("animation_type").
     */
    public enum VIEW_ANIMATION_TYPE {
        TRANSFORM, ROTATE, HEIGHT, FADE, CUBE, FLIP, PUSHING, CURL, UN_CURL, SUCK, RIPPLE, MOVE_IN, REVEAL
    }

    /**
     * Animation a control plays when shown, by index of the layout attribute hbAnimation; 0 is
     * none.
     */
    public enum LISTVIEW_ANIMATION {
        NONE(0);

        private final int resourceId;

        LISTVIEW_ANIMATION(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    /**
     * Page transforms of HBViewPager, by index of the layout attribute setAnimationOnPageTransform;
     * 8, the default, is no transform.
     */
    public enum HBVIEWPAGER_ANIMATIONS {
        CUBE_OUT, FLIP_HORIZONTAL, FLIP_VERTICAL, ZOOM_IN, ZOOM_OUT, ROTATE_UP, ROTATE_DOWN, ACCORDION, NONE,
        BACKGROUND_TO_FOREGROUND, FOREGROUND_TO_BACKGROUND, DEPTH_PAGE, SLIDE_OVER, TABLET
    }

    /**
     * Image shapes, by index of the layout attribute setShape.
     */
    public enum IMAGEVIEW_SHAPEDRAWABLE {
        RECT, RECT_BORDER, ROUND, ROUND_BORDER, ROUND_RECT, ROUND_RECT_BORDER
    }

    /**
     * Search bar matching, by index of the layout attribute hbSearchType.
     */
    public enum HB_SEARCH_TYPE {
        BEGINS_WITH, ANY_WHERE
    }

    public enum HBPickerType {
        ItemPicker
    }

    /**
     * Swipe directions of a list row.
     */
    public enum SwipeType {
        NONE, LEFT, RIGHT, BOTH, LONGPRESS
    }

    /**
     * Load state of a control: LOAD_STATE until it is loaded, RESUME after.
     */
    public enum FragmentState {
        LOAD_STATE, RESUME
    }

    public enum SERVICE_METHOD {
        GET, POST
    }
}

package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.utils.CITResourceUtils;

/**
 * Reads the attributes every framework control shares (res-auto namespace of the layout) into an
 * {@link HBControlCommonDetails}: key to data, font, parent list id, underline, custom shape,
 * animation, border and theme settings.
 */
public class AttributeHandler {

    private static final String LOG = AttributeHandler.class.getName();

    public static final String ATTR_HB_DATA = "setHbData";
    public static final String ATTR_FONT_TYPE = "setFontType";
    public static final String ATTR_PARENT_ID = "hbParentId";
    public static final String ATTR_UNDERLINE_ENABLE = "isUnderlineEnable";
    public static final String ATTR_CUSTOM_SHAPE_ENABLE = "isCustomShapeEnable";
    public static final String ATTR_ANIMATION = "hbAnimation";
    public static final String ATTR_BORDER_COLOR = "siBorderColor";
    public static final String ATTR_BORDER_WIDTH = "siBorderWidth";
    public static final String ATTR_RADIUS = "siRadius";
    public static final String ATTR_BORDER_DASH_WIDTH = "borderDashWidth";
    public static final String ATTR_BORDER_SPACE_WIDTH = "borderSpaceWidth";
    public static final String ATTR_THEME_BG_COLOR = "themeBgColor";
    public static final String ATTR_ENABLE_BORDER_COLOR_THEME = "enableBorderColorTheme";
    public static final String ATTR_ENABLE_TEXT_COLOR_THEME = "enableTextColorTheme";
    public static final String ATTR_ENABLE_BACKGROUND_COLOR_THEME = "enableBackgroundColorTheme";

    private final Context context;
    private final AttributeSet attrs;
    private final String nameSpace;

    public AttributeHandler(Context context, AttributeSet attrs, String nameSpace) {
        this.context = context;
        this.attrs = attrs;
        this.nameSpace = nameSpace;
    }

    /**
     * Builds the common details of a control. controlIDText is the entry name of the view's
     * android:id ("" for a view without id); string attributes that reference a string resource
     * are resolved to its text.
     */
    public HBControlCommonDetails getControlCommonDetail(int controlID, String controlIDText, int controlType) {
        HBControlCommonDetails details = new HBControlCommonDetails();
        details.setControlID(controlID);
        details.setControlIDText(controlIDText);
        details.setControlType(controlType);
        if (attrs == null) {
            details.setAnimation(ConfigTags.LISTVIEW_ANIMATION.values()[0]);
            return details;
        }
        try {
            details.setHbData(getStringValue(ATTR_HB_DATA));
            details.setFontTypePath(getStringValue(ATTR_FONT_TYPE));
            details.setListViewId(getStringValue(ATTR_PARENT_ID));
            details.setUnderlineEnable(attrs.getAttributeBooleanValue(nameSpace, ATTR_UNDERLINE_ENABLE, false));
            details.setCustomShapeEnable(attrs.getAttributeBooleanValue(nameSpace, ATTR_CUSTOM_SHAPE_ENABLE, false));
            details.setBorderColor(getStringValue(ATTR_BORDER_COLOR));
            details.setBorderWidth(attrs.getAttributeIntValue(nameSpace, ATTR_BORDER_WIDTH, 0));
            details.setRadius(attrs.getAttributeIntValue(nameSpace, ATTR_RADIUS, 0));
            details.setBorderDashWidth(attrs.getAttributeIntValue(nameSpace, ATTR_BORDER_DASH_WIDTH, 0));
            details.setBorderSpaceWidth(attrs.getAttributeIntValue(nameSpace, ATTR_BORDER_SPACE_WIDTH, 0));
            details.setThemeBgColor(getStringValue(ATTR_THEME_BG_COLOR));
            details.setEnableBorderColorTheme(attrs.getAttributeBooleanValue(nameSpace, ATTR_ENABLE_BORDER_COLOR_THEME, false));
            details.setEnableTextColorTheme(attrs.getAttributeBooleanValue(nameSpace, ATTR_ENABLE_TEXT_COLOR_THEME, false));
            details.setEnableBackgroundColorTheme(attrs.getAttributeBooleanValue(nameSpace, ATTR_ENABLE_BACKGROUND_COLOR_THEME, false));
            // The attribute is an index into LISTVIEW_ANIMATION; absent or out of range gives the
            // first constant (no animation).
            ConfigTags.LISTVIEW_ANIMATION[] animations = ConfigTags.LISTVIEW_ANIMATION.values();
            int animation = attrs.getAttributeIntValue(nameSpace, ATTR_ANIMATION, 0);
            details.setAnimation(animations[animation >= 0 && animation < animations.length ? animation : 0]);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        return details;
    }

    /**
     * Integer attribute, defaultValue when absent.
     */
    public Integer getValue(AttributeSet attrs, String attrName, int defaultValue) {
        return attrs.getAttributeIntValue(nameSpace, attrName, defaultValue);
    }

    /**
     * Float attribute, defaultValue when absent.
     */
    public Float getValue(AttributeSet attrs, String attrName, float defaultValue) {
        return attrs.getAttributeFloatValue(nameSpace, attrName, defaultValue);
    }

    /**
     * Colour attribute: a colour resource reference, or a colour name / "#RRGGBB" / "r,g,b" text
     * read through CITResourceUtils.getColorFromName. defaultValue when absent or unreadable.
     */
    public int getColorValue(AttributeSet attrs, String attrName, int defaultValue) {
        try {
            int resId = attrs.getAttributeResourceValue(nameSpace, attrName, 0);
            if (resId != 0) {
                return ContextCompat.getColor(context, resId);
            }
            String color = attrs.getAttributeValue(nameSpace, attrName);
            if (!TextUtils.isEmpty(color)) {
                return CITResourceUtils.getColorFromName(context, color, defaultValue);
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        return defaultValue;
    }

    /**
     * String attribute; a string resource reference gives its text, an absent attribute "".
     */
    private String getStringValue(String attrName) {
        String value = attrs.getAttributeValue(nameSpace, attrName);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String resolved = CITResourceUtils.getAttrsValue(nameSpace, attrs, attrName, context);
        return TextUtils.isEmpty(resolved) ? value : resolved;
    }
}

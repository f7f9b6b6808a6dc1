/*
 * Static helpers that read custom view attributes, mostly from the res-auto namespace, and turn
 * raw values into usable results. They resolve string, color and drawable resources by name or id,
 * parse ids and booleans, and convert dimensions. Each reader takes a default that it returns when
 * the attribute is missing, and the methods with a catch also return it when lookup fails, so a
 * bad attribute does not abort view inflation. The string constants are the attribute names the
 * shape views query.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

public class AttrHelper {

    private static final String TAG = "AttrHelper";
    /**
     * Namespace used by every reader that takes no namespace argument. It matches app-defined
     * attributes declared with the res-auto scheme.
     */
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

    public static final String SI_SHAPE = "setImageViewShape";
    public static final String siSquare = "siSquare";
    public static final String siRadius = "siRadius";

    public static final String siForeground = "siForeground";

    public static final String siBorderWidth = "siBorderWidth";
    public static final String siBorderColor = "siBorderColor";
    public static final String siBorderAlpha = "siBorderAlpha";

    public static final String siShapeResId = "siShapeResId";

    public static final String siStrokeJoin = "siStrokeJoin";
    public static final String siStrokeCap = "siStrokeCap";
    public static final String siStrokeMiter = "siStrokeMiter";

    public static final String siArrowPosition = "siArrowPosition";
    public static final String siTriangleHeight = "siTriangleHeight";

    public static final String siBorderType = "siBorderType";

    public static final String ATTR_KEY_TO_DATA_SOURCE_KEY = "hbDataSourceKey";

    public static int getResourceId(Context context, AttributeSet attrs, String attribName, int defaultValue) {
        getAttribValue(attrs, attribName);
        return defaultValue;
    }

    /**
     * Missing attributes give defaultValue, and parsing is done by AttributeSet.
     */
    public static boolean getAttribValue(AttributeSet attrs, String attribName, boolean defaultValue) {
        return attrs.getAttributeBooleanValue(NAMESPACE, attribName, defaultValue);
    }

    /**
     * Treats value as the name of a string resource in the app's package. Example: a name with a
     * matching non-empty resource returns that resource's text, while plain text such as Hello
     * with no matching name comes back unchanged, since getIdentifier returns 0.
     */
    public static String getStringValue(Context context, String value) {
        try {
            if (!CITActivity.isEmpty(value)) {
                int tmpVal = context.getResources().getIdentifier(value,
                        "string", context.getPackageName());
                if (tmpVal != 0) {
                    String tmpStr = context.getString(tmpVal);
                    if (!CITActivity.isEmpty(tmpStr)) {
                        value = tmpStr;
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return value;
    }

    /**
     * @param context      context
     * @param value        given resource value
     * @param defaultValue value returned when no string resource is found
     * @return attribute string value
     */
    public static String getStringValue(Context context, String value, String defaultValue) {
        // Same lookup, but the input itself is never returned: without a non-empty match, the
        // result is defaultValue.
        try {
            if (!CITActivity.isEmpty(value)) {
                int tmpVal = context.getResources().getIdentifier(value,
                        "string", context.getPackageName());
                if (tmpVal != 0) {
                    String tmpStr = context.getString(tmpVal);
                    if (!CITActivity.isEmpty(tmpStr)) {
                        defaultValue = tmpStr;
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return defaultValue;
    }


    /**
     * Returns the raw attribute text. Compiled references look like @ followed by a numeric id, so
     * those are resolved to the string resource. If that resolution throws, the error is printed
     * and the raw @ text is returned. A missing attribute returns null.
     */
    public static String getStringValue(Context context, AttributeSet attrs, String ATTR_NAME) {
        String value = attrs.getAttributeValue(NAMESPACE, ATTR_NAME);
        if (value != null) {
            try {
                if (value.startsWith("@")) {
                    try {
                        value = context.getResources().getString(attrs.getAttributeResourceValue(NAMESPACE, ATTR_NAME, -1));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                LOGHB.e("AttrHelper#getStringValue", e.getMessage());
            }
        }
        return value;
    }

    public static String getAttribValue(AttributeSet attrs, String attribName) {
        return attrs.getAttributeValue(NAMESPACE, attribName);
    }

    /**
     * The parameter shadows the class constant, letting callers read from any namespace.
     */
    public static String getAttribValue(String NAMESPACE, AttributeSet attrs, String attribName) {
        return attrs.getAttributeValue(NAMESPACE, attribName);
    }

    /**
     * Int reader used for shape, border width and radius. A missing attribute gives defaultValue.
     */
    public static int getAttribValue(AttributeSet attrs, String attribName, int defaultValue) {
        return attrs.getAttributeIntValue(NAMESPACE, attribName, defaultValue);
    }

    /**
     * The raw integer, or defaultValue when the attribute is missing, is passed through
     * convertPixelToDp, so the default is converted too.
     */
    public static int getDimenValue(Context context, AttributeSet attrs, String attribName, int defaultValue) {
        int dimen = getAttribValue(attrs, attribName, defaultValue);
        return new CommonUtils().convertPixelToDp(dimen, context);
    }

    public static float getAttribValue(AttributeSet attrs, String attribName, float defaultValue) {
        return attrs.getAttributeFloatValue(NAMESPACE, attribName, defaultValue);
    }

    /**
     * The attribute text is treated as a color name for CITResourceUtils. An empty or missing
     * value, or any exception in the lookup, leaves defaultValue.
     */
    public static int getColorValue(Context context, AttributeSet attrs, String attribName, int defaultValue) {
        try {
            String color = getAttribValue(attrs, attribName);
            if (!TextUtils.isEmpty(color)) {
                defaultValue = CITResourceUtils.getColorFromName(context, color);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }


    /**
     * Unlike the boolean getAttribValue, this reads the text and lets CommonUtils.getBooleanValue
     * decide. Empty or missing text keeps defaultValue.
     */
    public static boolean getBooleanAttribValue(AttributeSet attrs, String attribName, boolean defaultValue) {
        String value = attrs.getAttributeValue(NAMESPACE, attribName);
        if (!TextUtils.isEmpty(value)) {
            defaultValue = CommonUtils.getBooleanValue(value);
        }
        return defaultValue;
    }

    /**
     * The raw text is tried as a string resource through CITResourceUtils. An empty result falls
     * back to the raw text, and a missing attribute returns null.
     */
    public static String getStringAttribValue(Context context, AttributeSet attrs, String attribName) {
        String value = attrs.getAttributeValue(NAMESPACE, attribName);
        if (!TextUtils.isEmpty(value)) {
            String stringValue = CITResourceUtils.getStringValue(context, value);
            if (!TextUtils.isEmpty(stringValue)) {
                return stringValue;
            }
        }
        return value;
    }


    public static String getStringAttribValue(Context context, String nameSpace, AttributeSet attrs, String attribName) {
        String value = attrs.getAttributeValue(nameSpace, attribName);
        if (!TextUtils.isEmpty(value)) {
            // Every @ in the text is removed before lookup, so @title is looked up as title.
            if (value.startsWith("@")) {
                value = value.replaceAll("@", "");
            }
            String stringValue = CITResourceUtils.getStringValue(context, value);
            if (!TextUtils.isEmpty(stringValue)) {
                return stringValue;
            }
        }
        return value;
    }

    public static int getId(AttributeSet attrs, String attribName, int defaultValue) {
        String res = getAttribValue(attrs, attribName);
        try {
            if (!TextUtils.isEmpty(res)) {
                defaultValue = Integer.parseInt(res.replace("@", "").trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Converts a numeric reference, written as @ plus an id, into that resource's entry name.
     * Names without a leading @, and references that fail to parse or resolve, come back
     * unchanged.
     */
    public static String getDrawableName(Context context, String pDrawableName) {
        try {
            if (pDrawableName != null && pDrawableName.startsWith("@")) {
                try {
                    int id = Integer.parseInt(pDrawableName.replace("@", ""));
                    pDrawableName = context.getResources().getResourceEntryName(id);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            LOGHB.e("AttrHelper#getStringValue", e.getMessage());
        }
        return pDrawableName;
    }

    /**
     * Same as the res-auto color reader, but for a caller-chosen namespace.
     */
    public static int getColorValue(Context context, String nameSpace, AttributeSet attrs, String attribName, int defaultValue) {
        try {
            String color = attrs.getAttributeValue(nameSpace, attribName);
            if (!TextUtils.isEmpty(color)) {
                defaultValue = CITResourceUtils.getColorFromName(context, color);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Resolves a color name directly. CITResourceUtils receives the default itself, and any
     * exception also yields it.
     */
    public static int getColorValue(Context context, String pColorName, int defaultValue) {
        try {
            return CITResourceUtils.getColorFromName(context, pColorName, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

}

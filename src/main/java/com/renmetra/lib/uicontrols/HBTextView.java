/*
 * A text control that reads its settings from custom layout attributes when built: HTML mode,
 * initial text, badge, scroll and selection flags, restrictions and gradient colors. Incoming
 * values from the XML text, setData, a keyed map or an API response all end in setData(String) and
 * then sethbText, which unescapes the string and, in HTML mode, parses it into a span before
 * handing it to TextView. Generic property, animation and theme work is passed to a
 * ControlCommonUtils built around the shared HBControlCommonDetails. initCoreSetup must run before
 * property changes that resolve colors or create the badge, because those use the stored activity.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitTextView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Its hbData key, held in HBControlCommonDetails, names where its value is found in incoming data
 * and where its text is written back in getMapData.
 */
public class HBTextView extends AutofitTextView implements
        ICommonControlWork, IMultiTouchGestureListener {
    /**
     * App-wide default for HTML mode, read only by the XML constructor when the layout has no
     * isHtmlLabel attribute, so a change affects only views inflated afterwards.
     */
    public static boolean IS_TEXT_HTML_ENABLE_FOR_APP = false;
    /**
     * Type id handed to AttributeHandler and ControlCommonUtils so they can tell this control kind
     * apart.
     */
    public static final int CONTROL_TYPE_ID = 104;
    private static final String LOG = "HBTextView";
    private static final String SET_HB_TEXT = "setHbText";
    private static final String IS_SCROLLABLE = "isScrollable";

    private static final String IS_BADGE_ENABLE = "isBadgeDisplayEnable";
    private static final String BADGE_BACKGROUND_COLOR = "setBadgeBackgroundColor";
    private static final String BADGE_POSITION = "setBadgePosition";
    private static final String IS_HTMLDATA = "isHtmlLabel";
    /**
     * Result of the latest HTML parse in sethbText, kept after it has been handed to the view.
     */
    private Spanned htmlSpan = null;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * Defaults to true, so a view made with the single-argument constructor parses HTML, while an
     * inflated view takes IS_TEXT_HTML_ENABLE_FOR_APP unless its layout sets isHtmlLabel.
     */
    private boolean htmlDataDisplay = true;
    private boolean is_scrollable = false;

    private boolean badgeDisplayEnable = false;
    private String badgeColor = "#ff0000";
    /**
     * Passed unchanged to HBBadgeView each time the badge is set up.
     */
    private int badgePosition = 2;
    /**
     * Created on first SHOW_BADGE or SET_BADGE_TEXT with badges enabled, then reused.
     */
    private HBBadgeView badgeView;

    private LinkedHashMap<String, Object> mapData;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Raw value as last given, before trimming, unescaping or HTML parsing; getData returns this,
     * not the shown text.
     */
    private String data = "";
    /**
     * controlDataSource keeps the last API response given to handleApiResponse; listObject is
     * whatever setListViewId stored.
     */
    private Object controlDataSource, listObject;

    private CommonUtils commonUtils = new CommonUtils();
    /**
     * Action names are stored as both key and value, so the map works as an ordered set and
     * repeated names collapse into one entry.
     */
    private LinkedHashMap<String, String> gestureActions;

    private static final String HB_RESTRICTIONS = "hbRestrictions";
    private String hbRestrictions;
    /**
     * Updated by both background setters so getBgDrawable can return the drawable last applied.
     */
    Drawable currDrawable;
    /**
     * Values 1 to 4 pick the shader orientation in onLayout; any other value draws no gradient.
     */
    private int gradientDirection;
    private float gradientEndAlpha = 1.0f;
    /**
     * Zero means unset: a gradient is drawn only when both colors are non-zero, so fully
     * transparent black cannot be used as a gradient color.
     */
    private int gradientStartColor, gradientEndColor;

    /**
     * Only the action map is set up here; the details and ControlCommonUtils stay null, so members
     * that use them need the XML constructor.
     */
    public HBTextView(Context context) {
        super(context);
        gestureActions = new LinkedHashMap<String, String>();
    }

    /**
     * All steps share one try block, so an exception logs its message and skips every later step
     * while the view still exists.
     */
    @SuppressLint("ResourceType")
    public HBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
             gestureActions = new LinkedHashMap<String, String>();
            String resourceEntryName = "";
            // Views without an id get an empty entry name, because looking up the name of an unset
            // id would throw.
            if (getId() > 0) {
                resourceEntryName = context.getResources()
                        .getResourceEntryName(getId());
            }

            // <-- Start HB Attributes Handling -->
            clsAttributeHandler = new AttributeHandler(context, attrs,
                    "http://schemas.android.com/apk/res-auto");
            // Built before ControlCommonUtils, which receives these details in its own
            // constructor.
            clsCommonHbControlDetails = clsAttributeHandler
                    .getControlCommonDetail(getId(), resourceEntryName,
                            CONTROL_TYPE_ID);

            controlCommonUtils = new ControlCommonUtils(context, this,
                    HBTextView.CONTROL_TYPE_ID, clsCommonHbControlDetails);
            if (!CITActivity
                    .isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,
                        clsCommonHbControlDetails.getFontTypePath());
            }
            // <-- Start Badge Handling Code-->
            this.setBadgeDisplayEnable(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", IS_BADGE_ENABLE, false));
            setBadgeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    BADGE_BACKGROUND_COLOR));
            setBadgePosition(attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res-auto", BADGE_POSITION,
                    2));
            // <-- End Badge Handling Code-->
            setHtmlDataDisplay(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", IS_HTMLDATA,IS_TEXT_HTML_ENABLE_FOR_APP));
            // if getText() not empty
            if (!TextUtils.isEmpty(String.valueOf(this.getText()))) {
                data = String.valueOf(this.getText());
                sethbText(this.getText());
            }

            // Runs after the layout text, so a setHbText attribute replaces both the shown text
            // and data.
            if (!TextUtils
                    .isEmpty(attrs.getAttributeValue(
                            "http://schemas.android.com/apk/res-auto", SET_HB_TEXT)))
                {
                data = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_HB_TEXT);
                sethbText(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_HB_TEXT));
                }
            this.setIs_scrollable(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", IS_SCROLLABLE, true));

            if (clsCommonHbControlDetails.isUnderlineEnable()) {
                // OR-ing keeps every paint flag already set and adds only the underline.
                this.setPaintFlags(this.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
            }
            // A marquee scrolls only while the view is selected, so selection is switched on here.
            if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                setSelected(true);
            }

            setHbRestrictions(attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res-auto", HB_RESTRICTIONS));
            if (!TextUtils.isEmpty(getHbRestrictions())) {
                controlCommonUtils.changeObjectProperty(
                        ConfigTags.PROPERTY_TYPE.RESTRICTIONS, getHbRestrictions());
            }
            // This attribute, not isScrollable, decides whether a ScrollingMovementMethod is
            // installed so text taller than the view can be scrolled.
            boolean isScrollIndicatorEnable = CommonUtils
                    .getBooleanValue(attrs.getAttributeValue(
                            "http://schemas.android.com/apk/res-auto",
                            "showsVerticalScrollIndicator"));
            if (isScrollIndicatorEnable) {
                setMovementMethod(new ScrollingMovementMethod());
            }
            boolean isTextSelectable = CommonUtils
                    .getBooleanValue(attrs.getAttributeValue(
                            "http://schemas.android.com/apk/res-auto", "textIsSelectable"));
            if (isTextSelectable) {
                this.setTextIsSelectable(true);
            }

            this.setIncludeFontPadding(false);
            gradientDirection = clsAttributeHandler.getValue(attrs, "gradientDirection", 0).intValue();
            gradientEndAlpha = clsAttributeHandler.getValue(attrs, "gradientEndAlpha", 1.0f).floatValue();
            gradientStartColor = clsAttributeHandler.getColorValue(attrs, "gradientStartColor", 0);
            gradientEndColor = clsAttributeHandler.getColorValue(attrs, "gradientEndColor", 0);
            // The start color's own alpha is replaced by the view alpha scaled to 0–255: a view
            // alpha of 0.5 gives (int)127.5 = 127.
            if(gradientStartColor != 0) {
                gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int)(this.getAlpha() * 255));
            }
            if(gradientEndColor != 0) {
                // The end color's alpha comes from gradientEndAlpha instead, so an end alpha of
                // 0.25 gives (int)63.75 = 63.
                gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int)(gradientEndAlpha * 255));
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only on layouts where the bounds changed, since it spans the
        // current width or height; setter changes show up at the next such layout.
        if(changed && gradientStartColor != 0 && gradientEndColor != 0) {
            switch(gradientDirection) {
                // Direction 1 runs from the right edge to the left, 2 from left to right.
                case 1:
                    getPaint().setShader(new LinearGradient(getWidth(), 0, 0, 0, new int[] {
                            gradientStartColor, gradientEndColor
                    }, null, Shader.TileMode.CLAMP));
                    break;
                case 2:
                    getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, new int[] {
                            gradientStartColor, gradientEndColor
                    }, null, Shader.TileMode.CLAMP));
                    break;
                // Direction 3 runs from top to bottom, 4 from bottom to top.
                case 3:
                    getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), new int[] {
                            gradientStartColor, gradientEndColor
                    }, null, Shader.TileMode.CLAMP));
                    break;
                case 4:
                    getPaint().setShader(new LinearGradient(0, getHeight(), 0, 0, new int[] {
                            gradientStartColor, gradientEndColor
                    }, null, Shader.TileMode.CLAMP));
                    break;
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    /**
     * The stored value keeps surrounding spaces while the shown text is trimmed. A null value is
     * stored, then trim throws; the exception is printed, the old text stays on screen and getData
     * returns null.
     */
    @Override
    public void setData(String data) {
        try {
            this.data = data;
            sethbText(this.data.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public Object getListViewObject() {
        return listObject;
    }

    @Override
    public void setListViewId(Object listViewObj) {
        listObject = listViewObj;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,
            Object strPropertyValue) {
        // The cast runs before the try block, so a non-String value throws ClassCastException to
        // the caller instead of being logged.
        String value = (String) strPropertyValue;
        try {
            switch (ePropertyType) {
            case VALUE:
                setData(value);
                break;
            case TEXT_COLOR:
                // An empty value is ignored; otherwise the name is resolved to a color through the
                // activity from initCoreSetup.
                if (!TextUtils.isEmpty(value)) {
                    setTextColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), String.valueOf(value)));
                }
                break;
            // Does nothing unless badges are enabled. The fixed red is overwritten by badgeColor
            // on the next line, so it remains only if that lookup throws, and then the show or
            // hide step is skipped.
            case SHOW_BADGE:
                if (isBadgeDisplayEnable()) {
                    if (badgeView == null) {
                        badgeView = new HBBadgeView(getCoreActivity(), this);
                    }
                    badgeView.setBadgePosition(getBadgePosition());
                    badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                    badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(getCoreActivity(), getBadgeColor()));
                    if (badgeView != null) {
                        // A value of "0" hides the badge; any other value, including empty, shows
                        // it.
                        if ("0".equalsIgnoreCase(value)) {
                            badgeView.hide(true);
                        } else {
                            badgeView.show(true);
                        }
                    }
                }
                break;
            // Sets the badge text at size 13 on a fixed red background without applying badgeColor
            // or showing the badge; SHOW_BADGE does that.
            case SET_BADGE_TEXT:
                if (isBadgeDisplayEnable()) {
                    if (badgeView == null) {
                        badgeView = new HBBadgeView(getCoreActivity(), this);
                    }
                    badgeView.setBadgePosition(getBadgePosition());
                    badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                    badgeView.setTextSize(13);
                    badgeView.setText(value);
                }
                break;
            case HIDE_BADGE:
                // Hides only a badge that exists and is on screen.
                if (badgeView != null && badgeView.isShown()) {
                    badgeView.hide();
                }
                break;
            case HBDATA:
                // Changes the key used by later map lookups, API responses and getKeyNameToData.
                getCommonHbControlDetails().setHbData(value);
                break;
            default:
                // Every other property, such as font or restrictions from the constructor, is
                // handled by ControlCommonUtils.
                controlCommonUtils.changeObjectProperty(ePropertyType,
                        (String) strPropertyValue);
                break;
            }

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Must be called before TEXT_COLOR or badge properties, which read the stored activity.
     */
    @Override
    public void initCoreSetup(CITCoreActivity activity,CITCoreFragment citCoreFragment) {
        this.baseActivity = activity;
        this.citCoreFragment=citCoreFragment;
    }

    @Override
    public Object getControlObject() {
        return HBTextView.this;
    }

    /**
     * Looks the value up under the hbData key without keeping the map; does nothing if no details
     * were created.
     */
    public void setData(LinkedHashMap<String, Object> mapData) {
        if (clsCommonHbControlDetails != null) {
            setData(getCommonHbControlDetails().getValueFromKey(mapData,clsCommonHbControlDetails.getHbData()));
        }
    }

    /**
     * keyName only guards against an empty key; the lookup still uses hbData. The map is kept, so
     * later getMapData calls write the current text back into it.
     */
    public void setData(LinkedHashMap<String, Object> mapData, String keyName) {
        if(!TextUtils.isEmpty(keyName))
        {
            setMapData(mapData);
            setData(getCommonHbControlDetails().getValueFromKey(mapData,clsCommonHbControlDetails.getHbData()));
        }
    }

    public void sethbText(CharSequence str) {
        String text1;
        try {
            // Turns Java escapes into real characters, so the two characters backslash and n
            // become a line break. A null argument becomes the text "null" through String.valueOf.
            text1 = StringEscapeUtils.unescapeJava(String.valueOf(str));
            if (isHtmlDataDisplay()) {
                // Empty text skips HTML parsing and is set directly.
                if (!TextUtils.isEmpty(text1)) {
                    String fromatedHtmlTags = CommonUtils
                            .getFromatedHtml(String.valueOf(text1));
                    // Text that still contains "&lt" holds escaped markup, so it is parsed twice.
                    // The first pass turns "&lt;b&gt;Hi&lt;/b&gt;" into the string "<b>Hi</b>",
                    // and the second pass renders it as bold "Hi".
                    if (fromatedHtmlTags.contains("&lt")) {
                        htmlSpan = Html.fromHtml(Html.fromHtml(
                                String.valueOf(fromatedHtmlTags)).toString());
                    } else {
                        htmlSpan = Html.fromHtml(String
                                .valueOf(fromatedHtmlTags));
                    }

                    // From API 19 the span is passed with an explicit SPANNABLE buffer type; older
                    // versions use the default buffer type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        super.setText(htmlSpan, BufferType.SPANNABLE);
                    } else {
                        super.setText(htmlSpan);
                    }
                } else {
                    super.setText(text1);
                }
            } else {
                super.setText(text1);
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());

        }
    }

    /**
     * Creates the map on first use, then on each call overwrites the entry under the control id
     * text with the text now shown, which after HTML parsing carries no tags.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(),
                String.valueOf(this.getText()));
        return mapData;

    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        mapData = map;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(
            HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    public boolean isHtmlDataDisplay() {
        return htmlDataDisplay;
    }

    public void setHtmlDataDisplay(boolean htmlDataDisplay) {
        this.htmlDataDisplay = htmlDataDisplay;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {

        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(
            IListItemControlCallback iListItemControlCallback) {
        this.listIListItemControlCallback = iListItemControlCallback;
    }

    /**
     * Ignored when no hbData key is set; otherwise the response is kept as controlDataSource and
     * passed on as non-adapter data.
     */
    @Override
    public void handleApiResponse(Object objResponse,
            ConfigTags.CONTROL_EVENTS controlsEvent, String requestKey) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = objResponse;
                handleControlData(objResponse,
                        getCommonHbControlDetails().getControlIDText(), false,
                        "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }

    }

    /**
     * getFormattedResponse pulls the value found at the hbData key out of objData, and setData
     * then shows it.
     */
    @Override
    public void handleControlData(Object objData, String controlIdText,
            boolean isFromAdapter, String rowData) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                String strValue = commonUtils.getFormattedResponse(objData,
                        getCommonHbControlDetails().getHbData(), true, false);
                setData(strValue);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }

    }

    public boolean isIs_scrollable() {
        return is_scrollable;
    }

    public void setIs_scrollable(boolean is_scrollable) {
        this.is_scrollable = is_scrollable;
    }

    public boolean isBadgeDisplayEnable() {
        return badgeDisplayEnable;
    }

    public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
        this.badgeDisplayEnable = badgeDisplayEnable;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String hbRestrictions) {
        this.hbRestrictions = hbRestrictions;
    }

    @Override
    public void addAnimation(String animationType, String animationDuration,
            String animationFrom, String superView, String endFrame, String startFrame) {
        controlCommonUtils.addAnimation(animationType, animationDuration, animationFrom,
                superView, endFrame, startFrame);

    }

    @Override
    public void removeAnimation(String animationType, String animationDuration,
            String superView, String endFrame, String startFrame) {
        controlCommonUtils.removeAnimation(animationType, animationDuration, superView,
                endFrame, startFrame);

    }

    /**
     * Null or empty names are ignored; adding a name again leaves one entry.
     */
    @Override
    public void setAction(String action) {

        if (action != null && !TextUtils.isEmpty(action)) {
            gestureActions.put(action, action);
        }
    }

    @Override
    public boolean isActionExists() {

        return (gestureActions != null && !gestureActions.isEmpty());
    }

    @Override
    public boolean isParticularActionExists(String actionName) {

        // True only for a non-empty name that setAction has already stored.
        return (actionName != null && !TextUtils.isEmpty(actionName)
                && this.gestureActions != null && !this.gestureActions
                .isEmpty() && this.gestureActions
                .containsKey(actionName));
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Returns false, so themes never recolor this text; text color changes only through
     * TEXT_COLOR.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void applyTheme(ColorStateList colorStates,
            StateListDrawable colorDrawable, String bgColor, String bgColor2,
            String borderColor) {
        controlCommonUtils.applyTheme(colorStates, colorDrawable, bgColor,
                bgColor2, borderColor);

    }

    /**
     * Returns whichever drawable either background setter received last, or null if neither ran.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;

    }

    @SuppressLint("NewApi")
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;

    }

    /**
     * Takes effect at the next layout whose bounds changed.
     */
    public void setGradientDirection(int gradientDirection) {
        this.gradientDirection = gradientDirection;
    }

    /**
     * Reapplies the new alpha to the current end color and stores it for later setGradientEndColor
     * calls: 0.25 gives alpha 63.
     */
    public void setGradientEndAlpha(float gradientEndAlpha) {
        this.gradientEndAlpha = gradientEndAlpha;
        if(gradientEndColor != 0) {
            gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int)(255 * gradientEndAlpha));
        }
    }

    /**
     * Alpha is taken from the view alpha at the time of the call; later alpha changes do not
     * update the stored color.
     */
    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
        if(gradientStartColor != 0) {
            this.gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int)(this.getAlpha() * 255));
        }
    }

    /**
     * The color's own alpha is replaced: 0x80FF0000 with an end alpha of 1.0 is stored as
     * 0xFFFF0000.
     */
    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        if(gradientEndColor != 0) {
            this.gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int)(gradientEndAlpha * 255));
        }
    }
}

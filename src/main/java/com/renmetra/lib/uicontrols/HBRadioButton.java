package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.IActionListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

public class HBRadioButton extends RadioButton implements ICommonControlWork {
    private static final String HB_GROUPNAME = "hbGroupName";
    private static final String ALLOW_MULTISELECTION = "allowMultiSelection";
    private static final String TITLE_KEY = "keyNameToNormalTitle";
    private static final String SELECTED_TITLE_KEY = "keyNameToSelectedTitle";
    /**
     * Passed as the control type both to AttributeHandler.getControlCommonDetail and to
     * ControlCommonUtils.
     */
    public static final int CONTROL_TYPE_ID = 118;
    private static final String LOG = HBRadioButton.class.getName();
    private static final String SET_SELECTEDTITLE = "setSelectedTitle";
    private static final String BADGE_POSITION = "setBadgePosition";
    private static final String BADGE_BACKGROUND_COLOR = "setBadgeBackgroundColor";
    private static final String HB_RADIO_BUTTON_TITLE = "hbRadioButtonTitle";
    private static final String IS_BADGE_ENABLE = "isBadgeDisplayEnable";
    /**
     * Only when true do the SHOW_BADGE and SET_BADGE_TEXT properties create or update the badge
     * view; the constructor reads it from the isBadgeDisplayEnable attribute.
     */
    private boolean badgeDisplayEnable = false;
    private boolean allowMultiSelection;
    private String groupId;
    Drawable currDrawable;
    private String keyNameToTitle;
    private String keyNameToSelectedTitle;
    private HBBadgeView badgeView;
    /**
     * Color name that CITResourceUtils.getColorFromName resolves each time the badge is styled;
     * the attribute constructor overwrites it with the setBadgeBackgroundColor attribute, which
     * Android returns as null when absent.
     */
    private String badgeColor = "#ff0000";
    /**
     * Also the fallback when the setBadgePosition attribute is missing; reapplied to the badge on
     * every SHOW_BADGE or SET_BADGE_TEXT.
     */
    private int badgePosition = 2;
    /**
     * Text shown while checked; when empty, getSelectedTitle falls back to normalTitle.
     */
    private String selectedTitle;
    /**
     * Text shown while unchecked; captured from the view text during construction and replaced by
     * response data when keyNameToTitle finds a value.
     */
    private String normalTitle;
    private String hbGroupName;
    private String hbRadioButtonTitle;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    /**
     * Titles of checked group buttons in multi-selection mode, kept in the order they were added;
     * setGroupData and getData add and remove entries, and getData joins them with dataSeparator.
     */
    private ArrayList<String> strListData;
    /**
     * changeText does nothing until the attribute constructor's finally block sets this, so titles
     * are not swapped while the view is still being built.
     */
    private boolean initializeView;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    private LinkedHashMap<String, CITControl> mapRadioTemp;
    /**
     * Group map from setMapAllRadioButton; getMapRadioButton uses it only while citControl is
     * null.
     */
    private LinkedHashMap<String, CITControl> mapRadioButton;
    private ControlCommonUtils controlCommonUtils;
    private CITCoreFragment citCoreFragment;
    private Typeface typeFont;
    private Spanned htmlSpan = null;
    private boolean flagChecked = true;
    private Object controlDataSource;
    /**
     * Joins multi-selection titles in getData and splits joined values in setTextToGroup, e.g.
     * titles A and C become "A,C".
     */
    private String dataSeparator = ",";
    /**
     * setData first compares these strings with button titles and otherwise converts them with
     * CommonUtils.getBooleanValue.
     */
    private final String CHECKED = "YES";
    private final String UN_CHECKED = "NO";
    /**
     * Gate for the overridden setChecked. It is true from field initialization, cleared in the
     * attribute constructor's finally block, and afterwards opened only inside setCustomChecked.
     * With the one-argument constructor it is never cleared, so setChecked there is not gated.
     */
    boolean isForceChecked = true;
    /**
     * Control record for this view, resolved in initCoreSetup and again on each event; once set,
     * its getMapGroupData supplies the group map.
     */
    private CITControl citControl;
    /**
     * Mirrors a checked change into setData and raises a value change. removeListener and
     * setListener detach and reattach it around programmatic changes so setData does not re-enter
     * itself through it.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Goes through the full group logic, so checking here can also uncheck
            // single-selection peers.
            setData(isChecked ? CHECKED : UN_CHECKED);
            onValueChange();
        }
    };

    /**
     * Default listener that forwards value changes and clicks to the fragment; setActionListener
     * can replace it. Without initCoreSetup, citCoreFragment is null and both methods do nothing.
     */
    IActionListener iActionListener = new IActionListener() {
        @Override
        public void onValueChange() {
            try {
                if (citCoreFragment != null) {
                    // Re-resolves the control by id on every event and points it at this instance,
                    // so the fragment receives this view. Any exception, such as a missing
                    // control, is printed and swallowed.
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBRadioButton.this);
                    citCoreFragment.onValueChanged(citControl, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick() {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBRadioButton.this);
                    // Passes the view id, the view and the list row parameters built by
                    // getInputParams.
                    citCoreFragment.onClickEvent(citControl, getId(), HBRadioButton.this, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only allocates strListData: there is no attribute handler, control details or
     * ControlCommonUtils, so getCommonHbControlDetails returns null until
     * setCommonHbControlDetails is called.
     */
    public HBRadioButton(Context context) {
        super(context);
        try {
            strListData = new ArrayList<String>();
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Builds the control from XML attributes. Any exception skips the rest of the try block, but
     * the finally block still enables text switching, closes the setChecked gate, applies the font
     * and shows the initial title.
     */
    public HBRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            strListData = new ArrayList<String>();
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // Replaces the radio indicator with a transparent drawable, so only the text and
            // background show the state.
            setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            // getResourceEntryName throws when the view has no id; the catch below then ends
            // attribute parsing early.
            String controlIDName = context.getResources().getResourceEntryName(getId());
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlIDName, CONTROL_TYPE_ID);
            badgeDisplayEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_BADGE_ENABLE, false);
            setBadgeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", BADGE_BACKGROUND_COLOR));
            setHbRadioButtonTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_RADIO_BUTTON_TITLE));
            // Title fallback order: the hbRadioButtonTitle attribute, then the XML text, then the
            // id entry name. For example, with no attribute and text "Male", the title is "Male".
            if (TextUtils.isEmpty(getHbRadioButtonTitle())) {
                if (!TextUtils.isEmpty(String.valueOf(getText()))) {
                    setHbRadioButtonTitle(String.valueOf(getText()));
                } else if (!TextUtils.isEmpty(controlIDName)) {
                    setHbRadioButtonTitle(controlIDName);
                }
            }
            // The raw attribute goes through getAttrsValue and then setSelectedTitle, which
            // resolves it once more through getStringValue.
            setSelectedTitle(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, SET_SELECTEDTITLE, context));
            badgePosition = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", BADGE_POSITION, 2);
            setHbGroupName(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_GROUPNAME));
            setAllowMultiSelection(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", ALLOW_MULTISELECTION, false));
            // This second read overrides the call above. Multi-selection is on only when the
            // uppercased attribute string names a ConfigTags.BOOLEAN_VALUES constant whose boolean
            // value is true; anything else, including a missing attribute, sets it to false.
            String temp = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", ALLOW_MULTISELECTION);
            if (!TextUtils.isEmpty(temp) && ConfigTags.BOOLEAN_VALUES.isContains(temp.toUpperCase(Locale.US))) {
                setAllowMultiSelection(ConfigTags.BOOLEAN_VALUES.valueOf(temp.toUpperCase(Locale.US)).getBoolValue());
            } else {
                setAllowMultiSelection(false);
            }
            // CompoundButton's constructor calls setChecked while this class's fields still hold
            // defaults, so isForceChecked is false and the override drops the call.
            // android:checked is therefore read again here and applied through super.setChecked.
            boolean flagChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
            if (flagChecked) {
                super.setChecked(true);
            }
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            // getText holds the Spanned produced by setText from HTML; String.valueOf keeps only
            // its plain characters.
            normalTitle = String.valueOf(getText());
            // The listener is attached after the initial checked state is applied, so construction
            // raises no value change.
            setListener();

            setIncludeFontPadding(false);
            // RadioButton's performClick first calls toggle, which goes through the overridden and
            // still gated setChecked and is dropped, so isChecked here is still the state before
            // the click, and this handler alone changes it.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecked: setData("YES") checks it through the group logic, then click and
                    // value-change events fire.
                    if (!isChecked()) {
                        setData(CHECKED);
                        onClickControl();
                        onValueChange();
                    } else {
                        // Already checked: in multi-selection mode it unchecks itself silently and
                        // fires both events; in single-selection mode it stays checked and only
                        // the click event fires.
                        if (isAllowMultiSelection()) {
                            boolean checkValue = !isChecked();
                            silentValue(checkValue);
                            onClickControl();
                            onValueChange();

                        } else {
                            onClickControl();
                        }
                    }
                }
            });

            // Keys into response data that handleControlData uses to replace the normal and
            // selected titles.
            keyNameToTitle = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, TITLE_KEY, context);
            keyNameToSelectedTitle = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, SELECTED_TITLE_KEY, context);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        } finally {
            initializeView = true;
            isForceChecked = false;
            // Both are null when construction failed early, and then no font is applied.
            if (controlCommonUtils != null && clsCommonHbControlDetails != null)
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            changeText();

        }
    }

    /**
     * @return the selectedTitle
     */
    public String getSelectedTitle() {
        // Empty selectedTitle falls back to normalTitle. Otherwise, once initCoreSetup has
        // supplied the activity, the stored value is passed through
        // CITResourceUtils.getStringValue again with that activity.
        return TextUtils.isEmpty(selectedTitle) ? normalTitle : baseActivity != null ? CITResourceUtils.getStringValue(baseActivity, selectedTitle) : selectedTitle;
    }

    /**
     * @param selectedTitle
     *            the selectedTitle to set
     */
    public void setSelectedTitle(String selectedTitle) {
        // Stores the result of getStringValue with the view context rather than the raw argument.
        this.selectedTitle = CITResourceUtils.getStringValue(getContext(), selectedTitle);
    }

    /**
     * @param normalTitle
     *            the normalTitle to set
     */
    public void setNormalTitle(String normalTitle) {
        this.normalTitle = normalTitle;
    }

    /**
     * setData and setGroupData compare incoming values with this title, and getData reports it.
     */
    public String getButtonTitle() {
        return getHbRadioButtonTitle();
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    /**
     * Non-empty text is parsed as HTML, e.g. "<b>Yes</b>" shows a bold "Yes", so '<' and '&' in
     * titles act as markup. Empty or null text goes to the superclass unchanged; the last parsed
     * span is kept in htmlSpan.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            if (!TextUtils.isEmpty(text)) {
                htmlSpan = Html.fromHtml(String.valueOf(text));
                super.setText(htmlSpan, type);
            } else {
                super.setText(text, type);

            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        try {
            // Acts only when a data key is configured; the response is kept as the data source and
            // applied with this control's id as the parent.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = responseObject;
                handleControlData(responseObject, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        listIListItemControlCallback = pickerClick;
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Ignored unless isForceChecked is open, which covers both framework toggles and outside
     * calls. Each accepted change refreshes the shown title through changeText.
     */
    @Override
    public void setChecked(boolean checked) {
        if (isForceChecked) {
            super.setChecked(checked);
            changeText();
        }

    }

    /**
     * The name is handed to ControlCommonUtils.setDrawableState; an empty name is ignored.
     */
    public void setBackgroundDrawable(String strImageName) {
        try {
            if (!TextUtils.isEmpty(strImageName))
                controlCommonUtils.setDrawableState(strImageName);
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    public boolean isFlagChecked() {
        return flagChecked;
    }

    public void setFlagChecked(boolean flagChecked) {
        this.flagChecked = flagChecked;
    }

    /**
     * Applies an incoming value. The literal string "null" (for example from String.valueOf(null))
     * is ignored. setGroupData first looks for a group button with that exact title and handles
     * it. Otherwise the value checks this button if it equals its title, or else is converted by
     * CommonUtils.getBooleanValue. For example, with group titles A, B and C in single-selection
     * mode, setData("B") checks B, unchecks A and C, and returns from the group branch.
     */
    @Override
    public void setData(String radioBtnData) {
        // The checked-change listener is detached first, so every exit must reattach it; the early
        // returns inside the try are covered by the finally block.
        removeListener();
        if (radioBtnData != null) {
            try {
                if (radioBtnData.equalsIgnoreCase("null")) {
                    return;
                }

                boolean isSet = setGroupData(radioBtnData);

                if (isSet)
                    return;

                boolean newCheckStatus = false;
                // Also lets a button outside any group be checked by passing its own title.
                if (getButtonTitle().equals(radioBtnData)) {
                    newCheckStatus = true;
                } else {
                    newCheckStatus = CommonUtils.getBooleanValue(radioBtnData);
                }

                // With a group of exactly one button, no others need unchecking. In
                // single-selection mode every other single-selection member is cleared after this
                // one is checked.
                if (getMapRadioButton() != null && getMapRadioButton().size() == 1) {
                    silentValue(newCheckStatus);
                } else if (!isAllowMultiSelection()) {
                    silentValue(newCheckStatus);
                    if (newCheckStatus)
                        unCheckOthers(getCommonHbControlDetails().getControlIDText());
                } else {
                    silentValue(newCheckStatus);
                }

            } catch (Exception e) {
                LOGHB.e(LOG + " setData ", e.getMessage());
            } finally {
                setListener();
            }
        } else {
            setListener();
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() { return citCoreFragment;  }

    /**
     * Must run before events reach the fragment and before the group map is used, because
     * citControl resolved here supplies getMapGroupData.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    /**
     * In single-selection mode, returns the title of the first checked button in group order, or
     * this button's own title when it is checked and no group button is. In multi-selection mode,
     * it syncs strListData with every group button and joins it, e.g. the list ["A", "C"] gives
     * "A,C". The mode applied to every peer is this button's own flag.
     */
    @Override
    public String getData() {
        if (strListData == null) {
            strListData = new ArrayList<String>();
        }

        String buttonTitle = "";
        if (getMapRadioButton() != null) {
            LinkedHashMap<String, CITControl> rdButtons = getMapRadioButton();
            if (rdButtons != null && rdButtons.size() > 0) {
                Iterator<String> iterator = rdButtons.keySet().iterator();
                while (iterator.hasNext()) {
                    String controlId = iterator.next();
                    CITControl clsControl = rdButtons.get(controlId);
                    if (clsControl.getControlAsObject() instanceof HBRadioButton) {
                        HBRadioButton hbRadioButton = (HBRadioButton) clsControl.getControlAsObject();
                        buttonTitle = hbRadioButton.getButtonTitle();
                        if (!isAllowMultiSelection()) {
                            if (hbRadioButton.isChecked()) {
                                return buttonTitle;
                            }
                        } else {
                            if (hbRadioButton.isChecked()) {
                                if (!strListData.contains(buttonTitle)) {
                                    strListData.add(buttonTitle);
                                }
                            } else {
                                if (strListData.contains(buttonTitle)) {
                                    strListData.remove(buttonTitle);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isAllowMultiSelection()) {
            if (strListData != null && !strListData.isEmpty()) {
                return StringUtils.join(dataSeparator, strListData.toArray());
            } else {
                return "";
            }
        } else {
            return isChecked() ? getButtonTitle() : "";
        }
    }

    /**
     * Key that handleApiResponse and the map overload of setData use to read this control's value.
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * The three lookups run independently, and empty title results leave the current titles as
     * they are. The data lookup always reaches setData, and a null result only reattaches the
     * listener. New titles become visible when setData changes the checked state, which calls
     * changeText.
     */
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(getKeyNameToTitle())) {
                String data = commonUtils.getFormattedResponse(dataObject, getKeyNameToTitle(), true, false);
                if (!CITActivity.isEmpty(data)) {
                    normalTitle = data;
                }
            }
            if (!CITActivity.isEmpty(getKeyNameToSelectedTitle())) {
                String data = commonUtils.getFormattedResponse(dataObject, getKeyNameToSelectedTitle(), true, false);
                if (!CITActivity.isEmpty(data)) {
                    setSelectedTitle(data);
                }
            }

            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                String data = commonUtils.getFormattedResponse(dataObject, getCommonHbControlDetails().getHbData(), true, false);
                setData(data);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * The key is only checked for emptiness. The value read from the map uses the hbData key, and
     * the map itself is kept as mapData.
     */
    public void setData(LinkedHashMap<String, Object> data, String key) {
        if (!TextUtils.isEmpty(key)) {
            setMapData(data);
            setData(getCommonHbControlDetails().getValueFromKey(data, this.clsCommonHbControlDetails.getHbData()));
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        try {
            switch (ePropertyType) {
                // The badge is created on first use and restyled each time. The value "0" hides
                // it, and any other value, such as 3, shows it.
                case SHOW_BADGE:
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(Context(), this);
                        }
                        badgeView.setBadgePosition(badgePosition);
                        this.badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(Context(), getBadgeColor()));
                        if (badgeView != null) {
                            if ("0".equalsIgnoreCase(String.valueOf(strPropertyValue))) {
                                badgeView.hide(true);
                            } else {
                                badgeView.show(true);
                            }
                        }
                    }
                    break;
                case SET_BADGE_TEXT:
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(Context(), this);
                        }
                        badgeView.setBadgePosition(badgePosition);
                        this.badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(Context(), getBadgeColor()));
                        badgeView.setText(String.valueOf(strPropertyValue));
                    }
                    break;
                // Unlike a direct setData call, this path also notifies the fragment.
                case VALUE:
                    setData(String.valueOf(strPropertyValue));
                    onValueChange();
                    break;
                case HBDATA:
                    this.clsCommonHbControlDetails.setHbData(String.valueOf(strPropertyValue));
                    break;
                // A value containing 1 or 0 together with '_' loses its underscores, e.g. "1_"
                // becomes "1". If the uppercased result names a BOOLEAN_VALUES constant it is
                // applied as data, otherwise it becomes the selected title. A null or empty value
                // also becomes the selected title.
                case SELECTED:
                    if (strPropertyValue != null && !TextUtils.isEmpty(String.valueOf(strPropertyValue))) {
                        String s = String.valueOf(strPropertyValue);
                        if ((s.contains("1") || s.contains("0"))
                                && s.contains("_")) {
                            s = s.replace("_", "");
                        }
                        if (ConfigTags.BOOLEAN_VALUES.isContains(s.toUpperCase(Locale.US))) {
                            setData(s);
                        } else {
                            setSelectedTitle(s);
                            changeText();
                        }
                    } else {
                        setSelectedTitle(String.valueOf(strPropertyValue));
                        changeText();
                    }
                    break;
                case SELECTED_TITLE:
                    setSelectedTitle(String.valueOf(strPropertyValue));
                    changeText();
                    break;
                case NORMAL_TITLE:
                    setNormalTitle(String.valueOf(strPropertyValue));
                    changeText();
                    break;
                // Every other property is delegated as a string to ControlCommonUtils.
                default:
                    controlCommonUtils.changeObjectProperty(ePropertyType, String.valueOf(strPropertyValue));
                    break;
            }

        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
        }
    }

    /**
     * On every call, writes this control's checked state as "true" or "false" under its control
     * id. The map passed to setMapData is stored by reference, so the caller's map receives this
     * entry too.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(this.isChecked()));
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public boolean isBadgeDisplayEnable() {
        return badgeDisplayEnable;
    }

    public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
        this.badgeDisplayEnable = badgeDisplayEnable;
    }

    /**
     * Ignored by getMapRadioButton once citControl is set.
     */
    public void setMapAllRadioButton(LinkedHashMap<String, CITControl> mapRadioButton) {
        this.mapRadioButton = mapRadioButton;
    }


    /**
     * @return the hbGroupName
     */
    public String getHbGroupName() {
        return hbGroupName;
    }

    /**
     * @param hbGroupName the hbGroupName to set
     */
    public void setHbGroupName(String hbGroupName) {
        this.hbGroupName = hbGroupName;
    }

    /**
     * @return the radio buttons of the group, taken from the control when it is known
     */
    public LinkedHashMap<String, CITControl> getMapRadioButton() {


        return citControl != null ? citControl.getMapGroupData() : mapRadioButton;
    }

    /**
     * @return the allowMultiSelection
     */
    public boolean isAllowMultiSelection() {
        return allowMultiSelection;
    }

    /**
     * @param allowMultiSelection the allowMultiSelection to set
     */
    public void setAllowMultiSelection(boolean allowMultiSelection) {
        this.allowMultiSelection = allowMultiSelection;
    }

    /**
     * @return the hbRadioButtonTitle
     */
    public String getHbRadioButtonTitle() {
        // With no stored title, the result follows the displayed text, which changeText swaps
        // between the normal and selected titles.
        return TextUtils.isEmpty(hbRadioButtonTitle) ? getText().toString().trim() : hbRadioButtonTitle;
    }

    /**
     * @param hbRadioButtonTitle the hbRadioButtonTitle to set
     */
    public void setHbRadioButtonTitle(String hbRadioButtonTitle) {
        this.hbRadioButtonTitle = hbRadioButtonTitle;
    }

    /**
     * Does nothing before construction finishes. Because it goes through the overridden setText,
     * titles are parsed as HTML.
     */
    public void changeText() {
        if (this.initializeView) {
            if (isChecked()) {
                this.setText(getSelectedTitle());
            } else {
                this.setText(normalTitle);
            }
        }
    }

    /**
     * Splits a joined value such as "A,B" and passes the entry at position to the group's buttons
     * through setData. An empty split or group skips the loop, and the loop ends once position is
     * not below the number of parts.
     */
    private void setTextToGroup(String changedText) {
        try {
            String allGroupValues[] = StringUtils.split(dataSeparator, changedText, true);
            if (allGroupValues != null) {
                int position = 0, size = allGroupValues.length;
                LinkedHashMap<String, CITControl> rdButtons = getMapRadioButton();
                if (rdButtons != null && rdButtons.size() > 0) {
                    Iterator<String> iterator = rdButtons.keySet().iterator();
                    while (iterator.hasNext()) {
                        String controlId = iterator.next();
                        if (position >= size) {
                            break;
                        }
                        CITControl clsControl = rdButtons.get(controlId);
                        if (clsControl.getControlAsObject() instanceof HBRadioButton) {
                            HBRadioButton hbRadioButton = (HBRadioButton) clsControl.getControlAsObject();
                            hbRadioButton.setData(allGroupValues[position]);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Peers are matched by getStrIdText without regard to case. Peers that allow multi-selection
     * are left alone. Only a peer that was actually checked fires onValueChange; the others are
     * reset silently.
     */
    private void unCheckOthers(String currentControlId) {
        try {
            if (getMapRadioButton() != null) {
                Iterator<String> iterator = getMapRadioButton().keySet().iterator();
                while (iterator.hasNext()) {
                    String string = iterator.next();
                    CITControl clsControl = getMapRadioButton().get(string);
                    if (clsControl != null && clsControl.getControlAsObject() != null) {
                        if (!currentControlId.equalsIgnoreCase(clsControl.getStrIdText())) {
                            if (clsControl.getControlAsObject() instanceof HBRadioButton) {
                                HBRadioButton hbRadioButton = (HBRadioButton) clsControl.getControlAsObject();
                                if (!hbRadioButton.isAllowMultiSelection()) {
                                    if (hbRadioButton.isChecked()) {
                                        hbRadioButton.silentValue(false);
                                        hbRadioButton.onValueChange();
                                    } else {
                                        hbRadioButton.silentValue(false);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void removeListener() {
        setOnCheckedChangeListener(null);
    }

    public void setListener() {
        setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Detach, set through the gate, then reattach, so the checked-change listener, which would
     * call setData and onValueChange, stays silent. The caller decides whether to raise
     * onValueChange.
     */
    public void silentValue(boolean newValue) {
        removeListener();
        setCustomChecked(newValue);
        setListener();
    }

    /**
     * Opens the gate for one call only; afterwards isForceChecked is false even if it was true
     * before.
     */
    public void setCustomChecked(boolean newValue) {
        isForceChecked = true;
        setChecked(newValue);
        isForceChecked = false;
    }


    /**
     * Replacing the listener drops the default forwarding to the fragment; passing null silences
     * onValueChange and onClickControl.
     */
    public void setActionListener(IActionListener iActionListener) {
        this.iActionListener = iActionListener;
    }

    public void onValueChange() {
        if (iActionListener != null) {
            iActionListener.onValueChange();
        }
    }

    public void onClickControl() {
        if (iActionListener != null) {
            iActionListener.onClick();
        }
    }

    /**
     * Prefers the activity once initCoreSetup has set it, otherwise the view's own context.
     */
    private Context Context() {
        return baseActivity != null ? baseActivity : getContext();
    }

    /**
     * The result is never null: it is either a one-item list holding this button's row item, which
     * also becomes the list's selected row, or an empty list when there is no enclosing list or no
     * row position.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> inputParams = null;
        IListCollectionControlWork listControl = getParentListControl(getCommonHbControlDetails().getListViewId());

        if (listControl != null) {
            int position = listControl.getViewPositionFromList(this);
            if (position != -1) {
                listControl.setSelectedRowItemPosition(position);
                inputParams = new ArrayList<Object>();
                inputParams.add(listControl.getItem(position));
            }
        }

        if(inputParams == null){
            inputParams = getInputParams(listControl);
        }
        return inputParams;
    }

    /**
     * Returns true on the first group button whose title equals the value, so with duplicate
     * titles only the first in map order acts. In single-selection mode it unchecks the others and
     * checks the match if needed. In multi-selection mode it toggles the match, e.g. a checked "B"
     * is unchecked and removed from strListData. The mode and strListData used are this button's
     * own.
     */
    private boolean setGroupData(String newBtnTitle) {
        if (getMapRadioButton() != null) {
            LinkedHashMap<String, CITControl> rdButtons = getMapRadioButton();
            if (rdButtons != null && rdButtons.size() > 0) {
                Iterator<String> iterator = rdButtons.keySet().iterator();
                while (iterator.hasNext()) {
                    String controlId = iterator.next();
                    CITControl clsControl = rdButtons.get(controlId);
                    if (clsControl.getControlAsObject() instanceof HBRadioButton) {
                        HBRadioButton hbRadioButton = (HBRadioButton) clsControl.getControlAsObject();
                        String buttonTitle = hbRadioButton.getButtonTitle();
                        if (buttonTitle.equals(newBtnTitle)) {
                            if (!isAllowMultiSelection()) {
                                unCheckOthers(clsControl.getStrIdText());
                                if (!hbRadioButton.isChecked()) {
                                    hbRadioButton.silentValue(true);
                                    hbRadioButton.onValueChange();
                                }
                            } else {
                                if (hbRadioButton.isChecked()) {
                                    hbRadioButton.silentValue(false);
                                    hbRadioButton.onValueChange();
                                    if (strListData.contains(buttonTitle)) {
                                        strListData.remove(buttonTitle);
                                    }
                                } else {
                                    hbRadioButton.silentValue(true);
                                    hbRadioButton.onValueChange();
                                    if (!strListData.contains(buttonTitle)) {
                                        strListData.add(buttonTitle);
                                    }
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public String getKeyNameToTitle() {
        return keyNameToTitle;
    }

    public void setKeyNameToTitle(String keyNameToTitle) {
        this.keyNameToTitle = keyNameToTitle;
    }

    public String getKeyNameToSelectedTitle() {
        return keyNameToSelectedTitle;
    }

    public void setKeyNameToSelectedTitle(String keyNameToSelectedTitle) {
        this.keyNameToSelectedTitle = keyNameToSelectedTitle;
    }

    /**
     * @return the isBackgroundColorThemeEnable
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Both theme flags come from the control details, while text color theming is always off
        // for this control.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    /**
     * @return the isBorderColorThemeEnable
     */
    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }


    /**
     * Theming is delegated entirely to ControlCommonUtils.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList,
            StateListDrawable backgroundDrawable, String normalBackGroundColor,
            String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    /**
     * Returns the drawable last recorded by the setBackground or setBackgroundDrawable(Drawable)
     * overrides.
     */
    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * View.setBackground goes through this method, so both overrides record the drawable. Since
     * currDrawable has no initializer, a background set during the superclass constructor stays
     * recorded.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    /**
     * Finds the list control named by listViewId. When that list sits inside a CITListView, this
     * button's row in the outer RecyclerView is located, and the inner list control is rebound to
     * the view with its id in that row, so positions refer to the displayed instance. Off-screen
     * rows leave the binding unchanged. The method returns null with no id or when the control is
     * not a list control.
     */
    private IListCollectionControlWork getParentListControl(String listViewId){
        if(!CITActivity.isEmpty(listViewId)){
            final CITControl citListViewControl = citCoreFragment.findControlByID(listViewId);
            if (citListViewControl != null && citListViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
                if(!TextUtils.isEmpty(citListViewControl.getListViewId())){
                    CITControl superParentControl = citCoreFragment.findControlByID(citListViewControl.getListViewId());
                    if(superParentControl != null && superParentControl.getControlAsObject() instanceof CITListView){
                        CITListView citListView = (CITListView) superParentControl.getControlAsObject();
                        final int position = citListView.getViewPositionFromList(this);
                        final View itemView = citListView.getRecyclerView().getLayoutManager().findViewByPosition(position);
                        if (itemView != null) {
                            final View v = itemView.findViewById(citListViewControl.getIntId());
                            if(v != null) {
                                citListViewControl.setControlAsObject(v);
                            }
                        }
                    }
                }
                return (IListCollectionControlWork) citListViewControl.getControlAsObject();
            }
        }

        return null;
    }

    /**
     * Holds the row item when this view has a position in the list, and is empty otherwise.
     */
    private ArrayList<Object> getInputParams(IListCollectionControlWork listControl){
        ArrayList<Object> arrayList = new ArrayList<>();
        if(listControl != null) {
            int pos = listControl.getViewPositionFromList(this);
            if(pos != -1){
                arrayList.add(listControl.getItem(pos));
            }
        }
        return arrayList;
    }
}

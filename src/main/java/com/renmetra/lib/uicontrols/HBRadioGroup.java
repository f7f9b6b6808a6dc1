/*
 * A RadioGroup that takes its shared control settings from XML attributes when inflated, keeps a
 * boolean checked state fed by string data, and exposes both through the ICommonControlWork
 * contract. The attribute constructor builds the attribute handler, the common details, the cached
 * data key and the ControlCommonUtils helper. Theming and most property changes are passed on to
 * that helper. getData reports only the boolean state, not which button is selected. A button is
 * selected by name through changeObjectProperty with VALUE, which resolves the name using the
 * activity set by initCoreSetup.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;
import java.util.Locale;

@SuppressWarnings("unused")
public class HBRadioGroup extends RadioGroup implements ICommonControlWork {
    public static final int CONTROL_TYPE_ID = 117;
    private final static String LOG = HBRadioGroup.class.getName();
    /**
     * Starts false and changes only when setData(String, ControlDetails) receives text that
     * matches a BOOLEAN_VALUES entry.
     */
    private boolean isChecked = false;
    /**
     * Keeps the last accepted value, so a later null or "null" input reuses it.
     */
    private String data;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private AttributeSet attrs;
    private ControlDetails clsControlDetails;
    private String keyNameToData;
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listIListItemControlCallback;
    private ControlCommonUtils controlCommonUtils;

    /**
     * Fills none of the attribute-derived fields, so the common details, the data key and
     * controlCommonUtils stay null; only the attribute constructor sets them.
     */
    public HBRadioGroup(Context context) {
        super(context);

    }

    public HBRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String entryname = "";
            // Views without an id report View.NO_ID, which has no resource entry name, so the
            // lookup is skipped and an empty name is used.
            if (getId() > View.NO_ID) {
                entryname = context.getResources().getResourceEntryName(this.getId());
            }
            // The data key is copied out of the details once here, so a later HBDATA change
            // through changeObjectProperty does not change what getKeyNameToData returns.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), entryname, CONTROL_TYPE_ID);
            keyNameToData = getCommonHbControlDetails().getHbData();
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return this.clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails controlCommonDetails) {
        clsCommonHbControlDetails = controlCommonDetails;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public void setData(String data, ControlDetails controlDetails) {
        try {
            clsControlDetails = controlDetails;
            // A null input, or the text "null" in any case, leaves the stored value unchanged.
            if (data != null && !data.equalsIgnoreCase("null")) {
                this.data = data;
            }

            // Any value containing the digit 1 or 0 gets an underscore prefix before the lookup,
            // e.g. "1" becomes "_1" and "10" becomes "_10".
            if (this.data.contains("1") || this.data.contains("0")) {
                this.data = "_" + this.data;
            }

            // Upper-casing with Locale.US keeps the match independent of the device language. Text
            // with no matching entry leaves isChecked as it was.
            if (ConfigTags.BOOLEAN_VALUES.isContains(this.data.toUpperCase(Locale.US))) {
                isChecked = ConfigTags.BOOLEAN_VALUES.valueOf(this.data.toUpperCase(Locale.US)).getBoolValue();
                // A false match also clears the selected button, while a true match selects none.
                if (!isChecked) {
                    this.clearCheck();
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    @Override
    public void setData(String data) {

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
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        this.baseActivity = coreActivity;
        this.citCoreFragment = coreFragment;
    }

    @Override
    public String getData() {
        // Yields "true" or "false" from isChecked.
        return String.valueOf(isChecked);
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public void handleControlData(Object apiResponse, String contentData, boolean isCellData, String key) {
    }

    /**
     * A null or empty key skips the call entirely and does not store the map. Otherwise the value
     * under the current hbData key is looked up and applied with the last ControlDetails given.
     */
    public void setData(LinkedHashMap<String, Object> data, String key) {
        if (!TextUtils.isEmpty(key)) {
            this.setMapData(data);
            setData(getCommonHbControlDetails().getValueFromKey(data, clsCommonHbControlDetails.getHbData()), clsControlDetails);
        }
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void handleApiResponse(Object apiResponse, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String postUrl) {

    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlCallback) {
        this.listIListItemControlCallback = listItemControlCallback;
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

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property_type, Object objectValue) {
        try {
            int defaultCheckBoxControlID = 0;
            switch (property_type) {
                case VALUE:
                    if (!TextUtils.isEmpty((CharSequence) objectValue)) {
                        // "-1" or "0" become -1, which RadioGroup.check treats as clearing the
                        // selection. Any other text is taken as a resource id name and resolved
                        // through the core activity. An empty or null value does nothing.
                        defaultCheckBoxControlID = (((String) objectValue).equalsIgnoreCase("-1") || ((String) objectValue).equalsIgnoreCase("0")) ? -1 : CITResourceUtils.getIdFromName(this.getCoreActivity(), (String) objectValue);
                        this.check(defaultCheckBoxControlID);
                    }
                    break;
                case HBDATA:
                    this.getCommonHbControlDetails().setHbData((String) objectValue);
                    break;
                default:
                    // Other properties are cast to String, so a non-String value throws a
                    // ClassCastException, which is caught and logged below.
                    controlCommonUtils.changeObjectProperty(property_type, (String) objectValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Returns the map stored by setMapData as it is, or null if none was set.
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void applyTheme(ColorStateList textColorStateList, StateListDrawable backgroundStateList, String normalBackgroundColor, String selectedBackgroundColor, String borderColor) {
        controlCommonUtils.applyTheme(textColorStateList, backgroundStateList, normalBackgroundColor, selectedBackgroundColor, borderColor);
    }
}

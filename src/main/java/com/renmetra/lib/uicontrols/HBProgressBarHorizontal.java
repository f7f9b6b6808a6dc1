/*
 * A horizontal progress bar control whose value arrives as text from screen data, API responses or
 * property changes. The attribute constructor reads the common control details, seeds the stored
 * text from the current progress, and creates the ControlCommonUtils used for theming and other
 * property changes. handleApiResponse and handleControlData format the value with the data key and
 * pass it to setData, which parses it into an integer progress. getData reads the bar's progress
 * back, not the stored text.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class HBProgressBarHorizontal extends ProgressBar implements ICommonControlWork{

    /**
     * Type code passed to the attribute handler and ControlCommonUtils for this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 204;
    private static final String LOG = HBProgressBarHorizontal.class.getName();
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * Last accepted text value; setData keeps it when given null or "null".
     */
    private String data;
    private LinkedHashMap<String, Object> mapData;

    /**
     * Leaves the common details and ControlCommonUtils null; only the attribute constructor sets
     * them.
     */
    public HBProgressBarHorizontal(Context context) {
        super(context);
    }

    @SuppressLint("ResourceType")
    public HBProgressBarHorizontal(Context context, AttributeSet attrs) {
        // Passing progressBarStyleHorizontal as the default style attribute draws a horizontal bar
        // instead of ProgressBar's default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String name = "";
            if (getId() > 0) {
                name = context.getResources().getResourceEntryName(getId());
            }
            setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(getId(), name, CONTROL_TYPE_ID));
            // Seeds the text from the current progress, so setData has a fallback before any value
            // arrives.
            data = String.valueOf(getProgress());
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

        } catch (Exception e) {
            LOGHB.e(LOG, "HBProgressBarHorizontal " + e.getMessage());
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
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
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
    }

    @Override
    public void setData(String data) {
        try {
            // A null or literal "null" keeps the previous text, and empty text falls back to "0".
            // The text then loses every % sign and outer spaces, and is parsed as a double
            // truncated to int: "45.7%" gives 45.7, then 45. ProgressBar clamps the result to its
            // range. Unparseable text is logged and leaves the progress unchanged.
            if (data != null && !data.equalsIgnoreCase("null")) {
                this.data = data;
            }
            if (TextUtils.isEmpty(this.data)) {
                this.data = "0";
            }
            this.data = this.data.replaceAll("%", "");
            this.data = this.data.trim();
            setProgress((int) Double.parseDouble(this.data));
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public String getKeyToDataSource() {
        //Nothing to doo
        return "";
    }

    @Override
    public String getData() {
        return "" + getProgress();
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        // Without a data key nothing changes. Otherwise the value is formatted from the payload
        // with shouldSetDataForCell passed on.
        if (!TextUtils.isEmpty(getKeyNameToData())) {
            String data = new CommonUtils().getFormattedResponse(dataObject, getKeyNameToData(), shouldSetDataForCell, false);
            setData(data);
        }
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        // Any non-null response is treated as the data payload whatever the event, with no parent
        // and cell mode off.
        if (responseObject != null) {
            handleControlData(responseObject, null, false, "");
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        listIListItemControlCallback = pickerClick;
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view,
                             String end_frame, String start_frame) {
        //Nothing to doo
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view,
                                String end_frame, String start_frame) {
        //Nothing to doo
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        // HBDATA only changes the data key; the current progress stays until new data arrives.
        // Every other value must be a String.
        switch (ePropertyType) {
            case HBDATA:
                clsCommonHbControlDetails.setHbData((String) strPropertyValue);
                break;
            case VALUE:
                setData((String) strPropertyValue);
                break;
            default:
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                break;
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    //for applying theming features
    private ControlCommonUtils controlCommonUtils;

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Text colour is never themed for a progress bar.
        return false;
    }

    @Override
    public void applyTheme(final ColorStateList colorStateList, StateListDrawable stateListDrawable,
                           String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, stateListDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
            return null;
    }
}

/*
 * Declares the calls the screen runtime makes on a framework control, so that it can treat
 * controls alike. They attach the control to its activity and fragment and read its common details
 * and control object. They also move its data in as text or as key-value maps, pass it API
 * responses and property changes, keep a callback for its list row, apply theme colours and
 * drawables, and start or stop animations.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.LinkedHashMap;

/**
 * The work every framework control (HB* / CIT*) does for the runtime: its setup with the screen,
 * its data, its properties, its theme and its animations.
 */
public interface ICommonControlWork {

    void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment);

    CITCoreActivity getCoreActivity();

    CITCoreFragment getCoreFragment();

    HBControlCommonDetails getCommonHbControlDetails();

    Object getControlObject();

    String getData();

    void setData(String data);

    /**
     * The map is a LinkedHashMap, so the data keys keep their insertion order.
     */
    LinkedHashMap<String, Object> getMapData();

    void setMapData(LinkedHashMap<String, Object> mapData);

    String getKeyNameToData();

    String getKeyToDataSource();

    String getKeyNameToDataSource();

    void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom);

    void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId);

    void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue);

    IListItemControlCallback getListItemControlListner();

    void setListItemControlListner(IListItemControlCallback pickerClick);

    Drawable getBgDrawable();

    /**
     * Theme parts arrive both as ready-made state lists and drawables and as colour strings for
     * the normal and selected backgrounds and the border.
     */
    void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable,
                    String normalBackGroundColor, String selectedBackGroundColor, String borderColor);

    boolean isTextColorThemeEnable();

    boolean isBackgroundColorThemeEnable();

    boolean isBorderColorThemeEnable();

    /**
     * Every animation setting, including the duration and the frames, is passed as a string, so
     * each implementation has to parse its own values.
     */
    void addAnimation(String animation_type, String animation_duration, String animation_from,
                      String super_view, String end_frame, String start_frame);

    void removeAnimation(String animation_type, String animation_duration, String super_view,
                         String end_frame, String start_frame);
}

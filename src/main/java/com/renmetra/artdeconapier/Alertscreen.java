/*
 * Alerts screen fragment that reuses one inflated layout, sends a screen-count request on each
 * screen load, and fills an alert list from an ALERT_LIST request. Control load events go through
 * onLoad to the handlers for MAIN_VIEW_alertscreen and VIEW4, and isControlLoadEventConfigured
 * accepts exactly those two names. The list reply arrives in onDataSourceLoaded, which shows
 * either the list or the message label. Selecting a row copies its response fields into a popup,
 * and btn_close hides the popup again. Each callback stores its input params with setInputParams
 * before the property changes that follow.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

public class Alertscreen extends BaseFragment {

    final String TAG = getClass().getName();

    View mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view cached in the base fragment through setV is reused when present, so the layout
        // is inflated only on the first call.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.alertscreen, container, false);
            setV(mainView);
        } else {
            // A reused view is first removed from the given container before it is returned again.
            container.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // Runs after the base class work, so each onScreenLoad sends one screen-count request.
        callScreenAnalyticsApi();
    }

    private void callScreenAnalyticsApi() {
        // LinkedHashMap keeps the three parameters in insertion order: type, device_type,
        // analytic.
        LinkedHashMap<String, Object> mapInputParams_0 = new LinkedHashMap<>();
        addApiParams(mapInputParams_0, "type", "Screen");
        addApiParams(mapInputParams_0, "device_type", "android");
        addApiParams(mapInputParams_0, "analytic", "Alerts");

        // The request is tagged ADD_OR_UPDATE_SCREEN_COUNT under the back button id, with no
        // progress bar. No case in onDataSourceLoaded matches that tag, so its reply changes
        // nothing on screen.
        handleApiCall(R.id.button_back, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams_0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
        super.onLoad(controlName, controlId, inputParams);
        // Acts only when the named control's view is VISIBLE; for a hidden control, only the base
        // onLoad runs. The cast assumes the control wraps a View.
        if (((View) (findControlByID(controlName).getControlAsObject())).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);

            // The ids handled here must match the names accepted by isControlLoadEventConfigured.
            switch (controlId) {
                case R.id.MAIN_VIEW_alertscreen: {
                    handleMainViewLoadevent();
                }
                break;
                case R.id.VIEW4: {
                    handleView4Loadevent();
                }
                break;
            }
        }

    }

    /**
     * Used To Null Safe Load Event Of VIEW4 Control.
     */
    public void handleView4Loadevent() {
        // Fills the event name and date labels from session values rather than from a list
        // response.
        changeObjectProperty(R.id.label_event_name, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_alert_text"));
        changeObjectProperty(R.id.lable_date, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_alert_date"));
    }

    /**
     * Used To Null Safe Load Event Of MAIN_VIEW Control.
     */
    public void handleMainViewLoadevent() {
        //Disable the center panel gesture of the side panel

        changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
        // Fetches the alert list with an empty parameter map; the reply is handled in
        // onDataSourceLoaded under the ALERT_LIST tag.
        handleApiCall(R.id.MAIN_VIEW_alertscreen, "ALERT_LIST", "https://203.0.113.10/WS/alert_list", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", new LinkedHashMap<String, Object>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    @Override
    public void onTableSelectRow(CITControl citControl, int resourceId, View childWidgetOBJ, int itemPosition, View listItemViewQualifier, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        // Controls for the tapped row's view are generated before the property changes below.
        getGeneratorHelper().generateCITControl(null, (ViewGroup) listItemViewQualifier, false, citControl.getStrIdText());
        switch (citControl.getIntId()) {
            case R.id.tableview_detials: {

                changeObjectProperty(R.id.label_event_name, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "notification_title"));

                changeObjectProperty(R.id.lable_popup_data, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "notification_text"));

                changeObjectProperty(R.id.lable_date, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "notification_datetime"));
                // The popup is revealed last, after its title, text and date are set; btn_close
                // sets the same property back to "1".
                changeObjectProperty(R.id.view_popup, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

            }
            break;
        }
    }

    @Override
    public void onClickEvent(CITControl citControl, int resourceId, View clickedView, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(clickedView);
        switch (resourceId) {
            case R.id.button_back: {
                onBack("", false, true);
            }
            break;
            case R.id.btn_close: {
                changeObjectProperty(R.id.view_popup, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            }
            break;
        }
    }


    @Override
    public void onDataSourceLoaded(@Nullable CITControl citControl, @NonNull String strData, @Nullable ArrayList<Object> listApiResponse, @Nullable ArrayList<Object> eventInputParams) {
        // Clears the inherited input params before storing this event's params.
        inputParams = null;
        setInputParams(eventInputParams);
        if (citControl != null) {
            // The data source id is set only for the span of this callback and is reset to null at
            // the end, whatever the tag.
            citControl.setDataSourceId(strData);
        }
        switch (strData) {
            case "ALERT_LIST": {
                // A success of "1" shows the tab bar and table and hides LABEL1; "0" does the
                // reverse and puts the response message in LABEL1. Any other value leaves all
                // three untouched.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    changeObjectProperty(R.id.view_tabbar, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.tableview_detials, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.LABEL1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                }

                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("0")) {
                    changeObjectProperty(R.id.view_tabbar, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    changeObjectProperty(R.id.tableview_detials, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    changeObjectProperty(R.id.LABEL1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.LABEL1, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"));
                }
            }
            break;
        }
        if (citControl != null) {
            citControl.setDataSourceId(null);
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String strID) {
        // Case-insensitive match on the two control names switched on in onLoad.
        return ("VIEW4".equalsIgnoreCase(strID) || "MAIN_VIEW_alertscreen".equalsIgnoreCase(strID));
    }

    //This method should return true for controls which are listing in getControlsFromXML and handles dataToControl functionallity.
    @Override
    public boolean shouldHandleDataToListControl(String strControlName) {
        return ("MAIN_VIEW_alertscreen".equalsIgnoreCase(strControlName));
    }

}

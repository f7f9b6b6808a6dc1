/*
 * Shows the device's event itinerary list and records screen analytics. Each screen load sends an
 * ADD_OR_UPDATE_SCREEN_COUNT request. The table loads by validating the device UUID and requesting
 * MY_EVENT_ITENERARY_LIST with it; onDataSourceLoaded then shows the table or, when success is not
 * "1", hides it and shows the response message in LABEL1. A session flag is_my_itinerary_reload
 * set to "Yes" forces one reload the next time the view is about to appear. Selecting a row
 * records analytics, saves the event id and a from-itinerary flag in the session, and pushes
 * eventdetails.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.validationhandler.ValidationHelper;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

public class Myitinerarylist extends BaseFragment {

    View mainView;

    final String TAG = this.getClass().getName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A cached root view is detached from the container and reused rather than inflated again.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.myitinerarylist, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }


    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // Runs on every onScreenLoad call, so each screen load is counted once under the name
        // My_Itinerary.
        callScreenAnalyticsApi("My_Itinerary");
    }


    /**
     * Builds the analytics request from three parameters in fixed order: type "Screen",
     * device_type "android" and the given screen name. It passes ProgressBarType.NONE where the
     * list request passes the app loading type.
     */
    private void callScreenAnalyticsApi(String screenName) {
        LinkedHashMap apiParameterMap = new LinkedHashMap<String, Object>();
        addApiParams(apiParameterMap, "type", "Screen");
        addApiParams(apiParameterMap, "device_type", "android");
        addApiParams(apiParameterMap, "analytic", screenName);
        handleApiCall(R.id.MAIN_VIEW_eventdetails, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...",
                apiParameterMap, this.getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }


    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        // The flag is used up here: after the reload it is saved back as "No", so a "Yes" written
        // elsewhere causes only one reload, on the next appearance.
        String isReloadMyItinerary = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "is_my_itinerary_reload");
        if (isReloadMyItinerary.equalsIgnoreCase("Yes")) {
            ((View) this.findControlByID("tableview_detials").getControlAsObject()).setVisibility(View.VISIBLE);
            handleTableviewDetialsLoadevent();
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "is_my_itinerary_reload", "No", true);
        }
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
    public void onLoad(String control, @IdRes final int resourceID, ArrayList<Object> list) {
        super.onLoad(control, resourceID, list);
        View clsControl = (View) this.findControlByID(control).getControlAsObject();
        if (clsControl.getVisibility() == View.VISIBLE) {
            this.setInputParams(list);
            switch (resourceID) {
                case R.id.tableview_detials:
                    handleTableviewDetialsLoadevent();
                    break;
                case R.id.MAIN_VIEW_myitinerarylist:
                    handleMainViewLoadevent();
                    break;

            }
        }
    }


    public void handleTableviewDetialsLoadevent() {
        // When the device UUID fails validation, an alert is shown and no request is sent.
        if (validateMyeventitenerarylistValidations()) {
            LinkedHashMap apiParameterMap = new LinkedHashMap<String, Object>();
            // The device UUID is sent under the parameter name user_device_id, so the list is
            // fetched per device.
            addApiParams(apiParameterMap, "user_device_id", getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"));

            handleApiCall(R.id.tableview_detials, "MY_EVENT_ITENERARY_LIST", "https://203.0.113.10/WS/my_event_itenerary_list", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", apiParameterMap,
                    this.getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }
    }


    public void handleMainViewLoadevent() {
		changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
    }


    @Override
    public void onTableSelectRow(CITControl clsCITControl, @IdRes int resourceID, View view, int index, View objView, ArrayList<Object> list) {
        this.setInputParams(list);
        this.getGeneratorHelper().generateCITControl(null, (ViewGroup) objView, false, clsCITControl.getStrIdText());
        switch (clsCITControl.getIntId()) {
            case R.id.tableview_detials:
                // trim removes the spaces around the header, so a header of " Gala " is logged as
                // "My_Itinerary-Gala".
                callScreenAnalyticsApi("My_Itinerary-" + getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_header").trim());
                // Both session values are saved before the push, so they are already stored when
                // the eventdetails fragment is created.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "is_from_my_itinerary", "Yes", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_id", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_master_id"), true);
                redirect("eventdetails", getCitCoreActivity().getFragmentFromLayout("eventdetails"), "push", true, false, false, false);
                break;

        }
    }


    @Override
    public void onClickEvent(CITControl citControl, @IdRes int resourceID, View view, ArrayList<Object> list) {
        this.setInputParams(list);
        this.hideSoftKeyboard(view);
        switch (resourceID) {
            case R.id.button_back:
                this.onBack("", false, true);
                break;

        }
    }


    @Override
    public void onDataSourceLoaded(@Nullable CITControl clsControl, @NonNull String dataSourceId, @Nullable ArrayList<Object> listResponseHolder, @Nullable ArrayList<Object> listApiParams) {
        // Clears the previous input parameters and then sets those of the finished request, before
        // any of the RESPONSE lookups below.
        this.inputParams = null;
        this.setInputParams(listApiParams);
        // The control carries the data source id only for the length of this callback; it is reset
        // to null at the end.
        if (clsControl != null)
            clsControl.setDataSourceId(dataSourceId);
        switch (dataSourceId) {
            case "MY_EVENT_ITENERARY_LIST":
                // The two conditions are exact opposites, so exactly one branch runs. A success of
                // "1" (in any case) shows the table and hides LABEL1; any other value, for example
                // "0", hides the table, shows LABEL1 and puts the response message into it.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    changeObjectProperty(R.id.tableview_detials, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.LABEL1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                }
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    changeObjectProperty(R.id.tableview_detials, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    changeObjectProperty(R.id.LABEL1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.LABEL1, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"));
                }
                break;

        }
        if (clsControl != null)
            clsControl.setDataSourceId(null);
    }

    @Override
    public boolean shouldHandleDataToListControl(String tableID) {
        return "tableview_detials".equalsIgnoreCase(tableID);
    }


    @Override
    public boolean isControlLoadEventConfigured(String loadID) {
        return "tableview_detials".equalsIgnoreCase(loadID) || "MAIN_VIEW_myitinerarylist".equalsIgnoreCase(loadID);
    }


    /**
     * Returns true unless checkValidation rejects the device UUID under required(true). In that
     * case it shows an alert naming user_device_id and returns false, which makes
     * handleTableviewDetialsLoadevent skip the request.
     */
    public boolean validateMyeventitenerarylistValidations() {
        ValidationHelper validationHelper = new ValidationHelper(Myitinerarylist.this);
        boolean isValidationApplied = true;
        if (!validationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"), "required(true)")) {
            isValidationApplied = false;
            L.alert(getCitCoreActivity(), "", "Please enter a value for the user_device_id field.");
        }

        return isValidationApplied;
    }


}

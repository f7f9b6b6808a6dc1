/*
 * Shows the details of one map chosen earlier, with two configured load events: MAPVIEW1 and the
 * main view. The main view load sets label_title from the session key ses_selected_map_title. The
 * MAPVIEW1 load first checks the session's map id and then requests MAP_DETAILS with that id as
 * map_id; MAPVIEW1 is also the control marked to take list data. If the check fails, an alert is
 * shown and no request is sent. The root view is cached and reused, and the back button returns
 * through onBack.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;
import com.renmetra.lib.config.validationhandler.ValidationHelper;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

public class Mapdetails extends BaseFragment {

    View mainView;

    final String TAG = this.getClass().getName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A cached root view is detached from the container and returned again instead of being
        // re-inflated.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.mapdetails, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }


    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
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
    public void onLoad(String control, @IdRes final int resourceID, ArrayList<Object> list) {
        super.onLoad(control, resourceID, list);
        View clsControl = (View) this.findControlByID(control).getControlAsObject();
        // Both handlers run only while the control is visible, and the switch picks one by
        // resourceID.
        if (clsControl.getVisibility() == View.VISIBLE) {
            this.setInputParams(list);
            switch (resourceID) {
                case R.id.MAPVIEW1:
                    handleMapview1Loadevent();
                    break;
                case R.id.MAIN_VIEW_mapdetails:
                    handleMainViewLoadevent();
                    break;

            }
        }
    }


    public void handleMapview1Loadevent() {
        // Validation gates the request: when the map id is rejected, the method returns without
        // calling handleApiCall.
        if (validateMapdetailsValidations()) {
            LinkedHashMap apiParameterMap = new LinkedHashMap<String, Object>();
            // The id is read here with getValueFromType but validated with getStringValueFromType;
            // both read the same session key, ses_selected_map_id.
            addApiParams(apiParameterMap, "map_id", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_map_id"));

            handleApiCall(R.id.MAPVIEW1, "MAP_DETAILS", "https://203.0.113.10/WS/map_details", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", apiParameterMap, this.getInputParams(),
                    ConfigTags.CONTROL_EVENTS.LOAD);
        }
    }


    public void handleMainViewLoadevent() {
		changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
        changeObjectProperty(R.id.label_title, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_map_title"));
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
    public boolean shouldHandleDataToListControl(String tableID) {
        return "MAPVIEW1".equalsIgnoreCase(tableID);
    }


    @Override
    public boolean isControlLoadEventConfigured(String loadID) {
        // Both the map control and the main view answer true, matched without regard to case; any
        // other id returns false.
        return "MAPVIEW1".equalsIgnoreCase(loadID) || "MAIN_VIEW_mapdetails".equalsIgnoreCase(loadID);
    }


    /**
     * The result starts as true and becomes false only when checkValidation rejects the session's
     * map id under the required(true) rule. In that case an alert naming map_id is shown and false
     * is returned, which makes handleMapview1Loadevent skip the API call.
     */
    public boolean validateMapdetailsValidations() {
        ValidationHelper validationHelper = new ValidationHelper(Mapdetails.this);
        boolean isValidationApplied = true;
        if (!validationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_map_id"), "required(true)")) {
            isValidationApplied = false;
            L.alert(getCitCoreActivity(), "", "Please enter a value for the map_id field.");
        }
        return isValidationApplied;
    }


}

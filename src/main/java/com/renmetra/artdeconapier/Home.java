/*
 * Home screen that sends usage counts and registers the device. Each screen load posts a "Screen"
 * analytics hit, and it posts a download count only while the session flag "ses_is_first_time" is
 * empty. A successful download-count reply sets that flag, so later loads skip it. The main view's
 * load event registers the device UUID and token after validation and disables the centre panel
 * gesture. The two radio buttons each post an "Action" analytics hit, then open the right side
 * panel or push the language screen. All these requests use MAIN_VIEW_home, and their replies are
 * sorted in onDataSourceLoaded by data source id.
 */
package com.renmetra.artdeconapier;

import android.os.Bundle;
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

public class Home extends BaseFragment {
    final String TAG = getClass().getName();
    View mainView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A view stored by an earlier pass is reused, so the layout is inflated only once. The
        // reused view is removed from container before it is returned.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.home, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // An empty session value means no successful UPDATE_DOWNLOADS_COUNT reply has been
        // recorded yet.
        String isFirstTime = getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_is_first_time").toString();

        if (isFirstTime.isEmpty()) {
            // The flag is set only by a successful reply, so if this request fails it is sent
            // again on the next screen load.
            callAPIOnFirstLoad();
        }

        // Runs on every screen load, first-time or not.
        callScreenAnalyticsApi();

    }

    /**
     * This and the two methods below send the same request and differ only in "type" and
     * "analytic". For example, this one sends "Screen"/"Home" and the festival click sends
     * "Action"/"Art Deco Festival". None of them shows a progress bar.
     */
    private void callScreenAnalyticsApi() {
        final LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<String, Object>();
        addApiParams(mapInputParams0, "type", "Screen");
        addApiParams(mapInputParams0, "device_type", "android");
        addApiParams(mapInputParams0, "analytic", "Home");
        handleApiCall(R.id.MAIN_VIEW_home, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    private void callArtDecoFestivalAnalyticsApi() {
        final LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<String, Object>();
        addApiParams(mapInputParams0, "type", "Action");
        addApiParams(mapInputParams0, "device_type", "android");
        addApiParams(mapInputParams0, "analytic", "Art Deco Festival");
        // All analytics requests share the id "ADD_OR_UPDATE_SCREEN_COUNT", whose reply is ignored
        // in onDataSourceLoaded.
        handleApiCall(R.id.MAIN_VIEW_home, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    private void callGuidedtoursAnalyticsApi() {
        final LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<String, Object>();
        addApiParams(mapInputParams0, "type", "Action");
        addApiParams(mapInputParams0, "device_type", "android");
        addApiParams(mapInputParams0, "analytic", "Guided Tours");
        handleApiCall(R.id.MAIN_VIEW_home, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    private void callAPIOnFirstLoad() {
        final LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<String, Object>();
        addApiParams(mapInputParams0, "type", "android");
        // Here "type" carries the platform name. The success reply for "UPDATE_DOWNLOADS_COUNT" is
        // what sets the first-time flag.
        handleApiCall(R.id.MAIN_VIEW_home, "UPDATE_DOWNLOADS_COUNT", "https://203.0.113.10/WS/update_downloads_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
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
    public void onLoad(final String loadCitId, final int loadResId, final ArrayList<Object> eventInputParams) {
        super.onLoad(loadCitId, loadResId, eventInputParams);

        final CITControl clsCITcontrol = findControlByID(loadCitId);
        // Load events for controls that are not VISIBLE are dropped before input params are
        // stored.
        if (((View) clsCITcontrol.getControlAsObject()).getVisibility() != View.VISIBLE) {
            return;
        }

        setInputParams(eventInputParams);

        switch (loadResId) {
            case R.id.MAIN_VIEW_home:
                handleMainViewLoadevent();
                break;
        }
    }

    /**
     * Method for perform action on load event of MAIN_VIEW control
     */
    public void handleMainViewLoadevent() {
        // Registration is skipped, with an alert, when validation fails. The side-panel change
        // below runs either way.
        if (validateUserdeviceregistrationValidations()) {
            //region API: USER_DEVICE_REGISTRATION
            final LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<String, Object>();
            addApiParams(mapInputParams0, "device_unique_id", getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"));
            // The token is sent but not validated, so registration can go out with an empty token
            // as long as the UUID is present.
            addApiParams(mapInputParams0, "device_token", getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_TOKEN"));
            addApiParams(mapInputParams0, "device_type", "Android");
            handleApiCall(R.id.MAIN_VIEW_home, "USER_DEVICE_REGISTRATION", "https://203.0.113.10/WS/user_device_registration", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
            //endregion
        }

        // Applied on every main-view load, whether or not registration was sent.
        changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
    }

    @Override
    public boolean onDeviceBack() {
        // Asks onBack for "#cit_app_exit#" and reports true to the caller.
        onBack("#cit_app_exit#", false, true);
        return true;
    }

    @Override
    public void onClickEvent(CITControl clsCITControl, final int clickResId, View clickedView, ArrayList<Object> eventInputParams) {
        setInputParams(eventInputParams);

        hideSoftKeyboard(clickedView);

        switch (clickResId) {
            case R.id.radiobtn_deco_event:

                callArtDecoFestivalAnalyticsApi();
                // The analytics request is sent first, then the right side panel opens. This click
                // does not navigate to another screen.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.RIGHT_PANEL_SHOW, "", false);
                break;
            case R.id.radiobtn_guideTour:

                callGuidedtoursAnalyticsApi();
                // The language screen is pushed whether or not location starts. Location starts
                // only when the session "isgpson" value equals "1", ignoring case.
                redirect("languagescreen", getCitCoreActivity().getFragmentFromLayout("languagescreen"), "push", true, false, false, false);
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "isgpson").equalsIgnoreCase("1")) {
                    startLocation(R.id.radiobtn_guideTour);
                }
                break;
        }
    }

    @Override
    public void onDataSourceLoaded(@Nullable final CITControl clsCITControl, @NonNull final String strDataSourceId, @Nullable final ArrayList<Object> alApiResponse, @Nullable final ArrayList<Object> eventInputParams) {
        this.inputParams = null;
        setInputParams(eventInputParams);

        if (clsCITControl != null) {
            clsCITControl.setDataSourceId(strDataSourceId);
        }

        switch (strDataSourceId) {
            case "USER_DEVICE_REGISTRATION":
                // Only a failed registration (any "success" other than "1") shows an alert with
                // the response "message". It is anchored to the calling control's id, or
                // MAIN_VIEW_home when there is none.
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    showAlert(clsCITControl != null ? clsCITControl.getIntId() : R.id.MAIN_VIEW_home, "", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"), "");

                }
                break;
            case "UPDATE_DOWNLOADS_COUNT":
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {

                    // Storing "Yes" makes the flag non-empty, which stops onScreenLoad from
                    // sending the download count again.
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_is_first_time", "Yes", false);

                }
                break;
            case "ADD_OR_UPDATE_SCREEN_COUNT":
                // Analytics replies need no handling, so this case exists only to match the id.
                break;
        }

        if (clsCITControl != null) {
            clsCITControl.setDataSourceId(null);
        }
    }


    @Override
    public boolean shouldHandleDataToListControl(String citControlId) {
        return "MAIN_VIEW_home".equalsIgnoreCase(citControlId);
    }

    @Override
    public boolean isControlLoadEventConfigured(String citControlId) {
        return "MAIN_VIEW_home".equalsIgnoreCase(citControlId);
    }


    // Home Page's Data Validations
    // Method for validating Field: device_unique_id with 'required(true)' Validation
    // Method for validating Field: device_type with 'required(true)' Validation
    public boolean validateUserdeviceregistrationValidations() {
        ValidationHelper hbValidationHelper = new ValidationHelper(this);

        // Only the first failing check is alerted. The second check is given the literal
        // "Android", the same constant sent as device_type, not a device or session value.
        if (!hbValidationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the device_unique_id field.");
            return false;
        } else if (!hbValidationHelper.checkValidation("Android", "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the device_type field.");
            return false;
        }

        return true;
    }

}

/*
 * Runs an event details screen. When the main view loads, it requests the event's details using
 * the session event id and the device UUID, then uses the response to label the itinerary button
 * and reveal hidden views. Clicks on the ticket and map buttons copy response fields into session
 * values and push another screen. The itinerary button adds or removes the event depending on
 * is_added_to_itinerary. Responses return through onDataSourceLoaded keyed by source id, and a
 * successful itinerary change reruns the details load so the button label follows the new state.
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
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.validationhandler.ValidationHelper;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

/**
 * This class Contains business logic for controls & handles click events.
 */

public class Eventdetails extends BaseFragment {
    final String TAG = getClass().getName();
    /**
     * Root view of this screen, kept through getV/setV so a recreated fragment view reuses the
     * same inflated layout instead of inflating again.
     */
    View mainView;


    //  ** Returns the View to be displayed.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();
        // Only the first call inflates. Later calls get the cached view back, which may still be
        // attached to a previous parent.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.eventdetails, container, false);
            setV(mainView);
        } else {
            // A cached view must be detached from its old parent first, because Android refuses to
            // add a view that already has a parent.
            container.removeView(mainView);
        }

        return mainView;
    }


    //  ** When a screen gets on focus then this function gets called.
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
    }


    //  ** Called before the screen appears while screen transitioning.
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();


    }


    //  ** Called after the screen has appeared.
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }


    //  ** Called before the current screen disappears.
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();


    }


    //  ** Customized Function for handling all load actions for controls in fragment.
    @Override
    public void onLoad(String citControlId, int controlId, ArrayList<Object> arrEventInput) {
        super.onLoad(citControlId, controlId, arrEventInput);
        // The load only runs while the control's view is visible, so a hidden main view skips the
        // details request entirely.
        CITControl refControl = findControlByID(citControlId);
        View control = (View) refControl.getControlAsObject();
        if (control.getVisibility() == View.VISIBLE) {
            // Stores the event inputs so that getInputParams can pass them along with the API call
            // and they come back in onDataSourceLoaded.
            setInputParams(arrEventInput);
            switch (controlId) {
                case R.id.MAIN_VIEW_eventdetails:   /** Load Event Handling for [ MAIN VIEW ]. */
                    handleMainViewLoadevent();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Load Event Handling action for [ MAIN VIEW ].
     */
    public void handleMainViewLoadevent() {

        // If validation fails, the validator has already shown an alert and no request is sent.
        if (validateEventdetailsValidations()) {
            LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
            addApiParams(mapInputParams, "event_id", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_event_id"));
            addApiParams(mapInputParams, "user_device_id", getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"));
            // The source id "EVENT_DETAILS" is the key onDataSourceLoaded switches on. Renaming it
            // on one side only would stop the response from being handled.
            handleApiCall(R.id.MAIN_VIEW_eventdetails, "EVENT_DETAILS", "https://203.0.113.10/WS/event_details", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", mapInputParams, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }

    }

    // ** Customized Function for handling all events of click for controls in fragment.
    @Override
    public void onClickEvent(CITControl refControl, int controlId, View clickedView, ArrayList<Object> arrEventInput) {
        // Inputs are stored before the switch so any API call a branch makes carries them.
        setInputParams(arrEventInput);
        hideSoftKeyboard(clickedView);
        switch (controlId) {
            case R.id.button_back:   /** Click Event Handling for [ Button back ]. */
                onBack("", false, true);
                break;
            case R.id.btn_buyTickets:   /** Click Event Handling for [ button ]. */

                // The analytic name is the action prefix plus the trimmed header. For example, a
                // header of " Jazz Night " gives "Buy_Ticket-Jazz Night".
                callScreenAnalyticsApi("Buy_Ticket-"+getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_header").toString().trim());
                // Ticket URL and title are saved to the session before the redirect, so they are
                // already in place when the linkdetails screen is pushed.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_link_url", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "ticket_website"), true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_link_title", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_header"), true);
                redirect("linkdetails", getCitCoreActivity().getFragmentFromLayout("linkdetails"), "push", false, false, false, false);

                break;

            case R.id.btn_addtoItinerary:   /** Click Event Handling for [ button ]. */

                // The branch is chosen by the is_added_to_itinerary value from the response. "0"
                // adds and "1" removes, and any other value, such as an empty string, makes the
                // click do nothing. The two checks are separate ifs, but one value can match only
                // one of them.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "is_added_to_itinerary").equalsIgnoreCase("0")) {
                    if (validateAddeventtoiteneryValidations()) {
                        LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
                        addApiParams(mapInputParams, "event_id", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_event_id"));
                        addApiParams(mapInputParams, "user_device_id", getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"));
                        handleApiCall(R.id.btn_addtoItinerary, "ADD_EVENT_TO_ITENERY", "https://203.0.113.10/WS/add_event_to_itenery", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", mapInputParams, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
                    }

                    // The analytics call sits outside the validation check, so it is sent even
                    // when validation fails and no add request goes out.
                    callScreenAnalyticsApi("Add_to_Itinerary-"+getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_header").toString().trim());
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "is_added_to_itinerary").equalsIgnoreCase("1")) {

                    if (validateRemoveeventfromiteneryValidations()) {
                        LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
                        addApiParams(mapInputParams, "event_id", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_event_id"));
                        addApiParams(mapInputParams, "user_device_id", getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"));
                        handleApiCall(R.id.btn_addtoItinerary, "REMOVE_EVENT_FROM_ITENERY", "https://203.0.113.10/WS/remove_event_from_itenery", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", mapInputParams, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
                    }
                    // Like the add branch, this logs the removal whether or not the remove request
                    // passed validation.
                    callScreenAnalyticsApi("Remove_from_Itinerary-"+getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_header").toString().trim());
                }

                break;

            case R.id.btn_map:   /** Click Event Handling for [ button ]. */
                callScreenAnalyticsApi("Map-"+getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_header").toString().trim());
                // Marks that the map is opened from event details rather than from a guide tour.
                // The map's coordinates and title follow from the current response.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_from_guide_tour_details", "No", true);
                // Session keys, including the "lattitude" spelling, must match exactly what the
                // map screen reads.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_event_longitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "longitude"), true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_event_lattitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "latitude"), true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_event_title", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "event_header"), true);
                redirect("eventaddressmap", getCitCoreActivity().getFragmentFromLayout("eventaddressmap"), "push", true, false, false, false);

                break;
            default:
                break;
        }
    }
    /**
     * Posts one analytics action named by strScreenName without a progress bar. Every caller goes
     * through the btn_buyTickets id and the LOAD event. Its source id has no case in
     * onDataSourceLoaded, so its response falls to the default branch.
     */
    private void callScreenAnalyticsApi(String strScreenName) {

        LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
        addApiParams(mapInputParams, "type", "Action");
        addApiParams(mapInputParams, "device_type", "android");
        addApiParams(mapInputParams, "analytic", strScreenName);
        handleApiCall(R.id.btn_buyTickets, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    /**
     * Data Source Loaded Listener for CIT Api controls.
     *
     * @param refControl The reference of {@link CITControl} from which the response is originated.
     * @param strSource  The API ID from which the response is originated.
     * @param arrResp    The list of {@link LinkedHashMap} containing key & values of source Api.
     * @param params     The list of Original Input params send through the Api Call for further use.
     */
    @Override
    public void onDataSourceLoaded(@Nullable CITControl refControl, @NonNull String strSource, @Nullable ArrayList<Object> arrResp, @Nullable ArrayList<Object> params) {
        // Clears the previous inputs before installing the ones returned with this response, so
        // stale values from an earlier call don't leak into this handling.
        this.inputParams = null;
        setInputParams(params);
        if (refControl != null) {
            // The control is tagged with the source id only while this method runs. It is reset to
            // null at the end.
            refControl.setDataSourceId(strSource);
        }
        switch (strSource) {
            case "EVENT_DETAILS":   /** API success response for [ api call ]. */
                // Sets the button label from the new response: "0" shows "Add to itinerary" and
                // "1" shows "Remove from itinerary". Any other value leaves the label as it was.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "is_added_to_itinerary").equalsIgnoreCase("0")) {
                    changeObjectProperty(R.id.btn_addtoItinerary, ConfigTags.PROPERTY_TYPE.VALUE, "Add to itinerary");
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "is_added_to_itinerary").equalsIgnoreCase("1")) {
                    changeObjectProperty(R.id.btn_addtoItinerary, ConfigTags.PROPERTY_TYPE.VALUE, "Remove from itinerary");
                }
                /* API success currentOperation for DataSource.*/
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {

                    // A HIDDEN value of "0" reveals the content view and tab bar, and this happens
                    // only when the details call reports success "1".
                    changeObjectProperty(R.id.VIEW3, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.view_tabbar, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                }

                break;
            case "ADD_EVENT_TO_ITENERY":   /** API success response for [ api call ]. */
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    // On a successful add, the server message is shown, the main view is forced
                    // visible, and the details are requested again. The fresh
                    // is_added_to_itinerary then flips the button to "Remove from itinerary".
                    showAlert(refControl.getIntId(), "", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"), "");
                    View control = (View) findControlByID("MAIN_VIEW_eventdetails").getControlAsObject();
                    control.setVisibility(View.VISIBLE);
                    handleMainViewLoadevent();

                }

                /* API failure currentOperation for DataSource.*/
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    showAlert(refControl.getIntId(), "", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"), "");

                }

                break;
            case "REMOVE_EVENT_FROM_ITENERY":   /** API success response for [ api call ]. */
                // A successful removal while is_from_my_itinerary is "Yes" also sets
                // is_my_itinerary_reload to "Yes" before the alert and the reload.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "is_from_my_itinerary").equalsIgnoreCase("Yes")) {

                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "is_my_itinerary_reload", "Yes", true);

                    showAlert(refControl.getIntId(), "", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"), "");
                    View control = (View) findControlByID("MAIN_VIEW_eventdetails").getControlAsObject();
                    control.setVisibility(View.VISIBLE);
                    handleMainViewLoadevent();
                }
                // Only a literal "0" shows a failure message here. A success value other than "0"
                // or "1" shows nothing.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("0")) {
                    showAlert(refControl.getIntId(), "", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"), "");

                }
                // Same as the "Yes" case but without the reload flag. If success is "1" and
                // is_from_my_itinerary is neither "Yes" nor "No", no alert and no reload happen.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "is_from_my_itinerary").equalsIgnoreCase("No")) {
                    showAlert(refControl.getIntId(), "", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "message"), "");
                    View control = (View) findControlByID("MAIN_VIEW_eventdetails").getControlAsObject();
                    control.setVisibility(View.VISIBLE);
                    handleMainViewLoadevent();
                }

                break;
            default:
                break;
        }
        if (refControl != null) {
            refControl.setDataSourceId(null);
        }
    }


    // ** Returns true for the list controls whose data is handled by this screen.
    @Override
    public boolean shouldHandleDataToListControl(String source) {
        // Matches the main view's control id case-insensitively. Any other source is left to the
        // default handling.
        return "MAIN_VIEW_eventdetails".equalsIgnoreCase(source);
    }


    /**
     * Override this method if your screen supports Dynamic Controls Addition.
     * Add controls to load event here in which
     * you haven't used the default auto load facility but used your normal api
     * call.
     *
     * @param refControlId The id of the {@link CITControl}
     * @return true , if to be made a {@link CITControl} to Load data
     */
    @Override
    public boolean isControlLoadEventConfigured(String refControlId) {
        // Only the main view is declared as loading through its own API call, so it is the only
        // control onLoad handles.
        return "MAIN_VIEW_eventdetails".equalsIgnoreCase(refControlId);
    }


    /**
     * Validation Function for ADD_EVENT_TO_ITENERY
     *
     * @return boolen value
     */
    public boolean validateAddeventtoiteneryValidations() {
        // The checks run in order, and the first failure shows one alert and returns false. For
        // example, if both the event id and the UUID are empty, only the event_id alert appears.
        boolean isValid = false;
        ValidationHelper mHelper = new ValidationHelper(this);

        if (!mHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_event_id"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the event_id field.");
        } else if (!mHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the user_device_id field.");
        } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Validation Function for REMOVE_EVENT_FROM_ITENERY
     *
     * @return boolen value
     */
    public boolean validateRemoveeventfromiteneryValidations() {
        // Performs the same two required checks as the add validator, in the same order with the
        // same alerts.
        boolean isValid = false;
        ValidationHelper mHelper = new ValidationHelper(this);

        if (!mHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_event_id"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the event_id field.");
        } else if (!mHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the user_device_id field.");
        } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Validation Function for EVENT_DETAILS
     *
     * @return boolen value
     */
    public boolean validateEventdetailsValidations() {
        // Gates the details request with the same two required checks. A missing session event id
        // stops the screen's initial load.
        boolean isValid = false;
        ValidationHelper mHelper = new ValidationHelper(this);

        if (!mHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_event_id"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the event_id field.");
        } else if (!mHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_UUID"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the user_device_id field.");
        } else {
            isValid = true;
        }
        return isValid;
    }


}

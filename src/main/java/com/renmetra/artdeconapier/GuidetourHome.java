/*
 * Runs a guided-tour screen that shows tour locations either on a map or in a list. Both views are
 * fed by the same guided-tour request, built from the session's latitude, longitude and language.
 * Framework load events pass through onLoad to one handler per control; these handlers validate
 * the session values before requesting data and also place the current-location pin. Taps on a
 * row, on an image cell or on the info button store the chosen location id in the session and push
 * the details screen. The finish button pushes the exit screen, and several of these paths also
 * post an analytics count.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.validationhandler.ValidationHelper;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

/**
 * Relies on BaseFragment for the cached root view, input parameters, session lookups and API
 * calls; the boolean overrides near the end tell that base which controls have load, pull-refresh
 * and list-data handling.
 */
public class GuidetourHome extends BaseFragment {
    final String TAG = getClass().getName();
    /**
     * Root view kept through setV so that re-creating the view reuses the same inflated tree; the
     * image-cell tap also uses it to find the map.
     */
    View mainView;
    HBMapView mapView;



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getV returns the view saved by an earlier setV, so only the first creation inflates the
        // layout and later ones keep the existing controls and their state.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.guidetour_home, container, false);
            setV(mainView);
        } else {
            // The cached view may still be a child of this container, and Android throws when a
            // view that already has a parent is returned and added again, so it is detached first.
            container.removeView(mainView);

        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // A screen-view count is posted each time the framework signals a screen load.
        callScreenAnalyticsApi();
    }

    /**
     * All three analytics methods share one operation id and endpoint and differ only in the type
     * and analytic values. The LinkedHashMap keeps the parameters in insertion order: type,
     * device_type, analytic. ProgressBarType.NONE means no loading indicator is shown for these
     * counts.
     */
    private void callScreenAnalyticsApi() {
        LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();

        addApiParams(mapInputParams, "type",
                "Screen");

        addApiParams(mapInputParams, "device_type",
                "android");

        addApiParams(mapInputParams, "analytic",
                "Guide_Tour");
        handleApiCall(
                R.id.MAIN_VIEW_guidetour_home,
                "ADD_OR_UPDATE_SCREEN_COUNT",// Operation Id
                "https://203.0.113.10/WS/add_or_update_screen_count",
                1,
                IApiConstants.ProgressBarType.NONE,
                "Please wait...",
                mapInputParams,
                getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    /**
     * The analytic label is built by the caller, so a row titled Harbour is sent as
     * "Location-Harbour"; the type stays "Screen" even though a tap triggers the call.
     */
    private void callLocationNameAnalyticsApi(String location_name) {
        LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();

        addApiParams(mapInputParams, "type",
                "Screen");

        addApiParams(mapInputParams, "device_type",
                "android");

        addApiParams(mapInputParams, "analytic",
                location_name);
        handleApiCall(
                R.id.MAIN_VIEW_guidetour_home,
                "ADD_OR_UPDATE_SCREEN_COUNT",// Operation Id
                "https://203.0.113.10/WS/add_or_update_screen_count",
                1,
                IApiConstants.ProgressBarType.NONE,
                "Please wait...",
                mapInputParams,
                getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }


    /**
     * Sends type "Action" instead of "Screen", which separates a button press from a screen view
     * under the same operation.
     */
    private void callFinishClickAnalyticsApi() {
        LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();

        addApiParams(mapInputParams, "type",
                "Action");

        addApiParams(mapInputParams, "device_type",
                "android");

        addApiParams(mapInputParams, "analytic",
                "Guide_Tour_Finish");
        handleApiCall(
                R.id.MAIN_VIEW_guidetour_home,
                "ADD_OR_UPDATE_SCREEN_COUNT",// Operation Id
                "https://203.0.113.10/WS/add_or_update_screen_count",
                1,
                IApiConstants.ProgressBarType.NONE,
                "Please wait...",
                mapInputParams,
                getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

        // Labels come from session text keys and are reapplied every time the view will appear, so
        // text changed elsewhere shows up when the user returns to this screen.
        changeObjectProperty(R.id.radiobtn_map, ConfigTags.PROPERTY_TYPE.NORMAL_TITLE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_map_text"));
        changeObjectProperty(R.id.btn_fininsh, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_finish_text"));
        changeObjectProperty(R.id.radiobtn_list, ConfigTags.PROPERTY_TYPE.NORMAL_TITLE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_list_text"));
        changeObjectProperty(R.id.label_title, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_guide_tour_text"));

        // The selected titles get the same text as the normal titles, so a radio button's label
        // does not change when it is checked.
        changeObjectProperty(R.id.radiobtn_map, ConfigTags.PROPERTY_TYPE.SELECTED_TITLE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_map_text"));
        changeObjectProperty(R.id.radiobtn_list, ConfigTags.PROPERTY_TYPE.SELECTED_TITLE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_list_text"));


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
    public void onPullToRefresh(
            CITControl clsCITControl,
            SwipeRefreshLayout swipeRefreshLayout,
            //Event Configured input parameters
            ArrayList<Object> inputParams) throws HBException {
        // The first configured input parameter, if there is one, is passed to resetSettingsKeys; a
        // null or empty list skips this step.
        ArrayList<Object> params = getInputParams();
        if (params != null && params.size() > 0) {
            CommonUtils.resetSettingsKeys(params.get(0));
        }
        switch (clsCITControl.getIntId()) {
            case R.id.tableview_list:
                // The table is forced visible because its handler is called directly here, without
                // the visibility check that onLoad applies.
                CITControl tmpTableCITControl = findControlByID("tableview_list");
                ((View) tmpTableCITControl.getControlAsObject()).setVisibility(View.VISIBLE);
                handleTableviewListLoadevent();
                break;
        }
    }

    @Override
    public void onLoad(String controlId, int resourceId, ArrayList<Object> inputParams) {
        super.onLoad(controlId, resourceId, inputParams);
        // Load events for hidden controls are ignored, so a container hidden by the map/list
        // toggle sends no request. Input parameters are stored first because every handler reads
        // them back through getInputParams.
        if (((View) findControlByID(controlId).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (resourceId) {
                case R.id.MAPVIEW1:
                    // The map load does two things: it pins the current location on MAPVIEW1 and
                    // requests the tour list for the view_map container.
                    handleMapview1Loadevent();
                    handleViewMapLoadevent();
                    break;
                case R.id.VIEW1:
                    handleView1Loadevent();
                    break;
                case R.id.tableview_list:
                    handleTableviewListLoadevent();
                    break;
                case R.id.view_images:

                    handleViewImagesLoadevent();
                    break;


            }
        }
    }

    /**
     * Calls on Tableview List Load Event
     */
    public void handleTableviewListLoadevent() {
        // The request goes out only when validation passes; on failure the validator has already
        // shown an alert and the list keeps its earlier content.
        if (validateGuidedtourlistValidations()) {
            LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
            addApiParams(mapInputParams, "latitude", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_latitude")
            );
            addApiParams(mapInputParams, "longitude", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_longitude")
            );
            addApiParams(mapInputParams, "language", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language")
            );
            // The result is bound to tableview_list and uses the app's own loading indicator
            // instead of no progress display.
            handleApiCall(
                    R.id.tableview_list,
                    "GUIDED_TOUR_LIST",// Operation Id
                    "https://203.0.113.10/WS/guided_tour_list",
                    1,
                    AppConstants.MY_LOADING_TYPE,
                    "Please wait...",
                    mapInputParams,
                    getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);

        }
    }

    /**
     * Calls on Mapview 1 Load Event
     */
    public void handleMapview1Loadevent() {
        // Builds a non-draggable pin with an empty address and identifier, titled with the
        // session's current address, placed at the session coordinates, and using the image held
        // in the current page's map__current_pin value.
        String locationAddr = "";
        String locationTitle = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "current_location_address");
        boolean isPinDraggable = false;
        String locLatitude =
                getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_latitude");
        String locLongitude =
                getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_longitude");
        String locPinImage =
                getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE, "map__current_pin");
        String pinIdentifier = "";
        addPinOnMapView(R.id.MAPVIEW1, R.id.MAPVIEW1, locationAddr, locationTitle, isPinDraggable, locLatitude, locLongitude, locPinImage, pinIdentifier, getInputParams());
    }

    /**
     * Calls on ViewMap Load Event
     */
    public void handleViewMapLoadevent() {
        // Sends the same request and parameters as the list handler but binds the result to
        // view_map, so the map container gets its own copy of the tour data.
        if (validateGuidedtourlistValidations()) {
            LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
            addApiParams(mapInputParams, "latitude", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_latitude")
            );
            addApiParams(mapInputParams, "longitude", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_longitude")
            );
            addApiParams(mapInputParams, "language", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language")
            );
            handleApiCall(
                    R.id.view_map,
                    "GUIDED_TOUR_LIST",// Operation Id
                    "https://203.0.113.10/WS/guided_tour_list",
                    1,
                    AppConstants.MY_LOADING_TYPE,
                    "Please wait...",
                    mapInputParams,
                    getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);

        }
    }

    /**
     * Calls on View 1 Load Event
     */
    public void handleView1Loadevent() {
        // Fills the details label with the session's translated text.
        changeObjectProperty(R.id.lable_details, ConfigTags.PROPERTY_TYPE.VALUE,
                getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_details_text")
        );
    }

    /**
     * Calls on ViewImages Load Event
     */
    public void handleViewImagesLoadevent() {
        // Sets the info button's caption from the session text key.
        changeObjectProperty(R.id.btn_view_info, ConfigTags.PROPERTY_TYPE.VALUE,
                getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_view_info_text")
        );
    }


    @Override
    public void initTableCellControl(final CITControl clsCITControl,
                                     ArrayList<Object> inputParams) {
        // Only cells with the view_images id get a gesture listener; every other cell is left
        // unchanged.
        if ("view_images".equalsIgnoreCase(clsCITControl.getStrIdText())) {
            ((View) findControlByID("view_images").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
                @Override
                public void singleFingerTap(View v) {
                    // The tapped view is recorded as the selection before the RESPONSE reads of
                    // title and location id below, which run after it.
                    clsCITControl.setControlAsObject(v);
                    setSelectedDataAndPosition(clsCITControl);
                    callLocationNameAnalyticsApi("Location-" + getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "title_default"));

                    // The location id saved here is what the details screen receives as the chosen
                    // tour location.
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_tour_id", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "guid_tour_locations_id"), true);
                    redirect(
                            "guidetourdetails",
                            getCitCoreActivity().getFragmentFromLayout(
                                    "guidetourdetails"), "push", true, false, false, false);
                    // Any open marker info window on the map is closed after navigating away.
                    HBMapView mv = (HBMapView) mainView.findViewById(R.id.MAPVIEW1);
                    mv.hideMarkerInfoWindow();
                }

            });
        }
    }

    @Override
    public void onTableSelectRow(
            // table view control instance
            CITControl clsCITControl,
            // table view index id
            int controlResId,
            // table view instance
            View listingViewObject,
            // Selected table view data position
            int position,
            // Selected table view child object
            View childView,
            // Event Configured Input Parameters
            ArrayList<Object> inputParams) {
        // Controls are regenerated from the tapped child view before the RESPONSE values for that
        // row are read.
        setInputParams(inputParams);
        getGeneratorHelper()
                .generateCITControl(null, (ViewGroup) childView, false,
                        clsCITControl.getStrIdText());
        // Only the tour list reacts to row selection; any other table control falls through
        // without action.
        switch (clsCITControl.getIntId()) {
            case R.id.tableview_list:

                callLocationNameAnalyticsApi("Location-" + getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "title_default"));

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_tour_id", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "guid_tour_locations_id"), true);

                redirect(
                        "guidetourdetails",
                        getCitCoreActivity().getFragmentFromLayout(
                        "guidetourdetails"), "push", true, false, false, false
                );
                break;
        }
    }

    @Override
    public void onDataSourceLoaded(@Nullable CITControl clsCITControl, @NonNull final String requestId, @Nullable final ArrayList<Object> listApiResponse, @Nullable final ArrayList<Object> eventInputParams) {
        // Every data-source result, whatever its requestId, re-adds the current-location pin with
        // the same values that handleMapview1Loadevent uses.
        super.onDataSourceLoaded(clsCITControl, requestId, listApiResponse, eventInputParams);
        String locationAddr = "";
        String locationTitle = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "current_location_address");
        boolean isPinDraggable = false;
        String locLatitude =
                getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_latitude");
        String locPinImage =
                getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE, "map__current_pin");
        String pinIdentifier = "";
        String locLongitude =
                getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_longitude");
        addPinOnMapView(R.id.MAPVIEW1, R.id.MAPVIEW1, locationAddr, locationTitle, isPinDraggable, locLatitude, locLongitude, locPinImage, pinIdentifier, getInputParams());
    }

    @Override
    public void onClickEvent(
            // Clicked control instance
            CITControl citControl,
            // Clicked view instance index id
            int controlResId,
            // Clicked view instance
            View v,
            // Event Configured Input Parameters
            ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        // The soft keyboard is hidden before any click is handled.
        hideSoftKeyboard(v);
        switch (controlResId) {

            case R.id.button_back:
                onBack("", false, true);
                break;
            case R.id.btn_fininsh:

                // The finish analytics call is issued before the redirect to the exit screen.
                callFinishClickAnalyticsApi();

                redirect(
                        "tourexitscreen",
                        getCitCoreActivity().getFragmentFromLayout(
                                "tourexitscreen"), "push", true, false, false, false
                );
                break;
            case R.id.radiobtn_map:
                // For HIDDEN, "0" shows and "1" hides, so the map button shows view_map and hides
                // view_list; the list button does the reverse.
                changeObjectProperty(R.id.view_map,
                        ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.view_list,
                        ConfigTags.PROPERTY_TYPE.HIDDEN, "1");


                break;

            case R.id.radiobtn_list:

                changeObjectProperty(R.id.view_map,
                        ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.view_list,
                        ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                break;
            case R.id.btn_view_info:

                // Uses whichever location id the RESPONSE source currently resolves to, then opens
                // the same details screen that a row tap opens.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_tour_id", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "guid_tour_locations_id"), true);

                redirect(
                        "guidetourdetails",
                        getCitCoreActivity().getFragmentFromLayout(
                                "guidetourdetails"), "push", true, false, false, false
                );

                break;


        }

    }

    @Override
    public boolean shouldHandleDataToListControl(String citControlId) {
        // These are the two controls that receive GUIDED_TOUR_LIST data; MAPVIEW1 is left out
        // because its handler only adds a pin.
        return "tableview_list".equalsIgnoreCase(citControlId) ||
                "view_map".equalsIgnoreCase(citControlId);

    }

    @Override
    public boolean isControlLoadEventConfigured(String citControlId) {
        // These three ids match the load cases in onLoad that issue requests or place pins; VIEW1
        // and view_images are not listed here.
        return "tableview_list".equalsIgnoreCase(citControlId) ||
                "MAPVIEW1".equalsIgnoreCase(citControlId) ||
                "view_map".equalsIgnoreCase(citControlId);

    }

    @Override
    public boolean isControlPullRefreshEventConfigured(String citControlId) {
        // Only the list supports pull-to-refresh, which matches the single case in
        // onPullToRefresh.
        return "tableview_list".equalsIgnoreCase(citControlId);

    }


    /**
     * Checks latitude, longitude and then language, each as required. The first missing value
     * shows its alert and stops the checks; for example, a present latitude and an empty longitude
     * show the location alert and never reach the language check. Only when all three pass does
     * the method return true.
     */
    public boolean validateGuidedtourlistValidations() {
        boolean result = false;
        ValidationHelper validationHelper = new ValidationHelper(this);
        if (!validationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_latitude"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "We can't fetch your current location.");
        } else if (!validationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_custom_location_longitude"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "We can't fetch your current location.");
        } else if (!validationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language"), "required(true)")) {
            L.alert(getCitCoreActivity(), "", "Please enter a value for the language field.");
        } else {
            result = true;
        }
        return result;
    }


}

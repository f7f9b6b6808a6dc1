/*
 * Side-panel screen that loads two table controls, links and maps, from web-service calls and acts
 * on taps in their rows and in four menu controls. When the view is about to appear, both tables
 * are made visible and each load handler sends its request; onLoad sends a request again only for
 * the table whose load event fired while it is visible. Tapping a row sends a screen-count
 * analytics call, saves the row's name and URL or ID as session values, and pushes a detail
 * screen. Menu taps push other screens, and the About entry first stores the page code that the
 * static page reads. Responses return through onDataSourceLoaded, which tags the control with the
 * request ID only while it handles them.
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
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

public class Sidepanal extends BaseFragment {

    final String TAG = this.getClass().getName();
    /**
     * Root view cached through getV/setV, so later onCreateView calls reuse it instead of
     * inflating the layout again.
     */
    View mainView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();

        if(mainView == null)
        {
            mainView=inflater.inflate(R.layout.sidepanal,container,false);
            setV(mainView);
        }
        else{
            // The reused view is detached from container before it is returned, so that the
            // framework can add it again without it still having a parent.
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
        ((View) (findControlByID("tableview_links").getControlAsObject())).setVisibility(View.VISIBLE);
        // Each table is made visible before its request because onLoad ignores hidden controls;
        // the request is sent directly here, so it is repeated every time the screen is about to
        // appear.
        handleTableviewLinksLoadevent();

        ((View)(findControlByID("tableview_maps").getControlAsObject())).setVisibility(View.VISIBLE);
        handleTableviewMapsLoadevent();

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
    public void onLoad(String citControlId, int controlResId, ArrayList<Object> inputParams) {
        super.onLoad(citControlId, controlResId, inputParams);

        // Load events for hidden controls are dropped with no request.
        if (((View) (findControlByID(citControlId).getControlAsObject())).getVisibility() == View.VISIBLE) {

            // Stored first because the load handlers pass getInputParams() into their API call.
            setInputParams(inputParams);
            switch (controlResId) {

                case R.id.tableview_links:
                    handleTableviewLinksLoadevent();
                    break;

                case R.id.tableview_maps:
                    handleTableviewMapsLoadevent();
                    break;

            }
        }
    }

    public void handleTableviewLinksLoadevent() {

        // No parameters are added, so an empty map is sent; "LINKS" is the request ID that later
        // reaches onDataSourceLoaded.
        LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<>();

        handleApiCall(R.id.tableview_links, "LINKS", "https://203.0.113.10/WS/links", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    public void handleTableviewMapsLoadevent() {

        LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<>();

        handleApiCall(R.id.tableview_maps, "MAPS", "https://203.0.113.10/WS/maps", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    @Override
    public void onTableSelectRow(CITControl citControl, int controlResId, View listingViewObject, int position, View selectedViewObject, final ArrayList<Object> inputParams) {

        // The reads below come after the generator call on the tapped row's view, and they use the
        // RESPONSE source.
        setInputParams(inputParams);

        getGeneratorHelper().generateCITControl(null, (ViewGroup) selectedViewObject, false, citControl.getStrIdText());

        switch (citControl.getIntId()) {

            case R.id.tableview_links:

                // The analytics name is the prefix plus the row's link_name, e.g. link_name
                // "Gallery" gives "Link-Gallery".
                callScreenAnalyticsApi("Link-" + getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "link_name"));

                // Both session values are saved before the redirect, so they are already set when
                // linkdetails is pushed.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_link_url", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "link_url"), true);

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_link_title", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "link_name"), true);

                redirect("linkdetails", getCitCoreActivity().getFragmentFromLayout("linkdetails"), "push", false, false, false, false);

                break;

            case R.id.tableview_maps:

                // Same pattern as links: for map_name "City Walk", the name sent is "Map-City
                // Walk", and then map_name and map_id go to session.
                callScreenAnalyticsApi("Map-" + getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "map_name"));

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_map_title", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "map_name"), true);

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_map_id", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "map_id"), true);

                // Unlike the links branch, the fourth flag passed to redirect is true here.
                redirect("mapdetails", getCitCoreActivity().getFragmentFromLayout("mapdetails"), "push", true, false, false, false);

                break;

            default:
                break;
        }
    }

    /**
     * Builds type, device_type and analytic parameters in insertion order and sends them as
     * ADD_OR_UPDATE_SCREEN_COUNT against the screen's main view ID; its response case in
     * onDataSourceLoaded does nothing.
     */
    private void callScreenAnalyticsApi(String screenName) {

        LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<>();

        addApiParams(mapInputParams0, "type", "Screen");

        addApiParams(mapInputParams0, "device_type", "android");

        addApiParams(mapInputParams0, "analytic", screenName);

        handleApiCall(R.id.MAIN_VIEW_sidepanal, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    @Override
    public void onClickEvent(CITControl citControl, int controlResId, View v, ArrayList<Object> inputParams) {

        setInputParams(inputParams);

        // Every click hides the soft keyboard for the clicked view, even when the ID matches no
        // case.
        hideSoftKeyboard(v);

        switch (controlResId) {

            case R.id.hbradiobutton_events12:

                redirect("eventslist", getCitCoreActivity().getFragmentFromLayout("eventslist"), "push", false, false, false, false);

                break;

            case R.id.hbradiobutton_myitinerary:

                redirect("myitinerarylist", getCitCoreActivity().getFragmentFromLayout("myitinerarylist"), "push", true, false, false, false);

                break;

            case R.id.hbradiobutton_alert:

                redirect("alertscreen", getCitCoreActivity().getFragmentFromLayout("alertscreen"), "push", true, false, false, false);

                break;

            case R.id.hbradiobutton_about:

                // Must be saved before the redirect, because the static page validates and sends
                // this value when it loads.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_static_page_code", "about_us", true);

                redirect("staticpage", getCitCoreActivity().getFragmentFromLayout("staticpage"), "push", true, false, false, false);

                break;

            default:
                break;
        }
    }

    @Override
    public void onDataSourceLoaded(@Nullable CITControl citControl, @NonNull String apiRequestId, @Nullable ArrayList<Object> apiRequestResponse, @Nullable ArrayList<Object> inputParams) {

        // The field is cleared before the incoming params are set.
        this.inputParams = null;

        setInputParams(inputParams);

        // The request ID is set on the control only for the duration of this method and is reset
        // to null at the end.
        if (citControl != null) {
            citControl.setDataSourceId(apiRequestId);
        }

        // Only the analytics request has a case, and it is empty; LINKS and MAPS responses match
        // no case here.
        switch (apiRequestId) {

            case "ADD_OR_UPDATE_SCREEN_COUNT":

                break;

        }

        if (citControl != null) {
            citControl.setDataSourceId(null);
        }
    }

    @Override
    public boolean shouldHandleDataToListControl(String rootLayoutId) {
        // The comparison ignores case; only the two table IDs return true.
        return "tableview_links".equalsIgnoreCase(rootLayoutId) || "tableview_maps".equalsIgnoreCase(rootLayoutId);
    }

    @Override
    public boolean isControlLoadEventConfigured(String citControlId) {
        // The same two table IDs, and no others, report a configured load event, which matches the
        // cases handled in onLoad.
        return "tableview_links".equalsIgnoreCase(citControlId) || "tableview_maps".equalsIgnoreCase(citControlId);
    }

}

/*
 * Runs an event list screen whose contents depend on the session value "ses_event_sorting_type".
 * On load it sends a screen-count analytics request and clears that value, and the table load then
 * picks a local data source based on it. The sort buttons, the category radio button and pull to
 * refresh write the value and reload the table. Before reloading, they reset the sort buttons'
 * "0"/"1" values. Responses come back through onDataSourceLoaded, which switches between the table
 * and a message label. Tapping a row stores the event id in session and pushes the details screen.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

/**
 * Description: Class to handle in eventslist screen of application..
 * 
 */
public class Eventslist extends BaseFragment {

	final String TAG = getClass().getName();
	/**
	 * The inflated root is cached by the base class through getV/setV, so a recreated view reuses
	 * it instead of inflating the layout again.
	 */
	View mainView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.eventslist, container, false);
			setV(mainView);
		} else {
			// Detaches the reused view from the container before it is returned, since an Android
			// view can have only one parent.
			container.removeView(mainView);
		}
		return mainView;
	}

	// call when screen is loaded fully..
	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		callScreenAnalyticsApi();
		// The title label gets a gesture listener; a single-finger tap pushes the "alertscreen"
		// fragment.
		CITControl citControl = findControlByID("label_title");
		View mView = (View) citControl.getControlAsObject();

		mView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View v) {
				redirect("alertscreen",
						getCitCoreActivity().getFragmentFromLayout("alertscreen"), "push", true,
						false, false, false);
			}
		});
		
	}

	/**
	 * Sends a screen-count request with analytic "Events"; its ADD_OR_UPDATE_SCREEN_COUNT response
	 * is matched in onDataSourceLoaded but does nothing there.
	 */
	private void callScreenAnalyticsApi() {
		LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
		addApiParams(mapInputParams, "type", "Screen");
		addApiParams(mapInputParams, "device_type", "android");
		addApiParams(mapInputParams, "analytic", "Events");

		handleApiCall(R.id.MAIN_VIEW_eventslist, "ADD_OR_UPDATE_SCREEN_COUNT",
				"https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE,
				"Please wait...", mapInputParams, getInputParams(),
				ConfigTags.CONTROL_EVENTS.LOAD);
	}

	// call before screen appears..
	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();
	}

	// call when screen is completely appeared..
	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}

	// call when screen is about to be removed..
	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();
	}

	// This Logic For Call Control Load Events is Executed...
	@Override
	public void onLoad(String controlName, int controlId,
			ArrayList<Object> alInputParams) {
		super.onLoad(controlName, controlId, alInputParams);
		// Load events run only for controls that are currently visible, so a hidden table is not
		// loaded here.
		if (((View) findControlByID(controlName).getControlAsObject())
				.getVisibility() == View.VISIBLE) {
			// Input params are stored first because the handlers read them back through
			// getInputParams.
			setInputParams(alInputParams);
			switch (controlId) {
			case R.id.tableview_detials:
				handleTableviewDetialsLoadevent();
				break;
			case R.id.MAIN_VIEW_eventslist:
				handleMainViewLoadevent();
				break;
			}
		}
	}

	// Logic For Task Name : onLoad event

	public void handleTableviewDetialsLoadevent() {
		// An empty session sort type requests the unsorted GET_EVENT_LIST with the app's loading
		// indicator and no extra params.
		if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"ses_event_sorting_type") )) {
			LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
			handleLocalApiCall(R.id.tableview_detials, "GET_EVENT_LIST",
					"get_event_list", AppConstants.MY_LOADING_TYPE, "Please wait...",
					mapInputParams, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);

		}
		// The opposite test sends FETCH_ALL_EVENT with sorting_type, e.g. "dateASC", and no
		// progress bar. For an unchanged session value, exactly one of the two requests is made.
		// FETCH_ALL_EVENT has no case in onDataSourceLoaded, so table and label visibility stay as
		// they were.
		if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"ses_event_sorting_type") )) {
			LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
			addApiParams(mapInputParams, "sorting_type",
					getValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"ses_event_sorting_type"));
			handleLocalApiCall(R.id.tableview_detials, "FETCH_ALL_EVENT",
					"fetch_all_event", IApiConstants.ProgressBarType.NONE, "Please wait...",
					mapInputParams, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
		}
		
	}

	// Logic For Task Name : onLoad event

	public void handleMainViewLoadevent() {
		// Turns off the centre panel gesture while this screen is shown.
		changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE,"", true);
		// Clears any sort left over from an earlier visit, so the table's load takes the
		// GET_EVENT_LIST branch.
		CITCoreActivity.saveSessionValue(getCitCoreActivity(),"ses_event_sorting_type", "", true);
	}


	// This Logic For Pull to Refresh Event is Executed...
	@Override
	public void onPullToRefresh(CITControl pullToRefreshView,
			SwipeRefreshLayout swipeRefreshLayout, ArrayList<Object> inputParams)
			throws HBException {
		ArrayList<Object> tempinputParams = getInputParams();
		// Settings keys are reset from the first input param only when the list exists and is
		// non-empty.
		if (tempinputParams != null && tempinputParams.size() > 0)
			CommonUtils.resetSettingsKeys(tempinputParams.get(0));
		switch (pullToRefreshView.getIntId()) {
		case R.id.tableview_detials:
			// Buttons showing "1" are put back to "0". In onClickEvent, "0" is the state that
			// picks the ascending sorts dateASC and AtoZ.
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"btn_AtoZ").equalsIgnoreCase("1")){
				changeObjectProperty(R.id.btn_AtoZ,ConfigTags.PROPERTY_TYPE.VALUE, "0");
			}
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"btn_date").equalsIgnoreCase("1")){
				changeObjectProperty(R.id.btn_date,ConfigTags.PROPERTY_TYPE.VALUE, "0");
			}
			// Clearing the sort before reloading makes handleTableviewDetialsLoadevent request the
			// unsorted GET_EVENT_LIST.
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_sorting_type", "",true);	
			((View)findControlByID("tableview_detials").getControlAsObject()).setVisibility(View.VISIBLE);
			handleTableviewDetialsLoadevent();

			break;
		}
	}

	/**
	 * Row-tap variant that passes the analytic name in, e.g. "Event_Detail-Jazz Night". The
	 * request is tagged with the MAIN_VIEW_eventdetails id rather than this screen's id.
	 */
	private void callScreenAnalyticsApi(String value) {
		LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
		addApiParams(mapInputParams, "type", "Screen");
		addApiParams(mapInputParams, "device_type", "android");
		addApiParams(mapInputParams, "analytic", value);

		handleApiCall(R.id.MAIN_VIEW_eventdetails, "ADD_OR_UPDATE_SCREEN_COUNT",
				"https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE,
				"Please wait...", mapInputParams, getInputParams(),
				ConfigTags.CONTROL_EVENTS.LOAD);
	}

	// This Logic For Table Row Click Event is Executed...
	@Override
	public void onTableSelectRow(CITControl clsCITControl, int selectedId,
			View rowWrapperObject, int selectedPosition,
			View selectedObjectParent, ArrayList<Object> inputParams) {
		setInputParams(inputParams);
		// Generates the tapped row's controls before the RESPONSE lookups below read event_header
		// and event_master_id.
		getGeneratorHelper().generateCITControl(null,
				(ViewGroup) selectedObjectParent, false, clsCITControl.getStrIdText());
		switch (clsCITControl.getIntId()) {
		case R.id.tableview_detials: {
			// The header is trimmed, so a header of " Jazz Night " is reported as
			// "Event_Detail-Jazz Night".
			String eventName=getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"event_header");
			callScreenAnalyticsApi("Event_Detail-"+eventName.trim());
			// Session values are written before the redirect so the details screen can read them:
			// "No" for is_from_my_itinerary and the row's event_master_id as ses_event_id.
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "is_from_my_itinerary", "No",true);
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_id",getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"event_master_id"),true);
			redirect("eventdetails", getCitCoreActivity().getFragmentFromLayout(
					"eventdetails"), "push", true, false, false, false);
		}
			break;
		}
	}

	// This Logic For Click event of ImageView, Text View, Button etc is
	// Executed...
	@Override
	public void onClickEvent(CITControl clsCITControl, int selectedId,
			View parentView, ArrayList<Object> inputParams) {
		setInputParams(inputParams);
		hideSoftKeyboard(parentView);
		switch (selectedId) {
		case R.id.button_back:
			onBack("",false,true);
			break;
		// With btn_date at "0" the list is sorted dateASC, and at "1" dateDESC. Any other value
		// triggers no reload but still resets btn_AtoZ.
		case R.id.btn_date:
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"btn_date").equalsIgnoreCase("0")){
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_sorting_type", "dateASC",true);	
				((View)findControlByID("tableview_detials").getControlAsObject()).setVisibility(View.VISIBLE);
				handleTableviewDetialsLoadevent();
			}
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"btn_date").equalsIgnoreCase("1")){
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_sorting_type", "dateDESC",true);	
				((View)findControlByID("tableview_detials").getControlAsObject()).setVisibility(View.VISIBLE);
				handleTableviewDetialsLoadevent();
			}	
			// Resetting the A-to-Z button leaves only the date button with a non-"0" state.
			changeObjectProperty(R.id.btn_AtoZ,ConfigTags.PROPERTY_TYPE.VALUE, "0");
			break;
		case R.id.btn_AtoZ:
			// Same pattern for names: "0" gives AtoZ, "1" gives ZtoA, and the date button is then
			// reset to "0".
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"btn_AtoZ").equalsIgnoreCase("0")){
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_sorting_type", "AtoZ",true);	
				((View)findControlByID("tableview_detials").getControlAsObject()).setVisibility(View.VISIBLE);
				handleTableviewDetialsLoadevent();
			}
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"btn_AtoZ").equalsIgnoreCase("1")){
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_sorting_type", "ZtoA",true);
				((View)findControlByID("tableview_detials").getControlAsObject()).setVisibility(View.VISIBLE);
				handleTableviewDetialsLoadevent();
			}
			changeObjectProperty(R.id.btn_date,ConfigTags.PROPERTY_TYPE.VALUE, "0");
			break;	
		// The category sort has no direction, so it always reloads and resets both sort buttons to
		// "0".
		case R.id.hbradiobutton_catagory:
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_event_sorting_type", "category",true);
			((View)findControlByID("tableview_detials").getControlAsObject()).setVisibility(View.VISIBLE);
			handleTableviewDetialsLoadevent();
			changeObjectProperty(R.id.btn_AtoZ,ConfigTags.PROPERTY_TYPE.VALUE, "0");
			changeObjectProperty(R.id.btn_date,ConfigTags.PROPERTY_TYPE.VALUE, "0");
			break;
		}
	}

	// All Dynamic(Web Service) related work is done in this method...
	@Override
	public void onDataSourceLoaded(@Nullable CITControl clsCITControl,
			@NonNull String requestedId, @Nullable ArrayList<Object> response,
			@Nullable ArrayList<Object> inputParams) {
		// The inherited inputParams field is nulled before the response's params are stored, so
		// nothing from an earlier request carries over.
		this.inputParams = null;
		setInputParams(inputParams);
		// The control carries the request id only while this response is handled; it is set back
		// to null at the end.
		if (clsCITControl != null)
			clsCITControl.setDataSourceId(requestedId);
		switch (requestedId) {
		case "GET_EVENT_LIST":
			// A "success" of "1" shows the table and hides LABEL1. A "0" hides the table and the
			// tab bar and shows the response "message" in LABEL1. Any other value changes no
			// visibility.
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"success").equalsIgnoreCase("1")){
				changeObjectProperty(R.id.tableview_detials,ConfigTags.PROPERTY_TYPE.HIDDEN, "0");	
				changeObjectProperty(R.id.LABEL1,ConfigTags.PROPERTY_TYPE.HIDDEN, "1");	

			}
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"success").equalsIgnoreCase("0")){
				changeObjectProperty(R.id.tableview_detials,ConfigTags.PROPERTY_TYPE.HIDDEN, "1");	
				changeObjectProperty(R.id.LABEL1,ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
				changeObjectProperty(R.id.LABEL1,ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"message"));
				changeObjectProperty(R.id.view_tabbar,ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

			}
			break;
		case "ADD_OR_UPDATE_SCREEN_COUNT":
			break;
		}
		if (clsCITControl != null)
			clsCITControl.setDataSourceId(null);
	}

	// Check the particular control have Load Event or not....
	@Override
	public boolean isControlLoadEventConfigured(String controlId) {
		// Control names are compared ignoring case, and exactly these two have load events,
		// matching the two cases handled in onLoad.
		return "tableview_detials".equalsIgnoreCase(controlId) ? true
				: "MAIN_VIEW_eventslist".equalsIgnoreCase(controlId) ? true
						: false;
	}

	// Check the particular control have Pull to Refresh Event or not....
	@Override
	public boolean isControlPullRefreshEventConfigured(String controlId) {
		// Only the events table supports pull to refresh, matching the single case in
		// onPullToRefresh.
		return "tableview_detials".equalsIgnoreCase(controlId) ? true : false;
	}
}

/*
 * Shows the details of one guided tour. When the main view's load event fires, it checks that the
 * session holds a tour id and a language, then requests the tour details with them. The reply
 * comes back through onDataSourceLoaded under "GUIDED_TOUR_DETAILS", which shows or hides the
 * photo gallery and unhides VIEW1. Click handlers read RESPONSE fields. The map button copies
 * coordinates and title into the session and pushes the map screen, and the play button starts
 * YoutubeActivity. The title label is looked up in onScreenLoad, so that must run before a play
 * click reads it.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.validationhandler.ValidationHelper;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;
import com.youtube.YoutubeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

public class Guidetourdetails extends BaseFragment {
	final String TAG = getClass().getName();
	View mainView;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// getV returns the view stored by an earlier pass, so the layout is inflated only once.
		// Later passes reuse the same view after removing it from container.
		mainView = getV();
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.guidetourdetails, container, false);
			setV(mainView);
		} else {
			container.removeView(mainView);
		}
		return mainView;
	}

	/**
	 * Set in onScreenLoad and read only by the btn_play click. It stays null until onScreenLoad
	 * has run.
	 */
	private HBTextView title;

	@Override
	public void onScreenLoad() {
		super.onScreenLoad();

		// The lookup goes through the activity's whole view hierarchy, not only mainView.
		title = (HBTextView) getActivity().findViewById(R.id.label_title);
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

		// Load events for controls that are not currently VISIBLE return here before any input
		// params are stored or handlers run.
		final CITControl clsCITcontrol = findControlByID(loadCitId);
		if (((View) clsCITcontrol.getControlAsObject()).getVisibility() != View.VISIBLE) {
			return;
		}

		// Stored so that the value lookups and the getInputParams() call made by the handlers
		// below see this event's params.
		setInputParams(eventInputParams);

		switch (loadResId) {
			case R.id.MAIN_VIEW_guidetourdetails:
				handleMainViewLoadevent();
				break;
			case R.id.PHOTOGALLERYCELL1:
				handlePhotogallerycell1Loadevent();
				break;
		}
	}

	/**
	 * Method for perform action on load event of Photogallerycell1 control
	 */
	public void handlePhotogallerycell1Loadevent() {

		// The play button is hidden for image items and shown otherwise.
		if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "type").equalsIgnoreCase("image")) {

			changeObjectProperty(R.id.btn_play, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
		}

		// Both tests read the same "type" value case-insensitively, so exactly one branch runs.
		// For example, "IMAGE" sets HIDDEN to "1" and "video" sets it to "0".
		if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "type").equalsIgnoreCase("image")) {

			changeObjectProperty(R.id.btn_play, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
		}


	}

	/**
	 * Method for perform action on load event of MAIN_VIEW control
	 */
	public void handleMainViewLoadevent() {
		// If either session value fails validation, an alert is shown and no request is sent, but
		// the button_more text below is still set.
		if (validateGuidedtourdetailsValidations()) {
			final LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<String, Object>();
			addApiParams(mapInputParams0, "guided_tour_location_id", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_tour_id"));
			addApiParams(mapInputParams0, "language", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language"));
			// The reply is delivered to onDataSourceLoaded with data source id
			// "GUIDED_TOUR_DETAILS". That id must match the case label there, or the gallery logic
			// never runs.
			handleApiCall(R.id.MAIN_VIEW_guidetourdetails, "GUIDED_TOUR_DETAILS", "https://203.0.113.10/WS/guided_tour_details", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
		}

		// Runs whether or not the request was sent, so the read-more label always comes from the
		// session value.
		changeObjectProperty(R.id.button_more, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_read_more_text"));

	}

	@Override
	public void onClickEvent(CITControl clsCITControl, final int clickResId, View clickedView, ArrayList<Object> eventInputParams) {
		setInputParams(eventInputParams);

		hideSoftKeyboard(clickedView);

		switch (clickResId) {
			case R.id.button_back:
				onBack("", false, true);
				break;
			case R.id.btn_map:
				// The response values are copied into the session before the push, so they remain
				// available after this screen is left.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_from_guide_tour_details", "Yes", true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_event_longitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "longitude"), true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_event_lattitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "latitude"), true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_event_title", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "title"), true);

				redirect("eventaddressmap", getCitCoreActivity().getFragmentFromLayout("eventaddressmap"), "push", true, false, false, false);
				break;
			case R.id.button_more:
				// This expands one way only: the short text is hidden, the long text shown and the
				// button hidden. Nothing here restores the short view.
				changeObjectProperty(R.id.label_shortinformation, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
				changeObjectProperty(R.id.label_longInformation, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
				changeObjectProperty(R.id.button_more, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
				break;
			case R.id.btn_play:
				Intent i = new Intent(getActivity(), YoutubeActivity.class);
				// The video code and the current text of the title label are passed as extras.
				// title is null if onScreenLoad has not yet run.
				i.putExtra("extra_youtube_code", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "ebeded_id"));
				i.putExtra("extra_tour_detial_name", title.getText());

				startActivity(i);
				break;
		}
	}

	private void openVideoOfYouTube(String video_url) {

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video_url)));


	}

	@Override
	public void onDataSourceLoaded(@Nullable final CITControl clsCITControl, @NonNull final String strDataSourceId, @Nullable final ArrayList<Object> alApiResponse, @Nullable final ArrayList<Object> eventInputParams) {
		// Clears the previous params before storing this callback's params, so values from an
		// earlier event do not carry over.
		this.inputParams = null;
		setInputParams(eventInputParams);

		if (clsCITControl != null) {
			// The data source id stays on the control only while this callback runs. It is cleared
			// again at the end of the method.
			clsCITControl.setDataSourceId(strDataSourceId);
		}

		switch (strDataSourceId) {
			case "GUIDED_TOUR_DETAILS":
				// Gallery visibility changes only when "success" is "1": it is hidden when
				// "tour_images" is empty and shown otherwise. On any other "success" value it
				// keeps its prior state.
				if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1") && TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "tour_images"))) {
					changeObjectProperty(R.id.HBPhotoAnimatedGalleryDetail1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
				}

				if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1") && !TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "tour_images"))) {
					changeObjectProperty(R.id.HBPhotoAnimatedGalleryDetail1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
				}

				// VIEW1 is unhidden for every GUIDED_TOUR_DETAILS reply, successful or not.
				changeObjectProperty(R.id.VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

				break;
		}

		if (clsCITControl != null) {
			clsCITControl.setDataSourceId(null);

		}
	}


	@Override
	public boolean shouldHandleDataToListControl(String citControlId) {
		// True only for the main view's id, compared case-insensitively. Every other control id
		// gives false.
		return "MAIN_VIEW_guidetourdetails".equalsIgnoreCase(citControlId);
	}

	@Override
	public boolean isControlLoadEventConfigured(String citControlId) {
		return "MAIN_VIEW_guidetourdetails".equalsIgnoreCase(citControlId);
	}


	// guidetourdetails Page's Data Validations
	// Method for validating Field: guided_tour_location_id with 'required(true)' Validation
	// Method for validating Field: language with 'required(true)' Validation
	public boolean validateGuidedtourdetailsValidations() {
		ValidationHelper hbValidationHelper = new ValidationHelper(this);

		// The tour id is checked first, then the language. Only the first failure is alerted, and
		// true is returned only when both pass "required(true)".
		if (!hbValidationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_tour_id"), "required(true)")) {
			L.alert(getCitCoreActivity(), "", "Please enter a value for the guided_tour_location_id field.");
			return false;
		} else if (!hbValidationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language"), "required(true)")) {
			L.alert(getCitCoreActivity(), "", "Please enter a value for the language field.");
			return false;
		}

		return true;
	}

}

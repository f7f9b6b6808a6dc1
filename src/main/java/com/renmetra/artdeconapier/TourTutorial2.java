/*
 * Shows a tutorial screen whose guide text is fetched from a web service in the language stored in
 * the session. The root view is inflated once and reused on later creations. On screen load a
 * screen-count request is sent. When the main view fires its load event, the session language is
 * checked first, then the guide request is sent. Its reply is handled in onDataSourceLoaded, which
 * reveals the content and sets whether the read-more button is shown. Clicks go back, push the
 * next tutorial, open the language screen, or swap the short text for the long text.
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
import com.renmetra.lib.config.validationhandler.ValidationHelper;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

/**
 * Fragment Class for TourTutorial2 Screen
 */
public class TourTutorial2 extends BaseFragment {
	final String TAG = this.getClass ().getName ();

	/**
	 * Root view, also stored through setV so that a later onCreateView gets it back from getV
	 * instead of inflating again.
	 */
	View mainView;

	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView (inflater, container, savedInstanceState);
		mainView = getV ();
		if (mainView == null) {
			mainView = inflater.inflate (R.layout.tour_tutorial2, container, false);
			setV (mainView);
		} else {
			// A reused view may still be attached to its old parent, and Android refuses to give a
			// view a second parent, so it is detached before being returned.
			container.removeView (mainView);
		}

		return mainView;
	}

	@Override
	public void onScreenLoad () {
		super.onScreenLoad ();
		callScreenAnalyticsApi ();
	}

	@SuppressWarnings ("ConstantConditions")
	private void callScreenAnalyticsApi () {
		// A LinkedHashMap keeps the parameters in insertion order: type, device_type, then
		// analytic.
		LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<> ();
		addApiParams (mapInputParams0, 
				"type", 
				"Screen");
		addApiParams (mapInputParams0, 
				"device_type", 
				"android");
		addApiParams (mapInputParams0, 
				"analytic", 
				"Screen3");
		// The reply comes back under the ADD_OR_UPDATE_SCREEN_COUNT id, whose case in
		// onDataSourceLoaded does nothing.
		handleApiCall (R.id.navigation_bar_main, 
				"ADD_OR_UPDATE_SCREEN_COUNT",
				"https://203.0.113.10/WS/add_or_update_screen_count", 
				1,
				IApiConstants.ProgressBarType.NONE, 
				"Please wait...", 
				mapInputParams0, 
				getInputParams (),
				ConfigTags.CONTROL_EVENTS.LOAD);
	}
	
	@Override 
	public void onViewWillAppear () {
		super.onViewWillAppear ();
		// The button text is refreshed from the session each time the view is about to appear, so
		// a language chosen on another screen shows on return.
		changeObjectProperty (R.id.button_language, 
				ConfigTags.PROPERTY_TYPE.VALUE, 
				getValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "ses_language_text")
		);
    }

	@Override 
	public void onViewDidAppear () {
    	super.onViewDidAppear ();
    }
	
	@Override 
	public void onViewWillDisAppear () {
		super.onViewWillDisAppear ();
    }

	@Override 
	public void onLoad (String sender, int controlResId, ArrayList<Object> inputParams) {
		super.onLoad (sender, controlResId, inputParams);
		CITControl cc = findControlByID (sender);
		View controlView = (View) cc.getControlAsObject ();
		// The load is only handled while the sender's view is visible; a hidden main view sends no
		// guide request.
		if (controlView.getVisibility () == View.VISIBLE) {
			setInputParams (inputParams);
			switch (controlResId) {
				case R.id.MAIN_VIEW_tour_tutorial2:
					handleMainViewLoadevent ();
				break;
			}
		}
	}
	
	@SuppressWarnings ("ConstantConditions")
	public void handleMainViewLoadevent () {
															
		// When the session language is missing, no request is made, but the side-panel gesture
		// below is still disabled.
		if (validateGuidescreenthreeValidations ()) {
		
			LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<> ();
		addApiParams (mapInputParams0, 
				"language", 
				getValueFromType (
					ConfigTags.SOURCE_TYPE.SESSION, 
					"ses_selected_language"
					));
			handleApiCall (R.id.MAIN_VIEW_tour_tutorial2, 
				"GUIDE_SCREEN_THREE",
				"https://203.0.113.10/WS/guide_screen_three", 
				1,
				IApiConstants.ProgressBarType.NONE, 
				"Please wait...", 
				mapInputParams0,
				getInputParams (),
				ConfigTags.CONTROL_EVENTS.LOAD);

		}
												
		changeSidePanelProperties (ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
	}
									
	@SuppressWarnings ("ConstantConditions")
	@Override 
	public void onClickEvent (CITControl cc, int controlResId, View view, ArrayList<Object> inputParams) {
		setInputParams (inputParams);
		hideSoftKeyboard (view);
		switch (controlResId) {
			case R.id.button_back:
			onBack ("", false, true);
			break;

			case R.id.button_next:
			redirect ("tour_tutorial3", getCitCoreActivity().getFragmentFromLayout("tour_tutorial3"), "push", true, false, false, false);
			break;

			case R.id.button_language:
			onBack ("languagescreen", false, true);
			break;

			case R.id.button_readmore:
			// For HIDDEN, "1" hides and "0" shows, so this step hides the short text, shows the
			// long text and removes the button; nothing here switches back.
			changeObjectProperty (R.id.label_shorttextdetials, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			changeObjectProperty (R.id.label_longtextdetials, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
			changeObjectProperty (R.id.button_readmore, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			break;
		}
	}

	@SuppressWarnings ("ConstantConditions")
	@Override
	public void onDataSourceLoaded (@Nullable CITControl clsCITControl, @NonNull String requestId, @Nullable ArrayList<Object> listApiResponse, @Nullable ArrayList<Object> listEventInputParams) {
		// The field is cleared before the event's parameters are set, so values from an earlier
		// event do not carry over.
		inputParams = null;

		setInputParams (listEventInputParams);
		if (clsCITControl != null) {
			// The control carries the request id only while this reply is handled; it is reset to
			// null at the end.
			clsCITControl.setDataSourceId (requestId);
		}

		switch (requestId) {
			case "GUIDE_SCREEN_THREE":
			// The flag is compared without regard to case; a value other than "1" or "0" leaves
			// the read-more button as it was.
			if (getStringValueFromType (ConfigTags.SOURCE_TYPE.RESPONSE, "read_more_flag").equalsIgnoreCase ("1")) {
				changeObjectProperty (R.id.button_readmore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
			}
			if (getStringValueFromType (ConfigTags.SOURCE_TYPE.RESPONSE, "read_more_flag").equalsIgnoreCase ("0")) {
				changeObjectProperty (R.id.button_readmore, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
			}
			changeObjectProperty (R.id.SCROLLVIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
			changeObjectProperty (R.id.button_next, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
			break;

		case "ADD_OR_UPDATE_SCREEN_COUNT":
			break;

		}

		//reset the dataSourceId
		if (clsCITControl != null) {
			clsCITControl.setDataSourceId (null);
		}
	}


	@Override
	public boolean shouldHandleDataToListControl (String sender) {
		boolean flag = false;
		// The match ignores case, so "main_view_tour_tutorial2" also returns true.
		if ("MAIN_VIEW_tour_tutorial2".equalsIgnoreCase (sender)) {
			flag = true;

		}
		return flag;
	}

	@Override
	public boolean isControlLoadEventConfigured (String sender) {
		boolean flag = false;
		if ("MAIN_VIEW_tour_tutorial2".equalsIgnoreCase (sender)) {
			flag = true;

		}

		return flag;
	}

	public boolean validateGuidescreenthreeValidations () {
		boolean isValid = true;
		ValidationHelper validationHelper = new ValidationHelper (this);
		// The session language is checked against the "required(true)" rule; on failure an alert
		// is shown and false is returned, which stops the guide request.
		if (!validationHelper.checkValidation (getStringValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language"), 
				"required(true)")) {
			L.alert (getCitCoreActivity (), "", "Please enter a value for the language field.");
			isValid = false;
			return isValid;
		}

		return isValid;
	}

}

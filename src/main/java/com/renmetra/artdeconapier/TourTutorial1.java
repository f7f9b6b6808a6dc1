/*
 * Tour screen that sends a screen-count analytics call named "Screen2" when it loads, and requests
 * guide text for the session's selected language when its main view's load event fires. The
 * GUIDE_SCREEN_TWO response sets whether the read-more button is shown and then reveals the scroll
 * area and the next button. Read-more swaps the short text label for the long one. The language
 * button shows ses_language_text, goes back to the language screen, and next pushes
 * tour_tutorial2.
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

public class TourTutorial1 extends BaseFragment {

    final String TAG = this.getClass().getName();
    View mainView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();

        if(mainView == null)
        {
            mainView=inflater.inflate(R.layout.tour_tutorial1,container,false);
            setV(mainView);
        }
        else{
            container.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // The analytics call is sent on each screen load, apart from the main view's load event.
        callScreenAnalyticsApi();
    }

    private void callScreenAnalyticsApi() {

        LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<>();

        addApiParams(mapInputParams0, "type", "Screen");

        addApiParams(mapInputParams0, "device_type", "android");

        addApiParams(mapInputParams0, "analytic", "Screen2");

        // The fixed name "Screen2" is sent under the navigation bar's ID, not the main view's; its
        // response case does nothing.
        handleApiCall(R.id.navigation_bar_main, "ADD_OR_UPDATE_SCREEN_COUNT", "https://203.0.113.10/WS/add_or_update_screen_count", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

        //show the selected language text on the language button

        changeObjectProperty(R.id.button_language, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_language_text"));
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

        // A hidden control gets no request and leaves the input params unchanged.
        if (((View) (findControlByID(citControlId).getControlAsObject())).getVisibility() == View.VISIBLE) {

            setInputParams(inputParams);
            switch (controlResId) {

                case R.id.MAIN_VIEW_tour_tutorial1:

                    handleMainViewLoadevent();
                    break;

            }
        }
    }

    public void handleMainViewLoadevent() {

        // A validation failure skips only the request; the center-panel gesture below is disabled
        // in both cases.
        if (validateGuidescreentwoValidations()) {

            LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<>();

            // The selected-language session value is checked as required just above, so an empty
            // value never reaches the request.
            addApiParams(mapInputParams0, "language", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language"));

            handleApiCall(R.id.MAIN_VIEW_tour_tutorial1, "GUIDE_SCREEN_TWO", "https://203.0.113.10/WS/guide_screen_two", 1, IApiConstants.ProgressBarType.NONE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }

        //code to disable center panel gesture
        changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE,"",true);
    }


    @Override
    public void onClickEvent(CITControl citControl, int controlResId, View v, ArrayList<Object> inputParams) {

        setInputParams(inputParams);

        hideSoftKeyboard(v);

        switch (controlResId) {

            case R.id.button_back:

                onBack("", false, true);

                break;

            case R.id.button_next:

                redirect("tour_tutorial2", getCitCoreActivity().getFragmentFromLayout("tour_tutorial2"), "push", true, false, false, false);

                break;

            case R.id.button_language:

                // Unlike button_back, this passes "languagescreen" as the target to onBack.
                onBack("languagescreen", false, true);

                break;

            // This shows the long text and hides both the short text and the button; nothing in
            // this screen hides the long text again.
            case R.id.button_readmore:

                //set logic for read more
                changeObjectProperty(R.id.label_shorttextdetials, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                changeObjectProperty(R.id.label_longtextdetials, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                changeObjectProperty(R.id.button_readmore, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                break;

            default:
                break;
        }
    }

    @Override
    public void onDataSourceLoaded(@Nullable CITControl citControl, @NonNull String apiRequestId, @Nullable ArrayList<Object> apiRequestResponse, @Nullable ArrayList<Object> inputParams) {

        // The field is cleared before the incoming params are set, as in the other screens.
        this.inputParams = null;

        setInputParams(inputParams);

        if (citControl != null) {
            citControl.setDataSourceId(apiRequestId);
        }

        switch (apiRequestId) {

            case "GUIDE_SCREEN_TWO":

                // The flag is read from the response twice; "1" shows the button and "0" hides it.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "read_more_flag").equalsIgnoreCase("1")) {

                    changeObjectProperty(R.id.button_readmore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                }

                // Any value other than "1" or "0" leaves the button's hidden state as it was.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "read_more_flag").equalsIgnoreCase("0")) {

                    changeObjectProperty(R.id.button_readmore, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                }

                // The scroll area and the next button are revealed after each GUIDE_SCREEN_TWO
                // response, whatever the flag holds.
                changeObjectProperty(R.id.SCROLLVIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                changeObjectProperty(R.id.button_next, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                break;

            case "ADD_OR_UPDATE_SCREEN_COUNT":

                break;
        }

        // The data source ID set at the start is cleared again, so it only applies while the
        // response is handled.
        if (citControl != null) {
            citControl.setDataSourceId(null);
        }
    }

    @Override
    public boolean shouldHandleDataToListControl(String rootLayoutId) {
        // Both overrides match only the main view ID, ignoring case.
        return "MAIN_VIEW_tour_tutorial1".equalsIgnoreCase(rootLayoutId);
    }

    @Override
    public boolean isControlLoadEventConfigured(String citControlId) {
        return "MAIN_VIEW_tour_tutorial1".equalsIgnoreCase(citControlId);
    }


    public boolean validateGuidescreentwoValidations() {

        boolean matchAllValidations = true;

        ValidationHelper validationHelper = new ValidationHelper(this);

        // With this single rule, the method returns false only when the selected language fails
        // the required check, and the message is then passed to L.alert.
        if (!validationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language"), "required(true)")) {

            matchAllValidations = false;

            L.alert(getCitCoreActivity(), "", "Please enter a value for the language field.");

        }

        return matchAllValidations;
    }
}

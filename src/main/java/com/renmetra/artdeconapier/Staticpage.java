/*
 * Screen that shows a content page selected by the session value ses_static_page_code, for example
 * "about_us" stored by the side panel's About entry. When its main view's load event fires while
 * the view is visible, the code is checked as required and, if it is present, sent as page_code in
 * the STATIC_PAGES request. Loading the screen also disables the center-panel gesture, and the
 * back button leaves the screen.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.os.Bundle;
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

public class Staticpage extends BaseFragment {

    final String TAG = this.getClass().getName();
    View mainView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is reused when it is already cached, and only detached from container in that
        // case.
        mainView = getV();

        if(mainView == null)
        {
            mainView=inflater.inflate(R.layout.staticpage,container,false);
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
        //code to disable center panel gesture
        changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE,"",true);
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
    public void onLoad(String citControlId, int controlResId, ArrayList<Object> inputParams) {
        super.onLoad(citControlId, controlResId, inputParams);

        // Nothing is requested if the main view is hidden.
        if (((View) (findControlByID(citControlId).getControlAsObject())).getVisibility() == View.VISIBLE) {

            // Set before the handler runs, because handleMainViewLoadevent sends getInputParams()
            // with the request.
            setInputParams(inputParams);
            switch (controlResId) {

                case R.id.MAIN_VIEW_staticpage:

                    handleMainViewLoadevent();
                    break;

            }
        }
    }

    public void handleMainViewLoadevent() {

        // An empty or missing page code skips the request entirely.
        if (validateStaticpagesValidations()) {

            LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<>();

            // The same session key that the validation checked is read again here for the request.
            addApiParams(mapInputParams0, "page_code", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_static_page_code"));

            // This request uses AppConstants.MY_LOADING_TYPE as its progress type, where the other
            // screens pass ProgressBarType.NONE.
            handleApiCall(R.id.MAIN_VIEW_staticpage, "STATIC_PAGES", "https://203.0.113.10/WS/static_pages", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", mapInputParams0, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        }
    }


    @Override
    public void onClickEvent(CITControl citControl, int controlResId, View v, ArrayList<Object> inputParams) {

        setInputParams(inputParams);

        hideSoftKeyboard(v);

        switch (controlResId) {

            case R.id.button_back:

                // Goes back with an empty target string.
                onBack("", false, true);

                break;

            default:
                break;
        }
    }

    @Override
    public boolean shouldHandleDataToListControl(String rootLayoutId) {
        // Only the main view ID matches, compared without regard to case.
        return "MAIN_VIEW_staticpage".equalsIgnoreCase(rootLayoutId);
    }

    @Override
    public boolean isControlLoadEventConfigured(String citControlId) {
        return "MAIN_VIEW_staticpage".equalsIgnoreCase(citControlId);
    }

    public boolean validateStaticpagesValidations() {

        boolean matchAllValidations = true;

        ValidationHelper validationHelper = new ValidationHelper(this);

        // Failing the required rule sets the result to false and passes the message to L.alert;
        // with one rule, the result is false exactly when the page code fails it.
        if (!validationHelper.checkValidation(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_static_page_code"), "required(true)")) {

            matchAllValidations = false;

            L.alert(getCitCoreActivity(), "", "Please enter a value for the page_code field.");

        }

        return matchAllValidations;
    }
}

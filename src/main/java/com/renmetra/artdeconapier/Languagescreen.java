/*
 * Shows a language list screen. When the visible table control tableview_english loads, it
 * requests the LANGUAGE_LIST data source with no API parameters, and shouldHandleDataToListControl
 * marks that table as the one that takes list data. Choosing a row, or pressing btn_select, saves
 * the response's language value and a reload flag of "No" in the session, then pushes the
 * tourstartedscreen fragment. The back button returns through onBack. onCreateView reuses one
 * cached root view, and onLoad runs a handler only for controls that are currently visible.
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
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

public class Languagescreen extends BaseFragment {

    /**
     * Root view of this screen, read from and stored into the base class cache through getV and
     * setV.
     */
    View mainView;

    /**
     * Holds the fully qualified name of the runtime class, evaluated once per instance.
     */
    final String TAG = this.getClass().getName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A non-null cached view means the layout was inflated before, so it is detached from the
        // container and returned again instead of inflating a second copy.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.languagescreen, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }


    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
		// Passes the disable-center-panel-gesture side-panel property with the value true once the
		// screen has loaded.
		changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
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
        // Resolves the control by its string id and casts its underlying object to a View. Only a
        // visible control gets its input parameters set and its load handler run; for an invisible
        // one, nothing happens after super.onLoad.
        View clsControl = (View) this.findControlByID(control).getControlAsObject();
        if (clsControl.getVisibility() == View.VISIBLE) {
            this.setInputParams(list);
            switch (resourceID) {
                case R.id.tableview_english:
                    handleTableviewEnglishLoadevent();
                    break;

            }
        }
    }


    public void handleTableviewEnglishLoadevent() {
        // The parameter map is empty, so the request carries only what the base handler adds, and
        // its result arrives under the data source id LANGUAGE_LIST.
        handleApiCall(R.id.tableview_english, "LANGUAGE_LIST", "https://203.0.113.10/WS/language_list", 1, AppConstants.MY_LOADING_TYPE, "Please wait...",
                new LinkedHashMap<String, Object>(), this.getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }


    @Override
    public void onTableSelectRow(CITControl clsCITControl, @IdRes int resourceID, View view, int index, View objView, ArrayList<Object> list) {
        this.setInputParams(list);
        // The switch below uses the selected control's own integer id rather than the resourceID
        // argument.
        this.getGeneratorHelper().generateCITControl(null, (ViewGroup) objView, false, clsCITControl.getStrIdText());
        switch (clsCITControl.getIntId()) {
            case R.id.tableview_english:
                // These are the same two session writes and the same push as the btn_select branch
                // in onClickEvent, so both paths reach tourstartedscreen with the same session
                // state; change them together.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "is_reload_start_screen", "No", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "language"), true);
                redirect("tourstartedscreen", getCitCoreActivity().getFragmentFromLayout("tourstartedscreen"), "push", true, false, false, false);
                break;

        }
    }


    @Override
    public void onClickEvent(CITControl citControl, @IdRes int resourceID, View view, ArrayList<Object> list) {
        this.setInputParams(list);
        this.hideSoftKeyboard(view);
        switch (resourceID) {
            case R.id.button_back:
                this.onBack("", false, true);
                break;
            case R.id.btn_select:
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "is_reload_start_screen", "No", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "language"), true);
                redirect("tourstartedscreen", getCitCoreActivity().getFragmentFromLayout("tourstartedscreen"), "push", true, false, false, false);
                break;

        }
    }


    @Override
    public boolean shouldHandleDataToListControl(String tableID) {
        // The match ignores case, so "TABLEVIEW_ENGLISH" also returns true; any other table id
        // returns false.
        return "tableview_english".equalsIgnoreCase(tableID);
    }


    @Override
    public boolean isControlLoadEventConfigured(String loadID) {
        return "tableview_english".equalsIgnoreCase(loadID);
    }


}

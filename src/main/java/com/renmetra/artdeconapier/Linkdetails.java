/*
 * Shows a link detail screen whose title and web view content come from session values. When the
 * visible main view control loads, it passes the side-panel gesture property, then writes
 * ses_link_title into label_title and ses_link_url into WEBVIEW1 as VALUE properties. No API call
 * is made. The root view is inflated once and reused, and the back button returns through onBack.
 */
package com.renmetra.artdeconapier;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

import nz.co.snapp.ArtDeco.R;

public class Linkdetails extends BaseFragment {

    View mainView;

    final String TAG = this.getClass().getName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the cached root view when there is one, detaching it from the container rather
        // than inflating another copy.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.linkdetails, container, false);
            setV(mainView);
        } else {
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
        // The load handler runs only while the resolved control is visible; otherwise onLoad ends
        // after the base call.
        View clsControl = (View) this.findControlByID(control).getControlAsObject();
        if (clsControl.getVisibility() == View.VISIBLE) {
            this.setInputParams(list);
            switch (resourceID) {
                case R.id.MAIN_VIEW_linkdetails:
                    handleMainViewLoadevent();
                    break;

            }
        }
    }


    public void handleMainViewLoadevent() {
		changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
        // Both values are read from the session at load time, so the session has to hold
        // ses_link_title and ses_link_url before this screen's main view loads.
        changeObjectProperty(R.id.label_title, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_link_title"));
        changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_link_url"));
    }


    @Override
    public void onClickEvent(CITControl citControl, @IdRes int resourceID, View view, ArrayList<Object> list) {
        this.setInputParams(list);
        this.hideSoftKeyboard(view);
        switch (resourceID) {
            case R.id.button_back:
                this.onBack("", false, true);
                break;

        }
    }


    @Override
    public boolean isControlLoadEventConfigured(String loadID) {
        // Only the main view's load event is configured, and the match ignores case.
        return "MAIN_VIEW_linkdetails".equalsIgnoreCase(loadID);
    }


}

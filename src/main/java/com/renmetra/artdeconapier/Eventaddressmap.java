/*
 * Shows one place as a pin on a map, with its title in the header; the title and both coordinates
 * are read from session entries written elsewhere. The framework calls onLoad for each control
 * that isControlLoadEventConfigured accepts. onLoad branches on the control's resource id: the
 * main view sets the header, and the map view gets the pin. The only click handled is back.
 */
package com.renmetra.artdeconapier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

import nz.co.snapp.ArtDeco.R;

/**
 * Map of one place, opened from Eventdetails and Guidetourdetails: the place saved in the sessions
 * ses_selected_event_lattitude, ses_selected_event_longitude and ses_selected_event_title as a pin.
 */
public class Eventaddressmap extends BaseFragment {
    final String TAG = getClass().getName();
    View mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view saved with setV is reused when the fragment's view is created again. It is
        // detached from container first, because a view can have only one parent.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.eventaddressmap, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onLoad(String citControlId, int controlResId, ArrayList<Object> inputParams) {
        super.onLoad(citControlId, controlResId, inputParams);

        // Load events of a hidden control are ignored.
        if (((View) (findControlByID(citControlId).getControlAsObject())).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            // Read before the switch because both branches use the title.
            String title = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_event_title");
            switch (controlResId) {
                case R.id.MAIN_VIEW_eventaddressmap:
                    changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
                    changeObjectProperty(R.id.label_title, ConfigTags.PROPERTY_TYPE.VALUE, title);
                    break;
                case R.id.MAPVIEW1:
                    // Latitude and longitude go in as the session strings, unparsed.
                    addPinOnMapView(R.id.MAPVIEW1, R.id.MAPVIEW1, "", title, false,
                            getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_event_lattitude"),
                            getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_event_longitude"),
                            "", "", getInputParams());
                    break;
            }
        }
    }

    @Override
    public void onClickEvent(CITControl citControl, int controlResId, View v, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(v);

        // Any other click only hides the keyboard.
        if (controlResId == R.id.button_back) {
            onBack("", false, true);
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String citControlId) {
        // Case is ignored; these two names match the two branches of onLoad's switch.
        return "MAIN_VIEW_eventaddressmap".equalsIgnoreCase(citControlId) || "MAPVIEW1".equalsIgnoreCase(citControlId);
    }
}

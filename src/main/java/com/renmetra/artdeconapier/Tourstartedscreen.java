/*
 * Loading the main view asks the server for the language list under the request id LANGUAGE_LIST.
 * The reply comes back through onDataSourceLoaded, which picks one row and writes its language and
 * texts into session values that later tour screens read, as Tourexitscreen does with
 * ses_guide_tour_text. Session values are written only for a successful, non-empty reply, so after
 * a failed request the values saved earlier stay. The Start button pushes the first tutorial
 * screen and Back leaves.
 */
package com.renmetra.artdeconapier;

import com.torririo.livepreviw.AppConstants;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

/**
 * Start of the guided tour, opened from the language screen. It reads the languages again, keeps
 * the chosen one (the first when none was chosen), saves the texts the tour screens show in that
 * language and leads on to the first tutorial.
 */
public class Tourstartedscreen extends BaseFragment {
    final String TAG = getClass().getName();
    View mainView;

    /**
     * Texts of a language row, each saved in the session "ses_" + its key.
     */
    static final String[] LANGUAGE_TEXT_KEYS = {"language_text", "map_text", "list_text", "finish_text",
            "guide_tour_text", "read_more_text", "details_text", "view_info_text", "require_location_text",
            "require_location_allow_text", "require_location_dont_allow_text"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.tourstartedscreen, container, false);
            setV(mainView);
        } else {
            container.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onLoad(String citControlId, int controlResId, ArrayList<Object> inputParams) {
        super.onLoad(citControlId, controlResId, inputParams);

        if (((View) (findControlByID(citControlId).getControlAsObject())).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (controlResId) {
                case R.id.MAIN_VIEW_tourstartedscreen:
                    changeSidePanelProperties(ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
                    // The id LANGUAGE_LIST is what onDataSourceLoaded checks for; the request
                    // sends an empty parameter map.
                    handleApiCall(R.id.MAIN_VIEW_tourstartedscreen, "LANGUAGE_LIST", "https://203.0.113.10/WS/language_list", 1, AppConstants.MY_LOADING_TYPE, "Please wait...", new LinkedHashMap<String, Object>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
                    break;
            }
        }
    }

    @Override
    public void onClickEvent(CITControl citControl, int controlResId, View v, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(v);

        switch (controlResId) {
            case R.id.button_back:
                onBack("", false, true);
                break;
            case R.id.button_start:
                // The tutorial fragment is looked up by its layout name and pushed onto the screen
                // stack.
                redirect("tour_tutorial1", getCitCoreActivity().getFragmentFromLayout("tour_tutorial1"), "push", true, false, false, false);
                break;
        }
    }

    @Override
    public void onDataSourceLoaded(@Nullable CITControl citControl, @NonNull String apiRequestId, @Nullable ArrayList<Object> apiRequestResponse, @Nullable ArrayList<Object> inputParams) {
        this.inputParams = null;
        setInputParams(inputParams);

        // Only a non-empty reply whose response value success equals "1", ignoring case, is used;
        // anything else leaves the session unchanged.
        if ("LANGUAGE_LIST".equals(apiRequestId) && apiRequestResponse != null && !apiRequestResponse.isEmpty()
                && getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
            // The row of the language chosen on the language screen, else the first row.
            String language = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language");
            // Starts at the first row. The loop does not stop at a match, so with rows en, fr, FR
            // and a saved "fr" the last row, FR, wins; with no match the first row stays.
            LinkedHashMap<String, Object> row = (LinkedHashMap<String, Object>) apiRequestResponse.get(0);
            for (Object item : apiRequestResponse) {
                if (language.equalsIgnoreCase(String.valueOf(((LinkedHashMap<String, Object>) item).get("language")))) {
                    row = (LinkedHashMap<String, Object>) item;
                }
            }
            // Written back from the row, so an unmatched or unset choice becomes the first row's
            // language, and a match takes the row's own case.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_selected_language", valueOf(row, "language"), true);
            for (String key : LANGUAGE_TEXT_KEYS) {
                // For example, map_text is saved as ses_map_text; a key the row lacks is saved as
                // an empty string.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ses_" + key, valueOf(row, key), true);
            }
            changeObjectProperty(R.id.label_tourstarted_language, ConfigTags.PROPERTY_TYPE.VALUE, valueOf(row, "language_name"));
        }
    }

    private static String valueOf(LinkedHashMap<String, Object> row, String key) {
        // A missing or null value becomes "" rather than the text "null" that String.valueOf would
        // give.
        return row.get(key) == null ? "" : String.valueOf(row.get(key));
    }

    @Override
    public boolean shouldHandleDataToListControl(String citControlId) {
        return "MAIN_VIEW_tourstartedscreen".equalsIgnoreCase(citControlId);
    }

    @Override
    public boolean isControlLoadEventConfigured(String citControlId) {
        // Only the main view gets load events, matching the single case in onLoad.
        return "MAIN_VIEW_tourstartedscreen".equalsIgnoreCase(citControlId);
    }
}

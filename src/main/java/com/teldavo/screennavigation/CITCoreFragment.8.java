package com.teldavo.screennavigation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen-level actions that generated screens call, built on the shared handling in
 * CITGeneratorFragment; most of them pass work on to the action handler or the hosting activity.
 */
public class CITCoreFragment extends CITGeneratorFragment {

    protected ArrayList<Object> inputParams;

    /**
     * Save to album
     *
     * @param controlId
     * @param url
     * @param source_file_type
     */
    public void saveToAlbum(final int controlId, final String url, final String albumName, final String source_file_type, final boolean shouldReuseIfDownloaded, final ArrayList<Object> inputParams) {
        // The write permission is requested before anything else, so nothing is saved until the
        // user has granted it.
        askPermissions(controlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
                if (isGrantedAll) {
                    CITControl citControl = findControlByID(controlId);
                    // The control may no longer be found when the callback runs, so its id text
                    // falls back to "" instead of dereferencing null.
                    saveToAlbum(citControl, citControl != null ? citControl.getStrIdText() : "", url, albumName, shouldReuseIfDownloaded, inputParams);
                } else {
                    // Runs when any requested permission is denied; a partial grant counts as a
                    // denial.
                    handleNeverAskPermission(denyPermissions, neverAskPermissions);
                }
            }
        });
    }


    /**
     * Change map center
     *
     * @param controlId
     * @param lat
     * @param longitude
     * @param pinLocation
     * @param mapViewId
     * @param isAnimation
     * @param inputParams
     */
    public void changeMapCenter(int controlId, String lat, String longitude, String pinLocation, final int mapViewId, final boolean isAnimation, final ArrayList<Object> inputParams) {
        findControlByID(controlId);
        double latitude = 0.0;
        double longi = 0.0;

        // A coordinate that is empty or fails to parse stays at 0.0; a parse failure is only
        // logged.
        if (!TextUtils.isEmpty(lat)) {
            lat = lat.trim();
            try {
                latitude = Double.parseDouble(lat);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        if (!TextUtils.isEmpty(longitude)) {
            longitude = longitude.trim();
            try {
                longi = Double.parseDouble(longitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        // An unknown mapViewId, or a control with no map object, makes the call a no-op.
        if (getMapAllControlDetailsID().containsKey(mapViewId)) {
            final CITControl clsMap = getMapAllControlDetailsID().get(mapViewId);
            final HBMapView map = (HBMapView) clsMap.getControlAsObject();
            if (map != null) {
                // Explicit coordinates win over pinLocation whenever both strings are non-empty,
                // even if parsing fell back to 0.0 above.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longitude)) {
                    map.changeMapCenter(new LatLng(latitude, longi), isAnimation);
                } else if (!TextUtils.isEmpty(pinLocation)) {
                    boolean animation = isAnimation;
                    // Resolve the address to coordinates before moving the map
                    GeoCoderUtility geoCoderUtility = new GeoCoderUtility(this.citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView mapV = (HBMapView) clsMap.getControlAsObject();
                            double longitudedbl, latitudedbl;
                            // Bundle.getDouble returns 0.0 for a missing key, so a result without
                            // these keys centers the map at 0.0, 0.0.
                            longitudedbl = resultData.getDouble("search_location_lon");
                            latitudedbl = resultData.getDouble("search_location_lat");
                            mapV.changeMapCenter(new LatLng(latitudedbl, longitudedbl), animation);
                        }
                    });
                    geoCoderUtility.getLatLong(pinLocation);
                }
            }
        }
    }


    /**
     * Capture view as image
     *
     * @param controlId
     * @param viewId
     * @param receiverImageId
     * @param inputParams
     */
    public void captureViewScreenShot(int controlId, int viewId, final int receiverImageId, final ArrayList<Object> inputParams) {
        final CITControl control = findControlByID(controlId);
        try {
            final CITControl clsControl = control;
            // Both ids must be non-zero and viewId must resolve to a live view before permission
            // is requested; every other case only logs the same message.
            if (viewId != 0 && receiverImageId != 0) {
                if (getMapAllControlDetailsID().containsKey(viewId)) {
                    final CITControl clsMap = getMapAllControlDetailsID().get(viewId);
                    final View view = (View) clsMap.getControlAsObject();
                    if (view != null) {
                        askPermissions(controlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
                                if (isGrantedAll) {
                                    ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured() {
                                        @Override
                                        public void onScreenshotCaptured(String filePath) {
                                            // A null path means the capture produced no file, so
                                            // neither the receiver image nor onCapturedScreenshot
                                            // is touched.
                                            if (filePath != null) {
                                                // The receiver image is optional; the screenshot
                                                // event still fires when receiverImageId is not
                                                // registered on this screen.
                                                if (getMapAllControlDetailsID().containsKey(receiverImageId)) {
                                                    final CITControl receiver = getMapAllControlDetailsID().get(receiverImageId);
                                                    HBImageView imgReceiver = (HBImageView) receiver.getControlAsObject();
                                                    if (imgReceiver != null) {
                                                        imgReceiver.setData(filePath);
                                                    }
                                                }
                                                // The event data is a one-element list holding a map
                                                // with the single key "ScreenshotImage" mapped to
                                                // the file path.
                                                final ArrayList<Object> listData = new ArrayList<Object>();
                                                LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
                                                mapData.put("ScreenshotImage", filePath);
                                                listData.add(mapData);
                                                try {
                                                    onCapturedScreenshot(clsControl, listData);
                                                } catch (HBException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    handleNeverAskPermission(denyPermissions, neverAskPermissions);
                                }
                            }
                        });
                    } else {
                        Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                    }
                } else {
                    Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                }
            } else {
                Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Change table properties
     *
     * @param ePropertyType
     * @param reloadKey
     * @param reload_table
     * @param reload_value
     * @param inputParams
     */
    public void changeTableProperties(int controlId, final ConfigTags.PROPERTY_TYPE ePropertyType, final String reloadKey, int reload_table, final String reload_value, final ArrayList<Object> inputParams) {
        // A null property type makes the whole call a no-op.
        if (ePropertyType != null) {
            CITControl reloadTableControl = findControlByID(reload_table);
            Map<Integer, CITControl> mapClsControlWidget = getScreenControlDetails().getMapControlID();
            // When reload_table does not resolve to a control, the control that triggered the
            // action is used as the table instead.
            if (reloadTableControl == null) {
                reload_table = controlId;
            }
            if (mapClsControlWidget.containsKey(reload_table)) {
                CITControl clsTableControl = mapClsControlWidget.get(reload_table);
                if (clsTableControl != null) {
                    // Only list controls get the property change, but updateControlWidget below
                    // still runs for any control found.
                    if (IListControlWork.class.isInstance(clsTableControl.getControlAsObject())) {
                        IListControlWork clsHBTableView = (IListControlWork) clsTableControl.getControlAsObject();
                        clsHBTableView.changeTableProperty(ePropertyType, reloadKey, reload_value, inputParams);
                        clsTableControl.setControlAsObject(clsHBTableView);
                    }
                    updateControlWidget(clsTableControl.getStrIdText(), clsTableControl);
                }
            }
        }
    }

    /**
     * Removes the session
     *
     * @param strSessionKey
     */
    public void removeSession(String strSessionKey) {
        try {
            // The key is blanked in both stores selected by the boolean flag before the social
            // logout runs.
            CITCoreActivity.saveSessionValue(this.citCoreActivity, strSessionKey, "", true);
            CITCoreActivity.saveSessionValue(this.citCoreActivity, strSessionKey, "", false);
            getActionHandler().logoutFromSocialMedia(strSessionKey);
        } catch (Exception ex) {
            // Any exception here is swallowed, so a failure while clearing the value also skips
            // the social-media logout.
            LOGHB.e("CITCoreFragment#removeSession", ex.getMessage());
        }

    }

    /**
     * Handle the local api call
     *
     * @param wscall_dscode    WebServiceControl ID
     * @param progressBarType  Progress bar type
     * @param mapInputParams   Input params
     * @param actionsfromEvent
     */
    public void handleLocalApiCall(int controlId, final String wscall_dscode, final String apiURL, final IApiConstants.ProgressBarType
            progressBarType, final String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS
                                           actionsfromEvent) {
        CITControl clsControl = findControlByID(controlId);
        LinkedHashMap<String, Object> newMapAPIParamsData = new LinkedHashMap<>();
        // A null or empty map still produces a request whose only parameter is lang_id.
        if (mapInputParams != null && mapInputParams.keySet() != null && mapInputParams.keySet().size() > 0) {
            for (String parameterKey : mapInputParams.keySet()) {
                Object objParamValue = mapInputParams.get(parameterKey);
                // Local resource images are copied into this cache directory so that a real file
                // path can be posted.
                File cacheFilePath = citCoreActivity.getCacheDir();
                if (SelectedMediaDetails.class.isInstance(objParamValue)) {
                    SelectedMediaDetails clsSelectedMediaDetails = (SelectedMediaDetails) objParamValue;
                    if (clsSelectedMediaDetails.isMultipleSelection()) {
                        if (clsSelectedMediaDetails.getMapFilesWithPrefix() != null && !clsSelectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            int i = 0;
                            for (String key : clsSelectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                // Each selected file becomes its own parameter, numbered from 0 in
                                // the map's iteration order, e.g. "photo0", "photo1".
                                newMapAPIParamsData.put(parameterKey + i, clsSelectedMediaDetails.getMapFilesWithPrefix().get(key));
                                i++;
                            }
                        }
                    } else {
                        boolean is_multiselection = false;
                        if (CITActivity.isEmpty(clsSelectedMediaDetails.getSelectedSingleFilePath())) {
                            // With no single path but a JSON list of names, the names are sent as
                            // they are and no FileDetail is built.
                            if (!CITActivity.isEmpty(clsSelectedMediaDetails.getJsonFileArrayNames())) {
                                is_multiselection = true;
                                newMapAPIParamsData.put(parameterKey, clsSelectedMediaDetails.getJsonFileArrayNames());
                            } else {
                                // With neither a path nor names, the path becomes the literal "No
                                // Image" and a FileDetail is still added for this key.
                                clsSelectedMediaDetails.setSelectedSingleFilePath("No Image");
                            }
                        } else {
                            if (clsSelectedMediaDetails.isLocalResourceImage()) {
                                String localFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheFilePath.getAbsolutePath(), clsSelectedMediaDetails.getSelectedSingleFilePath());
                                clsSelectedMediaDetails.setSelectedSingleFilePath(localFilePath);
                            }
                        }
                        // A single file is wrapped with its quality and target size, so the upload
                        // layer can resize it before posting.
                        if (!is_multiselection) {
                            FileDetail fileDetail = new FileDetail();
                            fileDetail.setFile(clsSelectedMediaDetails.getSelectedSingleFile());
                            fileDetail.setQuality(clsSelectedMediaDetails.getImageQuality());
                            fileDetail.setImageSizeForPost(clsSelectedMediaDetails.getImageRequiredWidth(), clsSelectedMediaDetails.getImageRequiredHeight());
                            newMapAPIParamsData.put(parameterKey, fileDetail);
                        }
                    }
                } else {
                    // Values that are not media selections are forwarded unchanged under their
                    // original key.
                    newMapAPIParamsData.put(parameterKey, objParamValue);
                }
            }
        }

        if (newMapAPIParamsData == null) {
            newMapAPIParamsData = new LinkedHashMap<>();
        }
        // Added after the loop, so it replaces any lang_id the caller passed; e.g. " fr " becomes
        // "FR", and an empty language code becomes "EN".
        newMapAPIParamsData.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));

        // The overload is keyed by the control's id text, or "" when controlId does not resolve.
        handleLocalApiCall(clsControl != null ? clsControl.getStrIdText() : "", wscall_dscode, apiURL, progressBarType, progressMessage, newMapAPIParamsData, eventInputParams, actionsfromEvent);
    }

    /**
     * open Share Activity
     *
     * @param requestId
     * @param textToShare
     * @param urlToShare
     * @param imageToShare
     */
    public void openShareActivity(int requestId, @Nullable final String textToShare, @Nullable final String urlToShare, @Nullable final String imageToShare) {
        // A non-empty image is downloaded first, and the share sheet opens only after the download
        // finishes.
        if (!TextUtils.isEmpty(imageToShare)) {
            final com.teldavo.utils.FileDownloader downloader = new com.teldavo.utils.FileDownloader(citCoreActivity,
                    imageToShare, String.valueOf(requestId), true,
                    "", false, new com.teldavo.utils.FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(DownloadedDetails downloadedDetails) {
                    String filePath = "";
                    // Any status other than 200 still opens the share sheet, just without an
                    // image.
                    if (downloadedDetails.httpstatuscode == 200) {
                        filePath = downloadedDetails.file.getAbsolutePath();
                    }
                    CommonUtils.shareActivity(CITCoreFragment.this.citCoreActivity,
                            textToShare, filePath, urlToShare);
                }
            });
            // The thread-pool executor lets this download run in parallel with other AsyncTasks
            // instead of waiting on the serial default executor.
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            // Here imageToShare is null or empty, so only the text and URL carry content.
            CommonUtils.shareActivity(citCoreActivity,
                    textToShare, imageToShare, urlToShare);
        }
    }

    /**
     * On Back button if Close is selected
     *
     * @param screenName        - Screen name to go back to
     * @param popToRoot-        if pop to root true, else false
     * @param isAnimationEnable
     */
    public void onBack(String screenName, boolean popToRoot, boolean isAnimationEnable) {
        try {
            // An empty screenName pops just the top screen.
            if (CITActivity.isEmpty(screenName)) {
                citCoreActivity.popBackStack();
            } else {
                // The name is refined first because the tab comparison and pop() both expect the
                // refined form.
                screenName = citCoreActivity.getRefineName(screenName);
                if (citCoreActivity != null && citCoreActivity.getTabBarDetails() != null
                        && citCoreActivity.getTabBarDetails().getListTabSpecDetails() != null
                        && !citCoreActivity.getTabBarDetails().getListTabSpecDetails().isEmpty()) {
                    ArrayList<TabSpecDetails> listTabSpec = citCoreActivity.getTabBarDetails().getListTabSpecDetails();
                    for (TabSpecDetails tab : listTabSpec) {
                        // A target that is a tab's layout always pops to the root, whatever
                        // popToRoot was passed as.
                        if (screenName.equalsIgnoreCase(tab.getLayoutName())) {
                            popToRoot = true;
                        }
                    }
                }
                if (!popToRoot) {
                    // The exit marker is honoured only when not popping to the root.
                    if ("#cit_app_exit#".equalsIgnoreCase(screenName)) {
                        citCoreActivity.exitFromApplication();
                    } else {
                        citCoreActivity.pop(screenName);
                    }
                } else {
                    citCoreActivity.pop(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Change property
     *
     * @param controlId Control id
     * @param eProType  Attribute Type which needs to be change
     * @param value     New value of the attribute
     */
    public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE eProType, Object value) {
        getActionHandler().changeObjectProperty(controlId, eProType, value);
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty eSidePanelProperty, String centerPanelScreenName, boolean shouldDisableGesture) {
        Bundle bundleForCenterPanel = new Bundle();
        // An empty bundle is passed, so the center panel screen receives no extra arguments from
        // here.
        getActionHandler().changeSidePanelProperties(null, eSidePanelProperty, centerPanelScreenName, null, bundleForCenterPanel, shouldDisableGesture, getInputParams());
    }

    public void dismissGeneratorCustomDialog(String layoutName) {
        // The dialog name is the fragment layout name, an underscore and the lower-cased
        // layoutName, e.g. "home" and "Alert" give "home_alert". layoutName must not be null.
        String dialogName = getFragmentLayoutName() + "_" + layoutName.toLowerCase();
        getActionHandler().dismissCustomDialog(dialogName);
    }

    /**
     * Handle the Api Call
     *
     * @param controlId        Control id
     * @param progressBarType  Progress bar type
     * @param mapInputParams   Input params
     * @param actionsfromEvent
     */
    public void handleApiCall(int controlId, final String requestId, final String apiURL, int apiMethod, final IApiConstants.ProgressBarType progressBarType,
                              final String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS
                                      actionsfromEvent) {
        getActionHandler().handleApiCall(controlId, requestId, apiURL, apiMethod, progressBarType, progressMessage, mapInputParams, eventInputParams, actionsfromEvent);
    }

    /**
     * Handle the Third Party ApiCall
     *
     * @param controlId        Control id
     * @param progressBarType  Progress bar type
     * @param mapInputParams   Input params
     * @param actionsfromEvent
     */
    public void handleThirdPartyApiCall(int controlId, final String requestId, final IApiConstants.ProgressBarType progressBarType,
                                        final String progressMessage, final String thirdPartyType, @Nullable LinkedHashMap<String, Object> mapInputParams,
                                        final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        getActionHandler().handleThirdPartyApiCall(controlId, requestId, progressBarType, progressMessage, thirdPartyType, mapInputParams, eventInputParams, actionsfromEvent);
    }

    /**
     * On apply screen lock.
     */
    public void onApplyLock() {
        /**
         * Keep device always awake only for current screen
         */
        final int wakelockflags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        try {
            Window win = getCitCoreActivity().getWindow();
            // Window flags apply only while this activity's window is shown. Failures such as a
            // missing activity are ignored.
            win.addFlags(wakelockflags);
        } catch (Exception e) {
        }
    }

    /**
     * On Release lock,
     */
    public void onReleaseLock() {
        /**
         * Remove keep device always awake to allow going to sleep.
         */
        final int wakelockflags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        try {
            Window win = getCitCoreActivity().getWindow();
            // These must be the same flags that onApplyLock adds, or part of the lock would stay
            // on.
            win.clearFlags(wakelockflags);
        } catch (Exception e) {
        }
    }

    /**
     * Change the Theme Colors
     *
     * @param normalTextColor         Text color for mormal text
     * @param highlightedTextColor    Text color for highlight text
     * @param selectedTextColor       Text color for selected text
     * @param backgroundColor         Background color
     * @param selectedBackgroundColor Secondary color,such as button color, check view color
     * @param borderColor             Border color.
     */
    public void changeTheme(String normalTextColor, String highlightedTextColor, String selectedTextColor,
                            String backgroundColor, String selectedBackgroundColor, String borderColor) {
        try {
            // All six colors are stored before notifyTheme, which reads them back from the session
            // instead of taking them as arguments.
            saveSessionPermanently("cit_normal_text_color", normalTextColor);
            saveSessionPermanently("cit_highlighted_text_color", highlightedTextColor);
            saveSessionPermanently("cit_selected_text_color", selectedTextColor);
            saveSessionPermanently("cit_background_color", backgroundColor);
            saveSessionPermanently("cit_selected_background_color", selectedBackgroundColor);
            saveSessionPermanently("cit_border_color", borderColor);
            notifyTheme();
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment#changeTheme", ex.getMessage());
        }
    }

    /**
     * Set Theme enable list controls in control details.
     *
     * @param controlId    CONTROL ID.
     * @param citControl Control information.
     */
    public void addThemeEnableListControl(String controlId, CITControl citControl) {
        LinkedHashMap<String, CITControl> mapThemeControls = new LinkedHashMap<>();
        // The map is created on first use; registering the same controlId again replaces the
        // earlier control.
        if (getScreenControlDetails().getMapThemeEnableControls() != null) {
            mapThemeControls = getScreenControlDetails().getMapThemeEnableControls();
        }
        mapThemeControls.put(controlId, citControl);
        getScreenControlDetails().setMapThemeEnableControls(mapThemeControls);
    }


    /**
     * Notify theme if any listed or theme enabled controls.
     */
    public void notifyTheme() {
        try {
            String normalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String highlightedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String selectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String backgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String selectedBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String borderColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");
            // Only registered controls are re-themed, and those that do not implement
            // ICommonControlWork are skipped silently.
            LinkedHashMap<String, CITControl> map = getScreenControlDetails().getMapThemeEnableControls();
            if (map != null && !map.isEmpty()) {
                for (CITControl clsCITControl : map.values()) {
                    if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();
                        getCitCoreActivity().applyThemeToControl(commonControlWork.getCommonHbControlDetails().getControlIDText(), commonControlWork, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());
        }
    }

}

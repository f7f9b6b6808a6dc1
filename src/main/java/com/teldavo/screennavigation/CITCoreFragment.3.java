package com.teldavo.screennavigation;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.json.JSONArray;

/**
 * <p><strong>DO NOT CHANGE CODE IN THIS CLASS</strong></p>
 */
public class CITCoreFragment extends CITGeneratorFragment {

    protected ArrayList<Object> inputParams;
    /**
     * Callback when media picked by user from media picker
     *
     * @param citCurrentEventControl
     * @param imagePickRequestId
     * @param mapMediaPickerDisplayDetails
     * @param mapSelectedMediaDetails
     */
    public void onMediaPicked(@Nullable CITControl citCurrentEventControl, String imagePickRequestId, MediaPickerDetails mapMediaPickerDisplayDetails, SelectedMediaDetails mapSelectedMediaDetails) {
        // This stays null if anything throws before the list is built, for example a malformed
        // JSON string or a null picker type. In that case onImagePicked gets null instead of a
        // list.
        ArrayList<Object> eventImagePickInputParams = null;
        try {
            // The map stays empty when the request id is empty, the details are null, or the
            // picker type is not video, image or audio. An empty map is still wrapped and passed
            // on in those cases.
            LinkedHashMap mapSendingData = new LinkedHashMap();
            if (!CITActivity.isEmpty(imagePickRequestId) && mapSelectedMediaDetails != null) {
                // For multiple selection, picked_image holds only the first selected file. The
                // full set of names goes under ResponseData_key as a JSON array string.
                if (mapSelectedMediaDetails.isMultipleSelection()) {

                    // The type is compared case-insensitively. A null picker type throws here and
                    // skips to the outer catch, so no keys are sent.
                    if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        // With no names, ResponseData_key becomes "[]". A string that is not a
                        // valid JSON array makes the JSONArray constructor throw, which jumps to
                        // the outer catch.
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        // If a list is empty, get(0) throws and is caught here. Keys already put
                        // stay in the map, later keys are missing, and the session value below is
                        // still saved.
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getListSelectedFiles().get(0).toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            // Success is read only from the first response entry, even when
                            // several files were picked.
                            mapSendingData.put("success", mapSelectedMediaDetails.getListResponseSelectedMedia().get(0).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the multiple-selection branches save a temporary session value.
                        // Each media type uses its own key.
                        saveSessionTemporarily("temp_video_path_multiple",jsonArrayFilesNames.toString());
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        // This has the same empty and malformed JSON handling as the video branch.
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getListSelectedFiles().get(0).toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", mapSelectedMediaDetails.getListResponseSelectedMedia().get(0).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The image list is saved under its own key, so video, image and audio
                        // selections do not overwrite each other.
                        saveSessionTemporarily("temp_image_path_multiple",jsonArrayFilesNames.toString());
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getListSelectedFiles().get(0).toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", mapSelectedMediaDetails.getListResponseSelectedMedia().get(0).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The audio list is also saved under its own key, and the file still goes
                        // under picked_image.
                        saveSessionTemporarily("temp_audio_path_multiple",jsonArrayFilesNames.toString());
                    }


                } else {
                    // Single selection takes the file from getSelectedSingleFilePath instead of
                    // the list. The key is picked_image for every media type, not just images.
                    if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        // A null single path or an empty response list throws inside this try, so
                        // only the keys put before it are sent.
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getSelectedSingleFilePath().toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", mapSelectedMediaDetails.getListResponseSelectedMedia().get(0).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getSelectedSingleFilePath().toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", mapSelectedMediaDetails.getListResponseSelectedMedia().get(0).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getSelectedSingleFilePath().toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", mapSelectedMediaDetails.getListResponseSelectedMedia().get(0).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
            // This is also reached with an empty map whenever the outer condition fails.
            eventImagePickInputParams = new ArrayList<>();
            eventImagePickInputParams.add(mapSendingData);
        } catch (Exception e) {
            // The failure is only logged, and the finally block still delivers the callback.
            LOGHB.e("#onImagePicked", e.getMessage());
        } finally {
            // This runs on every path, including after a caught exception, so onImagePicked is
            // called exactly once per pick. It can then receive a null details object and null
            // input params.
            onImagePicked(citCurrentEventControl, imagePickRequestId, mapSelectedMediaDetails, eventImagePickInputParams);
        }
    }

    /**
     * Callback when user dismiss custom dialog
     * @param clsControlWDismiss control object of alert listener which called from custom dialog
     * @param compilationCode compilation code or name of custom screen (modelview) loaded into dialog
     */
    @Override
    public void onDismissCustomDialog(CITControl clsControlWDismiss, String compilationCode) {
        // Do not remove this compilation code, you can manually write code inside of this method
    }



    /**
     * This method return value to know whether current screen loaded from push notification tap or not
     */
    public boolean isScreenLoadOnNotificationTap() {
        return screenLoadOnNotificationTap;
    }

    public void setScreenLoadOnNotificationTap(boolean screenLoadOnNotificationTap) {
        this.screenLoadOnNotificationTap = screenLoadOnNotificationTap;
    }

    /**
     * This defaults to false, and only the setter changes it.
     */
    private boolean screenLoadOnNotificationTap = false;


    /**
     * Callback when animation completed. You can identify animation type by control object
     * @param clsWAnimationCompleteid control name whom animation completed
     * @param inputParams input params which may available by parent screen
     */
    @Override
    public void onAnimationComplete(CITControl clsWAnimationCompleteid, ArrayList<Object> inputParams) {
        // Do not remove this compilation code, you can manually write code inside of this method
    }


    /**
     * Callback user clicked cancel button.
     *
     * @param citAlertWidgetCurrentControl alert listener id.
     */
    @Override
    public void onAlertButtonCancelled(@Nullable CITControl citAlertWidgetCurrentControl, @NonNull String requestId) {
    }

    /**
     * This is an empty hook for timer messages.
     */
    public void onTimeCompleted(Message timeHandlerMessage) {

    }

    /**
     * Core Internal method for setup required support for TeldaVo Control and Native Control
     *
     * @param nativeOrCitControl Can be any native or TeldaVo general control
     *                           such as, HBButton, HBEditText etc
     */
    public void initControl(View nativeOrCitControl) {
        // Only views implementing ICommonControlWork get core setup. Null and other views are
        // ignored.
        if (nativeOrCitControl != null && nativeOrCitControl instanceof ICommonControlWork) {
            ((ICommonControlWork) nativeOrCitControl).initCoreSetup(getCitCoreActivity(), this);
        }
    }

    /**
     * Core Internal method for show alert view with various positive and negative button
     * @param citControl
     * @param requestID
     * @param alertTitle
     * @param alertMessage
     * @param btnPositiveTitle
     * @param btnNegativeTitle
     * @param btnNeutralTitle
     * @param alertType
     * @param hintEmail
     * @param hintPassword
     * @param emptyEmailValidationMsg
     * @param emptyPasswordValidationMsg
     * @param email
     * @param password
     * @param actionAlertListener
     * @param isAutoCancelableshowAlert
     * @param inputParams
     */

    public void showAlert(@Nullable CITControl citControl, String requestID, @Nullable String alertTitle, @NonNull String alertMessage,
                          @Nullable String btnPositiveTitle, @Nullable String btnNegativeTitle,
                          @Nullable String btnNeutralTitle, int alertType,
                          @Nullable String hintEmail, String hintPassword,
                          @Nullable String emptyEmailValidationMsg, @Nullable String emptyPasswordValidationMsg,
                          @Nullable String email, String password,
                          @NonNull CITAlertListener actionAlertListener, boolean isAutoCancelableshowAlert, ArrayList<Object> inputParams) {
        // showAlertMain takes email and password before the two empty-validation messages. The
        // argument order here therefore differs from this method's own parameter order and must be
        // kept when editing.
        getActionHandler().showAlertMain(citControl,requestID, alertTitle, alertMessage, btnPositiveTitle, btnNegativeTitle,
                btnNeutralTitle, alertType, hintEmail, hintPassword, email, password, emptyEmailValidationMsg, emptyPasswordValidationMsg, actionAlertListener,
                isAutoCancelableshowAlert,inputParams);
    }


    /**
     *
     * @param message
     * @param bgColor
     * @param messageTextcolor
     * @param toastCustomView
     * @param duration
     * @param inputParams
     */
    public void showToast(String requestID, @NonNull String message, @Nullable String bgColor, @Nullable String messageTextcolor, @Nullable View toastCustomView, int duration, ArrayList<Object> inputParams) {
        // Without an action handler the toast is silently dropped.
        if (getActionHandler() != null) {
            getActionHandler().showToast(requestID,message, bgColor, messageTextcolor, toastCustomView, duration,  inputParams);
        }
    }


    /**
     * Core Internal method for show snack bar using message and action title
     *
     * @param message
     * @param actionTitle
     * @param bgColor
     * @param messageTextColor
     * @param actionTitleColor
     * @param snackListener
     * @param isAutoCancelableshowAlert
     * @param inputParams
     */
    public void showSnackBar(@Nullable CITControl citControl, String requestID, @NonNull String message, @Nullable String actionTitle, @Nullable String bgColor, @NonNull String messageTextColor, @Nullable String actionTitleColor, @NonNull CITSnackListener snackListener, boolean isAutoCancelableshowAlert, ArrayList<Object> inputParams) {
        // Without an action handler the snack bar is silently dropped and the listener never
        // fires.
        if (getActionHandler() != null) {
            getActionHandler().showSnackBar(citControl, requestID, message, actionTitle, bgColor, messageTextColor, actionTitleColor, snackListener, isAutoCancelableshowAlert, inputParams);
        }
    }

    /**
     * Core Internal method for start barcode scanner activity for get scanner text and optionally image
     *
     * @param controlID                control id of barcode control to get barcode activity result on passed control
     * @param receiverTextSourceType   source type where scanner result string value set
     * @param receiverTextSourceValue  source type value where scanner result string value set
     * @param receiverImageSourceType  source type where scanner result image value set
     * @param receiverImageSourceValue source type value where scanner result image value set
     */
    public void startBarcodeScanner(String controlID, String receiverTextSourceType, String receiverTextSourceValue, String receiverImageSourceType, String receiverImageSourceValue) {

        try {
            // The control is stored before the permission request so that onBarcodeCallback can
            // find it when the scanner returns. It stays set even if the lines below throw.
            getEventHandler().setBarcodeControl(findControlByID(controlID));
            // The control's int id is used as the permission request code. Any exception up to
            // here is only logged, and no scanner starts.
            askPermissions(findControlByID(controlID).getIntId(), Permissions.BARCODE, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String requestCode, boolean isGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
                    if (isGranted) {
                        Intent intentBarcodeScanner = StartActivityConstants.getBarcodeIntent(citCoreActivity);
                        // The action plus setPackage make the intent resolve only within this
                        // app's own package.
                        intentBarcodeScanner.setAction("com.teldavo.barcodescan");
                        intentBarcodeScanner.setPackage(getCitCoreActivity().getPackageName());
                        // The source extras set here are the keys onBarcodeCallback later reads
                        // from the result intent's extras.
                        intentBarcodeScanner.putExtra("barcodeControlId", controlID);
                        intentBarcodeScanner.putExtra("BARCODE_IMAGE_ENABLED", true);
                        intentBarcodeScanner.putExtra("BarCodeTextSource", receiverTextSourceType);
                        intentBarcodeScanner.putExtra("BarCodeTextValue", receiverTextSourceValue);

                        intentBarcodeScanner.putExtra("BarCodeImageSource", receiverImageSourceType);
                        intentBarcodeScanner.putExtra("BarCodeImageValue", receiverImageSourceValue);
                        // The scanned image is stored under the app's external cache directory.
                        intentBarcodeScanner.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());

                        // The scanner is started from the activity, so 204 is the request code the
                        // activity's onActivityResult receives, not the fragment's.
                        getCitCoreActivity().startActivityForResult(intentBarcodeScanner, 204);
                    } else {
                        // A denial is only logged and passed to handleNeverAskPermission;
                        // onBarcodeCancel is not called.
                        String logMessage = "Permission denied! Please ask camera permission from user first";
                        LOGHB.e("Barcode", logMessage);
                        handleNeverAskPermission(denyPermissions, neverAskPermissions);
                    }
                }
            });
        } catch (Exception ex) {
            LOGHB.e("LOG", "#startBarcodeScanner " + ex.getMessage());
        }
    }

    /**
     * Core Internal method for get barcode image with barcode text
     *
     * @param resultCode result code returned by barcode scanner activity
     * @param data        get intent of barcode scanner/reader library
     */
    public void onBarcodeCallback(int resultCode, Intent data) {
        try {
            CITControl barcodeScanCitControl = getEventHandler().getBarcodeControl();
            // Both paths default to "", so a result without an image extra passes an empty image
            // path to the success callback.
            String resultScanDataPath = "";
            String resultScanImagePath = "";

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    if (data.hasExtra("SCAN_RESULT")) {
                        resultScanDataPath = data.getStringExtra("SCAN_RESULT");
                    }

                    if (data.hasExtra("SCAN_RESULT_IMAGE_PATH")) {
                        resultScanImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                    }

                    // RESULT_OK with a missing or empty scan text is treated as a cancel.
                    if (TextUtils.isEmpty(resultScanDataPath)) {
                        onBarcodeCancel(barcodeScanCitControl);
                    } else {

                        // The scanner control gets the result first, before source values are
                        // written and before onBarcodeSuccess.
                        if (barcodeScanCitControl != null && barcodeScanCitControl.getControlAsObject() != null && barcodeScanCitControl.getControlAsObject() instanceof HBBarcodeScanner) {
                            ((HBBarcodeScanner) barcodeScanCitControl.getControlAsObject()).setScannerResult(resultScanDataPath, resultScanImagePath);
                        }

                        Bundle bundle = data.getExtras();
                        // Failures while writing source values, such as a null extras bundle, are
                        // only printed. Success is still reported below.
                        try {
                            if (bundle.containsKey("BarCodeTextSource") && bundle.containsKey("BarCodeTextValue")) {
                                String textSourceType = bundle.getString("BarCodeTextSource");
                                String sourceKey = bundle.getString("BarCodeTextValue");
                                getParametersHandler().setValueToSourceType(textSourceType, sourceKey, resultScanDataPath);
                            }

                            if (bundle.containsKey("BarCodeImageSource") && bundle.containsKey("BarCodeTextValue")) {
                                String imageSourceType = bundle.getString("BarCodeImageSource");
                                String sourceKey = bundle.getString("BarCodeImageValue");
                                getParametersHandler().setValueToSourceType(imageSourceType, sourceKey, resultScanImagePath);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The keys are BarCodeImage and BarCodeText. They are set as input params
                        // before onBarcodeSuccess, so an override can read them there.
                        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                        mapData.put("BarCodeImage", resultScanImagePath);
                        mapData.put("BarCodeText", resultScanDataPath);
                        setInputParams(mapData);
                        onBarcodeSuccess(barcodeScanCitControl, resultScanDataPath, resultScanImagePath);
                    }
                } else {
                    // A null result intent counts as a cancel even with RESULT_OK.
                    onBarcodeCancel(barcodeScanCitControl);
                }
            } else {
                // Any result code other than RESULT_OK, for example RESULT_CANCELED after pressing
                // back, goes to cancel.
                onBarcodeCancel(barcodeScanCitControl);
            }
        } catch (Exception ex) {
            // Exceptions thrown from the success or cancel callbacks also end up here and are only
            // logged.
            LOGHB.e("onBarcodeCallback ", ex.getMessage());
        }
    }


    /**
     * This callback will called when video loaded on player
     *
     * @param clsCitControl
     * @param inputParams
     */
    @Override
    public void onVideoLoaded(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This callback will called when video completed.
     *
     * @param clsCitControl
     * @param inputParams
     */
    @Override
    public void onVideoCompleted(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This callback will called when video played on player
     *
     * @param clsCitControl
     * @param inputParams
     */
    @Override
    public void onVideoPlay(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }
    /**
     * This callback will called when video paused on player .
     *
     * @param clsCitControl
     * @param inputParams
     */
    @Override
    public void onVideoPause(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This callback will called when video resume on player .
     *
     * @param clsCitControl
     * @param inputParams
     */
    @Override
    public void onVideoResume(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This is an empty hook. It is called for a non-OK result, a null intent or an empty scan
     * text, and the control may be null.
     */
    public void onBarcodeCancel(CITControl barcodeScanControlResult) {
        // Code for barcode can't retrieve
    }

    /**
     * This is an empty hook. It is called after the control, source values and input params are
     * set, and the image path may be "".
     */
    public void onBarcodeSuccess(CITControl citControl, String resultScanDataPath, String resultScanImagePath) {
        ///Code for barcode successfully retrieved
    }

    /**
     * Callback user clicked image on image gallery or image grid
     *
     * @param clsControlGallery       current control id
     * @param indexSelectedImage
     * @param detailImageResourceName
     * @param pathToLoadResourceName  // if empty then no captionview
     */
    @Override
    public void goToImageDetail(@Nullable CITControl clsControlGallery, int indexSelectedImage, @NonNull String detailImageResourceName, @Nullable String pathToLoadResourceName, ArrayList<Object> inputparams) {
        LinkedHashMap<String, Object> mapPositionData = new LinkedHashMap();
        // The index is stored as a string, for example 3 becomes "3".
        mapPositionData.put("##imageview_captionview_id_position##", String.valueOf(indexSelectedImage));
        mapPositionData.put("hbDetailImageData", detailImageResourceName);
        // A null or empty caption path is stored as "".
        mapPositionData.put("##hbCaptionViewResourceId##", CITActivity.isEmpty(pathToLoadResourceName) ? "" : pathToLoadResourceName);
        // The caller's inputparams are nested as they are under "data".
        mapPositionData.put("data", inputparams);
        mapPositionData.put("##configurationname##", getFragmentLayoutName());


        // The detail data is sent as a single-element list inside PrevPageParcelable.
        ArrayList listData = new ArrayList();
        listData.add(mapPositionData);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is-cit-internal-screen", true);
        bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        PrevPageParcelable prevPageParcelable = new PrevPageParcelable(listData);
        bundle.putParcelable("cit_img_detail_data", prevPageParcelable);

        // The back target is this screen's layout name, unless this is tab content with tab bar
        // details.
        String previousCompilationCode = getFragmentLayoutName();
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            if (getCitCoreActivity().getTabBarDetails() != null) {
                // Alignment 0 is treated as a bottom tab bar. Any other value maps to top_tabbar.
                if (getCitCoreActivity().getTabBarDetails().getTabBarAlignment() == 0) {
                    previousCompilationCode = "bottom_tabbar";
                } else {
                    previousCompilationCode = "top_tabbar";
                }
            }
        }
        final CITCoreFragment clsFragmentImageDetail = getCitCoreActivity().getFragmentFromLayout("imageview_detailview");


        // The gallery control must be handed over before the push so the detail screen has it when
        // it loads.
        clsFragmentImageDetail.setImageDetailControl(clsControlGallery);


        // The detail screen is always pushed under the fixed name imageview_detailview, with the
        // back target computed above.
        getCitCoreActivity().push("imageview_detailview", clsFragmentImageDetail, bundle, previousCompilationCode, true, true, "push");
    }


    /**
     * This is an empty hook for alert button clicks.
     */
    public void alertButtonClicked(@Nullable CITControl clsCITControl, @NonNull String requestId, String alertButtonTitle, int alertClickedButtonType, ArrayList<Object> inputParams) {
    }




    /**
     * Callback when user pull listview to refresh
     *
     * @param contentListW            listview id
     * @param swipeRefreshLayoutWidget refresher holder
     */
    @Override
    public void onPullToRefresh(CITControl contentListW, SwipeRefreshLayout swipeRefreshLayoutWidget, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback when user want to load more data when row load in listview
     *
     * @param controlId            listview id
     * @param inputParams             input params
     */
    @Override
    public void onLoadNextPage(CITControl controlId, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback when table data loaded successfully, common for both ScrollView,ListView,GridView
     *
     * @param viewTable loaded table control
     */

    @Override
    public void onTableLoadedSuccessfully(CITControl viewTable) throws HBException {
    }


    /**
     * Callback before a list cell is loaded
     *
     * @param inputParams cell data
     */
    @Override
    public void onCellWillLoad(CITControl renderedCitControl, ArrayList<Object> inputParams) {
        // Code for cell determination
    }


    /**
     * Callback when list item has been deleted successfully
     */
    @Override
    public void onDeleteOnGridItem(CITControl citControlOfTable, ArrayList<Object> inputParams) throws HBException {
        // Code for delete items

    }


    /**
     * The callback event handler for searchbox widget that will be called by config-IT
     *
     * @param citControlW          Edittext id
     * @param inputParams Any other argument
     */
    @Override
    public void onCitSearchClicked(CITControl citControlW, ArrayList<Object> inputParams) throws HBException {

    }


    /**
     * Callback when clear option selected on searchbox
     */
    @Override
    public void onTextClear(CITControl citControlW, ArrayList<Object> inputParams) {
        // Called when text cleared from controls like edit box and search box
    }

    /**
     * This is an empty hook.
     */
    @Override
    public void onBeginEditing(CITControl citControl, ArrayList<Object> inputParams) throws HBException {
        // Called when user begin editing on control like Edittext
    }


    /**
     * Callback When user end textbox or editbox
     *
     * @param citControl  id of edit box or text box
     * @param inputParams Any other argument
     */
    @Override
    public void onEndEditing(CITControl citControl, ArrayList<Object> inputParams) throws HBException {
        // Code for edit box or text box
    }


    /**
     * This is an empty hook.
     */
    @Override
    public void onSearchCancelled(CITControl citControl, ArrayList<Object> inputParams) throws HBException {
        // Code for search box after text cancel
    }

    /**
     * The callback event handler for edit text widget that will be called by config-IT
     * User may easily behave with control
     *
     * @param citControlW edit text id
     * @param inputParams Any other argument
     */
    @Override
    public void onEditing(CITControl citControlW, ArrayList<Object> inputParams) {
        // Code for edit box or text box

    }


    /**
     * Callback when user editing autocomplete edit box or text box
     *
     * @param autoCompleteControlW edit text id
     * @param inputParams       Any other argument
     */
    @Override
    public void onAutoCompleteEditing(CITControl autoCompleteControlW, ArrayList<Object> inputParams) {

    }

    /**
     * Callback user clicked done button on keypad
     *
     * @param citControlW       control id
     * @param v control  object
     * @param inputParams       object which hold control object
     */
    @Override
    public void OnDoneClicked(CITControl citControlW, View v, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback when list/pagerview/gridview/tableview etc.. datasource loaded and ready
     * used as callback to apply data, can be used to count records
     *
     * @param listControlWidget datasource control
     * @param listApiResponse   parsed api response
     * @param inputParams       parameters
     */
    @Override
    public void onDataSourceLoaded(@Nullable CITControl listControlWidget,@NonNull String requestId, @Nullable ArrayList<Object> listApiResponse, @Nullable ArrayList<Object> inputParams) {

    }

    /**
     * Callback when link loading started into web view
     *
     * @param citControlW           control id
     * @param controlResId      resource id of the control
     * @param clsUIWebView      webview control who called back
     * @param inputParams objects
     */
    @Override
    public void onLinkLoadStarted(CITControl citControlW, int controlResId, View clsUIWebView, ArrayList<Object> inputParams) throws HBException {

    }

    /* Method For ADController Related  - Starts Here */

    /**
     * Callback when ad fails
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    @Override
    public void onAdError(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * Callback when ad loaded successfully
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    @Override
    public void onAdSuccess(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * This method call back on load contact from phone contact list into listview
     *
     * @param citControlW      listview pointer which is called
     * @param mapLoadingInfo control configuration data
     * @param inputParams    data data/ object
     */
    @Override
    public void onPhoneContactLoaded(CITControl citControlW, LinkedHashMap<String, Object> mapLoadingInfo, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback contact added successfully on phone device
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    @Override
    public void onPhoneContactAdded(CITControl citControlW, ArrayList<Object> inputParams) {

    }


    /**
     * Callback contact edited successfully on phone device
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    @Override
    public void onPhoneContactEdited(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * Callback contact selected successfully from phone device
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    @Override
    public void onPhoneContactSelected(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * This is an empty hook.
     */
    @Override
    public void onWebViewLoadSuccess(CITControl citControlW, ArrayList<Object> inputParams) {
        // Code for on loaded success
    }

    /**
     * This is an empty hook.
     */
    @Override
    public void onWebViewLinkClicked(CITControl citControlW, String clickedLink, ArrayList<Object> inputParams) {
        // Code for link click on web view

    }
}

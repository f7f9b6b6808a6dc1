package com.teldavo.screennavigation;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Base fragment for the screens. Its event methods can be overridden
 * to handle the screen events.</p>
 */
public class CITCoreFragment extends CITGeneratorFragment {

    protected ArrayList<Object> inputParams;



    public void onImageDetailsOpen(@Nullable CITControl controlDisplayInfo, @NonNull String type, ArrayList<Object> inputParams) {

    }

    public void onImageDetailsClose(@Nullable CITControl controlDisplayInfo) {

    }




    /**
     * <p>
     * Deprecated API event, do not use.
     * Called for a table cell view with its input parameters.
     */
    @Deprecated
    public void onTableCellLoad(@Nullable com.renmetra.lib.uicontrols.CITControl controlDisplayInfo, View view, ArrayList<Object> inputParams) {
    }

    public void reloadView(ICommonControlWork commonControl, ArrayList<Object> inputParams) {
        // The view is made visible before onLoad runs.
        if (commonControl != null && commonControl.getControlObject() != null) {
            ((View)commonControl.getControlObject()).setVisibility(View.VISIBLE);
        }
        com.teldavo.screennavigation.CITCoreFragment citCoreFragment = ((ICommonControlWork)commonControl).getCoreFragment();
        // onLoad runs only while the control is bound to a core fragment.
        if (citCoreFragment != null) {
            onLoad(((ICommonControlWork)commonControl).getCommonHbControlDetails().getControlIDText(),((ICommonControlWork)commonControl).getCommonHbControlDetails().getControlID(),inputParams);
        }
    }


    /**
     * <p>This method returns the data of a control; for image, video and image picker controls
     * the selected media details, for list controls their JSON data when fetching API input.</p>
     * @param strControlId id text of the control.
     * @param returnSelectedDetails whether the value is fetched for API input params
     * @return Object of control's data, or an empty string
     */
    public Object getDataFromControlObject(String strControlId, boolean returnSelectedDetails) {
        try {
            CITControl currentControl = findControlByID(strControlId);

            if (currentControl != null && ICommonControlWork.class.isInstance(currentControl.getControlAsObject())) {
                ICommonControlWork citControlWork = (ICommonControlWork) currentControl.getControlAsObject();
                String listViewId = citControlWork.getCommonHbControlDetails().getListViewId();
                if (!TextUtils.isEmpty(listViewId)) {
                    CITControl listControlDisplayInfo = findControlByID(listViewId);
                    if (listControlDisplayInfo != null && listControlDisplayInfo.getControlAsObject() != null && IListCollectionControlWork.class.isInstance(listControlDisplayInfo.getControlAsObject())) {
                        IListCollectionControlWork listViewWork = (IListCollectionControlWork) listControlDisplayInfo.getControlAsObject();
                        // The selected row wins; if none is selected, the row is found from the
                        // control's own view. With both at -1 the control itself is used.
                        int currentRowPosition = listViewWork.getSelectedRowItemPosition();
                        if (currentRowPosition == -1) {
                            currentRowPosition = listViewWork.getViewPositionFromList((View) currentControl.getControlAsObject());
                        }
                        if (currentRowPosition != -1) {
                            View view = listViewWork.getControlFromPosition(currentRowPosition, currentControl.getStrIdText());

                            // use the control of the current row of the parent list
                            if (view != null && view instanceof ICommonControlWork) {
                                // The control's stored object is replaced with the row's view, not
                                // only the local reference, so the data below is read from the
                                // current row.
                                currentControl.setControlAsObject(view);
                                citControlWork = (ICommonControlWork) currentControl.getControlAsObject();
                            }
                        }
                    }
                }
                Object data = citControlWork.getData();

                // The type id decides which view class the object is cast to; a mismatched id
                // throws a ClassCastException, which is caught and yields an empty string.
                switch (currentControl.getIntControlTypeId()) {
                    case 103:
                        HBImageView imageView = (HBImageView) citControlWork.getControlObject();
                        if (imageView != null && imageView.getSelectedMediaDatails() != null) {
                            // returnSelectedDetails only changes the result for image and list
                            // controls; video and image picker return the same details either way.
                            data = returnSelectedDetails ? imageView.getSelectedDetailsForApiInput() : imageView.getSelectedMediaDatails();
                        }
                        break;
                    case 122:
                        HBVideoView videoView = (HBVideoView) citControlWork.getControlObject();
                        if (videoView != null && videoView.getSelectedMediaDetails() != null) {
                            data = videoView.getSelectedMediaDetails();
                        }
                        break;
                    case 200:
                        HBImagePicker imagePicker = (HBImagePicker) citControlWork.getControlObject();
                        if (imagePicker != null && imagePicker.getSelectedMediaDetails() != null) {
                            data = imagePicker.getSelectedMediaDetails();
                        }
                        break;
                    case 107:
                        if (returnSelectedDetails) {
                            IListCollectionControlWork listView = (IListCollectionControlWork) citControlWork.getControlObject();
                            data = listView != null ? listView.getJSONData() : data;
                        }
                        break;
                    case 113:
                        if (returnSelectedDetails) {
                            IListCollectionControlWork listView = (IListCollectionControlWork) citControlWork.getControlObject();
                            data = listView != null ? listView.getJSONData() : data;
                        }
                        break;
                    default:
                        break;
                }
                return data;
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#getDataFromControlObject", e.getMessage());
        }
        // An empty string is returned when the control is not found, is not an ICommonControlWork,
        // or any step throws, so callers cannot tell these apart from empty data.
        return "";
    }

    /**
     * <p>This method is called whenever a push notification is received.</p>
     *
     * @param intentGCMMessage gcm message intent object
     * @param strTextToDisplay text to display
     * @param strPositiveButton text for positive button
     * @param strNegativeButton text for negative button
     * @param strTitle title of the message
     * @param strCode code of the message
     * @param strID Id of the message
     * @param isGCMNotification whether the app was launched by tapping the notification
     * @param showDialog is to display alert dialog
     */
    protected void onGCMMessageReceived(Intent intentGCMMessage, String strTextToDisplay, String strPositiveButton, String strNegativeButton, String strTitle, final String strCode, final String strID, final boolean isGCMNotification, boolean showDialog) {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);


        // cancelAll clears every notification this app has shown, not only the one being handled.
        notificationManager.cancelAll();


        if (showDialog) {
            // With empty text no dialog is shown and the positive path runs at once with the
            // positive button title.
            if (!CITActivity.isEmpty(strTextToDisplay)) {


                CITAlert.on(getCitCoreActivity())
                        .alertType(0)
                        .buttonPositive(strPositiveButton)
                        .buttonNegative(strNegativeButton)
                        .message(strTextToDisplay)
                        .getCallBack(new CITAlertListener() {
                            @Override
                            public void onPerformClick(@Nullable String strClickedButton, String buttonTitle, int clickedButtonPosition, @Nullable String userName, @Nullable String password) {
                                // The click is routed through the activity when one is attached;
                                // otherwise this fragment handles it.
                                if (getCitCoreActivity() != null) {
                                    getCitCoreActivity().onGCMAlertDialogClick(clickedButtonPosition, buttonTitle, strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                } else {
                                    onGCMAlertDialogClick(clickedButtonPosition, buttonTitle, strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                }
                            }

                            @Override
                            public void onCancel(@Nullable String strClickedButton) {
                                // Cancelling the dialog is reported as a negative click with an
                                // empty title.
                                if (getCitCoreActivity() != null) {
                                    getCitCoreActivity().onGCMAlertDialogClick(Dialog.BUTTON_NEGATIVE, "", strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                } else {
                                    onGCMAlertDialogClick(Dialog.BUTTON_NEGATIVE, "", strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                }
                            }
                        }).show();
            } else {
                onGCMAlertDialogClick(Dialog.BUTTON_POSITIVE, strPositiveButton, strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
            }
        } else {
            // When no dialog is wanted, the positive path always runs, with an empty button title.
            onGCMAlertDialogClick(Dialog.BUTTON_POSITIVE, "", strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
        }
    }

    /**
     * <p>This method notifies the screen to execute the configuration of a push notification.</p>
     *
     * @param strCode    code of the push notification
     * @param strID      GCM notification unique ID
     * @param isInTray   whether the app was launched by tapping the notification
     * @param inputParam GCM notification content
     */
    public void onExecuteGCMConfiguration(String strCode, String strID, boolean isInTray, ArrayList<Object> inputParam) {}

    /**
     * <p>This method is the event called whenever any button of the push notification
     * alert dialog is clicked. On the positive button the notification data is
     * fetched or the notification configuration is executed.</p>
     *
     * @param iClickedButtonIndex button index clicked
     * @param strButtonTitle      button details
     */
    public void onGCMAlertDialogClick(int iClickedButtonIndex, String strButtonTitle, String strCode, String strID, boolean isGCMNotification, Intent intentGCMMessage, String strTextDisplay) {
        // Any exception is logged and swallowed, so a failed parse or API setup gives no callback.
        try {
            Bundle bundlePushNotification;
            if (intentGCMMessage != null) {
                bundlePushNotification = intentGCMMessage.getExtras();
            } else {
                bundlePushNotification = new Bundle();
            }
            // Only the positive button does anything; negative, neutral and cancel fall through
            // without effect.
            if (Dialog.BUTTON_POSITIVE == iClickedButtonIndex) {


                CITControl pushNotificationControlDisplayInfo = getCitCoreActivity().getPushNotificationCITControl();

                String strMessageContent = bundlePushNotification.getString("msg_text", "");

                ArrayList<Object> inputParam = new ArrayList<>();
                LinkedHashMap<String, Object> LHStatusCode = null;
                boolean isAppLaunchedFromNotificationTap;

                if (citCoreActivity != null) {
                    String isLaunchedFromTapNotification = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    // The flag is read and then reset to "0" in session, so only the first
                    // positive click after a tap-launch counts as launched from the notification;
                    // later clicks read it as false.
                    CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0", true);
                    isAppLaunchedFromNotificationTap = CommonUtils.getBooleanValue(isLaunchedFromTapNotification);
                } else {
                    // Without a core activity, the flag comes from the intent extras, and either
                    // key spelling counts as a tap launch.
                    isAppLaunchedFromNotificationTap = (bundlePushNotification.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")
                            || bundlePushNotification.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION"));
                }

                // Order matters: bundle extras overwrite keys of the dictionary response, and
                // "code", "id" and "msg_text_display" then overwrite any same-named extras.
                LHStatusCode = getDictionaryResponse();

                if (LHStatusCode == null)
                    LHStatusCode = new LinkedHashMap<>();
                LinkedHashMap<String, Object> dataFromBundle = bundleToMap(bundlePushNotification);
                LHStatusCode.putAll(dataFromBundle);
                LHStatusCode.put("code", strCode);
                LHStatusCode.put("id", strID);
                LHStatusCode.put("msg_text_display", strTextDisplay);

                // Both spellings are written or removed together, so a reader of either key sees
                // the same state.
                if (isAppLaunchedFromNotificationTap) {
                    LHStatusCode.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                    LHStatusCode.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
                } else {
                    LHStatusCode.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    LHStatusCode.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                }
                inputParam.add(LHStatusCode);
                if (!CITActivity.isEmpty(strMessageContent)) {
                    Class<LinkedHashMap> classLinkedHashMap = LinkedHashMap.class;
                    final HBJSONParser parser = new HBJSONParser();
                    final ArrayList<Object> list = parser.parseData(strMessageContent);
                    // parseData is typed as a list but may hold a map; only a JSON object in
                    // "msg_text" is merged into the input params, any other parsed shape is
                    // ignored.
                    if (classLinkedHashMap.isInstance(list)) {
                        final LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) (Object) list;
                        inputParam = CommonUtils.mergeData(inputParam, map);
                    }
                }

                // With a non-empty ID the full notification is fetched from the server by
                // "unique_id" and the configuration is not run here; only without an ID is
                // onExecuteGCMConfiguration called directly.
                if (!CITActivity.isEmpty(strID)) {
                    // The base URL is prefixed as is, so it must end with "/", e.g. base "X/"
                    // gives "X/WS/get_push_notification/".
                    String uri = String.format("%sWS/get_push_notification/", getCitCoreActivity().getApp().getWebServiceBaseURL());
                    LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
                    mapParams.put("unique_id", strID);
                    getCitCoreActivity().apiCallWithFragment(this, pushNotificationControlDisplayInfo, String.valueOf(-2000), uri, 0, IApiConstants.ProgressBarType.NONE, null, IApiConstants.ContentType.MULTIPART_FORM_DATA, null, mapParams, inputParam, ConfigTags.CONTROL_EVENTS.PUSH_NOTIFICATION_VIEW);
                } else {
                    onExecuteGCMConfiguration(strCode, strID, isGCMNotification, inputParam);
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onGCMAlertDialogClick", e.getMessage());
        }
    }

    protected void onLocationError(String strControlIdText) {

    }

    /**
     * <p>This method is used to run the load events after loading the screen:
     * onLoad() of the main view first, then of each view on the screen that is
     * not inside a list.</p>
     */

    public void initLoadEvents() {
        Map<String, CITControl> mapAllControl = getMapAllControlDetails();
        if (mapAllControl != null && mapAllControl.size() > 0) {
            // The copy keeps the source's iteration order, which sets the order of the onLoad
            // calls below.
            LinkedHashMap<String, CITControl> linkMapAllControls = new LinkedHashMap<>(mapAllControl);


            // Previous page data is set before any onLoad call, so the load handlers can read it.
            setPreviousPageData();

            // The main view is loaded first, and only if its id is an exact key of the control
            // map.
            if (!CITActivity.isEmpty(getMainViewID()))

                if (linkMapAllControls.containsKey(getMainViewID())) {
                    CITControl cwResource = linkMapAllControls.get(getMainViewID());
                    onLoad(getMainViewID(), cwResource.getIntId(), new ArrayList<>());
                }
            for (CITControl citControlDisplayInfo : linkMapAllControls.values()) {


                // The main view is skipped here by a case-insensitive match, so it is not loaded
                // twice.
                if (citControlDisplayInfo.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    continue;
                }

                if (citControlDisplayInfo.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    continue;
                }
                // Controls that belong to a list are not loaded here.
                if(TextUtils.isEmpty(citControlDisplayInfo.getListViewId())) {

                    onLoad(citControlDisplayInfo.getStrIdText(), citControlDisplayInfo.getIntId(), new ArrayList<>());
                }

            }
        }
    }

    /**
     * <p>This method builds the input params for a clicked picker dialog button.</p>
     *
     * @param buttonClicked        button position got clicked
     * @param strButtonTitle       button title
     * @param listSelectedResponseData list of selected data
     * @param bSingleSelectionOnly whether only the first selected item is used.
     * @return List, or null if the single selected item is not a map
     */
    public static ArrayList<Object> getPickerInputParams(int buttonClicked, String strButtonTitle, List<Object> listSelectedResponseData, boolean bSingleSelectionOnly) {


        // Dialog button constants map to "0" for negative, "1" for positive and "2" for neutral;
        // any other value is used as its own number, e.g. 4 gives "4".
        String selectedPosition = "" + buttonClicked;
        switch (buttonClicked) {
            case Dialog.BUTTON_NEGATIVE:
                selectedPosition = "0";
                break;
            case Dialog.BUTTON_NEUTRAL:
                selectedPosition = "2";
                break;
            case Dialog.BUTTON_POSITIVE:
                selectedPosition = "1";
                break;
            default:
                break;
        }

        LinkedHashMap<String, Object> rowMap = null;
        ArrayList<Object> inputParams = null;

        if (listSelectedResponseData != null && !listSelectedResponseData.isEmpty()) {
            if (bSingleSelectionOnly) {
                // Only the first item is used and it is changed in place; if it is not a
                // LinkedHashMap, the result is null.
                rowMap = listSelectedResponseData.get(0) instanceof LinkedHashMap ? (LinkedHashMap<String, Object>) listSelectedResponseData.get(0) : null;
                if (rowMap != null) {
                    inputParams = new ArrayList<>();
                    rowMap.put("selectedButtonIndex", selectedPosition);
                    rowMap.put("selectedButtonTitle", strButtonTitle);
                    rowMap.put("seletedButtonIndex", selectedPosition);
                    inputParams.add(rowMap);
                }
            } else {


                ArrayList<Object> listNewData = new ArrayList<>();
                for (Object mapObject : listSelectedResponseData) {
                    LinkedHashMap<String, Object> aRowMap = mapObject instanceof LinkedHashMap ? (LinkedHashMap<String, Object>) mapObject : null;
                    if (aRowMap != null) {
                        aRowMap.put("selectedButtonIndex", selectedPosition);
                        aRowMap.put("seletedButtonIndex", buttonClicked);
                        aRowMap.put("selectedButtonTitle", selectedPosition);
                    }
                    // Items that are not maps are kept unchanged, so the list keeps its size and
                    // order.
                    listNewData.add(aRowMap == null ? mapObject : aRowMap);
                }
                inputParams = listNewData;
            }
        } else {
            // A null or empty selection still yields a single map carrying the button details.
            rowMap = new LinkedHashMap<>();
            rowMap.put("selectedButtonIndex", selectedPosition);
            rowMap.put("selectedButtonTitle", strButtonTitle);
            rowMap.put("seletedButtonIndex", selectedPosition);
            inputParams = new ArrayList<>();
            inputParams.add(rowMap);
        }
        return inputParams;
    }

    /**
     * <p>This method is triggered when the current location is
     * recorded.</p>
     * @param strControlIdText startlocation request control ID text.
     * @param strLatitude  Latitude from current location
     * @param strLongitude Longitude from current location
     * @param strTableName location type
     * @param inputParams location intent
     */
    protected void onLocationChanged(String strControlIdText, String strLatitude, String strLongitude, String strTableName, Intent inputParams) {
        try {
            // The control may be null when the id is not found; it is passed on as is.
            CITControl cwResource = findControlByID(strControlIdText);
            onLocationSuccess(cwResource, strLatitude, strLongitude, strTableName, inputParams);
        } catch (Exception citExceptions) {
            LOGHB.e("CITGeneratorFragment#onLocationChanged", citExceptions.getMessage());
        }
    }

    /**
     * <p>This method will be used to open ImageEditor</p>
     *
     * @param controlDisplayInfo Current object of the resource which is populating.
     * @param destinationControlInfo output res.
     * @param strRequestCode       request code of the image editor screen.
     * @param strSource            the path of the image want to edit.
     * @param iEditOption          whether cropping is enabled.
     * @param imageFilter          whether rotation and filters are enabled.
     * @param drawingEnabled       whether the edit option is enabled.
     * @param imageEditorListener  default call back after the action is handled.
     */
    public void openImageEditor(@Nullable CITControl controlDisplayInfo, @Nullable CITControl destinationControlInfo, @NonNull String strRequestCode, @NonNull String strSource, boolean iEditOption, boolean imageFilter, boolean drawingEnabled, IImageEditorListener imageEditorListener) {
        // Does nothing when no action handler is set.
        if (getActionHandler() != null)
            getActionHandler().openImageEditor(controlDisplayInfo, destinationControlInfo, strRequestCode, strSource, iEditOption, imageFilter, drawingEnabled, imageEditorListener);
    }

}

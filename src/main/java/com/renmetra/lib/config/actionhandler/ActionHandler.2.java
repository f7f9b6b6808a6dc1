package com.renmetra.lib.config.actionhandler;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.teldavo.cit.R;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.ResponseParamsDetails;
import com.teldavo.utils.alert.CITAlert;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Routes API results, response parameters and receiver data to the controls of the current
 * fragment and to its page dictionary.
 */
public class ActionHandler extends ActionHelper {

    private static final String LOG = ActionHandler.class.getName();

    /**
     * on Api Error
     */
    public void onApiError(final @Nullable CITControl citControl, final String inApiRequestId, final int
            httpStatusCode, String message, final ConfigTags.CONTROL_EVENTS actionFromEvent, final
    ArrayList<Object> eventInputParams) {
        final String validationTitle;
        final String validationButton;
        // Refreshing is stopped first so the indicator ends even on error.
        dismissSwipeRefreshing();

        validationTitle = citCoreActivity.getApp().getValidationAlertTitle();

        // Falls back to the "ok" string resource when the app defines no button text.
        if (CITActivity.isEmpty(citCoreActivity.getApp().getValidationButtonText())) {
            validationButton = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        } else {
            validationButton = citCoreActivity.getApp().getValidationButtonText();
        }

        // A status of -1000 takes the no-network path. It returns early so the timeout fallback
        // below never replaces the message.
        if (-1000 == httpStatusCode) {
            message = citCoreActivity.getApp().getNoNetworkMessage();
            if (CITActivity.isEmpty(message)) {
                message = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
            }

            CITAlert.on(citCoreActivity)
                    .title(validationTitle)
                    .message(message)
                    .buttonPositive(validationButton)
                    .show();
            return;
        }

        // Any other error without a message is shown as a timeout. The resource string is used
        // first, then a fixed text.
        if (TextUtils.isEmpty(message)) {
            message = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "cit_timeout_error");
            if (CITActivity.isEmpty(message)) {
                message = "Time out error";
            }
        }

        CITAlert.on(citCoreActivity)
                .title(validationTitle)
                .message(message)
                .buttonPositive(validationButton)
                .show();
    }

    /**
     * On Api Success
     *
     * @param citControl       : control
     */
    @SuppressLint("WrongConstant")
    public void onApiSuccess(final @Nullable CITControl citControl, final String intApiRequestId, final String
            wsResponseData, final ArrayList<Object> listResponse, final ConfigTags.CONTROL_EVENTS
                                     actionFromEvent, ArrayList<Object> eventInputParams) {

        ArrayList<Object> listData = new ArrayList<>();
        try {
            CommonUtils commonUtils = new CommonUtils();
            if (listResponse != null) {
                listData = commonUtils.mergeSettingsData(listResponse);

                /**
                 * If call is for the GCM configuration
                 */
                if (citControl != null && citControl.getIntControlTypeId() == -2000) {
                    // A missing key becomes the text "null", not null, because String.valueOf is
                    // applied to the value.
                    String code = String.valueOf(new CommonUtils().getChildMapData(eventInputParams, "code",
                            String.class));
                    String uniqueId = String.valueOf(new CommonUtils().getChildMapData(eventInputParams,
                            "id",
                            String.class));

                    LinkedHashMap<String, Object> responseMap = new LinkedHashMap<>();
                    if (listData != null && !listData.isEmpty()) {
                        responseMap = (LinkedHashMap<String, Object>) listData.get(0);
                    }

                    // An empty response still merges with an empty map, so the input params reach
                    // the GCM callback unchanged.
                    listData = CommonUtils.mergeData(eventInputParams, responseMap);

                    if (citCoreFragment != null) {
                        String appLaunched = (String) new CommonUtils().getChildMapData(eventInputParams,
                                "APP_LAUNCHES_WITH_PUSH_NOTIFICATION", String.class);

                        // Only "1", in any case, counts as true. Null or any other value means
                        // false.
                        citCoreFragment.onExecuteGCMConfiguration(code, uniqueId, "1".equalsIgnoreCase(appLaunched),
                                listData);
                    }
                } else /**
                 * If Call from Normal API
                 */
                    if (!listData.isEmpty()) {

                        // Only for controls whose data source is not an array. Keys from the first
                        // response object overwrite the page dictionary. With no dictionary yet,
                        // the response map itself becomes the dictionary.
                        if (citControl != null && !HiddenConditionUtils.isAPICallControlMayHaveArrayAsDataSource(citControl.getIntControlTypeId())) {
                            LinkedHashMap<String, Object> mapFirstObjectFromResponse = (LinkedHashMap<String,
                                    Object>) listData.get(0);

                            LinkedHashMap<String, Object> mapCurrentPageDictionary = citCoreFragment
                                    .getDictionaryResponse();

                            if (mapCurrentPageDictionary != null && mapFirstObjectFromResponse != null) {
                                mapCurrentPageDictionary.putAll(mapFirstObjectFromResponse);
                            } else if (mapFirstObjectFromResponse != null) {
                                mapCurrentPageDictionary = mapFirstObjectFromResponse;
                            }

                            citCoreFragment.setDictionaryResponse(mapCurrentPageDictionary);
                        }

                        if (citControl != null && ICommonControlWork.class.isInstance(citControl
                                .getControlAsObject())) {
                            ICommonControlWork commonControlRef = (ICommonControlWork) citControl
                                    .getControlAsObject();

                            if (!HiddenConditionUtils.isWithoutHandleEvent(citControl.getIntControlTypeId())) {

                                String controlId = "";
                                if (citControl != null) {
                                    controlId = citControl.getStrIdText();
                                }

                                // Precedence is (main view and LOAD) or VIEW_WILL_APPEAR. Any
                                // control on VIEW_WILL_APPEAR, or the main view on LOAD, gets
                                // listData itself rather than a copy.
                                if ((citCoreFragment.getMainViewID().equalsIgnoreCase(controlId) &&
                                        actionFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) || actionFromEvent
                                        == ConfigTags
                                        .CONTROL_EVENTS
                                        .VIEW_WILL_APPEAR) {
                                    commonControlRef.handleApiResponse(listData, actionFromEvent,
                                            intApiRequestId);
                                } else if (HiddenConditionUtils.shouldCallHandleApiResponseToControl(commonControlRef)
                                        && !setTableHeaderViewData(citControl, listData)) {
                                    // This is a deep copy, so changes the control makes do not
                                    // reach the listData that the finally block hands to
                                    // onDataSourceLoaded.
                                    commonControlRef.handleApiResponse(DeepCopy.copy(listData), actionFromEvent,
                                            intApiRequestId);
                                }
                            }
                        }
                    }
            }

            // Every path below ends with eventInputParams replaced by a one-element list holding
            // the first response object, or an empty map when the response was empty. Whatever the
            // caller passed in is never what onDataSourceLoaded receives.
            if (citCoreFragment != null) {

                LinkedHashMap<String, Object> mapFirstResponseObject = new LinkedHashMap<>();
                if (!listData.isEmpty()) {
                    mapFirstResponseObject = (LinkedHashMap<String, Object>) listData.get(0);

                }

                LinkedHashMap<String, Object> mapFirstEventInputParamsObject = null;

                if (eventInputParams != null && !eventInputParams.isEmpty()) {
                    // A first element that is neither a list nor a LinkedHashMap throws
                    // ClassCastException. The catch below handles it, and eventInputParams then
                    // stays as passed.
                    if (!(eventInputParams.get(0) instanceof ArrayList)) {
                        mapFirstEventInputParamsObject = (LinkedHashMap<String, Object>) eventInputParams.get
                                (0);
                    } else {
                        if (eventInputParams.get(0) != null && !((ArrayList) eventInputParams.get(0))
                                .isEmpty()) {
                            mapFirstEventInputParamsObject = (LinkedHashMap<String, Object>) ((ArrayList)
                                    eventInputParams.get(0)).get(0);
                        } else {
                            eventInputParams = new ArrayList<>();
                            eventInputParams.add(mapFirstResponseObject);
                        }
                    }

                    if (mapFirstEventInputParamsObject != null) {
                        eventInputParams = new ArrayList<>();
                        eventInputParams.add(mapFirstResponseObject);
                    } else {
                        eventInputParams = new ArrayList<>();
                        eventInputParams.add(mapFirstResponseObject);
                    }
                } else {
                    eventInputParams = new ArrayList<>();
                    eventInputParams.add(mapFirstResponseObject);
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#onApiSuccess", e.getMessage());
        } finally {
            dismissSwipeRefreshing();
            CITControl citDataSourceControl = HiddenConditionUtils.getDataSourceAsControl(intApiRequestId,
                    citCoreFragment.getFragmentLayoutName());
            citDataSourceControl.setDataSourceId(intApiRequestId);

            // The data-source control is registered under the request id and also under its
            // hashCode. Two ids with the same hash share the second slot, and the later one wins.
            getCitCoreFragment().getMapAllControlDetails().put(intApiRequestId, citDataSourceControl);
            try {
                getCitCoreFragment().getMapAllControlDetailsID().put(intApiRequestId.hashCode(),
                        citDataSourceControl);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            citCoreFragment.onDataSourceLoaded(citDataSourceControl, intApiRequestId, listData,
                    eventInputParams);
        }
    }

    /**
     * Returns true only when the response filled a list or grid header that had not been filled
     * from a load yet. The flag set here makes that happen at most once per list.
     */
    private boolean setTableHeaderViewData(CITControl citControl, ArrayList listdata) {
        boolean isTableHeaderSetFromLoad = false;
        if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl relatedListCITControl = citCoreFragment.findControlByID(citControl.getListViewId());
            Object listObject = relatedListCITControl.getControlAsObject();

            if (listObject != null && listObject instanceof CITListView) {
                CITListView listView = (CITListView) listObject;
                String headerViewName = listView.getHeaderViewName();
                if (!CITActivity.isEmpty(headerViewName) && !listView.isHeaderDataSetFromLoad) {
                    // A list header must match "<layout>_<control id in lower case>", compared
                    // ignoring case. For example, layout "home" and control "Banner" give
                    // "home_banner". A grid header is matched against the control's layout name
                    // instead.
                    if (headerViewName.equalsIgnoreCase(citCoreFragment.getLayout() + "_" + citControl
                            .getStrIdText()
                            .toLowerCase())) {
                        listView.setHeaderViewData(listdata, new CommonUtils());
                        // The adapter is notified so the header is redrawn with the new data.
                        listView.getListAdapter().notifyDataSetChanged();
                        listView.isHeaderDataSetFromLoad = true;
                        isTableHeaderSetFromLoad = true;
                    }
                }
            } else if (listObject != null && listObject instanceof CITGridView) {
                CITGridView gridView = (CITGridView) listObject;
                String headerViewName = gridView.getHeaderViewName();
                if (!CITActivity.isEmpty(headerViewName) && headerViewName.equalsIgnoreCase(citControl
                        .getStrLayoutName
                                ()) && !gridView.isHeaderDataSetFromLoad) {
                    gridView.setHeaderViewData(listdata, new CommonUtils());
                    gridView.getListAdapter().notifyDataSetChanged();
                    gridView.isHeaderDataSetFromLoad = true;
                    isTableHeaderSetFromLoad = true;
                }
            }
        }
        return isTableHeaderSetFromLoad;
    }

    /**
     * Applies a response parameter to a control of the current page or to the session
     */
    public void handleResponseParameter(final @Nullable CITControl citControl, final @NonNull String inApiRequestId,
                                        ResponseParamsDetails responseParamsDetail, ArrayList<Object> listData, final ConfigTags.CONTROL_EVENTS actionFromEvent) {

        boolean shouldChangeObjProperty = HiddenConditionUtils.isAllowToChangeObjectFromOutPutParams
                (actionFromEvent);

        // A parameter with an empty value is ignored entirely.
        if (!CITActivity.isEmpty(responseParamsDetail.getValue())) {
            // A "currentpage" parameter applies only when the event allows changing object
            // properties. If the event does not allow it, the branch below does not match either,
            // so nothing happens. A "session" parameter is saved for any event.
            if (shouldChangeObjProperty && responseParamsDetail.getResponseParamType().equalsIgnoreCase
                    ("currentpage")) {

                if (!CITActivity.isEmpty(responseParamsDetail.getControlIdORSessionKey())) {
                    CITControl citControlParams = citCoreFragment.findControlByID(responseParamsDetail
                            .getControlIdORSessionKey());
                    // Unknown control ids and controls without ICommonControlWork are skipped
                    // silently.
                    if (citControlParams != null && ICommonControlWork.class.isInstance(citControlParams
                            .getControlAsObject())) {
                        ICommonControlWork commonControlWorkRef = (ICommonControlWork) citControlParams
                                .getControlAsObject();
                        commonControlWorkRef.changeObjectProperty(ConfigTags.PROPERTY_TYPE.VALUE,
                                responseParamsDetail
                                .getValue());
                    }

                }

            } else if (responseParamsDetail.getResponseParamType().equalsIgnoreCase("session")) {
                citCoreFragment.saveSessionTemporarily(responseParamsDetail.getControlIdORSessionKey(),
                        responseParamsDetail.getValue());
            }

        }
    }

    /**
     * Set ReceiverIdsData : Setting IDs data which are upcoming coming from web services after hit to receiver's control
     */
    public void setReceiverIdData(@Nullable ICommonControlWork controlWork, @NonNull String receiverId,
                                  @Nullable Object responseObj) {
        try {
            if (citCoreFragment != null) {

                CITControl ctrlDetails = null;
                if (controlWork != null) {
                    ctrlDetails = citCoreFragment.findControlByID(controlWork.getCommonHbControlDetails()
                            .getControlIDText());
                }

                // Only for controls outside a list view and for a non-empty receiver id.
                if (ctrlDetails != null && CITActivity.isEmpty(ctrlDetails.getListViewId()) && !TextUtils
                        .isEmpty(receiverId)) {

                    // A single id gets a trailing separator, so "imgPhoto" becomes "imgPhoto|||".
                    // Empty pieces from the split are skipped in the loop below.
                    if (!receiverId.contains("|||")) {
                        receiverId += "|||";
                    }

                    String[] strReceiversIDs = StringUtils.split("|||",
                            receiverId,
                            true);

                    if (strReceiversIDs.length > 0) {
                        /**
                         * Selected media files
                         */
                        SelectedMediaDetails selectedMediaDetails = null;

                        // For plain receivers, a media selection is reduced to its single file
                        // path. The full details are kept for the multi-selection and image view
                        // cases.
                        if (SelectedMediaDetails.class.isInstance(responseObj)) {
                            selectedMediaDetails = (SelectedMediaDetails) responseObj;
                            responseObj = selectedMediaDetails.getSelectedSingleFilePath();
                        }

                        for (String strReceiverIdName : strReceiversIDs
                                ) {
                            if (!TextUtils.isEmpty(strReceiverIdName)) {

                                CITControl citControl = citCoreFragment.findControlByID(strReceiverIdName);

                                if (citControl != null) {

                                    if (ICommonControlWork.class.isInstance(citControl
                                            .getControlAsObject())) {
                                        ICommonControlWork commonControlWorkRef = (ICommonControlWork)
                                                citControl.getControlAsObject();

                                        // A multiple selection goes to list, grid or gallery
                                        // controls as the whole selected-media list. Other control
                                        // types fall through to the else branch and receive the
                                        // single path as text.
                                        if (selectedMediaDetails != null && selectedMediaDetails
                                                .isMultipleSelection() &&
                                                HiddenConditionUtils.isControlTypeListGridGallery(citControl
                                                        .getIntControlTypeId())) {
                                            if (IListCollectionControlWork.class.isInstance(citControl
                                                    .getControlAsObject())) {

                                                IListCollectionControlWork workSlidingUpDown =
                                                        (IListCollectionControlWork) citControl
                                                                .getControlAsObject();

                                                commonControlWorkRef.
                                                        handleControlData(selectedMediaDetails
                                                                .getListResponseSelectedMedia(),
                                                                "", false, "");
                                            }
                                        } else {
                                            ICommonControlWork commonControlWork = (ICommonControlWork)
                                                    citControl.getControlAsObject();
                                            // A null response sets the text "null".
                                            commonControlWork.setData(String.valueOf(responseObj));

                                            // For control type 103 backed by an HBImageView, the
                                            // first selected file's absolute path replaces the
                                            // data set above, and the selection is kept on the
                                            // view. Elements of the file list are cast to File.
                                            if (commonControlWork.getCommonHbControlDetails().getControlType()
                                                    == 103 &&
                                                    HBImageView.class.isInstance(commonControlWork
                                                            .getControlObject())) {
                                                HBImageView hbImageView = (HBImageView) commonControlWork
                                                        .getControlObject();
                                                if (selectedMediaDetails != null && selectedMediaDetails
                                                        .getListSelectedFiles
                                                                () != null && !selectedMediaDetails
                                                        .getListSelectedFiles().isEmpty()) {
                                                    hbImageView.setData(((File) selectedMediaDetails
                                                            .getListSelectedFiles()
                                                            .get(0)).getAbsolutePath());
                                                    hbImageView.setSelectedMediaDetails(selectedMediaDetails);
                                                }
                                            }

                                        }

                                    }
                                } else {
                                    // A receiver id that is not a registered control is resolved
                                    // as an Android resource id by name. 0 means no such resource.
                                    // Only TextViews are updated.
                                    View vReceiver = null;
                                    int id = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(),
                                            strReceiverIdName);

                                    if (id != 0) {
                                        vReceiver = citCoreFragment.getFragmentViewCIT().findViewById(id);

                                        if (TextView.class.isInstance(vReceiver)) {
                                            TextView txtView = (TextView) vReceiver;
                                            txtView.setText(String.valueOf(responseObj));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
        }
    }


}

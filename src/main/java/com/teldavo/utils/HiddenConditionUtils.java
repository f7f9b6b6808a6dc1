package com.teldavo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.teldavo.controls.CITSegmentGroup;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITAutoCompletionTextView;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITHLScroll;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITMultiCompletionTextView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.HBAutoCompletionTextView;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBScrollView;
import com.renmetra.lib.uicontrols.HBSeekbar;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Utility class.
 */

public class HiddenConditionUtils {

    /**
     * Returns indication about control may have array as data source.
     */
    public static boolean isAPICallControlMayHaveArrayAsDataSource(@IControlId.CITControlType int controlType) {
        // Contains every type from isControlTypeListGridGallery plus HBCustomPickerView and HBMapView, so list-like
        // types added there may belong here too.
        return CITListView.CONTROL_TYPE_ID == controlType
                || CITGridView.CONTROL_TYPE_ID == controlType
                || HBViewPager.CONTROL_TYPE_ID == controlType
                || HBCustomPickerView.CONTROL_TYPE_ID == controlType
                || HBMapView.CONTROL_TYPE_ID == controlType;
    }

    /**
     * Returns indication about control type id from list gallery.
     *
     * @param controlType - control type id.
     * @return - true if control type is gallery/listview/gridview
     */
    public static boolean isControlTypeListGridGallery(@IControlId.CITControlType int controlType) {
        return CITListView.CONTROL_TYPE_ID == controlType
                || CITGridView.CONTROL_TYPE_ID == controlType
                || HBViewPager.CONTROL_TYPE_ID == controlType;
    }

    /**
     * Indication about may by cell is loaded for picker view.
     *
     * @param controlType - Control type id.
     * @return - true if control type is picker.
     */
    public static boolean isPickerViewLoadEventForTableCell( @IControlId.CITControlType  int controlType) {
        return controlType == HBCustomPickerView.CONTROL_TYPE_ID || controlType == HBMultipleSelectionPicker.CONTROL_TYPE_ID;
    }

    /**
     * Indicate about screen properties should change from data source
     * or not based on the event type.
     *
     * @param eventType - Event type. (ex : onLoad, onClick etc.)
     * @return - true if screen property should change.
     */
    public static boolean isAllowToChangeObjectFromOutPutParams(ConfigTags.CONTROL_EVENTS eventType) {
        return ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED == eventType
                || ConfigTags.CONTROL_EVENTS.CLICK == eventType
                || ConfigTags.CONTROL_EVENTS.VALUECHANGED == eventType;
    }

    /**
     * Returns the value only when it is a String other than the missing-key marker. Everything
     * else, including null or empty data, gives "", so "" means no usable value.
     */
    public static String getSuccessTagValue(ArrayList<Object> mListData) {
        if (mListData != null && !mListData.isEmpty()) {
            CommonUtils commonUtils = new CommonUtils();
            Object object = commonUtils.getChildMapData(mListData, "success");
            if (String.class.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                return String.valueOf(object);
            }
        }
        return "";
    }

    /**
     * Indicate api call response is successfully.
     *
     * @param mListData - Response of the API call.
     * @return - true if response is success.
     */
    public static boolean isSuccessResponse(ArrayList<Object> mListData) {
        // Null or empty data gives false. A String value fails only when it is "0" or the
        // missing-key marker, so "false" or "" count as success. A non-String value, including
        // null, counts as success: Integer 0 gives true.
        boolean isSuccessResponse = false;
        if (mListData != null && !mListData.isEmpty()) {
            CommonUtils commonUtils = new CommonUtils();
            Object object = commonUtils.getChildMapData(mListData, "success");
            if (String.class.isInstance(object)) {
                if (!"0".equalsIgnoreCase(String.valueOf(object))
                        && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                    isSuccessResponse = true;
                }
            } else {
                isSuccessResponse = true;
            }

        }
        return isSuccessResponse;
    }

    /**
     * Returns the CITControl object from data source id.
     *
     * @param dataSourceId - Data source id.
     * @return - CITControl object for given data source id.
     */
    public static CITControl getDataSourceAsControl(String dataSourceId, String screenName) {
        // Type and view id are both the hash of dataSourceId, so different ids can share them. The
        // control is not registered with any fragment. An id rejected by CITActivity.isEmpty
        // returns null.
        CITControl citControl = null;
        if (!CITActivity.isEmpty(dataSourceId)) {
            int key = -1000;
            try {
                key = dataSourceId.hashCode();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            citControl = new CITControl(key, key, dataSourceId, screenName, null, "", "");
        }
        return citControl;
    }

    public static boolean isControlLoadEventConfigured(String citControlId, CITCoreFragment citCoreFragment) {
        // A null fragment gives false rather than throwing.
        return citCoreFragment != null ? citCoreFragment.isControlLoadEventConfigured(citControlId)
                : false;
    }


    /**
     * @description  : returns the cell will-load configuration; always empty.
     **/
    public static LinkedHashMap<String, Object> getCellWillLoadConfiguration(
            String citControlId, CITCoreFragment citCoreFragment) {
        LinkedHashMap<String, Object> cellWillLoadData = new LinkedHashMap<>();
        return cellWillLoadData;
    }

    /**
     * @description  : used to indicate about control has swipe delete or not.
     **/
    public static boolean isControlSwipeDeleteEventConfigured(
            String citControlId, CITCoreFragment citCoreFragment) {
        return citCoreFragment != null ? citCoreFragment.isControlSwipeDeleteEventConfigured(citControlId)
                : false;
    }

    /**
     * @description  : used to indicate about control has pull refresh or not.
     **/
    public static boolean isControlPullRefreshEventConfigured(String citControlId, CITCoreFragment citCoreFragment) {
        return citCoreFragment != null ? citCoreFragment.isControlPullRefreshEventConfigured(citControlId)
                : false;
    }

    /**
     * Always false regardless of arguments.
     */
    public static boolean isTableLoadedSuccessfullyEventConfigured(String controlId, CITCoreFragment citCoreFragment) {
        return false;
    }

    public static boolean isDeleteOnGridItemEventConfigured(String controlId, CITCoreFragment citCoreFragment) {
        return false;
    }

    /**
     * Always true regardless of arguments, so every control is treated as having load-next-page
     * configured.
     */
    public static boolean isControlLoadNextPageEventConfigured(String citControlId, CITCoreFragment citCoreFragment) {
        return true;
    }

    /**
     * Always true regardless of arguments.
     */
    public static boolean isClickEventConfigured(String listViewId, CITCoreFragment citCoreFragment) {
        return true;
    }




    public static boolean isViewGroupTypeControl(ICommonControlWork commonControlWork) {
        int controlType = commonControlWork.getCommonHbControlDetails().getControlType();

        return HBRelativeLayout.CONTROL_TYPE_ID == controlType
                || HBLinearLayout.CONTROL_TYPE_ID == controlType
                || HBFrameLayout.CONTROL_TYPE_ID == controlType
                || HBScrollView.CONTROL_TYPE_ID == controlType
                || CITHLScroll.CONTROL_TYPE_ID == controlType
                || 5 == controlType;
    }


    /**
     * Indicate about the value of the particular control object.
     *
     * @param commonControlWork - control object.
     * @return true if the control's value should be ignored for the next page.
     */
    public static boolean shouldIgnoreValueForNextPage(ICommonControlWork commonControlWork) {
        int controlType = commonControlWork.getCommonHbControlDetails().getControlType();

        // Includes every isListViewControl type, and three of the view-group types from
        // isViewGroupTypeControl.
        return CITGridView.CONTROL_TYPE_ID == controlType
                || CITListView.CONTROL_TYPE_ID == controlType
                || CITExpandableListView.CONTROL_TYPE_ID == controlType
                || HBRelativeLayout.CONTROL_TYPE_ID == controlType
                || HBLinearLayout.CONTROL_TYPE_ID == controlType
                || HBFrameLayout.CONTROL_TYPE_ID == controlType
                || HBViewPager.CONTROL_TYPE_ID == controlType
                || 123 == controlType
                || HBMapView.CONTROL_TYPE_ID == controlType;
    }

    /**
     * Indicate about the control object is list on not.
     *
     * @param commonControlWork - Control object.
     * @return true if control type is for list.
     */
    public static boolean isListViewControl(ICommonControlWork commonControlWork) {
        int controlType = commonControlWork.getCommonHbControlDetails().getControlType();

        return CITGridView.CONTROL_TYPE_ID == controlType
                || CITListView.CONTROL_TYPE_ID == controlType
                || CITExpandableListView.CONTROL_TYPE_ID == controlType
                || HBViewPager.CONTROL_TYPE_ID == controlType;
    }

    /**
     * Used to indicate that, should call HandleApiResponseToControl() ?
     */
    public static boolean shouldCallHandleApiResponseToControl(ICommonControlWork commonControlWork){
        boolean  shouldIgnore = false;
        int controlType = commonControlWork.getCommonHbControlDetails().getControlType();
        // Only HBToggleButton and HBCheckBox are excluded; every other type, including unknown ones, proceeds.
        shouldIgnore =  (HBToggleButton.CONTROL_TYPE_ID == controlType || HBCheckBox.CONTROL_TYPE_ID == controlType);

        return !shouldIgnore;
    }

    /**
     * Should handle data to List control?
     *
     * @param commonControlWork - control which got data
     * @return true if should handle the data for the control.
     */
    public static boolean shouldHandleDataToListControl(ICommonControlWork commonControlWork,
                                                        CITCoreFragment citCoreFragment) {
        String controlId = commonControlWork.getCommonHbControlDetails().getControlIDText();
        int controlType = commonControlWork.getCommonHbControlDetails().getControlType();

        // && binds tighter than ?:, so the fragment decides only when the type is in the list and
        // the fragment is non-null; otherwise the result is false.
        return ((CITListView.CONTROL_TYPE_ID == controlType)
                || (CITGridView.CONTROL_TYPE_ID == controlType)
                || (CITExpandableListView.CONTROL_TYPE_ID == controlType)
                || (HBMapView.CONTROL_TYPE_ID == controlType)
                || (HBViewPager.CONTROL_TYPE_ID == controlType)
                || (HBRelativeLayout.CONTROL_TYPE_ID == controlType)
                || (HBFrameLayout.CONTROL_TYPE_ID == controlType)
                || (HBLinearLayout.CONTROL_TYPE_ID == controlType)
                || (HBScrollView.CONTROL_TYPE_ID == controlType)
                || (5 == controlType))
                && citCoreFragment != null ?
                citCoreFragment.shouldHandleDataToListControl(controlId)
                : false;
    }

    /** 
     * Flag to indicate whether to set page data or not.
     */
    public static boolean shouldSetPrevPageData(CITControl citControl) {
        // Only CITSearchBar skips previous page data. A null control throws NullPointerException.
        return  citControl.getIntControlTypeId() != CITSearchBar.CONTROL_TYPE_ID;
    }

    /**
     * Indication about to pass the event to the business plane or not.
     *
     * @param controlType - Control type id.
     *
     * @return Should or not loading should handle in the behaviour file.
     */
    public static boolean isWithoutHandleEvent(@IControlId.CITControlType int controlType) {
        return 123 == controlType || HBImagePicker.CONTROL_TYPE_ID == controlType
                || HBButton.CONTROL_TYPE_ID == controlType || HBBarcodeScanner.CONTROL_TYPE_ID == controlType
                || 129 == controlType;
    }

    public static boolean isControlHaveLoadEvent(int iControlTypeID) {
        return  HBViewPager.CONTROL_TYPE_ID == iControlTypeID
                || HBAutoCompletionTextView.CONTROL_TYPE_ID == iControlTypeID
                || CITAutoCompletionTextView.CONTROL_TYPE_ID == iControlTypeID
                || CITMultiCompletionTextView.CONTROL_TYPE_ID == iControlTypeID
                || 1199 == iControlTypeID
                || 108 == iControlTypeID
                || CITGridView.CONTROL_TYPE_ID == iControlTypeID
                || HBMapView.CONTROL_TYPE_ID == iControlTypeID
                || CITMultiDataSourcePicker.CONTROL_TYPE_ID == iControlTypeID
                || HBMultipleSelectionPicker.CONTROL_TYPE_ID == iControlTypeID
                || 201 == iControlTypeID
                || HBCustomPickerView.CONTROL_TYPE_ID == iControlTypeID
                || HBScrollView.CONTROL_TYPE_ID == iControlTypeID
                || CITSegmentGroup.CONTROL_TYPE_ID == iControlTypeID
                || CITHLScroll.CONTROL_TYPE_ID == iControlTypeID
                || HBVideoView.CONTROL_TYPE_ID == iControlTypeID
                || HBRelativeLayout.CONTROL_TYPE_ID == iControlTypeID
                || HBLinearLayout.CONTROL_TYPE_ID == iControlTypeID
                || HBFrameLayout.CONTROL_TYPE_ID == iControlTypeID
                || CITListView.CONTROL_TYPE_ID == iControlTypeID;
    }

    /**
     * @param owner View object.
     *
     * @return Key to data source using view object.
     */
    public static String getKeyToDataSource(View owner) {
        // The casts assume the three layout type ids belong to these layout classes; any other class with those
        // ids throws ClassCastException. Other types, and views that are not controls, give "".
        String hbKeyToDataSource = "";
        if (ICommonControlWork.class.isInstance(owner)) {
            ICommonControlWork commonControlWork = (ICommonControlWork) owner;
            switch (commonControlWork.getCommonHbControlDetails().getControlType()) {
                case HBRelativeLayout.CONTROL_TYPE_ID:
                    HBRelativeLayout relativeLayout = (HBRelativeLayout)owner;
                    hbKeyToDataSource = relativeLayout.getKeyToDataSource();
                    break;

                case HBFrameLayout.CONTROL_TYPE_ID:
                    HBFrameLayout frameLayout = (HBFrameLayout)owner;
                    hbKeyToDataSource = frameLayout.getKeyToDataSource();
                    break;
                case HBLinearLayout.CONTROL_TYPE_ID:
                    HBLinearLayout linearLayout = (HBLinearLayout)owner;
                    hbKeyToDataSource = linearLayout.getKeyToDataSource();
                    break;
                default:
                    break;
            }
        }

        return hbKeyToDataSource;
    }
    /**
     * Stub; always returns false.
     */
    public static boolean showConfigurationErrorDialog(Context context, String title, String message) {
        return false;
    }


    /**
     * Returns the required network for the third party data source.
     *
     * @param thirdPartyDataSourceType - Third party data source.
     * @return - flag based on the network required or not.
     */
    public static boolean isRequiredNetwork(ConfigTags.ThirdPartyDataSourceType thirdPartyDataSourceType) {
        // Network is assumed required by default, including for a null type; only CC_GET_CONTACTS
        // is exempt.
        boolean isRequiredNetwork = true;
        if (thirdPartyDataSourceType != null) {
            switch (thirdPartyDataSourceType) {
                case CC_GET_CONTACTS:
                    isRequiredNetwork = false;
                    break;
            }
        }
        return isRequiredNetwork;
    }

    /**
     * Returns whether outSide the list receiver can have the value
     */
    public boolean isReceiverIsOutSideList(CITCoreFragment citCoreFragment, String receiverId) {
        // Defaults to true, including for a null fragment, an empty id or an unknown receiver. It
        // is false only when the receiver names a listViewId whose control object is an
        // IListCollectionControlWork.
        boolean isReceiverIsOutSideList = true;

        if (citCoreFragment != null && !TextUtils.isEmpty(receiverId)){
            CITControl citControl = citCoreFragment.findControlByID(receiverId);
            if (citControl != null && !TextUtils.isEmpty(citControl.getListViewId())) {
                citControl = citCoreFragment.findControlByID(citControl.getListViewId());
                if (citControl != null && citControl.getControlAsObject() instanceof IListCollectionControlWork) {
                    isReceiverIsOutSideList = false;
                }
            }
        }


        return isReceiverIsOutSideList;
    }

    public static boolean isSpecialControl(ICommonControlWork commonControlWork) {
        int controlType = commonControlWork.getCommonHbControlDetails().getControlType();
        return HBMapView.CONTROL_TYPE_ID == controlType || HBSeekbar.CONTROL_TYPE_ID == controlType;
    }
}

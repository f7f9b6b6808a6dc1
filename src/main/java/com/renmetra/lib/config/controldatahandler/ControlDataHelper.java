/*
 * Moves data between server responses, bundles and the controls of one screen, in both directions.
 * The setData overloads route by control type: layouts find their child controls and recurse,
 * list-style controls go to setListData, and other controls get a map that their hbData expression
 * is evaluated against, with the result pushed into the widget. getData, getDataInHashMap and both
 * getDataInBundle methods collect control values for the next screen. changeControlProperty and
 * changeTableProperty turn configuration maps into property changes that end in changeObject or
 * changeObjectProperty. Most paths that change a control finish with
 * citCoreFragment.updateControlWidget so the fragment keeps the updated model. The fields
 * listCITControls, mapClsControlWidget and responseObject are shared between calls, so results can
 * depend on which method ran earlier.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.fragments.DataClass;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.HBAutoCompletionTextView;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImageButton;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.ILoadMoreCommonHandler;
import com.renmetra.lib.uicontrols.UiControlRetrival;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Handler that the activity and fragment from the constructor back. The setData, getData and
 * property methods all read them, so a helper built with a null fragment fails on first use, and
 * the failure is caught and logged.
 */
class ControlDataHelper extends HBControlDataHandler {

    /**
     * Null until setListResonseData is called. The relative-layout branch of setData reads it on
     * every call and keeps it between calls.
     */
    private Object responseObject;
    private UiControlRetrival clsUiControlRetrival;
    /**
     * Replaced on each mapToBundle call. It carries no state that matters between calls.
     */
    private Iterator<String> listQueryKeys;
    private static final String LOG = ControlDataHelper.class.getName();


    /**
     * Refreshed from the screen's control details at the start of changeTableProperty and
     * changeControlProperty. getListRowData reads it without refreshing it, so it sees the map
     * from the last of those calls.
     */
    private Map<String, CITControl> mapClsControlWidget;
    /**
     * Overwritten by each layout branch of setData. A for-each loop keeps its own iterator, so a
     * nested layout that replaces this field during recursion does not change which children the
     * outer loop visits.
     */
    private ArrayList<CITControl> listCITControls;
    private CommonUtils clsCommonutils;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    /**
     * Keeps the activity and fragment and builds the UiControlRetrival that the layout branches
     * use to list a view's child controls. If a step throws, the message is logged and the fields
     * set before that step stay as they are.
     */
    public ControlDataHelper(CITCoreActivity activity,
                             CITCoreFragment citCoreFragment) {
        try {
            citCoreActivity = activity;
            this.citCoreFragment = citCoreFragment;
            clsCommonutils = new CommonUtils();

            clsUiControlRetrival = new UiControlRetrival(citCoreActivity, citCoreFragment);
        } catch (Exception e) {
            LOGHB.e(LOG + " ControlDataHelper ", e.getMessage());
        }
    }

    public ParametersHandler getParametersHandler() {
        return citCoreFragment.getParametersHandler();
    }

    public EventHandler getEventHandler() {
        return citCoreFragment.getEventHandler();
    }

    /**
     * Called from the expression overload of setData when an hbData expression gives a
     * SelectedMediaDetails. It returns without doing anything unless the model wraps an
     * HBImagePicker.
     */
    public void setImagePickerData(SelectedMediaDetails filedata, CITControl clsControl) {

        try {

            if (clsControl == null || clsControl.getControlAsObject() == null
                    || ! HBImagePicker.class.isInstance(clsControl.getControlAsObject()))
                return;

            HBImagePicker hbimagepicker = (HBImagePicker) clsControl.getControlAsObject();

            if (hbimagepicker != null
                    && filedata != null)
                hbimagepicker.setSelectedMediaDetails(filedata);

            // Runs even when filedata is null, so the fragment still gets the model re-registered
            // under its id.
            citCoreFragment.updateControlWidget(
                    clsControl.getStrIdText(), clsControl);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stored response consulted only by relative layouts that have a keyToDataSource. It stays set
     * until replaced.
     */
    public void setListResonseData(Object obj) {
        responseObject = obj;
    }

    /*
     * SET THE DATA HAVING CONTROL LAYOUT(NON LIST CONTAIN)
     */
    @Override
    public void setData(CITControl clsCITControl, Object listResponseData, LinkedHashMap<String, Object> mapControlData) {
        try {

            // Setup runs before any branch so the wrapped control already holds the activity and
            // fragment when data reaches it, including controls reached by recursion.
            if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                final ICommonControlWork commonControl = (ICommonControlWork) clsCITControl.getControlAsObject();
				commonControl.initCoreSetup(citCoreActivity, citCoreFragment);
            }

            switch (clsCITControl.getIntControlTypeId()) {


                // Relative layout: the fragment's layout name must be set on the retriever before
                // getControlDetails, which lists the layout's controls (the layout itself may
                // appear among them).
                case HBRelativeLayout.CONTROL_TYPE_ID:

                    if (clsCITControl.getControlAsObject() != null) {
                        clsUiControlRetrival.setLayoutName(citCoreFragment.getFragmentLayoutName());
                        listCITControls = clsUiControlRetrival.getControlDetails((View) clsCITControl.getControlAsObject(), true).getListCITControls();
                        if (listCITControls != null) {
                            Object childObject = listResponseData;
                            final HBRelativeLayout hbrelative = (HBRelativeLayout) clsCITControl.getControlAsObject();
                            // keyToDataSource is looked up in the stored responseObject, not in
                            // the data passed in. When the lookup gives null, the children get the
                            // data passed to this call.
                            if (!TextUtils.isEmpty(hbrelative.getKeyToDataSource())) {
                                clsCommonutils = new CommonUtils();
                                final Object obj = CommonUtils.getChildMapData(responseObject, hbrelative.getKeyToDataSource());
                                if (obj != null)
                                    childObject = obj;
                            }
                            for (CITControl clsControl : listCITControls) {
                                // Skipping the child whose id equals the layout's own id stops the
                                // layout from recursing into itself. Nested relative layouts with
                                // other ids are still visited.
                                if (clsControl != null && clsControl.getIntId() != clsCITControl.getIntId())
                                    setData(clsControl, childObject, mapControlData);
                            }
                        }
                    }
                    break;

                // Frame layout passes the data through unchanged. Children are compared by control
                // type, not id, so any child that is also a frame layout is skipped.
                case HBFrameLayout.CONTROL_TYPE_ID:
                    if (clsCITControl.getControlAsObject() != null) {
                        clsUiControlRetrival.setLayoutName(citCoreFragment
                                .getFragmentLayoutName());
                        listCITControls = clsUiControlRetrival.getControlDetails(
                                (View) clsCITControl.getControlAsObject(), true).getListCITControls();
                        if (listCITControls != null) {
                            for (CITControl clsControl : listCITControls) {
                                if (clsControl != null && clsControl.getIntControlTypeId() != clsCITControl.getIntControlTypeId())
                                    setData(clsControl, listResponseData, mapControlData);
                            }
                        }
                    }
                    break;
                // Linear layout: the retriever needs the fragment layout name set before the child
                // lookup, as in the other layout branches.
                case HBLinearLayout.CONTROL_TYPE_ID:
                    if (clsCITControl.getControlAsObject() != null) {
                        clsUiControlRetrival.setLayoutName(citCoreFragment
                                .getFragmentLayoutName());
                        listCITControls = clsUiControlRetrival.getControlDetails((View) clsCITControl
                                .getControlAsObject(), true).getListCITControls();
                        if (listCITControls != null) {
                            final HBLinearLayout hblinear = (HBLinearLayout) clsCITControl.getControlAsObject();
                            if (!TextUtils.isEmpty(hblinear.getKeyToDataSource())) {
                                clsCommonutils = new CommonUtils();
                                // Unlike the relative layout, the lookup runs on the data passed in
                                // and replaces it, so every child of this linear layout reads from
                                // the narrowed object.
                                final Object obj = CommonUtils.getChildMapData(listResponseData, hblinear.getKeyToDataSource());
                                if (obj != null)
                                    listResponseData = obj;
                            }
                            for (CITControl clsControl : listCITControls) {
                                // As with frame layouts, the type comparison skips any nested
                                // linear layout, which therefore gets no data from this call.
                                if (clsControl != null && clsControl.getIntControlTypeId() != clsCITControl.getIntControlTypeId())
                                    setData(clsControl, listResponseData, mapControlData);
                            }
                        }
                    }
                    break;

                // Every list-style control receives an ArrayList. A single map is wrapped as a
                // one-row list. Any other value is cast, and a value that is not a list throws
                // ClassCastException, which is logged below.
                case CITListView.CONTROL_TYPE_ID:
                case CITExpandableListView.CONTROL_TYPE_ID:
                case HBMapView.CONTROL_TYPE_ID:
                case CITGridView.CONTROL_TYPE_ID:
                case HBAutoCompletionTextView.CONTROL_TYPE_ID:
                case HBViewPager.CONTROL_TYPE_ID:
                    // isFromRow is false on this path, so setListData may merge the response
                    // settings into a narrowed list.
                    final ArrayList<Object> listingdata = new ArrayList<>();
                    if (LinkedHashMap.class.isInstance(listResponseData)) {
                        listingdata.add(listResponseData);
                        setListData(clsCITControl, listingdata, false);
                    } else
                        setListData(clsCITControl, (ArrayList<Object>) listResponseData, false);

                    break;

                // The pickers get no one-map wrapping. A map here fails the cast and is logged
                // instead of being shown.
                case HBMultipleSelectionPicker.CONTROL_TYPE_ID:
                    setListData(clsCITControl, (ArrayList<Object>) listResponseData, false);
                    break;
                case HBCustomPickerView.CONTROL_TYPE_ID:
                    setListData(clsCITControl, (ArrayList<Object>) listResponseData, false);
                    break;

                // Plain controls need one map. A list gives its first row, for example
                // [{name:A},{name:B}] gives {name:A}. An empty list makes get(0) throw, which is
                // caught and logged. Any other value leaves an empty map.
                default:
                    LinkedHashMap<String, Object> mapdata = new LinkedHashMap<>();
                    if (ArrayList.class.isInstance(listResponseData)) {
                        final ArrayList<Object> listData = (ArrayList<Object>) listResponseData;
                        mapdata = (LinkedHashMap<String, Object>) listData.get(0);
                    } else if (LinkedHashMap.class.isInstance(listResponseData)) {
                        mapdata = (LinkedHashMap<String, Object>) listResponseData;
                    }
                    // Both arguments are static LinkedHashMaps, so Java resolves this call to the
                    // more specific expression overload rather than calling this method again.
                    setData(clsCITControl, mapdata, mapdata);
                    break;

            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }


    /*
     * EVALUATE THE CONTROL'S HBDATA EXPRESSION AGAINST THE MAP AND SET THE RESULT
     */
    @Override
    public void setData(final CITControl clsCITControl, final LinkedHashMap<String, Object> mapControlData,
                        final LinkedHashMap<String, Object> mapControlConfigData) {
        String strValue = "";
        // A null map ends the call before the expression is touched. An empty hbData also leaves
        // the control as it was.
        if (mapControlData == null)
            return;

        try {

            if (TextUtils.isEmpty(clsCITControl.getHbData()))
                return;
            strValue = clsCITControl.getHbData();
            final Object expression = ExpressionHandler.getExpressionValue(citCoreActivity, strValue, new ExpressionHandler.IExpressionValue() {
                @Override
                public Object getValueForKey(String key) {
                    return CommonUtils.getChildMapData(mapControlData, key);
                }
            });
            // Scalar results become text through String.valueOf, so Integer 5 becomes "5" and a
            // null result becomes "null". A SelectedMediaDetails result goes to the image picker
            // instead.
            if (!LinkedHashMap.class.isInstance(expression) && !ArrayList.class.isInstance(expression)) {
                if (SelectedMediaDetails.class.isInstance(expression))
                    setImagePickerData((SelectedMediaDetails) expression, clsCITControl);
                else
                    strValue = String.valueOf(expression);
            }
            setData(clsCITControl, strValue);

        } catch (Exception e) {
            // If a NumberFormatException is the cause of the failure, the control still receives
            // strValue. When the failure happens inside the expression evaluation, strValue still
            // holds the hbData text.
            if (e.getCause() instanceof NumberFormatException)
                setData(clsCITControl, strValue);
            else
            LOGHB.e(LOG + "#setControlData", e.getMessage());
        }
    }

    public ControlDataHandler getDataHandler() {
        return citCoreFragment.getControlDataHandler();
    }

    /**
     * Copies every bundle entry except the one whose key equals "my_response_data" (case ignored)
     * into map, creating the map when it is null. A null bundle returns the map unchanged, null
     * included.
     */
    private LinkedHashMap<String, Object> convertToMap(LinkedHashMap<String, Object> map, Bundle bundle) {

        if (bundle == null)
            return map;

        if (map == null)
            map = new LinkedHashMap<>();

        for (String keyStr : bundle.keySet()) {
            if (!"my_response_data".equalsIgnoreCase(keyStr))
                map.put(keyStr, bundle.get(keyStr));
        }


        return map;
    }

    /*
     * SET THE DATA FROM THE BUNDLE VALUES
     */
    @Override
    public void setData(CITControl clsCITControl, Bundle bundleData) {
        if (bundleData == null || clsCITControl.getControlAsObject() == null)
            return;

        // List-collection controls are also cast to ICommonControlWork, so they must implement
        // both interfaces or the cast throws, and this method does not catch it.
        if (IListCollectionControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
            final IListCollectionControlWork controlAsObject = (IListCollectionControlWork) clsCITControl.getControlAsObject();
            final ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();
            // Only a String value is passed on, because Bundle.getString returns null for a value
            // of another type. The one-entry map is cast to Object so the routing overload runs,
            // and there the list branch wraps the map as a single row.
            if (bundleData.containsKey(commonControlWork.getKeyToDataSource())) {

                final LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                mapData.put(commonControlWork.getKeyToDataSource(), bundleData.getString(commonControlWork.getKeyToDataSource()));
                setData(clsCITControl, (Object) mapData, mapData);
            } else if (clsCITControl.getIntControlTypeId() == HBMapView.CONTROL_TYPE_ID) {
                final HBMapView mapView = (HBMapView) clsCITControl.getControlAsObject();
                if (mapView != null) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();

                    map = convertToMap(map, bundleData);

                    final ArrayList<Object> list = new ArrayList<>();

                    if (map != null)
                        list.add(map);
                    if (!TextUtils.isEmpty(mapView.getHbLatitudeKey()) && !TextUtils.isEmpty(mapView.getHbLongitudeKey())
                            && map.containsKey(mapView.getHbLatitudeKey()) && map.containsKey(mapView.getHbLongitudeKey()))
                        mapView.setData(list);


                }
            }
        } else if (bundleData.containsKey(clsCITControl.getHbData())) {
            final LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
            mapData.put(clsCITControl.getHbData(), bundleData.getString(clsCITControl.getHbData()));
            setData(clsCITControl, mapData, mapData);
        }
    }

    /*
     * SET THE DATA INTO EACH CONTROL
     */
    @Override
    public void setData(CITControl clsCITControl, String data) {
        if (clsCITControl != null) {
            try {
                clsCITControl.setData(data);
                // The test comes down to "data is not the marker, case ignored". An empty or null
                // string passes and is pushed into the widget.
                if (TextUtils.isEmpty(data)
                        || !"###KEY_NOTFOUND###".equalsIgnoreCase(data)) {
                    if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                        final ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl
                                .getControlAsObject();
                        commonControlWork.setData(data);
                        // After setData the wrapper may report a different control object, so the
                        // model is repointed to whatever getControlObject returns.
                        clsCITControl.setControlAsObject(commonControlWork.getControlObject());
                    }

                    clsCITControl.setData(data);
                }
            } catch (Exception e) {
                LOGHB.e(LOG + " setData ", e.getMessage());
            }
        }
    }

    /**
     * Pushes one value into one or more controls chosen by id. Unlike setData(CITControl, String),
     * it does not update the models or call updateControlWidget.
     */
    @Override
    public void setDataToReceiverId(String strReceiverID, String strData) {
        try {


            if (TextUtils.isEmpty(strData)
                    || !"###KEY_NOTFOUND###".equalsIgnoreCase(strData)) {
                String[] strReceiversIDs;
                // Several receivers are joined by "|||". For example, "txtName|||txtTitle" sends
                // strData to both. A null strReceiverID throws here and is logged.
                if (strReceiverID.contains("|||"))
                    strReceiversIDs = StringUtils.split("|||", strReceiverID,
                            true);
                else
                    strReceiversIDs = new String[]{strReceiverID};

                if (strReceiversIDs != null) {

                    for (String strReceiverIdName : strReceiversIDs) {
                        // Empty ids, ids the fragment cannot find, and controls without
                        // ICommonControlWork are skipped without any message.
                        if (!TextUtils.isEmpty(strReceiverIdName)) {
                            final CITControl citControlReceiver = citCoreFragment.findControlByID(strReceiverIdName);
                            if (citControlReceiver != null && citControlReceiver.getControlAsObject() != null
                                    && ICommonControlWork.class.isInstance(citControlReceiver.getControlAsObject())) {
                                final ICommonControlWork commonControlWork = (ICommonControlWork) citControlReceiver.getControlAsObject();
                                commonControlWork.setData(strData);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setDateToReceiverId ", e.getMessage());
        }
    }


    /**
     * Pushes list data into the control by type. The custom and multiple selection pickers and the
     * multi-source picker have their own branches, and every other type is handled as an
     * IListCollectionControlWork. isFromRow marks data taken from a row of an enclosing list,
     * which is used as it is instead of having settings merged in.
     */
    public void setListData(CITControl clsCITControl, ArrayList<Object> listResponseData, boolean isFromRow) {
        try {

            if (clsCITControl != null && clsCITControl.getControlAsObject() != null) {

                // Same setup as in the routing setData, because setListData is also called
                // directly and not only through it.
                if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                    final ICommonControlWork commonControl = (ICommonControlWork) clsCITControl.getControlAsObject();
                    commonControl.initCoreSetup(citCoreActivity, citCoreFragment);
                }

                // The custom and multiple selection pickers narrow the response by keyToDataSource
                // only when that resolves to a list. Otherwise the whole response is used.
                if (clsCITControl.getIntControlTypeId() == HBCustomPickerView.CONTROL_TYPE_ID) {

                    final HBCustomPickerView hbcustomPickerView = (HBCustomPickerView) clsCITControl.getControlAsObject();
                    if (!TextUtils.isEmpty(hbcustomPickerView.getKeyToDataSource())) {
                        final Object obj = CommonUtils.getChildMapData(listResponseData, hbcustomPickerView.getKeyToDataSource());

                        if (ArrayList.class.isInstance(obj))
                            listResponseData = (ArrayList<Object>) obj;
                    }

                    // Clears the picker when the response's success value is "0". A missing value
                    // becomes the text "null", which is not "0", so a response without success is
                    // shown as it is.
                    String success = String.valueOf(CommonUtils.getChildMapData(listResponseData, "success"));

                    if (!TextUtils.isEmpty(success) && "0".equalsIgnoreCase(success))
                        listResponseData = new ArrayList<>();

                    hbcustomPickerView.setData(listResponseData);
                    clsCITControl.setListData(listResponseData);
                    clsCITControl.setControlAsObject(hbcustomPickerView);

                } else if (clsCITControl.getIntControlTypeId() == HBMultipleSelectionPicker.CONTROL_TYPE_ID) {

                    final HBMultipleSelectionPicker multipleSelectionPicker = (HBMultipleSelectionPicker) clsCITControl.getControlAsObject();
                    if (!TextUtils.isEmpty(multipleSelectionPicker.getKeyToDataSource())) {
                        final Object obj = CommonUtils.getChildMapData(listResponseData, multipleSelectionPicker.getKeyToDataSource());

                        if (ArrayList.class.isInstance(obj))
                            listResponseData = (ArrayList<Object>) obj;
                    }

                    String success = String.valueOf(CommonUtils.getChildMapData(listResponseData, "success"));

                    if (!TextUtils.isEmpty(success) && "0".equalsIgnoreCase(success))
                        listResponseData = new ArrayList<>();

                    multipleSelectionPicker.setData(listResponseData);
                    clsCITControl.setListData(listResponseData);
                    clsCITControl.setControlAsObject(multipleSelectionPicker);

                }else if (clsCITControl.getIntControlTypeId() == CITMultiDataSourcePicker.CONTROL_TYPE_ID) {

                    final CITMultiDataSourcePicker citMultiDataSourcePicker = (CITMultiDataSourcePicker) clsCITControl.getControlAsObject();
                    citMultiDataSourcePicker.setData(listResponseData);
                    clsCITControl.setListData(listResponseData);
                    clsCITControl.setControlAsObject(citMultiDataSourcePicker);
                }else {
                    final IListCollectionControlWork listCollection = (IListCollectionControlWork) clsCITControl.getControlAsObject();
                    final ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();
                    // Narrowing by keyToDataSource has four outcomes. A non-empty list goes
                    // through appendData with the response's settings merged in. An empty list
                    // becomes null. A row list is used as it is. The not-found marker becomes an
                    // empty list. Any other value leaves the full response in place.
                    if (listCollection != null && !TextUtils.isEmpty(commonControlWork.getKeyToDataSource())) {
                        final Object objList = CommonUtils.getChildMapData(listResponseData, commonControlWork.getKeyToDataSource());
                        if (ArrayList.class.isInstance(objList)) {
                            if (!isFromRow) {
                                final ArrayList<Object> list = (ArrayList<Object>) objList;
                                if (list != null && !list.isEmpty()) {
                                    // The full response is passed as mainResponseData, so the
                                    // settings come from its first row. For example, a response
                                    // whose first row holds items [{a:1},{a:2}] and a settings map
                                    // {page:2} gives [{a:1, page:2, settings, count 2},{a:2}].
                                    listResponseData = appendData((ArrayList<Object>) objList, listResponseData);
                                } else
                                    listResponseData = null;
                            } else
                                listResponseData = (ArrayList<Object>) objList;
                        } else if (String.class.isInstance(objList)) {
                            if ("###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objList))) {
                                //reset to an empty list
                                listResponseData = new ArrayList<>();
                            }
                        }
                    }
                    final DataClass dataClass = new DataClass();
                    ILoadMoreCommonHandler controlAsObject = null;
                    if (ILoadMoreCommonHandler.class
                            .isInstance(clsCITControl.getControlAsObject()))
                        controlAsObject = (ILoadMoreCommonHandler) clsCITControl
                                .getControlAsObject();
                    // During load-more, when paging is on, a next page exists and a load is in
                    // progress, the already-narrowed page is appended to the rows the control
                    // holds. The loading flag is then cleared so the next page request can begin.
                    if (controlAsObject != null) {
                        if (controlAsObject.isLoadMoreEnable()
                                && controlAsObject.isNextPageData()
                                && controlAsObject.isLoadingData()
                        ) {
                            listResponseData = getListFormatedData(
                                    listCollection.getListCollectionData(),
                                    listResponseData);
                            controlAsObject.setLoadingData(false);
                        }
                    }
                    // A one-row response whose success is "0" is a failure reply rather than a
                    // row, so the list is set to null. Longer lists are not checked.
                    if (listResponseData != null) {
                        if (!listResponseData.isEmpty()) {
                            if (listResponseData.size() == 1) {
                                final String success = String.valueOf(CommonUtils.getChildMapData(listResponseData, "success"));
                                if (!TextUtils.isEmpty(success) && "0".equalsIgnoreCase(success)) {
                                    listResponseData = null;
                                    dataClass.listData = null;
                                }

                            }
                        }
                    }

                    dataClass.listData = listResponseData;
                    listCollection.setData(listResponseData);


                    clsCITControl.setListData(listResponseData);
                    clsCITControl.setControlAsObject(commonControlWork.getControlObject());
                    // If a linked search bar has text typed, it gets the new rows as its main data
                    // and filters them again, so the list keeps showing only matches.
                    if (!TextUtils.isEmpty(clsCITControl.getHbSearchListid())) {
                        final CITControl clsControlSearch = citCoreFragment.findControlByID(clsCITControl.getHbSearchListid());
                        if (clsControlSearch != null) {


                            final CITSearchBar citSearch = (CITSearchBar) clsControlSearch
                                    .getControlAsObject();
                            if (citSearch != null && !TextUtils.isEmpty(citSearch.getSearchText())) {
                                citSearch
                                        .setListMainResponseData(dataClass.listData);
                                citSearch.refreshData(dataClass.listData);
                            }


                        }

                    }
                }
            }
            // Reached for every branch, even when the control object is null. A null model makes
            // getStrIdText throw, which is logged.
            citCoreFragment.updateControlWidget(clsCITControl.getStrIdText(),
                    clsCITControl);
        } catch (Exception e) {
            LOGHB.e(LOG + " setListData ", e.getMessage());
        }

    }

    /**
     * Like setListData for the two multi-selection pickers, but it also looks up a display value
     * and sets it. The custom picker is only cast, and other types only go to updateControlWidget.
     */
    public void setPickerDisplayData(CITControl clsCITControl, ArrayList<Object> listResponseData, boolean isFromRow) {
        try {

            if (clsCITControl != null && clsCITControl.getControlAsObject() != null) {

                if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                    final ICommonControlWork commonControl = (ICommonControlWork) clsCITControl.getControlAsObject();
                    commonControl.initCoreSetup(citCoreActivity, citCoreFragment);
                }


                switch (clsCITControl.getIntControlTypeId()) {


                    case HBCustomPickerView.CONTROL_TYPE_ID:

                        final HBCustomPickerView hbcustomPickerView = (HBCustomPickerView) clsCITControl.getControlAsObject();

                        break;

                    case HBMultipleSelectionPicker.CONTROL_TYPE_ID:

                        final HBMultipleSelectionPicker multipleSelectionPicker = (HBMultipleSelectionPicker) clsCITControl.getControlAsObject();
                        // Narrowing here has no success check. When keyToDataSource gives
                        // something other than a list, the picker gets the full response.
                        if (!TextUtils.isEmpty(multipleSelectionPicker.getKeyToDataSource())) {
                            final Object obj = CommonUtils.getChildMapData(listResponseData, multipleSelectionPicker.getKeyToDataSource());

                            if (ArrayList.class.isInstance(obj))
                                listResponseData = (ArrayList<Object>) obj;
                            multipleSelectionPicker.setData(listResponseData);
                            clsCITControl.setListData(listResponseData);
                        }

                        //set Display Data
                        String displayText = null;
                        if (!TextUtils.isEmpty(multipleSelectionPicker.getKeyNameToDataDisplay()))
                            displayText = multipleSelectionPicker.getKeyNameToDataDisplay();
                        else
                            displayText = multipleSelectionPicker.getHbData();

                        if (!TextUtils.isEmpty(displayText)) {
                            final Object object = CommonUtils.getChildMapData(listResponseData, displayText);
                            // A string result becomes the picker's display text unless it is the
                            // not-found marker. A list result replaces the picker's rows and the
                            // model's list data.
                            if (String.class.isInstance(object)) {
                                final String data = String.valueOf(object);
                                if (!"###KEY_NOTFOUND###".equalsIgnoreCase(data))
                                    multipleSelectionPicker.setData(data);
                            } else if (ArrayList.class.isInstance(object)) {
                                listResponseData = (ArrayList<Object>) object;
                                multipleSelectionPicker.setData(listResponseData);
                                clsCITControl.setListData(listResponseData);
                            }
                        }

                        clsCITControl.setControlAsObject(multipleSelectionPicker);


                        break;


                    case CITMultiDataSourcePicker.CONTROL_TYPE_ID:

                        // Same steps as the multiple selection picker, using getHbDisplayKey with
                        // getHbDataKey as the fallback for the display lookup.
                        final CITMultiDataSourcePicker citMultiDataSourcePicker = (CITMultiDataSourcePicker) clsCITControl.getControlAsObject();

                        if (!TextUtils.isEmpty(citMultiDataSourcePicker.getKeyToDataSource())) {
                            final Object obj = CommonUtils.getChildMapData(listResponseData, citMultiDataSourcePicker.getKeyToDataSource());

                            if (ArrayList.class.isInstance(obj))
                                listResponseData = (ArrayList<Object>) obj;
                            citMultiDataSourcePicker.setData(listResponseData);
                            clsCITControl.setListData(listResponseData);
                        }

                        //set Display Data
                        String displayTextmulti = null;
                        if (!TextUtils.isEmpty(citMultiDataSourcePicker.getHbDisplayKey()))
                            displayTextmulti = citMultiDataSourcePicker.getHbDisplayKey();
                        else
                            displayTextmulti = citMultiDataSourcePicker.getHbDataKey();

                        if (!TextUtils.isEmpty(displayTextmulti)) {
                            final Object object = CommonUtils.getChildMapData(listResponseData, displayTextmulti);
                            if (String.class.isInstance(object)) {
                                final String data = String.valueOf(object);
                                if (!"###KEY_NOTFOUND###".equalsIgnoreCase(data))
                                    citMultiDataSourcePicker.setData(data);
                            } else if (ArrayList.class.isInstance(object)) {
                                listResponseData = (ArrayList<Object>) object;
                                citMultiDataSourcePicker.setData(listResponseData);
                                clsCITControl.setListData(listResponseData);
                            }
                        }

                        clsCITControl.setControlAsObject(citMultiDataSourcePicker);

                        break;

                    default:
                        break;
                }
            }

            citCoreFragment.updateControlWidget(clsCITControl.getStrIdText(),
                    clsCITControl);
        } catch (Exception e) {
            LOGHB.e(LOG + " setListData ", e.getMessage());
        }

    }


    /**
     * Returns appendToList with its first row carrying the response settings, the settings map
     * itself under the settings key, and a row count. Settings keys already in that row are kept,
     * so row values win. The row map is changed in place and set back at index 0.
     */
    private ArrayList<Object> appendData(ArrayList<Object> appendToList, ArrayList<Object> mainResponseData) {
        try {

            LinkedHashMap<String, Object> mapAppendToData = new LinkedHashMap<>();
            LinkedHashMap<String, Object> mapMainData = null;
            // The first row of each list must be a LinkedHashMap. Otherwise the cast throws, the
            // trace is printed, and appendToList is returned as it stands.
            if (mainResponseData != null && !mainResponseData.isEmpty())
                mapMainData = (LinkedHashMap<String, Object>) mainResponseData.get(0);

            if (appendToList != null && !appendToList.isEmpty())
                mapAppendToData = (LinkedHashMap<String, Object>) appendToList.get(0);

            if (mapAppendToData == null)
                mapAppendToData = new LinkedHashMap<>();

            LinkedHashMap<String, Object> mapSettingsData = new LinkedHashMap<>();
            if (mapMainData != null && !mapMainData.isEmpty() && (mapMainData.containsKey("###$@@settings@@$###"))) {

                mapSettingsData = (LinkedHashMap<String, Object>) mapMainData.get("###$@@settings@@$###");


                if (mapSettingsData != null && !mapSettingsData.isEmpty()) {
                    for (String settingKey : mapSettingsData.keySet()) {
                        if (!mapAppendToData.containsKey(settingKey))
                            mapAppendToData.put(settingKey, mapSettingsData.get(settingKey));
                    }
                }
            }
            if (appendToList != null && !appendToList.isEmpty()) {
                mapAppendToData.put("###$@@settings@@$###", mapSettingsData);
                // The count is the Integer size of the narrowed list, for example 2 for two rows.
                // The branch below stores the String "0" instead.
                mapAppendToData.put("@@##listdataCount@@##", appendToList.size());
                appendToList.set(0, mapAppendToData);
            } else {
                mapAppendToData.put("###$@@settings@@$###", mapSettingsData);
                mapAppendToData.put("@@##listdataCount@@##", "0");
                // This branch adds the settings row to an empty list. A null appendToList throws
                // here, and the method then returns null.
                appendToList.add(mapAppendToData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appendToList;
    }

    /**
     * Load-more merge. The latest page's settings overwrite the matching keys in the old first
     * row, and then every latest row, its first row included, is appended. For example, old
     * [R1,R2] plus latest [S1,S2] gives [R1 (with S1 settings),R2,S1,S2]. The old list is changed
     * in place and returned.
     */
    public ArrayList<Object> getListFormatedData(ArrayList<Object> listOldData, ArrayList<Object> listLatestData) {
        LinkedHashMap<String, Object> mapOldRowData = null, mapLatestRowData = null;
        if (listOldData != null && listOldData.size() > 0)
            mapOldRowData = (LinkedHashMap<String, Object>) listOldData.get(0);

        if (listLatestData != null && listLatestData.size() > 0)
            mapLatestRowData = (LinkedHashMap<String, Object>) listLatestData
                    .get(0);

        if (mapOldRowData == null)
            mapOldRowData = new LinkedHashMap<>();

        LinkedHashMap<String, Object> mapSettingsData = null;
        if (mapLatestRowData != null && mapLatestRowData.containsKey("###$@@settings@@$###")) {

            mapSettingsData = (LinkedHashMap<String, Object>) mapLatestRowData.get("###$@@settings@@$###");

            // Unlike appendData, these puts overwrite existing keys, so each new page refreshes
            // values such as paging flags.
            for (String settingKey : mapSettingsData.keySet()) {
                mapOldRowData.put(settingKey, mapSettingsData.get(settingKey));
            }
        }

        // listOldData must not be null. A null list reaches add and throws, and setListData's
        // catch handles it.
        if (listOldData != null && listOldData.size() > 0)
            listOldData.set(0, mapOldRowData);
        else
            listOldData.add(mapOldRowData);

        if (listLatestData != null)
            listOldData.addAll(listLatestData);

        return listOldData;
    }

    /**
     * Returns "1" when the control's view is VISIBLE and "0" for INVISIBLE or GONE. An empty key,
     * an unknown id or a null view also give "1". The control object must be a View.
     */
    public Object getVisibility(String controlKey) {
        if (!TextUtils.isEmpty(controlKey)) {

            final CITControl clsControl = citCoreFragment
                    .findControlByID(controlKey);

            if (clsControl != null) {
                final View v = (View) clsControl.getControlAsObject();
                if (v != null)
                    return (v.getVisibility() == View.VISIBLE) ? "1" : "0";
            }
        }
        return "1";
    }

    /*
     * GET THE DATA FROM EACH CONTROL
     */
    @Override
    public Object getData(CITControl clsCITControl,
                          LinkedHashMap<String, Object> mapControlData) {
        try {

            Object data = "";
            if (clsCITControl != null && ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();
                data = commonControlWork.getData();
                clsCITControl.setData(String.valueOf(data));

                switch (clsCITControl.getIntControlTypeId()) {

                    // For image buttons, attached file data replaces the text value and is also
                    // kept on the model. For image views, the selected media replaces the
                    // value but is not stored on the model.
                    case HBImageButton.CONTROL_TYPE_ID:
                        HBImageButton hbimgbtn = (HBImageButton) commonControlWork.getControlObject();
                        if (hbimgbtn != null && hbimgbtn.getFileData() != null) {
                            data = hbimgbtn.getFileData();
                            clsCITControl.setFileData(hbimgbtn.getFileData());

                        }
                        break;
                    case HBImageView.CONTROL_TYPE_ID:
                        HBImageView hbimageView = (HBImageView) commonControlWork.getControlObject();
                        if (hbimageView != null && hbimageView.getSelectedMediaDatails() != null)
                            data = hbimageView.getSelectedMediaDatails();
                        break;


                }
                citCoreFragment.updateControlWidget(clsCITControl.getStrIdText(),
                        clsCITControl);

            }
            return data;
        } catch (Exception e) {
            LOGHB.e(LOG + "#getData ", e.getMessage());

            return "";
        }
    }

    @Override
    public ArrayList<Object> getListData(CITControl clsCITControl, LinkedHashMap<String, Object> mapControlData) {
        try {

            if (clsCITControl != null && IListCollectionControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                IListCollectionControlWork listCollectionControlWork = (IListCollectionControlWork) clsCITControl.getControlAsObject();
                return listCollectionControlWork.getListCollectionData();
            }


        } catch (Exception e) {
            LOGHB.e(LOG + " getListData ", e.getMessage());
        }
        return null;
    }

    @Override
    public Bundle getDataInBundle(final Map<String, CITControl> mapAllControlWidget) {
        Bundle bundleControlValue = new Bundle();
        try {

            // The dictionary is read only when the activity is set, although it comes from the
            // fragment.
            if (citCoreActivity != null) {
                final LinkedHashMap<String, Object> mapDictionaryData = citCoreFragment.getDictionaryResponse();
                if (mapDictionaryData != null)
                    bundleControlValue = mapToBundle(mapDictionaryData, bundleControlValue);
            }
            if (mapAllControlWidget != null) {
                for (CITControl clsCITControlBundle : mapAllControlWidget.values()) {
                    if (clsCITControlBundle != null) {
                        final LinkedHashMap<String, Object> mapData = getDataInHashMap(clsCITControlBundle, mapAllControlWidget, null);
                        bundleControlValue = mapToBundle(mapData, bundleControlValue);
                    }

                }
            }

            return bundleControlValue;
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        return bundleControlValue;
    }

    /**
     * Map form of the outgoing values. Unlike mapToBundle, it keeps every value type. Values are
     * written in the order dictionary, controls, then bundle, so the bundle wins on duplicate
     * keys. An overwritten key keeps the position where it was first inserted.
     */
    public Map<String, Object> getDataInBundle(Bundle bundleControlValue) {
        final Map<String, Object> mapDataToSendInNextScreen = new LinkedHashMap<>();
        final Map<String, CITControl> mapAllControlWidget = citCoreFragment.getMapAllControlDetails();
        try {


            final LinkedHashMap<String, Object> mapDictionaryData = citCoreFragment.getDictionaryResponse();
            if (mapDictionaryData != null && !mapDictionaryData.isEmpty()) {
                for (String key : mapDictionaryData.keySet()) {
                    if (SelectedMediaDetails.class.isInstance(mapDictionaryData.get(key)))
                        mapDataToSendInNextScreen.put(key, mapDictionaryData.get(key));
                    else
                        mapDataToSendInNextScreen.put(key, mapDictionaryData.get(key));

                }
            }
            if (mapAllControlWidget != null) {
                for (CITControl clsCITControlBundle : mapAllControlWidget.values()) {
                    if (clsCITControlBundle != null && ICommonControlWork.class.isInstance(clsCITControlBundle.getControlAsObject())) {
                        final ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControlBundle.getControlAsObject();
                        // Controls that HiddenConditionUtils reports should be ignored for the
                        // next page add nothing, so their values cannot override the dictionary.
                        if (HiddenConditionUtils.shouldIgnoreValueForNextPage(commonControlWork))
                            continue;
                        final LinkedHashMap<String, Object> controlMapData = commonControlWork.getMapData();
                        if (controlMapData != null && !controlMapData.isEmpty()) {
                            for (String key : controlMapData.keySet()) {
                                if (SelectedMediaDetails.class.isInstance(controlMapData.get(key)))
                                    mapDataToSendInNextScreen.put(key, controlMapData.get(key));
                                else
                                    mapDataToSendInNextScreen.put(key, controlMapData.get(key));

                            }
                        }
                    }

                }
            }

            mapDataToSendInNextScreen.putAll(CITCoreFragment.bundleToMap(bundleControlValue));
            return mapDataToSendInNextScreen;
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        return mapDataToSendInNextScreen;
    }

    /**
     * Copies only FileDataPost values (as Serializable) and non-empty Strings. For example,
     * {name:"Ann", age:30, note:""} keeps only name, since 30 is an Integer. Null or empty keys
     * are skipped, and a null map returns the bundle untouched.
     */
    Bundle mapToBundle(LinkedHashMap<String, Object> data,
                       Bundle bundleForData) {
        if (data != null) {
            try {

                listQueryKeys = data.keySet().iterator();

                while (listQueryKeys.hasNext()) {
                    String keyText = listQueryKeys.next();
                    if (!TextUtils.isEmpty(keyText)) {
                        if (FileDataPost.class.isInstance(data.get(keyText)))
                            bundleForData.putSerializable(keyText, (FileDataPost) data.get(keyText));
                        else if (String.class.isInstance(data.get(keyText)) && !TextUtils.isEmpty(String.valueOf(data.get(keyText))))
                            bundleForData.putString(keyText, String.valueOf(data.get(keyText)));

                    }
                }

            } catch (Exception e) {
                LOGHB.e(LOG, e.getMessage());
            }
        }
        return bundleForData;
    }

    /**
     * Gives a control a row map. clsControls must not be null, because updateControlWidget reads
     * its id outside the type check.
     */
    public void setControlMapData(CITControl clsControls, LinkedHashMap<String, Object> rowMapData) {
        if (clsControls != null && ICommonControlWork.class
                .isInstance(clsControls.getControlAsObject())) {
            final ICommonControlWork commonControlWork = (ICommonControlWork) clsControls
                    .getControlAsObject();

            commonControlWork.setMapData(rowMapData);
        }
        citCoreFragment.updateControlWidget(clsControls.getStrIdText(),
                clsControls);
    }

    /**
     * Returns the control's own key/value map. Controls without ICommonControlWork give null,
     * which mapToBundle ignores.
     */
    @Override
    public LinkedHashMap<String, Object> getDataInHashMap(CITControl clsCITControl, Map<String, CITControl> mapAllControlWidgets, LinkedHashMap<String, Object> mapControlData) {
        try {
            if (clsCITControl != null && ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {

                ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();

                return commonControlWork.getMapData();
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
        return null;
    }


    //Table Property
    @Override
    public void changeTableProperty(CITControl clsCITControl, LinkedHashMap<String, Object> mapChangeControlObject, ArrayList<Object> inputParams) {
        try {
            mapClsControlWidget = citCoreFragment.getScreenControlDetails().getMapControl();

            String reload_table = "", reload_value = "";
            if (mapChangeControlObject.containsKey("reload_type")) {
                final LinkedHashMap<String, Object> mapReloadType = (LinkedHashMap<String, Object>) mapChangeControlObject
                        .get("reload_type");
                final ConfigTags.PROPERTY_TYPE ePropertyType = ConfigTags.PROPERTY_TYPE
                        .valueOf(String.valueOf(
                                getParametersHandler().getValueFromSourceType(mapReloadType, inputParams)).toUpperCase(Locale.US));

                if (ePropertyType != null) {
                    if (mapChangeControlObject.containsKey("reload_key")) {
                        final LinkedHashMap<String, Object> mapReloadTable = (LinkedHashMap<String, Object>) mapChangeControlObject
                                .get("reload_key");
                        if (mapReloadTable.containsKey("source_value")) {
                            if (!TextUtils.isEmpty(String.valueOf(mapReloadTable.get("source_value"))))
                                String.valueOf(mapReloadTable.get("source_value"));

                        }
                    }

                    // The target id comes from reload_table's source_value. Only an empty string
                    // falls back to the response parameter "@#cit_tableview_parent_id", and a
                    // missing value becomes the text "null".
                    if (mapChangeControlObject.containsKey("reload_table")) {

                        String tableName = String.valueOf(((LinkedHashMap<String, Object>) mapChangeControlObject.get("reload_table")).get("source_value"));
                        if (TextUtils.isEmpty(tableName))
                            tableName = (String) getParametersHandler()
                                    .getResponseParaValue(
                                            inputParams,
                                            "@#cit_tableview_parent_id",
                                            false);
                        reload_table = tableName;


                    }

                    // For DELETE, the value defaults to the row position read from the response
                    // parameters. A non-empty reload_value replaces it.
                    if (ePropertyType == ConfigTags.PROPERTY_TYPE.DELETE) {
                        reload_value = (String) getParametersHandler()
                                .getResponseParaValue(
                                        inputParams,
                                        "cit_cell_load_getview_position",
                                        false);
                    }
                    if (mapChangeControlObject.containsKey("reload_value")) {
                        final LinkedHashMap<String, Object> mapReloadvalue = (LinkedHashMap<String, Object>) mapChangeControlObject
                                .get("reload_value");
                        final String sourceReloadValue = String.valueOf(getParametersHandler().getValueFromSourceType(mapReloadvalue, inputParams));
                        if (!TextUtils.isEmpty(sourceReloadValue))
                            reload_value = sourceReloadValue;

                    }

                    // An id that is not in the screen's control map makes no change and no widget
                    // update.
                    if (mapClsControlWidget
                            .containsKey(reload_table)) {

                        final CITControl clsControl = mapClsControlWidget
                                .get(reload_table);
                        final Object clsControlObject = clsControl
                                .getControlAsObject();

                        if (ICommonControlWork.class.isInstance(clsControlObject)) {
                            final ICommonControlWork listCollectionControl = (ICommonControlWork) clsControlObject;
                            listCollectionControl.changeObjectProperty(ePropertyType, reload_value);

                            clsControl.setControlAsObject(clsControlObject);
                        }

                        citCoreFragment.updateControlWidget(
                                clsControl.getStrIdText(), clsControl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeControlProperty(CITControl clsCITControl, LinkedHashMap<String, Object> mapChangeControlObject, ArrayList<Object> inputParams) {
        try {

            mapClsControlWidget = citCoreFragment.getScreenControlDetails().getMapControl();
            if (clsCITControl != null) {
                String[] listStr = null;
                for (String strNameProperty : mapChangeControlObject.keySet()) {
                    LinkedHashMap<String, Object> mapData = null;
                    mapData = (LinkedHashMap<String, Object>) mapChangeControlObject.get(strNameProperty);
                    if (!TextUtils.isEmpty(strNameProperty) && strNameProperty.trim().contains("|||")) {
                        listStr = StringUtils.split("|||", strNameProperty.trim());
                        if (listStr != null && listStr.length == 2) {
                            ConfigTags.PROPERTY_TYPE eProType = ConfigTags.PROPERTY_TYPE.valueOf(listStr[1].trim()
                                    .toUpperCase(Locale.US));
                            if (mapClsControlWidget
                                    .containsKey(listStr[0].trim())) {
                                final CITControl clsControl = mapClsControlWidget
                                        .get(listStr[0].trim());
                                // Entries without source_type make no change. An empty source_type
                                // gives a null source type for the parameter lookups below.
                                if (mapData.containsKey("source_type")) {
                                    final String sourceType = String.valueOf(
                                            mapData.get("source_type")).toUpperCase(Locale.US);
                                    final ConfigTags.SOURCE_TYPE eSourceType;
                                    if (TextUtils.isEmpty(sourceType))
                                        eSourceType = null;
                                    else
                                        eSourceType = ConfigTags.SOURCE_TYPE
                                                .valueOf(sourceType);
                                    String strValue = "";

                                    ArrayList<Object> listData=null;
                                    // VALUE fills collection controls with a list and other
                                    // controls with text, using the path of a FileDataPost and the
                                    // text of anything else.
                                    if (eProType == ConfigTags.PROPERTY_TYPE.VALUE) {
                                        if(clsControl.isCollectionListControl())
                                        {
                                            listData = getParametersHandler().getListValueFromSourceType(
                                                    eSourceType,
                                                    String.valueOf(mapData
                                                            .get("source_value")), mapData, inputParams);
                                        }
                                        else {
                                            final Object object = getParametersHandler().getValueFromSourceType(mapData, inputParams);
                                            if (FileDataPost.class.isInstance(object)) {
                                                final FileDataPost fileDataPost = (FileDataPost) object;
                                                strValue = fileDataPost.filePath;
                                            } else
                                                strValue = String.valueOf(getParametersHandler()
                                                        .getValueFromSourceType(mapData, inputParams));
                                        }
                                        // Changes go through the fragment's ControlDataHandler,
                                        // which may be another object than this one. The continue
                                        // statements stop the shared call below from applying the
                                        // change a second time.
                                        getDataHandler()
                                                .changeObject(eProType, clsControl, listStr[1].trim(),
                                                        strValue, listData, mapData, inputParams);
                                        continue;
                                    } else if (eProType == ConfigTags.PROPERTY_TYPE.BOUNDS
                                            && eSourceType == ConfigTags.SOURCE_TYPE.RESPONSE) {


                                        strValue = (String) getParametersHandler()
                                                .getResponseParaValue(getListRowData(clsControl, mapData),
                                                        String.valueOf(mapData
                                                                .get("source_value")),
                                                        false);
                                        getDataHandler()
                                                .changeObject(eProType, clsControl, listStr[1].trim(),
                                                        strValue, null, mapData, inputParams);
                                        continue;
                                    } else {
                                        final Object strObj = getParametersHandler().getValueFromSourceType(eSourceType,
                                                String.valueOf(mapData
                                                        .get("source_value")), mapData, inputParams);
                                        // A null source value becomes an empty string rather than
                                        // the text "null".
                                        if (strObj == null)
                                            strValue = "";
                                        else
                                            strValue = String.valueOf(strObj);
                                    }
                                    getDataHandler()
                                            .changeObject(eProType, clsControl, listStr[1].trim(),
                                                    strValue, null, mapData, inputParams);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeControlProperty ", e.getMessage());
        }
    }

    /**
     * Returns a one-element list with the row at the control's row position. The rows come from
     * the list named by getListViewId when one is set, or else from the control itself. For
     * example, position 2 in five rows gives [row 2]. No rows or a negative position give an empty
     * list, and a position past the end gives null.
     */
    protected ArrayList<Object> getListRowData(CITControl clsControlList, LinkedHashMap<String, Object> mapData) {
        try {


            final ArrayList<Object> list = new ArrayList<>();
            ArrayList<Object> listControlData = null;

            if (!TextUtils.isEmpty(clsControlList.getListViewId()))
                listControlData = getListData(mapClsControlWidget.get(clsControlList.getListViewId()), mapData);
            else
                listControlData = getListData(clsControlList, mapData);

            if (listControlData != null && !listControlData.isEmpty() && clsControlList.getControlListrowPosition() >= 0)
                list.add(listControlData.get(clsControlList.getControlListrowPosition()));

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /*
     * APPLY THE PROPERTY CHANGE TO THE CONTROL
     */
    public void changeObject(ConfigTags.PROPERTY_TYPE ePropertyType, CITControl clsControl, String strPropertyKey, String strPropertyValue, ArrayList<Object> data, LinkedHashMap<String, Object> mapControlDetils, ArrayList<Object> inputParams) {
        if (clsControl != null) {
            try {
                if (clsControl.getControlAsObject() != null) {
                    ICommonControlWork commonControlWork = null;
                    if (ICommonControlWork.class.isInstance(clsControl.getControlAsObject())) {
                        commonControlWork = (ICommonControlWork) clsControl.getControlAsObject();
                        commonControlWork.changeObjectProperty(ePropertyType, strPropertyValue);
                        clsControl.setData(commonControlWork.getData());
                    }
                    // Collection controls refresh the model's list data too, so a change such as a
                    // delete or reload is reflected in getListRowData afterwards.
                    if (IListCollectionControlWork.class.isInstance(clsControl.getControlAsObject())) {
                        IListCollectionControlWork listCollectionWork = (IListCollectionControlWork) clsControl.getControlAsObject();

                        clsControl.setListData(listCollectionWork.getListCollectionData());
                    }

                    if (commonControlWork != null)
                        clsControl.setControlAsObject(commonControlWork.getControlObject());
                }


                // Runs even when the control object is null, so the fragment still gets the model
                // under its id.
                citCoreFragment.updateControlWidget(clsControl.getStrIdText(), clsControl);
            } catch (Exception e) {
                LOGHB.e(LOG + " changeObject ", e.getMessage());
            }
        }
    }


    public CITCoreActivity getBaseActivity() {
        return citCoreActivity;
    }



}

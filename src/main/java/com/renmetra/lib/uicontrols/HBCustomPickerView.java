/*
 * Binds a single-selection picker control to its screen's fragment, its data maps and, optionally,
 * a list that contains it. The constructor reads layout attributes into common control details and
 * registers the picker-done listener. initCoreSetup must run next to supply the activity and
 * fragment, because changeObjectProperty, onClick, handleApiResponse and getInputParams use the
 * fragment directly. Data arrives through handleControlData and through handleApiResponse, which
 * pulls a list out of the response and passes it back into handleControlData. setData(String)
 * picks the text to show and sends it either to receivers or to the view. Inside a list, clicks
 * and picker completion add the current row's item to the event parameters.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.controls.picker.singleselection.CITSingleSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Many of the list-collection methods do nothing or return fixed values (null, empty string, -1).
 * Real item data comes from the superclass through getListCollectionData, getItem and getData.
 */
public class HBCustomPickerView extends CITSingleSelectionPicker implements
        ICommonControlWork, IListCollectionControlWork {
    /**
     * Passed to AttributeHandler and ControlCommonUtils in the constructor to identify this kind
     * of control.
     */
    public static final int CONTROL_TYPE_ID = 206;
    private static final String LOG = HBCustomPickerView.class.getName();
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Created lazily by getMapData. Each call to getMapData refreshes the entry keyed by this
     * control's id.
     */
    private LinkedHashMap<String, Object> mapData;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    private View v;
    /**
     * Holds the last list taken from a response. It is set by both handleControlData and
     * handleApiResponse before that list is handed to setData.
     */
    private Object controlDataSource;

    /**
     * Runs when the user confirms a picker selection. It forwards the choice to the fragment only
     * when both the fragment and its event handler exist, so nothing happens before initCoreSetup.
     */
    private IPickerDoneListener pickerDoneListener = new IPickerDoneListener() {
        @Override
        public void onPickListener(Button btnDone, List listResponseData,
                                   boolean isSingleSelectionOnly, int btnId,
                                   String btnTitleText, String selectedDataHbIndexValues,
                                   String selectedDataHbDataValues,
                                   List<Object> listSelectedData, List<Integer> receiverIds) {

            if (getCoreFragment() != null
                    && getCoreFragment().getEventHandler() != null) {

                // Stays null when the control has no id text, and onPickerDone then receives a
                // null control.
                CITControl citControl = null;

                if (!CITActivity.isEmpty(getCommonHbControlDetails().getControlIDText())) {

                    citControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
                }

                // The fragment builds the base parameters from the button and the selection.
                // getInputParams then merges in the item of the enclosing list row, if there is
                // one.
                getCoreFragment().onPickerDone(citControl, btnId, btnTitleText, getInputParams(CITCoreFragment.getPickerInputParams(btnId, btnTitleText, listSelectedData, isSingleSelectionOnly)));
            }
        }
    };

    public HBCustomPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            String strControlId = "";

            // Only a view with an assigned id has a resource entry name. Without one, the control
            // id text stays empty.
            if (getId() > 0) {
                strControlId = context.getResources().getResourceEntryName(
                        getId());
            }

            // Custom attributes are read from the res-auto namespace, which app-defined attributes
            // use.
            clsAttributeHandler = new AttributeHandler(context, attrs,
                    "http://schemas.android.com/apk/res-auto");
            clsCommonHbControlDetails = clsAttributeHandler
                    .getControlCommonDetail(getId(), strControlId,
                            CONTROL_TYPE_ID);
            // The control details must exist before this line, because ControlCommonUtils receives
            // them here and uses them for later property changes.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            setCommonHbControlDetails(clsCommonHbControlDetails);
            setPickerDoneListener(pickerDoneListener);
            // Removes any text transformation, so the picked value is shown exactly as it was set.
            setTransformationMethod(null);
            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This constructor sets none of the fields, so getCommonHbControlDetails returns null for
     * views created this way.
     */
    public HBCustomPickerView(Context context) {
        super(context);
    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

    }

    @Override
    public void setSelectionNavigation(boolean yesForward) {

    }

    @Override
    public void setSearchBar(CITSearchBar searchBar) {

    }

    @Override
    public void onSearchTextChanged() {

    }

    @Override
    public void setValueToListData(String strListDataKey,
                                   String strAfterFormattedResponse, String strReceiverIds, int pos, View v) {

    }


    @Override
    public View getControlFromPosition(int position, String controlId) {
        return null;
    }

    @Override
    public String getKeyNameToData() {
        return super.getKeyNameToData();
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        // Raw cast of the superclass list. No copy is made.
        return (ArrayList) super.getListData();
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return "";
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return super.getKeyToDataSource();
    }

    @Override
    public View getChildAtForSelectedRow(int index) {
        return null;
    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        // This control always reports single selection to callers that treat it as a list.
        return CITListView.ListSelectionType.SINGLE;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return "";
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectViewByKey(String currentKey) {

    }

    @Override
    public void setSelectedItemMap(String strValues, boolean selectaAll,
                                   LinkedHashMap<String, Object> sessionMap) {

    }

    @Override
    public void setSelectView(int selectedPos) {

    }

    @Override
    public String getListSelectionViewId() {
        return "";
    }

    @Override
    public void setSelectedPosition(int index) {
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. A position outside a non-empty list throws from
        // List.get.
        return (getListData() != null && !getListData().isEmpty()) ? getListData().get(position) : null;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return -1;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedIndex) {

    }

    @Override
    public String getData() {
        return super.getData();
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,
                                     Object strPropertyValue) {

        // Each property type decides how the value is cast. Every case except RELOAD_VIEW expects
        // a String, and a value of another type throws ClassCastException.
        switch (ePropertyType) {
            case BOUNDS:
                setBounds((String) strPropertyValue);
                break;
            // When the control belongs to a list (its list view id is set), the value goes into
            // the list's data under this control's data key at position -1. In that case break
            // skips setData, so the control's own text is not changed here.
            case VALUE:

                String strValue = (String) strPropertyValue;
                // Needs initCoreSetup to have set the fragment, and the control's id must be
                // registered in that fragment.
                CITControl citControls = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

                if (!CITActivity.isEmpty(citControls.getListViewId())) {

                    CITControl citControl = citCoreFragment.findControlByID(citControls.getListViewId());

                    if (citControl.getControlAsObject() instanceof IListCollectionControlWork) {

                        IListCollectionControlWork citList = ((IListCollectionControlWork) citControl.getControlAsObject());
                        citList.setValueToListData(getKeyNameToData(), strValue, getReceiverIds(), -1, v);
                    }

                    break;
                }

                setData(strValue);
                break;

            case HBDATA:

                // Updates both the stored details and the data key, so later handleControlData
                // lookups use the new key.
                getCommonHbControlDetails().setHbData((String) strPropertyValue);
                setKeyNameToData((String) strPropertyValue);
                break;

            case RELOAD_VIEW:
                // The value for RELOAD_VIEW must be an ArrayList.
                controlCommonUtils.reloadView(this, (ArrayList) strPropertyValue);

                break;
            default:
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                break;
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    /**
     * Stores the activity and fragment, then passes them to the superclass. Event handling depends
     * on this call having happened.
     */
    @Override
    public void initCoreSetup(final CITCoreActivity baseActivity,
                              final CITCoreFragment citFragment) {

        citCoreActivity = baseActivity;
        citCoreFragment = citFragment;

        super.init(citCoreActivity, citCoreFragment);

    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void setData(ArrayList<Object> dataList) {
        super.setData(dataList);
    }

    /**
     * A map supplied through setMapData is changed in place. For example, with control id "city"
     * and data "Rome", the map gains or overwrites the entry city→Rome on every call.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());

        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        mapData = map;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    /**
     * With isSetData true, values are read straight from the object by the configured keys. With
     * false, the object is treated as broadcast or response data, and the branch depends on
     * receiverIds, the load-event configuration and whether loading is deferred until click.
     */
    @Override
    public void handleControlData(Object object, String receiverIds,
                                  boolean isSetData, String fromDataForReceiver) {

        try {

            String strSelfControlId = getCommonHbControlDetails()
                    .getControlIDText();
            CommonUtils commonUtils = new CommonUtils();

            if (isSetData) {

                // The data-source key must resolve to a list for the picker items to be replaced.
                // Any other value leaves the current items untouched.
                if (!CITActivity.isEmpty(getKeyToDataSource())) {

                    Object tempObject = CommonUtils.getChildMapData(object,
                            getKeyToDataSource());

                    if (!String.class.isInstance(tempObject) && ArrayList.class.isInstance(tempObject)) {

                        controlDataSource = tempObject;
                        setData((ArrayList<Object>) controlDataSource);

                    }
                }

                // With an index key set, the first non-empty value found wins, in the order index
                // key, data key, display key. A value equal to the ###KEY_NOTFOUND### marker
                // counts as missing.
                if (!CITActivity.isEmpty(getKeyToDataIndex())) {

                    // The value is cast to String. A list or map under this key throws, and the
                    // outer catch logs it.
                    String tempObject = (String) CommonUtils.getChildMapData(object,
                            getKeyToDataIndex());

                    if (!CITActivity.isEmpty(tempObject) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempObject))) {

                        setData(tempObject);

                    } else {

                        if (!CITActivity.isEmpty(getKeyNameToData())) {

                            String tempObject2 = (String) CommonUtils.getChildMapData(
                                    object, getKeyNameToData());

                            if (!CITActivity.isEmpty(tempObject2) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempObject2))) {

                                setData(tempObject2);

                            } else {
                                if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {

                                    String tempObject3 = (String) CommonUtils
                                            .getChildMapData(
                                                    object,
                                                    getKeyNameToDataDisplay());

                                    if (!CITActivity.isEmpty(tempObject3) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempObject3))) {

                                        setData(tempObject3);

                                    }

                                }
                            }
                        }
                    }

                } else {

                    // Without an index key, only the data key is consulted.
                    if (!CITActivity.isEmpty(getKeyNameToData())) {

                        String tempObject = (String) CommonUtils.getChildMapData(object,
                                getKeyNameToData());

                        if (!CITActivity.isEmpty(tempObject) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempObject))) {

                            setData(tempObject);
                        }
                    }
                }

            } else {

                // Entered only when this control has an id and it differs from receiverIds.
                // handleApiResponse passes the control's own id as receiverIds, so API responses
                // skip this block and take the branch at the end that sets the list directly.
                if (!CITActivity.isEmpty(strSelfControlId)
                        && !strSelfControlId.equalsIgnoreCase(receiverIds)) {

                    // When a load event is configured for this control, only the display text is
                    // refreshed below. The items are left alone.
                    if (!HiddenConditionUtils.isControlLoadEventConfigured(strSelfControlId, getCoreFragment())) {

                        // Items are loaded here only for a list object, and only when the picker
                        // does not wait for a click to load its data.
                        if (ArrayList.class.isInstance(object) && !shouldPickerDataLoadAfterClick()) {

                            if (!CITActivity.isEmpty(getKeyToDataSource())) {

                                Object tempObject = CommonUtils
                                        .getChildMapData(object,
                                                getKeyToDataSource());

                                if (!String.class.isInstance(tempObject) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempObject))
                                        && ArrayList.class.isInstance(tempObject)) {

                                    controlDataSource = tempObject;
                                    setData((ArrayList<Object>) controlDataSource);
                                }
                            } else if (HiddenConditionUtils
                                    .isSuccessResponse((ArrayList) object) && CITActivity.isEmpty(getHbBounds())) {

                                setData((ArrayList<Object>) object);
                            } else {

                                // With bounds set, only the data-key value is shown as text.
                                // Without bounds, the items are cleared with an empty list.
                                if (!CITActivity.isEmpty(getHbBounds())) {
                                    if (!CITActivity.isEmpty(getKeyNameToData())) {

                                        String tempObject3 = (String) CommonUtils
                                                .getChildMapData(
                                                        object,
                                                        getKeyNameToData());

                                        if (!CITActivity.isEmpty(tempObject3) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempObject3))) {

                                            setData(tempObject3);
                                        }
                                    }
                                } else {
                                    setData(new ArrayList<Object>());
                                }

                            }

                            // After the items are set, the display key is formatted from the same
                            // object into the shown text.
                            if (!getCommonHbControlDetails().getControlIDText()
                                    .equalsIgnoreCase(receiverIds)) {

                                if (!CITActivity
                                        .isEmpty(getKeyNameToDataDisplay())) {

                                    String strData = commonUtils
                                            .getFormattedResponse(
                                                    object,
                                                    getKeyNameToDataDisplay(),
                                                    true, false);

                                    if (!CITActivity.isEmpty(strData)) {
                                        setData(strData);
                                    }
                                }
                            }
                        } else {

                            // When loading waits for a click, a broadcast only updates the display
                            // text. The items come later from the click's API response.
                            if (shouldPickerDataLoadAfterClick()) {

                                if (!CITActivity
                                        .isEmpty(getKeyNameToDataDisplay())) {

                                    String strData = commonUtils
                                            .getFormattedResponse(
                                                    object,
                                                    getKeyNameToDataDisplay(),
                                                    true, false);

                                    if (!CITActivity.isEmpty(strData)) {
                                        setData(strData);
                                    }
                                }
                            }
                        }
                    } else {

                        if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {

                            String strData = commonUtils.getFormattedResponse(
                                    object, getKeyNameToDataDisplay(), true,
                                    false);

                            if (!CITActivity.isEmpty(strData)) {
                                setData(strData);
                            }
                        }
                    }

                } else {

                    // The object is cast to a list. A non-list object throws here and is logged,
                    // and the display text is not updated.
                    setData((ArrayList<Object>) object);

                    if (!getCommonHbControlDetails().getControlIDText()
                            .equalsIgnoreCase(receiverIds)) {

                        if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {

                            String strData = commonUtils.getFormattedResponse(
                                    object, getKeyNameToDataDisplay(), true,
                                    false);

                            if (!CITActivity.isEmpty(strData)) {
                                setData(strData);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

            // Only the message is logged. Any setData calls made before the failure stay in
            // effect.
            LOGHB.e(LOG + "#handleControlData", e.getMessage());

        }
    }

    /**
     * Fires the fragment's click event first. When the control sits inside a list, that list's row
     * for the clicked view is marked selected and its item goes into the parameters; otherwise the
     * parameters are empty.
     */
    @Override
    public void onClick(View v) {

        ArrayList<Object> params = new ArrayList<Object>();

        CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        if (!CITActivity.isEmpty(citControl.getListViewId())) {

            CITControl citControl2 = citCoreFragment
                    .findControlByID(citControl.getListViewId());

            if (citControl2.getControlAsObject() instanceof IListCollectionControlWork) {

                IListCollectionControlWork citList = ((IListCollectionControlWork) citControl2.getControlAsObject());
                // A position of -1 means the view was not found in the list, and no item is added.
                int position = citList.getViewPositionFromList(v);
                citList.setSelectedRowItemPosition(position);

                if (position != -1) {
                    citList.setSelectedRowItemPosition(position);
                    params.add(citList.getItem(position));

                }
            }

        }

        citCoreFragment.onClickEvent(citControl, getId(), this, params);

        // When data loads after click, opening the picker is left to handleApiResponse, which
        // calls super.onClick once the CLICK response arrives.
        if (!shouldPickerDataLoadAfterClick()) {

            super.onClick(v);
        }
    }

    /**
     * Only responses to CLICK and LOAD events are handled. Others are ignored.
     */
    @Override
    public void handleApiResponse(Object objResponse,
                                  ConfigTags.CONTROL_EVENTS eApiCallFromEvent, String strRequest) {

        try {

            if (eApiCallFromEvent == ConfigTags.CONTROL_EVENTS.CLICK
                    || eApiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) {

                CommonUtils commonUtils = new CommonUtils();

                if (eApiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) {

                    // On LOAD inside a list, the full response is also passed to the list view, so
                    // its rows can fill their pickers.
                    CITControl citControls = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

                    if (!CITActivity.isEmpty(citControls.getListViewId())) {

                        CITControl citList = citCoreFragment.findControlByID(citControls.getListViewId());

                        if (citList.getControlAsObject() instanceof CITListView) {

                            CITListView citListView = (CITListView) citList.getControlAsObject();
                            citListView.setPickerDatainList(objResponse);

                        }

                    }

                }

                if (!CITActivity.isEmpty(getKeyToDataSource())) {

                    Object tempObject = CommonUtils.getChildMapData(
                            objResponse, getKeyToDataSource());

                    // Stays empty when the key is missing or the value is not a list.
                    // handleControlData then receives an empty list, which replaces the current
                    // items.
                    ArrayList<Object> listTempData = new ArrayList<Object>();

                    if (!String.class.isInstance(tempObject) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempObject)) && ArrayList.class.isInstance(tempObject)) {

                        controlDataSource = tempObject;
                        listTempData = (ArrayList<Object>) controlDataSource;

                    }

                    // Passing the control's own id as receiverIds sends this into the branch of
                    // handleControlData that sets the list directly, without display-key
                    // formatting.
                    handleControlData(listTempData,
                            getCommonHbControlDetails().getControlIDText(),
                            false, "");

                } else {

                    // Without a data-source key, only list responses are used.
                    if (ArrayList.class.isInstance(objResponse)) {

                        controlDataSource = objResponse;

                        handleControlData(objResponse,
                                getCommonHbControlDetails().getControlIDText(),
                                false, "");
                    }

                }

                // For deferred loading, the picker opens only after its data has been applied
                // above.
                if (shouldPickerDataLoadAfterClick()
                        && eApiCallFromEvent == ConfigTags.CONTROL_EVENTS.CLICK) {

                    super.onClick(v);

                }

            }

        } catch (Exception e) {

            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());

        }
    }

    /**
     * The superclass runs first. The fragment's action handler is then given the receiver ids and
     * data, when both the fragment and the handler exist.
     */
    @Override
    protected void setDataForReceiver(String data) {
        super.setDataForReceiver(data);

        if (citCoreFragment != null
                && citCoreFragment.getActionHandler() != null) {
            citCoreFragment.getActionHandler().setReceiverIdData(this,
                    getReceiverIds(), data);
        }
    }

    /**
     * For example, with data "2", both superclass lists present and selectedHBDataValue set to
     * "Two" after super.setData, the text becomes "Two". If selectedHBDataValue is empty, the text
     * falls back to "2".
     */
    @Override
    public void setData(String data) {

        String text = data;

        super.setData(text);

        if (dataList != null && indexList != null) {
            text = selectedHBDataValue;
        }

        if (TextUtils.isEmpty(text)) {
            text = data;
        }

        // When receivers are configured, the text goes to them through setDataForReceiver instead
        // of setText.
        if (!CITActivity.isEmpty(getReceiverIds())) {

            setDataForReceiver(text);

        } else {
            setText(text);
        }

    }

    @Override
    public void setListItemControlListner(IListItemControlCallback iListCb) {
    }

    @Override
    public void addAnimation(String strAnimDict, String strAnimType,
                             String strDuration, String strDelay,
                             String strEndPoint, String strStartPoint) {

    }

    @Override
    public void removeAnimation(String strAnimDict, String strAnimKey,
                                String strAnimType, String strDuration, String strDelay) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public int getViewPositionFromList(View clickedView) {
        return -1;
    }

    @Override
    public void updateListData(ArrayList<Object> listData) {

    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Text color theming is always off for this control. Background and border theming follow the
     * control details.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList,
                           StateListDrawable selectedBg, String normalBgClr,
                           String selectedBgClr, String normalBorderClr) {
        controlCommonUtils.applyTheme(colorStateList, selectedBg, normalBgClr, selectedBgClr, normalBorderClr);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Returns the picker parameters, merged with the selected row's item when this control is
     * inside a list. A null params value becomes an empty list.
     */
    private ArrayList<Object> getInputParams(ArrayList<Object> params) {

        if (params == null) {

            params = new ArrayList<>();
        }

        ArrayList<Object> listData = new ArrayList<>();
        CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        if (!CITActivity.isEmpty(citControl.getListViewId())) {

            CITControl listControl = citCoreFragment.findControlByID(citControl
                    .getListViewId());

            if (listControl != null
                    && listControl.getControlAsObject() instanceof IListCollectionControlWork) {

                IListCollectionControlWork citList = ((IListCollectionControlWork) listControl
                        .getControlAsObject());
                // The list's selected row is tried first. If none is selected, the row that
                // contains this view is looked up instead.
                int position = citList.getSelectedRowItemPosition();

                // When item is clicked from child of the list e.g. Column of
                // TableView.
                if(position == -1) {
                    position = citList.getViewPositionFromList(this);
                }

                // When no row is found, the method returns an empty list, so the picker parameters
                // are not passed on.
                if (position != -1) {

                    citList.setSelectedRowItemPosition(position);
                    Object inputData = citList.getItem(position);

                    if (inputData != null && inputData instanceof LinkedHashMap) {

                        // The row map is copied first, so parameter values win on duplicate keys,
                        // and only the first parameter is kept. For example, row {id:1, name:A}
                        // with params [{name:B}] gives [{id:1, name:B}].
                        if(params.size() > 0 && params.get(0) instanceof LinkedHashMap) {

                            LinkedHashMap<String, Object> resultMap = new LinkedHashMap<>();
                            LinkedHashMap<String, Object> dataMap = (LinkedHashMap) inputData;
                            LinkedHashMap<String, Object> paramsMap = (LinkedHashMap) params.get(0);

                            resultMap.putAll(dataMap);
                            resultMap.putAll(paramsMap);

                            listData.add(resultMap);

                        } else {

                            // Otherwise every parameter is kept, and the row item is appended
                            // after them.
                            listData.addAll(params);
                            listData.add(inputData);

                        }

                    } else {

                        listData.addAll(params);
                        listData.add(inputData);

                    }

                }

            }

        } else {

            // params was made non-null at the start, so outside a list the parameters always come
            // back unchanged.
            if (params != null) {

                return params;
            }

        }

        return listData;
    }

}

/*
 * A multi-selection picker control that takes its settings from XML attributes and fills the
 * picker's list and display text from screen data, API responses and property changes. The
 * attribute constructor reads the common control details, creates the ControlCommonUtils and
 * attaches the picker-done listener. initCoreSetup must then supply the activity and fragment,
 * because onClick, handleApiResponse and the done listener reach the screen through
 * citCoreFragment. Lists reach the superclass through setData(ArrayList), while setData(String)
 * either shows text or forwards it to receiver controls. When data loads after a click, onClick
 * skips the superclass click handling and handleApiResponse opens the picker once the CLICK
 * response arrives.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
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

public class HBMultipleSelectionPicker extends CITMultiSelectionPicker implements ICommonControlWork,IListCollectionControlWork {

    /**
     * Type code passed to both the attribute handler and ControlCommonUtils for this kind of
     * control.
     */
    public static final int CONTROL_TYPE_ID = 205;
    public static final String LOG = HBMultipleSelectionPicker.class.getSimpleName();
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Last list found in a screen-data or API payload. It is replaced only when a list is actually
     * extracted, so it keeps the previous list when a lookup misses.
     */
    private Object controlDataSource;
    /**
     * Map returned by getMapData; it is created on first use and refreshed with the current value
     * on each read.
     */
    private LinkedHashMap<String, Object> mapData;
    /**
     * This constructor leaves the common details, ControlCommonUtils and done listener unset; the
     * methods that read them need the attribute constructor.
     */
    public HBMultipleSelectionPicker(Context context) {
        super(context);
    }
    public HBMultipleSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            String name = "";
            // Only a view with a positive ID gets its resource entry name; otherwise the details
            // are built with an empty name.
            if (getId() > 0) {
                name = context.getResources().getResourceEntryName(getId());
            }
            // Custom attributes are read from the app's own res-auto namespace.
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), name, CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            setCommonHbControlDetails(clsCommonHbControlDetails);
            // pickerDoneListener is an instance-field initializer, so Java has already assigned it
            // by the time this constructor body runs, even though it is declared further down.
            setPickerDoneListener(pickerDoneListener);
            // Clearing the transformation method shows the text exactly as set, without a Button's
            // default transformation such as all caps.
            setTransformationMethod(null);
            //Set the Font
            if(!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())){
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Common implementation

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        // The value must be a String for every case except RELOAD_VIEW, which expects an
        // ArrayList; any other type throws ClassCastException to the caller.
        switch (ePropertyType) {
            case BOUNDS:
                setBounds((String) strPropertyValue);
                break;
            case VALUE:
                setData((String) strPropertyValue);
                break;
            // Stores the new data key both in the common details, which getKeyNameToData reads,
            // and through setKeyNameToData.
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) strPropertyValue);
                setKeyNameToData((String) strPropertyValue);
                break;
            case RELOAD_VIEW:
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
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Routes data by three cases. In cell mode the list comes from the data-source key, then the
     * value from the index key or else the data key. Data from another control fills the list and
     * display text, unless a load event or after-click loading limits it to display text.
     * Otherwise the data itself must be the list. handleApiResponse passes this control's own ID
     * as parentId with cell mode off, so its lists land in the last case. Any exception, including
     * a failed cast, is logged and leaves earlier steps applied.
     */
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        try {
            String selfControlId = getCommonHbControlDetails().getControlIDText();
            CommonUtils commonUtils = new CommonUtils();
            if (shouldSetDataForCell) {
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    Class<String> c = String.class;
                    Object object = CommonUtils.getChildMapData(dataObject, getKeyToDataSource());
                    // getChildMapData marks a missing key with ###KEY_NOTFOUND###. Only a found,
                    // non-String ArrayList replaces the list, so a missing key keeps the previous
                    // one.
                    if (!c.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                        if (ArrayList.class.isInstance(object)) {
                            controlDataSource = object;
                            setData((ArrayList) controlDataSource);
                        }
                    }
                }
                // The index key wins over the data key: when both are set, only the index value is
                // applied.
                if (!CITActivity.isEmpty(getKeyToDataIndex())) {
                    String object = (String) CommonUtils.getChildMapData(dataObject, getKeyToDataIndex());
                    if (!CITActivity.isEmpty(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                        setData(object);
                    }
                } else if (!CITActivity.isEmpty(getKeyNameToData())) {
                    String object = (String) CommonUtils.getChildMapData(dataObject, getKeyNameToData());
                    if (!CITActivity.isEmpty(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                        setData(object);
                    }
                }
            } else if(!CITActivity.isEmpty(selfControlId)&&!selfControlId.equalsIgnoreCase(parentId)) {
                // With a load event configured for this control, lists are left to
                // handleApiResponse and only display text is taken from this data.
                if (!HiddenConditionUtils.isControlLoadEventConfigured(selfControlId, getCoreFragment())) {
                    // Lists load here only when loading is not deferred until a click; with
                    // deferral, the CLICK response supplies the list.
                    if (ArrayList.class.isInstance(dataObject)&&!shouldPickerDataLoadAfterClick()) {
                        if (!CITActivity.isEmpty(getKeyToDataSource())) {
                            Class<String> c = String.class;
                            Object object = CommonUtils.getChildMapData(dataObject, getKeyToDataSource());
                            if (!c.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                                if (ArrayList.class.isInstance(object)) {
                                    controlDataSource = object;
                                    setData((ArrayList) controlDataSource);
                                }
                            }
                        } else {
                            ArrayList<Object> listData = (ArrayList<Object>) dataObject;
                            // The whole payload becomes the list only when isSuccessResponse
                            // accepts it and no bounds are configured. Otherwise the list is
                            // replaced with an empty one rather than left as it was.
                            if (HiddenConditionUtils.isSuccessResponse(listData) && CITActivity.isEmpty(getHbBounds())) {
                                setData((ArrayList<Object>) dataObject);
                            } else {
                                setData(new ArrayList<Object>());
                            }
                        }
                        if (!getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(parentId) && !CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                            // Display text is formatted from the same payload with the display
                            // key; an empty result leaves the current text.
                            String data = commonUtils.getFormattedResponse(dataObject,
                                    getKeyNameToDataDisplay(), true, false);
                            if (!CITActivity.isEmpty(data))
                                setData(data);
                        }
                    } else if(shouldPickerDataLoadAfterClick()) {
                        if (!CITActivity.isEmpty(getKeyNameToDataDisplay()) ) {
                            String data = commonUtils.getFormattedResponse(dataObject,
                                    getKeyNameToDataDisplay(), true, false);
                            if (!CITActivity.isEmpty(data))
                                setData(data);
                        }
                    }
                } else {
                    if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                        String data = commonUtils.getFormattedResponse(dataObject, getKeyNameToDataDisplay(),
                                true, false);
                        if (!CITActivity.isEmpty(data))
                            setData(data);
                    }
                }
            } else {
                // Reached when this control has no ID or the data came from itself, as from
                // handleApiResponse. The data must be the list itself, or the cast fails and is
                // logged. Display text is skipped when parentId is this control's own ID.
                ArrayList<Object> listData = (ArrayList<Object>) dataObject;
                setData((ArrayList<Object>) dataObject);
                if(!getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(parentId)
                        && !CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                    String data = commonUtils.getFormattedResponse(dataObject,
                            getKeyNameToDataDisplay(), true, false);
                    if (!CITActivity.isEmpty(data))
                        setData(data);
                }
            }
        } catch (Exception e) {
            LOGHB.e("HBMultipleSelectionPicker#handleControlData", e.getMessage());
        }
    }

    @Override
    public void setData(String data) {
        // The superclass stores the value first. The text is then either pushed to receiver
        // controls or shown on this button, not both.
        super.setData(data);
        if (!CITActivity.isEmpty(getReceiverIds())) {
            setDataForReceiver(data);
        } else {
            setText(data);
        }
    }

    /**
     * Only CLICK and LOAD responses are handled. For a LOAD on a picker inside a list view, the
     * whole response also goes to that CITListView. Example: with data-source key "items" and a
     * response map whose "items" is a list, that list is passed on. If "items" is missing or not a
     * list, an empty list is passed, which replaces the picker's list.
     */
    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent,
                                  String dataSourceRequestId) {
        try {
            if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.CLICK ||
                    apiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) {
                new CommonUtils();
                if (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) {
                    CITControl citControls = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    if (!CITActivity.isEmpty(citControls.getListViewId())) {
                        CITControl citControl1 = citCoreFragment.findControlByID(citControls.getListViewId());
                        if (citControl1.getControlAsObject() instanceof CITListView) {
                            CITListView listControl = (CITListView) citControl1.getControlAsObject();
                            listControl.setPickerDatainList(responseObject);
                        }
                    }
                }
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    Object object = CommonUtils.getChildMapData(responseObject, getKeyToDataSource());
                    ArrayList<Object> listData = new ArrayList<Object>();
                    if (!String.class.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                        if (ArrayList.class.isInstance(object)) {
                            controlDataSource = object;
                            listData = (ArrayList<Object>) object;
                        }
                    }
                    handleControlData(listData, getCommonHbControlDetails().getControlIDText(), false, "");
                } else if (ArrayList.class.isInstance(responseObject)) {
                    controlDataSource = responseObject;
                    handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
                }
                // Completes a deferred click by showing the picker now that its data has loaded.
                if(shouldPickerDataLoadAfterClick()&&apiCallFromEvent==ConfigTags.CONTROL_EVENTS.CLICK){
                    showPickerView();
                }
            }
        } catch (Exception e) {
            LOGHB.e("HBMultipleSelectionPicker#handleApiResponse", e.getMessage());
        }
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
     * Text colour is never themed for this control.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme(final ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor,
                           String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    /**
     * Requires initCoreSetup, since citCoreFragment and the control it finds are used here without
     * a null check. Inside a list view, the row holding the clicked view becomes the selected row
     * and its item is the single input parameter of the click event. Outside a list, or when the
     * row is not found (-1), the click event gets an empty list.
     */
    @Override
    public void onClick(View v) {
        ArrayList<Object> inputParams=new ArrayList<Object>();
        CITControl citControls=citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        if(!CITActivity.isEmpty(citControls.getListViewId())){
            CITControl citControl1=citCoreFragment.findControlByID(citControls.getListViewId());
            if(citControl1.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listControl = (IListCollectionControlWork) citControl1.getControlAsObject();
                int position = listControl.getViewPositionFromList(v);
                listControl.setSelectedRowItemPosition(position);
                if(position!=-1){
                    listControl.setSelectedRowItemPosition(position);
                    inputParams.add(listControl.getItem(position));
                }
            }
        }
        if (citCoreFragment != null && citCoreFragment.getEventHandler() != null &&
                HiddenConditionUtils.isClickEventConfigured(getCommonHbControlDetails().getControlIDText(), citCoreFragment)) {
            CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
            citCoreFragment.onClickEvent(citControl,getId(),this,inputParams);
        }
        // With after-click loading, the superclass click handling is skipped; handleApiResponse
        // calls showPickerView when the CLICK response arrives.
        if(!shouldPickerDataLoadAfterClick()) {
            super.onClick(v);
        }
    }

    //Picker Listner

    private IPickerDoneListener pickerDoneListener = new IPickerDoneListener() {
        // Forwards the finished selection to the fragment's onPickerDone, with input params built
        // from the button ID, title, selected items and single-selection flag. The CITControl is
        // null when this control has no ID, and nothing is sent without an event handler.
        @Override
        public void onPickListener(Button commonControlWork, List listResponseData, boolean isSingleSelectionOnly,
                                   int btnId, String btnTitleText, String selectedDataHbIndexValues,
                                   String selectedDataHbDataValues, List<Object> listSelectedData,List<Integer> receiverIds) {

            if (getCoreFragment() != null && getCoreFragment().getEventHandler() != null) {
                CITControl citControl = null;
                if (!CITActivity.isEmpty(getCommonHbControlDetails().getControlIDText())) {
                    citControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
                }
                citCoreFragment.onPickerDone(citControl,btnId, btnTitleText, CITCoreFragment.getPickerInputParams(btnId, btnTitleText, listSelectedData,
                                isSingleSelectionOnly));
            }
        }
    };

    //Interface Implementation
    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    /**
     * Stores the activity and fragment before handing them to the superclass init. onClick,
     * handleApiResponse and the done listener rely on the fragment set here.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        super.init(this.citCoreActivity, this.citCoreFragment);
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Returns null; the picker keeps no list-item callback, and setListItemControlListner below
     * discards what it is given.
     */
    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {

    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from,
                             String super_view, String end_frame, String start_frame) {
        //Nothing To Do
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view,
                                String end_frame, String start_frame) {
        //Nothing To Do
    }

    /**
     * Returns null; the key actually used to find the list in a payload is getKeyToDataSource,
     * taken from the superclass.
     */
    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        // Unchecked cast of the superclass list, so element types are not verified.
        return (ArrayList<Object>) super.getListData();
    }

    @Override
    public void setData(ArrayList<Object> listData) {
        super.setData(listData);
    }

    /**
     * Creates the map on the first call, then on every call writes the current getData() under
     * this control's ID, so readers see the latest value. Entries put by other callers stay in the
     * map.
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
    public void updateListData(ArrayList<Object> listData) {
        //Nothing to Do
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
    public View getChildAtForSelectedRow(int position) {
        return null;
    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectViewByKey(String key) {

    }

    @Override
    public void setSelectedItemMap(String key, boolean isSelected, LinkedHashMap<String, Object> mapSelectedData) {

    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public void setSelectView(int position) {

    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewPositionFromList(View v) {
        return 0;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedRowPosition) {

    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

    }

    @Override
    public void setSelectionNavigation(boolean moveToForward) {

    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setSearchBar(CITSearchBar searchBar) {

    }

    @Override
    public void onSearchTextChanged() {

    }

    @Override
    public void setValueToListData(String keyNameToData, String value, String receiverIds, int typeOfPicker, View v) {

    }

    @Override
    public View getControlFromPosition(int position, String controlId) {
        return null;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Besides the superclass handling, asks the fragment's action handler to set the data on the
     * receiver controls. This is skipped when no fragment has been supplied or it has no action
     * handler.
     */
    @Override
    protected void setDataForReceiver(String data) {
        super.setDataForReceiver(data);
        if(citCoreFragment!=null && citCoreFragment.getActionHandler()!=null) {
            citCoreFragment.getActionHandler().setReceiverIdData(this,getReceiverIds(),data);
        }
    }
}

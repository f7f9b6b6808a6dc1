/*
 * Holds one screen's parsed configuration as a nested map with sections for controls, data
 * sources, an ad-control list, parent-child links and a control hierarchy, and answers lookups
 * into it. Each constructor first gets the root map from a built-in default, a parsed file, the
 * CommonUtils loader or the caller. When that source is available, it then calls
 * fetchAllControlData, which stores the known sections in fields that the getters read. Event
 * lookups follow the chain control id, control map, "events", event name, "cases", "actions", and
 * keep intermediate maps in the shared mapAllEventsData field. Data-source lookups go through
 * getDataSourcesDetail, which stores the "data_sources" map in mainDatasourceList for later calls.
 */
package com.renmetra.lib.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torririo.livepreviw.Utils;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.HBAutoCompletionTextView;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBScrollView;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Sections taken by fetchAllControlData are references into the root map, not copies, so additions
 * made through addControldata or addDataSourceDetails also show up in getMainConfigData.
 */
public class ConfigurationUtils {

    /**
     * Member Variable Declaration
     */

    LinkedHashMap<String, Object> mainDatasourceList = null;
    /**
     * Holds the result of the most recent getActionType call, including null.
     */
    ConfigTags.ACTION_TYPE eActionatype;
    private LinkedHashMap<String, Object> mapMainData;
    /**
     * Starts as an empty map and is replaced only by a non-null LinkedHashMap from the config, so
     * its getter never returns null.
     */
    private LinkedHashMap<String, Object> mapParentChildControls = new LinkedHashMap<String, Object>();
    private LinkedHashMap<String, Object> mapControlHierarchy = new LinkedHashMap<String, Object>();
    /**
     * Stays null until the config has a "controls" map or addControldata is called; every control
     * lookup checks for that null.
     */
    private LinkedHashMap<String, Object> mapAllControl;
    /**
     * Scratch state shared by the event lookups; each call overwrites it, so its value after a
     * call is whatever that lookup last reached.
     */
    private LinkedHashMap<String, Object> mapAllEventsData;
    private CITCoreActivity citCoreActivity;

    private String fileName;
    private ArrayList<Object> listAdControl;
    private String strConfigFilePath;

    public LinkedHashMap<String, Object> getMapControlHierarchy() {
        // Returns an empty map when the config had no LinkedHashMap under "control_hierarchy".
        return mapControlHierarchy;
    }

    /**
     * Constructor with a default empty configuration
     */
    public ConfigurationUtils(CITCoreActivity mContext) {
        super();
        // After fetchAllControlData runs, mapAllControl is the empty "controls" map and
        // listAdControl is the empty "ad_control_list" list, so lookups return null or empty
        // results instead of throwing.
        this.mapMainData = getDefaultEmptyConfiguration();
        fetchAllControlData();
    }

    public LinkedHashMap<String, Object> getMapParentChildControls() {
        return mapParentChildControls;
    }

    public LinkedHashMap<String, Object> getDeviceBackConfiguration(String screenName) {
        if (!CITActivity.isEmpty(screenName)) {
            // The screen's root view is looked up as a control id made from the prefix and the
            // name, for example "home" gives "MAIN_VIEW_home". A control without an "events" key
            // comes back as the control map itself, so the back-button key is then searched on the
            // control entry.
            LinkedHashMap<String, Object> mapMainViewData = getAllEventsOfControl("MAIN_VIEW_" + screenName);
            // The enum name is upper-cased with Locale.US so the key does not change with the
            // device locale, such as a Turkish locale changing how "i" is upper-cased.
            if (mapMainViewData != null && mapMainViewData.containsKey(ConfigTags.CONTROL_EVENTS.DEVICE_BACK_BUTTON.name().toUpperCase(Locale.US))) {
                return (LinkedHashMap<String, Object>) mapMainViewData.get(ConfigTags.CONTROL_EVENTS.DEVICE_BACK_BUTTON.name().toUpperCase(Locale.US));
            }
        }
        return null;
    }

    public static void toast(Context context, String message) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public ConfigurationUtils(CITCoreActivity citCoreActivity, String fileFromSdCard) {
        // With an empty path, mapMainData and listAdControl stay null and every lookup returns
        // null.
        if (!TextUtils.isEmpty(fileFromSdCard)) {
            String strStreamData = Utils.loadCommandFile(citCoreActivity, fileFromSdCard);
            HBJSONParser clsConfigParser = new HBJSONParser();
            // The parser returns a list, and its first element is used as the root map; an empty
            // or null result leaves mapMainData null, which fetchAllControlData tolerates.
            ArrayList<Object> listdata = clsConfigParser.parseData(strStreamData);

            if (listdata != null && !listdata.isEmpty()) {
                mapMainData = (LinkedHashMap<String, Object>) listdata.get(0);
            }
            fetchAllControlData();
        }
    }

    public ConfigurationUtils(CITCoreActivity citCoreActivity, String strConfigFilePath, String screenName) {
        this.strConfigFilePath = strConfigFilePath;

        this.citCoreActivity = citCoreActivity;
        this.fileName = screenName;
        CommonUtils parse = new CommonUtils();
        // Starts empty so getListAdControl is non-null even when the config has no
        // "ad_control_list" or the path is empty.
        listAdControl = new ArrayList<>();
        if (!TextUtils.isEmpty(strConfigFilePath)) {
            // The loader's result may be null; fetchAllControlData then leaves every section at
            // its initial value.
            mapMainData = parse.getConfigData(citCoreActivity, this.strConfigFilePath, this.fileName);
            fetchAllControlData();
        }
    }

    public ConfigurationUtils(CITCoreActivity citCoreActivity, String strConfigFilePath, String screenName, String citInternalScreenName) {
        this.strConfigFilePath = strConfigFilePath;
        this.citCoreActivity = citCoreActivity;
        this.fileName = screenName;
        CommonUtils parse = new CommonUtils();
        listAdControl = new ArrayList<>();
        if (!TextUtils.isEmpty(strConfigFilePath)) {
            mapMainData = parse.getConfigData(citCoreActivity, this.strConfigFilePath, this.fileName);
            fetchAllControlData();
        }
        // The name is compared ignoring case, and a null name matches neither branch. A matching
        // name replaces any ad-control list read from the config with a single-entry map from a
        // type key to a control id.
        if ("imageview_detailview".equalsIgnoreCase(citInternalScreenName)) {
            listAdControl = new ArrayList<>();
            LinkedHashMap<String, Object> mapPager = new LinkedHashMap<>();
            mapPager.put("HBPhotoAnimatedGalleryDetail", "pager_hb_imageview_detail");
            listAdControl.add(mapPager);
        } else if ("cit_ext_browser_screen".equalsIgnoreCase(citInternalScreenName)) {
            listAdControl = new ArrayList<>();
            LinkedHashMap<String, Object> mapPager = new LinkedHashMap<>();
            mapPager.put("WEBVIEW", "cit_sys_ext_webview");
            listAdControl.add(mapPager);
        }
    }

    public ConfigurationUtils(CITCoreActivity mContext, LinkedHashMap<String, Object> mapMainData) {
        super();
        // The caller's map is used directly, so later additions through this object change the
        // caller's map too.
        this.mapMainData = mapMainData;
        fetchAllControlData();
    }

    public ConfigurationUtils(CITCoreActivity mContext, boolean isDetailView) {
        super();

        // The detail-view config differs from the default one only in its preset single ad-control
        // entry.
        this.mapMainData = getDetailsViewConfig();
        fetchAllControlData();
    }

    public LinkedHashMap<String, Object> getMainConfigData() {
        return mapMainData;
    }

    public LinkedHashMap<String, Object> getMapAllControldata() {
        return mapAllControl;
    }

    public LinkedHashMap<String, Object> getDefaultEmptyConfiguration() {
        // Builds empty "controls" and "data_sources" maps plus two empty lists. It also leaves
        // listAdControl pointing at the last list created until fetchAllControlData reassigns it.
        LinkedHashMap<String, Object> mapControls = new LinkedHashMap<String, Object>();
        mapControls.put("controls", new LinkedHashMap<String, Object>());
        mapControls.put("data_sources", new LinkedHashMap<String, Object>());
        listAdControl = new ArrayList<Object>();
        mapControls.put("ad_control_list", listAdControl);
        listAdControl = new ArrayList<Object>();
        mapControls.put("control_parent_child", listAdControl);

        return mapControls;
    }

    public LinkedHashMap<String, Object> getDetailsViewConfig() {
        LinkedHashMap<String, Object> mapControls = new LinkedHashMap<String, Object>();
        mapControls.put("controls", new LinkedHashMap<String, Object>());
        mapControls.put("data_sources", new LinkedHashMap<String, Object>());
        listAdControl = new ArrayList<Object>();
        LinkedHashMap<String, Object> mapPager = new LinkedHashMap<>();
        mapPager.put("HBPhotoAnimatedGalleryDetail", "pager_hb_imageview_detail");
        listAdControl.add(mapPager);
        mapControls.put("ad_control_list", listAdControl);
        listAdControl = new ArrayList<Object>();
        mapControls.put("control_parent_child", listAdControl);

        return mapControls;
    }

    /**
     * Merges into the control map. An id that already exists is overwritten by the new entry, and
     * a null field gets a fresh map that is not attached to mapMainData.
     */
    public void addControldata(LinkedHashMap<String, Object> mapControl) {
        if (mapAllControl == null)
            mapAllControl = new LinkedHashMap<String, Object>();

        mapAllControl.putAll(mapControl);
    }

    // Fetch controls, ad control list, parent-child and hierarchy data from config

    private void fetchAllControlData() {

        // A section that is missing or of the wrong type leaves its field unchanged: mapAllControl
        // stays null, listAdControl keeps the constructor's value, and the two hierarchy maps stay
        // empty.
        if (mapMainData != null) {
            if (mapMainData.containsKey("controls")) {
                Object objAllControl = mapMainData.get("controls");
                if (objAllControl != null && LinkedHashMap.class.isInstance(objAllControl)) {
                    mapAllControl = ((LinkedHashMap<String, Object>) mapMainData.get("controls"));
                }
            }

            if (mapMainData.containsKey("ad_control_list")) {
                if (ArrayList.class.isInstance(mapMainData.get("ad_control_list"))) {
                    listAdControl = ((ArrayList<Object>) mapMainData.get("ad_control_list"));
                }

            }

            if (mapMainData.containsKey("control_parent_child")) {
                if (LinkedHashMap.class.isInstance(mapMainData.get("control_parent_child"))) {
                    mapParentChildControls = ((LinkedHashMap<String, Object>) mapMainData.get("control_parent_child"));
                }
            }

            if (mapMainData.containsKey("control_hierarchy")) {
                if (LinkedHashMap.class.isInstance(mapMainData.get("control_hierarchy"))) {
                    mapControlHierarchy = ((LinkedHashMap<String, Object>) mapMainData.get("control_hierarchy"));
                }
            }
        }
    }

    public ArrayList<Object> getListAdControl() {
        return listAdControl;
    }

    public boolean isControlExist(String controlId) {
        // Null or empty ids return false without touching the map.
        return (mapAllControl != null && !TextUtils.isEmpty(controlId) && mapAllControl.containsKey(controlId));
    }

    public LinkedHashMap<String, Object> getControlByID(String controlId) {
        LinkedHashMap<String, Object> controlById = null;
        if (mapAllControl != null && !TextUtils.isEmpty(controlId)) {
            if (mapAllControl.containsKey(controlId)) {
                // The entry is cast to a map, so a control id mapped to a non-map value throws
                // ClassCastException.
                controlById = (LinkedHashMap<String, Object>) mapAllControl.get(controlId);
            }
        }
        return controlById;
    }

    /**
     * Function to get the response parameters of a datasource
     */
    public ArrayList<LinkedHashMap<String, Object>> getResponseParamMap(String strDataSourceId) {

        // Returns null for an empty id, an unknown data source or one without
        // "responseparameters", unlike getOutputParamList, which returns an empty list.
        if (!TextUtils.isEmpty(strDataSourceId)) {

            LinkedHashMap<String, Object> mapDataSource = getDataSourceDetailsById(strDataSourceId);
            if (mapDataSource != null && mapDataSource.containsKey("responseparameters")) {

                return (ArrayList<LinkedHashMap<String, Object>>) mapDataSource.get("responseparameters");
            }
        }
        return null;
    }

    public LinkedHashMap<String, Object> getAllEventsOfControl(String controlID) {
        // For a control like {"events":{"CLICK":{...}}} this returns the inner events map. With no
        // "events" key it returns the whole control map, with a non-map "events" value a new empty
        // map, and for an unknown id null.
        mapAllEventsData = getControlByID(controlID);
        if ((mapAllEventsData != null) && mapAllEventsData.containsKey("events")) {
            if (!LinkedHashMap.class.isInstance(mapAllEventsData.get("events")))
                return new LinkedHashMap<String, Object>();
            mapAllEventsData = ((LinkedHashMap<String, Object>) mapAllEventsData.get("events"));
        }
        return mapAllEventsData;
    }

    public LinkedHashMap<String, Object> getEventByControlID(String controlID, ConfigTags.CONTROL_EVENTS eventName) {
        LinkedHashMap<String, Object> mapAllEventsData = getAllEventsOfControl(controlID);
        // The enum name is upper-cased with Locale.US to match the event keys. A missing event
        // yields null, and so does a control without "events" unless its own map happens to
        // contain that key.
        if (mapAllEventsData != null && mapAllEventsData.containsKey(eventName.name().toUpperCase(Locale.US))) {
            mapAllEventsData = (LinkedHashMap<String, Object>) mapAllEventsData.get(eventName.name().toUpperCase(Locale.US));
        } else {
            mapAllEventsData = null;
        }
        return mapAllEventsData;
    }

    /**
     * Returns true for each listed control type id, including the two literal ids, and false for
     * any other id.
     */
    public static boolean canHaveLoadEvent(int controlTypeID) {
        boolean canExist = false;
        switch (controlTypeID) {
            case HBMapView.CONTROL_TYPE_ID:
            case HBViewPager.CONTROL_TYPE_ID:
            case HBCustomPickerView.CONTROL_TYPE_ID:
            case HBMultipleSelectionPicker.CONTROL_TYPE_ID:
            case CITListView.CONTROL_TYPE_ID:
            case CITGridView.CONTROL_TYPE_ID:
            case CITExpandableListView.CONTROL_TYPE_ID:
            case HBRelativeLayout.CONTROL_TYPE_ID:
            case 1199:
            case HBFrameLayout.CONTROL_TYPE_ID:
            case HBLinearLayout.CONTROL_TYPE_ID:
            case CITMultiDataSourcePicker.CONTROL_TYPE_ID:
            case HBAutoCompletionTextView.CONTROL_TYPE_ID:
            case 201:
            case HBScrollView.CONTROL_TYPE_ID:
            case HBTextView.CONTROL_TYPE_ID:
            case HBVideoView.CONTROL_TYPE_ID:
                canExist = true;
                break;
        }
        return canExist;
    }

    public ArrayList<LinkedHashMap<String, Object>> getAllCasesByIdEvent(String controlId, String controlEvent) {
        ArrayList<LinkedHashMap<String, Object>> listCases = null;
        // The event name is matched exactly as given, with no upper-casing, unlike
        // getEventByControlID.
        mapAllEventsData = getAllEventsOfControl(controlId);
        if (mapAllEventsData != null && mapAllEventsData.containsKey(controlEvent)) {
            mapAllEventsData = (LinkedHashMap<String, Object>) mapAllEventsData.get(controlEvent);
            // The event entry is cast to a map before reading "cases", so a non-map event value
            // throws ClassCastException.
            if (mapAllEventsData.containsKey("cases"))
                listCases = (ArrayList<LinkedHashMap<String, Object>>) mapAllEventsData.get("cases");
        }
        return listCases;
    }

    public ConfigTags.ACTION_TYPE getActionType(LinkedHashMap<String, Object> actionDataHashMap) {
        if (actionDataHashMap != null && actionDataHashMap.containsKey("action_type")) {
            // The result is kept in eActionatype. A map without "action_type" (or a null map)
            // returns null. An unknown name makes valueOf throw IllegalArgumentException.
            eActionatype = ConfigTags.ACTION_TYPE.valueOf(String.valueOf(actionDataHashMap.get("action_type")).toUpperCase(Locale.US));
        } else {
            eActionatype = null;
        }

        return eActionatype;
    }

    /**
     * This method is used for getting total datasources and its details which declared in configuration.
     *
     * @return LinkedHashMap<String, Object> list of all data sources
     */
    public LinkedHashMap<String, Object> getDataSourcesDetail() {
        // When the root map lacks a LinkedHashMap "data_sources" entry, the previously stored
        // value is returned, which is null on first use.
        if (mapMainData != null && mapMainData.containsKey("data_sources")) {
            Object obj = mapMainData.get("data_sources");
            if (obj != null && LinkedHashMap.class.isInstance(obj))
                mainDatasourceList = ((LinkedHashMap<String, Object>) mapMainData.get("data_sources"));
        }
        return mainDatasourceList;
    }

    /**
     * Method to add datasource details into existing list.
     */
    public void addDataSourceDetails(LinkedHashMap<String, Object> dataSource) {
        //Make sure main list is exist
        LinkedHashMap<String, Object> datasourceList = getDataSourcesDetail();
        // A null list means the root had no usable "data_sources" map and none was stored from an
        // earlier call.
        if (datasourceList == null) {
            datasourceList = new LinkedHashMap<String, Object>();
        }
        //Add all new items to existing list.
        datasourceList.putAll(dataSource);
        // When "data_sources" already existed as a map, putAll above changed it in place. Only a
        // missing key needs the merged map stored, while an existing non-map entry is left as it
        // was.
        if (mapMainData != null && !mapMainData.containsKey("data_sources")) {
            mapMainData.put("data_sources", datasourceList);
        }
    }

    /**
     * This method is used for fetching the response parameters of a datasource by using its id.
     *
     * @param dataSourceID ID used for identifying of datasource
     * @return list of response parameters, empty if none found
     */
    public ArrayList<Object> getOutputParamList(String dataSourceID) {
        // Returns the stored response-parameter list itself, so callers that change it change the
        // configuration.
        if (!CITActivity.isEmpty(dataSourceID)) {
            LinkedHashMap<String, Object> mapObject = getDataSourceDetailsById(dataSourceID);
            if (mapObject != null && mapObject.containsKey("responseparameters")) {
                return (ArrayList<Object>) mapObject.get("responseparameters");
            }
        }
        // An empty id, unknown data source or missing parameters all give a new empty list.
        return new ArrayList<Object>();
    }

    /**
     * This method is used for fetching complete datasource details by using id. Where id used for identifying of datasource.
     *
     * @param dataSourceID ID used for identifying of datasource
     * @return dataSourceObject(LinkedHashMap<String, Object>) All information of datasource.
     */
    public LinkedHashMap<String, Object> getDataSourceDetailsById(String dataSourceID) {
        LinkedHashMap<String, Object> mapDataSourceById = getDataSourcesDetail();
        if (mapDataSourceById != null && mapDataSourceById.containsKey(dataSourceID)) {
            // Null comes back when the id is not found or no data-source map is available.
            mapDataSourceById = (LinkedHashMap<String, Object>) mapDataSourceById.get(dataSourceID);
        } else {
            mapDataSourceById = null;
        }
        return mapDataSourceById;
    }

    public String getDataSourceKey(LinkedHashMap<String, Object> mapDataSourceObject) {
        LinkedHashMap<String, Object> mapDataSourceObject1;
        // Expects a non-null map, and the "parameter" and "datasource" entries must be maps when
        // present.
        if (mapDataSourceObject.containsKey("parameter")) {
            mapDataSourceObject1 = (LinkedHashMap<String, Object>) mapDataSourceObject.get("parameter");
            if (mapDataSourceObject1.containsKey("datasource")) {
                LinkedHashMap<String, Object> mapDataSourceObject2 = (LinkedHashMap<String, Object>) mapDataSourceObject1.get("datasource");
                // For
                // {"parameter":{"datasource":{"source_type":"static","source_value":"ds_users"}}}
                // this returns "ds_users", because the type check ignores case. Any other source
                // type returns the empty string.
                if (mapDataSourceObject2.containsKey("source_type") && mapDataSourceObject2.containsKey("source_value") && (String.valueOf(mapDataSourceObject2.get("source_type")).equalsIgnoreCase("Static"))) {
                    if (mapDataSourceObject2.containsKey("source_value")) {
                        return String.valueOf(mapDataSourceObject2.get("source_value"));
                    }
                }
            }
        }
        return "";
    }

    public LinkedHashMap<String, Object> getDataSourceObject(String dataSourceKey) {
        if (mapMainData != null && mapMainData.containsKey("data_sources")) {
            // Reads mapMainData directly rather than the value stored by getDataSourcesDetail, and
            // casts the section to a map.
            LinkedHashMap<String, Object> datasource = (LinkedHashMap<String, Object>) mapMainData.get("data_sources");
            if (datasource.containsKey(dataSourceKey)) {
                return (LinkedHashMap<String, Object>) datasource.get(dataSourceKey);
            }
        }
        return null;
    }

    public ArrayList<LinkedHashMap<String, Object>> getAllActions(LinkedHashMap<String, Object> caseData) {
        ArrayList<LinkedHashMap<String, Object>> listActions = null;
        // Returns null for a null case or one without "actions".
        if (caseData != null) {
            if (caseData.containsKey("actions")) {
                listActions = (ArrayList<LinkedHashMap<String, Object>>) caseData.get("actions");
            }
        }
        return listActions;
    }

    public ArrayList<LinkedHashMap<String, Object>> getAllCasesByIdEvent(CITControl citControl, String controlEvent) {
        ArrayList<LinkedHashMap<String, Object>> listCases = null;
        // Reads the events map held by the control object rather than looking the control up in
        // this configuration; the event name is matched exactly as given.
        mapAllEventsData = citControl.getMapControlEvents();
        if (mapAllEventsData != null && mapAllEventsData.containsKey(controlEvent)) {
            mapAllEventsData = (LinkedHashMap<String, Object>) mapAllEventsData.get(controlEvent);
            if (mapAllEventsData.containsKey("cases"))
                listCases = (ArrayList<LinkedHashMap<String, Object>>) mapAllEventsData.get("cases");
        }
        return listCases;
    }

}

/*
 * Resolves configuration parameters into runtime values for screens driven by JSON config. Each
 * parameter is a map: its source_type picks where the value comes from, and its source_value names
 * the key, which may be an expression that ExpressionHandler evaluates. Sources are device facts,
 * the clock, the current page's controls, session storage, static text or string resources, an API
 * response tree, previous-page data, or image names. getParameterValuesMap and both
 * getValueFromSourceType overloads lead into one switch that flattens results to text, while
 * getValueForApiInputParams keeps richer objects such as media details for API input. The
 * constructor starts a battery listener that writes battery state into the session for later
 * DEVICE lookups, and setValueToSourceType is the write path into the session or page controls.
 */
package com.renmetra.lib.config.parameterhandler;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.batteryutils.CITBatteryDetail;
import com.teldavo.batteryutils.IBatteryDetailCallback;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance is tied to a single activity and fragment pair, and most methods reach both without
 * null checks; getPreviousPageValue is the one that checks the fragment for null first.
 */
public class ParametersHandler {

    /**
     * Tag prefix for every log call; each method appends its own name so log lines can be told
     * apart.
     */
    private static final String LOG = ParametersHandler.class.getName();
    private CommonUtils clsCommonUtils;
    /**
     * Replaced with a new map on each getParameterValuesMap call and returned as is, so a later
     * call does not change a map a caller already holds.
     */
    private LinkedHashMap<String, Object> mapParameterValues;
    private HBJSONParser mHbJsonParser;
    /**
     * Holds the last parsed data file; convertFileData returns it even when a call skips parsing
     * or fails, so such a call yields the previous result, or null before any parse.
     */
    private ArrayList<Object> listFileData;
    private String strStreamData;
    private AssetManager am;
    /**
     * Lazily filled listing of the asset root; it stays null after an IOException, so the next
     * checkIfInAssets call tries the listing again.
     */
    private List<String> mapList = null;
    private BaseApplication clsBaseApplication;
    private CITBatteryDetail citBatteryDetail;
    /**
     * Receives battery updates from the broadcast that the constructor and getDeviceDetail
     * register. It stores status, level and the extra detail as session values with type "0"; the
     * detail is stored as JSON text, or as an empty string when absent.
     */
    private IBatteryDetailCallback batteryDetailCallback = new IBatteryDetailCallback() {
        @Override
        public void onBatteryDetailReceived(String status, String level, JSONObject otherDetails) {
            setSessionValue("#cit_battery_state", status, "0");
            setSessionValue("#cit_battery_level", level, "0");
            setSessionValue("#cit_battery_detail", (otherDetails != null ? otherDetails
                    .toString() : ""), "0");
            // The receiver is dropped after this update; getDeviceDetail registers it again on its
            // next call so the stored values are refreshed.
            citBatteryDetail.unRegisterBroadcast(baseActivity);
        }
    };
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity baseActivity;

    /**
     * Binds the handler to the activity and fragment and starts battery listening at once, so
     * battery session values can be filled before the first DEVICE lookup. A failure during setup
     * is only logged and leaves later fields unset; for example, a null activity stops at getApp,
     * leaving citBatteryDetail null.
     */
    public ParametersHandler(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
        try {
            baseActivity = activity;
            this.citCoreFragment = citCoreFragment;
            clsBaseApplication = baseActivity.getApp();
            clsCommonUtils = new CommonUtils();
            citBatteryDetail = new CITBatteryDetail(batteryDetailCallback);
            citBatteryDetail.registerBroadcast(baseActivity);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Resolves one parameter map for an API request body. The result starts as "" and becomes the
     * raw source_value text once that key exists, so a source that resolves nothing can fall back
     * to the key itself. Unlike getValueFromSourceType, it keeps media details, response maps and
     * lists as objects and passes fetchValueForApiInputParams on to current-page lookups. A null
     * map or one without source_type gives "". An unknown source_type name makes valueOf throw,
     * and this method does not catch that.
     */
    public Object getValueForApiInputParams(
            LinkedHashMap<String, Object> mapParam,
            ArrayList<Object> inputParams,
            boolean fetchValueForApiInputParams) {
        Object objParameterValue = "";
        if (mapParam != null) {

            if (mapParam.containsKey("source_type")) {
                // Upper-casing with Locale.US keeps the enum lookup stable under default locales
                // whose case rules differ, such as Turkish dotted and dotless i.
                ConfigTags.SOURCE_TYPE
                        eSourceType = ConfigTags.SOURCE_TYPE
                        .valueOf(String.valueOf(mapParam.get("source_type"))
                                .toUpperCase(Locale.US));

                String strKey = "";
                if (mapParam.containsKey("source_value")) {
                    strKey = String.valueOf(mapParam.get("source_value"));
                    objParameterValue = strKey;
                }

                if (eSourceType == null)
                    return "";

                switch (eSourceType) {
                    case DEVICE:
                        // An empty source_value falls to DEVICE_TYPE, which yields "android". A
                        // name matching no Device constant prints a stack trace and leaves the raw
                        // source_value text as the result.
                        if (mapParam.containsKey("source_value")
                                && !TextUtils.isEmpty(strKey)) {
                            ConfigTags.Device eDetail = null;
                            try {
                                eDetail = ConfigTags.Device.valueOf(strKey
                                        .toUpperCase(Locale.US));
                                objParameterValue = getDeviceDetail(eDetail,
                                        mapParam,
                                        inputParams);
                            } catch (IllegalArgumentException ef) {
                                ef.printStackTrace();
                            }
                        } else {
                            objParameterValue =
                                    getDeviceDetail(ConfigTags.Device.DEVICE_TYPE, mapParam, inputParams);
                        }
                        break;
                    case CURRENT_TIME_STAMP:
                        objParameterValue = getCurrentTimeStamp();
                        break;
                    case CURRENTPAGE:
                        objParameterValue = getCurrentPageControlValue(strKey, fetchValueForApiInputParams);
                        break;
                    case DEVICE_TOKEN:
                        objParameterValue = getDeviceUUID();
                        break;
                    case SESSION:
                        // Session type defaults to "1" when the map gives none.
                        String SessionType = "1";
                        if (mapParam.containsKey("SESSION_TYPE")) {
                            SessionType = String.valueOf(mapParam
                                    .get("SESSION_TYPE"));
                        }
                        String sessionValue = getSessionValue(strKey,
                                SessionType);
                        objParameterValue = sessionValue;
                        // media path keys are turned into selected media details
                        if ("temp_audio_path".equalsIgnoreCase(strKey)
                                || ("temp_image_path")
                                .equalsIgnoreCase(strKey)
                                || ("temp_video_path")
                                .equalsIgnoreCase(strKey)) {
                            // A single-media key first wraps the stored text as a file path. If
                            // that text parses as file-detail JSON, the parsed details replace the
                            // wrapper, so both a bare path and a JSON description are accepted.
                            SelectedMediaDetails selectedMediaDetails = new SelectedMediaDetails();
                            selectedMediaDetails
                                    .setSelectedSingleFile((new File(
                                            sessionValue)));
                            selectedMediaDetails
                                    .setSelectedSingleFilePath(sessionValue);
                            if (CommonUtils
                                    .getFileDetailsFromJson(sessionValue) != null) {
                                selectedMediaDetails = CommonUtils
                                        .getFileDetailsFromJson(sessionValue);
                            }

                            objParameterValue = selectedMediaDetails;
                        } else if ("temp_audio_path_multiple"
                                .equalsIgnoreCase(strKey)
                                || "temp_image_path_multiple"
                                .equalsIgnoreCase(strKey)
                                || "temp_video_path_multiple"
                                .equalsIgnoreCase(strKey)) {
                            // Multiple-media keys return the parsed details directly, so the
                            // result is whatever getFileDetailsFromJson gives for the stored text,
                            // not the empty string.
                            objParameterValue = CommonUtils
                                    .getFileDetailsFromJson(sessionValue);
                        } else {
                            // For ordinary keys an empty session value becomes ""; a non-empty
                            // value is already in objParameterValue.
                            if (CITActivity.isEmpty(sessionValue))
                                objParameterValue = "";
                        }
                        break;
                    case STATIC:
                        objParameterValue = getStaticValue(mapParam);
                        // The cast holds because getStaticValue(map) returns a String.
                        if (CITActivity.isEmpty((String) objParameterValue))
                            objParameterValue = "";
                        break;
                    case RESPONSE:
                        // The API-input variant passes response maps and lists through unchanged
                        // instead of turning them into text.
                        objParameterValue = getResponseParaValueForApiInput(inputParams, strKey, true);
                        break;
                    case PREVIOUSPAGE:
                        objParameterValue = getPreviousPageValue(strKey);
                        // Only String results are normalised; any other object from the expression
                        // evaluator is passed on as is.
                        if (String.class.isInstance(objParameterValue)) {
                            if (CITActivity.isEmpty((String) objParameterValue)) {
                                objParameterValue = "";
                            }
                        }
                        break;
                    case IMAGE:
                        // The static value is read first, so an @string/ reference in source_value
                        // is resolved before the image name is formatted.
                        objParameterValue = CommonUtils.getFormatedImageName(getStaticValue(mapParam));
                        if (CITActivity.isEmpty((String) objParameterValue))
                            objParameterValue = "";
                        break;
                    default:
                        objParameterValue = "";
                        break;
                }
            }

        }
        return objParameterValue;
    }

    /**
     * Builds a param_name-to-value map from a list of parameter maps, in list order. Entries
     * lacking source_type or param_name are skipped. Values come from the four-argument
     * getValueFromSourceType, which flattens results to text where it can. Any exception, such as
     * an unknown source_type, ends the loop and returns the entries gathered so far.
     */
    public LinkedHashMap<String, Object> getParameterValuesMap(
            ArrayList<LinkedHashMap<String, Object>> listParameters, ArrayList<Object> inputParams) {
        try {
            mapParameterValues = new LinkedHashMap<String, Object>();
            ConfigTags.SOURCE_TYPE eSourceType;
            Object objSourceValue;
            String strKey;
            for (LinkedHashMap<String, Object> mapParam : listParameters) {
                if (null != mapParam && mapParam.containsKey("source_type") && mapParam.containsKey("param_name")) {
                    eSourceType = ConfigTags.SOURCE_TYPE.valueOf(String.valueOf(mapParam
                            .get("source_type")).toUpperCase(Locale.US));
                    objSourceValue = "";
                    // Without source_value the value stays "", so it is dropped below unless the
                    // type is CURRENTPAGE.
                    if (mapParam.containsKey("source_value")) {
                        objSourceValue = getValueFromSourceType(eSourceType, String.valueOf(mapParam
                                .get("source_value")), mapParam, inputParams);
                    }
                    if (eSourceType == null) {
                        continue;
                    }

                    strKey = String.valueOf(mapParam.get("param_name"));
                    // Current-page values are always put, even when empty, so a control with no
                    // text still appears in the map.
                    if (eSourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
                        mapParameterValues.put(strKey, objSourceValue);
                    } else {
                        // File uploads are kept whatever their text form. A null value also
                        // passes, because String.valueOf turns it into "null", which is not empty.
                        if (FileDataPost.class.isInstance(objSourceValue) || !TextUtils.isEmpty(String.valueOf(objSourceValue))) {
                            mapParameterValues.put(strKey, objSourceValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " #getParameterValuesMap", e.getMessage());
        }
        return mapParameterValues;
    }

    public Object getValueFromSourceType(ConfigTags.SOURCE_TYPE eSourceType,
                                         String strKey,
                                         LinkedHashMap<String, Object> params,
                                         ArrayList<Object> inputParams) {
        Object objParameterValue = "";
        try {
            String strDeviceDetail = "";
            if (eSourceType == null) {
                return "";
            }
            strKey = getMultiLanguageString(strKey);
            switch (eSourceType) {
                case DEVICE:
                    ConfigTags.Device eDetail = null;
                    // With a parameter map, the device name is read from its source_value rather
                    // than strKey, and an unknown name throws to the outer catch, giving "". A map
                    // without source_value leaves eDetail null, which falls to DEVICE_TYPE below.
                    if (null != params) {
                        if (params.containsKey("source_value")) {
                            eDetail = ConfigTags.Device.valueOf(String
                                    .valueOf(params.get("source_value")).toUpperCase(Locale.US));
                            objParameterValue = getDeviceDetail(eDetail, params, inputParams);
                        }
                    } else {
                        // Without a map, strKey itself names the detail. An unknown name is
                        // printed, and since eDetail stays null it also falls back to DEVICE_TYPE,
                        // that is "android".
                        try {
                            eDetail = ConfigTags.Device.valueOf(String.valueOf(strKey.trim())
                                    .toUpperCase(Locale.US));
                            objParameterValue = getDeviceDetail(eDetail, params, inputParams);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (eDetail == null) {
                        objParameterValue = getDeviceDetail(ConfigTags.Device.DEVICE_TYPE, params, inputParams);
                    }
                    break;
                case CURRENT_TIME_STAMP:
                    objParameterValue = getCurrentTimeStamp();
                    break;
                case CURRENTPAGE:
                    objParameterValue = getCurrentPageControlValue(strKey, false);
                    break;
                case DEVICE_TOKEN:
                    strDeviceDetail = getDeviceUUID();
                    objParameterValue = strDeviceDetail;
                    break;
                case SESSION:
                    String strSessionType = "1";
                    // params is used without a null check, so a SESSION lookup with no map throws,
                    // and the catch returns "".
                    if (params.containsKey("SESSION_TYPE")) {
                        strSessionType = String.valueOf(params.get("SESSION_TYPE"));
                    }
                    strDeviceDetail = getSessionValue(strKey, strSessionType);
                    if (CITActivity.isEmpty(strDeviceDetail))
                        strDeviceDetail = "";
                    objParameterValue = strDeviceDetail;
                    break;
                case STATIC:
                    strDeviceDetail = getStaticValue(params);
                    objParameterValue = strDeviceDetail;
                    break;
                case RESPONSE:
                    objParameterValue = getResponseParaValue(inputParams, strKey, true);
                    break;
                case PREVIOUSPAGE:
                    // A "value" entry of "list" switches to the list stored in the fragment
                    // arguments under strKey plus "_list"; otherwise strKey is evaluated against
                    // previous-page data.
                    if (params != null && params.containsKey("value") && String.valueOf(params.get("value")).equalsIgnoreCase("list")) {
                        objParameterValue = getPreviousPageListValue(strKey);
                    } else {
                        objParameterValue = getPreviousPageValue(strKey);
                        if (String.class.isInstance(objParameterValue)) {
                            strDeviceDetail = (String) objParameterValue;
                            if (CITActivity.isEmpty(strDeviceDetail))
                                strDeviceDetail = "";
                            objParameterValue = strDeviceDetail;
                        }
                    }
                    break;
                case IMAGE:
                    // Here IMAGE formats the already resource-resolved key itself, whereas
                    // getValueForApiInputParams formats the static value read from the map.
                    strDeviceDetail = CommonUtils.getFormatedImageName(strKey);
                    if (CITActivity.isEmpty(strDeviceDetail)) {
                        strDeviceDetail = "";
                    }
                    objParameterValue = strDeviceDetail;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " getValueFromSourceType ", e.getMessage());
            objParameterValue = "";
        }
        return objParameterValue;
    }

    /**
     * Fetched from the fragment on every call rather than kept in a field.
     */
    protected ControlDataHandler getControlDataHandler() {
        return citCoreFragment.getControlDataHandler();
    }

    /**
     * Resolves a parameter map in one call and converts media results into plain values.
     * Single-media keys always become a new SelectedMediaDetails wrapping the resolved text as a
     * path, without the JSON check done in getValueForApiInputParams; multiple-media keys are
     * parsed from that text. Otherwise a SelectedMediaDetails result is unwrapped to its media
     * list or its single path. Missing keys, a blank type or an exception give "".
     */
    public Object getValueFromSourceType(LinkedHashMap<String, Object> params, ArrayList<Object> inputParams) {
        try {
            if (null != params && params.containsKey("source_type") && params.containsKey("source_value")) {
                // The blank check runs before valueOf, so an empty source_type returns "" instead
                // of throwing.
                if (!TextUtils.isEmpty(String.valueOf(params.get("source_type"))
                        .toUpperCase(Locale.US))) {
                    ConfigTags.SOURCE_TYPE eType = ConfigTags.SOURCE_TYPE
                            .valueOf(String.valueOf(params.get("source_type"))
                                    .toUpperCase(Locale.US));
                    String strKey = String.valueOf(params.get("source_value"));
                    Object objValue = getValueFromSourceType(eType, strKey, params, inputParams);
                    if ("temp_audio_path".equalsIgnoreCase(strKey)
                            || "temp_image_path".equalsIgnoreCase(strKey)
                            || "temp_video_path".equalsIgnoreCase(strKey)) {
                        SelectedMediaDetails selectedMediaDetails = new SelectedMediaDetails();
                        selectedMediaDetails.setSelectedSingleFile((new File(String.valueOf(objValue))));
                        selectedMediaDetails.setSelectedSingleFilePath(String.valueOf(objValue));
                        return selectedMediaDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(strKey)
                            || "temp_image_path_multiple".equalsIgnoreCase(strKey)
                            || "temp_video_path_multiple".equalsIgnoreCase(strKey)) {
                        return CommonUtils.getFileDetailsFromJson(String.valueOf(objValue));
                    } else {
                        if (SelectedMediaDetails.class.isInstance(objValue)) {
                            SelectedMediaDetails sMediaDetails = (SelectedMediaDetails) objValue;
                            if (sMediaDetails.isMultipleSelection()) {
                                objValue = sMediaDetails.getListResponseSelectedMedia();
                            } else {
                                objValue = sMediaDetails.getSelectedSingleFilePath();
                            }
                        }
                        return objValue;
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#getValueFromSourceType", e.getMessage());
        }
        return "";
    }

    /**
     * Resolves list-shaped data. For RESPONSE, objListData is both the input tree and the result:
     * with a non-empty strKey, the child at that path is returned if it is a list; otherwise the
     * static data file named by params is loaded. With an empty strKey the input list comes back
     * unchanged. A null type or any other failure yields a new empty list.
     */
    public ArrayList<Object> getListValueFromSourceType(ConfigTags.SOURCE_TYPE eSourceType, String strKey,
                                                        LinkedHashMap<String, Object> params, ArrayList<Object> objListData) {
        try {
            switch (eSourceType) {
                case PREVIOUSPAGE:
                    objListData = getPreviousPageListValue(strKey);
                    break;
                case RESPONSE:
                    if (!TextUtils.isEmpty(strKey)) {
                        Object objChildData = CommonUtils.getChildMapData(objListData, strKey);
                        if (ArrayList.class.isInstance(objChildData)) {
                            objListData = (ArrayList<Object>) objChildData;
                            break;
                        }
                        objListData = getStaticListValue(params);
                    }
                    break;
                case STATIC:
                    objListData = getStaticListValue(params);
                    break;
                default:
                    objListData = new ArrayList<Object>();
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " getListValueFromSourceType ", e.getMessage());
            objListData = new ArrayList<Object>();
        }

        return objListData;
    }

    /**
     * Loads a JSON data file from the assets and parses it into a list. Files live under "data/",
     * or under "data-" plus the current language when localization is on and that folder exists at
     * the asset root. For example, language "fr" with name "menu" reads "data-fr/menu.json". The
     * parsed text and list are also kept in strStreamData and listFileData.
     */
    protected ArrayList<Object> convertFileData(String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                CommonUtils parse = new CommonUtils();
                String strFolderName = "data/";
                if (!TextUtils.isEmpty(strFolderName) &&
                        (clsBaseApplication.isLocalizationRequired())) {
                    Locale current = baseActivity.getResourcesCIT().getConfiguration().locale;
                    String strLanguage = current.getLanguage();
                    strFolderName = "data-" + strLanguage;
                    // The folder is checked without a trailing separator because the asset listing
                    // holds bare entry names; the separator is added only once the folder is
                    // chosen.
                    if (!checkIfInAssets(strFolderName)) {
                        strFolderName = "data/";
                    } else {
                        strFolderName += File.separator;
                    }
                }
                // A name already ending in .json is used as is, so "menu" and "menu.json" read the
                // same file.
                if (fileName.endsWith(".json")) {
                    strStreamData = parse.getStringFromConfigFile(baseActivity, strFolderName + fileName);
                } else {
                    strStreamData = parse.getStringFromConfigFile(baseActivity, strFolderName + fileName + ".json");
                }
                mHbJsonParser = new HBJSONParser();
                // A new parser is made per load, and its result overwrites listFileData.
                listFileData = mHbJsonParser.parseData(strStreamData);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " convertFileData ", e.getMessage());
        }
        return listFileData;
    }

    /**
     * Reports whether a name is an entry at the asset root. The listing is read once and cached in
     * mapList, and callers pass a folder name such as "data-fr", not a bare language code.
     */
    private boolean checkIfInAssets(String strLanguage) {
        if (mapList == null) {
            am = baseActivity.getResourcesCIT().getAssets();
            try {
                // Only the root is listed, so localized data folders count only when they sit
                // directly under assets.
                mapList = Arrays.asList(am.list(""));
            } catch (IOException e) {
            }
        }

        if (mapList != null && mapList.contains(strLanguage)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads a list that the previous screen put in this fragment's arguments as a
     * PrevPageParcelable under the key plus "_list"; for example, key "items" reads "items_list".
     * Missing arguments, key or parcel give a new empty list. If the stored object is not an
     * ArrayList, the cast throws here and this method does not catch it.
     */
    public ArrayList<Object> getPreviousPageListValue(String strPreviousPageKey) {
        Bundle bundleData = citCoreFragment.getArguments();
        if (bundleData != null && bundleData.containsKey(strPreviousPageKey + "_list")) {
            PrevPageParcelable parce = (PrevPageParcelable) bundleData.getParcelable(strPreviousPageKey + "_list");
            if (parce != null) {
                return (ArrayList<Object>) parce.getObjectValue();
            }
        }
        return new ArrayList<Object>();
    }

    /**
     * Formats the current local time through java.sql.Timestamp as year-month-day and
     * hours:minutes:seconds plus a fraction with trailing zeros dropped. For example, 12:30:05 and
     * 500 ms ends in "12:30:05.5", and a whole second ends in ".0".
     */
    public String getCurrentTimeStamp() {
        String strTimeStamp = "";
        Calendar calendarTime = Calendar.getInstance();
        java.sql.Timestamp curTimestamp = new java.sql.Timestamp(calendarTime.getTimeInMillis());
        strTimeStamp = curTimestamp.toString();
        return strTimeStamp;
    }

    public Object getCurrentPageControlValue(String strControlKey, final boolean fetchValueForApiInputParams) {
        try {
            strControlKey = getMultiLanguageString(strControlKey);
            return ExpressionHandler.getExpressionValue(baseActivity, strControlKey, new ExpressionHandler.IExpressionValue() {
                @Override
                public Object getValueForKey(String key) {
                   return citCoreFragment.getDataFromControlObject(key, fetchValueForApiInputParams);
                }
            });
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                return strControlKey;
            }
            LOGHB.e(LOG + " getCurrentPageControlValue ", e.getMessage());
            return "";
        }
    }

    public String getDeviceUUID() {
        String strDeviceUUID = "";
        strDeviceUUID = new CommonUtils().getDeviceUUID(baseActivity);
        return strDeviceUUID;
    }

    /**
     * Maps a Device constant to a text value. Each call registers the battery broadcast again, so
     * battery level and state come from the session values the callback last stored, not from a
     * reading made in this call. Audio entries fall back to "0" when there is no player.
     * CONTACT_ID resolves name, email and mobile number through nested parameter maps and looks up
     * the matching contact, giving null when params is null. Constants without a case go to
     * DeviceInfo.
     */
    public String getDeviceDetail(ConfigTags.Device eDEviceDetails,
                                  LinkedHashMap<String, Object> params, ArrayList<Object> inputParams) {
        String strDeviceDetail = "";
        // The null check covers a constructor that failed before creating the battery helper.
        if (citBatteryDetail != null) {
            citBatteryDetail.registerBroadcast(baseActivity);
        }

        switch (eDEviceDetails) {
            case AUDIO_TRACK_CURRENT_POSITION:
                strDeviceDetail = baseActivity.getAudioPlayer() != null ? String
                        .valueOf(baseActivity.getAudioPlayer().getTrackCurrentPosition()) : "0";
                break;
            case AUDIO_TRACK_TOTAL_DURATION:
                strDeviceDetail = baseActivity.getAudioPlayer() != null ? String
                        .valueOf(baseActivity.getAudioPlayer().getTrackDuration()) : "0";
                break;
            case IS_AUDIO_PLAYING:
                if (baseActivity.getAudioPlayer() != null && baseActivity.getAudioPlayer().isPlaying()) {
                    strDeviceDetail = "1";
                } else {
                    strDeviceDetail = "0";
                }
                break;
            case DEVICE_TYPE:
            case DEVICETYPE:
                strDeviceDetail = "android";
                break;
            case UDID:
            case DEVICE_UUID:
                strDeviceDetail = getDeviceUUID();
                break;
            case CONTACT_ID:
                if (null != params) {
                    String strFullName = "";
                    String strEmailId = "";
                    String strMobileNumber = "";

                    // Each contact field is itself a parameter map, resolved through the
                    // two-argument getValueFromSourceType; a missing field stays "".
                    if (params.containsKey("full_name")) {
                        strFullName = String
                                .valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) params
                                        .get("full_name"), inputParams));
                    }

                    if (params.containsKey("CONTACT_EMAIL")) {
                        strEmailId = String
                                .valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) params
                                        .get("CONTACT_EMAIL"), inputParams));
                    }

                    if (params.containsKey("MOBILE_NUMBER")) {
                        strMobileNumber = String
                                .valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) params
                                        .get("MOBILE_NUMBER"), inputParams));
                    }

                    ContactUtility clsContactUtility = new ContactUtility(
                            baseActivity, null, null);
                    strDeviceDetail = clsContactUtility.getContactId(
                            strFullName, strMobileNumber, strEmailId);
                } else {
                    strDeviceDetail = null;
                }
                break;
            case MANUFACTURE:
                strDeviceDetail = String.valueOf(android.os.Build.MANUFACTURER);
                break;
            case BRAND:
                strDeviceDetail = String.valueOf(android.os.Build.BRAND);
                break;
            case DEVICE_TOKEN:
                // The device token is read from the session key "DEVICE_TOKEN", whereas the
                // DEVICE_TOKEN source type returns the device UUID instead.
                strDeviceDetail = getSessionValue("DEVICE_TOKEN", "1");
                break;
            case DEVICE_MANUFACTURE:
                strDeviceDetail = Build.MANUFACTURER;
                break;
            case IPHONE_TYPE:
                strDeviceDetail = Build.MODEL;
                break;
            case DEVICE_VERSION:
                strDeviceDetail = String.valueOf(android.os.Build.VERSION.SDK_INT);
                break;
            case DEVICE_BATTERY_LEVEL:
                strDeviceDetail = CITCoreActivity.getSessionValue(baseActivity, "#cit_battery_level");
                break;

            case DEVICE_BATTERY_STATE:
                strDeviceDetail = CITCoreActivity.getSessionValue(baseActivity, "#cit_battery_state");
                break;

            case APP_VERSION:
                // App versions are read from session keys rather than from package info.
                strDeviceDetail = CITCoreActivity.getSessionValue(baseActivity, "app_version");
                break;

            case APP_VERSION_CODE:
                strDeviceDetail = CITCoreActivity.getSessionValue(baseActivity, "app_version_code");
                break;

            default:
                strDeviceDetail = DeviceInfo.getDeviceInfo(baseActivity, eDEviceDetails);
        }
        return strDeviceDetail;
    }

    public String getSessionValue(String strSessionKey, String strSessionType) {
        String strSessionValue = "";
        strSessionValue = CITCoreActivity.getSessionValue(baseActivity, strSessionKey);
        return strSessionValue;
    }

    /**
     * Looks strKey up as a string resource name in the app package and returns the resource text.
     * It returns strKey itself when no resource exists or the text is empty, and empty keys and
     * "accept" or "decline" in any case skip the lookup. For example, "welcome_title" with a
     * matching resource gives its localized text, while "Hello" without one gives "Hello".
     */
    public String getStaticValue(String strKey) {
        String returnValue = strKey;
        if (!CITActivity.isEmpty(strKey) && !"accept".equalsIgnoreCase(strKey) && !"decline".equalsIgnoreCase(strKey)) {
            int strResource = baseActivity.getResourcesCIT().getIdentifier(strKey, "string", baseActivity.getPackageName());
            // getIdentifier returns 0 when no resource has that name.
            if (strResource != 0) {
                String strText = CITResourceUtils.getStringFromResource(baseActivity.getContextCIT(), strResource);
                if (!TextUtils.isEmpty(strText)) {
                    returnValue = strText;
                }
            }
        }
        return returnValue;
    }

    public String getStaticValue(LinkedHashMap<String, Object> parameter) {
        String strStaticValue = "";
        if (null != parameter && parameter.containsKey("source_value")) {
            strStaticValue = String.valueOf(parameter.get("source_value"));
            if (!TextUtils.isEmpty(strStaticValue) && strStaticValue.startsWith("@string/")) {
                String temp = strStaticValue.replace("@string/", "");
                strStaticValue = getStaticValue(temp);
            }
        }
        return strStaticValue;
    }

    public ArrayList<Object> getStaticListValue(final LinkedHashMap<String, Object> parameter) {
        if (null != parameter && parameter.containsKey("source_value")) {
            String strFileName = getStaticValue(String.valueOf(parameter.get("source_value")));
            return convertFileData(strFileName);
        }
        return null;
    }

    /**
     * Evaluates strResponseTagKey against the response tree in listObject for use as API input;
     * the key "nibName" returns the fragment's layout name instead. In the callback, Strings other
     * than the not-found marker and Integer, Boolean, Float and Double values become text, while
     * maps and lists pass through as objects. Anything else, including the marker and null,
     * becomes "". An empty key returns "", and a NumberFormatException returns the key text.
     */
    public Object getResponseParaValueForApiInput(final ArrayList<Object> listObject, String strResponseTagKey, final boolean isExpressionValid) {
        try {
            strResponseTagKey = getMultiLanguageString(strResponseTagKey);
            if (!TextUtils.isEmpty(strResponseTagKey))
                if ("nibName".equalsIgnoreCase(strResponseTagKey)) {
                    return citCoreFragment.getFragmentLayoutName();
                } else {
                    return ExpressionHandler.getExpressionValue(baseActivity, strResponseTagKey, new ExpressionHandler.IExpressionValue() {
                        @Override
                        public Object getValueForKey(String key) {
                            // The first spelling is rewritten to the second before lookup, so
                            // configs using either name read the same response field.
                            if ("APP_LUNCHES_WITH_PUSH_NOTIFICATION".equalsIgnoreCase(key)) {
                                key = "APP_LAUNCHES_WITH_PUSH_NOTIFICATION";
                            }
                            Object objValue = CommonUtils.getChildMapData(listObject, key);
                            if (String.class.isInstance(objValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objValue))) {
                                objValue = String.valueOf(objValue);
                            } else {
                                if (Integer.class.isInstance(objValue) || Boolean.class.isInstance(objValue) ||
                                        Float.class.isInstance(objValue) || Double.class.isInstance(objValue))
                                    objValue = String.valueOf(objValue);
                                else if (!LinkedHashMap.class.isInstance(objValue) && !ArrayList.class.isInstance(objValue)) {
                                    objValue = "";
                                }
                            }
                            return objValue;
                        }
                    });

                }
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                return strResponseTagKey;
            }
            LOGHB.e(LOG + " getResponseParaValue ", e.getMessage());
            return "";
        }

        return "";
    }

    public Object getResponseParaValue(final ArrayList<Object> listObject, String strResponseTagKey, final boolean isExpressionValid) {
        try {
            if (!TextUtils.isEmpty(strResponseTagKey)) {
                strResponseTagKey = getMultiLanguageString(strResponseTagKey);
                if ("nibName".equalsIgnoreCase(strResponseTagKey)) {
                    return citCoreFragment.getFragmentLayoutName();
                } else {
                    return ExpressionHandler.getExpressionValue(baseActivity, strResponseTagKey, new ExpressionHandler.IExpressionValue() {
                        @Override
                        public Object getValueForKey(String key) {
                            if ("APP_LUNCHES_WITH_PUSH_NOTIFICATION".equalsIgnoreCase(key)) {
                                key = "APP_LAUNCHES_WITH_PUSH_NOTIFICATION";
                            }
                            Object objData = CommonUtils.getChildMapData(listObject, key);
                            if (ArrayList.class.isInstance(objData)) {
                                ArrayList<Object> listData = (ArrayList<Object>) objData;
                                if (listData.isEmpty()) {
                                    objData = "";
                                }
                            } else if (LinkedHashMap.class.isInstance(objData)) {
                                LinkedHashMap<String, Object> mapSize = (LinkedHashMap<String, Object>) objData;
                                if (mapSize.isEmpty()) {
                                    objData = "";
                                }
                            } else if (String.class.isInstance(objData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objData))) {
                                objData = String.valueOf(objData);
                            } else {
                                if (Integer.class.isInstance(objData) || Boolean.class.isInstance(objData) ||
                                        Float.class.isInstance(objData) || Double.class.isInstance(objData))
                                    objData = String.valueOf(objData);
                                else
                                    objData = "";
                            }
                            return objData;
                        }
                    });

                }
            }
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                return strResponseTagKey;
            }
            LOGHB.
                    e(LOG + " getResponseParaValue ", e.getMessage());
            return "";
        }
        return "";
    }

    /**
     * Evaluates the key against the map of values the previous page passed to this fragment; a
     * missing fragment, map or key gives "". The callback returns text: Strings other than the
     * not-found marker as is, media details through toString, and numbers and booleans as text,
     * with anything else becoming "". A NumberFormatException from evaluation returns the key
     * text, and other failures give "".
     */
    public Object getPreviousPageValue(String strPreviousPageKey) {
        try {
            if (citCoreFragment == null) {
                return "";
            }
            final Map<String, Object> mapPreviousPageData = citCoreFragment.getPreviousPageData();
            if (mapPreviousPageData == null) {
                return "";
            }
            try {
                if (!TextUtils.isEmpty(strPreviousPageKey)) {
                    strPreviousPageKey = getMultiLanguageString(strPreviousPageKey);
                    return ExpressionHandler.getExpressionValue(baseActivity, strPreviousPageKey, new ExpressionHandler.IExpressionValue() {
                        @Override
                        public String getValueForKey(String key) {
                            Object objValue = mapPreviousPageData.containsKey(key) ? mapPreviousPageData.get(key) : null;
                            // A missing key or a stored null becomes "", which the branches below
                            // return unchanged.
                            objValue = objValue != null ? objValue : "";

                            if (String.class.isInstance(objValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objValue))) {
                                key = String.valueOf(objValue);
                            } else if (SelectedMediaDetails.class.isInstance(objValue)) {
                                SelectedMediaDetails details = (SelectedMediaDetails) mapPreviousPageData.get(key);
                                key = String.valueOf(details);
                            } else {
                                if (Integer.class.isInstance(objValue) || Boolean.class.isInstance(objValue) ||
                                        Float.class.isInstance(objValue) || Double.class.isInstance(objValue))
                                    key = String.valueOf(objValue);
                                else
                                    key = "";
                            }
                            return key;
                        }
                    });

                }
                return "";
            } catch (Exception e) {
                if (e instanceof NumberFormatException) {
                    return strPreviousPageKey;
                }
                LOGHB.
                        e(LOG + " getResponseParaValue ", e.getMessage());
                return "";
            }
        } catch (Exception e) {
            LOGHB.
                    e(LOG + " getPreviousPageValue ", e.getMessage());
            return "";
        }
    }

    public void setSessionValue(String strSessionKey, String strSessionValue,
                                String strSessionType) {
        strSessionValue = getMultiLanguageString(strSessionValue);
        if (strSessionType.equalsIgnoreCase("0")) {
            CITCoreActivity.saveSessionValue(baseActivity, strSessionKey,
                    strSessionValue, true);
        } else {
            CITCoreActivity.saveSessionValue(baseActivity, strSessionKey,
                    strSessionValue, false);
        }
    }

    /**
     * Write path for configured targets: SESSION stores the value with type "1", CURRENTPAGE
     * writes it into a control on this fragment, and other types are ignored. Both branches need a
     * String value; any other object fails the cast, and that exception is only logged, as is an
     * unknown type name.
     */
    public void setValueToSourceType(String strSourceType, String strSourceKey,
                                     Object objSourceValue) {
        try {
            if (!TextUtils.isEmpty(strSourceType)) {
                ConfigTags.SOURCE_TYPE eSourceType = ConfigTags.SOURCE_TYPE
                        .valueOf(String.valueOf(strSourceType).toUpperCase(Locale.US));
                String strSessionType = "";
                CITControl citControl;
                switch (eSourceType) {
                    case SESSION:
                        strSessionType = "1";
                        objSourceValue = getMultiLanguageString((String) objSourceValue);
                        setSessionValue(strSourceKey, (String) objSourceValue,
                                strSessionType);
                        break;
                    case CURRENTPAGE:
                        citControl = this.citCoreFragment.findControlByID(strSourceKey);
                        String mValue = (String) objSourceValue;
                        mValue = getMultiLanguageString(mValue);
                        // A control bound to a list view gets the value merged into its list data.
                        // Any other id, including one with no matching control, goes to the
                        // control data handler as a receiver id.
                        if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
                            CommonUtils.checkAndSetValueToListData(this.citCoreFragment, mValue, citControl.getHbData(), null, citControl
                            );
                        } else
                            getControlDataHandler()
                                    .setDataToReceiverId(strSourceKey, mValue);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LOGHB.
                    e(LOG + " setValueToSourceType ", e.getMessage());
        }
    }

    // Get text of string data after symbol
    public String getMultiLanguageString(String strValue) {
        // Only values starting with the prefix are changed. For example, "@string/ok" is looked up
        // as resource "ok", while null, empty or plain text come back unchanged.
        if (!TextUtils.isEmpty(strValue) && strValue.startsWith("@string/")) {
            String strResponseKey = strValue.replace("@string/", "");
            strValue = getStaticValue(strResponseKey);
        }
        return strValue;
    }

    /**
     * Loads a data file and, when strDataKey is given, narrows the result to the list found at
     * that path in the parsed data. If the path does not lead to a list, the whole file's list is
     * returned. An empty file name or an exception gives null.
     */
    public ArrayList<Object> getDataFileData(String strFileName, String strDataKey) {
        try {
            if (!TextUtils.isEmpty(strFileName)) {
                ArrayList<Object> objListDataFile = convertFileData(strFileName);
                CommonUtils utils = new CommonUtils();

                if (!TextUtils.isEmpty(strDataKey)) {
                    Object objKeyValue = CommonUtils.getChildMapData(objListDataFile, strDataKey);
                    if (ArrayList.class.isInstance(objKeyValue)) {
                        objListDataFile = (ArrayList<Object>) objKeyValue;
                    }
                }
                return objListDataFile;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " getDataFileData ", e.getMessage());
        }
        return null;
    }
}

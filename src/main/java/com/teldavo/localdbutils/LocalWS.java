/*
 * Runs configurable data flows stored in local SQLite tables. A function name selects a row in
 * sys_ws_master, and that row's iWSFlowId names the first node in sys_ws_flow. Each node is then
 * loaded in turn and acted on by its eFlowType: query, variable, condition, loop, remote call,
 * notification or finish. The node's true or false child id picks the next node. All nodes read
 * and write one shared parameter map, which a finish node reshapes into "data" and "settings".
 * executeLocalWs runs a flow on an AsyncTask and hands the result to a listener on the main
 * thread. executeSyncLocalWs returns it to the caller directly. Both paths go through
 * getDataFromDB, which first stores the database, URLs and settings map in fields of the single
 * shared instance.
 */
package com.teldavo.localdbutils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.cit.R;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localnotification.LocalNotification;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.alert.CITAlert;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the per-run state (database, base URL, settings, query handler) in fields, so
 * the synchronized entry points keep runs from overlapping on it.
 */
public class LocalWS {
    /**
     * Singleton handed out by newInstance. The public constructor can still build separate
     * instances that do not share this one.
     */
    private static LocalWS localWS = null;

    /**
     * Marker key on the first row of a list. handleIteration reads it: a value of 0 makes NUMBER
     * iteration start at index 1, so that row is skipped.
     */
    private final String TOTAL_COUNT_CHECK_KEY = "@@##listdataCount@@##";
    private ILocalWsListner localWsListner;
    private DBManager db;
    private String datasourceUrl;
    private String remoteApibaseUrl;
    /**
     * The caller's parameter map for the latest run. Flow steps add to and remove from this same
     * map object, so the caller sees those changes.
     */
    private Map<String, Object> mapInputParams;
    /**
     * Built fresh by getDataFromDB. Query nodes receive it, and a finish node fills it with
     * "fields", setting_fields entries and "output_alias" before it ends up under "settings" in
     * the result.
     */
    private LinkedHashMap<String, Object> mapSettings;
    /**
     * Weak, so a pending background run does not keep a finished activity alive. Every step that
     * needs the activity checks get() for null first.
     */
    private WeakReference<CITCoreActivity> activityWeakReference;
    /**
     * Rebuilt on every node visit from the current activity and db field. Loop counters and
     * notification deletion then use the one created by the latest node.
     */
    private HBQueryHandler hbQueryHandler;

    // internal flags carried through the flow parameters
    private static final String KEY_BATCH_OPERATION = "batch_opertaionXXXXXX";
    /**
     * Set by BREAK and CONTINUE nodes and read by addIterations from the map one loop pass
     * returns. Every node visit first resets both to false.
     */
    private static final String KEY_BREAK_POINT = "isBreakPointXXXXXXX";
    private static final String KEY_CONTINUE_POINT = "isContinuePointXXXXXXX";

    /**
     * Alerts go through a Handler because remote-call nodes may run on a background thread. A
     * Handler built from a Callback with no Looper argument uses the Looper of the thread that
     * constructed this instance.
     */
    private Handler alertHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 0 is used. Its obj must be a String message, otherwise nothing is shown.
            switch (msg.what) {
                case 0:
                    try {
                        // The activity may be gone between sending the message and handling it, so
                        // the alert is dropped then.
                        if (activityWeakReference.get() != null)
                            if (msg.obj instanceof String) {
                                String positiveBtnText = activityWeakReference.get().getApp().getValidationButtonText();
                                // Uses the app's configured validation button text when present,
                                // otherwise the "ok" string resource.
                                if (CITActivity.isEmpty(positiveBtnText)) {
                                    positiveBtnText = CITResourceUtils.getStringValue(activityWeakReference.get().getContextCIT(), "ok");
                                }

                                CITAlert.on(activityWeakReference.get()).buttonPositive(positiveBtnText).message((String) msg.obj).show();
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Node and iteration type names are upper-cased with a fixed locale, so enum lookups give the
     * same result whatever the device language is.
     */
    private Locale mLocale = Locale.US;

    /**
     * Returns one shared instance, which works for the activity of the latest call. A destroyed
     * activity may not be collected yet, so the reference is replaced on every call.
     */
    public static LocalWS newInstance(CITCoreActivity activityCIT) {
        // Not synchronized. The first caller also fixes which thread's Looper alertHandler uses,
        // because the handler is created with the instance.
        if (localWS == null) {
            localWS = new LocalWS(activityCIT);
        } else {
            localWS.activityWeakReference = new WeakReference<CITCoreActivity>(activityCIT);
        }
        return localWS;
    }

    public LocalWS(CITCoreActivity activityCIT) {
        activityWeakReference = new WeakReference<CITCoreActivity>(activityCIT);
    }

    /**
     * Receives the result of an asynchronous run on the main thread, together with the control,
     * event and parameters the run was started with.
     */
    public interface ILocalWsListner {
        void onLocalWsCallback(String strDataSourceKey, String strLabel, ArrayList<Object> listResponse, String strRespnce, CITControl clsControlWidget, ConfigTags.CONTROL_EVENTS actionEvents, LocalApiParams apiParams);
    }

    /**
     * Runs the flow in the background. Its dialog hiding and callback use this run's own
     * apiParams.
     */
    public void executeLocalWs(ILocalWsListner localWsListner, LocalApiParams apiParams) {
        // Unpacks apiParams for the private overload. apiParams is also passed whole, so
        // processResult can hide its dialog and fill the callback.
        executeLocalWs(apiParams.strDataSourceKey, apiParams.wsUrl, apiParams.mapInputParams, apiParams.dbManager, localWsListner, apiParams.urlBase, apiParams.clsControlWidget, apiParams.actionEvents, apiParams.pd, apiParams);
    }

    /**
     * Runs the whole flow on the calling thread and returns the result. It blocks for the length
     * of the flow, including any remote call a node makes.
     */
    public synchronized DBResponse executeSyncLocalWs(LocalApiParams apiParams) {
        datasourceUrl = apiParams.wsUrl;
        remoteApibaseUrl = apiParams.urlBase;
        mapInputParams = apiParams.mapInputParams;
        db = apiParams.dbManager;
        // The synchronous path never reaches processResult, so the progress dialog is hidden here,
        // before the work starts.
        apiParams.hideDialog();
        ExecuteLocalWs executeLocalWs = new ExecuteLocalWs(datasourceUrl, mapInputParams, db, localWsListner, remoteApibaseUrl, apiParams);
        // executeSync goes to getDbResponse and then getDataFromDB. That method is also
        // synchronized on this instance, and Java monitors are re-entrant, so the nested call does
        // not block.
        return executeLocalWs.executeSync();
    }

    /**
     * strDataSourceKey, clsControlWidget, actionEvents and pd are not read here. They reach the
     * callback through apiParams instead.
     */
    private synchronized void executeLocalWs(String strDataSourceKey, String datasourceUrl, Map<String, Object> mapInputParams, DBManager dbManager, ILocalWsListner localWsListner, String strUrlBase, CITControl clsControlWidget, ConfigTags.CONTROL_EVENTS actionEvents, ProgressDialog pd, LocalApiParams apiParams) {
        this.datasourceUrl = datasourceUrl;
        this.remoteApibaseUrl = strUrlBase;
        this.mapInputParams = mapInputParams;
        this.localWsListner = localWsListner;
        this.db = dbManager;
        // Returns right away, which releases this lock before the flow runs. The background work
        // takes the lock again inside getDataFromDB.
        new ExecuteLocalWs(datasourceUrl, mapInputParams, dbManager, localWsListner, strUrlBase, apiParams).executeAsync();
    }

    /**
     * Returns the parameter map as the flow left it, or null when the key is empty, no master row
     * matches, or an exception occurs. getDbResponse treats null as missing configuration.
     */
    public synchronized Map<String, Object> getDataFromDB(String strDataSourceKey, Map<String, Object> mapInputParams, DBManager dbManager, ILocalWsListner localWsListner, String strUrlBase) {
        try {
            if (TextUtils.isEmpty(strDataSourceKey)) {
                // Caught just below, so an empty key ends in a null result rather than an
                // exception reaching the caller.
                throw new Exception("Data source name is null or empty");
            }
            // The flow steps read db, the URLs and mapSettings from these fields rather than from
            // arguments, and every call on this instance shares them, so the entry points that
            // set them run one at a time.
            datasourceUrl = strDataSourceKey;
            remoteApibaseUrl = strUrlBase;
            this.mapInputParams = mapInputParams;

            this.localWsListner = localWsListner;
            db = dbManager;

            // getDetailsFromDb looks up the datasourceUrl field, not its argument, so that field
            // must be assigned above before this call.
            LinkedHashMap<String, Object> mapWsDetails = getDetailsFromDb(datasourceUrl);
            // A new map for every run, so output fields and aliases from an earlier run on the
            // shared instance are not carried over.
            mapSettings = new LinkedHashMap<String, Object>();

            // No master row for the function name means missing configuration, reported as null.
            if (mapWsDetails == null || !mapWsDetails.containsKey("ws_master")) {
                return null;
            }
            LinkedHashMap<String, Object> mapFlowDetils = null;
            String flowId = "";
            if (mapWsDetails.containsKey("ws_master")) {
                mapFlowDetils = (LinkedHashMap<String, Object>) mapWsDetails.get("ws_master");
                if (mapFlowDetils != null && !mapFlowDetils.isEmpty()) {

                    // The master row's iWSFlowId is the id of the first flow node. It is an empty
                    // string when the column is absent.
                    flowId = getWsFlowId(mapFlowDetils);

                }
            }
            CommonUtils.printMap("#Params#getDataFromDB", this.mapInputParams);

            // The walk mutates the caller's map in place. A finish node may return a reshaped map,
            // and that map becomes the result.
            return handleFlowRecursivelyWithFlowId(flowId, this.mapInputParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the flow one node per call. It loads the node, acts on its type, picks the next id,
     * then recurses, so a chain of N nodes nests N calls. An exception anywhere stops this branch
     * and returns the map with whatever it already holds. ENDLOOP returns early so a loop body
     * hands its map back to addIterations.
     */
    private Map<String, Object> handleFlowRecursivelyWithFlowId(String flowId, Map<String, Object> inputParams) {
        try {
            String strNextFlowId = "";
            LinkedHashMap<String, Object> mapWsFlowDetails = getWsTableFlowDetails(flowId);

            // With no activity or no node row, nothing runs and the map comes back unchanged. This
            // is also how a branch ends when the next id matches no row.
            if (activityWeakReference.get() != null && mapWsFlowDetails != null && !mapWsFlowDetails.isEmpty()) {
                // Matches the eFlowType text against FlowType, so "query" becomes QUERY. An
                // unknown name makes valueOf throw, and the catch below ends this branch.
                FlowType eFlowType = FlowType.valueOf(String.valueOf(mapWsFlowDetails.get("eFlowType")).toUpperCase(mLocale));
                // Parsed node settings, or null when tSettingsJSON is absent, empty or not valid
                // JSON. Each case checks for null before use.
                JSONObject jsonQuerySettings = getSettingsDesc(mapWsFlowDetails.containsKey("tSettingsJSON") ? String.valueOf(mapWsFlowDetails.get("tSettingsJSON")) : "");

                // The batch key and both loop flags are rewritten before every node. A BREAK or
                // CONTINUE flag therefore survives only when the branch taken after that node is
                // empty, because any next node resets it to false.
                String batchOperationKey = getBatchOpertionKey(mapWsFlowDetails);
                inputParams.put(KEY_BATCH_OPERATION, batchOperationKey);
                inputParams.put(KEY_BREAK_POINT, false);
                inputParams.put(KEY_CONTINUE_POINT, false);

                hbQueryHandler = new HBQueryHandler(activityWeakReference.get(), db);
                switch (eFlowType) {
                    // Each entry of the "variables" array assigns one parameter through
                    // addVariables, in array order. A later entry can read a value set by an
                    // earlier one.
                    case VARIABLE:
                        if (jsonQuerySettings != null) {
                            try {
                                JSONArray variables = jsonQuerySettings.optJSONArray("variables");
                                if (variables != null) {
                                    for (int i = 0; i < variables.length(); i++) {
                                        JSONObject variableSetting = variables.optJSONObject(i);
                                        if (variableSetting != null) {
                                            addVariables(variableSetting.optJSONObject("variable"), variableSetting.optJSONObject("assignee"), inputParams);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // VARIABLE always continues to the true child, even when there are no
                        // settings.
                        strNextFlowId = getNextChildFalseId(mapWsFlowDetails, true);
                        break;
                    // Query rows are stored as a list under the node's vFlowLabel. Each map row's
                    // keys are also merged into the top level, so with rows [{id:1},{id:2}] the
                    // map ends with id=2: the last row wins.
                    case QUERY:
                        ArrayList<Object> arrayResult = null;

                        try {
                            arrayResult = hbQueryHandler.executeQueryBySettings(inputParams, jsonQuerySettings, mapSettings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty or failed query adds nothing, yet the flow still goes on to the
                        // true child.
                        if (arrayResult != null && arrayResult.size() > 0) {
                            inputParams.put(String.valueOf(mapWsFlowDetails.get("vFlowLabel")), arrayResult);

                            for (Object res : arrayResult) {
                                if (res instanceof LinkedHashMap) {
                                    inputParams.putAll((LinkedHashMap<String, ?>) res);
                                }
                            }
                        }
                        strNextFlowId = getNextChildFalseId(mapWsFlowDetails, true);
                        break;
                    // Calls a remote function and loads its response into the map. A name that is
                    // not an absolute http(s) URL is appended to the base URL. On response code
                    // 200 the parsed data is merged into the map and stored under vFlowLabel, and
                    // the flow continues. Any other outcome shows an alert and leaves the next id
                    // empty, which ends this branch.
                    case FUNCTION:
                    case RAC:
                        if (jsonQuerySettings != null) {
                            JSONObject jFunctionSettings = jsonQuerySettings.optJSONObject("function");
                            String urlFunctionName;
                            if (jFunctionSettings != null && jFunctionSettings.has("function_name")) {
                                urlFunctionName = jFunctionSettings.getString("function_name");
                            } else {
                                urlFunctionName = "";
                            }

                            String apiURLForRAC = getFinalUrl(urlFunctionName);
                            JSONArray jParamsArray = null;
                            if (jFunctionSettings != null) {
                                jParamsArray = jFunctionSettings.optJSONArray("map_params");
                            }
                            // getInputParameters builds a LinkedHashMap, so this cast holds. Only
                            // map_params entries that name an existing parameter are sent.
                            LinkedHashMap<String, Object> racParams = (LinkedHashMap<String, Object>) getInputParameters(inputParams, jParamsArray);

                            if (activityWeakReference.get() != null) {
                                // Runs the request synchronously on the current thread. Under
                                // executeSyncLocalWs that is the caller's thread.
                                WSResponse<String> wsResponse = activityWeakReference.get().localRacCall(apiURLForRAC, racParams);

                                if (activityWeakReference.get() != null && wsResponse != null) {
                                    if (wsResponse.getResponseCode() == 200) {
                                        HBJSONParser hbjsonParser = new HBJSONParser();
                                        ArrayList<Object> listData = hbjsonParser.parseData(wsResponse.getResponse());

                                        CommonUtils commonUtils = new CommonUtils();
                                        // The filtered top-level data is merged first, then the
                                        // filtered list replaces listData before it is stored
                                        // under the node label.
                                        inputParams.putAll(commonUtils.getFilteredDataResponse(listData));
                                        listData = commonUtils.getFilteredResponse(listData);

                                        inputParams.put(String.valueOf(mapWsFlowDetails.get("vFlowLabel")), listData);
                                        strNextFlowId = getNextChildFalseId(mapWsFlowDetails, true);
                                    } else {
                                        if (activityWeakReference.get() != null) {
                                            String message = wsResponse.getErrorMessage();
                                            // A response code of -1000 shows the app's no-network
                                            // message, or the string resource when that is empty,
                                            // in place of the response's error text.
                                            if (-1000 == wsResponse.getResponseCode()) {
                                                message = activityWeakReference.get().getApp().getNoNetworkMessage();
                                                if (CITActivity.isEmpty(message)) {
                                                    message = activityWeakReference.get().getMessageFromString(R.string.str_cit_no_internet_connection);
                                                }
                                            }
                                            // The alert is posted to alertHandler instead of shown
                                            // here, because this code may run off the main thread.
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = message;
                                            alertHandler.sendMessage(msg);
                                        }
                                    }
                                } else if (activityWeakReference.get() != null) {
                                    String message = "Can not connect to the server";
                                    // The target URL is added to the message only when logging is
                                    // enabled.
                                    if (LOGHB.ENABLE_LOG) {
                                        message += " while connecting to " + apiURLForRAC;
                                    }
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = message;
                                    alertHandler.sendMessage(msg);
                                }
                            }
                        }
                        break;
                    // Both "conditions" and "type" are required. Without them the next id stays
                    // empty and this branch ends.
                    case CONDITION:
                        if (jsonQuerySettings != null && jsonQuerySettings.has("conditions") && jsonQuerySettings.has("type")) {
                            JSONObject jObjectSatisfyType = jsonQuerySettings.optJSONObject("type");
                            String satisfy = jObjectSatisfyType.optString("satisfy");

                            boolean isValid = false;
                            try {
                                // An exception while validating leaves isValid false, so the flow
                                // follows the false child.
                                isValid = hbQueryHandler.validateAllConditions(jsonQuerySettings.getJSONArray("conditions"), inputParams, satisfy);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            strNextFlowId = getNextChildFalseId(mapWsFlowDetails, isValid);
                        }
                        break;
                    // The loop body runs from this node's true child once per item inside
                    // handleIteration. Afterwards the walk jumps to the true child of the node
                    // named by end_id, skipping past the body.
                    case STARTLOOP:
                        JSONObject jSetting = null;
                        if (jsonQuerySettings != null) {
                            jSetting = jsonQuerySettings.optJSONObject("loop");
                        }
                        if (jSetting != null && jSetting.has("loop_name")) {

                            handleIteration(mapWsFlowDetails, inputParams, jSetting);
                            // getString throws when end_id is absent. The catch at the end then
                            // stops the walk after the loop has already run.
                            String endId = jSetting.getString("end_id");

                            LinkedHashMap<String, Object> mapFlow = getWsTableFlowDetails(endId);
                            if (mapFlow != null && !mapFlow.isEmpty()) {

                                strNextFlowId = getNextChildFalseId(mapFlow, true);
                            }
                        }
                        break;

                    case ENDLOOP:
                        // Returns without following any child. The body walk started by
                        // addIterations unwinds here and its map becomes that pass's result.
                        return inputParams;

                    // Strips the internal keys and every top-level String or Integer value. Lists
                    // and maps, such as query results stored under node labels, remain.
                    case FINISH:
                        try {
                            inputParams.remove(KEY_BATCH_OPERATION);
                            inputParams.remove(KEY_BREAK_POINT);
                            inputParams.remove(KEY_CONTINUE_POINT);

                            // The cast requires the map to be a LinkedHashMap. Otherwise the catch
                            // skips this pruning and the scalar values stay in the result.
                            LinkedHashMap<String, Object> mapFinishResult = (LinkedHashMap<String, Object>) inputParams;

                            Iterator<String> iteratorInputParams = mapFinishResult.keySet().iterator();

                            // Keys are collected first and removed afterwards, because removing
                            // entries from a map while iterating its key set throws
                            // ConcurrentModificationException.
                            ArrayList<String> strData = new ArrayList<String>();
                            while (iteratorInputParams.hasNext()) {
                                String key = iteratorInputParams.next();

                                if ((inputParams.get(key) instanceof String) || (inputParams.get(key) instanceof Integer)) {
                                    strData.add(key);
                                }
                            }
                            for (String string : strData) {
                                inputParams.remove(string);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (jsonQuerySettings != null) {
                            if (jsonQuerySettings.has("output_fields") && !jsonQuerySettings.isNull("output_fields")) {
                                JSONArray jArray = jsonQuerySettings.getJSONArray("output_fields");
                                if (jArray != null && jArray.length() > 0) {
                                    // The output_fields array is stored as a List under "fields".
                                    mapSettings.put("fields", JsonHelper.toList(jsonQuerySettings.getJSONArray("output_fields")));
                                }
                            }

                            if (jsonQuerySettings.has("setting_fields")) {
                                JSONObject jSettingFields = jsonQuerySettings.getJSONObject("setting_fields");
                                Iterator<String> iterator = jSettingFields.keys();

                                while (iterator.hasNext()) {
                                    String keys = iterator.next();

                                    // Each setting_fields entry is copied into mapSettings as a
                                    // string. Keys such as "fields" can be overwritten by it.
                                    mapSettings.put(keys, jSettingFields.getString(keys));
                                }
                            }

                            if (jsonQuerySettings.has("output_alias") && !jsonQuerySettings.isNull("output_alias")) {
                                Object jObject = jsonQuerySettings.get("output_alias");

                                // The alias is used only when output_alias is a JSON object.
                                // prepareFinalResult then renames keys through getFilteredArray.
                                if (jObject instanceof JSONObject) {
                                    JSONObject jOutputAlias = jsonQuerySettings.getJSONObject("output_alias");
                                    if (jOutputAlias != null && jOutputAlias.length() > 0) {
                                        mapSettings.put("output_alias", JsonHelper.toMap(jOutputAlias));
                                    }
                                }
                            }
                            // Finishing needs settings. Without them the map is left only
                            // stripped, not reshaped. No next id is set, so the walk ends at this
                            // node.
                            inputParams = prepareFinalResult(jsonQuerySettings, inputParams, mapSettings);
                        }
                        break;

                    case PUSH_NOTIFICATION_1:
                    case PUSHNOTIFY:
                        if (jsonQuerySettings != null && jsonQuerySettings.has("push")) {
                            JSONObject jsonPush = jsonQuerySettings.optJSONObject("push");

                            // ADD and EDIT both schedule through handleAddLocalNotification. Any
                            // other type leaves the flag false and the text empty, so the error
                            // message reads "Local Notification Not ." in that case.
                            String type = jsonPush.optString("type").toUpperCase(Locale.US);
                            LOGHB.i("LOCAL_NOTIFICATION", "Type:" + type);
                            boolean isLocalNotificationAdded = false;
                            String message = "";
                            switch (type) {
                                case "ADD":
                                    isLocalNotificationAdded = handleAddLocalNotification(jsonPush, inputParams);
                                    message = "Added";
                                    break;

                                case "EDIT":
                                    isLocalNotificationAdded = handleAddLocalNotification(jsonPush, inputParams);
                                    message = "Edited";
                                    break;

                                case "DELETE":
                                    isLocalNotificationAdded = handleDeleteLocalNotification(jsonPush, inputParams);
                                    message = "Deleted";
                                    break;
                            }
                            if (isLocalNotificationAdded) {
                                // The success or error map adds the keys success, message and
                                // count to the parameters. The flow continues to the true child
                                // either way.
                                inputParams.putAll(getSuccessArrayWithMessage(String.format("Local Notification %s successfully.", message)));
                            } else {
                                inputParams.putAll(getErrorArrayWithMessage(String.format("Local Notification Not %s.", message)));
                            }


                        }

                        strNextFlowId = getNextChildFalseId(mapWsFlowDetails, true);
                        break;

                    // Stores whether the break conditions hold. When they hold the flow takes the
                    // false child, otherwise the true child. Per the reset rule above, the flag
                    // reaches addIterations only when that false child is empty.
                    case BREAK:
                        if (jsonQuerySettings != null && jsonQuerySettings.has("conditions") && jsonQuerySettings.has("type")) {
                            JSONObject jObjectSatisfyType = jsonQuerySettings.optJSONObject("type");
                            String satisfy = jObjectSatisfyType.optString("satisfy");
                            // Unlike CONDITION, a validation exception here is not caught locally,
                            // so it ends the walk.
                            boolean isValid = hbQueryHandler.validateAllConditions(jsonQuerySettings.getJSONArray("conditions"), inputParams, satisfy);
                            inputParams.put(KEY_BREAK_POINT, isValid);

                            strNextFlowId = getNextChildFalseId(mapWsFlowDetails, !isValid);
                        }
                        break;
                    // Same pattern as BREAK. A flag that survives makes addIterations drop this
                    // pass's result and go on to the next item.
                    case CONTINUE:
                        if (jsonQuerySettings != null && jsonQuerySettings.has("conditions") && jsonQuerySettings.has("type")) {
                            JSONObject jObjectSatisfyType = jsonQuerySettings.optJSONObject("type");
                            String satisfy = jObjectSatisfyType.optString("satisfy");
                            boolean isValid = hbQueryHandler.validateAllConditions(jsonQuerySettings.getJSONArray("conditions"), inputParams, satisfy);
                            inputParams.put(KEY_CONTINUE_POINT, isValid);

                            strNextFlowId = getNextChildFalseId(mapWsFlowDetails, !isValid);
                        }
                        break;
                }

                if (!TextUtils.isEmpty(strNextFlowId)) {
                    // The returned map replaces inputParams, because a finish node further down
                    // may return a reshaped map.
                    inputParams = handleFlowRecursivelyWithFlowId(strNextFlowId, inputParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputParams;
    }

    /**
     * Builds the request parameters for a remote call. lang_id always comes first, upper-cased,
     * and defaults to "EN" when no language is set. Each map_params entry {code, value} copies the
     * parameter named by value under the name code. Example: [{"code":"uid","value":"userId"}]
     * with userId="42" gives {lang_id:"EN", uid:"42"}.
     */
    private Map<String, Object> getInputParameters(Map<String, Object> inputParams, JSONArray jArrayInput) {
        Map<String, Object> mapParams = new LinkedHashMap<String, Object>();
        if (activityWeakReference.get() != null) {
            mapParams.put("lang_id", TextUtils.isEmpty(activityWeakReference.get().getCurrentLanguageCode()) ? "EN" : activityWeakReference.get().getCurrentLanguageCode().trim().toUpperCase(Locale.US));
        }
        try {
            if (jArrayInput != null && jArrayInput.length() > 0) {
                int size = jArrayInput.length();
                for (int index = 0; index < size; index++) {
                    JSONObject jsonInput = jArrayInput.getJSONObject(index);
                    if (jsonInput.has("value")) {
                        // Entries without "value", or naming a parameter that is not in the map,
                        // are skipped silently.
                        if (inputParams.containsKey(jsonInput.getString("value"))) {
                            Object object = inputParams.get(jsonInput.getString("value"));
                            if (object instanceof String) {
                                String value = (String) object;
                                if (value != null) {
                                    // String values containing "cit_local_img" are treated as
                                    // local file paths and sent as File objects. Other strings are
                                    // sent as text.
                                    if (value.contains("cit_local_img")) {
                                        File f = new File(value);
                                        mapParams.put(jsonInput.getString("code"), f);
                                    } else {
                                        mapParams.put(jsonInput.getString("code"), value);
                                    }
                                }
                            } else if (object instanceof File) {
                                File f = (File) object;
                                mapParams.put(jsonInput.getString("code"), f);
                            } else if (object instanceof FileDetail) {
                                FileDetail fileDetail = (FileDetail) object;
                                mapParams.put(jsonInput.getString("code"), fileDetail);
                            } else {
                                try {

                                    // Lists, maps and other objects are sent as Gson JSON text. If
                                    // Gson fails, the raw object is sent instead.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(object);

                                    mapParams.put(jsonInput.getString("code"), json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mapParams.put(jsonInput.getString("code"), object);
                                }
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapParams;
    }

    private ArrayList<Object> getFilteredResponse(ArrayList<Object> listDataInput) {

        try {
            if (listDataInput != null && !listDataInput.isEmpty()) {
                int count = listDataInput.size();

                Object mapObject = listDataInput.get(0);

                if (mapObject != null && mapObject instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> mapMain = (LinkedHashMap<String, Object>) mapObject;
                    if (mapMain != null && !mapMain.isEmpty()) {
                        LinkedHashMap<String, Object> mapSettings = null;

                        if (mapMain.containsKey("settings")) {
                            mapSettings = (LinkedHashMap<String, Object>) mapMain.get("settings");
                        }

                        if (mapMain.containsKey("data")) {
                            ArrayList listData = new ArrayList<LinkedHashMap<String, Object>>();
                            Object objData = mapMain.get("data");

                            LinkedHashMap<String, Object> mapFirstObjectData = new LinkedHashMap<String, Object>();
                            if (objData instanceof ArrayList) {
                                listData = (ArrayList) objData;
                                if (!listData.isEmpty()) {
                                    mapFirstObjectData = (LinkedHashMap<String, Object>) listData.get(0);
                                }
                            }

                            if (mapFirstObjectData == null)
                                mapFirstObjectData = new LinkedHashMap<String, Object>();

                            if (mapSettings != null) {
                                for (String key : mapSettings.keySet()) {
                                    mapFirstObjectData.put(key, mapSettings.get(key));
                                }
                            }

                            if (listData.isEmpty()) {
                                mapFirstObjectData.put(TOTAL_COUNT_CHECK_KEY, 0);
                                listData = new ArrayList<LinkedHashMap<String, Object>>();
                                listData.add(mapFirstObjectData);
                                return listData;
                            } else {
                                mapFirstObjectData.put(TOTAL_COUNT_CHECK_KEY, listData.size());
                                listData.set(0, mapFirstObjectData);
                                return listData;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDataInput;
    }

    /**
     * Appends relative names to the base URL with no separator added, so base "B" and "getUsers"
     * give "BgetUsers". Empty names and absolute http or https URLs are returned as they are.
     */
    private String getFinalUrl(String urlFunctionName) {
        if (!TextUtils.isEmpty(urlFunctionName) && (!URLUtil.isHttpsUrl(urlFunctionName) && !URLUtil.isHttpUrl(urlFunctionName))) {
            return remoteApibaseUrl + urlFunctionName;
        } else {
            return urlFunctionName;
        }
    }

    /**
     * Reshapes the finished map into {data, settings}. When output_keys is present, only the
     * listed keys are kept. If exactly one entry remains, its aliased value becomes "data", and a
     * lone map is wrapped in a one-element list. Otherwise "data" is a map of all the entries, but
     * only when output_keys was given; without it "data" is an empty map. Example: output_keys
     * ["users"] with {users:[...], other:[...]} gives {data:[...], settings:{...}}.
     */
    private Map<String, Object> prepareFinalResult(JSONObject jsonResult, Map<String, Object> mapInputParams, LinkedHashMap<String, Object> mapSetting) throws InvocationTargetException {
        LinkedHashMap<String, Object> mapAlias = null;
        try {

            boolean emptydata = true;
            mapAlias = (LinkedHashMap<String, Object>) mapSetting.get("output_alias");
            ArrayList<Object> listFields = (ArrayList<Object>) mapSetting.get("fields");

            if (mapInputParams != null) {
                if (jsonResult != null && jsonResult.has("output_keys")) {
                    JSONArray jsonArrayKeys = jsonResult.optJSONArray("output_keys");
                    if (jsonArrayKeys != null) {
                        // Marks that the caller chose the output keys. The multi-entry branch uses
                        // this to decide whether "data" receives the entries.
                        emptydata = false;
                        ArrayList<String> listKey = new ArrayList<String>();

                        List<Object> keyList = JsonHelper.toList(jsonArrayKeys);
                        if (keyList != null) {
                            for (String string : mapInputParams.keySet()) {
                                if (!keyList.contains(string)) {
                                    if (mapInputParams.containsKey(string)) {
                                        listKey.add(string);
                                    }
                                }
                            }

                            for (String object : listKey) {
                                mapInputParams.remove(object);
                            }
                        }
                    }
                }

                // For the single entry, its key is removed and replaced by "data" and "settings".
                // The loop then ends because the key set had no further entry when this one was
                // read.
                if (mapInputParams.size() == 1) {
                    if (mapSetting.containsKey("output_alias")) {
                        mapInputParams = (Map<String, Object>) getFilteredArray(mapInputParams, mapAlias, listFields);
                        // Removed so the alias is applied once and does not appear inside the
                        // returned "settings".
                        mapSetting.remove("output_alias");
                    }

                    if (mapInputParams != null) {
                        for (String strKeys : mapInputParams.keySet()) {
                            Object obj = mapInputParams.get(strKeys);

                            if (obj instanceof Map) {
                                Map<String, Object> map = (Map<String, Object>) obj;
                                obj = new ArrayList<Object>();
                                ((ArrayList) obj).add(map);
                            }
                            mapInputParams.remove(strKeys);

                            mapInputParams.put("data", obj);
                            mapInputParams.put("settings", mapSetting);
                        }
                    }

                } else {
                    if (mapSetting.containsKey("output_alias")) {
                        mapInputParams = (Map<String, Object>) getFilteredArray(mapInputParams, mapAlias, listFields);
                        mapSetting.remove("output_alias");
                    }

                    Map<String, Object> mapTemp = new LinkedHashMap<String, Object>();
                    if (!emptydata) {
                        mapTemp.putAll(mapInputParams);
                    }

                    // Clears the same map object that the caller passed in, so the caller's map
                    // ends up holding only "data" and "settings".
                    mapInputParams.clear();

                    mapInputParams.put("data", mapTemp);
                    mapSetting.remove("output_alias");
                    mapInputParams.put("settings", mapSetting);
                }
            }

        } catch (Exception e) {
            Log.e("", "");
        }
        return mapInputParams;
    }

    /**
     * Renames keys through the alias map, recursing into nested maps and lists. Maps are
     * shallow-cloned, while lists are updated in place. Renamed keys move to the end of the map.
     * Example: alias {user_id: uid} on {user_id:5, rows:[{user_id:7}]} gives {rows:[{uid:7}],
     * uid:5}. A non-LinkedHashMap map or a null alias ends in the catch, which returns the input
     * unchanged.
     */
    private Object getFilteredArray(Object mapInputParams, LinkedHashMap<String, Object> mapAlias, ArrayList<Object> listFields) throws InvocationTargetException {
        try {
            if (mapInputParams instanceof Map) {
                Map<String, Object> maptemp = new LinkedHashMap<String, Object>();
                // The loop walks one clone while editing the other, so the map being iterated is
                // never modified.
                maptemp = (LinkedHashMap<String, Object>) ((LinkedHashMap) mapInputParams).clone();
                Map mapFinalTemp = new LinkedHashMap<String, Object>();
                mapFinalTemp = (LinkedHashMap<String, Object>) ((LinkedHashMap) mapInputParams).clone();

                for (String strInputParamKey : maptemp.keySet()) {
                    Object objData = mapFinalTemp.get(strInputParamKey);

                    if (mapAlias.containsKey(strInputParamKey)) {
                        String tempName = String.valueOf(mapAlias.get(strInputParamKey));
                        mapFinalTemp.put(tempName, objData);
                        // When the alias differs only in letter case, such as id to ID, both keys
                        // are kept.
                        if (!strInputParamKey.equalsIgnoreCase(tempName)) {
                            mapFinalTemp.remove(strInputParamKey);
                        }
                        // Recursion below stores the filtered value under the new name.
                        strInputParamKey = String.valueOf(mapAlias.get(strInputParamKey));
                    }

                    // Strings and Booleans are left as they are. Every other value goes through
                    // the recursion, and numbers and nulls come back unchanged.
                    if (objData instanceof String || objData instanceof Boolean) {

                    } else {
                        Object objStr = getFilteredArray(objData, mapAlias, listFields);
                        mapFinalTemp.put(strInputParamKey, objStr);
                    }
                }
                return mapFinalTemp;
            } else if (mapInputParams instanceof ArrayList) {
                ArrayList<Object> listData = (ArrayList<Object>) mapInputParams;
                if (!listData.isEmpty()) {
                    int count = listData.size();

                    for (int i = 0; i < count; i++) {
                        Object obj = listData.get(i);
                        obj = getFilteredArray(obj, mapAlias, listFields);


                        listData.set(i, obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapInputParams;
    }

    /**
     * Picks iChildTrueFlowId for true and iChildFalseFlowId for false, or "" when that column is
     * absent. An empty result ends the walk at the caller.
     */
    private String getNextChildFalseId(LinkedHashMap<String, Object> mapWsFlowDetails, boolean isValid) {
        if (isValid) {
            return mapWsFlowDetails.containsKey("iChildTrueFlowId") ? String.valueOf(mapWsFlowDetails.get("iChildTrueFlowId")) : "";
        } else {
            return mapWsFlowDetails.containsKey("iChildFalseFlowId") ? String.valueOf(mapWsFlowDetails.get("iChildFalseFlowId")) : "";
        }
    }

    /**
     * Returns null for empty or invalid JSON instead of throwing, so callers only need a null
     * check.
     */
    private JSONObject getSettingsDesc(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return new JSONObject(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first matching sys_ws_flow row, or null when there is no row or the query fails.
     */
    private LinkedHashMap<String, Object> getWsTableFlowDetails(String flowId) {
        try {
            ArrayList<Object> listData = db.getAllData("SELECT * FROM sys_ws_flow flow WHERE flow.iWSFlowId = " + flowId).getData();

            if (listData != null && !listData.isEmpty()) {
                return (LinkedHashMap<String, Object>) listData.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects up to three rows under ws_master, ws_flow and ws_messages. The ws_flow and
     * ws_messages lookups use the master row's iWSMasterId, or '' when no master row was found.
     * Only ws_master is read by getDataFromDB.
     */
    public LinkedHashMap<String, Object> getDetailsFromDb(String strDataSourceKey) {
        LinkedHashMap<String, Object> mapMainData = new LinkedHashMap<String, Object>();
        try {
            // single quotes are doubled so the function name stays one SQL literal
            ArrayList<Object> listData = db.getAllData("SELECT * FROM sys_ws_master WHERE vWSFunction  = '" + String.valueOf(datasourceUrl).replace("'", "''") + "'").getData();

            String wsMasterId = "";

            if (listData != null && !listData.isEmpty()) {
                mapMainData.put("ws_master", listData.get(0));
                // get id for ws flow
                wsMasterId = getWsMasterId((LinkedHashMap<String, Object>) listData.get(0));
            }

            // Only the first flow row of the master is kept under ws_flow.
            listData = db.getAllData("SELECT * FROM sys_ws_flow flow WHERE flow.iWSMasterId ='" + wsMasterId + "'").getData();

            if (listData != null && !listData.isEmpty()) {
                mapMainData.put("ws_flow", listData.get(0));
            }

            listData = db.getAllData("SELECT * FROM sys_ws_params flow WHERE flow.iWSMasterId = '" + wsMasterId + "'").getData();

            if (listData != null && !listData.isEmpty()) {
                mapMainData.put("ws_messages", listData.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapMainData;
    }

    /**
     * Returns the iWSMasterId as text, or "" when the row or column is missing.
     */
    private String getWsMasterId(LinkedHashMap<String, Object> mapRowData) {
        return mapRowData != null && mapRowData.containsKey("iWSMasterId") ? String.valueOf(mapRowData.get("iWSMasterId")) : "";
    }

    /**
     * Returns the first flow id as text, or "" when the row or column is missing.
     */
    private String getWsFlowId(LinkedHashMap<String, Object> mapRowData) {
        return mapRowData != null && mapRowData.containsKey("iWSFlowId") ? String.valueOf(mapRowData.get("iWSFlowId")) : "";
    }

    /**
     * Runs a loop body once per selected item and then replaces the loop variable with the list of
     * per-pass results. Nothing changes when the variable is not a list or is empty. An unknown
     * iterate_type throws in valueOf and is only logged, so the body never runs.
     */
    private void handleIteration(LinkedHashMap<String, Object> mapWsFlowDetils, Map<String, Object> inputParams, JSONObject jSetting) {
        try {
            String strIterationType = "";
            String strLoopName = jSetting.optString("loop_name");
            // A dotted loop name keeps its last segment, so "a.b.items" reads and later writes the
            // "items" parameter.
            if (strLoopName != null && strLoopName.indexOf(".") > 0) {
                strLoopName = strLoopName.substring(strLoopName.lastIndexOf(".") + 1);
            }

            Object o = inputParams.get(strLoopName);

            // With no such parameter, the list holds the parameter map itself, so the body runs
            // once over the current values.
            if (o == null) {
                o = new ArrayList<Object>();
                ((List) o).add(inputParams);
            }

            // A JSON array, whether as text or as a JSONArray, is turned into a List. Text that
            // does not parse stays a String and the loop does nothing.
            if (o instanceof String || o instanceof JSONArray) {
                try {
                    List<Object> listObject = CommonUtils.toList(o instanceof JSONArray ? (JSONArray) o : new JSONArray((String) o));
                    o = listObject;
                } catch (JSONException e) {
                    LOGHB.e("#handleIteration#", "Object type not even JSONArrays");
                }
            }
            if (o instanceof List) {

                strIterationType = jSetting.optString("iterate_type");

                if (TextUtils.isEmpty(strIterationType)) {
                    strIterationType = IterationType.ARRAY.name();
                }
                IterationType eIterationType = IterationType.valueOf(String.valueOf(strIterationType).toUpperCase(mLocale));
                LOGHB.i("LocaleWS", "Iteration Type ==" + strIterationType);

                List<Object> listData = ((List<Object>) o);

                ArrayList<Object> responseData = new ArrayList<Object>();
                ArrayList<Object> queryData = new ArrayList<Object>();
                if (!listData.isEmpty()) {
                    int startPos = 0;
                    if (listData.get(0) instanceof LinkedHashMap<?, ?>) {
                        LinkedHashMap<String, Object> dicFirstSettings = (LinkedHashMap<String, Object>) listData.get(0);
                        if (dicFirstSettings != null && dicFirstSettings.containsKey(TOTAL_COUNT_CHECK_KEY)) {
                            if (Integer.parseInt(String.valueOf(dicFirstSettings.get(TOTAL_COUNT_CHECK_KEY))) == 0) {
                                startPos = 1;
                            } else {
                                startPos = 0;
                            }

                        }
                    }

                    // ARRAY takes every item. NUMBER takes indexes from startPos up to end_point,
                    // excluding end_point. CUSTOM walks a counter while its operator holds.
                    switch (eIterationType) {
                        case ARRAY:
                            queryData.addAll(listData);
                            break;
                        case NUMBER:
                            try {
                                JSONObject numberJson = new JSONObject(jSetting.optString("number"));
                                JSONObject endPoint = new JSONObject(numberJson.optString("end_point"));
                                int endPos = getCounterValue(endPoint, inputParams);
                                // Indexes past the end reuse item 0. With 3 items and end_point 5,
                                // the items at 0, 1, 2, 0, 0 are taken, or 1, 2, 0, 0 when the
                                // marker key holds 0.
                                for (int i = startPos; i < endPos; i++) {
                                    if (listData.size() > i) {
                                        queryData.add(listData.get(i));
                                    } else {
                                        queryData.add(listData.get(0));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case CUSTOM:
                            try {

                                JSONObject customJson = new JSONObject(jSetting.optString("custom"));
                                int counter = customJson.optInt("counter", 1);
                                JSONObject startPoint = new JSONObject(customJson.optString("start_point"));
                                JSONObject endPoint = new JSONObject(customJson.optString("end_point"));

                                // Both bounds are clamped at 0 below.
                                startPos = getCounterValue(startPoint, inputParams);

                                int endPos = getCounterValue(endPoint, inputParams);
                                if (endPos < 0) {
                                    endPos = 0;
                                }

                                if (startPos < 0) {
                                    startPos = 0;
                                }
                                int actualCounter = startPos;

                                String operator = customJson.optString("operator");

                                HBQueryHandler.ConditionOperator eConditionOperator;
                                try {
                                    eConditionOperator = HBQueryHandler.ConditionOperator.valueOf(operator.toUpperCase(mLocale));

                                    // The condition compares startPos, which grows by counter,
                                    // with endPos. Items are taken at actualCounter, which grows
                                    // by 1. With start 0, end 6 and counter 2, if the operator
                                    // holds for 0, 2 and 4 but not for 6, the items at indexes 0,
                                    // 1 and 2 are taken.
                                    while (hbQueryHandler.isValidateCondition(eConditionOperator, String.valueOf(startPos), String.valueOf(endPos))) {
                                        if (listData.size() > actualCounter) {
                                            queryData.add(listData.get(actualCounter));
                                        } else {
                                            queryData.add(listData.get(0));
                                        }
                                        actualCounter++;
                                        startPos = startPos + counter;
                                    }

                                } catch (Exception e) {
                                    // An unknown operator leaves queryData empty. The loop
                                    // variable below then becomes an empty list.
                                    LOGHB.e("LocalWS", "Invalid operator :::" + operator);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                    }
                    addIterations(queryData, mapWsFlowDetils, inputParams, responseData);
                    // Overwrites the loop variable, so after the loop it holds one result map per
                    // kept pass.
                    inputParams.put(strLoopName, responseData);
                }
            }

        } catch (Exception e) {
            LOGHB.e("LocaleWS", "Error jSetting ==" + jSetting);
        }
    }

    /**
     * Reads a loop bound. "static" uses the JSON number. "other" resolves value through
     * processVariables. Any other type looks value up as a path in the parameters, and that value
     * must be a String. Text that does not parse leaves 0.
     */
    public int getCounterValue(JSONObject startPoint, Map<String, Object> inputParams) {
        int startPos = 0;
        if (startPoint.optString("type").equalsIgnoreCase("static")) {
            startPos = startPoint.optInt("value");
        } else if (startPoint.optString("type").equalsIgnoreCase("other")) {
            try {
                startPos = Integer.parseInt(hbQueryHandler.processVariables(startPoint.optString("value"), inputParams, null));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            try {
                startPos = Integer.parseInt((String) CommonUtils.getChildMapData(inputParams, startPoint.optString("value")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return startPos;
    }

    /**
     * Without a batch key, each item runs the body on its own deep copy of the parameters, with
     * the item's keys overlaid. Changes in one pass therefore reach neither the outer map nor
     * other passes. With a batch key, all items go under that key in one copy and the body runs
     * once. Items must be maps, otherwise the cast fails and the catch ends the loop with the
     * results gathered so far.
     */
    private void addIterations(ArrayList<Object> queryData, LinkedHashMap<String, Object> mapWsFlowDetils, Map<String, Object> inputParams, ArrayList<Object> responseData) {
        try {
            if (queryData == null || queryData.size() == 0) {

            } else {
                String batchInsertionKey = getBatchOpertionKey(mapWsFlowDetils);
                if (TextUtils.isEmpty(batchInsertionKey)) {
                    for (Object object : queryData) {
                        LinkedHashMap<String, Object> dicInput = new LinkedHashMap<String, Object>();
                        dicInput.putAll((Map) DeepCopy.copy(inputParams));
                        dicInput.putAll((Map) DeepCopy.copy(object));
                        Map<String, Object> dicSub = handleFlowRecursivelyWithFlowId(getNextChildFalseId(mapWsFlowDetils, true), dicInput);

                        // A surviving break flag stops the loop and keeps no result for this or
                        // any later item. A continue flag drops only this item's result.
                        if (dicSub.containsKey(KEY_BREAK_POINT) && (boolean) dicSub.get(KEY_BREAK_POINT)) {
                            LOGHB.e("LocalWS", "Break!! From this record : ");
                            break;
                        } else if (dicSub.containsKey(KEY_CONTINUE_POINT) && (boolean) dicSub.get(KEY_CONTINUE_POINT)) {
                            LOGHB.e("LocalWS", "Contiue!! This record not added : ");
                            continue;
                        } else {
                            responseData.add(dicSub);
                        }
                    }

                } else {
                    LinkedHashMap<String, Object> dicInput = new LinkedHashMap<String, Object>();
                    dicInput.putAll((Map) DeepCopy.copy(inputParams));
                    // Batch mode leaves loop flags unchecked. The one pass's result is always
                    // added.
                    dicInput.put(batchInsertionKey, queryData);
                    Map<String, Object> dicSub = handleFlowRecursivelyWithFlowId(getNextChildFalseId(mapWsFlowDetils, true), dicInput);

                    responseData.add(dicSub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns batch_looping_key when batch_insert is "yes" in any letter case, and "" otherwise or
     * when the settings are unreadable.
     */
    private String getBatchOpertionKey(LinkedHashMap<String, Object> mapWsFlowDetils) {
        try {
            JSONObject jsonQuerySettings = getSettingsDesc(mapWsFlowDetils.containsKey("tSettingsJSON") ? String.valueOf(mapWsFlowDetils.get("tSettingsJSON")) : "");
            if (jsonQuerySettings != null) {
                String isBatchOpertaion = jsonQuerySettings.optString("batch_insert");
                if ("yes".equalsIgnoreCase(isBatchOpertaion)) {
                    String strBatchKey = jsonQuerySettings.optString("batch_looping_key");
                    if (TextUtils.isEmpty(strBatchKey)) {
                        strBatchKey = "";
                    }
                    return strBatchKey;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Status map merged into the parameters after a notification step, with success 1. count is
     * always 1.
     */
    public LinkedHashMap<String, Object> getSuccessArrayWithMessage(String message) {
        LinkedHashMap<String, Object> object = new LinkedHashMap<String, Object>();
        object.put("success", 1);
        object.put("message", message);
        object.put("count", 1);
        return object;
    }

    /**
     * Same layout as the success map, with success 0.
     */
    public LinkedHashMap<String, Object> getErrorArrayWithMessage(String message) {
        LinkedHashMap<String, Object> object = new LinkedHashMap<String, Object>();
        object.put("success", 0);
        object.put("message", message);
        object.put("count", 1);
        return object;
    }

    /**
     * Node kinds matched against the upper-cased eFlowType. NOTIFY_EMAIL has no case in the walk,
     * so such a node sets no next id and ends its branch.
     */
    enum FlowType {
        QUERY,
        NOTIFY_EMAIL,
        PUSH_NOTIFICATION_1,
        PUSHNOTIFY,
        FUNCTION,
        CONDITION,
        FINISH,
        STARTLOOP,
        ENDLOOP,
        RAC,
        BREAK,
        CONTINUE,
        VARIABLE
    }

    /**
     * Loop selection modes, read from iterate_type. ARRAY is used when it is empty.
     */
    enum IterationType {
        ARRAY,
        NUMBER,
        CUSTOM
    }

    /**
     * listData holds one element, the result map, or null when configuration is missing. response
     * is that list as JSON text from Gson, such as "[null]" in the missing case.
     */
    public class DBResponse {
        public ArrayList listData;
        public String response;
    }

    /**
     * Resolves each notification field through getReminderValue and schedules the notification.
     * repeat_interval defaults to "0", and text that does not parse also gives 0. Returns true
     * even when the activity is gone and nothing was scheduled. Returns false only when an
     * exception occurs.
     */
    private boolean handleAddLocalNotification(JSONObject pushSettings, Map<String, Object> mapInputParams) {
        try {
            String title = pushSettings.optString("title");
            String alertTitle = pushSettings.optString("cancel_title");
            String code = pushSettings.optString("code");
            String date_format = pushSettings.optString("date_format");
            String sound = pushSettings.optString("sound");
            JSONObject alertTitleJson = pushSettings.optJSONObject("alert_title");
            JSONObject messageJson = pushSettings.optJSONObject("message");
            JSONObject fireDateJson = pushSettings.optJSONObject("fire_date");
            JSONObject repeatIntervalJson = pushSettings.optJSONObject("repeat_interval");
            JSONObject badgeJson = pushSettings.optJSONObject("badge");

            String reminderTitle = getReminderValue(alertTitleJson, mapInputParams, "");
            String reminderMessage = getReminderValue(messageJson, mapInputParams, "");
            String reminderFireDate = getReminderValue(fireDateJson, mapInputParams, "");
            String badge = getReminderValue(badgeJson, mapInputParams, "");
            String reminderRepeatCount = getReminderValue(repeatIntervalJson, mapInputParams, "0");

            int repeatType = 0;
            try {
                repeatType = Integer.parseInt(reminderRepeatCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (activityWeakReference.get() != null) {
                LocalNotification localNotification = new LocalNotification(activityWeakReference.get());
                JSONArray variables = pushSettings.optJSONArray("variables");

                JSONObject variableMap = getReminderVariables(variables, mapInputParams);
                localNotification.add(reminderTitle, reminderMessage, badge, code, reminderFireDate, date_format, sound, variableMap, repeatType);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves the deletion conditions against the parameters and passes them with the satisfy
     * mode to LocalNotification. Returns false only on an exception.
     */
    private boolean handleDeleteLocalNotification(JSONObject pushSettings, Map<String, Object> mapInputParams) {
        try {
            String satishfy = pushSettings.optString("satisfy");
            JSONArray conditions = pushSettings.optJSONArray("condition");
            JSONArray resultConditions = getReminderCondition(conditions, mapInputParams);

            if (activityWeakReference.get() != null) {
                LocalNotification localNotification = new LocalNotification(activityWeakReference.get());
                localNotification.deleteNotificationUsingOther(resultConditions, satishfy, hbQueryHandler);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves one setting. A null object gives the default. Type "param" uses value as a
     * parameter name, so {"type":"param","value":"dueDate"} yields the dueDate parameter, or the
     * text "dueDate" when that parameter is absent. Every other type, including "noraml", keeps
     * value literally. A parameter that is not a String fails the cast.
     */
    private String getReminderValue(JSONObject paramsJson, Map<String, Object> map, String defaultValue) {
        String result;
        if (paramsJson != null) {
            String type = paramsJson.optString("type");
            result = paramsJson.optString("value");
            if (type != null) {
                type = type.toLowerCase(Locale.US);
                switch (type) {
                    case "param":
                        if (map.containsKey(result)) {
                            result = (String) map.get(result);
                        }
                        break;
                    case "noraml":
                        break;
                }
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Condition version of getReminderValue. operand_2 gives the kind and value_2 the operand:
     * "variable" looks value_2 up in the map, and anything else keeps it literally.
     */
    private String getReminderConditionValue(JSONObject paramsJson, Map<String, Object> map) {
        String result;
        if (paramsJson != null) {
            String type = paramsJson.optString("operand_2");
            result = paramsJson.optString("value_2");
            if (type != null) {
                type = type.toLowerCase(Locale.US);
                switch (type) {
                    case "variable":
                        if (map.containsKey(result)) {
                            result = (String) map.get(result);
                        }
                        break;
                    case "static":
                        break;
                }
            }
        } else {
            result = "";
        }
        return result;
    }


    /**
     * Returns null when there are no variables. Otherwise each entry's "key" maps to its value
     * resolved through getReminderValue.
     */
    private JSONObject getReminderVariables(JSONArray variables, Map<String, Object> map) {
        JSONObject resultJson = null;
        if (variables != null && variables.length() > 0) {
            resultJson = new JSONObject();
            for (int i = 0; i < variables.length(); i++) {
                JSONObject paramsJson = variables.optJSONObject(i);
                try {
                    resultJson.put(paramsJson.optString("key"), getReminderValue(paramsJson, map, ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultJson;
    }

    /**
     * Rebuilds each condition, keeping operand_1 and operator and replacing operand_2 with the
     * resolved value. Example: {operand_1:"code", operator:"x", operand_2:"variable",
     * value_2:"rid"} with rid="7" gives operand_2 "7". Returns null when the array is absent or
     * empty.
     */
    private JSONArray getReminderCondition(JSONArray conditions, Map<String, Object> map) {
        JSONArray jsonArray = null;
        if (conditions != null && conditions.length() > 0) {
            jsonArray = new JSONArray();
            for (int i = 0; i < conditions.length(); i++) {
                JSONObject paramsJson = conditions.optJSONObject(i);
                try {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("operand_1", paramsJson.optString("operand_1"));
                    resultJson.put("operator", paramsJson.optString("operator"));
                    resultJson.put("operand_2", getReminderConditionValue(paramsJson, map));
                    jsonArray.put(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * Sets the parameter named by variable.value. Assignee types "static" and "other" store
     * assignee.value as-is, so it can be a number, a boolean or JSON. Any other type copies the
     * value found at that path in the parameters. A null argument ends in the catch and sets
     * nothing.
     */
    public void addVariables(JSONObject variable, JSONObject assignee, Map<String, Object> inputParams) {
        try {
            String key = variable.optString("value");
            if ("static".equalsIgnoreCase(assignee.optString("type")) || "other".equalsIgnoreCase(assignee.optString("type"))) {
                inputParams.put(key, assignee.opt("value"));
            } else {
                inputParams.put(key, CommonUtils.getChildMapData(inputParams, assignee.optString("value")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one run's inputs, so a later call on the shared LocalWS cannot swap the listener or
     * apiParams before this run's result is delivered. Both paths compute the result through
     * getDbResponse.
     */
    private class ExecuteLocalWs {

        private Map<String, Object> mapInputParams;
        private DBManager db;
        private String datasourceUrl;
        private String remoteApibaseUrl;
        /**
         * Set by getDbResponse from a null flow result and read by processResult on the main
         * thread afterwards.
         */
        private boolean isMissingConfiguration;
        private ILocalWsListner localWsListner;
        LocalApiParams apiParams;

        public ExecuteLocalWs(String datasourceUrl, Map<String, Object> mapInputParams, DBManager db, ILocalWsListner localWsListner, String remoteApiBaseUrl, LocalApiParams apiParams) {
            this.datasourceUrl = datasourceUrl;
            this.remoteApibaseUrl = remoteApiBaseUrl;
            this.mapInputParams = mapInputParams;
            // Keeps this run's own listener, so the result reaches the caller that started it.
            this.localWsListner = localWsListner;
            this.db = db;
            this.apiParams = apiParams;
        }

        /**
         * AsyncTask runs getDbResponse off the main thread and then delivers processResult on the
         * main thread.
         */
        public void executeAsync() {
            new Executor().execute();
        }

        public DBResponse executeSync() {
            return getDbResponse();
        }

        /**
         * Wraps the flow result in a one-element list and also serialises it to JSON text, so
         * callers get both forms.
         */
        private DBResponse getDbResponse() {
            DBResponse dbResponse = new DBResponse();
            ArrayList<Object> listResponseData = new ArrayList<Object>();
            Map<String, Object> mapData = getDataFromDB(datasourceUrl, mapInputParams, db, localWsListner, remoteApibaseUrl);
            isMissingConfiguration = (mapData == null);
            listResponseData.add(mapData);
            dbResponse.listData = listResponseData;
            try {
                JsonArray jArray = new Gson().toJsonTree(listResponseData).getAsJsonArray();
                if (jArray != null) {
                    dbResponse.response = jArray.toString();
                    LOGHB.e(datasourceUrl, "" + jArray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dbResponse;
        }

        /**
         * With missing configuration, and only if the helper reports that it showed its error
         * dialog, the progress dialog is hidden and the listener is not called. In every other
         * case the listener gets the result, with the function name passed as the label.
         */
        private void processResult(DBResponse dbResponse) {
            if (activityWeakReference.get() != null && isMissingConfiguration && HiddenConditionUtils.showConfigurationErrorDialog(activityWeakReference.get(), "SQLite Database Error", "Please check SQLite from backend configuration." + "SQLite database table configuration not found for the downloaded application." + "Sync the SQLite database & API from backend")) {

                try {

                    apiParams.hideDialog();

                } catch (Exception e) {
                    LOGHB.e("LocalWS#onPostExecute", e.getMessage());
                }

            } else if (localWsListner != null) {

                localWsListner.onLocalWsCallback(apiParams.strDataSourceKey, datasourceUrl, dbResponse.listData, dbResponse.response, apiParams.clsControlWidget, apiParams.actionEvents, apiParams);
            }
        }

        /**
         * Background step runs the flow, and onPostExecute hands the result to processResult on
         * the main thread.
         */
        class Executor extends AsyncTask<Void, Void, DBResponse> {
            @Override
            protected DBResponse doInBackground(Void... params) {
                return getDbResponse();
            }

            @Override
            protected void onPostExecute(DBResponse dbResponse) {
                processResult(dbResponse);
            }
        }
    }
}

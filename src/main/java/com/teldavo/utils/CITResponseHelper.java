/*
 * Builds a JSON envelope of the form {"settings": {...}, "data": ...} through chained setters,
 * then renders it as a string or wraps it in a list. A make factory fixes the success flag, the
 * setters fill the settings object or replace the payload, and buildResponse and getInputParams
 * each write success, message and the optional response key into the same settingsObject and
 * responseObject fields. Calling either build method more than once therefore overwrites those
 * keys instead of adding new ones.
 */
package com.teldavo.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CITResponseHelper {
    private static final String SUCCESS_KEY = "success";
    private static final String MESSAGE_KEY = "message";
    private static final String API_RESPONSE_KEY = "api_resp_code";

    private static final String SETTINGS_KEY = "settings";
    private static final String DATA_KEY = "data";

    /**
     * Stays null until set, and the api_resp_code key is left out of settings while it is empty.
     */
    private String apiRespKey;

    private String success = "1";
    private String message = "CIT-Facebook social library.";
    /**
     * Defaults to an empty JSONObject, so an unset payload renders as "data":{}.
     */
    private Object data = new JSONObject();

    private JSONObject responseObject = new JSONObject();
    private JSONObject settingsObject = new JSONObject();

    protected CITResponseHelper(@NonNull String success) {
        this.success = success;
    }

    /**
     * true becomes "1" and false "0", matching the strings the other overloads accept.
     */
    public static CITResponseHelper make(boolean success) {
        return new CITResponseHelper(success ? "1" : "0");
    }

    public static CITResponseHelper make(@NonNull String success) {
        return new CITResponseHelper(success);
    }

    public static CITResponseHelper make(int success) {
        return new CITResponseHelper(String.valueOf(success));
    }

    /**
     * A null or empty message is ignored, keeping the previous or default text.
     */
    public CITResponseHelper setMessage(String message) {
        if (!TextUtils.isEmpty(message))
            this.message = message;

        return this;
    }

    public CITResponseHelper setAPIResponseKey(String apiRespKey) {
        if (!TextUtils.isEmpty(apiRespKey))
            this.apiRespKey = apiRespKey;

        return this;
    }

    /**
     * Any int is accepted, including 0, which becomes "0" and is therefore still emitted by
     * buildResponse.
     */
    public CITResponseHelper setAPIResponseKey(int apiResKey) {
        this.apiRespKey = apiResKey + "";

        return this;
    }


    /**
     * Keys named success, message or api_resp_code are overwritten when the response is built,
     * because those puts run afterwards.
     */
    public CITResponseHelper setSettingValue(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            try {
                settingsObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    public CITResponseHelper setData(Object data) {
        if (data != null)
            this.data = data;

        return this;
    }

    /**
     * Returns "" if any put throws, because response is only assigned after every key has been
     * written.
     */
    public String buildResponse() {
        String response = "";

        try {
            settingsObject.put(SUCCESS_KEY, success);
            settingsObject.put(MESSAGE_KEY, message);

            if (!TextUtils.isEmpty(apiRespKey))
                settingsObject.put(API_RESPONSE_KEY, apiRespKey);

            responseObject.put(SETTINGS_KEY, settingsObject);
            responseObject.put(DATA_KEY, data);

            response = String.valueOf(responseObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Unlike buildResponse, the list still holds responseObject even when a put fails, possibly
     * with only some keys set.
     */
    public ArrayList getInputParams() {
        ArrayList inputParams = new ArrayList();

        try {
            settingsObject.put(SUCCESS_KEY, success);
            settingsObject.put(MESSAGE_KEY, message);

            if (!TextUtils.isEmpty(apiRespKey))
                settingsObject.put(API_RESPONSE_KEY, apiRespKey);

            responseObject.put(SETTINGS_KEY, settingsObject);
            responseObject.put(DATA_KEY, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputParams.add(responseObject);

        return inputParams;
    }
}

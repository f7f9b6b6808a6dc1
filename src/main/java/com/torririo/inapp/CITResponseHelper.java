/*
 * Builds the JSON response string returned by the in-app billing screen. Callers pick the success
 * flag with make, chain setMessage, setAPIResponseKey and setData, and call buildResponse to get
 * {"settings":{"success","message","api_resp_code"},"data":...}.
 */
package com.torririo.inapp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;

public class CITResponseHelper {
    private static final String MESSAGE_KEY = "message";
    private static final String API_RESPONSE_KEY = "api_resp_code";
    private static final String SUCCESS_KEY = "success";
    private static final String DATA_KEY = "data";
    private static final String SETTINGS_KEY = "settings";

    private String success = "1";
    private String message = "CIT-Facebook social library.";
    private String apiRespKey;
    private Object data;

    protected CITResponseHelper(@NonNull String success) {
        this.success = success;
        // An empty JSON object is the default payload, and setData with null keeps it.
        data = new JSONObject();
    }

    public static CITResponseHelper make(boolean success) {
        // The boolean form maps true to "1" and false to "0"; the int form keeps the number as
        // text, so 404 becomes "404".
        return new CITResponseHelper((success) ? "1" : "0");
    }

    public static CITResponseHelper make(@NonNull String success) {
        return new CITResponseHelper(success);
    }

    public static CITResponseHelper make(int success) {
        return new CITResponseHelper(String.valueOf(success));
    }

    public CITResponseHelper setMessage(String message) {
        // Null or empty text keeps the current message, which starts as the default string.
        if (!TextUtils.isEmpty(message))
            this.message = message;
        return this;
    }

    public CITResponseHelper setAPIResponseKey(String api_resp_key) {
        if (!TextUtils.isEmpty(api_resp_key))
            this.apiRespKey = api_resp_key;
        return this;
    }

    public CITResponseHelper setAPIResponseKey(int api_resp_key) {
        this.apiRespKey = api_resp_key + "";
        return this;
    }

    public CITResponseHelper setData(Object data) {
        if (data != null)
            this.data = data;
        return this;
    }

    public String buildResponse() {
        String response = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject JSettings = new JSONObject();
            JSettings.put(SUCCESS_KEY, success);
            JSettings.put(MESSAGE_KEY, message);
            // When no code was set, or only an empty string was passed, the output has no
            // api_resp_code key.
            if (!TextUtils.isEmpty(apiRespKey))
                JSettings.put(API_RESPONSE_KEY, apiRespKey);

            jsonObject.put(SETTINGS_KEY, JSettings);
            jsonObject.put(DATA_KEY, data);
            response = String.valueOf(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}

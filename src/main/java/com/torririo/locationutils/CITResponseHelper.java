package com.torririo.locationutils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * for create server response
 */
public class CITResponseHelper {


    /**
     * Every response has this shape:
     * {"settings":{"success":…,"message":…,"api_resp_code":…},"data":…}.
     */
    private static final String API_RESPONSE_KEY = "api_resp_code";
    private static final String DATA_KEY = "data";

    private static final String SETTINGS_KEY = "settings";




    private static final String MESSAGE_KEY = "message";
    private static final String SUCCESS_KEY = "success";

    /**
     * These defaults apply whenever a setter is given an empty value, so "success" and "message"
     * are never missing.
     */
    private String success = "1";
    private String message = "CIT-Facebook social library.";
    private String apiRespKey;
    private Object data = new JSONObject();

    protected CITResponseHelper(@NonNull String success) {
        this.success = success;
    }

    /**
     * init the class and specify the status (success)
     *
     * @param success
     * @return
     */
    public static CITResponseHelper make(boolean success) {
        // A boolean becomes "1" or "0"; the int overload gives, for example, 5 → "5".
        return new CITResponseHelper(success ? "1" : "0");
    }

    /**
     * init the class and specify the status (success)
     *
     * @param success
     * @return
     */
    public static CITResponseHelper make(@NonNull String success) {
        return new CITResponseHelper(success);
    }

    /**
     * init the class and specify the status (success)
     *
     * @param success
     * @return
     */
    public static CITResponseHelper make(int success) {
        return new CITResponseHelper(String.valueOf(success));
    }

    /**
     * set message
     *
     * @param message
     * @return
     */
    public CITResponseHelper setMessage(String message) {
        // A null or empty message keeps the previous or default text.
        if (!TextUtils.isEmpty(message))
            this.message = message;
        return this;
    }

    /**
     * For setting API Response Status Code
     */
    public CITResponseHelper setAPIResponseKey(String api_resp_key) {
        if (!TextUtils.isEmpty(api_resp_key))
            this.apiRespKey = api_resp_key;
        return this;
    }


    /**
     * For setting API Response Status Code
     */
    public CITResponseHelper setAPIResponseKey(int api_resp_key) {
        // Unlike the String overload, this always sets a value, so 0 becomes "0" and is written
        // out.
        this.apiRespKey = "" + api_resp_key;
        return this;
    }

    /**
     * set response data
     *
     * @param data
     * @return
     */
    public CITResponseHelper setData(Object data) {
        // A null argument keeps the empty JSONObject, so "data" is always present.
        if (data != null)
            this.data = data;
        return this;
    }

    public String buildResponse() {
        try {
            JSONObject response = new JSONObject();
            JSONObject settings = new JSONObject();
            settings.put(SUCCESS_KEY, success);
            settings.put(MESSAGE_KEY, message);
            // "api_resp_code" is left out entirely when no response key was set.
            if(!TextUtils.isEmpty(apiRespKey)){
                settings.put(API_RESPONSE_KEY, apiRespKey);
            }
            response.put(SETTINGS_KEY, settings);
            response.put(DATA_KEY, data);
            return String.valueOf(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get "" rather than null when building fails.
        return "";
    }


}

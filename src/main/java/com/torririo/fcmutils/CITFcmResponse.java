/*
 * Builds the JSON string handed back to callers as a response. A static make factory fixes the
 * success flag, and chained setters fill in the message, code and data. buildResponse then
 * serialises them as {"settings":{success, message, api_resp_code}, "data": data}.
 */
package com.torririo.fcmutils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;

public class CITFcmResponse {
    private static final String MESSAGE_KEY         = "message";
    private static final String API_RESPONSE_KEY    = "api_resp_code";
    private static final String SUCCESS_KEY         = "success";
    private static final String DATA_KEY            = "data";
    private static final String SETTINGS_KEY        = "settings";

    /**
     * success is kept as text: "1" or "0" from the boolean factory, or any string or number from
     * the other two.
     */
    private String success      = "1";
    private String message      = "CIT-Facebook social library.";
    private String apiRespKey;
    private Object data;
    protected CITFcmResponse(@NonNull String success) {
        this.success = success;
        // Data starts as an empty JSON object, so a response always has a "data" entry even when
        // setData is never called or is given null.
        data = new JSONObject();
    }
    public static CITFcmResponse make(boolean success){
        return new CITFcmResponse((success) ? "1" : "0");
    }
    public static CITFcmResponse make(@NonNull String success){
        return new CITFcmResponse(success);
    }
    public static CITFcmResponse make(int success){
        return new CITFcmResponse(String.valueOf(success));
    }
    public CITFcmResponse setMessage(String message) {
        // Null or empty messages are ignored, which leaves the previous or default text.
        if(!TextUtils.isEmpty(message))
            this.message = message;
        return this;
    }
    public CITFcmResponse setAPIResponseKey(String api_resp_key) {
        if(!TextUtils.isEmpty(api_resp_key))
            this.apiRespKey = api_resp_key;
        return this;
    }
    public CITFcmResponse setAPIResponseKey(int api_resp_key) {
        // The int form always sets the code; for example, 200 becomes "200".
        this.apiRespKey = api_resp_key + "";
        return this;
    }
    public CITFcmResponse setData(Object data) {
        if(data != null)
            this.data = data;
        return this;
    }
    public  String buildResponse(){
        String response = "";
        try{
            JSONObject jsonObject = new JSONObject();
            JSONObject JSettings = new JSONObject();
            JSettings.put(SUCCESS_KEY,success);
            JSettings.put(MESSAGE_KEY,message);
            // The api_resp_code key is left out entirely when no code was set.
            if(!TextUtils.isEmpty(apiRespKey))
                JSettings.put(API_RESPONSE_KEY,apiRespKey);

            jsonObject.put(SETTINGS_KEY,JSettings);
            jsonObject.put(DATA_KEY,data);
            response = String.valueOf(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }
}

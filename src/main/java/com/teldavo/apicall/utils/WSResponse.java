package com.teldavo.apicall.utils;

import com.teldavo.apicall.model.BaseSettingsResponse;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The result of one API call as handed to IWsCallBack: the request code, the HTTP (or internal)
 * response code, the raw text, its parsed map, the envelope settings and the parsed models. A
 * code of 200 means success; -1000 means no network and -500 a parse error.
 */
public class WSResponse<T> {

    private String requestCode;
    private int responseCode;
    private String response;
    private String errorMessage;
    private boolean networkAvailable;
    private LinkedHashMap<String, Object> responseDataMap;
    private BaseSettingsResponse baseSettingsResponse;
    private List<T> modelList;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public LinkedHashMap<String, Object> getResponseDataMap() {
        return responseDataMap;
    }

    public void setResponseDataMap(LinkedHashMap<String, Object> responseDataMap) {
        this.responseDataMap = responseDataMap;
    }

    public BaseSettingsResponse getBaseSettingsResponse() {
        return baseSettingsResponse;
    }

    public void setBaseSettingsResponse(BaseSettingsResponse baseSettingsResponse) {
        this.baseSettingsResponse = baseSettingsResponse;
    }

    public List<T> getModelList() {
        return modelList;
    }

    public void setModelList(List<T> modelList) {
        this.modelList = modelList;
    }
}

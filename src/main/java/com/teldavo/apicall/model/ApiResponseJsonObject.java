package com.teldavo.apicall.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ApiResponseJsonObject extends CITApiResponse and stores the json object of the response, whose
 * generic data is parsed using {@link #getData(Class)}.
 */
public class ApiResponseJsonObject extends CITApiResponse {

    @Expose
    @SerializedName("data")
    private JsonObject data;

    /**
     * Each call parses the stored object anew into pModel. If the response had no data field,
     * Gson returns null.
     */
    public <T> T getData(Class<T> pModel) {
        return new Gson().fromJson(data, pModel);
    }
}

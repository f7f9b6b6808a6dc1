package com.teldavo.apicall.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

/**
 * ApiResponseArray extends CITApiResponse and stores the json array of the
 * response, whose generic data is parsed using {@link #getData(Class)}.
 */

public class ApiResponseArray extends CITApiResponse {

    @Expose
    @SerializedName("data")
    private JsonArray data;

    /**
     * Each call parses the stored array anew into a list of pModel. If the response had no data
     * field, Gson returns null.
     */
    public <T> List<T> getData(Class<T> pModel) {
        Type type = new ListParametrizedType<T>(pModel);
        return new Gson().fromJson(data, type);
    }
}

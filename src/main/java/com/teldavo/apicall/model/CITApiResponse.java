/*
 * Models the common server envelope, whose "settings" block carries the success, message and
 * next-page flags, and turns raw response text into a WSResponse. handleCITResponse expects that
 * envelope and picks the object or array subclass from the type of "data". handleDefaultResponse
 * instead parses the whole body as the model. Both start with code 200 and the network marked
 * available, and both store the raw text and an ordered map from parseResponse. On a parse failure
 * they switch to code -500 with the resource error message and a fresh network check.
 */
package com.teldavo.apicall.model;

import android.content.Context;

import com.teldavo.apicall.R;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.HTTPLOG;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.apicall.utils.WSResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CITApiResponse implements IApiConstants{

	@SerializedName("settings")
	private BaseSettingsResponse settings;

	public BaseSettingsResponse getSettings() {
		return settings;
	}

	public void setSettings(BaseSettingsResponse settings) {
		this.settings = settings;
	}

	/**
	 * Returns false when settings are missing or success equals "0" in any letter case, and true
	 * for any other value, so "1" gives true.
	 */
	public boolean isSuccess() {
		return !(getSettings() == null || getSettings().getSuccess()
				.equalsIgnoreCase("0"));
	}

	public String getMessage() {
		return getSettings() != null ? getSettings().getMessage() : "";

	}

	/**
	 * Returns true only when settings exist and the next-page flag is "1"; a missing block or any
	 * other value means there is no further page.
	 */
	public boolean hasNextPage() {
		return !(getSettings() == null || !"1".equalsIgnoreCase(getSettings().getNextPage()));
	}

	@Override
	public String toString() {
		return "CITApiResponse { settings=" + settings + " } ";
	}
	@SuppressWarnings("unchecked")
	public static <T> WSResponse handleCITResponse(Context context,
			String pResponse, Class<T> pClass, String pRequestCode) {
		WSResponse wsResponse = new WSResponse<T>();
		wsResponse.setRequestCode(pRequestCode);
		wsResponse.setResponseCode(200);
		wsResponse.setNetworkAvailable(true);

		try {
			// An empty response returns the default code 200 result with no body, map or models.
			if (!CommonUtils.isEmpty(pResponse)) {
				wsResponse.setResponse(pResponse);
				wsResponse.setResponseDataMap(parseResponse(pResponse));
				JSONObject parentObject = new JSONObject(pResponse);
				Object dataObject = parentObject.opt("data");
		        // Only an object or array "data" value is parsed further; if it is missing or a
		        // plain value, only the raw text and the map are set. A body that is not a JSON
		        // object makes the constructor above throw, which leads to the -500 path.
		        if (JSONObject.class.isInstance(dataObject)){
					CITApiResponse citApiResponse = new Gson().fromJson(pResponse,
							ApiResponseJsonObject.class);
					if (citApiResponse != null) {
						wsResponse.setBaseSettingsResponse(citApiResponse.getSettings());

						// Model parsing is skipped for a null, Object or String target. A single
						// object is wrapped in a one-item list, so both branches hand callers a
						// list.
						if (pClass != null && pClass != Object.class
								&& pClass != String.class) {
							ApiResponseJsonObject apiResponseJsonObject = (ApiResponseJsonObject) citApiResponse;
							T data = apiResponseJsonObject.getData(pClass);
							List<T> list = new ArrayList<T>();
							list.add(data);
							wsResponse.setModelList(list);
						}
					}
				} else if(JSONArray.class.isInstance(dataObject)){
					CITApiResponse citApiResponse = new Gson().fromJson(pResponse,
							ApiResponseArray.class);
					if (citApiResponse != null) {
						wsResponse.setBaseSettingsResponse(citApiResponse.getSettings());

						if (pClass != null && pClass != Object.class
								&& pClass != String.class) {
							ApiResponseArray apiResponseArray = (ApiResponseArray) citApiResponse;
							List<T>  data = apiResponseArray.getData(pClass);
							wsResponse.setModelList(data);
						}
					}
				}
			}
		} catch (Exception e) {
			HTTPLOG.printLog(e.getMessage());
			boolean isNetwork = NetworkUtils.isNetworkConnected(context);
			wsResponse.setResponseCode(-500);
			wsResponse.setErrorMessage(context
					.getString(R.string.api_parse_error_msg));
			wsResponse.setNetworkAvailable(isNetwork);
		}
		return wsResponse;

	}

    @SuppressWarnings("unchecked")
    public static <T> WSResponse handleDefaultResponse(Context context,
                                                    String pResponse, Class<T> pClass, String pRequestCode) {

        WSResponse wsResponse = new WSResponse<T>();
        wsResponse.setRequestCode(pRequestCode);
		wsResponse.setResponseCode(200);
		wsResponse.setNetworkAvailable(true);
		if (!CommonUtils.isEmpty(pResponse)) {
			wsResponse.setResponse(pResponse);
			wsResponse.setResponseDataMap(parseResponse(pResponse));
			try {

				List<T> model = null;
				if (pClass != null && pClass != Object.class && pClass != String.class) {
					// The first JSON value of the body picks the branch; a top-level string or
					// number leaves the model list null.
					Object object= new JSONTokener(pResponse).nextValue();
					if (object instanceof JSONArray) {
						model = (List) new Gson().fromJson(pResponse, pClass);
					}else if (object instanceof JSONObject) {
						model = new ArrayList<>();
						T data = new Gson().fromJson(pResponse, pClass);
						model.add(data);
					}
				}
				wsResponse.setModelList(model);
			} catch (JSONException | JsonParseException e) {
				HTTPLOG.printLog(e.getMessage());
				boolean isNetwork = NetworkUtils.isNetworkConnected(context);
				wsResponse.setResponseCode(-500);
				wsResponse.setErrorMessage(context
						.getString(R.string.api_parse_error_msg));
				wsResponse.setNetworkAvailable(isNetwork);
			}
		}
		return wsResponse;
    }

	/**
	 * Method to parse response in receivedMap
	 *
	 * @param pResponse
	 *            WS response to be parsed.
	 * @return parsed map.
	 */
	private static LinkedHashMap<String, Object> parseResponse(String pResponse) {
		LinkedHashMap<String, Object> receivedMap = null;
		// Returns null for a null body, or when Jackson cannot read the body as an object, such as
		// a top-level array; the error is only logged.
		if (pResponse != null) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				receivedMap = mapper.readValue(pResponse,
						new TypeReference<LinkedHashMap<String, Object>>() {
						});
			} catch (Exception e) {
				HTTPLOG.e("parseResponse", "Error:" + e.getMessage());
			}
		}
		return receivedMap;
	}
}

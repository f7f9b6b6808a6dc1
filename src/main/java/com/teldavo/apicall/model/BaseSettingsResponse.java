package com.teldavo.apicall.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "settings" object of the response envelope {"settings":{"success","message",...},"data":...}.
 * success is "1" on success and "0" on failure; next_page is "1" when another page exists.
 */
public class BaseSettingsResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("next_page")
    private String nextPage;

    /**
     * Never null, so callers can compare it directly; a missing value reads as "0".
     */
    public String getSuccess() {
        return success == null ? "0" : success;
    }

    public String getMessage() {
        return message;
    }

    public String getNextPage() {
        return nextPage;
    }

    @Override
    public String toString() {
        return "BaseSettingsResponse { success=" + success + ", message=" + message + ", next_page=" + nextPage + " }";
    }
}

package com.renmetra.lib.parsing;

import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * Receives the result of an HBServiceParser request on the UI thread.
 */
public interface IHBParserListner {

    /**
     * The parsed response (or the cached one) of the request requestId.
     */
    void onSuccess(ArrayList<Object> listResponseData, String requestId, CITControl control,
                   ConfigTags.CONTROL_EVENTS actionsfromEvent);

    /**
     * listResponseData holds the failure envelope {"settings":{"success":"0","message",
     * "api_resp_code"},"data":[]} parsed, or is null when the network was unavailable
     * (responseCode 999).
     */
    void onFailure(ArrayList<Object> listResponseData, int responseCode, String requestId, CITControl control,
                   ConfigTags.CONTROL_EVENTS actionsfromEvent);
}

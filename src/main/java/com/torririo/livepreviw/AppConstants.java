package com.torririo.livepreviw;

import com.teldavo.apicall.utils.IApiConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * App-wide constants: the settings.success codes with which the web services reject a request
 * (read by ServerUtility), and the progress type of the screens' content calls.
 */
public class AppConstants {

    /**
     * settings.success codes meaning the ws_token has expired; the token is cleared and the call
     * repeated.
     */
    public static final List<Integer> CODE_WS_TOKEN_EXPIRY = Collections.unmodifiableList(Arrays.asList(401));

    /**
     * settings.success codes meaning the ws_checksum did not match.
     */
    public static final List<Integer> CODE_WS_CHECKSUM = Collections.unmodifiableList(Arrays.asList(403));

    /**
     * The loading indicator the screens show while their content loads: the HUD styled by the
     * app's loading configuration.
     */
    public static final IApiConstants.ProgressBarType MY_LOADING_TYPE = IApiConstants.ProgressBarType.PROGRESS_HUD;
}

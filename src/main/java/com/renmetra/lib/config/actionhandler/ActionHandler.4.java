package com.renmetra.lib.config.actionhandler;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.cit.R;
import com.teldavo.gcm.GCMUtils;
import com.teldavo.googleplaces.GooglePlaces;
import com.teldavo.navigation.CITActivity;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResponseHelper;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges third-party sources (Twitter, Instagram, LinkedIn, Google sign-in, GCM/FCM, Google
 * Places) to the core fragment. Each result is turned into a JSON response string plus its
 * HBJSONParser list, then handed to citCoreFragment.onApiSuccess or onApiError with the caller's
 * control, request id, event and event inputs.
 */
public class ActionHandler extends ActionHelper {
    private static final String LOG = ActionHandler.class.getName();


    /**
     * Call Twitter Friend list API
     */
    public void callTwitterFriendList(@Nullable final CITControl citControl, @NonNull final String requestId,
                                      @Nullable SocialApplicationDetails socialApplicationDetails,
                                      @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> eventInputParams) {
        // Any exception here is only logged, so the caller gets neither a success nor an error
        // callback.
        try {
            /*Check if Internet connection is enable */
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                // -1000 marks "no network". The app-configured message is preferred; the built-in
                // string resource is used only when that message is empty.
                getCitCoreFragment().onApiError(citControl, requestId, -1000, CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage(), thirdPartyCallFromEvent, eventInputParams);
            } else {
                boolean missingAPISettings = false;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
                    //OK
                } else missingAPISettings = true;
                if (missingAPISettings && !StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity))
                    missingAPISettings = true;
                if (missingAPISettings) {
                    String message = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
                    // Returns only when showConfigurationErrorDialog returns true. Otherwise the
                    // flow goes on and starts the Twitter screen anyway.
                    if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", message))
                        return;
                }
                Intent intent = StartActivityConstants.getTwitterIntent(citCoreActivity);
                intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
                intent.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
                intent.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
                intent.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
                intent.setAction("com.teldavo.social.twitter.following");
                intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
                // The listener is registered before the activity is started, so it is in place
                // when the result comes back.
                citCoreActivity.setTwitterListener(new ITwitterListener() {
                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                        // The fragment is told only when the result carries "citresponse" and the
                        // result code is RESULT_OK. A cancelled or empty result produces no
                        // callback, neither success nor error.
                        if (data != null && data.hasExtra("citresponse")) {
                            String response = data.getStringExtra("citresponse");
                            HBJSONParser obj = new HBJSONParser();
                            ArrayList<Object> listResponse = obj.parseData(response);
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                // Request code 210 is also used by callTweetListAPI.
                citCoreActivity.startActivityForResult(intent, 210);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterFollowerList", e.getMessage());
        }
    }

    /**
     * Call Twitter Tweets list API
     */
    public void callTweetListAPI(@Nullable final CITControl citControl, @NonNull final String requestId,
                                 LinkedHashMap<String, Object> mapParameter, @Nullable SocialApplicationDetails socialApplicationDetails,
                                 @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> eventInputParams) {
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                getCitCoreFragment().onApiError(citControl, requestId, -1000, CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage(), thirdPartyCallFromEvent, eventInputParams);
            } else {
                Intent i = StartActivityConstants.getTwitterIntent(citCoreActivity);
                i.setAction("com.teldavo.social.twitter.search");
                i.putExtra("log_enable", LOGHB.ENABLE_LOG);
                boolean missingAPISettings = false;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl))
                    missingAPISettings = false;
                else missingAPISettings = true;
                // The credential extras are added only when all three values are non-empty.
                // Otherwise the launch relies on details declared in the manifest, which
                // isApiDetailsAvailableInManifest checks.
                if (!missingAPISettings) {
                    i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
                    i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
                    i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
                } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity))
                    missingAPISettings = true;
                if (missingAPISettings) {
                    String message = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
                    if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", message))
                        return;
                }
                // Both default to "", so a null map leads to the empty-screen-name dialog below.
                String screenName = "";
                String nextPageData = "";
                if (mapParameter != null) {
                    // String.valueOf turns a key mapped to null into the text "null", and that
                    // text passes the emptiness check below.
                    if (mapParameter.containsKey("screen_name")) screenName = String.valueOf(mapParameter.get("screen_name"));
                    if (mapParameter.containsKey("next_cursor")) nextPageData = String.valueOf(mapParameter.get("next_cursor"));
                }
                // Short-circuit: the dialog is shown only for an empty screen name, and the method
                // stops only if the dialog call returns true.
                if (CITActivity.isEmpty(screenName) && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check Get Tweets third party API configuration of T.Screen name not found to search."))
                    return;
                i.putExtra("twitter_search_screen_name", screenName);
                // next_cursor is sent only when non-empty, so a first-page request carries no
                // cursor at all.
                if (!CITActivity.isEmpty(nextPageData)) i.putExtra("next_cursor", nextPageData);
                citCoreActivity.setTwitterListener(new ITwitterListener() {
                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                        if (data != null && data.hasExtra("citresponse")) {
                            String response = data.getStringExtra("citresponse");
                            HBJSONParser obj = new HBJSONParser();
                            ArrayList<Object> listResponse = obj.parseData(response);
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 210);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTweetListAPI", e.getMessage());
        }
    }

    /**
     * Call Instagram User Detail API
     */
    public void callInstagramUserDetailApi(@Nullable final CITControl citControl, @NonNull final String requestId,
                                           @Nullable SocialApplicationDetails socialApplicationDetails,
                                           @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> eventInputParams) {
        try {
            // The intent is created before the network check, so it goes unused when offline.
            Intent i = StartActivityConstants.getInstagramIntent(citCoreActivity);
            i.setAction("com.teldavo.social.instagram.login");
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                getCitCoreFragment().onApiError(citControl, requestId, -1000, CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage(), thirdPartyCallFromEvent, eventInputParams);
            } else {
                boolean missingAPISettings = false;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl))
                    missingAPISettings = false;
                else missingAPISettings = true;
                if (!missingAPISettings) {
                    i.putExtra("com.torririo.instagram.clientid", socialApplicationDetails.consumerKey);
                    i.putExtra("com.torririo.instagram.callbackurl", socialApplicationDetails.callbackUrl);
                    i.putExtra("com.torririo.instagram.clientsecret", socialApplicationDetails.consumerSecreteKey);
                } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity))
                    missingAPISettings = true;
                if (missingAPISettings) {
                    String message = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Instagram", "Instagram");
                    if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", message))
                        return;
                }
                citCoreActivity.setInstagramListener(new IInstagramListener() {
                    @Override
                    public void onInstagramCallback(int requestCode, int resultCode, Intent data) {
                        if (data != null && data.hasExtra("citresponse")) {
                            String response = data.getStringExtra("citresponse");
                            HBJSONParser obj = new HBJSONParser();
                            ArrayList<Object> listResponse = obj.parseData(response);
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 206);
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#callInstagramUserDetailApi", e.getMessage());
        }
    }

    /**
     * Call LinkedIn User Detail API
     */
    public void callLinkedInUserDetailsAPI(@Nullable final CITControl citControl, @NonNull final String requestId,
                                           @Nullable SocialApplicationDetails socialApplicationDetails,
                                           @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> eventInputParams) {
        // Unlike the other calls, this method has no try/catch, so exceptions reach the caller.
        if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
            getCitCoreFragment().onApiError(citControl, requestId, -1000, CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage(), thirdPartyCallFromEvent, eventInputParams);
        } else {
            Intent i = StartActivityConstants.getLinkedInIntent(citCoreActivity);
            i.setAction("com.teldavo.social.linkedin.user.details");
            boolean missingAPISettings = false;
            if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl))
                missingAPISettings = false;
            else missingAPISettings = true;
            if (!missingAPISettings) {
                i.putExtra("com.torririo.linkedin.apikey", socialApplicationDetails.consumerKey);
                i.putExtra("com.torririo.linkedin.redirecturl", socialApplicationDetails.callbackUrl);
                i.putExtra("com.torririo.linkedin.secretkey", socialApplicationDetails.consumerSecreteKey);
            } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity))
                missingAPISettings = true;
            if (missingAPISettings) {
                String message = String.format("Please check %s third party settings. %s third party configuration is not proper.", "LinkedIn", "LinkedIn");
                if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", message))
                    return;
            }
            citCoreActivity.setLinkedInListener(new ILinkedInListener() {
                @Override
                public void onLinkedInCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String response = data.getStringExtra("citresponse");
                        HBJSONParser obj = new HBJSONParser();
                        ArrayList<Object> listResponse = obj.parseData(response);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(i, 207);
        }
    }

    /**
     * Call Google Plus User Details API
     */
    public void callGooglePlusUserDetails(@Nullable final CITControl citControl, @NonNull final String requestId,
                                          @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> eventInputParams) {
        // There is no network or credential check here; the Google screen is launched directly.
        try {
            Intent i = StartActivityConstants.getGoogleIntent(citCoreActivity);
            i.setAction("com.teldavo.social.gplus.login");
            citCoreActivity.setGooglePlusListener(new IGPlusListener() {
                @Override
                public void onGPlusCallback(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {
                        String response = data.getStringExtra("citresponse");
                        HBJSONParser obj = new HBJSONParser();
                        ArrayList<Object> listResponse = obj.parseData(response);
                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                        }
                    }
                }
            });
            citCoreActivity.startActivityForResult(i, 205);
        } catch (Exception e) {
            LOGHB.e(LOG + "#callGooglePlusUserDetails", e.getMessage());
        }
    }

    /**
     * GCM Registration API call.
     */
    public void callGCMRegistrationAPI(@Nullable final CITControl citControl, @NonNull final String requestId, ConfigTags.CONTROL_EVENTS events, ArrayList<Object> evenInputParams) {
        // Registration starts only when a GCM project id is configured. Otherwise only the
        // configuration dialog is shown and the fragment gets no callback.
        if (!CITActivity.isEmpty(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId())) {
            /*Function For GCM registration*/
            citCoreActivity.initFCMRegistration(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId(), requestId, citCoreActivity.getApp().getThirdPartyVO().isFcmEnable(), new GCMUtils.IGCMCallBackListener() {
                @Override
                public void onGCMSuccess(String requestId, String registrationId, String message) {
                    LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                    // The token is exposed to the response under "gcm_registration_id".
                    mapData.put("gcm_registration_id", registrationId);
                    String response = CITResponseHelper.make(true).setMessage(message).setData(mapData).buildResponse();
                    HBJSONParser obj = new HBJSONParser();
                    ArrayList<Object> listResponse = obj.parseData(response);
                    citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, events, evenInputParams);
                }

                @Override
                public void onGCMError(String requestId, String message) {
                    String response = CITResponseHelper.make(false).setMessage(message).setData(new LinkedHashMap<>()).buildResponse();
                    HBJSONParser obj = new HBJSONParser();
                    ArrayList<Object> listResponse = obj.parseData(response);
                    // Failures are also delivered through onApiSuccess, as a response built with
                    // make(false). The receiver has to tell success from failure by the flag
                    // inside the response, not by which callback ran.
                    citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, events, evenInputParams);
                }
            });
        } else {
            HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check GCM related configuration in Third Party Applications.GCM is not enable or Project Number is missing.");
        }

    }

    /**
     * Call Google Places API which is like searching.
     */
    public void googlePlaceApiCall(@Nullable final CITControl citControl, @NonNull final String requestId, String textToSearch, String placeAPIFilter, String latitude, String longitude, IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage, @Nullable final ArrayList<Object> eventInputParams, @Nullable final ConfigTags.CONTROL_EVENTS fromEvent) {
        // This has to be final because the anonymous response listener captures it in order to
        // dismiss it.
        final Dialog finalDialog;
        Dialog loaderDialog = citCoreActivity.getLoadingDialog(requestId, progressBarType, progressMessage);
        // A plain cancelable ProgressDialog is the fallback only when the activity gives no loader
        // and the type is DEFAULT. For any other type with no loader, finalDialog stays null and
        // the dismiss checks below skip it.
        if (loaderDialog == null && progressBarType == IApiConstants.ProgressBarType.DEFAULT) {
            ProgressDialog pd = new ProgressDialog(citCoreActivity);
            pd.setMessage(progressMessage);
            pd.setCancelable(true);
            pd.show();
            finalDialog = pd;
        } else {
            finalDialog = loaderDialog;
        }

        GooglePlaces.ResponseListener responseListenerAndroid = new GooglePlaces.ResponseListener() {
            @Override
            public void onSuccess(String data) {
                Log.i("#Google Place#", "onSuccess>>" + data);
                JSONObject jObj = null;
                String success = "";
                try {
                    jObj = new JSONObject(data);
                    success = jObj.optString("success");
                } catch (Exception e) {
                    LOGHB.e(LOG, e.getMessage());
                }
                // success stays "" when parsing fails, so this branch runs only when jObj was
                // built; jObj is never null here.
                if ("1".equalsIgnoreCase(success)) {
                    JSONArray resultData = jObj.optJSONArray("results");
                    String response = CITResponseHelper.make(true).setMessage("Success").setData(resultData).buildResponse();
                    ArrayList<Object> listdata = new ArrayList<>();
                    if (!CITActivity.isEmpty(response)) {
                        HBJSONParser jsonParser = new HBJSONParser();
                        listdata = jsonParser.parseData(response);
                    }
                    citCoreFragment.onApiSuccess(citControl, requestId, response, listdata, fromEvent, eventInputParams);
                    if (finalDialog != null && finalDialog.isShowing()) {
                        finalDialog.dismiss();
                    }

                } else {
                    // Any reply whose "success" is not "1", including unparsable data, becomes a
                    // failed response with an empty results array.
                    JSONArray resultData = new JSONArray();
                    String response = CITResponseHelper.make(false).setMessage("No search result found").setData(resultData).buildResponse();
                    ArrayList<Object> listdata = new ArrayList<>();
                    if (!CITActivity.isEmpty(response)) {
                        HBJSONParser jsonParser = new HBJSONParser();
                        listdata = jsonParser.parseData(response);
                    }
                    citCoreFragment.onApiSuccess(citControl, requestId, response, listdata, fromEvent, eventInputParams);
                    if (finalDialog != null && finalDialog.isShowing()) {
                        finalDialog.dismiss();
                    }

                }
            }

            @Override
            public void onError(String message) {
                // An error only logs and closes the loader. The fragment receives no callback for
                // this request.
                Log.i("#Google Place#", "onError>>" + message);
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
            }
        };
        // The search runs through the listener above, so results arrive after this method has
        // returned.
        GooglePlaces mPlaceLibrary = new GooglePlaces(citCoreActivity.getApp(),responseListenerAndroid);
        HashMap<String, Object> params = new HashMap<>();
        // Keys read by GooglePlaces.autoCompleteAndroid. Coordinates and filter are passed as
        // strings exactly as received, even when null.
        params.put("loc_latitude", latitude);
        params.put("loc_longitude", longitude);
        params.put("google_places_api_search_text", textToSearch);
        params.put("google_places_api_filter", placeAPIFilter);

        mPlaceLibrary.autoCompleteAndroid(params);
    }



}

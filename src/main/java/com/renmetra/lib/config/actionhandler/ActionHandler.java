/*
 * Turns configured screen actions into work for one activity and its current fragment. That work
 * covers server and local web-service calls, third-party intents for login, sharing, payment and
 * billing, dialogs, navigation, side panels, tabs and media playback. Most third-party paths
 * register a result listener on the activity, start an activity for result, then parse the
 * "citresponse" extra with HBJSONParser and hand the list to the fragment's onApiSuccess or
 * onShareDone. Server data flows through apiCall's callbacks into onApiSuccess. That method merges
 * the first response object into the page dictionary, feeds the requesting control and registers a
 * data-source control under the request id. Callbacks read the citCoreFragment field when they
 * fire, not when they were created.
 */
package com.renmetra.lib.config.actionhandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;
import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.request.HttpUrlApiHelper;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.thirdparty.IPayTmListener;
import com.teldavo.thirdparty.PaytmVO;
import com.teldavo.twitter.SocialApplicationDetails;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;
import com.teldavo.cit.R;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.ResponseParamsDetails;
import com.teldavo.utils.alert.CITAlert;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.StringUtils;
import java.io.File;
import android.os.AsyncTask;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import java.net.HttpURLConnection;
import android.app.ProgressDialog;
import android.util.Log;
import com.teldavo.gcm.GCMUtils;
import com.teldavo.googleplaces.GooglePlaces;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.utils.CITResponseHelper;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.navigation.INavigationCIT;
import com.teldavo.paypal.IPaypalListener;
import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackBar;
import com.teldavo.utils.alert.CITSnackListener;
import java.util.Map;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.ControlDetails;
import java.io.IOException;
import java.util.Locale;
import org.json.JSONException;
import android.net.Uri;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.widget.ImageButton;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.screennavigation.CITVideoActivity;
import com.teldavo.utils.WhatsAppUtils;
import com.renmetra.lib.uicontrols.HBVideoView;

/**
 * Routes API results, response parameters and receiver data to the controls of the current
 * fragment and to its page dictionary.
 *
 * Runs configured actions against the current screen: pushes data into receiver controls, starts
 * social share and login activities, and reads phone contacts. Each public method catches its own
 * exceptions and only logs them, so a failure never propagates to the caller.
 *
 * Bridges third-party sources (Twitter, Instagram, LinkedIn, Google sign-in, GCM/FCM, Google
 * Places) to the core fragment. Each result is turned into a JSON response string plus its
 * HBJSONParser list, then handed to citCoreFragment.onApiSuccess or onApiError with the caller's
 * control, request id, event and event inputs.
 *
 * Carries out configured actions for the current activity and fragment: PayPal payment, local web
 * service calls, alerts, toasts, snack bars, side panel changes and file downloads. Results are
 * sent back to the fragment or activity.
 *
 * Carries out screen actions for the fragment: image editing, alerts, control property changes,
 * API calls and cached custom dialogs, all through citCoreFragment and citCoreActivity.
 *
 * Handles screen navigation and social sharing for citCoreActivity and citCoreFragment. Share
 * results come back through listeners registered on the activity and are reported to
 * citCoreFragment.onShareDone. Request code 209 is used for Facebook, 207 for LinkedIn and 210 for
 * Twitter.
 *
 * Runs configured actions (sharing, media playback, tab changes, social logout, in-app purchase)
 * against the citCoreActivity from ActionHelper; most methods catch and log failures instead of
 * throwing.
 */
public class ActionHandler extends ActionHelper {

    /**
     * Class name used as the log tag; methods append "#" and their own name, so failures in
     * onApiSuccess are logged under this name followed by "#onApiSuccess".
     */
    private static final String LOG = ActionHandler.class.getName();

    /**
     * Returns the inherited field. The error callback in apiCall and the no-network paths go
     * through this getter, while most listeners read the field directly; both see whatever
     * setCITCoreFragment last stored.
     */
    @Override
    public CITCoreFragment getCitCoreFragment() {
        return citCoreFragment;
    }

    /**
     * The activity and fragment fields used throughout this class are inherited; this constructor
     * only passes both references up to ActionHelper.
     */
    public ActionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        super(citCoreActivity, citCoreFragment);
    }

    /**
     * The fragment is read from the activity once, here. A later change of the activity's core
     * fragment is picked up only through setCITCoreFragment.
     */
    public ActionHandler(CITCoreActivity citCoreActivity) {
        this(citCoreActivity, citCoreActivity.getCoreFragment());
    }

    /**
     * param : citCoreFragment setter method for citCoreFragment
     */
    public void setCITCoreFragment(CITCoreFragment citCoreFragment) {
        // Every later action and every listener still pending reads this field when it runs, so
        // results of requests started earlier are delivered to the fragment set here.
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * Calls a web service and passes the result to the core fragment.
     *
     * @param intApiRequestId          request id for Api Call
     * @param apiURL                   url of api
     * @param apiMethod                get or post for Api calling
     * @param progressBarType          set progress Bar Type
     * @param progressMessage          set message regarding api calling
     * @param contentType              Content type regarding api calling
     * @param contentData              content sent with the request
     * @param mapInputParams           param send to Api
     * @param eventInputParams         input params of the event that started the call
     * @param actionsfromEvent         event that started the call
     */
    public void apiCall(@Nullable final CITControl citControl, String intApiRequestId, @NonNull String apiURL, @ConfigTags.ApiMethodType int apiMethod,
                        IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage, IApiConstants.ContentType contentType, @Nullable Object contentData,
                        @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> eventInputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {

        // The loading dialog is looked up by URL and progress type and handed to the request
        // builder; this method never shows or dismisses it itself.
        final Dialog dialog = citCoreActivity.getLoadingDialog(apiURL, progressBarType, progressMessage);
        // apiURL goes through the application's toServerURL before use. A null content type falls
        // back to form URL encoding, an empty progress message to "Please Wait...", and the
        // request is built as not cancelable, on the OkHttp path, returning the response wrapper
        // type.
        final HttpUrlApiRequest.ApiRequestBuilder apiRequestBuilder = new HttpUrlApiRequest
                .ApiRequestBuilder(citCoreFragment.getCitCoreActivity())
                .url(citCoreActivity.getApp().toServerURL(apiURL))
                .requestMethod(apiMethod)
                .requestCode(intApiRequestId)
                .log(LOGHB.ENABLE_LOG)
                .contentType(contentType == null ? IApiConstants.ContentType.APPLICATION_FORM_URLENCODED : contentType)
                .setProgressDialog(dialog)
                .contentParam(contentData)
                .params(mapInputParams)
                .isCancelable(false)
                .callOkHttp(true)
                .returnCITResponse(true)
                .progressBarType(progressBarType)
                .progressMessage(TextUtils.isEmpty(progressMessage) ? "Please Wait..." : progressMessage)
                .callback(new HttpUrlApiHelper.IWsCallBack<String>() {

                    @Override
                    public void onApiSuccessCallback(final WSResponse<String> wsResponse) {
                        // The request code comes back inside the response rather than from the
                        // captured argument, and String.valueOf turns it into the string id passed
                        // to the fragment.
                        String requestId = String.valueOf(wsResponse.getRequestCode());
                        ArrayList<Object> listWsResponse = new ArrayList<>();
                        // Only a non-empty body with a parsed data map produces a one-element
                        // list. Otherwise the fragment still receives onApiSuccess, but with an
                        // empty list and the raw body string.
                        if (!CITActivity.isEmpty(wsResponse.getResponse()) && wsResponse.getResponseDataMap() != null) {
                            listWsResponse.add(wsResponse.getResponseDataMap());
                        }
                        citCoreFragment.onApiSuccess(citControl, requestId, wsResponse.getResponse(), listWsResponse, actionsfromEvent, eventInputParams);
                        // Swipe-to-refresh is stopped after the fragment has handled the result,
                        // on both the success and the error path.
                        dismissSwipeRefreshing();
                    }

                    @Override
                    public void onApiErrorCallback(final WSResponse<String> wsResponse) {
                        String requestId = String.valueOf(wsResponse.getRequestCode());
                        // an error response that still carries data is passed on as a success
                        if (!CITActivity.isEmpty(wsResponse.getResponse()) && wsResponse.getResponseDataMap() != null) {
                            final ArrayList<Object> listWsResponse = new ArrayList<>();
                            listWsResponse.add(wsResponse.getResponseDataMap());
                            citCoreFragment.onApiSuccess(citControl, requestId, wsResponse.getResponse(), listWsResponse, actionsfromEvent, eventInputParams);
                        } else {
                            // Only an error with no usable body reaches here; it is logged with
                            // the URL, the HTTP code and the message before the fragment is told.
                            LOGHB.e("ResponseError", "URL>>" + apiURL + " \nError code >>" + wsResponse.getResponseCode() + " \nMessage >>" + wsResponse.getErrorMessage());
                            // The map imitates a failed server body: success "0", the error
                            // message and api_resp_code, merged with the event inputs by
                            // CommonUtils.mergeData. A 500 with message "Server error" yields
                            // success=0, message=Server error, api_resp_code=500 for the actions
                            // that follow.
                            final LinkedHashMap<String, Object> mapResponse = new LinkedHashMap<>();
                            mapResponse.put("success", "0");
                            mapResponse.put("message", wsResponse.getErrorMessage());
                            mapResponse.put("api_resp_code", wsResponse.getResponseCode());
                            final ArrayList<Object> listInputData = CommonUtils.mergeData(eventInputParams, mapResponse);
                            // Errors go to the fragment's onApiError, not to this class's
                            // onApiError; the merged list replaces the plain event inputs there.
                            getCitCoreFragment().onApiError(citControl, requestId, wsResponse.getResponseCode(), wsResponse.getErrorMessage(), actionsfromEvent, listInputData);
                        }
                        dismissSwipeRefreshing();
                    }
                });

        // Authentication settings are read after the callback is attached and applied to the
        // builder before build(), since only the built request executes. Encryption and checksum
        // are always configured with their enable flags; the checksum uses the field name
        // "ws_checksum".
        final WSAuthVO wsAuthVO = citCoreActivity.getApp().getWsAuthVO();
        apiRequestBuilder.dataEncryptEnable(wsAuthVO.isDataEncryptEnable(), wsAuthVO.getEncryptionKey());
        apiRequestBuilder.checksumAuthEnable(wsAuthVO.isChecksumAuthEnable(), "ws_checksum");
        // Token auth is configured only when enabled. The token-creation URL is the web-service
        // base URL followed by the configured create-token path; the remaining arguments are
        // passed as given.
        if (wsAuthVO.isTokenAuthEnable()) {
            apiRequestBuilder.tokenAuthEnable(wsAuthVO.isTokenAuthEnable(), "ws_token", (citCoreActivity.getApp().getWebServiceBaseURL() + wsAuthVO.getWsCreateToken()), null, 2, null);
        }
        final HttpUrlApiRequest apiClient = apiRequestBuilder.build();

        // Runs asynchronously. This method returns at once and every result arrives only through
        // the two callbacks above.
        apiClient.executeAsyncRequest();
    }

    /**
     * Starts a PayTM payment and reports a successful result to the core fragment.
     *
     * @param citControl             : cit control
     * @param requestId              : request id
     * @param payTmCredentials       : PayTM settings
     * @param customerId             : customer id
     * @param orderId                : order id
     * @param amount                 : transaction amount
     * @param eventInputParams       : event input parameters
     */
    public void callPayTmTP(final CITControl citControl, final String requestId, @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, final PaytmVO payTmCredentials, final String customerId, final String orderId, final String amount, final ArrayList eventInputParams) {
        try {
            // The intent gets its action and log flag before the credentials are checked, so both
            // are set on every path.
            final Intent i = StartActivityConstants.getPayTmIntent(citCoreActivity);
            i.setAction("com.teldavo.paytm.payment");
            i.putExtra("log_enable", LOGHB.ENABLE_LOG);

            // All six settings must be non-empty. When any is missing, the warning toast appears
            // only while logging is enabled, and execution goes on to the extras below either way.
            if (payTmCredentials == null || CITActivity.isEmpty(payTmCredentials.getMerchantId())
                || CITActivity.isEmpty(payTmCredentials.getChannelId())
                    || CITActivity.isEmpty(payTmCredentials.getIndustryType())
                    || CITActivity.isEmpty(payTmCredentials.getWebsite())
                    || CITActivity.isEmpty(payTmCredentials.getGenerateCheckSumHashURL())
                    || CITActivity.isEmpty(payTmCredentials.getCheckSumVerificationCallBackUrl())) {

                String message = String.format("Please check %s third party settings. %s third party configuration is not proper.", "PayTM", "PayTM");

                if (LOGHB.ENABLE_LOG)
                    Toast.makeText(getBaseActivity(), message, Toast.LENGTH_SHORT).show();
            }

            // The production flag, the merchant settings and the order values travel as extras
            // under fixed names; customer id, order id and amount are the strings prepared by
            // thirdPartyApiCall.
            i.putExtra("use_production_mode", payTmCredentials.getProductionMode());
            i.putExtra("MID", payTmCredentials.getMerchantId());
            i.putExtra("CHANNEL_ID", payTmCredentials.getChannelId());
            i.putExtra("INDUSTRY_TYPE_ID", payTmCredentials.getIndustryType());
            i.putExtra("WEBSITE", payTmCredentials.getWebsite());
            i.putExtra("PAYTM_CHECKSUM_VERIFICATION_CALLBACK_URL", payTmCredentials.getCheckSumVerificationCallBackUrl());
            i.putExtra("CHECKSUM_GENERATE_URL", payTmCredentials.getGenerateCheckSumHashURL());
            i.putExtra("CUST_ID", customerId);
            i.putExtra("ORDER_ID", orderId);
            i.putExtra("TXN_AMOUNT", amount);

            // Only RESULT_OK together with a "citresponse" extra reaches onApiSuccess. A cancelled
            // or failed payment, or a result without that extra, produces no fragment callback at
            // all.
            getBaseActivity().setPayTmListener(new IPayTmListener() {
                @Override
                public void onPayTmCallBack(int requestCode, int resultCode, Intent data) {
                    if (data != null && data.hasExtra("citresponse")) {

                        String response = data.getStringExtra("citresponse");
                        HBJSONParser hbjsonParser = new HBJSONParser();
                        ArrayList<Object> listResponse = hbjsonParser.parseData(response);

                        if (resultCode == Activity.RESULT_OK) {
                            citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                        }
                    }
                }
            });
            getBaseActivity().startActivityForResult(i, 212);


        } catch (Exception e) {
            // Failures while building or starting the payment intent are only printed; the
            // fragment is not told.
            e.printStackTrace();
        }
    }

    /**
     * method used for Call third Party Application
     *
     * @param citControl         : CIT control
     * @param mapParameter       : parameter
     * @param thirdPartyDataSourceType : type
     * @param eventInputParams   : event Input Parameter
     * @param progressBarType    : Progress bar type
     * @param progressMessage    : Progress message
     */
    public void thirdPartyApiCall(@Nullable CITControl citControl, @NonNull String requestId, LinkedHashMap<String, Object> mapParameter,
                                  @NonNull ConfigTags.ThirdPartyDataSourceType thirdPartyDataSourceType, ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                  ArrayList<Object> eventInputParams, IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage) {

        // Dispatches on the data-source type. Each case pulls its own keys out of mapParameter and
        // calls one helper; a type with no case does nothing.
        switch (thirdPartyDataSourceType) {

            case PT_PAYTM:
                // All three values start as empty strings, and a missing key leaves its value
                // empty.
                String customerId = "", orderId = "", amountPayTM = "";
                if (mapParameter != null) {
                    if (mapParameter.containsKey("paytm_orderid")) {
                        orderId = String.valueOf(mapParameter.get("paytm_orderid"));
                    }
                    if (mapParameter.containsKey("paytm_customerId")) {
                        customerId = String.valueOf(mapParameter.get("paytm_customerId"));
                    }
                    if (mapParameter.containsKey("paytm_amount")) {
                        amountPayTM = String.valueOf(mapParameter.get("paytm_amount"));
                    }
                    // The placeholder "##auto##", in any case, is replaced by the customer id, an
                    // underscore and the current time in milliseconds; customer "C7" yields "C7_"
                    // followed by that count. It is checked after all three keys are read, so
                    // customerId is already set.
                    if ("##auto##".equalsIgnoreCase(orderId)) {
                        orderId = customerId + "_" + System.currentTimeMillis();
                    }
                }
                PaytmVO payTmCredentials = null;
                // A URL setting that is neither http nor https is treated as a path under the
                // web-service base URL and prefixed with it, so "paytm/verify" becomes the base
                // URL followed by "paytm/verify". Absolute URLs and empty values are left
                // unchanged.
                final ThirdPartyVO thirdPartyVO = getBaseActivity().getApp().getThirdPartyVO();
                if (thirdPartyVO != null) {
                    payTmCredentials = thirdPartyVO.getPaytmVO();

                    if (payTmCredentials != null) {
                        if (!CITActivity.isEmpty(payTmCredentials.getCheckSumVerificationCallBackUrl()) && !URLUtil.isHttpsUrl(payTmCredentials.getCheckSumVerificationCallBackUrl()) && !URLUtil.isHttpUrl(payTmCredentials.getCheckSumVerificationCallBackUrl())) {
                            payTmCredentials.setCheckSumVerificationCallBackUrl(getBaseActivity().getApp().getWebServiceBaseURL() + payTmCredentials.getCheckSumVerificationCallBackUrl());
                        }
                        if (!CITActivity.isEmpty(payTmCredentials.getGenerateCheckSumHashURL()) && !URLUtil.isHttpsUrl(payTmCredentials.getGenerateCheckSumHashURL()) && !URLUtil.isHttpUrl(payTmCredentials.getGenerateCheckSumHashURL())) {
                            payTmCredentials.setGenerateCheckSumHashURL(getBaseActivity().getApp().getWebServiceBaseURL() + payTmCredentials.getGenerateCheckSumHashURL());
                        }
                    }
                    // The adjusted credentials are written back to the application's settings.
                    // When the base URL is itself http or https, a later call finds absolute URLs
                    // and leaves them alone.
                    getBaseActivity().getApp().getThirdPartyVO().setPaytmVO(payTmCredentials);
                }
                callPayTmTP(citControl, requestId, thirdPartyCallFromEvent, payTmCredentials, customerId, orderId, amountPayTM, eventInputParams);
                break;

            // Contacts, Facebook and push-registration cases pass straight through with no
            // parameter parsing.
            case CC_GET_CONTACTS:
                getPhoneContacts(citControl, requestId, mapParameter, eventInputParams, progressBarType, progressMessage);
                break;
            case FB_GET_FRIENDS:
                callFacebookFriendListTP(citControl, requestId, thirdPartyCallFromEvent, eventInputParams);
                break;
            case FB_GET_USER_DETAILS:
                callFacebookUserDetailsTP(citControl, requestId, thirdPartyCallFromEvent, eventInputParams);
                break;

            case GCM_GET_REGISTRATION_ID:
                callGCMRegistrationAPI(citControl, requestId, thirdPartyCallFromEvent, eventInputParams);
                break;

            // The four search values are read under the same keys googlePlaceApiCall later writes
            // into its request map; absent keys stay empty strings.
            case GOOGLE_GOOGLE_PLACES: {
                String search_text = "", search_filter = "", search_lat = "", search_long = "";

                if (mapParameter != null) {
                    if (mapParameter.containsKey("google_places_api_search_text")) {
                        search_text = String.valueOf(mapParameter.get("google_places_api_search_text"));
                    }
                    if (mapParameter.containsKey("google_places_api_filter")) {
                        search_filter = String.valueOf(mapParameter.get("google_places_api_filter"));
                    }
                    if (mapParameter.containsKey("loc_latitude")) {
                        search_lat = String.valueOf(mapParameter.get("loc_latitude"));
                    }
                    if (mapParameter.containsKey("loc_longitude")) {
                        search_long = String.valueOf(mapParameter.get("loc_longitude"));
                    }
                }
                googlePlaceApiCall(citControl, requestId, search_text, search_filter, search_lat, search_long, progressBarType, progressMessage, eventInputParams, thirdPartyCallFromEvent);
                break;
            }
            // Each Twitter case builds a fresh SocialApplicationDetails from the consumer key,
            // consumer secret and callback URL in the application's third-party settings;
            // TW_FOLLOWER_LIST and TW_GET_FOLLOWERS share one path.
            case TW_GET_USER_DETAILS: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
                callTwitterUserDetailsTP(citControl, requestId, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }
            case TW_FOLLOWER_LIST:
            case TW_GET_FOLLOWERS: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());

                callTwitterFollowerList(citControl, requestId, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }
            case TW_GET_FRIENDS: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());

                callTwitterFriendList(citControl, requestId, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }
            case TW_GET_TWEETS: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
                callTweetListAPI(citControl, requestId, mapParameter, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }
            case GP_GET_USER_DETAILS:
                callGooglePlusUserDetails(citControl, requestId, thirdPartyCallFromEvent, eventInputParams);
                break;

            // Both LinkedIn types use the same helper with the LinkedIn key, secret and callback
            // URL from the third-party settings.
            case LI_GET_LOGGED_USER_DETAILS:
            case LI_GET_USER_DETAILS: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());
                callLinkedInUserDetailsAPI(citControl, requestId, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }

            // PayPal runs only with a non-empty parameter map; a null or empty map does nothing.
            // The transaction mode is read under "paymentIntent", and the receiver details come
            // from the application settings.
            case PP_PAYPAL: {
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String amount = CommonUtils.getValue(mapParameter, "amount");
                    String currency_code = CommonUtils.getValue(mapParameter, "currency_code");
                    String description = CommonUtils.getValue(mapParameter, "description");
                    String default_email_id = CommonUtils.getValue(mapParameter, "default_email_id");
                    String default_phone_number = CommonUtils.getValue(mapParameter, "default_phone_number");

                    String payPalIntent = CommonUtils.getValue(mapParameter, "paymentIntent");

                    payPalThirdPartyApiCall(citControl, requestId, citCoreActivity.getApp().getThirdPartyVO().getPayPalReceiverDetails(), amount, currency_code, description, default_email_id, default_phone_number, payPalIntent, eventInputParams, thirdPartyCallFromEvent);
                }
                break;
            }

            // Sign-in and profile requests share one path; the client id, client secret and
            // callback URL fill the consumer key, secret and callback fields of
            // SocialApplicationDetails.
            case INSTAGRAM_SIGN_IN:
            case INSTAGRAM_GET_USER_PROFILE: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApi(), citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApiSecrete(), citCoreActivity.getApp().getThirdPartyVO().getInstaGramCallbackUrl());
                callInstagramUserDetailApi(citControl, requestId, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }
            // Category, action_title and label are read and removed, and lang_id is removed too,
            // so only the remaining custom parameters reach onGoogleAnalyticsEvent. This changes
            // the caller's map. The control's id text is the event value, or empty without a
            // control.
            case GA_ADD_GOOGLE_ANALYTICS_EVENT:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String category = CommonUtils.getValue(mapParameter, "category");
                    String title = CommonUtils.getValue(mapParameter, "action_title");
                    String label = CommonUtils.getValue(mapParameter, "label");

                    mapParameter.remove("category");
                    mapParameter.remove("action_title");
                    mapParameter.remove("label");
                    mapParameter.remove("lang_id");

                    String value = "";
                    if (citControl != null) {
                        value = citControl.getStrIdText();
                    }
                    citCoreActivity.onGoogleAnalyticsEvent(value, title, label, category, mapParameter, eventInputParams);
                }
                break;

            // The int argument of callInAppApi selects the billing request as these four cases
            // pass it: 0 details, 1 purchase, 2 consume, 3 subscribe. Details sends no product id,
            // and subscribe reads inapp_subscription_id instead of inapp_product_id.
            case INAPP_GET_DETAILS:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String licence = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    callInAppApi(citControl, requestId, thirdPartyCallFromEvent, licence, "", 0, eventInputParams);
                }
                break;

            case INAPP_PURCHASE:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String licence = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    String productId = CommonUtils.getValue(mapParameter, "inapp_product_id");
                    callInAppApi(citControl, requestId, thirdPartyCallFromEvent, licence, productId, 1, eventInputParams);
                }
                break;

            case INAPP_CONSUME_PRODUCT:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String licence = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    String productId = CommonUtils.getValue(mapParameter, "inapp_product_id");
                    callInAppApi(citControl, requestId, thirdPartyCallFromEvent, licence, productId, 2, eventInputParams);
                }
                break;

            case INAPP_SUBSCRIBE:
                if (mapParameter != null && !mapParameter.isEmpty()) {
                    String licence = CommonUtils.getValue(mapParameter, "inapp_licence_key");
                    String productId = CommonUtils.getValue(mapParameter, "inapp_subscription_id");
                    callInAppApi(citControl, requestId, thirdPartyCallFromEvent, licence, productId, 3, eventInputParams);
                }
                break;
        }

    }



    /**
     * on Api Error
     */
    public void onApiError(final @Nullable CITControl citControl, final String inApiRequestId, final int
            httpStatusCode, String message, final ConfigTags.CONTROL_EVENTS actionFromEvent, final
    ArrayList<Object> eventInputParams) {
        final String validationTitle;
        final String validationButton;
        // Refresh is stopped first, on every path through this method.
        dismissSwipeRefreshing();

        validationTitle = citCoreActivity.getApp().getValidationAlertTitle();

        // An empty configured button text falls back to the "ok" string resource.
        if (CITActivity.isEmpty(citCoreActivity.getApp().getValidationButtonText())) {
            validationButton = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        } else {
            validationButton = citCoreActivity.getApp().getValidationButtonText();
        }

        // -1000 is the code the no-network paths in this class pass to onApiError. It replaces the
        // message with the configured no-network text, or the built-in string when that is empty,
        // and returns after showing one alert.
        if (-1000 == httpStatusCode) {
            message = citCoreActivity.getApp().getNoNetworkMessage();
            if (CITActivity.isEmpty(message)) {
                message = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
            }

            CITAlert.on(citCoreActivity)
                    .title(validationTitle)
                    .message(message)
                    .buttonPositive(validationButton)
                    .show();
            return;
        }

        // Any other empty message is shown as a timeout: the "cit_timeout_error" resource, then
        // the literal "Time out error" when the resource is empty. The status code and event
        // arguments play no further part in the alert.
        if (TextUtils.isEmpty(message)) {
            message = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "cit_timeout_error");
            if (CITActivity.isEmpty(message)) {
                message = "Time out error";
            }
        }

        CITAlert.on(citCoreActivity)
                .title(validationTitle)
                .message(message)
                .buttonPositive(validationButton)
                .show();
    }

    /**
     * On Api Success
     *
     * @param citControl       : control
     */
    @SuppressLint("WrongConstant")
    public void onApiSuccess(final @Nullable CITControl citControl, final String intApiRequestId, final String
            wsResponseData, final ArrayList<Object> listResponse, final ConfigTags.CONTROL_EVENTS
                                     actionFromEvent, ArrayList<Object> eventInputParams) {

        // listData starts as an empty list so the finally block always has something to pass to
        // onDataSourceLoaded, even when parsing throws before it is reassigned.
        ArrayList<Object> listData = new ArrayList<>();
        try {
            CommonUtils commonUtils = new CommonUtils();
            if (listResponse != null) {
                // mergeSettingsData produces the list every step below works on; listResponse
                // itself is not used again.
                listData = commonUtils.mergeSettingsData(listResponse);

                /**
                 * If call is for the GCM configuration
                 */
                if (citControl != null && citControl.getIntControlTypeId() == -2000) {
                    // This path reads code and id from the event inputs, merges the first response
                    // map into them (an empty map when there is no data) and hands the result to
                    // onExecuteGCMConfiguration.
                    String code = String.valueOf(new CommonUtils().getChildMapData(eventInputParams, "code",
                            String.class));
                    String uniqueId = String.valueOf(new CommonUtils().getChildMapData(eventInputParams,
                            "id",
                            String.class));

                    LinkedHashMap<String, Object> responseMap = new LinkedHashMap<>();
                    if (listData != null && !listData.isEmpty()) {
                        responseMap = (LinkedHashMap<String, Object>) listData.get(0);
                    }

                    listData = CommonUtils.mergeData(eventInputParams, responseMap);

                    if (citCoreFragment != null) {
                        String appLaunched = (String) new CommonUtils().getChildMapData(eventInputParams,
                                "APP_LAUNCHES_WITH_PUSH_NOTIFICATION", String.class);

                        // APP_LAUNCHES_WITH_PUSH_NOTIFICATION equal to "1", in any case, is passed
                        // as true; any other value or a missing key is false.
                        citCoreFragment.onExecuteGCMConfiguration(code, uniqueId, "1".equalsIgnoreCase(appLaunched),
                                listData);
                    }
                } else /**
                 * If Call from Normal API
                 */
                    if (!listData.isEmpty()) {

                        // Controls whose data source may be an array leave the page dictionary as
                        // it is. For the others the first response object is merged in, response
                        // keys overwriting existing ones, and a missing dictionary is replaced by
                        // that object.
                        if (citControl != null && !HiddenConditionUtils.isAPICallControlMayHaveArrayAsDataSource(citControl.getIntControlTypeId())) {
                            LinkedHashMap<String, Object> mapFirstObjectFromResponse = (LinkedHashMap<String,
                                    Object>) listData.get(0);

                            LinkedHashMap<String, Object> mapCurrentPageDictionary = citCoreFragment
                                    .getDictionaryResponse();

                            if (mapCurrentPageDictionary != null && mapFirstObjectFromResponse != null) {
                                mapCurrentPageDictionary.putAll(mapFirstObjectFromResponse);
                            } else if (mapFirstObjectFromResponse != null) {
                                mapCurrentPageDictionary = mapFirstObjectFromResponse;
                            }

                            citCoreFragment.setDictionaryResponse(mapCurrentPageDictionary);
                        }

                        // Only controls implementing ICommonControlWork, and not of a type
                        // excluded by isWithoutHandleEvent, receive the data.
                        if (citControl != null && ICommonControlWork.class.isInstance(citControl
                                .getControlAsObject())) {
                            ICommonControlWork commonControlRef = (ICommonControlWork) citControl
                                    .getControlAsObject();

                            if (!HiddenConditionUtils.isWithoutHandleEvent(citControl.getIntControlTypeId())) {

                                String controlId = "";
                                if (citControl != null) {
                                    controlId = citControl.getStrIdText();
                                }

                                // The main view's own LOAD and any VIEW_WILL_APPEAR get listData
                                // itself. Other events get a deep copy, and only when the control
                                // accepts responses and setTableHeaderViewData did not already use
                                // the data for a table header.
                                if ((citCoreFragment.getMainViewID().equalsIgnoreCase(controlId) &&
                                        actionFromEvent == ConfigTags.CONTROL_EVENTS.LOAD) || actionFromEvent
                                        == ConfigTags
                                        .CONTROL_EVENTS
                                        .VIEW_WILL_APPEAR) {
                                    commonControlRef.handleApiResponse(listData, actionFromEvent,
                                            intApiRequestId);
                                } else if (HiddenConditionUtils.shouldCallHandleApiResponseToControl(commonControlRef)
                                        && !setTableHeaderViewData(citControl, listData)) {
                                    commonControlRef.handleApiResponse(DeepCopy.copy(listData), actionFromEvent,
                                            intApiRequestId);
                                }
                            }
                        }
                    }
            }

            // The event inputs for onDataSourceLoaded are rebuilt here. Each branch below ends
            // with a new list holding only the first response object, or an empty map when there
            // was no data, in place of the caller's inputs.
            if (citCoreFragment != null) {

                LinkedHashMap<String, Object> mapFirstResponseObject = new LinkedHashMap<>();
                if (!listData.isEmpty()) {
                    mapFirstResponseObject = (LinkedHashMap<String, Object>) listData.get(0);

                }

                LinkedHashMap<String, Object> mapFirstEventInputParamsObject = null;

                if (eventInputParams != null && !eventInputParams.isEmpty()) {
                    if (!(eventInputParams.get(0) instanceof ArrayList)) {
                        mapFirstEventInputParamsObject = (LinkedHashMap<String, Object>) eventInputParams.get
                                (0);
                    } else {
                        if (eventInputParams.get(0) != null && !((ArrayList) eventInputParams.get(0))
                                .isEmpty()) {
                            mapFirstEventInputParamsObject = (LinkedHashMap<String, Object>) ((ArrayList)
                                    eventInputParams.get(0)).get(0);
                        } else {
                            eventInputParams = new ArrayList<>();
                            eventInputParams.add(mapFirstResponseObject);
                        }
                    }

                    if (mapFirstEventInputParamsObject != null) {
                        eventInputParams = new ArrayList<>();
                        eventInputParams.add(mapFirstResponseObject);
                    } else {
                        eventInputParams = new ArrayList<>();
                        eventInputParams.add(mapFirstResponseObject);
                    }
                } else {
                    eventInputParams = new ArrayList<>();
                    eventInputParams.add(mapFirstResponseObject);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged only; the finally block still runs.
            LOGHB.e(LOG + "#onApiSuccess", e.getMessage());
        } finally {
            // The finally block always registers a data-source control for this request id and
            // notifies onDataSourceLoaded, whether or not the code above succeeded.
            dismissSwipeRefreshing();
            CITControl citDataSourceControl = HiddenConditionUtils.getDataSourceAsControl(intApiRequestId,
                    citCoreFragment.getFragmentLayoutName());
            citDataSourceControl.setDataSourceId(intApiRequestId);

            getCitCoreFragment().getMapAllControlDetails().put(intApiRequestId, citDataSourceControl);
            try {
                // The integer-keyed map uses the request id's hashCode. Two ids with the same hash
                // share one entry, and the later put holds it.
                getCitCoreFragment().getMapAllControlDetailsID().put(intApiRequestId.hashCode(),
                        citDataSourceControl);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            citCoreFragment.onDataSourceLoaded(citDataSourceControl, intApiRequestId, listData,
                    eventInputParams);
        }
    }

    /**
     * Fills the header of the list or grid named by the control's list view id, at most once per
     * view: isHeaderDataSetFromLoad is set after the first fill. A list header must equal the
     * fragment layout, an underscore and the lower-cased control id, ignoring case; layout "home"
     * with control "btnMore" matches "home_btnmore". A grid header must equal the control's layout
     * name. Returns true only when a header was filled.
     */
    private boolean setTableHeaderViewData(CITControl citControl, ArrayList listdata) {
        boolean isTableHeaderSetFromLoad = false;
        if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl relatedListCITControl = citCoreFragment.findControlByID(citControl.getListViewId());
            Object listObject = relatedListCITControl.getControlAsObject();

            if (listObject != null && listObject instanceof CITListView) {
                CITListView listView = (CITListView) listObject;
                String headerViewName = listView.getHeaderViewName();
                if (!CITActivity.isEmpty(headerViewName) && !listView.isHeaderDataSetFromLoad) {
                    if (headerViewName.equalsIgnoreCase(citCoreFragment.getLayout() + "_" + citControl
                            .getStrIdText()
                            .toLowerCase())) {
                        listView.setHeaderViewData(listdata, new CommonUtils());
                        // The adapter is notified so the header row redraws with the new data.
                        listView.getListAdapter().notifyDataSetChanged();
                        listView.isHeaderDataSetFromLoad = true;
                        isTableHeaderSetFromLoad = true;
                    }
                }
            } else if (listObject != null && listObject instanceof CITGridView) {
                CITGridView gridView = (CITGridView) listObject;
                String headerViewName = gridView.getHeaderViewName();
                if (!CITActivity.isEmpty(headerViewName) && headerViewName.equalsIgnoreCase(citControl
                        .getStrLayoutName
                                ()) && !gridView.isHeaderDataSetFromLoad) {
                    gridView.setHeaderViewData(listdata, new CommonUtils());
                    gridView.getListAdapter().notifyDataSetChanged();
                    gridView.isHeaderDataSetFromLoad = true;
                    isTableHeaderSetFromLoad = true;
                }
            }
        }
        return isTableHeaderSetFromLoad;
    }

    /**
     * Applies a response parameter to a control of the current page or to the session
     */
    public void handleResponseParameter(final @Nullable CITControl citControl, final @NonNull String inApiRequestId,
                                        ResponseParamsDetails responseParamsDetail, ArrayList<Object> listData, final ConfigTags.CONTROL_EVENTS actionFromEvent) {

        // Whether controls may be changed depends only on the event type. Parameters with an empty
        // value are ignored entirely.
        boolean shouldChangeObjProperty = HiddenConditionUtils.isAllowToChangeObjectFromOutPutParams
                (actionFromEvent);

        if (!CITActivity.isEmpty(responseParamsDetail.getValue())) {
            // A "currentpage" parameter sets the VALUE property of the control whose id it names.
            // A "session" parameter is stored temporarily under its key. A currentpage parameter
            // for a disallowed event falls to the session test, fails it, and changes nothing.
            if (shouldChangeObjProperty && responseParamsDetail.getResponseParamType().equalsIgnoreCase
                    ("currentpage")) {

                if (!CITActivity.isEmpty(responseParamsDetail.getControlIdORSessionKey())) {
                    CITControl citControlParams = citCoreFragment.findControlByID(responseParamsDetail
                            .getControlIdORSessionKey());
                    if (citControlParams != null && ICommonControlWork.class.isInstance(citControlParams
                            .getControlAsObject())) {
                        ICommonControlWork commonControlWorkRef = (ICommonControlWork) citControlParams
                                .getControlAsObject();
                        commonControlWorkRef.changeObjectProperty(ConfigTags.PROPERTY_TYPE.VALUE,
                                responseParamsDetail
                                .getValue());
                    }

                }

            } else if (responseParamsDetail.getResponseParamType().equalsIgnoreCase("session")) {
                citCoreFragment.saveSessionTemporarily(responseParamsDetail.getControlIdORSessionKey(),
                        responseParamsDetail.getValue());
            }

        }
    }

    /**
     * Set ReceiverIdsData : Setting IDs data which are upcoming coming from web services after hit to receiver's control
     */
    public void setReceiverIdData(@Nullable ICommonControlWork controlWork, @NonNull String receiverId,
                                  @Nullable Object responseObj) {
        try {
            if (citCoreFragment != null) {

                // The calling control is looked up again by its id so its list view id can be
                // checked. Without a controlWork no receiver is updated.
                CITControl ctrlDetails = null;
                if (controlWork != null) {
                    ctrlDetails = citCoreFragment.findControlByID(controlWork.getCommonHbControlDetails()
                            .getControlIDText());
                }

                // Delivery happens only for a calling control not bound to a list view and with a
                // non-empty receiver list.
                if (ctrlDetails != null && CITActivity.isEmpty(ctrlDetails.getListViewId()) && !TextUtils
                        .isEmpty(receiverId)) {

                    // A single id gets the "|||" separator appended so the split always works on a
                    // delimited string: "txtName" becomes "txtName|||", and "a|||b" names two
                    // receivers. Empty parts are skipped in the loop.
                    if (!receiverId.contains("|||")) {
                        receiverId += "|||";
                    }

                    String[] strReceiversIDs = StringUtils.split("|||",
                            receiverId,
                            true);

                    if (strReceiversIDs.length > 0) {
                        /**
                         * Selected media files
                         */
                        SelectedMediaDetails selectedMediaDetails = null;

                        // Selected media is reduced to its single file path for ordinary
                        // receivers, while selectedMediaDetails keeps the whole selection for
                        // list, grid and gallery receivers.
                        if (SelectedMediaDetails.class.isInstance(responseObj)) {
                            selectedMediaDetails = (SelectedMediaDetails) responseObj;
                            responseObj = selectedMediaDetails.getSelectedSingleFilePath();
                        }

                        for (String strReceiverIdName : strReceiversIDs
                                ) {
                            if (!TextUtils.isEmpty(strReceiverIdName)) {

                                CITControl citControl = citCoreFragment.findControlByID(strReceiverIdName);

                                if (citControl != null) {

                                    if (ICommonControlWork.class.isInstance(citControl
                                            .getControlAsObject())) {
                                        ICommonControlWork commonControlWorkRef = (ICommonControlWork)
                                                citControl.getControlAsObject();

                                        // A multiple selection goes as a media list to list, grid
                                        // or gallery controls that implement
                                        // IListCollectionControlWork. Every other receiver gets
                                        // the value as a string through setData, so a null value
                                        // becomes "null".
                                        if (selectedMediaDetails != null && selectedMediaDetails
                                                .isMultipleSelection() &&
                                                HiddenConditionUtils.isControlTypeListGridGallery(citControl
                                                        .getIntControlTypeId())) {
                                            if (IListCollectionControlWork.class.isInstance(citControl
                                                    .getControlAsObject())) {

                                                IListCollectionControlWork workSlidingUpDown =
                                                        (IListCollectionControlWork) citControl
                                                                .getControlAsObject();

                                                commonControlWorkRef.
                                                        handleControlData(selectedMediaDetails
                                                                .getListResponseSelectedMedia(),
                                                                "", false, "");
                                            }
                                        } else {
                                            ICommonControlWork commonControlWork = (ICommonControlWork)
                                                    citControl.getControlAsObject();
                                            commonControlWork.setData(String.valueOf(responseObj));

                                            // For an image view control backed by an HBImageView, the
                                            // first selected file's absolute path replaces the
                                            // data set above, and the selection is kept on the
                                            // view. Elements of the file list are cast to File.
                                            if (commonControlWork.getCommonHbControlDetails().getControlType()
                                                    == HBImageView.CONTROL_TYPE_ID &&
                                                    HBImageView.class.isInstance(commonControlWork
                                                            .getControlObject())) {
                                                HBImageView hbImageView = (HBImageView) commonControlWork
                                                        .getControlObject();
                                                if (selectedMediaDetails != null && selectedMediaDetails
                                                        .getListSelectedFiles
                                                                () != null && !selectedMediaDetails
                                                        .getListSelectedFiles().isEmpty()) {
                                                    hbImageView.setData(selectedMediaDetails
                                                            .getListSelectedFiles()
                                                            .get(0).getAbsolutePath());
                                                    hbImageView.setSelectedMediaDetails(selectedMediaDetails);
                                                }
                                            }

                                        }

                                    }
                                } else {
                                    // Ids with no configured control are resolved as Android view
                                    // ids by name. Id 0 means no such resource; only a TextView
                                    // found in the fragment view gets the text.
                                    View vReceiver = null;
                                    int id = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(),
                                            strReceiverIdName);

                                    if (id != 0) {
                                        vReceiver = citCoreFragment.getFragmentViewCIT().findViewById(id);

                                        if (TextView.class.isInstance(vReceiver)) {
                                            TextView txtView = (TextView) vReceiver;
                                            txtView.setText(String.valueOf(responseObj));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
        }
    }



    /**
     * @param viewPerformingAction : View performing action
     * @param strReceiverIdName    : Id name of the controls on which receiver data need to show
     * @param receiverData         : Data to show on the receiver controls
     */
    public void setReceiverDataForChangeObjectProperty(@Nullable Object viewPerformingAction,
                                                       @NonNull String strReceiverIdName,
                                                       @Nullable Object receiverData) {
        // Same delivery as setReceiverIdData but without the checks on the calling control, so
        // receivers on list-bound screens are reached too. viewPerformingAction is not read.
        try {
            if (!TextUtils.isEmpty(strReceiverIdName)) {
                // A lone id such as "txtName" becomes "txtName|||" so the split yields it as one
                // receiver; empty parts are skipped below.
                strReceiverIdName = strReceiverIdName.contains("|||") ? strReceiverIdName : (strReceiverIdName + "|||");
                String[] strReceiversIDs = StringUtils.split("|||", strReceiverIdName, true);
                if (strReceiversIDs.length > 0) {
                    SelectedMediaDetails selectedMediaDetails = null;
                    // Selected media is reduced to its single file path for plain receivers, while
                    // the full selection stays available for collection controls.
                    if (SelectedMediaDetails.class.isInstance(receiverData)) {
                        selectedMediaDetails = (SelectedMediaDetails) receiverData;
                        receiverData = selectedMediaDetails.getSelectedSingleFilePath();
                    }
                    for (String strReceiverIdName1 : strReceiversIDs) {
                        if (!TextUtils.isEmpty(strReceiverIdName1)) {
                            CITControl citControl = citCoreFragment.findControlByID(strReceiverIdName1);
                            if (citControl != null) {
                                if (ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                                    ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
                                    // A multiple selection goes to list, grid or gallery controls
                                    // as a media list; other receivers get String.valueOf of the
                                    // data, so null becomes "null".
                                    if (selectedMediaDetails != null &&
                                            selectedMediaDetails.isMultipleSelection()
                                            && HiddenConditionUtils.isControlTypeListGridGallery(citControl.getIntControlTypeId())) {
                                        //handle list grid gallery in list grid gallery branch
                                        if (IListCollectionControlWork.class.isInstance(citControl.getControlAsObject())) {
                                            IListCollectionControlWork controlAsObject = (IListCollectionControlWork) citControl.getControlAsObject();
                                            commonControlWork.handleControlData(selectedMediaDetails
                                                    .getListResponseSelectedMedia(), "", false, "");
                                        }
                                    } else {
                                        ICommonControlWork commonControlWork1 = (ICommonControlWork) citControl.getControlAsObject();
                                        commonControlWork1.setData(String.valueOf(receiverData));
                                        // For an image view control backed by an HBImageView, a
                                        // non-empty multiple selection overrides the path just
                                        // set. The first file is shown, and the whole selection is
                                        // attached to the view.
                                        if (commonControlWork1.getCommonHbControlDetails().getControlType() == HBImageView.CONTROL_TYPE_ID && HBImageView.class.isInstance(commonControlWork1.getControlObject())) {
                                            HBImageView hbImageView = (HBImageView) commonControlWork1.getControlObject();
                                            // Unlike setReceiverIdData, the image-view override
                                            // here also requires a multiple selection; a single
                                            // selection keeps the path set just above.
                                            if (selectedMediaDetails != null &&
                                                    selectedMediaDetails.isMultipleSelection()
                                                    && selectedMediaDetails.getListSelectedFiles() != null
                                                    && !selectedMediaDetails.getListSelectedFiles().isEmpty()) {
                                                hbImageView.setData(selectedMediaDetails.getListSelectedFiles().get(0).getAbsolutePath());
                                                hbImageView.setSelectedMediaDetails(selectedMediaDetails);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Ids without a configured control are looked up as view resource
                                // names; only a TextView receives the text, and id 0 means no such
                                // resource.
                                int id = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), strReceiverIdName1);
                                if (id != 0 && TextView.class.isInstance(citCoreFragment.getFragmentViewCIT().findViewById(id))) {
                                    ((TextView) citCoreFragment.getFragmentViewCIT().findViewById(id)).setText(String.valueOf(receiverData));
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Failures are logged under the setReceiverIdData tag.
            LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
        }
    }

    /**
     * @param control        :Current Control
     * @param requestId      :Web service request id
     * @param url            :Url to share
     * @param image          :Image to share
     * @param message        :Message to Share
     * @param title          :Share Title
     * @param deepLinkID     :DeepLinkID
     * @param objUserDetails :User Details
     */
    public void googlePlus(@Nullable final CITControl control, final String requestId, String url, final String image, String message, String title, String deepLinkID, final ArrayList<Object> objUserDetails) {
        try {
            // The share text is the title, a space and a newline, then the message: title "Hi"
            // with message "See this" gives "Hi \nSee this". The link and deep-link id extras are
            // added only when non-empty.
            final Intent i = StartActivityConstants.getGoogleIntent(citCoreActivity);
            String shareText = "";
            if (!TextUtils.isEmpty(message)) {
                shareText = message;
            }
            i.setAction("com.teldavo.social.gplus.share");
            if (!TextUtils.isEmpty(title)) {
                shareText = title + " \n" + shareText;
            }
            if (!TextUtils.isEmpty(url)) {
                i.putExtra("GooglePlusShareLink", url);
            }
            if (!TextUtils.isEmpty(deepLinkID)) {
                i.putExtra("GooglePlusShareDeepLinkId", deepLinkID);
            }

            i.putExtra("GooglePlusShareText", shareText);

            // With an image, the activity starts only after the download returns HTTP 200, and the
            // image string itself, not the downloaded file, is put as the image extra. A failed
            // download is logged and nothing is launched.
            if (!CITActivity.isEmpty(image)) {
                FileDownloader fileDownloader = new FileDownloader(citCoreActivity, image,
                        requestId, true, "",
                        false, new FileDownloader.IImageDownloadListner() {
                    @Override
                    public void onImageDownload(DownloadedDetails downloadedDetails) {
                        if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
                            if (!TextUtils.isEmpty(image)) {
                                i.putExtra("GooglePlusShareImageUri", image);
                            }
                            citCoreActivity.startActivityForResult(i, 205);
                        } else {
                            LOGHB.e(LOG, downloadedDetails.responseMessage);
                        }
                    }
                });
                // executeOnExecutor with the thread pool lets this task run alongside other
                // AsyncTasks instead of waiting in the serial queue; new String[0] supplies no
                // arguments.
                fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                citCoreActivity.startActivityForResult(i, 205);
            }

            // Any response map is merged into objUserDetails. RESULT_OK and RESULT_CANCELED both
            // report onShareDone with the same data, and other result codes report nothing.
            citCoreActivity.setGooglePlusListener(new IGPlusListener() {
                @Override
                public void onGPlusCallback(int requestCode, int resultCode, Intent intent) {
                    try {
                        ArrayList<Object> requestUrlParams = objUserDetails;
                        String result = (intent != null && intent.hasExtra("citresponse")) ? intent.getStringExtra("citresponse") : "";
                        if (!CITActivity.isEmpty(result)) {
                            HBJSONParser parser = new HBJSONParser();
                            ArrayList<Object> listGplusData = parser.parseData(result, "");
                            if (listGplusData != null && !listGplusData.isEmpty()) {
                                requestUrlParams = CommonUtils.mergeData(objUserDetails, (LinkedHashMap) listGplusData.get(0));
                            }
                        }
                        if (requestCode == 205) {
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onShareDone(control, requestId, requestUrlParams);
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                citCoreFragment.onShareDone(control, requestId, requestUrlParams);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e(LOG + "#googlePlus", e.getMessage());
        }
    }

    public void getPhoneContacts(@Nullable final CITControl clsCITControl,
                                 final String requestId,
                                 final LinkedHashMap<String, Object> dataToPass,
                                 final ArrayList<Object> inputParams,
                                 final IApiConstants.ProgressBarType progressBarType,
                                 @Nullable final String progressMessage) {
        try {
            // Each flag defaults to false and is turned on only when its key is present and
            // CommonUtils.getBooleanValue accepts the string. Values are cast to String, so a
            // non-string value throws and ends in the log below.
            boolean isCacheEnable = false,
                    isGetImage = false,
                    isGetOriginalImage = false,
                    isSaveImageInLocal = false,
                    isImageBase64 = false;
            if (dataToPass != null) {
                if (dataToPass.containsKey("cache_contacts")) {
                    String cacheContact = (String) dataToPass.get("cache_contacts");
                    isCacheEnable = CommonUtils.getBooleanValue(cacheContact);
                }
                if (dataToPass.containsKey("get_image")) {
                    String flagValue = (String) dataToPass.get("get_image");
                    isGetImage = CommonUtils.getBooleanValue(flagValue);
                }
                if (dataToPass.containsKey("get_original_image")) {
                    String flagValue = (String) dataToPass.get("get_original_image");
                    isGetOriginalImage = CommonUtils.getBooleanValue(flagValue);
                }
                if (dataToPass.containsKey("save_image_in_local")) {
                    String flagValue = (String) dataToPass.get("save_image_in_local");
                    isSaveImageInLocal = CommonUtils.getBooleanValue(flagValue);
                }
                if (dataToPass.containsKey("get_image_base64_endoded_string")) {
                    String flagValue = (String) dataToPass.get("get_image_base64_endoded_string");
                    isImageBase64 = CommonUtils.getBooleanValue(flagValue);
                }
            }
            // Final copies are needed because the permission callback is an anonymous class.
            final boolean finalIsCacheEnable = isCacheEnable,
                    finalIsGetImage = isGetImage,
                    finalIsGetOriginalImage = isGetOriginalImage,
                    finalIsSaveImageInLocal = isSaveImageInLocal,
                    finalIsImageBase6 = isImageBase64;
            // The permission request code is the control's integer id, or R.id.NO_CONTROL without
            // a control. Contacts are read only when every requested permission is granted;
            // otherwise the denied and never-ask lists go to the fragment.
            citCoreFragment.askPermissions(clsCITControl != null ? clsCITControl.getIntId() : R.id.NO_CONTROL, "READ_CONTACTS",
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions,
                                             String[] denyPermissions, String[] neverAskPermissions) {
                            if (isGrantedAll) {
                                ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, progressBarType, progressMessage);
                                // The fragment's event handler is passed to ContactUtility; this
                                // method itself reports no result to the fragment.
                                clsContactUtility.executeGetContacts(clsCITControl, requestId, dataToPass,
                                        finalIsCacheEnable, finalIsGetImage, finalIsGetOriginalImage, finalIsSaveImageInLocal, finalIsImageBase6,
                                        inputParams, citCoreFragment.getEventHandler());
                            } else {
                                citCoreFragment.handleNeverAskPermission(denyPermissions, neverAskPermissions);
                            }
                        }
                    });
        } catch (Exception e) {
            LOGHB.e(LOG + " getPhoneContacts ", e.getMessage());
        }
    }


    /**
     * @param citControl                 : On Action performed control i.e. which control perform action
     * @param requestId                  : Request id
     * @param thirdPartyCallFromEvent    : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams           : Additional input values
     */
    public void callFacebookUserDetailsTP(@Nullable final CITControl citControl, @NonNull final String requestId,
                                          @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                          @Nullable final ArrayList<Object> eventInputParams) {
        try {
            // Without a network the fragment gets onApiError with -1000 and the configured or
            // built-in no-network text, and no activity is launched.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String s = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, s, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);
                i.setAction("com.teldavo.social.facebook.login");
                // Only RESULT_OK with a response is forwarded. A null eventInputParams is replaced
                // with an empty list here, which the friend-list call below does not do.
                citCoreActivity.setFacebookListener(new IFBListener() {
                    @Override
                    public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse, thirdPartyCallFromEvent,
                                        eventInputParams == null ? new ArrayList<>() : eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 209);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callFacebookUserDetailsTP", e.getMessage());
        }
    }

    /**
     * @param citControl              : On Action performed control i.e. which control perform action
     * @param requestId               : Request id
     * @param thirdPartyCallFromEvent : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams        : Additional input values
     */
    public void callFacebookFriendListTP(@Nullable final CITControl citControl, @NonNull final String requestId,
                                         @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                         @Nullable final ArrayList<Object> eventInputParams) {
        try {
            // Offline, the fragment gets onApiError with -1000 and the no-network text, and
            // nothing is launched.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String s = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, s, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);
                i.setAction("com.teldavo.social.facebook.friends.list");
                // Only RESULT_OK with a "citresponse" extra reaches onApiSuccess; the event inputs
                // are passed as received, including null.
                citCoreActivity.setFacebookListener(new IFBListener() {
                    @Override
                    public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse, thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 209);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callFacebookFriendListTP", e.getMessage());
        }
    }

    /**
     * @param citControl                 : On Action performed control i.e. which control perform action
     * @param requestId                  : Request id
     * @param socialApplicationDetails   : SocialApplicationDetails
     * @param thirdPartyCallFromEvent    : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams           : Additional input values
     */
    public void callTwitterUserDetailsTP(@Nullable final CITControl citControl, @NonNull final String requestId,
                                         @Nullable final SocialApplicationDetails socialApplicationDetails,
                                         @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                         final ArrayList eventInputParams) {
        // Twitter keys from socialApplicationDetails go into the intent only when consumer key,
        // consumer secret and callback URL are all non-empty. Otherwise, unless the manifest
        // declares them, a configuration error dialog is offered before launching.
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String message = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, message, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getTwitterIntent(citCoreActivity);
                i.putExtra("log_enable", LOGHB.ENABLE_LOG);
                i.setAction("com.teldavo.social.twitter.user.details");
                // Starts true and is cleared either by complete keys from the settings, which are
                // also put as extras, or by keys declared in the manifest.
                boolean isNoAPIDetailsAvailableForReq = true;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
                    isNoAPIDetailsAvailableForReq = false;
                    i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
                    i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
                    i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
                } else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                    isNoAPIDetailsAvailableForReq = false;
                }
                if (isNoAPIDetailsAvailableForReq) {
                    // The return of showConfigurationErrorDialog decides: true stops here, false
                    // lets the launch go on without key extras.
                    boolean isTowastUP = HiddenConditionUtils
                            .showConfigurationErrorDialog(citCoreActivity,
                                    "Improper Configuration",
                                    String.format("Please check %s third party settings." +
                                            " %s third party configuration is not proper.",
                                            "Twitter", "Twitter"));
                    if (isTowastUP) {
                        return;
                    }
                }
                // Only RESULT_OK with a response reaches onApiSuccess; other outcomes produce no
                // callback.
                citCoreActivity.setTwitterListener(new ITwitterListener() {
                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse,
                                        thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 210);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterUserDetailsTP", e.getMessage());
        }
    }

    /**
     * @param citControl                 : On Action performed control i.e. which control perform action
     * @param requestId                  : Request id
     * @param socialApplicationDetails   : SocialApplicationDetails
     * @param thirdPartyCallFromEvent    : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams           : Additional input values
     */
    public void callTwitterFollowerList(@Nullable final CITControl citControl,
                                        @NonNull final String requestId,
                                        @Nullable final SocialApplicationDetails socialApplicationDetails,
                                        @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                        @Nullable final ArrayList<Object> eventInputParams) {
        try {
            // Offline, the fragment gets onApiError with -1000 and nothing is launched.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String message = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, message, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getTwitterIntent(citCoreActivity);
                i.putExtra("log_enable", LOGHB.ENABLE_LOG);
                i.setAction("com.teldavo.social.twitter.followers");
                // Complete keys from the settings clear the flag and are sent as extras;
                // manifest-declared keys clear it without extras.
                boolean isNoAPIDetailsAvailableForReq = true;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
                    isNoAPIDetailsAvailableForReq = false;
                    i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
                    i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
                    i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
                } else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                    isNoAPIDetailsAvailableForReq = false;
                }
                if (isNoAPIDetailsAvailableForReq) {
                    // A true return from the configuration dialog stops the request; false
                    // continues to the launch.
                    boolean isTowastUP = HiddenConditionUtils
                            .showConfigurationErrorDialog(citCoreActivity,
                                    "Improper Configuration",
                                    String.format("Please check %s third party settings." +
                                                    " %s third party configuration is not proper.",
                                            "Twitter", "Twitter"));
                    if (isTowastUP) {
                        return;
                    }
                }
                // Only RESULT_OK with a response reaches onApiSuccess with the caller's event and
                // inputs.
                citCoreActivity.setTwitterListener(new ITwitterListener() {
                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse,
                                        thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 210);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterFollowerList", e.getMessage());
        }
    }



    /**
     * Call Twitter Friend list API
     */
    public void callTwitterFriendList(@Nullable final CITControl citControl, @NonNull final String requestId,
                                      @Nullable SocialApplicationDetails socialApplicationDetails,
                                      @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> eventInputParams) {
        try {
            /*Check if Internet connection is enable */
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                getCitCoreFragment().onApiError(citControl, requestId, -1000, CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage(), thirdPartyCallFromEvent, eventInputParams);
            } else {
                // The flag is set when any of the three settings is missing, and cleared again
                // when the manifest declares the keys.
                boolean missingAPISettings = false;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
                    //OK
                } else missingAPISettings = true;
                if (missingAPISettings && StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity))
                    missingAPISettings = false;
                // With settings still missing, a configuration dialog is offered; a true return
                // ends the request.
                if (missingAPISettings) {
                    String message = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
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
                // Only RESULT_OK with a response reaches onApiSuccess; other results are dropped.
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
                // Complete keys are sent as extras; otherwise manifest-declared keys clear the
                // flag without extras.
                boolean missingAPISettings = false;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl))
                    missingAPISettings = false;
                else missingAPISettings = true;
                if (!missingAPISettings) {
                    i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
                    i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
                    i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
                } else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity))
                    missingAPISettings = false;
                if (missingAPISettings) {
                    String message = String.format("Please check %s third party settings. %s third party configuration is not proper.", "Twitter", "Twitter");
                    if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", message))
                        return;
                }
                // screen_name is required: an empty one shows a configuration dialog and stops
                // when the dialog returns true. next_cursor is forwarded only when non-empty.
                String screenName = "";
                String nextPageData = "";
                if (mapParameter != null) {
                    if (mapParameter.containsKey("screen_name")) screenName = String.valueOf(mapParameter.get("screen_name"));
                    if (mapParameter.containsKey("next_cursor")) nextPageData = String.valueOf(mapParameter.get("next_cursor"));
                }
                if (CITActivity.isEmpty(screenName) && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check Get Tweets third party API configuration of T.Screen name not found to search."))
                    return;
                i.putExtra("twitter_search_screen_name", screenName);
                if (!CITActivity.isEmpty(nextPageData)) i.putExtra("next_cursor", nextPageData);
                // Only RESULT_OK with a response reaches onApiSuccess.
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
            // The intent is built before the network check, so it is simply discarded when
            // offline.
            Intent i = StartActivityConstants.getInstagramIntent(citCoreActivity);
            i.setAction("com.teldavo.social.instagram.login");
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                getCitCoreFragment().onApiError(citControl, requestId, -1000, CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage(), thirdPartyCallFromEvent, eventInputParams);
            } else {
                // Missing client id, secret or callback URL always leads to the configuration
                // dialog check in this method, whatever the manifest holds.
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
                // Only RESULT_OK with a response reaches onApiSuccess.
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
        // No try block surrounds this method, so exceptions from the intent setup or the launch
        // reach the caller.
        if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
            getCitCoreFragment().onApiError(citControl, requestId, -1000, CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage(), thirdPartyCallFromEvent, eventInputParams);
        } else {
            Intent i = StartActivityConstants.getLinkedInIntent(citCoreActivity);
            i.setAction("com.teldavo.social.linkedin.user.details");
            // Missing key, secret or redirect URL always leads to the configuration dialog check;
            // complete values are sent as the API key, redirect URL and secret extras.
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
            // Only RESULT_OK with a response reaches onApiSuccess.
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
        try {
            // No network or settings check is made here; only RESULT_OK with a response reaches
            // onApiSuccess.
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
        // Registration needs a non-empty project id. Otherwise only a configuration dialog appears
        // and the fragment receives no callback.
        if (!CITActivity.isEmpty(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId())) {
            /*Function For GCM registration*/
            citCoreActivity.initFCMRegistration(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId(), requestId, citCoreActivity.getApp().getThirdPartyVO().isFcmEnable(), new GCMUtils.IGCMCallBackListener() {
                @Override
                public void onGCMSuccess(String requestId, String registrationId, String message) {
                    // Success becomes a built success response whose data holds
                    // gcm_registration_id, parsed like a server body. The requestId passed on is
                    // the one returned by the callback, which shadows the method argument.
                    LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                    mapData.put("gcm_registration_id", registrationId);
                    String response = CITResponseHelper.make(true).setMessage(message).setData(mapData).buildResponse();
                    HBJSONParser obj = new HBJSONParser();
                    ArrayList<Object> listResponse = obj.parseData(response);
                    citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, events, evenInputParams);
                }

                @Override
                public void onGCMError(String requestId, String message) {
                    // Errors are also reported through onApiSuccess, as a failure response with
                    // the error message and an empty data map.
                    String response = CITResponseHelper.make(false).setMessage(message).setData(new LinkedHashMap<>()).buildResponse();
                    HBJSONParser obj = new HBJSONParser();
                    ArrayList<Object> listResponse = obj.parseData(response);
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
        final Dialog finalDialog;
        // A cancelable ProgressDialog is created only when no loader exists and the type is
        // DEFAULT. Otherwise the loader, possibly null, is kept for dismissal; finalDialog must be
        // final for the listener.
        Dialog loaderDialog = citCoreActivity.getLoadingDialog(requestId, progressBarType, progressMessage);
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
                // A parse failure leaves success empty, so the else branch runs and jObj, still
                // null, is never dereferenced.
                try {
                    jObj = new JSONObject(data);
                    success = jObj.optString("success");
                } catch (Exception e) {
                    LOGHB.e(LOG, e.getMessage());
                }
                // Only success "1" counts: its results array becomes the data of a success
                // response. Anything else yields a failure response "No search result found" with
                // an empty array. Both reach onApiSuccess, and the dialog is dismissed afterwards.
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
                // An error is logged, closes the loader and reaches the fragment as a failed
                // response with an empty results array.
                Log.i("#Google Place#", "onError>>" + message);
                String response = CITResponseHelper.make(false).setMessage(message).setData(new JSONArray()).buildResponse();
                HBJSONParser jsonParser = new HBJSONParser();
                citCoreFragment.onApiSuccess(citControl, requestId, response, jsonParser.parseData(response), fromEvent, eventInputParams);
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
            }
        };
        // The request map uses the same keys thirdPartyApiCall read the values from.
        GooglePlaces mPlaceLibrary = new GooglePlaces(citCoreActivity.getApp(),responseListenerAndroid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("loc_latitude", latitude);
        params.put("loc_longitude", longitude);
        params.put("google_places_api_search_text", textToSearch);
        params.put("google_places_api_filter", placeAPIFilter);

        mPlaceLibrary.autoCompleteAndroid(params);
    }




	/**
	 * To perform the third party webservice call i.e Paypal according to the response call success or failure.
	 *
	 * @param clsCITControl
	 * @param intApiRequestId
	 * @param payPalReceiverDetails
	 * @param amount
	 * @param paypalCurrencyCode
	 * @param paypalDescription
	 * @param paypalDefaultEmailId
	 * @param paypalDefaultPhone
	 * @param paypalTransactionMode
	 * @param eventInputParams
	 */
	public void payPalThirdPartyApiCall(@Nullable final CITControl clsCITControl, final String intApiRequestId,
										PayPalReceiverDetails payPalReceiverDetails, final String amount, final String paypalCurrencyCode,
										final String paypalDescription,
										final String paypalDefaultEmailId, final String paypalDefaultPhone,
										@StartActivityConstants.PayPalTransactionMode String paypalTransactionMode, final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS actionsfromEvent) {
		try {
			Intent paypalIntent = StartActivityConstants.getPayPalIntent(citCoreActivity);

			paypalIntent.setAction("com.teldavo.action.paypal");
			// Amount, currency, description, email and phone are passed unchanged as extras.
			paypalIntent.putExtra("amount", amount);
			paypalIntent.putExtra("currency", paypalCurrencyCode);
			paypalIntent.putExtra("description", paypalDescription);
			paypalIntent.putExtra("default_email_id", paypalDefaultEmailId);
			//Sending paypal transaction mode if passed
			paypalIntent.putExtra("paymentIntent", CITActivity.isEmpty(paypalTransactionMode) && CITActivity.isEmpty(payPalReceiverDetails.getPaymentIntent()) ? "sale" : paypalTransactionMode);
			paypalIntent.putExtra("default_phone_number", paypalDefaultPhone);
			// The sandbox client id is put first and, in "live" mode, overwritten by the
			// production id. An empty id for the active mode shows a configuration dialog, and a
			// true return stops the payment. Other mode values skip both checks.
			paypalIntent.putExtra("CONFIG_ENVIRONMENT", payPalReceiverDetails.getPaypalMode());
			paypalIntent.putExtra("CONFIG_CLIENT_ID", payPalReceiverDetails.getSandboxClientId());
			paypalIntent.putExtra("PAYPAL_CREDIT_CARD_OPTION_SHOW", payPalReceiverDetails.isAcceptCardOptionEnable());
			if ("live".equalsIgnoreCase(payPalReceiverDetails.getPaypalMode())) {

				paypalIntent.putExtra("CONFIG_CLIENT_ID", payPalReceiverDetails.getProductionClientId());
				if (CITActivity.isEmpty(payPalReceiverDetails.getProductionClientId())) {
					String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "PayPal", "PayPal");
					boolean isShown = HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg);
					if (isShown)
						return;
				}
			} else if ("sandbox".equalsIgnoreCase(payPalReceiverDetails.getPaypalMode())
					&& CITActivity.isEmpty(payPalReceiverDetails.getSandboxClientId())) {
				String strMsg = String.format("Please check %s third party settings. %s third party configuration is not proper.", "PayPal", "PayPal");
				boolean isShown = HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", strMsg);
				if (isShown)
					return;
			}
			// -1 is Activity.RESULT_OK, so only a completed payment with a response reaches
			// onApiSuccess.
			citCoreActivity.setPaypalListner(new IPaypalListener() {
				@Override
				public void onPaypalCallback(int requestCode, int resultCode, Intent data) {
					if (data != null && data.hasExtra("citresponse")) {
						String response = data.getStringExtra("citresponse");
						HBJSONParser hbjsonParser = new HBJSONParser();
						ArrayList<Object> listResponse = hbjsonParser.parseData(response);

						if (-1 == resultCode) {
							citCoreFragment.onApiSuccess(clsCITControl, intApiRequestId, response, listResponse, actionsfromEvent, eventInputParams);
						}
					}
				}
			});

			citCoreActivity.startActivityForResult(paypalIntent, 208);
		} catch (Exception e) {
			LOGHB.e(LOG + "#payPalThirdPartyApiCall", e.getMessage());
		}
	}

	/**
	 * To perform the local webservice call.
	 *
	 * @param clsCITControl
	 * @param intApiRequestId
	 * @param apiBaseUrl
	 * @param wsUrl
	 * @param progressBarType
	 * @param messageInDialog
	 * @param eventInputParams
	 */
	public void localApiCall(@Nullable final CITControl clsCITControl, final String intApiRequestId, @Nullable String apiBaseUrl,
			@NonNull String wsUrl, IApiConstants.ProgressBarType progressBarType, @Nullable String messageInDialog,
			@Nullable LinkedHashMap<String, Object> mapInputParams,
			final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS actionsfromEvent) {
		try {
			// A fresh cancelable ProgressDialog is used when no loader exists and the type is
			// DEFAULT; otherwise the loader is shown here. Whichever is used is stored on
			// LocalApiParams so hideDialog can close it in the callback.
			Dialog dialog = citCoreActivity.getLoadingDialog(wsUrl, progressBarType, messageInDialog);
			LocalApiParams localApiParams = new LocalApiParams();
			localApiParams.actionEvents = actionsfromEvent;
			localApiParams.urlBase = apiBaseUrl;
			localApiParams.strDataSourceKey = intApiRequestId;
			localApiParams.progressType = progressBarType;
			if (dialog == null && progressBarType == IApiConstants.ProgressBarType.DEFAULT) {
				ProgressDialog pd = new ProgressDialog(citCoreActivity);
				pd.setMessage(messageInDialog);
				pd.setCancelable(true);
				pd.show();
				localApiParams.pd = pd;
			}
			//show dialog
			else if (dialog != null) {
				dialog.show();
				localApiParams.dialog = dialog;
			}
			localApiParams.wsUrl = wsUrl;
			localApiParams.dbManager = citCoreActivity.getDbManager();
			localApiParams.clsControlWidget = clsCITControl;
			localApiParams.mapInputParams = mapInputParams;
			LocalWS localWS = new LocalWS(citCoreActivity);
			// The callback closes the dialog, logging any failure there, then forwards the result
			// with this call's own event and event inputs rather than the event carried in the
			// callback.
			localWS.executeLocalWs(new LocalWS.ILocalWsListner() {

				@Override
				public void onLocalWsCallback(String dataSourceId, String dataSourceKey, ArrayList<Object> listResponseData, String responseString, CITControl controlWidget, ConfigTags.CONTROL_EVENTS actionEvents, LocalApiParams localApiParams) {
					try {
						localApiParams.hideDialog();
					} catch (Exception e) {
						LOGHB.e(LOG + "#onLocalWsCallback", e.getMessage());
					}
					onDataBaseCallResponse(controlWidget, dataSourceId, responseString, listResponseData, actionsfromEvent,eventInputParams);

				}
			}, localApiParams);
		} catch (Exception e) {
			LOGHB.e(LOG + "#localApiCall", e.getMessage());

		}
	}

	/**
	 * Handles the response of a local db call.
	 *
	 * @param clsCITControl
	 * @param intDBQueryId
	 * @param wsResponseData
	 * @param listResponseData
	 * @param enumControlEvents
	 */
	public void onDataBaseCallResponse(
			@Nullable CITControl clsCITControl, String intDBQueryId,
			String wsResponseData, @Nullable ArrayList<Object> listResponseData, ConfigTags.CONTROL_EVENTS enumControlEvents, ArrayList<Object> eventInputParams) {
		// With no fragment the result is dropped and refresh is not stopped.
		if (citCoreFragment != null) {
			dismissSwipeRefreshing();
			citCoreFragment.onApiSuccess(clsCITControl, intDBQueryId,
					wsResponseData, listResponseData, enumControlEvents, eventInputParams);
		}
	}

	/**
	 * Show alert for the buttons configured in array.
	 *
	 * @param inputParams
	 * @param requestID
	 * @param emailValidationMessage
	 * @param passwordValidationmessage
	 * @param alertListener
	 * @param isAutoCancelableShowAlert
	 */
	public void showAlertMain(@Nullable CITControl citControl, String requestID, @Nullable String alertTitle, @NonNull String message, @Nullable String posBtnTitle, @Nullable String negBtnTitle, @Nullable String btnTitle3, int btnType, @Nullable String emailhint, String pwdHint, @Nullable String emailValidationMessage, @Nullable String passwordValidationmessage, @Nullable String edtEmailTitle, String edtPwdTitle, @NonNull CITAlertListener alertListener, boolean isAutoCancelableShowAlert, ArrayList<Object> inputParams) {
		// Passes the arguments on in a different order: hints, then edit titles, then the two
		// validation messages.
		showAlert(citControl, requestID, alertTitle, message, posBtnTitle, negBtnTitle, btnTitle3, btnType, emailhint, pwdHint, edtEmailTitle, edtPwdTitle, emailValidationMessage, passwordValidationmessage, alertListener, isAutoCancelableShowAlert, inputParams);
	}


	/**
	 * To show Toast
	 *
	 * @param message
	 * @param bgColor
	 * @param textColor
	 * @param toastlength
	 * @param inputParams
	 */
	public void showToast(String requestID, @NonNull String message, @Nullable String bgColor, @Nullable String textColor, @Nullable View toastCustomView, int toastlength, ArrayList<Object> inputParams) {
		try {
			// toastlength is given both to makeText and to setDuration, and the text is set again
			// after creation.
			Toast toast = Toast.makeText(citCoreActivity, message, toastlength);
			toast.setDuration(toastlength);
			toast.setText(message);
			// A custom view replaces the default toast view before any colouring is applied to it.
			if (toastCustomView != null) {
				toast.setView(toastCustomView);
			}
			// The colour name is resolved through the app's resources and drawn as a rectangle
			// behind the toast view; API 16 and above use setBackground, older levels
			// setBackgroundDrawable.
			if (!CITActivity.isEmpty(bgColor)) {
				int color = CITResourceUtils.getColorFromName(citCoreActivity, bgColor);
				GradientDrawable gradientDrawable = CommonUtils.getRectangleDrawable(color);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					toast.getView().setBackground(gradientDrawable);
				} else {
					toast.getView().setBackgroundDrawable(gradientDrawable);
				}
			}
			if (!CITActivity.isEmpty(textColor)) {
				// The text colour targets the platform's android.R.id.message TextView inside the
				// toast, with 10-pixel horizontal padding.
				TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
				tv.setPadding(10, 0, 10, 0);
				tv.setTextColor(CITResourceUtils.getColorFromName(citCoreActivity, textColor));
			}
			toast.show();
		} catch (Exception e) {
			// Any failure, including a missing message view, is only printed and no toast appears.
			e.printStackTrace();
		}

	}

	//TO SHOW SNACKBAR WITH TITLE MESSAGE OR ACTION BUTTON
	/**
	 * To show Snack bar with certain title, message or action button.
	 * when action button clicked we call external function from this function, being from
	 * this client have full control over the action to be performed at action button
	 * click
	 *
	 * @param inputParams
	 * @param requestID
	 * @param isAutoCancelableShowAlert
	 */
	public void showSnackBar(@Nullable final CITControl citControl, final String requestID, @NonNull String message, @Nullable String actionTextTitle, @Nullable String buttonColor, @NonNull String actionTextColor, @Nullable String messageTextColor, @Nullable final CITSnackListener snackBarListener, boolean isAutoCancelableShowAlert, final ArrayList<Object> inputParams) {
		// The snack bar is anchored to the activity's decor root view, with the message,
		// background colour, action title and auto-dismiss set on every path.
		CITSnackBar snackBar = CITSnackBar.on(citCoreActivity.getWindow().getDecorView().getRootView()).message(message).withContext(citCoreActivity).backgroundColour(buttonColor).actionTitle(actionTextTitle).setAutoDismiss(isAutoCancelableShowAlert);
		// A caller-supplied listener receives all callbacks; the text colours and bottom position
		// of the other branch are not applied.
		if (snackBarListener != null) {
			snackBar.getCallBack(requestID, snackBarListener);
			snackBar.show();
		} else {
			// Without a caller listener, a default one shows the bar at the bottom and reports
			// clicks and dismissals to the activity.
			snackBar.messageTextColour(actionTextColor).actionTitleColor(messageTextColor).displayAt(CITSnackBar.SHOW_ON_BOTTOM).getCallBack(requestID, new CITSnackListener() {
				@Override
				public void onPerformClick(@Nullable String requestCode, String actionButtonText) {

					// Clicks with an empty request code are ignored. The trimmed button title and
					// index "1" are put under selectedButtonIndex and the second key
					// seletedButtonIndex, then merged into the input parameters.
					if (!CITActivity.isEmpty(requestCode)) {
						if (!CITActivity.isEmpty(actionButtonText))
							actionButtonText = actionButtonText.trim();

						LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
						mapObject.put("selectedButtonIndex", "1");
						mapObject.put("seletedButtonIndex", "1");
						mapObject.put("selectedButtonTitle", actionButtonText);
						ArrayList<Object> listData = CommonUtils.mergeData(inputParams, mapObject);


						//call to external method
						citCoreActivity.onSnackBarActionButtonClick(citControl, requestID, actionButtonText, listData);
					}
				}

				/**
				 * onDismissSnack
				 *
				 * @param requestCode
				 */
				@Override
				public void onDismissSnack(@Nullable String requestCode) {
					// Dismissal reports index "-1" and title "cit_dismiss" under the same keys; it
					// passes the request code from the callback, while clicks pass requestID.
					LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
					mapObject.put("selectedButtonIndex", "-1");
					mapObject.put("seletedButtonIndex", "-1");
					mapObject.put("selectedButtonTitle", "cit_dismiss");
					ArrayList<Object> listData = CommonUtils.mergeData(inputParams, mapObject);
					citCoreActivity.onSnackBarDismiss(citControl, requestCode, "cit_dismiss", listData);

				}
			});
			snackBar.show();
		}

	}

	//TO CHANGE SIDE PANEL AVAILABLE PROPERTIES FROM OUTSIDE
	/**
	 * Change side panel properties.
	 *
	 * @param leftPanelsPropertyType        side panel property to apply
	 * @param screenName                    screen to show in the center panel, e.g. cit_tabBar
	 * @param fragment                      fragment
	 * @param extras                        To pass to center panel from side panel if any
	 * @param shouldDisableGesture          shouldDisablegesture
	 */
	public void changeSidePanelProperties(@Nullable CITControl clsCITControl, @Nullable ConfigTags.SidePanelProperty leftPanelsPropertyType, @Nullable final String screenName, @Nullable final CITCoreFragment fragment, final Bundle extras, boolean shouldDisableGesture, ArrayList<Object> inputParams) {
		// A null property type does nothing.
		if (leftPanelsPropertyType != null) {
			switch (leftPanelsPropertyType) {
				// CHANGE_CENTER_PANEL_ONLY records the layout name in the application and does not
				// navigate.
				case CHANGE_CENTER_PANEL_ONLY:
					if (!TextUtils.isEmpty(screenName)) {
						clsBaseApplication.setCenterPanelLayout(screenName);
					}
					break;
				case CHANGE_CENTER_PANEL:
					if (!TextUtils.isEmpty(screenName)) {
						// Without a sliding menu the new center layout is only recorded and the
						// break leaves the switch. Otherwise dialogs are dismissed and any open
						// left or right panel is closed before navigating.
						INavigationCIT activity = getBaseActivity();
						if (activity.getSlidingMenu() == null) {
							clsBaseApplication.setCenterPanelLayout(screenName);
							break;
						}
						dismissCustomDialogOnRedirect();
						// hide the opened left slide
						if (getBaseActivity().getSlidingMenu() != null) {
							if (getBaseActivity().getSlidingMenu().isMenuShowing()) {
								getBaseActivity().getSlidingMenu().toggle();
							}
						}
						// hide the opened right slide
						if (getBaseActivity().getSlidingMenu() != null) {
							if (getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
								getBaseActivity().getSlidingMenu().showContent();
							}
						}
						// Navigation is posted with a 350 ms delay on a Handler bound to the
						// calling thread's looper.
						new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Data from the current core fragment's control handler is
                                // collected into previousPageData so the next screen receives it.
                                final Bundle bundleToPass = extras;                                //Passing Old Data to next fragment
                                Map<String,Object> previousPageData = new LinkedHashMap<>();
                                if (CITCoreFragment.class.isInstance(getBaseActivity().getCurrentFragment())) {
                                    CITCoreFragment previousFragment = getBaseActivity().getCoreFragment();
                                    if (previousFragment.getControlDataHandler() != null) {
                                        previousPageData = previousFragment.getControlDataHandler().getDataInBundle(bundleToPass);
                                    }
                                }

                                // For the tab bar, navigation happens only when the visible
                                // fragment is not tab content: the current screen is popped and
                                // onRedirect pushes the tab bar. Any other name creates its
                                // fragment, attaches the previous page data and pushes it.
                                if ("cit_tabBar".equalsIgnoreCase(screenName)) {
                                    if (!"cit-tab-content".equalsIgnoreCase(getBaseActivity().getVisibleFragment().getFragmentScreenType())) {
                                        getBaseActivity().pop(null);
                                        onRedirect(clsCITControl, screenName, false, "", bundleToPass,previousPageData, false, true, false, inputParams);
                                    }
                                } else {
                                    final CITCoreFragment nextFragment = citCoreActivity.getFragmentFromLayout(screenName);
                                    nextFragment.setMapPreviousPageData(previousPageData);
                                    getBaseActivity().push(screenName, nextFragment, bundleToPass,null, false, false, "push");
                                }
                            }
						}, 350);

					}
					break;
				case LEFT_PANEL_SHOW:
					// Side panel details are initialised only when missing or without a layout
					// name.
					dismissCustomDialogOnRedirect();
					if (citCoreActivity.getApp().getLeftSlidePanelDetails() == null || CITActivity.isEmpty(citCoreActivity.getApp().getLeftSlidePanelDetails().getLayoutName()))
						citCoreActivity.initializeSidePanelProperties();

					// After a language change, a panel whose layout is not yet in appLangChangeMap
					// is shown and its fragment reloaded; otherwise it is only shown. Without a
					// sliding menu the panel is pushed first and shown if a menu exists
					// afterwards.
					if (getBaseActivity().appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getLeftSlidePanelDetails().getLayoutName())) {

						CITCoreFragment citCoreFragment = (CITCoreFragment) citCoreActivity.getApp().getLeftSlidePanelDetails().getSidePanelFragment();
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showMenu();
						} else if (!TextUtils.isEmpty(getApp().getLeftSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getLeftSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showMenu();
						}
						getBaseActivity().reloadSidePanelFragment(citCoreFragment);
					} else {
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showMenu();
						} else if (!TextUtils.isEmpty(getApp().getLeftSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getLeftSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showMenu();
						}
					}
					break;
				case RIGHT_PANEL_SHOW:
					dismissCustomDialogOnRedirect();
					if (citCoreActivity.getApp().getRightSlidePanelDetails() == null || CITActivity.isEmpty(citCoreActivity.getApp().getRightSlidePanelDetails().getLayoutName()))
						citCoreActivity.initializeSidePanelProperties();

					// Mirrors the left panel, using showSecondaryMenu and the right panel details.
					if (getBaseActivity().appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getRightSlidePanelDetails().getLayoutName())) {
						CITCoreFragment citCoreFragment = (CITCoreFragment) citCoreActivity.getApp().getRightSlidePanelDetails().getSidePanelFragment();
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						} else if (!TextUtils.isEmpty(getApp().getRightSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getRightSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						}
						getBaseActivity().reloadSidePanelFragment(citCoreFragment);
					} else {
						if (getBaseActivity().getSlidingMenu() != null) {
							getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						} else if (!TextUtils.isEmpty(getApp().getRightSlidePanelDetails().getLayoutName())) {
							getBaseActivity().pushSlidePanel(getApp().getRightSlidePanelDetails());
							if (getBaseActivity().getSlidingMenu() != null)
								getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
						}
					}

					break;
				case DISABLE_CENTER_PANEL_GESTURE:
					if (getBaseActivity().getSlidingMenu() != null) {
						// NONE stops touches from opening the menus over the center panel; MARGIN
						// allows it only from the screen edge.
						if (shouldDisableGesture) {
							getBaseActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
						} else {
							getBaseActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						}
					}
					break;
				case CLOSE_LEFT_PANEL:
				case CLOSE_RIGHT_PANEL:
					// Both close types dismiss dialogs and return the sliding menu to its content.
					dismissCustomDialogOnRedirect();
					if (getBaseActivity().getSlidingMenu() != null) {
						getBaseActivity().getSlidingMenu().showContent(true);
					}
					break;
				default:
					break;
			}
		}

	}


	/**
	 * Downloads a file and saves it to the given directory.
	 *
	 * @param citControl
	 * @param savedto
	 * @param urlToDownload
	 * @param useIfAlreadyDownloaded
	 * @param inputParams
	 */
	public void saveToAlbum(@Nullable CITControl citControl, final String savedto, @NonNull final String urlToDownload, final String perferredName, final boolean useIfAlreadyDownloaded, final ArrayList<Object> inputParams) {
		// Only HTTP 200 counts as saved. The result map carries success "1" and the absolute saved
		// path, or success "0", an empty path and "File not saved." followed directly by the
		// response message, e.g. "File not saved.Not Found". Either map is merged into inputParams
		// and sent to savedToAlbumCallBack.
		FileDownloader downloaderTask = new FileDownloader(citCoreActivity, urlToDownload, savedto, false, perferredName, useIfAlreadyDownloaded, new FileDownloader.IImageDownloadListner() {
			@Override
			public void onImageDownload(DownloadedDetails downloadedDetails) {
				ArrayList<Object> listData = new ArrayList<>();
				if (downloadedDetails.httpstatuscode == 200) {
					LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
					mapObject.put("success", "1");
					mapObject.put("message", "File saved successfully.");
					mapObject.put("savedfilepath", downloadedDetails.file.getAbsolutePath());
					listData = CommonUtils.mergeData(inputParams, mapObject);

				} else {
					LinkedHashMap<String, Object> mapObject = new LinkedHashMap<>();
					mapObject.put("success", "0");
					mapObject.put("message", "File not saved." + downloadedDetails.responseMessage);
					mapObject.put("savedfilepath", "");
					listData = CommonUtils.mergeData(inputParams, mapObject);

				}

				// hands the result to the current fragment
				getCitCoreFragment().savedToAlbumCallBack(citControl, savedto, downloadedDetails, listData);

			}
		});
		// Runs on the thread pool executor; the result reaches the fragment only through the
		// listener.
		downloaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}



    public ParametersHandler getParameterHandler() {
        return citCoreFragment.getParametersHandler();
    }

    public void openImageEditor(@Nullable final CITControl sourceControl, @Nullable final CITControl displayOutputControl, @NonNull String requestId, @NonNull String filePath, boolean isCropEnable, boolean isRotationFilterEnable, boolean isEditOptionEnable, IImageEditorListener imageEditorListener) {
        // An empty path does nothing. The file is fetched through FileDownloader first, and the
        // editor opens only after HTTP 200 with an existing file.
        if (!CITActivity.isEmpty(filePath)) {
            FileDownloader fileDownloader = new FileDownloader(citCoreActivity, filePath, requestId, true, "", false, new FileDownloader.IImageDownloadListner() {

                @Override
                public void onImageDownload(DownloadedDetails downloadedDetails) {
                    if (downloadedDetails.httpstatuscode == 200) {
                        try {
                            if (downloadedDetails.file.exists()) {
                                // An empty temporary file receives the edited image; if it cannot
                                // be obtained, a "Picture Error" toast appears instead of the
                                // editor.
                                final File mTmpFile = StartActivityConstants.getEmptyFile();

                                if (mTmpFile != null && mTmpFile.exists()) {
                                    // On return, a non-empty temporary file means the editor
                                    // produced output, and its path becomes the data of
                                    // displayOutputControl. resultCode is not checked.
                                    citCoreActivity.setImageEditorListener(new IImageEditorListener() {

                                        @Override
                                        public void onEditCallback(int requestCode, int resultCode, Intent data) {
                                            if (mTmpFile.exists() && mTmpFile.length() > 0) {
                                                if (displayOutputControl != null) {
                                                    if (ICommonControlWork.class.isInstance(displayOutputControl.getControlAsObject())) {
                                                        ICommonControlWork commonControlWork = (ICommonControlWork) displayOutputControl.getControlAsObject();
                                                        commonControlWork.setData(mTmpFile.getAbsolutePath());
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    Intent intent = StartActivityConstants.getImageEditorIntent(citCoreActivity);
                                    intent.setAction("com.teldavo.action.citimageeditor");
                                    intent.putExtra("path", downloadedDetails.file.getAbsolutePath());
                                    intent.putExtra("OutputFile", mTmpFile.getAbsolutePath());
                                    // Flags map as isCropEnable to isCropEnable,
                                    // isRotationFilterEnable to isActionEnable, and
                                    // isEditOptionEnable to isFilterEnable.
                                    intent.putExtra("isCropEnable", isCropEnable);
                                    intent.putExtra("isActionEnable", isRotationFilterEnable);
                                    intent.putExtra("isFilterEnable", isEditOptionEnable);
                                    citCoreActivity.startActivityForResult(intent, 211);

                                } else {
                                    Toast.makeText(citCoreActivity, "Picture Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException ex) {
                            // An IOException from the steps above is logged and the editor is not
                            // opened.
                            LOGHB.e(LOG + "#openImageEditor#onImageDownload", ex.getMessage());
                        }
                    }
                }
            });

            fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onAddCalendarEvent(CITControl clsCITControl, LinkedHashMap<String, Object> data, ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        super.onAddCalendarEvent(clsCITControl, data, inputParams, actionsfromEvent);
    }

    public void showAlert(String controlId, String title, String message, String btnTitles, String alertTypeStr, String alertPlaceholders, String alertText) {
        // Builds an alert from comma-separated strings and sends it to the activity's showAlert
        // with no control and no listener, never auto-cancelable.
        String btnPositive = null, btnNegative = null, btnNeutral = null;
        boolean isAutoCancelableShowAlert = false;
        String edtEmailInputHint = null;
        String edtPwdInputHint = null;
        String edtEmailInputText = null;
        String edtPwdInputText = null;

        // An empty type string means 0, which skips input-field parsing; a non-numeric value
        // throws NumberFormatException to the caller.
        int alertType = TextUtils.isEmpty(alertTypeStr) ? 0 : Integer.parseInt(alertTypeStr);

        // No titles give the "ok" resource as positive; a title without a comma is the positive
        // button. Split parts fill positive, or negative then positive, or negative, positive and
        // neutral for one to three parts; more parts leave all three null.
        if (!CITActivity.isEmpty(btnTitles)) {
            if (btnTitles.contains(",")) {
                String[] splt = StringUtils.split(",", btnTitles);
                switch (splt.length) {
                    case 1:
                        btnPositive = splt[0];
                        break;
                    case 2:
                        btnNegative = splt[0];
                        btnPositive = splt[1];
                        break;
                    case 3:
                        btnNegative = splt[0];
                        btnPositive = splt[1];
                        btnNeutral = splt[2];
                        break;
                    default:
                        break;
                }
            } else {
                btnPositive = btnTitles;
            }
        } else {
            btnPositive = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        }

        if (alertType != 0) {
            // Hints always contain a comma after padding, so "Email" becomes "Email," and fills
            // the email hint, while "Email,Password" fills both hints.
            String inputHint = alertPlaceholders;
            if (!CITActivity.isEmpty(inputHint)) {
                if (!inputHint.contains(",")) {
                    inputHint = inputHint + ",";
                }
                String[] splt = StringUtils.split(",", inputHint);
                switch (splt.length) {
                    case 1:
                        edtEmailInputHint = splt[0];
                        break;
                    case 2:
                        edtEmailInputHint = splt[0];
                        edtPwdInputHint = splt[1];
                        break;
                    default:
                        break;
                }
            }

            String inputText = alertText;
            // Prefilled text is parsed only when it contains a comma, so a lone value without a
            // comma fills neither field.
            if (!CITActivity.isEmpty(inputText) && inputText.contains(",")) {
                String[] splt = StringUtils.split(",", inputText);
                switch (splt.length) {
                    case 1:
                        edtEmailInputText = splt[0];
                        break;
                    case 2:
                        edtEmailInputText = splt[0];
                        edtPwdInputText = splt[1];
                        break;
                    default:
                        break;
                }
            }
        }

        getCitCoreFragment().getCitCoreActivity().showAlert(null, controlId, title, message, btnPositive, btnNegative, btnNeutral, alertType, edtEmailInputHint, edtPwdInputHint, edtEmailInputText,
                edtPwdInputText, null, null, null, isAutoCancelableShowAlert, null);
    }

    /**
     * This method is used to change the properties of control.
     *
     * @param eProType property type {@link ConfigTags.PROPERTY_TYPE}.
     * @param value    value according to type property.
     */
    public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE eProType, Object value) {
        try {
            // Looks up the control by integer id; a missing control, or one without a view object,
            // is ignored.
            CITControl clsControl = citCoreFragment.findControlByID(controlId);
            if (clsControl != null && clsControl.getControlAsObject() != null) {
                // Selected media becomes its list of media for a multiple selection, otherwise its
                // single file path.
                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) value;
                    if (selectedMediaDetails.isMultipleSelection()) {
                        value = selectedMediaDetails.getListResponseSelectedMedia();
                    } else {
                        value = selectedMediaDetails.getSelectedSingleFilePath();
                    }
                }

                ICommonControlWork comm = (ICommonControlWork) clsControl.getControlAsObject();
                // RELOAD_VIEW resets the initial-load flag of list and grid views before the
                // fragment reloads the control. Every other property goes to the control's
                // changeObjectProperty with the converted value.
                if (eProType == ConfigTags.PROPERTY_TYPE.RELOAD_VIEW) {
                    if (clsControl.getIntControlTypeId() == CITListView.CONTROL_TYPE_ID) {
                        ((CITListView) clsControl.getControlAsObject()).setInitialLoad(true);
                    } else if (clsControl.getIntControlTypeId() == CITGridView.CONTROL_TYPE_ID) {
                        ((CITGridView) clsControl.getControlAsObject()).setInitialLoad(true);
                    }
                    citCoreFragment.reloadView(comm, null);
                } else {
                    comm.changeObjectProperty(eProType, value);
                }
            }
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught here.
            e.printStackTrace();
        }
    }

    public void callAction(String eventName, String actionInJson, String controlId, ArrayList<Object> inputParams) {
        try {
            ConfigTags.CONTROL_EVENTS event = ConfigTags.CONTROL_EVENTS.valueOf(eventName.toUpperCase(Locale.US));
            CITControl control = getCitCoreFragment().getMapAllControlDetails().get(controlId);
            JSONObject json = new JSONObject(actionInJson);
            CommonUtils.toMap(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void handleApiCall(int controlId, String requestId, String apiURL, int apiMethod, IApiConstants.ProgressBarType progressBarType, String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> eventInputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        // Media values in the input map are turned into file details before the call.
        CITControl clsControl = citCoreFragment.findControlByID(controlId);
        LinkedHashMap<String, Object> newMapAPIParamsData = getApiInputParams(mapInputParams);

        // Next-page loads run without a progress bar.
        if (ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == actionsfromEvent) {
            progressBarType = IApiConstants.ProgressBarType.NONE;
        }

        if (newMapAPIParamsData == null) {
            newMapAPIParamsData = new LinkedHashMap<>();
        }
        // lang_id is always added: the activity's language code trimmed and upper-cased, so " en"
        // becomes "EN", or "EN" when the code is empty.
        newMapAPIParamsData.put("lang_id", (TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US)));

        // An empty URL skips the call. The request goes through the fragment's apiCall with no
        // content type and no content data.
        if (!CITActivity.isEmpty(apiURL)) {
            getCitCoreFragment().apiCall(clsControl, requestId, apiURL, apiMethod, progressBarType, progressMessage, null, null, newMapAPIParamsData, eventInputParams, actionsfromEvent);
        }
    }


    public void handleThirdPartyApiCall(int controlId, String requestCode, IApiConstants.ProgressBarType progressBarType, String progressMessage, String thirdPartyType, @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> eventInputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        CITControl clsControl = citCoreFragment.findControlByID(controlId);
        // Media values are converted as in handleApiCall, and next-page loads lose their progress
        // bar.
        LinkedHashMap<String, Object> newMapAPIParamsData = getApiInputParams(mapInputParams);
        if (ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == actionsfromEvent) {
            progressBarType = IApiConstants.ProgressBarType.NONE;
        }
        String s;
        ConfigTags.ThirdPartyDataSourceType thirdPartyDataSourceType = null;
        try {

            if (!CITActivity.isEmpty(thirdPartyType)) {
                // Type strings use "::" as separator: "fb::get_user_details" becomes
                // "fb_get_user_details", then FB_GET_USER_DETAILS when isContains accepts it.
                // Unknown or empty types leave the type null.
                s = thirdPartyType.replace("::", "_").trim();
                if (ConfigTags.ThirdPartyDataSourceType.isContains(s)) {
                    thirdPartyDataSourceType = ConfigTags.ThirdPartyDataSourceType.valueOf(s.toUpperCase(Locale.US));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        thirdPartyApiCall(clsControl, requestCode, newMapAPIParamsData, thirdPartyDataSourceType, actionsfromEvent, eventInputParams, progressBarType, progressMessage);
    }

    /**
     * Returns null for a null or empty map, otherwise a new map with plain values copied as they
     * are and SelectedMediaDetails expanded.
     */
    private LinkedHashMap<String, Object> getApiInputParams(LinkedHashMap<String, Object> mapInputParams) {
        LinkedHashMap<String, Object> newMapAPIParamsData = null;
        if (mapInputParams != null && mapInputParams.keySet() != null && mapInputParams.keySet().size() > 0) {
            newMapAPIParamsData = new LinkedHashMap<>();
            for (String parameterKey : mapInputParams.keySet()) {
                Object objParamValue = mapInputParams.get(parameterKey);
                // The cache directory is where local resource images are copied so they have a
                // file path.
                File cacheFilePath = citCoreActivity.getCacheDir();
                if (SelectedMediaDetails.class.isInstance(objParamValue)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) objParamValue;
                    // A multiple selection is spread over numbered keys in the order of
                    // getMapFilesWithPrefix: parameter "photos" with three files yields "photos0",
                    // "photos1" and "photos2". The plain key is not added, and an empty selection
                    // adds nothing.
                    if (selectedMediaDetails.isMultipleSelection()) {
                        if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            int i = 0;
                            for (String key : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                newMapAPIParamsData.put(parameterKey + i, selectedMediaDetails.getMapFilesWithPrefix().get(key));
                                i++;
                            }
                        }
                    } else {

                        // A local resource image is copied into the cache directory first, and an
                        // empty path is replaced by "No Image"; both change the caller's
                        // SelectedMediaDetails. The value sent is a FileDetail with the file,
                        // quality and required width and height.
                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                String localFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheFilePath.getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                                selectedMediaDetails.setSelectedSingleFilePath(localFilePath);
                            }
                        } else {
                            selectedMediaDetails.setSelectedSingleFilePath("No Image");
                        }

                        FileDetail fileDetail = new FileDetail();
                        fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                        fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                        fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                        newMapAPIParamsData.put(parameterKey, fileDetail);
                    }
                } else {
                    newMapAPIParamsData.put(parameterKey, objParamValue);
                }
            }
        }
        return newMapAPIParamsData;
    }

    public ModelViewDetails getGeneratorCustomDialog(final int controlId, final String modelViewName, int modelViewLayoutResId, boolean isAutoCancelable, boolean isFullscreen, ArrayList<Object> inputParams) {
        View modelView = null;
        Dialog dialog = null;
        ModelViewDetails modelViewDetails = new ModelViewDetails();
        try {
            Context context = citCoreActivity.getContextCIT();
            // Dialogs are cached by layout resource name; a cached entry reuses its dialog and
            // view and skips load events.
            String layoutName = CITResourceUtils.getNameFromId(context, modelViewLayoutResId);
            boolean shouldCallLoadEvent = true;

            if (getMapDialogLayout().containsKey(layoutName)) {
                modelViewDetails = getMapDialogLayout().get(layoutName);
                dialog = modelViewDetails.getDialog();
                modelView = modelViewDetails.getModelView();
                shouldCallLoadEvent = false;
            }

            // A new dialog is built only when none was cached and a layout id is given.
            if (dialog == null && modelViewLayoutResId != 0 && modelViewLayoutResId != 0) {
                modelView = LayoutInflater.from(context).inflate(modelViewLayoutResId, null);

                if (modelView != null) {
                    shouldCallLoadEvent = true;
                    modelViewDetails.setModelViewId(modelViewLayoutResId);
                    modelViewDetails.setModelViewName(layoutName);
                    modelViewDetails.setModelView(modelView);
                    // The model view name drops the fragment layout prefix: layout
                    // "home_dlg_login" in fragment "home" gives "dlg_login".
                    String modelViewId = layoutName.replace(citCoreFragment.getFragmentLayoutName() + "_", "");
                    modelViewDetails.setModelViewName(modelViewId);

                    // Full screen uses the platform Theme_Light; both kinds get no title, a
                    // transparent background and centred gravity. isAutoCancelable controls both
                    // back-cancel and outside-touch cancel.
                    if (isFullscreen) {
                        dialog = new Dialog(citCoreActivity, android.R.style.Theme_Light);
                    } else {
                        dialog = new Dialog(citCoreActivity);
                    }

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setContentView(modelView);
                    dialog.setCancelable(isAutoCancelable);
                    dialog.setCanceledOnTouchOutside(isAutoCancelable);
                    WindowManager.LayoutParams windowLayout = dialog.getWindow().getAttributes();
                    windowLayout.gravity = Gravity.CENTER;

                    // Back hides the keyboard for the control named modelViewName and dismisses
                    // the dialog; returning false lets the dialog also process the key.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                try {
                                    citCoreFragment.hideSoftKeyboard((View) citCoreFragment.findControlByID(modelViewName).getControlAsObject());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });

                    // Each dismissal hides the keyboard and tells the fragment through
                    // onDismissCustomDialog, so cached dialogs report every close.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (citCoreFragment != null) {

                                try {
                                    citCoreFragment.hideSoftKeyboard((View) citCoreFragment.findControlByID(modelViewName).getControlAsObject());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                citCoreFragment.onDismissCustomDialog(citCoreFragment.findControlByID(modelViewName), modelViewName);
                            }
                        }
                    });
                    modelViewDetails.setDialog(dialog);
                }
            }

            ControlDetails controlDetails;
            GeneratorHelper generatorHelper = new GeneratorHelper(citCoreActivity, citCoreFragment);

            // Control details are generated once per cached entry from the inflated view and
            // reused afterwards.
            if (modelViewDetails.getControlDetails() != null) {
                controlDetails = modelViewDetails.getControlDetails();
            } else {
                controlDetails = generatorHelper.generateCITControl(layoutName, ((ViewGroup) modelView), true);
            }


            if (controlDetails != null) {

                // With no data-source key, each child control that has a key name and is not a
                // view group binds inputParams under its own id; otherwise the root view binds the
                // whole input.
                if (controlDetails.isWithoutKeyToDataSource()) {
                    ICommonControlWork commonControlWork;
                    View v;
                    for (CITControl citModelViewChildControl : controlDetails.getListCITControls()) {
                        v = modelView.findViewById(citModelViewChildControl.getIntId());
                        if (ICommonControlWork.class.isInstance(v)) {
                            commonControlWork = (ICommonControlWork) v;
                            if (!HiddenConditionUtils.isViewGroupTypeControl(commonControlWork) && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                                commonControlWork.handleControlData(inputParams, citModelViewChildControl.getStrIdText(), true, "");
                            }
                        }
                    }
                } else if (!controlDetails.isWithoutKeyToDataSource()) {
                    if (ICommonControlWork.class.isInstance(modelView)) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) modelView;
                        commonControlWork.handleControlData(inputParams, commonControlWork.getCommonHbControlDetails().getControlIDText(), false, "");
                    }
                }

                // Load events fire only when the dialog was built during this call.
                if (shouldCallLoadEvent) {
                    for (int c = 0; c < controlDetails.getListCITControls().size(); c++) {
                        CITControl clsCITControl = controlDetails.getListCITControls().get(c);
                        if (HiddenConditionUtils.isControlHaveLoadEvent(clsCITControl.getIntControlTypeId())) {
                            citCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                        }
                    }
                }
                modelViewDetails.setControlDetails(controlDetails);
            }

            // The displayed callback fires only when a dialog exists. The entry is stored in the
            // cache even if no dialog could be built.
            if (dialog != null) {
                modelViewDetails.setShouldInitControl(shouldCallLoadEvent);
                modelViewDetails.setDialog(dialog);
                citCoreFragment.onCustomDialogDisplayed(citCoreFragment.findControlByID(modelViewName), modelViewName, modelViewDetails, inputParams);
            }
            getMapDialogLayout().put(layoutName, modelViewDetails);
        } catch (Exception e) {
            LOGHB.e(LOG + "#showCustomDialog", e.getMessage());
        }
        // Never null: on failure the caller gets an empty or partly filled ModelViewDetails.
        return modelViewDetails;
    }



    public void navigate(@NonNull String screenName, CITCoreFragment fragmentToRedirect, boolean isAnimationEnable,
                         @Nullable String animationType, Bundle bundle, boolean shouldPopIfLoaded, boolean addToBackStack, boolean tabBarHidden) {
        try {
            dismissSwipeRefreshing();
            // An empty screen name is only logged.
            if (CITActivity.isEmpty(screenName)) {
                LOGHB.e("onRedirect", "Screen Name is not specified");
            } else {
                // A null fragment is created from the screen's layout.
                if (fragmentToRedirect == null)
                    fragmentToRedirect = citCoreActivity.getFragmentFromLayout(screenName);

                // Only one open menu is closed: the left one is toggled, otherwise an open right
                // one returns to content.
                if (citCoreActivity.getSlidingMenu() != null) {
                    if (citCoreActivity.getSlidingMenu().isMenuShowing()) {
                        citCoreActivity.getSlidingMenu().toggle();
                    } else if (citCoreActivity.getSlidingMenu().isSecondaryMenuShowing()) {
                        citCoreActivity.getSlidingMenu().showContent();
                    }
                }
                dismissCustomDialogOnRedirect();
                String currentCenterScreenName = citCoreFragment.getFragmentLayoutName();
                String currentCenterScreenType = citCoreFragment.getFragmentScreenType();
                // A splash screen is never kept on the back stack.
                if (citCoreFragment.isSplashScreen()) {
                    addToBackStack = false;
                }
                // When called from side panel content, the center fragment's name and type decide
                // the tab behaviour below.
                if (("left-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) || "right-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())) && getBaseActivity().getCenterCoreFragment() != null) {
                    currentCenterScreenName = getBaseActivity().getCenterCoreFragment().getFragmentLayoutName();
                    currentCenterScreenType = getBaseActivity().getCenterCoreFragment().getFragmentScreenType();
                }
                screenName.toLowerCase(Locale.US);

                // The tab bar is pushed only with at least one tab spec; an empty list offers a
                // configuration dialog and stops when it returns true.
                if ("cit_tabBar".equalsIgnoreCase(screenName)) {

                    CITTabBarDetails tabBarDetails = citCoreActivity.launchTabHostFromConfig();
                    if (tabBarDetails != null) {

                        ArrayList<TabSpecDetails> listTabSpecDetails = tabBarDetails.getListTabSpecDetails();
                        if (!(listTabSpecDetails != null && !listTabSpecDetails.isEmpty()) && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity,
                                "Improper Configuration", "Please check Tab Settings configuration in panel."
                                        + "Missing configuration for Tab Images,Screen Name or Tab is not enable.")) {
                            //DO Nothing
                        } else {
                            if (shouldPopIfLoaded)
                                citCoreActivity.pushTabBarButPopIfLoaded(
                                        tabBarDetails, currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                            else
                                citCoreActivity.pushTabBar(tabBarDetails, currentCenterScreenName, addToBackStack);
                        }
                    }
                } else if ("cit_side_panel".equalsIgnoreCase(screenName)) {

                    // cit_side_panel stands for the configured center panel layout, so navigate
                    // runs again with that name and a new fragment.
                    citCoreActivity.initializeSidePanelProperties();

                    if ("cit_side_panel".equalsIgnoreCase(citCoreActivity.getApp().getCenterPanelLayoutName())
                            && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity,
                            "Improper Configuration",
                            "Please check Side Panel configuration.Center screen related configuration missing.")) {
                        //DO Nothing
                    } else {
                        navigate(citCoreActivity.getApp().getCenterPanelLayoutName(), null, isAnimationEnable, animationType, bundle,
                                shouldPopIfLoaded, addToBackStack, tabBarHidden);
                    }

                } else if (shouldPopIfLoaded) {// Pop if Loaded Else Push New
                    // Inside tab content with a visible tab bar, navigation stays within the tab.
                    // Otherwise animation is turned off when the center is tab content, and the
                    // current fragment's layout name is passed as the source.
                    if ("cit-tab-content".equalsIgnoreCase(
                            currentCenterScreenType) && !tabBarHidden) {//CIT TabBar Navigation
                        citCoreActivity.pushInsideTabButPopIfLoaded(screenName, fragmentToRedirect, bundle,
                                currentCenterScreenName, shouldPopIfLoaded, addToBackStack, isAnimationEnable, animationType);

                    } else {
                        isAnimationEnable = !"cit-tab-content"
                                .equalsIgnoreCase(currentCenterScreenType) && isAnimationEnable;

                        citCoreActivity.pushButPopIfLoaded(screenName, fragmentToRedirect, bundle,
                                getCitCoreFragment() != null ? getCitCoreFragment().getFragmentLayoutName() : "",
                                shouldPopIfLoaded, addToBackStack, isAnimationEnable, "");
                    }
                } else {//Simple Push Navigation
                    // Plain push: within the tab when the center is tab content and the tab bar is
                    // visible, otherwise on the main stack.
                    if ("cit-tab-content".equalsIgnoreCase(currentCenterScreenType)
                            && !tabBarHidden) {//CIT TabBar Navigation
                        citCoreActivity.pushInsideTab(screenName, fragmentToRedirect, bundle ,currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                    } else {
                        citCoreActivity.push(screenName, fragmentToRedirect, bundle ,currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Social Sharing
     */
    public void facebookLinkTextShare(@Nullable final CITControl citControl, final String requestedId ,String linkToShare,
                                         final String linkDescription, final String text,
                                         @Nullable final ArrayList<Object> inputParams) {

        final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);

        // A non-empty link makes a link share with optional title and description; otherwise a
        // plain text share.
        if(!TextUtils.isEmpty(linkToShare)) {
            i.setAction("com.teldavo.social.facebook.link.share");
            if (!TextUtils.isEmpty(text)) {
                i.putExtra("fb_share_title", text);
            }
            i.putExtra("fb_share_link", linkToShare);
            if (!TextUtils.isEmpty(linkDescription)) {
                i.putExtra("fb_share_description", linkDescription);
            }
        }else {
            i.setAction("com.teldavo.social.facebook.text.share");
            i.putExtra("fb_share_text", text);
        }
        citCoreActivity.setFacebookListener(new IFBListener() {

            @Override
            public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                // Starts from the caller's inputs and merges a response map when present. Success
                // reports the merged list, cancel reports the caller's inputs, other codes report
                // nothing.
                ArrayList<Object> listData = inputParams;
                try {
                    String response = "";

                    if (data != null && data.hasExtra("citresponse")) {
                        response = data.getStringExtra("citresponse");
                    }
                    if (!CITActivity.isEmpty(response)) {
                        HBJSONParser hbjsonParser = new HBJSONParser();
                        ArrayList<Object> listCitResponseData = new CommonUtils()
                                .mergeSettingsData(hbjsonParser.parseData(response, ""));
                        if (listCitResponseData != null
                                && !listCitResponseData.isEmpty()) {
                            listData = CommonUtils.mergeData(inputParams,
                                    (LinkedHashMap) listCitResponseData.get(0));
                        }
                    }

                    if (requestCode == 209) {

                        if (resultCode == Activity.RESULT_OK) {// Success of SDK call
                            citCoreFragment.onShareDone( citControl, requestedId, listData);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            citCoreFragment.onShareDone( citControl, requestedId, inputParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        citCoreActivity.startActivityForResult(i,
                209);
    }

    public void facebookImageShare(@Nullable final CITControl citControl, final String requestedId , String text,
                                      @NonNull String imageToShare,
                                   @Nullable final ArrayList<Object> inputParams) {
        // An empty image does nothing. The share launches only after a 200 download, using the
        // downloaded content URI string or empty; the text, if any, serves as both title and
        // description.
        if (!TextUtils.isEmpty(imageToShare)) {
            FileDownloader fileDownloader = new FileDownloader(citCoreActivity, imageToShare,
                    requestedId, true, "", false,
                    new FileDownloader.IImageDownloadListner() {
                        @Override
                        public void onImageDownload(DownloadedDetails downloadedDetails) {
                            if (downloadedDetails.httpstatuscode == 200) {
                                final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);
                                i.setAction("com.teldavo.social.facebook.img.share");
                                i.putExtra("fb_share_image_uri",
                                        downloadedDetails.imageUri != null ? downloadedDetails.imageUri
                                                .toString()
                                                : "");
                                if (!TextUtils.isEmpty(text)) {
                                    i.putExtra("fb_share_title", text);
                                    i.putExtra("fb_share_description", text);
                                }
                                citCoreActivity.startActivityForResult(i, 209);
                            }
                        }
                    });
            fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Registered right after the download starts, before the share activity can return.
            citCoreActivity.setFacebookListener(new IFBListener() {

                @Override
                public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                    try {
                        ArrayList<Object> listData = inputParams;
                        String response = "";

                        if (data != null && data.hasExtra("citresponse")) {
                            response = data.getStringExtra("citresponse");
                        }
                        if (!CITActivity.isEmpty(response)) {
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listCitResponseData = new CommonUtils()
                                    .mergeSettingsData(hbjsonParser.parseData(response, ""));
                            if (listCitResponseData != null
                                    && !listCitResponseData.isEmpty()) {
                                listData = CommonUtils.mergeData(inputParams,
                                        (LinkedHashMap) listCitResponseData.get(0));
                            }
                        }

                        if (requestCode == 209) {

                            if (resultCode == Activity.RESULT_OK) {// Success of SDK call
                                citCoreFragment.onShareDone(citControl, requestedId,
                                        listData);

                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                // On cancel with responseCode FACEBOOK_NOT_INSTALLED an install
                                // alert is shown, whose positive button opens the app's store
                                // page. onShareDone still fires for every result code.
                                if (data != null && data.hasExtra("responseCode")) {
                                    if(data.getIntExtra("responseCode", 0) == StartActivityConstants.FACEBOOK_NOT_INSTALLED) {
                                        String cancelBtn = CITResourceUtils.getStringValue(
                                                getBaseActivity(), "cancel");
                                        String installUpdateBtn = CITResourceUtils.getStringValue(
                                                getBaseActivity(), "cit_install_update_button_text");
                                        String installMessage = CITResourceUtils.getStringValue(
                                                getBaseActivity(), "cit_facebook_install_message");
                                        CITAlert.on(getBaseActivity()).buttonPositive(installUpdateBtn).buttonNegative(cancelBtn)
                                                .message(installMessage).getCallBack(new CITAlertListener() {
                                            @Override
                                            public void onPerformClick(@Nullable String requestCode, String clickedButton, int buttonId, @Nullable String inputEmail, @Nullable String inputPassword) {
                                                if (DialogInterface.BUTTON_POSITIVE == buttonId) {
                                                    Uri uri = Uri.parse("market://details?id=com.facebook.katana");
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    getBaseActivity().startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onCancel(@Nullable String requestCode) {

                                            }
                                        }).show();

                                    }
                                }
                                citCoreFragment.onShareDone(citControl, requestedId, listData);
                            } else {
                                citCoreFragment.onShareDone(citControl, requestedId, listData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void shareToLinkedIn(@Nullable final CITControl clsCITControl,final String requestId, @NonNull SocialApplicationDetails socialApplicationDetails,
                                   final String title, final String description,
                                   final String imageUrl, final String comment, final String url, @StartActivityConstants.LinkedINShareVisibilityType final String visibilityToShareText,
                                   final ArrayList<Object> inputParams) {
        try {
            // All three keys are required; otherwise an alert shows and no listener is registered.
            if (CITActivity.isEmpty(socialApplicationDetails.callbackUrl) || CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                    || CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)) {
                String alertMessgae = "Consumer Key,Secrete Key And Callback url required";
                String alertTitle = "";
                CITAlert.on(citCoreActivity).message(alertMessgae).title(alertTitle).buttonPositive(
                        CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
            } else {

                final Intent i = StartActivityConstants.getLinkedInIntent(citCoreActivity);
                // Visibility defaults to "anyone"; the keys travel as API key, redirect URL and
                // secret extras.
                i.putExtra("twitter_share_visibility", (CITActivity.isEmpty(visibilityToShareText)) ? "anyone" : visibilityToShareText);
                i.putExtra("log_enable", LOGHB.ENABLE_LOG);
                i.putExtra("com.torririo.linkedin.apikey",socialApplicationDetails.consumerKey);
                i.putExtra("com.torririo.linkedin.redirecturl",socialApplicationDetails.callbackUrl);
                i.putExtra("com.torririo.linkedin.secretkey", socialApplicationDetails.consumerSecreteKey);
                // An http or https image URL sends every field plus the image; a non-http image
                // launches nothing. Without an image, a URL sends the text fields and link, and a
                // title alone sends just the title. Empty fields are sent as empty strings.
                if (!CITActivity.isEmpty(imageUrl) ) {
                    if (URLUtil.isHttpsUrl(imageUrl) || URLUtil.isHttpUrl(imageUrl)) {
                        i.setAction("com.teldavo.social.linkedin.share");
                        i.putExtra("cit_requestId_control_id", requestId);
                        i.putExtra("twitter_share_comment",
                                (CITActivity.isEmpty(comment)) ? "" : comment);
                        i.putExtra("twitter_share_title",
                                (CITActivity.isEmpty(title)) ? "" : title);
                        i.putExtra("twitter_share_link",
                                (CITActivity.isEmpty(url)) ? "" : url);
                        i.putExtra("twitter_share_description",
                                (CITActivity.isEmpty(description)) ? "" : description);
                        if (!CITActivity.isEmpty(imageUrl) && (URLUtil.isHttpsUrl(imageUrl) || URLUtil.isHttpUrl(imageUrl))) {
                            i.putExtra("twitter_share_image_link", imageUrl);
                        }

                        citCoreActivity.startActivityForResult(i, 207);
                    }
                }else if(!CITActivity.isEmpty(url)) {
                    i.setAction("com.teldavo.social.linkedin.share");
                    i.putExtra("cit_requestId_control_id", requestId);
                    i.putExtra("twitter_share_comment",
                            (CITActivity.isEmpty(comment)) ? "" : comment);
                    i.putExtra("twitter_share_title",
                            (CITActivity.isEmpty(title)) ? "" : title);
                    i.putExtra("twitter_share_link",
                            (CITActivity.isEmpty(url)) ? "" : url);
                    i.putExtra("twitter_share_description",
                            (CITActivity.isEmpty(description)) ? "" : description);

                        citCoreActivity.startActivityForResult(i, 207);

            }else if(!CITActivity.isEmpty(title)) {
                    i.setAction("com.teldavo.social.linkedin.share");
                    i.putExtra("cit_requestId_control_id", requestId);

                    i.putExtra("twitter_share_title",
                            (CITActivity.isEmpty(title)) ? "" : title);

                    citCoreActivity.startActivityForResult(i, 207);

                }

                // Registered in every branch, including when nothing launched. OK and cancel both
                // report onShareDone with the response merged into the inputs.
                citCoreActivity.setLinkedInListener(new ILinkedInListener() {

                    @Override
                    public void onLinkedInCallback(int requestCode, int resultCode, Intent data) {
                        ArrayList<Object> listData = inputParams;
                        String response = "";

                        if (data != null && data.hasExtra("citresponse")) {
                            response = data.getStringExtra("citresponse");
                        }
                        if (!CITActivity.isEmpty(response)) {
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listCitResponseData = new CommonUtils().mergeSettingsData(hbjsonParser
                                    .parseData(response, ""));
                            if (listCitResponseData != null && !listCitResponseData.isEmpty()) {
                                listData = CommonUtils.mergeData(inputParams, (LinkedHashMap) listCitResponseData.get(0));
                            }
                        }

                        if (requestCode == 207) {
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onShareDone(clsCITControl, requestId, listData);
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                citCoreFragment.onShareDone(clsCITControl, requestId, listData);
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#shareToLinkedIn", e.getMessage());
        }
    }

    public void twitter(@Nullable final CITControl citControl, final String requestedId ,
                        @Nullable SocialApplicationDetails socialApplicationDetails,
                        final String url, final String image,
                        final String text, final ArrayList<Object> inputParams) {
        // All three keys are required; otherwise an alert shows and nothing is launched.
        if (CITActivity.isEmpty(socialApplicationDetails.callbackUrl) || CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                || CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)) {
            String alertMessage = "Consumer Key,Secrete Key And Callback url required";
            String alertTitle = "";
            CITAlert.on(citCoreActivity).message(alertMessage).title(alertTitle).buttonPositive(
                    CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
        } else {

            final Intent i = StartActivityConstants.getTwitterIntent(citCoreActivity);
            // setPackage limits the intent to activities in this app.
            i.setPackage(citCoreActivity.getPackageName());
            i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
            i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
            i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);

            // A listener is registered only when there is something to share. Only results with a
            // response string report onShareDone, with the response merged into the inputs.
            if (!CITActivity.isEmpty(url)
                    || !CITActivity.isEmpty(image) || !CITActivity.isEmpty(text)) {
                citCoreActivity.setTwitterListener(new ITwitterListener() {

                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                        ArrayList<Object> listData = new ArrayList<>();
                        if (requestCode == 210) {
                            String stringExtra = "";
                            if (data != null && data.hasExtra("citresponse")) {
                                stringExtra = data
                                        .getStringExtra("citresponse");
                            }
                            if (!CITActivity.isEmpty(stringExtra)) {
                                CommonUtils commonUtils = new CommonUtils();
                                HBJSONParser hbjsonParser = new HBJSONParser();
                                ArrayList<Object> listFilterData = commonUtils
                                        .mergeSettingsData(hbjsonParser.parseData(stringExtra, ""));
                                if (listFilterData != null
                                        && !listFilterData.isEmpty()) {
                                    listData = CommonUtils.mergeData(inputParams,
                                            (LinkedHashMap) listFilterData
                                                    .get(0));
                                }
                                citCoreFragment.onShareDone(citControl, requestedId, listData);
                            }
                        }
                    }
                });
            }
            // After a 200 download the tweet text is the url, a space and newline, then the
            // caption: url "u" with caption "c" gives "u \nc", and a caption alone gives " \nc".
            if (!TextUtils.isEmpty(image)) {
                final String captionText = text;
                FileDownloader fileDownloader = new FileDownloader(citCoreActivity, image,
                        requestedId, true, "", false,
                        new FileDownloader.IImageDownloadListner() {
                            @Override
                            public void onImageDownload(DownloadedDetails downloadedDetails) {
                                if (downloadedDetails.httpstatuscode == 200) {

                                    String textToShare = "";
                                    i.setAction("com.teldavo.social.twitter.tweet.image");
                                    i.putExtra("twitter_share_image_uri", downloadedDetails.file.getAbsolutePath());

                                    if (!TextUtils.isEmpty(url)) {
                                        textToShare = url;
                                    }
                                    if (!TextUtils.isEmpty(captionText)) {
                                        textToShare += " \n" + captionText;
                                    }
                                    i.putExtra("twitter_share_text", textToShare);
                                    citCoreActivity.startActivityForResult(i, 210);
                                }
                            }
                        });
                fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (!TextUtils.isEmpty(url)) {
                // Link share: the url, followed by " \n" and the text when present.
                i.setAction("com.teldavo.social.twitter.tweet.link");
                String shareText = url;
                if (!TextUtils.isEmpty(text)) {
                    shareText += " \n" + text;
                }
                i.putExtra("twitter_share_link", shareText);
                citCoreActivity.startActivityForResult(i, 210);

            } else {
                // Text share, sent under the twitter_share_link extra, empty when there is no
                // text.
                i.setAction("com.teldavo.social.twitter.tweet.text");
                i.putExtra("twitter_share_link", TextUtils.isEmpty(text) ? "" : text);
                citCoreActivity.startActivityForResult(i, 210);
            }
        }
    }



    public void whatsAppSharing(String strShareType, final String strMessage, final String strImageLoc) {
        try {
            // With an image, WhatsApp must be installed or the user is redirected; the image is
            // downloaded, with strShareType as the download request id, and shared with the
            // message on 200. Without an image only text is shared, "" for an empty message.
            if (!CITActivity.isEmpty(strImageLoc)) {
                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                if (!whatsAppUtils.appInstalledOrNot()) {
                    whatsAppUtils.redirectTowhatsApp();
                } else {
                    FileDownloader fileDownloader = new FileDownloader(citCoreActivity, strImageLoc, strShareType, true, "", false, new FileDownloader.IImageDownloadListner() {
                        @Override
                        public void onImageDownload(DownloadedDetails downloadedDetails) {
                            if (downloadedDetails.httpstatuscode == 200) {
                                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                                whatsAppUtils.shareImage(strMessage, downloadedDetails.file);
                            } else {
                                LOGHB.e(LOG, downloadedDetails.responseMessage);
                            }
                        }
                    });
                    fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                whatsAppUtils.shareText(CITActivity.isEmpty(strMessage) ? "" : strMessage);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#whatsAppSharing", e.getMessage());
        }
    }

    //Play video on call of video object
    public void playVideo(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            // Non-http values are tried in order: a raw resource of that name as an
            // android.resource URI, then a file under external storage with no doubled separator,
            // then the string itself parsed as a URI.
            boolean isHttpURL = URLUtil.isHttpsUrl(videoUrl) || URLUtil.isHttpUrl(videoUrl);
            if (!isHttpURL) {
                Intent intentVideoUrl = new Intent(citCoreActivity, CITVideoActivity.class);
                Uri uri = null;
                try {
                    int resID = citCoreActivity.getResourcesCIT().getIdentifier(videoUrl, "raw", citCoreActivity.getPackageName());
                    if (resID != 0) {
                        uri = Uri.parse("android.resource://" + citCoreActivity.getPackageName() + "/" + resID);
                    }
                } catch (Exception e) {
                    Log.i("VideoView", "Error in parse video uri " + videoUrl);
                }

                if (uri == null) {
                    try {
                        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String folderPath = "";
                        if (videoUrl.startsWith(File.separator)) {
                            folderPath = localPath + videoUrl;
                        } else {
                            folderPath = localPath + File.separator + videoUrl;
                        }

                        if (!TextUtils.isEmpty(folderPath)) {
                            File f = new File(folderPath);
                            if (f.exists()) {
                                uri = CommonUtils.getUri(citCoreActivity, new File(folderPath));
                            }
                        }
                    } catch (Exception e) {
                        Log.i("VideoView", "Error in parse video uri " + videoUrl);
                    }
                }

                if (uri == null) {
                    uri = Uri.parse(videoUrl);
                }

                intentVideoUrl.setData(uri);
                citCoreActivity.startActivity(intentVideoUrl);
            } else if (videoUrl.contains("youtube.com")) {
                // YouTube links open the bundled player with the extracted video id, landscape
                // orientation and the default player type.
                String v_id = HBVideoView.getYoutubeVideoId(videoUrl);
                try {
                    Intent intentYoutube = StartActivityConstants.getYoutubeIntent(citCoreActivity);
                    intentYoutube.setAction("com.teldavo.social.youtube.playvideo");
                    intentYoutube.putExtra("v_id", v_id);
                    intentYoutube.putExtra("v_orientation", "landscape");
                    intentYoutube.putExtra("player_type", "DEFAULT");
                    citCoreActivity.startActivityForResult(intentYoutube, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other http or https links go straight to CITVideoActivity.
                Intent intentVideoUrl = new Intent(citCoreActivity, CITVideoActivity.class);
                Uri uri = Uri.parse(videoUrl);
                intentVideoUrl.setData(uri);
                citCoreActivity.startActivity(intentVideoUrl);
            }
        } else {
            // An empty value only shows an "Invalid link" toast.
            Toast.makeText(citCoreActivity, "Invalid link", Toast.LENGTH_SHORT).show();
        }
    }

    public void playAudio(final CITControl clsCITControl, final String audioFileName, final boolean enableTrackLooping, final CITControl audioProgressReceiverControl, final ArrayList<Object> inputParams) {
        try {
            // The AudioPlayer instance is stored on the activity before use.
            citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
            AudioPlayer audioPlayer = citCoreActivity.getAudioPlayer();
            String temp = audioFileName;
            int resID = 0;

            if (!TextUtils.isEmpty(temp)) {
                try {
                    /**
                     * check for audio name exists in ASSETS
                     * @CommonUtils.isAssetsFileValid(--)
                     */
                    if (temp.contains(".")) {
                        // The raw lookup uses the name without extension: "beep.mp3" looks up raw
                        // "beep". Assets are checked with the full name.
                        temp = temp.substring(0, temp.indexOf('.'));
                    }
                    boolean isAssetFileExists = CommonUtils.isAssetsFileValid(citCoreActivity.getContextCIT(), audioFileName);
                    if (isAssetFileExists) {
                        AssetFileDescriptor fd = citCoreActivity.getAssetsCIT().openFd(audioFileName);
                        if (fd != null && fd.getFileDescriptor() != null) {
                            // Asset playback uses the descriptor's offset and length, then closes
                            // the descriptor and returns.
                            audioPlayer.play(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), enableTrackLooping);
                            fd.close();
                            return;
                        }
                    } else {
                        resID = citCoreActivity.getResourcesCIT().getIdentifier(temp, "raw", citCoreActivity.getPackageName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fallback order: raw resource, then a file path. If neither exists the activity
                // gets a "play_error" status with code "-1" and the file-not-found message.
                if (resID != 0) {
                    audioPlayer.play(resID, enableTrackLooping);
                } else {
                    File file = new File(audioFileName);
                    if (file.exists()) {
                        audioPlayer.play(audioFileName, enableTrackLooping);
                    } else {
                        Map<String, Object> mapInputParams = new LinkedHashMap<>();
                        mapInputParams.put("cit_audio_error_code", "-1");
                        mapInputParams.put("cit_audio_status_type", "play_error");
                        mapInputParams.put("cit_audio_error_message", CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "cit_file_not_found"));

                        ArrayList<Object> inputParamsResponse = new ArrayList<>();
                        inputParamsResponse.add(mapInputParams);
                        citCoreActivity.onAudioPlayerStatusChanged("play_error", citCoreActivity.getAudioPlayer(), false, -1, inputParamsResponse);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#playAudio", e.getMessage());
        }
    }

    public void changeTabProperty(final CITControl clsCITControl, @ConfigTags.TabProperties String tab_bar_property, final boolean hideTab,
                                  final int tabIndex, @Nullable final String tabBadge, @Nullable final String tabScreenName,
                                  @Nullable Drawable tabImage, final CITCoreFragment citCoreFragment, final String tabButtonImage, @Nullable final ArrayList<Object> inputParams) {

        try {
            // A tab host is needed, except for "tabIndex", which without a tab host is stored as
            // the default tab.
            if (citCoreActivity != null && (citCoreActivity.getTabHost() != null || "tabIndex".equalsIgnoreCase(tab_bar_property))) {
                if ("tabIndex".equalsIgnoreCase(tab_bar_property)) {
                    if (citCoreActivity.getTabHost() == null) {
                        citCoreActivity.getApp().setDefaultSelectedTab(tabIndex);
                    } else {
                        citCoreActivity.getTabHost().setCurrentTab(tabIndex);
                    }
                } else if ("changeRootViewController".equalsIgnoreCase(tab_bar_property) && !CITActivity.isEmpty(tabScreenName)) {
                    // The given fragment is used, or one is created from tabScreenName.
                    CITCoreFragment fragment = citCoreFragment == null ? citCoreActivity.getFragmentFromLayout(tabScreenName) : citCoreFragment;
                    citCoreActivity.changeRootViewController(tabIndex, fragment, tabScreenName, false, null);
                } else if ("popToController".equalsIgnoreCase(tab_bar_property)) {
                    citCoreActivity.popRootViewController(tabIndex);
                } else if ("hidden".equalsIgnoreCase(tab_bar_property)) {
                    if (hideTab) {
                        citCoreActivity.getTabHost().setVisibility(View.GONE);
                    } else {
                        citCoreActivity.getTabHost().setVisibility(View.VISIBLE);
                    }
                } else if ("tabBadge".equalsIgnoreCase(tab_bar_property)) {
                    int totalCount = 0;
                    // "##BADGE_WITHOUT_NUMBER##" shows the badge without touching its text.
                    // Otherwise the text is parsed: "5" shows 5, while 0 or an empty or
                    // non-numeric value shows "0" and hides the badge.
                    View v = getBaseActivity().getTabHost().getTabWidget().getChildTabViewAt(tabIndex);
                    TextView badgeView = (TextView) v.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "txtCitTabBadge"));

                    if (!"##BADGE_WITHOUT_NUMBER##".equalsIgnoreCase(tabBadge)) {
                        if (!CITActivity.isEmpty(tabBadge)) {
                            try {
                                totalCount = Integer.parseInt(tabBadge);
                            } catch (NumberFormatException e) {
                            }
                        }
                        badgeView.setText(String.valueOf(totalCount));

                        if (totalCount > 0) {
                            badgeView.setVisibility(View.VISIBLE);
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                } else if ("tabImage".equalsIgnoreCase(tab_bar_property)) {
                    // The selected state uses the image name plus "_h", so "tab_home" uses
                    // "tab_home_h" when selected. Indexes outside the tab count are ignored.
                    if (!CITActivity.isEmpty(tabButtonImage)) {
                        int totalCount = citCoreActivity.getTabHost().getTabWidget().getChildCount();

                        if (tabIndex >= 0 && tabIndex < totalCount) {
                            View v = null;
                            ImageButton citImgBtn = null;
                            /**
                             * handle image for tab-bar button.
                             */
                            v = citCoreActivity.getTabHost().getTabWidget().getChildTabViewAt(tabIndex);
                            citImgBtn = (ImageButton) v.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "citImgBtnTab"));
                            int normalImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), tabButtonImage);
                            int hoverImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), tabButtonImage + "_h");
                            StateListDrawable state_up = new StateListDrawable();
                            state_up.addState(new int[]{android.R.attr.state_selected}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), hoverImage));
                            state_up.addState(new int[]{-android.R.attr.state_selected}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), normalImage));
                            state_up.addState(new int[]{android.R.attr.state_focused}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), normalImage));
                            state_up.addState(new int[]{-android.R.attr.state_focused}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), normalImage));

                            if (citImgBtn != null) {
                                CommonUtils.setBackgroundToView(citImgBtn, state_up);
                            }

                            // The stored tab spec view gets the same drawable; failures there are
                            // only printed.
                            try {
                                if (citCoreActivity.getTabBarDetails() != null) {
                                    v = citCoreActivity.getTabBarDetails().getListTabSpecDetails().get(tabIndex).tabButtonView;
                                    citImgBtn = (ImageButton) v.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "citImgBtnTab"));
                                    if (citImgBtn != null) {
                                        citImgBtn.setBackground(state_up);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (citCoreActivity.getTabBarDetails() == null) {
                // Reached without a tab host for any property but tabIndex; the dialog appears
                // only when no tab bar details exist.
                HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please configure Tab Settings proper.Can not perform Change Tab Properties without Tab Setting");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#changeTabProperty", e.getMessage());
        }
    }

    public void logoutFromSocialMedia(@StartActivityConstants.ThirdPartyLogoutType String logOutFromThirdPartyType) {
        // Sends a broadcast whose action matches the chosen service; an unknown type sends
        // nothing. Twitter and LinkedIn also carry the log flag.
        Intent intent = new Intent();
        if ("clear_fb_session".equalsIgnoreCase(logOutFromThirdPartyType)) {
            intent.setAction("com.teldavo.social.facebook.logout");
            citCoreActivity.sendBroadcast(intent);
        } else if ("clear_twitter_session".equalsIgnoreCase(logOutFromThirdPartyType)) {
            intent.setAction("com.teldavo.social.twitter.logout");
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            citCoreActivity.sendBroadcast(intent);
        } else if ("clear_linkedin_session".equalsIgnoreCase(logOutFromThirdPartyType)) {
            intent.setAction("com.teldavo.social.linkedin.logout");
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            citCoreActivity.sendBroadcast(intent);
        } else if ("clear_instagram_session".equalsIgnoreCase(logOutFromThirdPartyType)) {

            intent.setAction("com.teldavo.social.instagram.logout");
            citCoreActivity.sendBroadcast(intent);
        }
    }

    public void handleAudioPlayer(final CITControl clsCITControl, @ConfigTags.PlayerOperations String playerOperation, int seekToPosition, final ArrayList<Object> inputParams) {
        try {
            // Positions are seconds, so seekto 12 seeks to 12000 ms, and negatives become 0.
            // Unknown operations do nothing.
            citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
            switch (playerOperation) {
                case "pause": // Pause
                    citCoreActivity.getAudioPlayer().pause();
                    break;
                case "stop": // Stop
                    citCoreActivity.getAudioPlayer().stop();
                    break;
                case "resume": // Resume
                    citCoreActivity.getAudioPlayer().resume();
                    break;
                case "seekto": // Seek to n secs
                    seekToPosition = seekToPosition < 0 ? 0 : seekToPosition;
                    citCoreActivity.getAudioPlayer().seekTo(seekToPosition * 1000);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callInAppApi(@Nullable final CITControl citControl, @NonNull final String requestId, @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, String licenceKey, String productId, int typeOfInApp, @Nullable final ArrayList<Object> eventInputParams) {
        try {
            // Offline, the fragment gets onApiError with -1000 and nothing is launched.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String noNetworkErrorMessage = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, noNetworkErrorMessage, thirdPartyCallFromEvent, eventInputParams);
            } else {
                Intent i = StartActivityConstants.getInAppIntent(citCoreActivity);
                i.setAction("com.teldavo.action.inapp");
                i.putExtra("inapp_request_type", typeOfInApp);
                i.putExtra("request_id", requestId);
                i.putExtra("inapp_licence_key", licenceKey);
                // Types 1 and 2 carry a product id, 3 a subscription id, and 0 neither.
                switch (typeOfInApp) {
                    case 1:
                    case 2:
                        i.putExtra("inapp_product_id", productId);
                        break;
                    case 3:
                        i.putExtra("inapp_subscription_id", productId);
                        break;
                }
                // The result listener is registered through setFacebookListener, the same setter
                // the Facebook calls use; only RESULT_OK with a response reaches onApiSuccess.
                citCoreActivity.setFacebookListener(new IFBListener() {
                    @Override
                    public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                        if (data != null && data.hasExtra("citresponse")) {
                            String response = data.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(response);
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 213);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callInAppApi", e.getMessage());
        }
    }

}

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
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionHandler extends ActionHelper {

    private static final String LOG = ActionHandler.class.getName();

    @Override
    public CITCoreFragment getCitCoreFragment() {
        return citCoreFragment;
    }

    public ActionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        super(citCoreActivity, citCoreFragment);
    }

    public ActionHandler(CITCoreActivity citCoreActivity) {
        this(citCoreActivity, citCoreActivity.getCoreFragment());
    }

    /**
     * param : citCoreFragment setter method for citCoreFragment
     */
    public void setCITCoreFragment(CITCoreFragment citCoreFragment) {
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

        final Dialog dialog = citCoreActivity.getLoadingDialog(apiURL, progressBarType, progressMessage);
        final HttpUrlApiRequest.ApiRequestBuilder apiRequestBuilder = new HttpUrlApiRequest
                .ApiRequestBuilder(citCoreFragment.getCitCoreActivity())
                .url(apiURL)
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
                        String requestId = String.valueOf(wsResponse.getRequestCode());
                        ArrayList<Object> listWsResponse = new ArrayList<>();
                        if (!CITActivity.isEmpty(wsResponse.getResponse()) && wsResponse.getResponseDataMap() != null) {
                            listWsResponse.add(wsResponse.getResponseDataMap());
                        }
                        citCoreFragment.onApiSuccess(citControl, requestId, wsResponse.getResponse(), listWsResponse, actionsfromEvent, eventInputParams);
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
                            LOGHB.e("ResponseError", "URL>>" + apiURL + " \nError code >>" + wsResponse.getResponseCode() + " \nMessage >>" + wsResponse.getErrorMessage());
                            final LinkedHashMap<String, Object> mapResponse = new LinkedHashMap<>();
                            mapResponse.put("success", "0");
                            mapResponse.put("message", wsResponse.getErrorMessage());
                            mapResponse.put("api_resp_code", wsResponse.getResponseCode());
                            final ArrayList<Object> listInputData = CommonUtils.mergeData(eventInputParams, mapResponse);
                            getCitCoreFragment().onApiError(citControl, requestId, wsResponse.getResponseCode(), wsResponse.getErrorMessage(), actionsfromEvent, listInputData);
                        }
                        dismissSwipeRefreshing();
                    }
                });

        final WSAuthVO wsAuthVO = citCoreActivity.getApp().getWsAuthVO();
        apiRequestBuilder.dataEncryptEnable(wsAuthVO.isDataEncryptEnable(), wsAuthVO.getEncryptionKey());
        apiRequestBuilder.checksumAuthEnable(wsAuthVO.isChecksumAuthEnable(), "ws_checksum");
        if (wsAuthVO.isTokenAuthEnable()) {
            apiRequestBuilder.tokenAuthEnable(wsAuthVO.isTokenAuthEnable(), "ws_token", (citCoreActivity.getApp().getWebServiceBaseURL() + wsAuthVO.getWsCreateToken()), null, 2, null);
        }
        final HttpUrlApiRequest apiClient = apiRequestBuilder.build();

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
            final Intent i = StartActivityConstants.getPayTmIntent(citCoreActivity);
            i.setAction("com.teldavo.paytm.payment");
            i.putExtra("log_enable", LOGHB.ENABLE_LOG);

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

        switch (thirdPartyDataSourceType) {

            case PT_PAYTM:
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
                    if ("##auto##".equalsIgnoreCase(orderId)) {
                        orderId = customerId + "_" + System.currentTimeMillis();
                    }
                }
                PaytmVO payTmCredentials = null;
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
                    getBaseActivity().getApp().getThirdPartyVO().setPaytmVO(payTmCredentials);
                }
                callPayTmTP(citControl, requestId, thirdPartyCallFromEvent, payTmCredentials, customerId, orderId, amountPayTM, eventInputParams);
                break;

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

            case LI_GET_LOGGED_USER_DETAILS:
            case LI_GET_USER_DETAILS: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());
                callLinkedInUserDetailsAPI(citControl, requestId, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }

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

            case INSTAGRAM_SIGN_IN:
            case INSTAGRAM_GET_USER_PROFILE: {
                SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApi(), citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApiSecrete(), citCoreActivity.getApp().getThirdPartyVO().getInstaGramCallbackUrl());
                callInstagramUserDetailApi(citControl, requestId, socialApplicationDetails, thirdPartyCallFromEvent, eventInputParams);
                break;
            }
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
}

/*
 * Keeps one shared, process-wide set of third-party integration settings: push-messaging flags and
 * project id, PayPal and Paytm payment details, Twitter, Instagram and LinkedIn keys and callback
 * URLs, an ad key and a Google Plus flag. getInstance creates the single instance on first use and
 * afterwards returns that same object, so a value set by one caller is seen by every other caller.
 * The init methods fill a group of related fields in one call. initPayPal and initPayTM build
 * fresh payment objects that replace any earlier ones, while the setters change one field at a
 * time.
 */
package com.teldavo.model;

import android.text.TextUtils;

import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.thirdparty.PaytmVO;
import com.renmetra.lib.utils.common.CommonUtils;

public class ThirdPartyVO {
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static ThirdPartyVO thirdPartyVO = null;

    private boolean isFCMEnable;
    private PaytmVO paytmVO;
    private String gcmProjectId = "";
    /**
     * GCM starts enabled while isFCMEnable starts false, so a caller that never sets them reads
     * true and false respectively.
     */
    private boolean isGcmEnable = true;

    private String twitterConsumerSecret;

    private String twitterConsumerKey;

    private String twitterCallBackUrl;

    private String instaGramClientApi;

    private String instaGramClientApiSecrete;

    private String instaGramCallbackUrl;

    private String linkedInConsumerKey;

    private String linkedInConsumerSecret;

    private String linkedInCallBackURL;
    private String adMobKey = "";
    private boolean isGooglePlusApp = false;

    private PayPalReceiverDetails payPalReceiverDetails;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private ThirdPartyVO() {
    }

    public static ThirdPartyVO getInstance() {
        // The first call creates the object; later calls skip this branch and return the same
        // reference.
        if (thirdPartyVO == null) {
            thirdPartyVO = new ThirdPartyVO();
        }
        return thirdPartyVO;
    }

    public PayPalReceiverDetails getPayPalReceiverDetails() {
        return payPalReceiverDetails;
    }

    public void setPayPalReceiverDetails(PayPalReceiverDetails payPalReceiverDetails) {
        this.payPalReceiverDetails = payPalReceiverDetails;
    }

    public String getGcmProjectId() {
        return gcmProjectId;
    }

    public void setGcmProjectId(String gcmProjectId) {
        this.gcmProjectId = gcmProjectId;
    }

    public boolean isGcmEnable() {
        return isGcmEnable;
    }

    public void setGcmEnable(boolean gcmEnable) {
        isGcmEnable = gcmEnable;
    }

    public String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public void setTwitterConsumerKey(String twitterConsumerKey) {
        this.twitterConsumerKey = twitterConsumerKey;
    }

    public String getTwitterCallBackUrl() {
        return twitterCallBackUrl;
    }

    public void setTwitterCallBackUrl(String twitterCallBackUrl) {
        this.twitterCallBackUrl = twitterCallBackUrl;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public void setTwitterConsumerSecret(String twitterConsumerSecret) {
        this.twitterConsumerSecret = twitterConsumerSecret;
    }

    public String getInstaGramClientApi() {
        return instaGramClientApi;
    }

    public void setInstaGramClientApi(String instaGramClientApi) {
        this.instaGramClientApi = instaGramClientApi;
    }

    public String getInstaGramClientApiSecrete() {
        return instaGramClientApiSecrete;
    }

    public void setInstaGramClientApiSecrete(String instaGramClientApiSecrete) {
        this.instaGramClientApiSecrete = instaGramClientApiSecrete;
    }

    public String getInstaGramCallbackUrl() {
        return instaGramCallbackUrl;
    }

    public void setInstaGramCallbackUrl(String instaGramCallbackUrl) {
        this.instaGramCallbackUrl = instaGramCallbackUrl;
    }

    public String getLinkedInConsumerKey() {
        return linkedInConsumerKey;
    }

    public void setLinkedInConsumerKey(String linkedInConsumerKey) {
        this.linkedInConsumerKey = linkedInConsumerKey;
    }

    public String getLinkedInConsumerSecret() {
        return linkedInConsumerSecret;
    }

    public void setLinkedInConsumerSecret(String linkedInConsumerSecret) {
        this.linkedInConsumerSecret = linkedInConsumerSecret;
    }

    public String getLinkedInCallBackURL() {
        return linkedInCallBackURL;
    }

    public void setLinkedInCallBackURL(String linkedInCallBackURL) {
        this.linkedInCallBackURL = linkedInCallBackURL;
    }

    public String getAdMobKey() {
        return adMobKey;
    }

    public void setAdMobKey(String adMobKey) {
        this.adMobKey = adMobKey;
    }

    public boolean isGooglePlusApp() {
        return isGooglePlusApp;
    }

    public void setGooglePlusApp(boolean googlePlusApp) {
        isGooglePlusApp = googlePlusApp;
    }

    public void initPayPal(String acceptCardOptionEnable, String mode, String paymentIntent,
                           String clientId, String receiverEmail, String sandboxClientId) {
        // A new details object is created on every call, so settings from an earlier initPayPal
        // call or from setPayPalReceiverDetails are discarded.
        payPalReceiverDetails = new PayPalReceiverDetails();
        // A null or empty flag is turned into an empty string before conversion, so
        // getBooleanValue never receives null.
        payPalReceiverDetails.setAcceptCardOptionEnable(CommonUtils.getBooleanValue(TextUtils.isEmpty(acceptCardOptionEnable) ? "" : acceptCardOptionEnable));
        // Mode names are matched ignoring case: NoNetwork maps to mock, Sandbox to sandbox and
        // Production to live, so "PRODUCTION" yields live. Any other value, including null,
        // matches no branch, and setPaypalMode is not called.
        if ("NoNetwork".equalsIgnoreCase(mode)) {
            payPalReceiverDetails.setPaypalMode("mock");
        } else if ("Sandbox".equalsIgnoreCase(mode)) {
            payPalReceiverDetails.setPaypalMode("sandbox");
        } else if ("Production".equalsIgnoreCase(mode)) {
            payPalReceiverDetails.setPaypalMode("live");
        }

        // The remaining values are stored as given, with no null or empty checks.
        payPalReceiverDetails.setPaymentIntent(paymentIntent);
        payPalReceiverDetails.setProductionClientId(clientId);
        payPalReceiverDetails.setDefaultEmailId(receiverEmail);
        payPalReceiverDetails.setSandboxClientId(sandboxClientId);
    }

    public void initPayTM(String merchantId, String website, String industryType, String channelId,
                          String generateCheckSumHashURL, String checkSumVerificationCallBackUrl,
                          boolean isProductionMode) {
        // channelId is passed as the second argument and website as the third, which differs from
        // this method's parameter order; keep that mapping when changing either signature.
        paytmVO = new PaytmVO(merchantId, channelId, website, industryType, generateCheckSumHashURL,
                checkSumVerificationCallBackUrl, isProductionMode);
    }

    public void initTwitter(String twitterConsumerKey, String twitterConsumerSecret,
                            String twitterCallBackUrl) {
        this.twitterConsumerKey = twitterConsumerKey;
        this.twitterConsumerSecret = twitterConsumerSecret;
        this.twitterCallBackUrl = twitterCallBackUrl;
    }

    /**
     * Unlike initTwitter and initLinkedIn, this method takes the secret first and the client API
     * value second, so callers must pass them in that order.
     */
    public void initInstagram(String instaGramClientApiSecrete, String instaGramClientApi
            , String instaGramCallbackUrl) {
        this.instaGramClientApiSecrete = instaGramClientApiSecrete;
        this.instaGramClientApi = instaGramClientApi;
        this.instaGramCallbackUrl = instaGramCallbackUrl;
    }

    public void initLinkedIn(String linkedInConsumerKey, String linkedInConsumerSecret, String
            linkedInCallBackURL) {
        this.linkedInConsumerKey = linkedInConsumerKey;
        this.linkedInConsumerSecret = linkedInConsumerSecret;
        this.linkedInCallBackURL = linkedInCallBackURL;
    }

    public PaytmVO getPaytmVO() {
        return paytmVO;
    }

    public void setPaytmVO(PaytmVO paytmVO) {
        this.paytmVO = paytmVO;
    }

    public boolean isFcmEnable() {
        return isFCMEnable;
    }

    public void setFcmEnable(boolean fcmEnable) {
        isFCMEnable = fcmEnable;
    }

}

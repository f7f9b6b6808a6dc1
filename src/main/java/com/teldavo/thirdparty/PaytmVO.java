/*
 * Carries PayTM merchant settings fixed at construction. Only the two URL fields have setters, so
 * they alone can be replaced after the object is built, for example with absolute URLs; every
 * getter returns the field's current value.
 */
package com.teldavo.thirdparty;

/**
 * PayTM merchant settings from the app's third-party configuration. The two URLs may be given
 * relative to the web service base URL and are made absolute through their setters.
 */
public class PaytmVO {
    private String merchantId;
    private String channelId;
    private String website;
    private String industryType;
    /**
     * May hold a relative URL until setGenerateCheckSumHashURL replaces it.
     */
    private String generateCheckSumHashURL;
    /**
     * Like the checksum URL, may be relative until its setter replaces it.
     */
    private String checkSumVerificationCallBackUrl;
    /**
     * Set only by the constructor and read through getProductionMode.
     */
    private boolean productionMode;

    public PaytmVO(String merchantId, String channelId, String website, String industryType,
                   String generateCheckSumHashURL, String checkSumVerificationCallBackUrl,
                   boolean productionMode) {
        this.merchantId = merchantId;
        this.channelId = channelId;
        this.website = website;
        this.industryType = industryType;
        this.generateCheckSumHashURL = generateCheckSumHashURL;
        this.checkSumVerificationCallBackUrl = checkSumVerificationCallBackUrl;
        this.productionMode = productionMode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getWebsite() {
        return website;
    }

    public String getIndustryType() {
        return industryType;
    }

    public String getGenerateCheckSumHashURL() {
        return generateCheckSumHashURL;
    }

    /**
     * Overwrites the constructor's value; nothing here checks the URL.
     */
    public void setGenerateCheckSumHashURL(String generateCheckSumHashURL) {
        this.generateCheckSumHashURL = generateCheckSumHashURL;
    }

    public String getCheckSumVerificationCallBackUrl() {
        return checkSumVerificationCallBackUrl;
    }

    /**
     * Overwrites the constructor's value with no checking.
     */
    public void setCheckSumVerificationCallBackUrl(String checkSumVerificationCallBackUrl) {
        this.checkSumVerificationCallBackUrl = checkSumVerificationCallBackUrl;
    }

    public boolean getProductionMode() {
        return productionMode;
    }
}

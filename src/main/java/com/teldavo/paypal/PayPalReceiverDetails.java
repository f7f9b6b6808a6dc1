/*
 * Holds the settings for a PayPal payment as a plain mutable bean: two client ids, a mode, a
 * default email, a card-option switch and a payment intent. Every getter returns its field
 * unchanged and every setter overwrites it without checks, so null is accepted for any String
 * field.
 */
package com.teldavo.paypal;

import com.teldavo.utils.StartActivityConstants;

public class PayPalReceiverDetails {
    private String productionClientId;
    private String sandboxClientId;
    /**
     * The annotation marks the allowed values for static checks only; the setter below takes an
     * unannotated String, so nothing stops other values at run time.
     */
    @StartActivityConstants.PayPalMode
    private String paypalMode;
    private String defaultEmailId;
    /**
     * Starts true, so card payment stays enabled unless a caller turns it off.
     */
    private boolean acceptCardOptionEnable = true;
    @StartActivityConstants.PayPalTransactionMode
    private String paymentIntent;

    public String getProductionClientId() {
        return productionClientId;
    }

    public void setProductionClientId(String productionClientId) {
        this.productionClientId = productionClientId;
    }

    public String getSandboxClientId() {
        return sandboxClientId;
    }

    public void setSandboxClientId(String sandboxClientId) {
        this.sandboxClientId = sandboxClientId;
    }

    public String getPaypalMode() {
        return paypalMode;
    }

    public void setPaypalMode(String paypalMode) {
        this.paypalMode = paypalMode;
    }

    public boolean isAcceptCardOptionEnable() {
        return acceptCardOptionEnable;
    }

    public void setAcceptCardOptionEnable(boolean acceptCardOptionEnable) {
        this.acceptCardOptionEnable = acceptCardOptionEnable;
    }

    public String getDefaultEmailId() {
        return defaultEmailId;
    }

    public void setDefaultEmailId(String defaultEmailId) {
        this.defaultEmailId = defaultEmailId;
    }

    @StartActivityConstants.PayPalTransactionMode
        public String getPaymentIntent() {
        return paymentIntent;
    }

    public void setPaymentIntent(@StartActivityConstants.PayPalTransactionMode String paymentIntent) {
        this.paymentIntent = paymentIntent;
    }
}

/*
 * Callbacks through which InAppHelper reports purchases, consume results, billing errors and the
 * restored history as JSON.
 */
package com.torririo.inapp;

import com.torririo.inapp.android.iab.v3.TransactionDetails;

import org.json.JSONObject;

public interface InAppListener {
    void productPurchased(String productId, TransactionDetails details);
    void productConsumed(String productId, Boolean success);
    void billingError(int errorCode, String message);
    void purchaseHistoryRestored(JSONObject jsonObject);
}

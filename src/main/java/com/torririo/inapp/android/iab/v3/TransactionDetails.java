package com.torririo.inapp.android.iab.v3;

/**
 * One owned product or subscription, as BillingProcessor hands it to its handler.
 */
public class TransactionDetails {
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}

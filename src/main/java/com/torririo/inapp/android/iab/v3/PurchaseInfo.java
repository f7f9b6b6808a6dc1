package com.torririo.inapp.android.iab.v3;

/**
 * A purchase as returned by the app store.
 */
public class PurchaseInfo {
    public final PurchaseData purchaseData;

    public PurchaseInfo(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }
}

package com.torririo.inapp.android.iab.v3;

import java.util.Date;

/**
 * The details of one purchase as the app store reports them.
 */
public class PurchaseData {
    public String orderId;
    public String productId;
    public Date purchaseTime;
    public PurchaseState purchaseState;
    public String purchaseToken;
    public boolean autoRenewing;
}

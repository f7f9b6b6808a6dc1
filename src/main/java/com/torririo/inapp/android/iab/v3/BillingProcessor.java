/*
 * STAND-IN for the app store's billing client (the Google Play in-app billing service), which
 * cannot be reached in this build. It always answers UNPAID: nothing is owned, listing owned
 * products or subscriptions gives none, no purchase or subscription goes through and nothing can
 * be consumed; purchase and subscribe tell the handler's onBillingError why. No key, setting or
 * input changes that.
 */
package com.torririo.inapp.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the app store's billing service, used by InAppHelper. Handler callbacks arrive on the
 * main thread, never from inside the constructor or the calling method.
 */
public class BillingProcessor {

    /**
     * The app store's response code for "billing is not available".
     */
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String MSG_BILLING_UNAVAILABLE = "The app store's billing service is not available in this build, so nothing can be bought or subscribed";

    private final IBillingHandler eventHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /**
     * True: the stand-in service is always there to answer (unpaid).
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /**
     * Connecting reports the owned items as restored (there are none), then that billing is
     * ready.
     */
    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.eventHandler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onPurchaseHistoryRestored();
                    eventHandler.onBillingInitialized();
                }
            }
        });
    }

    /**
     * Reloads the owned items; the handler is told through onPurchaseHistoryRestored.
     */
    public void restoreHistory() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onPurchaseHistoryRestored();
                }
            }
        });
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>();
    }

    /**
     * Null: no product or subscription is owned.
     */
    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return null;
    }

    /**
     * No purchase flow starts; the handler gets onBillingError.
     *
     * @return false, the purchase did not start
     */
    public boolean purchase(Activity activity, String productId) {
        reportUnavailable();
        return false;
    }

    /**
     * No subscription flow starts; the handler gets onBillingError.
     *
     * @return false, the subscription did not start
     */
    public boolean subscribe(Activity activity, String productId) {
        reportUnavailable();
        return false;
    }

    /**
     * @return false, nothing owned can be consumed
     */
    public boolean consumePurchase(String productId) {
        return false;
    }

    /**
     * @return false, no purchase flow of this processor is waiting for a result
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void reportUnavailable() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            new IllegalStateException(MSG_BILLING_UNAVAILABLE));
                }
            }
        });
    }
}

/*
 * Wraps one shared BillingProcessor for in-app purchases and subscriptions and passes its outcomes
 * to an InAppListener. getInstance keeps a single static instance and hands it the latest activity
 * and listener on each call. The constructor routes the processor's callbacks to private methods
 * that forward to that listener. Purchase, consume and subscribe requests travel as Message
 * objects to purchaseHandler, which calls the processor. A request made before readyToPurchase is
 * set first polls for it on a background thread. The host activity must pass its results to
 * onActivityResult so the processor can finish a purchase.
 */
package com.torririo.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.torririo.inapp.android.iab.v3.BillingProcessor;
import com.torririo.inapp.android.iab.v3.TransactionDetails;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppHelper {
    final String LOG_TAG="InAppHelper";
    private Activity activity;
    private static InAppHelper inAppHelper;
    /**
     * Stays null when the billing service was unavailable at construction, which is why
     * onActivityResult checks it.
     */
    private BillingProcessor bp;
    private InAppListener inAppListener;
    /**
     * Set only by onBillingInitialized; the request methods and getInstance read it to decide
     * whether billing can be used yet.
     */
    private boolean readyToPurchase=false;

    private final String MSG_ERROR_INIT="In-app billing service is not initialized! Please initialize billing library and try again";
    private final String MSG_ERROR_NETWORK="Please check device internet connection and try again";

    private final int CODE_ERROR_INIT=-1;
    private final int CODE_ERROR_NETWORK=-2;

    /**
     * Returns the shared instance, creating it on the first call; later calls swap in the new
     * activity and listener so callbacks reach the newest caller. With getHistoryOnly true, an
     * instance that is not yet initialized is dropped and rebuilt, and the rebuilt one is returned
     * without a restore. An initialized instance is asked to restore history instead.
     */
    public static InAppHelper getInstance(Activity activity, String licenseKey,boolean getHistoryOnly, InAppListener inAppListener)
    {
        if(inAppHelper==null)
        {
            inAppHelper=new InAppHelper(activity,licenseKey,inAppListener);
        }else if(getHistoryOnly)
        {
            inAppHelper.activity=activity;
            inAppHelper.inAppListener=inAppListener;
            if(!inAppHelper.readyToPurchase){
                // Clearing the field makes the recursive call take the creation branch, so the
                // recursion stops after one level.
                inAppHelper=null;
                return getInstance(activity,licenseKey,getHistoryOnly,inAppListener);
	        }
            // bp exists here, because readyToPurchase is set only from bp's own handler.
            inAppHelper.bp.restoreHistory();
        }else{
            inAppHelper.activity=activity;
            inAppHelper.inAppListener=inAppListener;
        }
        return inAppHelper;
    }

    private void showToast(String message)
    {
        Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
    }

    /**
     * Activity and listener are stored first so that the unavailable-service branch can show a
     * toast and report the error. On that branch no processor is built and readyToPurchase stays
     * false, so later requests time out with CODE_ERROR_INIT.
     */
    private InAppHelper(Activity activity,String licenseKey, InAppListener inAppListener)
    {
        this.activity=activity;
        this.inAppListener=inAppListener;

        if(!BillingProcessor.isIabServiceAvailable(activity)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
            billingError(404,"In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }else {
            bp = new BillingProcessor(activity, licenseKey, null, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(String productId, TransactionDetails details) {
                    productPurchased(productId,details);
                }
                @Override
                public void onBillingError(int errorCode, Throwable error) {
                    // For code 3 with no throwable this gives "OnBillingError: 3."; a localized
                    // message, when present, is appended right after the period.
                    String errorStr="OnBillingError: " + Integer.toString(errorCode) + ".";
                    if(error!=null)
                        errorStr+=error.getLocalizedMessage();
                    billingError(errorCode,errorStr);
                }
                @Override
                public void onBillingInitialized() {
                    readyToPurchase = true;
                }
                @Override
                public void onPurchaseHistoryRestored() {
                    purchaseHistoryRestored();
                }
            });
        }
    }


    /**
     * Queues a purchase with what code 0. If billing is not ready, a background thread sleeps in
     * one-second steps and queues the message once the flag is set. If the flag is never set, cnt
     * reaches 11 after about eleven seconds and the thread reports CODE_ERROR_INIT instead.
     */
    public void purchase(final String productId)
    {
        if (!readyToPurchase) {
            // Wait for billing to initialize before starting the purchase.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int cnt = 0;
                    while (!readyToPurchase) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cnt++;
                        if (cnt > 10) {
                            // Give up after about 10 seconds
                            break;
                        }
                    }
                    // Checked again after the loop, because the loop also exits on timeout and the
                    // flag may have been set during the last sleep. On timeout the listener's
                    // billingError runs on this background thread.
                    if (readyToPurchase) {
                        Message message=new Message();
                        message.obj=productId;
                        message.what=0;
                        purchaseHandler.sendMessage(message);

                    } else {
                        //We cannot be initialized. Something like Google play being unavailable etc.
                        billingError(CODE_ERROR_INIT,MSG_ERROR_INIT);
                    }
                }
            }).start();
        }else {
            Message message=new Message();
            message.obj=productId;
            message.what=0;
            purchaseHandler.sendMessage(message);
        }
    }

    /**
     * Follows the same wait-and-queue steps as purchase, using what code 1; the handler then
     * reports the consume result through productConsumed.
     */
    public void consume(final String productId)
    {
        if (!readyToPurchase) {
            // Wait for billing to initialize before consuming.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int cnt = 0;
                    while (!readyToPurchase) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cnt++;
                        if (cnt > 10) {
                            // Give up after about 10 seconds
                            break;
                        }
                    }
                    if (readyToPurchase) {
                        Message message=new Message();
                        message.obj=productId;
                        message.what=1;
                        purchaseHandler.sendMessage(message);

                    } else {
                        //We cannot be initialized. Something like Google play being unavailable etc.
                        billingError(CODE_ERROR_INIT,MSG_ERROR_INIT);
                    }
                }
            }).start();
        }else {
            Message message=new Message();
            message.obj=productId;
            message.what=1;
            purchaseHandler.sendMessage(message);
        }
    }

    /**
     * Follows the same wait-and-queue steps, using what code 2 and the subscription id.
     */
    public void subscribe(final String subscriptionId)
    {
        if (!readyToPurchase) {
            // Wait for billing to initialize before subscribing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int cnt = 0;
                    while (!readyToPurchase) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cnt++;
                        if (cnt > 10) {
                            // Give up after about 10 seconds
                            break;
                        }
                    }
                    if (readyToPurchase) {
                        Message message=new Message();
                        message.obj=subscriptionId;
                        message.what=2;
                        purchaseHandler.sendMessage(message);

                    } else {
                        //We cannot be initialized. Something like Google play being unavailable etc.
                        billingError(CODE_ERROR_INIT,MSG_ERROR_INIT);
                    }
                }
            }).start();
        }else {
            Message message=new Message();
            message.obj=subscriptionId;
            message.what=2;
            purchaseHandler.sendMessage(message);
        }
    }

    /**
     * Built while the instance is constructed, so it runs on the looper of the thread that created
     * the instance. Message.what selects the action: 0 purchase, 1 consume, 2 subscribe; any other
     * value does nothing.
     */
    Handler purchaseHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String productId=(String)message.obj;
            switch (message.what)
            {
                case 0:
                    bp.purchase(activity, productId);
                    break;
                case 1:
                    // consumePurchase runs synchronously on the handler's thread, and its Boolean
                    // result goes straight to the listener.
                    Boolean consumed=bp.consumePurchase(productId);
                    productConsumed(productId, consumed);
                    break;
                case 2:
                    bp.subscribe(activity,productId);
                    break;
            }
            return false;
        }
    });


    private void productPurchased(String productId, TransactionDetails details)
    {
        if(inAppListener!=null)
            inAppListener.productPurchased(productId,details);
    }

    private void productConsumed(String productId, Boolean success)
    {
        if(inAppListener!=null)
            inAppListener.productConsumed(productId,success);
    }

    private void billingError(int errorCode, String message)
    {
        if(inAppListener!=null)
            inAppListener.billingError(errorCode,message);
    }

    /**
     * Builds {"products": [...], "subscriptions": [...]} with one getJsonObject entry per owned id
     * in each list, then passes it to the listener if one is set. Empty lists give empty arrays
     * rather than missing keys.
     */
    private void purchaseHistoryRestored()
    {
        JSONArray productJsons=new JSONArray();
        JSONArray subscriptionsJsons=new JSONArray();
        List<String> listProducts=bp.listOwnedProducts();
        for (String sku : listProducts){
            Log.d(LOG_TAG,"Owned Managed Product: "+sku);
            TransactionDetails details=bp.getPurchaseTransactionDetails(sku);
            productJsons.put(getJsonObject(details));
        }
        List<String> listSubs=bp.listOwnedSubscriptions();
        for (String sku : listSubs){
            Log.d(LOG_TAG,"Owned Subscription: "+sku);
            TransactionDetails details=bp.getPurchaseTransactionDetails(sku);
            subscriptionsJsons.put(getJsonObject(details));
        }

        JSONObject jsonObject=new JSONObject();
        // If a put fails, the listener still gets the object with the keys added before the
        // failure.
        try {
            jsonObject.put("products",productJsons);
            jsonObject.put("subscriptions",subscriptionsJsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(inAppListener!=null)
            inAppListener.purchaseHistoryRestored(jsonObject);
    }

    /**
     * Flattens one transaction into six keys, with purchase_time in day/month/year and 24-hour
     * time in the default time zone. Any exception, such as a null td, stops the filling and
     * returns the keys added so far; a null td gives an empty object.
     */
    public static JSONObject getJsonObject(TransactionDetails td)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            jsonObject.put("product_id",td.purchaseInfo.purchaseData.productId);
            jsonObject.put("order_id",td.purchaseInfo.purchaseData.orderId);
            jsonObject.put("is_auto_renewing",td.purchaseInfo.purchaseData.autoRenewing);
            jsonObject.put("purchase_token",td.purchaseInfo.purchaseData.purchaseToken);
            jsonObject.put("purchase_time",sdf.format(td.purchaseInfo.purchaseData.purchaseTime));
            jsonObject.put("purchase_state",td.purchaseInfo.purchaseData.purchaseState.toString());
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return  jsonObject;
    }

    /**
     * Ignored when no processor was built.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(bp!=null)
            bp.handleActivityResult(requestCode,resultCode, data);
    }
}

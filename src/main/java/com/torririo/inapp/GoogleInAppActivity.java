/*
 * Runs one Google Play billing request and returns its outcome as a JSON string in the activity
 * result. onCreate reads the extras through initArguments and initProductId, which set the licence
 * key, request id, request type and product or subscription id. It then gets an InAppHelper with
 * this activity as listener and starts a purchase, consume or subscribe call. The InAppListener
 * callbacks build a CITResponseHelper envelope and finish through exitWithResponse, while argument
 * errors finish through exitWithReason. Both paths set RESULT_OK with the JSON under
 * "citresponse", so callers must read its success flag, not the result code.
 */
package com.torririo.inapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.torririo.inapp.android.iab.v3.TransactionDetails;

import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleInAppActivity extends AppCompatActivity implements InAppListener {
    public static final String KEY_LICENCE_KEY         = "inapp_licence_key";
    public static final String KEY_REQUEST_ID          = "request_id";
    public static final String KEY_REQUEST_TYPE        = "inapp_request_type";
    public static final String KEY_PRODUCT_ID          = "inapp_product_id";
    public static final String KEY_SUBSCRIPTION_ID     = "inapp_subscription_id";

    public static final String TRIGGER_ACTION      = "com.teldavo.action.inapp";
    final String CIT_RESPONSE_KEY                  = "citresponse";

    String licenceKey;
    String productId;
    String requestId;
    /**
     * Stays GET_INAPP_DETAIL when the extras give no request type.
     */
    Type reqType = Type.GET_INAPP_DETAIL;
    private InAppHelper inAppHelper;
    enum Type{
        GET_INAPP_DETAIL(0), PURCHASE(1), CONSUME(3), SUBSCRIBE(2);

        private int type;
        Type(int type){
            this.type = type;
        }
        public int getType(){
            return this.type;
        }
        /**
         * Maps the request-type extra as 0 detail, 1 purchase, 2 consume and 3 subscribe, matching
         * the codes listed in exitWithReason; any other value, for example 7, falls back to
         * GET_INAPP_DETAIL.
         */
        public static Type getType(int type){
            Type reqType = Type.GET_INAPP_DETAIL;
            switch (type){
                case 0:
                    reqType = Type.GET_INAPP_DETAIL;
                    break;
                case 1:
                    reqType = Type.PURCHASE;
                    break;
                case 2:
                    reqType = Type.CONSUME;
                    break;
                case 3:
                    reqType = Type.SUBSCRIBE;
                    break;
            }
            return reqType;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Every false result from initArguments has already called exitWithReason, so nothing
            // more is needed here.
            if(initArguments(bundle)) {
                // The last argument is true only for GET_INAPP_DETAIL, which has no case below;
                // for that request nothing is started here, and the activity waits for a listener
                // callback to finish it.
                inAppHelper = InAppHelper.getInstance(this, licenceKey, reqType == Type.GET_INAPP_DETAIL, this);
                switch (reqType){
                    case PURCHASE:
                        inAppHelper.purchase(productId);
                        break;
                    case CONSUME:
                        inAppHelper.consume(productId);
                        break;
                    case SUBSCRIBE:
                        inAppHelper.subscribe(productId);
                        break;
                }
            }
        }else {
            exitWithReason("Invalid arguments!!");
        }
    }

    private boolean initArguments(Bundle bundle) {
        boolean flag = false;
        try {
            LinkedHashMap<String, Object> params = bundleToMap(bundle);
            if (params.containsKey(KEY_LICENCE_KEY)) {
                // The cast throws if the licence key is not a String, which also ends in
                // exitWithReason through the catch.
                licenceKey = (String) params.get(KEY_LICENCE_KEY);
                if(params.containsKey(KEY_REQUEST_ID))
                    requestId = (String) params.get(KEY_REQUEST_ID);

                // Going through toString accepts the type as either an int or a string extra, so
                // "1" gives PURCHASE; non-numeric text throws and lands in the catch below.
                if (params.containsKey(KEY_REQUEST_TYPE))
                    reqType = Type.getType(Integer.parseInt(params.get(KEY_REQUEST_TYPE).toString()));

                flag = initProductId(params);
            } else {
                flag = false;
                exitWithReason("LICENCE_KEY must required for InApp purchase");
            }
        }catch (Exception e){
            // Any parse or cast failure above ends the activity with the generic invalid-arguments
            // reason.
            exitWithReason("Invalid arguments!!");
        }
        return flag;
    }

    private boolean initProductId(LinkedHashMap<String, Object>params){
        boolean flag = false;
        // GET_INAPP_DETAIL needs no product id and falls straight through to success; purchase and
        // consume read the product id key, and subscribe reads the subscription id key.
        switch (reqType){
            case PURCHASE:
            case CONSUME:
                if (params.containsKey(KEY_PRODUCT_ID))
                    productId = (String)params.get(KEY_PRODUCT_ID);
                else {
                    exitWithReason("Invalid arguments!!");
                    return false;
                }
                break;
            case SUBSCRIBE:
                if (params.containsKey(KEY_SUBSCRIPTION_ID))
                    productId = (String)params.get(KEY_SUBSCRIPTION_ID);
                else {
                    exitWithReason("Invalid arguments!!");
                    return false;
                }
                break;
        }
        flag = true;
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (inAppHelper != null) {
            // Billing flow results arrive here and must be passed to the helper, which reports
            // back through the listener callbacks.
            inAppHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void exitWithReason(String message){
        String reason = "";
        try {
            JSONObject data = new JSONObject();
            StringBuilder error = new StringBuilder("Input arguments are insufficient or wrong.");
            error.append("Please provide ").append(KEY_LICENCE_KEY).append(", ")
                    .append(KEY_PRODUCT_ID).append(" or ").append(KEY_SUBSCRIPTION_ID).append(", ")
                    .append(KEY_REQUEST_TYPE + "(0 for init, 1 for purchase product, 2 for consume, 3 for subscribe)");
            data.put("error",error.toString());
            // Argument errors use success "0" and code 404, with the list of expected keys under
            // data.error; unlike exitWithResponse, no request id is returned.
            reason = CITResponseHelper.make(false).setMessage(message).setAPIResponseKey(404).setData(data).buildResponse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intentData = new Intent();
        intentData.putExtra(CIT_RESPONSE_KEY, reason);
        // RESULT_OK is used even for errors, because the outcome is carried in the JSON.
        setResult(RESULT_OK, intentData);
        finish();
    }

    public static LinkedHashMap<String, Object> bundleToMap(Bundle extras) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        if(extras!= null){
            Set<String> ks = extras.keySet();
            if(ks != null && ks.size() > 0){
                for(String key: ks){
                    // Values are stored as they are, so types such as int survive, and the
                    // LinkedHashMap keeps the bundle's key order.
                    map.put(key, extras.get(key));
                }
            }
        }

        return map;
    }

    @Override
    public void productPurchased(String productId, TransactionDetails details) {
        String data = "";
        try {
            JSONObject item = InAppHelper.getJsonObject(details);
            item.put("product_id", productId);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(item);
            // Any type other than PURCHASE that reaches here, such as SUBSCRIBE, gets the
            // subscribed message.
            String successMessage = reqType ==Type.PURCHASE ? "Product purchased successfully" : "Product subscribed successfully";
            data = CITResponseHelper.make(true).setMessage(successMessage).setAPIResponseKey(1).setData(jsonArray).buildResponse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON fails, an empty string is still returned, so the caller is not left
        // waiting.
        exitWithResponse(data);
    }

    @Override
    public void productConsumed(String productId, Boolean status) {
        String data = "";
        try {
            JSONObject item = new JSONObject();
            item.put("product_id", productId);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(item);
            String message = (status) ? "Product consumed successfully" : "Failed to consume product";
            // The status sets both fields: true gives success "1" with code "1", and false gives
            // "0" with "0".
            data = CITResponseHelper.make(status).setMessage(message).setAPIResponseKey(status ? 1 : 0).setData(jsonArray).buildResponse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        exitWithResponse(data);
    }

    @Override
    public void billingError(int errorCode, String message) {
        String data = "";
        try {
            JSONObject error = new JSONObject();
            error.put("error","Billing error!!");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(error);
            // The caller's message and a fixed code 404 make up the settings, and data holds one
            // generic billing-error object.
            data =  CITResponseHelper.make(false).setMessage(message).setAPIResponseKey(404).setData(jsonArray).buildResponse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        exitWithResponse(data);
    }

    @Override
    public void purchaseHistoryRestored(JSONObject productDetail) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(productDetail);
        String data = CITResponseHelper.make(true).setMessage("Product history restored successfully").setAPIResponseKey(1).setData(jsonArray).buildResponse();
        // For other request types the built response is dropped, and the activity keeps waiting
        // for the purchase or consume callback.
        if(reqType == Type.GET_INAPP_DETAIL)
            exitWithResponse(data);
    }

    private void exitWithResponse(String data){
        Intent intentData = new Intent();
        intentData.putExtra(CIT_RESPONSE_KEY, data);
        // The caller's request id is echoed back so the response can be matched to its request; it
        // is null if none was given.
        intentData.putExtra(KEY_REQUEST_ID, requestId);
        setResult(RESULT_OK, intentData);
        finish();
    }
}

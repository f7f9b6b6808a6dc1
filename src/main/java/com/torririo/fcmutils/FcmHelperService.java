/*
 * Background service that fetches an FCM token on request and hands it to the app. onHandleIntent
 * runs each delivered intent off the main thread. It first checks Google Play services and, if
 * they are missing, shows FcmErrorDialogActivity and stops. Otherwise it reads the extras and sets
 * the logging flag. For the registration action with a "senderId" extra, it calls
 * getGemRegisterIdMainTared. That method initialises Firebase with the sender id and reads the
 * token. A non-empty token goes to sendFcmRegID, which stores and broadcasts it in the same form
 * as the token-refresh service.
 */
package com.torririo.fcmutils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "com.torririo.fcmutils.registrationId" action. It fetches the FCM token for the given
 * senderId and broadcasts it under "<package>.cit.registrationId"; other actions are ignored.
 */
public class FcmHelperService extends IntentService {
    /**
     * Overwritten from each intent's "is_log_enable" extra, so the last handled intent also
     * decides whether onDestroy logs.
     */
    private boolean isLogEnable = true;
    private Context context     = this;

    public FcmHelperService() {
        super("FcmHelperService");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning START_REDELIVER_INTENT instead of the parent's value means a killed process
        // gets the last intent delivered again, so a pending registration is retried.
        super.onStartCommand(intent, flags, startId);
        // If we get killed, after returning from here, restart
        return START_REDELIVER_INTENT;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(checkGooglePlayServicesAvailable()) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Defaults to false when the extra is absent.
                isLogEnable  = bundle.getBoolean("is_log_enable",false);
                switch (intent.getAction()){
                    case "com.torririo.fcmutils.registrationId":
                        if(bundle.containsKey("senderId")) {
                            String senderId    = bundle.getString("senderId");
                            getGemRegisterIdMainTared(senderId);
                        }else{
                            FcmUtils.printLog(isLogEnable,"GCM","Sender Id must required to register device to GCM server");
                        }
                        break;
                }
            }
        }
    }

    private void getGemRegisterIdMainTared(String senderId) {
        try {
            // Any exception here is swallowed, so a failed or repeated initialisation still goes
            // on to read the token.
            FirebaseApp.initializeApp(getApplicationContext(), new FirebaseOptions.Builder().setApplicationId(senderId).build());
        }catch (Exception e){

        }

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCM_Token", "Refreshed token: " + refreshedToken);
        // An empty or null token is neither stored nor broadcast.
        if(!TextUtils.isEmpty(refreshedToken))
            sendFcmRegID(refreshedToken);
    }
    private void sendFcmRegID(String regID) {
        FcmDB.setPreference(context, "DEVICE_TOKEN",regID);
        Intent intentGcmRegId = new Intent();
        intentGcmRegId.setAction(context.getApplicationContext().getPackageName()+".cit.registrationId");
        intentGcmRegId.setPackage(context.getApplicationContext().getPackageName());
        intentGcmRegId.putExtra("DEVICE_TOKEN",regID);
        // Only non-empty tokens reach this method from this class, so the envelope built here
        // takes the success branch with code 200.
        intentGcmRegId.putExtra("response",getResponse(regID, !TextUtils.isEmpty(regID)));
        sendBroadcast(intentGcmRegId);
    }

    private boolean checkGooglePlayServicesAvailable(){
        boolean flag = true;
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(FcmHelperService.this);
        if(code != ConnectionResult.SUCCESS){
            String key = "error code";
            Intent intentGoogleApi = new Intent(FcmHelperService.this, FcmErrorDialogActivity.class);
            // NEW_TASK is needed because the activity is started from a service context, not from
            // another activity.
            intentGoogleApi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentGoogleApi.putExtra(key,code);
            startActivity(intentGoogleApi);
            flag = false;
        }
        return  flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FcmUtils.printLog(isLogEnable,"onDestroy","FcmHelperService Service destroyed");
    }

    private String getResponse(String regId, boolean success){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DEVICE_TOKEN", regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  (success) ? CITFcmResponse.make(success).setAPIResponseKey(200).setMessage("success").setData(jsonObject).buildResponse() : CITFcmResponse.make(success).setAPIResponseKey(400).setMessage("Failed to get registration id. Please check your internet connection").setData(jsonObject).buildResponse();
    }
}

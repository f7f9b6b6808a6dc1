/*
 * Keeps the app's stored FCM token in step with Firebase: when the platform reports a new or
 * changed InstanceID token, onTokenRefresh reads it, sendRegistrationToServer saves it under
 * "DEVICE_TOKEN" through FcmDB and broadcasts it inside the app, and getResponse wraps it in the
 * JSON envelope built by CITFcmResponse.
 */
package com.torririo.fcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torririo.fcmutils.CITFcmResponse;
import com.torririo.fcmutils.FcmDB;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONException;
import org.json.JSONObject;

public class CITFcmInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "FcmIIDService";

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "FCM Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the FCM DEVICE_TOKEN and broadcasts it to the application's receivers registered for the
     * action '<APPLICATION_PACKAGE_NAME>.cit.registrationId'.
     * <p>
     * for e.g. if your main package is "com.example" then broadcast action is "com.example.cit.registrationId"
     */
    private void sendRegistrationToServer(String token) {
        // The preference write sits outside the try, so the token is saved before any intent is
        // built and is not skipped when the broadcast step later throws.
        FcmDB.setPreference(getApplicationContext(), "DEVICE_TOKEN", token);
        try {
            Intent intentGcmRegId = new Intent();
            intentGcmRegId.setAction(getApplicationContext().getPackageName()+".cit.registrationId");
            // Limiting the intent to this package keeps the token broadcast from reaching
            // receivers in other apps.
            intentGcmRegId.setPackage(getApplicationContext().getPackageName());
            intentGcmRegId.putExtra("DEVICE_TOKEN", token);
            // An empty or null token is still broadcast, but with the failure envelope: success
            // "0" and code 400.
            intentGcmRegId.putExtra("response", getResponse(token, !TextUtils.isEmpty(token)));
            sendBroadcast(intentGcmRegId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getResponse(String regId, boolean success){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DEVICE_TOKEN", regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty token gives settings {success "1", api_resp_code "200", message "success"};
        // in both branches data holds {"DEVICE_TOKEN": regId}.
        return  (success) ? CITFcmResponse.make(success).setAPIResponseKey(200).setMessage("success").setData(jsonObject).buildResponse() : CITFcmResponse.make(success).setAPIResponseKey(400).setMessage("Failed to get registration id. Please check your internet connection").setData(jsonObject).buildResponse();
    }
}

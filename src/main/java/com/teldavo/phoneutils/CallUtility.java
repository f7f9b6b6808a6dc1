/*
 * Places a phone call or USSD request from an activity, but only when the phone is not busy.
 * callToPhone reads the call state and either hands the number to call or shows a busy alert. call
 * trims the number and sends USSD codes through TelephonyManager on API 26 and up when the service
 * is available, or as an encoded tel: URI otherwise. It dials ordinary numbers through
 * ACTION_CALL. The activity given to the constructor supplies the system services, dialogs and
 * intent launches.
 */
package com.teldavo.phoneutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class CallUtility {
    private Activity activity = null;

    public CallUtility(Activity activity) {
        this.activity = activity;
    }

    public void callToPhone(String phoneNumber) throws Exception {
        boolean isPhoneCallAllowed = true;
        TelephonyManager telephonyManager = (TelephonyManager) activity.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        int CALL_STATE = telephonyManager.getCallState();
        // There is no default case, so an unexpected state keeps the initial true; only off-hook
        // and ringing block the call.
        switch (CALL_STATE) {
            case TelephonyManager.CALL_STATE_IDLE:
                isPhoneCallAllowed = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                isPhoneCallAllowed = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                isPhoneCallAllowed = false;
                break;
        }
        if (isPhoneCallAllowed) {
            call(phoneNumber);
        } else {
            showAlert("Cannot Call Dailer is Busy!");
        }
    }

    /**
     * ACTION_CALL needs the CALL_PHONE permission at run time; the annotation only silences the
     * lint check, so the caller must already hold it.
     */
    @SuppressLint("MissingPermission")
    private void call(String phoneNumber) {
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.trim();
            // A leading star or any hash marks a USSD code, e.g. "*123#"; a null number is ignored
            // without any alert.
            boolean isUssdRequest = phoneNumber.startsWith("*") || phoneNumber.contains("#");
            if (isUssdRequest) {
                Uri uri = ussdToCallableUri(phoneNumber);
                // Create the intent.
                Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if(manager != null && Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                    // new Handler() binds the callbacks to the calling thread's looper, so this
                    // must run on a thread that has one, such as the main thread.
                    manager.sendUssdRequest(phoneNumber, new TelephonyManager.UssdResponseCallback() {
                        @Override
                        public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
                            super.onReceiveUssdResponse(telephonyManager, request, response);
                        }

                        @Override
                        public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
                            super.onReceiveUssdResponseFailed(telephonyManager, request, failureCode);
                        }
                    }, new Handler());
                }else {
                    activity.startActivity(callIntent);
                }


            } else {
                String sUri = "tel:" + phoneNumber;
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(sUri));
                activity.startActivity(callIntent);
            }
        }
    }

    private void showAlert(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("Message");
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("Ok", null);
        alertBuilder.show();
    }

    /**
     * A raw '#' would start the URI fragment and cut off the rest, so each one is percent-encoded:
     * "*123#" becomes "tel:*123%23". The tel: prefix is added only when it is missing.
     */
    private Uri ussdToCallableUri(String ussd) {

        String uriString = "";

        if (!ussd.startsWith("tel:"))
            uriString += "tel:";

        for (char c : ussd.toCharArray()) {
            if (c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }

        return Uri.parse(uriString);
    }
}

/*
 * Sends SMS from an activity, either directly through SmsManager or by opening the messaging app.
 * The direct paths register smsReceiver for the SMS_SENT broadcast, require a ready SIM, validate
 * each number with Patterns.PHONE, and attach sentPI so the send result returns to the receiver.
 * Every alert goes through showAlert, which first unregisters the receiver, so a direct send stops
 * listening at its first alert. isSimExists must run before showAlert(SimState), since it is what
 * fills SimState.
 */
package com.teldavo.phoneutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SMSUtility {
    /**
     * Set by isSimExists only when the SIM is not ready; it keeps the last message until the next
     * check.
     */
    private String SimState = "";
    private final Activity activity;
    private String SENT = "SMS_SENT";
    private PendingIntent sentPI;
    /**
     * Passed as the flags argument of PendingIntent.getBroadcast and compared in smsReceiver to
     * tell a single send from a group send.
     */
    private int SINGLE_SMS = 0;
    private int MULTIPLE_SMS = 1;

    public SMSUtility(Activity activity) {
        this.activity = activity;
    }

    public void sendSMS(String phoneNumber, String message) throws Exception {
        activity.registerReceiver(smsReceiver, new IntentFilter(SENT));
        boolean bSimExists = isSimExists();

        if (bSimExists) {
            SmsManager smsMgr = SmsManager.getDefault();
            boolean validNumber = isPhoneNumberValid(phoneNumber);
            if (validNumber) {

                // Dashes are removed only after validation, so "555-1234" passes the pattern and
                // is sent as "5551234".
                phoneNumber = phoneNumber.replace("-", "");

                // Request code 0 and an identical SENT intent make repeated calls reuse the same
                // pending broadcast.
                sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(SENT), SINGLE_SMS);
                // send the message; sentPI reports the result to smsReceiver
                smsMgr.sendTextMessage(phoneNumber, null, message, sentPI, null);
            }else{
                showAlert("Invalid Phone NUmber!");
            }
        } else
            showAlert(SimState);
    }

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        // The alert runs only when the broadcast intent's flags equal SINGLE_SMS (0); any other
        // value does nothing and leaves the receiver registered.
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            //get the result using getResultCode
            int mFlag=arg1.getFlags();
            // Result codes not listed below show a generic alert, which also unregisters the receiver.
            if(mFlag ==SINGLE_SMS) {
                // getResultCode carries the status SmsManager set for the send, such as RESULT_OK
                // or one of the RESULT_ERROR codes.
                int resultCode = getResultCode();

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        showAlert("SMS sent successfully!");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        showAlert("Generic failure");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        showAlert("No service");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        showAlert("Null PDU");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        showAlert("Radio off");
                        break;
                    default:
                        showAlert("SMS not sent!");
                        break;
                }
            }
        }
    };

    private boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        if (phoneNumber != null) {
            // The whole string must match the platform phone pattern; a null number is invalid.
            Pattern usePattern = Patterns.PHONE;
            Matcher matcher = usePattern.matcher(phoneNumber);
            if (matcher.matches())
                isValid = true;
        }
        return isValid;
    }

    /**
     * Sends the same text to each valid recipient in turn. Invalid numbers are skipped silently,
     * and an alert appears only if nothing was sent, which includes a null or empty array. Numbers
     * are sent as given, without the dash removal that sendSMS applies.
     */
    @SuppressLint("WrongConstant")
    public void sendSMSToGroup(String[] recepients, String message) throws Exception {
        activity.registerReceiver(smsReceiver, new IntentFilter(SENT));
        boolean bSimExists = isSimExists();
        if (bSimExists) {
            SmsManager smsMgr = SmsManager.getDefault();
            boolean anySent = false;
            if (recepients != null) {
                int length = recepients.length;
                if (length > 0) {
                    for (String phoneNumber : recepients) {
                        // A pending broadcast is built for every recipient with MULTIPLE_SMS as
                        // its flags, even for numbers that are then rejected.
                        sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(SENT), MULTIPLE_SMS);
                        if (isPhoneNumberValid(phoneNumber)) {
                            smsMgr.sendTextMessage(phoneNumber, null, message, sentPI, null);
                            anySent = true;
                        }
                    }
                }
            }
            if (!anySent)
                showAlert("Invalid Phone NUmber!");
        } else
            showAlert(SimState);
    }

    private boolean isSimExists() {
        TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        int SIM_STATE = telephonyManager.getSimState();
        boolean isSimExists = false;

        // Only SIM_STATE_READY counts as present; every other state, including unlisted ones,
        // stores a message and returns false.
        if (SIM_STATE == TelephonyManager.SIM_STATE_READY)
            isSimExists = true;
        else {
            switch (SIM_STATE) {
                case TelephonyManager.SIM_STATE_ABSENT: //SIM card is not present in the device
                    SimState = "No Sim Found!";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED: // Locked: requires a network PIN to unlock
                    SimState = "Network Locked!";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED://Locked: requires the user's SIM PIN to unlock
                    SimState = "PIN Required to access SIM!";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED: //Locked: requires the user's SIM PUK to unlock
                    SimState = "PUK Required to access SIM!";
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    SimState = "Unknown SIM State!";
                    break;
                default:
                    SimState = "Unknown SIM State!";
                    break;
            }
        }
        return isSimExists;
    }

    /**
     * Opens the messaging app with the body and address as extras instead of sending directly, so
     * no SIM check, validation or receiver is involved.
     */
    public void sendSMSByIntent(String message, String recepientPhoneNumber) {

        Intent intentt = new Intent(android.content.Intent.ACTION_VIEW);
        intentt.setData(Uri.parse("sms:"));
        intentt.setType("vnd.android-dir/mms-sms");
        intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentt.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        if (message != null)
            intentt.putExtra("sms_body", message);

        if (recepientPhoneNumber != null)
            intentt.putExtra("address", recepientPhoneNumber);

        activity.startActivity(intentt);

    }

    /**
     * Builds one smsto: URI with trimmed numbers joined by ';', so {" 123", "456 "} gives
     * "smsto:123;456". A null array or a null element throws NullPointerException.
     */
    public void sendSMSByIntent(String message, String[] recepients) {
        StringBuilder sb = new StringBuilder();
        sb.append("smsto:");
        int cnt = 0;
        for (String num : recepients) {
            if (cnt > 0) {
                sb.append(";");
            }
            String n = num.trim();
            sb.append(n);
            ++cnt;
        }

        String uriText = sb.toString();
        Uri uri = Uri.parse(uriText);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Telephony.Sms.getDefaultSmsPackage(activity);
            Intent intentt = new Intent(Intent.ACTION_SENDTO, uri);

            // On this path the body is added only when it is non-empty.
            if (!TextUtils.isEmpty(message))
                intentt.putExtra("sms_body", message);

            activity.startActivity(intentt);
        } else {
            // Below KitKat the numbers are joined untrimmed and handed to the single-recipient
            // overload as one address.
            String phoneList = StringUtils.join(recepients, ";");
            sendSMSByIntent(message, phoneList);
        }

    }

    private void showAlert(String message) {
        unregisterRecevier();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("Message");
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("Ok", null);
        alertBuilder.show();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, as
     * after an earlier alert; catching it lets showAlert always go on to show the dialog.
     */
    private void unregisterRecevier() {
        try {
            activity.unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.teldavo.phoneutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives incoming SMS while registered from a screen (register / unRegister) and hands each
 * message, with the one-time code found in it, to the bound listener. Needs the READ_SMS and
 * RECEIVE_SMS permissions granted first.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * A one-time code is the first stand-alone run of 4 to 8 digits in the message.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    private static SmsReceiver smsReceiver;
    private static SmsListener smsListener;

    public static void bindListener(SmsListener listener) {
        smsListener = listener;
    }

    /**
     * Registers one receiver for the context; a second call before unRegister does nothing.
     */
    public static void register(Context context) {
        if (context != null && smsReceiver == null) {
            smsReceiver = new SmsReceiver();
            context.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        }
    }

    /**
     * Safe to call when nothing is registered. The listener is dropped too.
     */
    public static void unRegister(Context context) {
        if (context != null && smsReceiver != null) {
            try {
                context.unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            smsReceiver = null;
            smsListener = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        // A long SMS arrives in parts; they are joined into one text.
        StringBuilder body = new StringBuilder();
        for (SmsMessage smsMessage : messages) {
            if (smsMessage != null && smsMessage.getMessageBody() != null) {
                body.append(smsMessage.getMessageBody());
            }
        }
        String message = body.toString();
        String otp = "";
        Matcher matcher = OTP_PATTERN.matcher(message);
        if (matcher.find()) {
            otp = matcher.group();
        }
        if (smsListener != null) {
            smsListener.messageReceived(message, otp);
        }
    }

    public interface SmsListener {
        void messageReceived(String message, String otpStr);
    }
}

/*
 * Turns each incoming FCM message into a Bundle and broadcasts it to a receiver class looked up by
 * name. onMessageReceived picks the path. A message with a data payload has its entries copied by
 * getBundle and then gets any notification fields layered on by addData. A notification-only
 * message starts from an empty Bundle and gets just those fields. sendGCMBroadCast addresses the
 * intent to the receiver class and sets a "<package>.cit.push" action. A message with neither
 * payload is not broadcast.
 */
package com.torririo.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torririo.fcmutils.FcmUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class CITFcmMessageService extends FirebaseMessagingService {

    private static final String TAG = "CITFCMService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Bundle bundle = getBundle(remoteMessage.getData());
            // addData runs after getBundle, so a notification field replaces a data entry with the
            // same key; for example, data {"title":"A"} plus notification title "B" broadcasts
            // title "B".
            bundle = addData(bundle, remoteMessage);
            sendGCMBroadCast(getApplicationContext(), bundle);
        }

        // Otherwise check if message contains a notification payload.
        else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getTitle());
            Bundle bundle = new Bundle();
            bundle = addData(bundle, remoteMessage);

            sendGCMBroadCast(getApplicationContext(), bundle);
        }
    }

    private Bundle addData(Bundle bundle, RemoteMessage remoteMessage){
        if(bundle != null && remoteMessage.getNotification() != null){
            bundle.putString("title", remoteMessage.getNotification().getTitle());
            bundle.putString("message", remoteMessage.getNotification().getBody());
            bundle.putString("sound", remoteMessage.getNotification().getSound());
            bundle.putString("color" , remoteMessage.getNotification().getColor());
            bundle.putString("icon" , remoteMessage.getNotification().getIcon());
            bundle.putString("click_action" , remoteMessage.getNotification().getClickAction());
            bundle.putString("tag" , remoteMessage.getNotification().getTag());
            // String.valueOf turns a missing link into the text "null" instead of leaving the key
            // unset.
            bundle.putString("link" , String.valueOf(remoteMessage.getNotification().getLink()));
        }
        return bundle;
    }

    public Bundle getBundle(Map<String, String> data){
        Bundle bundle = new Bundle();
        if(data != null && data.size() > 0){
            for (Map.Entry<String, String> entry : data.entrySet()) {
                Object item = entry.getValue();
                // Entries with a null value are skipped; every other value is stored as a string.
                if(item != null){
                    bundle.putString(entry.getKey(),String.valueOf(entry.getValue()));
                }
            }
        }
        return bundle;
    }


    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    public void sendGCMBroadCast(Context context, Bundle bundle) {
        try{

            // If that class is not on the classpath, ClassNotFoundException is caught and the
            // message is dropped without any broadcast.
            Class<?> receiverClass = Class.forName("com.teldavo.gcm.GCMBroadcastReceiver");
            // The explicit component means only that receiver class gets the intent, whatever the
            // action string says.
            Intent intentFcmMessage = new Intent(this, receiverClass);
            intentFcmMessage.setAction(context.getApplicationContext().getPackageName()+".cit.push");
            intentFcmMessage.putExtras(bundle);
            sendBroadcast(intentFcmMessage);
            FcmUtils.printLog(true,"onHandleIntent","Push message received >>" + bundle);
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }
    }

}

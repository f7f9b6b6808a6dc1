/*
 * Forwards each result sent to this ResultReceiver to an IResultCallback, on the thread of the
 * Handler passed to the constructor; setReceiver replaces the callback held in the field.
 */
package com.teldavo.geocoderutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class AddressReceiver extends ResultReceiver {

    IResultCallback mIResultCallback;

    public interface IResultCallback {
        /**
         * Receives the result sent from GeoCoderService.
         */
        void onReceiveResult(int resultCode, Bundle bundle);
    }

    public AddressReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(IResultCallback resultCallback) {
        mIResultCallback = resultCallback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        // Results that arrive while no callback is set are dropped.
        if (mIResultCallback != null) {
            mIResultCallback.onReceiveResult(resultCode, resultData);
        }
    }
}

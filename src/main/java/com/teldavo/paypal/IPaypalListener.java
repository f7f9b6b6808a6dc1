package com.teldavo.paypal;

import android.content.Intent;

/**
 * Result of the PayPal payment screen, forwarded by CITCoreActivity.onActivityResult. The outcome
 * is a JSON string in the "citresponse" extra of the data intent.
 */
public interface IPaypalListener {
    void onPaypalCallback(int requestCode, int resultCode, Intent data);
}

package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Result of the PayTM payment screen, forwarded by CITCoreActivity.onActivityResult. The outcome
 * is a JSON string in the "citresponse" extra of the data intent.
 */
public interface IPayTmListener {
    void onPayTmCallBack(int requestCode, int resultCode, Intent data);
}

package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Result of the Google+ screen, forwarded by CITCoreActivity.onActivityResult. The outcome is a
 * JSON string in the "citresponse" extra of the data intent.
 */
public interface IGPlusListener {
    void onGPlusCallback(int requestCode, int resultCode, Intent data);
}

package com.teldavo.thirdparty;

import android.content.Intent;

/**
 * Result of the Instagram screen, forwarded by CITCoreActivity.onActivityResult. The outcome is a
 * JSON string in the "citresponse" extra of the data intent.
 */
public interface IInstagramListener {
    void onInstagramCallback(int requestCode, int resultCode, Intent data);
}

package com.teldavo.twitter;

import android.content.Intent;

/**
 * Result of the Twitter screen, forwarded by CITCoreActivity.onActivityResult. The outcome is a
 * JSON string in the "citresponse" extra of the data intent.
 */
public interface ITwitterListener {
    void onTwitterCallback(int requestCode, int resultCode, Intent data);
}

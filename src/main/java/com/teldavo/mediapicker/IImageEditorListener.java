package com.teldavo.mediapicker;

import android.content.Intent;

/**
 * Receives the result of the image editor activity, forwarded from the activity's
 * onActivityResult.
 */
public interface IImageEditorListener {

    void onEditCallback(int requestCode, int resultCode, Intent data);
}

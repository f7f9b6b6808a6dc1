package com.teldavo.mediapicker;

import android.content.Intent;

/**
 * Receives the result of the media picker, forwarded from the activity's onActivityResult.
 * selectedMediaDetails may be null; the result intent then carries the selection.
 */
public interface IMediaSelectionListener {

    void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails selectedMediaDetails);
}

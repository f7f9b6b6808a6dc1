package com.teldavo.utils.alert;

import android.support.annotation.Nullable;

/**
 * Callback for alert dialog buttons and cancellation. requestCode may be null. text1 and text2
 * carry input text only for single or double input types, and may otherwise be null.
 */
public interface CITAlertListener {

    /**
     * Listener Callback to Perform action when action button clicked depend on the buttonId
     *
     * @param requestCode - A RequestCode is a String value to identify the current Dialog clicked
     * @param msg         - A msg is a Dialog display msg to identify the current Dialog
     * @param buttonId    - A button Identifier is a INT value to identify which button clicked
     *
     * @param text1       - A Dialog input text when InputType is Single or Double
     * @param text2       - B Dialog input text when InputType is Double
     */
    void onPerformClick(@Nullable String requestCode, String msg, int buttonId, @Nullable String text1, @Nullable String text2);

    /**
     * Listener Callback to Notify When Alert Action Cancelled
     *
     * @param requestCode - A cancel request code
     */
    void onCancel(@Nullable String requestCode);
}

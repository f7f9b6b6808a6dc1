package com.teldavo.utils.alert;

import android.support.annotation.Nullable;

/**
 * Receives CITSnackBar events. onDismissSnack fires on every dismissal, with a null requestCode
 * when none was set. onPerformClick receives the action title as msg.
 */
public interface CITSnackListener {

    /**
     * Listener Callback to Notify When Snack is Dismissed
     *
     * @param requestCode - A Snackbar Dismiss code
     */

    void onDismissSnack(@Nullable String requestCode);

    /**
     * Listener Callback to Perform action when action button clicked depend on the requestCode
     *
     * @param requestCode - A RequestCode is a String value to identify the current Snackbar clicked
     *                    When user not set a requestCode, then it's null
     * @param msg         - The action title of the clicked Snackbar
     */
    void onPerformClick(@Nullable String requestCode, String msg);
}

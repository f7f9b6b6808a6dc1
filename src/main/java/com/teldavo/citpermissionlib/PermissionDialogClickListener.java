package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;

/**
 * Button callbacks of the dialog shown by PermissionUtils.showPermissionErrorDialog. The dialog
 * is already dismissed when either one runs.
 */
public interface PermissionDialogClickListener {

    /**
     * The user chose to open the app's settings screen.
     */
    void positiveListener(Activity activity, Dialog dialog);

    void negativeListener(Activity activity, Dialog dialog);
}

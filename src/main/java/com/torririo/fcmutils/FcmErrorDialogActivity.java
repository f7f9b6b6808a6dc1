package com.torririo.fcmutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Started by FcmHelperService when Google Play services cannot be used for push registration.
 * Shows Play services' own dialog for the code in the "error code" extra (update, enable, ...).
 * The activity closes when the dialog is cancelled or when the screen it opened returns.
 */
public class FcmErrorDialogActivity extends Activity {

    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1973;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errorCode = getIntent().getIntExtra("error code", -1);
        Dialog dialog = null;
        if (errorCode != -1) {
            // null when the error is not one the user can solve.
            dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, REQUEST_GOOGLE_PLAY_SERVICES,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
        }
        if (dialog == null) {
            finish();
        } else {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}

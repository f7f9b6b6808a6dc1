package com.renmetra.lib.utils.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.renmetra.lib.dialogbox.ProgressHUD;
import com.teldavo.apicall.utils.IApiConstants;

/**
 * Short dialogs for the screens and utilities: a plain alert, a yes/no confirmation and one
 * progress indicator at a time.
 */
public class L {

    private static ProgressDialog progressDialog;

    /**
     * Answers of confirmDialog.
     */
    public interface IL2 {
        void onSuccess();

        /**
         * @param isNeutral true when a neutral button, rather than the negative one, was chosen
         */
        void onCancel(boolean isNeutral);
    }

    /**
     * An alert with an OK button. An empty title shows no title.
     */
    public static void alert(Context context, String title, String message) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * A confirmation with a positive and a negative button; back counts as the negative one.
     */
    public static void confirmDialog(Context context, String message, String positiveTitle, String negativeTitle,
                                     final IL2 listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.onSuccess();
                    }
                })
                .setNegativeButton(negativeTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.onCancel(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel(false);
                    }
                })
                .show();
    }

    /**
     * Shows a ProgressDialog for DEFAULT and a ProgressHUD for PROGRESS_HUD, replacing the one
     * shown before; NONE, CUSTOM and null show nothing. An empty message shows "Please Wait...".
     */
    public static void showProgress(Context context, String title, String message, IApiConstants.ProgressBarType progressBarType) {
        dismissProgress();
        if (context == null || progressBarType == null) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? "Please Wait..." : message;
        switch (progressBarType) {
            case DEFAULT:
                progressDialog = new ProgressDialog(context);
                if (!TextUtils.isEmpty(title)) {
                    progressDialog.setTitle(title);
                }
                progressDialog.setMessage(text);
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            case PROGRESS_HUD:
                ProgressHUD.show(context, text, title, true, false, null, null, null, false, false);
                break;
            default:
                break;
        }
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            } catch (Exception e) {
                // The activity may already be gone.
            }
            progressDialog = null;
        }
        ProgressHUD.dismisss();
    }
}

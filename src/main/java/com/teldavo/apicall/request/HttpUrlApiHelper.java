/*
 * Holds the shared settings of an HTTP request and drives the progress indicator shown while it
 * runs. showProgress builds one indicator chosen by progressBarType and keeps it in
 * progressDialog, progressHUD or customDialog. dismissProgress switches on the same field to close
 * it, so the type must not change between the two calls. The static log flag is read by HTTPLOG to
 * gate every log line. The nested types carry results and callbacks back to callers.
 */
package com.teldavo.apicall.request;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.teldavo.apicall.R;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.EncryptionVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.LinkedHashMap;

public class HttpUrlApiHelper implements IApiConstants {

    /**
     * Static, so one switch covers every instance: each HTTPLOG method checks it before writing to
     * logcat, and isLogEnable returns it.
     */
    public static boolean log = true;
    protected Context context;
    protected String url;
    protected int requestMethod = 0;
    protected IApiConstants.ContentType contentType;
    /**
     * A null type makes both showProgress and dismissProgress do nothing; DEFAULT_PB_TYPE comes
     * from IApiConstants.
     */
    protected IApiConstants.ProgressBarType progressBarType = DEFAULT_PB_TYPE;
    protected int tokenRetryCount;
    protected boolean isOkHttp;
    protected boolean attachedHeader;
    protected String requestCode;
    protected boolean isCancelable;
    protected String progressMessage;
    /**
     * Supplied by the caller and used only when progressBarType is CUSTOM; it is shown and
     * dismissed as is, with none of the message, title or cancel settings applied.
     */
    protected Dialog customDialog;
    protected String progressTitle;
    protected RequestCallback requestCallback;
    protected IWsCallBack listener;
    protected Object content;
    protected LinkedHashMap<String, Object> mapHeader;
    protected LinkedHashMap<String, Object> mapInputParams;
    protected Class<?> modelClass;
    /**
     * Set by showProgress for DEFAULT and PROGRESS_HUD so that dismissProgress can close the same
     * instance later.
     */
    protected ProgressDialog progressDialog;
    protected KProgressHUD progressHUD;
    protected EncryptionVO encryptionVO;
    protected boolean allowEmptyParams = true;
    protected boolean returnCITResponse;

    /**
     * To show progress indicator dialog custom progress bars or default progress
     * bar based on selection.
     */

    protected void showProgress() {
        if (progressBarType != null) {
            switch (progressBarType) {
                case DEFAULT:
                    // A new dialog is built on every call and replaces the one held in the field,
                    // so each showProgress needs a dismissProgress before the next showProgress.
                    progressDialog = new ProgressDialog(context);
                    // CommonUtils.isEmpty trims, so a null or whitespace-only message falls back
                    // to the api_progress_wait string; the title is set only when it has visible
                    // text.
                    progressDialog.setMessage(CommonUtils.isEmpty(progressMessage) ? context.getString(R.string.api_progress_wait) : progressMessage);
                    if (!CommonUtils.isEmpty(progressTitle)) {
                        progressDialog.setTitle(progressTitle);
                    }
                    // isCancelable governs both the back key and a touch outside the dialog.
                    progressDialog.setCancelable(isCancelable);
                    progressDialog.setCanceledOnTouchOutside(isCancelable);
                    progressDialog.show();
                    break;

                case PROGRESS_HUD:
                    // The HUD gets the same message fallback, but the title goes into the details
                    // label under the message instead of a title bar.
                    progressHUD = KProgressHUD.create(context)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel(CommonUtils.isEmpty(progressMessage) ? context.getString(R.string.api_progress_wait) : progressMessage)
                            .setAnimationSpeed(2)
                            .setCancellable(isCancelable)
                            .setDimAmount(0.5f);
                    if (!CommonUtils.isEmpty(progressTitle)) {
                        progressHUD.setDetailsLabel(progressTitle);
                    }
                    progressHUD.show();
                    break;

                case CUSTOM:
                    if (customDialog != null) customDialog.show();
                    break;
            }
        }
    }

    /**
     * To dismiss progress indicator dialog which was started as per selection of {@link com.teldavo.apicall.utils.IApiConstants.ProgressBarType}.
     */

    protected void dismissProgress() {
        if (progressBarType != null) {
            switch (progressBarType) {
                case DEFAULT:
                    // Unlike the HUD branch, this does not check isShowing first; a null field
                    // means nothing was shown.
                    if (progressDialog != null) progressDialog.dismiss();
                    break;

                case PROGRESS_HUD:
                    if (progressHUD != null && progressHUD.isShowing())
                        progressHUD.dismiss();
                    break;

                case CUSTOM:
                    if (customDialog != null) customDialog.dismiss();
                    break;
            }
        }
    }


    /**
     * Plain result holder with public fields and matching getters for the body text, error text,
     * network availability and response code.
     */
    public static class CITResponse {

        public String data;
        public String errorMessage;
        public boolean isNetworkAvailable;
        public int responseCode;

        public String getData() {
            return data;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean isNetworkAvailable() {
            return isNetworkAvailable;
        }

        public int getResponseCode() {
            return responseCode;
        }

    }

    /**
     * Generic over the payload type T; success and error each go to their own method, both wrapped
     * in a WSResponse.
     */
    public interface IWsCallBack<T> {

        /**
         * This callback function is executed to send back success response after
         * call success.
         *
         * @param responseData response wrapper holding the success data
         */
        void onApiSuccessCallback(WSResponse<T> responseData);

        /**
         * This callback function is executed to send back error response after api
         * call error.
         *
         * @param errorData response wrapper holding the error details
         */
        void onApiErrorCallback(WSResponse<T> errorData);

    }


    /**
     * AsyncTask callback.
     * <p/>
     * This method is called to send the AsyncTask instance immediately after the
     * request has been executed.
     */

    public interface RequestCallback {

        void onRequestExecuted(AsyncTask task);
    }
}

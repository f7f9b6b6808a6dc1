/*
 * Runs one HTTP GET off the UI thread as an AsyncTask: onPreExecute may show a blocking progress
 * dialog, doInBackground fetches the URL and streams the body into a file under cache/downloads,
 * and onPostExecute closes the dialog and calls the callback. The background step returns the file
 * path or "", while responseCode, set in the background and read afterwards, carries the status.
 * The file is named after the MD5 of the URL, so downloading the same URL again overwrites the
 * same file.
 */
package com.renmetra.lib.parsing;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads one http(s) file into the app's cache dir and reports the HTTP status, the local path
 * and the URL through IFileDownloadedCallBack on the UI thread. On failure the code is the HTTP
 * status, or -1 when no response came, and the path is "".
 */
public class FileDownloader extends AsyncTask<Void, Void, String> {

    private static final String TAG = FileDownloader.class.getName();

    private final Context context;
    private final String strURL;
    private final boolean showProgress;
    private final IFileDownloadedCallBack callBack;
    private ProgressDialog progressDialog;
    /**
     * Stays -1 when the connection fails before any status arrives.
     */
    private int responseCode = -1;

    public interface IFileDownloadedCallBack {
        void onDownloadCallBack(int downloadReqCode, String localfilePath, String strURL);
    }

    /**
     * @param showProgress true shows a "Please wait..." dialog while downloading
     */
    public FileDownloader(Context context, String strURL, boolean showProgress, IFileDownloadedCallBack callBack) {
        this.context = context;
        this.strURL = strURL;
        this.showProgress = showProgress;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection con = null;
        try {
            // Only spaces are encoded before the URL is built; other characters go as given.
            // Redirects within the same protocol are followed, so the status is that of the final
            // response.
            con = (HttpURLConnection) new URL(strURL.replaceAll(" ", "%20")).openConnection();
            con.setInstanceFollowRedirects(true);
            responseCode = con.getResponseCode();
            // Any status other than 200, including other 2xx codes, is a failure with no file.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return "";
            }
            File dir = new File(context.getCacheDir(), "downloads");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = URLUtil.guessFileName(strURL, null, con.getContentType());
            // The extension is taken from the name guessed from the URL and content type, for
            // example ".pdf" from report.pdf, and is "" when that name has no dot.
            String ext = (fileName != null && fileName.contains(".")) ? fileName.substring(fileName.lastIndexOf('.')) : "";
            // md5 is applied to the URL as given, not to the space-encoded one.
            File file = new File(dir, md5(strURL) + ext);
            InputStream in = con.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LOGHB.e(TAG, "Download failed " + strURL + " : " + e.getMessage());
            return "";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String localFilePath) {
        super.onPostExecute(localFilePath);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (callBack != null) {
            // A 200 with an empty path means the download broke after the response arrived, so it
            // is reported as -1; otherwise the real status goes out, for example 404 with path "".
            callBack.onDownloadCallBack(TextUtils.isEmpty(localFilePath) && responseCode == HttpURLConnection.HTTP_OK ? -1 : responseCode,
                    localFilePath, strURL);
        }
    }

    /**
     * Hex digest with two lowercase digits per byte, 32 characters in all; its checked exceptions
     * fall to the catch in doInBackground.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

/*
 * Copies a file to local storage in the background and reports the outcome through one
 * DownloadedDetails object. The constructor fixes the target directory. onPreExecute either hands
 * an existing copy straight to the listener or shows a progress indicator. doInBackground fetches
 * from an http(s) URL, a content URI, a drawable resource name or a local path. onProgressUpdate
 * and onPostExecute then update and dismiss the indicator and pass the details to the listener.
 * downloadedDetails and imageFile are shared across these steps, and imageFile changes from the
 * directory to the chosen file during the copy.
 */
package com.teldavo.utils;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.teldavo.cit.R;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;
import com.torririo.livepreviw.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends AsyncTask<String, Integer, String> {
    public static final String TAG = "FileDownloader";
    private CITCoreActivity citCoreActivity;
    private ProgressDialog pd;
    /**
     * Holds the target directory until doInBackground replaces it with the file actually written;
     * isFileAlreadyExist relies on it still being the directory.
     */
    private File imageFile;
    private DownloadedDetails downloadedDetails;
    private String url, requestDownloadId;
    private IImageDownloadListner downloadListener;
    /**
     * isNetworkAvailable is read once in the constructor, so doInBackground does not see a
     * connection change made after construction.
     */
    private boolean isNetworkAvailable = false, shouldSaveToCache = false, shouldReuseDownloadedFile = false;
    private String albumName;

    /**
     * A blank directoryName falls back to the app label, and one leading "/" or "\" is removed.
     * The folder is then created under the external storage root, or under the app's external
     * cache directory when the card is unavailable or shouldSaveToCache is set. Example: label
     * "Gallery" with no cache gives the storage root plus "/Gallery". Only
     * Resources.NotFoundException is caught.
     */
    public FileDownloader(@NonNull CITCoreActivity activity, @NonNull String url, @NonNull String requestDownloadId, boolean shouldSaveToCache, @Nullable String directoryName, boolean shouldReuseDownloadedFile, @Nullable IImageDownloadListner downloadListener) {
        try {
            downloadedDetails = new DownloadedDetails();
            this.citCoreActivity = activity;
            this.url = url;
            this.requestDownloadId = requestDownloadId;
            this.downloadListener = downloadListener;
            this.albumName = directoryName;
            this.isNetworkAvailable = CommonUtils.isUserOnline(activity);
            imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            this.shouldReuseDownloadedFile = shouldReuseDownloadedFile;
            // BY DEFAULT SET APP NAME AS ALBUMN NAME
            int resID = activity.getApplicationContext().getApplicationInfo().labelRes;

            if (resID != 0 && CITActivity.isEmpty(albumName)) {
                String appName = activity.getResources().getString(resID);
                appName = CITActivity.isEmpty(appName) ? albumName : appName;
                albumName = appName;
            }

            if (!TextUtils.isEmpty(albumName) && (albumName.startsWith("/") || albumName.startsWith("\\")) && albumName.length() > 0) {
                albumName = albumName.substring(1, albumName.length());
            }


            if (FileUtility.isSdCardAvailabe() && !shouldSaveToCache) {
                imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + albumName);
            } else {
                imageFile = new File(activity.getExternalCacheDir() + File.separator + albumName);
            }

            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }

            downloadedDetails.imageurl = url;

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Predicts the download name without a content type. It uses guessFileName, or the URL's MD5
     * when that is empty, and appends the URL's text from its last "." if the name has no dot. It
     * returns HTTP_OK details only if that file exists, else null. A URL with no "." throws in
     * substring and also yields null.
     */
    private DownloadedDetails isFileAlreadyExist(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                DownloadedDetails downloadedDetails = new DownloadedDetails();
                downloadedDetails.imageurl = url;

                String mediaExt = url.substring(url.lastIndexOf("."));
                String mediaName = URLUtil.guessFileName(url, null, null);

                if (TextUtils.isEmpty(mediaName)) {
                    mediaName = CommonUtils.getMD5(url);
                }

                if (!mediaName.contains(".")) {
                    mediaName += mediaExt;
                }

                String newPath = imageFile.getAbsolutePath() + File.separator + mediaName;
                File fileToCheck = new File(newPath);

                downloadedDetails.file = fileToCheck;
                downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, fileToCheck);

                if (fileToCheck.exists()) {
                    downloadedDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                    return downloadedDetails;
                }
            }
        } catch (Exception e) {
            LOGHB.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Cancelling here makes the AsyncTask skip doInBackground and onPostExecute, so the
        // listener is notified only by this call. Returning early shows no indicator that would
        // need dismissing. imageurl becomes the local URI string, or "" when no URI is produced.
        if (shouldReuseDownloadedFile) {
            DownloadedDetails downloadedDetailsExist = isFileAlreadyExist(url);
            if (downloadedDetailsExist != null) {
                downloadedDetails = downloadedDetailsExist;
                downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, downloadedDetailsExist.file);
                downloadedDetails.imageurl = downloadedDetails.imageUri != null ? downloadedDetails.imageUri.toString() : "";
                downloadedDetails.shouldUseAlreadyDownloaded = true;
                downloadedDetails.responseMessage = "File already download.";
                cancel(true);
                if (downloadListener != null) {
                    downloadListener.onImageDownload(downloadedDetails);
                }
                return;
            }
        }

        // Loading type "1" selects the ProgressHUD overlay, coloured from the app's loading
        // settings. Any other value uses a ProgressDialog: determinate from 0 to 100 for http(s)
        // URLs, since only that path publishes progress, and indeterminate otherwise. The later
        // callbacks repeat this test.
        if ("1".equalsIgnoreCase(citCoreActivity.getApp().getLoadingVO().getLoadingType())) {
            ProgressHUD.show(citCoreActivity, "Please wait...", true, false, null, citCoreActivity.getApp().getLoadingVO().getLoadingTextColor(), citCoreActivity.getApp().getLoadingVO().getBgColor());
            ProgressHUD.setProgressTintColor(citCoreActivity.getApp().getLoadingVO().getActivityColor());


        } else {
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                pd = new ProgressDialog(citCoreActivity);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
            } else {
                pd = new ProgressDialog(citCoreActivity);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
                pd.setMax(100);
                pd.setProgress(0);
            }

            pd.show();
        }

    }

    @Override
    protected String doInBackground(String... params) {
        String retval = "";

        try {
            if (TextUtils.isEmpty(url)) {
                retval = null;
                downloadedDetails.responseMessage = "URL is not specified.";
            } else if ((URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))) {
                // Offline, the message is returned and also recorded on downloadedDetails with
                // status -1.
                if (!isNetworkAvailable) {
                    // No internet connection available.
                    if (!CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage())) {
                        retval = citCoreActivity.getApp().getNoNetworkMessage();
                    } else {
                        retval = citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                    }
                    downloadedDetails.httpstatuscode = -1;
                    downloadedDetails.responseMessage = retval;
                } else {

                    URL imgURL = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) imgURL.openConnection();

                    // Credentials embedded in the URL as user:password are sent in an
                    // Authorization header built by ImageLoader.getCredentials.
                    if (!TextUtils.isEmpty(imgURL.getUserInfo()) && imgURL.getUserInfo().contains(":")) {
                        con.setRequestProperty("Authorization", ImageLoader.getCredentials(imgURL.getUserInfo()));
                    }

                    if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        retval = "Error while downloading.Server Error : " + con.getResponseCode();
                        downloadedDetails.responseMessage = retval;
                    } else {
                        retval = "200";
                    }

                    downloadedDetails.httpstatuscode = con.getResponseCode();
                    con.setConnectTimeout(0);
                    con.setReadTimeout(0);
                    con.setInstanceFollowRedirects(true);


                    InputStream in = con.getInputStream();
                    try {
                        String imageExtension = ImageLoader.getContentType(con.getContentType());
                        OutputStream op = null;

                        int nSize = con.getContentLength();
                        long nTotalSize = 0;

                        // A name is built only when the content type maps to an extension. It is
                        // the name guessed from the URL and content type, or the URL's MD5 when
                        // that is empty, with the extension appended if the name has no dot.
                        if (!TextUtils.isEmpty(imageExtension)) {
                            imageExtension = "." + imageExtension;
                            String mediaName = URLUtil.guessFileName(url, null, con.getContentType());

                            if (TextUtils.isEmpty(mediaName)) {
                                mediaName = CommonUtils.getMD5(url);
                            }

                            if (!mediaName.contains(".")) {
                                mediaName += (imageExtension);
                            }

                            String newPath = imageFile.getAbsolutePath() + File.separator + mediaName;
                            imageFile = new File(newPath);

                            int cnt = 1;

                            // Avoids overwriting. Each pass rebuilds a candidate from the
                            // unchanged newPath, replacing its extension text with "(n)" and
                            // re-appending the extension. n counts up from 1 until an unused name
                            // is found, so if getFileExtension returns ".jpg", photo.jpg is tried
                            // as photo(1).jpg, then photo(2).jpg.
                            while (imageFile.exists()) {
                                imageExtension = FileUtility.getFileExtension(newPath);
                                String filen = newPath.replace(imageExtension, "(" + cnt + ")");
                                imageFile = new File(filen + imageExtension);
                                cnt = cnt + 1;
                            }
                        }

                        downloadedDetails.file = imageFile;
                        downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, imageFile);

                        op = new FileOutputStream(imageFile);

                        try {
                            byte[] data = new byte[1024];
                            int nCount = 0;

                            while ((nCount = in.read(data, 0, data.length)) != -1) {
                                nTotalSize += nCount;
                                // Percent done is the bytes so far over Content-Length, so 256000
                                // of 1024000 gives 25; it is published before each chunk is
                                // written.
                                int nProgress = (int) ((nTotalSize * 100) / nSize);
                                publishProgress(nProgress);
                                op.write(data, 0, nCount);
                            }

                        } catch (Exception e) {
                            // A read or write failure returns its message and is recorded as
                            // status -1; the partial file remains on disk.
                            retval = e.getMessage() + "";
                            downloadedDetails.httpstatuscode = -1;
                            downloadedDetails.responseMessage = "Error while saving file " + retval;
                        }

                        // The output is closed after the copy loop, while the finally block closes
                        // the input and disconnects even if naming or opening the output throws.
                        op.close();
                    } finally {
                        in.close();
                        con.disconnect();
                    }
                }

            } else if (URLUtil.isContentUrl(url)) {

                InputStream simpleIn = citCoreActivity.getContentResolver().openInputStream(Uri.parse(url));
                File simpleURL = new File(url);

                if (simpleIn != null) {
                    String filename = simpleURL.getName();
                    imageFile = new File(imageFile, filename);

                    int cnt = 1;

                    String filePath = imageFile.getAbsolutePath();
                    String imageExtension;

                    while (imageFile.exists()) {
                        imageExtension = FileUtility.getFileExtension(filename);
                        String filen = filePath.replace(imageExtension, "(" + cnt + ")");
                        imageFile = new File(filen + imageExtension);
                        cnt = cnt + 1;
                    }

                    try (InputStream source = simpleIn; OutputStream simpleOut = new FileOutputStream(imageFile)) {
                        Utils.CopyStream(source, simpleOut);
                    }

                    downloadedDetails.file = imageFile;
                    downloadedDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, imageFile);
                }
            } else {
                // Anything else is first tried as a drawable name; if one is found, it is copied
                // into albumName and the returned path becomes the result. Failing that, the URL
                // is treated as a local path and reported with HTTP_OK only if the file exists;
                // otherwise the details are left unchanged.
                String strImageName = CommonUtils.getFormatedImageName(url).toLowerCase();
                int resid = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), strImageName);

                if (resid != 0) {
                    String sdcardPath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), albumName, strImageName);
                    downloadedDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                    imageFile = new File(sdcardPath);
                    downloadedDetails.file = imageFile;
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, imageFile);
                } else {
                    File simpleURL = new File(url);

                    if (simpleURL.exists()) {
                        downloadedDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                        downloadedDetails.file = simpleURL;
                        downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, simpleURL);
                    }
                }


            }
        } catch (Exception e) {
            // Any exception on any path lands here with status -1, overwriting whatever status an
            // earlier step recorded.
            downloadedDetails.httpstatuscode = -1;
            downloadedDetails.responseMessage = "Error while saving file " + e.getMessage();
            LOGHB.e(TAG, e.getMessage() + "");
        }

        return retval;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if ("1".equalsIgnoreCase(citCoreActivity.getApp().getLoadingVO().getLoadingType())) {

            // The HUD from onPreExecute switches to a progress view on the first update only;
            // later updates just set the value.
            if (!ProgressHUD.isSetProgressView()) {
                ProgressHUD.setProgressView(citCoreActivity, "Downloading...", null, true, null);
            }

            ProgressHUD.setProgressValue(progress[0]);
        } else {
            // The dialog is updated only while showing, so updates after it is dismissed are
            // ignored.
            if (pd != null && pd.isShowing()) {
                pd.setProgress(progress[0]);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Runs on the UI thread; it dismisses the indicator chosen in onPreExecute and passes
        // downloadedDetails, not result, to the listener.
        if ("1".equalsIgnoreCase(citCoreActivity.getApp().getLoadingVO().getLoadingType())) {
            ProgressHUD.dismisss();
        } else {
            if (pd != null && pd.isShowing())
                pd.dismiss();
        }

        if (downloadListener != null) {
            downloadListener.onImageDownload(downloadedDetails);
        }
    }

    /**
     * Called once on the UI thread, either from onPreExecute for a reused file or from
     * onPostExecute. It is not called if other code cancels the task.
     */
    public interface IImageDownloadListner {
        void onImageDownload(DownloadedDetails downloadDetails);
    }
}

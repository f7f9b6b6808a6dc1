package com.teldavo.utils;

import android.net.Uri;

import java.io.File;

/**
 * Outcome of a FileDownloader run: the requested url, the local file and its content uri, the
 * HTTP status (200 on success, -1 on failure) and a message. shouldUseAlreadyDownloaded is set
 * when an earlier download of the same file was reused.
 */
public class DownloadedDetails {

    public String imageurl;
    public File file;
    public Uri imageUri;
    public int httpstatuscode;
    public String responseMessage;
    public boolean shouldUseAlreadyDownloaded;
}

package com.teldavo.phoneutils;

import android.os.Environment;

import java.io.File;

/**
 * File helpers for downloads and local copies.
 */
public class FileUtility {

    /**
     * True when the shared external storage is mounted for reading and writing.
     */
    public static boolean isSdCardAvailabe() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns the extension of the last path segment with its dot, e.g. ".jpg" for
     * "/a/b/photo.jpg", or "" when the name has none. Callers cut it off with replace and add it
     * back after a suffix.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }
}

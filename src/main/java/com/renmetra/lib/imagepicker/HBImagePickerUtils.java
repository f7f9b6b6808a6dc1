package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files for picked images.
 */
public class HBImagePickerUtils {

    private static final String LOG = HBImagePickerUtils.class.getName();

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to fileName.jpg in the app's cache
     * directory and returns the file's path, or null when it cannot be written.
     */
    public static String convertBitmapToTempFile(Context context, Bitmap bitmap, String fileName, int quality) {
        if (context == null || bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), fileName + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                return null;
            }
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LOGHB.e(LOG, "convertBitmapToTempFile " + e.getMessage());
            return null;
        }
    }
}

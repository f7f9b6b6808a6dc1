package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;

import com.renmetra.lib.utils.common.CommonUtils;

/**
 * Turning camera photos upright: the rotation their EXIF data asks for, and the rotation itself.
 */
public class ImageUtils {

    /**
     * The degrees (0, 90, 180 or 270) by which the photo at imagePath must be turned to be
     * upright; 0 when it has no orientation or cannot be read.
     */
    public static int getCameraPhotoOrientation(Context context, String imagePath) {
        return CommonUtils.getOrientationInDegress(imagePath);
    }

    /**
     * The bitmap turned by the given degrees; the input itself when turning fails.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        return CommonUtils.rotateBitmap(bitmap, degrees);
    }
}

// Stand-in for Google Maps' BitmapDescriptorFactory: makes the marker image descriptors.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, "bitmap");
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(null, "asset:" + assetName);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, "resource:" + resourceId);
    }

    public static BitmapDescriptor fromFile(String fileName) {
        return new BitmapDescriptor(null, "file:" + fileName);
    }

    /**
     * The default pin tinted with a hue from 0 to 360.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, "default:" + hue);
    }
}

// Stand-in for Google Maps' BitmapDescriptor: the image chosen for a marker. It keeps where the
// image comes from (a bitmap, an asset, a resource, a file or a default-marker hue); nothing
// draws markers here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    final String source;

    BitmapDescriptor(Bitmap bitmap, String source) {
        this.bitmap = bitmap;
        this.source = source;
    }
}

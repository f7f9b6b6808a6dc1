// Stand-in for Google Maps' CameraUpdateFactory: the camera moves the code asks for. Fitting a
// bounds box uses the Web Mercator scale of Projection.
package com.google.android.gms.maps;

import android.content.res.Resources;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(from -> new CameraPosition(latLng, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(from -> new CameraPosition(latLng, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(from -> cameraPosition);
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in width x height pixels
     * less padding on every side. Bearing and tilt go back to 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate(from -> {
            float density = Resources.getSystem().getDisplayMetrics().density;
            double west = Projection.worldX(bounds.southwest.longitude);
            double east = Projection.worldX(bounds.northeast.longitude);
            double north = Projection.worldY(bounds.northeast.latitude);
            double south = Projection.worldY(bounds.southwest.latitude);
            double spanX = Math.max(east - west, 1e-9);
            double spanY = Math.max(south - north, 1e-9);
            double tile = Projection.TILE_SIZE * density;
            double zoomX = Math.log(Math.max(width - 2 * padding, 1) / (tile * spanX)) / Math.log(2);
            double zoomY = Math.log(Math.max(height - 2 * padding, 1) / (tile * spanY)) / Math.log(2);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2),
                    Projection.longitude((west + east) / 2));
            return new CameraPosition(center, (float) Math.min(zoomX, zoomY), 0, 0);
        });
    }
}

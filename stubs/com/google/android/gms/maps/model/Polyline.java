// Stand-in for Google Maps' Polyline: a line added to the map; it keeps the options it was made
// with.
package com.google.android.gms.maps.model;

public final class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}

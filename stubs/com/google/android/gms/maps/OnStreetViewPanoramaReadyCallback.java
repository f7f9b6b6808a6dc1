// Stand-in for Google Maps' OnStreetViewPanoramaReadyCallback: told when a Street View fragment's
// panorama is ready.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}

// Stand-in for Google Maps' StreetViewPanorama: no imagery is drawn; it keeps the position and
// camera the code sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public class StreetViewPanorama {

    private LatLng position;

    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0, 0, 0);

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    /**
     * The camera is at its destination at once.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
    }
}

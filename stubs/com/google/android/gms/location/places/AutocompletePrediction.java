// Stand-in for Google Places' AutocompletePrediction: one suggestion for a search text.
package com.google.android.gms.location.places;

public interface AutocompletePrediction {
    String getPlaceId();
}

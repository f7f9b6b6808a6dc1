// Stand-in for Google Places' Place: a place found by a search or chosen in the autocomplete
// fragment.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getAddress();

    LatLng getLatLng();
}

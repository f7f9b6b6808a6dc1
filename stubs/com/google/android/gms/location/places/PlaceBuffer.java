// Stand-in for Google Places' PlaceBuffer: the places a look-up by id returned, with its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceBuffer implements Result, Iterable<Place> {

    private final Status status;

    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = new ArrayList<>(places);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<Place> iterator() {
        return places.iterator();
    }

    public void release() {
        places.clear();
    }
}

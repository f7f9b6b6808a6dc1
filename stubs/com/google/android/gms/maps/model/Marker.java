// Stand-in for Google Maps' Marker: a pin on the map, made from its MarkerOptions. Its map
// (the Owner) removes it and opens its info window, one window at a time.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * The map holding the marker.
     */
    public interface Owner {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Owner owner;

    private LatLng position;

    private float rotation;

    private final boolean draggable;

    private final BitmapDescriptor icon;

    private String title;

    private final String snippet;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        rotation = options.rotation;
        draggable = options.draggable;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        owner.removeMarker(this);
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return owner.isInfoWindowShown(this);
    }
}

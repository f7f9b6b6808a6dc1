// Stand-in for Google Maps' GoogleMap: no tiles are drawn. The map keeps what the code sets on
// it (markers, lines, camera, map type, layers, UI settings, listeners) and gives it back when
// asked. Its view, a plain placeholder made by SupportMapFragment, turns taps into map, marker
// and long clicks through the Projection.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * animateCamera jumps at once, ignores durationMs and posts onFinish, so onCancel is never called.
 * The library's map animates over time and cancels when interrupted. Zoom is clamped to a fixed 2
 * to 21 whatever the map type. A tap hits a marker when it falls within 24 dp of the marker's
 * point, newest marker first, not when it falls on the drawn icon. The drag and info-window-click
 * listeners are stored but never called, since nothing here drags a marker or draws a window; the
 * adapter's view is only measured and laid out. snapshot gives what the placeholder view draws,
 * not map imagery.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    /** How near (in dp) a tap must be to a marker's point to hit it. */
    private static final float MARKER_TOUCH_RADIUS = 24;

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<Marker> markers = new ArrayList<>();

    private final List<Polyline> polylines = new ArrayList<>();

    private final UiSettings uiSettings = new UiSettings();

    private View view;

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);

    private int mapType = MAP_TYPE_NORMAL;

    private boolean myLocationEnabled;

    private boolean trafficEnabled;

    private boolean indoorEnabled = true;

    private Marker infoWindowMarker;

    private InfoWindowAdapter infoWindowAdapter;

    private OnMarkerDragListener onMarkerDragListener;

    private OnMarkerClickListener onMarkerClickListener;

    private OnMapClickListener onMapClickListener;

    private OnMapLongClickListener onMapLongClickListener;

    private OnCameraChangeListener onCameraChangeListener;

    private OnInfoWindowClickListener onInfoWindowClickListener;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
            }
        }

        @Override
        public void showInfoWindow(Marker marker) {
            // One window at a time; the adapter is asked for the view each time, as the library
            // does when it redraws the window.
            infoWindowMarker = marker;
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (infoWindowAdapter != null && window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window != null) {
                // The library lays the window out to draw it, so its views have their sizes.
                window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    };

    GoogleMap() {
    }

    /**
     * Binds the map to the (re)created placeholder view of its fragment.
     */
    void attach(View view) {
        this.view = view;
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
            }
        });
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    /**
     * A tap on a marker clicks it; unless the listener consumes the click, the camera moves to the
     * marker and its info window opens. A tap elsewhere closes the open info window and clicks the
     * map.
     */
    private void onTap(float x, float y) {
        Projection projection = getProjection();
        float radius = MARKER_TOUCH_RADIUS * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= radius) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    marker.showInfoWindow();
                }
                return;
            }
        }
        infoWindowMarker = null;
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Removes every marker and line.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition to = update.move.apply(cameraPosition);
        cameraPosition = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The camera is at its destination at once; the callback finishes on the main thread
     * afterwards, as after an animation.
     */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            mainHandler.post(callback::onFinish);
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public Projection getProjection() {
        float density = view != null ? view.getResources().getDisplayMetrics().density : 1;
        return new Projection(cameraPosition, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0, density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * Draws the map's view into a bitmap and hands it over on the main thread.
     */
    public void snapshot(final SnapshotReadyCallback callback) {
        int width = view != null ? Math.max(view.getWidth(), 1) : 1;
        int height = view != null ? Math.max(view.getHeight(), 1) : 1;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (view != null) {
            view.draw(new Canvas(bitmap));
        }
        mainHandler.post(() -> callback.onSnapshotReady(bitmap));
    }
}

/*
 * Hosts either a Google map or a Street View panorama inside this layout by swapping a support
 * fragment into it, and finishes setup once the map callback delivers the GoogleMap. Markers added
 * before the map exists wait in pendingMarkers and are added in onMapReady. After that, each added
 * Marker is paired with its CITMarker in the markers map, which the click, drag and info-window
 * callbacks use to look up the model and forward it to the abstract hooks that subclasses
 * implement. Custom info windows are inflated from a layout, their controls are registered with
 * the owning CITCoreFragment, and they are filled from the marker's data the first time they are
 * shown. Camera changes recompute a visible-region radius that is stored as a session value.
 * Reverse geocoding runs on a background task and falls back to an HTTP call to the geocode web
 * service when the platform Geocoder yields nothing or fails.
 */
package com.teldavo.widgets.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.VisibleRegion;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MapView control
 */
public abstract class CITAbstractMapView extends MapWrapperLayout implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        OnStreetViewPanoramaReadyCallback, GoogleMap.OnCameraChangeListener, PlaceSelectionListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Passed together with citCoreFragment to each info-window control's initCoreSetup.
     */
    protected CITCoreActivity baseActivity;

    /**
     * Receives control registration, load events and table-cell setup for info-window controls,
     * plus the map-radius session value; the radius is saved only while this is non-null.
     */
    protected CITCoreFragment citCoreFragment;

    /**
     * Its control ID text is used as the parent ID of every info-window control and prefixes the
     * saved radius key; an ID text of "map1" gives the key "map1_map_radius".
     */
    protected HBControlCommonDetails clsCommonHbControlDetails;

    /**
     * Decides which fragment loadMapView installs; changeMapView compares against it to decide
     * whether a swap is needed and what state to carry across.
     */
    protected boolean isStreetViewEnabled = false;

    /**
     * Null until onMapReady runs; most methods check it and either do nothing or, like putMarker
     * and putAllMarker, queue work while it is null.
     */
    private GoogleMap mMap;

    /**
     * Set in onStreetViewPanoramaReady; while it is null, setStreetViewPosition stores the
     * requested position in pendingStreetViewPos instead.
     */
    private StreetViewPanorama streetViewPanorama;

    /**
     * Becomes true once the InfoWindowAdapter is installed, so addMarker and onMarkerClick install
     * the adapter only once; the adapter reads the shared infoWindow field on each call, so one
     * instance serves every marker.
     */
    private boolean isInfoWindowInit;

    /**
     * Camera target recorded after a camera animation or fit finishes; null until the first one
     * completes.
     */
    protected LatLng mapCenterLatLng;

    /**
     * Created in onMapReady; progressbarOnMap ignores calls made before then.
     */
    private ProgressBar progressBar;

    /**
     * Built lazily by enableMyLocation, used to read the last known location, and disconnected
     * again in onConnected.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Last known device location from onConnected or onLocationChanged; the my-location button
     * animates to it or, when it is null, asks for a location again.
     */
    Location mLastLocation;

    /**
     * Index 0 selects the normal map type in setMapType.
     */
    protected final int DEFAULT_MAP_TYPE = 0;

    /**
     * Raw index 0 to 3 (normal, satellite, hybrid, terrain), stored even before the map exists so
     * addAllPendingMarkers can apply it in onMapReady.
     */
    private int googleMapType = DEFAULT_MAP_TYPE;

    /**
     * Markers queued while mMap is null, or saved by changeMapView before the map is rebuilt;
     * drained and cleared in addAllPendingMarkers. A for-each over a Stack runs from bottom to
     * top, so markers are added in the order they were queued.
     */
    private Stack<CITMarker> pendingMarkers = new Stack<>();

    /**
     * Set by showAllAnnotationsOnMapViewLoad; when true, adding markers fits the camera around all
     * of them instead of animating to a single one.
     */
    private boolean showAllAnnotation;

    /**
     * Position requested before the panorama was ready; applied and cleared in
     * onStreetViewPanoramaReady.
     */
    private LatLng pendingStreetViewPos;

    /**
     * Last position applied to the panorama; changeMapView turns it back into the pending position
     * when leaving Street View, so a later panorama load restores it.
     */
    private LatLng lastStreetViewPos;

    /**
     * Zoom used by animateCamera, by onConnected and by the my-location button; the default of 5
     * applies until setZoomLevel changes it.
     */
    protected int zoomLevel = 5;

    /**
     * Created lazily by getCITMapSettings; onMapReady reads it without a null check, so
     * getCITMapSettings has to be called before the map loads.
     */
    private CITMapSettings citMapSettings;

    // Keep a map from markers to CITMarker.
    public Map<Marker, CITMarker> markers;

    private FragmentActivity fragmentActivity;

    /**
     * Receives every touch event in dispatchTouchEvent and is queried afterwards for scroll start
     * and end.
     */
    private DispatchTouchHandler dispatchTouchHandler = new DispatchTouchHandler();

    /**
     * When false, animateCamera keeps the current zoom and moves only if shouldChangeMapCenter,
     * and onConnected leaves the camera alone; setZoomLevel(0) sets it false.
     */
    protected boolean shouldZoom = true;

    /**
     * When false, fitting all markers and the non-zooming branch of animateCamera leave the camera
     * where it is and only record the current center.
     */
    protected boolean shouldChangeMapCenter = true;

    /**
     * In meters: the shorter of the visible region's width and height, recomputed in onMapReady
     * and on each camera change.
     */
    protected float visibleRegionRadius;

    /**
     * The single inflated custom info view shared by all markers; it is replaced each time
     * setInfoWindowAdapter runs for a marker with a custom layout, and set to null for a marker
     * without one.
     */
    private ViewGroup infoWindow;

    /**
     * Marker whose window the adapter was last asked to draw; the handler below re-shows it.
     */
    Marker lastMarker;

    /**
     * On any message, re-shows the info window of lastMarker if it is still open, which makes the
     * map draw the window again from the current view; invalidateInfoWindow sends the message one
     * second later.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (lastMarker != null && lastMarker.isInfoWindowShown()) {
                lastMarker.showInfoWindow();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Each constructor ends in initAbstract, so the Maps API is initialized before camera updates
     * or other map factories are used.
     */
    public CITAbstractMapView(Context context) {
        super(context);
        initAbstract(context);
    }

    public CITAbstractMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAbstract(context);
    }

    public CITAbstractMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAbstract(context);
    }

    private void initAbstract(Context mContext) {
        // initialize the Android Maps API
        MapsInitializer.initialize(mContext);
    }

    /**
     * loadMapView map which load map and streetView
     * @param context
     * @param isStreetViewEnabled
     */
    public void loadMapView(Context context, boolean isStreetViewEnabled) {

        // Only a FragmentActivity provides the support FragmentManager that is needed; a null
        // context or any other kind of context makes this call do nothing.
        if ((context != null) && (context instanceof FragmentActivity)) {
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            loadMapView(fragmentManager, isStreetViewEnabled);
        }
    }

    /**
     * loadMapView map which load map and streetView
     * @param fragmentManager
     * @param isStreetViewEnabled
     */
    public void loadMapView(FragmentManager fragmentManager, boolean isStreetViewEnabled) {

        // The flag is stored even when fragmentManager is null, and changeMapView later compares
        // against it.
        this.isStreetViewEnabled = isStreetViewEnabled;
        if (fragmentManager != null) {
            if (isStreetViewEnabled) {
                SupportStreetViewPanoramaFragment mapStreetFragment = SupportStreetViewPanoramaFragment.newInstance();
                // The fragment replaces whatever sits in the container with this view's ID, so
                // this layout needs an ID; commitAllowingStateLoss lets the swap run even after
                // the activity state has been saved.
                fragmentManager.beginTransaction().replace(getId(), mapStreetFragment).commitAllowingStateLoss();
                // The panorama is delivered later to onStreetViewPanoramaReady.
                mapStreetFragment.getStreetViewPanoramaAsync(this);
            } else {
                SupportMapFragment mapFragment = SupportMapFragment.newInstance();
                fragmentManager.beginTransaction().replace(getId(), mapFragment).commitAllowingStateLoss();
                // The GoogleMap is delivered later to onMapReady, which does all the remaining map
                // setup.
                mapFragment.getMapAsync(this);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The progress bar is added only here, so progressbarOnMap does nothing before the map is
        // ready.
        addProgressBar(getContext());

        // A new map starts a fresh lookup table; models that must survive a reload have to be in
        // pendingMarkers already, which changeMapView arranges.
        markers = new HashMap<>();
        mMap = googleMap;

        // Registers this view for marker, drag, map-click and camera callbacks, which then forward
        // to the abstract hooks.
        setCITMapListeners();

        // Applies the map type and UI settings, then adds the queued markers.
        loadSettings();

        // Reads citMapSettings directly, so the settings object must already exist at this point.
        if (citMapSettings.isMyLocationButtonEnabled()) {
            enableMyLocation(getContext());
            addMyLocationButton(getContext());
        }

        // Computes the initial radius before any camera change has fired.
        findVisibleRegionDistance();
    }

    private void loadSettings() {
        // Mark added Marker to map
        addAllPendingMarkers();
    }

    /**
     * The map type and UI settings are applied even when no markers are queued; the fit around all
     * markers happens only when some were queued.
     */
    private void addAllPendingMarkers() {
        // set Map Type
        setMapType(googleMapType);

        // set map ui settings
        updateMapUiSettings();

        if (pendingMarkers.size() > 0) {
            for (CITMarker citMarker : pendingMarkers) {
                // Passing false stops each addMarker call from fitting the camera on its own; the
                // single fit runs after the loop.
                addMarker(citMarker, false);
            }

            // Cleared after the loop so markers added later go straight to the map instead of
            // being queued.
            pendingMarkers.clear();
            if (showAllAnnotation) {
                showAllAnnotation(true);
            }
        }
    }

    /**
     * init infoWindow adapter if we have any custom annotation information
     */
    private void setInfoWindowAdapter(final Marker marker) {

        // check it mMap is not null
        if (mMap != null) {
            // Looks up the model for the clicked or newly added marker; the marker is expected to
            // be present in markers.
            final CITMarker citMarker = markers.get(marker);

            // Default offset of 39 dp passed to initWrapperLayout; at density 2.0, getPixelsFromDp
            // gives (int)(39 × 2 + 0.5) = 78 pixels.
            int heightOfInfoWindow = getPixelsFromDp(getContext(), 39);

            // A layout resource ID; 0 means the marker uses the map's default window, and
            // infoWindow becomes null.
            int annotation = citMarker.getCustomInfoView();
            if (annotation != 0) {
                infoWindow = (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(annotation, null);

                // When custom code generation is on, the fragment's generator builds the controls
                // inside the freshly inflated view.
                if (GeneratorHelper.isCustomCodeEnable()) {
                    citCoreFragment.getGeneratorHelper().generateCITControl(null, infoWindow, false, null);
                }

                // A marker bitmap taller than 39 replaces the offset with its own height.
                if (citMarker.getHeightOfMarkerBitmap() > 39)
                    heightOfInfoWindow = citMarker.getHeightOfMarkerBitmap();


            } else {
                infoWindow = null;
            }

            // Passes the map and the offset to the parent layout each time a marker is prepared,
            // so the offset follows the current marker.
            initWrapperLayout(mMap, heightOfInfoWindow);

            // A newly inflated view has not been bound yet, so resetting the flag makes the
            // adapter bind it to this marker the next time the window is requested.
            if (infoWindow != null) {
                // If viewLoaded is false in that case 1 time loadData invoke
                citMarker.setViewLoaded(false);
            }

            // Installed once; the adapter reads infoWindow at call time, so later replacements of
            // the view still take effect without installing a new adapter.
            if (!isInfoWindowInit) {
                isInfoWindowInit = true;
                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        // The parameter shadows the outer marker, so each call looks up the marker
                        // the map is currently asking about.
                        CITMarker citMarker = markers.get(marker);

                        // Recorded so the handler can re-show this window after
                        // invalidateInfoWindow.
                        lastMarker = marker;
                        // Returning null here makes the map ask getInfoContents, which also
                        // returns null, so the map draws its default window for markers without a
                        // custom annotation.
                        if (citMarker.isShowCustomAnnotation() && (infoWindow != null)) {
                            // Binding runs once per inflated view: annotationControlMap is rebuilt
                            // from the view's controls, and then data and listeners are attached.
                            if (!citMarker.isViewLoaded()) {
                                citMarker.setViewLoaded(true);

                                // Emptied so the map holds only controls of this view, because
                                // setEventAndDataToInfoWindow treats its first entry as the root
                                // that receives the marker data.
                                annotationControlMap.clear();

                                traverseInfoView(infoWindow);

                                // Hands the marker and its view to the parent layout.
                                setMarkerWithInfoWindow(marker, infoWindow);

                                setEventAndDataToInfoWindow(citMarker, marker);
                            }

                            // Later calls return the same bound view without binding it again.
                            return infoWindow;
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
            }
        }

    }

    /**
     * Traverse the custom infoView view and set event for each element of view
     *
     * @param infoView A annotation infoWindow
     */
    private void traverseInfoView(View infoView) {

        if (infoView != null) {
            // Depth-first: a group is registered before its children, so the root of the inflated
            // layout, if it is a control, becomes the first entry in annotationControlMap.
            if (infoView instanceof ViewGroup) {

                // Update image, button, tabControl etc control
                updateCITControl(infoView);


                int childCount = ((ViewGroup) infoView).getChildCount();
                View v;
                for (int i = 0; i < childCount; i++) {
                    v = ((ViewGroup) infoView).getChildAt(i);
                    traverseInfoView(v);
                }

            } else {

                // Update Label, TextBox, CheckBox(Switch) etc control
                updateCITControl(infoView);
            }
        }
    }

    /**
     * This method set On touch event Button Control
     *
     * @param btnInfoView Button control present in AnnotationView
     * @param marker      Marker on which annotation view is attached
     */
    private void setInfoButtonClickListener(View btnInfoView, final Marker marker) {

        // A touch listener rather than a click listener is attached; the override forwards a
        // confirmed click, together with the marker's model looked up at that moment, to
        // onInfoViewClicked.
        btnInfoView.setOnTouchListener(new OnInfoWindowElemTouchListener(btnInfoView, marker, null, null) {
            @Override
            protected void onClickConfirmed(View v) {
                onInfoViewClicked(v, markers.get(marker));
            }
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 1.5 gives
     * (int)15.5 = 15, and 39 dp at density 1.5 gives (int)59.0 = 59.
     */
    private static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * All marker callbacks forward the model found in markers for the Marker the map reports.
     */
    private void setCITMapListeners() {

        mMap.setOnMarkerDragListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);

        // OnInfoView click listener
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Forwards a tap on the whole window, as opposed to a tap on a control inside it,
                // which goes to onInfoViewClicked.
                onInfoWindowClicked(marker, markers.get(marker));
            }
        });

        // OnMap long click listener
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                onMapLonggClick(latLng);
            }
        });

        // OnMap click lister
        mMap.setOnMapClickListener(this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Handling the event at dispatch lets this layout observe gestures that the child map
        // fragment processes.
        dispatchTouchHandler.dispatchTouchEvent(ev);

        // At most one hook fires per event, and the start check comes first.
        if (dispatchTouchHandler.isScrollStart()) {
            onScrollStart();
        } else if (dispatchTouchHandler.isScrollEnd()) {
            onScrollEnd();
        }

        // The event still reaches the children unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * showAllAnnotation it will show all marker on map and it will set all marker center on map
     */
    private void showAllAnnotation(final boolean animationRequired) {

        // Does nothing before the map is ready or when there are no markers.
        if ((mMap != null) && (markers != null) && markers.size() > 0) {

            // if only 1 marker then don't find the LatLng Bounds for whole marker
            if (markers.size() == 1) {
                // With a single marker the loop takes the first entry and centers on it through
                // animateCamera, which applies zoomLevel or keeps the current zoom.
                for (Iterator<Map.Entry<Marker, CITMarker>> iterator = markers.entrySet().iterator(); iterator.hasNext(); ) {

                    Map.Entry<Marker, CITMarker> markerEntry = iterator.next();
                    animateCamera(markerEntry.getKey().getPosition());
                    break;
                }

                return;
            }

            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Map.Entry<Marker, CITMarker> markerEntry : markers.entrySet()) {
                builder.include(markerEntry.getKey().getPosition());
            }

            try {
                // build throws IllegalStateException when no point was included; both exception
                // types are caught and printed below.
                final LatLngBounds bounds = builder.build();

                // The fit runs 500 ms later on the looper of the thread that called this method,
                // and mMap is checked again inside the delayed task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final int padding = 60; // offset from edges of the map in pixels
                        // The whole screen size, not this view's size, is used as the fit area,
                        // with 60 pixels of padding on each edge.
                        final int width = getResources().getDisplayMetrics().widthPixels;
                        final int height = getResources().getDisplayMetrics().heightPixels;

                        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

                        if (mMap != null) {
                            // An animated fit with centering records the center when the animation
                            // finishes; an animated call without centering records the current
                            // center at once; a non-animated call moves only if
                            // shouldChangeMapCenter and records the center either way.
                            if (animationRequired) {
                                if (shouldChangeMapCenter) {
                                    mMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                                        @Override
                                        public void onFinish() {
                                            mapCenterLatLng = getMapCenterLatLng();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    mapCenterLatLng = getMapCenterLatLng();
                                }
                            } else {
                                if (shouldChangeMapCenter) {
                                    mMap.moveCamera(cu);
                                }
                                mapCenterLatLng = getMapCenterLatLng();
                            }
                        }
                    }
                }, 500);
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds options from the model, adds the marker, records the pair, and then fits all markers,
     * animates to this marker or leaves the camera alone; callShowAllAnnotation is false for batch
     * adds so the fit runs only once per batch.
     */
    private Marker addMarker(CITMarker citMarker, boolean callShowAllAnnotation) {
        final LatLng mLatLng = new LatLng(citMarker.getLatitude(), citMarker.getLongitude());

        // Mark added marker object to MarkerOptions
        MarkerOptions mMarkerOptions = new MarkerOptions();
        mMarkerOptions.position(mLatLng);
        mMarkerOptions.rotation(citMarker.getRotation());
        mMarkerOptions.draggable(citMarker.isDraggable());

        // Icon, title and snippet are set only when the model provides them; otherwise the map's
        // defaults apply.
        if (citMarker.getBitmapDescriptor() != null) {
            mMarkerOptions.icon(citMarker.getBitmapDescriptor());
        }

        if (citMarker.getTitle() != null) {
            mMarkerOptions.title(citMarker.getTitle());
        }

        if (citMarker.getDescription() != null) {
            mMarkerOptions.snippet(citMarker.getDescription());
        }

        // Add marker
        Marker m = null;

        // A failed add is printed, markers is left untouched and null is returned.
        try {
            m = mMap.addMarker(mMarkerOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (m != null) {
            // add marker with MArker object in Markers map
            markers.put(m, citMarker);

            // The fit takes precedence; isAnimateCamera matters only when no fit happens.
            if (callShowAllAnnotation && showAllAnnotation) {
                showAllAnnotation(true);
            } else if (citMarker.isAnimateCamera()) {
                animateCamera(mLatLng);
            }

            // The first marker that is added successfully installs the info-window adapter, and
            // the flag is set inside that call.
            if (!isInfoWindowInit) {
                setInfoWindowAdapter(m);
            }
        }

        return m;

    }

    /**
     * With shouldZoom it moves to the point at zoomLevel, for example 5 by default; otherwise it
     * keeps the current zoom and moves only when shouldChangeMapCenter is true. mapCenterLatLng is
     * updated only when an animation finishes, not when it is cancelled, and null inputs or a
     * missing map do nothing.
     */
    public void animateCamera(LatLng mLatLng) {
        if ((mMap != null) && (mLatLng != null)) {
            if (shouldZoom) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, zoomLevel), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        mapCenterLatLng = getMapCenterLatLng();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                if (shouldChangeMapCenter) {

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, mMap.getCameraPosition().zoom), new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mapCenterLatLng = getMapCenterLatLng();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs the lookup on the calling thread and returns the first Address's toString, or an empty
     * string when nothing is found or an IOException occurs.
     */
    public String getAddressFromLatLng(Context mContext, LatLng mLatLng) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        String address = "";

        try {
            List<Address> mAddresses = geocoder.getFromLocation(mLatLng.latitude, mLatLng.longitude, 1);
            if ((mAddresses != null) && (mAddresses.size() > 0)) {
                address = mAddresses.get(0).toString();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return address;
    }

    /**
     * Removes the marker from both the map and the lookup table, keeping the two in step.
     */
    public void removeMarker(Marker marker) {
        // Removes it from the map and from markers.
        marker.remove();
        markers.remove(marker);
    }

    /**
     * Only acts once the map exists; the map and the lookup table are emptied together.
     */
    public void clearGoogleMap() {
        if (mMap != null) {
            // markers is emptied as well.
            mMap.clear();
            markers.clear();
        }
    }

    /**
     * Takes effect for later marker adds and for onMapReady; markers already shown are not
     * refitted by this call.
     */
    public void showAllAnnotationsOnMapViewLoad(boolean showAllAnnotation) {
        this.showAllAnnotation = showAllAnnotation;
    }

    /**
     * Turns on the my-location layer only when isShow is true and the map exists; passing false
     * leaves the current setting unchanged.
     */
    public void showsUserLocation(boolean isShow) {

        if ((mMap != null) && isShow) {
            // At least one of fine or coarse location permission must be granted; otherwise a
            // toast is shown and nothing changes.
            if (((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {
                Toast.makeText(getContext(), "Location permission is not enabled! Please check permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION before MapView load", Toast.LENGTH_LONG).show();
                return;
            }
            mMap.setMyLocationEnabled(true);

        }
    }

    public void updateMapUiSettings() {
        if (mMap != null && citMapSettings != null) {
            // The built-in my-location button is turned off; onMapReady adds a custom button
            // instead when MyLocationButtonEnabled is set.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setIndoorLevelPickerEnabled(citMapSettings.isIndoorLevelPickerEnabled());
            mMap.getUiSettings().setCompassEnabled(citMapSettings.isCompassEnabled());
            mMap.getUiSettings().setMapToolbarEnabled(citMapSettings.isMapToolbarEnabled());
            showsUserLocation(citMapSettings.isMyLocationButtonEnabled());
            // All gestures are set first and the individual gesture flags after that, so each
            // individual flag decides the final state of its own gesture.
            mMap.getUiSettings().setAllGesturesEnabled(citMapSettings.isAllGesturesEnabled());
            mMap.getUiSettings().setZoomGesturesEnabled(citMapSettings.isZoomGesturesEnabled());
            mMap.getUiSettings().setTiltGesturesEnabled(citMapSettings.isTiltGesturesEnabled());
            mMap.getUiSettings().setRotateGesturesEnabled(citMapSettings.isRotateGesturesEnabled());
            mMap.getUiSettings().setCompassEnabled(citMapSettings.isRotateGesturesEnabled());
            mMap.getUiSettings().setScrollGesturesEnabled(citMapSettings.isScrollGesturesEnabled());
            mMap.getUiSettings().setMapToolbarEnabled(citMapSettings.isMapToolbarEnabled());

            // Traffic is only ever turned on here; a false setting leaves the map's existing
            // traffic state, and turning traffic on also requests the location layer.
            if (citMapSettings.isTrafficEnabled()) {
                showsUserLocation(true);
                mMap.setTrafficEnabled(citMapSettings.isTrafficEnabled());
            }

            mMap.setIndoorEnabled(citMapSettings.isIndoorEnabled());

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        final CITMarker citMarker = markers.get(marker);

        // Raise an event when we tap/click the Pin
        onPinTapped(marker, citMarker);

        // Returning true tells the map the click is handled, so it neither centers the camera nor
        // opens a window; returning false lets the map do both by default.
        boolean consumed = true;
        // Non-clickable markers consume the click without moving the camera; clickable markers
        // without an annotation pan there over 200 ms; markers with an annotation prepare the
        // custom view and let the map open it.
        if (citMarker.isClickable()) {
            if (!citMarker.isShowAnnotation()) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 200, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                setInfoWindowAdapter(marker);
                consumed = false;
            }
        }

        return consumed;
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        // A position requested before the panorama existed is applied now and then cleared, so it
        // is not applied twice.
        this.streetViewPanorama = streetViewPanorama;
        if (pendingStreetViewPos != null) {
            setStreetViewPosition(pendingStreetViewPos);
            pendingStreetViewPos = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs on every camera change, so the radius session value keeps up with the viewport.
        findVisibleRegionDistance();
    }

    /**
     * Abstract callbacks
     */

    public abstract void setInfoViewData(View infoView, CITMarker citMarker);

    /**
     * Receives the model of the marker whose info-window control reported a click.
     */
    public abstract void onInfoViewClicked(View view, CITMarker citMarker);

    /**
     * Called when the info window itself is tapped, with the model taken from markers.
     */
    public abstract void onInfoWindowClicked(Marker marker, CITMarker citMarker);

    /**
     * Called for each marker tap before the click is handled, whether or not the marker is
     * clickable.
     */
    public abstract void onPinTapped(Marker marker, CITMarker citMarker);

    @Override
    public abstract void onMapClick(LatLng target);

    public abstract void onMapLonggClick(LatLng target);

    /**
     * The drag hooks fire only for markers present in markers; a drag start also hides the open
     * info window first.
     */
    public abstract void onPinDragStart(Marker marker, CITMarker citMarker);

    public abstract void onPinDrag(Marker marker, CITMarker citMarker);

    public abstract void onPinDragEnd(Marker marker, CITMarker citMarker);

    /**
     * onScrollStart and onScrollEnd are driven by dispatchTouchEvent.
     */
    public abstract void onScrollStart();

    public abstract void onScroll();

    public abstract void onScrollEnd();

    /**
     * Returns null before the map exists.
     */
    public LatLng getMapCenterLatLng() {

        if ((mMap != null) && (mMap.getCameraPosition() != null)) {
            return mMap.getCameraPosition().target;
        }

        return null;
    }

    /**
     * Interpolates linearly from the marker's current rotation to toRotation over 1555 ms,
     * stepping about every 16 ms on the looper of the calling thread.
     */
    public static void rotateMarker(final Marker marker, final float toRotation, final GoogleMap map) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final float startRotation = marker.getRotation();
        final long duration = 1555;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // LinearInterpolator returns its input, so t equals the elapsed fraction, and the
                // loop stops on the first frame where t reaches 1 or more.
                float t = interpolator.getInterpolation((float) elapsed / duration);

                // Blend of start and target: with a start of 0 and a target of 90, t = 0.5 gives
                // rot = 45.
                float rot = t * toRotation + (1 - t) * startRotation;

                marker.setRotation(-rot > 180 ? rot / 2 : rot);
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }


    /**
     * The raw index is stored before conversion, so addAllPendingMarkers can apply it again once
     * the map exists; for example, 2 becomes MAP_TYPE_HYBRID, and values outside 0 to 3 are passed
     * to the map unchanged.
     */
    public void setMapType(int mapType) {
        int temp = mapType;

        googleMapType = temp;

        switch (temp) {
            case 0:
                temp = GoogleMap.MAP_TYPE_NORMAL;
                break;
            case 1:
                temp = GoogleMap.MAP_TYPE_SATELLITE;
                break;
            case 2:
                temp = GoogleMap.MAP_TYPE_HYBRID;
                break;
            case 3:
                temp = GoogleMap.MAP_TYPE_TERRAIN;
                break;
        }

        if (mMap != null) {
            mMap.setMapType(temp);
        }

    }

    // Marker Methods

    public Marker putMarker(CITMarker citMarker) {
        // Returns null when the marker is queued because the map is not ready; otherwise returns
        // the added Marker, with the camera fit or animation that addMarker chooses.
        Marker marker = null;
        if (mMap == null) {
            pendingMarkers.push(citMarker);
        } else {
            marker = addMarker(citMarker, true);
        }
        return marker;
    }

    public void putAllMarker(ArrayList<CITMarker> citMarkers) {
        // A null or empty list is ignored.
        if (citMarkers != null && citMarkers.size() > 0) {
            if (mMap != null) {
                for (CITMarker citMarker : citMarkers) {
                    // Per-marker animation is switched off on each model passed in, so the camera
                    // moves once after the batch: either a fit around all markers or a move to the
                    // last marker in the list.
                    citMarker.setAnimateCamera(false);
                    addMarker(citMarker, false);
                }

                if (showAllAnnotation) {
                    showAllAnnotation(true);
                } else {
                    final CITMarker citMarker = citMarkers.get(citMarkers.size() - 1);
                    final LatLng mLatLng = new LatLng(citMarker.getLatitude(), citMarker.getLongitude());
                    animateCamera(mLatLng);
                }
            } else {
                // Queued models keep their own animate flag; onMapReady adds them without
                // per-marker fits.
                pendingMarkers.addAll(citMarkers);
            }
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // The window is closed before the drag starts, so none stays open while the marker moves.
        marker.hideInfoWindow();
        if (markers.containsKey(marker)) {
            onPinDragStart(marker, markers.get(marker));
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        if (markers.containsKey(marker)) {
            onPinDrag(marker, markers.get(marker));
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (markers.containsKey(marker)) {
            onPinDragEnd(marker, markers.get(marker));
        }
    }

    /**
     * Changes made through the returned object take effect when onMapReady or updateMapUiSettings
     * applies them next.
     */
    public CITMapSettings getCITMapSettings() {
        if (citMapSettings == null) {
            citMapSettings = new CITMapSettings();
        }

        return citMapSettings;
    }

    /**
     * A zoom level of 0 turns zooming off for animateCamera and onConnected; a later non-zero
     * value does not turn it back on.
     */
    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;

        if (zoomLevel == 0) {
            shouldZoom = false;
        }
    }

    public GoogleMap getGoogleMap() {
        return mMap;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Adds a full-width container with 10 dp margins to this layout and places an autocomplete
     * fragment in it; selections reach onPlaceSelected, which only logs the address. Any exception
     * is printed.
     */
    public void addGlobalSearch(FragmentActivity context, FragmentManager fragmentManager) {
        try {
            FrameLayout placeContainer = new FrameLayout(context);
            // The transaction below adds the fragment into the container with this fixed ID.
            placeContainer.setId(PLACE_CONTAINER_ID);
            placeContainer.setBackgroundColor(Color.parseColor("#50000000"));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = getPixelsFromDp(context, 10);
            layoutParams.setMargins(margin, margin, margin, margin);

            addView(placeContainer, layoutParams);

            SupportPlaceAutocompleteFragment autocompleteFragment = new SupportPlaceAutocompleteFragment();
            fragmentManager.beginTransaction().add(placeContainer.getId(), autocompleteFragment).commit();
            autocompleteFragment.setOnPlaceSelectedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final int PLACE_CONTAINER_ID = 987654;

    @Override
    public void onPlaceSelected(Place place) {
        Log.i("TAG", String.valueOf(place.getAddress()));
    }

    @Override
    public void onError(com.google.android.gms.common.api.Status status) {

    }

    /**
     * Delegates to MapDrawLine for the key used by the web-service fallback.
     */
    private String getApiKey(Context mContext) {
        return MapDrawLine.getApiKey(mContext);
    }

    /**
     * Reverse-geocodes off the UI thread and then calls iGeoCoder on the UI thread, passing an
     * empty AddressLocatorData when no address was found.
     */
    public void findAddressLocatorData(final Context mContext, final LatLng mLatLng, final IGeoCoder iGeoCoder) {
        AsyncTask<LatLng, Void, Address> mAddress = new AsyncTask<LatLng, Void, Address>() {

            @Override
            protected Address doInBackground(LatLng... latLngs) {
                List<Address> addresses = null;

                try {
                    // The platform Geocoder is tried first; an empty result or an IOException
                    // switches to the web-service call in getFromLocation.
                    addresses = new Geocoder(mContext).getFromLocation(latLngs[0].latitude, latLngs[0].longitude, 1);

                    if ((addresses == null) || (addresses.size() == 0)) {
                        addresses = getFromLocation(latLngs[0].latitude, latLngs[0].longitude, getApiKey(mContext));
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                    addresses = getFromLocation(latLngs[0].latitude, latLngs[0].longitude, getApiKey(mContext));
                }

                // Only the first address is used.
                if ((addresses != null) && (addresses.size() > 0)) {
                    return addresses.get(0);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Address address) {

                AddressLocatorData addressLocatorData = new AddressLocatorData();

                // Fields are filled only for a found address; the "" + prefix turns a null part
                // into the text "null".
                if (address != null) {
                    addressLocatorData.setSearchLocationLat(String.valueOf(mLatLng.latitude));
                    addressLocatorData.setSearchLocationLon(String.valueOf(mLatLng.longitude));
                    addressLocatorData.setSearchPostalCode("" + address.getPostalCode());
                    addressLocatorData.setSearchLocationCountry("" + address.getCountryName());
                    addressLocatorData.setSearchLocationState("" + address.getAdminArea());

                    String strAddress = "";


                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0) {
                            strAddress += ", "+address.getAddressLine(i);
                        } else {
                            strAddress = address.getAddressLine(i);
                        }
                    }

                    addressLocatorData.setSearchAddress("" + strAddress);
                }

                // Called whether or not an address was found.
                iGeoCoder.OnGeoCoderData(addressLocatorData);
            }
        };

        mAddress.execute(mLatLng);
    }

    /**
     * Makes a blocking HTTP reverse-geocode request. It returns null if the request fails before
     * the JSON is parsed, and otherwise a list with one Address; a non-OK status still yields one
     * Address whose parts are all empty.
     */
    public static List<Address> getFromLocation(double lat, double lng, String apiKey) {

        // Locale.ENGLISH keeps '.' as the decimal separator, and %f prints six decimals, so 12.5
        // becomes "12.500000". The language parameter takes the language code of the default
        // locale.
        String address = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=false&language=" + Locale.getDefault().getLanguage() + "&key=" + apiKey, lat, lng);

        // Log the request without the API key
        LOGHB.i("geocode", address.substring(0, address.indexOf("&key=")));
        HttpGet httpGet = new HttpGet(address);
        HttpClient client = new DefaultHttpClient();
        // Connect timeout of 5 seconds and read timeout of 25 seconds.
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (Java) Gecko/20081007 java-geocoder");
        client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 25000);

        List<Address> retList = null;

        String Address1 = "";
        String Address2 = "";
        String City = "";
        String State = "";
        String Country = "";
        String PIN = "";
        try {
            // Protocol, I/O and JSON errors are logged and whatever retList holds is returned:
            // null if the failure came before the list was created, or an empty list if it came
            // afterwards.
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String json = EntityUtils.toString(entity, "UTF-8");

            JSONObject jsonObj = new JSONObject(json);

            retList = new ArrayList<Address>();

            String Status = jsonObj.getString("status");
            if (Status.equalsIgnoreCase("OK")) {
                JSONArray Results = jsonObj.getJSONArray("results");
                // Only the first result is read; an empty results array throws JSONException,
                // which leaves an empty list.
                JSONObject firstResult = Results.getJSONObject(0);
                JSONArray address_components = firstResult
                        .getJSONArray("address_components");

                for (int i = 0; i < address_components.length(); i++) {
                    JSONObject component = address_components.getJSONObject(i);
                    String long_name = component.getString("long_name");
                    JSONArray mtypes = component.getJSONArray("types");
                    // Each component is classified by its first type only.
                    String Type = mtypes.getString(0);

                    if (!TextUtils.isEmpty(long_name) || long_name.length() > 0
                            || !"".equals(long_name)) {
                        // street_number resets Address1, while route and unmatched types append
                        // with a leading space; street_number "10" followed by route "Main St"
                        // gives "10  Main St" with two spaces.
                        if (Type.equalsIgnoreCase("street_number")) {
                            Address1 = long_name + " ";
                        } else if (Type.equalsIgnoreCase("route")) {
                            Address1 = Address1 + " " + long_name;
                        } else if (Type.equalsIgnoreCase("sublocality")) {
                            Address2 = long_name;
                        } else if (Type.equalsIgnoreCase("locality")) {
                            City = long_name;
                        } else if (Type.equalsIgnoreCase("administrative_area_level_2")) {
                            // ignored
                        } else if (Type.equalsIgnoreCase("administrative_area_level_1")) {
                            State = long_name;
                        } else if (Type.equalsIgnoreCase("country")) {
                            Country = long_name;
                        } else if (Type.equalsIgnoreCase("postal_code")) {
                            PIN = long_name;
                        } else {
                            Address1 = Address1 + " " + long_name;
                        }
                    }
                }
            }

            // Locale.US is only the locale of the Address object; its parts come from the
            // response, which is in the requested language.
            Address addr = new Address(Locale.US);

            addr.setAddressLine(0, String.format("%s %s %s %s %s %s", Address1, Address2, City, State, Country, PIN));
            addr.setCountryName(Country);
            addr.setAdminArea(State);
            addr.setLocality(City);
            addr.setPostalCode(PIN);

            retList.add(addr);

        } catch (ClientProtocolException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error calling Google geocode webservice.", e);
        } catch (IOException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error calling Google geocode webservice.", e);
        } catch (JSONException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error parsing Google geocode webservice response.", e);
        } finally {
            // The connection manager is shut down whether the call succeeded or not.
            client.getConnectionManager().shutdown();
        }

        return retList;
    }

    public void showMarkerInfoWindow(CITMarker citMarker) {
        // Matches by identity, not equals, and opens the window of the first match only; an
        // unknown model does nothing.
        for (Map.Entry<Marker, CITMarker> markerEntry : markers.entrySet()) {
            if (markerEntry.getValue() == citMarker) {
                markerEntry.getKey().showInfoWindow();
                break;
            }
        }
    }

    public void removeMarker(CITMarker citMarker) {
        for (Map.Entry<Marker, CITMarker> markerEntry : markers.entrySet()) {
            // Removes only a model that allows removal; breaking right after the removal avoids
            // iterating further over a map that removeMarker has just changed.
            if (markerEntry.getValue() == citMarker && markerEntry.getValue().isCanRemove()) {
                removeMarker(markerEntry.getKey());
                break;
            }
        }
    }

    public void removeAllMarker() {
        // The values are copied first because clearGoogleMap empties markers.
        List<CITMarker> citMarkers = (markers != null) ? new ArrayList<>(markers.values()) : new ArrayList<CITMarker>();
        clearGoogleMap();
        if (citMarkers.size() > 0) {
            for (CITMarker citMarker : citMarkers) {
                // Models that cannot be removed are added again through putMarker as new Marker
                // objects, so each one may trigger a fit or a camera animation.
                if (!citMarker.isCanRemove()) {
                    putMarker(citMarker);
                }
            }
        }
    }

    public void enableMyLocation(Context mContext) {
        // The client is built once and reused; the location is read in onConnected once the
        // connection succeeds.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }

        if (!mGoogleApiClient.isConnected() || !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    private void addMyLocationButton(final Context mContext) {
        // Image button placed at the bottom left with 10 dp margins.
        ImageButton imgMyLocation = new ImageButton(mContext);
        imgMyLocation.setImageResource(android.R.drawable.ic_menu_mylocation);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = getPixelsFromDp(mContext, 10);
        layoutParams.setMargins(margin, margin, margin, margin);

        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        addView(imgMyLocation, layoutParams);
        imgMyLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((mMap != null)) {
                    // Animates to the last location at zoomLevel regardless of shouldZoom, or
                    // starts another connection when no location is known yet.
                    if (mLastLocation != null) {
                        LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
                    } else {
                        enableMyLocation(mContext);
                    }
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle connectionHint) {
        // Reads the fused provider's cached location once; it can be null when no fix has been
        // obtained.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            // The camera moves only when zooming is enabled; the location is stored in either case
            // through onLocationChanged.
            if (shouldZoom) {
                LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }

            onLocationChanged(mLastLocation);
        }

        // Disconnects once the last location has been read, whether or not one was found.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public void onLocationChanged(Location location) {
        if (location != null) {
            // Null is ignored, keeping the previous location for the my-location button.
            mLastLocation = location;
        }
    }

    private void addProgressBar(Context mContext) {
        // Centered in the layout and hidden until progressbarOnMap(true) is called.
        progressBar = new ProgressBar(mContext);
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addView(progressBar, layoutParams);
    }

    public void progressbarOnMap(boolean showProgressbar) {
        if (progressBar != null) {
            progressBar.setVisibility(showProgressbar ? View.VISIBLE : View.GONE);
        }
    }

    protected void setStreetViewPosition(LatLng focusedLatLng) {
        // Null is ignored. Before the panorama exists, the position is stored and applied in
        // onStreetViewPanoramaReady; afterwards the panorama moves there and its camera animates
        // over 500 ms to tilt 0, keeping the current zoom and bearing.
        if (focusedLatLng != null) {
            if (streetViewPanorama != null) {
                lastStreetViewPos = focusedLatLng;
                streetViewPanorama.setPosition(focusedLatLng);

                long duration = 500L;
                float tilt = 0;
                StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                        .zoom(streetViewPanorama.getPanoramaCamera().zoom)
                        .bearing(streetViewPanorama.getPanoramaCamera().bearing)
                        .tilt(tilt)
                        .build();

                streetViewPanorama.animateTo(camera, duration);
            } else {
                pendingStreetViewPos = focusedLatLng;
            }
        }
    }

    protected void changeMapView(FragmentManager fragmentManager, boolean isStreetViewEnabled) {

        if (fragmentManager != null) {
            // Does nothing when the requested mode equals the current one.
            if (this.isStreetViewEnabled != isStreetViewEnabled) {
                // Leaving Street View keeps the last panorama position as pending; leaving the map
                // moves every model into pendingMarkers and clears the map, so
                // addAllPendingMarkers adds them again once a map is loaded.
                if (this.isStreetViewEnabled) {
                    pendingStreetViewPos = lastStreetViewPos;
                } else {
                    for (Map.Entry<Marker, CITMarker> markerEntry : markers.entrySet()) {
                        pendingMarkers.add(markerEntry.getValue());
                    }

                    clearGoogleMap();
                }

                loadMapView(fragmentManager, isStreetViewEnabled);
            }
        }
    }

    /**
     * Holder of the UI options read by onMapReady and updateMapUiSettings; all gestures, zoom
     * gestures and scroll gestures default to true, and the other flags default to false.
     */
    public class CITMapSettings {
        private boolean IndoorEnabled;

        private boolean TrafficEnabled;

        private boolean IndoorLevelPickerEnabled;

        private boolean CompassEnabled;

        private boolean MyLocationButtonEnabled;

        private boolean ZoomControlsEnabled;

        private boolean TiltGesturesEnabled;

        private boolean AllGesturesEnabled = true;

        private boolean ZoomGesturesEnabled = true;

        private boolean ScrollGesturesEnabled = true;

        private boolean RotateGesturesEnabled;

        private boolean MapToolbarEnabled;

        public boolean isIndoorEnabled() {
            return IndoorEnabled;
        }

        public void setIndoorEnabled(boolean indoorEnabled) {
            IndoorEnabled = indoorEnabled;
        }

        public boolean isTrafficEnabled() {
            return TrafficEnabled;
        }

        public void setTrafficEnabled(boolean trafficEnabled) {
            TrafficEnabled = trafficEnabled;
        }

        public boolean isAllGesturesEnabled() {
            return AllGesturesEnabled;
        }

        public void setAllGesturesEnabled(boolean allGesturesEnabled) {
            AllGesturesEnabled = allGesturesEnabled;
        }

        public boolean isZoomGesturesEnabled() {
            return ZoomGesturesEnabled;
        }

        public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
            ZoomGesturesEnabled = zoomGesturesEnabled;
        }

        public boolean isScrollGesturesEnabled() {
            return ScrollGesturesEnabled;
        }

        public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
            ScrollGesturesEnabled = scrollGesturesEnabled;
        }

        public boolean isIndoorLevelPickerEnabled() {
            return IndoorLevelPickerEnabled;
        }

        public void setIndoorLevelPickerEnabled(boolean indoorLevelPickerEnabled) {
            IndoorLevelPickerEnabled = indoorLevelPickerEnabled;
        }

        public boolean isCompassEnabled() {
            return CompassEnabled;
        }

        public void setCompassEnabled(boolean compassEnabled) {
            CompassEnabled = compassEnabled;
        }

        public boolean isMyLocationButtonEnabled() {
            return MyLocationButtonEnabled;
        }

        public void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) {
            MyLocationButtonEnabled = myLocationButtonEnabled;
        }

        public boolean isZoomControlsEnabled() {
            return ZoomControlsEnabled;
        }

        public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
            ZoomControlsEnabled = zoomControlsEnabled;
        }

        public boolean isTiltGesturesEnabled() {
            return TiltGesturesEnabled;
        }

        public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
            TiltGesturesEnabled = tiltGesturesEnabled;
        }

        public boolean isRotateGesturesEnabled() {
            return RotateGesturesEnabled;
        }

        public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
            RotateGesturesEnabled = rotateGesturesEnabled;
        }

        public boolean isMapToolbarEnabled() {
            return MapToolbarEnabled;
        }

        public void setMapToolbarEnabled(boolean mapToolbarEnabled) {
            MapToolbarEnabled = mapToolbarEnabled;
        }
    }

    /**
     * Update image, button, tabControl etc. control
     * Update Label, TextBox, CheckBox(Switch) etc control
     *
     * @param control
     */
    private void updateCITControl(View control) {
        // Only views that implement ICommonControlWork are registered; other views pass through
        // untouched. Each registered view gets a CITControl wrapper that uses this map view's ID
        // text as its parent, is set up with the activity and fragment, is stored in
        // annotationControlMap and is registered with the fragment under its own ID text.
        if ((control != null) && (control instanceof ICommonControlWork)) {

            ICommonControlWork iCommonControlWork = (ICommonControlWork) control;

            CITControl controlWidget = new CITControl(iCommonControlWork.getCommonHbControlDetails().getControlType(),
                    iCommonControlWork.getCommonHbControlDetails().getControlID(),
                    iCommonControlWork.getCommonHbControlDetails().getControlIDText(),
                    clsCommonHbControlDetails.getControlIDText(),
                    control, iCommonControlWork.getCommonHbControlDetails().getHbData(), iCommonControlWork.getCommonHbControlDetails().getListViewId());

            iCommonControlWork.initCoreSetup(baseActivity, citCoreFragment);

            // Maintain control reference in annotationControlMap.
            annotationControlMap.put(controlWidget, control);

            // Maintain the Concrete ID
            citCoreFragment.updateControlWidget(iCommonControlWork.getCommonHbControlDetails().getControlIDText(), controlWidget);
        }
    }

    /**
     * Insertion-ordered, so the first entry is the first control met during traversal, which
     * setEventAndDataToInfoWindow fills with the marker data.
     */
    LinkedHashMap<CITControl, View> annotationControlMap = new LinkedHashMap<>();

    private void setEventAndDataToInfoWindow(CITMarker citMarker, Marker marker) {
        // Only the first control receives the marker data directly. Every control gets the
        // fragment's onLoad with the data as its single input parameter, a touch listener that
        // reports clicks for this marker, and table-cell setup. Nothing happens when no control
        // was found.
        LinkedHashMap<String, Object> mapMarkerData = citMarker.getMapMarkerData();

        if ((annotationControlMap != null) && (annotationControlMap.size() > 0)) {

            ArrayList<Object> inputParams = new ArrayList<>();
            inputParams.add(mapMarkerData);
            int cnt = 0;
            for (Map.Entry<CITControl, View> entry : annotationControlMap.entrySet()) {

                if (cnt == 0) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) entry.getValue();

                    if (mapMarkerData != null) {
                        iCommonControlWork.handleControlData(mapMarkerData, iCommonControlWork.getCommonHbControlDetails().getControlIDText(), false, null);
                    }
                }

                citCoreFragment.onLoad(entry.getKey().getStrIdText(), entry.getValue().getId(), inputParams);

                setInfoButtonClickListener(entry.getValue(), marker);

                citCoreFragment.initTableCellControl(citCoreFragment.findControlByID(entry.getKey().getStrIdText()), inputParams);

                cnt++;
            }
        }
    }

    /**
     * Dispatches a synthetic ACTION_DOWN touch event when a custom info window is present.
     */
    private void setCustomTouchToAnnotationView() {
        // The event is sent through this layout's dispatchTouchEvent at position (0, 0), with an
        // event time 100 ms after the down time, so it also reaches dispatchTouchHandler and may
        // fire the scroll hooks.
        if (infoWindow != null) {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            float x = 0.0f;
            float y = 0.0f;
            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    x,
                    y,
                    metaState
            );

            dispatchTouchEvent(motionEvent);
        }
    }

    public void findVisibleRegionDistance() {
        // Measures the distance between the midpoints of the left and right edges and between the
        // midpoints of the top and bottom edges, and keeps the smaller value in meters; any
        // exception, including a map that is not ready, is printed and leaves the radius
        // unchanged.
        try {
            VisibleRegion visibleRegion = getGoogleMap().getProjection().getVisibleRegion();

            LatLng farRight = visibleRegion.farRight;
            LatLng farLeft = visibleRegion.farLeft;
            LatLng nearRight = visibleRegion.nearRight;
            LatLng nearLeft = visibleRegion.nearLeft;

            // calculate the distance between the midpoints of the right and left edges
            float[] distanceWidth = new float[2];

            // distanceBetween writes the distance in meters into element 0; because the array has
            // length 2, element 1 receives the initial bearing.
            Location.distanceBetween(
                    (farRight.latitude + nearRight.latitude) / 2,
                    (farRight.longitude + nearRight.longitude) / 2,
                    (farLeft.latitude + nearLeft.latitude) / 2,
                    (farLeft.longitude + nearLeft.longitude) / 2,
                    distanceWidth
            );

            float[] distanceHeight = new float[2];

            Location.distanceBetween(
                    (farRight.latitude + farLeft.latitude) / 2,
                    (farRight.longitude + farLeft.longitude) / 2,
                    (nearRight.latitude + nearLeft.latitude) / 2,
                    (nearRight.longitude + nearLeft.longitude) / 2,
                    distanceHeight
            );

            // A viewport 800 m wide and 1500 m tall gives a radius of 800.
            if (distanceWidth[0] < distanceHeight[0]) {
                visibleRegionRadius = distanceWidth[0];
            } else {
                visibleRegionRadius = distanceHeight[0];
            }

            // Saved as text under the control ID text plus "_map_radius"; a radius of 800 is
            // stored as "800.0".
            if (citCoreFragment != null) {
                CITCoreActivity.saveSessionValue(citCoreFragment.getCitCoreActivity(),
                        String.format("%s_map_radius", clsCommonHbControlDetails.getControlIDText()),
                        "" + visibleRegionRadius, true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invalidateInfoWindow() {
        // Re-shows the open info window one second later through handler; nothing happens if the
        // window has closed by then.
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}

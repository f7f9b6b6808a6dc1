/*
 * Tracks the device location through a fused location client shared via the owning activity,
 * reverse-geocodes each fix, and stores the coordinates and address parts as session values of the
 * given fragment. The constructor builds or reuses the client and connects it. onConnected seeds
 * the current location and starts periodic updates, and each update is passed to the geocoder,
 * whose callback writes the session values. isGPSEnable also registers a GPS status listener that
 * reconnects or restarts updates when GPS starts. stopLocationUpdates undoes both registrations,
 * and the class is created through its constructor rather than bound, since onBind returns null.
 */
package com.renmetra.lib.gpslocation;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.LinkedHashMap;

/**
 * This class contains the initLocation(), getCurrentLocation() and
 * showSettingsAlert() methods, and is responsible for tracking the current
 * location and storing the resolved address in session values.
 */
public class LocationHandler extends Service {
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 7500;
    /**
     * Interval for location updates
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 15 * 1000;
    /**
     * Log tag.
     */
    private final static String LOG = "LocationHandler";
    private static final LocationRequest REQUEST = LocationRequest.create().setPriority(
            LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    /**
     * Owning activity
     */
    private final CITCoreActivity activity;
    /**
     * Stays null until isGPSEnable runs, so stopLocationUpdates has no GPS status listener to
     * remove before that.
     */
    protected LocationManager locationManager;
    /**
     * Written by onConnected, only while it is still null, and by every update in
     * onLocationChanged, so the newest fix replaces the seeded one.
     */
    protected Location mCurrentLocation;
    protected LocationRequest mLocationRequest;
    /**
     * flag for GPS status
     */
    private boolean isGPSEnabled = false;
    /**
     * flag for network status
     */
    private boolean isNetworkEnabled = false;
    /**
     * flag for whether a location can be obtained
     */
    private boolean canGetLocation = false;
    /**
     * last known location
     */
    private Location location;
    /**
     * Define the object for ILocationListner
     */
    private ILocationListner locationListner = null;
    /**
     * Location Listener.
     */
    private LocationListener reqLocationListner = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Every fix requested by startLocationUpdates lands here and is stored even when it
            // cannot be geocoded.
            mCurrentLocation = location;
            if (location != null && activity != null && !TextUtils.isEmpty(String.valueOf(location.getLatitude())) && !TextUtils.isEmpty(String.valueOf(location.getLongitude()))) {
                LinkedHashMap<String, String> maplatitude = new LinkedHashMap<>();
                maplatitude.put("latitude", String.valueOf(location.getLatitude()));
                maplatitude.put("longitude", String.valueOf(location.getLongitude()));
                LOGHB.e("onLocationChanged", String.valueOf(location.getLatitude()));
                LOGHB.e("onLocationChanged", String.valueOf(location.getLongitude()));
                // Geocoding is asynchronous: the result reaches resultCallback later, and the
                // stored session values come from that result bundle, not directly from this fix.
                geoCoderUtility.getAddress(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        }
    };

    /**
     * Built in the constructor with resultCallback, so every address found for a fix is written to
     * the fragment's session values.
     */
    GeoCoderUtility geoCoderUtility;

    private CITCoreFragment citCoreFragment;

    private AddressReceiver.IResultCallback resultCallback = new AddressReceiver.IResultCallback() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Bundle.getDouble returns 0.0 for a missing key, so a missing latitude is stored as
            // "0.0", while 12.5 becomes "12.5".
            String lat = "" + resultData.getDouble("search_location_lat");
            String lan = "" + resultData.getDouble("search_location_lon");
            String address1 = resultData.getString("search_address");

            // Each value is stored with the same third argument "1", and string fields absent from
            // the bundle are passed on as null.
            citCoreFragment.getParametersHandler().setSessionValue("current_location_latitude", lat, "1");
            citCoreFragment.getParametersHandler().setSessionValue("current_location_longitude", lan, "1");
            citCoreFragment.getParametersHandler().setSessionValue("current_location_address", address1, "1");
            citCoreFragment.getParametersHandler().setSessionValue("current_location_country", resultData.getString("search_location_country"), "1");
            citCoreFragment.getParametersHandler().setSessionValue("current_location_state", resultData.getString("search_location_state"), "1");
            citCoreFragment.getParametersHandler().setSessionValue("current_location_postal_code", resultData.getString("search_postal_code"), "1");
            LOGHB.e("Address", address1);
        }
    };

    protected Boolean mRequestingLocationUpdates;
    protected String mLastUpdateTime;

    /**
     * Registered by isGPSEnable. When GPS starts, an unconnected client is connected and updates
     * then begin in onConnected, while a connected client starts updates at once; every other
     * event is ignored.
     */
    private GpsStatus.Listener gpsStatus = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int i) {
            switch (i) {
                case GpsStatus.GPS_EVENT_STARTED:
                    if (locationGoogleApi != null) {
                        if (locationGoogleApi.isConnected() == false) {
                            locationGoogleApi.connect();
                        } else {
                            startLocationUpdates();
                        }
                    }
                    break;
            }
        }
    };

    private GoogleApiClient.ConnectionCallbacks googleConnectionCallBack = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            Log.e("", "");
            // getLastLocation may return null, so the current location can stay null until the
            // first update arrives.
            if (mCurrentLocation == null) {
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(locationGoogleApi);
            }
            // Runs on every connection, including reconnects triggered by the GPS status listener.
            startLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }
    };

    private GoogleApiClient locationGoogleApi;

    public LocationHandler(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
        this.activity = activity;
        this.citCoreFragment = citCoreFragment;

        // The geocoder is wired to resultCallback before any location can arrive, so each fix from
        // the first update onwards has a place to send its address.
        geoCoderUtility = new GeoCoderUtility(activity, resultCallback);
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";

        // One GoogleApiClient is shared through the activity. The first handler builds it with its
        // own callbacks, and later handlers reuse it and register their own callbacks, so
        // onConnected also reaches this handler's listener.
        if (this.activity.getLocationGoogleApi() == null) {
            locationGoogleApi = new GoogleApiClient.Builder(this.activity)
                    .addConnectionCallbacks(googleConnectionCallBack)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(LocationServices.API).build();
            this.activity.setLocationGoogleApi(locationGoogleApi);
        } else {
            locationGoogleApi = this.activity.getLocationGoogleApi();
            locationGoogleApi.registerConnectionCallbacks(googleConnectionCallBack);
        }

        // connect() is asynchronous, and updates start in onConnected. If the shared client is
        // already connected, registering the callbacks delivers onConnected to this handler.
        if (!locationGoogleApi.isConnected()) {
            locationGoogleApi.connect();
            this.activity.setLocationGoogleApi(locationGoogleApi);
        }
        createLocationRequest();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    /**
     * Builds the request that startLocationUpdates passes on: a 15 * 1000 = 15000 ms interval with
     * balanced power accuracy, and no fastest interval set on it.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    protected void startLocationUpdates() {
        // The client must already be connected, which both callers ensure: onConnected, and the
        // GPS listener's branch for a connected client.
        LocationServices.FusedLocationApi.requestLocationUpdates(locationGoogleApi, mLocationRequest, reqLocationListner);
    }

    /**
     * Location updates are removed only when the client is connected.
     */
    public void stopLocationUpdates() {
        // removeGpsStatusListener is attempted only when isGPSEnable has fetched the manager.
        if (locationManager != null) {
            // Apps targeting API 31 or later get UnsupportedOperationException from GpsStatus calls.
            try {
                locationManager.removeGpsStatusListener(gpsStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (locationGoogleApi != null) {
            if (locationGoogleApi.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(locationGoogleApi, reqLocationListner);
            }
        }
    }

    public void setLocationListner(ILocationListner locationListner) {
        this.locationListner = locationListner;
    }

    public boolean isGPSEnable() {
        // Each call fetches the manager again and registers the same GPS status listener, so
        // checking providers also arms the GPS start handling.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationManager.addGpsStatusListener(gpsStatus);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either provider is enabled, so with GPS off and network on the result is still
        // true.
        return (isGPSEnabled || isNetworkEnabled) ? true : false;
    }

    /**
     * Function to get current location
     */
    public Location getCurrentLocation() {
        // Returns the fused provider's cached fix, which may be null when none is available or
        // the client is not connected.
        location = locationGoogleApi.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(locationGoogleApi) : null;
        return location;
    }

    /**
     * Function to get location
     */
    public boolean initLocation() {
        // If isGPSEnable throws, the exception is printed and the method returns whatever
        // canGetLocation already holds, which is false until a successful check has set it.
        try {
            if (!isGPSEnable()) {
                // A disabled-providers result returns false directly without changing
                // canGetLocation.
                return false;
            } else {
                // Never reset in this class, so after one successful check, later calls that throw
                // still return true.
                this.canGetLocation = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.canGetLocation;
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     */
    public void showSettingsAlert() {
        // Any failure while building or showing the dialog is only logged, so callers get no
        // signal that the prompt did not appear.
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);

            alertDialog.setTitle("GPS is settings");
            alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system location settings screen so the user can turn on a
                    // provider, with the owning activity starting it.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only closes the dialog, and nothing re-checks the providers
                    // afterwards.
                    dialog.cancel();
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            LOGHB.e("LocationHandler showSettingsAlert ", e.getMessage());
        }
    }

}

/*
 * Background service that gets the device location from the fused provider and broadcasts each
 * accepted fix on the action "<package>.cit.locationupdate" with a JSON response. onStartCommand
 * reads settings from the start intent, or from shared preferences after a sticky restart, and
 * builds a LocationRequest. It then checks permission and providers; if either is missing, it
 * registers the googleConnector receiver and opens LocationDialogActivity, whose reply broadcast
 * re-runs initLocationService. After the GoogleApiClient connects, onConnected sends the last
 * known location and, unless the type is 1, subscribes to updates. onLocationChanged filters fixes
 * before updateLocation stores and broadcasts them.
 */
package com.torririo.locationutils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This helper class will use for get user current location
 */
public class LocationHelperService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {

    /**
     * Rebuilt by createLocationRequest on every start command and used when onConnected
     * subscribes.
     */
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    /**
     * Each is -1 when its start extra is absent; a displacement of -1 turns off the distance
     * filter in onLocationChanged.
     */
    private long interval, fastestInterval, displacementUpdate;
    /**
     * Last accepted fix; null until the first one, and the point that distances are measured from.
     */
    private Location currentLocation;
    /**
     * isRegisterConnector records whether googleConnector is registered, so onDestroy unregisters
     * it only while it still is.
     */
    private boolean isForceGPS, isServiceStop, isLogEnable, isRegisterConnector;
    private Context context = this;
    /**
     * 1 means the last known location only, with no update subscription; 2 and 3 apply the
     * interval extras; 3 also keeps running after the app's task is removed.
     */
    public int locationType = -1;
    private String locationRequestCode;
    private FusedLocationProviderClient fusedLocationClient;


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the first onStartCommand. When Play services is unusable, a failure is
        // broadcast and the service stops itself.
        if (!checkGooglePlayServicesAvailable()) {
            sendLocationBroadcastFailure("Google Play service not avaible");
            stopSelf();
        }
    }

    /**
     * An existing client is disconnected and dropped, and the method calls itself once to build a
     * fresh one, so a repeated start never leaves two clients connected. Connecting is
     * asynchronous; the outcome arrives in onConnected or onConnectionFailed.
     */
    private void createGoogleClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        } else {
            googleApiClient.disconnect();
            googleApiClient = null;
            createGoogleClient();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);


        // START_STICKY lets the system restart the service with a null intent, which getIntentData
        // handles by reading the saved preferences. An "isServiceStop" extra lets a caller stop
        // the service with an ordinary start intent.
        getIntentData(intent);
        if (isServiceStop) {
            LocationUtils.printLog(isLogEnable, "LocationHelperService", "serviceStop");
            this.stopSelf();
        } else initLocationService();
        return START_STICKY;
    }

    /**
     * init google api client
     */
    private void initLocationService() {
        // The client is created only when permission and providers are ready; otherwise the dialog
        // activity has been launched and googleConnector will call back here.
        if (checkForLocationProvider(isForceGPS)) createGoogleClient();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * get intent data
     */

    private void getIntentData(Intent data) {
        SharedPreferences sharedpreferences = getSharedPreferences("location_sttings_" + this.getPackageName(), MODE_PRIVATE);

        // Each value is read with its default and saved, so a sticky restart can rebuild the same
        // settings. commit writes them before the method goes on. Logging defaults to on.
        if (data != null) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            locationType = data.getIntExtra("userLocationType", -1);
            editor.putInt("userLocationType", locationType);

            isForceGPS = data.getBooleanExtra("forceGps", false);
            editor.putBoolean("forceGps", isForceGPS);

            interval = data.getLongExtra("interval", -1);
            editor.putLong("interval", interval);

            fastestInterval = data.getLongExtra("fastestInterval", -1);
            editor.putLong("fastestInterval", fastestInterval);

            displacementUpdate = data.getLongExtra("displacement_update", -1);
            editor.putLong("displacement_update", displacementUpdate);

            locationRequestCode = data.getStringExtra("cit_requestId_control_id");
            editor.putString("cit_requestId_control_id", locationRequestCode);

            isLogEnable = data.getBooleanExtra("log_enable", true);
            editor.putBoolean("log_enable", isLogEnable);

            isServiceStop = data.getBooleanExtra("isServiceStop", false);
            editor.putBoolean("isServiceStop", isServiceStop);

            editor.commit();

            LocationUtils.saveBundle(context, "SavedBundle", data.getExtras());
        }
        // get data from shared preference
        else {


            // On a restart with no intent, saved values are used, and the current field values
            // serve as defaults when no key was ever written.
            locationType = sharedpreferences.getInt("userLocationType", locationType);
            isForceGPS = sharedpreferences.getBoolean("forceGps", isForceGPS);
            interval = sharedpreferences.getLong("interval", interval);
            fastestInterval = sharedpreferences.getLong("fastestInterval", fastestInterval);
            displacementUpdate = sharedpreferences.getLong("displacement_update", displacementUpdate);
            locationRequestCode = sharedpreferences.getString("cit_requestId_control_id", locationRequestCode);
            isLogEnable = sharedpreferences.getBoolean("log_enable", isLogEnable);
            isServiceStop = sharedpreferences.getBoolean("isServiceStop", isServiceStop);

        }
        // Rebuilt on every start so the latest settings take effect at the next subscription.
        createLocationRequest();
    }

    protected void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // A value of 50, for example, asks for updates only after about 50 metres of movement.
        if (displacementUpdate > -1) locationRequest.setSmallestDisplacement(displacementUpdate);

        // The interval extras are applied only for types 2 and 3; other types keep the request's
        // default timing.
        if (locationType == 2 || locationType == 3) {
            locationRequest.setInterval(interval);
            locationRequest.setFastestInterval(fastestInterval);

        }

    }

    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(@Nullable Bundle bundle) {


        // The cached last location is delivered first, so a fix can be broadcast before any update
        // arrives; a null, meaning none is cached, is ignored.
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    onLocationChanged(location);
                }
            }
        });

        // Type 1 stops at the single last location; every other type subscribes through
        // mLocationCallback.
        if (locationType != 1) {
            fusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
        }


    }

    /**
     * A batch can hold several fixes; only the newest, the last element, is passed on.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                Location location = locationList.get(locationList.size() - 1);
                onLocationChanged(location);
            }
        }
    };

    @Override
    public void onConnectionSuspended(int reason) {
        // Both connection problems only broadcast a failure; the service keeps running.
        sendLocationBroadcastFailure("Google api client is unable to connect");
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        sendLocationBroadcastFailure("Google api client is unable to connect");
    }

    /**
     * Returns true only for SUCCESS. For a user-resolvable error it also opens
     * LocationDialogActivity with the "PlayService" extra and the code, which doTask routes to the
     * error dialog; FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task.
     */
    private boolean checkGooglePlayServicesAvailable() {
        String PLAY_SERVICE_ERROR_CODE = "errorcode";
        boolean isServiceAvailable = false;
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(this);
        if (code == ConnectionResult.SUCCESS) isServiceAvailable = true;
        else if (api.isUserResolvableError(code)) {
            Intent intentGoogleApi = new Intent(this, LocationDialogActivity.class);
            intentGoogleApi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentGoogleApi.putExtra(PLAY_SERVICE_ERROR_CODE, code);
            intentGoogleApi.putExtra("PlayService", "play_service_dialog");
            startActivity(intentGoogleApi);
        }
        return isServiceAvailable;
    }

    /**
     * The coordinates are saved as strings, and LocationUtils.last_saved_location is set before
     * the broadcast because getResponse reads it to fill the last-saved fields.
     */
    private void updateLocation() {
        if (currentLocation != null) {
            String latitude = String.valueOf(currentLocation.getLatitude());
            String longitude = String.valueOf(currentLocation.getLongitude());
            SharedPreferenceUtil.setPreference(context, "current_location_latitude", latitude);
            SharedPreferenceUtil.setPreference(context, "current_location_longitude", longitude);
            LocationUtils.printLog(isLogEnable, "LocationHelperService", "updateLocation Latitude :->  " + latitude + "\n Longitude :->  " + longitude);
            LocationUtils.last_saved_location = currentLocation;


            sendLocationBroadcastSucess(latitude, longitude);
        } else if (currentLocation != null) {
            String latitude = String.valueOf(currentLocation.getLatitude());
            String longitude = String.valueOf(currentLocation.getLongitude());
            SharedPreferenceUtil.setPreference(context, "current_location_latitude", latitude);
            SharedPreferenceUtil.setPreference(context, "current_location_longitude", longitude);
            LocationUtils.last_saved_location = currentLocation;
            if (isLogEnable)
                LocationUtils.printLog(isLogEnable, "LocationHelperService123", "updateLocation Latitude :->  " + latitude + "\n Longitude :->  " + longitude);
            sendLocationBroadcastSucess(latitude, longitude);

        }
    }

    @Override
    public void onDestroy() {
        // Removes the update subscription, then unregisters googleConnector only if the dialog
        // flow never answered.
        stopLocationUpdates();
        if (isRegisterConnector) unregisterReceiver(googleConnector);
        super.onDestroy();
    }

    /**
     * A 200 code gives
     * {"settings":{"success":"1","message":"success","api_resp_code":"200"},"data":{coordinates,
     * type, request id}}; any other code gives success "0", the given reason, "400" and empty
     * data. Returns null if the JSON fails to build.
     */
    private String getResponse(int resposeCode, String latitude, String longitude, String locationFailedReason) {
        String response = null;
        JSONObject locationJsonData = new JSONObject();
        if (resposeCode == 200) {
            try {
                JSONObject locationObject = new JSONObject();
                locationObject.put("last_saved_location_latitude", Double.toString(LocationUtils.last_saved_location.getLatitude()));
                locationObject.put("last_saved_location_longitude", Double.toString(LocationUtils.last_saved_location.getLongitude()));
                locationObject.put("current_location_latitude", latitude);
                locationObject.put("current_location_longitude", longitude);
                locationObject.put("userLocationType", locationType);
                locationObject.put("cit_requestId_control_id", locationRequestCode);
                response = CITResponseHelper.make(true).setMessage("success").setData(locationObject).setAPIResponseKey(200).buildResponse();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else response = CITResponseHelper.make(false).setMessage(locationFailedReason).setData(locationJsonData).setAPIResponseKey(400).buildResponse();
        return response;
    }

    /**
     * Receives LocationDialogActivity's reply. With a "permission" extra it retries only when that
     * extra is true; without one, after the settings were accepted, it always retries. It then
     * unregisters itself, so each registration serves one reply.
     */
    BroadcastReceiver googleConnector = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null && data.hasExtra("permission")) {
                if (data.getBooleanExtra("permission", false)) initLocationService();
            } else initLocationService();
            unregisterReceiver(googleConnector);
            isRegisterConnector = false;
        }
    };

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Type 3 keeps tracking after the user removes the app's task; every other type
        // disconnects and stops.
        if (locationType != 3) {
            if (googleApiClient != null) googleApiClient.disconnect();
            stopSelf();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * for stop location update
     */
    private void stopLocationUpdates() {
        // The client is disconnected only while it is still connected.
        if (fusedLocationClient != null) {
            // Skipped when no client was ever created, as when permission or providers were
            // missing.
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // A still-registered receiver means the dialog flow is pending, and the service stops
        // itself.
        if (isRegisterConnector) stopSelf();
    }

    /**
     * Serves both the fused and the platform listener interfaces. The first fix is always
     * accepted. With no filter (-1), a fix at exactly the same coordinates is dropped and any
     * other is accepted. With a filter, the fix must differ and lie at least displacementUpdate
     * metres from currentLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (currentLocation == null) {
            currentLocation = location;
            updateLocation();
        } else if (currentLocation.getLongitude() == location.getLongitude() && currentLocation.getLatitude() == location.getLatitude() || displacementUpdate != -1) {
            // same position, or displacement filter active: only update when moved far enough
            if ((currentLocation.getLongitude() != location.getLongitude() || currentLocation.getLatitude() != location.getLatitude()) && displacementUpdate != -1
                    && currentLocation.distanceTo(location) >= displacementUpdate) {
                // With a 50 m filter, a fix 30 m away is dropped and currentLocation is kept, so
                // several short moves add up until one reaches 50 m from the last accepted fix.
                currentLocation = location;
                updateLocation();
            }
        } else {
            currentLocation = location;
            updateLocation();
        }


    }

    /**
     * Platform provider callbacks are not used; tracking runs on the fused client.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {


    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Returns true only when permission is granted and a usable provider is on. Forced GPS needs
     * GPS itself; otherwise GPS or network is enough. Every false path opens the dialog activity,
     * for example forced GPS with GPS off and network on.
     */
    private boolean checkForLocationProvider(Boolean isForceGPS) {
        boolean isProviderAvailable = false;

        if (!isPermissionAllowed()) {
            startLocationDiaActiviy();
        } else {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Boolean statusGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Boolean statusNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isForceGPS && !statusGps) {
                startLocationDiaActiviy();
            } else if (!statusGps && !statusNetwork) startLocationDiaActiviy();
            else isProviderAvailable = true;
        }
        return isProviderAvailable;
    }

    public boolean isPermissionAllowed() {
        boolean isPermissionGranted;
        // Below API 23 permissions are granted at install time; from 23 on, either fine or coarse
        // location is enough.
        if (Build.VERSION.SDK_INT < 23) isPermissionGranted = true;
        else if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            isPermissionGranted = true;
        } else if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            isPermissionGranted = true;
        } else isPermissionGranted = false;
        return isPermissionGranted;
    }


    private void startLocationDiaActiviy() {
        // The receiver is registered before the activity starts, so its reply broadcast cannot
        // arrive unheard.
        registerReceiver(googleConnector, new IntentFilter("googleConnector"));
        isRegisterConnector = true;
        Intent intent = new Intent(this, LocationDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "LocationProvider" extra makes doTask run the settings check instead of the Play
        // services error path.
        intent.putExtra("LocationProvider", "LocationProvider");
        intent.putExtra("cit_requestId_control_id", locationRequestCode);
        intent.putExtra("locationResponseType", locationType);
        startActivity(intent);
    }

    /**
     * Broadcasting the result to all the library user
     *
     * @param latitude
     * @param longitude
     */
    private void sendLocationBroadcastSucess(String latitude, String longitude) {
        // setPackage limits delivery to this app. Each value goes as its own extra and also inside
        // the JSON "response" extra. The second "locationResponseType" put replaces the first, so
        // receivers get the int type.
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".cit.locationupdate");
        intent.setPackage(context.getPackageName());

        intent.putExtra("last_saved_location_latitude", Double.toString(LocationUtils.last_saved_location.getLatitude()));
        intent.putExtra("last_saved_location_longitude", Double.toString(LocationUtils.last_saved_location.getLongitude()));

        intent.putExtra("current_location_latitude", latitude);
        intent.putExtra("current_location_longitude", longitude);

        intent.putExtra("locationResponseType", "Location last saved");
        intent.putExtra("locationResponseType", locationType);
        intent.putExtra("cit_requestId_control_id", locationRequestCode);
        intent.putExtra("response", getResponse(200, latitude, longitude, null));
        sendBroadcast(intent);
    }


    /**
     * Broadcasting the fail result to all the library user
     *
     * @param locationFailReason reason for fail
     */
    private void sendLocationBroadcastFailure(String locationFailReason) {
        // Carries only the JSON "response" extra, built with code 400 and the given reason.
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".cit.locationupdate");
        intent.setPackage(context.getPackageName());
        intent.putExtra("response", getResponse(400, null, null, locationFailReason));
        LocationUtils.printLog(isLogEnable, "sendBroadcast", "sendBroadcast");
        sendBroadcast(intent);
    }


    public void setType(@LocationUtils.LocationRequestType String locationRequestType) {


    }

    public void getActionName(@LocationUtils.LocationBroadcastAction String locationBroadcastAction) {


    }

    public void LocationInterval(@LocationUtils.LocationInterval int locationInterval) {


    }

}

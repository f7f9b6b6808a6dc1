/*
 * Shows the last tutorial screen, which loads its guide text like the screen before it, then gets
 * the device location and pushes the guide-tour home screen. A get-started click reads the session
 * flag isgpson: "0" raises an alert, and choosing button index 1 there starts a Play services
 * check of the location settings. That check may open a resolution dialog, which returns under
 * request code 1101. Once the settings are met and fine-location permission is granted,
 * startLocationUpdates takes a single fix, stores latitude and longitude in the session and
 * redirects. Missing permission is requested under code 1001, and a denial leads to a dialog that
 * opens the app's settings. The progress dialog and location client are created in onScreenLoad,
 * so they must exist before any click path runs.
 */
package com.renmetra.artdeconapier;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.renmetra.lib.config.validationhandler.ValidationHelper;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import nz.co.snapp.ArtDeco.R;

/**
 * Fragment Class for TourTutorial3 Screen
 */
public class TourTutorial3 extends BaseFragment {
    final String TAG = this.getClass ().getName ();

    View mainView;
    /**
     * Built anew on each startLocationUpdates call.
     */
    private LocationRequest mLocationRequest;
    /**
     * Created in onScreenLoad; startLocationUpdates and its callback use it to request and then
     * remove updates.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * One dialog shared by the whole location flow: it is shown in alertButtonClicked and
     * startLocationUpdates, and dismissed by the settings check, by onActivityResult for 1101, or
     * by onLocationChanged.
     */
    private ProgressDialog progressDialog;
    /**
     * Used only by startLocationUpdates; the settings check in displayLocationSettingsRequest uses
     * its own 10000 and 5000 millisecond values.
     */
    private long UPDATE_INTERVAL = 10000; /* 10 secs */
    private long FASTEST_INTERVAL = 2000; /* 2 sec */
    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView (inflater, container, savedInstanceState);
        mainView = getV ();
        if (mainView == null) {
            mainView = inflater.inflate (R.layout.tour_tutorial3, container, false);
            setV (mainView);
        } else {
            container.removeView (mainView);
        }

        return mainView;
    }

    @Override
    public void onScreenLoad () {
        super.onScreenLoad ();
        // Both objects need a context or activity, so they are made here rather than at field
        // setup.
        progressDialog = new ProgressDialog(getContext());
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        callScreenAnalyticsApi ();
    }

    @SuppressWarnings ("ConstantConditions")
    private void callScreenAnalyticsApi () {
        LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<> ();
        addApiParams (mapInputParams0, 
                "type", 
                "Screen");
        addApiParams (mapInputParams0, 
                "device_type", 
                "android");
        addApiParams (mapInputParams0, 
                "analytic", 
                "Screen4");
        // Sends type Screen, device_type android and analytic Screen4; the reply's case in
        // onDataSourceLoaded falls through the switch with no action.
        handleApiCall (R.id.navigation_bar_main, 
                "ADD_OR_UPDATE_SCREEN_COUNT",
                "https://203.0.113.10/WS/add_or_update_screen_count", 
                1,
                IApiConstants.ProgressBarType.NONE, 
                "Please wait...", 
                mapInputParams0, 
                getInputParams (),
                ConfigTags.CONTROL_EVENTS.LOAD);
    }
    
    @Override 
    public void onResume () {
        super.onResume ();
    }
    
    @Override 
    public void onPause () {
        super.onPause ();
    }
    
    @Override 
    public void onViewWillAppear () {
        super.onViewWillAppear ();
        changeObjectProperty (R.id.button_language, 
                ConfigTags.PROPERTY_TYPE.VALUE, 
                getValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "ses_language_text")
        );
    }

    @Override 
    public void onViewDidAppear () {
        super.onViewDidAppear ();
    }
    
    @Override 
    public void onViewWillDisAppear () {
        super.onViewWillDisAppear ();
    }

    @Override 
    public void onLoad (String sender, int controlResId, ArrayList<Object> inputParams) {
        super.onLoad (sender, controlResId, inputParams);
        CITControl cc = findControlByID (sender);
        View controlView = (View) cc.getControlAsObject ();
        if (controlView.getVisibility () == View.VISIBLE) {
            setInputParams (inputParams);
            switch (controlResId) {
                // Only the main view's load is handled, and only while that view is visible.
                case R.id.MAIN_VIEW_tour_tutorial3:
                    handleMainViewLoadevent ();
                break;
            }
        }
    }
    
    @SuppressWarnings ("ConstantConditions")
    public void handleMainViewLoadevent () {
                                                            
        // If the session language fails validation, the guide request is skipped but the
        // side-panel gesture is still disabled.
        if (validateGuidescreenfourValidations ()) {
        
            LinkedHashMap<String, Object> mapInputParams0 = new LinkedHashMap<> ();
        addApiParams (mapInputParams0, 
                "language", 
                getValueFromType (
                    ConfigTags.SOURCE_TYPE.SESSION, 
                    "ses_selected_language"
                    ));
            handleApiCall (R.id.MAIN_VIEW_tour_tutorial3, 
                "GUIDE_SCREEN_FOUR",
                "https://203.0.113.10/WS/guide_screen_four", 
                1,
                IApiConstants.ProgressBarType.NONE, 
                "Please wait...", 
                mapInputParams0,
                getInputParams (),
                ConfigTags.CONTROL_EVENTS.LOAD);

        }
                                                
        changeSidePanelProperties (ConfigTags.SidePanelProperty.DISABLE_CENTER_PANEL_GESTURE, "", true);
    }
                                    
    @SuppressWarnings ("ConstantConditions")
    @Override 
    public void onClickEvent (CITControl cc, int controlResId, View view, ArrayList<Object> inputParams) {
        setInputParams (inputParams);
        hideSoftKeyboard (view);
        switch (controlResId) {
            case R.id.button_back:
            onBack ("", false, true);
            break;

            case R.id.button_language:
            onBack ("languagescreen", false, true);
            break;

            case R.id.button_getstarted:
            // The two checks are separate ifs: "0" raises the alert, "1" goes straight on, and any
            // other value does nothing.
            if (getStringValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "isgpson").equalsIgnoreCase ("0")) {
                showAlert (R.id.button_getstarted, "", 
                    getStringValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "ses_require_location_text"), 
                    getStringValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "{ses_require_location_dont_allow_text},{ses_require_location_allow_text}"));
            }
            // Because of the short-circuit, checkPermissions runs only when isgpson is "1"; when
            // permission is missing it asks for it and returns false, and the flow resumes in
            // onRequestPermissionsResult.
            if (getStringValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "isgpson").equalsIgnoreCase ("1") && checkPermissions()) {
                startLocationUpdates();
            }
            break;
        }
    }

    @SuppressWarnings ("ConstantConditions")
    @Override
    public void onDataSourceLoaded (@Nullable CITControl clsCITControl, @NonNull String requestId, @Nullable ArrayList<Object> listApiResponse, @Nullable ArrayList<Object> listEventInputParams) {
        inputParams = null;

        setInputParams (listEventInputParams);
        if (clsCITControl != null) {
            clsCITControl.setDataSourceId (requestId);
        }

        switch (requestId) {
            case "GUIDE_SCREEN_FOUR":
            // Reveals the scroll view, the get-started button and the title once the guide reply
            // has arrived.
            changeObjectProperty (R.id.SCROLLVIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty (R.id.button_getstarted, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty (R.id.lable_title, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            break;

        }

        //reset the dataSourceId
        if (clsCITControl != null) {
            clsCITControl.setDataSourceId (null);
        }
    }

    /*
    This function will be called back when the current coordinates
    were fetched successfully.
    */
    @Override
    public void onLocationSuccess (CITControl control, String latitude, String longitude, String requestId, Intent locationIntent) {
        
        super.onLocationSuccess (control, latitude, longitude, requestId, locationIntent);
    }
    
    /*
    This function will be called back when the current location
    could not be fetched.
    */
    @Override
    protected void onLocationError (String requestId) {
        
        super.onLocationError (requestId);
    }
    
    /*
     * Called when a button of an alert was clicked.
     */
    @SuppressWarnings ("ConstantConditions")
    @Override 
    public void alertButtonClicked (@Nullable CITControl clsCITControl, @NonNull String requestId, String buttonTitle, int buttonIndex, ArrayList<Object> inputParams) {
        setInputParams (inputParams);
        switch (requestId) {
            case "button_getstarted":
            // Only button index "1" goes on to the settings check. The progress dialog shown here
            // is dismissed by the settings check, in onActivityResult for 1101 or in onLocationChanged.
            if (getStringValueFromType (ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase ("1")) {
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                // The activity is passed as the context for the Play services client.
                this.displayLocationSettingsRequest(getActivity());
            }
            break;

        }
    }
    /**
     * Asks Play services whether the current location settings meet a high-accuracy request. When
     * they already do, it dismisses the progress dialog and starts location updates.
     */
    private void displayLocationSettingsRequest(final Context context) {
        // The client is connected here and disconnected first thing in the completion callback;
        // the settings check itself goes through the settings client.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        // This request is only used to test the settings for high accuracy; the updates themselves
        // are requested later with the field intervals.
        com.google.android.gms.location.LocationRequest locationRequest = com.google.android.gms.location.LocationRequest.create();
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> result =
                LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                // Disconnecting before the try means the client is released on success and on
                // failure alike.
                googleApiClient.disconnect();
                try {
                    // getResult with ApiException.class throws that exception when the check
                    // failed, which sends control to the catch block.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    progressDialog.dismiss();
                    // Settings can be met while permission is still missing; checkPermissions then
                    // asks for it and the flow continues in onRequestPermissionsResult.
                    if (checkPermissions()) {
                        startLocationUpdates();
                    }
                } catch (ApiException exception) {
                    // Only RESOLUTION_REQUIRED opens a dialog. Any other status code dismisses the
                    // progress dialog with no message.
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult()
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(
                                        getActivity(),
                                        1101);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }
            }
        });
    }

    
    @Override
    public boolean shouldHandleDataToListControl (String sender) {
        boolean flag = false;
        if ("MAIN_VIEW_tour_tutorial3".equalsIgnoreCase (sender)) {
            flag = true;

        }
        return flag;
    }

    @Override
    public boolean isControlLoadEventConfigured (String sender) {
        boolean flag = false;
        // The match ignores case, so any casing of the main view's name returns true.
        if ("MAIN_VIEW_tour_tutorial3".equalsIgnoreCase (sender)) {
            flag = true;

        }

        return flag;
    }

    public boolean validateGuidescreenfourValidations () {
        boolean isValid = true;
        ValidationHelper validationHelper = new ValidationHelper (this);
        // The session language must pass "required(true)"; on failure an alert is shown and false
        // stops the guide request.
        if (!validationHelper.checkValidation (getStringValueFromType (ConfigTags.SOURCE_TYPE.SESSION, "ses_selected_language"), 
                "required(true)")) {
            L.alert (getCitCoreActivity (), "", "Please enter a value for the language field.");
            isValid = false;
            return isValid;
        }

        return isValid;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1101:
                progressDialog.dismiss();
                if (checkPermissions()) {
                    startLocationUpdates();
                }
                break;
            default:
                break;
        }
    }
    private boolean checkPermissions() {
        // Returns true only when fine location is already granted; otherwise it starts a
        // permission request and returns false.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions();
            return false;
        }
    }
    private void requestPermissions() {
        // Code 1001 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
    }
    protected void startLocationUpdates() {

        // Shown while waiting for the first fix; onLocationChanged dismisses it.
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Create the location request to start receiving updates
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        Task<LocationSettingsResponse> task1 = settingsClient.checkLocationSettings(locationSettingsRequest);
        //noinspection MissingPermission
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // getLastLocation gives the newest location in the result batch.
                        onLocationChanged(locationResult.getLastLocation());
                        // Updates are removed after the first result, so only one fix is taken per
                        // call.
                        mFusedLocationClient.removeLocationUpdates(this);
                    }
                },
                Looper.myLooper());
    }

    public void onLocationChanged(Location location) {
        // New location has now been determined
        double latitude = location.getLatitude();
        double logitude = location.getLongitude();

        // Coordinates are stored as decimal strings, e.g. a latitude of -36.8485 is saved as
        // "-36.8485".
        saveSessionTemporarily("ses_custom_location_latitude", String.valueOf(latitude));
        saveSessionTemporarily("ses_custom_location_longitude", String.valueOf(logitude));
        progressDialog.dismiss();
        // Pushes a new GuidetourHome instance under the name guidetour_home.
        redirect ("guidetour_home", new GuidetourHome(), "push", true, false, false, false);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {
            // permissions and grantResults are parallel arrays read at the same index; an empty
            // result leaves the loop without doing anything.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // A grant starts location updates, a denial shows the settings dialog, and any
                    // other value asks again for the permission through the fragment's own
                    // requestPermissions.
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        this.startLocationUpdates();
                    } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                        this.askToOnLocation();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                    }
                }
            }
        }
    }
    public void askToOnLocation() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Settings");
        dialog.setMessage("We need permission to continue, please allow it from settings.");
        dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Opens this app's details page in system settings, addressed by a package: URI
                // built from the package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, so the location flow stops until get-started is
                // clicked again.
                dialog.cancel();
            }
        });
        dialog.show();
    }
}

/*
 * Shows the platform prompts the location service needs, then reports the outcome by broadcast and
 * finishes. It handles three jobs: asking for fine location permission, asking the user to turn on
 * location settings through the Play services settings check, and showing the Play services error
 * dialog. A granted permission or an accepted settings change sends a "googleConnector" broadcast,
 * which LocationHelperService listens for so it can try again. Denials and failures go out on the
 * package-scoped ".cit.locationupdate" action as a JSON failure response built by
 * CITResponseHelper.
 */
package com.torririo.locationutils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity will be used for open default google location dialog
 */
public class LocationDialogActivity extends Activity implements Serializable, GoogleApiClient.ConnectionCallbacks, DialogInterface {
    /**
     * Request code that routes the result of the settings resolution dialog back into
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1000;
    /**
     * Request code that onRequestPermissionsResult checks before acting on a permission answer.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Passed to the Play services error dialog as its request code.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;
    private GoogleApiClient diaGoogleApiClient;
    private LocationRequest diaLocationRequest;
    private LocationSettingsRequest.Builder builder;
    /**
     * Start intent, cached in onCreate so that doTask can read its extras later.
     */
    Intent intent;
    /**
     * Must match the extra key LocationHelperService uses when it starts this activity for a Play
     * services error.
     */
    String PLAY_SERVICE_ERROR_CODE = "errorcode";
    //location code
    private String locationRequestCode;
    /**
     * Copied into success responses; stays -1 when the start intent has no "userLocationType"
     * extra.
     */
    public int locationType= -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // When fine location is missing, this instance only asks for it and never runs doTask; the
        // grant is broadcast and the service starts the next step itself.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            askPermission();
        } else doTask();
    }

    /**
     * If permission is allowed
     */
    private void doTask() {
        // Chooses a job by which extra is present: "LocationProvider" runs the settings check,
        // "PlayService" shows the error dialog, and anything else just finishes.
        Bundle data = intent.getExtras();
        if (data != null) {
            locationRequestCode = intent.getStringExtra("cit_requestId_control_id");
            locationType = intent.getIntExtra("userLocationType", -1);
            if (data.containsKey("LocationProvider")) {
                // The request and builder must exist before showLocationDialog calls
                // builder.build().
                createLocationRequest();
                initializeGoogleApiClient();
                showLocationDialog();
            } else if (data.containsKey("PlayService")) {
                showPlayServiceErrorDialog(data.getInt(PLAY_SERVICE_ERROR_CODE));
            } else finish();
        }
    }

    private void askPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }


    /**
     * Asks for high accuracy; setAlwaysShow(true) marks location as required, which changes how
     * the settings dialog looks.
     */
    protected void createLocationRequest() {
        diaLocationRequest = new LocationRequest();
        diaLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        builder = new LocationSettingsRequest.Builder().addLocationRequest(diaLocationRequest);
        builder.setAlwaysShow(true);
    }

    private void initializeGoogleApiClient() {
        diaGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        diaGoogleApiClient.connect();

    }

    private void showLocationDialog() {
        // SUCCESS means settings already meet the request, so the activity finishes without any
        // broadcast. RESOLUTION_REQUIRED opens the system dialog, whose answer comes back through
        // onActivityResult. SETTINGS_CHANGE_UNAVAILABLE is reported as a failure.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(diaGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        diaGoogleApiClient.disconnect();
                        finish();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(LocationDialogActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            diaGoogleApiClient.disconnect();
                            sendLocationBroadcastFailure("User denied location permission.");
                            finish();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        diaGoogleApiClient.disconnect();
                        sendLocationBroadcastFailure("User denied location permission.");
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK sends "googleConnector" with no "permission" extra, which the service's
        // receiver treats as a cue to retry unconditionally. Cancelling sends the failure response
        // instead.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        diaGoogleApiClient.disconnect();
                        Intent broadCast = new Intent("googleConnector");
                        sendBroadcast(broadCast);
                        finish();
                        break;
                    case RESULT_CANCELED:
                        if (diaGoogleApiClient != null)
                            diaGoogleApiClient.disconnect();
                        sendLocationBroadcastFailure("User denied location permission.");
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                finish();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // Only one permission was requested, so exactly one result is expected; an empty
            // array, as when the request is interrupted, counts as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The "permission" extra tells the service's receiver that this broadcast answers
                // the permission prompt, so it retries only when the value is true.
                Intent broadCast = new Intent("googleConnector");
                broadCast.putExtra("permission", true);
                sendBroadcast(broadCast);
                finish();
            } else {

                sendLocationBroadcastFailure("User denied location permission.");
                finish();
            }
        }
    }

    private void showPlayServiceErrorDialog(int errorcode) {
        // No dialog is built for -1. Cancelling the dialog finishes the activity.
        if (errorcode != -1) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            Dialog dialog = googleAPI.getErrorDialog(this, errorcode, REQUEST_GOOGLE_PLAY_SERVICES, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {

    }
    /**
     * Uses the same action and package restriction as the service's broadcasts, so receivers get
     * failures from both on one action.
     */
    private void sendLocationBroadcastFailure(String locationFailReason){
        Intent intent = new Intent();
        intent.setAction(getPackageName() + ".cit.locationupdate");
        intent.setPackage(getPackageName());
        intent.putExtra("response", getResponse(400, null, null, locationFailReason));
        sendBroadcast(intent);
    }
    /**
     * Only the failure branch is used here; for example, a denial gives
     * {"settings":{"success":"0","message":"User denied location
     * permission.","api_resp_code":"400"},"data":{}}.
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
}

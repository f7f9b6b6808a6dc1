/*
 * Runs one place search for each autoCompleteAndroid call, on a new GoogleApiClient. It connects
 * first, then asks for autocomplete predictions for the text, then looks up all the predicted
 * place ids in a single batch and turns each place into an address and a position. The client is
 * kept in a field between these asynchronous steps. Each ending, success or error, goes through
 * sendResults or sendError, which disconnect the client before telling the listener.
 */
package com.teldavo.googleplaces;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Place search for the runtime's "google places" third-party call, on the Places library: the
 * suggestions for a text, then each suggested place's address and position. The answer goes to
 * the ResponseListener on the main thread as JSON text:
 * {"success":"1","results":[{"address":..,"latitude":..,"longitude":..}]}, with success "0" and
 * no results when nothing was found.
 */
public class GooglePlaces {

    /**
     * Half the side, in degrees, of the box around the given position that the search prefers
     * (about 50 km).
     */
    private static final double SEARCH_BIAS_DEGREES = 0.45;

    private final Context context;
    private final ResponseListener responseListener;
    /**
     * Set for the length of one search and set back to null by disconnect().
     */
    private GoogleApiClient googleApiClient;

    public GooglePlaces(Context context, ResponseListener responseListener) {
        // The application context outlives any activity passed in. The passed context is used only
        // when the application context is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.responseListener = responseListener;
    }

    /**
     * Reads "google_places_api_search_text", and "loc_latitude" / "loc_longitude" to prefer places
     * near that position (skipped when they are not numbers). "google_places_api_filter" is not
     * applied: the Places library used here takes no filter values.
     */
    public void autoCompleteAndroid(HashMap<String, Object> params) {
        final String searchText = getString(params, "google_places_api_search_text");
        // An empty or missing text, including one of only spaces since getString trims, ends the
        // call before any connection is made.
        if (TextUtils.isEmpty(searchText)) {
            sendError("Search text is empty");
            return;
        }
        final LatLngBounds bounds = getBounds(getString(params, "loc_latitude"), getString(params, "loc_longitude"));

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // The search can start only once the client is connected, so it runs from
                        // this callback.
                        searchPredictions(searchText, bounds);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        sendError("Google places connection suspended");
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // The error code is the one given by ConnectionResult, added to the
                        // message as a number.
                        sendError("Unable to connect to Google places: " + connectionResult.getErrorCode());
                    }
                })
                .build();
        googleApiClient.connect();
    }

    private void searchPredictions(String searchText, LatLngBounds bounds) {
        // Passes a null filter. A null bounds value means the search has no area preference.
        Places.GeoDataApi.getAutocompletePredictions(googleApiClient, searchText, bounds, null)
                .setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
                    @Override
                    public void onResult(@NonNull AutocompletePredictionBuffer predictions) {
                        if (!predictions.getStatus().isSuccess()) {
                            // The buffer is released on this path as well, before the status
                            // message is reported.
                            predictions.release();
                            sendError("Google places search failed: " + predictions.getStatus().getStatusMessage());
                            return;
                        }
                        ArrayList<String> placeIds = new ArrayList<>();
                        for (AutocompletePrediction prediction : predictions) {
                            placeIds.add(prediction.getPlaceId());
                        }
                        // The ids are copied out first: a released buffer can no longer be read.
                        predictions.release();
                        // No predictions is not an error: the result is an empty array, reported
                        // with success "0".
                        if (placeIds.isEmpty()) {
                            sendResults(new JSONArray());
                        } else {
                            loadPlaces(placeIds.toArray(new String[placeIds.size()]));
                        }
                    }
                });
    }

    private void loadPlaces(String[] placeIds) {
        // All ids go in one request, so the places come back together in a single buffer.
        Places.GeoDataApi.getPlaceById(googleApiClient, placeIds)
                .setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(@NonNull PlaceBuffer places) {
                        if (!places.getStatus().isSuccess()) {
                            places.release();
                            sendError("Google places look-up failed: " + places.getStatus().getStatusMessage());
                            return;
                        }
                        JSONArray results = new JSONArray();
                        // A JSONException ends the loop, and the items added before it are still
                        // sent.
                        try {
                            for (Place place : places) {
                                JSONObject item = new JSONObject();
                                // A place without an address gets an empty string, so every item
                                // has an address key.
                                item.put("address", place.getAddress() != null ? place.getAddress().toString() : "");
                                LatLng latLng = place.getLatLng();
                                // A place without a position gets no latitude or longitude keys at
                                // all. Both are stored as text, such as "12.5".
                                if (latLng != null) {
                                    item.put("latitude", String.valueOf(latLng.latitude));
                                    item.put("longitude", String.valueOf(latLng.longitude));
                                }
                                results.put(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Released only after every place has been read into JSON.
                        places.release();
                        sendResults(results);
                    }
                });
    }

    private void sendResults(JSONArray results) {
        // Disconnects before answering, so the client is closed whichever way the search ends.
        disconnect();
        JSONObject response = new JSONObject();
        try {
            // success depends only on the item count: one or more places give "1", and none gives
            // "0".
            response.put("success", results.length() > 0 ? "1" : "0");
            response.put("results", results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (responseListener != null) {
            responseListener.onSuccess(response.toString());
        }
    }

    private void sendError(String message) {
        disconnect();
        if (responseListener != null) {
            responseListener.onError(message);
        }
    }

    private void disconnect() {
        // The null check and reset make a second disconnect do nothing, for example when an error
        // follows a finished search.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    private static String getString(HashMap<String, Object> params, String key) {
        Object value = params != null ? params.get(key) : null;
        // Non-text values are turned into text and trimmed: a Double 12.5 becomes "12.5". A
        // missing key or null map gives an empty string, never null.
        return value != null ? String.valueOf(value).trim() : "";
    }

    /**
     * Null (no preference) when the position is missing or not a number.
     */
    private static LatLngBounds getBounds(String latitude, String longitude) {
        try {
            // An empty string throws NumberFormatException here, which gives null. Since getString
            // never returns null, a null pointer error cannot reach this line.
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            // Example: latitude 10 and longitude 20 give a southwest corner of (9.55, 19.55) and a
            // northeast corner of (10.45, 20.45).
            return new LatLngBounds(new LatLng(lat - SEARCH_BIAS_DEGREES, lng - SEARCH_BIAS_DEGREES),
                    new LatLng(lat + SEARCH_BIAS_DEGREES, lng + SEARCH_BIAS_DEGREES));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Receives the search answer, or why there is none.
     */
    public interface ResponseListener {
        /**
         * Receives the JSON text built by sendResults.
         */
        void onSuccess(String data);

        /**
         * Receives a readable reason. No JSON is sent on this path.
         */
        void onError(String message);
    }
}

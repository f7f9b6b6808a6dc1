package com.teldavo.widgets.map;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;

/**
 * <p/>
 * The class is a wrapper over google API which provides place addresses for text search with auto completion
 */
public class CITGooglePlacesApi implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient mGoogleApiClient;
    /**
     * Only one instance is shared while the same activity calls init. A call from a different
     * activity replaces it with a new instance bound to that activity.
     */
    private static CITGooglePlacesApi citGooglePlacesApi;
    private FragmentActivity mFragmentActivity;

    /**
     * Instantiates a new CITGooglePlacesApi via private constructor for returning only one instance
     *
     * @param mFragmentActivity (context)mFragmentActivity reference
     */
    private CITGooglePlacesApi(FragmentActivity mFragmentActivity) {
        this.mFragmentActivity = mFragmentActivity;
        // enableAutoManage ties connecting and disconnecting to the activity's lifecycle, so the
        // caller never connects the client itself.
        mGoogleApiClient = new GoogleApiClient.Builder(mFragmentActivity)
                .enableAutoManage(mFragmentActivity, 0 /* clientId */, this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * initializes a new CITGooglePlacesApi if already there no new instance created can be access only via class
     *
     * @param mFragmentActivity (context)mFragmentActivity reference
     * @return citGooglePlacesApi
     */
    public static CITGooglePlacesApi init(FragmentActivity mFragmentActivity) {
        if (citGooglePlacesApi == null || citGooglePlacesApi.mFragmentActivity != mFragmentActivity) {
            citGooglePlacesApi = new CITGooglePlacesApi(mFragmentActivity);
        }
        return citGooglePlacesApi;
    }

    /**
     * @param constraint text to search
     * @param listener   List of Strings
     */
    public void getPlaces(final String constraint, final GooglePlacesResultCallback listener) {
        // Null or empty text skips the query and reports null straight away.
        if (TextUtils.isEmpty(constraint)) {
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(mFragmentActivity)
                    .enableAutoManage(mFragmentActivity, 0 /* clientId */, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();
        }

        // A search takes two steps: predictions give place ids, then getPlaceById fetches
        // addresses for them. Passing null bounds and a null filter leaves the search
        // unrestricted.
        PendingResult<AutocompletePredictionBuffer> results =
                Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient,
                        constraint, null, null);

        // Wait for predictions.
        results.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
            @Override
            public void onResult(@NonNull AutocompletePredictionBuffer autocompletePredictions) {

                if (autocompletePredictions.getStatus().isSuccess()) {
                    final ArrayList<String> arrayList = new ArrayList<>();
                    for (AutocompletePrediction place : autocompletePredictions) {
                        arrayList.add(place.getPlaceId());
                    }
                    // The ids are copied into a list before release, because a released buffer's
                    // data may no longer be read.
                    autocompletePredictions.release();
                    if (arrayList.isEmpty()) {
                        if (listener != null) {
                            listener.onResult(arrayList);
                        }
                        return;
                    }
                    String[] arr = new String[arrayList.size()];
                    arr = arrayList.toArray(arr);
                    PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, arr);
                    placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(@NonNull PlaceBuffer places) {
                            if (places.getStatus().isSuccess()) {
                                final ArrayList<String> placesList = new ArrayList<>();
                                for (Place place : places) {
                                    placesList.add(place.getAddress().toString());
                                }
                                places.release();
                                if (listener != null) {
                                    listener.onResult(placesList);// success
                                }
                            } else {
                                if (listener != null) {
                                    listener.onResult(null);//return null in case of failure
                                }
                                places.release();
                            }
                        }
                    });
                } else {
                    autocompletePredictions.release();//release the previous references
                    Log.e("Error", "Error");
                    if (listener != null) {
                        listener.onResult(null);//return null in case of failure
                    }
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // On a failed connection, a new client replaces the old one and is used by later searches.
        mGoogleApiClient = new GoogleApiClient.Builder(mFragmentActivity)
                .enableAutoManage(mFragmentActivity, 0 /* clientId */, this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * The list is null when the text was empty or either request failed. Otherwise it holds one
     * address per place returned.
     */
    public interface GooglePlacesResultCallback {
        void onResult(ArrayList<String> placesList);
    }

}

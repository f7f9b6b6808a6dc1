// Stand-in for Google Places' GeoDataApi. There is no places service here: every search
// succeeds and finds nothing, and a look-up by id finds no place. Results are handed to the
// callback at once.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * DoneResult calls the callback synchronously inside setResultCallback, and await ignores its
 * timeout. The library's pending result delivers the callback through the client's looper, so code
 * here runs earlier and re-entrantly.
 */
public final class GeoDataApi {

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                 LatLngBounds bounds, AutocompleteFilter filter) {
        return new DoneResult<>(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, Collections.<AutocompletePrediction>emptyList()));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new DoneResult<>(new PlaceBuffer(Status.RESULT_SUCCESS, Collections.<Place>emptyList()));
    }

    /**
     * A result that is already there.
     */
    private static final class DoneResult<R extends Result> extends PendingResult<R> {
        private final R result;
        private boolean canceled;

        DoneResult(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            if (!canceled) {
                callback.onResult(result);
            }
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}

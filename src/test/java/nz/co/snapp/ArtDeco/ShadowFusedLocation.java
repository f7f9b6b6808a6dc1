/*
 * Routes the app's fused location and location settings calls to the framework LocationManager's
 * GPS provider, so a test controls location only by switching that provider on or off and feeding
 * it fixes. An update request wraps the app's callback in a LocationListener and stores the pair
 * in a static map. That map is shared by every client instance, and removal looks the callback up
 * there to unregister the same listener. The settings check reads the provider's enabled flag at
 * the moment it is called, so a test must set the GPS state before the app checks.
 */
package nz.co.snapp.ArtDeco;

import static android.location.LocationManager.GPS_PROVIDER;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of Play services' fused location, which Robolectric lacks: fixes come from the
 * device's GPS provider, which a test feeds through the shadow LocationManager. Use it with
 * {@code @Config(shadows = {ShadowFusedLocation.class, ShadowFusedLocation.Settings.class})}.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocation {
    /**
     * Keyed by the app's callback so that removeLocationUpdates can find the listener that was
     * registered for it.
     */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        // getLastKnownLocation gives null until the GPS provider has had a fix, so this already
        // completed task may carry a null location.
        return Tasks.forResult(manager().getLastKnownLocation(GPS_PROVIDER));
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // Each fix the manager delivers reaches the app as a LocationResult holding just that one
        // location.
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // The request's interval becomes the minimum time between fixes and the minimum distance
        // is 0, so no fix is dropped for lying close to the last one; with no looper given, the
        // listener runs on the main looper.
        manager().requestLocationUpdates(GPS_PROVIDER, request.getInterval(), 0, listener, looper == null ? Looper.getMainLooper() : looper);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        // An unknown or already removed callback gives null here, and the returned task still
        // completes successfully.
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /** The location settings check: met while the GPS provider is on, else the host offers to turn it on. */
    @Implements(SettingsClient.class)
    public static class Settings {
        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            // The request's contents are never read; only whether GPS is enabled decides. When it
            // is off, the failure carries RESOLUTION_REQUIRED and a PendingIntent for the system
            // location settings, which the app can start for a result.
            return manager().isProviderEnabled(GPS_PROVIDER) ? Tasks.forResult(new LocationSettingsResponse())
                    : Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off",
                    PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE))));
        }
    }
}

// Stand-in for Google Maps' SupportStreetViewPanoramaFragment: a support-library Fragment whose
// view is a plain grey placeholder. It hands its StreetViewPanorama to the callbacks given to
// getStreetViewPanoramaAsync once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportStreetViewPanoramaFragment extends Fragment {

    private static final int PANORAMA_COLOR = 0xFF9E9E9E;

    private final StreetViewPanorama panorama = new StreetViewPanorama();

    private final List<OnStreetViewPanoramaReadyCallback> pendingCallbacks = new ArrayList<>();

    private boolean panoramaReady;

    public static SupportStreetViewPanoramaFragment newInstance() {
        return new SupportStreetViewPanoramaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        // Only a grey fill is drawn, unlike the library's fragment, which shows the Street View
        // imagery.
        view.setBackgroundColor(PANORAMA_COLOR);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panoramaReady = true;
        for (OnStreetViewPanoramaReadyCallback callback : pendingCallbacks) {
            callback.onStreetViewPanoramaReady(panorama);
        }
        pendingCallbacks.clear();
    }

    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        if (panoramaReady) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onStreetViewPanoramaReady(panorama));
        } else {
            pendingCallbacks.add(callback);
        }
    }
}

// Stand-in for Google Maps' SupportMapFragment: a support-library Fragment whose view is a plain
// placeholder (a solid map-coloured view, no tiles). It hands its GoogleMap to the callbacks given
// to getMapAsync once the view exists.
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

public class SupportMapFragment extends Fragment {

    private static final int MAP_COLOR = 0xFFE5E3DF;

    private final GoogleMap map = new GoogleMap();

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    private boolean mapReady;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(MAP_COLOR);
        map.attach(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapReady = true;
        for (OnMapReadyCallback callback : pendingCallbacks) {
            callback.onMapReady(map);
        }
        pendingCallbacks.clear();
    }

    /**
     * The callback runs on the main thread: once the view is created, or soon after this call
     * when it already is.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mapReady) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        } else {
            pendingCallbacks.add(callback);
        }
    }
}

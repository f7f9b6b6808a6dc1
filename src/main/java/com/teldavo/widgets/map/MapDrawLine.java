package com.teldavo.widgets.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renmetra.lib.config.exception.LOGHB;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws the driving route between two positions on a map, from the Google Directions web service.
 */
public class MapDrawLine {

    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    /**
     * Told when the route starts loading and when it is done (drawn or not).
     */
    public interface MapRouteListener {
        void start();

        void end();
    }

    /**
     * The Google API key from the application's meta-data, or "" when there is none.
     */
    public static String getApiKey(Context mContext) {
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null && bundle.getString(API_KEY_META_DATA) != null) {
                return bundle.getString(API_KEY_META_DATA);
            }
        } catch (Exception e) {
            // no meta-data: no key
        }
        return "";
    }

    /**
     * Loads the route from src to dest and adds it to the map as a line of the given width and
     * color. The listener's start is called before loading, end after the line is added (or the
     * route could not be loaded), both on the main thread.
     */
    public static void drawLine(final Context context, final LatLng src, final LatLng dest, final GoogleMap googleMap, final int width, final int color, final MapRouteListener listener) {
        final String url = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/directions/json?origin=%1$f,%2$f&destination=%3$f,%4$f&sensor=false&mode=driving&key=",
                src.latitude, src.longitude, dest.latitude, dest.longitude) + getApiKey(context);

        if (listener != null) {
            listener.start();
        }

        new AsyncTask<Void, Void, List<LatLng>>() {
            @Override
            protected List<LatLng> doInBackground(Void... voids) {
                try {
                    return parseRoute(download(url));
                } catch (Exception e) {
                    LOGHB.e("MapDrawLine", "Route not found: " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<LatLng> points) {
                if (points != null && points.size() > 0 && googleMap != null) {
                    googleMap.addPolyline(new PolylineOptions().addAll(points).width(width).color(color).geodesic(true));
                }
                if (listener != null) {
                    listener.end();
                }
            }
        }.execute();
    }

    private static String download(String strUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(25000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The points of every step of the first route's first leg, decoded from their polylines.
     */
    private static List<LatLng> parseRoute(String json) throws Exception {
        List<LatLng> points = new ArrayList<>();
        JSONArray routes = new JSONObject(json).getJSONArray("routes");
        if (routes.length() > 0) {
            JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
            for (int l = 0; l < legs.length(); l++) {
                JSONArray steps = legs.getJSONObject(l).getJSONArray("steps");
                for (int s = 0; s < steps.length(); s++) {
                    points.addAll(decodePolyline(steps.getJSONObject(s).getJSONObject("polyline").getString("points")));
                }
            }
        }
        return points;
    }

    /**
     * Decodes Google's encoded polyline format (5 decimal places, zig-zag varint deltas).
     */
    private static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}

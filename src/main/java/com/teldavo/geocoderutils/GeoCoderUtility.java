package com.teldavo.geocoderutils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Usage :
 * <p/>
 * GeoCoderUtility geoCoderUtility = new GeoCoderUtility(this, new AddressReceiver.IResultCallback() {
 *
 * @Override public void onReceiveResult(int resultCode, Bundle pBundle) {
 * if (resultCode == 1) {
 * Log.e("Latitude", pBundle.getDouble("search_location_lat", 0.0) + "");
 * Log.e("Longitude", pBundle.getDouble("search_location_lon", 0.0) + "");
 * Log.e("Address From Location", pBundle.getString("search_address"));
 * Log.e("Country Name", pBundle.getString("search_location_country"));
 * Log.e("State Name", pBundle.getString("search_location_state"));
 * Log.e("City Name ", pBundle.getString("search_location_city"));
 * Log.e("Postal Code", pBundle.getString("search_postal_code"));
 * <p/>
 * } else {
 * Log.e("Data Not Found", "False");
 * Toast
 * .makeText(getApplicationContext(), "geo_no_data",
 * Toast.LENGTH_SHORT).show();
 * }
 * }
 * <p/>
 * }
 * }
 * );
 * <p/>
 * //Get Latitude And Longitude from Address (Forward Geo Coder)
 * geoCoderUtility.getLatLong(address);
 * <p/>
 * //Get Address from Latitude and Longitude (Reverse Geo Coder)
 * geoCoderUtility.getAddress(latitude, longitude);
 */
public class GeoCoderUtility {

    private Context context;
    private AddressReceiver receiver;

    /**
     * new Handler() binds to the calling thread's Looper, and callbacks are posted there.
     * Construct this on a thread that has a Looper, such as the main thread.
     */
    public GeoCoderUtility(Context context,
                           AddressReceiver.IResultCallback mIResultCallback) {
        this.context = context;
        receiver = new AddressReceiver(new Handler());
        receiver.setReceiver(mIResultCallback);
    }

    /*=========================*
     * Geo Coder Methods
	 *=========================*/

    /**
     * Get Address from Latitude and Longitude (Reverse Geo Coder)
     *
     * @param latitude
     * @param longitude
     */
    public void getAddress(String latitude, String longitude) {
        // Coordinates travel as strings and are parsed by the service. Non-numeric or missing text
        // comes back as result code 0.
        Intent mIntent = new Intent(context, GeoCoderService.class);
        mIntent.putExtra(GeoCoderService.RECEIVER, receiver);
        mIntent.putExtra(GeoCoderService.LATITUDE, latitude);
        mIntent.putExtra(GeoCoderService.LONGITUDE, longitude);
        mIntent.putExtra(GeoCoderService.CONVERSION,
                GeoCoderService.TO_ADDRESS);
        // Each call starts a separate request. All replies reach the same callback, with nothing
        // in them to tell requests apart.
        context.startService(mIntent);
    }

    /**
     * Get Latitude and Longitude of a source and a destination address (Forward Geo Coder)
     */
    public void getLatLong(String srceAddreess, String destAddress) {

        // Either address may be null or empty. The reply carries both under these same keys as
        // [latitude, longitude] arrays.
        Intent mIntent = new Intent(context, GeoCoderService.class);
        mIntent.putExtra(GeoCoderService.RECEIVER, receiver);
        mIntent.putExtra(GeoCoderService.GEO_DATA_SOURCE_ADDRESS, srceAddreess);
        mIntent.putExtra(GeoCoderService.GEO_DATA_DESTINATION_ADDRESS, destAddress);
        mIntent.putExtra(GeoCoderService.CONVERSION,
                GeoCoderService.FROM_ADDRESS);
        context.startService(mIntent);
    }

    /**
     * Get Latitude and Longitude from Address (Forward Geo Coder)
     */
    public void getLatLong(String pAddress) {

        // The reply puts the coordinates under search_location_lat and search_location_lon, with
        // result code 0 if nothing matched.
        Intent mIntent = new Intent(context, GeoCoderService.class);
        mIntent.putExtra(GeoCoderService.RECEIVER, receiver);
        mIntent.putExtra(GeoCoderService.GEO_DATA, pAddress);
        mIntent.putExtra(GeoCoderService.CONVERSION,
                GeoCoderService.FROM_ADDRESS);
        context.startService(mIntent);
    }

}

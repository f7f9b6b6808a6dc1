/*
 * Runs geocoding requests on the IntentService worker thread and reports each outcome through a
 * ResultReceiver passed in the intent. The CONVERSION extra picks the mode. TO_ADDRESS turns
 * latitude and longitude strings into address text plus country, state, city and postal code. Any
 * other value except the missing-extra default of -1 looks up coordinates, either for one GEO_DATA
 * address or for a source and destination pair. Every request ends with one Bundle, whose
 * coordinate keys depend on the mode, sent with result code 1 on success or 0 otherwise. Results
 * live in instance fields, so they stay set across intents handled by the same service instance
 * unless a branch overwrites them.
 */
package com.teldavo.geocoderutils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoderService extends IntentService {

    /**
     * Keys shared by the request intent (RECEIVER, LATITUDE, LONGITUDE, CONVERSION, GEO_DATA and
     * the source and destination keys) and by the result bundle (the MAP_SEARCH keys and, in pair
     * mode, the source and destination keys again).
     */
    public static final String RECEIVER = "address_receiver";
    public static final String LATITUDE = "latitude";
    public static final String CONVERSION = "conversion";
    public static final String LONGITUDE = "longitude";
    public static final String GEO_DATA = "geo_data";
    public static final String GEO_DATA_SOURCE_ADDRESS = "geo_data_src_address";
    public static final String GEO_DATA_DESTINATION_ADDRESS = "geo_data_dest_address";
    public static final String MAP_SEARCH_ADDRESS = "search_address";
    public static final String MAP_SEARCH_LOCATION_LATITUDE =
            "search_location_lat";
    public static final String MAP_SEARCH_LOCATION_LONGITUDE =
            "search_location_lon";
    public static final String MAP_SEARCH_MULTIPLE_LOCATION_CORD_DATA =
            "search_location_cord_multiple";
    public static final String MAP_SEARCH_LOCATION_COUNTRY =
            "search_location_country";
    public static final String MAP_SEARCH_LOCATION_STATE =
            "search_location_state";
    public static final String MAP_SEARCH_LOCATION_CITY =
            "search_location_city";
    public static final String MAP_SEARCH_LOCATION_POSTAL_CODE =
            "search_postal_code";

    private static final String NAME = "FetchAddressIntentService";

    /**
     * CONVERSION values: TO_ADDRESS is reverse geocoding from coordinates; FROM_ADDRESS, and in
     * fact any value other than 0 and -1, is forward geocoding from address text.
     */
    public static final int TO_ADDRESS = 0;
    public static final int FROM_ADDRESS = 1;
    private ResultReceiver mAddressReceiver;
    private String country = "";
    private String state = "";
    private String city = "";
    private String postal_code = "";
    /**
     * Defaults sent when no lookup has set a value; the string coordinates are only written, never
     * put in the result bundle.
     */
    private String latitude = "0.0";
    private String longitude = "0.0";
    private String address = "";
    private double latitude_, longitude_;
    /**
     * Pair-mode results, zeroed at the start of each pair request so that a side which fails to
     * geocode reports 0.0, 0.0.
     */
    private double srcLatitude, srcLongitude, destLatitude, destLongitude;
    private int conversionType;

    public GeoCoderService() {
        super(NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mAddressReceiver = intent.getParcelableExtra(RECEIVER);
        // -1 marks a missing CONVERSION extra; the whole lookup is then skipped and result code 0
        // is sent with the current field values.
        conversionType = intent.getIntExtra(CONVERSION, -1);
        boolean success = false;

        Geocoder mGeocoder = new Geocoder(this);

        try {

            if (conversionType != -1) {

                if (conversionType == TO_ADDRESS) {
                    latitude = intent.getStringExtra(LATITUDE);
                    longitude = intent.getStringExtra(LONGITUDE);
                    // A null or non-numeric string throws here, and the catch below reports
                    // failure.
                    latitude_ = Double.parseDouble(latitude);
                    longitude_ = Double.parseDouble(longitude);

                    // Matches text ending in whitespace followed by three or more digits; for
                    // "North Road 40123" group 2 is "40123". Used only when the Address has no
                    // postal code.
                    Pattern postalCodePattern = Pattern
                            .compile("^(.*\\s)(\\d{3,})$");

                    // Only the first match is requested and used; Geocoder can also throw
                    // IOException when its lookup service is unavailable, which the catch turns
                    // into failure.
                    List<Address> mAddressList = mGeocoder.getFromLocation(
                            latitude_, longitude_, 1);

                    if (mAddressList != null && mAddressList.size() != 0) {
                        success = true;
                        Address mAddress = mAddressList.get(0);
                        // Each present part is appended followed by ", ", in order from street
                        // number up to country.
                        StringBuilder stringBuilder = new StringBuilder();
                        // city is reset per request so the fallback below runs whenever this
                        // Address has no sub-admin area.
                        city = "";

                        if (mAddress.getSubThoroughfare() != null) {
                            stringBuilder.append(mAddress.getSubThoroughfare())
                                    .append(", ");
                        }

                        if (mAddress.getThoroughfare() != null) {
                            stringBuilder.append(mAddress.getThoroughfare())
                                    .append(", ");
                        }

                        if (mAddress.getPremises() != null) {
                            stringBuilder.append(mAddress.getPremises()).append(
                                    ", ");
                        }

                        if (mAddress.getSubLocality() != null) {
                            stringBuilder.append(mAddress.getSubLocality())
                                    .append(", ");
                        }

                        if (mAddress.getLocality() != null) {
                            stringBuilder.append(mAddress.getLocality()).append(
                                    ", ");
                        }

                        if (mAddress.getSubAdminArea() != null) {
                            stringBuilder.append(mAddress.getSubAdminArea())
                                    .append(", ");
                            city = mAddress.getSubAdminArea();
                        }

                        // Fallback order for city: sub-admin area, then locality, then the first
                        // address line; the chosen value is also appended to the address text.
                        if (city == null || city.equalsIgnoreCase("")) {
                            if (mAddress.getLocality() != null
                                    && !mAddress.getLocality()
                                    .equalsIgnoreCase("")) {
                                city = mAddress.getLocality();
                            } else if (mAddress.getAddressLine(0) != null
                                    && !mAddress.getAddressLine(0)
                                    .equalsIgnoreCase("")) {
                                city = mAddress.getAddressLine(0);
                            }
                            stringBuilder.append(city).append(", ");
                        }

                        if (mAddress.getAdminArea() != null) {
                            stringBuilder.append(mAddress.getAdminArea())
                                    .append(", ");
                            state = mAddress.getAdminArea();
                        }

                        if (mAddress.getPostalCode() != null) {
                            postal_code = mAddress.getPostalCode();
                            stringBuilder.append(postal_code).append(", ");
                        } else {
                            // Without a postal code, the second-to-last address line is searched
                            // with the pattern; this needs at least two address lines (max index
                            // of 1 or more).
                            if (mAddress.getMaxAddressLineIndex() >= 1) {
                                String text = mAddress
                                        .getAddressLine(mAddress
                                                .getMaxAddressLineIndex() - 1);
                                Matcher matcher = postalCodePattern
                                        .matcher(text);
                                if (matcher.find()) {
                                    postal_code = matcher.group(2);
                                    stringBuilder.append(postal_code).append(
                                            ", ");
                                }
                            }
                        }

                        if (mAddress.getCountryName() != null) {
                            stringBuilder.append(mAddress.getCountryName())
                                    .append(", ");
                            country = mAddress.getCountryName();
                        }

                        // Removes the comma of the final ", " separator and keeps its space: "Main
                        // St, " (length 9) loses index 7 and becomes "Main St ".
                        if (stringBuilder.length() >= 2) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 2);
                        }

                        address = stringBuilder.toString();
                    }
                } else {

                    // Pair mode is chosen by the mere presence of either extra, even if its value
                    // is empty; the same test later picks the bundle layout, so the two tests must
                    // stay in step.
                    if (intent.hasExtra(GEO_DATA_SOURCE_ADDRESS)
                            || intent.hasExtra(GEO_DATA_DESTINATION_ADDRESS)) {
                        srcLatitude = srcLongitude = destLatitude = destLongitude = 0;
                        String srcaddress =
                                intent.getStringExtra(GEO_DATA_SOURCE_ADDRESS);
                        String destaddress =
                                intent.getStringExtra(GEO_DATA_DESTINATION_ADDRESS);

                        // TextUtils.isEmpty skips null or empty addresses, leaving that side at
                        // 0.0, 0.0.
                        if (!TextUtils.isEmpty(srcaddress)) {
                            List<Address> mAddressList =
                                    mGeocoder.getFromLocationName(srcaddress, 1);

                            if (mAddressList != null && mAddressList.size() != 0) {

                                Address mAddress = mAddressList.get(0);

                                if (mAddress != null) {
                                    success = true;
                                    srcLatitude = mAddress.getLatitude();
                                    srcLongitude = mAddress.getLongitude();
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(destaddress)) {
                            List<Address> mAddressList =
                                    mGeocoder.getFromLocationName(destaddress, 1);

                            if (mAddressList != null && mAddressList.size() != 0) {

                                Address mAddress = mAddressList.get(0);

                                if (mAddress != null) {

                                    // Success means at least one of the two addresses resolved.
                                    if (!success) {
                                        success = true;
                                    }

                                    destLatitude = mAddress.getLatitude();
                                    destLongitude = mAddress.getLongitude();
                                }
                            }
                        }
                    } else {
                        // Single-address mode; the coordinates are kept both as doubles for the
                        // bundle and as strings.
                        address = intent.getStringExtra(GEO_DATA);

                        List<Address> mAddressList =
                                mGeocoder.getFromLocationName(address, 1);

                        if (mAddressList != null && mAddressList.size() != 0) {
                            success = true;
                            Address mAddress = mAddressList.get(0);
                            latitude_ = mAddress.getLatitude();
                            longitude_ = mAddress.getLongitude();
                            latitude = latitude_ + "";
                            longitude = longitude_ + "";

                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including parse errors and Geocoder exceptions, still reaches the
            // delivery below with result code 0 and whatever the fields held when it was thrown.
            success = false;
            ex.printStackTrace();
        }

        Bundle bundle = new Bundle();

        // Pair requests return two double arrays of {latitude, longitude}; all other requests
        // return separate latitude and longitude doubles.
        if (intent.hasExtra(GEO_DATA_SOURCE_ADDRESS)
                || intent.hasExtra(GEO_DATA_DESTINATION_ADDRESS)) {
            bundle.putDoubleArray(GEO_DATA_SOURCE_ADDRESS,
                    new double[]{srcLatitude, srcLongitude});
            bundle.putDoubleArray(GEO_DATA_DESTINATION_ADDRESS,
                    new double[]{destLatitude, destLongitude});
        } else {
            bundle.putDouble(MAP_SEARCH_LOCATION_LATITUDE, latitude_);
            bundle.putDouble(MAP_SEARCH_LOCATION_LONGITUDE, longitude_);
        }

        // The string keys are sent in every mode, so forward lookups also carry the address and
        // place fields last set on this instance.
        bundle.putString(MAP_SEARCH_ADDRESS, address);
        bundle.putString(MAP_SEARCH_LOCATION_COUNTRY, country);
        bundle.putString(MAP_SEARCH_LOCATION_STATE, state);
        bundle.putString(MAP_SEARCH_LOCATION_CITY, city);
        bundle.putString(MAP_SEARCH_LOCATION_POSTAL_CODE, postal_code);

        deliverData(success ? 1 : 0, bundle);
    }

    /**
     * Drops the result when the intent carried no receiver.
     */
    private void deliverData(int resultCode, Bundle bundle) {
        if (mAddressReceiver != null) {
            mAddressReceiver.send(resultCode, bundle);
        }
    }
}

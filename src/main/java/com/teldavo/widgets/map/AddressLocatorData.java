/*
 * Plain holder whose values are all Strings, written through setters and read through getters;
 * latitude and longitude have setters only, so nothing in this class returns them.
 */
package com.teldavo.widgets.map;

/**
 * The address found for a position: its coordinates, postal code, country, state and the joined
 * address lines. Fields stay null when no address was found.
 */
public class AddressLocatorData {

    /**
     * Coordinates are stored as text exactly as the caller passes them; no parsing or range check
     * happens here.
     */
    private String searchLocationLat;
    private String searchLocationLon;
    private String searchPostalCode;
    private String searchLocationCountry;
    private String searchLocationState;
    /**
     * Receives the address lines already joined; the joining is done by the caller before setting
     * it.
     */
    private String searchAddress;

    public void setSearchLocationLat(String searchLocationLat) {
        this.searchLocationLat = searchLocationLat;
    }

    public void setSearchLocationLon(String searchLocationLon) {
        this.searchLocationLon = searchLocationLon;
    }

    public String getSearchPostalCode() {
        return searchPostalCode;
    }

    public void setSearchPostalCode(String searchPostalCode) {
        this.searchPostalCode = searchPostalCode;
    }

    public String getSearchLocationCountry() {
        return searchLocationCountry;
    }

    public void setSearchLocationCountry(String searchLocationCountry) {
        this.searchLocationCountry = searchLocationCountry;
    }

    public String getSearchLocationState() {
        return searchLocationState;
    }

    public void setSearchLocationState(String searchLocationState) {
        this.searchLocationState = searchLocationState;
    }

    public String getSearchAddress() {
        return searchAddress;
    }

    public void setSearchAddress(String searchAddress) {
        this.searchAddress = searchAddress;
    }
}

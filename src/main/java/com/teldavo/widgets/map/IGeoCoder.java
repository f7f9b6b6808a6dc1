package com.teldavo.widgets.map;

/**
 * Receives the address found for a position, on the main thread.
 */
public interface IGeoCoder {

    void OnGeoCoderData(AddressLocatorData mAddressLocatorData);
}

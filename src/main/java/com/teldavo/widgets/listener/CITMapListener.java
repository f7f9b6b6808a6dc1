package com.teldavo.widgets.listener;

import java.util.ArrayList;

/**
 * Forwards the map events (pins, info window, scrolling, directions, places) to the map's screen.
 * The lists hold the input parameters built from the pin's or the map's data.
 */
public interface CITMapListener {

    void onDetailDisclosureTapped(ArrayList<Object> inputParams);

    void pinDraggingEnd(ArrayList<Object> inputParams);

    void googlePlacesAddressSelected(ArrayList<Object> inputParams);

    void pinTapped(ArrayList<Object> inputParams);

    void pinDraggingStart(ArrayList<Object> inputParams);

    void onMapClick();

    void onMapLongClick();

    void onMapScrollStart();

    void onMapScrollEnd(ArrayList<Object> inputParams);

    void onDirectionAdded(ArrayList<Object> inputParams);
}

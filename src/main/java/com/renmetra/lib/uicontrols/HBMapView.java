/*
 * Map control that turns lists of key-value rows into Google Map markers and reports map and pin
 * events back to the hosting screen fragment. Layout attributes read in the constructors set the
 * map type, gestures, pin style and the row keys for coordinates and titles. initCoreSetup then
 * attaches the activity and fragment and loads the map. Rows arrive through setData,
 * handleControlData or addPinOnMap, pass through an optional search bar filter and become markers
 * on a background task, where a generation counter discards stale results. Pin taps, drags,
 * scrolls and place picks are reverse geocoded where needed, saved as session values and forwarded
 * through the CITMapListener.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITMapListener;
import com.teldavo.widgets.map.AddressLocatorData;
import com.teldavo.widgets.map.CITAbstractMapView;
import com.teldavo.widgets.map.CITMarker;
import com.teldavo.widgets.map.IGeoCoder;
import com.teldavo.widgets.map.MapDrawLine;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HBMapView extends CITAbstractMapView implements ICommonControlWork, IListCollectionControlWork {

    /**
     * Attribute whose string resource names the key under which handleControlData finds the marker
     * rows inside a response object.
     */
    private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
    /**
     * Type identifier handed to AttributeHandler and ControlCommonUtils when this control's common
     * details are built.
     */
    public static final int CONTROL_TYPE_ID = 110;
    private static final String LOG = "CITMapView";
    /**
     * Keys that getDefaultInputMap adds to event payloads; the distance is in whole metres between
     * the recorded camera centre and the current one.
     */
    public static final String KEY_MAP_CENTER_DISTANCE = "map_center_distance";
    public static final String KEY_MAP_VISIBLE_REGION_RADIUS = "map_visible_region_radius";
    public static final String KEY_MAP_CENTER_LAT = "map_center_latitude";
    public static final String KEY_MAP_CENTER_LONG = "map_center_longitude";
    /**
     * Row flags read by getMarkerFromData. A Boolean under the click key overrides clickability,
     * and a true Boolean under the drag key makes the pin draggable without the custom annotation.
     * The mere presence of the no-custom-info key suppresses the custom info view, whatever its
     * value.
     */
    public static final String KEY_CLICK_PIN = "#CIT_CLICK_PIN#";
    public static final String KEY_DRAG_PIN = "#CIT_DRAG_PIN#";
    public static final String KEY_NO_CUSTOM_INFO_WINDOW = "#CIT_CUSTOM_INFO_FALSE#";
    /**
     * Fallback row keys used when the matching hb*Key attribute is empty; addPinOnMap writes with
     * the same fallbacks, so its rows are read back correctly by getMarkerFromData.
     */
    private final String KEY_LAT = "#CIT_PIN_LAT#";
    private final String KEY_LONG = "#CIT_PIN_LONG#";
    private final String KEY_TITLE = "#CIT_PIN_TITLE#";
    private final String KEY_DESC = "#CIT_PIN_DESC#";
    /**
     * Layout resource id of the custom info view named by hbCustomAnnotationView; it stays 0 when
     * the attribute is absent.
     */
    private int annotationViewId;
    /**
     * Row map held for callers through getMapData and setMapData; nothing else in this class reads
     * it.
     */
    private LinkedHashMap<String, Object> mapData;
    /**
     * Default listener: each event looks up this control's CITControl by its ID text, attaches
     * this view as its object and forwards the payload to the fragment's matching handler. Nothing
     * is forwarded before initCoreSetup sets citCoreFragment, exceptions are printed and dropped,
     * and setCitMapListener replaces the whole object.
     */
    CITMapListener citMapListener = new CITMapListener() {
        @Override
        public void onDetailDisclosureTapped(ArrayList<Object> inputParams) {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBMapView.this);
                    citCoreFragment.onDetailDisclosureTapped(citControl, inputParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pinDraggingEnd(ArrayList<Object> inputParams) {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBMapView.this);
                    citCoreFragment.onPinDragEnd(citControl, inputParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void googlePlacesAddressSelected(ArrayList<Object> inputParams) {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBMapView.this);
                    citCoreFragment.googlePlacesAddressSelected(citControl, inputParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pinTapped(ArrayList<Object> inputParams) {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBMapView.this);
                    citCoreFragment.onMapAnnotationClicked(citControl, inputParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pinDraggingStart(ArrayList<Object> inputParams) {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBMapView.this);
                    citCoreFragment.onPinDragStart(citControl, inputParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Plain click, long click and scroll start are not forwarded to the fragment.
        @Override
        public void onMapClick() {

        }

        @Override
        public void onMapLongClick() {

        }

        @Override
        public void onMapScrollStart() {

        }

        @Override
        public void onMapScrollEnd(ArrayList<Object> inputParams) {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBMapView.this);
                    citCoreFragment.onMapScrollEnd(citControl, inputParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDirectionAdded(ArrayList<Object> inputParams) {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(HBMapView.this);
                    citCoreFragment.onDirectionAdded(citControl, inputParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * Set from the mapFunction attribute; it decides whether setupMapFunction adds global search
     * or my-location, whether long taps place a marker and whether location fixes do.
     */
    private MapFunction mapFunction = MapFunction.DEFAULT;
    private enum MapFunction {
        DEFAULT,
        ADDRESS_LOCATOR,
        GLOBAL_LOCATION_SEARCH,
        LOCAL_LOCATION_SEARCH,
        LONG_TAP_ADDRESS_LOCATOR
    }

    /**
     * How a pin icon is resolved: COLOR tints the default pin, LOCAL_IMAGE uses a bitmap decoded
     * once, WS_KEY reads an image name or URL from each row under the stored key, URL loads one
     * image for every pin, and DEFAULT leaves the marker's own icon.
     */
    private enum PinType {
        DEFAULT,
        COLOR,
        LOCAL_IMAGE,
        WS_KEY,
        URL
    }

    /**
     * Pin style built by getPin; pinDrawableValue keeps the attribute text, which for WS_KEY is
     * the row key and for URL the space-encoded address.
     */
    private class Pin {
        Bitmap pinBitmap;
        int pinColor;
        PinType pinType = PinType.DEFAULT;
        String pinDrawableValue;

        public Pin() {
        }

        public Bitmap getPinBitmap() {
            return pinBitmap;
        }

        public void setPinBitmap(Bitmap pinBitmap) {
            this.pinBitmap = pinBitmap;
        }

        public int getPinColor() {
            return pinColor;
        }

        public void setPinColor(int pinColor) {
            this.pinColor = pinColor;
        }

        public PinType getPinType() {
            return pinType;
        }

        public void setPinType(PinType pinType) {
            this.pinType = pinType;
        }

        public String getPinDrawableValue() {
            return pinDrawableValue;
        }

        public void setPinDrawableValue(String pinDrawableValue) {
            this.pinDrawableValue = pinDrawableValue;
        }
    }

    private String strDataFileName;
    private AttributeHandler clsAttributeHandler;
    private String mDataSourceKey;
    private CITControl citControl;
    private ControlCommonUtils controlCommonUtils;
    private ImageLoader imageLoader;
    private String hbLatitudeKey = "";
    private String hbLongitudeKey = "";
    private String hbLocationNameKey = "";
    private String hbLocationDescriptionKey = "";
    /**
     * Built in init from hbPinColor and used for data rows, route end pins and geocoded markers.
     */
    private Pin defaultPin = new Pin();
    private int pathWidth = 5;
    /**
     * Read from the directionPathColor attribute with green as default; showMapDirection draws
     * routes in this colour.
     */
    private int directionPathColor;
    private BaseApplication clsBaseApplication;
    /**
     * Initial choice between map and street view for loadMapView; changeStreetView and
     * hidStreetView flip it before calling changeMapView.
     */
    private boolean enableStreetView;
    private String staticDataFileName;
    private LinkedHashMap<String, Object> mapListEvents;
    /**
     * Makes initCoreSetup load the map fragment only once even when it is called again.
     */
    private boolean isMapLoaded;
    /**
     * Rows behind the latest batch of markers; updateMarkers replaces it on each call, so after
     * updateListData it holds only the appended rows.
     */
    private ArrayList<Object> currentMarkerDataList = new ArrayList<>();
    /**
     * Every row shown since the last setData, including pins added with addPinOnMap;
     * onSearchTextChanged refilters this full list.
     */
    private ArrayList<Object> searchMarkerDataList = new ArrayList<>();
    /**
     * Bumped whenever all markers are cleared; a MarkerTask whose captured value no longer matches
     * drops its result. Example: setData called twice in quick succession starts tasks with
     * generations 1 and 2, and if task 1 finishes last its markers are discarded.
     */
    private int markerGeneration;

    public HBMapView(Context context) {
        super(context);
        init(context, null);
    }

    public HBMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HBMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads every layout attribute in one pass. enableStreetView is read before initCIT, and
     * Context() falls back to getContext() here because no core activity is attached yet.
     */
    private void init(Context context, AttributeSet attrs) {
        enableStreetView = AttrHelper.getBooleanAttribValue(attrs, "enableStreetView", false);
        initCIT(context, attrs);

        // Attribute values above 0 are shifted down by one, so 0 and 1 both give map type 0 and 3
        // gives 2; the MAP_TYPE property in changeObjectProperty passes its value unshifted.
        int mapType = AttrHelper.getAttribValue(attrs, "map_type", 0);
        if (mapType > 0) {
            mapType = mapType - 1;
        }
        setMapType(mapType);

        String strMapFunction = AttrHelper.getAttribValue(attrs, "mapFunction");
        // Only the strings 0 to 4 select a function; any other text leaves DEFAULT.
        if (!TextUtils.isEmpty(strMapFunction)) {
            switch (strMapFunction) {
                case "0":
                    mapFunction = MapFunction.DEFAULT;
                    break;
                case "1":
                    mapFunction = MapFunction.ADDRESS_LOCATOR;
                    break;
                case "2":
                    mapFunction = MapFunction.GLOBAL_LOCATION_SEARCH;
                    break;
                case "3":
                    mapFunction = MapFunction.LOCAL_LOCATION_SEARCH;
                    break;
                case "4":
                    mapFunction = MapFunction.LONG_TAP_ADDRESS_LOCATOR;
                    break;
            }
        }

        hbLatitudeKey = AttrHelper.getAttribValue(attrs, "hbLatitudeKey");
        hbLongitudeKey = AttrHelper.getAttribValue(attrs, "hbLongitudeKey");
        hbLocationNameKey = AttrHelper.getAttribValue(attrs, "hbLocationNameKey");
        hbLocationDescriptionKey = AttrHelper.getAttribValue(attrs, "hbLocationDescriptionKey");

        // Surrounding spaces are trimmed, so " 12 " gives zoom 12; a missing or non-numeric value
        // such as "12x" falls back to level 0.
        String strHbInitialDisplayZoom = AttrHelper.getAttribValue(attrs, "hbInitialDisplayZoom");
        if (!TextUtils.isEmpty(strHbInitialDisplayZoom)) {
            try {
                setZoomLevel(Integer.parseInt(strHbInitialDisplayZoom.trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                setZoomLevel(0);
            }
        } else {
            setZoomLevel(0);
        }

        String annotationViewName = AttrHelper.getAttribValue(attrs, "hbCustomAnnotationView");
        if (!TextUtils.isEmpty(annotationViewName)) {
            annotationViewId = CITResourceUtils.getlayoutIdFromName(Context(), annotationViewName);
        }

        // hbPinColor may hold a colour, a drawable name, an image URL or a row key; getPin works
        // out which.
        String url = AttrHelper.getAttribValue(attrs, "hbPinColor");
        defaultPin = getPin(Context(), url);

        showAllAnnotationsOnMapViewLoad(AttrHelper.getBooleanAttribValue(attrs, "shouldShowAllAnnotationsOnLoad", false));

        getCITMapSettings().setIndoorEnabled(AttrHelper.getBooleanAttribValue(attrs, "isIndoorEnabled", false));
        getCITMapSettings().setTrafficEnabled(AttrHelper.getBooleanAttribValue(attrs, "isTrafficEnabled", false));

        getCITMapSettings().setRotateGesturesEnabled(AttrHelper.getBooleanAttribValue(attrs, "rotateEnabled", false));

        getCITMapSettings().setTiltGesturesEnabled(AttrHelper.getBooleanAttribValue(attrs, "pitchEnabled", false));

        getCITMapSettings().setScrollGesturesEnabled(AttrHelper.getBooleanAttribValue(attrs, "map_allows_scrolling", false));

        // One attribute drives both zoom gestures and the on-screen zoom buttons.
        boolean shouldAllowZooming = AttrHelper.getBooleanAttribValue(attrs, "map_allows_zooming", false);
        getCITMapSettings().setZoomGesturesEnabled(shouldAllowZooming);
        getCITMapSettings().setZoomControlsEnabled(shouldAllowZooming);//for zooming + and - in bottom right corner

        getCITMapSettings().setMyLocationButtonEnabled(AttrHelper.getBooleanAttribValue(attrs, "showCurrentLocation", false));

        directionPathColor = AttrHelper.getColorValue(Context(), attrs, "directionPathColor", Color.GREEN);

        staticDataFileName = AttrHelper.getAttribValue(attrs, "staticDataFileName");
    }

    /**
     * Readiness flags: setupMapFunction needs both an attached activity and a ready map or
     * panorama, and these flags let whichever arrives last run it exactly once.
     */
    private boolean onGoogleMapReady;
    private boolean onSetupMapFunction;
    private boolean onStreetViewReady;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        onGoogleMapReady = true;
        if (baseActivity != null && !onSetupMapFunction)
            setupMapFunction();
    }


    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        super.onStreetViewPanoramaReady(panorama);
        onStreetViewReady = true;
        if (baseActivity != null && !onSetupMapFunction)
            setupMapFunction();
    }

    /**
     * GLOBAL_LOCATION_SEARCH adds the place search to the current fragment's child fragment
     * manager; ADDRESS_LOCATOR and GLOBAL_LOCATION_SEARCH both enable my-location, whose fixes
     * then reach onLocationChanged. The done flag is set only after both steps.
     */
    private void setupMapFunction() {
        if (mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH)
            addGlobalSearch(baseActivity, baseActivity.getCurrentFragment().getChildFragmentManager());//from base

        if (mapFunction == MapFunction.ADDRESS_LOCATOR || mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH)
            enableMyLocation(baseActivity);//from base
        onSetupMapFunction = true;
    }

    public String getHbLatitudeKey() {
        return hbLatitudeKey;
    }

    public String getHbLongitudeKey() {
        return hbLongitudeKey;
    }

    public String getHbLocationNameKey() {
        return hbLocationNameKey;
    }

    public String getHbLocationDescriptionKey() {
        return hbLocationDescriptionKey;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScroll() {

    }

    /**
     * Reports the camera centre, visible radius and distance moved; handleApiResponse accepts
     * responses tagged MAP_SCROLL_END and reloads the markers from them.
     */
    @Override
    public void onScrollEnd() {
        if (citMapListener != null)
            citMapListener.onMapScrollEnd(getInputParams(getDefaultInputMap()));
    }

    @Override
    public void onPinTapped(Marker marker, CITMarker tag) {
        if (citMapListener != null) {
            citMapListener.pinTapped(getInputParams(tag.getMapMarkerData()));
        }
    }

    @Override
    public void onPinDragStart(Marker marker, CITMarker tag) {
        if (citMapListener != null) {
            citMapListener.pinDraggingStart(getInputParams(tag.getMapMarkerData()));
        }
    }


    @Override
    public void onPinDrag(Marker marker, CITMarker tag) {

    }

    /**
     * New coordinates are written into the row only when it already holds both keys, while the
     * CITMarker is always updated. Reverse geocoding and the pinDraggingEnd event follow in the
     * private overload.
     */
    @Override
    public void onPinDragEnd(Marker marker, CITMarker tag) {
        LatLng latLng = marker.getPosition();
        LinkedHashMap<String, Object> map = tag.getMapMarkerData();
        String latKey = TextUtils.isEmpty(hbLatitudeKey) ? KEY_LAT : hbLatitudeKey;
        String longKey = TextUtils.isEmpty(hbLongitudeKey) ? KEY_LONG : hbLongitudeKey;
        if (map != null && map.containsKey(latKey) && map.containsKey(longKey)) {
            map.put(latKey, latLng.latitude);
            map.put(longKey, latLng.longitude);
        }

        tag.setLatitude(latLng.latitude);
        tag.setLongitude(latLng.longitude);

        onPinDragEnd(marker, map, latLng, tag);
    }

    /**
     * Fills a custom info view only when it is an ICommonControlWork: the row value under the
     * view's hbData key is set as its data and must be a String. Then the fragment's onLoad
     * receives the view's control ID, its view id and a one-item list holding the row.
     */
    @Override
    public void setInfoViewData(View infoView, CITMarker tag) {
        LinkedHashMap<String, Object> mapMarkerData = tag.getMapMarkerData();
        if (infoView instanceof ICommonControlWork) {
            ICommonControlWork iCommonControlWork = (ICommonControlWork) infoView;
            String key = iCommonControlWork.getCommonHbControlDetails().getHbData();
            if (mapMarkerData != null && mapMarkerData.containsKey(key)) {
                iCommonControlWork.setData((String) mapMarkerData.get(key));
            }


            ArrayList<Object> inputList = new ArrayList<>();
            inputList.add(mapMarkerData);

            citCoreFragment.onLoad(iCommonControlWork.getCommonHbControlDetails().getControlIDText(),
                    infoView.getId(), inputList);

        }
    }

    /**
     * Looks the info view's control up in the fragment's control map by ID and dispatches a click
     * event carrying the row.
     */
    @Override
    public void onInfoViewClicked(View infoView, CITMarker tag) {
        if (infoView != null && infoView instanceof ICommonControlWork) {
            ICommonControlWork iCommonControlWork = (ICommonControlWork) infoView;
            CITControl controlWidget = citCoreFragment.getMapAllControlDetails().get(iCommonControlWork.getCommonHbControlDetails().getControlIDText());

            ArrayList<Object> inputList = new ArrayList<>();
            inputList.add(tag.getMapMarkerData());
            citCoreFragment.onClickEvent(controlWidget, infoView.getId(), infoView, inputList);
        }
    }

    /**
     * Taps on the standard info window are reported as detail disclosure taps.
     */
    @Override
    public void onInfoWindowClicked(Marker marker, CITMarker tag) {
        if (citMapListener != null) {
            citMapListener.onDetailDisclosureTapped(getInputParams(tag.getMapMarkerData()));
        }
    }


    public int getAnnotationViewId() {
        return annotationViewId;
    }

    /**
     * True once hbCustomAnnotationView gave a non-zero layout id.
     */
    public boolean isAnnotationView() {
        return annotationViewId != 0;
    }

    /**
     * Builds the common control details from the res-auto attributes; the control ID text is the
     * view's resource entry name, or empty when the view has no positive id. mDataSourceKey is
     * resolved here from the hbDataSourceKey string resource.
     */
    private void initCIT(Context context, AttributeSet attrs) {
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        String controlIdText = "";
        if (getId() > 0) {
            controlIdText = context.getResources().getResourceEntryName(getId());
        }
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlIdText, CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        mDataSourceKey = CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context));
    }

    /**
     * Applies a runtime property change; any exception, such as a bad cast or an unparsable
     * number, is logged and the change is skipped.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object oPropertyValue) {
        try {
            switch (ePropertyType) {
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this, (ArrayList<Object>) oPropertyValue);
                    break;
                // These three are consumed here as no-ops, so they never reach ControlCommonUtils.
                case STREET_VIEW:
                    break;
                case HIDE_MARKER_WINDOW:
                    break;
                case ADD_MARKER:
                    break;
                // The value is used as given, without the shift init applies to the map_type
                // attribute.
                case MAP_TYPE:
                    setMapType(Integer.parseInt((String) oPropertyValue));
                    break;
                case VALUE:
                case RELOAD_DATA:
                    // Anything that is not a list, including null, clears all markers through
                    // setData with an empty list.
                    if (oPropertyValue != null && oPropertyValue instanceof ArrayList<?>) {
                        setData((ArrayList<Object>) oPropertyValue);
                    } else {
                        setData(new ArrayList<>());
                    }
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) oPropertyValue);
                    break;
                // Only "1" enables zoom gestures and any other number disables them; unlike the
                // attribute, this leaves the zoom buttons as they are.
                case MAP_ALLOWS_ZOOMING:
                    getCITMapSettings().setZoomGesturesEnabled(Integer.parseInt((String) oPropertyValue) != 1 ? false : true);
                    break;
                default:
                    // Every other property goes to ControlCommonUtils and must be a String.
                    controlCommonUtils.changeObjectProperty(ePropertyType, (String) oPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {

        return clsCommonHbControlDetails;
    }

    @Override
    public void addAnimation(final String animation_type, final String animation_duration, final String animation_from,
                             final String super_view, final String end_frame, final String start_frame) {
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {

    }


    @Override
    public String getKeyNameToDataSource() {
        return mDataSourceKey;
    }


    @Override
    public ArrayList<Object> getListCollectionData() {
        return null;
    }

    /**
     * Replaces the data: markers are removed and markerGeneration bumped first, so any MarkerTask
     * still running discards its result. The caller's rows are copied into searchMarkerDataList,
     * so later changes to that list are not seen; null or empty input leaves the map with no
     * markers.
     */
    @Override
    public void setData(ArrayList<Object> childlist) {
        removeAllMarker();
        markerGeneration++;
        searchMarkerDataList.clear();
        if (childlist == null || childlist.size() == 0) {
            currentMarkerDataList.clear();
            return;
        }
        searchMarkerDataList.addAll(childlist);

        updateMarkers(defaultPin, getFilteredData(searchMarkerDataList), false);

    }

    /**
     * Appends rows without clearing existing markers or bumping the generation, so tasks already
     * running still place theirs. Only the new rows are filtered and drawn; a null list makes
     * addAll throw.
     */
    @Override
    public void updateListData(ArrayList<Object> arrayList) {
        searchMarkerDataList.addAll(arrayList);
        updateMarkers(defaultPin, getFilteredData(arrayList), false);
    }

    /**
     * Filters the list once more through the search bar, starts a MarkerTask on the thread pool
     * and records the rows as the current batch before the task finishes. The task constructor
     * shows the progress bar and onPostExecute hides it.
     */
    private void updateMarkers(Pin pin, ArrayList<Object> markerDataList, boolean showMarkerInfoWindow) {
        ArrayList<Object> childlist = getFilteredData(markerDataList);
        currentMarkerDataList.clear();
        if (markerDataList != null && markerDataList.size() > 0) {

            MarkerTask markersTask = new MarkerTask(pin, childlist, showMarkerInfoWindow);
            markersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            currentMarkerDataList.addAll(childlist);
        }
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public View getChildAtForSelectedRow(int position) {
        return null;
    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectViewByKey(String mKey) {

    }

    @Override
    public void setSelectedItemMap(String key, boolean containsKeyData, LinkedHashMap<String, Object> mapData) {

    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public void setSelectView(int position) {

    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns -1 for every view, which getInputParams treats as no row found.
     */
    @Override
    public int getViewPositionFromList(View pView) {
        return -1;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

    }

    @Override
    public void setSelectionNavigation(boolean triggerFocusOn) {

    }

    /**
     * Builds one marker from a row or returns null. Both coordinates must be non-zero, so a row at
     * lat 12.97, long 0 gives null. Any exception, such as a non-String title or an unparsable
     * coordinate, is printed and yields null, so one bad row drops only its own marker.
     */
    private CITMarker getMarkerFromData(LinkedHashMap<String, Object> map, Pin pin) {
        try {
            if (map != null) {
                String latKey = hbLatitudeKey;
                String longKey = hbLongitudeKey;
                String nameKey = hbLocationNameKey;
                String descKey = hbLocationDescriptionKey;

                if (TextUtils.isEmpty(hbLatitudeKey)) {
                    latKey = KEY_LAT;
                }
                if (TextUtils.isEmpty(hbLongitudeKey)) {
                    longKey = KEY_LONG;
                }
                if (TextUtils.isEmpty(hbLocationNameKey)) {
                    nameKey = KEY_TITLE;
                }
                if (TextUtils.isEmpty(hbLocationDescriptionKey)) {
                    descKey = KEY_DESC;
                }
                double lat = 0, lang = 0;
                String title = null, desc = null;
                // coordinates may be stored as strings or, after a pin drag, as numbers
                if (map.containsKey(latKey)) {
                    lat = Double.parseDouble(map.get(latKey) + "");
                }
                if (map.containsKey(longKey)) {
                    lang = Double.parseDouble(map.get(longKey) + "");
                }
                if (map.containsKey(nameKey)) {
                    title = (String) map.get(nameKey);
                }
                if (map.containsKey(descKey)) {
                    desc = (String) map.get(descKey);
                }

                if (lat != 0 && lang != 0) {
                    CITMarker marker = CITMarker.make(lat, lang).setClickable(true).setTitle(title).setDescription(desc).setMapMarkerData(map).build();
                    // A draggable pin never gets the custom annotation; otherwise the custom info
                    // view id is set unless the row carries the no-custom-info key, and that id is
                    // 0 when no annotation layout was given.
                    if (map.containsKey(KEY_DRAG_PIN) && (Boolean) map.get(KEY_DRAG_PIN)) {
                        marker.setDraggable(true);
                        marker.setShowCustomAnnotation(false);
                    }
                    else if (!map.containsKey(KEY_NO_CUSTOM_INFO_WINDOW))
                        marker.setCustomInfoView(getAnnotationViewId());

                    // Applied after build, so a Boolean here overrides the default clickable true;
                    // a non-Boolean fails the cast and the row is dropped.
                    if (map.containsKey(KEY_CLICK_PIN)) {
                        marker.setClickable((Boolean) map.get(KEY_CLICK_PIN));
                    }
                    setPinImage(marker, pin, map);
                    return marker;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the pin style to a marker. For data rows this runs on MarkerTask's background
     * thread, so URL images are fetched there through imageLoader, which initCoreSetup must
     * already have created.
     */
    private void setPinImage(CITMarker marker, Pin pin, LinkedHashMap<String, Object> map) {
        if (pin == null)
            return;
        Bitmap bitmap;
        switch (pin.getPinType()) {

            case COLOR:
                marker.setPinIconColor(pin.getPinColor());
                break;
            case LOCAL_IMAGE:
                marker.setPinIcon(pin.getPinBitmap());
                break;
            case WS_KEY:
                // For WS_KEY the pin value names a row field; its text is loaded as a URL when it
                // is http or https, with spaces encoded as %20, otherwise as a local drawable
                // name. Rows without the field, including the empty maps passed for geocoded
                // markers, keep the default icon.
                if (map != null && map.containsKey(pin.getPinDrawableValue())) {
                    String drawable = (String) map.get(pin.getPinDrawableValue());
                    if (URLUtil.isHttpsUrl(drawable) || URLUtil.isHttpUrl(drawable)) {
                        drawable = drawable.replaceAll(" ", "%20");
                        bitmap = imageLoader.getBitmap(drawable);
                        marker.setPinIcon(bitmap);
                    } else {
                        bitmap = getBitmapFromLocal(Context(), drawable);
                        marker.setPinIcon(bitmap);
                    }
                }
                break;
            case URL:
                bitmap = imageLoader.getBitmap(pin.getPinDrawableValue());
                marker.setPinIcon(bitmap);
        }

    }

    /**
     * Return a Bitmap representing an image resource with the given resourceName
     */

    public static Bitmap getBitmapFromLocal(Context Context, String resourceName) {
        // The extension is dropped before lookup, so "pin.png" finds the drawable "pin"; the
        // result is null when no such drawable exists.
        String metaResourceName = CommonUtils.getFileNameWithoutExtension(resourceName);
        int resId = CITResourceUtils.getDrawableResourceIdFromName(Context, metaResourceName);
        return (resId != 0) ? BitmapFactory.decodeResource(Context.getResources(), resId) : null;

    }


    /**
     * Classifies the attribute text in order: text containing # is a colour name, falling back to
     * DEFAULT if it resolves to 0; next a local drawable; next an http or https URL; anything else
     * is a row key. Empty or null text gives DEFAULT. Example: "marker.png" with a matching
     * drawable gives LOCAL_IMAGE, while "iconUrl" with none gives WS_KEY.
     */
    private Pin getPin(Context Context, String url) {
        Pin pin = new Pin();
        if (!TextUtils.isEmpty(url)) {

            if (url.contains("#")) {
                pin.setPinType(PinType.COLOR);
                int color = CITResourceUtils.getColorFromName(Context, url);
                if (color != 0)
                    pin.setPinColor(color);
                else
                    pin.setPinType(PinType.DEFAULT);
            } else {
                Bitmap bitmap = getBitmapFromLocal(Context, url);
                if (bitmap != null) {
                    pin.setPinType(PinType.LOCAL_IMAGE);
                    pin.setPinBitmap(bitmap);
                } else if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                    url = url.replaceAll(" ", "%20");
                    pin.setPinType(PinType.URL);
                } else
                    pin.setPinType(PinType.WS_KEY);

            }
        }
        // Stored for every type, so defaultPin.getPinDrawableValue() can be handed back to getPin
        // by addPinOnMap to rebuild the same style.
        pin.setPinDrawableValue(url);
        return pin;
    }

    /**
     * Adds one pin built from its arguments and returns the row map behind it. In street view it
     * only moves the panorama and returns an empty map, and a null position also returns an empty
     * map.
     */
    public LinkedHashMap<String, Object> addPinOnMap(String title, String desc, boolean isDraggable, LatLng latLng, String pinImage) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (latLng != null) {

            if (isStreetViewEnabled) {

                setStreetViewPosition(latLng);
            } else {
                String latKey = hbLatitudeKey;
                String langKey = hbLongitudeKey;
                String nameKey = hbLocationNameKey;
                String descKey = hbLocationDescriptionKey;

                if (TextUtils.isEmpty(hbLatitudeKey)) {
                    latKey = KEY_LAT;
                }
                if (TextUtils.isEmpty(hbLongitudeKey)) {
                    langKey = KEY_LONG;
                }
                if (TextUtils.isEmpty(hbLocationNameKey)) {
                    nameKey = KEY_TITLE;
                }
                if (TextUtils.isEmpty(hbLocationDescriptionKey)) {
                    descKey = KEY_DESC;
                }

                // Coordinates are stored as strings and the row always skips the custom info view,
                // under the same keys getMarkerFromData reads.
                map.put(latKey, "" + latLng.latitude);
                map.put(langKey, "" + latLng.longitude);
                map.put(nameKey, title);
                map.put(descKey, desc);

                if (isDraggable) {
                    map.put(KEY_DRAG_PIN, true);
                }
                map.put(KEY_NO_CUSTOM_INFO_WINDOW, true);
                // The row joins searchMarkerDataList, so a later search rerun keeps it, but the
                // next setData drops it; passing true makes its info window open about a second
                // after the marker is placed.
                Pin pin = getPin(getCoreActivity().getContextCIT(), pinImage);
                searchMarkerDataList.add(map);
                ArrayList<Object> list = new ArrayList<>();
                list.add(map);
                updateMarkers(pin, list, true);

            }
        }
        return map;
    }

    /**
     * Draws a route between two points and marks both ends. Until the map is ready it retries
     * every 2000 ms. When either point is null or has a zero coordinate, both address strings must
     * be non-empty and are geocoded first, otherwise nothing is drawn. Width comes from the
     * argument and colour from directionPathColor.
     */
    public void showMapDirection(final LatLng src, final LatLng dest, final String pathColor, final int width, final String sourceLocationPinResourceName, final String destinationLocationPinResourceName, final String sourceLocation, final String destinationLocation) {
        if (onGoogleMapReady) {
            if (src == null || src.latitude == 0 || src.longitude == 0 || dest == null || dest.latitude == 0 || dest.longitude == 0) {

                if (!TextUtils.isEmpty(sourceLocation) && !TextUtils.isEmpty(destinationLocation)) {
                    progressbarOnMap(true);
                    GeoCoderUtility geoCoderUtility = new GeoCoderUtility(getCoreActivity(), new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            try {
                                double sLat = 0, sLong = 0, dLat = 0, dLong = 0;

                                // Result code 1 carries source and destination as [lat, long]
                                // arrays. Example: src (12.9, 77.6), dest null and both addresses
                                // given: the source stays at src and the destination comes from
                                // the geocoded address.
                                if (resultCode == 1) {
                                    double[] doubleArray = resultData.getDoubleArray("geo_data_src_address");
                                    if (doubleArray != null) {
                                        // Geocoded values of exactly 0 count as missing and fall
                                        // back to the given coordinate when it is non-zero.
                                        sLat = doubleArray[0];
                                        if (sLat == 0 && src != null && src.latitude != 0)
                                            sLat = src.latitude;
                                        sLong = doubleArray[1];
                                        if (sLong == 0 && src != null && src.longitude != 0)
                                            sLong = src.longitude;
                                    }
                                    doubleArray = resultData.getDoubleArray("geo_data_dest_address");
                                    if (doubleArray != null) {
                                        dLat = doubleArray[0];
                                        if (dLat == 0 && dest != null && dest.latitude != 0)
                                            dLat = dest.latitude;
                                        dLong = doubleArray[1];
                                        if (dLong == 0 && dest != null && dest.longitude != 0)
                                            dLong = dest.longitude;
                                    }
                                    // A given point with both coordinates non-zero always wins
                                    // over the geocoded one.
                                    if (src != null && src.latitude != 0 && src.longitude != 0) {
                                        sLat = src.latitude;
                                        sLong = src.longitude;
                                    }
                                    if (dest != null && dest.latitude != 0 && dest.longitude != 0) {
                                        dLat = dest.latitude;
                                        dLong = dest.longitude;
                                    }
                                    final LatLng srcLatLng = new LatLng(sLat, sLong);
                                    final LatLng destLL = new LatLng(dLat, dLong);
                                    MapDrawLine.drawLine(baseActivity, srcLatLng, destLL, getGoogleMap(), width, directionPathColor, new MapDrawLine.MapRouteListener() {
                                        @Override
                                        public void start() {
                                            progressbarOnMap(true);
                                        }

                                        @Override
                                        public void end() {

                                            progressbarOnMap(false);
                                            // Once the route is drawn, each end gets a
                                            // non-draggable pin titled with its address in the
                                            // default pin style, and onDirectionAdded then reports
                                            // the map centre data.
                                            addPinOnMap(!CITActivity.isEmpty(sourceLocation) ? sourceLocation : "", "", false, srcLatLng, defaultPin.getPinDrawableValue());
                                            addPinOnMap(!CITActivity.isEmpty(destinationLocation) ? destinationLocation : "", "", false, destLL, defaultPin.getPinDrawableValue());

                                            if (citMapListener != null) {
                                                citMapListener.onDirectionAdded(getDefaultInputParams());
                                            }

                                        }
                                    });
                                } else {
                                    LOGHB.e("Geocode Error", "Address not found from geocode");
                                    progressbarOnMap(false);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                progressbarOnMap(false);
                            }
                        }
                    });
                    geoCoderUtility.getLatLong(sourceLocation, destinationLocation);
                }

            } else {
                try {

                    // Both points are known here, so the route is drawn directly without
                    // geocoding.
                    final LatLng srcLatLng = new LatLng(src.latitude, src.longitude);
                    final LatLng destLL = new LatLng(dest.latitude, dest.longitude);
                    MapDrawLine.drawLine(baseActivity, srcLatLng, destLL, getGoogleMap(), width, directionPathColor, new MapDrawLine.MapRouteListener() {
                        @Override
                        public void start() {
                            progressbarOnMap(true);
                        }

                        @Override
                        public void end() {

                            addPinOnMap(!CITActivity.isEmpty(sourceLocation) ? sourceLocation : "", "", false, srcLatLng, defaultPin.getPinDrawableValue());
                            addPinOnMap(!CITActivity.isEmpty(destinationLocation) ? destinationLocation : "", "", false, destLL, defaultPin.getPinDrawableValue());
                            progressbarOnMap(false);

                            if (citMapListener != null) {
                                citMapListener.onDirectionAdded(getDefaultInputParams());
                            }

                        }
                    });
                } catch (NumberFormatException e1) {
                    LOGHB.e("MapView", "Drawing path on map you must supply soruce and destination lat-long or location address");
                    progressbarOnMap(false);
                }

            }
        } else {
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMapDirection(src, dest, pathColor, width, sourceLocationPinResourceName, destinationLocationPinResourceName, sourceLocation, destinationLocation);
                }
            }, 2000);
        }
    }


    /**
     * Reverse geocodes a picked place and stores its address parts and coordinates as session
     * values through the fragment's ParametersHandler; the place's own address, when present,
     * replaces the geocoded one. A draggable pin is added on the map, or the panorama moved in
     * street view. The listener then gets the pin row, or an empty map when no pin was added;
     * nothing is reported when geocoding returns null.
     */
    @Override
    public void onPlaceSelected(Place place) {
        super.onPlaceSelected(place);
        if (place != null)
            findAddressLocatorData(getCoreActivity(), place.getLatLng(), new IGeoCoder() {
                @Override
                public void OnGeoCoderData(AddressLocatorData mAddressLocatorData) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    if (mAddressLocatorData != null) {
                        try {
                            ParametersHandler parametersHandler = citCoreFragment.getParametersHandler();
                            String address = mAddressLocatorData.getSearchAddress();
                            if (!TextUtils.isEmpty(place.getAddress()))
                                address = place.getAddress().toString();
                            parametersHandler.setSessionValue("search_address", address, "1");
                            parametersHandler.setSessionValue("search_location_country", mAddressLocatorData.getSearchLocationCountry(), "1");
                            parametersHandler.setSessionValue("search_location_state", mAddressLocatorData.getSearchLocationState(), "1");
                            parametersHandler.setSessionValue("search_postal_code", mAddressLocatorData.getSearchPostalCode(), "1");
                            parametersHandler.setSessionValue("search_location_lat", "" + place.getLatLng().latitude, "1");
                            parametersHandler.setSessionValue("search_location_lon", "" + place.getLatLng().longitude, "1");
                            if (onGoogleMapReady)
                                map = addPinOnMap(address, null, true, place.getLatLng(), defaultPin.getPinDrawableValue());
                            else if (onStreetViewReady)
                                setStreetViewPosition(place.getLatLng());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (citMapListener != null) {
                                citMapListener.googlePlacesAddressSelected(getInputParams(map));
                            }
                        }
                    }

                }
            });
    }

    /**
     * Marker placed by a long tap or by a location fix; while it is set, onLocationChanged places
     * no more markers, and a new long tap removes it first.
     */
    private CITMarker currentMarker;
    /**
     * Created on the constructing thread and used to open info windows about a second after a
     * marker is placed.
     */
    private Handler updateHandler = new Handler();

    /**
     * Acts only in LONG_TAP_ADDRESS_LOCATOR mode on the plain map: the previous long-tap marker is
     * removed, the point reverse geocoded, the address parts saved as session values and a
     * non-draggable marker titled with the address added, its info window opening after 1000 ms.
     * When geocoding returns null, the old marker is gone and nothing replaces it.
     */
    @Override
    public void onMapLonggClick(LatLng latLng) {

        if (!isStreetViewEnabled && mapFunction == MapFunction.LONG_TAP_ADDRESS_LOCATOR && latLng != null) {
            if (currentMarker != null)
                removeMarker(currentMarker);
            findAddressLocatorData(getCoreActivity(), latLng, new IGeoCoder() {
                @Override
                public void OnGeoCoderData(AddressLocatorData mAddressLocatorData) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    if (mAddressLocatorData != null) {
                        try {
                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_address", mAddressLocatorData.getSearchAddress(), false);
                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_country", mAddressLocatorData.getSearchLocationCountry(), false);
                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_state", mAddressLocatorData.getSearchLocationState(), false);
                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_postal_code", mAddressLocatorData.getSearchPostalCode(), false);
                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_lat", "" + latLng.latitude, false);
                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_lon", "" + latLng.longitude, false);

                            currentMarker = CITMarker.make(latLng.latitude,latLng.longitude).setDraggable(false).setTitle(mAddressLocatorData.getSearchAddress());
                            currentMarker.setCanRemove(false);
                            setPinImage(currentMarker, defaultPin, map);
                            final Marker marker = putMarker(currentMarker);

                            if (marker != null) {

                                updateHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        marker.showInfoWindow();
                                    }
                                }, 1000);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Moves the camera to a new target while keeping zoom, bearing and tilt. mapCenterLatLng is
     * updated even before the map exists, so it becomes the reference point for the distance in
     * later event payloads.
     */
    public void changeMapCenter(LatLng latLng, boolean shouldAnimate) {
        if (latLng != null) {
            mapCenterLatLng = latLng;

            if (getGoogleMap() != null) {
                if (shouldAnimate) {
                    final CameraPosition NEW_POSITION = new CameraPosition.Builder().target(latLng)
                            .zoom(getGoogleMap().getCameraPosition().zoom).bearing(getGoogleMap().getCameraPosition().bearing)
                            .tilt(getGoogleMap().getCameraPosition().tilt).build();

                    getGoogleMap().animateCamera(CameraUpdateFactory.newCameraPosition(NEW_POSITION));
                } else {

                    final CameraPosition NEW_POSITION = new CameraPosition.Builder().target(latLng)
                            .zoom(getGoogleMap().getCameraPosition().zoom).bearing(getGoogleMap().getCameraPosition().bearing)
                            .tilt(getGoogleMap().getCameraPosition().tilt).build();

                    getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(NEW_POSITION));
                }
            }
        }
    }

    /**
     * Replaces the default forwarding listener; null silences the event callbacks here, since each
     * checks for null.
     */
    public void setCitMapListener(CITMapListener mapListener) {
        this.citMapListener = mapListener;
    }

    /**
     * Reverse geocodes the dropped position, saves the address parts as session values, retitles
     * both the CITMarker and the map marker and reopens its info window. pinDraggingEnd is sent in
     * finally, so it fires even if those steps fail, but not when geocoding returns null.
     */
    private void onPinDragEnd(final Marker marker, final LinkedHashMap<String, Object> item, final LatLng latLng, final CITMarker mTag) {
        findAddressLocatorData(getCoreActivity(), latLng, new IGeoCoder() {
            @Override
            public void OnGeoCoderData(AddressLocatorData mAddressLocatorData) {
                if (mAddressLocatorData != null) {
                    try {
                        CITCoreActivity.saveSessionValue( getCoreActivity(), "search_address", mAddressLocatorData.getSearchAddress(), false);
                        CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_country", mAddressLocatorData.getSearchLocationCountry(), false);
                        CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_state", mAddressLocatorData.getSearchLocationState(), false);
                        CITCoreActivity.saveSessionValue( getCoreActivity(), "search_postal_code", mAddressLocatorData.getSearchPostalCode(), false);
                        CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_lat", "" + latLng.latitude, false);
                        CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_lon", "" + latLng.longitude, false);

                        mTag.setTitle(mAddressLocatorData.getSearchAddress());
                        marker.setTitle(mAddressLocatorData.getSearchAddress());
                        marker.showInfoWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (citMapListener != null) {
                            citMapListener.pinDraggingEnd(getInputParams(item));
                        }
                    }
                }
            }
        });
    }


    /**
     * In ADDRESS_LOCATOR and GLOBAL_LOCATION_SEARCH modes a fix while no marker is set places a
     * draggable marker at the geocoded address, and later fixes are ignored. In street view the
     * panorama moves instead and currentMarker stays null, so every fix repeats this.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        if ((mapFunction == MapFunction.ADDRESS_LOCATOR || mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH) && location != null && currentMarker == null) {

            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            findAddressLocatorData(getCoreActivity(), latLng, new IGeoCoder() {
                @Override
                public void OnGeoCoderData(AddressLocatorData mAddressLocatorData) {
                    LinkedHashMap<String, Object> map= new LinkedHashMap<>();
                    if (mAddressLocatorData != null) {
                        try {

                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_address", mAddressLocatorData.getSearchAddress(), false);
                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_country", mAddressLocatorData.getSearchLocationCountry(), false);
                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_state", mAddressLocatorData.getSearchLocationState(), false);
                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_postal_code", mAddressLocatorData.getSearchPostalCode(), false);
                            CITCoreActivity.saveSessionValue( getCoreActivity(), "search_location_lat", "" + latLng.latitude, false);
                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_lon", "" + latLng.longitude, false);
                            if (isStreetViewEnabled) {
                                setStreetViewPosition(latLng);
                            } else {
                                currentMarker = CITMarker.make(latLng.latitude,latLng.longitude).setDraggable(true).setTitle(mAddressLocatorData.getSearchAddress());
                                setPinImage(currentMarker, defaultPin, map);
                                currentMarker.setCanRemove(false);

                                final Marker marker = putMarker(currentMarker);


                                if (marker != null) {
                                    updateHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            marker.showInfoWindow();
                                        }
                                    }, 1000);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    public LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    /**
     * Moves the panorama and switches to street view if the map is showing; the switch needs an
     * attached activity.
     */
    public void changeStreetView(LatLng latLng) {
        setStreetViewPosition(latLng);
        if (!isStreetViewEnabled) {
            enableStreetView = true;
            if (baseActivity != null)
                changeMapView(baseActivity.getCurrentFragment().getChildFragmentManager(), enableStreetView);
        }
    }

    /**
     * Switches back to the map only when street view is showing.
     */
    public void hidStreetView() {
        if (isStreetViewEnabled) {
            enableStreetView = false;
            if (baseActivity != null)
                changeMapView(baseActivity.getCurrentFragment().getChildFragmentManager(), enableStreetView);
        }
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Only responses to map-scroll-end and load events reload the markers; others are ignored.
     */
    @Override
    public void handleApiResponse(Object oDataObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        if (apiCallFromEvent != null && (apiCallFromEvent == ConfigTags.CONTROL_EVENTS.MAP_SCROLL_END || apiCallFromEvent == ConfigTags.CONTROL_EVENTS.LOAD))
            handleControlData(oDataObject, dataSourceRequestId, false, "");
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback mListItemControlListnerParam) {
        this.listIListItemControlCallback = mListItemControlListnerParam;
    }

    @Override
    public void setData(String value) {

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Attaches the hosting activity and fragment; it must run before events are forwarded, URL pin
     * images are built or getInputParams is used. The map fragment is loaded into the fragment's
     * child manager once, and setupMapFunction runs here when the map or panorama became ready
     * before the activity was known.
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        try {
            imageLoader = new ImageLoader(this.baseActivity);
            if (!isMapLoaded) {
                loadMapView(citCoreFragment.getChildFragmentManager(), enableStreetView);
                isMapLoaded = true;
            }

            if (!onSetupMapFunction && (onGoogleMapReady || onStreetViewReady))
                setupMapFunction();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Turns a response into rows: with a data source key the list under that key is taken; a list
     * is used as is, a single map becomes a one-row list and anything else an empty list, which
     * clears the markers. A null response leaves the map unchanged.
     */
    @Override
    public void handleControlData(Object oDataObject, String receiverId, boolean isAppliedCellPaging, String cellPagingId) {
        if (oDataObject != null) {
            Object objectForGrid = oDataObject;
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                objectForGrid = new CommonUtils().getChildMapData(oDataObject, getKeyToDataSource(), ArrayList.class);
            }
            ArrayList<Object> alGrid = new ArrayList<>();
            if (objectForGrid instanceof ArrayList<?>) {
                alGrid = (ArrayList<Object>) objectForGrid;
            } else if (objectForGrid instanceof LinkedHashMap<?, ?>) {
                alGrid.add(objectForGrid);
            }
            setData(alGrid);
        }
    }

    public void setCommonHbControlDetails(HBControlCommonDetails hbControlCommonDetails) {
        this.clsCommonHbControlDetails = hbControlCommonDetails;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public void setSelectedPosition(int position) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int position) {

    }

    @Override
    public String getKeyToDataSource() {
        return mDataSourceKey;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable listDrawable, String strGradientBgColor, String strSolidBgColor, String strBorderColor) {
        controlCommonUtils.applyTheme(colorStateList, listDrawable, strGradientBgColor, strSolidBgColor, strBorderColor);
    }

    @Override
    public Drawable getBgDrawable() {

        return null;
    }

    public void setDataFileName(String strDataFileName) {
        this.strDataFileName = strDataFileName;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Prefers the core activity's context once attached, otherwise the view's own.
     */
    private Context Context() {
        if (getCoreActivity() != null)
            return getCoreActivity().getContextCIT();
        else
            return getContext();
    }

    CITSearchBar searchBar;

    @Override
    public void setSearchBar(CITSearchBar mSearchBar) {
        this.searchBar = mSearchBar;
    }

    /**
     * Rebuilds markers from the full unfiltered row list through the search bar's current filter,
     * bumping the generation so earlier searches still running are dropped.
     */
    @Override
    public void onSearchTextChanged() {
        removeAllMarker();
        markerGeneration++;
        updateMarkers(defaultPin, getFilteredData(searchMarkerDataList), false);
    }

    /**
     * Builds the markers on the thread pool and places them on the main thread. The constructor
     * runs on the caller's thread and shows the progress bar. The data list is copied, so later
     * changes to the caller's list do not affect this task. Tasks on THREAD_POOL_EXECUTOR may
     * overlap, and each adds its own markers unless the markers were cleared after it started.
     */
    private class MarkerTask extends AsyncTask<String, String, ArrayList<CITMarker>> {
        private Pin pin;
        private ArrayList<Object> markerDataList;
        private boolean showMarkerInfoWindow;
        /**
         * Captured at construction and compared in onPostExecute; see markerGeneration.
         */
        private final int generation = markerGeneration;

        public MarkerTask(Pin pin, ArrayList<Object> markerDataList, boolean showMarkerInfoWindow) {
            progressbarOnMap(true);
            this.pin = pin;
            this.markerDataList = new ArrayList<>(markerDataList);
            this.showMarkerInfoWindow = showMarkerInfoWindow;
        }

        /**
         * Entries that are not LinkedHashMaps are skipped, and a row whose marker cannot be built
         * is left out without stopping the rest.
         */
        @Override
        protected ArrayList<CITMarker> doInBackground(String... params) {
            ArrayList<CITMarker> markerList = new ArrayList<>();
            if (markerDataList != null && markerDataList.size() > 0) {
                for (Object item : markerDataList) {
                    if (item == null || !(item instanceof LinkedHashMap)) {
                        continue;
                    }
                    try {
                        LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) item;
                        CITMarker marker = getMarkerFromData(map, pin);
                        if (marker != null) {
                            markerList.add(marker);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return markerList;
        }

        @Override
        protected void onPostExecute(final ArrayList<CITMarker> citMarkers) {
            // Stale result: only the progress bar is cleared and no markers are placed.
            if (generation != markerGeneration) {
                progressbarOnMap(false);
                return;
            }
            putAllMarker(citMarkers);

            // Only the first marker's info window opens, after 1000 ms; addPinOnMap relies on this
            // with its one-row list.
            if (showMarkerInfoWindow && citMarkers.size() > 0) {

                updateHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMarkerInfoWindow(citMarkers.get(0));
                    }
                }, 1000);

            }
            progressbarOnMap(false);
        }
    }

    @Override
    public void setValueToListData(String mValuePath, String sValue, String mCurrentViewId, int mediaUploadKey, View viewFromItemParent) {
        //There is nothing doing Here
    }

    @Override
    public View getControlFromPosition(int position, String controlId) {
        return null;
    }

    /**
     * Without a search bar, or for null input, the same list is returned, not a copy.
     */
    public ArrayList<Object> getFilteredData(ArrayList<Object> alData) {
        if (searchBar != null && alData != null)
            return searchBar.getFilterData(alData);
        return alData;
    }

    private ArrayList<Object> getDefaultInputParams() {
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add(getDefaultInputMap());
        return arrayList;
    }

    /**
     * Records the first camera target only; later moves keep it, so the distance key measures from
     * that first centre unless changeMapCenter resets it.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
        if (mapCenterLatLng == null) {
            mapCenterLatLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        }
    }

    /**
     * Builds the one-item payload for events. The given row map itself is modified, so the merged
     * centre data stays in the row. When the control sits in a list, the row's position is marked
     * selected and the list row's fields are merged into the same map, overwriting equal keys.
     * citControl must already be set by initCoreSetup or the listener.
     */
    private ArrayList<Object> getInputParams(LinkedHashMap<String, Object> citMarkerData) {
        ArrayList<Object> arrayList = new ArrayList<>();
        if (citMarkerData == null)
            citMarkerData = new LinkedHashMap<>();
        citMarkerData.putAll(getDefaultInputMap());
        arrayList.add(citMarkerData);

        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listControl != null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listCollectionControlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                int rowPosition = listCollectionControlWork.getViewPositionFromList(this);
                if (rowPosition != -1) {
                    listCollectionControlWork.setSelectedRowItemPosition(rowPosition);
                    Object rowItem = listCollectionControlWork.getItem(rowPosition);
                    if (rowItem != null && rowItem instanceof LinkedHashMap) {
                        LinkedHashMap<String, Object> obj = (LinkedHashMap<String, Object>) rowItem;
                        citMarkerData.putAll(obj);
                        arrayList = new ArrayList<>();
                        arrayList.add(citMarkerData);
                    }
                }

            }
        }
        return arrayList;
    }

    /**
     * Empty when the base class reports no centre. Example: a recorded centre 1234.6 m from the
     * current one gives "1235" under the distance key, while the radius is stored as a float
     * rather than a string.
     */
    private LinkedHashMap<String, Object> getDefaultInputMap() {
        LatLng latLng = getMapCenterLatLng();
        LinkedHashMap<String, Object> citMarkerData = new LinkedHashMap<>();
        if (latLng != null) {
            citMarkerData.put(KEY_MAP_CENTER_LAT, "" + latLng.latitude);
            citMarkerData.put(KEY_MAP_CENTER_LONG, "" + latLng.longitude);
            citMarkerData.put(KEY_MAP_VISIBLE_REGION_RADIUS, getVisibleRegionRadius());
            if (mapCenterLatLng != null)
                citMarkerData.put(KEY_MAP_CENTER_DISTANCE, "" + distanceTo(mapCenterLatLng, latLng));
        }
        return citMarkerData;
    }

    /**
     * Location.distanceTo gives metres on the WGS84 ellipsoid, rounded here to the nearest metre;
     * the empty provider name does not affect the result.
     */
    protected long distanceTo(LatLng latLng, LatLng myLatLng) {
        double lat1 = latLng.latitude, lon1 = latLng.longitude, lat2 = myLatLng.latitude, lon2 = myLatLng.longitude;
        Location locationA = new Location("");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lon1);

        Location locationB = new Location("");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lon2);

        return Math.round(locationA.distanceTo(locationB));
    }

    public void setShouldZoom(boolean shouldZoom) {
        this.shouldZoom = shouldZoom;
    }

    public boolean shouldZoom() {
        return shouldZoom;
    }

    public void setShouldChangeCenter(boolean shouldChangeCenter) {
        this.shouldChangeMapCenter = shouldChangeCenter;
    }

    public boolean shouldChangeMapCenter() {
        return shouldChangeMapCenter;
    }


    public float getVisibleRegionRadius() {
        return visibleRegionRadius;
    }

    /**
     * Matches by identity against the base class's marker map and hides the first match only.
     */
    public void hideMarkerInfoWindow(CITMarker marker) {
        for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {
            if (entry.getValue() == marker) {
                entry.getKey().hideInfoWindow();
                break;
            }
        }
    }

    /**
     * Hides the info window of every marker on the map.
     */
    public void hideMarkerInfoWindow() {
        for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {
            entry.getKey().hideInfoWindow();
        }
    }

    /**
     * Linear search by identity; null when the CITMarker is not on the map.
     */
    public Marker getGoogleMarker(CITMarker marker) {
        for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {
            if (entry.getValue() == marker) {
                return entry.getKey();
            }
        }

        return null;
    }
}

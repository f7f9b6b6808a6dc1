/*
 * Holds the coordinates, text, icon and behaviour flags for one map marker, built by make from a
 * latitude and longitude and then filled in through setters. Most setters return the same instance
 * for chaining, while setId, setRotation, setLatitude, setLongitude, setCanRemove and
 * setViewLoaded return void. The icon is stored as a BitmapDescriptor that setPinIcon,
 * setPinIconFromFile, setPinIconFromUrl or setPinIconColor produce from different sources. Only
 * the bitmap-based variants also record the icon's pixel height. build hands back the same object
 * unchanged.
 */
package com.teldavo.widgets.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.webkit.URLUtil;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.renmetra.lib.imageloading.ImageLoader;

import java.util.LinkedHashMap;

public class CITMarker {

    private double latitude, longitude;
    private String title, description;
    private int customInfoViewId;
    /**
     * Defaults are annotation shown, clickable, not draggable and no camera animation. The custom
     * info window flag turns on only through setCustomInfoView or setShowCustomAnnotation.
     */
    private boolean isShowAnnotation = true;
    private boolean isShowCustomAnnotation = false;
    private boolean isClickable = true;
    private boolean isDraggable = false;
    private boolean isAnimateCamera = false;
    /**
     * Stays null until an icon setter assigns it, so a marker built without one carries no
     * descriptor.
     */
    private BitmapDescriptor mBitmapDescriptor;
    private LinkedHashMap<String, Object> mapMarkerData;
    /**
     * Stays 0 unless set from a bitmap or by setHeightOfMarkerBitmap with a positive value. Icons
     * from assets, resources, files, descriptors or colors leave it unchanged.
     */
    private int heightOfMarkerBitmap;
    private int id;
    private float rotation = 0;
    private boolean canRemove = true;
    private boolean isViewLoaded;

    /**
     * Private, so instances are created only through make.
     */
    private CITMarker(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static CITMarker make(double latitude, double longitude) {
        return new CITMarker(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public CITMarker setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public CITMarker setDescription(String description) {
        this.description = description;
        return this;
    }

    public int getCustomInfoView() {
        return customInfoViewId;
    }

    public CITMarker setCustomInfoView(@LayoutRes int customInfoViewId) {
        // A layout id of 0 is ignored, keeping any earlier layout and the current flag. A nonzero
        // id also switches the custom info window on.
        if (customInfoViewId != 0) {
            this.customInfoViewId = customInfoViewId;
            isShowCustomAnnotation = true;
        }
        return this;
    }

    public boolean isShowAnnotation() {
        return isShowAnnotation;
    }

    public CITMarker setShowAnnotation(boolean showAnnotation) {
        isShowAnnotation = showAnnotation;
        return this;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public CITMarker setClickable(boolean clickable) {
        isClickable = clickable;
        return this;
    }

    public boolean isShowCustomAnnotation() {
        return isShowCustomAnnotation;
    }

    /**
     * Changes only the flag; customInfoViewId keeps its value, so the layout can be turned off and
     * back on.
     */
    public CITMarker setShowCustomAnnotation(boolean showCustomAnnotation) {
        isShowCustomAnnotation = showCustomAnnotation;
        return this;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    public CITMarker setDraggable(boolean draggable) {
        isDraggable = draggable;
        return this;
    }

    public boolean isAnimateCamera() {
        return isAnimateCamera;
    }

    public CITMarker setAnimateCamera(boolean animateCamera) {
        isAnimateCamera = animateCamera;
        return this;
    }

    public LinkedHashMap<String, Object> getMapMarkerData() {
        return mapMarkerData;
    }

    public CITMarker setMapMarkerData(LinkedHashMap<String, Object> mapMarkerData) {
        this.mapMarkerData = mapMarkerData;
        return this;
    }

    /**
     * @return BitmapDescriptor which used for annotation icon
     */
    public BitmapDescriptor getBitmapDescriptor() {
        return mBitmapDescriptor;
    }

    /**
     * Sets the annotation icon with an asset image
     *
     * @param assetPath asset path of annotation image
     * @return CITMarker
     */
    public CITMarker setPinIcon(String assetPath) {
        mBitmapDescriptor = BitmapDescriptorFactory.fromAsset(assetPath);
        return this;
    }

    /**
     * Sets the annotation icon with image resource
     *
     * @param resId drawable resource
     * @return CITMarker
     */
    public CITMarker setPinIcon(@DrawableRes int resId) {
        mBitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
        return this;
    }

    /**
     * Sets the annotation icon with bitmap reference
     *
     * @param sourceBitmap Bitmap
     * @return CITMarker
     */
    public CITMarker setPinIcon(Bitmap sourceBitmap) {
        // A null bitmap leaves both the previous icon and the recorded height untouched.
        if (sourceBitmap != null) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(sourceBitmap);
            setHeightOfMarkerBitmap(sourceBitmap.getHeight());
        }
        return this;
    }

    /**
     * Sets the annotation icon with file path
     *
     * @param pathName path of icon
     * @return CITMarker
     */

    public CITMarker setPinIconFromFile(String pathName) {
        mBitmapDescriptor = BitmapDescriptorFactory.fromFile(pathName);
        return this;
    }

    /**
     * Sets the annotation icon with image url
     *
     * @param iLoader   image loader used to fetch the bitmap
     * @param imageUrl  url of annotation image
     * @return CITMarker
     */
    public CITMarker setPinIconFromUrl(ImageLoader iLoader, String imageUrl) {
        // Only http and https urls are fetched; anything else, including null, leaves the icon as
        // it was. The bitmap comes from a direct call to iLoader.getBitmap on the calling thread,
        // and a null result is ignored by setPinIcon(Bitmap).
        if (URLUtil.isHttpUrl(imageUrl) || URLUtil.isHttpsUrl(imageUrl)) {
            Bitmap sourceBitmap = iLoader.getBitmap(imageUrl);
            setPinIcon(sourceBitmap);
        }
        return this;
    }

    /**
     * Sets the annotation icon with BitMapDescriptor
     *
     * @param bitmapDescriptor bitMapDescriptor
     * @return CITMarker
     */
    public CITMarker setPinIcon(BitmapDescriptor bitmapDescriptor) {
        mBitmapDescriptor = bitmapDescriptor;
        return this;
    }

    /**
     * Sets the default annotation icon with color
     *
     * @param annotationIconColor color to be tinted in default annotation icon
     * @return CITMarker
     */
    public CITMarker setPinIconColor(@ColorInt int annotationIconColor) {
        // Replaces any earlier icon, including one set from a bitmap, but leaves
        // heightOfMarkerBitmap at its previous value.
        mBitmapDescriptor = getMarkerIcon(annotationIconColor);
        return this;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    private BitmapDescriptor getMarkerIcon(int color) {
        BitmapDescriptor markerIcon = null;
        try {
            // Only the hue is used: the color is converted to HSV and hsv[0], between 0 and 360,
            // tints the default marker, so saturation and brightness are dropped. For example,
            // pure red gives hue 0 and pure blue gives 240. If anything throws, null is returned.
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            markerIcon = (BitmapDescriptorFactory.defaultMarker(hsv[0]));//sets color for annotation
        } catch (Exception e) {

        }
        return markerIcon;
    }

    public int getHeightOfMarkerBitmap() {
        return heightOfMarkerBitmap;
    }

    public CITMarker setHeightOfMarkerBitmap(int heightOfMarkerBitmap) {
        // Zero or negative heights are ignored, so the stored value never falls below the last
        // positive height set.
        if (heightOfMarkerBitmap > 0) this.heightOfMarkerBitmap = heightOfMarkerBitmap;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the same instance without checking or copying anything, so later setter calls still
     * change it.
     */
    public CITMarker build() {
        return this;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    public boolean isViewLoaded() {
        return isViewLoaded;
    }

    public void setViewLoaded(boolean viewLoaded) {
        isViewLoaded = viewLoaded;
    }
}

/*
 * Hosts a web view inside a frame and configures it from XML flags. The constructor reads the
 * flags and an assets file name into fields and builds the control details and helper. The inner
 * CITWebView is created only in initCoreSetup, which copies each flag onto it, adds it to fill the
 * frame and registers it with the fragment. From then on, data, map and property calls are handed
 * to the inner view, so they need initCoreSetup to have run first. Depending on the dynamic height
 * flag, touches can also be kept from parent containers.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.CITWebView;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

/**
 * Class definition to provides a frame for display web content.
 */
public class HBWebView extends FrameLayout implements ICommonControlWork {

    private static final String LOG = HBWebView.class.getName();
    /**
     * Names of custom XML attributes in the res-auto namespace, read in the constructor together
     * with BACKGROUND_TRANSPARENT and the other name constants below.
     */
    private static final String ASSETS_FILE_NAME = "setAssetsFileName";
    /**
     * Type code given to the attribute handler and the helper to identify this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 123;

    /**
     * Null until initCoreSetup runs, so every method that delegates to it depends on that call.
     */
    private CITWebView citWebView;
    private boolean backgroundTransparent;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private IListItemControlCallback listIListItemControlCallback;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private static final String BACKGROUND_TRANSPARENT = "setBackgroundTransparent";
    private static final String HTML_CONTENT_DATA = "setDataAsHTMLContent";
    private static final String ISDATASTARTSWITHHTMLTAG = "isdatastartswithhtmltag";
    private static final String SHOULD_OPEN_LINK_EXTERNAL_BROWSER = "shouldOpenLinkInExternalBrowser";
    private static final String START_GOOGLE_PDF = "startGooglePDF";
    private static final String IS_DYNAMIC_HEIGHT = "isDynamicHeight";
    private boolean htmlDataContent;
    private boolean shouldOpenLinkInExternalBrowser;
    /**
     * Overwritten in the constructor by the XML value, which is null when the attribute is absent,
     * and passed on unchanged in initCoreSetup.
     */
    private String assetsFileName = "";
    private boolean startGooglePDF;
    private boolean datastartwithhtmltag;
    /**
     * The pull-to-refresh fields are only stored and returned by this class; initCoreSetup does
     * not copy them to the inner view.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private String pullRefreshColor = "";
    private boolean pullToRefreshEnable = false;
    private boolean dynamicHeight = false;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Starts false, and the constructor uses its current value as the fallback, so an absent
     * attribute leaves it false.
     */
    private boolean scalesPageToFit;

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs,
                    "http://schemas.android.com/apk/res-auto");
            // Details are keyed by the view's resource entry name; a view without an ID makes that
            // lookup throw, and the catch then skips every flag below, leaving each at its
            // default.
            clsCommonHbControlDetails = clsAttributeHandler
                    .getControlCommonDetail(getId(), context.getResources()
                            .getResourceEntryName(getId()), CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            // Each flag falls back to false when its attribute is absent; values are only stored
            // here because the inner view does not exist yet.
            setDynamicHeight(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", IS_DYNAMIC_HEIGHT,
                    false));
            setBackgroundTransparent(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", BACKGROUND_TRANSPARENT,
                    false));
            setShouldOpenLinkInExternalBrowser(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto",
                    SHOULD_OPEN_LINK_EXTERNAL_BROWSER, false));
            setHtmlDataContent(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", HTML_CONTENT_DATA,
                    false));
            setDatastartwithhtmltag(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto",
                    ISDATASTARTSWITHHTMLTAG, false));
            assetsFileName = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res-auto", ASSETS_FILE_NAME);
            setStartGooglePDF(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", START_GOOGLE_PDF,
                    false));
            scalesPageToFit = attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", "scalesPageToFit",
                    scalesPageToFit);
        } catch (Exception e) {
            // Failures are only logged, so the frame is still built with whatever was read before
            // the error.
            LOGHB.e(LOG + " HBWebView ", e.getMessage());
        }
    }

    @Override
    public String getKeyToDataSource() {
        return "";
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
        // Unlike the toggle control, text color theming here follows the control details.
        return getCommonHbControlDetails().isEnableTextColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList pressedTextColor, StateListDrawable selectorDrawable, String bgNormalColor, String bgPressedColor, String borderColor) {
        controlCommonUtils.applyTheme(pressedTextColor, selectorDrawable, bgNormalColor, bgPressedColor, borderColor);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        // Delegated to the inner view, so this call needs initCoreSetup to have created it.
        citWebView.changeObjectProperty(ePropertyType, strPropertyValue);
    }

    @Override
    public void setData(String chkData) {
        // Content loading is left to the inner view, which by then carries the flags copied in
        // initCoreSetup.
        citWebView.setData(chkData);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(
            HBControlCommonDetails commonHbControlDetails) {
        clsCommonHbControlDetails = commonHbControlDetails;
    }

    /**
     * @return the backgroundTransparent
     */
    public boolean isBackgroundTransparent() {
        return backgroundTransparent;
    }

    /**
     * @param backgroundTransparent
     *            the backgroundTransparent to set
     */
    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Map data lives in the inner view; this wrapper keeps no copy of its own.
        return citWebView.getMapData();
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        citWebView.setMapData(mapData);
    }

    public boolean isHtmlDataContent() {
        return htmlDataContent;
    }

    public void setHtmlDataContent(boolean htmlDataContent) {
        this.htmlDataContent = htmlDataContent;
    }

    @Override
    public String getData() {
        return citWebView.getData();
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public void handleControlData(Object dataObject, String parentId,
                                  boolean shouldSetDataForCell,String dataFrom) {
        citWebView.handleControlData(dataObject, parentId, shouldSetDataForCell, dataFrom);
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity,
                              CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        // The inner view takes the activity as its context and is added at MATCH_PARENT in both
        // directions, so it fills this frame.
        citWebView = new CITWebView(citCoreActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(citWebView, layoutParams);
        // The flags read in the constructor are copied before the inner view's own init and setup
        // calls, so those steps see the configured values.
        citWebView.setDynamicHeight(isDynamicHeight());
        citWebView.setBackgroundTransparent(isBackgroundTransparent());
        citWebView.setShouldOpenLinkInExternalBrowser(shouldOpenLinkInExternalBrowser());
        citWebView.setHtmlDataContent(isHtmlDataContent());
        citWebView.setDatastartwithhtmltag(isDatastartwithhtmltag());
        citWebView.setStartGooglePDF(isStartGooglePDF());
        citWebView.setAssetsFileName(assetsFileName);
        citWebView.setScalesPageToFit(scalesPageToFit);
        // Hands over the same details and helper built in the constructor, so both views share one
        // configuration.
        citWebView.init(clsCommonHbControlDetails,controlCommonUtils);
        citWebView.initCoreSetup(citCoreActivity, citCoreFragment);
        // Registers the inner view with the fragment under this control's ID text, so the fragment
        // can reach it by that key.
        citCoreFragment.addWebView(getCommonHbControlDetails().getControlIDText(), citWebView);
    }

    public boolean isStartGooglePDF() {
        return startGooglePDF;
    }

    public void setStartGooglePDF(boolean startGooglePDF) {
        this.startGooglePDF = startGooglePDF;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void handleApiResponse(Object responseObject,
                                  ConfigTags.CONTROL_EVENTS apiCallFromEvent,
                                  String dataSourceRequestId) {
        // The request ID is passed on as the parent ID, with cell data off and no data source tag.
        handleControlData(responseObject, dataSourceRequestId, false,null);
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.listIListItemControlCallback = pickerClick;
    }


    @Override
    public void addAnimation(String animation_type, String animation_duration,
                             String animation_from, String super_view, String end_frame,
                             String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type,
                                String animation_duration, String super_view, String end_frame,
                                String start_frame) {

    }


    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public Drawable getBgDrawable() {
        // No background drawable is tracked for this control.
        return null;
    }


    public boolean isDatastartwithhtmltag() {
        return datastartwithhtmltag;
    }


    public void setDatastartwithhtmltag(boolean datastartwithhtmltag) {
        this.datastartwithhtmltag = datastartwithhtmltag;
    }


    public String getPullRefreshColor() {
        return pullRefreshColor;
    }


    public void setPullRefreshColor(String pullRefreshColor) {
        this.pullRefreshColor = pullRefreshColor;
    }


    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }


    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }


    public boolean isPullToRefreshEnable() {
        return pullToRefreshEnable;
    }


    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        this.pullToRefreshEnable = pullToRefreshEnable;
    }

    public boolean shouldOpenLinkInExternalBrowser() {
        return shouldOpenLinkInExternalBrowser;
    }

    public void setShouldOpenLinkInExternalBrowser(boolean shouldOpenLinkInExternalBrowser) {
        this.shouldOpenLinkInExternalBrowser = shouldOpenLinkInExternalBrowser;
    }

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDynamicHeight()) {
            // With a fixed height, parent containers such as scroll views are asked not to
            // intercept the gesture, so it stays with this view; with dynamic height the request
            // is skipped and parents may take the scroll.
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns null before initCoreSetup has run.
     */
    public CITWebView getCitWebView() {
        return citWebView;
    }
}

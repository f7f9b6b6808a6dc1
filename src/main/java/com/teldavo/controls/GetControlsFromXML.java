/*
 * Keeps one static table from control type names to integer codes, which init fills and every
 * constructor refills. put overwrites equal keys, so repeated runs leave the same contents. An
 * instance is bound to an activity and a fragment. It builds ControlDetails for table cells and
 * views by handing a new GeneratorHelper the target view, a false flag and the
 * listCollectionIdName set beforehand. layoutName is a plain value kept for callers.
 */
package com.teldavo.controls;

import android.view.View;
import android.view.ViewGroup;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.widgets.CITSignatureView;
import com.renmetra.lib.uicontrols.CITAdView;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.CITStepperControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBActivityIndicator;
import com.renmetra.lib.uicontrols.HBAutoCompletionTextView;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBProgressBarHorizontal;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.HBRatingBar;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBScrollView;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.HashMap;

/**
 * Maps control type names to integer codes. Several names share one code, for example LABEL and
 * HTML_LABEL both map to HBTextView.CONTROL_TYPE_ID.
 */
public class GetControlsFromXML {
    /**
     * Shared by all instances, and empty until init has run once, either through a constructor or
     * through a direct static call.
     */
    static HashMap<String, Integer> map;
    static {
        map = new HashMap<String, Integer>();
    }
    GeneratorHelper generatorHelper;
    private String layoutName = "";
    private CITCoreActivity citCoreactivity;
    private CITCoreFragment citCoreFragment;
    private String listCollectionIdName;

    /**
     * fragment must be non-null, because its GeneratorHelper is fetched right away.
     */
    public GetControlsFromXML(CITCoreActivity context, CITCoreFragment fragment) {
        citCoreactivity = context;
        citCoreFragment = fragment;
        // Kept in a field, but both builder methods below create their own GeneratorHelper
        // instead.
        generatorHelper = citCoreFragment.getGeneratorHelper();
        init();
    }

    /**
     * Set this before building controls, otherwise null is passed on as the list collection id
     * name.
     */
    public void setListCollectionIdName(String listCollectionIdName) {
        this.listCollectionIdName = listCollectionIdName;
    }

    /**
     * Keys are exact, case-sensitive names, and a name with no entry yields null from map.get.
     * Several keys share a code: TOOL_BAR, NAVIGATION_BAR and MAIN_VIEW all map to
     * HBRelativeLayout.CONTROL_TYPE_ID. So the code alone cannot tell which name was used.
     */
    public static void init() {
        map.put("LABEL", HBTextView.CONTROL_TYPE_ID);
        map.put("STEPPER", CITStepperControl.CONTROL_TYPE_ID);
        map.put("MODEL_VIEW", CITStepperControl.CONTROL_TYPE_ID);
        map.put("HBAutoCompleteTextView", HBAutoCompletionTextView.CONTROL_TYPE_ID);
        map.put("HBAutoCompleteTextField", HBAutoCompletionTextView.CONTROL_TYPE_ID);
        map.put("IMAGE_VIEW", HBImageView.CONTROL_TYPE_ID);
        map.put("BUTTON", HBButton.CONTROL_TYPE_ID);
        // Some entries use a bare number instead of a class constant. TEXTVIEW and TEXTFIELD share
        // one such number.
        map.put("TEXTVIEW", 129);
        map.put("TEXTFIELD", 129);
        map.put("PICKERVIEW", HBCustomPickerView.CONTROL_TYPE_ID);
        map.put("FRAMELAYOUT", HBFrameLayout.CONTROL_TYPE_ID);
        map.put("WEBVIEW", 123);
        map.put("VIEW", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("DATEPICKER", CITCustomDatePicker.CONTROL_TYPE_ID);
        map.put("SEGMENTCONTROLLER", CITSegmentGroup.CONTROL_TYPE_ID);
        map.put("TABLEVIEW", CITListView.CONTROL_TYPE_ID);
        map.put("TABLECELL", 5);

        map.put("ACTIVITY_INDICATOR_VIEW", HBActivityIndicator.CONTROL_TYPE_ID);
        map.put("SWITCH_CONTROL", HBToggleButton.CONTROL_TYPE_ID);
        map.put("SLIDER", 14);
        map.put("MAPVIEW", HBMapView.CONTROL_TYPE_ID);
        map.put("SCROLLVIEW", HBScrollView.CONTROL_TYPE_ID);
        map.put("SEARCH_BAR", CITSearchBar.CONTROL_TYPE_ID);
        map.put("TOOL_BAR", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("BAR_BUTTON_ITEM", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("PROGRESS_VIEW", HBProgressBarHorizontal.CONTROL_TYPE_ID);
        map.put("PAGE_CONTROL", 201);
        map.put("GRID_VIEW", CITGridView.CONTROL_TYPE_ID);
        map.put("IMAGE_PICKER", HBImagePicker.CONTROL_TYPE_ID);
        map.put("PHOTO_GALLERY", HBViewPager.CONTROL_TYPE_ID);
        map.put("RATTING_VIEW", HBRatingBar.CONTROL_TYPE_ID);
        map.put("VIDEO_PLAYER", HBVideoView.CONTROL_TYPE_ID);
        map.put("NAVIGATION_BUTTON", HBButton.CONTROL_TYPE_ID);
        map.put("NAVIGATION_BAR", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("MAIN_VIEW", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("HBMultiDataSourcePicker", CITMultiDataSourcePicker.CONTROL_TYPE_ID);
        map.put("HBPhotoGalleryDetail1", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("HBBarCodeButton", HBBarcodeScanner.CONTROL_TYPE_ID);
        map.put("HBSelectionPicker", HBCustomPickerView.CONTROL_TYPE_ID);
        map.put("HBCustomViewPicker", HBCustomPickerView.CONTROL_TYPE_ID);
        map.put("HBMultipleSelectionPicker", HBMultipleSelectionPicker.CONTROL_TYPE_ID);
        map.put("HBPhotoAnimatedGalleryDetail", HBViewPager.CONTROL_TYPE_ID);
        map.put("AD_VIEW", CITAdView.CONTROL_TYPE_ID);

        map.put("HBExpandableTableView", CITExpandableListView.CONTROL_TYPE_ID);
        map.put("HBNavigationButton", HBButton.CONTROL_TYPE_ID);
        map.put("HBRadioButton", HBRadioButton.CONTROL_TYPE_ID);
        map.put("HBUnderlinedLabel", HBTextView.CONTROL_TYPE_ID);
        map.put("HBUnderlinedButton", HBTextView.CONTROL_TYPE_ID);
        map.put("HBMarqueeLabel", HBTextView.CONTROL_TYPE_ID);
        map.put("HBGrowingTextView", HBTextView.CONTROL_TYPE_ID);
        map.put("HTML_LABEL", HBTextView.CONTROL_TYPE_ID);


        // Both of these cell kinds share the code -1.
        map.put("GRIDCELL", -1);
        map.put("PHOTOGALLERYCELL", -1);
        map.put("SECTION_HEADER", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("MAP_ANNOTATION_VIEW", HBRelativeLayout.CONTROL_TYPE_ID);
        map.put("CALENDAR_VIEW", 1199);

        map.put("LISTING", 60);
        map.put("SIGNATURE_VIEW", CITSignatureView.CONTROL_TYPE_ID);
    }

    /**
     * Builds with the fragment passed in, not the one held by this instance. It casts view to
     * ViewGroup, so a view that is not a ViewGroup throws ClassCastException. cellidentifier is
     * handed to generateCITControl as the identifier.
     */
    public ControlDetails getTableCellControls(String cellidentifier,
                                               View view, CITCoreFragment citCoreFragment) {
        // This local variable hides the field of the same name.
        GeneratorHelper generatorHelper;

        generatorHelper = new GeneratorHelper(citCoreactivity, citCoreFragment);
        ControlDetails controlDetail = generatorHelper.generateCITControl(cellidentifier, (ViewGroup) view, false, this.listCollectionIdName);
        return controlDetail;
    }

    /**
     * Uses the stored activity and fragment and passes null as the identifier, with
     * mainControlView as the target.
     */
    public ControlDetails getViewChildControl(ViewGroup mainControlView, ControlDetails childControlDetails) {
        ControlDetails control = new GeneratorHelper(citCoreactivity, citCoreFragment).generateCITControl(null, mainControlView, false, this.listCollectionIdName);
        return control;

    }

    /**
     * Starts as an empty string and changes only through setLayoutName.
     */
    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

}

package com.teldavo.controls;

import android.view.View;
import android.view.ViewGroup;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.uicontrols.ControlDetails;

import java.util.HashMap;

/**
 * Maps control type names to integer codes. Several names share one code, for example LABEL and
 * HTML_LABEL both map to 104.
 */
public class GetControlsFromXML {
    /**
     * The map is static and shared by every instance.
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
     * fragment must not be null, because its helper is fetched here.
     */
    public GetControlsFromXML(CITCoreActivity context, CITCoreFragment fragment) {
        citCoreactivity = context;
        citCoreFragment = fragment;
        generatorHelper = citCoreFragment.getGeneratorHelper();
        // Runs on every construction. Re-putting the same keys just overwrites them with equal
        // values.
        init();
    }

    public void setListCollectionIdName(String listCollectionIdName) {
        this.listCollectionIdName = listCollectionIdName;
    }

    /**
     * Keys are case-sensitive. Mixed-case HB names sit beside upper-case ones, so lookups must
     * match exactly.
     */
    public static void init() {
        map.put("LABEL", 104);
        map.put("STEPPER", 212);
        map.put("MODEL_VIEW", 212);
        map.put("HBAutoCompleteTextView", 124);
        map.put("HBAutoCompleteTextField", 124);
        map.put("IMAGE_VIEW", 103);
        map.put("BUTTON", 100);
        map.put("TEXTVIEW", 129);
        map.put("TEXTFIELD", 129);
        map.put("PICKERVIEW", 206);
        map.put("FRAMELAYOUT", 3);
        map.put("WEBVIEW", 123);
        map.put("VIEW", 1);
        map.put("DATEPICKER", 207);
        map.put("SEGMENTCONTROLLER", 211);
        map.put("TABLEVIEW", 107);
        map.put("TABLECELL", 5);

        map.put("ACTIVITY_INDICATOR_VIEW", 128);
        map.put("SWITCH_CONTROL", 121);
        map.put("SLIDER", 14);
        map.put("MAPVIEW", 110);
        map.put("SCROLLVIEW", 2);
        map.put("SEARCH_BAR", 203);
        map.put("TOOL_BAR", 1);
        map.put("BAR_BUTTON_ITEM", 1);
        map.put("PROGRESS_VIEW", 204);
        map.put("PAGE_CONTROL", 201);
        map.put("GRID_VIEW", 113);
        map.put("IMAGE_PICKER", 200);
        map.put("PHOTO_GALLERY", 126);
        map.put("RATTING_VIEW", 116);
        map.put("VIDEO_PLAYER", 122);
        map.put("NAVIGATION_BUTTON", 100);
        map.put("NAVIGATION_BAR", 1);
        map.put("MAIN_VIEW", 1);
        map.put("HBMultiDataSourcePicker", 210);
        map.put("HBPhotoGalleryDetail1", 1);
        map.put("HBBarCodeButton", 202);
        map.put("HBSelectionPicker", 206);
        map.put("HBCustomViewPicker", 206);
        map.put("HBMultipleSelectionPicker", 205);
        map.put("HBPhotoAnimatedGalleryDetail", 126);
        map.put("AD_VIEW", 111);

        map.put("HBExpandableTableView", 109);
        map.put("HBNavigationButton", 100);
        map.put("HBRadioButton", 118);
        map.put("HBUnderlinedLabel", 104);
        map.put("HBUnderlinedButton", 104);
        map.put("HBMarqueeLabel", 104);
        map.put("HBGrowingTextView", 104);
        map.put("HTML_LABEL", 104);


        map.put("GRIDCELL", -1);
        map.put("PHOTOGALLERYCELL", -1);
        map.put("SECTION_HEADER", 1);
        map.put("MAP_ANNOTATION_VIEW", 1);
        map.put("CALENDAR_VIEW", 1199);

        map.put("LISTING", 60);
        map.put("SIGNATURE_VIEW", 213);
    }

    /**
     * Builds a new GeneratorHelper from the fragment passed in instead of using the
     * generatorHelper field. The list collection id set earlier is forwarded to it.
     */
    public ControlDetails getTableCellControls(String cellidentifier,
                                               View view, CITCoreFragment citCoreFragment) {
        GeneratorHelper generatorHelper;

        generatorHelper = new GeneratorHelper(citCoreactivity, citCoreFragment);
        ControlDetails controlDetail = generatorHelper.generateCITControl(cellidentifier, (ViewGroup) view, false, this.listCollectionIdName);
        return controlDetail;
    }

    /**
     * Builds a new helper on each call and passes a null identifier.
     */
    public ControlDetails getViewChildControl(ViewGroup mainControlView, ControlDetails childControlDetails) {
        ControlDetails control = new GeneratorHelper(citCoreactivity, citCoreFragment).generateCITControl(null, mainControlView, false, this.listCollectionIdName);
        return control;

    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

}

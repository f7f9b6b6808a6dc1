/*
 * A Button that, once its screen is wired up, reports each click to its fragment and then asks the
 * fragment to start a barcode scanner. The click passes the ids of the controls on the current
 * page that should receive the scanned text and image. The XML constructor reads the control
 * details, the target ids and the font from layout attributes and installs the click listener.
 * initCoreSetup must then supply the activity and fragment, or clicks do nothing. The button text
 * is filled from a map or an API response through the hbData key, and theme calls go to
 * ControlCommonUtils while the last background drawable set is kept.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBBarcodeScanner extends Button implements ICommonControlWork {
    /**
     * Type id passed to both the attribute handler and ControlCommonUtils, so both treat this view
     * as a barcode scanner control.
     */
    public static final int CONTROL_TYPE_ID = 202;

    private static final String LOG = HBButton.class.getName();
    public static final String CIT_QR_CODE_GENERATOR_ACTION = "com.teldavo.generateqrcode";
    public static final String CIT_BARCODE_SCANNER_ACTION = "com.teldavo.barcodescan";
    public static final String RESULT_BARCODE_IMAGE_STORAGE_DIR = "SCAN_RESULT_IMAGE_STORAGE_DIR";

    public static final String INPUT_TEXT = "input";
    public static final String REQ_ID = "req_id";
    public static final String OUTPUT_WIDTH = "width";
    public static final String OUTPUT_HEIGHT = "height";
    public static final String SCANNED_BARCODE_TEXT_VALUE = "SCAN_RESULT";
    public static final String SCANNED_BARCODE_IMAGE_VALUE = "SCAN_RESULT_IMAGE_PATH";
    public static final String BARCODE_CONTROL_ID = "barcodeControlId";
    public static final String BARCODE_TEXT_VALUE = "BarCodeTextValue";
    public static final String BARCODE_IMAGE_VALUE = "BarCodeImageValue";
    public static final String BARCODE_TEXT_SOURCE = "BarCodeTextSource";
    public static final String BARCODE_IMAGE_SOURCE = "BarCodeImageSource";
    /**
     * Read from the hbBarCodeImageId and hbBarCodeTextId layout attributes and handed to
     * startBarcodeScanner as the target controls for the scanned image and text.
     */
    private String barcodeImageId;
    private String barcodeTextId;

    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    private ControlDetails clsControlDetails;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private CITControl citControl;

    private IListItemControlCallback pickerClick;

    private LinkedHashMap<String, Object> mapData;
    private Typeface typeFont;
    /**
     * Defaults to true; when false, a click still reaches onClickEvent but no scanner is started.
     */
    private boolean startScannerOnClick = true;
    public static final String BARCODE_IMAGE_ENABLED = "BARCODE_IMAGE_ENABLED";
    private String scannerResult;
    private String scanImagePath;

    /**
     * Skips attribute parsing, so the control details, ControlCommonUtils and the click listener
     * are left unset by this constructor.
     */
    public HBBarcodeScanner(Context context) {
        super(context);
    }

    public HBBarcodeScanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Any exception here is logged and the remaining steps are skipped. If
        // getResourceEntryName fails for a view without a resource id, the details, the target ids
        // and the click listener all stay unset.
        try {
            clsAttributeHandler = new AttributeHandler(context, attributeSet, "http://schemas.android.com/apk/res-auto");
            // The common details are keyed by the view id, its resource entry name and the type
            // id, and the click path later uses their control id text to find this control in the
            // fragment.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), context.getResources().getResourceEntryName(this.getId()), CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            String namespace = "http://schemas.android.com/apk/res-auto";
            setBarcodeImageId(CITResourceUtils.getAttrsValue(namespace, attributeSet, "hbBarCodeImageId", context));
            setBarcodeTextId(CITResourceUtils.getAttrsValue(namespace, attributeSet, "hbBarCodeTextId", context));

            // clickListener is a field initializer, so it is already assigned when the constructor
            // body reaches this call.
            setOnClickListener(clickListener);

            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }


    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Click flow: find this control in the fragment, attach this view to it, build the input
     * parameters, report the click, then start the scanner if enabled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Stays a no-op until initCoreSetup has stored the fragment.
            if (citCoreFragment != null) {
                // The control is looked up again on every click and given this view as its object,
                // so fragment handlers can reach the button.
                citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                citControl.setControlAsObject(HBBarcodeScanner.this);
                ArrayList<Object> inputParams = null;
                // When the control is bound to a list view, the clicked row becomes the selection
                // and its item the only input parameter. For example, a click in row 3 selects
                // position 3 and passes [getItem(3)]. A position of -1 is still stored as the
                // selection, but no list is built.
                if (!CITActivity.isEmpty(citControl.getListViewId())) {

                    CITControl citListViewControl = citCoreFragment.findControlByID(citControl.getListViewId());
                    if (citListViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
                        IListCollectionControlWork listControl = (IListCollectionControlWork) citListViewControl.getControlAsObject();
                        int position = listControl.getViewPositionFromList(v);
                        listControl.setSelectedRowItemPosition(position);
                        if (position != -1) {
                            inputParams = new ArrayList<Object>();
                            inputParams.add(listControl.getItem(position));
                        }
                    }
                }
                // Falls back to getInputParams, which returns an empty list rather than null when
                // no row item is found.
                if (inputParams == null) {
                    inputParams = getInputParams();
                }
                // The click event is raised before the scanner starts, so the fragment's click
                // handling runs first.
                citCoreFragment.onClickEvent(citControl, getId(), HBBarcodeScanner.this, inputParams);
                if (startScannerOnClick) {
                    // Both targets are resolved on the current page; the first argument identifies
                    // this control as the one that started the scan.
                    citCoreFragment.startBarcodeScanner(citControl.getStrIdText(), ConfigTags.SOURCE_TYPE.CURRENTPAGE.name(), getBarcodeTextId(), ConfigTags.SOURCE_TYPE.CURRENTPAGE.name(), getBarcodeImageId());
                }
            }
        }
    };

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return pickerClick;
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS meSource, String dataSourceRequestId) {
        try {
            // The response is only applied when an hbData key is configured; it is then formatted
            // through handleControlData with no filter and empty input parameters.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData()))
                handleControlData(responseObject, getCommonHbControlDetails().getControlIDText(), false, "");

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerControlCallback) {
        pickerClick = pickerControlCallback;
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    /**
     * Resolves the drawable by name through the core activity, after passing the name through
     * CommonUtils.getFileNameWithoutExtension. Either branch ends in an override below that
     * records currDrawable. It needs initCoreSetup first; any failure, including a missing
     * activity, is only logged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundDrawable(String strImageName) {

        try {
            if (!TextUtils.isEmpty(strImageName)) {

                strImageName = CommonUtils.getFileNameWithoutExtension(strImageName);
                // setBackground exists only from API 16, so older devices use the deprecated
                // overload.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    setBackground(getCoreActivity().getResourcesCIT().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), strImageName)));
                } else {
                    setBackgroundDrawable(getCoreActivity().getResourcesCIT().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), strImageName)));
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    @Override
    public void setData(String btnData) {
        try {
            // Null, empty or the literal text "null" in any letter case become an empty label;
            // anything else is trimmed, so "  ABC " shows as "ABC".
            btnData = TextUtils.isEmpty(btnData) || btnData.equalsIgnoreCase("null") ? "" : btnData;
            setText(btnData.trim());
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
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

    /**
     * Must run before clicks have any effect; it also resolves citControl, which getInputParams
     * reads.
     */
    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment fragment) {
        baseActivity = coreActivity;
        citCoreFragment = fragment;
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    @Override
    public String getData() {
        return String.valueOf(getText());
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Extracts the value named by hbData from the response with CommonUtils.getFormattedResponse
     * and shows it as the button text; nothing changes when hbData is empty.
     */
    @Override
    public void handleControlData(Object responseObject, String appMethodIDText, boolean forFilterResult, String inputParams) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {

                String data = commonUtils.getFormattedResponse(responseObject, getCommonHbControlDetails().getHbData(),
                        true, false);
                setData(data);
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * Looks up the hbData key in the given map and shows the value; the map itself is not stored,
     * and nothing happens when the details are null.
     */
    public void setData(LinkedHashMap<String, Object> data) {
        if (clsCommonHbControlDetails != null) {
            setData(getCommonHbControlDetails().getValueFromKey(data, clsCommonHbControlDetails.getHbData()));
        }
    }
    /**
     * Only acts when dataFrom is non-empty: it keeps the caller's map as mapData and then shows
     * the value stored under hbData; an empty dataFrom leaves both untouched.
     */
    public void setData(LinkedHashMap<String, Object> data,String dataFrom) {
        if (!TextUtils.isEmpty(dataFrom)) {
            setMapData(data);
            setData(getCommonHbControlDetails().getValueFromKey(data, clsCommonHbControlDetails.getHbData()));
        }
    }


    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propType, Object propValue) {
        try {
            // Every value is cast to String, so a non-String value throws ClassCastException,
            // which is caught and logged without a change.
            switch (propType) {
                case VALUE:
                    setData((String) propValue);
                    break;
                case DISABLED:
                    // As for the other controls, "0" enables the button and every other value,
                    // such as "1", disables it.
                    setEnabled(((String) propValue).equalsIgnoreCase("0"));
                    break;
                case HBDATA:
                    // Changes the key that later setData and handleControlData calls read.
                    getCommonHbControlDetails().setHbData((String) propValue);
                    break;
                default:
                    // Other property types, such as FONT, are handled by ControlCommonUtils.
                    controlCommonUtils.changeObjectProperty(propType, (String) propValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Creates the map on first use. Each call then writes the current button text under the
        // control id text, so a map passed in through setData(map, dataFrom) gains that entry too.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }


    public boolean isStartScannerOnClick() {
        return startScannerOnClick;
    }

    public void setStartScannerOnClick(boolean startScannerOnClick) {
        this.startScannerOnClick = startScannerOnClick;
    }


    public String getBarcodeImageId() {
        return barcodeImageId;
    }

    public void setBarcodeImageId(String barcodeImageId) {
        this.barcodeImageId = barcodeImageId;
    }


    public String getBarcodeTextId() {
        return barcodeTextId;
    }

    public void setBarcodeTextId(String barcodeTextId) {
        this.barcodeTextId = barcodeTextId;
    }

    /**
     * Uses the same list-row lookup as the click path but checks the list control for null and
     * does not change the selection; it returns an empty list when there is no list view or the
     * position is -1.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> arrayList = new ArrayList<>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listView = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listView != null && listView.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork controlWork = (IListCollectionControlWork) listView.getControlAsObject();
                int pos = controlWork.getViewPositionFromList(this);
                if (pos != -1) {
                    arrayList.add(controlWork.getItem(pos));
                }
            }
        }
        return arrayList;
    }

    /**
     * Keeps the scanned text and image path; nothing in this class reads them back.
     */
    public void setScannerResult(String scannerResult, String scanImagePath) {
        this.scannerResult = scannerResult;
        this.scanImagePath = scanImagePath;
    }

    // :START Theme Purpose
    Drawable currDrawable;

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
        // Text color theming is always off for this control, unlike the background and border
        // flags, which come from the control details.
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void applyTheme(ColorStateList textColor, StateListDrawable backgroundColor, String unSelectedBackgroundColor, String selectedBackgroundColor, String themeBorderColorName) {
        // All theme work, including the text color, is handed to ControlCommonUtils.
        controlCommonUtils.applyTheme(textColor, backgroundColor, unSelectedBackgroundColor, selectedBackgroundColor, themeBorderColorName);
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Recording the drawable after the super call keeps getBgDrawable in step with what the
        // view shows.
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    // :END Theme Purpose
}

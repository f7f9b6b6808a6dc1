/*
 * A RatingBar that reads star image names, editability and half-star stepping from XML attributes,
 * keeps its rating in step with string, map or response data, and reports user changes to the
 * hosting fragment. The attribute constructor builds the common details and the ControlCommonUtils
 * helper, then installs the internal change listener in a finally block. On every rating change,
 * that listener writes the new value back into list data. For a user change it also looks up this
 * control in the fragment, collects the enclosing list row as input and calls onValueChanged. User
 * changes are reported only after initCoreSetup has supplied a fragment.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

@SuppressWarnings("unused")
public class HBRatingBar extends RatingBar implements ICommonControlWork {

    public static final int CONTROL_TYPE_ID = 116;
    /**
     * Attribute names read from the res-auto namespace in the attribute constructor.
     */
    private static final String HB_SELECTED_STAR_IMG = "hbSelectedStarImg";
    private static final String HB_DESELECTED_STAR_IMG = "hbDeSelectedStarImg";
    private static final String SHOULDENABLEPARTIALSELECTION = "shouldEnablePartialSelection";
    private static final String LOG = HBRatingBar.class.getName();
    private static final String HB_IS_EDITABLE = "hbIsEditable";

    private String hbSelectedStarImg;
    private String hbDeSelectedStarImg;
    /**
     * When false, the constructor turns the bar into an indicator, so the user cannot change it.
     */
    private boolean hbIsEditable;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * The fragment's record for this control. It is looked up in initCoreSetup and again on each
     * user change, and getInputParams reads its list id.
     */
    private CITControl citControl;
    private ControlCommonUtils controlCommonUtils;
    RatingBar.OnRatingBarChangeListener onRatingBarChangeListener = new OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            // The current rating as text, e.g. "3.5".
            String progress = getData();

            // Runs for programmatic changes too, so setData also pushes the new value into the
            // list data.
            CommonUtils.checkAndSetValueToListData(citCoreFragment, progress, getKeyNameToData(), HBRatingBar.this, getCommonHbControlDetails());
            if (fromUser && citCoreFragment != null) {
                // The record is fetched again and bound to this view before onValueChanged, so the
                // fragment receives this exact instance.
                citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                citControl.setControlAsObject(HBRatingBar.this);
                citCoreFragment.onValueChanged(citControl, getInputParams());
            }
        }
    };
    private ControlDetails clsControlDetails;

    public HBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {

            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

            // A view without an id makes getResourceEntryName throw. The catch then logs it, skips
            // the remaining attribute setup and still installs the listener.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(),
                    context.getResources().getResourceEntryName(this.getId()), CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            String hbselectedstarImgPath = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                    HB_SELECTED_STAR_IMG, context);
            setHbSelectedStarImg(hbselectedstarImgPath);

            String hbdeselectedstarImgPath = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                    HB_DESELECTED_STAR_IMG, context);
            setHbDeSelectedStarImg(hbdeselectedstarImgPath);

            String isPartialSelectionEnable = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                    SHOULDENABLEPARTIALSELECTION, context);

            // Defaults to false when the attribute is absent, which makes the bar read-only.
            boolean isEditable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", HB_IS_EDITABLE, false);
            setHbIsEditable(isEditable);
            if (!this.isHbIsEditable()) {
                setIsIndicator(true);
            }
            // Only "YES", in any case, gives half-star steps of 0.5; any other value, or none,
            // gives whole stars.
            this.setStepSize("YES".equalsIgnoreCase(isPartialSelectionEnable) ? (float) 0.5 : (float) 1.0);

        } catch (Exception e) {
            LOGHB.e(LOG + " HBRatingBar ", e.getMessage());
        } finally {
            // Running this in finally installs the listener even when attribute setup failed part
            // way.
            setOnRatingBarChangeListener(onRatingBarChangeListener);
        }
    }

    /**
     * Installs no listener and builds no common details or helper.
     */
    public HBRatingBar(Context context) {
        super(context);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return this.clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails controlCommonDetails) {
        clsCommonHbControlDetails = controlCommonDetails;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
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
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        this.baseActivity = coreActivity;
        this.citCoreFragment = coreFragment;

        // Expects a non-null fragment, since this control's record is looked up at once.
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {
        // E.g. a rating of 4 yields "4.0".
        return String.valueOf(getRating());
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public void handleControlData(Object apiResponse, String contentData, boolean isCellData, String key) {
        // Acts only when an hbData key is set. The value for that key is extracted from the
        // response and applied through setData.
        if (!TextUtils.isEmpty(getKeyNameToData())) {
            String data = new CommonUtils().getFormattedResponse(apiResponse, getKeyNameToData(), isCellData, false);
            setData(data);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the progress drawable has a positive intrinsic height, that height replaces the
        // measured one, e.g. a 48-pixel star drawable gives a height of 48 whatever the layout
        // asked for. The width is kept in both branches.
        if (getProgressDrawable() != null && getProgressDrawable().getIntrinsicHeight() > 0) {
            setMeasuredDimension(getMeasuredWidth(), getProgressDrawable().getIntrinsicHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void setData(String data) {
        try {
            Number nf;
            // An empty value, a null value or the text "null" become "0", which resets the rating.
            data = TextUtils.isEmpty(data) || data.equalsIgnoreCase("null") ? "0" : data;
            // The US format fixes '.' as the decimal separator and ',' as grouping, so "3.5" gives
            // 3.5 on any device. parse reads only the leading number, so "4abc" gives 4. Text with
            // no leading number throws; it is logged and the rating stays unchanged.
            nf = java.text.NumberFormat.getInstance(new Locale("en", "US")).parse(data);
            // Setting the rating fires the listener with fromUser false, so list data is updated
            // but onValueChanged is not called.
            setRating(nf.floatValue());
        } catch (Exception e) {
            LOGHB.e(LOG, "Exception in RatingBar data set " + e.getMessage());
        }
    }

    public void setData(LinkedHashMap<String, Object> data, String key) {
        // A null or empty key skips the call and leaves the stored map unchanged.
        if (!TextUtils.isEmpty(key)) {
            this.setMapData(data);
            setData(getCommonHbControlDetails().getValueFromKey(data, clsCommonHbControlDetails.getHbData()));
        }
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void handleApiResponse(Object apiResponse, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String postUrl) {
        if (apiResponse != null) {
            // Responses from a VALUECHANGED event are not applied, so a rating the user just set
            // is not overwritten from the response it triggered.
            if (apiCallFromEvent != ConfigTags.CONTROL_EVENTS.VALUECHANGED) {
                handleControlData(apiResponse, null, false, "");
            }
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlCallback) {
        this.listIListItemControlCallback = listItemControlCallback;
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from,
                             String super_view, String end_frame, String start_frame) {
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view,
                                String end_frame, String start_frame) {
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property_type, Object objectValue) {
        try {
            switch (property_type) {
                case HBDATA:
                    this.getCommonHbControlDetails().setHbData((String) objectValue);
                    break;
                case VALUE:
                    this.setData((String) objectValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(property_type, (String) objectValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created on first use. The current rating is always written under the control
        // id text before returning, e.g. id text mapped to "4.0".
        if (mapData == null) {
            this.setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), this.getData());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public String getHbSelectedStarImg() {
        return hbSelectedStarImg;
    }

    public void setHbSelectedStarImg(String hbSelectedStarImg) {
        this.hbSelectedStarImg = hbSelectedStarImg;
    }

    public String getHbDeSelectedStarImg() {
        return hbDeSelectedStarImg;
    }

    public void setHbDeSelectedStarImg(String hbDeSelectedStarImg) {
        this.hbDeSelectedStarImg = hbDeSelectedStarImg;
    }

    public boolean isHbIsEditable() {
        return hbIsEditable;
    }

    public void setHbIsEditable(boolean hbIsEditable) {
        this.hbIsEditable = hbIsEditable;
    }

    /**
     * Returns an empty list unless this control has a list id that resolves to an
     * IListCollectionControlWork and this view has a position in it. In that case, the row at that
     * position is also marked as selected and its item becomes the only entry.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> arrayObjects = new ArrayList<>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listControl != null) {
                if (listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listCollectionControl = (IListCollectionControlWork) listControl.getControlAsObject();
                    int pos = listCollectionControl.getViewPositionFromList(this);
                    // -1 means this view was not found among the list's rows.
                    if (pos != -1) {
                        listCollectionControl.setSelectedRowItemPosition(pos);
                        arrayObjects.add(listCollectionControl.getItem(pos));
                    }
                }
            }
        }
        return arrayObjects;
    }

    @Override
    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        // Installs the class's own listener whatever listener is passed in, so every rating change
        // goes through onRatingBarChangeListener.
        super.setOnRatingBarChangeListener(onRatingBarChangeListener);
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void applyTheme(ColorStateList textColorStateList, StateListDrawable backgroundStateList, String normalBackgroundColor, String selectedBackgroundColor, String borderColor) {
        // Theming is handled by the shared helper, which fails if the constructor did not create
        // it.
        controlCommonUtils.applyTheme(textColorStateList, backgroundStateList, normalBackgroundColor, selectedBackgroundColor,borderColor);
    }

}

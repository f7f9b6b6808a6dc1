/*
 * A Button that acts as a configurable screen control: it reads custom XML attributes, binds its
 * text from data looked up by its hbData key, and hands styling, animation and theming to
 * ControlCommonUtils. On click it reports to the hosting CITCoreFragment, passing the data item of
 * the list row that contains it. When flagged as a navigation button, it registers with an
 * enclosing grid, calendar or pager and moves that control forward or back. The fragment must be
 * set, by the five-argument constructor or by initCoreSetup, before clicks are forwarded or parent
 * lists are resolved.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.calendar.CITCalendarView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBButton extends Button implements ICommonControlWork {


    /**
     * Type code this control stores in its HBControlCommonDetails and passes to
     * ControlCommonUtils.
     */
    public static final int CONTROL_TYPE_ID = 100;

    private static final String LOG = "HBButton";
    /**
     * Attribute names read from the res-auto namespace in the XML constructor.
     */
    private static final String HB_BUTTON_TYPE = "hbButtonType";
    private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
    private static final String IS_NAVIGATION_BUTTON = "isNavigationButton";
    private static final String IS_FORWARD_NAV_BUTTON = "isForwardNavButton";

    /**
     * Last drawable passed to setBackground or setBackgroundDrawable, returned by getBgDrawable.
     */
    Drawable currDrawable;
    /**
     * Registered control for this button's id, looked up again on each click and pointed at this
     * instance.
     */
    CITControl citControl;
    /**
     * Created lazily by getMapData, which also writes the current text into it.
     */
    private LinkedHashMap<String, Object> mapData;
    private String hbPlaceHolderImage;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    private ConfigTags.ButtonType hbButtonType;
    private boolean navigationButton = false;
    private boolean forwardNavButton = false;
    private Spanned htmlSpan = null;
    private AttributeHandler clsAttributeHandler;
    private int hbPlaceHolderImageResource;
    /**
     * Holds the button text, refreshed by setData and by the non-navigation branch of getData.
     */
    private String data = "";
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private IListItemControlCallback listIListItemControlCallback;
    private Object controlDataSource;

    /**
     * Clicks are ignored until a fragment is attached, so a button inflated from XML does nothing
     * before initCoreSetup.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (citCoreFragment != null) {
                handleClick(view);
            }
        }
    };

    public HBButton(Context context) {
        super(context);
    }

    /**
     * Runs the steps in order inside one try block, so any step that throws skips all later steps,
     * while the finally block still attaches the click listener.
     */
    public HBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // The view needs an id from the layout; without one, getResourceEntryName throws and
            // the rest of this setup is skipped.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
            hbPlaceHolderImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_PLACEHOLDER_IMAGE);
            this.setNavigationButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_NAVIGATION_BUTTON, false));
            this.setForwardNavButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_FORWARD_NAV_BUTTON, false));
            // Resolves the placeholder image name to a drawable resource id, or to 0 when the
            // attribute is absent or empty.
            hbPlaceHolderImageResource = !TextUtils.isEmpty(hbPlaceHolderImage) ? CITResourceUtils.getDrawableResourceIdFromName(context, hbPlaceHolderImage) : 0;
            this.getBackground();
            if (!TextUtils.isEmpty(this.getText())) {
                this.data = String.valueOf(this.getText());
            }
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, this.clsCommonHbControlDetails);

            if(clsCommonHbControlDetails.isUnderlineEnable()) {
                this.setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // The attribute value is used as an index into the ButtonType constants, and it
            // defaults to 1, the second constant; for example, a value of 0 selects the first
            // declared constant. An index outside the array throws, and the catch logs it.
            this.setHbButtonType(ConfigTags.ButtonType.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", HB_BUTTON_TYPE, 1)]);

            if (getHbButtonType() != null) {
                controlCommonUtils.setButtonType(getHbButtonType().name());
            }
            setFocusable(false);

            // The layout text is parsed as HTML, so markup such as bold tags is rendered rather
            // than shown literally.
            if (!TextUtils.isEmpty(getText())) {
                htmlSpan = Html.fromHtml(String.valueOf(getText()));
                setText(htmlSpan);
            }
            // Clearing the transformation method shows the text as given, without a theme
            // transformation such as all caps.
            setTransformationMethod(null);

            // Removing the state list animator drops the built-in press elevation animation that
            // Button has on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                super.setStateListAnimator(null);
            }

            if (!CITActivity.isEmpty(this.clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, this.clsCommonHbControlDetails.getFontTypePath());
            }
            setIncludeFontPadding(false);

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        } finally {
            this.setOnClickListener(onClickListener);
        }
    }

    /**
     * Chains to the one-argument constructor, so no XML attributes are read; the details are built
     * from the given id, hbData key and parent list id instead. Because this is a Context
     * constructor, a CITCoreActivity is accepted here as a Context.
     */
    public HBButton(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment, int id, String hbdata, String parentId) {
        this(citCoreActivity);
        try {
            this.baseActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            clsCommonHbControlDetails = new HBControlCommonDetails();
            this.clsCommonHbControlDetails.setControlID(id);
            this.clsCommonHbControlDetails.setControlIDText(citCoreActivity.getResourcesCIT().getResourceEntryName(id));
            this.clsCommonHbControlDetails.setHbData(hbdata);
            this.clsCommonHbControlDetails.setListViewId(parentId);
            this.clsCommonHbControlDetails.setControlType(CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(getCoreActivity(), this, CONTROL_TYPE_ID, this.clsCommonHbControlDetails);
            controlCommonUtils.setElevation(this);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        } finally {
            this.setOnClickListener(onClickListener);
        }
    }

    /**
     * Forces the view clickable even when the listener passed is null.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        setClickable(true);
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return this.listIListItemControlCallback;
    }

    /**
     * Responses are applied only when an hbData key is configured; the control id text goes in as
     * parentId, which handleControlData does not use.
     */
    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        try {
            if (!CITActivity.isEmpty(this.getCommonHbControlDetails().getHbData())) {
                this.controlDataSource = responseObject;
                handleControlData(responseObject, this.getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e("HBButton#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.listIListItemControlCallback = pickerClick;
    }

    @Override
    public void addAnimation(String animation_type,
                             String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {
        controlCommonUtils.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration,
                                String super_view, String end_frame, String start_frame) {
        controlCommonUtils.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Deliberately empty, as its own comment states.
     */
    public void setImageURL(String source) {
        //HBButton not support to set its image dynamically

    }

    public void setHbTextColor(String textColor) {
        try {
            setTextColor(CITResourceUtils.getColorFromName(getContext(), textColor));
        } catch (Exception e) {
            LOGHB.e("HBButton setHbTextColor ", e.getMessage());
        }
    }

    public void setHbBackgroundColor(String backGroundColor) {
        try {
            setBackgroundColor(CITResourceUtils.getColorFromName(getContext(), backGroundColor));
        } catch (Exception e) {
            LOGHB.e("HBButton setHbBackgroundColor ", e.getMessage());
        }
    }

    /**
     * A null argument makes trim throw; the catch logs it, leaving the field null and the
     * displayed text unchanged.
     */
    public void setData(String data) {
        try {
            this.data = data;
            setText(this.data.trim());
        } catch (Exception e) {
            LOGHB.e("HBButton#setData", e.getMessage());
        }
    }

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
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        setNavigationButtonToParent();
    }

    public String getData() {
        // Navigation buttons report the grid's current page only when the parent is a CITGridView.
        // Any other parent yields "".
        if(this.isNavigationButton()){
            IListCollectionControlWork listControl = getParentListControl(this.getCommonHbControlDetails().getListViewId());
            if(listControl!=null && listControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID){
                return String.valueOf(((CITGridView) listControl.getControlObject()).getCurrentPage());
            }
            return "";
        }else {
            // Re-reads the shown text, so changes made through setText are reflected.
            data = String.valueOf(this.getText());
            return data;
        }
    }

    public String getKeyNameToData() {
        return this.getCommonHbControlDetails().getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    /**
     * Extracts the value for the hbData key from the response object with CommonUtils and shows it
     * through setData(String), which trims it.
     */
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            String data = commonUtils.getFormattedResponse(dataObject, this.getCommonHbControlDetails().getHbData(),
                    true, false);
            setData(data);
        } catch (Exception e) {
            LOGHB.e("HBButton#handleControlData", e.getMessage());
        }
    }

    /**
     * Does nothing when no details exist; otherwise shows the value stored under the hbData key.
     */
    public void setData(LinkedHashMap<String, Object> data) {
        if (clsCommonHbControlDetails != null) {
            setData(this.getCommonHbControlDetails().getValueFromKey(data, clsCommonHbControlDetails.getHbData()));
        }
    }

    /**
     * The key argument is only tested for emptiness; the lookup still uses the hbData key, and the
     * map passed in is kept as this control's mapData.
     */
    public void setData(LinkedHashMap<String, Object> data, String key) {
        if (!TextUtils.isEmpty(key)) {
            setMapData(data);
            setData(this.getCommonHbControlDetails().getValueFromKey(data, clsCommonHbControlDetails.getHbData()));
        }
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(
            HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    /**
     * VALUE replaces the text and HBDATA rebinds the data key; every other property goes to
     * ControlCommonUtils as a String, so a non-String value throws a ClassCastException, which the
     * catch logs.
     */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        try {
            switch (ePropertyType) {
                case VALUE:
                    setData((String) strPropertyValue);
                    break;
                case HBDATA:
                    this.getCommonHbControlDetails().setHbData((String) strPropertyValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Writes the current text under the control id text on each call, replacing any earlier value
     * under that key in the stored map, which may be a map handed in through setMapData.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(this.getCommonHbControlDetails().getControlIDText(), String.valueOf(this.getText()));
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public ConfigTags.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    public void setHbButtonType(ConfigTags.ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    public boolean isNavigationButton() {
        return navigationButton;
    }

    public void setNavigationButton(boolean navigationButton) {
        this.navigationButton = navigationButton;
    }

    public boolean isForwardNavButton() {
        return forwardNavButton;
    }

    public void setForwardNavButton(boolean forwardNavButton) {
        this.forwardNavButton = forwardNavButton;
    }

    /**
     * Finds the list control named by listViewId and returns it only if it implements
     * IListCollectionControlWork, otherwise null. When that list itself sits inside a CITListView,
     * it takes this button's row position in the outer list, finds the inner list's view in that
     * row through the recycler's layout manager, and points the registered control at it. The
     * result is then the instance in this button's own row, not whichever instance was registered
     * last. If the row view is not laid out, the registered object is returned unchanged.
     */
    private IListCollectionControlWork getParentListControl(String listViewId) {
        if (!CITActivity.isEmpty(listViewId)) {
            CITControl citListViewControl = citCoreFragment.findControlByID(listViewId);
            if (citListViewControl != null && citListViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
                if (!TextUtils.isEmpty(citListViewControl.getListViewId())) {
                    CITControl superParentControl = citCoreFragment.findControlByID(citListViewControl.getListViewId());
                    if (superParentControl != null && superParentControl.getControlAsObject() instanceof CITListView) {
                        CITListView citListView = (CITListView) superParentControl.getControlAsObject();
                        int position = citListView.getViewPositionFromList(this);
                        View itemView = citListView.getRecyclerView().getLayoutManager().findViewByPosition(position);
                        if (itemView != null) {
                            View v = itemView.findViewById(citListViewControl.getIntId());
                            if (v != null) {
                                citListViewControl.setControlAsObject(v);
                            }
                        }
                    }
                }
                return (IListCollectionControlWork) citListViewControl.getControlAsObject();
            }
        }
        return null;
    }

    /**
     * Returns a list holding the item of the row that contains this button, or an empty list when
     * there is no list control or the position is -1.
     */
    private ArrayList<Object> getInputParams(IListCollectionControlWork listControl) {
        ArrayList<Object> arrayList = new ArrayList<>();
        if (listControl != null) {
            int pos = listControl.getViewPositionFromList(this);
            if (pos != -1) {
                arrayList.add(listControl.getItem(pos));
            }
        }
        return arrayList;
    }


    /**
     * Resolves the input parameters for the fragment's click event from the enclosing list. A
     * navigation button whose direct parent is a calendar, pager or grid moves that parent in the
     * direction given by isForwardNavButton. Otherwise it goes one level up, finds this row's
     * instance of the parent through getControlFromPosition, moves that instance, and passes the
     * outer row's item. A plain button selects its row and passes that row's item.
     */
    public void handleClick(View v) {
        if (citCoreFragment != null) {
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
            if (citControl != null) {
                citControl.setControlAsObject(this);
            }
            ArrayList<Object> inputParams = null;

            IListCollectionControlWork listControl = getParentListControl(this.getCommonHbControlDetails().getListViewId());
            if (listControl != null) {
                if(this.isNavigationButton()){
                    // 1199: calendar
                    if (listControl.getCommonHbControlDetails().getControlType() == 1199
                            || listControl.getCommonHbControlDetails().getControlType() == HBViewPager.CONTROL_TYPE_ID
                            || listControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID) {
                        listControl.setSelectionNavigation(this.isForwardNavButton());
                    } else {
                        IListCollectionControlWork parentListControl = getParentListControl(listControl.getCommonHbControlDetails().getListViewId());
                        if(parentListControl!=null) {
                            int position = parentListControl.getViewPositionFromList(v);
                            if (position != -1) {
                                View mainParentView = parentListControl.getControlFromPosition(position, listControl.getCommonHbControlDetails().getControlIDText());
                                if (mainParentView != null && mainParentView instanceof IListCollectionControlWork) {
                                    IListCollectionControlWork targetWork = (IListCollectionControlWork) mainParentView;
                                    targetWork.setSelectionNavigation(this.isForwardNavButton());
                                }
                                inputParams = new ArrayList<>();
                                inputParams.add(parentListControl.getItem(position));
                            }
                        }
                    }
                }else {
                    int position = listControl.getViewPositionFromList(v);
                    if (position != -1) {
                        listControl.setSelectedRowItemPosition(position);
                        inputParams = new ArrayList<>();
                        inputParams.add(listControl.getItem(position));
                    }
                }
            }
            // Reached when no branch produced parameters, for example with no parent list, a
            // position of -1, or a navigation button on a direct grid; the fallback can still
            // yield an empty list.
            if(inputParams == null) {
                inputParams = this.getInputParams(listControl);
            }
            // citControl may be null here if the fragment has no control registered under this id
            // text.
            citCoreFragment.onClickEvent(citControl, this.getId(), this, inputParams);
        }
    }

    /**
     * Registers a navigation button with the grid (CITGridView), calendar (1199) or pager
     * (HBViewPager) that owns it, checking the direct parent and then one level up only. Other
     * parents are ignored.
     */
    public void setNavigationButtonToParent(){
        // Only buttons flagged isNavigationButton in XML register; others return at once.
        if (this.isNavigationButton()){
            IListCollectionControlWork listControl = getParentListControl(this.getCommonHbControlDetails().getListViewId());
            if(listControl!=null) {
                if(listControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID){
                    ((CITGridView)listControl.getControlObject()).addNavigationButton(this);
                }else if(listControl.getCommonHbControlDetails().getControlType() == 1199){
                    ((CITCalendarView)listControl.getControlObject()).addNavigationButton(this);
                }else if(listControl.getCommonHbControlDetails().getControlType() == HBViewPager.CONTROL_TYPE_ID){
                    ((HBViewPager)listControl.getControlObject()).addNavigationButton(this);
                }else {
                    IListCollectionControlWork parentListControl = getParentListControl(listControl.getCommonHbControlDetails().getListViewId());
                    if(parentListControl!=null) {
                        if (parentListControl.getCommonHbControlDetails().getControlType() == CITGridView.CONTROL_TYPE_ID) {
                            ((CITGridView) parentListControl.getControlObject()).addNavigationButton(this);
                        } else if (parentListControl.getCommonHbControlDetails().getControlType() == 1199) {
                            ((CITCalendarView) parentListControl.getControlObject()).addNavigationButton(this);
                        } else if (parentListControl.getCommonHbControlDetails().getControlType() == HBViewPager.CONTROL_TYPE_ID) {
                            ((HBViewPager) parentListControl.getControlObject()).addNavigationButton(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * The three theme flags come from the control details parsed in the constructors.
     */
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
        return getCommonHbControlDetails().isEnableTextColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    /**
     * Null until a background has been set through one of the two overrides below.
     */
    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * The View superclass constructor can set a background from the layout through these
     * overrides; currDrawable has no field initializer, so the value recorded then is kept after
     * construction.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        // Both overrides record the drawable, so getBgDrawable reflects whichever path set the
        // background last.
        super.setBackground(background);
        currDrawable = background;
    }
}

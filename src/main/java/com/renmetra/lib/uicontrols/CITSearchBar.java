/*
 * Builds a search bar from layout attributes: a cancel button on the right and, to its left, an
 * inner layout holding a search text field and a clear icon. It relays the field's editing events
 * to a screen fragment. In local search, it filters the rows of a parent list control, found by an
 * id from an attribute, by matching the typed text against the comma-separated keys in the
 * control's data setting, either anywhere in a value or at its start. Online search skips the
 * local filter and passes events and the full list to the fragment. The attribute constructor
 * builds the children and reads the attributes; initCoreSetup must then supply the activity and
 * fragment, because the edit callbacks, parent lookup and control lookup all go through the
 * fragment.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.CITSearchEditText;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @brief <p>
 *        This <strong>Class</strong> is a custom view which extends
 *        <i>RelativeLayout</i> and has a <i>EditText</i>, an <i>ImageView</i>
 *        and a <i>TextView</i>. The <i>EditText</i> is used for taking
 *        user input from user, the <i>ImageView</i> clears the text and the
 *        <i>TextView</i> is used as a cancel button.
 *        <p>
 */
public class CITSearchBar extends RelativeLayout implements ICommonControlWork {

    /**
     * Type code handed to the attribute handler and the common utilities when the control is set
     * up.
     */
    public static final int CONTROL_TYPE_ID = 203;
    /**
     * Attribute names read in initialize; setInputType is read with getAttributeIntValue in the
     * res-auto namespace held by strPackageName.
     */
    public static final String IS_ONLINE_SEARCH = "isOnlineSearch";
    public static final String SET_INPUT_TYPE = "setInputType";
    private static final String LOG = CITSearchBar.class.getName();
    /**
     * Attribute holding the id of the parent list control, resolved through the fragment in
     * initCoreSetup and getCurrentControl.
     */
    private static final String HB_PARENT_ID_KEY = "hbParentId";
    private CITCoreActivity baseActivity;
    private CITControl clsCITControl;
    /**
     * Created lazily by getMapData or supplied through setMapData, in which case getMapData writes
     * into the caller's own map.
     */
    private LinkedHashMap<String, Object> mapData;
    private ControlCommonUtils controlCommonUtils;
    private String hbParentId;
    public ICITSearchBarListener hblistner;
    /**
     * Replaced on every setParentControlWidget call, while parentControlWork is only set by the
     * first list-collection parent.
     */
    private CITControl clsParentCITControl;
    private ArrayList<Object> listMainResponseData;
    /**
     * Cached text: set by setData, snapshotted at the end of initialize, and cleared by local text
     * changes and by refreshData.
     */
    private String edtSearchText = "";
    private LinkedHashMap<String, Object> mapListEvents;
    /**
     * String for getting searched data
     */
    private String searchTextEntered = "";
    /**
     * true means ANY_WHERE (value contains the text) and false means BEGINS_WITH; it is set from
     * the hbSearchType attribute in initialize.
     */
    private boolean searchType = true;
    public ImageView imgClear;
    public TextView imgCancelBtn;
    /**
     * Fixed ids for the edit field, clear icon and cancel button; the RelativeLayout rules in
     * createSearchView refer to them to place the field left of the icon and the inner layout left
     * of the cancel button.
     */
    final int EDIT_ID = 991;
    final int IMG_ID = 992;
    final int CANCEL_ID = 993;
    /**
     * Key to search filter
     */
    private String keyToSearch;
    /**
     * <p>
     * *********** Attribute Handler ***************
     */
    private ControlDetails clsControlDetails;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private boolean isOnlineSearch;
    /**
     * Result of the last getFilterData call, null until the first one; the cancel button passes it
     * to the fragment in local search.
     */
    private ArrayList<Object> filterList;
    public RelativeLayout searchLayout;
    public CITSearchEditText citSearchEditText;
    private CITCoreFragment citCoreFragment;
    private IListCollectionControlWork parentControlWork;
    /**
     * Guards initialize so the child views are built and styled only once.
     */
    private boolean onViewReady;
    /**
     * Relays each edit-field event to the fragment, together with the control from
     * getCurrentControl and a new empty list; failures are only printed, so editing carries on.
     * citCoreFragment must already be set by initCoreSetup.
     */
    IEditListener iEditListener = new IEditListener() {
        @Override
        public void onBeginEditing() {
            try {
                citCoreFragment.onBeginEditing(getCurrentControl(),
                        new ArrayList<>());
            } catch (HBException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEndEditing() {
            try {
                citCoreFragment.onEndEditing(getCurrentControl(),
                        new ArrayList<>());
            } catch (HBException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void whileEditing() {
            try {
                citCoreFragment.onEditing(getCurrentControl(), new ArrayList<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEditorAction() {
            try {
                // The keyboard is hidden before the fragment's search callback runs, so the
                // callback sees it already dismissed.
                CommonUtils.hideSoftKeyboard(getContext(), getSearchEditText());
                citCoreFragment.onCitSearchClicked(getCurrentControl(), new ArrayList<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextClear() {
            try {
                citCoreFragment.onTextClear(getCurrentControl(), new ArrayList<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Namespace URI used by initialize to read setInputType from the attributes.
     */
    private String strPackageName;


    /**
     * <p>
     * Initializes an HBSearchBar programmatically with given context.
     *
     * @param context Context object
     */
    public CITSearchBar(Context context) {
        // Builds no child views and reads no attributes; only the attribute constructor runs
        // initialize, so the child view fields stay null here.
        super(context);

        try {
            strPackageName = "http://schemas.android.com/apk/res-auto";
        } catch (Exception e) {
            LOGHB.e(LOG + " CITSearchBar ", e.getMessage());
        }
    }

    public CITSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            strPackageName = "http://schemas.android.com/apk/res-auto";
            // Custom attributes are read in the app's res-auto namespace.
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");


            // Resolves the view's resource entry name from its id; for a view without a resource
            // id this lookup throws, and the catch logs the error and skips the rest of setup.
            clsCommonHbControlDetails = clsAttributeHandler
                    .getControlCommonDetail(getId(),
                            context.getResources().getResourceEntryName(getId()),
                            CONTROL_TYPE_ID);




            controlCommonUtils = new ControlCommonUtils(context, this,
                    CONTROL_TYPE_ID, clsCommonHbControlDetails);

            // initialize runs before the font step because it may replace the font path from
            // hbSearchTextFontName, and the FONT change below applies whatever path is then
            // stored.
            if (!onViewReady) {
                initialize(context, attrs);
                onViewReady = true;
            }

            // A null data setting leaves keyToSearch null, which getFilterData treats as "no
            // keys", so it returns the full list.
            this.keyToSearch = clsCommonHbControlDetails.getHbData() != null ? clsCommonHbControlDetails.getHbData().trim() : null;


            controlCommonUtils.changeObjectProperty(
                    ConfigTags.PROPERTY_TYPE.FONT,
                    clsCommonHbControlDetails.getFontTypePath());




        } catch (Exception e) {
            LOGHB.e(LOG + " CITSearchBar ", e.getMessage());

        }
    }

    /**
     * Creates the child views first, because every later step styles them, and then applies each
     * optional attribute. Colours and resource ids of 0 count as unset and are skipped.
     */
    @SuppressWarnings("deprecation")
    public void initialize(Context context, AttributeSet attrs) {
        addCustomViews(context, attrs);

        setOnlineSearch(AttrHelper.getBooleanAttribValue(attrs, IS_ONLINE_SEARCH, false));
        setHbParentId(AttrHelper.getAttribValue(attrs, HB_PARENT_ID_KEY));

        boolean showCancelButton = AttrHelper.getAttribValue(attrs, "showCancelButton", false);

        int searchTypeId = AttrHelper.getAttribValue(attrs, "hbSearchType", 0);

        // The attribute holds an enum ordinal; an out-of-range value throws out of initialize into
        // the constructor's catch.
        ConfigTags.HB_SEARCH_TYPE searchType = ConfigTags.HB_SEARCH_TYPE.values()[searchTypeId];

        // Only BEGINS_WITH and ANY_WHERE change searchType; any other constant keeps the current
        // value, which starts as true.
        switch (searchType) {
            case BEGINS_WITH:
                this.searchType = false;
                break;
            case ANY_WHERE:
                this.searchType = true;
                break;
            default:
                break;
        }

        int cancelButtonBackgroundColor = AttrHelper.getColorValue(context, attrs, "cancelButtonBackgroundColor", 0);

        if (cancelButtonBackgroundColor != 0) {
            imgCancelBtn.setBackgroundColor(cancelButtonBackgroundColor);
        }

        int searchTextColor = AttrHelper.getColorValue(context, attrs, "setTextColor", 0);

        if (searchTextColor != 0) {
            citSearchEditText.setTextColor(searchTextColor);
        }

        boolean showCancelButtonAnimation =
                AttrHelper.getBooleanAttribValue(attrs, "showCancelButtonAnimation", false);

// set the text font to textField on runtime
        String fontName = AttrHelper.getAttribValue(attrs, "hbSearchTextFontName");
        // Only stores the font name in the common details; the constructor's FONT step applies it
        // afterwards.
        if (!TextUtils.isEmpty(fontName)) {
            clsCommonHbControlDetails.setFontTypePath(fontName);
        }

// set the text size of textField on runtime
        String fontSize = AttrHelper.getAttribValue(attrs, "hbSearchTextSize");
        if (!TextUtils.isEmpty(fontSize)) {
            // A non-numeric size throws NumberFormatException, and a size of zero or less is
            // ignored; "16" sets 16 sp through setTextSize(float).
            float size = Float.parseFloat(fontSize);
            if (size > 0.0f) {
                citSearchEditText.setTextSize(size);
            }
        }

        // This image goes on the inner searchLayout, behind the field and clear icon, not on the
        // whole bar; the field's own background is removed in createSearchView so that this one
        // shows.
        int searchTextBgImage = AttrHelper.getId(attrs, "searchTextFieldBackgroundImage", 0);

        if (searchTextBgImage != 0) {
            try {

                // setBackground needs API 16; older platforms use the deprecated
                // setBackgroundDrawable, which has the same effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    searchLayout.setBackground(context.getResources().getDrawable(
                            searchTextBgImage));
                } else {
                    searchLayout.setBackgroundDrawable(context.getResources().getDrawable(
                            searchTextBgImage));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

// set the search icon in the search text field on runtime
        int searchIconImage = AttrHelper.getId(attrs, "searchIconImage", 0);

        if (searchIconImage != 0) {
            setSearchIcon(searchIconImage);
        }

// set the clear icon in the search text field on runtime
        int clearIconImage = AttrHelper.getId(attrs, "clearIconImage", 0);

        if (clearIconImage != 0) {
            imgClear.setImageResource(clearIconImage);
        }

// set the cancel button image in the search bar on runtime
        int hbCancelButtonImage = AttrHelper.getId(attrs, "hbCancelButtonImage", 0);

        // The image replaces the default label and background and forces showCancelButton to true,
        // so the image shows even without the showCancelButton attribute.
        if (hbCancelButtonImage != 0) {
            try {
                clearCancelBg();
                imgCancelBtn.setText("");
                imgCancelBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        hbCancelButtonImage, 0);
                showCancelButton = true;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

// set the background image of HBSearch on runtime
        int searchBgImage = AttrHelper.getId(attrs, "hbBackgroundImageName", 0);

        // Applied to the whole bar, behind the cancel button and the inner layout.
        if (searchBgImage != 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(context.getResources().getDrawable(searchBgImage));
                } else {
                    setBackgroundDrawable(context.getResources().getDrawable(
                            searchBgImage));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

// set the tint color to the buttons on runtime
        int tintColor = AttrHelper.getColorValue(context, attrs, "tintColor", 0);

        // When a cancel image or background colour was given, the tint only colours the label text
        // so those stay; otherwise the default background is dropped and filled with the tint, so
        // a red tint alone gives a solid red button.
        if (tintColor != 0) {
            if ((hbCancelButtonImage != 0)
                    || (cancelButtonBackgroundColor != 0)) {
                imgCancelBtn.setTextColor(tintColor);
            } else {
                clearCancelBg();
                imgCancelBtn.setBackgroundColor(tintColor);
            }

        }

        // Defaults to plain text with suggestions off; if reading the attribute fails, the field
        // keeps its own input type.
        try {
            citSearchEditText.setInputType(attrs.getAttributeIntValue(strPackageName, SET_INPUT_TYPE,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
        } catch (Exception ex) {
        }

        // Online search shows a search key on the keyboard, and local search a done key, since
        // local search already reacts to each change through onTextChanged.
        if (isOnlineSearch()) {
            citSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            citSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        edtSearchText = citSearchEditText.getText().toString();

// set the color of cursor in the edit box and also change the color of hint.
        int color = citSearchEditText.getTextColors().getDefaultColor();
        setCursorDrawableColor(citSearchEditText, color);

        citSearchEditText.setHintTextColor(color);

        // The cancel button stays only if showCancelButton was true or a cancel image was given;
        // otherwise it is GONE.
        if (!showCancelButton) {
            imgCancelBtn.setVisibility(View.GONE);
        } else {
            imgCancelBtn.setTextColor(color);
        }
        initSearchEdit();

    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Uses reflection on TextView's private cursor resource and editor fields, builds two copies
     * of the cursor drawable tinted with the colour, and stores them as the editor's cursor array.
     * Any Throwable, such as a field that is absent or inaccessible, is ignored and the default
     * cursor stays.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = CITActivity.getDrawable(editText.getContext(), mCursorDrawableRes);
            drawables[1] = CITActivity.getDrawable(editText.getContext(), mCursorDrawableRes);
            // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the given
            // colour.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    public TextWatcher getTextWatcher() {
        return citSearchEditText.getTextWatcher();
    }

    public void setControlWidget(CITControl clsCITControl) {
        this.clsCITControl = clsCITControl;
    }

    public void setCitSearchBarListener(ICITSearchBarListener hblistner) {
        this.hblistner = hblistner;
    }

    public String getEnteredSearchText() {
        return searchTextEntered;
    }

    public String getHbParentId() {
        return hbParentId;
    }

    public void setHbParentId(String hbParentId) {
        this.hbParentId = hbParentId;
    }

    public boolean isOnlineSearch() {
        return isOnlineSearch;
    }

    public void setOnlineSearch(boolean isOnlineSearch) {
        this.isOnlineSearch = isOnlineSearch;
    }

    /**
     * Handles text colour, background, value, placeholder, focus and the data key itself and hands
     * other property types to the common utilities. Every value is cast to String, so another type
     * throws ClassCastException, which is only logged.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        try {
            switch (ePropertyType) {
                case TEXT_COLOR:
                    setHbTextColor((String) strPropertyValue);
                    break;
                case BG_COLOR:
                    setHbBackgroundColor((String) strPropertyValue);
                    break;
                case VALUE:
                    final String value = (String) strPropertyValue;

                    // The worker thread only posts back to this view's UI queue, so setData runs
                    // later on the UI thread, after this call has returned; reading the text right
                    // after a VALUE change can still return the old text.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CITSearchBar.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    setData(value);

                                }
                            });
                        }
                    });
                    th.start();
                    break;
                case PLACE_HOLDER:
                    setHbTextPlaceHolder((String) strPropertyValue);
                    break;
                case EDIT:
                    // true gives focus to the field and opens the keyboard; false removes focus
                    // and hides the keyboard.
                    boolean booleanValue = CommonUtils.getBooleanValue((String) strPropertyValue);
                    if (booleanValue) {
                        citSearchEditText.focusChanged(true, 0, 0);
                        CommonUtils.showSoftKeyboard(baseActivity, this);
                    } else {
                        citSearchEditText.removeFocus();
                        CommonUtils.hideSoftKeyboard(baseActivity, citSearchEditText);
                    }
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) strPropertyValue);
                    // Replaces the filter keys; the next getFilterData call splits the new value
                    // at commas.
                    keyToSearch = strPropertyValue != null ? ((String) strPropertyValue).trim() : null;
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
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

    /**
     * Must run before the edit callbacks, getCurrentControl or handleApiResponse can reach the
     * fragment. It links the parent list control found by hbParentId, then lets the edit field
     * finish its own setup.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreAcitvity, CITCoreFragment citCoreFragment) {
        try {
            this.baseActivity = citCoreAcitvity;
            this.citCoreFragment = citCoreFragment;
            if (!TextUtils.isEmpty(getHbParentId())) {
                CITControl citParentControl = citCoreFragment.findControlByID(getHbParentId());

                if (citParentControl != null) {
                    setParentControlWidget(citParentControl);
                }
            }
            if (citSearchEditText != null) {
                citSearchEditText.initSearchEdit();
            }

        } catch (Exception e) {
            LOGHB.e(LOG, "initCoreSetup #" + e.getMessage());
        }

    }

    @Override
    public String getData() {
        // Reads the live text from the edit field, not the edtSearchText cache.
        return citSearchEditText.getData();
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    /**
     * Returns the raw data setting, while keyToSearch holds its trimmed copy.
     */
    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    /**
     * Ignores data marked "previouspage" in any letter case and does nothing without a data
     * setting; otherwise it formats the value under that key from the response and shows it,
     * trimmed by setData.
     */
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        try {

            if (!"previouspage".equalsIgnoreCase(dataFrom)) {

                CommonUtils commonUtils = new CommonUtils();
                if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {

                    String data = commonUtils.getFormattedResponse(dataObject, getCommonHbControlDetails().getHbData(), true, false);

                    setData(data);
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * Forwards a response only when a parent control exists but has no control object; the parent
     * view found by id then receives it as control data, tagged with this control's id, with the
     * cell flag false and an empty source.
     */
    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent,
                                  String dataSourceRequestId) {
        if (!CITActivity.isEmpty(getHbParentId()) && getCoreFragment() != null) {
            CITControl citParentControl = getCoreFragment().findControlByID(getHbParentId());

            if (citParentControl != null) {

                if (citParentControl.getControlAsObject() == null) {

                    View parentView = getCoreFragment().findViewByID(getHbParentId());
                    if (ICommonControlWork.class.isInstance(parentView)) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) parentView;
                        commonControlWork.handleControlData(responseObject, getCommonHbControlDetails().getControlIDText(), false, "");
                    }
                }
            }
        }
    }

    /**
     * Trims the incoming text, so "  tea " shows as "tea"; null or empty text clears the field.
     */
    @Override
    public void setData(String data) {
        try {
            if (!CITActivity.isEmpty(data)) {
                edtSearchText = data.trim();
            } else {
                edtSearchText = "";
            }

            citSearchEditText.newText(edtSearchText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call overwrites the entry under this control's id with the current text and returns the
     * same map; for id "search1" and text "tea" the map holds search1=tea.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), citSearchEditText.getData());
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
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    public CITControl getParentControlWidget() {
        return clsParentCITControl;
    }

    /**
     * Stores the parent on every call, but registers this bar with a list-collection parent only
     * once; a later parent replaces clsParentCITControl without being registered through
     * setSearchBar.
     */
    public void setParentControlWidget(CITControl clsParentCITControl) {
        this.clsParentCITControl = clsParentCITControl;

        if (parentControlWork == null) {
            if (clsParentCITControl != null) {
                if (clsParentCITControl.getControlAsObject() != null) {
                    if (clsParentCITControl.getControlAsObject() instanceof IListCollectionControlWork) {
                        parentControlWork = (IListCollectionControlWork) clsParentCITControl.getControlAsObject();
                        parentControlWork.setSearchBar(this);
                    }
                }
            }

        }

    }

    /**
     * Picker callbacks are accepted and ignored.
     */
    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
    }

    public ArrayList<Object> getListMainResponseData() {
        return listMainResponseData;
    }

    public void setListMainResponseData(ArrayList<Object> listMainResponseData) {
        this.listMainResponseData = listMainResponseData;
    }

    /**
     * Animation requests are accepted and ignored, as in removeAnimation below.
     */
    @Override
    public void addAnimation(String animation_type, String animation_duration,
                             String animation_from, String super_view,
                             String end_frame, String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type,
                                String animation_duration, String super_view,
                                String end_frame, String start_frame) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Empty text falls back to "#000000"; names or hex strings are resolved through
     * CITResourceUtils, and nothing happens before the field exists.
     */
    public void setHbTextColor(String textColor) {
        try {
            if (citSearchEditText != null) {
                if (TextUtils.isEmpty(textColor)) {
                    textColor = "#000000";
                }

                citSearchEditText.setTextColor(CITResourceUtils.getColorFromName(getContext(),
                        textColor));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setHbTextColor ", e.getMessage());
        }
    }

    public void setHbBackgroundColor(String backGroundColor) {
        try {
            // set background color to control using hex color or string name
            // eg- #FF000 or red.
            setBackgroundColor(CITResourceUtils.getColorFromName(getContext(),
                    backGroundColor));
        } catch (Exception e) {
            LOGHB.e(LOG + " setHbBackgroundColor ", e.getMessage());
        }
    }

    public String getSearchText() {
        return getData();
    }

    /**
     * Local search only: records the current text, filters the given rows and pushes the result
     * into the parent list through setData; online search leaves the list alone. A parent control
     * must already be linked, because getParentControlWidget() is dereferenced directly.
     */
    public void refreshData(
            ArrayList<Object> listMainResponseData) {
        if (!isOnlineSearch()) {

            edtSearchText = "";

            searchTextEntered = getData();

            ArrayList<Object> actual_list = getFilterData(listMainResponseData);

            if (IListCollectionControlWork.class
                    .isInstance(getParentControlWidget().getControlAsObject())) {
                IListCollectionControlWork listCollectionControlWork = (IListCollectionControlWork) getParentControlWidget()
                        .getControlAsObject();
                listCollectionControlWork.setData(actual_list);
            }
        }
    }

    public void setEdtSearchText(String edtSearchText) {
        this.edtSearchText = edtSearchText;
    }

    public void onBeginEditing() {
        iEditListener.onBeginEditing();

    }

    public void onEndEditing() {
        iEditListener.onEndEditing();
    }

    public void onEditAction() {
        iEditListener.onEditorAction();
    }

    /**
     * In local search, clears the cache, records the text and asks the linked parent list to
     * react. The finally block fires whileEditing, so the fragment hears every change in both
     * modes, even after a failure.
     */
    public void onTextChanged(String s) {
        try {
            if (!isOnlineSearch()) {
                edtSearchText = "";

                searchTextEntered = citSearchEditText.getText().toString();
                if (parentControlWork != null) {
                    parentControlWork.onSearchTextChanged();
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " onTextChanged ", e.getMessage());
        } finally {
            iEditListener.whileEditing();
        }
    }

    /**
     * A tap on the bar's own area outside the children gives focus to the field and opens the
     * keyboard, but only when the field does not already have focus.
     */
    private void initSearchEdit() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!citSearchEditText.hasFocus()) {
                    citSearchEditText.focusChanged(true, 0, 0);
                    CommonUtils.showSoftKeyboard(getCoreActivity(), v);
                }
            }
        });
    }

    /**
     * The clear icon starts hidden; clearing only empties the text and keeps focus, while cancel
     * also ends editing.
     */
    private void addCustomViews(Context context, final AttributeSet attrs) {

        createSearchView(context, attrs);

        citSearchEditText.setSearchBar(this);

        imgClear.setVisibility(View.GONE);

        imgClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                citSearchEditText.newText("");
            }
        });

        imgCancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                citSearchEditText.newText("");

                // The field becomes unfocusable, including in touch mode, so taps no longer focus
                // it until its focusability is restored.
                citSearchEditText.setFocusableInTouchMode(false);
                citSearchEditText.setFocusable(false);

                CommonUtils.hideSoftKeyboard(getContext(), citSearchEditText);
                onEndEditing();

                try {
                    // Online search sends the full response list; local search sends the last
                    // filter result, which is null if no filter has run yet.
                    if (citCoreFragment != null) {
                        citCoreFragment.onSearchCancelled(clsCITControl,
                                (isOnlineSearch() ? getListMainResponseData() : filterList));
                    }
                } catch (HBException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public EditText getSearchEditText() {
        return citSearchEditText;
    }

    /**
     * Puts the icon on the field's left side, 5 pixels from the text.
     */
    private void setSearchIcon(int resId) {
        try {
            citSearchEditText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        citSearchEditText.setCompoundDrawablePadding(5);
    }

    /**
     * Lays out the cancel button on the right, an inner layout filling the space to its left, and
     * inside that the clear icon on the right with the edit field filling the rest. Each id is set
     * before a rule refers to it.
     */
    private void createSearchView(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);

        imgCancelBtn = new TextView(context);
        imgCancelBtn.setId(CANCEL_ID);
        LayoutParams cancelBtnParams = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cancelBtnParams.addRule(ALIGN_PARENT_RIGHT);
        cancelBtnParams.addRule(CENTER_VERTICAL);
        cancelBtnParams.setMargins(0, 0, 10, 0);
        imgCancelBtn.setLayoutParams(cancelBtnParams);
        imgCancelBtn.setText(android.R.string.cancel);
        imgCancelBtn.setGravity(Gravity.CENTER);
        imgCancelBtn.setClickable(true);
        imgCancelBtn.setMinHeight(0);
        imgCancelBtn.setPadding(2, 2, 2, 2);

        // The default cancel background is looked up by drawable name at runtime.
        int id = CITResourceUtils.getDrawableResourceIdFromName(context, "cittheme_btn_default_normal_holo_light");
        imgCancelBtn.setBackgroundResource(id);

        addView(imgCancelBtn);

        searchLayout = new RelativeLayout(context);
        LayoutParams searchLayoutParams = new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchLayoutParams.addRule(LEFT_OF, CANCEL_ID);
        addView(searchLayout, searchLayoutParams);

        imgClear = new ImageView(context);
        imgClear.setLayoutParams(new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        imgClear.setId(IMG_ID);
        LayoutParams imageParams = (LayoutParams) imgClear
                .getLayoutParams();
        imageParams.addRule(ALIGN_PARENT_RIGHT);
        imageParams.addRule(CENTER_VERTICAL);
        imgClear.setLayoutParams(imageParams);

        imgClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        searchLayout.addView(imgClear);

        LayoutParams params = new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);

        citSearchEditText = new CITSearchEditText(context, attrs);
        citSearchEditText.setId(EDIT_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removes the field's own background so the inner layout's background shows through.
            citSearchEditText.setBackground(null);
        } else {
            citSearchEditText.setBackgroundDrawable(null);
        }

        setSearchIcon(android.R.drawable.ic_menu_search);

        LayoutParams autoParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Anchoring both to the parent's left edge and to the left of the clear icon stretches the
        // field between the two.
        autoParams.addRule(LEFT_OF, IMG_ID);
        autoParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        autoParams.addRule(CENTER_IN_PARENT, TRUE);
        autoParams.setMargins(0, 0, 2, 0);

        citSearchEditText.setLayoutParams(autoParams);
        searchLayout.addView(citSearchEditText);
    }


    private void clearCancelBg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imgCancelBtn.setBackground(null);
        } else {
            imgCancelBtn.setBackgroundDrawable(null);
        }
    }

    public LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    public void onTextClear() {
        iEditListener.onTextClear();
    }

    /**
     * Returns the rows of actualList whose value under any search key matches the current text,
     * ignoring case; filterList keeps the result for the cancel button.
     */
    public ArrayList<Object> getFilterData(
            ArrayList<Object> actualList) {

        try {
            filterList = new ArrayList<>();

            // The full copy comes first, so empty search text or empty keys return every row; a
            // null list makes addAll throw and the empty list is returned.
            filterList.addAll(actualList);
            String searchKey = getData();

            if (searchKey != null) {
                searchKey = searchKey.trim();
            }

            ArrayList<Object> modifyList = new ArrayList<Object>();

            if ((!TextUtils.isEmpty(searchKey)) && (!TextUtils.isEmpty(keyToSearch)) && actualList != null && actualList.size() > 0) {


                // Each key is trimmed and empty pieces are skipped, so "name,,city" searches name
                // and city.
                String[] dataKeyArr = keyToSearch.split(",");

                for (int i = 0; i < actualList.size(); i++) {
                    // Each row must be a LinkedHashMap. A row of another type throws and ends the
                    // whole filter through the catch. A null value never matches, and other values
                    // are compared as text.
                    LinkedHashMap<?, ?> hmap = (LinkedHashMap<?, ?>) actualList.get(i);

                    for (String dataKeyParam : dataKeyArr) {
                        if (!TextUtils.isEmpty(dataKeyParam)) {


                            dataKeyParam = dataKeyParam.trim();
                            // With keys "title, tag" and text "lo", the row {title=Yellow,
                            // tag=Color} is kept by ANY_WHERE at title and dropped by BEGINS_WITH,
                            // while {title=Logo} is kept by both.
                            if (searchType) { //ANY_WHERE
                                // Values go through String.valueOf, so a number 1250 matches "25"
                                // anywhere, and both sides are lower-cased with the default
                                // locale.
                                if ((hmap.get(dataKeyParam) != null) && (String.valueOf(hmap.get(dataKeyParam)).toLowerCase().contains(searchKey.toLowerCase()))) {
                                    modifyList.add(actualList.get(i));
                                    break;  // if key value already added we aren't needed to check for other key value and added entry in list
                                }
                            } else { // BEGINS_WITH
                                if ((hmap.get(dataKeyParam) != null) && (String.valueOf(hmap.get(dataKeyParam)).toLowerCase().startsWith(searchKey.toLowerCase()))) {
                                    modifyList.add(actualList.get(i));
                                    break;  // if key value already added we aren't needed to check for other key value and added entry in list
                                }
                            }
                        }
                    }
                }
                // Reached only when the loop finishes; after a failure in the loop, the full copy
                // from above is returned instead.
                filterList = modifyList;
            }

        } catch (Exception e) {
            LOGHB.e(LOG + " CITSearchBar getFilterData() Method", e.getMessage());
        }
        return filterList;
    }

    /**
     * Looks up this control by id once the fragment is set and no control is stored yet, and links
     * the parent at the same time. Before initCoreSetup it returns whatever setControlWidget
     * stored, possibly null.
     */
    public CITControl getCurrentControl() {
        try {

            if (citCoreFragment != null && clsCITControl == null) {

                clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

                if (!TextUtils.isEmpty(getHbParentId())) {
                    CITControl citParentControl = citCoreFragment.findControlByID(getHbParentId());
                    if (citParentControl != null) {
                        setParentControlWidget(citParentControl);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return clsCITControl;
    }

    /**
     * Does nothing until the edit field exists.
     */
    public void setHbTextPlaceHolder(String placeHolder) {
        try {
            if (citSearchEditText != null) {
                citSearchEditText.setHint(placeHolder);
            }

        } catch (Exception e) {
            LOGHB.e(LOG + " setHbTextPlaceHolder ", e.getMessage());
        }

    }

    /**
     * The background and border flags come from the parsed common details; text-colour theming is
     * always reported as off.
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
        return false;
    }

    /**
     * Theme drawing is handed to the common utilities set up in the constructor.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable,
                           String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable,
                normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Callback type held in hblistner through setCitSearchBarListener.
     */
    public interface ICITSearchBarListener {
        /**
         * @param clsCITControl the HBSearchBar view from where this callback is
         *                      coming.
         * @param mapData       the data of this view
         * @param keyName       the key name
         * @param listOfObjects the list of objects
         * @param filteredList  the filtered data
         */
        public void setList(CITControl clsCITControl,
                            LinkedHashMap<String, Object> mapData, String keyName,
                            ArrayList<Object> listOfObjects,
                            ArrayList<Object> filteredList);


    }

}

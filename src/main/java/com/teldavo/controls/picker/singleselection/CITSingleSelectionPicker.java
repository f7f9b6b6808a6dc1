/*
 * A Button that opens an AlertDialog with a single-choice list and keeps the chosen entry as a
 * pair: the text shown to the user and a matching index value. Options come from one of four
 * sources: bounds and a step, a list of map rows, a JSONArray, or a JSON asset file. Rows are
 * turned into the parallel lists dataList and indexList, which are matched position by position.
 * Attributes are read in the constructor, but init(activity, fragment) must run before the picker
 * is clicked, because the dialog, its drawables and the receiver ids all need the activity.
 * setCommonHbControlDetails must also be called before the first click, because opening the dialog
 * and pressing OK look the control up by its id. OK and reset write the result to this button or
 * its receiver controls, or to an enclosing list control, and then notify an IPickerDoneListener.
 */
package com.teldavo.controls.picker.singleselection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.ControlUtils;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object handles two kinds of click: clicks on the button itself, which open the picker, and
 * clicks on the dialog buttons, which are told apart by the which argument.
 */
public class CITSingleSelectionPicker extends Button implements View.OnClickListener, DialogInterface.OnClickListener {

    public static final String ATTR_SETFONTTYPE = "setFontType";

    /**
     * Boolean attributes and the raw attributes for images and colours are read against this
     * namespace directly. The other attributes go through AttrHelper.
     */
    public static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

    /**
     * The value may name several receiver views joined by "|||", for example "txtCity|||txtState".
     */
    public static final String ATTR_HBRECEIVERCONTROLS = "hbReceiverControls";
    public static final String ATTR_KEY_NAME_TO_DATA = "setHbData";
    public static final String ATTR_HBDISPLAYKEY = "hbDisplayKey";
    public static final String ATTR_HBBOUNDS = "hbBounds";
    public static final String ATTR_HBSTEP = "hbStep";
    public static final String ATTR_DISABLESORTING = "disableSorting";
    public static final String ATTR_HBFIRSTOPTION = "hbFirstOption";
    public static final String ATTR_ISSEARCHENABLED = "isSearchEnabled";
    public static final String ATTR_HBSELECTEDIMG = "hbSelectedImg";
    public static final String ATTR_HBUNSELECTEDIMG = "hbUnselectedImg";
    public static final String ATTR_HBBACKGROUNDCOLOR = "hbBackgroundColor";
    public static final String ATTR_HBTEXTCOLOR = "hbTextColor";
    public static final String ATTR_HBTEXTFONT = "hbTextFont";
    public static final String ATTR_HBINDEX = "hbIndex";
    /**
     * A name without ".json" gets the extension added in the constructor, so "cities" becomes
     * "cities.json".
     */
    public static final String ATTR_DATASOURCE_FILE = "hbLocalDataSourceKey";
    public static final String TAG = "CITSingleSelectionPicker";
    /**
     * Thrown as a NullPointerException by initView and alertBuilder when init has not yet supplied
     * the activity.
     */
    public static final String EXCEPTION_MESSAGE = "CoreActivity instance not found." +
            "Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment " +
            "citCoreFragment)";

    /**
     * These fallback drawable names are used by initDrawable when a custom image name is missing
     * or resolves to id 0.
     */
    private static final String RES_NAME_SELECTED = "btn_radio_on_holo_dark";
    private static final String RES_NAME_UNSELECTED = "btn_radio_off_holo_dark";
    private static final String TYPE_DRAWABLE = "drawable";

    /**
     * String representing the keyNameToData of data source key
     */
    static final String ATTR_KEYTODATASOURCE = "hbDataSourceKey";
    /**
     * Attribute telling whether the picker data is loaded after the click.
     */
    static final String SHOULD_PICKER_DATA_LOAD_AFTER_CLICK = "shouldPickerDataLoadAfterClick";
    /**
     * A new adapter is built on every showPickerView. The search watcher and the OK handler both
     * read whichever adapter was built last.
     */
    public SingleSelectionAdapter singleSelectionAdapter;
    /**
     * Dialog view
     */
    protected AlertDialog alertDialog;
    /**
     * List to hold the data which will be supplied to the adapter
     */
    protected List<String> dataList;
    /**
     * Raw rows, each expected to be a Map of String to String. parseListData sorts this list in
     * place unless sorting is disabled, so positions here follow the sorted order.
     */
    private List<Object> mapDataList;
    /**
     * Holds the index value for each row. It is read at the same position as dataList, so a
     * display text and its index value share one position.
     */
    protected List<String> indexList; // this list contains selected value of picker HB
    /**
     * These two fields hold the current selection as a display and index pair. parseStaticData
     * sets both to "" when the text matches neither list.
     */
    protected String selectedHBDataValue = "";
    protected String selectedHBIndexValue = "";

    /**
     * AlertDialog builder object
     */
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * EditText for the search feature
     */
    private EditText edtSearch;
    /**
     * List view which will display the data
     */
    private ListView lstvSelectData;

    /**
     * Position of the selected item in the list
     */
    private int selectedPosition = 0;
    /**
     * String which holds the bounds for the picker
     */
    private String hbBounds;
    /**
     * String which holds the steps between the bounds for the picker.
     */
    private String hbStep;
    private String hbFirstOption;
    /**
     * Enable the search in the picker
     */
    private boolean isSearchEnabled;
    /**
     * Used to hold the status that the onclick event of the
     * list view is called(true) or called because of the only search(false)
     */
    private boolean isOnClick = true;
    /**
     * Used to hold the selected image in the row of components
     */
    private int selectedId;
    /**
     * Used to hold the un-selected image in the row of components
     */
    private int unSelectedId;
    /**
     * Store the background color of the dialog
     */
    private int hbBgColorCode = 0;
    /**
     * When true, hbBgColorCode holds a resource id. When false, it holds a parsed ARGB colour. The
     * pair is passed on to the adapter.
     */
    private boolean isBgColorRes = false;
    /**
     * String which holds the receivers for the picker
     */
    private String hbReceiverControls;
    /**
     * String which holds the textColor of for the picker
     */
    private String hbTextColor;
    /**
     * Built from the text colour attribute, or from a resource id through setHbTextColor(int). It
     * is null when the resource is not found.
     */
    private ColorStateList textColorStateList;
    /**
     * String which holds the textFontId of the picker
     */
    private String hbTextFont;
    /**
     * Holds the font of the control and of the list rows
     */
    private Typeface tfControl;
    /**
     * The row font returned by getHbTextFont and passed to the adapter. init fills it from
     * hbTextFont by looking up the font name.
     */
    private Typeface tfRow;
    /**
     * Store backgroundcolor for the dialog
     */
    private String hbBackgroundColor;
    private boolean isDialogClicked = false;
    /**
     * Data contains the data to be used to map as a text
     */
    private String data;
    private String hbSelectedImg;
    private String hbUnselectedImg;

    private String keyToDataIndex;
    private String keyNameToData;
    private String keyNameToDataDisplay;
    /**
     * boolean which holds whether the sorting should be applied for the bounds data
     */
    private boolean disableSorting;
    private String dataSourceFileName;

    /**
     * Resource ids for the receiver view names, in the order they were declared. getIdentifier
     * returns 0 for a name that does not exist, and that 0 is still added to the list.
     */
    private List<Integer> receiverIds;
    /**
     * Whether the picker text was already read from the receiver control
     */
    private boolean isDataGotFromReceiver = false;
    private boolean shouldPickerDataLoadAfterClick = false;
    /**
     * staticText is the text currently matched against the lists. defaultPickerText is used
     * instead when a receiver yields nothing, and reset replaces it with the first option.
     */
    private String staticText;
    private String defaultPickerText;
    private View v;
    private View view;
    private JSONArray jsonData;
    private String keyToDataSource;
    private Context context;
    private String setFontType;
    private IPickerDoneListener pickerDoneListener;
    private View dialogView;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails clsCommonHbControlDetails;

    /**
     * A picker built from code starts without attributes or text. Its setters and init must supply
     * everything.
     */
    public CITSingleSelectionPicker(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The attributes are applied through the setters, so each setter's side effects run here as
     * well. Because receivers and images need the activity, only their names are stored here and
     * init resolves them later.
     */
    public CITSingleSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The text given in layout becomes both the current value to match and the fallback used
        // when a receiver is empty.
        if (getText() != null) {
            staticText = getText().toString();
            defaultPickerText = staticText;
        }
        if (attrs != null) {
            String temp = AttrHelper.getStringValue(context, attrs, ATTR_HBRECEIVERCONTROLS);
            if (temp != null)
                temp = temp.trim();
            setHbReceiverControls(temp);
            temp = AttrHelper.getStringValue(context, attrs, ATTR_HBFIRSTOPTION);
            // This runs before bounds or keys are set, so its rebuild branches find nothing to do
            // at this point.
            setDisableSorting(attrs.getAttributeBooleanValue(NAMESPACE, ATTR_DISABLESORTING, false));
            if (temp != null)
                temp = temp.trim();
            setHbFirstOption(temp);
            setIsSearchEnabled(attrs.getAttributeBooleanValue(NAMESPACE, ATTR_ISSEARCHENABLED, false));
            temp = AttrHelper.getStringValue(context, attrs, ATTR_HBDISPLAYKEY);
            if (temp != null)
                temp = temp.trim();
            // The attribute names a string resource, which is resolved to the actual key text. An
            // absent attribute gives "".
            setKeyNameToDataDisplay((!CITActivity.isEmpty(temp)) ? CITResourceUtils.getStringValue(context, temp) : "");
            temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBSELECTEDIMG);
            if (temp != null)
                temp = temp.trim();
            else
                temp = null;
            setHbSelectedImg(temp);

            temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBUNSELECTEDIMG);
            if (temp != null)
                temp = temp.trim();
            else
                temp = null;
            setHbUnselectedImg(temp);

            // Passing null on to setHbBackgroundColor makes the colour transparent and logs an
            // error.
            temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBBACKGROUNDCOLOR);
            if (temp != null)
                temp = temp.trim();
            setHbBackgroundColor(temp);
            temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBTEXTCOLOR);
            if (temp != null)
                temp = temp.trim();
            setHbTextColor(temp);
            temp = AttrHelper.getStringValue(context, attrs, ATTR_HBTEXTFONT);
            if (temp != null)
                temp = temp.trim();
            setHbTextFont(temp);
            temp = AttrHelper.getStringValue(context, attrs, ATTR_SETFONTTYPE);
            if (temp != null)
                temp = temp.trim();
            setFontType(temp);
            temp = AttrHelper.getStringValue(context, attrs, ATTR_HBINDEX);
            if (temp != null)
                temp = temp.trim();
            // The index key is set before the name key. Both setters call parseListData, but
            // mapDataList is still null here, so neither call builds anything.
            setKeyToDataIndex(temp);

            temp = AttrHelper.getStringValue(context, attrs, ATTR_KEY_NAME_TO_DATA);
            if (temp != null)
                temp = temp.trim();
            setKeyNameToData((!CITActivity.isEmpty(temp)) ? CITResourceUtils.getStringValue(context, temp) : "");

            temp = AttrHelper.getStringValue(context, attrs, ATTR_HBBOUNDS);
            if (temp != null)
                temp = temp.trim();
            // setBounds and setHbStep each regenerate dataList and indexList, so the second call
            // builds the lists with both values present.
            setBounds(temp);
            temp = AttrHelper.getStringValue(context, attrs, ATTR_HBSTEP);
            if (temp != null)
                temp = temp.trim();
            setHbStep(temp);
            temp = AttrHelper.getStringValue(context, attrs, ATTR_DATASOURCE_FILE);
            if (temp != null)
                temp = temp.trim();
            setDataSourceFileName(temp);
            // An empty value is kept as it is, and any value already containing ".json" is not
            // changed.
            if (!CITActivity.isEmpty(temp) && !temp.contains(".json"))
                setDataSourceFileName(temp + ".json");

            String temp1 = AttrHelper.getStringValue(context, attrs, ATTR_KEYTODATASOURCE);
            if (temp1 != null)
                temp1 = temp1.trim();
            keyToDataSource = temp1;
            setShouldPickerDataLoadAfterClick(AttrHelper.getAttribValue(attrs, SHOULD_PICKER_DATA_LOAD_AFTER_CLICK, false));
            // Leaves out the extra font padding so a single line of picker text sits tighter in
            // the button.
            setIncludeFontPadding(false);
        }
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    /**
     * Each call inflates a new dialog view and looks up the search box and the list in it by
     * resource name. The text watcher is attached only if search is enabled at the time of the
     * call.
     */
    public void initView() {
        if (citCoreActivity == null) {
            throw new NullPointerException(EXCEPTION_MESSAGE);
        }
        createDialogView();
        edtSearch = (EditText) dialogView.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "edtSearch"));
        lstvSelectData = (ListView) dialogView.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "lstvSelectData"));
        if (edtSearch != null) {
            edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
            edtSearch.setMaxLines(1);
            edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edtSearch.setFocusableInTouchMode(true);
            edtSearch.setHintTextColor(Color.DKGRAY);
            edtSearch.setTextColor(Color.BLACK);
            if (isSearchEnabled) {
                edtSearch.setVisibility(View.VISIBLE);
                edtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The query is lower-cased before it reaches the adapter's filter.
                        if (!isOnClick && singleSelectionAdapter != null) {
                            singleSelectionAdapter.getFilter().filter(s.toString().toLowerCase());
                        }
                    }
                });
            } else {
                edtSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the layout named "layout_dialog" without a parent. alertBuilder then passes the
     * result to the dialog with setView.
     */
    public void createDialogView() {
        int dialogResId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), "layout_dialog");
        dialogView = citCoreActivity.getInflater().inflate(dialogResId, null);
    }

    public View getDialogView() {
        return dialogView;
    }

    /**
     * The steps run in a fixed order: store the activity and fragment, resolve the font and
     * receivers that need them, load the drawables, hook up the click, build the views and the
     * dialog, and finally load the asset file. Any exception is logged, and the remaining steps
     * are skipped.
     */
    public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        try {
            this.citCoreActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            if (!CITActivity.isEmpty(hbTextFont)) {
                // The stored font name is turned into a Typeface and kept as the row font through
                // the Typeface overload.
                setHbTextFont(CITCoreFragment.findFontByName(hbTextFont));
            }
            // The receiver names were stored in the constructor when there was no activity yet.
            // Setting them again now resolves them into ids.
            if (!CITActivity.isEmpty(getReceiverIds()))
                this.setHbReceiverControls(getReceiverIds());
            initDrawable();
            setOnClickListener(this);
            initView();
            setMaxLines(1);
            alertBuilder();
            // Loading happens only when the asset exists. The file is read into a string, parsed
            // with HBJSONParser into a list of rows, and passed to setData(List) so the lists and
            // the current match are rebuilt.
            if (!CITActivity.isEmpty(getDataSourceFileName()) && CommonUtils.isAssetsFileValid(citCoreActivity.getAssetsCIT(), getDataSourceFileName())) {
                CommonUtils commonUtils = new CommonUtils();
                InputStream inp = citCoreActivity.getResourcesCIT().getAssets().open(getDataSourceFileName());
                String jsonData = commonUtils.convertStreamString(inp);
                HBJSONParser hbjsonParser = new HBJSONParser();
                ArrayList<Object> jsonList = hbjsonParser.parseData(jsonData);
                setData(jsonList);
            }
        } catch (Exception e) {
            LOGHB.e("CITSingleSelectionPicker#init", e.getMessage());
        }
    }

    public List<Object> getListData() {
        return mapDataList;
    }

    public String getKeyToDataIndex() {
        return keyToDataIndex;
    }

    /**
     * Rebuilds the lists from the current rows so the new index key takes effect straight away.
     */
    public void setKeyToDataIndex(String keyToDataIndex) {
        this.keyToDataIndex = keyToDataIndex;
        parseListData();
    }

    public String getKeyNameToData() {
        return keyNameToData;
    }

    /**
     * Rebuilds the lists from the current rows. This setter alone also decides whether
     * parseListData does anything at all, since an empty name key makes it skip.
     */
    public void setKeyNameToData(String setHbData) {
        this.keyNameToData = setHbData;
        parseListData();
    }

    public String getKeyNameToDataDisplay() {
        return keyNameToDataDisplay;
    }

    public void setKeyNameToDataDisplay(String hbDisplayKey) {
        this.keyNameToDataDisplay = hbDisplayKey;
    }

    /**
     * Returns the resolved id list, which stays null until setHbReceiverControls runs with an
     * activity present.
     */
    public List<Integer> getHbReceiverControls() {
        return receiverIds;
    }

    public String getReceiverIds() {
        return hbReceiverControls;
    }

    /**
     * The string is always stored. It is resolved into ids only once citCoreActivity is set, and
     * the old ids are cleared first so that a repeated call does not add duplicates.
     */
    public void setHbReceiverControls(String hbReceiverControls) {
        this.hbReceiverControls = hbReceiverControls;
        if (this.hbReceiverControls != null && citCoreActivity != null) {
            String[] receiverControls = this.hbReceiverControls.split("\\|\\|\\|");
            if (receiverIds == null)
                receiverIds = new ArrayList<Integer>();
            receiverIds.clear();
            for (String receiverControl : receiverControls) {
                // Each id is looked up by name in this context's package. For example, "txtCity"
                // becomes the id of R.id.txtCity, or 0 if no such id exists.
                int id = citCoreActivity.getContextCIT().getResources().getIdentifier(receiverControl, "id", context.getPackageName());
                receiverIds.add(id);
            }
        }
    }

    public String getHbBounds() {
        return hbBounds;
    }

    /**
     * Replaces any list built from map rows with values generated from the bounds.
     */
    public void setBounds(String hbBounds) {
        this.hbBounds = hbBounds;
        setBoundsData();
    }

    public String getHbStep() {
        return hbStep;
    }

    public void setHbStep(String hbStep) {
        this.hbStep = hbStep;
        setBoundsData();
    }

    public boolean isDisableSorting() {
        return disableSorting;
    }

    /**
     * Rebuilds whichever data source is configured, so changing the flag reorders the existing
     * options.
     */
    public void setDisableSorting(boolean disableSorting) {
        this.disableSorting = disableSorting;
        if (hbBounds != null)
            setBoundsData();
        if (keyNameToData != null)
            parseListData();
    }

    public String getHbFirstOption() {
        return hbFirstOption;
    }

    public void setHbFirstOption(String hbFirstOption) {
        this.hbFirstOption = hbFirstOption;
    }

    public boolean isSearchEnabled() {
        return isSearchEnabled;
    }

    public void setIsSearchEnabled(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    public String getHbSelectedImg() {
        return hbSelectedImg;
    }

    public void setHbSelectedImg(String hbSelectedImg) {
        this.hbSelectedImg = hbSelectedImg;
    }

    public String getHbUnselectedImg() {
        return hbUnselectedImg;
    }

    public void setHbUnselectedImg(String hbUnselectedImg) {
        this.hbUnselectedImg = hbUnselectedImg;
    }

    public int getHbBackgroundColor() {
        return hbBgColorCode;
    }

    /**
     * The string is parsed straight away by findColorCode. The int overload instead stores a
     * resource id.
     */
    public void setHbBackgroundColor(String hbBackgroundColor) {
        this.hbBackgroundColor = hbBackgroundColor;
        findColorCode(this.hbBackgroundColor);
    }

    public void setHbBackgroundColor(int id) {
        this.hbBgColorCode = id;
        isBgColorRes = true;
    }

    public ColorStateList getHbTextColor() {
        return textColorStateList;
    }

    /**
     * The colour state list is built from the string through ControlUtils, using the view's own
     * context.
     */
    public void setHbTextColor(String hbTextColor) {
        this.hbTextColor = hbTextColor;
        textColorStateList = ControlUtils.getColorStateList(context, hbTextColor, null);
    }

    /**
     * Requires init first, since it reads citCoreActivity. Below API 23 the single-argument
     * getColorStateList is used, and from 23 on the theme-aware overload with a null theme. A
     * missing id leaves the text colour null.
     */
    public void setHbTextColor(int id) {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                textColorStateList = citCoreActivity.getContextCIT().getResources().getColorStateList(id);
            } else {
                textColorStateList = citCoreActivity.getContextCIT().getResources().getColorStateList(id, null);
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
            textColorStateList = null;
        }
    }

    public Typeface getHbTextFont() {
        return tfRow;
    }

    /**
     * Stores only the name. init turns it into the Typeface returned by getHbTextFont.
     */
    public void setHbTextFont(String hbTextFont) {
        this.hbTextFont = hbTextFont;
    }

    public void setHbTextFont(Typeface hbTextFont) {
        this.tfRow = hbTextFont;
    }

    public Typeface getFontType() {
        return tfControl;
    }

    /**
     * Stores the raw attribute value only. getFontType returns the Typeface given to the other
     * overload.
     */
    public void setFontType(String setFontType) {
        this.setFontType = setFontType;
    }

    public void setFontType(Typeface tf) {
        this.tfControl = tf;
    }

    @Override
    public void onClick(View v) {
        // Keeps the clicked view and then opens the dialog.
        this.v = v;
        showPickerView();
    }

    /**
     * Keeping staticText in line with the visible text means the next open, and the list or JSON
     * setData overloads, match against what the button currently shows.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        staticText = text != null ? text.toString() : null;
    }

    /**
     * Used for showing picker view
     */
    public void showPickerView() {
        // A fresh adapter picks up the current colours, fonts and drawables each time the dialog
        // opens.
        initializeAdapter();

        // If initView failed or was skipped during init, the views are built here on first use.
        if (lstvSelectData == null) {
            initView();
        }
        if (isSearchEnabled() && edtSearch != null) {
            // The search box is shown only when there are more options than
            // ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT.
            if (dataList != null && dataList.size() > ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT)
                edtSearch.setVisibility(View.VISIBLE);
            else
                edtSearch.setVisibility(View.GONE);
        }
        // When this picker sits in a CITListView, the current text comes from
        // that list's selected row data. Otherwise the receiver is read once, and reset falls back
        // to defaultPickerText. isDataGotFromReceiver is cleared again by OK, reset and the list
        // or JSON setData overloads.
        CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl citControl1 = citCoreFragment.findControlByID(citControl.getListViewId());
            if (citControl1.getIntControlTypeId() == CITListView.CONTROL_TYPE_ID) {
                CITListView citListView = (CITListView) citControl1.getControlAsObject();
                staticText = citListView.getSelectedPickerData(getReceiverIds());
            }
        } else if (!isDataGotFromReceiver) {
            staticText = getDataFromReceiverControl();
            if (CITActivity.isEmpty(staticText))
                staticText = defaultPickerText;
        }

        // Matching is skipped only when there are no receivers and no text. In that case the
        // previous selection is kept.
        if (getReceiverIds() != null || !CITActivity.isEmpty(staticText)) {
            parseStaticData(staticText);
        }

        // The adapter receives the full lists and the selected pair, so the radio mark lands on
        // the matched row.
        singleSelectionAdapter.setListData(dataList);
        singleSelectionAdapter.setListIndex(indexList);

        // Clearing the box fires afterTextChanged. With isOnClick true the filter is skipped.
        // Setting it back to false afterwards lets the user's own typing filter the list.
        isOnClick = true;
        edtSearch.setText("");
        isOnClick = false;

        singleSelectionAdapter.setSelectedData(selectedHBDataValue);
        singleSelectionAdapter.setSelectedIndex(selectedHBIndexValue);

        lstvSelectData.setAdapter(singleSelectionAdapter);

        if (alertDialog == null)
            alertBuilder();

        // With no options, the dialog is not shown at all and the click does nothing visible.
        if (singleSelectionAdapter.getCount() > 0)
            alertDialog.show();

        // Scrolls to the matched row, which is position 0 when nothing matched.
        lstvSelectData.setSelection(selectedPosition);
    }

    /**
     * Handles the clicks on the dialog buttons
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each button is mapped to a fixed code passed to the listener: OK is 1, cancel is 0 and
        // reset is 2. Cancel changes no data and notifies no one.
        String btnTitleText;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                which = Integer.parseInt("1");
                isDataGotFromReceiver = false;
                isDialogClicked = true;
                btnTitleText = CITResourceUtils.getStringValue(context, "ok");
                // The choice is taken from the adapter only on OK. Until then the picker's own
                // selection stays as it was.
                if (singleSelectionAdapter != null) {
                    selectedHBDataValue = singleSelectionAdapter.getSelectedData();
                    selectedHBIndexValue = singleSelectionAdapter.getSelectedIndex();
                }
                boolean isDataSet = false;
                CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                // Inside a list control, the value is written into that list's row data through
                // setValueToListData, and this button and its receivers are left untouched.
                if (!CITActivity.isEmpty(citControl.getListViewId())) {
                    isDataSet = true;
                    CITControl citControl1 = citCoreFragment.findControlByID(citControl.getListViewId());
                    if (citControl1.getControlAsObject() instanceof IListCollectionControlWork) {
                        IListCollectionControlWork listControl = (IListCollectionControlWork) citControl1.getControlAsObject();
                        listControl.setValueToListData(getKeyNameToData(), selectedHBDataValue, getReceiverIds(), 0, this);
                    }
                }
                // An empty selection leaves the text, the receivers and the position unchanged,
                // but the listener is still called.
                if (!isDataSet && !CITActivity.isEmpty(selectedHBDataValue)) {
                    selectedPosition = singleSelectionAdapter.getSelectedPosition();
                    // Update UI only when receiverId is not provided.
                    if (CITActivity.isEmpty(hbReceiverControls))
                        setText(selectedHBDataValue);
                    setDataForReceiver(selectedHBDataValue);
                }
                callPickerListener(which, btnTitleText);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                which = Integer.parseInt("0");
                btnTitleText = CITResourceUtils.getStringValue(context, "cancel");
                isDialogClicked = true;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                which = Integer.parseInt("2");
                isDataGotFromReceiver = false;
                isDialogClicked = true;
                btnTitleText = CITResourceUtils.getStringValue(context, "reset");
                // After a reset the first option becomes the new fallback text, so later opens
                // with an empty receiver show it. If the first option is not among the options,
                // parseStaticData clears the selection to "".
                defaultPickerText = getHbFirstOption();
                parseStaticData(defaultPickerText);
                if (CITActivity.isEmpty(hbReceiverControls)) // Update UI only when receiverId not provided.
                    setText(defaultPickerText);
                setDataForReceiver(defaultPickerText);
                callPickerListener(which, btnTitleText);
                break;
        }
    }

    /**
     * Finds the full row for the chosen text by its position in dataList. For example, with
     * dataList ["A","B"] and "B" chosen, the row at mapDataList position 1 is passed on. With
     * duplicate texts the first one wins. A position outside the row list gives an empty list.
     */
    private void callPickerListener(int which, String btnTitleText) {
        // getData is called both here and below, and each call may read the receiver again when no
        // index value is selected.
        Log.d("Index - Data", getData() + " - " + selectedHBDataValue);
        if (pickerDoneListener != null) {
            List<Object> selectedDataObj = new ArrayList<>();
            if (mapDataList != null && !mapDataList.isEmpty()) {
                int selectedPos = dataList.indexOf(selectedHBDataValue);
                if (selectedPos >= 0 && selectedPos < mapDataList.size())
                    selectedDataObj.add(mapDataList.get(dataList.indexOf(selectedHBDataValue)));
            }
            pickerDoneListener.onPickListener(this, mapDataList, true, which, btnTitleText, getData(), selectedHBDataValue, selectedDataObj, receiverIds);
        }
    }

    /**
     * Returns the selected index value. If it is empty, the value is first read from the receiver
     * or the button text and matched again. The result is "" when nothing matches.
     */
    public String getData() {
        if (CITActivity.isEmpty(selectedHBIndexValue)) {
            String data = getDataFromReceiverControl();
            if (!CITActivity.isEmpty(data)) {
                parseStaticData(data);
            }
        }
        return selectedHBIndexValue;
    }

    /**
     * The argument may be either a display text or an index value. Once the lists exist, receivers
     * get the matched display text instead. For example, with dataList ["Red"] and indexList
     * ["1"], setData("1") writes "Red". An unmatched value writes "".
     */
    public void setData(String data) {
        this.data = data;
        parseStaticData(this.data);
        if (dataList != null && indexList != null) {
            this.data = selectedHBDataValue;
        }
        setDataForReceiver(this.data);
    }

    /**
     * Replaces the rows, rebuilds both lists (sorting the given list in place unless sorting is
     * disabled) and matches the current text again. The next open then reads the receiver afresh.
     */
    public void setData(List<Object> listData) {
        isDataGotFromReceiver = false;
        mapDataList = listData;
        parseListData();
        parseStaticData(staticText);
    }

    /**
     * Each object is flattened into a row of strings, then the same rebuild and match run as for
     * setData(List).
     */
    public void setData(JSONArray jsonData) {
        isDataGotFromReceiver = false;
        this.jsonData = jsonData;
        parseJSONData();
        parseStaticData(staticText);
    }

    /**
     * When set, this view is searched for receivers before the fragment's view, both when writing
     * a value and when reading one without a fragment.
     */
    public void setActiveView(View view) {
        this.view = view;
    }

    public IPickerDoneListener getPickerDoneListener() {
        return pickerDoneListener;
    }

    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    /**
     * The dialog reuses dialogView from initView, so it must be built after that. All three
     * buttons report back to onClick(DialogInterface, int).
     */
    private void alertBuilder() {
        if (citCoreActivity == null) {
            throw new NullPointerException(EXCEPTION_MESSAGE);
        }
        Context context = citCoreActivity.getContextCIT();
        alertDialogBuilder = new AlertDialog.Builder(citCoreActivity)
                .setNegativeButton(CITResourceUtils.getStringValue(context, "cancel"), this)
                .setPositiveButton(CITResourceUtils.getStringValue(context, "ok"), this).setView(dialogView).setCancelable(true)
                .setNeutralButton(CITResourceUtils.getStringValue(context, "reset"), this);

        alertDialogBuilder.setTitle(getHbFirstOption());

        alertDialog = alertDialogBuilder.create();
        // The title and the reset button are decided each time the dialog is shown. Reset is
        // visible only when a first option is set, and that option is also used as the title.
        // Otherwise the title is blank.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (button != null)
                    button.setVisibility(View.GONE);
                if (hbFirstOption != null) {
                    if (button != null) {
                        button.setText(CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "reset"));
                        button.setVisibility(View.VISIBLE);
                    }
                    alertDialog.setTitle(getHbFirstOption());
                } else {
                    alertDialog.setTitle("");
                }
            }
        });
    }

    /**
     * Find the color code for the given string
     */
    private void findColorCode(String color) {
        if (color != null) {
            if (color.startsWith("#")) {
                try {
                    hbBgColorCode = Color.parseColor(ControlUtils.getFormattedColor(color));
                    isBgColorRes = false;
                } catch (Exception ex) {
                    hbBgColorCode = Color.TRANSPARENT;
                    isBgColorRes = false;
                    ex.printStackTrace();
                    Log.e("Color Error", "Color code: " + color + " is invalid. So, initializing to Transparent color.");
                }
            } else {
                hbBgColorCode = Integer.parseInt(color.substring(1));
                isBgColorRes = true;
            }
        } else {
            hbBgColorCode = Color.TRANSPARENT;
            isBgColorRes = false;
            Log.e("Color Error", "Color code must not be null");
        }
    }

    /**
     * Set the data in the list variable according to the bounds
     */
    private void setBoundsData() {
        dataList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        indexList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        System.gc();
    }

    /**
     * Used for setting the data into the receiver controls
     */
    protected void setDataForReceiver(String data) {
        if ((citCoreFragment == null || citCoreFragment.getActionHandler() == null) && receiverIds != null && receiverIds.size() > 0) {
            if (view != null) {
                for (int id : receiverIds) {
                    View receiverView = view.findViewById(id);
                    if (receiverView != null && receiverView instanceof TextView)
                        ((TextView) receiverView).setText(data);
                }
            } else if (citCoreFragment != null && citCoreFragment.getFragmentViewCIT() != null) {
                for (int id : receiverIds) {
                    View receiverView = citCoreFragment.getFragmentViewCIT().findViewById(id);
                    if (receiverView != null && receiverView instanceof TextView)
                        ((TextView) receiverView).setText(data);
                }
            }
        }
    }

    /**
     * Used for the setting the parameter to the adapter
     */
    public void initializeAdapter() {
        singleSelectionAdapter = new SingleSelectionAdapter(citCoreActivity);
        singleSelectionAdapter.setSelectedId(selectedId);
        singleSelectionAdapter.setUnSelectedId(unSelectedId);
        singleSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
        singleSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
        singleSelectionAdapter.setTextColors(textColorStateList);
        singleSelectionAdapter.setTextFont(tfRow);
    }

    /**
     * used to pick the data from the receiver control.
     */
    public String getDataFromReceiverControl() {
        if (receiverIds != null && !receiverIds.isEmpty()) {
            if (citCoreFragment != null) {
                View receiverView = citCoreFragment.getFragmentViewCIT().findViewById(receiverIds.get(0));
                if (receiverView instanceof ICommonControlWork && ((ICommonControlWork) receiverView).getData() != null) {
                    staticText = ((ICommonControlWork) receiverView).getData();
                }
            } else if (view != null) {
                View v = view.findViewById(receiverIds.get(0));
                if (v instanceof TextView) {
                    staticText = String.valueOf(((TextView) v).getText());
                }
            }
        } else {
            staticText = String.valueOf(getText());
        }
        isDataGotFromReceiver = true;
        return staticText;
    }

    /**
     * A match against the display text is tried first, then a match against the index value. For
     * example, with dataList ["Oslo"] and indexList ["7"], both "Oslo" and "7" select position 0.
     * Null or unknown input, or missing lists, clear the pair to "".
     */
    private void parseStaticData(String staticData) {
        selectedPosition = 0;
        if (dataList != null && indexList != null) {
            if (dataList.contains(staticData)) {
                selectedHBDataValue = staticData;
                selectedHBIndexValue = indexList.get(dataList.indexOf(staticData));
                selectedPosition = dataList.indexOf(staticData);
            } else if (indexList.contains(staticData)) {
                selectedHBIndexValue = staticData;
                selectedHBDataValue = dataList.get(indexList.indexOf(staticData));
                selectedPosition = indexList.indexOf(staticData);
            } else {
                selectedHBDataValue = "";
                selectedHBIndexValue = "";
            }
        } else {
            selectedHBDataValue = "";
            selectedHBIndexValue = "";
        }
    }

    /**
     * Does nothing without rows or a name key. Otherwise both lists are cleared and refilled in
     * the current row order, after sorting by the name key unless sorting is disabled.
     */
    private void parseListData() {
        if (mapDataList != null && !CITActivity.isEmpty(getKeyNameToData())) {
            if (!isDisableSorting() && getKeyNameToData() != null)
                Collections.sort(mapDataList, new MapComparator(getKeyNameToData(), false));

            if (indexList == null)
                indexList = new ArrayList<>();
            indexList.clear();

            if (dataList == null)
                dataList = new ArrayList<>();
            dataList.clear();

            for (int i = 0; i < mapDataList.size(); i++) {
                try {
                    Map<String, String> dataMap = (Map<String, String>) (mapDataList.get(i));
                    // The index value comes from the index key, or from the name key when that is
                    // missing. For example, {"id":"7","name":"Oslo"} with index key "id" gives
                    // index "7" and display "Oslo".
                    if (getKeyToDataIndex() != null && dataMap.containsKey(getKeyToDataIndex())) {
                        indexList.add(String.valueOf(dataMap.get(getKeyToDataIndex())));
                    } else if (getKeyNameToData() != null && dataMap.containsKey(getKeyNameToData()))
                        indexList.add(String.valueOf(dataMap.get(getKeyNameToData())));

                    if (getKeyNameToData() != null && dataMap.containsKey(getKeyNameToData()))
                        dataList.add(String.valueOf(dataMap.get(getKeyNameToData())));
                } catch (NullPointerException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Values of every type are stored as strings through String.valueOf, so 7 becomes "7". Entries
     * that are not objects are logged and skipped, and empty objects are left out.
     */
    private void parseJSONData() {
        if (jsonData != null) {
            mapDataList = new ArrayList<>();
            for (int i = 0; i < jsonData.length(); i++) {
                try {
                    JSONObject jsonObject = jsonData.getJSONObject(i);
                    Map<String, String> data = new HashMap<>();
                    Iterator<String> keyIterator = jsonObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        data.put(key, String.valueOf(jsonObject.get(key)));
                    }
                    if (data.size() > 0)
                        mapDataList.add(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Calling parseListData here builds the lists from the rows just made, with the same
            // sorting and key rules as for map rows.
            parseListData();
        }
    }

    /**
     * Used for initializing the selected and un-selected images
     */
    public void initDrawable() {
        if (!CITActivity.isEmpty(hbSelectedImg))
            selectedId = citCoreActivity.getContextCIT().getResources().getIdentifier(hbSelectedImg, TYPE_DRAWABLE, context.getPackageName());
        if (!CITActivity.isEmpty(hbUnselectedImg))
            unSelectedId = citCoreActivity.getContextCIT().getResources().getIdentifier(hbUnselectedImg, TYPE_DRAWABLE, context.getPackageName());
        if (selectedId == 0) {
            Log.e("Resource Error", "Selected Image not found with the given name : " + hbSelectedImg + ". So using default image");
            selectedId = citCoreActivity.getContextCIT().getResources().getIdentifier(RES_NAME_SELECTED, TYPE_DRAWABLE, context.getPackageName());
        }
        if (unSelectedId == 0) {
            Log.e("Resource Error", "Selected Image not found with the given name : " + hbUnselectedImg + ". So using default image");
            unSelectedId = citCoreActivity.getContextCIT().getResources().getIdentifier(RES_NAME_UNSELECTED, TYPE_DRAWABLE, context.getPackageName());
        }
    }

    /**
     * The flag is only stored and returned here.
     */
    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

    public void setShouldPickerDataLoadAfterClick(
            boolean shouldPickerDataLoadAfterClick) {
        this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
    }

    public String getDataSourceFileName() {
        return dataSourceFileName;
    }

    public void setDataSourceFileName(String dataSourceFileName) {
        this.dataSourceFileName = dataSourceFileName;
    }

    /**
     * showPickerView and the OK handler use the control id from these details to find this picker,
     * and any enclosing list control, in the fragment.
     */
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }
}

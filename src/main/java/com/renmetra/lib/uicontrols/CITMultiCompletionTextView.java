/*
 * Provides a multi-value auto-complete field whose text holds entries joined by a configurable
 * separator, with a drop-down built from rows of key/value maps. Tapping a drop-down row calls
 * appendSelectedText, which replaces the partly typed last entry and normalizes the text through
 * getFormattedText. Reading the value through getData runs getReturnValues, which rewrites the
 * text the same way and then maps each display value to its return-key value using the rows given
 * to setMainData. Editing is switched on and off by focusChanged rather than by plain focus, and
 * these switches and typed changes are reported to the owning HBAutoCompletionTextView, which must
 * be set first. initCoreSetup must be called to bind the activity and register the text watcher; a
 * disableTextWatcher flag keeps programmatic text changes from being treated as typing.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitHelper;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class CITMultiCompletionTextView extends MultiAutoCompleteTextView implements ICommonControlWork, AutofitHelper.OnTextSizeChangeListener, CITFocusListner {

    private Context context = null;
    private final String TAG = CITMultiCompletionTextView.class.getSimpleName();
    public static final int CONTROL_TYPE_ID = 209;
    /**
     * Static, so setDropDownTextSize on any instance changes the size that every instance's
     * drop-down rows read through getDropDownTextSize.
     */
    public static int dropDowntxtSz = 16;
    private int dropDownTxtColour = Color.DKGRAY;
    /**
     * Owning wrapper that receives begin/end editing and search text callbacks and holds the clear
     * button; it is dereferenced without null checks in focusChanged, removeFocus,
     * updateClearButton and the text watcher.
     */
    private HBAutoCompletionTextView hbAutoCompletionTextView;
    private Typeface fontTypeFace = null;

    /**
     * Drop-down height in pixels, used only when setDropDownAdapter receives more than five rows.
     */
    private final int MAX_DROP_DOWN_LENGTH = 600;
    private String returnKey;
    private int textColor = Color.BLACK;

    String currentSelectedValue;

    /**
     * While true, the text watcher ignores changes, so text set by the code is not forwarded to
     * the owner as a search.
     */
    private boolean disableTextWatcher;
    /**
     * When true, focusChanged(true, ...) empties the text each time editing begins.
     */
    private boolean clearsOnBeginEditing;

    private int dropDownColour = Color.WHITE;
    SimpleAdapter simpleAdapter;
    /**
     * Rows shown by the drop-down adapter, refilled on each setDropDownAdapter(list) call.
     */
    private ArrayList<LinkedHashMap<String, Object>> filterDataList = new ArrayList<LinkedHashMap<String, Object>>();
    /**
     * Full data source used to match typed display values to their return-key values and, when
     * allowFromDataSourceOnly is set, to drop entries not found in it.
     */
    private ArrayList<LinkedHashMap<String, Object>> mainDataList = new ArrayList<LinkedHashMap<String, Object>>();

    /**
     * Each row's value under the keys in from is written into the row view with id text1.
     */
    int[] to = new int[]{android.R.id.text1};
    String[] from;

    private AttributeHandler clsAttributeHandler;
    /**
     * The Common Details will hold the information specific
     * to this control
     */
    private HBControlCommonDetails clsCommonHbControlDetails = null;

    /**
     * This layout is added for setting the drop down items.
     */
    int dropDownLayoutId;

    /**
     * Key from which data display will be there in the drop down.
     */
    private String displayKey;
    /**
     * allowDuplicateValue lets the same entry appear more than once; allowFromDataSourceOnly keeps
     * only entries found under displayKey in mainDataList; enableSingleSelection keeps only the
     * first entry and stops a trailing separator being added.
     */
    private boolean allowDuplicateValue, allowFromDataSourceOnly, enableSingleSelection;

    /**
     * Separator item for formatting the text.
     */
    String separator = ",";

    private ControlCommonUtils controlCommonUtils;

    AutofitHelper autofitHelper;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;

    public CITMultiCompletionTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CITMultiCompletionTextView(final Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;
        // Custom attributes are read from the app's res-auto namespace.
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        String strViewId = "";
        // getResourceEntryName is only called for a real id; views without one get an empty name.
        if (getId() > 0)
            strViewId = context.getResources().getResourceEntryName(getId());
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strViewId, CONTROL_TYPE_ID);

        Drawable drawable = null;
        // Passing a null drawable removes the default background.
        CommonUtils.setBackgroundToView(this, drawable);

        String fontFamily = AttrHelper.getAttribValue(attrs, "setFontFamily");


        String dropText = AttrHelper.getAttribValue(attrs, "suggestionsTextSize");
        // The attribute must be an integer; any other text is logged and the shared default size
        // of 16 is kept.
        if (!android.text.TextUtils.isEmpty(dropText)) {
            try {
                int i = Integer.valueOf(dropText);
                setDropDownTextSize(i);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // This local shadows the field; the value reaches the field only through setReturnKeyData
        // below, after falling back to hbData when hbIndex is absent.
        String returnKey = AttrHelper.getAttribValue(attrs, "hbIndex");
        displayKey = AttrHelper.getStringAttribValue(context, attrs, "setHbData");
        allowDuplicateValue = AttrHelper.getBooleanAttribValue(attrs, "allowDuplicateValues", false);
        allowFromDataSourceOnly = AttrHelper.getBooleanAttribValue(attrs, "allowFromDataSourceOnly", false);
        enableSingleSelection = AttrHelper.getBooleanAttribValue(attrs, "enableSingleSelection", false);
        clearsOnBeginEditing = AttrHelper.getBooleanAttribValue(attrs, "clearsOnBeginEditing", false);
        // An absent separatorString leaves this empty here; resolveError restores ',' at the end
        // of the constructor.
        separator = AttrHelper.getAttribValue(attrs, "separatorString");

        dropDownColour = AttrHelper.getColorValue(context, attrs, "suggestionsViewBackgroundColor", dropDownColour);
        dropDownTxtColour = AttrHelper.getColorValue(context,attrs,"suggestionsTextColor", dropDownTxtColour);

        textColor = getCurrentTextColor();



        setDisplayKey(displayKey);

        if (TextUtils.isEmpty(returnKey)) {
            returnKey = getCommonHbControlDetails().getHbData();
        }
        setReturnKeyData(returnKey);
        setTextColor(textColor);
        CITSearchBar.setCursorDrawableColor(this, textColor);

        // A name without the .ttf extension gets it appended before loading from assets; a failed
        // load keeps the default typeface.
        if (!TextUtils.isEmpty(fontFamily) && fontFamily.length() > 0) {
            try {
                if (fontFamily.endsWith(".ttf")) {
                    fontTypeFace = Typeface.createFromAsset(context.getAssets(), fontFamily);
                } else {
                    fontTypeFace = Typeface.createFromAsset(context.getAssets(), fontFamily + ".ttf");
                }
            } catch (Exception e) {
                fontTypeFace = null;
                e.printStackTrace();
            }

            if (fontTypeFace != null) {
                setTypeface(fontTypeFace);
            }
        }

        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done ends editing with a point of (-1, -1), which the owner's on-screen rect
                // normally does not contain, so focusChanged takes its end-editing branch;
                // returning false lets the platform's default action handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    focusChanged(false, -1, -1);
                    dismissDropDown();
                }
                return false;
            }
        });

        controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);


        // Looked up by name in the app package; initCoreSetup repeats the lookup through the
        // activity's resources.
        dropDownLayoutId = getResources().getIdentifier("list_item_multi", "layout", context.getPackageName());

        // Captured once here, so a later HBDATA property change does not change which row key the
        // drop-down shows.
        from = new String[]{getCommonHbControlDetails().getHbData()};

        autofitHelper = AutofitHelper.create(this, attrs, -1).addOnTextSizeChangeListener(this);


        // The field starts clickable but not focusable, so the first tap reaches the click
        // listener, which turns focus on through focusChanged and opens the keyboard.
        setClickable(true);
        setFocusable(false);
        setFocusableInTouchMode(false);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CITMultiCompletionTextView.this.hasFocus()) {

                    CITMultiCompletionTextView.this.focusChanged(true, 0, 0);
                    //focus it to resume his text to the field

                    CommonUtils.showSoftKeyboard(context, v);
                }
            }
        });

        resolveError();

        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

    }

    /**
     * Run after all attributes are read, so an empty separator attribute falls back to ',' and a
     * missing display key becomes an empty string, which getReturnValues treats as no mapping.
     */
    private void resolveError() {
        if (TextUtils.isEmpty(separator)) {
            separator = ",";
        }

        if (TextUtils.isEmpty(displayKey)) {
            displayKey = "";
        }
    }

    public void setHbAutoCompletionTextView(HBAutoCompletionTextView hbAutoCompletionTextView) {
        this.hbAutoCompletionTextView = hbAutoCompletionTextView;
    }

    /**
     * Setting the drop down adapter.
     *
     * @param dataList
     */
    public void setDropDownAdapter(ArrayList<LinkedHashMap<String, Object>> dataList) {
        // The rows are copied even when the adapter is not rebuilt below.
        filterDataList.clear();
        if (dataList != null) {
            filterDataList.addAll(dataList);
        }
        try {
            // The adapter is rebuilt only when the first row has displayKey; an empty list or
            // empty key is only logged, and a first row without the key does nothing further.
            if (dataList != null && dataList.size() > 0 && !TextUtils.isEmpty(displayKey)) {
                LinkedHashMap<String, Object> map = dataList.get(0);
                if (map.containsKey(displayKey)) {
                    reloadAdapter();
                    String searchTxt = getText().length() > 0 ? this.getText().toString() : "";
                    // The drop-down is only opened when there is text; e.g. eight rows with text
                    // present give a height of 600 pixels, while three rows keep wrap_content.
                    if (searchTxt.length() > 0) {
                        setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (filterDataList.size() > 5) {
                            setDropDownHeight(MAX_DROP_DOWN_LENGTH);
                        }
                        showDropDown();
                    }
                }
            } else {
                LOGHB.e(TAG, "Key name to data is " + displayKey + " and data size is " + filterDataList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method specifically used to change the data set for this control.
     */
    private void reloadAdapter() {
        setDropDownAdapter();
    }

    /**
     * Appending the value if drops down is already show then simply append the text with
     * any of ( , or ; ) provided from the external xml.
     *
     * @param value This will be the drop down data.
     */
    private void appendSelectedText(String value) {
        // Replaces the partly typed last entry with the chosen value, e.g. with separator ',' the
        // text "Apple,Ba" and value "Banana" become "Apple,Banana," in multi-selection mode.
        try {
            String originalText = getText().toString();

            List<String> manageData = getSplitData(originalText);
            // The duplicate check runs against the text before the append, including the partly
            // typed last entry, so a value already present is ignored unless duplicates are
            // allowed.
            if (!allowDuplicateValue && manageData.contains(value)) {
                return;
            }

            StringBuilder sb = new StringBuilder();


            // Everything up to and including the last separator is kept; with no separator the
            // whole text is replaced by the value.
            if (originalText.contains(separator)) {
                sb.append(originalText.substring(0, originalText.lastIndexOf(separator) + separator.length()));
            }

            sb.append(value);

            // The first write is silent so that getFormattedText can read and clean the combined
            // text before the final text is set.
            disableTextWatcher = true;
            newText(sb.toString());
            disableTextWatcher = false;

            String finalText = getFormattedText();

            // A trailing separator is added so the user can type the next entry right away; an
            // empty result gets none.
            if (!enableSingleSelection && !TextUtils.isEmpty(finalText.trim()) && !finalText.trim().endsWith(separator)) {
                finalText += separator;
            }

            // This write runs with the watcher active, so afterTextChanged forwards the text after
            // the last separator, which is empty when a separator was just added.
            newText(finalText);

            // Moves the cursor to the end of the rewritten text.
            CITMultiCompletionTextView.this.setSelection(getText().length());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isCITAutoViewPerformingCompletion() {
        return isPerformingCompletion();
    }

    /**
     * @return this will return the background colour of the drop down item.
     */
    public int getDropDownColour() {
        return dropDownColour;
    }

    /**
     * Returns the return key data.
     */
    public String getReturnKeyData() {
        return returnKey;
    }

    /**
     * This will set the return key data.
     *
     * @param returnKey
     */
    public void setReturnKeyData(String returnKey) {
        this.returnKey = returnKey;
    }

    /**
     * @return this will return the drop down text size.
     */
    public int getDropDownTextSize() {
        return dropDowntxtSz;
    }

    /**
     * @param dropDownTextSize Setting the drop down text size. This is for external xml
     *                         if this control will be used to set in xml.
     */
    public void setDropDownTextSize(int dropDownTextSize) {
        dropDowntxtSz = dropDownTextSize;
    }

    /**
     * @return the drop down text color
     */
    public int getDropDownTxtColour() {
        return dropDownTxtColour;
    }

    /**
     * @param dropDownTxtColour This will set the drop down text color. This is only required in case if this
     *                          is set through external xml.
     */
    public void setDropDownTxtColour(int dropDownTxtColour) {
        this.dropDownTxtColour = dropDownTxtColour;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        switch (ePropertyType) {
            case VALUE:
                newText(String.valueOf(strPropertyValue));
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData(String.valueOf(strPropertyValue));
                break;
            case EDIT:
                // EDIT expects a String; "0" ends editing by clearing whatever field has focus,
                // making this field non-focusable, notifying the owner and hiding the keyboard,
                // while any other value starts editing.
                if ("0".equalsIgnoreCase((String) strPropertyValue)) {
                    removeLastFocus();
                    removeFocus();
                    CommonUtils.hideSoftKeyboard(baseActivity, this);
                } else {
                    removeLastFocus();
                    focusChanged(true, 0, 0);
                }
                break;
            default:
                // Other properties are passed on as strings to ControlCommonUtils.
                controlCommonUtils.changeObjectProperty(ePropertyType, String.valueOf(strPropertyValue));
                break;
        }
    }

    /**
     * Removes the focus from the current focus view.
     */
    public void removeLastFocus() {
        // Does nothing until initCoreSetup has supplied the activity.
        if (baseActivity != null) {
            View v = baseActivity.getCurrentFocus();
            if (v instanceof EditText || v instanceof CITFocusListner) {
                // Fields that take part in focusChanged are asked to end their own editing; plain
                // EditText views only lose focus.
                if (v instanceof CITFocusListner) {
                    ((CITFocusListner) v).focusChanged(false, -1, -1);
                } else {
                    v.clearFocus();
                }
            }
        }
    }

    /**
     * This will remove the focus from the view and will make it's value non editable
     */
    private void removeFocus() {
        // Unlike focusChanged(false, ...), this neither rewrites the text nor hides the keyboard.
        setFocusableInTouchMode(false);
        setFocusable(false);
        hbAutoCompletionTextView.onEndEditing();
    }

    public Object getDataFromControl() {
        // Reading the value rewrites the displayed text, because getReturnValues calls
        // updateSilentText first.
        return getReturnValues();
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void handleControlData(Object apiResponse, String onEvent, boolean shouldMove, String controlTypeId) {
    }

    @Override
    public String getData() {
        return getReturnValues();
    }

    /**
     * Ignored; text is set through newText or the VALUE property.
     */
    @Override
    public void setData(String Value) {

    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return null;
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> stringObjectLinkedHashMap) {

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        try {
            // Resolved again through the activity's resources; a failure is logged and the id
            // found in the constructor stays.
            dropDownLayoutId = baseActivity.getResourcesCIT().getIdentifier("list_item_multi", "layout", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text watcher is registered only here, so until this call typed text never reaches
        // the owner.
        addTextChangedListener(textWatcher);
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback iListItemControlCallback) {

    }

    /**
     * Adding the dropdown adapter to the multi-auto complete text view.
     */
    private void setDropDownAdapter() {
        // The adapter reads filterDataList directly and maps each row's hbData value into text1 of
        // the list_item_multi layout.
        simpleAdapter = new SimpleAdapter(context, filterDataList, dropDownLayoutId, from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                try {
                    // text1 in the layout must be a CheckedTextView; otherwise the cast fails, the
                    // exception is logged and the row is shown without styling.
                    final CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
                    text.setCheckMarkDrawable(null);
                    text.setTextColor(getDropDownTxtColour());
                    // TextView.setTextSize(float) reads this number as scaled pixels.
                    text.setTextSize(getDropDownTextSize());
                    text.setBackgroundColor(getDropDownColour());
                    // A tap on the row's text calls appendSelectedText with the text shown in that
                    // row.
                    text.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            appendSelectedText(text.getText().toString());
                        }
                    });

                    if (fontTypeFace != null) {
                        text.setTypeface(fontTypeFace);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return view;
            }
        };
        setAdapter(simpleAdapter);
    }

    protected void setMainData(ArrayList<LinkedHashMap<String, Object>> data) {
        // Stores the given list itself as the data source used for display-to-return mapping.
        this.mainDataList = data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // autofitHelper is null until the constructor body creates it, and the superclass
        // constructor may call these overrides before then, hence the null checks.
        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (autofitHelper != null) autofitHelper.setMaxLines(maxlines);
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {

    }

    /**
     * Returns the raw values separated by the separator item.
     */
    private String getReturnValues() {
        // Example with separator ',', displayKey name and returnKey id: rows {name A, id 1} and
        // {name B, id 2} and text "A,B,X" give "1,2,X", while X is dropped when
        // allowFromDataSourceOnly is set.
        StringBuilder sb = new StringBuilder();
        try {
            // The text is first normalized through getFormattedText, so the split below sees the
            // cleaned entries.
            updateSilentText();

            String displayKey = getDisplayKey();
            String returnKey = getReturnKeyData();
            String temp;

            String returnStr = getText().toString();


            // Without text or either key no mapping is possible; the raw text is returned, or an
            // empty string when only data-source entries are allowed.
            if (TextUtils.isEmpty(returnStr) || TextUtils.isEmpty(returnKey) || TextUtils.isEmpty(displayKey)) {

                if (allowFromDataSourceOnly) {
                    returnStr = "";
                }

                return returnStr;
            }

            LinkedHashMap<String, Object> map;
            int size = mainDataList.size();

            // Entries are copied into a LinkedList because Arrays.asList is fixed-size and matched
            // entries are removed below.
            List<String> manageData = new LinkedList<>(getSplitData(returnStr));
            if (manageData != null && manageData.size() == 0) {
                return "";
            }

            // Rows are visited in data-source order, so mapped values come out in row order rather
            // than typed order; comparison is exact, so an entry with surrounding spaces does not
            // match.
            for (int j = 0; j < size; j++) {
                map = mainDataList.get(j);

                temp = String.valueOf(map.get(displayKey));

                if (manageData.contains(temp)) {
                    sb.append(map.get(returnKey));

                    // remove takes out only the first copy; the loop drops the rest and, when
                    // duplicates are allowed, adds the return value once per extra copy, e.g.
                    // "A,A" gives "1,1".
                    manageData.remove(temp);
                    if (manageData.contains(temp)) {
                        while (manageData.contains(temp)) {
                            if (allowDuplicateValue) {
                                sb.append(separator);
                                sb.append(map.get(returnKey));
                            }
                            manageData.remove(temp);
                        }
                    }


                    sb.append(separator);
                }
            }

            if (sb.toString().endsWith(separator)) {
                sb.replace(sb.length() - separator.length(), sb.length(), "");
            }

            // Whatever is left matched no row; unless only data-source entries are allowed, those
            // display texts are appended as they are after the mapped values.
            int size1 = manageData.size();
            if (!allowFromDataSourceOnly && manageData.size() > 0) {
                sb.append(separator);
                for (int i = 0; i < size1; i++) {
                    temp = manageData.get(i);
                    sb.append(temp);
                    sb.append(separator);
                }

            }

            // Trailing and leading separators are checked on the trimmed string and cut from the
            // builder, e.g. with no row matched the builder ",X," becomes "X".
            returnStr = sb.toString().trim();
            if (returnStr.endsWith(separator)) {
                sb.replace(sb.length() - separator.length(), sb.length(), "");
            }

            if (returnStr.startsWith(separator)) {
                sb.replace(0, separator.length(), "");
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * This will return the formatted text. This is very important thing to be noted that this
     * will only return the text which will be displayed to the user nothing other.
     */
    private String getFormattedText() {
        StringBuilder sb = new StringBuilder();
        try {

            String displayKey = getDisplayKey();
            String returnStr = getText().toString();
            // When the trimmed text ends with the separator, that many characters are cut from the
            // end of the untrimmed text before splitting.
            if (!TextUtils.isEmpty(returnStr) && returnStr.trim().endsWith(separator)) {
                returnStr = returnStr.substring(0, returnStr.length() - separator.length());
            }

            List<String> manageData = new LinkedList<String>(getSplitData(returnStr));
            // A copy is kept so entries can be removed while the loop below iterates over the
            // separate mainData list.
            CopyOnWriteArrayList<String> tempArray = new CopyOnWriteArrayList<String>(manageData);

            if (tempArray != null && tempArray.size() == 0) {
                return "";
            }

            String temp;

            // Single selection keeps only the first typed entry; with allowFromDataSourceOnly it
            // instead returns the display value of the first row in data-source order that matches
            // any entry, or an empty string when none matches.
            if (enableSingleSelection) {
                temp = tempArray.get(0);
                if (allowFromDataSourceOnly) {
                    LinkedHashMap<String, Object> map;
                    int size = mainDataList.size();
                    for (int j = 0; j < size; j++) {
                        map = mainDataList.get(j);

                        temp = String.valueOf(map.get(displayKey));

                        if (tempArray.contains(temp)) {
                            return temp;
                        }
                    }
                    temp = "";

                    return temp;
                }
                return temp;
            } else {
                if (allowFromDataSourceOnly) {
                    LinkedHashMap<String, Object> map;

                    // This will get the original data from the data source passed.
                    int size = mainDataList.size();
                    boolean isAdded;

                    LinkedList<String> mainData = new LinkedList<String>(tempArray);

                    // Entries are checked in typed order; an entry already removed from tempArray
                    // as a duplicate is skipped.
                    for (String value : mainData) {
                        if (!tempArray.contains(value)) {
                            continue;
                        }

                        isAdded = false;
                        for (int j = 0; j < size; j++) {
                            map = mainDataList.get(j);

                            temp = String.valueOf(map.get(displayKey));

                            // A match keeps the entry; when duplicates are not allowed every other
                            // copy is removed so later copies are skipped, e.g. "A,B,A" becomes
                            // "A,B".
                            if (value.equals(temp)) {
                                sb.append(temp);
                                sb.append(separator);

                                tempArray.remove(temp);
                                if (!allowDuplicateValue) {
                                    while (tempArray.contains(temp)) {
                                        tempArray.remove(temp);
                                    }
                                }
                                isAdded = true;
                                break;
                            }
                        }
                        if (!allowFromDataSourceOnly) {
                            if (!isAdded) {
                                temp = value;
                                sb.append(temp);
                                sb.append(separator);
                            }
                        }
                    }

                    if (sb.toString().endsWith(separator)) {
                        sb.replace(sb.length() - separator.length(), sb.length(), "");
                    }

                    return sb.toString();
                } else {
                    // Without the data-source restriction the text is returned as is, minus the
                    // trailing separator cut above.
                    return returnStr;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getDisplayKey() {
        return displayKey;
    }

    public void setDisplayKey(String displayKey) {
        this.displayKey = displayKey;
    }

    public boolean isDisableTextWatcher() {
        return disableTextWatcher;
    }

    public void setDisableTextWatcher(boolean disableTextWatcher) {

        // Disabling also raises the threshold to 1000 characters, so completion filtering is in
        // practice not triggered; enabling restores filtering from the first character.
        if(!disableTextWatcher) {
            setThreshold(1);
            this.disableTextWatcher = disableTextWatcher;
        }else {
            this.disableTextWatcher = disableTextWatcher;
            setThreshold(1000);
        }
    }

    /**
     * This will internally update the entire text view for separator, comma with no validation of string.
     */
    private void updateSilentText() {
        // newText resets the threshold to 1 itself, so inside this method it is the flag alone
        // that keeps the watcher quiet.
        setDisableTextWatcher(true);
        String str = getFormattedText();

        newText(str);
        // The cursor is placed at the end of the rewritten text.
        setSelection(str.length());

        setDisableTextWatcher(false);
    }

    @Override
    public void focusChanged(boolean hasFocus, int RawX, int RawY) {
        // Ending edit is skipped when the given screen point lies inside the owner's visible rect,
        // so a touch within the owner does not end editing.
        if (!hasFocus) {
            final Rect outRect = new Rect();
            hbAutoCompletionTextView.getGlobalVisibleRect(outRect);
            if (!outRect.contains(RawX, RawY)) {

                // Ending an edit normalizes the text through getFormattedText before the owner's
                // onEndEditing is called.
                updateSilentText();

                setFocusableInTouchMode(false);
                setFocusable(false);
                updateClearButton(false);
                hbAutoCompletionTextView.onEndEditing();

                CommonUtils.hideSoftKeyboard(context, this);
            }
        } else {
            // Clearing runs before focus is requested, with the watcher off, so the owner gets no
            // search for the cleared text.
            if (clearsOnBeginEditing) {
                setDisableTextWatcher(true);
                newText("");
                setDisableTextWatcher(false);
            }

            setFocusableInTouchMode(true);
            setFocusable(true);
            requestFocus();
            updateClearButton(true);
            hbAutoCompletionTextView.onBeginEditing();
        }
    }

    /**
     * This is used to update the background clear button.
     */
    public void updateClearButton(boolean isOnTextChange) {
        // clearButtonStyle 0 hides the button, 1 shows it only while editing with text, 2 shows it
        // only when not editing with text, 3 shows it whenever there is text; any other style
        // leaves its visibility unchanged.
        if (hbAutoCompletionTextView.citAutoCompleteCancelButton != null) {
            if (hbAutoCompletionTextView.clearButtonStyle == 0) // Clear button off .
            {
                hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.GONE);
            } else if (hbAutoCompletionTextView.clearButtonStyle == 1) // Visible only while editing.
            {
                // isOnTextChange is true from the text watcher and when editing begins, and false
                // when editing ends.
                if (isOnTextChange && !TextUtils.isEmpty(getText().toString())) {
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);
                } else {
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
                }
            } else if (hbAutoCompletionTextView.clearButtonStyle == 2) // Visible only when not editing.
            {
                if (!isOnTextChange && !TextUtils.isEmpty(getText().toString())) {
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);
                } else {
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
                }
            } else if (hbAutoCompletionTextView.clearButtonStyle == 3) // Visible Always
            {
                if (!TextUtils.isEmpty(getText().toString())) {
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);
                } else {
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Sets the text with the threshold raised to its length, then restores the threshold to 1.
     *
     * @param txt text to be set.
     */
    public void newText(String txt) {
        // Null or empty input is written as an empty string.
        if (TextUtils.isEmpty(txt)) {
            txt = "";
        }
        setThreshold(txt.length());
        setText(txt);
        // Restoring the threshold to 1 lets later typing filter from the first character.
        setThreshold(1);
    }

    /**
     * Split data from original text with the separator.
     *
     * @param originalText
     */
    private List<String> getSplitData(String originalText) {
        // Pattern.quote makes separators such as "|" or "." match literally; split drops trailing
        // empty entries, so "A,B," yields two entries, and the returned list is fixed-size.
        return Arrays.asList(originalText.split(Pattern.quote(separator)));
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Changes made by the code with the watcher disabled, or while the platform performs a
            // completion, neither refit the text size nor reach the owner.
            if (!isDisableTextWatcher() && !isCITAutoViewPerformingCompletion()) {
                if (autofitHelper != null) autofitHelper.autofit();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!isDisableTextWatcher() && !isCITAutoViewPerformingCompletion()) {
                // Only the text after the last separator is passed on as the search, e.g. "Apple,
                // Ban " is trimmed and gives " Ban", keeping its leading space.
                String searchValue = getText().toString().trim();
                if (searchValue.contains(separator)) {
                    int startFrom = searchValue.lastIndexOf(separator) + separator.length();
                    searchValue = searchValue.substring(startFrom, searchValue.length());
                }


                // Shows or hides the clear button for the current text while editing, then hands
                // the search text to the owner.
                updateClearButton(true);
                hbAutoCompletionTextView.afterTextChanged(searchValue);
            }
        }
    };

    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
        // nothing
    }

    public boolean isEnableSingleSelection() {
        return enableSingleSelection;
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
        // Text colour is never themed; background and border theming follow the common control
        // details.
        return false;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable stateListDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        // Theme application is handed to ControlCommonUtils.
        controlCommonUtils.applyTheme(colorStateList, stateListDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        // No drawable is exposed for this control.
        return null;
    }
}

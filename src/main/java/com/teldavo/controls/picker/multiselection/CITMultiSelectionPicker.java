/*
 * A button that opens a dialog for picking several options from a list, and writes the picked
 * values back as separator-joined text. The option lists come from numeric bounds, from a list of
 * maps, from a JSON array, or from a JSON asset file read in init. Positions line up across
 * dataList (display values), indexList (index values) and mapDataList (source items).
 * parseStaticData turns text into the two ordered selection maps, and parseSelectedData turns
 * those maps back into the index and display strings. init must run with the core activity before
 * the first click, because building the dialog view and the dialog itself throws when that
 * activity is missing.
 */
package com.teldavo.controls.picker.multiselection;

import android.app.Activity;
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
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavo.cit.R;
import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.controls.picker.MapComparator;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.ControlUtils;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own clicks (opens the dialog), for the dialog's three buttons, and
 * for the adapter's item-count callbacks (keeps the "all" row in step).
 */
public class CITMultiSelectionPicker extends Button implements View.OnClickListener,
        DialogInterface.OnClickListener, IItemCountListener {
    public static final String LOG = CITMultiSelectionPicker.class.getSimpleName();
    public static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    public static final String EXCEPTION_MESSAGE = "CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)";
    static final String SHOULD_PICKER_DATA_LOAD_AFTER_CLICK = "shouldPickerDataLoadAfterClick";
    public static final String ATTR_REQUIREALLOPTIONSELECTION = "requireAllOptionSelection";
    public static final String ATTR_SETFONTTYPE = "setFontType";
    public static final String ATTR_SETHBDATA = "setHbData";
    public static final String ATTR_SEPARATORTEXT = "separatorText";
    public static final String ATTR_HBTEXTCOLOR = "hbTextColor";
    public static final String ATTR_HBBACKGROUNDCOLOR = "hbBackgroundColor";
    public static final String ATTR_HBTEXTFONT = "hbTextFont";
    public static final String ATTR_HBINDEX = "hbIndex";
    public static final String ATTR_HBRECEIVERCONTROLS = "hbReceiverControls";
    public static final String ATTR_HBBOUNDS = "hbBounds";
    public static final String ATTR_HBSTEP = "hbStep";
    public static final String ATTR_HBFIRSTOPTION = "hbFirstOption";
    public static final String ATTR_HBDISPLAYKEY = "hbDisplayKey";
    public static final String ATTR_HBSELECTEDIMG = "hbSelectedImg";
    public static final String ATTR_HBUNSELECTEDIMG = "hbUnselectedImg";
    public static final String ATTR_ISSEARCHENABLED = "isSearchEnabled";
    public static final String ATTR_HBALLOPTIONTITLE = "hbAlloptionTitle";
    public static final String ATTR_DISABLESORTING = "disableSorting";
    public static final String ATTR_DATASOURCE_FILE = "hbLocalDataSourceKey";
    static final String ATTR_KEYTODATASOURCE = "hbDataSourceKey";
    private static final String DEFAULT_SEPARATOR = ",";
    private static final String RES_NAME_SELECTED = "btn_check_on_holo_dark";
    private static final String RES_NAME_UNSELECTED = "btn_check_off_holo_dark";
    private static final String TYPE_DRAWABLE = "drawable";
    /**
     * Kept for resource lookups by name against the package, such as the drawables in initDrawable
     * and the receiver ids.
     */
    private Context context;
    /**
     * Set only while the search box is cleared in code, so that the search watcher does not start
     * a filter pass for that change.
     */
    private boolean isOnClick;
    private ListView lstvSelectData;
    private View llAllOption;
    private CheckedTextView ctvAllOption;
    /**
     * dataList and indexList are matched by position: entry i of one belongs with entry i of the
     * other, and with item i of mapDataList.
     */
    private List<String> dataList;
    private List<String> indexList;
    private String hbReceiverControls;
    private String hbBounds;
    private String hbStep;
    private boolean disableSorting;
    private String hbFirstOption;
    private String keyNameToDataDisplay;
    private String hbSelectedImg = "";
    private String hbUnselectedImg = "";
    /**
     * Drawable resource ids for the checked and unchecked marks. The value is 0 when no drawable
     * is found, and callers treat 0 as "use the default checked state".
     */
    private int selectedId;
    private int unSelectedId;
    private boolean requireAllOptionSelection;
    private String hbAllOptionTitle;
    /**
     * Holds either a parsed ARGB colour or a resource id number, and isBgColorRes says which one;
     * both are handed to the adapter on every open.
     */
    private int hbBgColorCode = 0;
    private boolean isBgColorRes = false;
    private ColorStateList textColorStateList;
    private Typeface tfRow;
    private String separatorText;
    private Typeface tfControl;
    private String setFontType;
    private String keyToDataIndex;
    private String keyNameToData;
    private String hbTextColor;
    private String hbTextFont;
    private MultiSelectionAdapter multiSelectionAdapter;
    private List<Integer> receiverIds;
    private String data;
    private String selectedHBDataValues = "";
    private String selectedHBIndexValues = "";
    /**
     * Set from the bounds. When true, parseSelectedData sorts display values as integers instead
     * of as text.
     */
    private boolean isTypeNumeric = false;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private IPickerDoneListener pickerDoneListener;
    private String hbBackgroundColor;
    /**
     * The text whose separator-joined tokens are turned into selections. It comes from the XML
     * text, the receiver control, a list control or the default text.
     */
    private String staticText;
    /**
     * Once true, showPickerView stops reading the receiver control again. The OK and reset buttons
     * and every setData overload set it back to false.
     */
    private boolean isDataGotFromReceiver = false;
    private String defaultPickerText;
    private List<Object> selectedDataObj;
    private JSONArray jsonData;
    /**
     * Lets getData rebuild the result strings only once before the first dialog button press.
     */
    private boolean isDialogClicked = false;
    private boolean isSearchEnabled;
    private EditText edtSearch;
    private String defaultAllOptionTitle;
    /**
     * Insertion-ordered maps, so the index string lists values in the order they were selected or
     * parsed.
     */
    private LinkedHashMap<String, Boolean> selectedDataMap;
    private LinkedHashMap<String, Boolean> selectedIndexMap;
    private View view;
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;
    private View dialogView;
    private boolean shouldPickerDataLoadAfterClick = false;
    private Activity activity;
    /**
     * A raw list: it holds maps when it is filled from parsed data, and plain values when it is
     * filled from bounds.
     */
    private List mapDataList;
    private String dataSourceFileName;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private String keyToDataSource;



    /**
     * Stores only the context. The selection maps, the selection object list and the default title
     * are created only by the attribute constructor, and the parsing methods rely on them.
     */
    public CITMultiSelectionPicker(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reads every custom XML attribute in turn. Each setter runs as soon as its attribute is read,
     * so setters that rebuild lists see only the attributes read before them.
     */
    public CITMultiSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {

            // The XML text of the button becomes both the current text to parse and the fallback
            // used when a selection is emptied.
            if (getText() != null) {
                staticText = getText().toString();
                defaultPickerText = staticText;
            }

            selectedDataObj = new ArrayList<>();

            // Looks up the fallback title of the "select all" row by resource name in the app
            // package.
            defaultAllOptionTitle =
                    context.getResources().getString(
                            context.getResources().getIdentifier("default_all_option_title",
                                    "string", context.getPackageName()));

            if (getText() != null) {
                this.staticText = getText().toString();
            }

            selectedDataMap = new LinkedHashMap<>();
            selectedIndexMap = new LinkedHashMap<>();


            if (attrs != null) {
                // At this point citCoreActivity is still null, so setHbReceiverControls only
                // stores the string; init resolves the ids later.
                String temp = AttrHelper.getStringValue(context, attrs, ATTR_HBRECEIVERCONTROLS);
                temp = temp != null ? temp.trim() : null;
                setHbReceiverControls(temp);


                temp = AttrHelper.getStringValue(context, attrs, ATTR_HBFIRSTOPTION);
                // hbBounds and keyNameToData are still null here, so setDisableSorting only stores
                // the flag. The bounds and data keys read further down then use it.
                setDisableSorting(attrs.getAttributeBooleanValue(NAMESPACE, ATTR_DISABLESORTING, false));
                temp = temp != null ? temp.trim() : null;
                setHbFirstOption(temp);
                setIsSearchEnabled(attrs.getAttributeBooleanValue(NAMESPACE, ATTR_ISSEARCHENABLED, false));

                temp = AttrHelper.getStringValue(context, attrs, ATTR_HBDISPLAYKEY);
                temp = temp != null ? temp.trim() : null;
                // A display key that is given is resolved through string resources; a missing one
                // becomes an empty string, which parseListData treats as "no key".
                setKeyNameToDataDisplay(!CITActivity.isEmpty(temp) ? CITResourceUtils.getStringValue(context, temp) : "");

                // Absent image names become an empty string rather than null, because the image
                // setters call equalsIgnoreCase on the value.
                temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBSELECTEDIMG);
                temp = temp != null ? temp.trim() : "";
                setHbSelectedImg(temp);


                temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBUNSELECTEDIMG);
                temp = temp != null ? temp.trim() : "";
                setHbUnselectedImg(temp);


                temp = AttrHelper.getStringValue(context, attrs, ATTR_HBALLOPTIONTITLE);

                // A title that is given is resolved again by name; if either step leaves it empty,
                // the default title from resources is used.
                if (!CITActivity.isEmpty(temp)) {
                    temp = AttrHelper.getStringValue(context, temp);
                }

                if (CITActivity.isEmpty(temp)) {
                    temp = defaultAllOptionTitle;
                }

                setHbAllOptionTitle(temp);
                setRequireAllOptionSelection(attrs.getAttributeBooleanValue(NAMESPACE,
                        ATTR_REQUIREALLOPTIONSELECTION, false));

                temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBBACKGROUNDCOLOR);
                temp = temp != null ? temp.trim() : null;
                setHbBackgroundColor(temp);

                temp = attrs.getAttributeValue(NAMESPACE, ATTR_HBTEXTCOLOR);
                temp = temp != null ? temp.trim() : null;
                setHbTextColor(temp);

                temp = AttrHelper.getStringValue(context, attrs, ATTR_HBTEXTFONT);
                temp = temp != null ? temp.trim() : null;
                setHbTextFont(temp);

                temp = AttrHelper.getStringValue(context, attrs, ATTR_SEPARATORTEXT);
                // With no separator attribute, a comma is used both for splitting text and for
                // joining results.
                temp = temp != null ? temp.trim() : DEFAULT_SEPARATOR;
                setSeparatorText(temp);
                temp = AttrHelper.getStringValue(context, attrs, ATTR_SETFONTTYPE);
                temp = temp != null ? temp.trim() : null;
                setFontType(temp);
                temp = AttrHelper.getStringValue(context, attrs, ATTR_HBINDEX);
                temp = temp != null ? temp.trim() : null;
                // setKeyToDataIndex and setKeyNameToData each call parseListData, which does
                // nothing until mapDataList has been set.
                setKeyToDataIndex(temp);
                temp = AttrHelper.getStringValue(context, attrs, ATTR_SETHBDATA);
                temp = temp != null ? temp.trim() : null;
                setKeyNameToData(!CITActivity.isEmpty(temp) ? CITResourceUtils.getStringValue(context, temp) : "");


                temp = AttrHelper.getStringValue(context, attrs, ATTR_HBBOUNDS);
                temp = temp != null ? temp.trim() : null;
                // Builds the bounds lists at once, using the sorting flag already read above.
                setBounds(temp);

                temp = AttrHelper.getStringValue(context, attrs, ATTR_HBSTEP);
                temp = temp != null ? temp.trim() : null;
                setHbStep(temp);

                temp = AttrHelper.getStringValue(context, attrs, ATTR_DATASOURCE_FILE);
                temp = temp != null ? temp.trim() : null;
                setDataSourceFileName(temp);

                // Adds ".json" to the name unless it already contains it, so "colors" becomes
                // "colors.json" and "colors.json" stays as it is.
                if (!CITActivity.isEmpty(temp) && !temp.contains(".json")) {
                    setDataSourceFileName(temp + ".json");
                }

                temp = AttrHelper.getStringValue(context, attrs, ATTR_KEYTODATASOURCE);
                temp = temp != null ? temp.trim() : null;
                keyToDataSource = temp;
                // Stored here only. Nothing shown in this class reads the flag except its getter.
                setShouldPickerDataLoadAfterClick(AttrHelper.getAttribValue(attrs, SHOULD_PICKER_DATA_LOAD_AFTER_CLICK, false));
                // Keeps the picked values on one line of the button.
                setLines(1);
                setMaxLines(1);


            }
            setIncludeFontPadding(false);
        } catch (Exception e) {
            // Any failure while reading attributes is only logged, and the fields not yet set keep
            // their defaults.
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public String getReceiverIds() {
        return hbReceiverControls;
    }

    /**
     * Must be called before the picker is used. It stores the activity and fragment, resolves the
     * font and receiver ids that depended on them, builds the dialog view and the dialog,
     * re-resolves the drawables, and finally loads the asset data source if one is named.
     */
    public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        try {

            this.citCoreActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            // Turns the stored font name into a Typeface looked up through the fragment. The
            // result is used for the list rows, not for the button.
            if (!CITActivity.isEmpty(hbTextFont)) {
                setHbTextFont(CITCoreFragment.findFontByName(hbTextFont));
            }

            // Runs the receiver parsing again now that citCoreActivity is set, so the names
            // finally become view ids.
            if (!CITActivity.isEmpty(getReceiverIds())) {
                setHbReceiverControls(getReceiverIds());
            }
            this.setOnClickListener(this);
            // initView has to run before alertBuilder, because the builder attaches dialogView as
            // the dialog content.
            initView();
            alertBuilder();
            initDrawable();

            // The file is read only when a name was given and CommonUtils accepts it as an asset.
            // Its parsed contents then replace the source list through setData(List).
            if (!CITActivity.isEmpty(getDataSourceFileName()) && CommonUtils.isAssetsFileValid(citCoreActivity.getAssetsCIT(), getDataSourceFileName())) {
                CommonUtils commonUtils = new CommonUtils();
                InputStream inp;
                inp = citCoreActivity.getResourcesCIT().getAssets().open(getDataSourceFileName());
                String jsonData = commonUtils.convertStreamString(inp);
                HBJSONParser hbjsonParser = new HBJSONParser();
                ArrayList<Object> jsonList = hbjsonParser.parseData(jsonData);
                setData(jsonList);

            }


        } catch (Exception ex) {
            // Errors while reading or parsing the asset are logged, and the picker keeps whatever
            // data it had.
            LOGHB.e("CITMultiSelectionPicker#init", ex.getMessage());
        }
    }

    /**
     * @return the hbIndex
     */
    public String getKeyToDataIndex() {
        return keyToDataIndex;
    }

    /**
     * @param keyToDataIndex the hbIndex to set
     */
    public void setKeyToDataIndex(String keyToDataIndex) {
        this.keyToDataIndex = keyToDataIndex;
        // Rebuilds indexList so that it uses the new index key; this has no effect until a source
        // list exists.
        parseListData();
    }

    /**
     * @return the setHbData
     */
    public String getHbData() {
        return keyNameToData;
    }

    /**
     * @param setHbData the setHbData to set
     */
    public void setKeyNameToData(String setHbData) {
        this.keyNameToData = setHbData;
        parseListData();
    }

    /**
     * @return the hbReceiverControls
     */
    public List<Integer> getHbReceiverControls() {
        return receiverIds;
    }

    /**
     * @param hbReceiverControls the hbReceiverControls to set
     */
    public void setHbReceiverControls(String hbReceiverControls) {

        int id;
        this.hbReceiverControls = hbReceiverControls;
        // Ids are resolved only when an activity is set. Before that, getHbReceiverControls keeps
        // returning its earlier value, which may be null.
        if (this.hbReceiverControls != null && citCoreActivity != null) {
            // Splits on the literal "|||", so "txtA|||txtB" gives two names, and each name is
            // resolved as a view id in the app package. A name that is not found is added as id 0.
            String[] receiverControls = this.hbReceiverControls.split("\\|\\|\\|");
            if (receiverIds == null) {
                receiverIds = new ArrayList<>();
            }

            // Clears the earlier ids so that calling this again replaces the list instead of
            // adding to it.
            receiverIds.clear();
            for (String receiverControl : receiverControls) {
                id = citCoreActivity.getContextCIT().getResources()
                        .getIdentifier(receiverControl, "id", context.getPackageName());
                receiverIds.add(id);
            }
        }

    }

    /**
     * @return the hbBounds
     */
    public String getHbBounds() {
        return hbBounds;
    }

    /**
     * @param hbBounds the hbBounds to set
     */
    public void setBounds(String hbBounds) {
        this.hbBounds = hbBounds;
        setBoundsData();
    }

    /**
     * @return the hbStep
     */
    public String getHbStep() {
        return hbStep;
    }

    /**
     * @param hbStep the hbStep to set
     */
    public void setHbStep(String hbStep) {
        this.hbStep = hbStep;
        setBoundsData();
    }

    /**
     * @return the disableSorting
     */
    public boolean isDisableSorting() {
        return disableSorting;
    }

    /**
     * @param disableSorting the disableSorting to set
     */
    public void setDisableSorting(boolean disableSorting) {
        this.disableSorting = disableSorting;
        // Rebuilds lists only from sources that already exist, so the new sorting rule takes
        // effect at once.
        if (hbBounds != null) {
            setBoundsData();
        }
        if (keyNameToData != null) {
            parseListData();
        }

    }

    /**
     * @return the hbFirstOption
     */
    public String getHbFirstOption() {
        return hbFirstOption;
    }

    /**
     * @param hbFirstOption the hbFirstOption to set
     */
    public void setHbFirstOption(String hbFirstOption) {
        this.hbFirstOption = hbFirstOption;
    }

    /**
     * @return the isSearchEnabled
     */
    public boolean isSearchEnabled() {
        return isSearchEnabled;
    }

    /**
     * @param isSearchEnabled the isSearchEnabled to set
     */
    public void setIsSearchEnabled(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    /**
     * @return the keyNameToDataDisplay
     */
    public String getKeyNameToDataDisplay() {
        return keyNameToDataDisplay;
    }

    /**
     * @param keyNameToDataDisplay the keyNameToDataDisplay to set
     */
    public void setKeyNameToDataDisplay(String keyNameToDataDisplay) {
        this.keyNameToDataDisplay = keyNameToDataDisplay;
    }

    /**
     * @return the hbSelectedImg
     */
    public String getHbSelectedImg() {
        return hbSelectedImg;
    }

    /**
     * @param hbSelectedImg the hbSelectedImg to set
     */
    public void setHbSelectedImg(String hbSelectedImg) {
        this.hbSelectedImg = hbSelectedImg;
        // Re-resolves both drawable ids unless the name matches the default checked drawable,
        // ignoring case. The name must not be null.
        if (!hbSelectedImg.equalsIgnoreCase(RES_NAME_SELECTED)) {
            initDrawable();
        }
    }

    /**
     * @return the hbUnselectedImg
     */
    public String getHbUnselectedImg() {
        return hbUnselectedImg;
    }

    /**
     * @param hbUnselectedImg the hbUnselectedImg to set
     */
    public void setHbUnselectedImg(String hbUnselectedImg) {
        this.hbUnselectedImg = hbUnselectedImg;
        if (!hbUnselectedImg.equalsIgnoreCase(RES_NAME_SELECTED)) {
            initDrawable();
        }
    }

    /**
     * @return the requireAllOptionSelection
     */
    public boolean isRequireAllOptionSelection() {
        return requireAllOptionSelection;
    }

    /**
     * @param requireAllOptionSelection the requireAllOptionSelection to set
     */
    public void setRequireAllOptionSelection(boolean requireAllOptionSelection) {
        this.requireAllOptionSelection = requireAllOptionSelection;
    }

    /**
     * @return the hbAllOptionTitle
     */
    public String getHbAllOptionTitle() {
        return hbAllOptionTitle;
    }

    /**
     * @param hbAllOptionTitle the hbAllOptionTitle to set
     */
    public void setHbAllOptionTitle(String hbAllOptionTitle) {
        this.hbAllOptionTitle = hbAllOptionTitle;
    }

    /**
     * @return the hbBgColorCode
     */
    public int getHbBackgroundColor() {
        return hbBgColorCode;
    }

    /**
     * @param hbBackgroundColor the hbBackgroundColor to set
     */
    public void setHbBackgroundColor(String hbBackgroundColor) {
        this.hbBackgroundColor = hbBackgroundColor;
        // Converts the attribute text into hbBgColorCode and isBgColorRes through findColorCode.
        findColorCode(this.hbBackgroundColor);
    }

    /**
     * @param id bgColor to set
     */
    public void setHbBackgroundColor(int id) {
        hbBgColorCode = id;
        // An int argument is always treated as a resource id.
        isBgColorRes = true;
    }

    /**
     * @return the rowColor
     */
    public ColorStateList getHbTextColor() {
        return textColorStateList;
    }

    /**
     * @param value the rowColor to set
     */
    public void setHbTextColor(String value) {
        hbTextColor = value;
        // Builds the row text colours from the attribute value through ControlUtils. The adapter
        // receives the result each time the dialog opens.
        textColorStateList = ControlUtils.getColorStateList(context, value, null);
    }

    /**
     * @param value the rowColor to set
     */
    public void setHbTextColor(int value) {
        try {
            // Below API 23 (M) the one-argument lookup is used; from M on the theme-aware overload
            // is called with no theme. If the resource is missing, the row colour is cleared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textColorStateList = getResources().getColorStateList(value);
            } else {
                textColorStateList = getResources().getColorStateList(value, null);
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
            textColorStateList = null;
        }
    }

    /**
     * @return the hbTextFont
     */
    public Typeface getHbTextFont() {
        return tfRow;
    }

    /**
     * @param hbTextFont the hbTextFont to set
     */
    public void setHbTextFont(String hbTextFont) {
        // Stores only the name; init turns it into a Typeface later.
        this.hbTextFont = hbTextFont;
    }

    /**
     * @param hbTextFont the hbTextFont to set
     */
    public void setHbTextFont(Typeface hbTextFont) {
        tfRow = hbTextFont;
    }

    /**
     * @return the separatorText
     */
    public String getSeparatorText() {
        return separatorText;
    }

    /**
     * @param separatorText the separatorText to set
     */
    public void setSeparatorText(String separatorText) {
        this.separatorText = separatorText;
    }

    /**
     * @return the setFontType
     */
    public Typeface getFontType() {
        return tfControl;
    }

    /**
     * @param setFontType the setFontType to set
     */
    public void setFontType(String setFontType) {
        // Stores only the name; the Typeface overload is the one that changes the button's own
        // font.
        this.setFontType = setFontType;
    }

    /**
     * @param typeface the setFontType to set
     */
    public void setFontType(Typeface typeface) {
        tfControl = typeface;
        if (tfControl != null) {
            setTypeface(tfControl);
        }
    }

    @Override
    public void onClick(View view) {
        showPickerView();
    }


    /**
     * Reads the current value from the first receiver control only. Inside a fragment it uses the
     * control's getData when that is non-null; otherwise it uses the TextView text found under the
     * active view. With no receivers, it uses the button's own text. Either way it marks the
     * receiver as read.
     */
    public String getDataFromReceiverControl() {

        if (receiverIds != null && !receiverIds.isEmpty()) {
            if (citCoreFragment != null) {
                View v =
                        citCoreFragment.getFragmentViewCIT().findViewById(receiverIds.get(0));
                if (v instanceof ICommonControlWork) {
                    if (((ICommonControlWork) v).getData() != null) {
                        staticText = ((ICommonControlWork) v).getData();
                    }
                }
            } else if (this.view != null) {
                View v = this.view.findViewById(receiverIds.get(0));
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
     * Builds a fresh adapter, works out the text to parse, shows or hides the search box and the
     * "all" row, copies the selections and lists into the adapter, and opens the dialog only when
     * there is at least one item.
     */
    protected void showPickerView() {

        initializeAdapter();


        // If any dialog view is missing, the layout is inflated again with search and "all"
        // hidden; the checks below show them again when they are enabled.
        if (edtSearch == null || llAllOption == null || lstvSelectData == null
                || ctvAllOption == null) {
            initView();
            edtSearch.setVisibility(View.GONE);
            llAllOption.setVisibility(View.GONE);
        }

        // Without a fragment or control details there is no control to look up, and the receiver
        // control is read as outside a list.
        CITControl currentControl = citCoreFragment != null && getCommonHbControlDetails() != null
                ? citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()) : null;

        // For a picker inside a list control, the text comes from that list's stored picker data
        // for these receiver ids, not from a receiver view.
        if (currentControl != null && !CITActivity.isEmpty(currentControl.getListViewId())) {
            CITControl citControlListView = citCoreFragment.findControlByID(currentControl.getListViewId());
            if (citControlListView.getIntControlTypeId() == CITListView.CONTROL_TYPE_ID) {
                CITListView citListView = (CITListView) citControlListView.getControlAsObject();
                staticText = citListView.getSelectedPickerData(getReceiverIds());
            }
        } else {
            // The receiver is read only on the first open after a reset or a data load. An empty
            // value falls back to the default text.
            if (!isDataGotFromReceiver) {
                staticText = getDataFromReceiverControl();
                if (CITActivity.isEmpty(staticText)) {
                    staticText = defaultPickerText;
                }
            }
        }

        // Rebuilds the selection maps from the text before they are handed to the adapter, so the
        // dialog opens with those values checked.
        parseStaticData(staticText);


        if (isSearchEnabled) {
            edtSearch.setVisibility(View.VISIBLE);
            edtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isOnClick) {
                        if (multiSelectionAdapter != null)
                            multiSelectionAdapter.getFilter()
                                    .filter(s.toString().toLowerCase());
                    }
                }
            });

        }

        if (requireAllOptionSelection) {

            llAllOption.setVisibility(View.VISIBLE);
            ctvAllOption.setText(hbAllOptionTitle);
        }

        // When search is enabled, the box is shown only if there are more items than
        // ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT; this overrides the VISIBLE set just above.
        if (isSearchEnabled() && edtSearch != null) {
            if (dataList != null && dataList.size() > ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT) {
                edtSearch.setVisibility(View.VISIBLE);
            } else {
                edtSearch.setVisibility(View.GONE);
            }
        }

        if (alertDialog == null) {
            alertBuilder();
        }

        // The adapter receives these map and list objects themselves, not copies of them.
        multiSelectionAdapter.setSelectedData(selectedDataMap);
        multiSelectionAdapter.setSelectedIndex(selectedIndexMap);
        multiSelectionAdapter.setSelectedDataObj(selectedDataObj);

        // The "all" row starts checked only when the number of selected indexes equals the number
        // of items; for example 3 of 3 is checked and 2 of 3 is not. A non-zero drawable id
        // replaces the plain checked state.
        if (selectedIndexMap != null && indexList != null) {
            if (selectedIndexMap.size() == indexList.size()) {
                if (selectedId == 0) {
                    ctvAllOption.setChecked(true);
                } else {
                    ctvAllOption.setCheckMarkDrawable(selectedId);
                }
            } else {
                if (unSelectedId == 0) {
                    ctvAllOption.setChecked(false);
                } else {
                    ctvAllOption.setCheckMarkDrawable(unSelectedId);
                }
            }
        }

        multiSelectionAdapter.setListData(dataList);
        multiSelectionAdapter.setListIndex(indexList);
        multiSelectionAdapter.setData(mapDataList);
        // isOnClick stays set while the search text is cleared, so the watcher does not filter
        // during the reset.
        isOnClick = true;
        edtSearch.setText("");
        isOnClick = false;
        lstvSelectData.setAdapter(multiSelectionAdapter);

        // With no items, nothing is shown and the click has no visible effect.
        if (multiSelectionAdapter.getCount() > 0) {
            alertDialog.show();
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The listener receives 1 for OK, 0 for Cancel and 2 for Reset, not the dialog's
                // own button constants.
                which = Integer.parseInt("1");
                isDataGotFromReceiver = false;
                if (multiSelectionAdapter != null) {
                    // Takes the adapter's maps and object list as the new stored selections, then
                    // builds the strings from them.
                    selectedDataMap = multiSelectionAdapter.getSelectedData();
                    selectedIndexMap = multiSelectionAdapter.getSelectedIndex();
                    selectedDataObj = multiSelectionAdapter.getSelectedDataObj();
                }

                parseSelectedData();
                isDialogClicked = true;

                CITControl currentControl;
                currentControl = citCoreFragment != null && getCommonHbControlDetails() != null
                        ? citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()) : null;

                // For a picker inside a list control, the display string is written into that
                // list's data, and the button and receivers are left alone.
                if (currentControl != null && !CITActivity.isEmpty(currentControl.getListViewId())) {
                    CITControl listControl = citCoreFragment.findControlByID(currentControl.getListViewId());
                    if (listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                        IListCollectionControlWork iListCollectionControlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                        iListCollectionControlWork.setValueToListData(selectedHBDataValues, getHbData(), getReceiverIds(), 1, this);
                    }
                } else {
                    // An empty selection brings back the default text. The text is parsed again so
                    // that the maps and strings match what is shown.
                    if (selectedHBDataValues.trim().isEmpty()) {
                        staticText = defaultPickerText;

                        parseStaticData(staticText);
                        // The button shows the value itself only when it has no receiver controls;
                        // otherwise the receivers show it.
                        if (CITActivity.isEmpty(hbReceiverControls)) {
                            this.setText(staticText);
                        }
                        setDataForReceiver(staticText);
                        parseSelectedData();
                    } else {
                        if (CITActivity.isEmpty(hbReceiverControls)) {
                            this.setText(selectedHBDataValues);
                        }
                        setDataForReceiver(selectedHBDataValues);
                    }

                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                which = Integer.parseInt("0");
                // Cancel rebuilds the strings from the stored maps without reading the adapter.
                parseSelectedData();
                isDialogClicked = true;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                which = Integer.parseInt("2");
                isDataGotFromReceiver = false;
                // Reset can only be pressed when hbFirstOption is non-null, because onShow hides
                // the neutral button otherwise. That value also becomes the new default text.
                defaultPickerText = getHbFirstOption();
                parseStaticData(defaultPickerText);

                if (CITActivity.isEmpty(hbReceiverControls)) {
                    this.setText(defaultPickerText);
                }
                setDataForReceiver(defaultPickerText);
                parseSelectedData();
                isDialogClicked = true;
                break;
            default:
                break;
        }
        // Every button press reaches the listener with the source list, the index string from
        // getData, the display string, the selected objects and the receiver ids.
        if (pickerDoneListener != null) {
            pickerDoneListener.onPickListener(this, mapDataList, true, which,
                    "btnTitleText", getData(), selectedHBDataValues, selectedDataObj,
                    receiverIds);
        }

    }

    /**
     * @return the data
     */
    public String getData() {
        // An empty index string starts one attempt to rebuild it from the receiver's text. This
        // has side effects: the receiver is marked as read and, before any dialog press, the
        // strings are rebuilt.
        if (CITActivity.isEmpty(selectedHBIndexValues)) {
            String getReceiverControlData = getDataFromReceiverControl();

            if (!CITActivity.isEmpty(getReceiverControlData)) {
                parseStaticData(getReceiverControlData);
            }

            if (!isDialogClicked) {
                parseSelectedData();
                isDialogClicked = true;
            }
        }
        return selectedHBIndexValues;
    }

    /**
     * @param data the data to set
     */
    public void setData(String data) {
        // Parses the text into selections and pushes the raw text to the receivers. The result
        // strings are not rebuilt until a dialog press or getData.
        this.data = data;
        parseStaticData(this.data);
        setDataForReceiver(this.data);
    }

    public void setData(List<Object> data) {
        this.isDataGotFromReceiver = false;
        // The caller's list is kept as it is given and sorted in place by parseListData, unless
        // sorting is disabled. The earlier static text is then checked again against the new
        // lists.
        this.mapDataList = data;
        parseListData();
        parseStaticData(this.staticText);

    }


    /**
     * @param data the data to set
     */
    public void setData(JSONArray data) {
        this.isDataGotFromReceiver = false;
        // Each JSON object is flattened into a map of strings, and then the same list path as
        // setData(List) follows.
        this.jsonData = data;
        parseJSONData();
        parseStaticData(this.staticText);

    }

    /**
     * @param activity the activity to set
     */
    public void setActiveActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param view view container which have current picker.
     */
    public void setActiveView(View view) {
        this.view = view;
    }

    /**
     * @return the pickerDoneListener
     */
    public IPickerDoneListener getPickerDoneListener() {
        return pickerDoneListener;
    }

    /**
     * @param pickerDoneListener the pickerDoneListener to set
     */
    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    /**
     * Builds the dialog with this picker as the handler of all three buttons. It throws with
     * EXCEPTION_MESSAGE when init has not supplied the activity, and it relies on dialogView
     * having been inflated first.
     */
    private void alertBuilder() {
        Context contextCIT;
        if (citCoreActivity == null) {
            throw new NullPointerException(EXCEPTION_MESSAGE);
        }
        contextCIT = citCoreActivity.getContextCIT();

        alertDialogBuilder =
                new AlertDialog.Builder(citCoreActivity)
                        .setNegativeButton(CITResourceUtils.getStringValue(contextCIT, "cancel"),
                                this)
                        .setPositiveButton(CITResourceUtils.getStringValue(contextCIT, "ok"),
                                this).setView(dialogView).setCancelable(true)
                        .setNeutralButton(CITResourceUtils.getStringValue(contextCIT, "reset"),
                                this);

        alertDialogBuilder.setTitle(getHbFirstOption());
        alertDialog = alertDialogBuilder.create();

        // Runs on each show: the neutral Reset button is visible only when hbFirstOption is set,
        // and the title is that option or empty.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button neutral =
                        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

                if (neutral != null) {
                    neutral.setVisibility(View.GONE);
                }

                if (hbFirstOption != null) {
                    if (neutral != null) {
                        neutral.setText(R.string.reset);
                        neutral.setVisibility(View.VISIBLE);
                    }
                    alertDialog.setTitle(getHbFirstOption());
                } else {
                    alertDialog.setTitle("");
                }
            }
        });
    }


    /**
     * @return the list data
     */
    public List<Object> getListData() {
        return mapDataList;
    }

    /**
     * Inflates the dialog layout by name and finds the search box, the list, the "all" row and its
     * checked text view. Each call replaces the views, so listeners set on old views are lost.
     */
    private void initView() {
        Context contextCIT;
        if (citCoreActivity == null) {
            throw new NullPointerException(EXCEPTION_MESSAGE);
        }
        contextCIT = citCoreActivity.getContextCIT();
        int dialogViewId = CITResourceUtils.getlayoutIdFromName(contextCIT, "layout_dialog");
        dialogView = citCoreActivity.getInflater().inflate(dialogViewId, null);


        edtSearch = (EditText) dialogView.findViewById(CITResourceUtils.getIdFromName(
                citCoreActivity.getContextCIT(), "edtSearch"));


        // The search box is styled only when the layout has one; it gets single-line text input
        // with a Done action and fixed dark text and hint colours.
        if (edtSearch != null) {
            edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
            edtSearch.setMaxLines(1);
            edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edtSearch.setFocusableInTouchMode(true);
            edtSearch.setHintTextColor(0xFF444444);
            edtSearch.setTextColor(0xFF000000);
        }


        lstvSelectData = (ListView) dialogView.findViewById(CITResourceUtils.getIdFromName(
                citCoreActivity.getContextCIT(), "lstvSelectData"));
        ctvAllOption = (CheckedTextView) dialogView.findViewById(android.R.id.text1);

        llAllOption = dialogView.findViewById((CITResourceUtils.getIdFromName(
                citCoreActivity.getContextCIT(), "llAllOption")));

        // Toggles "select all". Checking fills new maps with every index and display value, and
        // copies every source item, cloning maps and turning other items into strings. Unchecking
        // hands empty maps and a count of 0 to the adapter.
        ctvAllOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int allOptionListSize;
                LinkedHashMap<String, Boolean> tempIndex = new LinkedHashMap<>();
                LinkedHashMap<String, Boolean> tempData = new LinkedHashMap<>();
                List<Object> selectedDataObj = new ArrayList<>();
                if (((CheckedTextView) v).isChecked()) {
                    ((CheckedTextView) v).setChecked(false);
                    allOptionListSize = 0;
                    ctvAllOption.setCheckMarkDrawable(unSelectedId);
                } else {
                    ((CheckedTextView) v).setChecked(true);
                    ctvAllOption.setCheckMarkDrawable(selectedId);
                    allOptionListSize = indexList.size();
                    for (String data : dataList) {
                        tempData.put(data, true);
                    }

                    for (String index : indexList) {
                        tempIndex.put(index, true);
                    }

                    if (mapDataList != null) {
                        for (Object object : mapDataList) {
                            if (object instanceof Map) {
                                selectedDataObj.add(((HashMap) object).clone());
                            } else {
                                selectedDataObj.add(String.valueOf(object));
                            }
                        }
                    }
                }

                if (multiSelectionAdapter != null) {
                    multiSelectionAdapter.setSelectedIndex(tempIndex);
                    multiSelectionAdapter.setSelectedData(tempData);
                    multiSelectionAdapter.setSelectedPosition(allOptionListSize);
                    multiSelectionAdapter.setSelectedDataObj(selectedDataObj);
                    multiSelectionAdapter.notifyDataSetChanged();
                }

            }

        });

    }

    private void findColorCode(String value) {
        if (value != null) {
            // A "#" value is normalised by ControlUtils and parsed as a colour. A parse failure
            // gives 0, which is transparent in ARGB.
            if (value.startsWith("#")) {
                try {
                    hbBgColorCode = Color.parseColor(ControlUtils.getFormattedColor(value));
                    isBgColorRes = false;
                } catch (Exception e) {
                    hbBgColorCode = 0;
                    isBgColorRes = false;
                    e.printStackTrace();
                    Log.e("Color Error",
                            "Color code: " + value + " is invalid. So, initializing to Transparent color.");
                }
            } else {
                // Any other value drops its first character and parses the rest as a resource id
                // number, so "@123" becomes 123 and is marked as a resource.
                hbBgColorCode = Integer.parseInt(value.substring(1));
                isBgColorRes = true;
            }
        } else {
            hbBgColorCode = 0;
            isBgColorRes = false;
            Log.e("Color Error", "Color code must not be null");
        }
    }

    private void setBoundsData() {
        // The three calls build separate lists with the same content, so for bounds the index
        // values and the display values are identical.
        isTypeNumeric = ControlUtils.isNumericBound(hbBounds);
        dataList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        indexList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        mapDataList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        System.gc();
    }

    /**
     * Writes the text into every receiver that is a TextView, preferring the active view over the
     * fragment view. It does this only when there is no fragment or the fragment has no action
     * handler.
     */
    protected void setDataForReceiver(String receiverData) {
        View v;

        if (citCoreFragment == null || citCoreFragment.getActionHandler() == null) {

            if (receiverIds != null && receiverIds.size() > 0) {

                if (view != null) {
                    for (int id : receiverIds) {
                        v = view.findViewById(id);
                        if (v != null) {
                            if (v instanceof TextView) {
                                ((TextView) v).setText(receiverData);
                            }
                        }
                    }
                } else if (citCoreFragment != null) {
                    if (citCoreFragment.getFragmentViewCIT() != null) {
                        for (int id : receiverIds) {
                            v = citCoreFragment.getFragmentViewCIT().findViewById(id);
                            if (v != null) {
                                if (v instanceof TextView) {
                                    ((TextView) v).setText(receiverData);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initializeAdapter() {
        // A new adapter is created on every open and given the current drawables, background, text
        // colours and row font.
        multiSelectionAdapter = new MultiSelectionAdapter(citCoreActivity);
        multiSelectionAdapter.setItemCountListener(this);
        multiSelectionAdapter.setSelectedId(selectedId);
        multiSelectionAdapter.setUnSelectedId(unSelectedId);
        multiSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
        multiSelectionAdapter.setTextColors(textColorStateList);
        multiSelectionAdapter.setTextFont(tfRow);
    }

    /**
     * Turns a separator-joined string into selections in both maps. Each trimmed token is first
     * looked up as an index value, then as a display value, and the matching entry in the other
     * list is recorded too. For example, with indexList ["1","2"], dataList ["Red","Blue"] and the
     * text "2, Red", the index map gets {2, 1} and the data map gets {Blue, Red}. Tokens that
     * match neither list are ignored. The separator is matched as literal text.
     */
    private void parseStaticData(String staticData) {
        String[] fetchSplitData =
                staticData.split(Pattern.quote(separatorText == null ? DEFAULT_SEPARATOR : separatorText));
        // Clearing first means that parsing replaces the stored selections rather than adding to
        // them.
        selectedDataMap.clear();
        selectedIndexMap.clear();
        selectedDataObj.clear();

        if (indexList != null && dataList != null) {
            for (String aFetchSplitData : fetchSplitData) {
                if (indexList.contains(aFetchSplitData.trim())) {
                    selectedIndexMap.put(aFetchSplitData.trim(), true);
                    int position = indexList.indexOf(aFetchSplitData.trim());
                    selectedDataMap.put(dataList.get(position), true);
                    // The source object is taken from the same position, which relies on
                    // mapDataList being aligned with indexList.
                    if (mapDataList != null) {
                        selectedDataObj.add(mapDataList.get(position));
                    }
                } else {
                    int position = dataList.indexOf(aFetchSplitData.trim());
                    if (position != -1) {
                        if (mapDataList != null) {
                            selectedDataObj.add(mapDataList.get(position));
                        }
                        selectedIndexMap.put(indexList.get(position), true);
                        selectedDataMap.put(aFetchSplitData.trim(), true);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds both lists from the source maps, and only when a display key is set. Unless sorting
     * is disabled, the source list is first sorted by that key through MapComparator. Each index
     * value comes from keyToDataIndex, or from the display key when that key is absent. For
     * example, {id:"7", name:"Red"} with keys "id" and "name" gives index "7" and display "Red".
     */
    private void parseListData() {
        if (mapDataList != null && keyNameToData != null && !keyNameToData.trim().isEmpty()) {
            if (!isDisableSorting() && keyNameToData != null) {
                Collections.sort(mapDataList, new MapComparator(keyNameToData));
            }


            if (indexList == null) {
                indexList = new ArrayList<>();
            }
            // Clears the existing list objects instead of creating new ones, so holders of the old
            // references see the rebuilt content.
            indexList.clear();

            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.clear();

            for (int i = 0; i < mapDataList.size(); i++) {
                try {
                    Map<String, String> map = (Map<String, String>) mapDataList.get(i);
                    if (keyToDataIndex != null && map.containsKey(keyToDataIndex)) {
                        indexList.add(String.valueOf(map.get(keyToDataIndex)));
                    } else if (keyNameToData != null && map.containsKey(keyNameToData)) {
                        indexList.add(String.valueOf(map.get(keyNameToData)));
                    }

                    if (keyNameToData != null && map.containsKey(keyNameToData)) {
                        dataList.add(String.valueOf(map.get(keyNameToData)));
                    }
                } catch (NullPointerException | ClassCastException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    private void parseJSONData() {
        if (jsonData != null) {
            mapDataList = new ArrayList<>();
            for (int i = 0; i < jsonData.length(); i++) {
                try {
                    JSONObject jsonObject = jsonData.getJSONObject(i);
                    HashMap<String, String> data = new HashMap<>();

                    Iterator<String> keyIterator = jsonObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        // Every value is stored as its string form, so the number 5 becomes "5"
                        // and a nested object becomes its JSON text.
                        data.put(key, String.valueOf(jsonObject.get(key)));
                    }

                    // Empty objects are dropped. Elements that are not objects throw JSONException
                    // and are skipped.
                    if (data.size() > 0) {
                        mapDataList.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            parseListData();
        }
    }

    @Override
    public void onItemClick(int dataSize, int checkItemsCount) {
        if (checkItemsCount == indexList.size()) {
            ctvAllOption.setChecked(true);
            ctvAllOption.setCheckMarkDrawable(selectedId);
        } else {
            ctvAllOption.setChecked(false);
            ctvAllOption.setCheckMarkDrawable(unSelectedId);
        }
    }

    /**
     * Resolves the checked and unchecked drawables by name. getIdentifier returns 0 for an unknown
     * or empty name, and in that case the holo check drawables are used instead.
     */
    public void initDrawable() {
        selectedId =
                getResources().getIdentifier(hbSelectedImg, TYPE_DRAWABLE, context.getPackageName());
        unSelectedId =
                getResources().getIdentifier(hbUnselectedImg, TYPE_DRAWABLE,
                        context.getPackageName());

        if (selectedId == 0) {
            LOGHB.e("Resource Error", "Selected Image not found with the given name : "
                    + hbSelectedImg + ". So using default image");
            selectedId = getResources().getIdentifier(RES_NAME_SELECTED, TYPE_DRAWABLE,
                    context.getPackageName());
        }
        if (unSelectedId == 0) {
            LOGHB.e("Resource Error", "Selected Image not found with the given name : "
                    + hbUnselectedImg + ". So using default image");

            unSelectedId = getResources().getIdentifier(RES_NAME_UNSELECTED, TYPE_DRAWABLE,
                    context.getPackageName());
        }

    }

    private void parseSelectedData() {
        // Joins the index keys in map insertion order with commas, drops the trailing comma, and
        // then swaps the commas for separatorText. For example, keys [2,1] with separator " | "
        // become "2 | 1". The index string is never sorted.
        List<String> indexListLocal = new ArrayList<>(selectedIndexMap.keySet());


        StringBuilder builder = new StringBuilder();
        for (String data : indexListLocal) {
            builder.append(data);
            builder.append(DEFAULT_SEPARATOR);
        }
        selectedHBIndexValues = builder.toString();
        if (selectedHBIndexValues.length() > 0) {
            selectedHBIndexValues =
                    selectedHBIndexValues.substring(0, selectedHBIndexValues.length() - 1);
        }
        selectedHBIndexValues = selectedHBIndexValues.replace(DEFAULT_SEPARATOR,
                (separatorText == null ? DEFAULT_SEPARATOR : separatorText));

        List<String> dataListLocal = new ArrayList<>(selectedDataMap.keySet());
        // Numeric bounds are sorted as numbers, so "9" comes before "10"; a text sort would put
        // "10" first.
        if (isTypeNumeric) {
            List<Integer> integerData = new ArrayList<>();
            for (String data : dataListLocal) {
                integerData.add(Integer.parseInt(data));
            }
            if (!isDisableSorting()) {
                Collections.sort(integerData);
            }
            dataListLocal.clear();
            for (Integer data : integerData) {
                dataListLocal.add(String.valueOf(data));
            }
        } else {
            if (!isDisableSorting()) {
                Collections.sort(dataListLocal);
            }

        }

        // The display values are joined the same way as the indexes, producing the string shown on
        // the button or receivers and given to the listener.
        StringBuilder builder1 = new StringBuilder();
        for (String data : dataListLocal) {
            builder1.append(data);
            builder1.append(DEFAULT_SEPARATOR);
        }
        selectedHBDataValues = builder1.toString();
        if (selectedHBDataValues.length() > 0) {
            selectedHBDataValues =
                    selectedHBDataValues.substring(0, selectedHBDataValues.length() - 1);
        }
        selectedHBDataValues = selectedHBDataValues.replace(DEFAULT_SEPARATOR,
                (separatorText == null ? DEFAULT_SEPARATOR : separatorText));
    }


    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

    public void setShouldPickerDataLoadAfterClick(boolean shouldPickerDataLoadAfterClick) {
        this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
    }

    public String getDataSourceFileName() {
        return dataSourceFileName;
    }

    public void setDataSourceFileName(String dataSourceFileName) {
        this.dataSourceFileName = dataSourceFileName;
    }


    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }
}

/*
 * Wraps a CITMultiCompletionTextView and a clear-button ImageView in a RelativeLayout to form an
 * auto-complete control configured from XML attributes. Data arrives as a list of maps through
 * setData, updateListData or an API response. It is copied into originalDataList and handed to the
 * inner view. As the user types, afterTextChanged filters those maps by prefix on displayValueKey
 * and resets the drop-down adapter. Editing events flow through iEditListener to the
 * CITCoreFragment supplied by initCoreSetup, each time binding this control to its CITControl and
 * passing the enclosing list row's item, if any. The background is either a named drawable or a
 * two-layer shape built by setBorder and setShape.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class HBAutoCompletionTextView extends RelativeLayout implements ICommonControlWork, IListCollectionControlWork {

    /**
     * Ordinal order matters: the constructor maps the integer autoTextBorderStyle attribute 0 to 6
     * onto these values in this order, so 3 selects SOLID_LINE_BORDER.
     */
    public enum BorderType {
        NONE, ROUNDRECT, RECT, SOLID_LINE_BORDER, LINE_BORDER, ROUNDRECT_WITH_BORDER, RECT_WITH_BORDER
    }

    public enum ClearButtonStyle {
        NEVERAPPEARS, APPEARS_WHILE_EDITING, APPEARS_UNLESS_EDITING, IS_ALWAYS_VISIBLE
    }

    /**
     * Passed to the attribute handler and to ControlCommonUtils to identify this control kind.
     */
    public final static int CONTROL_TYPE_ID = 124;

    /**
     * Fixed ids for the child views; the text view's LEFT_OF layout rule refers to
     * AUTO_COMPLETION_IMAGE_VIEW_ID, so the button must keep this id.
     */
    private final int AUTO_COMPLETION_IMAGE_VIEW_ID = 5555543;
    private final int AUTO_COMPLETION_TEXT_VIEW_ID = 656523;
    private final int MULTY_AUTO_COMPLETION_TEXT_VIEW_ID = 325656;

    public ImageView citAutoCompleteCancelButton;
    private ShapeDrawable autoCompleteBackGround;
    private ShapeDrawable autoCompleteBackGroundBorder;
    /**
     * Corner radius in pixels for the round shapes, overridable by the cornerRadius attribute;
     * each of the eight radii of a RoundRectShape gets this value.
     */
    private int defaultRoundRectRadius = 15;
    /**
     * Border stroke width in pixels. setBorder and setShape rewrite it, to 8 for SOLID_LINE_BORDER
     * and 1 for fill-only shapes, and the new value stays for later calls.
     */
    private int defaultStrokeWidth = 3;
    private int borderColor = Color.parseColor("#F07746");
    private int backGroundColor = Color.parseColor("#ffffff");
    private final int minFontSize = 6;
    private final int defaultFontColor = Color.BLACK;
    /**
     * Parsed from autoTextBorderStyle. It stays 0 when the attribute is missing or not an integer,
     * and values outside 0 to 6 make the constructor set no border at all.
     */
    private int borderStyle = 0;
    /**
     * Parsed from autoTextClearButton in the same way. It must be set before addViews runs,
     * because addViews reads it to decide the text view margin.
     */
    public int clearButtonStyle = 0;

    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Map key whose value is shown and matched in each data row; filterData and isDataExist both
     * read it.
     */
    private String displayValueKey = "";
    private CITMultiCompletionTextView hbMultylAutoCompletionTextView;
    /**
     * Raw list handed in by the caller; only its LinkedHashMap entries reach originalDataList.
     */
    private ArrayList<Object> mainDataList = null;
    /**
     * Key that handleApiResponse uses to pick the data list out of a response. When
     * CITActivity.isEmpty reports it empty, the whole response is used.
     */
    String strDataFileName;
    /**
     * All usable rows from mainDataList, rebuilt by fillOriginalData.
     */
    ArrayList<LinkedHashMap<String, Object>> originalDataList = new ArrayList<LinkedHashMap<String, Object>>();
    /**
     * Filter result; the same list instance is cleared, refilled and handed to the drop-down each
     * time.
     */
    ArrayList<LinkedHashMap<String, Object>> searchDataList = new ArrayList<LinkedHashMap<String, Object>>();
    /**
     * Latest text passed to afterTextChanged; filterData matches against it.
     */
    private String changedText = "";
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private CITControl citControl;

    /**
     * Reads all settings from the app namespace attributes, builds the child views, then applies
     * border, secure-text and font settings. Order matters: borderStyle and clearButtonStyle are
     * parsed before addViews because addViews reads clearButtonStyle. The styling after addViews
     * needs the child views to exist. All styling is skipped, leaving only a log entry, when the
     * common details carry no hbData.
     */
    public HBAutoCompletionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

        String strCITIdentifier = "";
        // getResourceEntryName needs a real resource id, so a view without an XML id gets an empty
        // identifier.
        if (getId() > 0) {
            strCITIdentifier = context.getResources().getResourceEntryName(getId());
        }

        setKeyToDataSource(CITResourceUtils.getStringValue(
                getCoreActivity(), CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", getCoreActivity())));
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strCITIdentifier, CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

        String autoCompleteBorderState = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "autoTextBorderStyle");
        String autoCompleteClearButtonState = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "autoTextClearButton");
        String colour = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "borderColour");
        String backgroundColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "backgroundColour");
        String backgroundImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "backgroundImage");
        attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "clearButtonImage");
        boolean isSecure = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setSecureText", false);

        defaultRoundRectRadius = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "cornerRadius", defaultRoundRectRadius);

        borderColor = CITResourceUtils.getColorFromName(context, colour, borderColor);
        backGroundColor = CITResourceUtils.getColorFromName(context, backgroundColor, backGroundColor);

        // A non-numeric value throws inside parseInt; the exception is swallowed and borderStyle
        // keeps 0, which gives no border.
        try {
            if (TextUtils.isEmpty(autoCompleteBorderState)) {
                autoCompleteBorderState = "0";
            }
            borderStyle = Integer.parseInt(autoCompleteBorderState);
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(autoCompleteClearButtonState)) {
                autoCompleteClearButtonState = "0";
            }
            clearButtonStyle = Integer.parseInt(autoCompleteClearButtonState);
        } catch (Exception e) {
        }

        addViews(context, attrs);
        // The drop-down width comes from an optional integer resource named autocomplete_width;
        // when none exists, 490 is used.
        int widthResId = context.getResources().getIdentifier("autocomplete_width", "integer", Context().getPackageName());
        if (!TextUtils.isEmpty(getCommonHbControlDetails().getHbData())) {
            displayValueKey = getCommonHbControlDetails().getHbData();
            displayValueKey = hbMultylAutoCompletionTextView.getDisplayKey();
            hbMultylAutoCompletionTextView.setDropDownWidth(widthResId != 0 ? context.getResources().getInteger(widthResId) : 490);
            citAutoCompleteCancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // A named background image takes priority over any border shape; the name is looked up
            // as a drawable in the app package.
            if (TextUtils.isEmpty(backgroundImage)) {
                if (borderStyle == 0)
                    setBorder(BorderType.NONE);
                else if (borderStyle == 1)
                    setBorder(BorderType.ROUNDRECT);
                else if (borderStyle == 2)
                    setBorder(BorderType.RECT);
                else if (borderStyle == 3)
                    setBorder(BorderType.SOLID_LINE_BORDER);
                else if (borderStyle == 4)
                    setBorder(BorderType.LINE_BORDER);
                else if (borderStyle == 5)
                    setBorder(BorderType.ROUNDRECT_WITH_BORDER);
                else if (borderStyle == 6)
                    setBorder(BorderType.RECT_WITH_BORDER);
            } else {
                // getDrawableResourceID returns 0 for an unknown name, and setBackgroundResource
                // treats 0 as no background.
                try {
                    setBackgroundResource(getDrawableResourceID(Context(), backgroundImage));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hbMultylAutoCompletionTextView.updateClearButton(false);
            setSecureText(isSecure);

            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());

        } else {
            Log.e("HBAutoTextView====>>", "MakeSure 'setHBData' value not empty.");
        }
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return null;
    }

    /**
     * Replaces the data set, then rebuilds the original and filtered lists and pushes them to the
     * inner view.
     */
    @Override
    public void setData(ArrayList<Object> listData) {
        mainDataList = listData;
        fillOriginalData();
    }

    /**
     * Appends to the current raw list, so setData must have run first; everything is then rebuilt
     * from the combined list.
     */
    @Override
    public void updateListData(ArrayList<Object> listData) {
        mainDataList.addAll(listData);
        fillOriginalData();
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return strDataFileName;
    }

    /**
     * Set from the hbDataSourceKey attribute in the constructor and read by handleApiResponse.
     */
    public void setKeyToDataSource(String dataFileName) {
        strDataFileName = dataFileName;
    }

    @Override
    public View getChildAtForSelectedRow(int adapterViewIndex) {
        return null;
    }

    @Override
    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectViewByKey(String listSelectedKey) {

    }

    @Override
    public void setSelectedItemMap(String selectedKeyValue, boolean isClearExisting, LinkedHashMap<String, Object> mapSelectedData) {

    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public void setSelectView(int position) {
    }

    public void makeFocusable(boolean isFocusable) {
        setFocusableInTouchMode(isFocusable);
        setFocusable(isFocusable);
    }

    @Override
    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewPositionFromList(View view) {
        return 0;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedPosition) {
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    /**
     * Returns 0 for an empty name, and Resources.getIdentifier also gives 0 for a name with no
     * matching drawable.
     */
    private int getDrawableResourceID(Context context, String name) {
        return !TextUtils.isEmpty(name) ? context.getResources().getIdentifier(name, "drawable", context.getPackageName()) : 0;
    }

    /**
     * Never returns null; empty inner text comes back as "".
     */
    public String getText() {
        return !TextUtils.isEmpty(hbMultylAutoCompletionTextView.getText().toString()) ? hbMultylAutoCompletionTextView
                .getText().toString() : "";
    }

    /**
     * Rebuilds the filtered list for changedText and hands it to the drop-down; any failure is
     * printed and ignored.
     */
    public void setAutoCompleteTextViewAdapter() {
        try {
            hbMultylAutoCompletionTextView.setDropDownAdapter(filterData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With empty changedText every original row is offered. Otherwise matching rows keep their
     * original order, e.g. typing "ap" over rows Apple, Grape, Apricot keeps Apple and Apricot.
     */
    private ArrayList<LinkedHashMap<String, Object>> filterData() {
        try {
            searchDataList.clear();
            if (changedText.length() > 0) {
                if (originalDataList != null && originalDataList.size() > 0) {
                    for (LinkedHashMap<String, Object> singleData : originalDataList) {
                        // The matching is a case-insensitive prefix match on the display key, e.g.
                        // "ap" matches "Apple". A row whose value is missing or not a String
                        // is skipped.
                        Object displayValue = singleData.get(displayValueKey);
                        if (displayValue instanceof String && ((String) displayValue).toLowerCase().startsWith(
                                changedText.toLowerCase(Locale.getDefault())))
                            searchDataList.add(singleData);
                    }
                }
            } else {
                searchDataList.addAll(originalDataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchDataList;
    }

    /**
     * Each style chooses a shape and whether setShape draws a fill, a border or both. ROUNDRECT
     * repeats defaultRoundRectRadius eight times because RoundRectShape takes an x and a y radius
     * for each of the four corners, so radius 15 gives uniform 15-pixel corners. NONE matches no
     * case and leaves the background unchanged.
     */
    public void setBorder(BorderType eType) {
        switch (eType) {
            case RECT:
                RectShape rectangel = new RectShape();
                setShape(rectangel, false, false);
                break;
            case ROUNDRECT:
                float roundCorner[] = new float[8];
                for (int i = 0; i < 8; i++)
                    roundCorner[i] = defaultRoundRectRadius;
                RoundRectShape roundRect = new RoundRectShape(roundCorner, null, null);
                setShape(roundRect, false, false);
                break;
            case LINE_BORDER:
                RectShape lineborder = new RectShape();
                setShape(lineborder, true, false);
                break;
            case SOLID_LINE_BORDER:
                // Changes the shared stroke width permanently, so a later LINE_BORDER on the same
                // view also draws 8 pixels wide.
                defaultStrokeWidth = 8;
                RectShape solidLineBorder = new RectShape();
                setShape(solidLineBorder, true, false);
                break;
            case ROUNDRECT_WITH_BORDER:
                float roundCornerWithBorder[] = new float[8];
                for (int i = 0; i < 8; i++)
                    roundCornerWithBorder[i] = defaultRoundRectRadius;
                RoundRectShape roundRectWithBorder = new RoundRectShape(roundCornerWithBorder, null, null);
                setShape(roundRectWithBorder, true, true);
                break;
            case RECT_WITH_BORDER:
                RectShape rectShapeBorder = new RectShape();
                setShape(rectShapeBorder, true, true);
                break;
        }
    }

    public void setDropDownBackGround(int resourceId) {
        try {
            hbMultylAutoCompletionTextView.setDropDownBackgroundResource(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDropDownHorizontalOffset(int offSetValue) {
        try {
            hbMultylAutoCompletionTextView.setDropDownHorizontalOffset(offSetValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Secure mode uses setInputType with the password variation. Normal mode uses setRawInputType
     * with the same class and flags that addViews sets.
     */
    public void setSecureText(boolean isSecure) {
        try {
            if (isSecure)
                hbMultylAutoCompletionTextView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            else
                hbMultylAutoCompletionTextView.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextSize(int txtSize) {
        try {
            // Sizes at or below minFontSize are raised to it, e.g. 4 becomes 6 while 12 stays 12.
            hbMultylAutoCompletionTextView.setTextSize((txtSize == 0 || txtSize <= minFontSize) ? minFontSize : txtSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHint(String hintText) {
        try {
            hbMultylAutoCompletionTextView.setHint(TextUtils.isEmpty(hintText) ? "" : hintText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 falls back to black. Any other value, including semi-transparent colours, is used as given.
     */
    public void setTextColour(int textColour) {
        try {
            hbMultylAutoCompletionTextView
                    .setTextColor((textColour == 0) ? defaultFontColor : textColour);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 0-to-black fallback as setTextColour, applied to the drop-down rows.
     */
    public void setDropDownTextColour(int textColour) {
        try {
            hbMultylAutoCompletionTextView.setDropDownTxtColour(textColour == 0 ? defaultFontColor : textColour);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDropDownTextSize(int txtSize) {
        try {
            // Sizes below the inner view's static dropDownTextSize are raised to it, so drop-down
            // text is never smaller than that value.
            hbMultylAutoCompletionTextView.setDropDownTextSize((txtSize == 0 || txtSize < CITAutoCompletionTextView.dropDownTextSize)
                    ? CITAutoCompletionTextView.dropDownTextSize : txtSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-layer background: a filled shape underneath and a stroked copy of the same
     * shape on top. Colour 0 is fully transparent, so an unused layer draws nothing. Border-only
     * gives a transparent fill, both flags false give a transparent 1-pixel stroke, and both flags
     * true give fill plus border. setBorder never passes the pair false/true, which would leave
     * both colours 0.
     */
    @SuppressLint("NewApi")
    private void setShape(Shape shape, boolean isOnlyBorder, boolean isBorderWithShape) {
        int colBgNormal = 0, colBorder = 0;

        Drawable shapeDrawable[] = new Drawable[2];

        autoCompleteBackGround = new ShapeDrawable();
        autoCompleteBackGroundBorder = new ShapeDrawable();

        if (isOnlyBorder && !isBorderWithShape)
            colBorder = borderColor;
        if (isBorderWithShape && isOnlyBorder) {
            colBgNormal = backGroundColor;
            colBorder = borderColor;
        }
        if (!isOnlyBorder && !isBorderWithShape) {
            colBgNormal = backGroundColor;
            defaultStrokeWidth = 1;
        }

        autoCompleteBackGround.setShape(shape);
        autoCompleteBackGround.getPaint().setColor(colBgNormal);
        autoCompleteBackGround.getPaint().setAntiAlias(true);

        autoCompleteBackGroundBorder.setShape(shape);
        autoCompleteBackGroundBorder.getPaint().setColor(colBorder);
        autoCompleteBackGroundBorder.getPaint().setStyle(Paint.Style.STROKE);
        autoCompleteBackGroundBorder.getPaint().setStrokeWidth(defaultStrokeWidth);
        autoCompleteBackGroundBorder.getPaint().setAntiAlias(true);

        shapeDrawable[0] = autoCompleteBackGround;
        shapeDrawable[1] = autoCompleteBackGroundBorder;

        LayerDrawable selectHandle = new LayerDrawable(shapeDrawable);

        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            this.setBackground(selectHandle);
        else
            setBackgroundDrawable(selectHandle);
        this.invalidate();
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Text value handling is delegated to the inner view.
     */
    @Override
    public String getData() {
        return hbMultylAutoCompletionTextView.getData();
    }

    @Override
    public void setData(String strData) {
        hbMultylAutoCompletionTextView.setData(strData);
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapdata) {

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
    }

    /**
     * Adds a leading "#" when missing, then parses only strings of 5, 7 or 9 characters. For
     * example, "FF0000" becomes "#FF0000" and parses to red, while "F00" becomes "#F00" (4
     * characters) and returns defaultColour. Color.parseColor rejects the 5-character form; that
     * exception is caught, so the default comes back too.
     */
    public static int getColourFromString(String stringColour, int defaultColour) {
        try {
            if (!TextUtils.isEmpty(stringColour) && !stringColour.startsWith("#")) {
                stringColour = "#" + stringColour;
            }
            if (!TextUtils.isEmpty(stringColour) && stringColour.length() > 4 && stringColour.length() < 10
                    && stringColour.length() % 2 == 1)
                defaultColour = Color.parseColor(stringColour);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColour;
    }

    @Override
    public void addAnimation(String type, String duration, String instruction, String viewName, String endingPointInFrame,
            String startingPointInFrame) {
    }

    @Override
    public void removeAnimation(String type, String duration, String viewName, String endingPointInFrame, String startingPointInFrame) {
    }

    /**
     * Only replaces the raw list and does not rebuild originalDataList. Filtering keeps using the
     * rows from the last setData or updateListData until one of them runs again.
     */
    public void setSearchData(ArrayList<Object> listSearchData) {
        mainDataList = listSearchData;
    }

    /**
     * Entries that are not LinkedHashMap instances are dropped. A null or empty raw list leaves
     * both lists empty, and the inner view still receives the rebuilt originalDataList.
     */
    private void fillOriginalData() {
        originalDataList.clear();
        if (mainDataList != null && mainDataList.size() > 0) {
            for (Object map : mainDataList) {
                if (map instanceof java.util.LinkedHashMap)
                    originalDataList.add((LinkedHashMap<String, Object>) map);
            }
        }
        searchDataList.clear();
        searchDataList.addAll(originalDataList);
        hbMultylAutoCompletionTextView.setMainData(originalDataList);
    }

    /**
     * Places the clear button at the right edge and the text view filling the space to its left,
     * both vertically centred.
     */
    private void addViews(Context context, AttributeSet attrs) {
        LayoutParams lParamRel = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lParamRel.addRule(RelativeLayout.CENTER_VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        hbMultylAutoCompletionTextView = new CITMultiCompletionTextView(context, attrs);
        hbMultylAutoCompletionTextView.setHbAutoCompletionTextView(this);
        hbMultylAutoCompletionTextView.setId(MULTY_AUTO_COMPLETION_TEXT_VIEW_ID);
        hbMultylAutoCompletionTextView.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        citAutoCompleteCancelButton = new ImageView(context);
        citAutoCompleteCancelButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        citAutoCompleteCancelButton.setId(AUTO_COMPLETION_IMAGE_VIEW_ID);
        LayoutParams paramImg = (RelativeLayout.LayoutParams) citAutoCompleteCancelButton.getLayoutParams();
        paramImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramImg.addRule(RelativeLayout.CENTER_VERTICAL);
        citAutoCompleteCancelButton.setLayoutParams(paramImg);
        addView(citAutoCompleteCancelButton);

        LayoutParams multyParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // LEFT_OF resolves through AUTO_COMPLETION_IMAGE_VIEW_ID, which is set on the button
        // above.
        multyParam.addRule(RelativeLayout.LEFT_OF, AUTO_COMPLETION_IMAGE_VIEW_ID);
        multyParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        multyParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (clearButtonStyle != 0) {
            multyParam.setMargins(0, 0, 2, 0);

        }
        hbMultylAutoCompletionTextView.setLayoutParams(multyParam);
        addView(hbMultylAutoCompletionTextView);

        // The clear button empties the text through newText(""), the same path setText uses.
        citAutoCompleteCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hbMultylAutoCompletionTextView.newText("");
            }
        });

        // A tap on the area around the text view moves focus to it and opens the soft keyboard,
        // but only when it is not already focused.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!hbMultylAutoCompletionTextView.hasFocus()) {
                    hbMultylAutoCompletionTextView.focusChanged(true, 0, 0);
                    CommonUtils.showSoftKeyboard(Context(), v);
                }
            }
        });
    }

    public void afterTextChanged(String text) {
        changedText = text;
        // In single selection mode an exact match needs no new suggestions
        if (mainDataList != null && mainDataList.size() > 0) {
            if (!hbMultylAutoCompletionTextView.isEnableSingleSelection() || !isDataExist(changedText)) {
                setAutoCompleteTextViewAdapter();
            }
        }
        // The listener is told on every call, even when the data list is empty or no refiltering
        // happened.
        iEditListener.whileEditing();
    }

    /**
     * Forwards the inner view's begin-editing event to the shared listener.
     */
    public void onBeginEditing() {
        iEditListener.onBeginEditing();
    }

    public void onEndEditing() {
        iEditListener.onEndEditing();
    }

    /**
     * Created in the constructor; used there for the font setting and later by applyTheme.
     */
    private ControlCommonUtils controlCommonUtils;

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object strValue) {
        hbMultylAutoCompletionTextView.changeObjectProperty(propertyType, strValue);
    }

    /**
     * Each callback resolves the CITControl for this control's id text, binds this view to it, and
     * forwards the event to the fragment with getInputParams. Events are dropped when
     * initCoreSetup has supplied no fragment. Only whileEditing and onEditorAction catch every
     * exception; the begin and end callbacks catch HBException only.
     */
    IEditListener iEditListener = new IEditListener() {

        @Override
        public void onBeginEditing() {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    citControl.setControlAsObject(HBAutoCompletionTextView.this);
                    citCoreFragment.onBeginEditing(citControl, getInputParams());
                }
            } catch (HBException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEndEditing() {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    citControl.setControlAsObject(HBAutoCompletionTextView.this);
                    citCoreFragment
                            .onEndEditing(citControl, getInputParams());
                }
            } catch (HBException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void whileEditing() {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    citControl.setControlAsObject(HBAutoCompletionTextView.this);
                    citCoreFragment.onAutoCompleteEditing(citControl, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextClear() {

        }

        // The keyboard is hidden before the fragment check, so it closes even when there is no
        // fragment.
        @Override
        public void onEditorAction() {
            try {
                CommonUtils.hideSoftKeyboard(Context(), HBAutoCompletionTextView.this);
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    citControl.setControlAsObject(HBAutoCompletionTextView.this);
                    citCoreFragment.OnDoneClicked(citControl, HBAutoCompletionTextView.this, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    /**
     * A list is used as the data set directly, any other non-null object becomes a one-element
     * list, and null leaves the current data untouched.
     */
    @Override
    public void handleControlData(Object dataObj, String requestId, boolean isAutoPopulate,
                                  String strRequestCategory) {
        if (dataObj != null)
            if (dataObj instanceof ArrayList<?>)
                setData((ArrayList<Object>) dataObj);
            else {
                ArrayList<Object> arrayList = new ArrayList<Object>();
                arrayList.add(dataObj);
                setData(arrayList);
            }

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Must run before editing events can reach the fragment. citCoreFragment must not be null here
     * since it is used right away, and the inner view receives the same pair.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        hbMultylAutoCompletionTextView.initCoreSetup(citCoreActivity, citCoreFragment);
    }

    /**
     * When a data source key is set, only the list found under that key in the response is used;
     * otherwise the whole response goes to handleControlData.
     */
    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS controlEvent, String requestId) {
        Object obj = responseObject;

        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            obj = new CommonUtils().getChildMapData(responseObject, getKeyToDataSource(), ArrayList.class);
        }
        handleControlData(obj, requestId, false, "");

    }

    @Override
    public String getKeyNameToDataSource() {
        return getKeyToDataSource();
    }

    /**
     * Prefers the core activity once initCoreSetup has supplied it, and falls back to the view's
     * own context.
     */
    private Context Context() {
        return getCoreActivity() != null ? getCoreActivity() : getContext();
    }

    /**
     * Null or empty input clears the text.
     */
    public void setText(String strText) {
        String finalString = TextUtils.isEmpty(strText) ? "" : strText;
        hbMultylAutoCompletionTextView.newText(finalString);
    }

    /**
     * Collects the data item of the list row holding this control, when the control is tied to a
     * list view: the row position is looked up, selected, and its item added. The result is empty
     * when no list id is set, the list control is missing or not a list collection, or the
     * position is -1. citControl must already be resolved.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> arrObjList = new ArrayList<Object>();

        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listViewCITControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listViewCITControl != null && listViewCITControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listViewCollectionControlWork = (IListCollectionControlWork) listViewCITControl.getControlAsObject();
                int position = listViewCollectionControlWork.getViewPositionFromList(HBAutoCompletionTextView.this);
                if (position != -1) {
                    listViewCollectionControlWork.setSelectedRowItemPosition(position);
                    arrObjList.add(listViewCollectionControlWork.getItem(position));
                }
            }
        }
        return arrObjList;
    }

    public CITMultiCompletionTextView getMultiAutoCompletionTextView() {
        return hbMultylAutoCompletionTextView;
    }

    /**
     * Exact, case-sensitive match of data against each row's display value; null or empty data
     * gives false. A row with no value under displayValueKey throws inside the loop, and the catch
     * ends the scan and returns false.
     */
    private boolean isDataExist(String data) {
        try {
            if (data != null && data.length() > 0) {
                if (originalDataList != null && originalDataList.size() > 0) {
                    for (LinkedHashMap<String, Object> singleData : originalDataList) {
                        if (singleData.get(displayValueKey).equals(data))
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setSelectionNavigation(boolean isForwardNavigation) {
    }

    @Override
    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

    }

    @Override
    public void setSearchBar(CITSearchBar searchBar) {

    }

    @Override
    public void onSearchTextChanged() {

    }

    @Override
    public void setValueToListData(String keyValue, String affectedControlIdText, String controlId, int inCompleteFrom,
                                   View view) {

    }

    @Override
    public View getControlFromPosition(int position, String controlId) {
        return null;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    /**
     * Theme flags come from the attribute-based common details; text colour theming is always off
     * for this control.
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
     * Theme application is delegated to ControlCommonUtils.
     */
    @Override
    public void applyTheme(ColorStateList foreGroundColour, StateListDrawable stateListBackgroundDrawable,
                           String normalBgColour, String selectedBgColour,
                           String selectedBorderColour) {
        controlCommonUtils.applyTheme(foreGroundColour, stateListBackgroundDrawable, normalBgColour, selectedBgColour,
                selectedBorderColour);

    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

}

/*
 * An EditText control for a screen framework: construction-time attributes set up formatting,
 * input restrictions, secure entry, underline and font, and initCoreSetup later binds the view to
 * a core activity and fragment and installs its click, text-change and editor-action listeners.
 * Editing events go through an IEditListener, whose default forwards begin, while, end and done
 * events to the fragment together with the enclosing list row's item. The view stays non-focusable
 * until a click or an EDIT property turns focus on, and removeFocus turns it off again and reports
 * the end of editing. updateAttrs or setCommonHbControlDetails must supply the control details
 * before initCoreSetup, because the lookup and every event handler read them.
 */
package com.teldavo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.widgets.listener.CITFocusListner;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBScrollView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.uicontrols.autofit.AutofitEditText;
import com.renmetra.lib.uicontrols.autofit.TextFieldFormatter;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The Class CITEditText is a representation of edittext.
 */


public class CITEditText extends AutofitEditText implements ICommonControlWork, CITFocusListner {

    /**
     * Log tag prefix; most messages append "#" and the method name to it.
     */
    private final static String LOG = CITEditText.class.getName();
    /**
     * Type code passed to AttributeHandler and ControlCommonUtils so they treat this view as this
     * control type.
     */
    public static final int CONTROL_TYPE_ID = 105;
    public static final String HB_RESTRICTIONS = "hbRestrictions";
    private static final String HB_SECURE_ENTRY = "isSecureTextEntry";

    public static final String TEXTFIELDFORMAT = "textFieldFormat";
    /**
     * Raw value of the textFieldFormat attribute; updateAttrs hands it to TextFieldFormatter.
     */
    private String textFieldFormat = "";
    /**
     * Created only in updateAttrs, so it stays null for views built without attributes;
     * textWatcher checks it before each use.
     */
    private TextFieldFormatter textFieldFormatter;
    private String hbRestrictions;
    private boolean secureTextEntry = false;
    /**
     * setData stores the Java-unescaped value here, but getData overwrites it with the current
     * text before returning it.
     */
    private String data = "";
    private ControlCommonUtils controlCommonUtils;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Row data for list use; getMapData creates it on first access and writes the current text
     * into it under this control's ID.
     */
    private LinkedHashMap<String, Object> mapData;
    private LinkedHashMap<String, Object> mapListEvents;
    private IListItemControlCallback listIListItemControlCallback;
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity baseActivity;
    /**
     * Framework record for this control; initCoreSetup and each edit callback look it up again,
     * and getInputParams reads its list view ID.
     */
    private CITControl citControl;

    /**
     * Shared helper used by handleControlData; handleApiResponse creates its own instance instead.
     */
    private CommonUtils commonUtils = new CommonUtils();

    /**
     * This handler is bound to the looper of the thread that constructs the view, so setData runs
     * there even when changeObjectProperty is called from another thread. Returning
     * false lets Handler's own handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            setData(msg.obj.toString());
            return false;
        }
    });
    private Typeface typeFont;
    /**
     * Last background passed to setBackground or setBackgroundDrawable, returned by getBgDrawable
     * for theming.
     */
    Drawable currDrawable;

    /**
     * Watcher installed by initSearchEdit; it formats the text, reports whileEditing and copies
     * the text into the fragment's list data.
     */
    TextWatcher textWatcher = new TextWatcher() {

        // Re-entry guard: the formatter or the list-data update can change the Editable, which
        // fires afterTextChanged again, and while the flag is set that nested call does nothing.
        private boolean validateLock = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override

        public void afterTextChanged(Editable s) {
            if (!validateLock) {
                validateLock = true;
                try {
                    // Formatting runs first, so whileEditing listeners and the list data both see
                    // the formatted text.
                    if(textFieldFormatter!= null)
                        textFieldFormatter.afterTextChanged(s);

                    onWhileEditing();

                    // List data is updated only when the control has a non-empty hbData key to
                    // store the text under.
                    if (getKeyNameToData() != null && !CITActivity.isEmpty(getKeyNameToData())) {
                        CommonUtils.checkAndSetValueToListData(citCoreFragment, s.toString(),
                                getKeyNameToData(), CITEditText.this, getCommonHbControlDetails());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset after the catch, so an exception in the body cannot leave the watcher
                // locked.
                validateLock = false;
            }

        }
    };

    /**
     * Default listener that relays edit events to the core fragment; setEditListener can replace
     * it. Each handler does nothing until initCoreSetup has set the fragment.
     */
    IEditListener iEditListener = new IEditListener() {
        @Override
        public void onBeginEditing() {
            try {
                if (citCoreFragment != null) {
                    // The record is fetched again and linked to this view so that fragment
                    // handlers receive the live view; if no record is found, the resulting
                    // exception is caught and the event is dropped.
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(CITEditText.this);
                    citCoreFragment.onBeginEditing(citControl, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEndEditing() {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(CITEditText.this);
                    citCoreFragment.onEndEditing(citControl, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void whileEditing() {
            try {
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(CITEditText.this);
                    citCoreFragment.onEditing(citControl, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEditorAction() {
            try {
                // Hides the keyboard before notifying, using the activity as context when one is
                // set.
                CommonUtils.hideSoftKeyboard(Context(), CITEditText.this);
                if (citCoreFragment != null) {
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citControl.setControlAsObject(CITEditText.this);
                    citCoreFragment.OnDoneClicked(citControl, CITEditText.this, getInputParams());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextClear() {

        }
    };

    /**
     * This method is responsible to create the CITEditText object by programatically.
     *
     * @param context
     */
    public CITEditText(Context context) {
        super(context);
    }

    /**
     * This method is responsible to create the CITEditText object from xml.
     *
     * @param context
     * @param attrs
     */
    public CITEditText(Context context, AttributeSet attrs) {
        // XML inflation path: reads the custom attributes right after the base view is built.
        super(context, attrs);
        updateAttrs(context, attrs, null);
    }

    public CITEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateAttrs(context, attrs, null);
    }

    /**
     * With callFromCell false, attributes are not read here, so the control details, formatter and
     * controlCommonUtils stay null until updateAttrs is called separately.
     */
    public CITEditText(Context context, AttributeSet attrs, boolean callFromCell) {
        super(context, attrs);
        if (callFromCell) {
            updateAttrs(context, attrs, null);
        }
    }

    /**
     * The method is used to update Attributes.
     */
    @SuppressLint("ResourceType")
    public void updateAttrs(Context context, AttributeSet attrs, View view) {
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String strResourceName = context.getResources().getResourceEntryName((view != null) ? view.getId() : getId());
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strResourceName, CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, view == null ? this : view,
                    CONTROL_TYPE_ID, clsCommonHbControlDetails);

            textFieldFormat = AttrHelper.getAttribValue(attrs, TEXTFIELDFORMAT);

            textFieldFormatter = new TextFieldFormatter(this,textFieldFormat);

            if(clsCommonHbControlDetails.isUnderlineEnable()){
                setPaintFlags(getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
            }

            // Restrictions are applied through controlCommonUtils only when the attribute is
            // present and not blank.
            setHbRestrictions(attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res-auto", HB_RESTRICTIONS));

            if (getHbRestrictions() != null && !TextUtils.isEmpty(getHbRestrictions().trim())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.RESTRICTIONS, getHbRestrictions());
            }

            setSecureTextEntry(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto", HB_SECURE_ENTRY, false));

            // Secure entry resets the typeface to the default and masks the characters with a
            // password transformation.
            if (isSecureTextEntry()) {
                setTypeface(Typeface.DEFAULT);
                setTransformationMethod(new PasswordTransformationMethod());
            }


            this.setEllipsize(TextUtils.TruncateAt.END);

            // Makes the cursor the same color as the default text color.
            CITSearchBar.setCursorDrawableColor(this,getTextColors().getDefaultColor());

            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                // A custom font is applied only when a font path is configured.
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            this.setIncludeFontPadding(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.listIListItemControlCallback = pickerClick;
    }

    @Override
    public void handleApiResponse(Object objResponseValue, ConfigTags.CONTROL_EVENTS eEventListItemRequest, String strDataSourceRequestNumber) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(this.getCommonHbControlDetails().getHbData())) {
                String strDataValue = commonUtils.getFormattedResponse(objResponseValue,
                        this.getCommonHbControlDetails().getHbData(), true, false);

                if (!CITActivity.isEmpty(strDataValue)) {
                    setData(strDataValue);
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void addAnimation(String strAnimationEffect, String strAnimationTime,
                             String strSplitOrUnSplit, String objMainView, String srcPoint, String dstPoint) {

    }

    @Override
    public void removeAnimation(String strAnimationEffect, String strAnimationTime,
                                String objMainView, String srcPoint, String dstPoint) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Setter method for this control from String data
     *
     * @param data
     */
    @Override
    public void setData(String data) {
        try {
            this.data = StringEscapeUtils.unescapeJava(data);
            data = data.replaceAll("\\\\n","\n");
            setText(data);
        } catch (Exception e) {
            LOGHB.e(LOG + "#setData", e.getMessage());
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

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        try {
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSearchEdit();
    }

    @Override
    public String getData() {
        this.data = String.valueOf(getText());
        return data;
    }


    /**
     * Looks up this control's hbData key in the map and shows the value found there.
     */
    public void setData(LinkedHashMap<String, Object> mapData) {
        setData(getCommonHbControlDetails().getValueFromKey(
                mapData, clsCommonHbControlDetails.getHbData()));
    }

    @Override
    public String getKeyNameToData() {
        return this.getCommonHbControlDetails().getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return this.getCommonHbControlDetails().getHbData();
    }

    @Override
    public void handleControlData(Object value, String itemPosition, boolean isRestoreView, String keyToData) {
        try {
            String strData = this.commonUtils.getFormattedResponse(value,
                    this.getCommonHbControlDetails().getHbData(), true, false);
            setData(strData);
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    public void setData(LinkedHashMap<String, Object> mapData, String strRow) {
        // An empty row marker skips both storing the map and updating the text.
        if (!TextUtils.isEmpty(strRow)) {
            setMapData(mapData);
            setData(getCommonHbControlDetails().getValueFromKey(
                    mapData, clsCommonHbControlDetails.getHbData()));
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public void changeObjectProperty(final ConfigTags.PROPERTY_TYPE ePropertyType, Object objPropertyValue) {
        try {
            switch (ePropertyType) {
                case PLACE_HOLDER:
                    setHint((String) objPropertyValue);
                    break;
                case VALUE:
                    final String newValue = (String) objPropertyValue;
                    // VALUE is applied asynchronously. The string is posted to mHandler,
                    // which calls setData on the looper the view was built on. The text therefore
                    // changes after this method returns, so getData called right afterwards still
                    // returns the old text; VALUE updates from one thread are applied in order.
                    Message msg = new Message();
                    msg.obj = newValue;
                    mHandler.sendMessage(msg);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) objPropertyValue);
                    break;
                case EDIT:
                    // EDIT "0" (any case) ends editing: it clears whichever field holds focus,
                    // drops this view's own focusability and hides the keyboard. Any other value
                    // moves focus and the keyboard here.
                    if ("0".equalsIgnoreCase((String) objPropertyValue)) {
                        removeLastFocus();
                        removeFocus();
                        CommonUtils.hideSoftKeyboard(baseActivity, this);
                    } else {
                        removeLastFocus();
                        focusChanged(true, 0, 0);
                    }
                    break;
                default:
                    // Remaining properties go to the shared helper, such as restrictions and font
                    // from updateAttrs.
                    controlCommonUtils.changeObjectProperty(ePropertyType, (String) objPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String hbRestrictions) {
        this.hbRestrictions = hbRestrictions;
    }

    public boolean isSecureTextEntry() {
        return secureTextEntry;
    }

    public void setSecureTextEntry(boolean secureTextEntry) {
        this.secureTextEntry = secureTextEntry;
    }

    /**
     * The view starts non-focusable, so a tap does not focus it natively; the click listener turns
     * focus on through focusChanged. Done, go, send and search fire the editor action and end
     * editing; next moves to the following edit control. Other actions return false and get
     * default handling.
     */
    private void initSearchEdit() {
        setClickable(true);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hasFocus()){
                    focusChanged(true,0,0);
                }
            }
        });
        addTextChangedListener(textWatcher);

        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    editorAction();
                    removeFocus();
                    handled = true;
                }else if (actionId == EditorInfo.IME_ACTION_NEXT){
                    setNextFocusableView();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void focusChanged(boolean shouldSetFocused, int touchX, int touchY) {
        if(shouldSetFocused){
            setFocusableInTouchMode(true);
            setFocusable(true);
            requestFocus();
            CommonUtils.showSoftKeyboard(Context(), CITEditText.this);
            onBeginEditing();
        }else{
            Rect outRect = new Rect();
            this.getGlobalVisibleRect(outRect);
            // check if touch is not inside EditText
            if (!outRect.contains(touchX, touchY)) {
                // touch was outside of EditText
                removeFocus();
            }
        }
    }

    /**
     * Turning focusability off releases focus from the view; onEndEditing then notifies the
     * listener.
     */
    public void removeFocus() {
        setFocusableInTouchMode(false);
        setFocusable(false);
        onEndEditing();
    }

    public TextWatcher getTextWatcher(){
        return textWatcher;
    }

    /**
     * Replaces the default fragment-forwarding listener; passing null silences all four edit
     * events.
     */
    public void setEditListener(IEditListener iEditListener) {
        this.iEditListener = iEditListener;
    }

    public void onBeginEditing(){
        if(iEditListener != null){
            iEditListener.onBeginEditing();
        }
    }
    public void onEndEditing(){
        if(iEditListener != null){
            iEditListener.onEndEditing();
        }
    }
    public void onWhileEditing(){
        if(iEditListener != null){
            iEditListener.whileEditing();
        }
    }
    public void editorAction(){
        if(iEditListener != null){
            iEditListener.onEditorAction();
        }
    }

    /**
     * Walks the fragment's ordered map of edit controls and focuses the entry right after this
     * one. Example: with the order A, B, C, next on B focuses C, and next on C does nothing. If
     * the following entry cannot take focus, the loop still stops there and does not skip ahead.
     */
    private void setNextFocusableView(){
        LinkedHashMap<String, CITControl> mapEdits =  getCoreFragment().getScreenControlDetails().getMapControlEdit();
        if(mapEdits != null && mapEdits.size() > 0){
          boolean shouldFocus = false;
            for(Map.Entry<String,CITControl> entry : mapEdits.entrySet()){
                if(shouldFocus){
                    Object controlObject = entry.getValue().getControlAsObject();
                    if(controlObject != null && controlObject instanceof CITFocusListner){
                        removeFocus();
                        ((CITFocusListner)controlObject).focusChanged(true, 0, 0);
                    }
                    break;
                }
                if(getCommonHbControlDetails().getControlIDText().equals(entry.getKey())){
                    shouldFocus = true;
                }
            }
        }
    }

    public LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    /**
     * Prefers the bound activity as context and falls back to the view's own context before
     * initCoreSetup.
     */
    public Context Context() {
        if (baseActivity != null) {
            return baseActivity;
        } else {
            return getContext();
        }
    }

    /**
     * Returns true unless the screen point lies inside the visible rect of any edit control on the
     * screen; an empty or missing map also gives true.
     */
    private boolean shouldHideKeyboard(int touchX, int touchY) {
        LinkedHashMap<String, CITControl> mapEdits =  getCoreFragment().getScreenControlDetails().getMapControlEdit();
        boolean shouldHide = true;
        if(mapEdits != null && mapEdits.size() > 0){
            for(Map.Entry<String,CITControl> entry : mapEdits.entrySet()){
                Object controlObject = entry.getValue().getControlAsObject();
                if(controlObject != null && controlObject instanceof CITFocusListner){
                    View view = (View)controlObject;
                    Rect outRect = new Rect();
                    view.getGlobalVisibleRect(outRect);
                    if(outRect.contains(touchX, touchY)){
                        shouldHide= false;
                        break;
                    }
                }
            }
        }
        return shouldHide;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
       if(!TextUtils.isEmpty(text)){
           setSelection(text.length());
       }else{
           setSelection(0);
       }
    }

    /**
     * Input mask in which 'X' marks a typed character and any other mask character is a literal
     * inserted automatically. Example: with mask "XX-XX", typing "12" appends '-' to give "12-".
     * If "123" arrives with no separator, the mask char at 3 is 'X' and the one at 2 is '-', so
     * '-' is inserted at index 2, giving "12-3".
     */
    public class MaskWatcher implements TextWatcher {
        private final String mask;
        private boolean isRunning = false;
        private boolean isDeleting = false;



        public MaskWatcher(String mask) {
            this.mask = mask;
        }




        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // A change that removes more characters than it adds counts as deletion, and
            // afterTextChanged then adds no literals, so separators can be erased.
            isDeleting = count > after;
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // isRunning stops the edit made below from re-triggering the mask when it fires this
            // watcher again.
            if (isRunning || isDeleting) {
                return;
            }
            isRunning = true;
            int editableLength = editable.length();
            if (editableLength < mask.length()) {
                if (mask.charAt(editableLength) != 'X') {
                    editable.append(mask.charAt(editableLength));
                } else if (editableLength > 0 && mask.charAt(editableLength - 1) != 'X') {
                    editable.insert(editableLength - 1, mask, editableLength - 1, editableLength);
                }
            }
            isRunning = false;
        }


    }

    /**
     * Ends editing on whichever view currently has focus in the activity. Framework controls get
     * focusChanged(false, -1, -1); plain EditTexts just clear focus. A CITEditText is both an
     * EditText and a focus listener, so the inner check sends it down the listener path.
     */
    public void removeLastFocus(){
        if(baseActivity != null){
            View view = baseActivity.getCurrentFocus();
            if(view instanceof EditText || view instanceof CITFocusListner){
                if(view instanceof CITFocusListner){
                    ((CITFocusListner)view).focusChanged(false,-1,-1);
                }else{
                    view.clearFocus();
                }
            }
        }
    }

    /**
     * For a control inside a list, it finds the row holding this view, marks that row as selected
     * and returns its item. Otherwise, or when no row is found (position -1), it returns an empty
     * list. A null citControl throws here, and the callers catch that.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> objList = new ArrayList<>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listControl != null) {
                Object obj = listControl.getControlAsObject();
                if (obj instanceof IListCollectionControlWork) {
                    IListCollectionControlWork citCollectionView = (IListCollectionControlWork) obj;
                    int position = citCollectionView.getViewPositionFromList(CITEditText.this);
                    if (position != -1) {
                        citCollectionView.setSelectedRowItemPosition(position);
                        objList.add(citCollectionView.getItem(position));
                    }
                }
            }
        }
        return objList;
    }

    /**
     * Acts only when shouldDisallow is true and the parent is an HBScrollView. It makes the next
     * forward focus target non-focusable unless that target is this view, then scrolls to this
     * view's x and y. A null focus target throws, and the exception is caught.
     */
    private void requestDisallow(boolean shouldDisallow){
        if(!TextUtils.isEmpty(getCommonHbControlDetails().getParentId())) {
            CITControl citListViewControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getParentId());
            if (citListViewControl != null && citListViewControl.getControlAsObject() instanceof HBScrollView) {
                try {

                    HBScrollView hbScrollView =  ((HBScrollView) citListViewControl.getControlAsObject());
                    if(shouldDisallow) {
                        View vKeyboard = hbScrollView.focusSearch(View.FOCUS_FORWARD);
                        if (vKeyboard != this) {
                            vKeyboard.setFocusable(false);
                        }

                        hbScrollView.smoothScrollTo((int) getX(), (int) getY());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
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
        // Text color never follows the theme, unlike background and border, which follow the
        // control details.
        return false;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable defaultDrawableStateList, String strNormalBackgroundColor, String strSelectBackgroundColor, String strBorderColor) {
        controlCommonUtils.applyTheme(colorStateList,defaultDrawableStateList,strNormalBackgroundColor,strSelectBackgroundColor,strBorderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Records the drawable so getBgDrawable can return what was last applied.
        super.setBackgroundDrawable(background);
        currDrawable =  background;

    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable =  background;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
    }
}

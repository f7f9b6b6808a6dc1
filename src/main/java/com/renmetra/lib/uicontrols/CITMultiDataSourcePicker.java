/*
 * A button that opens a bottom dialog with one scrolling wheel per column of loaded list data, and
 * writes the chosen items back as separator-joined text. The constructor reads layout attributes,
 * and initCoreSetup must run before any dialog opens, because it supplies the activity, the
 * fragment and the wheel layout params. setData(ArrayList) fills inputs, a tap (or a later
 * click-triggered API response) calls show, and DataSourcePickerDialog builds the wheels into the
 * shared wv array. Set and Cancel go through onWheelUpdateListner, which updates the text or
 * receiver controls and reports to the fragment's onPickerDone. The fields inputs, selectionArgs,
 * wv, data and the static height are state shared between the control and its dialog.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.ArrayWheelAdapter;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelChangedListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelScrollListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelUpdateListner;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.WheelView;
import com.teldavo.controls.picker.IPickerDoneListener;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Most list-collection members of the implemented interface are inert stubs here; only data
 * loading, text output, theming and click handling do real work.
 */
public class CITMultiDataSourcePicker extends Button implements IListCollectionControlWork {

    /**
     * Control type passed to both AttributeHandler and ControlCommonUtils so that common attribute
     * parsing and property changes treat this as the same control kind.
     */
    public static final int CONTROL_TYPE_ID = 210;
    final String TAG = "CITMultiDataSourcePicker";
    /**
     * Attribute names below are looked up in the res-auto namespace; HBKEYVALUE names the
     * setHbData attribute, which becomes hbDataKey.
     */
    final String HBRECEIVERCONTROLS = "hbReceiverControls";
    final String HBINDEX = "hbIndex";
    final String HBKEYVALUE = "setHbData";
    final String HBDISPLAYKEY = "hbDisplayKey";
    final String HBDATASOURCEKEY = "hbDataSourceKey";
    final String SHOULD_PICKER_DATA_LOAD_AFTER_CLICK = "shouldPickerDataLoadAfterClick";
    public static final String DEFAULT_SEPARATOR = ",";
    /**
     * Static, so every instance shares it: each initCoreSetup overwrites it with half the screen
     * height minus 150 px, and the last call wins.
     */
    public static int height = 500;
    public static float btnTextSize = 16f;
    /**
     * These ids let onCreateView find the views that createDialogView built; ID_CONTAINER is the
     * row that receives the wheels.
     */
    public static final int ID_PARENT = 60;
    public static final int ID_HEADER = 61;
    public static final int ID_CANCEL = 62;
    public static final int ID_SET = 63;
    public static final int ID_CONTAINER = 64;
    /**
     * One list of items per wheel, in wheel order; inputs.get(i) feeds wv[i].
     */
    ArrayList<ArrayList<Object>> inputs;
    /**
     * Built by the dialog's onCreateView and left null until the dialog is first shown, so
     * getValues, getData and getDisplayText yield nothing before that.
     */
    WheelView wv[];
    /**
     * Starting item index per wheel, handed to the dialog by show; Set rebuilds it from the
     * wheels' current items.
     */
    ArrayList<Integer> selectionArgs;
    /**
     * Width 0 with weight 1 (see initCoreSetup), so the wheels share the container width equally.
     */
    LinearLayout.LayoutParams wp;
    String setBtnText = "Set";
    String cancelBtnText = "Cancel";
    /**
     * Comma list of per-wheel keys used by getDisplayText and as each wheel adapter's tag.
     */
    String hbDataKey = "";
    private String hbIndex;
    private String hbReceiverControls = "";
    private String hbDataSourceKey;
    private String defaultTitle = "";
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private CITControl citControl;
    /**
     * Last text shown or produced; show only refreshes it when the button text differs from
     * defaultTitle.
     */
    private String data;
    private LinkedHashMap<String, Object> mapData;
    private String hbDisplayKey;
    private boolean shouldPickerDataLoadAfterClick = false;
    private DataSourcePickerDialog dialogFragment;
    private IPickerDoneListener pickerDoneListener;
    private ControlDetails rowControlDetails;
    private ArrayList<Object> inputParams;
    /**
     * Joins wheel values in getData and getDisplayText and splits text in split; set from
     * separatorString in the constructor.
     */
    private String separator = "";
    private ArrayList<Object> listData;
    Dialog dialog;
    /**
     * Default handling of dialog events; setOnWheelUpdateListner can replace it, and the dialog's
     * buttons call whichever instance is current.
     */
    OnWheelUpdateListner onWheelUpdateListner = new OnWheelUpdateListner() {
        @Override
        public void onSetButtonClicked(ArrayList<Object> selectedValues) {
            // Registers this view as the control object before the fragment is told, so
            // onPickerDone sees the live control.
            if (citControl != null) {
                citControl.setControlAsObject(CITMultiDataSourcePicker.this);
            }
            try {
                // Remembers each wheel's current item so the next show starts on the same rows; if
                // wv is null the loop throws, the error is printed and selectionArgs stays empty.
                selectionArgs = new ArrayList<Integer>();
                for (WheelView w : wv) {
                    selectionArgs.add(w.getCurrentItem());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The text is built with hbDataKey keys; for example values {name:Red} and {name:L}
            // with keys "name,name" and separator "," give "Red,L".
            String selectedValueText = getDisplayText();
            // Only when an hbData key is configured is the value also written into the list data.
            if (!CITActivity.isEmpty(getKeyNameToData())) {

                CommonUtils.checkAndSetValueToListDataForMultiDataSource(citCoreFragment, selectedValueText, getKeyNameToData(), CITMultiDataSourcePicker.this, getCommonHbControlDetails());
            }
            setMultiPickerText(selectedValueText);


            // Result code 1 with label "Set" and the selected list row item, if any.
            citCoreFragment.onPickerDone(citControl, Integer
                    .parseInt("1"), "Set", getInputParams());
        }

        @Override
        public void onScrollFinished(ArrayList<Object> selectedValues) {
            // Forwards to scrollFinished, which does nothing in this class; overriding that method
            // is how a subclass reacts.
            scrollFinished(selectedValues);
        }

        @Override
        public void onScroll(ArrayList<Object> selectedValues) {

        }

        @Override
        public void onCancelButtonClicked() {
            if (citControl != null) {
                citControl.setControlAsObject(CITMultiDataSourcePicker.this);
            }

            // Result code 0 with label "Cancel"; no text or selection is changed.
            citCoreFragment.onPickerDone(citControl, Integer
                    .parseInt("0"), "Cancel", getInputParams());

        }

        @Override
        public void onDismiss() {
        }
    };
    /**
     * Fires on every wheel position change and forwards all current values to onScroll.
     */
    private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            onWheelUpdateListner.onScroll(getValues());
        }
    };
    /**
     * Attached in the constructor's finally block, so taps work even if attribute parsing failed.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Row parameters are rebuilt on every tap so a previous row is never reported.
            inputParams = new ArrayList<>();
            // Looks up this control's record by its configured id and stores the tapped view as
            // its object.
            CITControl citControls = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
            citControls.setControlAsObject(v);
            // Inside a list, the tapped view is mapped to its row; position -1 means the row was
            // not found and no item is added.
            if (!CITActivity.isEmpty(citControls.getListViewId())) {
                CITControl citControl = citCoreFragment.findControlByID(citControls.getListViewId());
                if (citControl.getControlAsObject() instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listControl = (IListCollectionControlWork) citControl.getControlAsObject();
                    int position = listControl.getViewPositionFromList(v);
                    listControl.setSelectedRowItemPosition(position);
                    if (position != -1) {
                        listControl.setSelectedRowItemPosition(position);
                        inputParams.add(listControl.getItem(position));
                    }
                }
            }

            if (citCoreFragment != null) {
                // The fragment handles the click first; it may start the data request that later
                // opens the picker.
                citCoreFragment.onClickEvent(citControls, getId(), CITMultiDataSourcePicker.this, inputParams);
            }
            // With the load-after-click flag set, opening waits until handleApiResponse receives
            // the click-triggered data.
            if (!shouldPickerDataLoadAfterClick()) {
                show();
            }
        }
    };
    /**
     * When a wheel stops scrolling, all current values go to onScrollFinished.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            onWheelUpdateListner.onScrollFinished(getValues());
        }
    };

    /**
     * Reads no attributes, so attribute-based fields stay null and no click listener is attached.
     */
    public CITMultiDataSourcePicker(Context context) {
        super(context);
    }

    /**
     * Each setup step is inside try, so one bad attribute prints a stack trace and skips the steps
     * after it, while the click listener is still attached.
     */
    public CITMultiDataSourcePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String name = "";
            // Resource entry names exist only for real ids; a view without an id gets "".
            if (getId() > 0) {
                name = context.getResources().getResourceEntryName(getId());
            }
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), name, CONTROL_TYPE_ID);
            // The initial text marks "nothing picked yet": show and getWheelPos compare the
            // current text against it.
            defaultTitle = String.valueOf(getText());
            setHbReceiverControls(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBRECEIVERCONTROLS, context));
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            hbIndex = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBINDEX, context);
            hbDataSourceKey = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBDATASOURCEKEY, context);
            separator = AttrHelper.getAttribValue(attrs, "separatorString");
            // The setHbData value may be a string resource reference, resolved here before use.
            String tempHBData = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBKEYVALUE, context);
            if (!TextUtils.isEmpty(tempHBData)) {
                tempHBData = CITResourceUtils.getStringValue(context, tempHBData);
            }
            this.hbDataKey = tempHBData;
            // With no hbIndex attribute, getData uses the same keys as the display text.
            if (TextUtils.isEmpty(hbIndex) && !TextUtils.isEmpty(getHbDataKey())) {
                hbIndex = getHbDataKey();
            }
            String hbDisplay = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, HBDISPLAYKEY, context);
            if (!TextUtils.isEmpty(hbDisplay)) {
                hbDisplay = CITResourceUtils.getStringValue(context, hbDisplay);
            }
            setHbDisplayKey(hbDisplay);

            setShouldPickerDataLoadAfterClick(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SHOULD_PICKER_DATA_LOAD_AFTER_CLICK, false));

            // No separatorString means ",", and any value that is not one of the keywords below is
            // used literally, because split quotes it.
            if (TextUtils.isEmpty(separator)) {
                separator = DEFAULT_SEPARATOR;
            } else {
                // keyword separators are mapped to their literal value
                String temp = separator.toLowerCase(Locale.US);
                switch (temp) {
                    case "whitespace":
                    case "white space":
                    case "space":
                        separator = " ";
                        break;
                    case "blank":
                    case "null":
                    case "nil":
                        // An empty separator makes split return the whole trimmed value as a
                        // single part.
                        separator = "";
                        break;

                }
            }


            // Removing the transformation method turns off the Button's all-caps rendering, so the
            // text appears as set.
            setTransformationMethod(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Removes the press elevation animation that buttons get from API 21 on.
                setStateListAnimator(null);
            }
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            // Drops the extra font padding so the text sits tighter in the button.
            setIncludeFontPadding(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setOnClickListener(onClickListener);
        }
    }

    public String getHbReceiverControls() {
        return hbReceiverControls;
    }

    public void setHbReceiverControls(String hbReceiverControls) {
        this.hbReceiverControls = hbReceiverControls;
    }

    public String getHbDataKey() {
        return hbDataKey;
    }

    /**
     * Keys used by getData: hbIndex when set, else hbDisplayKey.
     */
    public String getHbIndex() {
        return !TextUtils.isEmpty(hbIndex) ? hbIndex : hbDisplayKey;
    }

    public String getHbDisplayKey() {
        return hbDisplayKey;
    }

    public void setHbDisplayKey(String hbDisplayKey) {
        this.hbDisplayKey = hbDisplayKey;
    }

    public boolean isShouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

    public void setShouldPickerDataLoadAfterClick(boolean shouldPickerDataLoadAfterClick) {
        this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
    }

    /**
     * Needs baseActivity from initCoreSetup; the tag goes both to the adapter and onto the view,
     * and both listeners are added so scrolls reach onWheelUpdateListner.
     */
    private WheelView getWheel(ArrayList<Object> input, int selectionArg, String tag) {
        WheelView wheel = new WheelView(getCoreActivity());
        wheel.initCoreSetup(getCoreActivity(), getCoreFragment());
        wheel.setViewAdapter(new ArrayWheelAdapter<Object>(getCoreActivity(), tag, input.toArray(new Object[input.size()])));
        wheel.setTag(tag);
        wheel.setCurrentItem(selectionArg);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
        wheel.setBackgroundColor(Color.TRANSPARENT);
        return wheel;
    }

    /**
     * Refreshes the control record, then opens the dialog only when at least one wheel list is
     * loaded; with no inputs the tap does nothing visible.
     */
    public void show() {
        citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        // Keeps data unchanged while the button still shows its initial title.
        if (!String.valueOf(this.getText()).equalsIgnoreCase(defaultTitle)) {
            data = String.valueOf(this.getText());
        }
        if (inputs != null && inputs.size() > 0) {
            // The dialog receives the live inputs and selectionArgs lists and this picker, whose
            // wv it fills.
            dialogFragment = new DataSourcePickerDialog(inputs, selectionArgs, this);
            dialogFragment.show(citCoreFragment.getFragmentManager(), "");
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnWheelUpdateListner(OnWheelUpdateListner onWheelUpdateListner) {
        this.onWheelUpdateListner = onWheelUpdateListner;
    }

    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    /**
     * One value per wheel in wheel order; returns null rather than an empty list before any wheel
     * exists, and an entry is null where getValue fails.
     */
    private ArrayList<Object> getValues() {
        ArrayList<Object> list = null;
        if (wv == null) {
            list = null;
        } else {
            list = new ArrayList<Object>();
            for (WheelView w : wv) {
                list.add(getValue(w));
            }
        }
        return list;
    }

    /**
     * Returns null for an index past the last wheel.
     */
    public WheelView getWheelView(int index) {
        return (wv != null && wv.length > index) ? wv[index] : null;
    }

    /**
     * Called after scrolling stops; empty here.
     */
    public void scrollFinished(ArrayList<Object> selectedValues) {
    }

    /**
     * Runs after the wheels are built, replacing the dialog's initial positions with ones matched
     * from the current text or receiver data, and rebuilds selectionArgs to match.
     */
    private void resetSelectionPosition() {
        if (wv != null) {
            selectionArgs = new ArrayList<Integer>();
            int counter = 0;
            for (WheelView w : wv) {
                int currentSelection = getWheelPos(counter);
                selectionArgs.add(currentSelection);
                w.setCurrentItem(currentSelection);
                counter++;
            }
        }
    }

    /**
     * Finds the value for this wheel, then returns the index of the first item whose display-key
     * value equals it; e.g. text "Red,Large", wheel 1, key "size" and items
     * [{size:Small},{size:Large}] give 1.
     */
    private int getWheelPos(int wheelIndex) {
        int wheelPos = 0;
        if (wv.length > wheelIndex) {
            WheelView w = wv[wheelIndex];
            String valueForIndex = "";
            // Without receivers the button's own text is the source, and the untouched initial
            // title means position 0.
            if (TextUtils.isEmpty(getHbReceiverControls())) {
                if (getText().toString().equalsIgnoreCase(defaultTitle)) {
                    return 0;
                }
                valueForIndex = getValueForIndex(getText().toString(), wheelIndex);
            } else if (CITCoreActivity.isEmpty(citControl.getListViewId())) {
                try {
                    String receiverControls = getHbReceiverControls();
                    String[] ids = receiverControls.split(",");
                    if (ids != null && ids.length > wheelIndex) {
                        String receiverId = ids[wheelIndex];
                        valueForIndex = ((ICommonControlWork) citCoreFragment.findControlByID(receiverId).getControlAsObject()).getData();
                    } else {
                        valueForIndex = getValueForIndex(((ICommonControlWork) citCoreFragment.findControlByID(receiverControls).getControlAsObject()).getData(), wheelIndex);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (!CITCoreActivity.isEmpty(citControl.getListViewId())) {
                try {
                    String receiverControls = getHbReceiverControls();
                    String[] ids = receiverControls.split(",");
                    if (ids != null && ids.length > wheelIndex) {
                        String receiverId = ids[wheelIndex];
                        valueForIndex = String.valueOf(citCoreFragment.getDataFromControlObject(receiverId, false));
                    } else {
                        valueForIndex = getValueForIndex(String.valueOf(citCoreFragment.getDataFromControlObject(receiverControls, false)), wheelIndex);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Matching needs both a value and a display key for this wheel; items are compared
            // with equals, so case matters.
            if (!TextUtils.isEmpty(valueForIndex)) {
                String key = getKeyForIndex(wheelIndex);
                if (!TextUtils.isEmpty(key)) {
                    Object[] objects = ((ArrayWheelAdapter) w.getViewAdapter())
                            .getItems();
                    if (objects != null) {
                        for (Object item : objects) {
                            if (valueForIndex.equals(getDisplayValue(item, key))) {
                                return wheelPos;
                            }
                            wheelPos++;
                        }
                    }
                }
            }
            // No value, no key or no match keeps the wheel's current item, which is the position
            // given at creation.
            wheelPos = w.getCurrentItem();
        }
        return wheelPos;
    }


    /**
     * Returns "" when the text is empty or has fewer parts than index + 1.
     */
    private String getValueForIndex(String originalValue, int index) {
        if (!TextUtils.isEmpty(originalValue)) {
            String[] parts = split(originalValue);
            if (parts != null && parts.length > index) {
                return parts[index];
            }
        }
        return "";
    }

    /**
     * Display keys are split on commas regardless of the configured separator.
     */
    private String getKeyForIndex(int index) {
        if (!TextUtils.isEmpty(getHbDisplayKey())) {
            String[] keys = getHbDisplayKey().split(",");
            if (keys != null && keys.length > index) {
                return keys[index];
            }
        }
        return "";
    }


    /**
     * Any failure, such as a non-array adapter or an index past the items, is swallowed and yields
     * null.
     */
    private Object getValue(WheelView w) {
        Object o = null;
        try {
            ArrayWheelAdapter<Object> adapter = ((ArrayWheelAdapter<Object>) w.getViewAdapter());
            o = adapter.getItems()[w
                    .getCurrentItem()];
        } catch (Exception e) {
        }
        return o;
    }

    /**
     * Closes the dialog fragment opened by show; each dialog button calls this before its listener
     * callback.
     */
    public void dismissDailog() {
        dialogFragment.dismiss();
    }

    /**
     * Builds the dialog: a header with Cancel on the left and Set on the right, and below it a
     * horizontal gray container for the wheels; the ids let onCreateView wire them.
     */
    @SuppressLint("NewApi")
    public RelativeLayout createDialogView() {

        RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout rltMain = new RelativeLayout(getCoreActivity());
        rltMain.setLayoutParams(mp);
        rltMain.setBackgroundColor(Color.TRANSPARENT);
        rltMain.setId(ID_PARENT);

        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout rltContent = new RelativeLayout(getCoreActivity());
        rltContent.setLayoutParams(cp);

        RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout rltHeader = new RelativeLayout(getCoreActivity());
        rltHeader.setGravity(Gravity.CENTER_VERTICAL);
        rltHeader.setLayoutParams(hp);
        rltHeader.setBackgroundColor(Color.BLACK);
        // Black header unless a drawable named multipicker_shadow exists; a lookup result of 0
        // means not found.
        int res = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "multipicker_shadow");
        if (res != 0) {
            rltHeader.setBackgroundResource(res);
        }
        rltHeader.setId(ID_HEADER);

        RelativeLayout.LayoutParams cbp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cbp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Margins and paddings here are raw pixels, not density-scaled.
        cbp.leftMargin = 10;
        cbp.topMargin = 10;
        cbp.bottomMargin = 10;

        TextView btnCancel = new TextView(baseActivity);
        // setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            btnCancel.setBackground(null);
        } else {
            btnCancel.setBackgroundDrawable(null);
        }
        int btnBackgroundres = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "wheel_button_bg");
        // This replaces the cleared background; if the drawable is missing the id is 0, which
        // leaves no background.
        btnCancel.setBackgroundResource(btnBackgroundres);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setId(ID_CANCEL);
        btnCancel.setText(cancelBtnText);
        btnCancel.setLayoutParams(cbp);
        btnCancel.setTextColor(Color.BLACK);
        btnCancel.setTextSize(btnTextSize);
        btnCancel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        btnCancel.setPadding(10, 5, 10, 5);
        // Sets the width to 4 ems, so both buttons get a similar width whatever their text.
        btnCancel.setEms(4);

        RelativeLayout.LayoutParams sbp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sbp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sbp.rightMargin = 10;
        sbp.topMargin = 10;
        sbp.bottomMargin = 10;

        TextView btnSet = new TextView(getCoreActivity());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            btnSet.setBackground(null);
        } else {
            btnSet.setBackgroundDrawable(null);
        }
        btnSet.setBackgroundResource(btnBackgroundres);
        btnSet.setId(ID_SET);
        btnSet.setText(setBtnText);
        btnSet.setLayoutParams(sbp);
        btnSet.setTextSize(btnTextSize);
        btnSet.setTextColor(Color.BLACK);
        btnSet.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        btnSet.setGravity(Gravity.CENTER);
        btnSet.setPadding(10, 5, 10, 5);
        btnSet.setEms(4);

        RelativeLayout.LayoutParams container = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the wheel row under the header inside the content layout.
        container.addRule(RelativeLayout.BELOW, ID_HEADER);
        LinearLayout linearLayout = new LinearLayout(getCoreActivity());
        linearLayout.setId(ID_CONTAINER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.parseColor("#EDEDED"));

        rltMain.addView(rltContent);
        rltHeader.addView(btnCancel);
        rltHeader.addView(btnSet);
        rltContent.addView(rltHeader);
        rltContent.addView(linearLayout, container);
        return rltMain;
    }

    /**
     * VALUE sets the shown text, HBDATA changes the key used for list data, and other properties
     * go to the shared handler; a value that is not a String throws ClassCastException, which is
     * logged.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,
                                     Object strPropertyValue) {
        try {
            switch (ePropertyType) {
                case VALUE:
                    setData((String) strPropertyValue);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) strPropertyValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(ePropertyType,
                            (String) strPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(TAG, e.getMessage());
        }
    }


    /**
     * Reads the value of the single receiver control: receivers with the separator in them, or an
     * empty separator (every string contains ""), give "".
     */
    public String getReceiverValue() {
        if (!TextUtils.isEmpty(getHbReceiverControls()) && baseActivity != null && !getHbReceiverControls().contains(separator)) {
            // Adding the separator and splitting yields the receiver id itself; e.g. "txtCity"
            // becomes "txtCity," and then ["txtCity"].
            String controlName = getHbReceiverControls() + separator;
            String strReceiverControl[] = split(controlName);
            if (strReceiverControl != null && strReceiverControl.length != 0) {
                controlName = strReceiverControl[0];
                String s = String.valueOf(getCoreFragment().getParametersHandler().getCurrentPageControlValue(controlName, shouldPickerDataLoadAfterClick));
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
        }
        return "";
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Joins each wheel's value, picked by the hbIndex keys (or hbDisplayKey), with the separator,
     * and stores the result in data; with no wheels it returns "".
     */
    @Override
    public String getData() {
        data = "";
        ArrayList<Object> list = getValues();
        String[] returnKeys = null;
        if (!TextUtils.isEmpty(getHbIndex())) {
            returnKeys = getHbIndex().split(",");
        }
        int pos = 0;
        if (list != null) {
            for (Object o : list) {
                // While the joined text is still empty the next value starts it, so an empty first
                // value is followed by no separator.
                if (TextUtils.isEmpty(data)) {
                    data = getDisplayValue(o, returnKeys != null && returnKeys.length > pos ? returnKeys[pos] : null);
                } else {
                    data += separator
                            + getDisplayValue(o, returnKeys != null && returnKeys.length > pos ? returnKeys[pos] : null);
                }
                pos++;
            }
        }
        return data;
    }

    @Override
    public String getKeyNameToData() {
        // The hbData key that onSetButtonClicked uses to write the value into list data.
        return clsCommonHbControlDetails.getHbData();
    }



    /**
     * Two independent steps: with a display key, the formatted response becomes the text; if the
     * object is an ArrayList, it also loads the wheels.
     */
    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {

        if (dataObject != null) {
            CommonUtils commonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(getHbDisplayKey())) {
                String data = commonUtils.getFormattedResponse(dataObject, getHbDisplayKey(), true, false);
                setData(data);
            }
            if (dataObject != null && dataObject instanceof ArrayList) {
                setData((ArrayList<Object>) dataObject);
            }
        }

    }

    /**
     * Two modes. With hbDataSourceKey, the first row is a map and each listed key that holds a
     * list becomes one wheel; e.g. keys "colors,sizes" give two wheels.
     */
    @Override
    public void setData(ArrayList<Object> listData) {
        // inputs and selectionArgs are reset only when the first key matches, so a list that
        // matches no key leaves earlier wheels in place; null or empty input changes nothing.
        boolean isLoad = true;
        if (listData != null) {
            try {
                if (listData.size() > 0) {


                    if (!TextUtils.isEmpty(getKeyToDataSource())) {
                        LinkedHashMap<String, Object> lhm = (LinkedHashMap<String, Object>) listData.get(0);
                        String key = getKeyToDataSource();
                        String[] keys = StringUtils.split(",", key);
                        if (keys != null && lhm !=null) {
                            for (String strkey : keys) {
                                if (!TextUtils.isEmpty(strkey) && lhm.containsKey(strkey)) {
                                    try {
                                        // A key whose value is not a list fails this cast, is
                                        // printed, and adds no wheel.
                                        ArrayList<Object> singleWheelData = (ArrayList<Object>) lhm.get(strkey);
                                        if (isLoad) {
                                            inputs = new ArrayList<ArrayList<Object>>();
                                            selectionArgs = new ArrayList<Integer>();
                                            this.listData = listData;
                                            isLoad = false;
                                        }
                                        inputs.add(singleWheelData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    } else if (!TextUtils.isEmpty(getHbDisplayKey())) {
                        LinkedHashMap<String, Object> firstData = (LinkedHashMap<String, Object>) listData.get(0);
                        String key = getHbDisplayKey();
                        String[] keys = StringUtils.split(",", key);
                        if (keys != null && firstData!=null) {
                            for (String strKey : keys) {
                                if (!TextUtils.isEmpty(strKey) && firstData.containsKey(strKey)) {
                                    if (isLoad) {
                                        inputs = new ArrayList<ArrayList<Object>>();
                                        selectionArgs = new ArrayList<Integer>();
                                        this.listData = listData;
                                        isLoad = false;
                                    }
                                    inputs.add(listData);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the text on the button or sends it to the receivers through setMultiPickerText.
     */
    @Override
    public void setData(String data) {
        try {
            this.data = data;
            setMultiPickerText(this.data);
        } catch (Exception e) {
            LOGHB.e(TAG + "#setData", "Error!"
                    + e.getMessage());
        }
    }

    /**
     * Lazily creates the map, then on each call overwrites the entry for this control id with the
     * current display text.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getDisplayText());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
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
     * Must run before show: it stores the activity and fragment that getWheel and the dialog need,
     * applies the font, and sizes the wheels.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        try {
            DisplayMetrics metrics = citCoreActivity.getResourcesCIT().getDisplayMetrics();
            // On a 1920 px tall screen this makes the shared height 810 px; if reading the metrics
            // fails, the previous value (initially 500) stays.
            int height = metrics.heightPixels;
            CITMultiDataSourcePicker.height = (height / 2) - 150;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the static height, not the local variable above.
        wp = new LinearLayout.LayoutParams(0, height);
        wp.weight = 1;
        // Button labels come from the "set" and "cancel" strings when they are defined; otherwise
        // the defaults remain.
        setBtnText = AttrHelper.getStringValue(citCoreActivity.getContextCIT(), "set", setBtnText);
        cancelBtnText = AttrHelper.getStringValue(citCoreActivity.getContextCIT(), "cancel", cancelBtnText);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    /**
     * A failed response sends an empty list, which setData ignores, and returns early, so a
     * click-triggered load then does not open the picker.
     */
    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        if (responseObject != null && responseObject instanceof ArrayList) {
            ArrayList<Object> data = (ArrayList<Object>) responseObject;
            if (!HiddenConditionUtils.isSuccessResponse(data)) {
                setData(new ArrayList<Object>());
                return;
            }

            if (responseObject != null && responseObject instanceof ArrayList) {
                setData((ArrayList<Object>) responseObject);
            }
        }
        // Opens the picker when data was loaded in response to a tap and the load-after-click flag
        // is set, even if the response was not a list.
        if (shouldPickerDataLoadAfterClick() && apiCallFromEvent == ConfigTags.CONTROL_EVENTS.CLICK) {
            show();
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {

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

    /**
     * Returns "" for null, the string itself for text, and for a map with a key the value under
     * the trimmed key when it is a String; anything else becomes toString(), e.g. key "size"
     * missing from {name:Red} gives the map's text.
     */
    private String getDisplayValue(Object item, String key) {
        String obj = "";
        if (item == null) {
            obj = "";
        } else if (item instanceof CharSequence) {
            obj = (String) item;
        } else {

            // LinkedHashMap rows from setData are HashMaps, so they qualify for key lookup.
            if (key != null && item instanceof HashMap) {
                HashMap<String, Object> v = (HashMap<String, Object>) item;
                Object s = v.get(key.trim());
                if (s instanceof String) {
                    return (String) s;
                }
            }

            obj = item.toString();
        }
        return obj;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {

        // The list given to the last setData that loaded at least one wheel, or the value given to
        // updateListData.
        return listData;
    }

    @Override
    public void updateListData(ArrayList<Object> listData) {
        this.listData = listData;
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        // The hbDataSourceKey attribute, which selects the nested-list mode of setData.
        return hbDataSourceKey;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Theme switches come from the parsed common details; text color theming is off for this
        // control.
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

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        // Theme colors and drawables are applied by the shared control helper.
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public View getChildAtForSelectedRow(int position) {
        // The row and selection members from here on return null, 0 or "", or do nothing, since
        // this control shows no list rows.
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
    public void setSelectViewByKey(String keyViewToSetSelected) {

    }

    @Override
    public void setSelectedItemMap(String itemName, boolean isSelected, LinkedHashMap<String, Object> itemRowMap) {

    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public void setSelectView(int position) {

    }

    @Override
    public String getListSelectionViewId() {
        return "";
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewPositionFromList(View listRowView) {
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
    public void setSelectedRowItemPosition(int selectedRowPosition) {

    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public void onListnotifyDataSetChange() {

    }

    /**
     * Like getData but keyed by hbDataKey, and returns null instead of "" when no wheel exists;
     * e.g. values {name:Red} and {name:L} with keys "name,name" and separator " " give "Red L".
     */
    public String getDisplayText() {
        ArrayList<Object> list = getValues();
        String[] returnKeys = null;

        if (!TextUtils.isEmpty(getHbDataKey())) {
            returnKeys = getHbDataKey().split(",");
        }

        String r = null;
        int pos = 0;
        if (list != null) {
            for (Object o : list) {
                if (TextUtils.isEmpty(r)) {
                    r = getDisplayValue(o,
                            returnKeys != null && returnKeys.length > pos ? returnKeys[pos] : null);
                } else {
                    r += separator
                            + getDisplayValue(o, returnKeys != null && returnKeys.length > pos ? returnKeys[pos] : null);
                }
                pos++;
            }
        }
        return r;
    }

    /**
     * Derives start positions from data by matching each comma part against items by display key;
     * it appends to an existing selectionArgs, and a wheel with no match adds no entry.
     */
    public void setSelectionArgs() {
        if (inputs != null && !TextUtils.isEmpty(data)) {
            if (selectionArgs == null) {
                selectionArgs = new ArrayList<Integer>();
            }
            // Splits on commas regardless of the configured separator.
            String[] tempSelectedData = data.split(",");
            String disKeys[] = null;
            if (!TextUtils.isEmpty(getHbDisplayKey())) {
                disKeys = getHbDisplayKey().split(",");
            }
            if (tempSelectedData != null && disKeys != null && tempSelectedData.length >= 1 && disKeys.length >= 1) {
                for (int i = 0; i < inputs.size(); i++) {
                    ArrayList<Object> singleWheelData = inputs.get(i);
                    try {
                        // A missing key or part for wheel i, or a non-map item, throws here or
                        // below and that wheel is skipped.
                        final String disKeyValue = disKeys[i].trim();
                        final String disValue = tempSelectedData[i].trim();
                        int w = 0;
                        for (Object o : singleWheelData) {
                            HashMap<String, String> v = (HashMap<String, String>) o;
                            if (disValue.equals(v.get(disKeyValue))) {
                                selectionArgs.add(w);
                                break;
                            }
                            w++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Null or empty text becomes "" and is stored in data; with no receivers it goes on the
     * button, otherwise to the receivers outside a list, and inside a list nothing is set here.
     */
    public void setMultiPickerText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        this.data = text;
        if (TextUtils.isEmpty(getHbReceiverControls())) {

            setText(text);

        } else if (citCoreFragment != null && CITCoreActivity.isEmpty(citControl.getListViewId())) {
            String receiverControls = getHbReceiverControls();
            String[] ids = receiverControls.split(",");
            // Several receiver ids each get the matching part; e.g. ids "txtA,txtB" and text "1,2"
            // set txtA to 1 and txtB to 2, while a single id gets the whole text.
            if (ids != null && ids.length > 1) {
                String[] datas = split(text);
                for (int i = 0; i < ids.length; i++) {
                    if (datas != null && datas.length > i) {
                        citCoreFragment.getControlDataHandler().setDataToReceiverId(ids[i], datas[i]);
                    }
                }
            } else {
                citCoreFragment.getControlDataHandler().setDataToReceiverId(receiverControls, text);
            }
        }
    }

    @Override
    public ControlDetails getRowControlDetails() {
        return rowControlDetails;
    }

    @Override
    public void setRowControlDetails(ControlDetails clRowControlDetails) {

        this.rowControlDetails = clRowControlDetails;

    }

    @Override
    public void setSelectionNavigation(boolean moveToForward) {

    }

    @Override
    public void setSearchBar(CITSearchBar citSearchBar) {

    }

    @Override
    public void onSearchTextChanged() {

    }

    @Override
    public void setValueToListData(String hbData, String data, String receiverControls, int positionOfListData, View selectedItemView) {

    }

    @Override
    public View getControlFromPosition(int position, String dataOrReceiver) {
        return null;
    }

    /**
     * The selected row item of the containing list, so onPickerDone knows which row it concerns;
     * empty outside a list or when no row is selected (-1).
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> arrayList = new ArrayList<>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listControl != null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork controlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                int pos = controlWork.getSelectedRowItemPosition();
                if (pos != -1) {
                    arrayList.add(controlWork.getItem(pos));
                }

            }
        }
        return arrayList;
    }

    public int getDialogGravity() {
        // Public so a subclass can place the dialog elsewhere; setDialogWindowParams applies it.
        return Gravity.BOTTOM;
    }

    public int getDialogAnimationStyleId() {
        // Looks up the DialogAnimation style by name through the activity's context.
        return CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation");
    }

    /**
     * Full width, content height, the chosen gravity and the enter/exit animation; called once the
     * dialog's window exists.
     */
    public void setDialogWindowParams(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(getDialogGravity());
            dialog.getWindow().getAttributes().windowAnimations = getDialogAnimationStyleId();
        }
    }

    public void setDialogStyle(DialogFragment dialog) {
        if (dialog != null) {
            // Untitled dialog using the same DialogAnimation style as its theme.
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation"));
        }
    }

    private String getSeparator() {
        // Quoting makes regex characters literal, so a separator "." splits "a.b" into ["a","b"].
        return Pattern.quote(separator);
    }

    /**
     * Empty separator gives the trimmed value as one part; a blank value with a non-empty
     * separator gives null; trailing empty parts are dropped by String.split, so "a,b," gives
     * ["a","b"].
     */
    private String[] split(String value) {
        String[] s = null;
        if (!TextUtils.isEmpty(separator)) {
            if (!TextUtils.isEmpty(value.trim())) {
                s = value.trim().split(getSeparator());
            }
        } else {
            s = new String[]{value.trim()};
        }
        return s;
    }

    public boolean shouldPickerDataLoadAfterClick() {
        // Same flag as isShouldPickerDataLoadAfterClick, used by the click path and
        // handleApiResponse.
        return shouldPickerDataLoadAfterClick;
    }

    @SuppressLint("ValidFragment")
    public static class DataSourcePickerDialog extends DialogFragment {
        ArrayList<ArrayList<Object>> inputs;
        ArrayList<Integer> selectionArgs;
        CITMultiDataSourcePicker sourcePicker;

        /**
         * The framework recreates the dialog through this after rotation or the death of the
         * process. It then has no picker, so it closes (see onCreate).
         */
        public DataSourcePickerDialog() {
        }

        public DataSourcePickerDialog(ArrayList<ArrayList<Object>> inputs,
                                      ArrayList<Integer> selectionArgs, CITMultiDataSourcePicker sourcePicker) {
            this.inputs = inputs;
            this.selectionArgs = selectionArgs;
            this.sourcePicker = sourcePicker;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setStyle only takes effect before the dialog is created, so it is applied here.
            if (sourcePicker == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return;
            }
            sourcePicker.setDialogStyle(this);
        }

        @Override
        public void onActivityCreated(Bundle arg0) {
            super.onActivityCreated(arg0);
            // By this point getDialog() has a window, so its size, gravity and animation can be
            // set.
            if (sourcePicker != null)
                sourcePicker.setDialogWindowParams(getDialog());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returns no view when the dialog was recreated without a picker.
            if (sourcePicker == null)
                return null;
            RelativeLayout rl = sourcePicker.createDialogView();
            final LinearLayout lnrWheelContainer = (LinearLayout) rl.findViewById(ID_CONTAINER);
            // Replaces any earlier wheels, one per input list; e.g. three lists with hbDataKey
            // "name,code" give the third wheel the tag "".
            sourcePicker.wv = new WheelView[inputs.size()];
            String displayKey[] = StringUtils.split(",", sourcePicker.getHbDataKey());
            for (int i = 0; i < inputs.size(); i++) {
                ArrayList<Object> input = inputs.get(i);
                int selectionArg = 0;
                if (selectionArgs != null && selectionArgs.size() > i) {
                    selectionArg = selectionArgs.get(i);
                }
                WheelView wheelView = sourcePicker.getWheel(input, selectionArg, displayKey != null && displayKey.length > i ? displayKey[i] : "");
                sourcePicker.wv[i] = wheelView;
                lnrWheelContainer.addView(wheelView, sourcePicker.wp);
            }
            // Must follow wheel creation: it reads the new wheels' adapters and may move each
            // wheel away from its initial selectionArg.
            sourcePicker.resetSelectionPosition();

            // Tapping the outer layout closes the dialog and reports onDismiss.
            rl.findViewById(ID_PARENT).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner.onDismiss();
                }
            });
            rl.findViewById(ID_CANCEL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner.onCancelButtonClicked();
                }
            });
            rl.findViewById(ID_SET).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read from wv after dismissing; the picker still holds the wheels,
                    // so the selection survives the close.
                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner.onSetButtonClicked(sourcePicker.getValues());
                }
            });
            return rl;
        }


    }


}

/*
 * Wraps a CITEditText child inside a TextInputLayout so one view can be driven through the
 * ICommonControlWork and CITFocusListner interfaces. Each constructor builds the child first and
 * then calls addEditText, which inserts the child and copies colour, hint and floating-label
 * settings from the XML attributes. Data, animation, API-response, theme and focus calls pass
 * straight to the child. Hint, colour, typeface and background calls are split between the layout
 * and the child. The isFloatingEnable flag, set by setFloatingTextField, decides whether hint text
 * reaches the child or stays only in the floating label.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.widgets.CITEditText;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class HBEditText extends TextInputLayout implements ICommonControlWork, CITFocusListner {
    public static final int CONTROL_TYPE_ID = 129;
    private static final String IS_FLOATING_TEXT_FIELD = "isFloatingTextField";
    private CITEditText hbEditText;
    private AttributeHandler clsAttributeHandler;
    /**
     * Last drawable given to this layout's setBackground or setBackgroundDrawable, and what
     * getBgDrawable returns. It has no initializer, so a value stored by those overrides while the
     * superclass constructor runs is kept.
     */
    Drawable currDrawable;
    /**
     * Also has no initializer, so setHint reads it as false until setFloatingTextField runs, and
     * hints set before then also land on the child.
     */
    private boolean isFloatingEnable;

    public HBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child must exist before addEditText runs, because that method dereferences it
        // without a null check.
        hbEditText = new CITEditText(context, attrs, false);
        // The handler is created only when attrs are supplied, and addEditText reads XML
        // attributes only when both it and attrs are non-null.
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    public HBEditText(Context context) {
        super(context);
        // No attribute handler is made here, so addEditText skips all attribute reading and the
        // control starts with no hint or colours applied.
        hbEditText = new CITEditText(context);
        addEditText(null);
    }

    public HBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hbEditText = new CITEditText(context, attrs, false);
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    private void addEditText(AttributeSet attrs) {
        // Hands this layout to the child together with the attributes before the child is
        // attached.
        hbEditText.updateAttrs(getContext(), attrs, this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The child is built from the same attrs as this layout, and clearing its id keeps it from
        // carrying the wrapper's id.
        hbEditText.setId(NO_ID);
        // CITEditText must be an EditText, as the covariant getEditText override requires, so
        // TextInputLayout's addView adopts it as the field whose hint it floats; index 0 puts it
        // first.
        addView(hbEditText, 0, lp);

        if (attrs != null && clsAttributeHandler != null) {
            // A missing textColor yields 0, which setTextColor treats as not set and skips.
            int textColor = AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColor", 0);
            setTextColor(textColor);
            // The hint colour defaults to the text colour. With textColor #FF333333 and no
            // textColorHint, the child hint and the floating label both become #FF333333; with
            // neither attribute, both stay 0 and nothing is applied.
            int textColorHint = AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColorHint", textColor);
            setHintTextColor(textColorHint);
            // Order matters here: setHint sees the flag still false and copies the hint to the
            // child, then setFloatingTextField(true) clears that copy, leaving the text only in
            // the label.
            setHint(AttrHelper.getStringAttribValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "hint"));
            setFloatingTextField(AttrHelper.getBooleanAttribValue(attrs, IS_FLOATING_TEXT_FIELD, false));

        }
        // The child's background is cleared with both the current and the deprecated setter, so
        // only the wrapper's background, tracked in currDrawable, is drawn.
        hbEditText.setVisibility(VISIBLE);
        hbEditText.setBackground(null);
        hbEditText.setBackgroundDrawable(null);
        // Zero padding on the wrapper lets the child fill it edge to edge.
        setPadding(0, 0, 0, 0);
    }

    /**
     * Enabling turns on the animated label and removes the child's own hint, so the text is not
     * also shown inside the field. Disabling turns the label off but leaves the child's hint as it
     * is, empty if an earlier call cleared it, until the next setHint copies text back.
     */
    public void setFloatingTextField(boolean isEnable) {

        isFloatingEnable = isEnable;
        setHintAnimationEnabled(isEnable);
        setHintEnabled(isEnable);
        if (isEnable && hbEditText != null) {
            hbEditText.setHint(null);
        }

    }

    /**
     * No list-item callback is kept: this getter returns null and the setter below ignores its
     * argument.
     */
    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
    }

    /**
     * This and the data-source, animation and core-setup methods below forward their arguments to
     * the child unchanged; the wrapper keeps none of that state itself.
     */
    @Override
    public void handleApiResponse(Object result, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String strDataSourceId) {
        hbEditText.handleApiResponse(result, apiCallFromEvent, strDataSourceId);

    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {
        hbEditText.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {
        hbEditText.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
    }

    @Override
    public String getKeyNameToDataSource() {
        return hbEditText.getKeyNameToDataSource();
    }

    @Override
    public void setData(String data) {
        hbEditText.setData(data);
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return hbEditText.getMapData();
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        hbEditText.setMapData(map);

    }

    /**
     * Returns the wrapper, not the child, so callers receive the view that sits in the layout
     * hierarchy.
     */
    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return hbEditText.getCoreActivity();
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return hbEditText.getCoreFragment();
    }

    @Override
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
        hbEditText.initCoreSetup(activity, fragment);
    }

    @Override
    public String getData() {
        return hbEditText.getData();
    }

    public void setData(LinkedHashMap<String, Object> content) {
        hbEditText.setData(content);
    }

    @Override
    public String getKeyNameToData() {
        return hbEditText.getKeyNameToData();
    }

    @Override
    public String getKeyToDataSource() {
        return hbEditText.getKeyToDataSource();
    }

    @Override
    public void handleControlData(Object result, String dataSourceRequestedID, boolean isDataAppendRequired, String masterTrackingID) {
        hbEditText.handleControlData(result, dataSourceRequestedID, isDataAppendRequired, masterTrackingID);
    }

    /**
     * Forwards the content and rounding value to the child's matching overload.
     */
    public void setData(LinkedHashMap<String, Object> content, String roundingValue) {
        hbEditText.setData(content, roundingValue);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return hbEditText.getCommonHbControlDetails();
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        hbEditText.setCommonHbControlDetails(commonHbControlDetails);
    }

    /**
     * PLACE_HOLDER is handled here so the label, and the child while floating is off, get the text. Its value must be
     * a String or the cast throws. Other properties go to the child only.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {

        switch (ePropertyType) {
            case PLACE_HOLDER:
                String strText = (String) strPropertyValue;
                setHint(strText);
                break;

            default:
                if (hbEditText != null) {
                    hbEditText.changeObjectProperty(ePropertyType, strPropertyValue);
                }
                break;
        }


    }

    /**
     * Touch coordinates are passed on unchanged, so the child decides how focus changes.
     */
    @Override
    public void focusChanged(boolean hasFocuseToBeChanged, int touchX, int touchY) {
        if (hbEditText != null) {
            hbEditText.focusChanged(hasFocuseToBeChanged, touchX, touchY);
        }
    }

    private void removeFocus() {
        hbEditText.removeFocus();
    }

    public TextWatcher getTextWatcher() {
        return hbEditText.getTextWatcher();
    }

    /**
     * Returns the child's context through its Context() method, not this view's getContext().
     */
    public Context Context() {
        return hbEditText.Context();
    }

    /**
     * Both theme flags read the details object obtained from the child; text-colour theming is
     * asked of the child directly.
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
        return hbEditText.isTextColorThemeEnable();
    }

    /**
     * Theme colours and drawables go to the child only; the wrapper's own background and
     * currDrawable are untouched.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String strNormalBackGroundColor, String strSelectedBackGroundColor, String strSameBorderColor) {
        if (hbEditText != null) {
            hbEditText.applyTheme(colorStateList, backgroundDrawable, strNormalBackGroundColor, strSelectedBackGroundColor, strSameBorderColor);
        }
    }

    /**
     * Returns what was last passed to this layout's own background setters, not the child's
     * background.
     */
    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * Each background setter records the drawable after the superclass stores it, so getBgDrawable
     * matches whichever setter ran last.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    @Override
    public CITEditText getEditText() {
        return hbEditText;
    }

    /**
     * The text, selection and listener calls below do nothing while the child is null.
     */
    public void setText(String text) {
        if (hbEditText != null)
            hbEditText.setText(text);
    }

    public Editable getText() {
        return hbEditText.getText();
    }

    public void setSelection(int position) {
        if (hbEditText != null) {
            hbEditText.setSelection(position);
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (hbEditText != null) {
            hbEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Overrides can run from the superclass constructor before hbEditText is assigned, hence the
     * null check. The hint goes to the label, and to the child only while floating is off.
     */
    @Override
    public void setHint(@Nullable CharSequence hint) {
        super.setHint(hint);
        if (hbEditText != null && !isFloatingEnable)
            hbEditText.setHint(hint);
    }

    /**
     * A colour of 0 counts as not set and is ignored, so fully transparent black cannot be applied
     * through this method.
     */
    public void setTextColor(int textColor) {
        if (textColor != 0 && hbEditText != null) {
            hbEditText.setTextColor(textColor);
        }
    }

    /**
     * Sets the floating label colour and the child's hint colour together; 0 skips both.
     */
    public void setHintTextColor(int textColor) {
        if (textColor != 0) {
            setUpperHintColor(textColor);
            if (hbEditText != null) {
                hbEditText.setHintTextColor(textColor);
            }
        }
    }


    /**
     * Unlike the int overload, no value is filtered out, so the list goes to the label and the
     * child as given.
     */
    public void setHintTextColor(ColorStateList colorStateList) {
        setUpperHintColor(colorStateList);
        if (hbEditText != null) {
            hbEditText.setHintTextColor(colorStateList);
        }
    }

    /**
     * Wraps one colour in a ColorStateList whose single state set is empty, which matches every
     * state. For example, 0xFFFF0000 gives a red label whether the field is focused or not.
     */
    private void setUpperHintColor(int color) {
        try {
            int[][] states = new int[][]{
                    new int[]{}
            };

            int[] colors = new int[]{
                    color
            };

            ColorStateList myList = new ColorStateList(states, colors);
            setUpperHintColor(myList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets the floating label colour through TextInputLayout's private field and refreshes the label.
    private void setUpperHintColor(ColorStateList myList) {
        try {
            Field f;
            // The field is looked up under the first name and, if TextInputLayout does not declare
            // it, under the second.
            try {
                f = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            } catch (NoSuchFieldException e) {
                f = TextInputLayout.class.getDeclaredField("focusedTextColor");
            }
            f.setAccessible(true);
            f.set(this, myList);

            // The label shows the new colour only after updateLabelState redraws it; true is
            // passed as its animate argument.
            Method method = TextInputLayout.class.getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to the superclass; the child's own visibility is not changed here.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * The typeface goes both to the layout, which uses it for the floating label, and to the
     * child's text.
     */
    @Override
    public void setTypeface(@Nullable Typeface typeface) {
        super.setTypeface(typeface);
        if (hbEditText != null)
            hbEditText.setTypeface(typeface);
    }

    /**
     * Input filters apply to the child only and are ignored while it is null.
     */
    public void setFilters(InputFilter[] filters) {
        if (hbEditText != null)
            hbEditText.setFilters(filters);
    }
}

/*
 * Hosts a CITEditText inside a TextInputLayout and exposes it through ICommonControlWork and
 * CITFocusListner, reading colour, hint and floating-label settings from XML in addEditText.
 * Nearly every interface call is handed to the child unchanged. Unlike HBEditText, background
 * calls on the wrapper are redirected to the child, and the child keeps any id it gets. Property
 * changes, placeholder included, go only to the child. As in HBEditText, isFloatingEnable decides
 * whether setHint copies text into the child or leaves it only in the floating label.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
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

public class HBEditTextNew extends TextInputLayout implements ICommonControlWork, CITFocusListner {
    public static final int CONTROL_TYPE_ID = 129;
    private static final String IS_FLOATING_TEXT_FIELD = "isFloatingTextField";
    private CITEditText hbEditText;
    private AttributeHandler clsAttributeHandler;
    /**
     * No initializer, so it reads false until setFloatingTextField runs, and setHint copies text
     * to the child until then.
     */
    private boolean isFloatingEnable;

    public HBEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the two-argument child constructor; the three-argument constructor below also
        // passes defStyleAttr to the child, so both views resolve the same style.
        hbEditText = new CITEditText(context, attrs);
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    public HBEditTextNew(Context context) {
        super(context);
        // With no attributes the handler stays null, so addEditText skips reading hint, colours
        // and the floating flag.
        hbEditText = new CITEditText(context);
        addEditText(null);
    }

    public HBEditTextNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hbEditText = new CITEditText(context, attrs, defStyleAttr);
        clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    private void addEditText(AttributeSet attrs) {
        hbEditText.updateAttrs(getContext(), attrs, this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The child goes in at index 0 and, being an EditText as the getEditText return type
        // requires, is adopted by TextInputLayout as its input field; its id is left as it is.
        addView(hbEditText, 0, lp);

        if (attrs != null && clsAttributeHandler != null) {
            // 0 stands for an absent textColor and is skipped by setTextColor.
            int textColor = AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColor", 0);
            setTextColor(textColor);
            // Falls back to the text colour: textColor #FF00AA00 with no textColorHint tints both
            // the hint and the label #FF00AA00.
            int textColorHint = AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColorHint", textColor);
            setHintTextColor(textColorHint);
            // Runs while isFloatingEnable is still false, so the hint is copied to the child, and
            // the next line clears that copy if floating is requested.
            setHint(AttrHelper.getStringAttribValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "hint"));
            setFloatingTextField(AttrHelper.getBooleanAttribValue(attrs, IS_FLOATING_TEXT_FIELD, false));

        }
        hbEditText.setVisibility(VISIBLE);
        // Clears the child's background with both setters; these are the child's own methods, not
        // the redirecting overrides below.
        hbEditText.setBackground(null);
        hbEditText.setBackgroundDrawable(null);
        // Removes the child's compound drawables, so no icons sit beside its text.
        hbEditText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Enabling hides the child's hint so that only the label shows the text. Disabling leaves the
     * child's hint unchanged until a later setHint.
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
     * Interface stub: no callback is stored and null is returned.
     */
    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
    }

    /**
     * This and the data, animation and core-setup methods below forward to the child unchanged.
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
     * The wrapper itself is handed back as the control object, not the inner field.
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
     * Every property type, placeholder included, is left to the child, so the floating label keeps
     * the text from the last setHint call.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        if (hbEditText != null) {
            hbEditText.changeObjectProperty(ePropertyType, strPropertyValue);
        }
    }

    /**
     * Forwards focus changes together with the unchanged touch point.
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
     * Gives the child's context through its Context() method rather than getContext().
     */
    public Context Context() {
        return hbEditText.Context();
    }

    /**
     * Theme flags come from the details object that the child returns.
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
     * Only the child is themed; the wrapper has no background of its own to update.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String strNormalBackGroundColor, String strSelectedBackGroundColor, String strSameBorderColor) {
        if (hbEditText != null) {
            hbEditText.applyTheme(colorStateList, backgroundDrawable, strNormalBackGroundColor, strSelectedBackGroundColor, strSameBorderColor);
        }
    }

    /**
     * Reports the child's background, matching the redirection in the two setters below.
     */
    @Override
    public Drawable getBgDrawable() {
        return hbEditText.getBgDrawable();
    }

    /**
     * Redirected to the child instead of calling super, so the wrapper never gets a background
     * through these setters; a call that arrives before the child exists is dropped.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (hbEditText != null)
            hbEditText.setBackgroundDrawable(background);
    }

    @Override
    public void setBackground(Drawable background) {

        if (hbEditText != null)
            hbEditText.setBackground(background);
    }

    @Override
    public CITEditText getEditText() {
        return hbEditText;
    }

    /**
     * Text, selection and watcher calls below do nothing while the child is null.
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
     * 0 means no colour and is skipped, so transparent black cannot be applied here.
     */
    public void setTextColor(int textColor) {
        if (textColor != 0 && hbEditText != null) {
            hbEditText.setTextColor(textColor);
        }
    }

    /**
     * Colours the floating label and the child's hint together; 0 leaves both as they were.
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
     * Applies the list as given to both the label and the child's hint.
     */
    public void setHintTextColor(ColorStateList colorStateList) {
        setUpperHintColor(colorStateList);
        if (hbEditText != null) {
            hbEditText.setHintTextColor(colorStateList);
        }
    }

    /**
     * A single empty state set matches all states, so 0xFF0000FF, for example, gives one blue for
     * focused and unfocused alike.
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
            try {
                // Tries the first field name, then the second if TextInputLayout does not declare
                // the first.
                f = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            } catch (NoSuchFieldException e) {
                f = TextInputLayout.class.getDeclaredField("focusedTextColor");
            }
            f.setAccessible(true);
            f.set(this, myList);

            // The colour shows only after the label state is refreshed; true is the animate
            // argument.
            Method method = TextInputLayout.class.getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the superclass runs; the child's visibility is left alone.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}

/*
 * Draws a horizontal slider with one thumb, or two thumbs framing a selected range, and exposes
 * its value to a screen framework as a string. The constructors read XML attributes and keep
 * resource ids and raw strings. initCoreSetup later calls init, which decodes the bitmaps,
 * resolves the colors, applies the step, range and initial value, and builds the track rectangle.
 * Drawing does nothing until that call has run. Selected positions are stored as fractions from 0
 * to 1. They are mapped to screen x for drawing and hit tests, and to numbers through
 * normalizedToValue and getCalProgress, which round, clamp and snap to the step. Touch gestures
 * move the pressed thumb, and onChangeValue then notifies the fragment and writes the progress
 * string into list data. setSeekData parses incoming strings, splitting a pair on a separator and
 * evaluating each part as an expression.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.PixelUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical
 * range. The range value types can be one of {@link Long}, {@link Double},
 * {@link Integer}, {@link Float}, {@link Short}, {@link Byte} or
 * {@link BigDecimal}.
 * 
 * @param <T>
 *            The Number type of the range values. One of {@link Long},
 *            {@link Double}, {@link Integer}, {@link Float}, {@link Short},
 *            {@link Byte} or {@link BigDecimal}.
 */
public class HBSeekbar<T extends Number> extends AppCompatImageView implements ICommonControlWork {

    /**
     * Prefix for the error message logged by handleControlData.
     */
    private static final String LOG = HBSeekbar.class.getName();
    public static final Integer DEFAULT_MINIMUM = 0;
    public static final Integer DEFAULT_MAXIMUM = 100;
    /**
     * Starting tint of the selected part of the track; init replaces it when minTrackTintColor is
     * set.
     */
    public static int DEFAULT_COLOR = Color.argb(0xFF, 51, 181, 229);
    public static final int HEIGHT_IN_DP = 32;
    /**
     * Default track thickness in dp. saveReference converts it to pixels and uses the result as
     * the lower bound for the sliderLineHeight attribute.
     */
    private final int LINE_HEIGHT_IN_DP = 3;
    private static final int INITIAL_PADDING_IN_DP = 0;
    private static final int DEFAULT_TEXT_SIZE_IN_DP = 12;

    private static final int DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP = 0;
    private static final int DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP = 0;
    /**
     * The mask and shift pull the pointer index out of a pointer action in onSecondaryPointerUp;
     * INVALID_POINTER_ID marks that no pointer is active yet.
     */
    public static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00, ACTION_POINTER_INDEX_SHIFT = 8;
    public static final int ACTION_POINTER_UP = 0x6, INVALID_POINTER_ID = 255;
    public static final int TEXT_LATERAL_PADDING_IN_DP = 1;
    /**
     * Range bounds in the generic type, starting at 0..100 from setRangeToDefaultValues;
     * absoluteMinValuePrim and absoluteMaxValuePrim cache them as doubles for all normalization
     * math and are refreshed whenever the range changes.
     */
    private T absoluteMinValue, absoluteMaxValue;
    /**
     * Decides the boxed type that getCalProgress returns and the formatting in getValue;
     * setStepValue, setSelectedMinValue, setSelectedMaxValue and setValue all reassign it, so the
     * last of these calls wins.
     */
    private NumberType numberType;
    private double absoluteMinValuePrim, absoluteMaxValuePrim;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * thumbImage is the normal thumb, thumbDisabledImage is drawn when a thumb sits at a track
     * end, and thumbPressedImage is drawn while that thumb is pressed; minThumbImage and
     * maxThumbImage are decorations drawn at the outer edges.
     */
    private Bitmap thumbImage, thumbDisabledImage, thumbPressedImage, minThumbImage, maxThumbImage;
    /**
     * Filled by setThumb from the bitmap sizes; they drive the track padding, the horizontal hit
     * test and the thumb placement.
     */
    private float thumbWidth, thumbHalfWidth, thumbHalfHeight, minThumbHalfWidth, minThumbHalfHeight, maxThumbHalfWidth;
    private float initialPadding;
    /**
     * Thumb under the current gesture, or null when the touch did not start on a thumb.
     */
    private Thumb pressedThumb = null;
    private boolean notifyWhileDragging = false;
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Selected positions as fractions of the track; the normalized setters keep 0 <=
     * normalizedMinValue <= normalizedMaxValue <= 1.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * With one thumb only MAX is drawn and dragged, and normalizedMinValue stays where it was;
     * init sets this to false when enableScale is true.
     */
    private boolean mSingleThumb = true;
    private final String NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android", NAMESPACE_AUTO = "http://schemas.android.com/apk/res-auto";
    /**
     * A step of zero or less turns snapping off in getCalProgress; init overwrites this with the
     * stepValue attribute, which falls back to 0.
     */
    private float stepValue = -1f;
    /**
     * badgeColor colors the value labels; cornerRadius rounds both track rectangles.
     */
    private int badgeColor, cornerRadius;
    private int selectedTrackTintColor = DEFAULT_COLOR, unselectedTrackTintColor = Color.GRAY;
    private Context context;
    /**
     * Last progress string; setData and getData refresh it from the thumb positions.
     */
    private String data = "";
    private final String DECIMAL_FORMAT = "00.00";
    /**
     * Formats with the en-US pattern 00.00 so getCalProgress can round to two decimals and read
     * the text back with Double.parseDouble; the fixed locale keeps '.' as the decimal separator.
     */
    private DecimalFormat decimalFormat;
    /**
     * Joins min and max in getProgress; setSeekData switches it to whichever separator it finds in
     * incoming two-value data.
     */
    private String seprator = "-";
    private HBControlCommonDetails clsCommonHbControlDetails;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private CITControl citControl;
    /**
     * Raw attribute strings kept from construction until init applies them.
     */
    String minTrackTintColor, maxTrackTintColor, isContinuous, enableScale, popOverLabelColor, minString, maxString,
            valueString;

    /**
     * X of the latest down or of the pointer taken over, used to test the touch slop during
     * ACTION_MOVE.
     */
    private float mDownMotionX;
    /**
     * Keys that handleControlData uses to read the range bounds out of a response; each is null
     * without attributes.
     */
    private String hbMinValueKey;
    private String hbMaxValueKey;
    private ControlCommonUtils controlCommonUtils;
    /**
     * When false, mTextOffset is 0 and no value labels are drawn.
     */
    private boolean showPopOverWithSliderValue = true;
    /**
     * Shows where text (values) should be placed vertically.
     */
    private int mDistanceToTop;
    /**
     * Text size.
     */
    private int mTextSize;
    /**
     * Min touch target size.
     */
    private int mScaledTouchSlop;
    /**
     * Shows if currently dragging.
     */
    private boolean mIsDragging;

    /**
     * Offset for the text.
     */
    private int mTextOffset, lineHeight;
    /**
     * Expression evaluator; setSeekData passes every incoming value part through it before parsing
     * the number.
     */
    private Evaluator evaluate;

    /**
     * One dp in pixels, set in setThumb.
     */
    int offset;

    /**
     * The RectF object that frames the line the thumbs move on
     */
    private RectF mRect;
    /**
     * Left and right padding of the track.
     */
    float leftPadding, rightPadding;

    /**
     * Every constructor only records attributes through saveReference; bitmaps, range and track
     * are set up later by init through initCoreSetup.
     */
    public HBSeekbar(Context context) {
        super(context);
        saveReference(context, null);
    }

    public HBSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveReference(context, attrs);

    }

    public HBSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        saveReference(context, attrs);
    }

    /**
     * A value of -1 marks a resource that was not given. stepValueResourceId holds the integer
     * stepValue attribute itself.
     */
    int thumbResId = -1, progressDrawableResId = -1, minimumValueImageResId = -1, maximumValueImageResId = -1,
            stepValueResourceId = -1;
    int popOverLabelBgColor = 0;

    /**
     * Reads XML into fields without applying them; init consumes what is stored here.
     */
    private void saveReference(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            hbMinValueKey = attrs.getAttributeValue(NAMESPACE_AUTO, "hbMinValue");
            hbMaxValueKey = attrs.getAttributeValue(NAMESPACE_AUTO, "hbMaxValue");
        }

        // Runs before anything else so the control details and the shared helper exist for the
        // later interface methods.
        initCIT(context, attrs);
        Locale locale = new Locale("en", "US");
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        decimalFormat.applyPattern("00.00");
        // Both constants are 0, so initialPadding and mDistanceToTop start at 0.
        initialPadding = PixelUtil.pxToDp(context, INITIAL_PADDING_IN_DP);
        mTextSize = PixelUtil.dpToPx2(context, DEFAULT_TEXT_SIZE_IN_DP);
        mDistanceToTop = PixelUtil.pxToDp(context, DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP);
        int tempLineHeight = PixelUtil.dpToPx(context, LINE_HEIGHT_IN_DP);
        lineHeight = tempLineHeight;
        badgeColor = Color.WHITE;

        // Sets a non-null default range before attributes are read, so setMinMax can fall back on
        // absoluteMinValue when no minValue is given.
        setRangeToDefaultValues();

        if (attrs != null) {
            // Each image id is stored only when the attribute is present, so the -1 defaults
            // survive for missing ones.
            if (attrs.getAttributeResourceValue(NAMESPACE_ANDROID, "thumb", -1) != -1) {
                thumbResId = attrs.getAttributeResourceValue(NAMESPACE_ANDROID, "thumb", -1);
            }
            if (attrs.getAttributeResourceValue(NAMESPACE_ANDROID, "progressDrawable", -1) != -1) {
                progressDrawableResId = attrs.getAttributeResourceValue(NAMESPACE_ANDROID, "progressDrawable", -1);
            }
            if (attrs.getAttributeResourceValue(NAMESPACE_AUTO, "minimumValueImage", -1) != -1) {
                minimumValueImageResId = attrs.getAttributeResourceValue(NAMESPACE_AUTO, "minimumValueImage", -1);
            }
            if (attrs.getAttributeResourceValue(NAMESPACE_AUTO, "maximumValueImage", -1) != -1) {
                maximumValueImageResId = attrs.getAttributeResourceValue(NAMESPACE_AUTO, "maximumValueImage", -1);
            }
            stepValueResourceId = attrs.getAttributeIntValue(NAMESPACE_AUTO, "stepValue", 0);

            minString = attrs.getAttributeValue(NAMESPACE_AUTO, "minValue");
            // The upper bound is read from the android max attribute, while the lower bound comes
            // from the app namespace.
            maxString = attrs.getAttributeValue(NAMESPACE_ANDROID, "max");
            valueString = attrs.getAttributeValue(NAMESPACE_AUTO, "hbValue");
            isContinuous = attrs.getAttributeValue(NAMESPACE_AUTO, "continuous");
            enableScale = attrs.getAttributeValue(NAMESPACE_AUTO, "enableScale");
            popOverLabelColor = attrs.getAttributeValue(NAMESPACE_AUTO, "popOverLabelColor");
            minTrackTintColor = attrs.getAttributeValue(NAMESPACE_AUTO, "minTrackTintColor");
            maxTrackTintColor = attrs.getAttributeValue(NAMESPACE_AUTO, "maxTrackTintColor");
            // With attributes present the popover flag comes from isRequirePopoverWithValue with
            // false as the fallback; without attributes the field keeps its initial true.
            showPopOverWithSliderValue = AttrHelper.getBooleanAttribValue(attrs, "isRequirePopoverWithValue", false);
            popOverLabelBgColor = AttrHelper.getColorValue(context, attrs, "popOverBackgroundColor",
                    popOverLabelBgColor);
            // sliderLineHeight is read as a resource reference string, "@" followed by a numeric
            // id, which is stripped and resolved through getDimen; a missing attribute throws on
            // replace and lands in the catch.
            try {
                String sliderLineHeight = attrs.getAttributeValue(NAMESPACE_AUTO, "sliderLineHeight");
                int lineHeightdp = Integer.parseInt(sliderLineHeight.replace("@", ""));
                lineHeight = CITResourceUtils.getDimen(context, lineHeightdp, LINE_HEIGHT_IN_DP);

                // The result never goes below the default thickness: if the resource resolves to
                // 2px while 3dp equals 6px on the device, 6px is kept.
                if (lineHeight < tempLineHeight) {
                    lineHeight = tempLineHeight;
                }

            } catch (Exception e) {
                lineHeight = tempLineHeight;
            }
        }
    }

    /**
     * Runs from initCoreSetup. setStepValue comes before setMinMax and setValue because
     * getCalProgress needs stepValue and numberType, and setThumb comes before the padding math
     * because that math uses the thumb sizes.
     */
    private void init(Context context) {

        if (thumbResId != -1) {
            thumbImage = BitmapFactory.decodeResource(getResources(), thumbResId);
            // With a custom thumb, the end-of-track image defaults to the same bitmap.
            thumbDisabledImage = thumbImage;
        }
        if (progressDrawableResId != -1) {
            // The android progressDrawable attribute supplies the pressed thumb image.
            thumbPressedImage = BitmapFactory.decodeResource(getResources(), progressDrawableResId);
        }
        if (minimumValueImageResId != -1) {
            minThumbImage = BitmapFactory.decodeResource(getResources(), minimumValueImageResId);
        }
        if (maximumValueImageResId != -1) {
            maxThumbImage = BitmapFactory.decodeResource(getResources(), maximumValueImageResId);
        }

        if (!TextUtils.isEmpty(popOverLabelColor))
            badgeColor = CITResourceUtils.getColorFromName(context, popOverLabelColor, badgeColor);

        if (!TextUtils.isEmpty(maxTrackTintColor))
            unselectedTrackTintColor = CITResourceUtils.getColorFromName(context, maxTrackTintColor,
                    unselectedTrackTintColor);

        if (!TextUtils.isEmpty(minTrackTintColor))
            selectedTrackTintColor = CITResourceUtils.getColorFromName(context, minTrackTintColor,
                    selectedTrackTintColor);

        // Two thumbs only when enableScale is truthy; otherwise single-thumb mode.
        mSingleThumb = (CommonUtils.getBooleanValue(enableScale)) ? false : true;

        setStepValue(stepValueResourceId);

        setMinMax(minString, maxString);

        // Places the first thumb from hbValue; this can replace the numberType that setStepValue
        // assigned.
        setValue(valueString);

        setThumb();

        setValuePrimAndNumberType();

        // Set the text offset
        if (showPopOverWithSliderValue) {
            // Reserves a text band above the track: with 12dp text on a density-2 screen,
            // mTextOffset is 24 + 0 + 0 = 24px, and the track and thumbs are pushed down by that
            // much.
            mTextOffset = mTextSize + PixelUtil.pxToDp(context, DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP) + mDistanceToTop;
        } else {
            mTextOffset = 0;
        }

        // Set the paddings, leaving room for the min and max value images
        float pad = initialPadding + thumbHalfWidth;
        // Each padding holds half a thumb plus the full width of its end image, so a thumb at
        // either end stays clear of that image: a 40px thumb and a 30px min image give leftPadding
        // = 20 + 30 = 50.
        leftPadding = pad + minThumbHalfWidth * 2;
        rightPadding = pad + maxThumbHalfWidth * 2;

        // Set RectF
        mRect = new RectF(leftPadding, mTextOffset + thumbHalfHeight - lineHeight / 2,
                (getWidth() - rightPadding), mTextOffset + thumbHalfHeight + lineHeight / 2);

        // The right edge uses getWidth(), which can still be 0 here; onDraw resets both edges on
        // every frame.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Touch slop in pixels; a move must exceed it before an undragged thumb starts tracking.
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Builds the shared control details from the attributes and the view id, then creates the
     * helper that later property and theme calls go to.
     */
    private void initCIT(Context context, AttributeSet attributeSet) {
        this.context = context;
        AttributeHandler clsAttributeHandler = new AttributeHandler(this.context, attributeSet, NAMESPACE_AUTO);
        evaluate = new Evaluator();

        String id = null;
        // The resource entry name is looked up only for a positive id; otherwise id stays null.
        if (this.getId() > 0) {
            id = context.getResources().getResourceEntryName(this.getId());
        }
        setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(this.getId(), id, CONTROL_TYPE_ID));
        controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID,
                clsCommonHbControlDetails);
    }

    /**
     * Without a custom thumb, named radio-button drawables fill the normal, disabled and pressed
     * images. With a custom thumb but no pressed image, all three share it.
     */
    private void setThumb() {
        if (thumbImage == null) {
            thumbImage = BitmapFactory.decodeResource(getResources(), CITResourceUtils
                    .getDrawableResourceIdFromName(context, "btn_radio_on_focused_holo_dark"));

            thumbDisabledImage = BitmapFactory.decodeResource(getResources(), CITResourceUtils
                    .getDrawableResourceIdFromName(context, "btn_radio_off_focused_holo_dark"));

            if (thumbPressedImage == null) {
                thumbPressedImage = BitmapFactory.decodeResource(getResources(),
                        CITResourceUtils.getDrawableResourceIdFromName(context,
                                "btn_radio_on_focused_holo_dark"));
            }
        } else {
            if (thumbPressedImage == null) {
                thumbPressedImage = thumbImage;
                thumbDisabledImage = thumbImage;
            }
        }

        if (minThumbImage != null) {
            minThumbHalfWidth = 0.5f * minThumbImage.getWidth();
            minThumbHalfHeight = 0.5f * minThumbImage.getHeight();
        }

        if (maxThumbImage != null) {
            // The width is halved in integer arithmetic before widening: a 31px image gives 15,
            // not 15.5.
            maxThumbHalfWidth = maxThumbImage.getWidth() / 2;
        }

        // Hit tests, padding and thumb placement all derive from this bitmap's size.
        thumbWidth = thumbImage.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbImage.getHeight();

        offset = PixelUtil.dpToPx(getContext(), 1);
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    /**
     * Returns a Float when the attribute is stored as a float and an Integer otherwise; a missing
     * attribute yields the default boxed as an Integer.
     */
    @SuppressWarnings("unchecked")
    private T extractNumericValueFromAttributes(TypedArray a, int index, int defaultValue) {
        TypedValue tv = a.peekValue(index);
        if (tv == null) {
            return (T) Integer.valueOf(defaultValue);
        }
        int type = tv.type;
        if (type == TypedValue.TYPE_FLOAT) {
            return (T) Float.valueOf(a.getFloat(index, defaultValue));
        } else {
            return (T) Integer.valueOf(a.getInteger(index, defaultValue));
        }
    }

    /**
     * Sets the range values.
     * 
     * @param minValue
     * @param maxValue
     */
    public void setRangeValues(T minValue, T maxValue) {
        this.absoluteMinValue = minValue;
        this.absoluteMaxValue = maxValue;
        setValuePrimAndNumberType();
    }

    @SuppressWarnings("unchecked")
    private void setRangeToDefaultValues() {
        // Unchecked casts: the defaults are Integers whatever T is.
        this.absoluteMinValue = (T) DEFAULT_MINIMUM;
        this.absoluteMaxValue = (T) DEFAULT_MAXIMUM;
        setValuePrimAndNumberType();
    }

    private void setValuePrimAndNumberType() {
        absoluteMinValuePrim = absoluteMinValue.doubleValue();
        absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
    }

    /**
     * Resets the selected values to the absolute values.
     */
    public void resetSelectedValues() {
        // min is set before max; afterwards numberType follows the class of absoluteMaxValue.
        setSelectedMinValue(absoluteMinValue);
        setSelectedMaxValue(absoluteMaxValue);
    }

    /**
     * Returns whether the this widget notifies the
     * {@link OnRangeSeekBarChangeListener} when the minimum and maximum value
     * are changing.
     * 
     * @return True if the this widget notifies the
     *         {@link OnRangeSeekBarChangeListener} while the minimum and
     *         maximum values are changing.
     */
    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    /**
     * Should the widget notify the listener callback while the user is still
     * dragging a thumb? Default is false.
     * 
     * @param flag
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Returns the absolute minimum value of the range.
     * 
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * Returns the absolute maximum value of the range.
     * 
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * Returns the currently selected min value.
     * 
     * @return The currently selected min value.
     */
    public T getSelectedMinValue() {
        // Goes through normalizedToValue, so the result is rounded, clamped and snapped to the
        // step.
        return normalizedToValue(normalizedMinValue);
    }

    /**
     * Sets the currently selected minimum value. The widget will be invalidated
     * and redrawn.
     * 
     * @param value
     *            The Number value to set the minimum value to. Will be clamped
     *            to given absolute minimum/maximum range.
     */
    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue ==absoluteMaxValue, avoid division by zero
        // when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMinValue(0d);
        } else {
            // The normalized setter clamps the fraction to at most normalizedMaxValue, so a
            // requested min above the current max lands on the max.
            setNormalizedMinValue(valueToNormalized(value));
        }
        // A Number subclass outside the seven handled types throws IllegalArgumentException here,
        // after the position has already changed.
        numberType = NumberType.fromNumber(value);
    }

    /**
     * Returns the currently selected max value.
     * 
     * @return The currently selected max value.
     */
    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Sets the currently selected maximum value. The widget will be invalidated
     * and redrawn.
     * 
     * @param value
     *            The Number value to set the maximum value to. Will be clamped
     *            to given absolute minimum/maximum range.
     */
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue ==absoluteMaxValue, avoid division by zero
        // when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMaxValue(1d);
        } else {
            // Clamped to at least normalizedMinValue, so a requested max below the current min
            // lands on the min.
            setNormalizedMaxValue(valueToNormalized(value));
        }
        numberType = NumberType.fromNumber(value);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled bar returns false, so its gestures are not consumed here.
        if (!isEnabled()) {
            return false;
        }

        int pointerIndex;
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mActivePointerId = ev.getPointerId(ev.getPointerCount() - 1);
                pointerIndex = ev.findPointerIndex(mActivePointerId);
                mDownMotionX = ev.getX(pointerIndex);

                pressedThumb = evalPressedThumb(mDownMotionX);

                // Only handle thumb presses.
                if (pressedThumb == null) {
                    // Touches that miss both thumbs go to the image view's own handling.
                    return super.onTouchEvent(ev);
                }

                setPressed(true);
                invalidate();
                onStartTrackingTouch();
                // A thumb press starts tracking at once and moves the thumb to the touch x.
                trackTouchEvent(ev);
                // Stops the parent from intercepting the rest of the gesture, for example a
                // scrolling container.
                attemptClaimDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (mIsDragging) {
                        trackTouchEvent(ev);
                    } else {
                        // Scroll to follow the motion event
                        pointerIndex = ev.findPointerIndex(mActivePointerId);
                        final float x = ev.getX(pointerIndex);

                        // Compares the horizontal distance from the down x with the scaled touch
                        // slop before tracking starts.
                        if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            trackTouchEvent(ev);
                            attemptClaimDrag();
                        }
                    }
                    // notifyWhileDragging is false unless set, so by default listeners hear only
                    // at ACTION_UP.
                    if (notifyWhileDragging) {
                        onChangeValue(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // If tracking never started, the release still moves the pressed thumb to the
                // touch x as a tap; with no pressed thumb, trackTouchEvent changes nothing.
                if (mIsDragging) {
                    trackTouchEvent(ev);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(ev);
                    onStopTrackingTouch();
                }

                // Clearing the pressed thumb makes the next draw use the normal image.
                pressedThumb = null;
                invalidate();
                // Every ACTION_UP that reaches this switch notifies, even when no thumb was hit or
                // nothing moved.
                onChangeValue(getSelectedMinValue(), getSelectedMaxValue());
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger becomes the active pointer, and its x replaces the down reference.
                final int index = ev.getPointerCount() - 1;
                mDownMotionX = ev.getX(index);
                mActivePointerId = ev.getPointerId(index);
                invalidate();
                break;
            }
            // Lifting a non-active finger changes nothing; lifting the active one hands control to
            // another pointer.
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * For action 0x0106, (0x0106 & 0xff00) >> 8 gives index 1; if that pointer was active, index 0
     * takes over, and for index 0 index 1 does.
     */
    private final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK)
                >> ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new active pointer
            // and adjust accordingly.
            // TODO: Make this decision more intelligent.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * MIN moves only in two-thumb mode. Both conversions use leftPadding on both sides: with width
     * 500 and padding 50, x = 275 gives (275 - 50) / 400 = 0.5625.
     */
    private final void trackTouchEvent(MotionEvent event) {

        final int pointerIndex = event.findPointerIndex(mActivePointerId);
        final float x = event.getX(pointerIndex);

        if (Thumb.MIN.equals(pressedThumb) && !mSingleThumb) {
            setNormalizedMinValue(screenToNormalized(x, leftPadding));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x, leftPadding));
        }
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * mIsDragging decides whether ACTION_MOVE tracks at once and whether ACTION_UP is treated as a
     * tap.
     */
    void onStartTrackingTouch() {
        mIsDragging = true;
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
    }

    /**
     * Width comes from the spec unless it is UNSPECIFIED, falling back to 200. Height is the thumb
     * height, or 10, plus the larger of the "100" text height and mTextOffset: a 40px thumb with a
     * 24px offset asks for 64, capped by the spec size.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int height = 10;
        if (thumbImage != null) {
            height = thumbImage.getHeight();
        }

        String mText = "100";
        Paint mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);

        // Get the text height
        Rect result = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), result);
        height = height + Math.max(result.height(), mTextOffset);

        // Measure the view
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Draws the full track in the unselected color, the selected segment between the two
     * fractions, then the thumbs and the value labels; nothing is drawn before init builds mRect.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String minText = null, maxText = null;
        if (mRect != null) {

            paint.setTextSize(mTextSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(unselectedTrackTintColor);
            paint.setAntiAlias(true);
            // End images are drawn only when one is set.
            if (minThumbHalfWidth > 0 || maxThumbImage != null) {
                if (minThumbImage != null) {
                    // Both end images are centered vertically on the view, one at x 0 and one
                    // flush with the right edge.
                    canvas.drawBitmap(minThumbImage, 0,
                            ((this.getHeight() / 2) - minThumbHalfHeight),
                            paint);
                }
                if (maxThumbImage != null) {
                    canvas.drawBitmap(
                            maxThumbImage,
                            (getWidth() - maxThumbImage.getWidth()),
                            ((this.getHeight() / 2) - 0.5f * maxThumbImage.getHeight()),
                            paint);
                }
            }

            // Draw empty lines frame
            mRect.left = leftPadding;
            // mRect is shared with the selected segment, so its full-width edges are restored on
            // every frame; this also repairs the right edge set while the width was still 0.
            mRect.right = getWidth() - rightPadding;
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);

            // The selected color is used only for the highlighted segment; the thumbs are bitmaps.
            int colorToUseForButtonsAndHighlightedLine = selectedTrackTintColor;

            // Draw line from min to max
            mRect.left = normalizedToScreen(normalizedMinValue, leftPadding);
            mRect.right = normalizedToScreen(normalizedMaxValue, leftPadding);
            paint.setColor(colorToUseForButtonsAndHighlightedLine);
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);

            // Draw seek bar line
            mRect.left = normalizedToScreen(normalizedMinValue, leftPadding);
            mRect.right = normalizedToScreen(normalizedMaxValue, leftPadding);
            paint.setColor(colorToUseForButtonsAndHighlightedLine);
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);

            // A flag turns true when its thumb sits at a track end; that thumb is then drawn with
            // the disabled image and gets no label.
            boolean isMinPopOurLabelOff = false;
            boolean isMaxPopOurLabelOff = false;

            // draw minimum thumb if not a single thumb control
            if (!mSingleThumb) {
                float temp = normalizedToScreen(normalizedMinValue, leftPadding);
                // Exact float tests: the first matches fraction 0; the second matches only when x
                // + rightPadding equals the width exactly, as at fraction 1 when both paddings are
                // equal.
                if (temp - leftPadding == 0 || temp + rightPadding == getWidth()) {
                    isMinPopOurLabelOff = true;
                }
                drawThumb(temp, Thumb.MIN.equals(pressedThumb), canvas, isMinPopOurLabelOff);
            }
            // draw maximum thumb
            float temp = normalizedToScreen(normalizedMaxValue, leftPadding);
            if (temp - leftPadding == 0 || temp + rightPadding == getWidth()) {
                isMaxPopOurLabelOff = true;
            }
            drawThumb(temp, Thumb.MAX.equals(pressedThumb), canvas, isMaxPopOurLabelOff);

            // Labels are skipped only when both flags are set; in single-thumb mode the min flag
            // stays false, so the max label decides alone.
            if (showPopOverWithSliderValue && (!isMinPopOurLabelOff || !isMaxPopOurLabelOff)) {
                paint.setTextSize(mTextSize);
                paint.setColor(badgeColor);
                // Local 1dp widening of the measured text widths used for centering.
                int offset = PixelUtil.dpToPx(getContext(), 1);
                // String.valueOf shows the converted type, so a Double value prints as, say,
                // "35.0".
                minText = String.valueOf(getSelectedMinValue());
                maxText = String.valueOf(getSelectedMaxValue());

                float minTextWidth = paint.measureText(minText) + offset;
                float maxTextWidth = paint.measureText(maxText) + offset;

                // Draw the min value text centered above its thumb
                if (!mSingleThumb) {
                    if (!isMinPopOurLabelOff) {
                        // Centered over the thumb, with the baseline at mDistanceToTop + mTextSize
                        // inside the band reserved by mTextOffset.
                        canvas.drawText(minText,
                                normalizedToScreen(normalizedMinValue, leftPadding) - 0.5f * minTextWidth,
                                mDistanceToTop + mTextSize, paint);
                    }
                }
                // Draw the max value text centered above its thumb
                if (!isMaxPopOurLabelOff) {
                    canvas.drawText(maxText,
                            normalizedToScreen(normalizedMaxValue, leftPadding) - 0.5f * maxTextWidth,
                            mDistanceToTop + mTextSize, paint);
                }
            }
        }
    }

    /**
     * True when either selected value equals its absolute bound, compared as doubles.
     */
    private boolean isSliderEnds() {
        return getSelectedMinValue().doubleValue() == getAbsoluteMinValue().doubleValue() ||
                getSelectedMaxValue().doubleValue() == getAbsoluteMaxValue().doubleValue();
    }

    /**
     * Only the two fractions are saved; range and step are not, so the restored fractions map to
     * values in whatever range is configured again.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // Expects the Bundle built above. The fractions are assigned directly, bypassing the
        // clamping setters.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    /**
     * areSelectedValuesDefault carries the at-end flag from onDraw. The bitmap is centered on
     * screenCoord with its top at mTextOffset.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas,
            boolean areSelectedValuesDefault) {

        Bitmap buttonToDraw;
        if (areSelectedValuesDefault) {
            buttonToDraw = thumbDisabledImage;
        } else {
            buttonToDraw = pressed ? thumbPressedImage : thumbImage;
        }

        if (buttonToDraw != null) {
            canvas.drawBitmap(buttonToDraw, screenCoord - thumbHalfWidth, mTextOffset, paint);
        }
    }

    /**
     * When both thumbs are hit, a touch in the right half of the view picks MIN and one in the
     * left half picks MAX: with width 400, x = 300 gives 0.75, so MIN. In single-thumb mode a MIN
     * pick is ignored by trackTouchEvent.
     */
    private Thumb evalPressedThumb(float touchX) {
        Thumb result = null;
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue);
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other),
            // choose the one with more room to drag. this avoids "stalling" the
            // thumbs in a corner, not being able to drag them apart anymore.
            result = (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    /**
     * Only horizontal distance counts; any touch height within half a thumb width of the thumb
     * center hits.
     */
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue, leftPadding)) <= thumbHalfWidth;
    }

    /**
     * Example: with normalizedMaxValue 0.6, a request of 0.8 stores 0.6; the invalidate schedules
     * a redraw.
     */
    private void setNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    private void setNormalizedMaxValue(double value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double v = absoluteMinValuePrim + (absoluteMaxValuePrim - absoluteMinValuePrim) * normalized;
        v = Math.round(v * 100.0) / 100.0;
        return (T) getCalProgress(v);
    }

    /**
     * The result can lie outside 0..1 for out-of-range values: 25 on 10..20 gives 1.5, which the
     * normalized setters clamp to 1.
     */
    private double valueToNormalized(T value) {
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * Converts a normalized value into screen space.
     * 
     * @param normalizedCoord
     *            The normalized value.
     * @return The converted value in screen space.
     */
    private float normalizedToScreen(double normalizedCoord, float pad) {
        // Maps 0 to pad and 1 to width - pad: with width 500 and pad 50, 0.5 gives 50 + 0.5 * 400
        // = 250.
        return (float) (pad + normalizedCoord * (getWidth() - 2.0f * pad));
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     * 
     * @param screenCoord
     *            The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double screenToNormalized(float screenCoord, float pad) {
        // A view no wider than both paddings maps every x to 0; otherwise the fraction is clamped
        // to 0..1.
        int width = getWidth();
        if (width <= 2.0f * pad) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            double result = (screenCoord - pad) / (width - 2.0f * pad);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Callback listener interface to notify about changed range values.
     * 
     * @param <T>
     *            The Number type the RangeSeekBar has been declared with.
     */
    public static interface OnRangeSeekBarChangeListener<T> {
        /**
         * Inside this class one anonymous instance receives every change that onChangeValue
         * reports.
         */
        public void onRangeSeekBarValuesChanged(HBSeekbar<?> bar,
                T minValue, T maxValue);
    }

    /**
     * Thumb constants (min and max).
     */
    private static enum Thumb {
        MIN, MAX
    }

    private static enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * Tests run in declaration order. A null value fails every instanceof and then throws
         * NullPointerException at getClass.
         */
        public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            } else if (value instanceof Double) {
                return DOUBLE;
            } else if (value instanceof Integer) {
                return INTEGER;
            } else if (value instanceof Float) {
                return FLOAT;
            } else if (value instanceof Short) {
                return SHORT;
            } else if (value instanceof Byte) {
                return BYTE;
            } else if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '"
                    + value.getClass().getName() + "' is not supported");
        }

        /**
         * The narrowing casts truncate toward zero: 37.9 gives 37 as INTEGER and 37.9 as DOUBLE.
         */
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return (long) value;
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) value;
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) value;
                case BYTE:
                    return (byte) value; // TODO: rounding??
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(value);
            }
            // Reached only by a constant without a case above; each current constant has one.
            throw new InstantiationError("can't convert " + this
                    + " to a Number object");
        }
    }

    /**
     * Only the flag and a redraw; the paddings and the value type stay as they are.
     */
    public void setSingleThumb(boolean mSingleThumb) {

        this.mSingleThumb = mSingleThumb;
        invalidate();
    }

    /**
     * A value of exactly 0 skips clamping, snapping and formatting. Anything else is clamped to
     * the absolute range, snapped, and rounded to two decimals before conversion to the numberType
     * type.
     */
    private Number getCalProgress(Number number) {
        double miniumValue = number.doubleValue();
        if (number.doubleValue() != 0) {
            if (number.doubleValue() < absoluteMinValue.doubleValue()) {
                miniumValue = absoluteMinValue.doubleValue();
            } else if (number.doubleValue() > absoluteMaxValue.doubleValue()) {
                miniumValue = absoluteMaxValue.doubleValue();
            }
            // Snapping subtracts the remainder, so a positive value moves down to the step below
            // it: 37.5 with a step of 5 becomes 35. Steps count from the absolute minimum, so the
            // result never falls below it. A step of zero or less turns snapping
            // off.
            if (getStepValue() > 0 && (miniumValue - absoluteMinValue.doubleValue()) % getStepValue() != 0) {
                miniumValue = miniumValue - (miniumValue - absoluteMinValue.doubleValue()) % getStepValue();
            }
            // The 00.00 pattern pads to two integer digits, which Double.parseDouble reads back:
            // 7.5 becomes "07.50", then 7.5.
            miniumValue = Double.parseDouble(decimalFormat.format(miniumValue));
        }

        // The boxed type follows numberType, not T, so callers' casts to T are unchecked.
        return numberType.toNumber(miniumValue);
    }

    public float getStepValue() {
        return stepValue;
    }

    /**
     * The float argument boxes to Float, so numberType becomes FLOAT until a later setter replaces
     * it.
     */
    public void setStepValue(float stepValue) {
        this.stepValue = stepValue;
        numberType = NumberType.fromNumber(stepValue);
    }

    /**
     * Single thumb: the formatted max. Two thumbs: the formatted min, the separator, then the max
     * through its own toString, so with DOUBLE values the result is "10.0-35.0".
     */
    private String getProgress() {
        return (mSingleThumb) ? getValue(getSelectedMaxValue()) :
                getValue(getSelectedMinValue()) + seprator + getSelectedMaxValue();
    }

    /**
     * SHORT, BYTE, BIG_DECIMAL and the default all print intValue, so a BigDecimal of 35.5 prints
     * "35".
     */
    private String getValue(Number n) {
        String returnValue = "";
        switch (numberType) {
            case LONG:
                returnValue = "" + n.longValue();
                break;
            case DOUBLE:
                returnValue = "" + n.doubleValue();
                break;
            case INTEGER:
                returnValue = "" + n.intValue();
                break;
            case FLOAT:
                returnValue = "" + n.floatValue();
                break;
            case SHORT:
                returnValue = "" + n.intValue();
                break;
            case BYTE:
                returnValue = "" + n.intValue();
                break;
            case BIG_DECIMAL:
                returnValue = "" + n.intValue();
                break;
            default:
                returnValue = "" + n.intValue();
                break;
        }
        return returnValue;
    }

    /**
     * setProgress, setMin and setMax ignore null and snap the number before placing a thumb.
     */
    private void setProgress(Number number) {
        if (number != null) {
            setSelectedMaxValue((T) getCalProgress(number));
        }
    }

    private void setMin(Number number) {
        if (number != null) {
            setSelectedMinValue((T) getCalProgress(number));
        }
    }

    private void setMax(Number number) {
        if (number != null) {
            setSelectedMaxValue((T) getCalProgress(number));
        }
    }

    /**
     * The value is cast to String, so other object types throw ClassCastException. VALUE writes
     * into list data when the control belongs to a list view and otherwise applies it through
     * setData; this needs citCoreFragment from initCoreSetup.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        String strValue = (String) strPropertyValue;
        switch (ePropertyType) {
            case VALUE:
                CITControl citControls = citCoreFragment.findControlByID(
                        getCommonHbControlDetails().getControlIDText());
                if (!CITActivity.isEmpty(citControls.getListViewId())) {
                    CommonUtils.checkAndSetValueToListData(citCoreFragment, strValue, getKeyNameToData(), this,
                            getCommonHbControlDetails());
                } else {
                    setData((String) strPropertyValue);
                }
                break;
            // HBDATA replaces the key that getKeyNameToData returns for later data binding.
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) strPropertyValue);
                break;
            default:
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                break;
        }

    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Rebuilt from the current thumb positions on every call.
     */
    @Override
    public String getData() {
        data = getProgress();
        return data;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * The range is applied first so the data value that follows is clamped and snapped against the
     * new bounds. Any exception is logged and stops the remaining steps.
     */
    @Override
    public void handleControlData(Object objReponseData, String key, boolean isFilter, String dataSourceId) {
        String minValue = null, maxValue = null;
        try {
            if (!TextUtils.isEmpty(hbMinValueKey)) {
                minValue = new CommonUtils().getFormattedResponse(objReponseData, hbMinValueKey, isFilter, false);
            }

            if (!TextUtils.isEmpty(hbMaxValueKey)) {
                maxValue = new CommonUtils().getFormattedResponse(objReponseData, hbMaxValueKey, isFilter, false);
            }

            // A null or unparseable max leaves the whole range unchanged.
            setMinMax(minValue, maxValue);

            if (!TextUtils.isEmpty(getKeyNameToData())) {
                String formattedData = new CommonUtils().getFormattedResponse(objReponseData, getKeyNameToData(), isFilter, false);
                setData(formattedData);
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * Empty input becomes "0"; the literal "null", in any case, keeps the previous data. After
     * parsing, data is replaced by the normalized progress string, so "37.56" with step 5 reads
     * back as the snapped value.
     */
    @Override
    public void setData(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                this.data = "0";
            } else if (!data.equalsIgnoreCase("null")) {
                this.data = data;
            }
            setSeekData(this.data);
            this.data = getProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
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

    /**
     * Must be called before the bar can draw, since it runs init. requestLayout is needed because
     * init changes mTextOffset and so the measured height.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment coreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = coreFragment;
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        init(baseActivity.getContextCIT());
        requestLayout();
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
    public IListItemControlCallback getListItemControlListner() {
        return this.listIListItemControlCallback;
    }

    /**
     * Null responses are ignored; others go through handleControlData with no filter.
     */
    @Override
    public void handleApiResponse(Object objReponseData, ConfigTags.CONTROL_EVENTS iApiCallFromEvent, String strDataKey) {
        if (objReponseData != null) {
            handleControlData(objReponseData, null, false, "");
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listCitItemControlCallback) {
        this.listIListItemControlCallback = listCitItemControlCallback;
    }

    /**
     * Passed as the control type to AttributeHandler and ControlCommonUtils in initCIT.
     */
    public static final int CONTROL_TYPE_ID = 120;

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from,
            String super_view, String end_frame, String start_frame) {
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view,
            String end_frame, String start_frame) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        clsCommonHbControlDetails = commonHbControlDetails;
    }

    /**
     * In two-thumb mode the separator is chosen by precedence: comma, then '-' found from index 1
     * so a leading minus sign is not taken, then "||". Each part is evaluated as an expression
     * before being parsed as an en-US number.
     */
    private void setSeekData(String data) {

        Locale locale = new Locale("en", "US");
        Number number = null;

        try {
            if (!mSingleThumb) {
                String[] stringtemp = null;
                if (data.contains(",")) {
                    seprator = ",";
                    stringtemp = data.split(",");
                } else if (data.indexOf("-", 1) > 0) {
                    seprator = "-";
                    stringtemp = data.split("-");
                } else if (data.contains("||")) {
                    seprator = "||";
                    stringtemp = data.split("\\|\\|");

                }
                // Max is applied before min so a pair above the current range lands intact: from
                // 20..30, "50-60" sets max 60 and then min 50, whereas min first would clamp 50 to
                // 30.
                if (null != stringtemp && stringtemp.length > 1) {
                    String string1 = stringtemp[0];
                    String string2 = stringtemp[1];
                    if (!TextUtils.isEmpty(string2)) {
                        number = NumberFormat.getInstance(locale).parse(evaluate.evaluate(string2.trim()));
                        setSelectedMaxValue((T) this.getCalProgress(number));
                    }
                    if (!TextUtils.isEmpty(string1)) {
                        number = NumberFormat.getInstance(locale).parse(evaluate.evaluate(string1.trim()));
                        setSelectedMinValue((T) this.getCalProgress(number));
                    }

                } else {
                    // Without a separator only the min thumb moves.
                    number = NumberFormat.getInstance(locale).parse(evaluate.evaluate(data));
                    setSelectedMinValue((T) this.getCalProgress(number));
                }
            } else {
                // Single-thumb mode parses the data field rather than the parameter; setData
                // passes that same field.
                number = NumberFormat.getInstance(locale).parse(evaluate.evaluate("" + this.data));
                setProgress(number);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (EvaluationException e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener fires first, then the fresh progress string is written into any list data bound
     * to this control.
     */
    public void onChangeValue(T minValue, T maxValue) {
        onRangeSeekBarChangeListener.onRangeSeekBarValuesChanged(HBSeekbar.this, minValue, maxValue);
        String progressData = getData();
        CommonUtils.checkAndSetValueToListData(citCoreFragment, progressData, getKeyNameToData(),
                HBSeekbar.this, getCommonHbControlDetails());
    }

    /**
     * Does nothing without a fragment; otherwise it attaches this view to its control entry and
     * reports the change together with the list row parameters.
     */
    OnRangeSeekBarChangeListener onRangeSeekBarChangeListener = new OnRangeSeekBarChangeListener() {

        @Override
        public void onRangeSeekBarValuesChanged(HBSeekbar bar, Object minValue, Object maxValue) {
            if (citCoreFragment != null) {
                citControl = citCoreFragment.findControlByID(HBSeekbar.this.getCommonHbControlDetails()
                        .getControlIDText());
                citControl.setControlAsObject(HBSeekbar.this);
                citCoreFragment.onValueChanged(citControl, getInputParams());
            }
        }
    };

    /**
     * max must parse as an Integer; a missing or unparseable value, or -1 itself, leaves the range
     * unchanged even when a min is given. A min with a nonzero fraction becomes a Double, so "2.5"
     * and "10" give 2.5..10, while "3.0" gives the Integer 3.
     */
    private void setMinMax(String minString, String maxString) {
        Integer max = -1;
        try {
            if (!TextUtils.isEmpty(maxString)) {
                max = Integer.parseInt(maxString);
            }
        } catch (NumberFormatException e) {
        }
        if (max != -1) {

            try {

                // An empty min keeps the current absolute minimum, which is 0 from the defaults
                // unless a range was set earlier.
                if (TextUtils.isEmpty(minString)) {
                    if (absoluteMinValue != null) {
                        setRangeValues(absoluteMinValue, (T) max);
                    } else {
                        setRangeValues((T) (Integer.valueOf(0)), (T) max);
                    }
                }

                else {
                    if (isDouble(minString)) {
                        setRangeValues((T) Double.valueOf(Double.parseDouble(minString)), (T) max);
                    } else {
                        setRangeValues((T) getIntValue(minString), (T) max);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the max thumb in single-thumb mode and the min thumb otherwise. getCalProgress uses the
     * numberType in place before this call; only afterwards is it switched to DOUBLE or INTEGER
     * according to whether the string has a nonzero fraction.
     */
    private void setValue(String valueString) {
        try {
            if (numberType == null) {
                numberType = NumberType.DOUBLE;
            }
            if (!TextUtils.isEmpty(valueString)) {
                if (isDouble(valueString)) {
                    if (mSingleThumb) {
                        setSelectedMaxValue((T) getCalProgress(Double
                                .parseDouble(valueString)));
                    } else {
                        setSelectedMinValue((T) getCalProgress(Double
                                .parseDouble(valueString)));
                    }
                    numberType = NumberType.DOUBLE;

                } else {
                    if (mSingleThumb) {
                        setSelectedMaxValue((T) getCalProgress(getIntValue(valueString)));
                    } else {
                        setSelectedMinValue((T) getCalProgress(getIntValue(valueString)));
                    }
                    numberType = NumberType.INTEGER;
                }

                data = "" + getProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a '.' is present and the digits after it form a positive integer: "2.50"
     * gives true, while "3.0" and "3." give false. Non-digit text after the dot makes BigInteger
     * throw NumberFormatException to the caller.
     */
    private boolean isDouble(String data) {
        if (!TextUtils.isEmpty(data) && data.contains(".")) {
            String finalString = data.trim();
            String precisionValue;
            String retVal[] = finalString.split("\\.");
            precisionValue = retVal.length > 1 ? retVal[1].trim() : "0";
            int c = new BigInteger(precisionValue).signum();
            if (c > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the part before the dot, so "7.9" gives 7; empty input gives 0.
     */
    private Integer getIntValue(String minValue) {
        Integer value = 0;
        if (!TextUtils.isEmpty(minValue)) {
            String precisionValue;
            minValue = minValue.trim();
            if (minValue.contains(".")) {
                String retVal[] = minValue.split("\\.");
                precisionValue = retVal[0].trim();
                value = Integer.parseInt(precisionValue);
            } else {
                value = Integer.parseInt(minValue);
            }
        }
        return value;
    }

    /**
     * For a control inside a list, selects the row holding this view and passes that row's item;
     * otherwise the list stays empty. citControl must already be set.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> inputParameter = new ArrayList<Object>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl citControl = citCoreFragment.findControlByID(this.citControl.getListViewId());
            if (citControl != null && citControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork iList = (IListCollectionControlWork) citControl.getControlAsObject();
                int currentPosition = iList.getViewPositionFromList(this);
                if (currentPosition != -1) {
                    iList.setSelectedRowItemPosition(currentPosition);
                    inputParameter.add(iList.getItem(currentPosition));
                }
            }
        }
        return inputParameter;
    }

    /**
     * Sets the height of the track line and rebuilds its frame.
     * 
     * @param height in dp
     */
    public void setLineHeight(int height) {
        if (height > 0)
            lineHeight = height;

        try {
            mRect = new RectF(leftPadding, mTextOffset + thumbHalfHeight - lineHeight / 2,
                    (getWidth() - rightPadding), mTextOffset + thumbHalfHeight + lineHeight / 2);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCornerRadius(int radius) {
        // Negative radii are ignored, keeping the previous one.
        if (radius >= 0) {
            cornerRadius = radius;
            invalidate();
        }
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Both theme flags come straight from the shared control details.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme() ? true : false;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme() ? true : false;
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable,
            String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        // Theming is handled entirely by the shared control helper.
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor,
                selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

}

/*
 * Fits a TextView's text by adjusting its size. The helper watches the text and the view's layout,
 * and on each change measures the text at the largest allowed size with a copy of the view's
 * paint. If the text overflows the width or the line limit, a binary search between 0 and that
 * size finds the largest size that fits; the result is raised to the minimum if needed and set on
 * the view in pixels. The largest size starts as the view's own size and is replaced by each size
 * passed to setTextSize, which the Autofit views forward here. Listeners hear of each size change.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shrinks the text size of a TextView so that its text fits in the view's width and its maximum
 * number of lines, never below a minimum size and never above the size set on the view. The view
 * attribute sizeToFit (res-auto namespace, default true) turns it on or off.
 */
public class AutofitHelper {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    /**
     * The constructor converts this to pixels with the scaled density, so a scaled density of 2
     * gives 16 pixels.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 8; // sp
    /**
     * The binary search stops once its range is narrower than this many pixels.
     */
    private static final float DEFAULT_PRECISION = 0.5f;

    private final TextView mTextView;
    private final TextPaint mPaint;
    /**
     * This is the view's size when the helper was made, and it is restored when fitting is turned
     * off.
     */
    private float mTextSize;
    private int mMaxLines;
    private float mMinTextSize;
    private float mMaxTextSize;
    private final float mPrecision;
    private boolean mEnabled;
    private boolean mIsAutofitting;
    /**
     * The list is created on the first listener and stays null until then.
     */
    private ArrayList<OnTextSizeChangeListener> mListeners;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            autofit();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private final View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            autofit();
        }
    };

    /**
     * Makes a helper for the view; the view's text size becomes the largest size used.
     */
    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);
        boolean sizeToFit = true;
        if (attrs != null) {
            sizeToFit = attrs.getAttributeBooleanValue(NAMESPACE, "sizeToFit", true);
        }
        // mEnabled starts false, so a true value attaches the watchers and fits at once. During
        // view construction the width is still 0, so that first fit returns early and the layout
        // listener does the work later.
        helper.setEnabled(sizeToFit);
        return helper;
    }

    private AutofitHelper(TextView view) {
        final Context context = view.getContext();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mTextView = view;
        mPaint = new TextPaint();
        mTextSize = view.getTextSize();
        mMaxLines = getMaxLines(view);
        mMinTextSize = scaledDensity * DEFAULT_MIN_TEXT_SIZE;
        mMaxTextSize = mTextSize;
        mPrecision = DEFAULT_PRECISION;
    }

    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
        return this;
    }

    private void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            if (enabled) {
                mTextView.addTextChangedListener(mTextWatcher);
                mTextView.addOnLayoutChangeListener(mOnLayoutChangeListener);
                autofit();
            } else {
                mTextView.removeTextChangedListener(mTextWatcher);
                mTextView.removeOnLayoutChangeListener(mOnLayoutChangeListener);
                // The view's original size is put back when fitting stops.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
        }
    }

    /**
     * To be called when the view's maximum number of lines is set.
     */
    public AutofitHelper setMaxLines(int lines) {
        // Line counts of 0 or Integer.MAX_VALUE make the static autofit return without fitting.
        if (mMaxLines != lines) {
            mMaxLines = lines;
            autofit();
        }
        return this;
    }

    /**
     * To be called when a text size is set on the view: it becomes the largest size used.
     */
    public void setTextSize(int unit, float size) {
        if (mIsAutofitting) {
            // The size comes from autofit itself.
            return;
        }
        Context context = mTextView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        // The size is stored in pixels: 20 sp at a scaled density of 2 becomes 40.
        size = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        if (size != mMaxTextSize) {
            mMaxTextSize = size;
            autofit();
        }
    }

    /**
     * Fits the current text of the view.
     */
    public void autofit() {
        if (!mEnabled) {
            return;
        }
        // The sizes before and after are compared so that listeners hear only of real changes.
        float oldTextSize = mTextView.getTextSize();
        // The view.setTextSize call inside the static autofit reaches setTextSize of this helper
        // through the Autofit views. This flag makes that call return early, so the largest size
        // is not replaced.
        mIsAutofitting = true;
        autofit(mTextView, mPaint, mMinTextSize, mMaxTextSize, mMaxLines, mPrecision);
        mIsAutofitting = false;
        float textSize = mTextView.getTextSize();
        if (textSize != oldTextSize && mListeners != null) {
            for (OnTextSizeChangeListener listener : mListeners) {
                listener.onTextSizeChange(textSize, oldTextSize);
            }
        }
    }

    private static void autofit(TextView view, TextPaint paint, float minTextSize, float maxTextSize,
                                int maxLines, float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // No limit on lines: nothing to fit.
            return;
        }
        // This is the width available to the text. It is 0 before layout, and then nothing is
        // fitted.
        int targetWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }
        CharSequence text = view.getText();
        TransformationMethod method = view.getTransformationMethod();
        if (method != null) {
            // The text is measured as it is displayed, after the view's transformation such as
            // single-line.
            text = method.getTransformation(text, view);
        }
        Context context = view.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        // A copy of the view's paint is used so that trial sizes never touch the view until the
        // final setTextSize.
        paint.set(view.getPaint());
        paint.setTextSize(maxTextSize);
        float size = maxTextSize;
        // The search runs only when the text overflows at the largest size: a single line measured
        // wider than the target, or more lines than allowed. Otherwise the largest size is kept.
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth)
                || getLineCount(text, paint, size, targetWidth, displayMetrics) > maxLines) {
            size = getAutofitTextSize(text, paint, targetWidth, maxLines, 0, maxTextSize, precision,
                    displayMetrics);
        }
        // The minimum wins over the fit, so text at the minimum size can still overflow.
        if (size < minTextSize) {
            size = minTextSize;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Binary search for the largest size at which the text fits.
     */
    private static float getAutofitTextSize(CharSequence text, TextPaint paint, float targetWidth,
                                            int maxLines, float low, float high, float precision,
                                            DisplayMetrics displayMetrics) {
        // Example with high 40 and precision 0.5: the first trial is 20. If the text fits in fewer
        // lines the search moves to 20 to 40 and tries 30, and so on until the range is under 0.5
        // and low is returned.
        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
        // For one line the count stays 1 and the width decides. Otherwise a StaticLayout at the
        // target width counts the wrapped lines.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }
        if (lineCount > maxLines) {
            // With too many lines, the answer lies below mid.
            if ((high - low) < precision) {
                return low;
            }
            return getAutofitTextSize(text, paint, targetWidth, maxLines, low, mid, precision, displayMetrics);
        } else if (lineCount < maxLines) {
            return getAutofitTextSize(text, paint, targetWidth, maxLines, mid, high, precision, displayMetrics);
        } else {
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }
            // With exactly maxLines lines, the widest line decides whether to search lower or
            // higher, and an exact width match returns mid.
            if ((high - low) < precision) {
                return low;
            } else if (maxLineWidth > targetWidth) {
                return getAutofitTextSize(text, paint, targetWidth, maxLines, low, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return getAutofitTextSize(text, paint, targetWidth, maxLines, mid, high, precision, displayMetrics);
            } else {
                return mid;
            }
        }
    }

    private static int getLineCount(CharSequence text, TextPaint paint, float size, float width,
                                    DisplayMetrics displayMetrics) {
        // COMPLEX_UNIT_PX returns the size unchanged, so the paint gets the size in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * A single-line transformation means one line, whatever getMaxLines reports.
     */
    private static int getMaxLines(TextView view) {
        TransformationMethod method = view.getTransformationMethod();
        if (method instanceof SingleLineTransformationMethod) {
            return 1;
        }
        return view.getMaxLines();
    }

    /**
     * Told when autofit changes the text size of the view.
     */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }
}

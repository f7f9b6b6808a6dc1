/*
 * Wraps NumberPicker as a wheel whose items are the texts of an AbstractWheelTextAdapter, copied
 * into the picker's displayed values when the adapter is set. Value changes, whether made by the
 * user or by setCurrentItem, go through notifyChangingListeners to each OnWheelChangedListener
 * with the old and new index. NumberPicker's several scroll states are folded into one started and
 * finished pair per gesture with the isScrolling flag. The current item is the picker's value, so
 * it is an index into the adapter's items.
 */
package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;
import android.widget.NumberPicker;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of the items of an AbstractWheelTextAdapter (built on NumberPicker). It tells
 * its OnWheelChangedListeners when the current item changes and its OnWheelScrollListeners when
 * scrolling starts and stops.
 */
public class WheelView extends NumberPicker {

    private AbstractWheelTextAdapter viewAdapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * True from the first non-idle scroll state until the next idle one, so a touch scroll
     * followed by a fling reports a single start.
     */
    private boolean isScrolling;

    public WheelView(Context context) {
        super(context);
        // Blocks focus to the picker's children, so its inner text field cannot take focus and be
        // edited.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChangingListeners(oldVal, newVal);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                // Idle ends a gesture only when one was started, so listeners get one finish for
                // each start.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isScrolling) {
                        isScrolling = false;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingFinished(WheelView.this);
                        }
                    }
                } else if (!isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                }
            }
        });
    }

    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows the adapter's items; the first item becomes the current one.
     */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // A null or empty adapter still gets a one-item array holding "", because the range 0..0
        // needs one displayed value; with items, the loop overwrites index 0. For example 3 items
        // give an array of length 3 and a max value of 2.
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            CharSequence text = viewAdapter.getItemText(i);
            texts[i] = text != null ? text.toString() : "";
        }
        // The displayed values are cleared first, so that a shorter list never meets a larger
        // maximum.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        // NumberPicker.setValue does not fire the value change listener, so changing listeners are
        // not told about this reset to the first item.
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * Makes the item at index (kept within the items) the current one.
     */
    public void setCurrentItem(int index) {
        // Clamps the index into the items: with items 0..4, -3 gives 0 and 9 gives 4.
        int item = Math.max(getMinValue(), Math.min(index, getMaxValue()));
        int old = getValue();
        if (item != old) {
            // setValue does not call the NumberPicker listener, so the change is reported here by
            // hand; picking the item already shown reports nothing.
            setValue(item);
            notifyChangingListeners(old, item);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}

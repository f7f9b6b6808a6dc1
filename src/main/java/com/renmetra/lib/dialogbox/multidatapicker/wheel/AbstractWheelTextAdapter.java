package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;

/**
 * The items of a WheelView, as the texts the wheel shows.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text of the item at index.
     */
    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}

package com.renmetra.lib.pickerview.datetimepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Helpers of the date and time picker dialog.
 */
public class Utils {

    private static final int SELECTED_COLOR = Color.parseColor("#33FFFFFF");

    /**
     * Gives the view (a tab button of the dialog) a background that is lighter while it is
     * checked or pressed and clear otherwise.
     */
    public static void setBackgroundSelector(Context context, View view) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(SELECTED_COLOR));
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(SELECTED_COLOR));
        selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        view.setBackground(selector);
    }
}

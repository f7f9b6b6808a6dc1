package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import java.util.ArrayList;

/**
 * Told by CITMultiDataSourcePicker about its wheels (the values of every wheel) and its buttons.
 */
public interface OnWheelUpdateListner {

    void onScroll(ArrayList<Object> selectedValues);

    void onScrollFinished(ArrayList<Object> selectedValues);

    void onSetButtonClicked(ArrayList<Object> selectedValues);

    void onCancelButtonClicked();

    void onDismiss();
}

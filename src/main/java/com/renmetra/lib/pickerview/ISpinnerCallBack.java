package com.renmetra.lib.pickerview;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * Told by SpinnerBase what the user picked (one item or several) or that the picker was cancelled.
 */
public interface ISpinnerCallBack {

    void onSpinnerItemSelected(int position, String selectedItem, ConfigTags.HBPickerType pickerType);

    void onSpinnerMultipleItemSelected(int[] selectedPositions, ArrayList<String> selectedItems,
                                       ConfigTags.HBPickerType pickerType);

    void onSpinnerCancel();
}

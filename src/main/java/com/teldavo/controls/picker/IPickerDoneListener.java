package com.teldavo.controls.picker;

import android.widget.Button;

import java.util.List;

/**
 * Told by the single and multiple selection pickers when the user closes them with a button.
 */
public interface IPickerDoneListener {

    void onPickListener(Button btnDone, List listResponseData, boolean isSingleSelectionOnly,
                        int btnId, String btnTitleText, String selectedDataHbIndexValues,
                        String selectedDataHbDataValues, List<Object> listSelectedData,
                        List<Integer> receiverIds);
}

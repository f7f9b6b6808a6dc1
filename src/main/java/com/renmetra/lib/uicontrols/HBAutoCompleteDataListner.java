package com.renmetra.lib.uicontrols;

/**
 * Told by CITAutoCompletionTextView about typing and about the suggestion the user picks.
 */
public interface HBAutoCompleteDataListner {

    void selecteItemValue(String keyValue);

    void selectedItemObject(Object selectedItem);

    void onTextChanged(CharSequence charSequence, int start, int before, int count);

    void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

    void afterTextChanged(String text);
}

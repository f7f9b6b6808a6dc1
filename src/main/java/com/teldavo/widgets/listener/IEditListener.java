package com.teldavo.widgets.listener;

/**
 * Forwards the editing events of a text input control to its screen.
 */
public interface IEditListener {

    void onBeginEditing();

    void onEndEditing();

    void whileEditing();

    void onEditorAction();

    void onTextClear();
}

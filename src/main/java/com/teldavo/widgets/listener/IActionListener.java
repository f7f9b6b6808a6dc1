package com.teldavo.widgets.listener;

/**
 * Forwards the value change and click of a selectable control to its screen.
 */
public interface IActionListener {

    void onValueChange();

    void onClick();
}

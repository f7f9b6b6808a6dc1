package com.teldavo.widgets.listener;

/**
 * Implemented by the input controls that take and drop focus themselves. A tap elsewhere on the
 * screen calls focusChanged(false, rawX, rawY) (or -1, -1 when no touch is involved); a tap on the
 * control calls focusChanged(true, 0, 0).
 */
public interface CITFocusListner {

    void focusChanged(boolean hasFocus, int x, int y);
}

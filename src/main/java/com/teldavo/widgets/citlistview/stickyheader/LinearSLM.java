package com.teldavo.widgets.citlistview.stickyheader;

/**
 * Section layout where each row holds one item across the full width.
 */
public class LinearSLM {

    public static final int ID = 0x01;

    private LinearSLM() {
    }
}

package com.renmetra.citlistview.view;

import android.view.View;

/**
 * View property helpers for the controls.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}

package com.androidplot;

import android.content.Context;

/**
 * Looks up the chart's own attributes by name, so MyChart can read them with
 * obtainStyledAttributes.
 */
public class AttrUtils {

    /**
     * @return the resource id of the attribute {@code name} declared by the app, or 0 if none
     */
    public static int getAttrInt(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }
}

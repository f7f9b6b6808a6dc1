package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renmetra.lib.config.exception.LOGHB;

/**
 * The place of a banner ad in a layout (control type 111). No ad network is linked to the app,
 * so the area holds no ad; the screens still find it as a control by its id.
 */
public class CITAdView extends FrameLayout {

    public static final int CONTROL_TYPE_ID = 111;
    private static final String LOG = CITAdView.class.getName();

    private HBControlCommonDetails clsCommonHbControlDetails;

    public CITAdView(Context context) {
        super(context);
    }

    public CITAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            AttributeHandler clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String strControlID = "";
            if (getId() > 0)
                strControlID = context.getResources().getResourceEntryName(getId());
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlID, CONTROL_TYPE_ID);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }
}

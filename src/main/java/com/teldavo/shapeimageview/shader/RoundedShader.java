package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded rectangle: corners of siRadius dp, 10 dp when not given.
 */
public class RoundedShader extends CommonShader {

    private static final int DEFAULT_RADIUS_DP = 10;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        radius = (int) (DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density);
        super.init(context, attrs, defStyle);
    }
}

/*
 * Picks and builds the shader helper that gives an image view its shape, reading the shape, zoom,
 * border width and radius attributes from the layout. The parent constructor calls
 * createImageViewHelper, which first runs init to fill these fields and the plain-view flag, then
 * maps the shape to a helper. Most shapes get an SVG shader loaded from a raw resource by name,
 * bubble and rounded shapes get their own helpers, and no shape yields either a common border and
 * radius helper or null. A null helper leaves drawing to the plain ImageView.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.shapeimageview.shader.BubbleShader;
import com.teldavo.shapeimageview.shader.CommonShader;
import com.teldavo.shapeimageview.shader.RoundedShader;
import com.teldavo.shapeimageview.shader.ShaderHelper;
import com.teldavo.shapeimageview.shader.SvgShader;
import com.teldavo.utils.CITResourceUtils;

public class CITShapeImageView extends ShaderImageView {

    /**
     * Shape choices read from the setImageViewShape attribute. Each id equals the constant's
     * ordinal, which init relies on when it indexes values() with the attribute number.
     */
    public static enum Type {
        NONE(0), CIRCLE(1),BUBBLE(2),DIAMOND(3), HEART(4), HEXAGON(5), OCTAGON(6), PENTAGON(7), ROUND(8),STAR(9),SHAPE_CIRCLE(10), PENTAGON_HOME(11);

        private final int id;

        Type(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }
    }

    /**
     * Filled in by init while the parent constructor runs, before this class's constructor body
     * executes.
     */
    Type type;
    private boolean isZoomEnabled;
    private int radius;
    private int borderWidth;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public CITShapeImageView(Context context) {
        super(context);
    }

    public CITShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CITShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        super.initCoreSetup(this.citCoreActivity, this.citCoreFragment);
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Reads shape attributes in the res-auto namespace. This runs inside the parent constructor,
     * so borderWidth and radius still hold 0 and serve as the defaults. Example:
     * setImageViewShape=0 and siBorderWidth=4 give NONE, isNoramlImageView false, and a software
     * layer below API 21.
     */
    private void init(Context context, AttributeSet attrs) {
        try {
            int pos = AttrHelper.getAttribValue(attrs, AttrHelper.SI_SHAPE, Type.NONE.getValue());
            // A number outside 0..11 throws here, and the catch falls back to NONE, skipping the
            // remaining reads.
            type = Type.values()[pos];
            isZoomEnabled = AttrHelper.getAttribValue(attrs, "isZoomEnable", false);
            borderWidth = AttrHelper.getAttribValue(attrs, AttrHelper.siBorderWidth, this.borderWidth);
            radius = AttrHelper.getAttribValue(attrs, AttrHelper.siRadius, this.radius);
            // The view is treated as a plain ImageView only when shape, border width and radius
            // are all zero or less.
            isNoramlImageView = ((pos <= 0) && (borderWidth <= 0) && (radius <= 0));
            // Below API 21, shaped drawing switches the view to a software layer.
            if (!isNoramlImageView && Build.VERSION.SDK_INT < 21) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            type = Type.NONE;
        }
    }

    @Override
    public ShaderHelper createImageViewHelper(Context context, AttributeSet attrs) {
        try {
            init(context, attrs);
            if (type != null) {
                switch (type) {
                    case CIRCLE:
                    case SHAPE_CIRCLE:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imageview_circle"));
                    case BUBBLE:
                        return new BubbleShader();
                    case DIAMOND:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_diamond"));
                    case HEART:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_heart"), 1);
                    case HEXAGON:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_hexagon"));
                    case OCTAGON:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_octogon"));
                    case PENTAGON:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_pentagon"));
                    case PENTAGON_HOME:
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imageview_home"));
                    case ROUND:
                        return new RoundedShader();
                    case STAR:
                        // The star is the one shape that forces a software layer on every API
                        // level.
                        setLayerType(LAYER_TYPE_SOFTWARE, null);
                        return new SvgShader(context, CITResourceUtils.getRawResourceIdFromName(context,"imgview_star"));
                    case NONE:
                    default:
                        // With zoom enabled no helper is made, even when a border or radius is
                        // set.
                        if (isZoomEnabled) {// Using this only for zoom of ImageView
                            return null;
                        }
                        if (borderWidth <= 0 && radius <= 0) {
                            return null;// Load ImageView as normal View
                        } else {
                            return new CommonShader();
                        }
                }
            }
        } catch (Exception e) {
            // Any failure here is logged and the method returns null, leaving a plain image view.
            Log.e("CITShapeImageView", "Could not create shader for shape " + type, e);
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

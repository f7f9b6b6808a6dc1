/*
 * Draws the picture as a rectangle whose corners are rounded by radius, with the border stroked
 * around it. calculate derives two rectangles from the view size and border width, and clips the
 * picture rectangle to where the shader's picture actually lands. draw fills the inner one with
 * the shader paint and strokes the outer one with the border paint.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Rectangle, with corners rounded by siRadius (dp) when given, and the border when siBorderWidth
 * is set.
 */
public class CommonShader extends ShaderHelper {

    protected final RectF borderRect = new RectF();
    protected final RectF imageRect = new RectF();
    /**
     * Corner radius in pixels; 0 gives square corners. A subclass may set it before calling init
     * here, and that value stays when siRadius is absent.
     */
    protected int radius = 0;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        if (attrs != null) {
            float density = context.getResources().getDisplayMetrics().density;
            int radiusDp = AttrHelper.getAttribValue(attrs, AttrHelper.siRadius, -1);
            // A missing siRadius comes back as -1, so only a value of 0 or more replaces the
            // radius already set.
            if (radiusDp >= 0) {
                radius = (int) (radiusDp * density);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawRoundRect(imageRect, radius, radius, imagePaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        // With view width 100 and border 4, the border rectangle runs from 2 to 98, so the 4 px
        // stroke covers 0 to 100, and the picture rectangle runs from 4 to 96.
        borderRect.set(borderWidth / 2f, borderWidth / 2f, viewWidth - borderWidth / 2f, viewHeight - borderWidth / 2f);
        imageRect.set(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
        // A picture that is fitted rather than cropped covers only part of the area.
        RectF picture = new RectF(0, 0, bitmapWidth, bitmapHeight);
        // The base class's matrix takes bitmap pixels to view pixels, so this gives the picture's
        // on-screen rectangle; if it and imageRect do not overlap, intersect leaves imageRect
        // unchanged.
        matrix.mapRect(picture);
        imageRect.intersect(picture);
    }

    @Override
    public void reset() {
        // An empty rectangle makes drawRoundRect paint nothing for the picture.
        imageRect.setEmpty();
    }
}

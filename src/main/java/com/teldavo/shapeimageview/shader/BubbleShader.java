/*
 * Builds a speech-bubble outline as one Path and paints the picture inside it. init converts the
 * triangle size from dp to pixels and reads which side it is on. calculate rebuilds the path from
 * the view size that the base class keeps whenever the picture is re-sized, and draw fills that
 * path with the shader paint and strokes the same path for the border. reset empties the path, so
 * nothing is drawn until calculate runs again.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Speech bubble: a rounded rectangle with a triangle pointing out of its left side
 * (siArrowPosition 0, the default) or right side (1), near the top. siTriangleHeight gives the
 * triangle's size in dp (10 by default).
 */
public class BubbleShader extends ShaderHelper {

    /**
     * Only this value selects the left side; calculate treats every other siArrowPosition value as
     * the right side.
     */
    private static final int POSITION_LEFT = 0;
    private static final int DEFAULT_TRIANGLE_HEIGHT_DP = 10;

    private final Path path = new Path();
    private int triangleHeightPx;
    private int arrowPosition = POSITION_LEFT;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        int triangleHeightDp = DEFAULT_TRIANGLE_HEIGHT_DP;
        if (attrs != null) {
            triangleHeightDp = AttrHelper.getAttribValue(attrs, AttrHelper.siTriangleHeight, DEFAULT_TRIANGLE_HEIGHT_DP);
            arrowPosition = AttrHelper.getAttribValue(attrs, AttrHelper.siArrowPosition, POSITION_LEFT);
        }
        // The cast truncates: 10 dp at density 1.5 gives 15 px, and 7 dp at 1.5 gives 10 px (10.5
        // cut down).
        triangleHeightPx = (int) (triangleHeightDp * density);
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        // The fill comes first so the border stroke lies over the picture's edge.
        canvas.drawPath(path, imagePaint);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        path.reset();
        // A stroke is centred on the path, so insetting by half the border width keeps the whole
        // stroke inside the view.
        float inset = borderWidth / 2f;
        float left = inset;
        float top = inset;
        float right = viewWidth - inset;
        float bottom = viewHeight - inset;
        // The one size serves as the corner radius, as the triangle's depth and as half its height
        // (the base runs from apexY - triangle to apexY + triangle).
        float triangle = triangleHeightPx;
        // The point sits two triangle sizes below the top but never below the vertical middle;
        // with top 0, triangle 20 and bottom 60, min(40, 30) puts it at 30.
        float apexY = Math.min(top + 2 * triangle, (top + bottom) / 2f);
        if (arrowPosition == POSITION_LEFT) {
            // The rectangle starts one triangle depth in, leaving room for the point to reach the
            // view's left edge.
            path.addRoundRect(new RectF(left + triangle, top, right, bottom), triangle, triangle, Path.Direction.CW);
            path.moveTo(left + triangle, apexY - triangle);
            path.lineTo(left, apexY);
            path.lineTo(left + triangle, apexY + triangle);
        } else {
            path.addRoundRect(new RectF(left, top, right - triangle, bottom), triangle, triangle, Path.Direction.CW);
            path.moveTo(right - triangle, apexY - triangle);
            path.lineTo(right, apexY);
            path.lineTo(right - triangle, apexY + triangle);
        }
        path.close();
        path.setFillType(Path.FillType.WINDING);
    }

    @Override
    public void reset() {
        path.reset();
    }
}

/*
 * Holds the state shared by the shaped image views: view size, border settings, a border paint, a
 * shader paint, the bitmap shader and the matrix that places it. onImageDrawableReset stores a new
 * drawable and drops the shader; the next onDraw builds one through createShader, which turns the
 * drawable into a bitmap, fits the matrix to the scale type and lets the subclass size its shape
 * in calculate before draw paints it. onSizeChanged, setScaleType and setBorderWidth recompute the
 * matrix only once a shader exists. init sets up the border paint, so it is meant to run before
 * the first draw.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws an image view's picture inside a shape, with an optional border. The picture is painted
 * with a bitmap shader, scaled to the area inside the border following the view's scale type
 * (FIT_XY stretches, the FIT and CENTER_INSIDE types fit it whole, the others crop it to fill).
 * Subclasses give the shape: calculate sizes it to the view, draw paints it.
 * <p>
 * Attributes (res-auto): siBorderWidth and siRadius in dp, siBorderColor, siBorderAlpha
 * (0 to 1), siSquare.
 */
public abstract class ShaderHelper {

    /**
     * Paint alpha runs 0 to 255, so borderAlpha 0.5 becomes 127 after truncation.
     */
    private static final int ALPHA_MAX = 255;

    /**
     * Size in pixels from onSizeChanged; both equal the shorter side when square is set.
     */
    protected int viewWidth;
    protected int viewHeight;

    protected int borderColor = Color.BLACK;
    /**
     * In pixels once init has run.
     */
    public int borderWidth = 0;
    protected float borderAlpha = 1f;
    protected boolean square = false;

    protected final Paint borderPaint;
    protected final Paint imagePaint;
    protected BitmapShader shader;
    protected Drawable drawable;
    /**
     * Rebuilt by calculateDrawableSizes; subclasses read it to find where the picture lands.
     */
    protected final Matrix matrix = new Matrix();

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public ShaderHelper() {
        borderPaint = new Paint();
        // Stroke style makes the border an outline centred on the shape's path rather than a fill.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    /**
     * Paints the picture (imagePaint holds the shader) and the border.
     */
    public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);

    /**
     * Called when there is no picture to draw.
     */
    public abstract void reset();

    /**
     * Sizes the shape for a picture of bitmapWidth x bitmapHeight drawn at scale into the
     * width x height area inside the border.
     */
    public abstract void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY);

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            float density = context.getResources().getDisplayMetrics().density;
            // Read in dp and multiplied by density, then truncated: 3 dp at density 1.5 gives 4
            // px.
            borderWidth = (int) (AttrHelper.getAttribValue(attrs, AttrHelper.siBorderWidth, borderWidth) * density);
            borderColor = AttrHelper.getColorValue(context, attrs, AttrHelper.siBorderColor, borderColor);
            borderAlpha = AttrHelper.getAttribValue(attrs, AttrHelper.siBorderAlpha, borderAlpha);
            square = AttrHelper.getAttribValue(attrs, AttrHelper.siSquare, square);
        }
        // This runs with or without attributes, so defaults of black, opaque and zero width still
        // reach the paint; setColor also replaces the paint's alpha, which is why setAlpha must
        // follow it.
        borderPaint.setColor(borderColor);
        borderPaint.setAlpha(Float.valueOf(borderAlpha * ALPHA_MAX).intValue());
        borderPaint.setStrokeWidth(borderWidth);
    }

    public boolean onDraw(Canvas canvas) {
        // The shader is built lazily at the first draw after a drawable change.
        if (shader == null) {
            createShader();
        }
        // Returns false when there is no usable picture or the view has no size yet, telling the
        // caller nothing was drawn.
        if (shader != null && viewWidth > 0 && viewHeight > 0) {
            draw(canvas, imagePaint, borderPaint);
            return true;
        }
        return false;
    }

    public void onSizeChanged(int width, int height) {
        // An unchanged size returns early and skips the matrix work.
        if (viewWidth == width && viewHeight == height) {
            return;
        }
        viewWidth = width;
        viewHeight = height;
        if (isSquare()) {
            // A 300 x 200 view becomes 200 x 200 when square.
            viewWidth = viewHeight = Math.min(width, height);
        }
        // Without a shader the sizing is left to createShader at the next draw.
        if (shader != null) {
            calculateDrawableSizes();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // A null type, or the type already in use, changes nothing.
        if (scaleType != null && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            if (shader != null) {
                calculateDrawableSizes();
            }
        }
    }

    /**
     * Fits the matrix to the current bitmap, view size, border and scale type, then passes the
     * sizes to calculate and returns the bitmap; returns null after calling reset when there is no
     * bitmap with a positive size.
     */
    public Bitmap calculateDrawableSizes() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                // The area inside the border on both sides, rounded to whole pixels.
                float width = Math.round(viewWidth - 2f * borderWidth);
                float height = Math.round(viewHeight - 2f * borderWidth);

                float scale;
                float translateX = 0;
                float translateY = 0;
                matrix.reset();
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    // Each axis is stretched on its own; the scale handed to calculate is the
                    // larger of the two factors.
                    scale = Math.max(width / bitmapWidth, height / bitmapHeight);
                    matrix.setScale(width / bitmapWidth, height / bitmapHeight);
                } else {
                    boolean fit = scaleType == ImageView.ScaleType.FIT_CENTER || scaleType == ImageView.ScaleType.FIT_START
                            || scaleType == ImageView.ScaleType.FIT_END || scaleType == ImageView.ScaleType.CENTER_INSIDE;
                    // Compares the bitmap's width-to-height ratio with the area's by
                    // cross-multiplying, which avoids dividing.
                    boolean wider = bitmapWidth * height > width * bitmapHeight;
                    // Crop types with a wider picture, or fit types with a taller one, scale to
                    // the height; area 200 x 100 with bitmap 400 x 100 crops at scale 1 with
                    // translateX -100, showing the middle 200 px, while fitting takes the other
                    // branch at scale 0.5 with translateY 50.
                    if (wider != fit) {
                        // Scaled to the height: the width is cropped (or, when fitting, padded).
                        scale = height / bitmapHeight;
                        translateX = Math.round((width / scale - bitmapWidth) / 2f);
                    } else {
                        scale = width / (float) bitmapWidth;
                        translateY = Math.round((height / scale - bitmapHeight) / 2f);
                    }
                    matrix.setScale(scale, scale);
                    // preTranslate applies the shift before scaling, so translateX and translateY
                    // are in bitmap pixels: 50 there is 25 on screen at scale 0.5.
                    matrix.preTranslate(translateX, translateY);
                }
                // Shifts the placed picture past the border on both axes.
                matrix.postTranslate(borderWidth, borderWidth);
                if (shader != null) {
                    // Other drawables get a newly rendered bitmap from getBitmap on each call, so
                    // the shader is rebuilt around it; a BitmapDrawable's shader only needs the
                    // new matrix.
                    if (!(drawable instanceof BitmapDrawable)) {
                        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        imagePaint.setShader(shader);
                    }
                    shader.setLocalMatrix(matrix);
                }

                // The subclass sees the sizes only after the matrix is final.
                calculate(bitmapWidth, bitmapHeight, width, height, scale, translateX, translateY);
                return bitmap;
            }
        }
        // Reached with no drawable or a zero-sized bitmap.
        reset();
        return null;
    }

    public final void onImageDrawableReset(Drawable drawable) {
        this.drawable = drawable;
        // Dropping the shader makes the next onDraw rebuild it from the new drawable.
        shader = null;
        imagePaint.setShader(null);
    }

    protected void createShader() {
        // The shader is still null here, so calculateDrawableSizes only sets the matrix and calls
        // calculate; the shader is made afterwards from the bitmap it returns.
        Bitmap bitmap = calculateDrawableSizes();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            imagePaint.setShader(shader);
        }
    }

    protected Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // A colour, or a drawable without its own size, is rendered at the view size, at
                // least 1 px on each side because createBitmap rejects zero sizes.
                if (drawable instanceof ColorDrawable || width <= 0 || height <= 0) {
                    // A colour (or a picture with no size of its own) fills the view.
                    width = Math.max(1, viewWidth);
                    height = Math.max(1, viewHeight);
                }
                // ARGB_8888 keeps the drawable's transparency.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bounds cover the whole bitmap, so the drawable is scaled to fill it.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // The stroke changes at once; the picture's inset follows only when a shader already
        // exists.
        borderPaint.setStrokeWidth(borderWidth);
        if (shader != null) {
            calculateDrawableSizes();
        }
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        // setColor replaces the paint's alpha with the colour's own, so borderAlpha is applied
        // again.
        borderPaint.setAlpha(Float.valueOf(borderAlpha * ALPHA_MAX).intValue());
    }

    public final boolean isSquare() {
        return square;
    }
}

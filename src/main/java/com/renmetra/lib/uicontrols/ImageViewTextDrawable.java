/*
 * Draws a filled rectangle, oval or round rectangle with centred text and an optional outline a
 * shade darker than the fill. The nested Builder collects the text colour, shape, corner radius
 * and border thickness. build passes the builder, the text and the fill colour to the private
 * constructor, which copies those settings and prepares one paint for the text and one for the
 * border. Each draw lets ShapeDrawable fill the shape, strokes the border when its thickness is
 * positive, then sizes and centres the text in the current bounds.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A shape (rectangle, round rectangle or circle) filled with a colour, with a few characters of
 * text drawn in its centre; the image controls show it for their first letters. Made through
 * builder(textColor), e.g. builder(Color.WHITE).beginConfig().withBorder(4).endConfig().round()
 * .build("J", color).
 */
public class ImageViewTextDrawable extends ShapeDrawable {

    /**
     * Each RGB channel of the fill is scaled by this to get the border colour, so a fill of (200,
     * 100, 50) gives a border of (180, 90, 45). Color.rgb makes the border opaque whatever the
     * fill's alpha.
     */
    private static final float SHADE_FACTOR = 0.9f;

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    /**
     * Kept so drawBorder can pick the outline that matches the filled shape. radius is set only by
     * roundRect and stays 0 otherwise.
     */
    private final RectShape shape;
    private final float radius;
    private final int borderThickness;

    private ImageViewTextDrawable(Builder builder, String text, int color) {
        super(builder.shape);
        this.shape = builder.shape;
        this.radius = builder.radius;
        this.text = text;
        this.borderThickness = builder.borderThickness;

        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The border is a darker shade of the fill colour.
        borderPaint = new Paint();
        borderPaint.setColor(Color.rgb((int) (SHADE_FACTOR * Color.red(color)),
                (int) (SHADE_FACTOR * Color.green(color)), (int) (SHADE_FACTOR * Color.blue(color))));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setAntiAlias(true);

        // ShapeDrawable fills the shape with this paint in super.draw.
        getPaint().setColor(color);
    }

    public static Builder builder(int textColor) {
        return new Builder(textColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (borderThickness > 0) {
            drawBorder(canvas);
        }
        // save and restoreToCount keep the translation from reaching whatever the canvas draws
        // next.
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        int width = r.width();
        int height = r.height();
        // The text size follows the smaller side of the bounds, so bounds of 96 by 64 pixels give
        // a 32-pixel size.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // until the glyphs sit centred vertically. The CENTER alignment set in the constructor
        // centres them horizontally.
        canvas.drawText(text, width / 2f, height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    private void drawBorder(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // A stroke is centred on its path, so insetting by half the thickness keeps the whole
        // border inside the bounds; a 4-pixel border is inset by 2.
        rect.inset(borderThickness / 2f, borderThickness / 2f);
        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, borderPaint);
        } else if (shape instanceof RoundRectShape) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        } else {
            canvas.drawRect(rect, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic size, so the drawable takes whatever bounds its view gives it.
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    public interface IBuilder {
        ImageViewTextDrawable build(String text, int color);
    }

    public static class Builder implements IBuilder {

        private final int textColor;
        /**
         * The shape is a plain rectangle unless round or roundRect is called, and the last shape
         * call wins.
         */
        private RectShape shape = new RectShape();
        private float radius;
        private int borderThickness;

        private Builder(int textColor) {
            this.textColor = textColor;
        }

        /**
         * beginConfig and endConfig only return the builder so that calls read as a group; they
         * change nothing.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder rect() {
            this.shape = new RectShape();
            return this;
        }

        public Builder round() {
            this.shape = new OvalShape();
            return this;
        }

        public Builder roundRect(int radius) {
            this.radius = radius;
            // All four corners get the same radius on both axes. The null inset and inner radii
            // leave the shape solid.
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            this.shape = new RoundRectShape(radii, null, null);
            return this;
        }

        @Override
        public ImageViewTextDrawable build(String text, int color) {
            return new ImageViewTextDrawable(this, text, color);
        }
    }
}

/*
 * Uses a shape read from an SVG raw resource as the outline the picture is drawn in. The
 * constructor parses the file once into shapePath and shapeBounds; calculate maps that path into
 * imagePath, and in fill mode also into borderPath, through fit; draw paints the paths in an order
 * that depends on the border type. When no shape was read, onDraw returns false without reaching
 * the base class, so no shader is built.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.graphics.PathParser;
import android.util.Xml;

import com.renmetra.lib.config.exception.LOGHB;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Shape read from an SVG file in res/raw: the union of its path, polygon, polyline, rect, circle
 * and ellipse elements, fitted (keeping its proportions) and centred in the view. With the default
 * border type the border is drawn along the shape's outline; with BORDER_TYPE_FILL the shape is
 * drawn full size in the border colour and the picture inside it, borderWidth smaller on each
 * side. A missing or unreadable file leaves the view drawing as a plain ImageView.
 */
public class SvgShader extends ShaderHelper {

    public static final int BORDER_TYPE_DEFAULT = 0;
    public static final int BORDER_TYPE_FILL = 1;

    /**
     * Fixed at construction.
     */
    private final int borderType;
    /**
     * Stays null when resId is 0 or the file yields no shape.
     */
    private Path shapePath;
    /**
     * The frame in the SVG's own units; fit maps this frame rather than the path's exact bounds,
     * so margins inside a viewBox are kept.
     */
    private final RectF shapeBounds = new RectF();
    private final Path imagePath = new Path();
    private final Path borderPath = new Path();

    public SvgShader(Context context, int resId) {
        this(context, resId, BORDER_TYPE_DEFAULT);
    }

    public SvgShader(Context context, int resId, int borderType) {
        this.borderType = borderType;
        if (resId != 0) {
            shapePath = readShape(context, resId, shapeBounds);
        }
    }

    @Override
    public void init(Context context, android.util.AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // Round joins and caps soften the stroke at sharp corners of the outline.
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        if (borderType == BORDER_TYPE_FILL) {
            // In fill mode the border paint fills borderPath solid instead of stroking.
            borderPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onDraw(Canvas canvas) {
        // The && stops before the base onDraw when there is no shape, so no shader is made.
        return shapePath != null && super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        // In fill mode the border shape is painted first and the smaller picture over it, leaving
        // a band about borderWidth wide.
        if (borderWidth > 0 && borderType == BORDER_TYPE_FILL) {
            canvas.drawPath(borderPath, borderPaint);
        }
        canvas.drawPath(imagePath, imagePaint);
        if (borderWidth > 0 && borderType != BORDER_TYPE_FILL) {
            canvas.drawPath(imagePath, borderPaint);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        imagePath.reset();
        borderPath.reset();
        // Without a shape both paths stay empty.
        if (shapePath == null) {
            return;
        }
        if (borderType == BORDER_TYPE_FILL) {
            // In fill mode the border shape takes the whole view and the picture is inset by the
            // full border width.
            fit(borderPath, new RectF(0, 0, viewWidth, viewHeight));
            fit(imagePath, new RectF(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth));
        } else {
            // Half the border width keeps a stroke centred on the outline inside the view.
            float inset = borderWidth / 2f;
            fit(imagePath, new RectF(inset, inset, viewWidth - inset, viewHeight - inset));
        }
    }

    private void fit(Path target, RectF area) {
        // A zero-sized frame or area leaves target empty (calculate has just reset it) and avoids
        // dividing by zero.
        if (shapeBounds.width() <= 0 || shapeBounds.height() <= 0 || area.width() <= 0 || area.height() <= 0) {
            return;
        }
        // One scale, the smaller ratio, keeps proportions: a 24 x 24 frame in a 200 x 100 area
        // scales by about 4.17 to 100 x 100 and is shifted 50 px right to centre it.
        float scale = Math.min(area.width() / shapeBounds.width(), area.height() / shapeBounds.height());
        Matrix fitMatrix = new Matrix();
        // The frame's corner is moved to the origin first, so the scale does not also multiply its
        // offset; the post calls then apply scale and centring after it.
        fitMatrix.setTranslate(-shapeBounds.left, -shapeBounds.top);
        fitMatrix.postScale(scale, scale);
        fitMatrix.postTranslate(area.left + (area.width() - shapeBounds.width() * scale) / 2f,
                area.top + (area.height() - shapeBounds.height() * scale) / 2f);
        // The result goes into target; shapePath itself is not changed.
        shapePath.transform(fitMatrix, target);
    }

    @Override
    public void reset() {
        imagePath.reset();
        borderPath.reset();
    }

    /**
     * Reads the shape and its frame (the viewBox, else width and height, else the shape's own
     * bounds) from the SVG file.
     */
    private static Path readShape(Context context, int resId, RectF bounds) {
        // Every shape element is added to this one path.
        Path shape = new Path();
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser work out the encoding from the stream.
            parser.setInput(in, null);
            // Whether the svg element supplied the frame; otherwise the shape's bounds are used.
            boolean frameFound = false;
            // Only start tags are handled, so the nesting of elements makes no difference.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // A viewBox takes precedence over width and height; "0 0 24 24" gives the frame 0,
                // 0, 24, 24, and a viewBox without exactly four numbers leaves the frame unset.
                if ("svg".equals(name)) {
                    String viewBox = parser.getAttributeValue(null, "viewBox");
                    if (viewBox != null) {
                        float[] box = numbers(viewBox);
                        if (box.length == 4) {
                            bounds.set(box[0], box[1], box[0] + box[2], box[1] + box[3]);
                            frameFound = true;
                        }
                    } else if (parser.getAttributeValue(null, "width") != null && parser.getAttributeValue(null, "height") != null) {
                        bounds.set(0, 0, number(parser.getAttributeValue(null, "width")), number(parser.getAttributeValue(null, "height")));
                        // Width and height count as a frame only when both are positive.
                        frameFound = bounds.width() > 0 && bounds.height() > 0;
                    }
                } else if ("path".equals(name)) {
                    String d = parser.getAttributeValue(null, "d");
                    if (d != null) {
                        // PathParser turns the path data into a Path; data it cannot parse throws,
                        // and the catch below then drops the whole shape.
                        shape.addPath(PathParser.createPathFromPathData(d));
                    }
                } else if ("polygon".equals(name) || "polyline".equals(name)) {
                    float[] points = numbers(parser.getAttributeValue(null, "points"));
                    // Numbers are taken in x, y pairs; a leftover odd number is ignored.
                    for (int i = 0; i + 1 < points.length; i += 2) {
                        if (i == 0) {
                            shape.moveTo(points[i], points[i + 1]);
                        } else {
                            shape.lineTo(points[i], points[i + 1]);
                        }
                    }
                    // Polylines are closed too, since the result is used as an outline to fill.
                    shape.close();
                } else if ("rect".equals(name)) {
                    float x = number(parser.getAttributeValue(null, "x"));
                    float y = number(parser.getAttributeValue(null, "y"));
                    // Missing attributes read as 0, so a rect without width or height adds nothing
                    // visible.
                    shape.addRect(x, y, x + number(parser.getAttributeValue(null, "width")), y + number(parser.getAttributeValue(null, "height")), Path.Direction.CW);
                } else if ("circle".equals(name)) {
                    shape.addCircle(number(parser.getAttributeValue(null, "cx")), number(parser.getAttributeValue(null, "cy")),
                            number(parser.getAttributeValue(null, "r")), Path.Direction.CW);
                } else if ("ellipse".equals(name)) {
                    float cx = number(parser.getAttributeValue(null, "cx"));
                    float cy = number(parser.getAttributeValue(null, "cy"));
                    float rx = number(parser.getAttributeValue(null, "rx"));
                    float ry = number(parser.getAttributeValue(null, "ry"));
                    shape.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
                }
            }
            // A file with no shape elements gives no shape.
            if (shape.isEmpty()) {
                return null;
            }
            if (!frameFound) {
                // true asks for exact bounds, curves included.
                shape.computeBounds(bounds, true);
            }
            return shape;
        } catch (Exception e) {
            // Any read or parse failure is logged and gives null, so the view draws no shape.
            LOGHB.e("SvgShader", "Shape not read: " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on every path out, and errors while closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * The number at the start of an attribute value ("24px" gives 24); 0 when there is none.
     */
    private static float number(String value) {
        // null, or a value with no number in it, gives 0.
        float[] values = numbers(value);
        return values.length > 0 ? values[0] : 0f;
    }

    private static float[] numbers(String value) {
        if (value == null) {
            return new float[0];
        }
        // Splits on runs of whitespace and commas: "10,20 30" gives three parts.
        String[] parts = value.trim().split("[\\s,]+");
        float[] result = new float[parts.length];
        int count = 0;
        for (String part : parts) {
            // Drops every character outside digits, signs, points and exponents, so "24px" becomes
            // "24".
            String digits = part.replaceAll("[^0-9eE+\\-.]", "");
            if (!digits.isEmpty()) {
                try {
                    // Parts that still fail to parse, such as a lone ".", are skipped instead of
                    // failing the whole value.
                    result[count++] = Float.parseFloat(digits);
                } catch (NumberFormatException e) {
                    // not a number: skipped
                }
            }
        }
        // The result holds only the numbers parsed; an empty string gives an empty array.
        float[] trimmed = new float[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
    }
}

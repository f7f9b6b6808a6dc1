/*
 * Records finger strokes on a touch-drawn signature pad as smoothed Paths and renders them all
 * with one shared Paint. Strokes and clear markers go into one history list, and an integer
 * pointer says how many entries are active. Undo, redo and clear therefore only move the pointer
 * or trim the list, while onDraw replays the active entries that follow the latest clear marker.
 * Layout attributes and changeObjectProperty set stroke color and width, and other properties go
 * to ControlCommonUtils. getSignature renders the view into a bitmap made in onSizeChanged, and
 * getDataFile saves it as a PNG, which needs initCoreSetup to have supplied the activity first.
 */
package com.teldavo.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Signature view to let user draw signature.
 */
public class CITSignatureView extends View implements ICommonControlWork {


    /**
     * Passed to AttributeHandler and ControlCommonUtils so they can identify this kind of control.
     */
    final public static int CONTROL_TYPE_ID = 213;

    public static final String TAG = "CITSignatureView";
    private static final String ATTR_STROKE_COLOR = "signatureStrokeColor";
    private static final String ATTR_STROKE_WIDTH = "signatureStrokeWidth";
    private static final String ATTR_SIGNATURE_BACKGROUND = "signBg";
    private static final String ATTR_ENABLE_TRIM = "enableTrim";
    public static final String LOG = "CITSignatureView";
    private static final String SIGNATURE_FILE = "signature.png";
    private static final String CLEAR_COMMAND = "clear";
    /**
     * Minimum movement in pixels, on either axis, before a touch move extends the current stroke.
     */
    private static final float DEFAULT_TOUCH_TOLERANCE = 4;
    private static final String DEFAULT_STROKE_COLOR = "#000000";
    private static final float DEFAULT_STROKE_WIDTH = 4;

    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Last accepted touch point; touchMove measures against it and uses it as the curve control
     * point.
     */
    private float mX, mY;
    private int mSignBgColor;
    private Path mPath;
    private Paint mPaint;
    private float mStrokeWidth;
    private int mStrokeColor;
    private boolean enableTrim;
    private SignatureListener listener;
    /**
     * Starts at DEFAULT_TOUCH_TOLERANCE, and no code in this class changes it.
     */
    private float touchTolerance = DEFAULT_TOUCH_TOLERANCE;
    private String mAttrSignBg;
    private String mAttrStrokeColor;
    private int mAttrStrokeWidth;
    /**
     * Set only once a move passes the tolerance, so a plain tap never adds an entry to history.
     */
    private boolean isPathDrawn;
    /**
     * Cleared by touchMove and set again by clear; undo and redo leave it unchanged.
     */
    private boolean isEmpty = true;
    /**
     * Mixed entries: Path objects for finished strokes and CLEAR_COMMAND strings for clears. The
     * list is raw so it can hold both, and onDraw casts the entries it replays back to Path.
     */
    private List history = new ArrayList();
    private Canvas mCanvas;
    private Bitmap bitmap;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Scratch list refilled on every onDraw so the list object is reused between frames.
     */
    private ArrayList<Path> currentList = new ArrayList<>();
    /**
     * Number of leading history entries that are active; entries at or beyond it are redo-able
     * until the next stroke or clear discards them.
     */
    private int pointer = 0;

    public CITSignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CITSignatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public CITSignatureView(Context context) {
        this(context, null);
    }

    public CITSignatureView(Context context, AttributeSet attrs) {
        // The one- and two-argument constructors end up here with defStyleAttr -1, so every
        // construction path runs init once.
        this(context, attrs, -1);
    }

    private void init(Context context, AttributeSet attrs) {
        initSignatureVar(context);
        if (attrs != null) {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // getResourceEntryName needs a real view id, so a view inflated with attrs but no
            // android:id would fail here.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            mAttrStrokeColor = AttrHelper.getAttribValue(attrs, ATTR_STROKE_COLOR);
            // Holds a dimension resource id, or 0 when the attribute is absent; 0 selects
            // DEFAULT_STROKE_WIDTH below.
            mAttrStrokeWidth = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", ATTR_STROKE_WIDTH, 0);
            mAttrSignBg = AttrHelper.getAttribValue(attrs, ATTR_SIGNATURE_BACKGROUND);
            enableTrim = AttrHelper.getAttribValue(attrs, ATTR_ENABLE_TRIM, false);

            // A reference such as "@name" has its leading @ removed so AttrHelper can resolve the
            // bare name, with black as the fallback color.
            if (mAttrStrokeColor != null && mAttrStrokeColor.startsWith("@")) {
                mAttrStrokeColor = mAttrStrokeColor.substring(1);
            }
            setStrokeColor(AttrHelper.getColorValue(context, mAttrStrokeColor, Color.parseColor(DEFAULT_STROKE_COLOR)));

            if (mAttrSignBg != null && mAttrSignBg.startsWith("@")) {
                mAttrSignBg = mAttrSignBg.substring(1);
            }
            setSignBackground(AttrHelper.getColorValue(context, mAttrSignBg, Color.WHITE));
            setStrokeWidth(mAttrStrokeWidth != 0 ? context.getResources().getDimension(mAttrStrokeWidth) : DEFAULT_STROKE_WIDTH);
        }
    }

    /**
     * Round joins and caps keep the quadratic segments from showing corners. Color and width are
     * set separately, by init when attrs exist or by later calls.
     */
    private void initSignatureVar(Context context) {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        try {
            switch (ePropertyType) {

                case CLEAR_CANVAS:
                    clear();
                    break;
                // Accepted but has no effect on this view.
                case ENABLE_ERASER:
                    break;
                case REDO_CANVAS:
                    redo();
                    break;
                case UNDO_CANVAS:
                    undo();
                    break;
                case STROKE_COLOR:
                    try {
                       // The current stroke color is passed as the fallback, so an unknown name
                       // keeps the color unchanged.
                       int  color = CITResourceUtils.getColorFromName(citCoreActivity, (String) strPropertyValue, mStrokeColor);

                        setStrokeColor(color);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    invalidate();
                    break;
                case STROKE_WIDTH:
                    try {
                        // A value that does not parse is printed and ignored, and the view is
                        // still invalidated. A value that is not a String throws
                        // ClassCastException, which the outer catch logs.
                        setStrokeWidth(Float.parseFloat((String) strPropertyValue));
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    invalidate();
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) strPropertyValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }


    @Override
    public String getData() {
        File file = getDataFile();
        if(file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
        return;
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        return;
    }

    @Override
    public void setData(String data) {
        // NA
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        return;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return null;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {

    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {
        controlCommonUtils.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {
        controlCommonUtils.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The off-screen bitmap always matches the view size. Strokes are kept as Paths, so
        // nothing needs copying when it is replaced. getSignature relies on mCanvas, so it must
        // not run before the first layout.
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = null;
        mCanvas = null;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only paths after the last clear command up to the undo pointer are drawn
        int startPosEraser = history.subList(0, pointer).lastIndexOf(CLEAR_COMMAND) + 1;
        currentList.clear();
        for (int i = startPosEraser >= 0 ? startPosEraser : 0; i < pointer; i++)
            currentList.add((Path) history.get(i));
        // Every stroke uses the same mPaint, so changing color or width restyles strokes already
        // drawn as well.
        for (Path path : currentList)
            canvas.drawPath(path, mPaint);
        // Draws the stroke still under the finger, which is not in history until touchUp.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture halfway through a
                // signature.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchStart(x, y);
                invalidate();
                dispatchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(true);
                dispatchEnd();
                break;
        }
        // Returning true for every event, including ACTION_DOWN, makes the view receive the rest
        // of the gesture.
        return true;
    }

    private void dispatchStart() {
        if (listener != null) {
            listener.startedSignature();
        }
    }

    private void dispatchEnd() {
        if (listener != null) {
            listener.endSignature();
        }
    }

    private void touchStart(float x, float y) {
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        isPathDrawn = false;
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= touchTolerance || dy >= touchTolerance) {
            // The curve ends at the midpoint between the previous and new points, which smooths
            // the line. Example: from (10,10) a move to (16,12) has dx 6 ≥ 4, so the curve is
            // drawn to (13,11) with control point (10,10).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            // Smaller moves leave mX and mY unchanged, so small movements add up until one passes
            // the tolerance.
            mX = x;
            mY = y;
            isPathDrawn = true;
            isEmpty = false;
        }
    }

    private void touchUp() {
        // Starting a new stroke after undo throws away the undone entries, so redo cannot bring
        // them back afterwards.
        for (int i = history.size() - 1; i >= pointer; i--) {
            history.remove(i);
        }

        if (isPathDrawn) {
            history.add(mPath);
        }
        pointer = history.size();
        // A fresh Path is needed because the old instance now belongs to history; reusing it would
        // change a stroke already recorded.
        mPath = new Path();
    }

    public void setStrokeColor(@ColorInt int color) {
        this.mStrokeColor = color;
        this.mPaint.setColor(mStrokeColor);
    }

    public void setStrokeColorRes(@ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStrokeColor(getContext().getColor(colorRes));
        } else {
            setStrokeColor(getContext().getResources().getColor(colorRes));
        }
    }

    public void setStrokeWidth(float width) {
        this.mStrokeWidth = width;
        this.mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setSignBackground(@ColorInt int color) {
        this.mSignBgColor = color;
    }

    public void setSignBackgroundRes(@ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setSignBackground(getContext().getColor(colorRes));
        } else {
            setSignBackground(getContext().getResources().getColor(colorRes));
        }
    }


    public boolean isEnableTrim() {
        return enableTrim;
    }

    public void setEnableTrim(boolean enableTrim) {
        this.enableTrim = enableTrim;
    }

    public SignatureListener getSignatureListener() {
        return listener;
    }

    public void setSignatureListener(SignatureListener signatureListener) {
        this.listener = signatureListener;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void clear() {
        // With empty history there is nothing to clear, so no marker is added and isEmpty is left
        // as it is.
        if (!history.isEmpty()) {
            for (int i = history.size() - 1; i >= pointer; i--) {
                history.remove(i);
            }
            // Avoids two markers in a row. If every entry had been undone, the loop above empties
            // history, and -1 equals size-1 (-1), so no marker is added and pointer stays 0.
            if (history.lastIndexOf(CLEAR_COMMAND) != history.size() - 1)
                history.add(CLEAR_COMMAND);
            pointer = history.size();
            invalidate();
            isEmpty = true;
        }
    }

    public byte[] getBytes() {
        Bitmap signature = getSignature();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality is ignored for PNG, which is lossless.
        signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public Bitmap getSignature() {
        // Wipes the previous capture to transparent first, so pixels left empty stay transparent
        // and can be trimmed.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        setDrawingCacheEnabled(true);
        draw(mCanvas);
        Bitmap orig = bitmap;
        Bitmap copy = orig.copy(orig.getConfig(), true);
        // When trimming is on, the cropped result comes from bitmap itself and the copy made above
        // is not returned.
        if (enableTrim) {
            return getCroppedSignature();
        }
        return copy;
    }

    /**
     * Returns null when trimBitmap throws or when every pixel is transparent.
     */
    private Bitmap getCroppedSignature() {
        Bitmap source = bitmap;
        Bitmap shadow = source.copy(source.getConfig(), true);
        Bitmap cropped = null;
        try {
            cropped = trimBitmap(shadow, Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cropped;
    }

    public File getDataFile() {
        // pointer counts clear markers as well as strokes, so null is returned when no entry is
        // active or the last active entry is a clear marker.
        if (pointer < 1 || CLEAR_COMMAND.equals(history.get(pointer - 1))) {
            return null;
        }
        File file = null;

        try {
            // Always the same file name in the app data directory, so each save replaces the
            // previous signature. A null citCoreActivity ends in the catch below.
            file = new File(citCoreActivity.getApplicationInfo().dataDir + File.separatorChar + SIGNATURE_FILE);
            if (file.exists()) {
                Log.d(LOG, "File Exist");
                file.delete();
            }
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            try {
                Bitmap b = getSignature();
                b.compress(Bitmap.CompressFormat.PNG, 80, ostream);
            } finally {
                ostream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // After an exception it is printed and null is returned instead of the File.
        return file;
    }


    public void undo() {
        // Undo and redo only move the pointer and keep history. Undoing a clear marker therefore
        // brings back the strokes drawn before it.
        if (pointer > 0) {
            pointer--;
            invalidate();
        }
    }

    public void redo() {
        if (pointer < history.size()) {
            pointer++;
            invalidate();
        }
    }

    /**
     * Returns a cropped bitmap (removes side pixels of the trim color).
     *
     * @param bmp       bitmap
     * @param trimColor trim color.
     * @return a cropped bitmap, or null if every pixel has the trim color
     */
    public static Bitmap trimBitmap(Bitmap bmp, int trimColor) {
        // The bounds start inverted (min at the size, max at -1), so the first non-trim pixel sets
        // all four bounds.
        int minX = bmp.getWidth();
        int minY = bmp.getHeight();
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                int color = bmp.getPixel(x, y);
                if (color != trimColor) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        // Example: in a 5x5 image whose only non-trim pixels are (1,2) and (3,1), minX 1, maxX 3,
        // minY 1, maxY 2 give a 3x2 crop at (1,1). If no pixel differs, maxX stays -1 and null is
        // returned.
        return maxX >= minX && maxY >= minY ? Bitmap.createBitmap(bmp, minX, minY, maxX - minX + 1, maxY - minY + 1) : null;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable(){
        return false;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList,
                           StateListDrawable backgroundDrawable, String normalBackGroundColor,
                           String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable(){
        return null;
    }

    /**
     * startedSignature is called on each ACTION_DOWN and endSignature on each ACTION_UP, and only
     * while a listener is set.
     */
    public interface SignatureListener {

        void endSignature();

        void startedSignature();
    }
}

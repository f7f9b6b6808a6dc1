/*
 * Base image view that hands shape drawing to a ShaderHelper built by the subclass. Construction
 * calls setup, which creates the helper through createImageViewHelper, passes it the current
 * image, and then initialises it from the layout attributes. Every image or background setter
 * re-sends the current drawable to the helper, and size changes are forwarded to it. onDraw lets
 * the helper paint, falling back to ImageView drawing when the helper declines or when the view is
 * flagged as plain.
 */
package com.teldavo.shapeimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.ShaderHelper;

public abstract class ShaderImageView extends ImageView {
    private static final boolean DEBUG = false;
    /**
     * Null means no shaping: setters, sizing and drawing then act as a normal ImageView.
     */
    protected ShaderHelper pathHelper;
    /**
     * Written by the subclass during createImageViewHelper. When true, the helper is neither fed
     * drawables nor used to draw.
     */
    protected boolean isNoramlImageView;
    private AttributeSet attrs;
    private int defStyle;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;

    public ShaderHelper getPathHelper() {
        return pathHelper;
    }

    public ShaderImageView(Context context) {
        super(context);
        setup(context, null, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
    }

    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * Any drawable or background applied by the ImageView constructor arrives while pathHelper is
     * still null, so those setter overrides do nothing. The setShapeDrawable call inside
     * getPathHelper passes that drawable on once the helper exists, before the helper's init runs.
     */
    private void setup(Context context, AttributeSet attrs, int defStyle) {
        getPathHelper(context, attrs);

        if (pathHelper != null) {
            pathHelper.init(context, attrs, defStyle);
        }
    }

    public void setBorderColor(int borderColor) {
        if (pathHelper != null)
            pathHelper.setBorderColor(borderColor);
    }

    public void setBorderWidth(int borderWidth) {
        if (pathHelper != null)
            pathHelper.setBorderWidth(borderWidth);
    }

    protected abstract ShaderHelper createImageViewHelper(Context context, AttributeSet attrs);

    /**
     * Creates the helper only while none exists. A null result therefore leads to another create
     * attempt on the next call with the given attributes.
     */
    protected ShaderHelper getPathHelper(Context context, AttributeSet attrs) {
        if (pathHelper == null) {
            pathHelper = createImageViewHelper(context, attrs);
            setShapeDrawable();
        }
        return pathHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square helpers shrink the measured size to the smaller side, so 300 by 200 becomes 200
        // by 200.
        if (pathHelper != null && pathHelper.isSquare()) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int dimen = Math.min(width, height);
            setMeasuredDimension(dimen, dimen);

        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setShapeDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setShapeDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setShapeDrawable();
    }

    @SuppressLint("NewApi")
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        setShapeDrawable();
    }

    @Override
    public void setBackgroundColor(final int color) {
        super.setBackgroundColor(color);
        setShapeDrawable();
    }

    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        setShapeDrawable();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The helper receives the new size after the framework has applied it.
        super.onSizeChanged(w, h, oldw, oldh);
        if (pathHelper != null) {
            pathHelper.onSizeChanged(w, h);
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDraw(Canvas canvas) {
        if (!isNoramlImageView && pathHelper != null) {
            pathHelper.setScaleType(getScaleType());
            if (!pathHelper.onDraw(canvas)) {
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @SuppressLint("NewApi")
    private void setShapeDrawable() {
        try {
            if (pathHelper != null && !isNoramlImageView) {
                if (getDrawable() != null) {
                    pathHelper.onImageDrawableReset(getDrawable());
                } else if (getBackground() != null) {
                    Drawable clone = (getBackground() instanceof ColorDrawable) ? getBackground() : getBackground().getConstantState().newDrawable();
                    pathHelper.onImageDrawableReset(clone);
                    setMinimumHeight(clone.getIntrinsicHeight());
                    setMinimumWidth(clone.getIntrinsicWidth());

                    // Clearing goes through super so the overrides above do not call
                    // setShapeDrawable again. setBackground exists only from API 16.
                    if (Build.VERSION.SDK_INT > 15) {
                        super.setBackground(null);
                    } else {
                        super.setBackgroundDrawable(null);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the view keeps whatever state it had reached.
            e.printStackTrace();
        }
    }

}

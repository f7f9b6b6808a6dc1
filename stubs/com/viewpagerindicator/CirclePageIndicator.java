// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator): a working row
// of page dots, one outlined circle per page of the bound support ViewPager, the current page
// filled and sliding between dots as the pager scrolls. The pager's owner forwards its page
// events here (this stand-in does not listen to the pager itself). As in the framework's copy of
// the library, it carries the HB control details read from its layout attributes.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /** The CITControl type of this control. */
    private static final int CONTROL_TYPE_ID = 201;

    private final Paint pagePaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint pagePaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    private HBControlCommonDetails commonHbControlDetails;

    private ViewPager viewPager;

    private int currentPage;

    private float pageOffset;

    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pagePaintStroke.setStyle(Paint.Style.STROKE);
        pagePaintStroke.setColor(0xFFDDDDDD);
        pagePaintStroke.setStrokeWidth(density);
        pagePaintFill.setStyle(Paint.Style.FILL);
        pagePaintFill.setColor(0xFFFFFFFF);
        if (attrs != null) {
            String idText = getId() > 0 ? getResources().getResourceEntryName(getId()) : "";
            commonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
                    .getControlCommonDetail(getId(), idText, CONTROL_TYPE_ID);
        }
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return commonHbControlDetails;
    }

    /**
     * Binds the dots to the pager's pages; the pager may get its adapter later.
     */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        currentPage = view.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        float threeRadius = radius * 3;
        float y = getPaddingTop() + radius;
        // Centred in the width left between the paddings.
        float x0 = getPaddingLeft() + radius
                + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - count * threeRadius / 2.0f;
        float strokeRadius = radius - pagePaintStroke.getStrokeWidth() / 2.0f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x0 + i * threeRadius, y, strokeRadius, pagePaintStroke);
        }
        canvas.drawCircle(x0 + (currentPage + pageOffset) * threeRadius, y, radius, pagePaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * radius + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}

/*
 * A GridView for the calendar that, when its height is WRAP_CONTENT, sets a fixed pixel height
 * after layout: one header row plus six day rows measured from its children. It also offers a
 * dp-to-pixel conversion that the adapter uses for the dot row.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

public class CalendarGridView extends GridView {
    DisplayMetrics mDisplayMetrics;
    private float getCol() {
        return 7.6F;
    }

    private Context mContext;

    public CalendarGridView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        // The listener runs after each layout pass. Once it writes a pixel height, the height is
        // no longer WRAP_CONTENT, so later passes return at the first check.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT)
                    return;


                if (getChildAt(0) == null)
                    return;

                try {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    int height = getChildAt(0).getHeight();
                    // If no day cell can be measured, a row is estimated at 2.5 times the header
                    // height. Child 8 is a day cell because children 0 to 6 are the header.
                    int rowHeight = (int) (height * 2.5f);
                    if (getChildCount() > 7) {
                        rowHeight = getChildAt(8).getHeight();
                    }

                    // Example: a 40 px header and 90 px cells give 6 * 90 + 40 = 580 px.
                    params.height = 6 * rowHeight + height;


                    setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Multiplies by the screen density and truncates; 15 dp at density 2.0 gives 30 px.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

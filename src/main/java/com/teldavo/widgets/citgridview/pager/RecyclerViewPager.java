package com.teldavo.widgets.citgridview.pager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView that scrolls one item (page) at a time: after a drag or fling it settles with one
 * item aligned in the middle, and tells its listener the new current position. Items are sized so
 * that visibleChildCount of them fill the pager along its scroll direction.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int currentPosition);
    }

    /**
     * Keeps page positions inside the adapter's range.
     */
    public static class RecyclerViewPagerHelper {
        public int getTargetPositionSafely(int position, int count) {
            if (position < 0) {
                return 0;
            }
            if (position >= count) {
                return count - 1;
            }
            return position;
        }
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final RecyclerViewPagerHelper recyclerViewPagerHelper = new RecyclerViewPagerHelper();
    private OnPageChangedListener pageChangeListener;
    private int visibleChildCount = 1;
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void setPageChangeListener(OnPageChangedListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setVisibleChildCount(int visibleChildCount) {
        this.visibleChildCount = visibleChildCount < 1 ? 1 : visibleChildCount;
        requestLayout();
    }

    public RecyclerViewPagerHelper getRecyclerViewPagerHelper() {
        return recyclerViewPagerHelper;
    }

    /**
     * The adapter whose rows the pager shows.
     */
    public Adapter getAdapterProxy() {
        return getAdapter();
    }

    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                int position = getChildAdapterPosition(snapView);
                if (position != NO_POSITION) {
                    return position;
                }
            }
        }
        return currentPosition;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = 0;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        updateCurrentPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentPosition(getCurrentPosition());
        }
    }

    private void updateCurrentPosition(int position) {
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(position);
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Each page takes its share of the pager along the scroll direction. The child is
        // attached before it is measured, so the new size applies to this layout pass.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        LayoutManager layoutManager = getLayoutManager();
        if (lp == null || layoutManager == null) {
            return;
        }
        if (layoutManager.canScrollHorizontally()) {
            int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / visibleChildCount;
            if (width > 0) {
                lp.width = width;
            }
        } else {
            int height = (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleChildCount;
            if (height > 0) {
                lp.height = height;
            }
        }
    }
}

package com.teldavo.widgets.citlistview.stickyheader;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout manager for lists with sections. Items are laid out top to bottom, section
 * headers included, each on a row of its own; the items of a grid section (GridSLM) are placed
 * numColumns to a row. The section of an item comes from its LayoutParams (first position of
 * the section, header flag, section layout), which the adapters set while binding.
 * <p>
 * The header of the section at the top stays pinned at the top of the list, drawn over the rows
 * that scroll under it, until the next section's header pushes it out.
 */
public class LayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * First position of the top row and the top of that row, relative to the top padding.
     */
    private int anchorPosition = 0;
    private int anchorOffset = 0;

    private int pendingScrollPosition = RecyclerView.NO_POSITION;

    /**
     * The pinned header, and whether it was added only to be pinned (its own row is off screen).
     * It is let go before every layout and scroll, so the row logic never sees it.
     */
    private View pinnedHeader;
    private boolean pinnedIsExtra;

    private RecyclerView recyclerView;

    private final RecyclerView.ChildDrawingOrderCallback drawPinnedHeaderLast = new RecyclerView.ChildDrawingOrderCallback() {
        @Override
        public int onGetChildDrawingOrder(int childCount, int i) {
            int pinnedIndex = pinnedHeader == null || recyclerView == null ? -1 : recyclerView.indexOfChild(pinnedHeader);
            if (pinnedIndex < 0) {
                return i;
            }
            if (i == childCount - 1) {
                return pinnedIndex;
            }
            return i >= pinnedIndex ? i + 1 : i;
        }
    };

    public LayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridSLM.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new GridSLM.LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return GridSLM.LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        view.setChildDrawingOrderCallback(drawPinnedHeaderLast);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.setChildDrawingOrderCallback(null);
        recyclerView = null;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        releasePinnedHeader(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            anchorPosition = 0;
            anchorOffset = 0;
            return;
        }
        if (pendingScrollPosition != RecyclerView.NO_POSITION) {
            anchorPosition = pendingScrollPosition;
            anchorOffset = 0;
            pendingScrollPosition = RecyclerView.NO_POSITION;
        } else if (getChildCount() > 0) {
            View first = getChildAt(0);
            anchorPosition = getPosition(first);
            anchorOffset = Math.min(0, getDecoratedTop(first) - ((RecyclerView.LayoutParams) first.getLayoutParams()).topMargin - getPaddingTop());
        }
        anchorPosition = Math.max(0, Math.min(anchorPosition, itemCount - 1));

        detachAndScrapAttachedViews(recycler);
        anchorPosition = findRowStart(recycler, anchorPosition);

        int top = getPaddingTop() + anchorOffset;
        int position = anchorPosition;
        int bottomEdge = getHeight() - getPaddingBottom();
        while (position < itemCount && top < bottomEdge) {
            position = layoutRowDown(recycler, position, top, itemCount);
            top = childrenBottom();
        }

        // Content ending above the bottom edge is moved down, as far as the first item allows.
        int gap = bottomEdge - childrenBottom();
        if (gap > 0) {
            scrollVerticallyBy(-gap, recycler, state);
        } else {
            pinHeader(recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        releasePinnedHeader(recycler);
        int topEdge = getPaddingTop();
        int bottomEdge = getHeight() - getPaddingBottom();
        int consumed;
        if (dy > 0) {
            int available = childrenBottom() - bottomEdge;
            while (available < dy) {
                int next = getPosition(getChildAt(getChildCount() - 1)) + 1;
                if (next >= state.getItemCount()) {
                    break;
                }
                layoutRowDown(recycler, next, childrenBottom(), state.getItemCount());
                available = childrenBottom() - bottomEdge;
            }
            consumed = Math.min(dy, Math.max(0, available));
            offsetChildrenVertical(-consumed);
        } else {
            int available = topEdge - childrenTop();
            while (available < -dy) {
                int previous = getPosition(getChildAt(0)) - 1;
                if (previous < 0) {
                    break;
                }
                layoutRowUp(recycler, findRowStart(recycler, previous), previous, childrenTop());
                available = topEdge - childrenTop();
            }
            consumed = -Math.min(-dy, Math.max(0, available));
            offsetChildrenVertical(-consumed);
        }
        recycleRowsOutside(recycler, topEdge, bottomEdge);
        pinHeader(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        return new PointF(0, targetPosition < getPosition(getChildAt(firstRowIndex())) ? -1 : 1);
    }

    private int firstRowIndex() {
        return pinnedIsExtra && pinnedHeader != null && getChildAt(0) == pinnedHeader ? 1 : 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return getChildCount() == 0 ? 0 : getPosition(getChildAt(firstRowIndex()));
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getChildCount();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return state.getItemCount();
    }

    /**
     * Adapter position of the first item that shows on screen, or NO_POSITION.
     */
    public int findFirstVisibleItemPosition() {
        int topEdge = getPaddingTop();
        int bottomEdge = getHeight() - getPaddingBottom();
        for (int i = firstRowIndex(); i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getDecoratedBottom(child) > topEdge && getDecoratedTop(child) < bottomEdge) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Adapter position of the last item shown whole on screen, or NO_POSITION.
     */
    public int findLastCompletelyVisibleItemPosition() {
        int topEdge = getPaddingTop();
        int bottomEdge = getHeight() - getPaddingBottom();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getDecoratedTop(child) >= topEdge && getDecoratedBottom(child) <= bottomEdge) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Pins the header of the section of the top row at the top edge, or just above the next
     * section's header when that one is close. A header already at or below the top edge is left
     * where it is.
     */
    private void pinHeader(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int topEdge = getPaddingTop();
        View top = null;
        int topIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getDecoratedBottom(getChildAt(i)) > topEdge) {
                top = getChildAt(i);
                topIndex = i;
                break;
            }
        }
        if (top == null) {
            return;
        }
        int sectionFirst = ((LayoutParams) top.getLayoutParams()).getFirstPosition();
        if (sectionFirst < 0 || sectionFirst >= state.getItemCount() || sectionFirst > getPosition(top)) {
            return;
        }
        View header = null;
        View nextHeader = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position == sectionFirst) {
                header = child;
            } else if (i > topIndex && position > sectionFirst && ((LayoutParams) child.getLayoutParams()).isHeader()) {
                nextHeader = child;
                break;
            }
        }
        if (header != null) {
            if (!((LayoutParams) header.getLayoutParams()).isHeader() || getDecoratedTop(header) >= topEdge) {
                return;
            }
            pinnedIsExtra = false;
        } else {
            header = recycler.getViewForPosition(sectionFirst);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            if (!lp.isHeader()) {
                recycler.recycleView(header);
                return;
            }
            addView(header, 0);
            measureChildWithMargins(header, 0, 0);
            int left = getPaddingLeft() + lp.leftMargin;
            layoutDecorated(header, left, topEdge, left + getDecoratedMeasuredWidth(header), topEdge + getDecoratedMeasuredHeight(header));
            pinnedIsExtra = true;
        }
        int pinnedTop = topEdge;
        if (nextHeader != null) {
            pinnedTop = Math.min(pinnedTop, getDecoratedTop(nextHeader) - getDecoratedMeasuredHeight(header));
        }
        header.setTranslationY(pinnedTop - getDecoratedTop(header));
        pinnedHeader = header;
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    private void releasePinnedHeader(RecyclerView.Recycler recycler) {
        if (pinnedHeader == null) {
            return;
        }
        View header = pinnedHeader;
        pinnedHeader = null;
        header.setTranslationY(0);
        if (pinnedIsExtra && header.getParent() != null) {
            removeAndRecycleView(header, recycler);
        }
        pinnedIsExtra = false;
    }

    /**
     * First position of the row that holds the given position. Grid items are counted in rows
     * of numColumns from the first item of their section (the one after its header).
     */
    private int findRowStart(RecyclerView.Recycler recycler, int position) {
        View view = recycler.getViewForPosition(position);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        boolean gridItem = GridSLM.isGridItem(lp);
        int sectionFirst = lp.getFirstPosition();
        int columns = columnsOf(lp);
        recycler.recycleView(view);
        if (!gridItem || columns == 1 || sectionFirst < 0 || sectionFirst > position) {
            return position;
        }
        int firstGridItem = sectionFirst;
        if (sectionFirst != position) {
            View first = recycler.getViewForPosition(sectionFirst);
            if (!GridSLM.isGridItem((RecyclerView.LayoutParams) first.getLayoutParams())) {
                firstGridItem = sectionFirst + 1;
            }
            recycler.recycleView(first);
        }
        if (position < firstGridItem) {
            return position;
        }
        return firstGridItem + ((position - firstGridItem) / columns) * columns;
    }

    /**
     * Lays out the row that starts at position with its top at top. Returns the position after
     * the row.
     */
    private int layoutRowDown(RecyclerView.Recycler recycler, int position, int top, int itemCount) {
        List<View> row = new ArrayList<>();
        View first = recycler.getViewForPosition(position);
        row.add(first);
        LayoutParams firstLp = (LayoutParams) first.getLayoutParams();
        if (GridSLM.isGridItem(firstLp)) {
            int columns = columnsOf(firstLp);
            int next = position + 1;
            while (row.size() < columns && next < itemCount) {
                View view = recycler.getViewForPosition(next);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                if (!GridSLM.isGridItem(lp) || lp.getFirstPosition() != firstLp.getFirstPosition()) {
                    recycler.recycleView(view);
                    break;
                }
                row.add(view);
                next++;
            }
        }
        for (View view : row) {
            addView(view);
        }
        placeRow(row, columnsOf(firstLp), top, true);
        return position + row.size();
    }

    /**
     * Lays out the items from start to end (inclusive) as one row whose bottom is at bottom,
     * above the present children.
     */
    private void layoutRowUp(RecyclerView.Recycler recycler, int start, int end, int bottom) {
        List<View> row = new ArrayList<>();
        for (int p = start; p <= end; p++) {
            View view = recycler.getViewForPosition(p);
            addView(view, row.size());
            row.add(view);
        }
        placeRow(row, columnsOf((LayoutParams) row.get(0).getLayoutParams()), bottom, false);
    }

    private void placeRow(List<View> row, int columns, int edge, boolean edgeIsTop) {
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean grid = GridSLM.isGridItem((RecyclerView.LayoutParams) row.get(0).getLayoutParams());
        int columnWidth = grid ? width / columns : width;
        int rowHeight = 0;
        for (View view : row) {
            if (grid) {
                // Each grid item is given exactly its column's width.
                int used = width - columnWidth;
                measureChildWithMargins(view, used, 0);
            } else {
                measureChildWithMargins(view, 0, 0);
            }
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(view));
        }
        int top = edgeIsTop ? edge : edge - rowHeight;
        for (int i = 0; i < row.size(); i++) {
            View view = row.get(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int l = left + (grid ? i * columnWidth : 0) + lp.leftMargin;
            int t = top + lp.topMargin;
            layoutDecorated(view, l, t, l + getDecoratedMeasuredWidth(view), t + getDecoratedMeasuredHeight(view));
        }
    }

    private int columnsOf(LayoutParams lp) {
        return lp instanceof GridSLM.LayoutParams ? Math.max(1, ((GridSLM.LayoutParams) lp).getNumColumns()) : 1;
    }

    private int childrenTop() {
        int top = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            top = Math.min(top, getDecoratedTop(getChildAt(i)) - ((RecyclerView.LayoutParams) getChildAt(i).getLayoutParams()).topMargin);
        }
        return top == Integer.MAX_VALUE ? getPaddingTop() : top;
    }

    private int childrenBottom() {
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            bottom = Math.max(bottom, getDecoratedBottom(getChildAt(i)) + ((RecyclerView.LayoutParams) getChildAt(i).getLayoutParams()).bottomMargin);
        }
        return bottom == Integer.MIN_VALUE ? getPaddingTop() : bottom;
    }

    /**
     * Recycles the rows that lie wholly above or below the visible area. A row's items share
     * their top, so a row is recycled only as a whole.
     */
    private void recycleRowsOutside(RecyclerView.Recycler recycler, int topEdge, int bottomEdge) {
        int i = 0;
        while (i < getChildCount()) {
            int rowTop = getDecoratedTop(getChildAt(i));
            int j = i;
            int rowBottom = Integer.MIN_VALUE;
            while (j < getChildCount() && getDecoratedTop(getChildAt(j)) == rowTop) {
                rowBottom = Math.max(rowBottom, getDecoratedBottom(getChildAt(j)));
                j++;
            }
            if (rowBottom < topEdge || rowTop > bottomEdge) {
                for (int k = j - 1; k >= i; k--) {
                    removeAndRecycleViewAt(k, recycler);
                }
            } else {
                i = j;
            }
        }
    }

    /**
     * Item params read by this layout manager: the adapter position of the item's section (the
     * section header's position), whether the item is that header, and the section layout
     * (LinearSLM.ID or GridSLM.ID).
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        private boolean isHeader;
        private int firstPosition = 0;
        private int slm = LinearSLM.ID;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
            if (other instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) other;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (other instanceof LayoutParams) {
                LayoutParams source = (LayoutParams) other;
                isHeader = source.isHeader;
                firstPosition = source.firstPosition;
                slm = source.slm;
            }
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setHeader(boolean isHeader) {
            this.isHeader = isHeader;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getSlm() {
            return slm;
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }
    }
}

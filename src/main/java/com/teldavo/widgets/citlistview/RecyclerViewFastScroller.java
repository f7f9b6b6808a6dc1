/*
 * Draws a draggable handle that both mirrors and controls the vertical scroll of an attached
 * RecyclerView, with an optional bubble beside it. setViewsToUse builds the two child views, and
 * setRecyclerView hooks a scroll listener so that list scrolls move the handle through
 * setPositionFromList. A touch on the bar selects the handle, moves it under the finger and
 * scrolls the list to the matching row in setRecyclerViewPosition. The handle's selected state is
 * the shared flag that stops the scroll listener from fighting the finger. The bar's own height,
 * stored in onSizeChanged, is the scale used in both directions.
 */
package com.teldavo.widgets.citlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;

/**
 * Fast scroll bar shown along the right side of a list. Its handle follows the list's scroll
 * position; dragging the handle (or touching the bar) scrolls the list there. With indexing on,
 * a bubble next to the handle shows the text the adapter gives for the row reached
 * (FastScroller.getFastScrollText), usually its section.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * Implemented by adapters that name their rows for the bubble.
     */
    public interface FastScroller {
        /**
         * Text for the row at adapter position pos; if this throws, the bubble is emptied instead.
         */
        String getFastScrollText(int pos);
    }

    /**
     * Size in dp of the default bar handle that setViewsToUse makes when no layout supplies one.
     */
    private static final int HANDLE_WIDTH_DP = 6;
    private static final int HANDLE_HEIGHT_DP = 40;

    private RecyclerView recyclerView;
    private TextView bubble;
    private View handle;
    /**
     * The bar's own height in pixels, set in onSizeChanged; it is 0 until the first sizing, and
     * positioning does nothing while it is 0.
     */
    private int height;
    /**
     * When true, a touch on the bar shows the bubble; the bubble's text is still updated while it
     * is hidden.
     */
    private boolean isIndexing;
    private boolean isDisabled;
    private int highlightedBarColor, textColor, backgroundColor;

    /**
     * Moves the handle to follow the list, except while the handle is selected (being dragged), so
     * a drag-driven scroll does not pull the handle away from the finger.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (handle != null && !handle.isSelected()) {
                setPositionFromList();
            }
        }
    };

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal orientation puts the default bubble to the left of the handle.
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /**
     * Builds the bubble and the handle from the given layout and ids. Without a layout, a plain
     * text bubble and a bar handle are made here.
     */
    public void setViewsToUse(int layoutResId, int bubbleResId, int handleResId, CITCoreActivity activity) {
        removeAllViews();
        // Cleared first, so a layout that lacks the handle id leads to the default views below.
        handle = null;
        if (layoutResId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
            View bubbleView = findViewById(bubbleResId);
            // Only a TextView can show the text, so any other view under bubbleResId leaves the
            // bar without a bubble.
            bubble = bubbleView instanceof TextView ? (TextView) bubbleView : null;
            handle = findViewById(handleResId);
        }
        if (handle == null) {
            // Drops whatever the inflated layout added before the defaults are built.
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            bubble = new TextView(getContext());
            bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bubble.setGravity(Gravity.CENTER);
            int padding = (int) (8 * density);
            bubble.setPadding(padding, padding, padding, padding);
            LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Leaves an 8 dp gap between the bubble and the handle.
            bubbleParams.rightMargin = padding;
            addView(bubble, bubbleParams);
            handle = new View(getContext());
            addView(handle, new LayoutParams((int) (HANDLE_WIDTH_DP * density), (int) (HANDLE_HEIGHT_DP * density)));
        }
        if (bubble != null) {
            // Hidden until a drag starts with indexing on.
            bubble.setVisibility(INVISIBLE);
        }
        // Colours are reapplied to the new views, so setColor may be called before or after this
        // method.
        applyColors();
    }

    /**
     * Colours of the handle, of the bubble's text and of the bubble. A colour of 0 keeps the
     * default (grey handle, white text on dark grey).
     */
    public void setColor(int highlightedBarColor, int textColor, int backgroundColor) {
        this.highlightedBarColor = highlightedBarColor;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        applyColors();
    }

    /**
     * Rebuilds both backgrounds as rounded rectangles (3 dp radius for the handle, 8 dp for the
     * bubble) and skips any view not yet made.
     */
    private void applyColors() {
        float density = getResources().getDisplayMetrics().density;
        if (handle != null) {
            GradientDrawable handleShape = new GradientDrawable();
            handleShape.setCornerRadius(3 * density);
            handleShape.setColor(highlightedBarColor != 0 ? highlightedBarColor : Color.GRAY);
            handle.setBackground(handleShape);
        }
        if (bubble != null) {
            GradientDrawable bubbleShape = new GradientDrawable();
            bubbleShape.setCornerRadius(8 * density);
            bubbleShape.setColor(backgroundColor != 0 ? backgroundColor : Color.DKGRAY);
            bubble.setBackground(bubbleShape);
            bubble.setTextColor(textColor != 0 ? textColor : Color.WHITE);
        }
    }

    public void setIndexing(boolean isIndexing) {
        this.isIndexing = isIndexing;
    }

    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaches the listener from the old list, so only the current list moves the handle.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the bar height, which scales both handle and list positions, then places the
        // handle for it.
        height = h;
        setPositionFromList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a list or handle, or while disabled, touches behave as they would for a plain
        // LinearLayout.
        if (isDisabled || recyclerView == null || handle == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches on the bar (the handle's column) start a drag.
                if (event.getX() < handle.getX() - handle.getWidth()) {
                    // Returning false on the down gives up the whole gesture, so later moves never
                    // reach this view; e.g. with the handle at x 200 and 6 px wide, downs left of
                    // x 194 are refused.
                    return false;
                }
                // Selecting the handle marks a drag in progress; the scroll listener and the move
                // case both read this state.
                handle.setSelected(true);
                if (getParent() != null) {
                    // Keeps the list, or any other parent, from taking the drag as its own scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isIndexing && bubble != null) {
                    bubble.setVisibility(VISIBLE);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // A move with no accepted down before it (handle not selected) is ignored.
                if (!handle.isSelected()) {
                    return false;
                }
                // The handle is placed first because setRecyclerViewPosition reads its new Y to
                // detect the ends.
                setHandlePosition(event.getY());
                setRecyclerViewPosition(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag so that list scrolls move the handle again.
                handle.setSelected(false);
                if (bubble != null) {
                    bubble.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setRecyclerViewPosition(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        float proportion;
        // When the handle is held at an end, the first or last row is chosen, so both ends stay
        // reachable. Otherwise the fraction is y divided by height; e.g. height 1000, 50 items and
        // y 500 give 0.5 and row 25.
        if (handle.getY() == 0) {
            proportion = 0f;
        } else if (handle.getY() + handle.getHeight() >= height) {
            proportion = 1f;
        } else {
            proportion = y / (float) height;
        }
        // The clamp turns proportion 1 with 50 items (index 50) into the last index, 49.
        int targetPos = clamp(0, itemCount - 1, (int) (proportion * (float) itemCount));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // LinearLayoutManager puts the target row at the very top; other managers only scroll the
        // row into view.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetPos, 0);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(targetPos);
        }
        if (bubble != null && adapter instanceof FastScroller) {
            // Any exception from the adapter's text leaves the bubble empty instead of ending the
            // touch.
            try {
                bubble.setText(((FastScroller) adapter).getFastScrollText(targetPos));
            } catch (Exception e) {
                bubble.setText("");
            }
        }
    }

    private void setPositionFromList() {
        // Nothing can be placed until a list and a handle exist and the bar has been sized.
        if (recyclerView == null || handle == null || height == 0) {
            return;
        }
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        // Fraction of the scrollable distance already scrolled; e.g. range 5000, extent 1000 and
        // offset 2000 give 0.5, so the handle centre goes to half the bar height. A list that fits
        // on screen gives 0.
        float proportion = range - extent <= 0 ? 0f : offset / (float) (range - extent);
        setHandlePosition(height * proportion);
    }

    private void setHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        // Centres the handle on y and holds it inside the bar; the bubble is then centred on the
        // handle and also held inside the bar.
        float handleY = clamp(0, height - handleHeight, (int) (y - handleHeight / 2f));
        handle.setY(handleY);
        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            bubble.setY(clamp(0, height - bubbleHeight, (int) (handleY + handleHeight / 2f - bubbleHeight / 2f)));
        }
    }

    private int clamp(int min, int max, int value) {
        // Bounds value between min and max; when max is below min (a child taller than the bar)
        // the result is min, e.g. clamp(0, -20, 35) gives 0.
        return Math.min(Math.max(min, value), Math.max(min, max));
    }
}

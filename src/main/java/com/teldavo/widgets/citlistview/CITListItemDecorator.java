/*
 * Adds a bottom gap, and for the four-argument form a filled bar, beneath selected rows of a
 * RecyclerView whose adapter is a CITListViewAdapter or a CITExpandableListViewAdapter.
 * getItemOffsets reserves mDividerHeight pixels below a chosen row. onDraw then paints a rectangle
 * into that reserved band, reading its height back from the layout manager. Both methods apply the
 * same row tests: view type CELL_VIEW (or -9001 for an expandable adapter with no cell
 * configuration), or a LinkedHashMap data entry whose "cit_cell_id" is nonzero. Whether anything
 * is drawn depends only on whether the constructor created a Paint.
 */
package com.teldavo.widgets.citlistview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldavo.widgets.citexpandablelistview.CITExpandableListViewAdapter;

import java.util.LinkedHashMap;

public class CITListItemDecorator extends RecyclerView.ItemDecoration {

    private int mDividerHeight = 0;
    private int mColor = 0;
    /**
     * Pixels trimmed from each end of the drawn bar, affecting only onDraw and not the reserved
     * gap; a child spanning x=0 to 1080 with insets 16 and 16 gets a bar from 16 to 1064.
     */
    private int insetLeft = 0;
    private int insetRight = 0;

    /**
     * separator which is of given color, height, insetLeft and InsetRight
     *
     * @param dividerHeight     separator height
     * @param dividerInsetLeft  separator left inset
     * @param dividerInsetRight separator right inset
     * @param dividerColor      separator color
     */
    public CITListItemDecorator(int dividerHeight, int dividerInsetLeft, int dividerInsetRight, int dividerColor) {
        mDividerHeight = dividerHeight;
        mColor = dividerColor;
        insetLeft = dividerInsetLeft;
        insetRight = dividerInsetRight;
        // The Paint is created only in this constructor, and onDraw uses its presence to decide
        // whether to draw at all.
        paint = new Paint();
        paint.setColor(mColor);

    }

    /**
     * default (Clear) separator with only height
     *
     * @param offSet separator height
     */
    public CITListItemDecorator(int offSet) {
        // Leaves paint null and both insets at zero, so rows still get a gap of offSet pixels but
        // onDraw returns at once and nothing is painted into the gap.
        mDividerHeight = offSet;
    }

    private Paint paint;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no gap.
        if (position == RecyclerView.NO_POSITION) return;
        //add bottom margin for separator cells and for cells with a cell id
        if (parent.getAdapter() instanceof CITListViewAdapter) {
            CITListViewAdapter mListAdapter = (CITListViewAdapter) parent.getAdapter();
            // Only data entries stored as a LinkedHashMap take part; any other entry type gets no
            // gap whatever its view type.
            if (mListAdapter.getData().get(position) instanceof LinkedHashMap) {
                switch (mListAdapter.getItemViewType(position)) {
                    case CITListViewAdapter.CELL_VIEW:
                        outRect.bottom = mDividerHeight; // set separator height as bottom margin/decorator
                        break;

                    default:
                        // Requires each such entry to hold an Integer under "cit_cell_id": the
                        // cast unboxes it, so a missing key throws NullPointerException and
                        // another type throws ClassCastException. A value of 0 means no gap.
                        int cellViewIdName = (int) (((LinkedHashMap) (mListAdapter.getData().get(position))).get("cit_cell_id"));
                        if (cellViewIdName != 0) {
                            outRect.bottom = mDividerHeight; // set separator height as bottom margin/decorator
                        }
                        break;

                }
            }
        } else if (parent.getAdapter() instanceof CITExpandableListViewAdapter) {
            CITExpandableListViewAdapter mListAdapter = (CITExpandableListViewAdapter) parent.getAdapter();
            // With an empty cell configuration the expandable adapter is judged by view type
            // alone, and only -9001 rows get the gap; otherwise the "cit_cell_id" test below
            // decides.
            if (mListAdapter.getCellWillLoadConfigurationFromListView().isEmpty()) {
                switch (mListAdapter.getItemViewType(position)) {
                    case -9001:
                        outRect.bottom = mDividerHeight; // set separator height as bottom margin/decorator
                        break;

                }
            } else if (mListAdapter.getData().get(position) instanceof LinkedHashMap) {

                int cellViewIdName = (int) (((LinkedHashMap) (mListAdapter.getData().get(position))).get("cit_cell_id"));
                if (cellViewIdName != 0) {
                    outRect.bottom = mDividerHeight; // set separator height as bottom margin/decorator
                }
            }
        }


    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // clear separator: only the offset is applied, nothing to draw
        if (paint == null) {
            return;
        }

        int dividerBottom;
        int dividerLeft;
        int dividerRight;
        int dividerTop;
        View child;

        // Only children currently attached are visited, so bars are drawn for visible rows and
        // repainted on every frame as they scroll.
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(child);
            if (parent.getAdapter() instanceof CITListViewAdapter) {
                CITListViewAdapter mListAdapter = (CITListViewAdapter) parent.getAdapter();
                if (position != RecyclerView.NO_POSITION && (mListAdapter.getData().get(position)) instanceof LinkedHashMap) {

                    switch (mListAdapter.getItemViewType(position)) {
                        // The bar starts at the child's bottom edge and is as tall as the bottom
                        // decoration the layout manager recorded, which equals mDividerHeight when
                        // getItemOffsets chose this row. For example, child bottom 300 with height
                        // 2 gives a bar from y=300 to 302.
                        case CITListViewAdapter.CELL_VIEW: {
                            //draw separator at the bottom of the separator view
                            final int decoratedBottom = parent.getLayoutManager().getBottomDecorationHeight(child);
                            dividerTop = child.getBottom();
                            dividerBottom = dividerTop + decoratedBottom;
                            dividerLeft = child.getLeft() + insetLeft;
                            dividerRight = child.getRight() - insetRight;
                            //draw separator rect of mColor, height, dividerLeftInset, dividerRightInset
                            c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
                        }
                        break;

                        default: {
                            // Uses the same "cit_cell_id" rule as getItemOffsets, so the bar lands
                            // inside the space reserved there.
                            int cellViewIdName = (int) (((LinkedHashMap) (mListAdapter.getData().get(position))).get("cit_cell_id"));
                            if (cellViewIdName != 0) {
                                final int decoratedBottom = parent.getLayoutManager().getBottomDecorationHeight(child);
                                dividerTop = child.getBottom();
                                dividerBottom = dividerTop + decoratedBottom;
                                dividerLeft = child.getLeft() + insetLeft;
                                dividerRight = child.getRight() - insetRight;
                                //draw separator rect of mColor, height, dividerLeftInset, dividerRightInset
                                c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
                            }
                        }
                        break;

                    }


                }
            } else if (parent.getAdapter() instanceof CITExpandableListViewAdapter) {
                CITExpandableListViewAdapter mListAdapter = (CITExpandableListViewAdapter) parent.getAdapter();
                // Mirrors the expandable branch of getItemOffsets, so a bar is drawn only where a
                // gap was reserved.
                if (mListAdapter.getCellWillLoadConfigurationFromListView().isEmpty()) {
                    switch (mListAdapter.getItemViewType(position)) {
                        case -9001: {

                            //draw separator at the bottom of the separator view
                            final int decoratedBottom = parent.getLayoutManager().getBottomDecorationHeight(child);
                            dividerTop = child.getBottom();
                            dividerBottom = dividerTop + decoratedBottom;
                            dividerLeft = child.getLeft() + insetLeft;
                            dividerRight = child.getRight() - insetRight;
                            //draw separator rect of mColor, height, dividerLeftInset, dividerRightInset
                            c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
                        }
                        break;

                    }
                } else if (position != RecyclerView.NO_POSITION && (mListAdapter.getData().get(position)) instanceof LinkedHashMap) {
                    int cellViewIdName = (int) (((LinkedHashMap) (mListAdapter.getData().get(position))).get("cit_cell_id"));
                    if (cellViewIdName != 0) {
                        final int decoratedBottom = parent.getLayoutManager().getBottomDecorationHeight(child);
                        dividerTop = child.getBottom();
                        dividerBottom = dividerTop + decoratedBottom;
                        dividerLeft = child.getLeft() + insetLeft;
                        dividerRight = child.getRight() - insetRight;
                        //draw separator rect of mColor, height, dividerLeftInset, dividerRightInset
                        c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
                    }


                }
            }

        }

    }
}

package com.teldavo.widgets.citlistview.stickyheader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Section layout where the items of a section (its header excepted) are placed numColumns to a
 * row, in equal columns.
 */
public class GridSLM {

    public static final int ID = 0x02;

    private GridSLM() {
    }

    public static class LayoutParams extends LayoutManager.LayoutParams {

        private int numColumns = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
            if (other instanceof LayoutParams) {
                numColumns = ((LayoutParams) other).numColumns;
            }
        }

        /**
         * A copy of the given params as grid section params. Null gives params filling the
         * width, as tall as their content.
         */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return new LayoutParams(other);
        }

        public int getNumColumns() {
            return numColumns;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns < 1 ? 1 : numColumns;
        }
    }

    /**
     * True for an item that is placed in columns: a grid section item that is not a header.
     */
    static boolean isGridItem(RecyclerView.LayoutParams params) {
        return params instanceof LayoutParams && ((LayoutParams) params).getSlm() == ID && !((LayoutParams) params).isHeader();
    }
}

package com.teldavo.widgets.citgridview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space around every grid item: half of it on each side of an item, so two
 * neighbouring items are a full space apart.
 */
public class CITGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CITGridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, space - half, space - half);
    }
}

package com.teldavo.widgets.citlistview;

import android.view.View;

/**
 * Told when a row of a list control is long pressed, with the row's adapter position.
 */
public interface IListItemLongClickListener {

    void onItemLongClicked(View v, int position);
}

package com.teldavo.widgets.citlistview;

import android.view.View;

/**
 * Told when a row of a list control is tapped, with the row's adapter position.
 */
public interface IListItemClickListener {

    void listItemClicked(View v, int position);
}

package com.teldavo.controls.picker.multiselection;

/**
 * Told by MultiSelectionAdapter, after a row is ticked or unticked, how many rows there are and
 * how many are ticked.
 */
public interface IItemCountListener {

    void onItemClick(int dataSize, int checkItemsCount);
}

package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The work of the controls that show a collection of rows (lists, grids, pagers, pickers, the
 * calendar and the map): their rows, the selected row and the search bar that filters them.
 */
public interface IListCollectionControlWork extends ICommonControlWork {

    void setData(ArrayList<Object> listData);

    void updateListData(ArrayList<Object> data);

    ArrayList<Object> getListCollectionData();

    Object getItem(int position);

    String getJSONData();

    View getControlFromPosition(int position, String controlId);

    View getChildAtForSelectedRow(int position);

    int getViewPositionFromList(View v);

    void setValueToListData(String keyNameToData, String value, String receiverIds, int typeOfPicker, View v);

    int getSelectedRowItemPosition();

    void setSelectedRowItemPosition(int selectedRowPosition);

    void setSelectedPosition(int selectedPosition);

    void setSelectView(int position);

    void setSelectViewByKey(String key);

    void setSelectionNavigation(boolean moveToForward);

    void setSelectedItemMap(String key, boolean isSelected, LinkedHashMap<String, Object> mapSelectedData);

    CITListView.ListSelectionType getListSelectionType();

    String getListSelectionViewId();

    String getListSelectionViewKey();

    String getHbMultipleSelectionSessionKey();

    String getMultiSelectionKeysJSON();

    ControlDetails getRowControlDetails();

    void setRowControlDetails(ControlDetails clRowControlDetails);

    void setSearchBar(CITSearchBar citSearchBar);

    void onSearchTextChanged();

    void onListnotifyDataSetChange();
}

/*
 * Backs a checkable multi-choice list with a text filter. Two parallel lists hold each item's
 * display text and its index key. The filter narrows a second, visible pair of lists while the
 * full pair stays intact. A click toggles the item in two selection maps, one keyed by text and
 * one by index key. It can also toggle a matching object from a data list aligned with the full
 * list, and it reports both map sizes to a listener. Callers must set the text list, an index list
 * of the same length and both selection maps before rows are drawn or clicked.
 */
package com.teldavo.controls.picker.multiselection;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MultiSelectionAdapter extends BaseAdapter implements View.OnClickListener {

    private int bgColor;
    private boolean isBgColorRes;
    private Typeface textFont;
    private ColorStateList textColorStateList;
    private LinkedHashMap<String, Boolean> selectedDataMap;
    /**
     * Holds selected items keyed by index key. getView reads it for every row, so it must be set
     * through setSelectedIndex before anything is drawn.
     */
    private LinkedHashMap<String, Boolean> selectedIndexMap;
    /**
     * copyData and copyIndex are the rows shown after filtering and are parallel by position.
     * listData and listIndex keep the unfiltered lists.
     */
    private List<String> copyData;
    private List<String> copyIndex;
    private List<String> listData;
    private List<String> listIndex;
    private CITCoreActivity citCoreActivity;
    private IItemCountListener itemCountListener;
    private StateListDrawable customDrawable;
	private int selectedId;
	private int unSelectedId;
    /**
     * Holds the largest full-list position among items checked by clicking. onItemClick only ever
     * raises it, and unchecking leaves it unchanged.
     */
    private int selectedPosition;
    private List<Object> selectedDataObj;
    private List<Object> data;

    public MultiSelectionAdapter(CITCoreActivity citCoreActivity) {
        this.isBgColorRes = false;
        this.citCoreActivity = citCoreActivity;
    }

    @Override
    public int getCount() {
        return copyData != null ? copyData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The system multiple-choice layout's root is a CheckedTextView, which the casts below
            // rely on. Colors and font are applied only when a row is inflated, so recycled rows
            // keep the styling they were created with.
            convertView = citCoreActivity.getInflater().inflate(android.R.layout.simple_list_item_multiple_choice, 
            		parent, false);
            if (isBgColorRes) {
                convertView.setBackgroundResource(bgColor);
            } else {
                convertView.setBackgroundColor(bgColor);
            }
            if (textColorStateList != null) {
                ((CheckedTextView) convertView).setTextColor(textColorStateList);
            } else {
                ((CheckedTextView) convertView).setTextColor(Color.DKGRAY);
            }
            if (textFont != null) {
                ((CheckedTextView) convertView).setTypeface(textFont);
            }

        }
        ((CheckedTextView) convertView).setText(copyData.get(position));

        // The tag carries the visible position that onClick hands to onItemClick.
        convertView.setTag(position);
        // Check state is looked up by index key rather than by position, so it stays right when
        // filtering shifts rows. With a custom drawable id set, only the check mark image changes
        // and setChecked is not called.
        if (selectedIndexMap.containsKey(copyIndex.get(position))) {
        	if (selectedId == 0) {
				((CheckedTextView) convertView).setChecked(true);
			}else {
				((CheckedTextView) convertView).setCheckMarkDrawable(selectedId);
			}
        } else {
			if (unSelectedId == 0) {
				((CheckedTextView) convertView).setChecked(false);
			}else{
				((CheckedTextView) convertView).setCheckMarkDrawable(unSelectedId);
			}
        }
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        onItemClick(v, pos);
    }

    /**
     * Copies into a new insertion-ordered map, so later changes to the caller's map do not reach
     * the adapter. Null leaves an empty map.
     */
    public void setSelectedData(HashMap<String, Boolean> selectedDataMap) {
        this.selectedDataMap = new LinkedHashMap<String, Boolean>();
        if (selectedDataMap != null) {
            for (Map.Entry<String, Boolean> entry : selectedDataMap.entrySet()) {
                this.selectedDataMap.put(entry.getKey(), entry.getValue());
            }
        }
        System.gc();
    }

    /**
     * Refills both the full and the visible text lists with the same items, which drops any active
     * filter. setListIndex needs a list of the same length so positions line up.
     */
    public void setListData(List<String> listData) {
        if (this.listData == null) {
            this.listData = new ArrayList<String>();
        }
        this.listData.clear();
        if (copyData == null) {
            copyData = new ArrayList<String>();
        }
        copyData.clear();
        if (listData != null) {
            for (String s : listData) {
                this.listData.add(new String(s));
                copyData.add(new String(s));
            }
        }
        System.gc();
    }

    public void setBgColors(int bgColor, boolean isBgColorRes) {
        this.bgColor = bgColor;
        this.isBgColorRes = isBgColorRes;
    }

    public void setTextColors(ColorStateList colorStateList) {
        this.textColorStateList = colorStateList;
    }

    public void onItemClick(View view, int position) {
        // The visible position yields both the text and the index key, and each one's membership
        // is flipped in its own map.
        String s = copyData.get(position);
        String ind = copyIndex.get(position);
        if (selectedDataMap.containsKey(s)) {
            selectedDataMap.remove(s);
        } else {
            selectedDataMap.put(s, true);
        }
        if (selectedIndexMap.containsKey(ind)) {
            ((CheckedTextView) view).setChecked(false);
        	selectedIndexMap.remove(ind);
           
        } else {
        	((CheckedTextView) view).setChecked(true);
        	selectedIndexMap.put(ind, true);
            // selectedPos is the item's place in the unfiltered list. For example, if the filter
            // shows only full items 2 and 5 and selectedPosition is 2, checking the second visible
            // row finds 5 and raises selectedPosition to 5.
            int selectedPos = listIndex.indexOf(copyIndex.get(position));
            if (selectedPosition < selectedPos) {
                selectedPosition = selectedPos;
            }

        }
        // data is read at the item's full-list position, so its entries line up with listData.
        // Once data is non-empty, selectedDataObj must already be set.
        if (data != null && !data.isEmpty()) {
            int dataPos = listIndex.indexOf(ind);
            if (selectedDataObj.contains(data.get(dataPos))) {
                selectedDataObj.remove(data.get(dataPos));
            } else {
                selectedDataObj.add(data.get(dataPos));
            }
        }
        // Redraws so every row re-reads the maps, then reports the text-map and index-map sizes to
        // the listener.
        notifyDataSetChanged();
        if (itemCountListener != null) {
            itemCountListener.onItemClick(selectedDataMap.size(), selectedIndexMap.size());
        }
    }

    public void setTextFont(Typeface textFont) {
        this.textFont = textFont;
    }

    public void setListIndex(List<String> indexData) {
        if (listIndex == null) {
            listIndex = new ArrayList<String>();
        }
        listIndex.clear();
        if (copyIndex == null) {
            copyIndex = new ArrayList<String>();
        }
        copyIndex.clear();
        if (indexData != null) {
            for (String s : indexData) {
                listIndex.add(new String(s));
                copyIndex.add(new String(s));
            }
        }
        System.gc();
    }

    public LinkedHashMap<String, Boolean> getSelectedData() {
        return selectedDataMap;
    }

    public LinkedHashMap<String, Boolean> getSelectedIndex() {
        return selectedIndexMap;
    }

    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test over the full text list. A null
                // constraint returns every item, and an empty one also matches all, since every
                // string contains the empty string.
                List<String> fList = new ArrayList<String>();
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    String query = constraint.toString().toLowerCase();
                    if (listData != null && listData.size() > 0) {
                        for (String s : listData) {
                            if (s.toLowerCase().contains(query)) {
                                fList.add(s);
                            }
                        }
                    }
                    filterResults.values = fList;
                } else {
                    if (listData != null) {
                        fList.addAll(listData);
                    }
                    filterResults.values = fList;
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered result becomes the visible list, and copyIndex is rebuilt by
                // looking each text up in listData. If two items share the same text, both get the
                // index key of the first.
                copyData = (List<String>) results.values;
                copyIndex.clear();
                for (String s : copyData) {
                    copyIndex.add(listIndex.get(listData.indexOf(s)));
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Copies into a fresh map, so later clicks do not change the caller's map. Null leaves nothing
     * selected.
     */
    public void setSelectedIndex(LinkedHashMap<String, Boolean> selectedIndexMap) {
        this.selectedIndexMap = new LinkedHashMap<String, Boolean>();
        if (selectedIndexMap != null) {
            for (Map.Entry<String, Boolean> entry : selectedIndexMap.entrySet()) {
                this.selectedIndexMap.put(entry.getKey(), entry.getValue());
            }
        }
        System.gc();
    }

    public void setItemCountListener(IItemCountListener itemCountListener) {
        this.itemCountListener = itemCountListener;
    }

    public void setCustomDrawable(StateListDrawable customDrawable) {
        this.customDrawable = customDrawable;
    }
    
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public void setUnSelectedId(int unSelectedId) {
		this.unSelectedId = unSelectedId;
	}

	public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<Object> getSelectedDataObj() {
        return selectedDataObj;
    }

    /**
     * Maps are stored as shallow HashMap clones and strings as String copies. Objects of any other
     * type are dropped. onItemClick finds entries with equals, so a cloned map still matches its
     * original in data.
     */
    public void setSelectedDataObj(List<Object> selectedDatas) {
        this.selectedDataObj = new ArrayList<Object>();
        if (selectedDatas != null) {
            for (Object object : selectedDatas) {
                if (object instanceof Map) {
                    this.selectedDataObj.add(((HashMap) object).clone());
                } else if (object instanceof String) {
                    this.selectedDataObj.add(String.valueOf(object));
                }

            }
        }

    }

    /**
     * Held by reference, not copied, so changes the caller makes later are seen on the next click.
     */
    public void setData(List<Object> data) {
        this.data = data;
    }

}

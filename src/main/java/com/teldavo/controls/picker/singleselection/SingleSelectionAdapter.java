/*
 * Backs a single-choice list with a text filter. The full text and index-key lists stay intact
 * while a visible, filtered pair drives the rows. A click records the chosen row's text, index key
 * and full-list position. Rows are drawn checked when their text equals the stored selection.
 * setListData and setListIndex must be given lists of the same length before the list is drawn or
 * filtered.
 */
package com.teldavo.controls.picker.singleselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectionAdapter extends BaseAdapter implements View.OnClickListener {
	public static final String TAG = "SingleSelectionAdapter";
	public int bgColor;
	public boolean isBgColorRes;
	public Typeface textFont;
	public ColorStateList textColorStateList;
	/**
	 * The selection is identified by display text, and getView checks rows against it, so two rows
	 * with equal text both show as checked.
	 */
	public String selectedData;
	public CITCoreActivity citCoreActivity;
	public String selectedIndex;
	public List<String> copyData;
	public List<String> copyIndex;
	public List<String> listData;
	public List<String> listIndex;
	public int selectedId;
	public int unSelectedId;
	public int selectedPosition;
	@SuppressWarnings("unused")
	public Context context;

	public SingleSelectionAdapter(CITCoreActivity citCoreActivity) {
		isBgColorRes = false;
		this.citCoreActivity = citCoreActivity;
	}

	@Override
	public int getCount() {
		return copyData != null ? copyData.size() : 0;
	}

	public void setSelectedIndex(String selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// The system single-choice layout's root is a CheckedTextView, as the casts assume.
			// Styling is applied only to newly inflated rows.
			if (convertView == null) {
				convertView = citCoreActivity.getInflater().inflate(android.R.layout.simple_list_item_single_choice,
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
			convertView.setTag(position);
			convertView.setOnClickListener(this);
			// With a custom drawable id set, only the check mark image changes and setChecked is
			// not called.
			if (copyData.get(position).equals(selectedData)) {
				if (selectedId == 0) {
					((CheckedTextView) convertView).setChecked(true);
				} else {
					((CheckedTextView) convertView).setCheckMarkDrawable(selectedId);
				}

			} else {
				if (unSelectedId == 0) {
					((CheckedTextView) convertView).setChecked(false);
				} else {
					((CheckedTextView) convertView).setCheckMarkDrawable(unSelectedId);
				}

			}
		} catch (Exception e) {
			// Any failure while binding is logged, and the row is returned as far as it got. That
			// row is null if inflation itself failed.
			LOGHB.e(TAG + "#getView", e.getMessage());
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer) v.getTag();
		onItemClick(v, pos);
	}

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
		selectedData = copyData.get(position);
		selectedIndex = copyIndex.get(position);
		// selectedPosition is found by text in the unfiltered list, so it takes the first match
		// when texts repeat. For example, if the filter shows only "Apple", which sits at full
		// position 3, clicking row 0 stores 3.
		selectedPosition = listData.indexOf(selectedData);
		notifyDataSetChanged();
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
				listIndex.add(s);
				copyIndex.add(s);
			}
		}
		System.gc();
	}

	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<String> fList = new ArrayList<String>();
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves the result values null, which publishResults treats as
				// showing the whole list. Otherwise the kept rows are those whose lowercased text
				// contains the lowercased query.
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
				}
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// A null result restores a full copy of listData. copyIndex is then rebuilt by
				// text lookup in listData, so duplicate texts all take the first one's index key.
				if (results.values != null) {
					copyData = (List<String>) results.values;
				} else {
					copyData = new ArrayList<String>();
					if (listData != null) {
						copyData.addAll(listData);
					}
				}
				copyIndex.clear();
				for (String s : copyData) {
					copyIndex.add(listIndex.get(listData.indexOf(s)));
				}

				notifyDataSetChanged();
			}
		};
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * @param unSelectedId the unSelectedId to set
	 */
	public void setUnSelectedId(int unSelectedId) {
		this.unSelectedId = unSelectedId;
	}

	public String getSelectedData() {
		return selectedData;
	}

	public String getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Sets only the text used to mark a row as checked. selectedIndex and selectedPosition are not
	 * updated here.
	 */
	public void setSelectedData(String selectedData) {
		this.selectedData = selectedData;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
}

/*
 * Provides an AutoCompleteTextView whose suggestions are rows of column-to-value maps. One column,
 * named by the control details' hbData, is displayed. A key column, taken from the hbIndex
 * attribute or else the display column, identifies the chosen row. initCoreSetup must run before
 * setCITAdapter or any selection, because it builds the control details, reads the styling
 * attributes and installs the text watcher. When a suggestion is picked, convertSelectionToString
 * records the key and display values and reports them to the HBAutoCompleteDataListner; the
 * watcher forwards only edits that are not completions. Many ICommonControlWork methods are empty
 * or return null.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CITAutoCompletionTextView extends AutoCompleteTextView implements
		ICommonControlWork {

	public static final int CONTROL_TYPE_ID = 125;
	private ControlCommonUtils controlCommonUtils;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private AttributeHandler clsAttributeHandler;
	private Context context = null;
	/**
	 * Name of the key column in each suggestion map. It is set in initCoreSetup and read in
	 * convertSelectionToString.
	 */
	private String KeyData = "";
	private String keyNameValues;
	private String keyIndexValues;
	private int dropDownTxtColour = Color.BLACK;
	private int txt_colour = Color.BLACK;
	/**
	 * Static, so one size is shared by every instance: setDropDownTextSize or initCoreSetup on one
	 * view changes the drop-down text of all of them.
	 */
	public static int dropDownTextSize = 16;
	private Typeface fontTypeFace = null;
	/**
	 * Drop-down height in pixels, applied once a list has more than five rows.
	 */
	private final int MAX_DROP_DOWN_LENGTH = 600;
	public HBAutoCompleteDataListner hblistner;
	private HBAutoCompletionTextView hbAutoCompletionTextView;
	private int dropDownColour = Color.WHITE;
	private int separatorClr = Color.GRAY;
	/**
	 * Bottom padding in pixels of each drop-down row. The row's separator colour shows through
	 * this padding as a line under the text.
	 */
	private int sepratorHeight = 1;
	private AttributeSet attrs;

	public CITAutoCompletionTextView(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("NewApi")
	public CITAutoCompletionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
	}

	public void setHbAutoCompletionTextView(
			HBAutoCompletionTextView hbAutoCompletionTextView) {
		this.hbAutoCompletionTextView = hbAutoCompletionTextView;
	}

	public void OnCustomCompleteDataListner(HBAutoCompleteDataListner listenr) {
		this.hblistner = listenr;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap)selectedItem;
			Object keyValue = map.get(KeyData);
			Object displayValue = map.get(getCommonHbControlDetails().getHbData());
			if (isPerformingCompletion() && hblistner != null
					&& keyValue != null && displayValue != null) {
				// The listener is notified only when both the key column and the display column hold values.
				keyIndexValues = keyValue.toString();
				// The key is stored before this call and the display value after it. A listener
				// that reads getKeyNameValues inside selecteItemValue therefore still sees the
				// previous name.
				hblistner.selecteItemValue(keyIndexValues);
				keyNameValues = displayValue.toString();
				hblistner.selectedItemObject(selectedItem);
			}

			return displayValue != null ? displayValue.toString() : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setCITAdapter(ArrayList<LinkedHashMap<String, Object>> data_list) {
		try {

			// Only the first row is checked for the display column. A null or empty list leaves
			// the current adapter in place.
			if (data_list != null && data_list.size() > 0) {
				HashMap<String, Object> test_Map = data_list.get(0);

				if (test_Map.containsKey(getCommonHbControlDetails()
						.getHbData())) {
					setDefaultAdapter(data_list);
					// The drop-down opens at once only when the field already has text. With 3
					// rows it wraps its content; with 8 rows it is capped at 600 pixels.
					if (getText().length() > 0) {

						setDropDownHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
						if (data_list.size() > 5) {
							setDropDownHeight(MAX_DROP_DOWN_LENGTH);
						}

						showDropDown();
					}
				} else {
					// A first row without the display column is rejected with a toast and a log
					// entry, and no adapter is set.
					Toast.makeText(context,
							"Please makeSure 'setHBData' value is must be valid.",
							Toast.LENGTH_LONG).show();
					Log.e("#HBACTextView# ====>>",
							"Please makeSure 'setHBData' value is must be valid");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setDefaultAdapter(
			ArrayList<LinkedHashMap<String, Object>> data_list) {

		// Only the display column is bound, to android.R.id.text1 in the list_item_single layout,
		// which is looked up by name in the app package.
		int[] to = new int[] { android.R.id.text1 };
		String[] from = new String[] { getCommonHbControlDetails().getHbData() };
		int single_list = getResources().getIdentifier("list_item_single",
				"layout", context.getPackageName());

		// Clears any earlier selection, so both getters return empty strings until the user picks
		// a row from the new list.
		keyNameValues = "";
		keyIndexValues = "";

		SimpleAdapter adapter = new SimpleAdapter(context,
				data_list, single_list, from, to) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Styling is reapplied on every call because rows are recycled. The fields are
				// read at draw time, so setter changes reach rows drawn afterwards.
				View view = super.getView(position, convertView, parent);

				try {

					TextView text = (TextView) view
							.findViewById(android.R.id.text1);
					text.setTextColor(dropDownTxtColour);
					// A plain number passed to setTextSize is in scaled pixels, so 16 means 16sp.
					text.setTextSize(dropDownTextSize);
					text.setBackgroundColor(dropDownColour);
					// The row itself is painted with the separator colour and padded at the bottom
					// by sepratorHeight. For example, 1 gives a one-pixel grey line under the
					// white text background.
					view.setBackgroundColor(separatorClr);
					view.setPadding(0, 0, 0, sepratorHeight);
					if (fontTypeFace != null)
						text.setTypeface(fontTypeFace);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return view;
			}

		};

		setAdapter(adapter);

	}

	public boolean isCITAutoViewPerformingCompletion() {
		return isPerformingCompletion();
	}

	public int CITAutoViewTextLength() {

		return getText().toString().length();
	}

	public int getDropDownColour() {
		return dropDownColour;
	}

	public void setDropDownColour(int dropDownColour) {
		this.dropDownColour = dropDownColour;
	}

	public int getSeparatorClr() {
		return separatorClr;
	}

	public void setSeparatorClr(int separatorClr) {
		this.separatorClr = separatorClr;
	}

	public int getSepratorHeight() {
		return sepratorHeight;
	}

	public void setSepratorHeight(int sepratorHeight) {
		this.sepratorHeight = sepratorHeight;
	}

	public String getKeyNameValues() {
		return keyNameValues;
	}

	public void setKeyNameValues(String keyNameValues) {
		this.keyNameValues = keyNameValues;
	}

	public String getKeyIndexValues() {
		return keyIndexValues;
	}

	@Override
	public String getKeyToDataSource() {
		return "";
	}

	public void setKeyIndexValues(String keyIndexValues) {
		this.keyIndexValues = keyIndexValues;
	}

	public int getDropDownTextSize() {
		return dropDownTextSize;
	}

	public void setDropDownTextSize(int dropDownTextSize) {
		CITAutoCompletionTextView.dropDownTextSize = dropDownTextSize;
	}

	public int getDropDownTxtColour() {
		return dropDownTxtColour;
	}

	public void setDropDownTxtColour(int dropDownTxtColour) {
		this.dropDownTxtColour = dropDownTxtColour;
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,
			Object strPropertyValue) {
	}

	@Override
	public Object getControlObject() {
		// Returns the wrapper given through setHbAutoCompletionTextView, or null if none was set.
		return hbAutoCompletionTextView;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getKeyNameToData() {
		return null;
	}

	@Override
	public void handleControlData(Object dataObject, String parentId,
			boolean shouldSetDataForCell, String dataFrom) {
	}

	@Override
	public void setData(String data) {
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {

	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	/**
	 * clsCommonHbControlDetails and controlCommonUtils are created only here, so this must run
	 * before the adapter or theming methods. Each call adds another text watcher, so a second call
	 * forwards every edit twice.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		this.baseActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
		// Reads the app (res-auto) namespace of the attributes saved by the two-argument
		// constructor. The one-argument constructor leaves them null.
		clsAttributeHandler = new AttributeHandler(getCoreActivity(),
				attrs, "http://schemas.android.com/apk/res-auto");
		String idName = "";

		// Views without an id have a non-positive id. Their entry name stays empty, because
		// getResourceEntryName would throw for such an id.
		if (getId() > 0) {

			idName = citCoreActivity.getResourcesCIT()
					.getResourceEntryName(getId());

		}

		clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(),
                idName, CONTROL_TYPE_ID);
		controlCommonUtils = new ControlCommonUtils(citCoreActivity, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
		CommonUtils.setBackgroundToView(this, null);
		String dropDownBGClr;
		String setHBData;
		String setKeyData;
		String setFontColour;
		String setFontFamily;
		String dropDownTextColor;
		String separatorColour = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                "separatorColour", citCoreActivity);

		sepratorHeight = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto",
				attrs, "separatorHeight",  citCoreActivity,
				sepratorHeight);

		dropDownBGClr = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                "dropDownBackGroundColour", citCoreActivity);

		setHBData =  CITResourceUtils.getStringValue(citCoreActivity, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                "setHbData", citCoreActivity));

		setKeyData =  CITResourceUtils.getStringValue(citCoreActivity, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                "hbIndex", citCoreActivity));

		setFontColour = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                "setFontColour", citCoreActivity);

		setFontFamily = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
                "setFontFamily", citCoreActivity);

		dropDownTextColor = CITResourceUtils.getAttrsValue(
                "http://schemas.android.com/apk/res-auto", attrs, "dropDownTextColor",
                citCoreActivity);

		int dropDownTextSize;
		// This local variable shadows the static field. The field's current value is the default
		// when the attribute is absent.
		dropDownTextSize = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto",
				attrs, "dropDownTextSize",  citCoreActivity,
				CITAutoCompletionTextView.dropDownTextSize);
		// With no hbIndex the key column is the display column, so a selection reports the same
		// text as both key and name.
		if (TextUtils.isEmpty(setKeyData)) {
			setKeyData = getCommonHbControlDetails().getHbData();
		}
		KeyData = setKeyData;
		// keyNameValues starts as the hbData attribute text; setDefaultAdapter later clears it.
		setKeyNameValues(setHBData);

		if (!(dropDownTextSize < dropDownTextSize || dropDownTextSize > 50)) {
			CITAutoCompletionTextView.dropDownTextSize = dropDownTextSize;
		}

		// Each colour is parsed from its attribute text, with the current field value passed as
		// the fallback argument.
		dropDownTxtColour = HBAutoCompletionTextView.getColourFromString(
				dropDownTextColor, dropDownTxtColour);

		dropDownColour = HBAutoCompletionTextView.getColourFromString(
				dropDownBGClr, dropDownColour);
		separatorClr = HBAutoCompletionTextView.getColourFromString(
				separatorColour, separatorClr);
		txt_colour = HBAutoCompletionTextView.getColourFromString(
				setFontColour, txt_colour);
		// The cursor is tinted with the same colour as the text.
		setTextColor(txt_colour);
		CITSearchBar.setCursorDrawableColor(this, txt_colour);

		if (!TextUtils.isEmpty(setFontFamily) && setFontFamily.length() > 0) {
			try {

				// Font names may include the .ttf extension or leave it out: "body" and "body.ttf"
				// both load the asset body.ttf.
				if (setFontFamily.endsWith(".ttf")) {

					fontTypeFace = Typeface.createFromAsset(context.getAssets(),
							setFontFamily);
				} else {
					fontTypeFace = Typeface.createFromAsset(context.getAssets(),
							setFontFamily + ".ttf");
				}
			} catch (Exception e) {
				// A missing or unreadable asset leaves fontTypeFace null, so neither the field nor
				// the drop-down rows change typeface.
				fontTypeFace = null;
				e.printStackTrace();
			}
			if (fontTypeFace != null) {
				setTypeface(fontTypeFace);
			}

		}

		// Edits made by choosing a suggestion are not forwarded, since the selection is already
		// reported through convertSelectionToString. Other edits, such as typing, reach the
		// listener.
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				if (!isCITAutoViewPerformingCompletion() && hblistner != null) {
					hblistner.onTextChanged(charSequence, start, before, count);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
				if (!isCITAutoViewPerformingCompletion() && hblistner != null) {
					hblistner.beforeTextChanged(charSequence, start, count, after);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (!isCITAutoViewPerformingCompletion() && hblistner != null) {
					// The listener receives a String copy of the text rather than the Editable
					// itself.
					hblistner.afterTextChanged(editable.toString());
				}
			}
		});

	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	@Override
	public void handleApiResponse(Object responseObject,
			ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback pickerClick) {

	}

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}
	
	@Override
	public boolean isBackgroundColorThemeEnable() {
		// Both theme flags come from the control details built in initCoreSetup, while text colour
		// theming is always off.
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	@Override
	public void applyTheme(ColorStateList colorStateList,
			StateListDrawable backgroundDrawable, String normalBackGroundColor,
			String selectedBackGroundColor, String borderColor) {
		// controlCommonUtils is created in initCoreSetup; before that call this line throws a
		// NullPointerException.
		controlCommonUtils.applyTheme(colorStateList, backgroundDrawable,
				normalBackGroundColor, selectedBackGroundColor, borderColor);
	}

	@Override
	public void addAnimation(String animation_type, String animation_duration,
			String animation_from, String super_view, String end_frame,
			String start_frame) {

	}

	@Override
	public void removeAnimation(String animation_type,
			String animation_duration, String super_view, String end_frame,
			String start_frame) {

	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

}

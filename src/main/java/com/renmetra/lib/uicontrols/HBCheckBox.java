/*
 * A CheckBox-based form control whose checkmark is replaced by a transparent drawable, so its
 * state shows only through text that switches between a normal and a selected title, while its
 * value is kept as the string "1" or "0". The attribute constructor reads the layout configuration
 * into an HBControlCommonDetails and stores the internal change listener, and initCoreSetup must
 * then bind the activity and fragment before that listener can do its work. User toggles flow
 * through the listener into the fragment's row data and onClickEvent. setData, handleControlData
 * and handleApiResponse change the state from code with the listener detached. For a control that
 * acts as a parent list's selection view, the listener does nothing.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCheckBox extends CheckBox implements ICommonControlWork {
	private static final String LOG = HBCheckBox.class.getName();
	/**
	 * Names of custom attributes read in the constructor from the app namespace.
	 */
	private static final String TITLE_KEY = "keyNameToNormalTitle";
	private static final String SELECTED_TITLE_KEY = "keyNameToSelectedTitle";
	private static final String SELECTED_TITLE = "setSelectedTitle";
	public static final int CONTROL_TYPE_ID = 114;
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private AttributeHandler clsAttributeHandler;
	private IListItemControlCallback listIListItemControlCallback;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private String normalTitle;
	private String selectedTitle;
	/**
	 * Current value, "1" when checked and "0" otherwise; setChecked and setData keep it in step
	 * with the checked state.
	 */
	private String data = "0";
	private Object controlDataSource;
	private String groupId;
	private CITControl clsCITControl;
	/**
	 * Listener saved so setData can detach it and then restore it; set to the internal listener
	 * when the attribute constructor finishes.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListenter = null;
	private LinkedHashMap<String, Object> mapData;
	private String keyNameToTitle;
	private String keyNameToSelectedTitle;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Last drawable passed to setBackground or setBackgroundDrawable, returned by getBgDrawable.
	 */
	Drawable currDrawable;

	/**
	 * Internal listener for user toggles; it needs citCoreFragment from initCoreSetup, and any
	 * failure inside it is printed and swallowed.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			try {
				// The control is looked up again on every change and pointed at this view, so the
				// fragment sees the current instance.
				clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
				clsCITControl.setControlAsObject(HBCheckBox.this);
				// Selection views of a parent list, grid or expandable list are skipped entirely.
				if (!isSingleOrMultiSelectionControlFromList(clsCITControl)) {
					HBCheckBox clsCheck = (HBCheckBox) buttonView;
					String value = isChecked ? "1" : "0";
					// setData detaches this listener while it runs, so storing the value cannot
					// re-enter here.
					clsCheck.setData(value);
					String keyName = clsCheck.getKeyNameToData();
					// The value is written into the row data only when the control has a data key.
					if (keyName != null && !CITActivity.isEmpty(keyName)) {
						CommonUtils.checkAndSetValueToListData(citCoreFragment, value, keyName, buttonView,
								clsCheck.getCommonHbControlDetails());
					}
					clsCITControl.setControlAsObject(clsCheck);
					// getInputParams also marks this row as selected in the parent collection
					// before the event is fired.
					citCoreFragment.onClickEvent(clsCITControl, buttonView.getId(), buttonView, getInputParams());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public String getNormalTitle() {
		return normalTitle;
	}

	public void setNormalTitle(String normalTitle) {
		this.normalTitle = normalTitle;
	}

	public String getSelectedTitle() {
		return selectedTitle;
	}

	public void setSelectedTitle(String selectedTitle) {
		this.selectedTitle = selectedTitle;
	}

	/**
	 * Returns an empty string, while getKeyNameToDataSource returns null.
	 */
	public String getKeyToDataSource() {
		return "";
	}

	@SuppressLint("ResourceType")
	public HBCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {

			clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
			String strLayoutName = "";
			// Without an id (View.NO_ID is -1) there is no resource entry to look up, so the
			// layout name stays empty.
			if (getId() > 0) {
				strLayoutName = context.getResources().getResourceEntryName(getId());
			}
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strLayoutName,
					CONTROL_TYPE_ID);

			// Field initializers run only after super returns, so any value an overridden
			// setChecked wrote into data during super construction has been reset to "0"; this
			// re-derives it from the checked state.
			if (isChecked()) {
				this.data = "1";
			}
			controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

			if (clsCommonHbControlDetails.isUnderlineEnable()) {
				setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}

			// The text given in the layout becomes the normal title; the selected title comes from
			// a custom attribute and may be absent.
			setNormalTitle(String.valueOf(this.getText()));
			setSelectedTitle(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
					SELECTED_TITLE, context));

			setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); // for
																		// removing
																		// checkbox

			if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
	            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
	        }
			setIncludeFontPadding(false);
			setKeyNameToTitle(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
							TITLE_KEY, context));
			setKeyNameToSelectedTitle(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
							SELECTED_TITLE_KEY, context));
		} catch (Exception e) {
			LOGHB.e(LOG + " HBCheckBox ", e.getMessage());
		} finally {
			// The listener is stored even if setup failed, but it is attached only by
			// initCoreSetup or setData.
			checkedChangeListenter = onCheckedChangeListener;
		}

	}

	/**
	 * Builds the view without reading attributes, so no common details, ControlCommonUtils or
	 * saved listener are set up.
	 */
	public HBCheckBox(Context context) {
		super(context);

	}

	/**
	 * Overridden so every checked change, from users or code, updates data and swaps the text,
	 * rendered as HTML. When checked with an empty selected title, the normal title is shown; if
	 * that is empty too, the text is left as it is.
	 */
	public void setChecked(boolean isChecked) {
		try {
			super.setChecked(isChecked);
			data = (isChecked ? "1" : "0");

			if (isChecked && !TextUtils.isEmpty(getSelectedTitle())) {
				setText(Html.fromHtml(getSelectedTitle()));
			} else if (!TextUtils.isEmpty(getNormalTitle())) {
				setText(Html.fromHtml(getNormalTitle()));
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setChecked ", e.getMessage());
		}
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void handleApiResponse(Object apiJsonResponse, ConfigTags.CONTROL_EVENTS clsControlEvents,
			String keyToListCollection) {
		try {
			// Only controls with a data key react to API responses; the raw response is kept as
			// controlDataSource.
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				controlDataSource = apiJsonResponse;
				handleData(true, apiJsonResponse);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback clickSpanLisitem) {
		this.listIListItemControlCallback = clickSpanLisitem;

	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// any non-null listener is replaced by the internal one; null detaches it
		if (listener != null)
			listener = onCheckedChangeListener;
		if (listener != null)
			listener = onCheckedChangeListener;
		// Stored so setData can restore whichever listener, or none, was active.
		checkedChangeListenter = listener;
		super.setOnCheckedChangeListener(listener);

	}

	/**
	 * Replaces the internal listener field itself, so later non-null calls to
	 * setOnCheckedChangeListener attach this listener instead; passing null detaches it and also
	 * clears the field.
	 */
	public void setCheckedChangeListenter(OnCheckedChangeListener checkedChangeListenter) {
		this.onCheckedChangeListener = checkedChangeListenter;
		this.setOnCheckedChangeListener(checkedChangeListenter);
	}

	public OnCheckedChangeListener getOnCheckedChangeListener() {
		return checkedChangeListenter;
	}

	@Override
	public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view,
			String end_frame, String start_frame) {

	}

	@Override
	public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame,
			String start_frame) {

	}

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void setData(String data) {

		try {
			// The listener is detached while the state is set so that changes made from code do
			// not fire onClickEvent, then it is restored.
			final OnCheckedChangeListener listener = checkedChangeListenter;
			setOnCheckedChangeListener(null);
			this.data = data;
			// The text is parsed with CommonUtils.getBooleanValue and stored back normalised to
			// "1" or "0".
			boolean value = CommonUtils.getBooleanValue(this.data);
			setChecked(value);
			this.data = (value ? "1" : "0");
			// Replaces the HTML-rendered title set by setChecked with the plain title string.
			setTitleText();
			setOnCheckedChangeListener(listener);
		} catch (Exception e) {
			LOGHB.e(LOG + "#setData", e.getMessage());
		}
	}

	/**
	 * Shows the title for the current state as plain text; unlike setChecked, an empty title
	 * leaves the text unchanged rather than falling back to the other title.
	 */
	public void setTitleText() {
		if (isChecked()) {
			if (!CITActivity.isEmpty(getSelectedTitle())) {
				setText(getSelectedTitle());
			}
		} else {
			if (!CITActivity.isEmpty(getNormalTitle())) {
				setText(getNormalTitle());
			}
		}
	}

	/**
	 * keyName only gates the call; the value is read from the row with the control's HbData key,
	 * and the row is kept as the map data.
	 */
	public void setData(LinkedHashMap<String, Object> rowData, String keyName) {
		if (!TextUtils.isEmpty(keyName)) {
			setMapData(rowData);
			setData(getCommonHbControlDetails().getValueFromKey(rowData, clsCommonHbControlDetails.getHbData()));
		}
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return this.clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
		this.clsCommonHbControlDetails = commonHbControlDetails;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public void initCoreSetup(CITCoreActivity bActivity, CITCoreFragment coreFragment) {
		this.baseActivity = bActivity;
		this.citCoreFragment = coreFragment;
		// Kept in clsCITControl, which getInputParams reads later.
		clsCITControl = citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
		if (!isSingleOrMultiSelectionControlFromList(clsCITControl)) {
			this.setOnCheckedChangeListener(checkedChangeListenter);
		}
	}

	/**
	 * True when this control's id text matches, case-insensitively, the selection view id of the
	 * list, grid or expandable list named by its list view id. The multi-selection id takes
	 * precedence: the single-selection id is compared only when no multi-selection id is set, and
	 * for expandable lists the interaction button id is compared only when neither is set.
	 * Example: multi-selection id "chkSel" and control "CHKSEL" gives true; multi-selection id
	 * "other" gives false even if the single-selection id matches.
	 */
	private boolean isSingleOrMultiSelectionControlFromList(CITControl citControl) {
		if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
			if (citCoreFragment.findControlByID(citControl.getListViewId()).getControlAsObject() instanceof CITListView) {
				CITListView citListView = ((CITListView) citCoreFragment
						.findControlByID(citControl.getListViewId()).getControlAsObject());

				if (!CITActivity.isEmpty(citListView.getMultiSelectionViewId())) {
					if (citListView.getMultiSelectionViewId()
							.equalsIgnoreCase(clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(citListView.getSingleSelectionViewId())) {
					if (citListView.getSingleSelectionViewId()
							.equalsIgnoreCase(clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				}

			} else if (citCoreFragment.findControlByID(citControl.getListViewId())
					.getControlAsObject() instanceof CITGridView) {
				CITGridView citGridView = ((CITGridView) citCoreFragment
						.findControlByID(citControl.getListViewId()).getControlAsObject());
				if (!CITActivity.isEmpty(citGridView.getMultiSelectionViewId())) {
					if (citGridView.getMultiSelectionViewId()
							.equalsIgnoreCase(clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(citGridView.getSingleSelectionViewId())) {
					if (citGridView.getSingleSelectionViewId()
							.equalsIgnoreCase(clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				}
			} else if (citCoreFragment.findControlByID(citControl.getListViewId())
					.getControlAsObject() instanceof CITExpandableListView) {
				CITExpandableListView listView = ((CITExpandableListView) citCoreFragment
						.findControlByID(citControl.getListViewId()).getControlAsObject());
				if (!CITActivity.isEmpty(listView.getMultiSelectionViewId())) {
					if (listView.getMultiSelectionViewId()
							.equalsIgnoreCase(clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(listView.getSingleSelectionViewId())) {
					if (listView.getSingleSelectionViewId()
							.equalsIgnoreCase(clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				} else if (!CITActivity.isEmpty(listView.getInteractionbuttonId())) {
					if (listView.getInteractionbuttonId()
							.equalsIgnoreCase(clsCommonHbControlDetails.getControlIDText())) {
						return true;
					}
				}
			}

		}

		return false;
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
		String strValue = strPropertyValue.toString();
		try {
			switch (ePropertyType) {
			case VALUE:
				// VALUE is parsed through CommonUtils.getBooleanValue in setData, whereas SELECTED
				// checks only for "1"; for example "true" under SELECTED unchecks the box.
				setData(strValue);
				break;
			case HBDATA:
				// Changes the data key only; the current value is not reloaded.
				getCommonHbControlDetails().setHbData(strValue);
				break;

			case SELECTED:
				setData(("1".equalsIgnoreCase(strValue) ? "1" : "0")); 
				break;
			case SELECTED_TITLE:
				setSelectedTitle(String.valueOf(strPropertyValue));
				setTitleText();
				break;
			case NORMAL_TITLE:
				setNormalTitle(String.valueOf(strPropertyValue));
				setTitleText();
				break;
			default:
				// Other property types go to the shared ControlCommonUtils.
				controlCommonUtils.changeObjectProperty(ePropertyType, strValue);
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// Created lazily; each call records the checked state under the control id text as "true"
		// or "false", not in the "1"/"0" form held in data.
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(isChecked()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;

	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		return data;
	}

	public String getKeyNameToData() {
		return clsCommonHbControlDetails.getHbData();
	}

	@Override
	public void handleControlData(Object objParams, String keyNameToListCollection, boolean isGlobalAlsoConsidered,
			String callBackFunctionId) {
		handleData(false, objParams);
	}

	/**
	 * Reads the title, selected title and value from objParams with the configured keys, skipping
	 * any key that is not set. For API responses an empty extracted value leaves the old one in
	 * place, while for handleControlData it overwrites it. Titles are set before the value so that
	 * setData's call to setTitleText shows the new titles; with no data key, new titles are stored
	 * but the shown text is not refreshed.
	 */
	private void handleData(boolean isResponseFromApi, Object objParams) {
		try {
			CommonUtils clsCommonUtils = new CommonUtils();
			if (!CITActivity.isEmpty(getKeyNameToTitle())) {
				String data = clsCommonUtils.getFormattedResponse(objParams, getKeyNameToTitle(), true, false);
				if (!isResponseFromApi || !CITActivity.isEmpty(data)) {
					setNormalTitle(data);
				}
			}

			if (!CITActivity.isEmpty(getKeyNameToSelectedTitle())) {
				String data = clsCommonUtils.getFormattedResponse(objParams, getKeyNameToSelectedTitle(), true, false);
				if (!isResponseFromApi || !CITActivity.isEmpty(data)) {
					setSelectedTitle(data);
				}
			}

			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				String data = clsCommonUtils.getFormattedResponse(objParams,
						getCommonHbControlDetails().getHbData(), true, false);
				if (!isResponseFromApi || !CITActivity.isEmpty(data)) {
					setData(data);
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Returns the parent collection's item at this view's position, or an empty list when there is
	 * no parent collection or the view is not found (-1). Marking that row selected is a side
	 * effect. Needs clsCITControl, which onCheckedChanged sets first.
	 */
	private ArrayList<Object> getInputParams() {
		ArrayList<Object> list = new ArrayList<Object>();
		if (!CITActivity.isEmpty(clsCITControl.getListViewId())) {
			CITControl citControl = citCoreFragment.findControlByID(clsCITControl.getListViewId());
			if (citControl != null && citControl.getControlAsObject() instanceof IListCollectionControlWork) {
				IListCollectionControlWork listCollection = (IListCollectionControlWork) citControl
						.getControlAsObject();
				int position = listCollection.getViewPositionFromList(this);
				if (position != -1) {
					listCollection.setSelectedRowItemPosition(position);
					list.add(listCollection.getItem(position));
				}
			}
		}
		return list;
	}

	public String getKeyNameToTitle() {
		return keyNameToTitle;
	}

	public void setKeyNameToTitle(String keyNameToTitle) {
		this.keyNameToTitle = keyNameToTitle;
	}

	public String getKeyNameToSelectedTitle() {
		return keyNameToSelectedTitle;
	}

	public void setKeyNameToSelectedTitle(String keyNameToSelectedTitle) {
		this.keyNameToSelectedTitle = keyNameToSelectedTitle;
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		// Always false; the details' text-colour flag is not read here.
		return false;
	}

	@Override
	public void applyTheme(ColorStateList tintColorList, StateListDrawable borderDrawable, String normalBackGroundColor,
			String triggeredBackGroundColor, String borderColor) {
		controlCommonUtils.applyTheme(tintColorList, borderDrawable, normalBackGroundColor, triggeredBackGroundColor,
				borderColor);
	}

	public Drawable getBgDrawable() {
		return currDrawable;
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		currDrawable = background;
	}

	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		currDrawable = background;
	}

}

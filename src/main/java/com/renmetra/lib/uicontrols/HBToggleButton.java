/*
 * Shows a two-state toggle whose label color follows its checked state, and binds that state to a
 * screen fragment's data. Each constructor parses two default colors; the XML constructor also
 * builds the control details and a shared helper for fonts and themes. Once initCoreSetup supplies
 * the fragment, a user toggle writes "1" or "0" to the bound data key and reports the change, with
 * the row item of an enclosing list if there is one. Programmatic updates go through setData,
 * which unhooks the listener around setChecked so they raise no change event.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * ToggleButton controls.
 */
public class HBToggleButton extends ToggleButton implements
		ICommonControlWork {
	/**
	 * Default label colors for the checked and unchecked states. They are parsed into onTextColor
	 * and offTextColor in both constructors.
	 */
	private final String ON_TEXT_COLOR = "#727272";
	private final String OFF_TEXT_COLOR = "#848384";
	private static final String LOG = HBToggleButton.class
			.getName();
	/**
	 * These hold the parsed default label colors that setChecked applies.
	 */
	int onTextColor, offTextColor;
	private CITCoreActivity baseActivity;
	/**
	 * Set only by initCoreSetup; onCheckedChanged does nothing while this is still null.
	 */
	private CITCoreFragment citCoreFragment;
	private IListItemControlCallback listIListItemControlCallback;
	private LinkedHashMap<String, Object> mapData;

	private AttributeHandler clsAttributeHandler;

	private HBControlCommonDetails clsCommonHbControlDetails;

	/**
	 * Fragment-side record for this control, looked up by control ID text in initCoreSetup and
	 * again on every check change; getInputParams reads its list view ID.
	 */
	private CITControl citControl;
	private String groupId;
	/**
	 * Last listener passed through setOnCheckedChangeListener, kept so setData can put it back
	 * after muting change events.
	 */
	private CompoundButton.OnCheckedChangeListener tempOnCheckedChangeListener;
	/**
	 * Holds the last response passed to handleApiResponse when a data key is configured.
	 */
	private Object controlDataSource;
	private AttributeSet attrs;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Type code passed to the attribute handler and the common helper to identify this kind of
     * control.
     */
    public static final int CONTROL_TYPE_ID=121;

	/**
	 * Only the colors are set up here: the control details and the helper stay unset.
	 */
	public HBToggleButton(Context context) {
		super(context);
		onTextColor = Color.parseColor(ON_TEXT_COLOR);
		offTextColor = Color.parseColor(OFF_TEXT_COLOR);
		// Re-applies the current state now that the colors are parsed; any setChecked call made by
		// the superclass constructor ran while both color fields were still 0.
		setChecked(isChecked());
	}

	public HBToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		try {
			onTextColor = Color.parseColor(ON_TEXT_COLOR);
			offTextColor = Color.parseColor(OFF_TEXT_COLOR);

			// Control details are keyed by the view's resource entry name, so a view without an ID
			// makes getResourceEntryName throw; the catch below then skips the rest, leaving the
			// details and helper null.
			clsAttributeHandler = new AttributeHandler(context, attrs,"http://schemas.android.com/apk/res-auto");
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), context.getResources()
							.getResourceEntryName(getId()),CONTROL_TYPE_ID);
            controlCommonUtils=new ControlCommonUtils(context,this,CONTROL_TYPE_ID,clsCommonHbControlDetails);
            controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,clsCommonHbControlDetails.getFontTypePath());
			final String textOn = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "textOn");
			final String textOff = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "textOff");

			// When the XML leaves out textOn or textOff, that label is set to empty instead of the
			// platform's default on/off text.
			if (TextUtils.isEmpty(textOn)) { 
				setTextOn("");
			}
			if (TextUtils.isEmpty(textOff)) { 
				setTextOff("");
			}

			// Runs after the colors are parsed so the first state shows the right label color, and
			// before the listener is attached so it raises no change event.
			setChecked(isChecked());
			setOnCheckedChangeListener(onCheckedChangeListener);
            if(!CITActivity.isEmpty( clsCommonHbControlDetails.getFontTypePath()))
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,clsCommonHbControlDetails.getFontTypePath());
		} catch (Exception e) {
			LOGHB.e(LOG,e.getMessage());
		}

	}

	@Override
	public String getKeyToDataSource() {
		return "";
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails commonHbControlDetails) {
		clsCommonHbControlDetails = commonHbControlDetails;
	}

	@Override
	public void setChecked(boolean checked) {
		// The super call comes first so isChecked below reads the new state; for example
		// setChecked(false) ends with offTextColor on the label.
		super.setChecked(checked);

		try {
			if (isChecked()) {

				setTextColor(onTextColor);
			} else {


				setTextColor(offTextColor);
			}
		}

		catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Fires for user toggles and for setChecked calls while attached; setData detaches it so data
	 * loads do not report changes.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String chechedValue = "";
			if (citCoreFragment != null) {
				// Encodes the state the same way as getData: true becomes "1", false becomes "0".
				chechedValue = isChecked ? "1" : "0";
				String viewKeyByName = getKeyNameToData();
				if (viewKeyByName != null && !CITActivity.isEmpty(viewKeyByName)) {
					CommonUtils.checkAndSetValueToListData(citCoreFragment, chechedValue, viewKeyByName, buttonView, getCommonHbControlDetails());
				}

				// The control is looked up again on each change and given this view before the
				// fragment is told, so the fragment's handler can reach the toggle through it.
				citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
				citControl.setControlAsObject(HBToggleButton.this);
				citCoreFragment.onValueChanged(citControl, getInputParams());
			}
		}
	};

	@Override
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		// Callers cannot install their own handler: any non-null listener is swapped for the
		// internal one, and only null really clears it.
		if (listener != null) {
			listener = onCheckedChangeListener;
		}
		tempOnCheckedChangeListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setData(String chkData) {
		try {
			// Saves the current listener, mutes it while the state changes, then restores it, so
			// loading data never reaches onValueChanged.
			CompoundButton.OnCheckedChangeListener tempChecked = tempOnCheckedChangeListener;
			setOnCheckedChangeListener(null);
			boolean isBoolean = CommonUtils.getBooleanValue(chkData);

			setChecked(isBoolean);
			setOnCheckedChangeListener(tempChecked);
		} catch (Exception e) {
			LOGHB.e(LOG + "#setData ",e
					.getMessage());
		}
	}

	@Override
	public Object getControlObject() {
		return this;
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
	public void initCoreSetup(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		this.baseActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;

        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
	}


	@Override
	public String getData() {
		// Returns "1" or "0", the same form written to list data on change.
		return isChecked() ? "1" : "0";
	}

	@Override
	public String getKeyNameToData() {
		return clsCommonHbControlDetails.getHbData();
	}

	@Override
	public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell,String dataFrom) {
		try {
			CommonUtils commonUtils = new CommonUtils();
			// Data is pulled from the object only when a data key is configured; that key selects
			// the value inside it.
			if (!CITActivity
					.isEmpty(getCommonHbControlDetails().getHbData())) {
				String data = commonUtils.getFormattedResponse(dataObject,
						getCommonHbControlDetails().getHbData(), true, false);
				setData(data);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData",
					e.getMessage());
		}
	}

	
	public void setData(LinkedHashMap<String, Object> data,
			String controlIDText) {
		// An empty control ID leaves both the stored map and the checked state untouched.
		if (!TextUtils.isEmpty(controlIDText)) {
			setMapData(data);
			// Reads the value stored under this control's data key and applies it through setData,
			// so no change event fires.
			setData(getCommonHbControlDetails().getValueFromKey(data,
					clsCommonHbControlDetails.getHbData()));
		}

	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}


	@Override
	public void handleApiResponse(Object responseObject,
								  ConfigTags.CONTROL_EVENTS apiCallFromEvent,
								  String dataSourceRequestId) {

		try {
			if (!CITActivity
					.isEmpty(getCommonHbControlDetails().getHbData())) {
				controlDataSource = responseObject;
				handleControlData(responseObject, getCommonHbControlDetails()
						.getControlIDText(), false,"");
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse",
					e.getMessage());
		}

	}

	@Override
	public void setListItemControlListner(IListItemControlCallback pickerClick) {
		this.listIListItemControlCallback = pickerClick;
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
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,
			Object strPropertyValue) {
		try {
			switch (ePropertyType) {
			// VALUE and SELECTED both set the checked state from a string, HBDATA replaces the
			// data key used by getKeyNameToData and handleControlData, and every other type goes
			// to the shared helper. A value that is not a String throws ClassCastException, which
			// is caught and logged.
			case VALUE:

				String chekedData = ((String) strPropertyValue);
				setData(chekedData);
				break;
			case HBDATA:

				getCommonHbControlDetails().setHbData(
                        ((String) strPropertyValue));
				break;
			case SELECTED:

				chekedData = ((String) strPropertyValue);
				setData(chekedData);
                break;
			default:
                controlCommonUtils.changeObjectProperty(ePropertyType, ((String)strPropertyValue));
                break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created lazily, then this control's entry is refreshed on every call with
		// String.valueOf, so a checked toggle with ID text "x" yields "x" mapped to "true", unlike
		// getData's "1".
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(isChecked()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	private ArrayList<Object> getInputParams() {
		ArrayList<Object> inputParamsList = new ArrayList<>();
		// Only a control placed inside a list view adds a parameter; otherwise the returned list
		// is empty.
		if (!CITActivity.isEmpty(citControl.getListViewId())) {
			CITControl citControlListView = citCoreFragment.findControlByID(citControl.getListViewId());

			if (citControlListView != null && citControlListView.getControlAsObject() instanceof IListCollectionControlWork) {

				IListCollectionControlWork iListCollectionControlWork = (IListCollectionControlWork) citControlListView.getControlAsObject();
				final int itemPositionFromList = iListCollectionControlWork.getViewPositionFromList(HBToggleButton.this);

				// -1 means this view was not found among the list's rows, so no row is selected
				// and nothing is added.
				if (itemPositionFromList != -1) {


					// Marks the row as selected before its item is added, so the list points at
					// the row whose toggle changed.
					iListCollectionControlWork.setSelectedRowItemPosition(itemPositionFromList);

					inputParamsList.add(iListCollectionControlWork.getItem(itemPositionFromList));
				}

			}
		}

		return inputParamsList;
	}
    /**
     * Last drawable given to either background setter; both setters are overridden so
     * getBgDrawable reports it whichever one the theme code calls.
     */
    private Drawable currDrawable;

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
        // Text color theming stays off for this control, which leaves the label color to
        // setChecked.
        return false;
    }

    @Override
    public void applyTheme(ColorStateList pressedTextColor, StateListDrawable selectorDrawable, String bgNormalColor, String bgPressedColor, String borderColor) {
        // Theme work is delegated to the helper, which exists only if the XML constructor got that
        // far.
        controlCommonUtils.applyTheme(pressedTextColor,selectorDrawable,bgNormalColor,bgPressedColor,borderColor);

    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable=background;
    }
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

}

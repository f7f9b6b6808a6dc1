/*
 * A NestedScrollView that works as a data-driven container control: the attribute constructor
 * reads its common control details, data key, data-source key and tab flag from XML attributes.
 * After initCoreSetup has supplied the activity and fragment, handleApiResponse and
 * handleControlData both reach one fan-out loop, which asks the fragment for this control's
 * sub-view ids and forwards the data to each child according to its kind and data key. Gesture
 * action names are kept in a map that setAction fills and the action checks read. Property changes
 * and theming are delegated to ControlCommonUtils, which only the attribute constructor creates.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;
import java.util.List;

public class HBScrollView extends NestedScrollView implements
		ICommonControlWork, IMultiTouchGestureListener {

	/**
	 * Type id passed to AttributeHandler and ControlCommonUtils to mark this control kind;
	 * HBRelativeLayout passes 1.
	 */
	public static final int CONTROL_TYPE_ID = 2;

	private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
	private static final String IS_TABS_ENABLE = "isTabsEnable";
	/**
	 * Used to get Logcat logs of a particular class.
	 */
	private static final String LOG = HBScrollView.class.getName();

	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private Object listObject = null;
	private LinkedHashMap<String, Object> mapData;

	/**
	 * Used to get instance of {@link AttributeHandler}, to retrieve common and
	 * unique Properties of Custom Control.
	 */
	private AttributeHandler clsAttributeHandler;

	/**
	 * Used to hold common and unique Properties of Custom Control.
	 */
	private HBControlCommonDetails clsCommonHbControlDetails;

	private boolean tabsEnable = false;

	private Object controlDataSource;
	private String keyToDataSource;
	

	public void setKeyToDataSource(String keyToDataSource) {
		this.keyToDataSource = keyToDataSource;
	}
	/**
	 * Action names are stored as both key and value, so a repeated name is kept only once and
	 * lookups are by exact name.
	 */
	private LinkedHashMap<String,String> gestureActions;
	private AttributeSet attrs;
	/**
	 * Holds a copy of the details' hbData taken in the constructor; later changes to hbData are
	 * not seen here unless setKeyNameToData is called.
	 */
	private String keyNameToData;
	/**
	 * Used to set the key name to data of Control.
	 */
	public void setKeyNameToData(String keyNameToData) {
		this.keyNameToData = keyNameToData;
	}

	private ControlCommonUtils controlCommonUtils;

	/**
	 * Only the gesture map is created here; the attribute handler, control details and
	 * controlCommonUtils stay null.
	 */
	public HBScrollView(final Context context) {
		super(context);
        gestureActions = new LinkedHashMap<String,String>();
	}

	public HBScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
        // Created before the try so that setAction and the action checks still work if attribute
        // reading throws.
        gestureActions = new LinkedHashMap<String,String>();
		try {
			/**
			 * Setting all common and Unique Attributes. *
			 */
			clsAttributeHandler = new AttributeHandler(context, attrs,
					"http://schemas.android.com/apk/res-auto");
			
			String idName = "";
			
			/**
			 * Checking id is exist or not 
			 */
			if(this.getId() > 0){
				// Only positive ids are resolved to their resource entry name; a view without an
				// id keeps the empty name.
				idName = context.getResources().getResourceEntryName(this.getId());
			}
			

			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), idName,
							CONTROL_TYPE_ID);
			
			// getKeyNameToData returns this cached value, which decides whether parents forward
			// data to this control.
			keyNameToData = getCommonHbControlDetails().getHbData();
			
			setKeyToDataSource(CITResourceUtils.getStringValue(context, CITResourceUtils
					.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
							ATTR_DATASOURCE_KEY, context)));
			
			// Built after the details so it receives them; if an earlier step throws, this and the
			// remaining steps are skipped.
			controlCommonUtils = new ControlCommonUtils(context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			/**
			 * sets tabs enable for tabs
			 */
			setTabsEnable(attrs
					.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));

			/**
			 * Lets the view adjust its padding for system windows.
			 */
			setFitsSystemWindows(true);
			/**
			 * Stretches the content to fill the viewport when it is shorter
			 * than the scroll view.
			 */
			setFillViewport(true);

		} catch (Exception ex) {
			// The exception is only printed, and the view keeps whatever fields were set before
			// it.
			ex.printStackTrace();
		}
	}

	public void setListViewId(final Object listViewObject) {
		this.listObject = listViewObject;
	}

	/**
	 * Used to get ListViewId of Control.
	 * 
	 * @return
	 */
	public Object getListViewObject() {
		return listObject;
	}

	/**
	 * Returns an empty string whatever setKeyToDataSource stored, so handleControlData skips the
	 * key lookup and forwards the data it received unchanged.
	 */
	@Override
	public String getKeyToDataSource() {
		return "";
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {

		// VALUE goes to setData, which does nothing; every other type casts the value to String,
		// so a non-String value throws ClassCastException, which this method does not catch.
		switch (ePropertyType) {
		case VALUE:
			setData((String)strPropertyValue);
			break;
		default:
			controlCommonUtils.changeObjectProperty(ePropertyType,
					(String) strPropertyValue);
			break;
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
	public void initCoreSetup(final CITCoreActivity newBaseActivity,
			final CITCoreFragment newCitCoreFragment) {
		this.baseActivity = newBaseActivity;
		this.citCoreFragment = newCitCoreFragment;
	}

	@Override
	public String getData() {
		// Because this is null, getMapData stores the text "null" for this control.
		return null;
	}

	@Override
	public String getKeyNameToData() {
		return keyNameToData;
	}

	@Override
	public void handleControlData(Object data, String parentYielded,
			boolean callFromParent, String actionFrom) {
		// The fragment lookup below needs initCoreSetup to have run; otherwise the exception is
		// caught and logged, and no child receives data.
		try {
			new CommonUtils();
			controlDataSource = data;
			if (!CITActivity.isEmpty(getKeyToDataSource())) {
				
				/**
				 * If data source key has been assigned 
				 * to any control then only map data will be retrieved, otherwise
				 * map data would not be retrieved.
				 */
				
				Object object = CommonUtils.getChildMapData(controlDataSource,
						getKeyToDataSource());
				
				/**
				 * Only data found for the key that is not a plain string
				 * replaces the data of the control.
				 */
				if (!(String.class).isInstance(object)) 
				{
					// This marker is what getChildMapData returns when the key is absent; then the
					// original data is kept.
					if (!"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object)))
					{
						controlDataSource = object;
					}
				}
			}
			/*
			 * Loop through the child controls of this view and pass the data
			 * to them based on their type
			 */
			List<String> listChildControls = citCoreFragment
					.getGeneratorHelper().getAllSubViewIds(
							getCommonHbControlDetails().getControlIDText());

			// Children are visited in the order the generator helper returns them; an id equal to
			// this control's own id, compared ignoring case, is skipped so the control does not
			// send data to itself.
			for (String controlId : listChildControls) {

				CITControl citControl = citCoreFragment
						.findControlByID(controlId);

				if (citControl != null && citControl.getControlAsObject() != null) {
					ICommonControlWork controlObject = (ICommonControlWork) citControl
							.getControlAsObject();

					// When a parent drives the call, any child with a data key gets the data
					// directly, without the hidden-condition check below.
					if (callFromParent
							&& !controlId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
							&& !CITActivity.isEmpty(controlObject
									.getKeyNameToData())) {
						controlObject.handleControlData(controlDataSource,
								getCommonHbControlDetails().getControlIDText(),
								callFromParent, actionFrom);
					} else if (!controlId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
						/*
						 * Passing data to the child, if ID of the View to which I am
						 * looping is not same to me and it has no load event of its own
						 */
						if (!HiddenConditionUtils.shouldHandleDataToListControl(
								controlObject, citCoreFragment)) {
							// View groups and special controls receive the data even without a
							// data key; any other child receives it only when its key is
							// non-empty.
							if (HiddenConditionUtils.isViewGroupTypeControl(controlObject)) 
							{
								controlObject.handleControlData(controlDataSource,
										getCommonHbControlDetails().getControlIDText(),
										callFromParent, actionFrom);
							}
							else if (HiddenConditionUtils.isSpecialControl(controlObject)) 
							{
								controlObject.handleControlData(controlDataSource,
										getCommonHbControlDetails().getControlIDText(),
										callFromParent, actionFrom);
							}
							else if (!CITActivity.isEmpty(controlObject
									.getKeyNameToData())) {
							
									controlObject.handleControlData(
											controlDataSource,
											getCommonHbControlDetails()
													.getControlIDText(),
											callFromParent, actionFrom);

							}
						}
					}
				}
			}
		} catch (Exception ex) {
			LOGHB.e(LOG + "#" + "handleControlData", ex.getMessage());

		}
	}

	@Override
	public void setData(String data) {

	}

	public void setMapData(LinkedHashMap<String, Object> map) {
		this.mapData = map;

	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		// The entry key is the control id text, and String.valueOf turns the null from getData
		// into "null".
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(getData()));
 
		return mapData;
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
		try {
			// The field is set again inside handleControlData; callFromParent false sends children
			// through the hidden-condition branch.
			controlDataSource = responseObject;
			handleControlData(responseObject,
					getCommonHbControlDetails().getControlIDText(), false, "");
		} catch (Exception ex) {
			LOGHB.e(LOG + "#" + "handleApiResponse", ex.getMessage());

		}
	}

	@Override
	public void setListItemControlListner(
			final IListItemControlCallback pickerClick) {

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
		// Returns null, not the stored data-source key.
		return null;
	}

	/**
	 * @return the tabsEnable
	 */
	public boolean isTabsEnable() {
		return tabsEnable;
	}

	/**
	 * @param tabsEnable
	 *            the tabsEnable to set
	 */
	public void setTabsEnable(boolean tabsEnable) {
		this.tabsEnable = tabsEnable;
	}
	
	@Override
	public void setAction(String actions) {
		// Null or empty names are ignored, so isActionExists stays false until a real name is
		// added.
		if(actions != null && !TextUtils.isEmpty(actions)) {
			gestureActions.put(actions, actions);
		}
	}
	
	@Override
	public boolean isActionExists() {
		if(gestureActions != null && !gestureActions.isEmpty()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isParticularActionExists(String actionName) {
		// False for null or empty names and for an empty map; otherwise a plain key lookup.
		if (actionName != null && !TextUtils.isEmpty(actionName) && gestureActions != null && !gestureActions.isEmpty()) {
			if(gestureActions.containsKey(actionName)) {
				return true;
			}
		}
		return false;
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
		return false;
	}

	@Override
	public void applyTheme(ColorStateList colorStateList,
			StateListDrawable drawable, String normalBgColor,
			String checkedBgColor, String borderColor) {
		// Arguments are forwarded by position, so the second and third strings arrive as the
		// utility's active background and text theme colours.
		controlCommonUtils.applyTheme(colorStateList, drawable, normalBgColor,
				checkedBgColor, borderColor);
	}

	@Override
	public Drawable getBgDrawable() {
		// No background drawable is tracked here, so callers always get null.
		return null;
	}

}

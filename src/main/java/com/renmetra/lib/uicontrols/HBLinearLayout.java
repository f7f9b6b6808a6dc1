/*
 * A LinearLayout container control that reads its settings from custom XML attributes when it is
 * built, then passes data objects down to the child controls registered under its own id. The
 * constructor builds the common control details through AttributeHandler and records the data key,
 * a data-source key, swipe and tab flags, and, when swiping is on, a ViewSwipeGesture that is fed
 * from onTouchEvent. initCoreSetup must supply the fragment before data arrives, because
 * handleControlData asks that fragment for child ids and controls. Animation, theme and most
 * property changes are handed to a ControlCommonUtils created at the end of the constructor.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Both interfaces are implemented by storing values in fields or by forwarding to
 * ControlCommonUtils; the data path is handleApiResponse or handleControlData.
 */
public class HBLinearLayout extends LinearLayout implements ICommonControlWork, IMultiTouchGestureListener {

	private CITCoreFragment citCoreFragment;
	private CITCoreActivity baseActivity;
	/**
	 * Passed as the control kind to getControlCommonDetail and to ControlCommonUtils.
	 */
	public static final int CONTROL_TYPE_ID = 4;
	private static final String LOG = HBLinearLayout.class.getName();
	private HBControlCommonDetails clsCommonHbControlDetails;
	private AttributeHandler clsAttributeHandler;
	private String keyNameToData;
	private IListItemControlCallback listIListItemControlCallback;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Attribute names, all read from the app's custom attribute namespace in the two-argument
	 * constructor.
	 */
	private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
	private static final String SWIPE_ENABLE = "isSwipeEnable";
	private static final String RIGHT_SLIDING_VIEW_ID = "rightSlidingViewId";
	private static final String LEFT_SLIDING_VIEW_ID = "leftSlidingViewId";
	private static final String IS_TABS_ENABLE = "isTabsEnable";
	private boolean swipeEnable = false;
	private String rightSlidingViewId;
	private String leftSlidingViewId;
	private boolean tabsEnable = false;
	private String keyToDataSource = "";
	private ViewSwipeGesture viewSwipeFilter = null;
	/**
	 * onSwipe is empty, so swipe directions cause no action here; the gesture object is still used
	 * for single-tap listeners.
	 */
	private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {

		@Override
		public void onSwipe(int direction) {
		}
		
	};
	/**
	 * Each action name is stored as both key and value, so repeated names are kept once and
	 * insertion order is preserved.
	 */
	private LinkedHashMap<String, String> gestureActions;
	/**
	 * Holds the most recent data object, or the child map picked out by the data-source key.
	 */
	private Object controlDataSource;
	private AttributeSet attrs;
	private Object listObject;
	private LinkedHashMap<String, Object> mapData;

	/**
	 * Only the action map is created here; the details, attribute handler and ControlCommonUtils
	 * stay null unless set later.
	 */
	public HBLinearLayout(Context context) {
		super(context);
		gestureActions = new LinkedHashMap<String, String>();
	}

	public HBLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		// Any exception is logged and construction goes on, leaving the remaining fields at their
		// defaults.
		try {
			gestureActions = new LinkedHashMap<String, String>();
			clsAttributeHandler = new AttributeHandler(context, attrs,"http://schemas.android.com/apk/res-auto");
			String strControlID = "";

			// Views without an assigned id return View.NO_ID (-1), so the entry name is looked up
			// only for real resource ids; otherwise the control id text is empty.
			if (getId() > 0)
				strControlID = context.getResources().getResourceEntryName(getId());
			this.clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlID,
					CONTROL_TYPE_ID);
			this.keyNameToData = clsCommonHbControlDetails.getHbData();
			String dataSourceKey = CITResourceUtils.getStringValue(context,CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context));
			this.setKeyToDataSource(dataSourceKey);
			
			
			setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false));
			setRightSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, RIGHT_SLIDING_VIEW_ID, context));
			setLeftSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, LEFT_SLIDING_VIEW_ID, context));
			// The swipe flag must be set before this check. Making the layout clickable lets it
			// keep receiving the rest of a gesture after ACTION_DOWN, which ViewSwipeGesture
			// needs.
			if (isSwipeEnable()) {   
				setClickable(true);
				viewSwipeFilter = new ViewSwipeGesture(context, simpleGesture,this);
			}
			setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));
			
			// Built last because it needs the details object created above.
			controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}
	
	/**
	 * Has no effect when swiping is disabled, since no gesture object exists then.
	 */
	public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapListner) {
		if (viewSwipeFilter!=null) {
			viewSwipeFilter.setSingleTapListner(singleTapListner);
		}
	}

	@Override
	public void setListViewId(Object listViewObject) {
		listObject =  listViewObject;
	}
	
	@Override
	public Object getListViewObject() {
		return listObject;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture object sees every event first; the return value still comes from the default
		// LinearLayout handling.
		if (isSwipeEnable()) {
			viewSwipeFilter.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Plain string data is ignored and getData returns null; this control takes data only through
	 * handleControlData.
	 */
	@Override
	public void setData(String data) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
		this.clsCommonHbControlDetails = commonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return this.baseActivity;
	}

	@Override
	public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
		this.baseActivity = baseActivity;
		this.citCoreFragment = citCoreFragment;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public String getKeyNameToData() {
		return this.keyNameToData;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}


	@Override
	public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
		try {
			this.controlDataSource = responseObject;
			handleControlData(responseObject, getCommonHbControlDetails().getControlIDText(), false, "");
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}

	@Override
	public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
		try {
			CommonUtils commonUtils = new CommonUtils();
			this.controlDataSource = dataObject;
			
			// When a data-source key is set, the data is narrowed to that child. For example, with
			// key "profile" and a map holding a "profile" map, the children receive the inner map.
			// A String result, including the not-found marker, leaves the full object in place.
			if (!CITActivity.isEmpty(getKeyToDataSource())) {
				Object object = commonUtils.getChildMapData(controlDataSource, getKeyToDataSource());
				if (!(object instanceof String) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object)))
					controlDataSource = object;
			}
				// The child ids are looked up by this control's own id, and the list can contain
				// that id. The checks below skip it so the call does not recurse into
				// itself.
				List<String> listChildControls = citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());
				// Children are visited in the order the generator helper returns their ids.
				for (String key : listChildControls) {
					CITControl citControl = citCoreFragment.findControlByID(key);
					if (citControl != null && citControl.getControlAsObject() != null) {
						ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
						// In cell mode, a child that has a data key gets the data directly, with
						// no load-event check.
						if (shouldSetDataForCell && !key.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText()) && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
							commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, dataFrom);
							continue;
						} else if (!key.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
							// Outside cell mode, any child for which shouldHandleDataToListControl
							// returns true is skipped entirely.
							boolean hasLoadEvent = HiddenConditionUtils.shouldHandleDataToListControl(commonControlWork, citCoreFragment);
							if (!hasLoadEvent) {
								// View groups, list views and special controls receive the data
								// even without a data key; other children need a non-empty data
								// key.
								if (HiddenConditionUtils.isViewGroupTypeControl(commonControlWork)) {
									commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, dataFrom);
									continue;
								}else if (HiddenConditionUtils.isListViewControl(commonControlWork)) {
									commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, dataFrom);
									continue;
								} else if (HiddenConditionUtils.isSpecialControl(commonControlWork)) {
									commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, dataFrom);
									continue;
								} else if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
									commonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, dataFrom);
								}
							}
						}
					}
				}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback pickerClick) {
		this.listIListItemControlCallback = pickerClick;
	}

	@Override
	public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame,
			String start_frame) {
		controlCommonUtils.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
	}

	@Override
	public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {
		controlCommonUtils.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
	}

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
		try {
			switch (ePropertyType) {
			case RELOAD_VIEW:
				controlCommonUtils.reloadView(this, (ArrayList) strPropertyValue);
				break;
			case HBDATA:
				// Updates both the shared details and the cached key, so getKeyNameToData and the
				// details stay in step.
				getCommonHbControlDetails().setHbData((String) strPropertyValue);
				this.keyNameToData = (String) strPropertyValue;
				break;
			default:
				controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
				break;
			}
		} catch (Exception e) {
			// An IllegalArgumentException gets an extra tagged log entry before the general one.
			if (e instanceof IllegalArgumentException) {
				LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
				
			}
			LOGHB.e(LOG, e.getMessage());
		}
	}

	public boolean isSwipeEnable() {
		return swipeEnable;
	}

	public void setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
	}

	public String getRightSlidingViewId() {
		return rightSlidingViewId;
	}

	public void setRightSlidingViewId(String rightSlidingViewId) {
		this.rightSlidingViewId = rightSlidingViewId;
	}

	public String getLeftSlidingViewId() {
		return leftSlidingViewId;
	}

	public void setLeftSlidingViewId(String leftSlidingViewId) {
		this.leftSlidingViewId = leftSlidingViewId;
	}

	public boolean isTabsEnable() {
		return tabsEnable;
	}

	public void setTabsEnable(boolean tabsEnable) {
		this.tabsEnable = tabsEnable;
	}
	
	@Override
	public void setAction(String action){
		// Null or empty names are ignored.
		if(action != null && !TextUtils.isEmpty(action))
			this.gestureActions.put(action, action);
	}
	
	
	@Override
	public boolean isActionExists() {
		return gestureActions != null && !gestureActions.isEmpty();
	}

	@Override
	public boolean isParticularActionExists(String actionName) {
		// True only for a non-empty name that was stored earlier through setAction.
		return actionName != null && !TextUtils.isEmpty(actionName) && gestureActions != null && !gestureActions.isEmpty() && gestureActions.containsKey(actionName);
	}
	
	@Override
	public String getKeyToDataSource() {
		return keyToDataSource;
	}

	/**
	 * The argument is the data source key set from hbDataSourceKey.
	 */
	public void setKeyToDataSource(String dataSourceKey) {
		keyToDataSource = dataSourceKey;
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		// The theme flags come from the common details read out of the XML attributes; text color
		// theming is always off for this layout.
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
	public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String color, String selectedBackgroundColor, String borderColor) {
		// Theme values are forwarded unchanged to ControlCommonUtils.
		controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, color, selectedBackgroundColor, borderColor);	
	}

	@Override
	public Drawable getBgDrawable() {
		// No background drawable is exposed; callers receive null.
		return null;
	}
}

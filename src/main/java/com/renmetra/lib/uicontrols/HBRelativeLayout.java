package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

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
 * Relativelayout class
 */
public class HBRelativeLayout extends RelativeLayout implements
		ICommonControlWork,IMultiTouchGestureListener {

	/**
	 * Control type id passed to AttributeHandler and ControlCommonUtils; HBScrollView uses 2.
	 */
	public static final int CONTROL_TYPE_ID = 1;
	private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
	private static final String LEFT_SLIDING_VIEW_ID = "leftSlidingViewId";
	private static final String RIGHT_SLIDING_VIEW_ID = "rightSlidingViewId";
	private static final String SWIPE_ENABLE = "isSwipeEnable";
	private static final String IS_TABS_ENABLE = "isTabsEnable";

	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	/**
	 * Used to store object of IListItemControlListner
	 */
	private IListItemControlCallback listIListItemControlCallback;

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

	private ControlCommonUtils controlCommonUtils;

	private String leftSlidingViewId;
	private String rightSlidingViewId;

	private boolean swipeEnable = false;
	private boolean tabsEnable = false;
	private Object controlDataSource;
	private String keyToDataSource = "";


	public HBRelativeLayout(final Context context) {
		super(context);
        gestureActions = new LinkedHashMap<String,String>();
    }

	public HBRelativeLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		try {
			this.attrs = attrs;
	        gestureActions = new LinkedHashMap<String,String>();

			/**
			 * Setting all common and Unique Attributes. *
			 */
			clsAttributeHandler = new AttributeHandler(context, attrs,
					"http://schemas.android.com/apk/res-auto");
			
			// Stays empty when the view has no id. getId() is View.NO_ID (-1) then, and the > 0
			// check keeps getResourceEntryName from throwing Resources.NotFoundException.
			String idName = "";
			
			/**
			 * Checking id is exist or not
			 */
			if(this.getId() > 0){
				idName = context.getResources().getResourceEntryName(this.getId());
			}
			
			// Only this constructor sets the common details and controlCommonUtils. Methods that
			// use them need a view built with attributes, not one from the single-argument
			// constructor.
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), idName, CONTROL_TYPE_ID);

			setSwipeEnable(attrs
					.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false));

			setRightSlidingViewId(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs, RIGHT_SLIDING_VIEW_ID, context));
			
			setLeftSlidingViewId(CITResourceUtils.getAttrsValue(
					"http://schemas.android.com/apk/res-auto", attrs, LEFT_SLIDING_VIEW_ID, context));
			/**
			 * sets tabs enable for tabs
			 */
			setTabsEnable(attrs
					.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));

			// An empty key makes handleControlData hand the incoming data to children unchanged.
			setKeyToDataSource(CITResourceUtils.getStringValue(context, CITResourceUtils
					.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs,
							ATTR_DATASOURCE_KEY, context)));

			setSwipeEnable(attrs
					.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false));

			if (isSwipeEnable()) {
				/**
				 * A swipe enabled view has to be clickable.
				 */
				this.setClickable(true);
				// No swipe listener: the detector is kept for single taps registered through
				// setSingleTapListner.
				viewSwipeFilter = new ViewSwipeGesture(context, null, this);
			}
			
			// Created after the common details exist, because it receives them.
			controlCommonUtils = new ControlCommonUtils(context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
		} catch (final Exception clsException) {
			// Any failure above leaves the later fields null and logs only the message.
			LOGHB.e(LOG, clsException.getMessage());
		}
	}

	/**
	 * @return the rightSlidingViewId
	 */
	public String getRightSlidingViewId() {
		return rightSlidingViewId;
	}

	/**
	 * @param rightSlidingViewId
	 *            the rightSlidingViewId to set
	 */
	public void setRightSlidingViewId(String rightSlidingViewId) {
		this.rightSlidingViewId = rightSlidingViewId;
	}

	/**
	 * @return the leftSlidingViewId
	 */
	public String getLeftSlidingViewId() {
		return leftSlidingViewId;
	}

	/**
	 * @param leftSlidingViewId
	 *            the leftSlidingViewId to set
	 */
	public void setLeftSlidingViewId(String leftSlidingViewId) {
		this.leftSlidingViewId = leftSlidingViewId;
	}

	@Override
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
	 * Used to get data of a control.
	 *
	 */
	public String getData() {
		return "";
	}

	/**
	 * Used to set data of a object.
	 *
	 */
	public void setData(final String data) {

	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> map) {
		this.mapData = map;

	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		// The map is created once and reused, so entries accumulate. Each call writes this
		// control's id mapped to getData(), which is always "" here.
		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());

		return mapData;
	}

	public void setSingleTapListner(ISingleTapListner singleTapListner) {

		// The listener is dropped when no swipe gesture object exists.
		if (viewSwipeFilter != null)
			viewSwipeFilter.setSingleTapListner(singleTapListner);
	}

	/**
	 * Used to get object of {@link HBControlCommonDetails}.
	 * 
	 * @return
	 */
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	/**
	 * Used to set object of {@link HBControlCommonDetails}.
	 */
	public void setCommonHbControlDetails(
			final HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	/**
	 * Used to get object of controls.
	 * 
	 * @return {@link Object}
	 */
	public Object getControlObject() {
		return this;
	}

	/**
	 * Used to get baseActivity.
	 * 
	 * @return
	 */
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	private ViewSwipeGesture viewSwipeFilter = null;

	/**
	 * Used to get Logcat logs of a particular class.
	 */
	private static final String LOG = HBRelativeLayout.class.getName();

	public void initCoreSetup(final CITCoreActivity newBaseActivity,
			final CITCoreFragment newCitCoreFragment) {
		this.baseActivity = newBaseActivity;
		this.citCoreFragment = newCitCoreFragment;
	}
    private LinkedHashMap<String,String> gestureActions;
    
	/**
	 * Passes touch events to the swipe gesture when swipe is enabled.
	 *
	 * @return true if this event has been consumed
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// The swipe gesture sees the event first, but its result is ignored. The return value
		// always comes from RelativeLayout.
		if (isSwipeEnable() && viewSwipeFilter != null) {
			viewSwipeFilter.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	private AttributeSet attrs;
	
	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	@Override
	public void handleApiResponse(Object responseObject,
			ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
		try {
			// Runs with callFromParent false, so children are served by the type-based branch of
			// handleControlData.
			controlDataSource = responseObject;
			handleControlData(responseObject,
					getCommonHbControlDetails().getControlIDText(), false, "");
		} catch (Exception ex) {
			LOGHB.e(LOG + "#" + "handleApiResponse", ex.getMessage());

		}

	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void setListItemControlListner(
			final IListItemControlCallback pickerClick) {
		this.listIListItemControlCallback = pickerClick;
	}

	@Override
	public void addAnimation(String animation_type, String animation_duration,
			String animation_from, String super_view, String end_frame,
			String start_frame) {
		controlCommonUtils.addAnimation(animation_type, animation_duration, animation_from,
				super_view, end_frame, start_frame);
	}

	@Override
	public void removeAnimation(String animation_type,
			String animation_duration, String super_view, String end_frame,
			String start_frame) {
		controlCommonUtils.removeAnimation(animation_type, animation_duration,
				super_view, end_frame, start_frame);
	}

	@Override
	public String getKeyNameToDataSource() {
		return getKeyToDataSource();
	}
	
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,Object strPropertyValue) {
		try {
			// Each case casts the value itself. A value of the wrong type throws
			// ClassCastException, which the catch below only logs.
			switch (ePropertyType) {
			case RELOAD_VIEW:
				controlCommonUtils.reloadView(this,
						(ArrayList) strPropertyValue);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData((String) strPropertyValue);
				break;
			case BG_COLOR :
				// Null or non-String values are ignored. The colour is looked up through
				// baseActivity, so initCoreSetup should have run first.
				if (strPropertyValue != null
						&& strPropertyValue instanceof String)
					setBackgroundColor(CITResourceUtils
							.getColorFromName(baseActivity,
									(String) strPropertyValue));
				break;

			default:
				// All other property types are passed on as a String.
				controlCommonUtils.changeObjectProperty(ePropertyType,
						(String) strPropertyValue);
				break;
			}
		} catch (Exception e) {
			if (e instanceof IllegalArgumentException) {
				LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
			}
			LOGHB.e(LOG, e.getMessage());
		}
	}

	/**
	 * Used to get status of swipe is enable.
	 * 
	 * @return
	 */
	public boolean isSwipeEnable() {
		return swipeEnable;
	}

	/**
	 * Used to set swipe enable.
	 * 
	 * @param isSwipeEnable
	 */
	public void setSwipeEnable(boolean isSwipeEnable) {
		this.swipeEnable = isSwipeEnable;
	}

	@Override
	public void handleControlData(Object data, String parentYielded,
			boolean callFromParent, String actionFrom) {
		try {
			new CommonUtils();
			controlDataSource = data;
			// With a key, the data is narrowed to the child entry for that key before it is passed
			// down.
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
					// A non-String result whose text equals this marker, ignoring case, keeps the
					// incoming data instead of the entry.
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

			// Needs initCoreSetup to have set citCoreFragment. Otherwise the exception is caught
			// and logged, and no child receives data.
			for (String controlId : listChildControls) {

				CITControl citControl = citCoreFragment
						.findControlByID(controlId);

				if (citControl != null && citControl.getControlAsObject() != null) {
					ICommonControlWork controlObject = (ICommonControlWork) citControl
							.getControlAsObject();

					// When called from a parent, every child with a data key receives the data.
					// Children without a key fall through to the type-based checks.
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
								controlObject, citCoreFragment)) 
						{
							// View groups, list views and special controls receive the data even
							// without a key; other controls only with a key.
							if (HiddenConditionUtils.isViewGroupTypeControl(controlObject)) 
							{
								controlObject.handleControlData(controlDataSource,
										getCommonHbControlDetails().getControlIDText(),
										callFromParent, actionFrom);
							}
							else if (HiddenConditionUtils.isListViewControl(controlObject)) 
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
	
	
	public interface ISingleTapListner
	{
		public void onSingleTap(View view);
	}

	@Override
	public void setAction(String actions) {
		// Key and value are both the action name, so repeated actions collapse into one entry and
		// insertion order is kept.
		if(actions != null && !TextUtils.isEmpty(actions)) {
			gestureActions.put(actions, actions);
		}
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
	public boolean isActionExists() {
		if(gestureActions != null && !gestureActions.isEmpty()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isParticularActionExists(String actionName) {
		// Exact, case-sensitive match on the stored action name.
		if (actionName != null && !TextUtils.isEmpty(actionName) && gestureActions != null && !gestureActions.isEmpty()) {
			if(gestureActions.containsKey(actionName)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String getKeyToDataSource() {
		return keyToDataSource;
	}

	/**
	 * The empty default means no data source key.
	 */
	public void setKeyToDataSource(String keyName) {
		this.keyToDataSource = keyName;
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
	public void applyTheme(ColorStateList colorStateList, StateListDrawable bgColorDrawable, 
			String activeBGThemeColor,String activeTextThemeColor,String borderThemeColor) {
		controlCommonUtils
		.applyTheme(colorStateList, bgColorDrawable, activeBGThemeColor, activeTextThemeColor,
				borderThemeColor);
	}

	@Override
	public Drawable getBgDrawable() {
		return currDrawable;
	}
	
	/**
	 * Left without an initializer, so a background set by the View constructor during inflation is
	 * not reset to null afterwards.
	 */
	Drawable currDrawable;

	@Override
    public void setBackgroundDrawable(Drawable background) 
    {
       // setBackground on the platform delegates to setBackgroundDrawable, so both overrides can
       // run for one call; both store the same drawable.
       super.setBackgroundDrawable(background);
      currDrawable = background;
 
    }
    
   @Override
    public void setBackground(Drawable background) {
    	   super.setBackground(background);
    	    currDrawable = background;
    }

}

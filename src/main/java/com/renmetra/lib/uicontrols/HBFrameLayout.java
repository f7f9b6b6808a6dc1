/*
 * A FrameLayout container control that reads its settings from custom layout attributes in the
 * res-auto namespace and passes the data it receives on to its child controls. The attribute
 * constructor builds the common control details, the data key, the swipe and tab flags, the
 * sliding view ids and the data-source key. handleApiResponse feeds into handleControlData, which
 * may narrow the data by the data-source key and then walks the sub-view ids that the fragment's
 * generator helper lists for this control. initCoreSetup has to run before data arrives, because
 * the child lookup goes through the stored fragment. Animation, theme and property changes are
 * handed to a ControlCommonUtils built at the end of the constructor.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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

public class HBFrameLayout extends FrameLayout implements ICommonControlWork,
		IMultiTouchGestureListener {

	/**
	 * The fully qualified class name, used as the prefix of every log tag in this class.
	 */
	private static final String LOG = HBFrameLayout.class.getName();

	/**
	 * Passed both to the attribute handler and to ControlCommonUtils when this control's common
	 * details and helper are built.
	 */
	public static final int CONTROL_TYPE_ID = 3;

	// * private constents
	private static final String ATTR_DATASOURCE_KEY = "hbDataSourceKey";
	// Parsing attributes
	private static final String SWIPE_ENABLE = "isSwipeEnable";
	private static final String LEFT_SLIDING_VIEW_ID = "leftSlidingViewId";
	private static final String RIGHT_SLIDING_VIEW_ID = "rightSlidingViewId";
	private static final String IS_TABS_ENABLE = "isTabsEnable";
	
	
	// * private variables
	private Object                 	controlDataSource          = null;
	private AttributeHandler       	clsAttributeHandler        = null;
	private HBControlCommonDetails 	clsCommonHbControlDetails  = null;
	private String		          	keyNameToData              = null;
	/**
	 * Starts empty, and the attribute constructor replaces it with the resolved hbDataSourceKey
	 * value.
	 */
	private String		          	keyToDataSource              = "";
	private IListItemControlCallback listIListItemControlCallback = null;
	private Object                   listObject                 = null; 	
	private boolean                  swipeEnable                = false;
	private boolean                  tabsEnable                 = false;
	private String					 rightSlidingViewId;
	private String					 leftSlidingViewId;
	/**
	 * Insertion-ordered set of gesture action names, stored as key and value alike.
	 */
	private LinkedHashMap<String, String> gestureActions;
	
	private CITCoreActivity 		baseActivity;
	private CITCoreFragment         citCoreFragment;
	private ControlCommonUtils 		controlCommonUtils			= null;
	private ViewSwipeGesture        viewSwipeFilter             = null;


	private AttributeSet        	attrs;
	/**
	 * This path only creates the gesture map. The attribute handler, the common details and
	 * controlCommonUtils stay null, so the theme, animation, property and data methods depend on
	 * the attribute constructor.
	 */
	public HBFrameLayout(Context context) {
		super(context);		
		gestureActions = new LinkedHashMap<String, String>();
	}

	public HBFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		gestureActions = new LinkedHashMap<String, String>();
		clsAttributeHandler = new AttributeHandler(context, attrs,	"http://schemas.android.com/apk/res-auto");
		
		String resourceEntryName = "";

		// getId() is negative when no id is set, so the resource entry name is looked up only for
		// real ids and is otherwise passed on as an empty string.
		if (this.getId() > 0)
			resourceEntryName = context.getResources().getResourceEntryName(this.getId());
		
		// The hbData value of the details becomes keyNameToData. A parent layout uses that key to
		// decide whether to push cell data to this control.
		clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), resourceEntryName, CONTROL_TYPE_ID);
		keyNameToData = clsCommonHbControlDetails.getHbData();
		// Parsing attributes
		this.setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false));
		this.setRightSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, RIGHT_SLIDING_VIEW_ID, context));
		this.setLeftSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, LEFT_SLIDING_VIEW_ID, context));
		this.setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));
		this.setKeyToDataSource(CITResourceUtils.getStringValue(context,	CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_DATASOURCE_KEY, context)));
		this.setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SWIPE_ENABLE, false));

		// Only swipe-enabled layouts are made clickable and get a ViewSwipeGesture bound to
		// simpleGesture. Otherwise viewSwipeFilter stays null.
		if(this.isSwipeEnable()){
			this.setClickable(true);
			viewSwipeFilter = new ViewSwipeGesture(context, simpleGesture, this);
		}
		
		// Built last, because the helper takes the common details created above.
		this.controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
	}
	@Override
	public void setListViewId(Object listViewObject) {
		// Stored as given and returned unchanged by getListViewObject.
		this.listObject = listViewObject;
	}

	@Override
	public Object getListViewObject() {
		
		return this.listObject;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
		this.clsCommonHbControlDetails = commonHbControlDetails;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		
		// Map data is not kept by this control. Callers get null, and setMapData below discards
		// its argument.
		return null;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> linkedHashMap) {
	}

	@Override
	public String getData() {
		// Data reaches this layout only through handleControlData, so getData always yields an
		// empty string and setData ignores its key.
		return "";
	}

	@Override
	public String getKeyNameToData() {
		return this.keyNameToData;
	}

	@Override
	public void setData(String strKey) {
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
	public CITCoreFragment getCoreFragment() {
		return this.citCoreFragment;
	}

	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		// The fragment stored here is what handleControlData uses to find child ids and controls.
		this.baseActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void setListItemControlListner( IListItemControlCallback pickerClick) {
		this.listIListItemControlCallback = pickerClick;
	}

	@Override
	public void handleControlData(Object dataObject, String parentId,
			boolean shouldSetDataForCell, String strDataSourceRequestId) {
		try {
			new CommonUtils();
			controlDataSource = dataObject;
			
			// Example: with key "items", a child map under "items" becomes the data source. If the
			// lookup gives a String or the not-found marker, the original dataObject is kept.
			if (!CITActivity.isEmpty(getKeyToDataSource()))
			{
				Object objDataSource = CommonUtils.getChildMapData(controlDataSource,
						getKeyToDataSource());				
				// keep the current data source when the key gives a plain string or is missing
				if (objDataSource instanceof String || 
					"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objDataSource))) {
					
					objDataSource = controlDataSource;
				}
				controlDataSource = objDataSource;
			}
						
			// The listed ids can include this control's own id text. Each branch below skips that
			// id, so the layout never passes data to itself.
			List<String> listChildControls = this.citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());
			for (String controlID: listChildControls ) 
			{
				CITControl citControl = this.citCoreFragment
						.findControlByID(controlID);

			 	// Entries without a control object are skipped. The cast assumes each object
			 	// implements ICommonControlWork; a failure lands in the catch below and ends the
			 	// loop for the remaining children.
			 	if ((citControl != null) && (citControl.getControlAsObject() != null))
			 	{
			 		ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();

					// Cell data: pass it to every child that has a data key
					if ((shouldSetDataForCell)
							&& !controlID.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
							&& !(CITActivity.isEmpty(commonControlWork.getKeyNameToData())) 
							) 
					{
						// The parent id sent on is this layout's own id text, not the parentId
						// this method received.
						commonControlWork.handleControlData(controlDataSource,
								this.getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, strDataSourceRequestId);
					}
					else
					{	
						// Following usecase is for : to prevent self loading 
						if (!controlID.equalsIgnoreCase(getCommonHbControlDetails()
									.getControlIDText())) 
						{
							// In the non-cell path, children that HiddenConditionUtils reports as
							// handling their data themselves are skipped completely.
							boolean shouldHandleDataAutmmatically = HiddenConditionUtils.shouldHandleDataToListControl(
									commonControlWork, this.citCoreFragment);
							if (shouldHandleDataAutmmatically) 								
								continue;													
							
							// In cell mode, a child with an empty data key also ends up here.
							// View-group, list-view and special controls still get the data, and
							// any other child gets it only if its data key is non-empty.
							if (HiddenConditionUtils.isViewGroupTypeControl(commonControlWork)) 
							{
								commonControlWork.handleControlData(controlDataSource,
										this.getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, strDataSourceRequestId);
							} 
							else if (HiddenConditionUtils.isListViewControl(commonControlWork)) 
							{
								commonControlWork.handleControlData(controlDataSource,
										this.getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, strDataSourceRequestId);
							} 
							else if (HiddenConditionUtils.isSpecialControl(commonControlWork)) 
							{
								commonControlWork.handleControlData(controlDataSource,
										this.getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, strDataSourceRequestId);
							}
							else if(!CITActivity.isEmpty(commonControlWork.getKeyNameToData()))
							{
								commonControlWork.handleControlData(controlDataSource,
										this.getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, strDataSourceRequestId);
							}
						}
					}

				}
			}		
			
		} catch (Exception e) {
			// Any exception stops the walk for the remaining children and is only logged by its
			// message.
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}

	}

	@Override
	public String getKeyNameToDataSource() {
		// Returns null, unlike getKeyToDataSource, which returns the configured key.
		return null;
	}

	@Override
	public void handleApiResponse(Object response,
			ConfigTags.CONTROL_EVENTS apiCallFromEvent,
			String strDataSourceRequestId) {
		try {
			// The response is handled as non-cell data with this control's own id and an empty
			// request id. The incoming event and request id are not forwarded.
			controlDataSource = response;
			handleControlData(response, this.getCommonHbControlDetails()
					.getControlIDText(), false, "");
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}

	/**
	 * add animation
	 */
	@Override
	public void addAnimation(String animation_type, String animation_duration,String animation_from, String super_view, String end_frame,
			String start_frame) {
		controlCommonUtils.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
	}
	/**
	 * remove animation
	 */
	@Override
	public void removeAnimation(String animation_type, String animation_duration,String super_view, String end_frame,String start_frame) {
		controlCommonUtils.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
	}	
	/*
	 * Handle the events to change the properties at run time
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
		try {
			// RELOAD_VIEW expects an ArrayList. Every property other than RELOAD_VIEW and HBDATA
			// needs a String value; any other type throws ClassCastException, which is caught and
			// logged.
			switch (ePropertyType) 
			{
				case RELOAD_VIEW:
					this.controlCommonUtils.reloadView(this, (ArrayList) strPropertyValue);
					break;
				case HBDATA:
					// Both the details and the cached key are updated, so getKeyNameToData and
					// parent cell-data checks see the new value at once.
					this.getCommonHbControlDetails().setHbData((String)strPropertyValue);
					this.keyNameToData = (String)strPropertyValue;
					break;
				default:
					this.controlCommonUtils.changeObjectProperty(ePropertyType, (String)strPropertyValue);
			}

		} 
		catch (Exception e) 
		{
			if (e instanceof IllegalArgumentException){
				LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
			}
			LOGHB.e(LOG, e.getMessage());
		}
	}	
	
	private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {		
		@Override
		public void onSwipe(int direction) {
		}

	};
	
	@Override
	public Drawable getBgDrawable() {
		return null;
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
	public void setAction(String actionType) {
		if(actionType != null && !TextUtils.isEmpty(actionType)){
			// Because the name is both key and value, repeated calls with the same name keep a
			// single entry. Null or empty names are ignored.
			gestureActions.put(actionType, actionType);
		}
	}

	@Override
	public boolean isActionExists() {
		if(this.gestureActions != null && !this.gestureActions.isEmpty()){
			return true;
		}
		
		return false;
	}

	@Override
	public boolean isParticularActionExists(String actionType) {
		// Gives false for a null or empty name and when no action has been recorded, without
		// touching the map.
		if(actionType != null && !TextUtils.isEmpty(actionType) && this.gestureActions != null && !this.gestureActions.isEmpty()){
			if(this.gestureActions.containsKey(actionType))
					return true;
		}
		return false;
	}

	@Override
	public String getKeyToDataSource() 
	{
		return this.keyToDataSource;
	}
	public void setKeyToDataSource(String strDataFileName) 
	{
		this.keyToDataSource = strDataFileName;
	}
	
	@Override
	public void applyTheme(ColorStateList colorStateList,
			StateListDrawable backgroundDrawable,
			String normalBackGroundColor, String selectedBackGroundColor,
			String borderColor) {
		this.controlCommonUtils.applyTheme(colorStateList, backgroundDrawable,
				normalBackGroundColor, selectedBackGroundColor,
				borderColor);
		
	}
	@Override
	public boolean isBackgroundColorThemeEnable() {
		// The background and border theme flags come from the common details, while the text
		// colour theme is always reported as disabled.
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
}

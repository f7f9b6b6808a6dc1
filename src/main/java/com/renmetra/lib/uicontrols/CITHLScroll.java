/*
 * Provides a horizontal scroll control that reads its settings from layout attributes and passes
 * data down to the controls inside it. The two-argument constructor builds the attribute handler,
 * common details and ControlCommonUtils. initCoreSetup must then supply the activity and fragment
 * before handleControlData runs, because child lookup goes through the fragment. The control holds
 * no value of its own: getData returns null and setData does nothing. Gesture action names are
 * kept in an ordered map, and theming is handed to ControlCommonUtils.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;
import java.util.List;

public class CITHLScroll extends HorizontalScrollView implements ICommonControlWork, IMultiTouchGestureListener
{
	private static final String LOG = "CITHLScroll";
	/**
	 * Type id passed to the attribute handler and to ControlCommonUtils. The type lists in
	 * CITControl do not include 127.
	 */
	public static final int CONTROL_TYPE_ID = 127;

	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private ControlDetails controlDetails;
	private LinkedHashMap<String, Object> mapData;
	private Object listObject;
	private boolean tabsEnable = false;
	/**
	 * Action names stored as both key and value, in insertion order.
	 */
	private LinkedHashMap<String, String> gestureActions = new LinkedHashMap<String, String>();
	/**
	 * The last data given to handleControlData or handleApiResponse, narrowed to a child value
	 * when a data source key matches.
	 */
	private Object controlDataSource;

	/**
	 * Built without attributes, so every field that the other constructor sets stays null here,
	 * including the common details read by getMapData and the data methods.
	 */
	public CITHLScroll(Context context)
	{
		super(context);

	}

	private AttributeSet attrs;
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private String keyNameToData;

	public CITHLScroll(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.attrs = attrs;
		// Any failure while reading attributes is printed, and every field not yet assigned in
		// this block stays null.
		try
		{
			this.clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
			String controlTagName = "";
			// getId() is View.NO_ID (-1) when the layout gave no id. Only positive ids are looked
			// up, because getResourceEntryName throws for ids it does not know.
			if (getId() > 0)
			{
				controlTagName = context.getResources().getResourceEntryName(getId());
			}

			this.clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlTagName, CITHLScroll.CONTROL_TYPE_ID);
			keyNameToData = clsCommonHbControlDetails.getHbData();
			controlCommonUtils = new ControlCommonUtils(baseActivity, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			// The tabs flag defaults to false when the attribute is absent.
			setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_TABS_ENABLE, false));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setListViewId(Object listViewObject)
	{
		this.listObject = listViewObject;

	}

	@Override
	public Object getListViewObject()
	{
		return this.listObject;
	}

	private ControlCommonUtils controlCommonUtils;

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue)
	{

		// VALUE goes to setData, which does nothing in this class, and every other property goes
		// to ControlCommonUtils. Both branches cast to String, so a non-String value throws
		// ClassCastException.
		switch (ePropertyType)
		{

			case VALUE:
				this.setData((String) strPropertyValue);
				break;

			default:
				controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
				break;

		}

	}

	@Override
	public Object getControlObject()
	{
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity()
	{
		return baseActivity;
	}

	@Override
	public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment)
	{
		this.baseActivity = baseActivity;
		this.citCoreFragment = citCoreFragment;
	}

	@Override
	public CITCoreFragment getCoreFragment()
	{
		return citCoreFragment;
	}

	@Override
	public String getData()
	{

		return null;
	}

	@Override
	public String getKeyNameToData()
	{
		return this.keyNameToData;
	}

	@Override
	public String getKeyToDataSource()
	{
		// Returns an empty string rather than a configured key.
		return "";
	}

	@Override
	public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom)
	{
		try
		{
			// The created instance is not kept; getChildMapData below is called on the class.
			new CommonUtils();
			controlDataSource = dataObject;
			// When a key is present, the child value stored under it replaces the data source. It
			// does not when the child is a String or its text equals the ###KEY_NOTFOUND### marker
			// (case ignored); in that case the whole object passes down.
			if (!CITActivity.isEmpty(getKeyToDataSource()))
			{
				Object childData = CommonUtils.getChildMapData(controlDataSource, this.getKeyToDataSource());
				if (!(String.class.isInstance(childData)))
				{
					if (!"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(childData)))
					{
						controlDataSource = childData;
					}
				}
			}

			// Child ids come from the fragment's generator helper, looked up by this control's
			// text id. If initCoreSetup has not set citCoreFragment, this line throws and the
			// catch below logs it.
			List<String> listChildControls = citCoreFragment.getGeneratorHelper().getAllSubViewIds(this.getCommonHbControlDetails().getControlIDText());
			for (String strControlKey : listChildControls)
			{
				CITControl citControlObject = citCoreFragment.findControlByID(strControlKey);
				// Ids with no registered control, or whose control has no view object yet, are
				// skipped. The view object must implement ICommonControlWork, or the cast throws
				// and the catch ends the loop.
				if (citControlObject != null && citControlObject.getControlAsObject() != null)
				{

					ICommonControlWork iControlObject = (ICommonControlWork) citControlObject.getControlAsObject();
					// In the cell case every listed child other than this control receives the data
					// with the cell flag set, with no further filtering.
					if (shouldSetDataForCell && !strControlKey.equalsIgnoreCase(this.getCommonHbControlDetails().getControlIDText()))
					{
						iControlObject.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), true, dataFrom);
					}
					else
					{
						// Outside the cell case, this control's own id is skipped, and a child
						// gets data only when shouldHandleDataToListControl returns false.
						if (!strControlKey.equalsIgnoreCase(this.getCommonHbControlDetails().getControlIDText()))
						{

							boolean canHandleData = HiddenConditionUtils.shouldHandleDataToListControl(iControlObject, citCoreFragment);
							if (!canHandleData)
							{
								// Children of view-group type always receive the data, with the
								// cell flag off.
								if (HiddenConditionUtils.isViewGroupTypeControl(iControlObject))
								{
									iControlObject.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, dataFrom);
								}
								else
								{
									// Map views get the incoming flag. It is always false on this
									// path, because the cell case with a child id was already
									// handled above.
									if (iControlObject instanceof HBMapView)
									{
										iControlObject.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), shouldSetDataForCell, dataFrom);
									}
									else
									{
										// All other children receive data only when they name a
										// data key.
										if (!CITActivity.isEmpty(iControlObject.getKeyNameToData()))
										{
											iControlObject.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, dataFrom);
										}
									}
								}
							}
						}
					}
				}

			}
		}
		catch (Exception e)
		{
			// Only the message is logged, so children after a failing one get no data in that
			// pass.
			LOGHB.e("CITHLScroll#handleControlData", e.getMessage());

		}

	}

	@Override
	public void setData(String data)
	{

	}

	@Override
	public LinkedHashMap<String, Object> getMapData()
	{
		// The map is created on first use; a map given to setMapData is used as is.
		if (mapData == null)
		{
			setMapData(new LinkedHashMap<String, Object>());
		}
		// Each call rewrites the entry under this control's text id. Because getData returns null,
		// the stored value is the text "null".
		mapData.put(this.getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));
		return mapData;

	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData)
	{
		this.mapData = mapData;

	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails()
	{
		return this.clsCommonHbControlDetails;
	}

	@Override
	public IListItemControlCallback getListItemControlListner()
	{
		return null;
	}

	@Override
	public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId)
	{
		try
		{
			// handleControlData repeats this assignment. It is run with the cell flag off and an
			// empty source label.
			controlDataSource = responseObject;
			handleControlData(responseObject, getCommonHbControlDetails().getControlIDText(), false, "");
		}
		catch (Exception e)
		{
			LOGHB.e("CITHLScroll#handleApiResponse", e.getMessage());
		}
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback pickerClick)
	{
		// Nothing

	}

	@Override
	public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame)
	{

	}

	@Override
	public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame)
	{

	}

	@Override
	public String getKeyNameToDataSource()
	{
		return null;
	}

	private static final String IS_TABS_ENABLE = "isTabsEnable";

	public boolean isTabsEnable()
	{
		return tabsEnable;
	}

	public void setTabsEnable(boolean tabsEnable)
	{
		this.tabsEnable = tabsEnable;
	}

	@Override
	public void setAction(String action)
	{
		// Null or empty names are ignored. The name is used as both key and value, so repeated
		// names collapse into one entry.
		if (action != null && !TextUtils.isEmpty(action))
		{
			this.gestureActions.put(action, action);
		}
	}

	@Override
	public boolean isActionExists()
	{
		return this.gestureActions != null && !this.gestureActions.isEmpty();
	}

	@Override
	public boolean isParticularActionExists(String actionName)
	{
		// Returns false for a null or empty name, or when no action has been set.
		return ((actionName != null && !TextUtils.isEmpty(actionName)) && (this.gestureActions != null && !this.gestureActions.isEmpty()) && this.gestureActions.containsKey(actionName));
	}

	@Override
	public boolean isBackgroundColorThemeEnable()
	{
		return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable()
	{
		return this.getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable()
	{
		return false;
	}

	@Override
	public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor)
	{
		// Passes every argument straight to ControlCommonUtils.
		controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
	}

	@Override
	public Drawable getBgDrawable()
	{

		return null;
	}
}

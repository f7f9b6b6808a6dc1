/*
 * A chart view that acts as framework control type 130. init reads the control's common details,
 * its data-source key and its plot keys from layout attributes. changeObjectProperty sends
 * property updates to ControlCommonUtils or to the details object. handleApiResponse passes
 * responses to handleControlData, which chooses the list to plot. getCoreActivity and
 * getCoreFragment return null until initCoreSetup has stored them. The String and map data
 * accessors do nothing, so data reaches the chart only through handleControlData.
 */
package com.teldavo.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;

import com.androidplot.MyChart;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITGraph extends MyChart implements ICommonControlWork {

	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * This type id goes to both the attribute handler and ControlCommonUtils, so both treat this
	 * view as the same kind of control.
	 */
	public static final int CONTROL_TYPE_ID = 130;
	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;
	/**
	 * This attribute is looked up in the res-auto namespace during init.
	 */
	private static final String ATTR_KEY_TO_DATA_SOURCE = "hbDataSourceKey";
	/**
	 * It is set once in init, and getKeyToDataSource and getKeyNameToDataSource both return it.
	 */
	private String keyNameToDataSource;

	public CITGraph(@NonNull Context context) {
		this(context, null);
	}

	public CITGraph(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CITGraph(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CITGraph(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

	}


	@Override
	public void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);

		this.clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
		String strControlResourceId = "";
		// getResourceEntryName throws for an id that names no resource, so the lookup runs only
		// for a positive id. A view without android:id has NO_ID (-1) and keeps the empty name.
		if (getId() > 0) {
			strControlResourceId = context.getResources().getResourceEntryName(getId());
		}
		clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlResourceId, CONTROL_TYPE_ID);
		controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
		this.keyNameToDataSource = CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ATTR_KEY_TO_DATA_SOURCE, context));
	
		//Read plot keys from the layout attributes.
		keyNameToPlotData =	CITResourceUtils.getStringValue(context,
				CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "keyNameToPlotData", context));
		// These plot keys are not declared in this class, so they are inherited fields. They are
		// read from the layout the same way as the data-source key.
		keyNameToPlotName =	CITResourceUtils.getStringValue(context,
				CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "keyNameToPlotName", context));
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
		// A failure is logged under the tag CITGraph and not rethrown. This includes a
		// ClassCastException when the value has the wrong type: RELOAD_VIEW expects an ArrayList
		// and every other case expects a String.
		try {
			switch (ePropertyType) {
			case RELOAD_VIEW:
				controlCommonUtils.reloadView(this, (ArrayList) strPropertyValue);
				break;
			case HBDATA:
				// HBDATA replaces the key that getKeyNameToData returns later.
				getCommonHbControlDetails().setHbData((String) strPropertyValue);
				break;
			default:
				controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
				break;
			}
		} catch (Exception e) {
			LOGHB.e("CITGraph", e.getMessage());
		}
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String strData) {

	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {

	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	@Override
	public String getKeyToDataSource() {
		return keyNameToDataSource;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return citCoreActivity;
	}

	@Override
	public void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
		this.citCoreActivity = activity;
		this.citCoreFragment = fragment;
		// This overwrites the inherited context field with the activity's context, so later work
		// uses it instead of the context given at construction.
		context = activity.getContextCIT();
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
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
	public void setListItemControlListner(IListItemControlCallback pickerClick) {

	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	/**
	 * Text colour theming is always off for this control, whatever the common details say.
	 */
	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	@Override
	public void applyTheme(ColorStateList clrStateList, StateListDrawable clrStateDrawable, String strNormalBGColor, String strSelectedBGClr, String borderColor) {
		controlCommonUtils.applyTheme(clrStateList, clrStateDrawable, strNormalBGColor, strSelectedBGClr, borderColor);
	}

	@Override
	public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {
		controlCommonUtils.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
	}

	@Override
	public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {
		controlCommonUtils.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public void handleControlData(Object data, String strNodeChainKey, boolean avoidSearchInItemClick, String strSuperNodeChainCode) {
		// With a data-source key, use the list stored under that key; otherwise use the data as given.
		
		Object cloneData = data;

		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			CommonUtils commonUtils = new CommonUtils();
			cloneData = commonUtils.getChildMapData(data, getKeyToDataSource(),ArrayList.class);
		}
		// Only a non-empty list reaches the chart. An empty list or a non-list value, such as a
		// raw map when no key is set, leaves the current plot as it was.
		if (cloneData instanceof ArrayList && ((ArrayList) cloneData).size() > 0) {
			// The cast selects the overload of setData that takes a list, not the empty
			// setData(String) declared above.
			setData((ArrayList) cloneData);
		}
	}

	@Override
	public void handleApiResponse(Object data, ConfigTags.CONTROL_EVENTS eEventColled, String strNodeChainKey) {
		// The event type and the incoming node chain key are ignored. The control's own ID text is
		// passed in their place, and handleControlData does not read that argument or the next two
		// either.
		handleControlData(data, getCommonHbControlDetails().getControlIDText(), false, "");
	}

	@Override
	public String getKeyNameToDataSource() {
		return keyNameToDataSource;
	}
}

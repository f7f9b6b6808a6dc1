/*
 * A small inverse-style ProgressBar that plugs into the screen framework through
 * ICommonControlWork. The XML constructor reads the control's common details from its attributes
 * and keeps the hbData key. handleApiResponse later uses that key to pull a value out of a
 * response and passes it to setData, which parses it as an integer progress. getCoreActivity and
 * getCoreFragment return null until initCoreSetup supplies them. Theming and generic property
 * changes are delegated to ControlCommonUtils, and several interface callbacks are left empty or
 * return fixed values.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class HBActivityIndicator extends ProgressBar implements ICommonControlWork {
	
	
	/**
	 * Passed to the attribute handler and ControlCommonUtils to identify this kind of control.
	 */
	@SuppressWarnings("unused")
	public static final int CONTROL_TYPE_ID = 128;

	private static final String LOG = HBActivityIndicator.class.getName();

 
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private String data;
	private IListItemControlCallback listIListItemControlCallback;
	private String keyNameToData;
	private AttributeSet attrs;
	private ControlCommonUtils controlCommonUtils;
	private AttributeHandler clsAttributeHandler;
	private String controlDataSource;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private LinkedHashMap<String, Object> mapData;



	public HBActivityIndicator(Context context, AttributeSet attrs) {
		// progressBarStyleSmallInverse is used as the default style attribute, so the XML can
		// still override it.
		super(context, attrs, android.R.attr.progressBarStyleSmallInverse);
		this.attrs = attrs;
		try {
			// Custom control attributes are read from the app's res-auto namespace.
			clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
			String strResourceEntryName = "";
			// Only positive ids are looked up, because getResourceEntryName throws for a view
			// without an id.
			if (getId() > 0) {
				strResourceEntryName = context.getResources().getResourceEntryName(getId());
			}
			setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(getId(), strResourceEntryName, CONTROL_TYPE_ID));
			keyNameToData = getCommonHbControlDetails().getHbData();
			// Starts from the bar's current progress, so getData returns something numeric before
			// any setData call.
			data = String.valueOf(getProgress());
			controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			
		} catch (Exception e) {
			// A failure is only logged, and any field assigned after the failing step stays null.
			LOGHB.e(LOG, " HBActivityIndicator " + e.getMessage());
		}
	}

	
	public HBActivityIndicator(Context context) {
		// This constructor assigns none of the fields, so the control details and
		// ControlCommonUtils stay null.
		super(context);
	}


	@Override
	public String getKeyToDataSource() {
		return "";
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> map) {
		mapData = map;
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
	public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
		this.baseActivity = baseActivity;
		this.citCoreFragment = citCoreFragment;

	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public void setData(String data) {
		try {
			// A null value or the literal text "null" keeps the previous value, and an empty one
			// becomes "0". For example "42" gives progress 42, while "abc" is stored but parseInt
			// throws and the progress stays as it was.
			if (data != null && !data.equalsIgnoreCase("null")) {
				this.data = data;
			}
			if (TextUtils.isEmpty(this.data)) {
				this.data = "0";
			}
			setProgress(Integer.parseInt(this.data));

		} catch (Exception e) {
			LOGHB.e(LOG + "#setData", e.getMessage());
		}
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public String getKeyNameToData() {
		return keyNameToData;
	}

	@Override
	public void handleControlData(Object data, String key, boolean isData, String cellPosition) {

		
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void handleApiResponse(Object _object, ConfigTags.CONTROL_EVENTS _apiCalledForEvent, String sourcePath) {
		try {

			CommonUtils clsCommonUtils = new CommonUtils();
			// Runs only when an hbData key is configured, and an empty extracted value leaves the
			// current data unchanged.
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				controlDataSource=clsCommonUtils.getFormattedResponse(_object, getCommonHbControlDetails().getHbData(), true, false);
				if (!CITActivity.isEmpty(controlDataSource)) {
					setData(controlDataSource);
					
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}

	}

	@Override
	public void setListItemControlListner(IListItemControlCallback pickerClick) {
		listIListItemControlCallback = pickerClick;
		
	}


	@Override
	public void addAnimation(String animation_type, String animation_duration, String animation_from, String super_view, String end_frame, String start_frame) {
		
	}


	@Override
	public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame, String start_frame) {
		
	}


	@Override
	public String getKeyNameToDataSource() {
		return null;

	}
	
	

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object strValue) {

		// HBDATA changes the key used by later handleApiResponse calls, but keyNameToData keeps
		// its constructor value. VALUE goes through setData, and other properties are cast to
		// String and delegated, so a non-String value throws ClassCastException.
		switch (propertyType) {
		case HBDATA:
			clsCommonHbControlDetails.setHbData((String) strValue);
			break;
		case VALUE:
			setData((String)strValue);
			break;
		default:
			controlCommonUtils.changeObjectProperty(propertyType, (String)strValue);
		}
	}


	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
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
		// Text colour theming is always off for this control.
		return false;
		
	}


	@Override
	public void applyTheme(ColorStateList colorRipple, StateListDrawable mBackgroundDrawable, String NormalBackGroundTheme,
			String FocusedBackGroundTheme, String BorderTheme) {
		controlCommonUtils.applyTheme(colorRipple, mBackgroundDrawable, NormalBackGroundTheme, FocusedBackGroundTheme, BorderTheme);
	
		
	}


	@Override
	public Drawable getBgDrawable() {
		
		// No background drawable is supplied.
		return null;
	}

}

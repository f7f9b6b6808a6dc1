/*
 * Holds the per-control configuration shared by the UI controls: numeric and text ids, control
 * type, the data key, font path, parent list id, and underline, shape, border and theme settings.
 * Apart from getValueFromKey it is plain mutable state with getters and setters. getValueFromKey
 * resolves a data key against a row map, following nested maps when the key is a "|||" separated
 * path.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.LinkedHashMap;

public class HBControlCommonDetails {

	private boolean underlineEnable = false;
	private boolean customShapeEnable = false;
	private int intControlID, intControlType;
	private String strControlIDText, strHbData, fontTypePath, listViewId;
	private Drawable normalStateImage;
	private ConfigTags.LISTVIEW_ANIMATION animation;
	private String borderColor;
	private String themeBgColor;
	private boolean enableBorderColorTheme;
	private boolean enableTextColorTheme;
	private boolean enableBackgroundColorTheme;
	private int borderDashWidth;
	private int borderSpaceWidth;
	private int siBorderWidth;
	private int siRadius;

	public HBControlCommonDetails() {
		super();
	}


	/**
	 * strLayoutName is accepted but not stored.
	 */
	public HBControlCommonDetails(int controlID, String controlIDText,
								  int controlType, String strLayoutName, String strHbData) {
		super();
		this.intControlID = controlID;
		this.strControlIDText = controlIDText;
		this.intControlType = controlType;
		this.strHbData = strHbData;
	}
	
	public boolean isCustomShapeEnable() {
		return customShapeEnable;
	}

	public void setCustomShapeEnable(boolean customShapeEnable) {
		this.customShapeEnable = customShapeEnable;
	}

	/**
	 * Returns the same field as getListViewId.
	 */
	public String getParentId() {
		return listViewId;
	}

	public Drawable getNormalStateImage(){
		return normalStateImage;
	}

	public void setNormalStateImage(Drawable normalStateImage){
		this.normalStateImage = normalStateImage;
	}

	public int getControlID() {
		return intControlID;
	}

	public void setControlID(int intControlID) {
		this.intControlID = intControlID;
	}

	public String getControlIDText() {
		return strControlIDText;
	}

	public void setControlIDText(String strControlIDText) {
		this.strControlIDText = strControlIDText;
	}

	public int getControlType() {
		return intControlType;
	}

	public void setControlType(int intControlType) {
		this.intControlType = intControlType;
	}



	public String getHbData() {
		return strHbData;
	}

	public void setHbData(String strHbData) {
		this.strHbData = strHbData;
	}

	/** get value from map using a "|||" separated key path
	 */
	public String getValueFromKey(LinkedHashMap<String, Object> rowData,
                                  String keyName) {
		// An empty or null key returns "" without touching rowData; otherwise rowData is
		// dereferenced, so it must not be null.
		if (!TextUtils.isEmpty(keyName)) {
			// Each segment from StringUtils.split is looked up in the current map. A segment that
			// is absent, or whose value is not a LinkedHashMap, leaves the current map unchanged,
			// and the loop moves on to the next segment. Example: segments user and name on
			// {user={name=Ann}} descend into user and return "Ann"; segments x and b on {b=5} skip
			// x and return "5".
			if(keyName.contains("|||")){
				String[] keyData = StringUtils.split("|||",keyName);
				int size = keyData.length;
				for (int i = 0;i < size;i++) {
					if (((LinkedHashMap) rowData).containsKey(keyData[i])) {
						// Only the last segment returns a value; a present key holding null gives
						// "null" through String.valueOf.
						if (i==size-1 && ((LinkedHashMap) rowData).containsKey(keyData[i])){
							return String.valueOf(((LinkedHashMap) rowData).get(keyData[i]));
						}else {
							// Descends one level only when the value is itself a LinkedHashMap.
							if (((LinkedHashMap) rowData).get(keyData[i]) instanceof LinkedHashMap) {
								rowData = (LinkedHashMap<String, Object>) rowData.get(keyData[i]);
							}
						}
					}
				}
			}else {
				// A plain key is a single lookup; a missing key falls through to the empty string.
				if (((LinkedHashMap) rowData).containsKey(keyName)) {
					return String.valueOf(((LinkedHashMap) rowData).get(keyName));
				}
			}
		}

		// Also reached when the last path segment is missing from the map reached by then.
		return "";
	}

	public String getFontTypePath() {
		return fontTypePath;
	}

	public void setFontTypePath(String fontTypePath) {
		this.fontTypePath = fontTypePath;
	}

	public String getListViewId() {
		return listViewId;
	}

	public void setListViewId(String listViewId) {
		this.listViewId = listViewId;
	}


	public ConfigTags.LISTVIEW_ANIMATION getAnimation() {
		return animation;
	}

	public void setAnimation(ConfigTags.LISTVIEW_ANIMATION animation) {
		this.animation = animation;
	}
	
	public boolean isUnderlineEnable() {
		return underlineEnable;
	}

	public void setUnderlineEnable(boolean underlineEnable) {
		this.underlineEnable = underlineEnable;
	}

	public boolean isEnableBorderColorTheme() {
		return enableBorderColorTheme;
	}

	public void setEnableBorderColorTheme(boolean enableBorderColorTheme) {
		this.enableBorderColorTheme = enableBorderColorTheme;
	}

	public boolean isEnableTextColorTheme() {
		return enableTextColorTheme;
	}

	public void setEnableTextColorTheme(boolean enableTextColorTheme) {
		this.enableTextColorTheme = enableTextColorTheme;
	}

	public boolean isEnableBackgroundColorTheme() {
		return enableBackgroundColorTheme;
	}

	public void setEnableBackgroundColorTheme(boolean enableBackgroundColorTheme) {
		this.enableBackgroundColorTheme = enableBackgroundColorTheme;
	}

	public int getBorderDashWidth() {
		return borderDashWidth;
	}

	public void setBorderDashWidth(int borderDashWidth) {
		this.borderDashWidth = borderDashWidth;
	}

	public int getBorderSpaceWidth() {
		return borderSpaceWidth;
	}

	public void setBorderSpaceWidth(int borderSpaceWidth) {
		this.borderSpaceWidth = borderSpaceWidth;
	}

	public int getBorderWidth() {
		return siBorderWidth;
	}

	public void setBorderWidth(int siBorderWidth) {
		this.siBorderWidth = siBorderWidth;
	}

	public int getRadius() {
		return siRadius;
	}

	public void setRadius(int siRadius) {
		this.siRadius = siRadius;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getThemeBgColor() {
		return themeBgColor;
	}

	public void setThemeBgColor(String themeBgColor) {
		this.themeBgColor = themeBgColor;
	}
}

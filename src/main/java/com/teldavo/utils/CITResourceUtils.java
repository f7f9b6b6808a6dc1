/*
 * Turns color strings, resource names and XML attribute values into Android resource ids, colors,
 * strings, numbers and state-dependent drawables. Lookups by name go through
 * Resources.getIdentifier in the context's package and give 0 when the name is unknown. Many
 * helpers catch exceptions and fall back to 0, an empty string, null or a supplied default instead
 * of throwing. The color-name helpers chain getColorResource, getColor and getStringValue, and the
 * attribute helpers try a referenced resource before reading the attribute's literal text. The
 * state-drawable builders make one drawable per state with getShape or ColorDrawable, and the
 * order in which they register them decides what a view shows.
 */
package com.teldavo.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.StringUtils;

/**
 * Holds no instance state. The helpers that read resources take the Context whose Resources and
 * package name they use, so no call order is needed between them.
 */
public class CITResourceUtils
{
	/**
	 * Log tag prefix; some handlers append "#methodName" so the log shows which helper failed.
	 */
	private static final String LOG = CITResourceUtils.class.getName();
	
	/**
	 * Method to return style for a control give style name
	 * 
	 * @param citCoreActivity
	 * @param strStyleName
	 * @return style id
	 */
	public static int getStyleId(Context citCoreActivity, String strStyleName)
	{
		// Returns the id of the style with this name in the context's package. Returns 0 when the
		// name is empty, when getIdentifier finds nothing (it returns 0 itself) or when the lookup
		// throws.
		try
		{
			if (!TextUtils.isEmpty(strStyleName))
				return citCoreActivity.getResources().getIdentifier(strStyleName, "style", citCoreActivity.getPackageName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Method to return the given gradient drawable unchanged
	 * 
	 * @param mShape
	 * @param strBorderColor
	 * @param borderWidth
	 * @return
	 */
	public GradientDrawable getShapeGradient(GradientDrawable mShape, String strBorderColor, int borderWidth)
	{
		// Returns the passed instance itself, not a copy.
		return mShape;
	}
	
	/**
	 * Method to return state colors
	 * 
	 * @param strNormalColor
	 * @param strPressedColor
	 * @param strSelectedColor
	 * @return
	 */
	public static ColorStateList getColorState(String strNormalColor, String strPressedColor, String strSelectedColor)
	{
		// Stays null, and is returned as null, when any parse below throws, for example on a
		// string Color.parseColor rejects; the error message goes to LOGHB.e first.
		ColorStateList stateList = null;
		
		try
		{
			// Colors start at 0, so a missing normal color leaves the normal slots as transparent
			// black.
			int intPressedColor = 0;
			
			int intNormalColor = 0;
			
			int intSelectedColor = 0;
			
			if (!CITActivity.isEmpty(strNormalColor))
			{
				intNormalColor = Color.parseColor(strNormalColor);
			}
			
			if (!CITActivity.isEmpty(strPressedColor))
			{
				intPressedColor = Color.parseColor(strPressedColor);
			}
			else
			{
				// A missing pressed color falls back to the normal color, so pressing shows no
				// change.
				intPressedColor = intNormalColor;
			}
			
			if (!CITActivity.isEmpty(strSelectedColor))
			{
				intSelectedColor = Color.parseColor(strSelectedColor);
			}
			
			// ColorStateList uses the first spec that matches, so pressed wins over checked. With
			// a selected color, a pressed view shows the pressed color, a checked idle view the
			// selected color and anything else the normal color; the trailing empty spec matches
			// every state.
			if (!CITActivity.isEmpty(strSelectedColor))
			{
				stateList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_checked }, new int[] { -android.R.attr.state_checked }, new int[] {} }, new int[] { intPressedColor, intSelectedColor, intNormalColor, intNormalColor });
			}
			else
			{
				// Without a selected color only pressed and the catch-all are defined, so the
				// checked state makes no difference.
				stateList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} }, new int[] { intPressedColor, intNormalColor });
			}
		}
		catch (Exception e)
		{
			LOGHB.e(LOG + "#getColorState", e.getMessage());
		}
		return stateList;
	}
	
	/**
	 * Method to return state drawable from color
	 * 
	 * @param strBgColor
	 * @param strSelectedBgColor
	 * @param strHighlightedBgColor
	 * @param strBorderColor
	 * @return
	 */
	public static StateListDrawable getStateDrawableFromColor(String strBgColor, String strSelectedBgColor, String strHighlightedBgColor, String strBorderColor)
	{
		StateListDrawable stateListDrawable = null;
		
		ColorDrawable mBgColor = null;
		
		ColorDrawable mSelectedBgColor = null;
		
		ColorDrawable mHighlightedBgColor = null;
		
		{
			// A color is parsed only when CITActivity.isEmpty returns false for it. Parsing runs
			// outside the try below, so a string Color.parseColor rejects throws
			// IllegalArgumentException out of this method.
			if (!CITActivity.isEmpty(strBgColor))
			{
				mBgColor = new ColorDrawable(Color.parseColor(strBgColor));
			}
			
			if (!CITActivity.isEmpty(strSelectedBgColor))
			{
				mSelectedBgColor = new ColorDrawable(Color.parseColor(strSelectedBgColor));
			}
			
			if (!CITActivity.isEmpty(strHighlightedBgColor))
			{
				mHighlightedBgColor = new ColorDrawable(Color.parseColor(strHighlightedBgColor));
			}
			
			stateListDrawable = new StateListDrawable();
			
			// With neither a normal nor a selected color there is nothing to draw, so null is
			// returned instead of an empty drawable; a highlighted color alone is not enough.
			if (mBgColor == null && mSelectedBgColor == null)
			{
				stateListDrawable = null;
			}
			else
			{
				try
				{
					// StateListDrawable uses the first entry whose state set matches, so this
					// order is the priority: pressed (checked or not), then unchecked, then
					// checked, then the empty catch-all. The highlighted drawable is added only
					// when a selected color exists too. Example: with all three colors, a pressed
					// checked view shows the highlighted color, a checked idle view the selected
					// color and an unchecked idle view the normal color.
					if (mHighlightedBgColor != null && mSelectedBgColor != null)
					{
						stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked }, mHighlightedBgColor);
					}
					
					if (mHighlightedBgColor != null && mSelectedBgColor != null)
					{
						stateListDrawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_checked }, mHighlightedBgColor);
					}
					
					if (mBgColor != null)
						stateListDrawable.addState(new int[] { -android.R.attr.state_checked }, mBgColor);
					
					if (mSelectedBgColor != null)
						stateListDrawable.addState(new int[] { android.R.attr.state_checked }, mSelectedBgColor);
					
					// The empty state set matches anything, so it has to stay last or it would
					// hide every entry after it.
					if (mBgColor != null)
					{
						stateListDrawable.addState(new int[] {}, mBgColor);
					}
				}
				catch (Exception e)
				{
					LOGHB.e(LOG + "#getStateDrawableFromColor", e.getMessage());
				}
			}
		}
		
		return stateListDrawable;
	}
	
	/**
	 * Method to return state drawable from color
	 * 
	 * @param strBgColor
	 * @param strSelectedBgColor
	 * @param strHighlightedBgColor
	 * @param strBorderColor
	 * @param borderRadius
	 * @param borderWidth
	 * @param strDashWidth
	 * @param strDashGap
	 * @return
	 */
	public static StateListDrawable getStateDrawableFromColor(int strBgColor, String strSelectedBgColor, String strHighlightedBgColor, String strBorderColor, int borderRadius, int borderWidth, int strDashWidth, int strDashGap)
	{
		// Builds the same state layout as the string overload, but the normal background is a
		// packed ARGB int. mBgColor is therefore always set, and this overload never takes the
		// null return below.
		StateListDrawable stateListDrawable = null;
		Drawable mBgColor = null;
		Drawable mSelectedBgColor = null;
		Drawable mHighlightedBgColor = null;
		{
			// A positive radius or border width needs a GradientDrawable from getShape to draw
			// corners and a stroke; otherwise a plain ColorDrawable is enough. Example: radius 0
			// with width 2 still takes the shape path, so the 2-pixel border is drawn.
			if (borderRadius > 0 || borderWidth > 0)
			{
				mBgColor = getShape(borderRadius, strBgColor, borderWidth, strBorderColor, strDashWidth, strDashGap);
				
				if (!CITActivity.isEmpty(strSelectedBgColor))
					mSelectedBgColor = getShape(borderRadius, strSelectedBgColor, borderWidth, strBorderColor, strDashWidth, strDashGap);
				if (!CITActivity.isEmpty(strHighlightedBgColor))
					mHighlightedBgColor = getShape(borderRadius, strHighlightedBgColor, borderWidth, strBorderColor, strDashWidth, strDashGap);
			}
			else
			{
				// The int color is used as given. Only the selected and highlighted strings are
				// parsed, outside the try, so a bad string throws from here.
				mBgColor = new ColorDrawable(strBgColor);
				
				if (!CITActivity.isEmpty(strSelectedBgColor))
					mSelectedBgColor = new ColorDrawable(Color.parseColor(strSelectedBgColor));
				if (!CITActivity.isEmpty(strHighlightedBgColor))
					mHighlightedBgColor = new ColorDrawable(Color.parseColor(strHighlightedBgColor));
			}
			
			stateListDrawable = new StateListDrawable();
			
			if (mBgColor == null && mSelectedBgColor == null)
			{
				stateListDrawable = null;
			}
			else
			{
				// By this point any failure in getShape or parsing has already left the method;
				// this try guards only the addState calls.
				try
				{
					if (mHighlightedBgColor != null && mSelectedBgColor != null)
					{
						stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked }, mHighlightedBgColor);
					}
					
					if (mHighlightedBgColor != null && mSelectedBgColor != null)
					{
						stateListDrawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_checked }, mHighlightedBgColor);
					}
					
					if (mBgColor != null)
						stateListDrawable.addState(new int[] { -android.R.attr.state_checked }, mBgColor);
					
					if (mSelectedBgColor != null)
						stateListDrawable.addState(new int[] { android.R.attr.state_checked }, mSelectedBgColor);
					
					if (mBgColor != null)
					{
						stateListDrawable.addState(new int[] {}, mBgColor);
					}
				}
				catch (Exception e)
				{
					LOGHB.e(LOG + "#getStateDrawableFromColor", e.getMessage());
				}
			}
		}
		return stateListDrawable;
	}
	
	/**
	 * Method to return state drawable from color
	 * 
	 * @param strBgColor
	 * @param strSelectedBgColor
	 * @param strHighlightedBgColor
	 * @param strBorderColor
	 * @param borderRadius
	 * @param borderWidth
	 * @param strDashWidth
	 * @param strDashGap
	 * @return
	 */
	public static StateListDrawable getStateDrawableFromColor(String strBgColor, String strSelectedBgColor, String strHighlightedBgColor, String strBorderColor, int borderRadius, int borderWidth, int strDashWidth, int strDashGap)
	{
		// In this overload every color is optional, including the normal one, so the null return
		// is reached when both the normal and selected strings are empty.
		StateListDrawable stateListDrawable = null;
		
		Drawable mBgColor = null;
		
		Drawable mSelectedBgColor = null;
		
		Drawable mHighlightedBgColor = null;
		
		{
			// Shapes are built only for non-empty strings. An empty normal color skips the
			// unchecked entry and the catch-all, leaving those states with no drawable.
			if (borderRadius > 0 || borderWidth > 0)
			{
				if (!CITActivity.isEmpty(strBgColor))
					mBgColor = getShape(borderRadius, strBgColor, borderWidth, strBorderColor, strDashWidth, strDashGap);
				if (!CITActivity.isEmpty(strSelectedBgColor))
					mSelectedBgColor = getShape(borderRadius, strSelectedBgColor, borderWidth, strBorderColor, strDashWidth, strDashGap);
				if (!CITActivity.isEmpty(strHighlightedBgColor))
					mHighlightedBgColor = getShape(borderRadius, strHighlightedBgColor, borderWidth, strBorderColor, strDashWidth, strDashGap);
			}
			else
			{
				if (!CITActivity.isEmpty(strBgColor))
					mBgColor = new ColorDrawable(Color.parseColor(strBgColor));
				if (!CITActivity.isEmpty(strSelectedBgColor))
					mSelectedBgColor = new ColorDrawable(Color.parseColor(strSelectedBgColor));
				if (!CITActivity.isEmpty(strHighlightedBgColor))
					mHighlightedBgColor = new ColorDrawable(Color.parseColor(strHighlightedBgColor));
			}
			
			stateListDrawable = new StateListDrawable();
			
			if (mBgColor == null && mSelectedBgColor == null)
			{
				stateListDrawable = null;
			}
			else
			{
				try
				{
					if (mHighlightedBgColor != null && mSelectedBgColor != null)
					{
						stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked }, mHighlightedBgColor);
					}
					
					if (mHighlightedBgColor != null && mSelectedBgColor != null)
					{
						stateListDrawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_checked }, mHighlightedBgColor);
					}
					
					if (mBgColor != null)
						stateListDrawable.addState(new int[] { -android.R.attr.state_checked }, mBgColor);
					
					if (mSelectedBgColor != null)
						stateListDrawable.addState(new int[] { android.R.attr.state_checked }, mSelectedBgColor);
					
					if (mBgColor != null)
					{
						stateListDrawable.addState(new int[] {}, mBgColor);
					}
				}
				catch (Exception e)
				{
					LOGHB.e(LOG + "#getStateDrawableFromColor", e.getMessage());
				}
			}
		}
		return stateListDrawable;
	}
	
	/**
	 * Method to return state drawable from color
	 * 
	 * @param strBgColor
	 * @param strSelectedBgColor
	 * @param strHighlightedBgColor
	 * @param strBorderColor
	 * @param borderRadius
	 * @param borderWidth
	 * @return
	 */
	public static StateListDrawable getStateDrawableFromColor(String strBgColor, String strSelectedBgColor, String strHighlightedBgColor, String strBorderColor, int borderRadius, int borderWidth)
	{
		// Passes 0 for both dash values, which makes getShape draw a solid border.
		return getStateDrawableFromColor(strBgColor, strSelectedBgColor, strHighlightedBgColor, strBorderColor, borderRadius, borderWidth, 0, 0);
	}
	
	/**
	 * Method to return colored shape from color
	 * 
	 * @param radius
	 * @param backgroundColor
	 * @param borderWidth
	 * @param strBorderColor
	 * @param strDashWidth
	 * @param strDashGap
	 * @return
	 */
	public static GradientDrawable getShape(int radius, int backgroundColor, int borderWidth, String strBorderColor, int strDashWidth, int strDashGap)
	{
		// Builds a rounded rectangle filled with an ARGB int. The same radius goes into all eight
		// slots of setCornerRadii: one x radius and one y radius for each corner.
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		shape.setColor(backgroundColor);
		// A stroke is added only with a non-empty border color and a positive width. If either
		// dash value is positive the dashed form is used. Example: width 2, dash 6, gap 0 gives a
		// dashed stroke with gap 0, while width 2, dash 0, gap 0 gives a solid stroke.
		if (!CITActivity.isEmpty(strBorderColor) && borderWidth > 0)
		{
			if (strDashGap <= 0 && strDashWidth <= 0)
				shape.setStroke(borderWidth, Color.parseColor(strBorderColor));
			else
				shape.setStroke(borderWidth, Color.parseColor(strBorderColor), strDashWidth, strDashGap);
		}
		return shape;
	}
	
	/**
	 * Method to return colored shape from color
	 * 
	 * @param radius
	 * @param strBgColor
	 * @param borderWidth
	 * @param strBorderColor
	 * @param strDashWidth
	 * @param strDashGap
	 * @return
	 */
	public static GradientDrawable getShape(int radius, String strBgColor, int borderWidth, String strBorderColor, int strDashWidth, int strDashGap)
	{
		// Works like the int overload, except that the fill is parsed from a string and skipped
		// when the string is empty, which leaves the shape with no fill color. Nothing here is
		// caught, so a string Color.parseColor rejects throws to the caller.
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		if (!CITActivity.isEmpty(strBgColor))
			shape.setColor(Color.parseColor(strBgColor));
		if (!CITActivity.isEmpty(strBorderColor) && borderWidth > 0)
		{
			if (strDashGap <= 0 && strDashWidth <= 0)
				shape.setStroke(borderWidth, Color.parseColor(strBorderColor));
			else
				shape.setStroke(borderWidth, Color.parseColor(strBorderColor), strDashWidth, strDashGap);
		}
		return shape;
	}
	
	/**
	 * Method to return state drawable from control states
	 * 
	 * @param citCoreActivity
	 * @param intPressedImageResource
	 * @param intNormalImageResource
	 * @param intCheckedImageResource
	 * @param intUncheckImageResource
	 * @param intFocusedImageResource
	 * @return
	 */
	public static StateListDrawable getStateDrawable(Context citCoreActivity, int intPressedImageResource, int intNormalImageResource, int intCheckedImageResource, int intUncheckImageResource, int intFocusedImageResource)
	{
		// Maps image resource ids to view states. An id of 0 means that state gets no entry; when
		// every id is 0, an empty but non-null StateListDrawable is returned.
		StateListDrawable int_stateListDrawable = new StateListDrawable();
		
		// The first match wins: pressed beats focused, focused beats checked, and checked beats
		// the checkable entry. A view that is checkable but not checked therefore gets the
		// unchecked image, and the normal image is the catch-all added last. Example: a checked
		// checkbox that has focus shows the focused image.
		if (intPressedImageResource != 0)
			int_stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, citCoreActivity.getResources().getDrawable(intPressedImageResource));
		if (intFocusedImageResource != 0)
			int_stateListDrawable.addState(new int[] { android.R.attr.state_focused }, citCoreActivity.getResources().getDrawable(intFocusedImageResource));
		if (intCheckedImageResource != 0)
			int_stateListDrawable.addState(new int[] { android.R.attr.state_checked }, citCoreActivity.getResources().getDrawable(intCheckedImageResource));
		if (intUncheckImageResource != 0)
			int_stateListDrawable.addState(new int[] { android.R.attr.state_checkable }, citCoreActivity.getResources().getDrawable(intUncheckImageResource));
		
		if (intNormalImageResource != 0)
			int_stateListDrawable.addState(new int[] {}, citCoreActivity.getResources().getDrawable(intNormalImageResource));
		
		return int_stateListDrawable;
	}
	
	/**
	 * method to return string from resource id
	 * 
	 * @param citCoreActivity
	 * @param intIdResourceString
	 * @return String
	 */
	public static String getStringFromResource(Context citCoreActivity, int intIdResourceString)
	{
		// Returns "" rather than throwing. Ids 0 and -1 are skipped because the attribute helpers
		// below pass them as the "no resource" defaults of getAttributeResourceValue, and lookup
		// errors are swallowed.
		String strReturn = "";
		try
		{
			if (intIdResourceString != 0 && intIdResourceString != -1)
				strReturn = citCoreActivity.getResources().getString(intIdResourceString);
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return strReturn;
	}
	
	/**
	 * Method to return dimension from resource
	 * 
	 * @param citCoreActivity
	 * @param intIdResourceDimen
	 * @return
	 */
	public static int getDimen(Context citCoreActivity, int intIdResourceDimen, int defaultValue)
	{
		try
		{
			// getDimension returns the value already converted to pixels as a float, and the cast
			// truncates it, so 10.75 becomes 10. Any failure, such as an unknown id, returns
			// defaultValue.
			return (int) citCoreActivity.getResources().getDimension(intIdResourceDimen);
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Returns the id of a dimen resource named id in the context's package, or 0 when it is
	 * unknown or the lookup fails; pass that id to getDimen to read the value.
	 */
	public static int getDimenResourceIdFromName(Context citCoreActivity, String id)
	{
		try
		{
			return citCoreActivity.getResources().getIdentifier(id, "dimen", citCoreActivity.getPackageName());
		}
		catch (Exception e)
		{
		}
		return 0;
		
	}
	
	/**
	 * 
	 * @param nameid
	 * @return resource id
	 */
	public static int getIdFromName(Context citCoreActivity, String nameid)
	{
		try
		{
			// Looks up the "id" resource type in the context's package, the same lookup as
			// getControlIdFromName, and returns 0 when there is no match.
			return citCoreActivity.getResources().getIdentifier(nameid, "id", citCoreActivity.getPackageName());
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	/**
	 * get color values
	 * 
	 * @param citCoreActivity
	 * @param intIdResourceColor
	 * @return color value, or 0 if the resource is not found
	 */
	public static int getColor(Context citCoreActivity, int intIdResourceColor)
	{
		try
		{
			// The color is resolved through ContextCompat.getColor. On any failure 0 is returned,
			// which as an ARGB value is transparent black.
			return ContextCompat.getColor(citCoreActivity, intIdResourceColor);
		}
		catch (Resources.NotFoundException e)
		{
			LOGHB.e(LOG, " getColor resource " + intIdResourceColor + " not found (default white color set) " + e.getMessage());
		}
		catch (Exception e)
		{
			LOGHB.e(LOG, " getColor resource " + intIdResourceColor + " not found (default white color set) " + e.getMessage());
		}
		return 0;
	}
	
	/**
	 * Method to return color resource from color name
	 * 
	 * @param citCoreActivity
	 * @param strColorName
	 * @return
	 */
	public static int getColorResource(Context citCoreActivity, String strColorName)
	{
		try
		{
			// Resolves only the resource id of a color with this name and does not read its value;
			// 0 means no color resource has that name.
			return citCoreActivity.getResources().getIdentifier(strColorName, "color", citCoreActivity.getPackageName());
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	/**
	 * Method to return color value from color name
	 * 
	 * @param citCoreActivity
	 * @param strColorName
	 * @return
	 */
	public static int getColorFromName(Context citCoreActivity, String strColorName, int defaultColor)
	{
		// Accepts "r,g,b", "r,g,b,a", "rgba(r,g,b,a)", a color resource name, a string resource
		// holding a hex color, or a bare hex value. Returns defaultColor when nothing matches or
		// parsing fails.
		try
		{
			if (!TextUtils.isEmpty(strColorName))
			{
				// Any comma sends the input down the numeric path, so a name that contains a comma
				// is never looked up as a resource.
				if (strColorName.contains(","))
				{
					if (strColorName.contains("rgba("))
					{
						// "rgba(" and every ")" are stripped, leaving "r,g,b,a". Example:
						// "rgba(255,0,0,0.5)" becomes "255,0,0,0.5", alpha is (int)(255 * 0.5) =
						// 127, and the result is argb(127, 255, 0, 0). Integer.parseInt does not
						// trim, so "rgba(255, 0, 0, 0.5)" throws NumberFormatException and
						// defaultColor comes back unchanged.
						String t = strColorName.replace("rgba(", "");
						if (t.contains(")"))
						{
							t = t.replace(")", "");
						}
						if (!TextUtils.isEmpty(t))
						{
							String temp[] = t.split(",");
							if (temp != null && temp.length == 4)
							{
								int alpha = (int) (255 * Float.parseFloat(temp[3]));
								// Only the upper bound is clamped: an alpha fraction of 1.2 gives
								// 306, which is cut to 255.
								if (alpha > 255)
								{
									alpha = 255;
								}
								defaultColor = Color.argb(alpha, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
							}
						}
					}
					else
					{
						// A plain list without "rgba(": three parts mean opaque (alpha 255), four
						// use the same fractional alpha as above, and any other count leaves
						// defaultColor. Example: "0,128,255" gives argb(255, 0, 128, 255), while
						// "rgb(0,128,255)" fails to parse "rgb(0" and returns defaultColor.
						String temp[] = strColorName.split(",");
						if (temp != null)
						{
							if (temp.length == 3)
							{
								defaultColor = Color.argb(255, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
							}
							else if (temp.length == 4)
							{
								int alpha = (int) (255 * Float.parseFloat(temp[3]));
								if (alpha > 255)
								{
									alpha = 255;
								}
								defaultColor = Color.argb(alpha, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
							}
						}
					}
				}
				else
				{
					// With no comma, the name is first tried as a color resource. getColor returns
					// 0 on its own failure, so a color that is found but cannot be read yields 0,
					// not defaultColor.
					int intIdColor = getColorResource(citCoreActivity, strColorName);
					if (intIdColor != 0)
					{
						defaultColor = getColor(citCoreActivity, intIdColor);
					}
					else
					{
						// Otherwise the name is tried as a string resource holding a hex color.
						// getStringValue returns the name itself when no such string exists, so
						// "ff0000" becomes "#ff0000" and is parsed. A word with no resource, such
						// as "foo", becomes "#foo"; Color.parseColor rejects it and the catch
						// below returns defaultColor.
						String strColorResource = getStringValue(citCoreActivity, strColorName);
						if (!TextUtils.isEmpty(strColorResource))
						{
							if (!strColorResource.startsWith("#"))
								strColorResource = "#" + strColorResource;
							defaultColor = Color.parseColor(strColorResource);
						}
					}
				}
			}
		}
		catch (Resources.NotFoundException e)
		{
			// Each failure is only logged. The return value is whatever defaultColor held when the
			// exception was thrown.
			LOGHB.e(LOG, " getColorFromName resource " + strColorName + " not found (default white color set) " + e.getMessage());
		}
		catch (NumberFormatException e)
		{
			LOGHB.e(LOG, " getColorFromName resource " + strColorName + " not found (default white color set) " + e.getMessage());
		}
		catch (Exception e)
		{
			LOGHB.e(LOG, " getColorFromName resource " + strColorName + " not found (default white color set) " + e.getMessage());
		}
		return defaultColor;
	}
	
	/**
	 * Method to return color value from color name
	 * 
	 * @param citCoreActivity
	 * @param strColorName
	 * @return
	 */
	public static int getColorFromName(Context citCoreActivity, String strColorName)
	{
		// Parses exactly like the overload with a default, but failures and unmatched inputs
		// return 0 (transparent black), which callers cannot tell apart from a real color of 0.
		int intColor = 0;
		try
		{
			if (!TextUtils.isEmpty(strColorName))
			{
				if (strColorName.contains(","))
				{
					if (strColorName.contains("rgba("))
					{
						String t = strColorName.replace("rgba(", "");
						if (t.contains(")"))
						{
							t = t.replace(")", "");
						}
						if (!TextUtils.isEmpty(t))
						{
							String temp[] = t.split(",");
							if (temp != null && temp.length == 4)
							{
								int alpha = (int) (255 * Float.parseFloat(temp[3]));
								if (alpha > 255)
								{
									alpha = 255;
								}
								intColor = Color.argb(alpha, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
							}
						}
					}
					else
					{
						String temp[] = strColorName.split(",");
						if (temp != null)
						{
							if (temp.length == 3)
							{
								intColor = Color.argb(255, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
							}
							else if (temp.length == 4)
							{
								int alpha = (int) (255 * Float.parseFloat(temp[3]));
								if (alpha > 255)
								{
									alpha = 255;
								}
								intColor = Color.argb(alpha, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
							}
						}
					}
				}
				else
				{
					int intIdColor = getColorResource(citCoreActivity, strColorName);
					if (intIdColor != 0)
					{
						intColor = getColor(citCoreActivity, intIdColor);
					}
					else
					{
						String strColorResource = getStringValue(citCoreActivity, strColorName);
						if (!TextUtils.isEmpty(strColorResource))
						{
							if (!strColorResource.startsWith("#"))
								strColorResource = "#" + strColorResource;
							intColor = Color.parseColor(strColorResource);
						}
					}
				}
			}
		}
		catch (Resources.NotFoundException e)
		{
			LOGHB.e(LOG, " getColorFromName resource " + strColorName + " not found (default white color set) " + e.getMessage());
		}
		catch (NumberFormatException e)
		{
			LOGHB.e(LOG, " getColorFromName resource " + strColorName + " not found (default white color set) " + e.getMessage());
		}
		catch (Exception e)
		{
			LOGHB.e(LOG, " getColorFromName resource " + strColorName + " not found (default white color set) " + e.getMessage());
		}
		return intColor;
	}
	
	/**
	 * 
	 * @param citCoreActivity
	 * @param strFileName
	 * @return
	 */
	public static String getAppFileResource(Context citCoreActivity, String strFileName)
	{
		try
		{
			// Builds an android.resource URI from the numeric drawable id, not from the name: a
			// name with id 42 gives ".../drawable/42". An unknown or empty name gives id 0 and a
			// URI ending in "/drawable/0", not an empty string.
			return "android.resource://" + citCoreActivity.getPackageName() + "/drawable/" + getDrawableResourceIdFromName(citCoreActivity, strFileName);
		}
		catch (Exception e)
		{
			LOGHB.e(LOG, e.getMessage());
		}
		return "";
	}
	
	/**
	 * 
	 * @param citCoreActivity
	 * @param strFileName
	 * @return
	 */
	public static int getRawFileResource(Context citCoreActivity, String strFileName)
	{
		try
		{
			// Returns the raw resource id for the name, or 0; it is the same lookup as
			// getRawResourceIdFromName, except that failures are logged.
			return citCoreActivity.getResources().getIdentifier(strFileName, "raw", citCoreActivity.getPackageName());
		}
		catch (Exception e)
		{
			LOGHB.e(LOG, e.getMessage());
		}
		return 0;
	}
	
	/**
	 * @param citCoreActivity
	 * @param strStringName
	 * @return
	 */
	public static String getStringValue(Context citCoreActivity, String strStringName)
	{
		try
		{
			// "accept" and "decline", in any case, skip the lookup. The method returns either the
			// non-empty text of the string resource with this name or strStringName itself.
			if (!TextUtils.isEmpty(strStringName) && !"accept".equalsIgnoreCase(strStringName) && !"decline".equalsIgnoreCase(strStringName))
			{
				// getIdentifier gives 0 for an unknown name, and getStringFromResource turns that
				// into "" without throwing.
				String strText = getStringFromResource(citCoreActivity, citCoreActivity.getResources().getIdentifier(strStringName, "string", citCoreActivity.getPackageName()));
				if (!TextUtils.isEmpty(strText))
					return strText;
			}
		}
		catch (Exception e)
		{
			LOGHB.e(LOG, e.getMessage());
		}
		return strStringName;
	}
	
	/**
	 * get animation resource id from animation name
	 * 
	 * @param citCoreActivity
	 * @param nameid
	 * @return
	 */
	public static int getAnimationResourceIdFromName(Context citCoreActivity, String nameid)
	{
		try
		{
			// Returns 0 when no anim resource has this name.
			return citCoreActivity.getResources().getIdentifier(nameid, "anim", citCoreActivity.getPackageName());
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	/**
	 * get drawable resource id from name
	 * 
	 * @param citCoreActivity
	 * @param strImageName
	 * @return
	 */
	public static int getDrawableResourceIdFromName(Context citCoreActivity, String strImageName)
	{
		try
		{
			// Names that CITActivity.isEmpty treats as empty return 0 without a lookup.
			if (!CITActivity.isEmpty(strImageName))
				return citCoreActivity.getResources().getIdentifier(strImageName, "drawable", citCoreActivity.getPackageName());
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	/**
	 * get raw resource id from name
	 * 
	 * @param citCoreActivity
	 * @param strImageName
	 * @return
	 */
	public static int getRawResourceIdFromName(Context citCoreActivity, String strImageName)
	{
		try
		{
			// Returns 0 when no raw resource has this name.
			return citCoreActivity.getResources().getIdentifier(strImageName, "raw", citCoreActivity.getPackageName());
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	/**
	 * get layout resource id from name
	 * 
	 * @param citCoreActivity
	 * @param strLayoutName
	 * @return
	 */
	public static int getlayoutIdFromName(Context citCoreActivity, String strLayoutName)
	{
		try
		{
			// Returns 0 when no layout has this name.
			return citCoreActivity.getResources().getIdentifier(strLayoutName, "layout", citCoreActivity.getPackageName());
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	public static int getControlIdFromName(Context citCoreActivity, String strControlName)
	{
		try
		{
			// Resolves a view id by name, for example to find a control whose name comes from
			// configuration; 0 means there is no such id.
			return citCoreActivity.getResources().getIdentifier(strControlName, "id", citCoreActivity.getPackageName());
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return 0;
	}
	
	public static String getNameFromId(Context citCoreActivity, int intControlId)
	{
		// Unlike the other helpers this has no try, so an id with no resource entry makes
		// getResourceEntryName throw Resources.NotFoundException to the caller. Only the entry
		// part is returned, e.g. "button_ok" for R.id.button_ok, with no package or type.
		return citCoreActivity.getResources().getResourceEntryName(intControlId);
	}
	
	/**
	 * 
	 * @param intResourceId
	 * @return
	 */
	public static int getIntegerFromResource(Context citCoreActivity, int intResourceId)
	{
		int intValue = 0;
		try
		{
			// Id 0 is skipped. Any failure yields 0, the same result as a real integer resource
			// holding 0.
			if (intResourceId != 0)
				intValue = citCoreActivity.getResources().getInteger(intResourceId);
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return intValue;
	}
	
	/**
	 * Method to return float value from resource
	 * 
	 * @param citCoreActivity
	 * @param intResourceID
	 * @return float value
	 */
	public static float getFloatFromResource(Context citCoreActivity, int intResourceID)
	{
		float intValue = 0;
		try
		{
			if (intResourceID != 0)
			{
				TypedValue tpValue = new TypedValue();
				// resolveRefs set to true follows references to the final value; getFloat then
				// reads the raw data as a float, which is meaningful for a float-typed value.
				citCoreActivity.getResources().getValue(intResourceID, tpValue, true);
				intValue = tpValue.getFloat();
			}
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return intValue;
	}
	
	/**
	 * Method to return string array for items Ex. items, entries etc
	 * 
	 * @param citCoreActivity
	 * @param intStringArrayId
	 * @return
	 */
	public static String[] getStringArrayResource(Context citCoreActivity, int intStringArrayId)
	{
		String[] strArray = null;
		try
		{
			// Returns null, not an empty array, when the id does not name a string array;
			// getStringArrayValue relies on this to detect a literal attribute.
			strArray = citCoreActivity.getResources().getStringArray(intStringArrayId);
		}
		catch (Resources.NotFoundException e)
		{
		}
		catch (Exception e)
		{
		}
		return strArray;
	}
	
	/**
	 * Reads a string-array attribute. A reference to an array resource is loaded; otherwise the
	 * literal text goes to StringUtils.split with "|". For a literal, getAttributeResourceValue
	 * yields its default 0, getStringArrayResource returns null, and the split path runs. A
	 * missing or empty attribute gives null. Each branch computes its value twice: once to test it
	 * and once to assign it.
	 */
	public static String[] getStringArrayValue(String NAMESPACE, AttributeSet attrs, String key, Context citCoreActivity)
	{
		String[] stringArray = null;
		if (!TextUtils.isEmpty(attrs.getAttributeValue(NAMESPACE, key)))
		{
			if (CITResourceUtils.getStringArrayResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, 0)) != null)
			{
				stringArray = CITResourceUtils.getStringArrayResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, 0));
			}
			else if (StringUtils.split("|", attrs.getAttributeValue(NAMESPACE, key)) != null)
			{
				stringArray = StringUtils.split("|", attrs.getAttributeValue(NAMESPACE, key));
			}
		}
		return stringArray;
	}
	
	/**
	 * Returns 0 when the attribute is absent. When the attribute references a resource that
	 * getStringFromResource resolves to text, that resource is read with getIntegerFromResource;
	 * otherwise getAttributeIntValue parses the literal with default 0. The fallback id of -1
	 * makes a literal skip the resource step, because getStringFromResource ignores -1.
	 */
	public static int getIntAttrsValue(String NAMESPACE, AttributeSet attrs, String key, Context citCoreActivity)
	{
		int intValue = 0;
		if (!TextUtils.isEmpty(attrs.getAttributeValue(NAMESPACE, key)))
		{
			if (!TextUtils.isEmpty(CITResourceUtils.getStringFromResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, -1))))
			{
				intValue = CITResourceUtils.getIntegerFromResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, -1));
			}
			else
			{
				intValue = attrs.getAttributeIntValue(NAMESPACE, key, 0);
			}
		}
		return intValue;
	}
	
	/**
	 * Unlike the other attribute helpers, this first looks for a "float" resource named key,
	 * passing NAMESPACE as the package to getIdentifier, and only then reads the attribute. A
	 * resource holding exactly 0.0 counts as absent, because 0 is also the not-found result, so
	 * the attribute value or defaultValue is used instead.
	 */
	public static float getFloatAttrsValue(String NAMESPACE, AttributeSet attrs, String key, Context citCoreActivity, float defaultValue)
	{
		float floatValue = defaultValue;
		if (CITResourceUtils.getFloatFromResource(citCoreActivity, citCoreActivity.getResources().getIdentifier(key, "float", NAMESPACE)) != 0)
		{
			floatValue = CITResourceUtils.getFloatFromResource(citCoreActivity, citCoreActivity.getResources().getIdentifier(key, "float", NAMESPACE));
		}
		else
		{
			floatValue = attrs.getAttributeFloatValue(NAMESPACE, key, defaultValue);
		}
		return floatValue;
	}
	
	/**
	 * Follows the same flow as getIntAttrsValue, but defaultValue is returned when the attribute
	 * is absent. defaultValue is also passed as the fallback resource id, so for a literal
	 * attribute the resource step tries id defaultValue; getStringFromResource skips it only when
	 * that is 0 or -1.
	 */
	public static int getIntAttrsValueDefaultValue(String NAMESPACE, AttributeSet attrs, String key, Context citCoreActivity, int defaultValue)
	{
		int intValue = defaultValue;
		if (!TextUtils.isEmpty(attrs.getAttributeValue(NAMESPACE, key)))
		{
			if (!TextUtils.isEmpty(CITResourceUtils.getStringFromResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, defaultValue))))
			{
				intValue = CITResourceUtils.getIntegerFromResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, defaultValue));
			}
			else
			{
				intValue = attrs.getAttributeIntValue(NAMESPACE, key, defaultValue);
			}
		}
		return intValue;
	}
	
	/**
	 * Method to return attributes from various value i.e string, drawable, integer
	 * 
	 * @param NAMESPACE
	 * @param attrs
	 * @param key
	 * @param citCoreActivity
	 * @return
	 */
	public static String getAttrsValue(String NAMESPACE, AttributeSet attrs, String key, Context citCoreActivity)
	{
		// Returns the text of a referenced string resource, otherwise the attribute's literal
		// text, and "" when the attribute is missing or empty. A literal yields resource value 0,
		// which getStringFromResource skips, so the literal branch runs.
		if (!TextUtils.isEmpty(attrs.getAttributeValue(NAMESPACE, key)))
		{
			if (!TextUtils.isEmpty(CITResourceUtils.getStringFromResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, 0))))
			{
				return CITResourceUtils.getStringFromResource(citCoreActivity, attrs.getAttributeResourceValue(NAMESPACE, key, 0));
			}
			else
				return String.valueOf(attrs.getAttributeValue(NAMESPACE, key));
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Method used for getting string from string resources, falling back to a default value
	 * 
	 * @param citCoreActivity
	 * @param strStringName
	 * @param defaultValue
	 * @return
	 */
	public static String getStringValue(Context citCoreActivity, String strStringName, String defaultValue)
	{
		// Uses the same lookup as the two-argument getStringValue, but an empty or unresolved name
		// returns defaultValue instead of the name. "accept" and "decline" still come back
		// unchanged.
		try
		{
			if (!TextUtils.isEmpty(strStringName))
			{
				if ("accept".equalsIgnoreCase(strStringName) || "decline".equalsIgnoreCase(strStringName))
				{
					return strStringName;
				}
				String strText = getStringFromResource(citCoreActivity, citCoreActivity.getResources().getIdentifier(strStringName, "string", citCoreActivity.getPackageName()));
				if (!TextUtils.isEmpty(strText))
					return strText;
			}
		}
		catch (Exception e)
		{
			LOGHB.e(LOG, e.getMessage());
		}
		return defaultValue;
	}
}

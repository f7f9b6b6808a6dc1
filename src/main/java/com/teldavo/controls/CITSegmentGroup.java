/*
 * Implements a segmented control as a radio group that draws each segment with a layered
 * background whose corner shape depends on its position, and can show one host-activity view per
 * selected segment. The XML constructor reads styling attributes and then builds a LayoutSelector
 * from them. onFinishInflate calls updateBackground, which gives every RadioButton a
 * checked/unchecked StateListDrawable and overlapping margins. On each check, onChecked toggles
 * the segment views and calls segmentListener. The default listener reports the selection to the
 * core fragment only after initCoreSetup has stored that fragment. setData and getData exchange
 * the selected button index as a decimal string.
 */
package com.teldavo.controls;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.torririo.livepreviw.Utils;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITSegmentGroup extends CITSegmentRadioGroup implements
		ICommonControlWork {

	/**
	 * Passed to both the attribute handler and ControlCommonUtils to identify this control type.
	 */
	public static final int CONTROL_TYPE_ID = 211;

	private static final String LOG = CITSegmentGroup.class.getName();
	private String strPackageName;
	private Context context;
	private Resources resources;

	private HBControlCommonDetails clsCommonHbControlDetails = null;
	private ControlCommonUtils controlCommonUtils;
	private AttributeHandler clsAttributeHandler;

	private CITControl citControl;
	private CITCoreFragment citCoreFragment;

	/**
	 * Fallback styling values; in the XML constructor initAttrs multiplies the width and radius by
	 * the display scale, while the context-only constructor keeps them as raw pixels.
	 */
	private int borderColor = Color.BLACK;
	private int cornerRadius = 10;
	private int borderWidth = 1;

	int selectedBgColor = Color.BLUE;
	int unSelectedBgColor = Color.WHITE;
	/**
	 * Drawable resource ids parsed from XML; zero means no image, and LayoutSelector then
	 * substitutes a transparent ColorDrawable.
	 */
	int selectedBgResource;
	int unSelectedBgResource;

	private String[] segmentViews;

	private CITCoreActivity baseActivity;

	private LinkedHashMap<String, Object> mapData;

	private LayoutSelector mLayoutSelector;

	public CITSegmentGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// During construction baseActivity is still null, so Context() resolves to getContext()
		// here.
		resources = Context().getResources();
		strPackageName = "http://schemas.android.com/apk/res-auto";
		clsAttributeHandler = new AttributeHandler(context, attrs,
                strPackageName);
		String name = "";
		// Only a view with an id has an entry name to look up; otherwise the common details get an
		// empty name.
		if (getId() > 0) {
			name = resources.getResourceEntryName(getId()) + "";
		}
		clsCommonHbControlDetails = clsAttributeHandler
				.getControlCommonDetail(getId(), name, CONTROL_TYPE_ID);
		controlCommonUtils = new ControlCommonUtils(context, this,
				CONTROL_TYPE_ID, clsCommonHbControlDetails);
		controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,
				clsCommonHbControlDetails.getFontTypePath());
		// initAttrs must run before the LayoutSelector is built, because the selector copies
		// cornerRadius and the two background resource ids when it is constructed and never
		// rereads them.
		initAttrs(attrs);
		mLayoutSelector = new LayoutSelector(cornerRadius, selectedBgResource,
				unSelectedBgResource);
	}
	
	/**
	 * Builds the selector from the field defaults only; no attributes are read and no common
	 * details or utility helper are created on this path.
	 */
	public CITSegmentGroup(Context context) {
		super(context);

		this.context = context;
		strPackageName = "http://schemas.android.com/apk/res-auto";
		resources = this.context.getResources();
		mLayoutSelector = new LayoutSelector(cornerRadius, selectedBgResource,
				unSelectedBgResource);
	}



	/**
	 * Init attributes.
	 * 
	 * @param attrs
	 *            the attrs
	 */
	private void initAttrs(AttributeSet attrs) {
		// Width and radius are read as unscaled numbers and multiplied by this scale, with the int
		// cast truncating: a radius of 10 with scale 2.5 becomes 25 px, and a width of 1 with
		// scale 1.5 becomes 1 px.
		float scale = Utils.getScaleDensity(context);
		borderColor = AttrHelper.getColorValue(context, attrs,
				"siBorderColor", borderColor);
		borderWidth = AttrHelper.getAttribValue(attrs, "siBorderWidth",
                borderWidth);
		cornerRadius = (int) (AttrHelper.getAttribValue(attrs, "siRadius",
                cornerRadius) * scale);
		borderWidth = (int) (borderWidth * scale);

		selectedBgColor = AttrHelper.getColorValue(context, attrs,
				"segmentSelectedBackgroundColor", selectedBgColor);
		unSelectedBgColor = AttrHelper.getColorValue(context, attrs,
				"segmentUnSelectedBackgroundColor", unSelectedBgColor);

		String selectedBgImage = AttrHelper.getAttribValue(attrs,
				"segmentSelectedBackgroundImage");
		String unSelectedBgImage = AttrHelper.getAttribValue(attrs,
				"segmentUnSelectedBackgroundImage");

		// Fills font fields inherited from the superclass, which are not declared in this class.
		selectedFontFace = controlCommonUtils.getTypeFace(AttrHelper.getAttribValue(
                attrs, "selectedFontType"));
		unSelectedFontFace = controlCommonUtils.getTypeFace(AttrHelper.getAttribValue(
                attrs, "unSelectedFontType"));

		// When only one of the two fonts is given, it is copied to the other; if neither is given,
		// both stay null.
		if (selectedFontFace != null && unSelectedFontFace == null) {
			unSelectedFontFace = selectedFontFace;
		} else if (unSelectedFontFace != null && selectedFontFace == null)
			selectedFontFace = unSelectedFontFace;

		try {

			// A reference attribute is read as "@" followed by the numeric resource id, so
			// stripping "@" leaves an int to parse. Both parses share one try block: if the first
			// fails, the second is never attempted.
			if (!TextUtils.isEmpty(selectedBgImage)) {
				selectedBgResource = Integer.parseInt(selectedBgImage.replace(
						"@", "").trim());

			}

			if (!TextUtils.isEmpty(unSelectedBgImage)) {

				unSelectedBgResource = Integer.parseInt(unSelectedBgImage
						.replace("@", "").trim());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// String array of view id names, one per segment and indexed by child position, which
		// showSegmentAt looks up in the host activity.
		int segmentsId = attrs.getAttributeResourceValue(strPackageName,
                "setLayoutList", -1);
		if (segmentsId != -1) {
			segmentViews = context.getResources().getStringArray(segmentsId);

		}

	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		// Children exist only after inflation finishes, so backgrounds can only be built here, not
		// in the constructor.
		updateBackground();
	}


	@Override
	protected void onChecked(int id, View v) {
		// The id is used as a child position to choose which segment view to show.
		if(segmentViews != null) {
			showSegmentAt(id);
		}

		if(segmentListener != null) {
			String title =  null;
			// The title passed to the listener is the button's text, or null when the checked view
			// is not a CompoundButton.
			if(v instanceof CompoundButton)
				title = String.valueOf(((CompoundButton) v).getText());
			segmentListener.onSegmentChanged(citControl, id, title, this);
		}

	}

	/**
	 * Shows or hides the view with the given id name in the host activity.
	 * 
	 * @param name
	 *            the id name of the view
	 * @param visibility
	 *            the visibility to set
	 */
	private void showHideMainView(String name, int visibility) {
		// Requires that the control was created with an Activity context, or the cast throws;
		// views whose id cannot be found are skipped.
		Activity act = (Activity) context;
		View v = act.findViewById(getIdResource(name));
		if (v != null)
			v.setVisibility(visibility);
	}

	/**
	 * Show segment at.
	 * 
	 * @param index
	 *            the index
	 */
	public void showSegmentAt(int index) {
		// segmentViews needs at least as many entries as there are children.
		for (int i = 0; i < getChildCount(); i++) {
			// Only one view stays visible; for example, with index 1 and three names, the first
			// and third views become GONE and the second becomes VISIBLE.
			if (i == index) {
				showHideMainView(segmentViews[i], View.VISIBLE);
			} else {
				showHideMainView(segmentViews[i], View.GONE);
			}
		}
	}

	/**
	 * set background colour or image according to position
	 * 
	 * Adjacent segments overlap by the border width.
	 */
	@SuppressWarnings("deprecation")
	public void updateBackground() {

		// Children that are not RadioButtons get neither a background nor a margin.
		int count = mCheckables.size();
		for (int i = 0; i < count; i++) {
			View child = mCheckables.get(i);
			if (child instanceof RadioButton) {
				updateBackground(i, child);
				// The last segment keeps its original layout params, so only the borders between
				// neighbours overlap.
				if ((i == count - 1)) {
					break;
				}
				int initialLeft;
				int initialRight;
				int initialTop;
				int initialBottom;

				LinearLayout.LayoutParams initParams = (LinearLayout.LayoutParams) child.getLayoutParams();
				// The fresh params keep width, height and weight but drop any other margins or
				// gravity set in XML. The cast above requires the children to use LinearLayout
				// params.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(initParams.width,
						initParams.height, initParams.weight);



				// With a 3 px border in horizontal mode, a right margin of -3 draws the next
				// segment's left border over this one's right border, so the divider is 3 px
				// instead of 6.
				if (getOrientation() == HORIZONTAL) {
					initialLeft = 0;
					initialRight = -borderWidth;
					initialTop = 0;
					initialBottom = 0;
				} else {
					initialLeft = 0;
					initialRight = 0;
					initialTop = 0;
					initialBottom = -borderWidth;
				}
				params.setMargins(initialLeft, initialTop, initialRight,
						initialBottom);
				child.setLayoutParams(params);

			}
		}
	}

	private void updateBackground(int pos, View view) {
		// getSelected and getUnselected return the same resource; mutate gives each state and each
		// segment its own drawable state, so recolouring one does not change the others.
		Drawable checkedDrawable = resources
				.getDrawable(mLayoutSelector.getSelected()).mutate();
		Drawable uncheckedDrawable = resources.getDrawable(
				mLayoutSelector.getUnselected()).mutate();

		if (checkedDrawable instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) checkedDrawable;
			// The layer drawable must contain a GradientDrawable under layer1, or the cast fails.
			// Its fill, stroke and position-based corner radii form the segment shape.
			GradientDrawable gd = (GradientDrawable) ld
					.findDrawableByLayerId(mLayoutSelector.layer1);
			gd.setColor(selectedBgColor);// change the backgound
			gd.setStroke(borderWidth, borderColor);
			gd.setCornerRadii(mLayoutSelector.getChildRadii(pos));

			// Layer2 holds the optional background image, and layer3 holds a centred bitmap: the
			// button's own bitmap when it is a SegmentRadioButton that has one, otherwise the
			// selector's placeholder.
			ld.setDrawableByLayerId(mLayoutSelector.layer2,
					mLayoutSelector.getSelectedBg());
			Bitmap b = mLayoutSelector.getTransBitmap();
			if (view instanceof SegmentRadioButton) {
				Bitmap temp = ((SegmentRadioButton) view).getSelectedBitmap();
				if (temp != null)
					b = temp;
			}
			BitmapDrawable drawable = new BitmapDrawable(b);
			drawable.setGravity(Gravity.CENTER);
			ld.setDrawableByLayerId(mLayoutSelector.layer3, drawable);

		}

		if (uncheckedDrawable instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) uncheckedDrawable;
			GradientDrawable gd = (GradientDrawable) ld
					.findDrawableByLayerId(mLayoutSelector.layer1);
			gd.setColor(unSelectedBgColor);
			gd.setStroke(borderWidth, borderColor);
			gd.setCornerRadii(mLayoutSelector.getChildRadii(pos));

			ld.setDrawableByLayerId(mLayoutSelector.layer2,
					mLayoutSelector.getUnselectedBg());

			Bitmap b = mLayoutSelector.getTransBitmap();
			if (view instanceof SegmentRadioButton) {
				Bitmap temp = ((SegmentRadioButton) view)
						.getSelectedBitmap();
				if (temp != null)
					b = temp;
			}
			BitmapDrawable drawable = new BitmapDrawable(b);
			drawable.setGravity(Gravity.CENTER);
			ld.setDrawableByLayerId(mLayoutSelector.layer3, drawable);

		}

		StateListDrawable s = new StateListDrawable();
		// The two state sets are disjoint, so each child shows exactly one of the two layer
		// drawables depending on its checked state.
		s.addState(new int[] { -android.R.attr.state_checked },
				uncheckedDrawable);
		s.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);

		// setBackground exists only from API 16, so older versions use the deprecated setter.
		if (Build.VERSION.SDK_INT >= 16) {

			view.setBackground(s);
		} else {

			view.setBackgroundDrawable(s);
		}

	}

	/**
	 * Builds the layered background and corner radii for each segment.
	 */
	private class LayoutSelector {

		/**
		 * Name of the layer-list drawable resource that supplies the three layers for every
		 * segment.
		 */
		final String layerDrawableName = "segment_layer";
		private float[] radii;

		/**
		 * A 0.1 dp radius used for corners that should look square.
		 */
		private final float r1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.1f, getResources().getDisplayMetrics());
		private float r;

		private int children = -1;
		private int child = -1;

		/**
		 * Each array holds eight values, two per corner, in GradientDrawable order: top-left,
		 * top-right, bottom-right, bottom-left. rLeft rounds the two left corners, rRight the two
		 * right corners, rTop the two top corners and rBot the two bottom corners.
		 */
		private final float[] rLeft;
		private final float[] rRight;
		private final float[] rMiddle;
		private final float[] rDefault;
		private final float[] rTop;
		private final float[] rBot;

		/**
		 * Resource id of the layer drawable found by name; it is zero when no drawable with that
		 * name exists.
		 */
		private final int radioChecked;

		public final int layer1;
		public final int layer2;
		public final int layer3;

		private Drawable unCheckedBgDrawable;
		private Drawable checkedBgDrawable;
		private Bitmap transBitmap;

		/**
		 * Instantiates a new layout selector.
		 * 
		 * @param cornerRadius
		 *            the corner radius
		 * @param selectedBgImage
		 *            the selected bg image
		 * @param unSelectedBgImage
		 *            the un selected bg image
		 */
		public LayoutSelector(float cornerRadius, int selectedBgImage,
				int unSelectedBgImage) {
			r = cornerRadius;

			// For three horizontal segments, position 0 gets rLeft, position 1 gets rMiddle and
			// position 2 gets rRight; a lone segment gets rDefault, which rounds all four corners.
			rLeft = new float[] { r, r, r1, r1, r1, r1, r, r };
			rRight = new float[] { r1, r1, r, r, r, r, r1, r1 };
			rMiddle = new float[] { r1, r1, r1, r1, r1, r1, r1, r1 };
			rDefault = new float[] { r, r, r, r, r, r, r, r };
			rTop = new float[] { r, r, r, r, r1, r1, r1, r1 };
			rBot = new float[] { r1, r1, r1, r1, r, r, r, r };

			radioChecked = getDrawableResourceIdFromName(context,
					layerDrawableName);

			Drawable d = new ColorDrawable(Color.TRANSPARENT);
			// When no image id is given, both states share the same transparent ColorDrawable.
			checkedBgDrawable = unCheckedBgDrawable = d;
			if (selectedBgImage != 0)
				checkedBgDrawable = resources.getDrawable(selectedBgImage)
						.mutate();
			if (unSelectedBgImage != 0)
				unCheckedBgDrawable = resources.getDrawable(unSelectedBgImage)
						.mutate();

			transBitmap = getTransparentBitmap();

			// The ids of the three layers are resolved by name in the app package and matched with
			// findDrawableByLayerId.
			layer1 = getIdResource("layer1");
			layer2 = getIdResource("layer2");
			layer3 = getIdResource("layer3");

		}

		/**
		 * Gets the children.
		 * 
		 * @return the children
		 */
		private int getChildren() {
			return mCheckables.size();
		}

		/**
		 * Gets the child index.
		 * 
		 * @param view
		 *            the view
		 * @return the child index
		 */
		private int getChildIndex(View view) {
			return indexOfChild(view);
		}

		/**
		 * Sets the child radii.
		 * 
		 * @param newChildren
		 *            the number of children
		 * @param newChild
		 *            the child position
		 */
		private void setChildRadii(int newChildren, int newChild) {

			// The radii are recomputed only when the segment count or position changes. Both
			// cached values start at -1, so the first call always computes.
			if (children != newChildren || child != newChild) {

				children = newChildren;
				child = newChild;

				if (children == 1) {
					radii = rDefault;
				} else if (child == 0) {
					radii = ((getOrientation() == HORIZONTAL) ? rLeft : rTop);
				} else if (child == children - 1) {
					radii = ((getOrientation() == HORIZONTAL) ? rRight : rBot);
				} else {
					radii = rMiddle;
				}
			}
		}

		/**
		 * Gets the selected.
		 * 
		 * @return the selected
		 */
		public int getSelected() {

			return radioChecked;
		}

		/**
		 * Gets the unselected.
		 * 
		 * @return the unselected
		 */
		public int getUnselected() {
			return radioChecked;

		}

		/**
		 * Gets the selected bg.
		 * 
		 * @return the selected bg
		 */
		public Drawable getSelectedBg() {
			return checkedBgDrawable;
		}

		/**
		 * Gets the unselected bg.
		 * 
		 * @return the unselected bg
		 */
		public Drawable getUnselectedBg() {
			return unCheckedBgDrawable;
		}

		/**
		 * Gets the trans bitmap.
		 * 
		 * @return the trans bitmap
		 */
		public Bitmap getTransBitmap() {
			return transBitmap;
		}

		/**
		 * Gets the child radii.
		 * 
		 * @param pos
		 *            the child position
		 * @return the child radii
		 */
		public float[] getChildRadii(int pos) {

			// The segment count comes from the checkable list, not from getChildCount, so it
			// matches the loop in updateBackground.
			int newChildren = getChildren();
			setChildRadii(newChildren, pos);
			return radii;
		}

		/**
		 * Gets the transparent bitmap.
		 * 
		 * @return the transparent bitmap
		 */
		private Bitmap getTransparentBitmap() {

			// A 10 by 10 placeholder put in layer3 when a segment supplies no bitmap of its own.
			Bitmap mBackgroundImage = Bitmap.createBitmap(10, 10,
					Bitmap.Config.ARGB_4444);

			return mBackgroundImage;
		}
	}

	private int getColourFromString(String colourCode, int defaultColour) {
		// A "#" prefix is added when missing, and only lengths 5 to 9 that are odd reach
		// parseColor. For example, "ff0000" becomes "#ff0000" (length 7) and parses, while "abc"
		// becomes "#abc" (length 4) and returns the default. A length-5 string that parseColor
		// rejects is caught and also returns the default.
		if (!TextUtils.isEmpty(colourCode) && !colourCode.startsWith("#"))
			colourCode = "#" + colourCode;
		try {
			if (!TextUtils.isEmpty(colourCode) && colourCode.startsWith("#")
					&& colourCode.length() > 4 && colourCode.length() < 10
					&& colourCode.length() % 2 == 1) {
				defaultColour = Color.parseColor(colourCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultColour;
	}

	public static int getDrawableResourceIdFromName(Context cntx,
			String resourceName) {
		// Returns zero when the name is not found or when any exception is thrown.
		int intResource = 0;
		try {
			intResource = cntx.getResources().getIdentifier(resourceName,
					"drawable", cntx.getPackageName());
		} catch (Resources.NotFoundException ne) {
			intResource = 0;
		} catch (Exception e) {
			intResource = 0;
		}
		return intResource;
	}


	/**
	 * Gets the id resource.
	 * 
	 * @param name
	 *            the name
	 * @return the id resource
	 */
	private int getIdResource(String name) {
		return getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object value) {
		// The value is cast to String on every branch, so a non-String value throws
		// ClassCastException here.
		switch (ePropertyType) {
		case VALUE:
			setData((String) value);
			break;

		case HBDATA:
			// Stores the binding key that handleControlData later uses to extract this control's
			// value from a response.
			getCommonHbControlDetails().setHbData((String) value);
			break;

		default:
			controlCommonUtils.changeObjectProperty(ePropertyType,
					(String) value);

			break;
		}
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {

		// The selected index as a decimal string, which is the same form setData parses.
		return getSelectedButtonIndex() + "";
	}

	@Override
	public String getKeyNameToData() {
		return null;
	}

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public String getKeyToDataSource() {
		return this.getKeyNameToDataSource();
	}

	@Override
	public void handleControlData(Object object, String controlID,
			boolean isListData, String keytoget) {
		try {
			// Without a binding key the response is ignored. Only the response object and the
			// stored key are used; the other parameters have no effect. Failures are logged and
			// the selection is left unchanged.
			if (CITActivity.isEmpty(getCommonHbControlDetails().getHbData()))
				return;

			CommonUtils commonUtils = new CommonUtils();
			String strData = commonUtils.getFormattedResponse(object,
					getCommonHbControlDetails().getHbData(), true, false);
			setData(strData);
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}

	}

	@Override
	public void handleApiResponse(Object response,
			ConfigTags.CONTROL_EVENTS apiCallFromEvent, String apiUrl) {
		try {
			// Routes API responses through the same binding as control data.
			handleControlData(response,
					getCommonHbControlDetails().getControlIDText(), false, "");
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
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
	public void applyTheme(ColorStateList textColorTheme,
			StateListDrawable bg_DrawableTheme, String backgroundColor,
			String selectedBackgroundColor, String borderColor) {
		controlCommonUtils.applyTheme(textColorTheme, bg_DrawableTheme,
				backgroundColor, selectedBackgroundColor, borderColor);

	}

	@Override
	public Drawable getBgDrawable() {

		return null;
	}

	@Override
	public void setData(String value) {
		try {
			// Non-numeric or null input raises NumberFormatException, which is swallowed, leaving
			// the current selection as it was.
			int selectedPos = Integer.parseInt(value);
			selectButton(selectedPos);
		} catch (NumberFormatException e) {

		}

	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The current index is written under the control id on every call, so the map always
		// reflects the latest selection. A map passed to setMapData is updated in place.
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(getData()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;

	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return null;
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
	public void initCoreSetup(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		// Must be called with a non-null fragment before selections are reported; until then the
		// default listener does nothing because citCoreFragment is null.
		this.baseActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;

		citControl = citCoreFragment
				.findControlByID(clsCommonHbControlDetails.getControlIDText());
	}

	@Override
	public void addAnimation(String animationType, String animationDuration, String animationFrom, String superView,
			String endFrame, String startFrame) {

	}

	@Override
	public void removeAnimation(String animationType, String animationDuration, String superView,
			String endFrame, String startFrame) {
	}

	public interface ISegmentChangeListener{

		public void onSegmentChanged(CITControl controlWidget, int id, String value, Object component);
	}

	/**
	 * Default listener that reports each change to the fragment. It looks up this control again on
	 * every change and registers this view as its object. Replacing it with null through
	 * setSegmentControlListener stops all notifications, because onChecked checks for null.
	 */
	ISegmentChangeListener segmentListener = new ISegmentChangeListener() {

		@Override
		public void onSegmentChanged(CITControl controlWidget, int id, String value, Object component) {

			if(citCoreFragment != null) {
				citControl = citCoreFragment
						.findControlByID(clsCommonHbControlDetails.getControlIDText());
				citControl.setControlAsObject(CITSegmentGroup.this);
				LinkedHashMap<String,Object> responseMap = citCoreFragment.getDictionaryResponse();
				ArrayList<Object> inputParams;
				if(responseMap!=null){
					inputParams = getInputParams(responseMap);
				}else{
					inputParams = getInputParams(null);
				}
				citCoreFragment.onValueChanged(controlWidget,inputParams);
			}
		}
	};


	public void setSegmentControlListener(ISegmentChangeListener listener){
		segmentListener = listener;
	}

	private Context Context(){
		// Prefers the core activity once initCoreSetup has stored it, otherwise falls back to the
		// view's own context.
		return baseActivity != null ? baseActivity : getContext();
	}

	/**
	 * Key under which the selected index is added to the parameters sent to onValueChanged.
	 */
	private final String RES_INDEX = "selectedSegmentIndex";
	/**
	 * Builds the input params passed to onValueChanged.
	 * @param map already collected from dictionary
	 * @return params
	 */
	private ArrayList<Object> getInputParams(LinkedHashMap<String, Object> map){
		// Returns a list holding a single map. The map passed in is the fragment's dictionary
		// response, so the putAll and put calls below change that response in place.
		ArrayList<Object> params = new ArrayList<Object>();

		if(map == null){
			map = new LinkedHashMap<String, Object>();
		}

		params.add(map);

		// When this control sits inside a list row, the owning list marks the row as selected and
		// the row's map is merged in. For example, a row holding name=A with segment 1 selected
		// yields name=A and selectedSegmentIndex="1".
		if(!CITActivity.isEmpty(citControl.getListViewId())){

			CITControl citControl = citCoreFragment.findControlByID(this.citControl.getListViewId());
			if(citControl != null && citControl.getControlAsObject() instanceof IListCollectionControlWork){

				IListCollectionControlWork controlAsObject = (IListCollectionControlWork) citControl.getControlAsObject();
				int posInList = controlAsObject.getViewPositionFromList(this);
				if(posInList!=-1){
					controlAsObject.setSelectedRowItemPosition(posInList);

					Object item = controlAsObject.getItem(posInList);
					if(item!= null && item instanceof LinkedHashMap<?, ?>){
						LinkedHashMap<String, Object> selectedListMap = (LinkedHashMap<String, Object>) item;
						map.putAll(selectedListMap);
						params = new ArrayList<Object>();
						params.add(map);
					}
				}
			}

		}
		// Added after the row merge, so this index overrides any row entry that has the same key.
		map.put(RES_INDEX,getData());

		return params;
	}
}

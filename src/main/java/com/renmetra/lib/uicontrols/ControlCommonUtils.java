/*
 * Applies runtime property changes, theme colors and show or hide animations to one Android view
 * that must also implement ICommonControlWork. The constructor keeps the context, view, control
 * type id and details, casts the view to ICommonControlWork, and records whether the view's
 * background is a GradientDrawable. changeObjectProperty is the main entry: it turns a property
 * type and a string value into font, color, background, input filter, visibility, enabled or alpha
 * changes through the private helpers. addAnimation and removeAnimation turn a type name and a
 * duration in seconds into a CITAnimationUtils call whose completion callback reports back to the
 * owning fragment. applyTheme pushes theme colors onto the view and refreshes list or grid
 * adapters so their rows pick up the theme.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavo.citanimation.CITAnimationUtils;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.IAnimationAction;
import com.teldavo.widgets.CITEditText;
import com.renmetra.citlistview.view.ViewHelper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class ControlCommonUtils {
	private static final String LOG = ControlCommonUtils.class.getName();
	/**
	 * Character-class patterns used by the input filters, each matched against a single typed
	 * character turned into a one-character string.
	 */
	private static final String NUMERIC = "[0123456789]*";
	private static final String ALPHA_NUMERIC = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*";
	private static final String CHARACTERS = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]*";
	private Context context;
	private View view;
	private int controlTypeId;
	private HBControlCommonDetails hbcontrolCommonDetails;
	private ICommonControlWork commonControlWork;
	/**
	 * True only when the view had a GradientDrawable background at construction; nothing in this
	 * class changes it afterwards.
	 */
	private boolean shapeDrawable = false;

	public boolean isShapeDrawable() {
		return shapeDrawable;
	}

	/**
	 * The view must implement ICommonControlWork. If the cast fails, the exception is printed,
	 * commonControlWork stays null and shapeDrawable keeps false, although context, view, type id
	 * and details are already stored.
	 */
	public ControlCommonUtils(Context context, View view, int controlTypeId,
			HBControlCommonDetails hbcontrolCommonDetails) {
		try {
			this.context = context;
			this.view = view;
			this.controlTypeId = controlTypeId;
			this.hbcontrolCommonDetails = hbcontrolCommonDetails;
			this.setCommonControlWork((ICommonControlWork) view);

			if (view.getBackground() != null) {
				shapeDrawable = GradientDrawable.class.isInstance(view
						.getBackground());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Text color is applied only when the text theme flag is on, and never to HBTextView. The
	 * background is set when the background theme flag is on, or, failing that, when the border
	 * theme flag is on and the details carry a non-empty theme background color. Any exception is
	 * logged, and the steps after it are skipped.
	 */
	public void applyTheme(ColorStateList textColor, StateListDrawable bgColor,
			String themeBgColor, String themeBgSelectedColor,
			String themeBorderColor) {
		try {
			if (textColor != null
					&& commonControlWork.isTextColorThemeEnable()) {
				// HBTextView never takes the theme text color.
				if (commonControlWork.getCommonHbControlDetails()
						.getControlType() != HBTextView.CONTROL_TYPE_ID) {
					setColorState(textColor);
				}
			}
			if (bgColor != null) {
				if (commonControlWork.isBackgroundColorThemeEnable()) {
					CommonUtils.setBackgroundToView(view, bgColor);
				} else {
					if (commonControlWork.isBorderColorThemeEnable()
							&& !CITActivity
									.isEmpty(commonControlWork
											.getCommonHbControlDetails()
											.getThemeBgColor())) {
						CommonUtils.setBackgroundToView(view, bgColor);
					}
				}
			}

			// The switch reads the type from the ICommonControlWork details, not from
			// controlTypeId. List and grid adapters re-read their theme data and redraw; a missing
			// adapter is skipped.
			switch (commonControlWork.getCommonHbControlDetails()
					.getControlType()) {
			case CITListView.CONTROL_TYPE_ID: {
				CITListView citListView = (CITListView) commonControlWork
						.getControlObject();
				if (citListView.getListAdapter() != null) {
					citListView.getListAdapter().initThemeData();
					citListView.getListAdapter().notifyDataSetChanged();
				}
				break;
			}
			case CITGridView.CONTROL_TYPE_ID: {
				CITGridView citGridView = (CITGridView) commonControlWork
						.getControlObject();
				if (citGridView.getGridAdapter() != null) {
					citGridView.getGridAdapter().initThemeData();
					citGridView.getGridAdapter().notifyDataSetChanged();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#applyTheme", e.getMessage());
		}
	}

	private void setCommonControlWork(ICommonControlWork comWork) {
		commonControlWork = comWork;
	}

	/**
	 * animation_type must name a VIEW_ANIMATION_TYPE constant in any case, or valueOf throws out
	 * of this method. Every branch plays the entering form of its effect and passes true to
	 * CITAnimationUtils. The duration string is read as seconds.
	 */
	public void addAnimation(String animation_type, String animation_duration,
			String animation_from, String super_view, String end_frame,
			String start_frame) {
		if (TextUtils.isEmpty(animation_type)) {
			return;
		}

		// Default of 500 ms, kept when the duration is null or cannot be parsed.
		long duration = 500;
		try {
			// Parsing uses the default locale, so the decimal separator follows the device. With
			// an English locale "1.5" gives 1.5f and 1500 ms. NumberFormat.parse reads only the
			// leading number, so "0.3s" still gives 300 ms.
			Number n = NumberFormat.getInstance(Locale.getDefault()).parse(
					animation_duration);
			float f = n.floatValue();
			duration = (long) (1000 * f);
		} catch (Exception e) {
			// keep the default duration
		}

		ConfigTags.VIEW_ANIMATION_TYPE eAnimType = ConfigTags.VIEW_ANIMATION_TYPE
				.valueOf(animation_type.toUpperCase(Locale.US));
		switch (eAnimType) {
		case TRANSFORM:
			CITAnimationUtils.startScaleAnimation(view, 0f, 1f, duration,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case ROTATE:
			CITAnimationUtils.startRotateAnimation(view, 0f, 360f, duration,
					true, getAnimationAction(ControlCommonUtils.this));
			break;
		case HEIGHT:
			CITAnimationUtils.processFrameAnimation(view, duration, end_frame,
					start_frame, true, getAnimationAction(this));
			break;
		case FADE:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.FadeIn, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case CUBE:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Cube, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case FLIP:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.FlipVertical, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case PUSHING:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Tada, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		// CURL and UN_CURL share the full 0 to 360 degree rotation used by ROTATE.
		case CURL:
		case UN_CURL:
			CITAnimationUtils.startRotateAnimation(view, 0f, 360f, duration,
					true, getAnimationAction(ControlCommonUtils.this));
			break;
		case SUCK:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.HeightWidth, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case RIPPLE:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Wave, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case MOVE_IN:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.BounceIn, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case REVEAL:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Shake, true,
					getAnimationAction(ControlCommonUtils.this));
			break;
		default:
			break;
		}
	}

	/**
	 * Mirror of addAnimation for hiding. The default is 700 ms, scale and rotation run in reverse
	 * (1 to 0, 360 to 0), FADE uses FadeOut, and every branch passes false. The same valueOf rule
	 * for animation_type applies.
	 */
	public void removeAnimation(String animation_type,
			String animation_duration, String super_view, String end_frame,
			String start_frame) {
		if (TextUtils.isEmpty(animation_type)) {
			return;
		}

		long duration = 700;
		try {
			Number n = NumberFormat.getInstance(Locale.getDefault()).parse(
					animation_duration);
			float f = n.floatValue();
			duration = (long) (1000 * f);
		} catch (Exception e) {
			// keep the default duration
		}

		ConfigTags.VIEW_ANIMATION_TYPE eAnimType = ConfigTags.VIEW_ANIMATION_TYPE
				.valueOf(animation_type.toUpperCase(Locale.US));
		switch (eAnimType) {
		case TRANSFORM:
			CITAnimationUtils.startScaleAnimation(view, 1f, 0f, duration,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case ROTATE:
			CITAnimationUtils.startRotateAnimation(view, 360f, 0f, duration,
					false, getAnimationAction(ControlCommonUtils.this));
			break;
		case HEIGHT:
			CITAnimationUtils.processFrameAnimation(view, duration, end_frame,
					start_frame, false, getAnimationAction(this));
			break;
		case FADE:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.FadeOut, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case PUSHING:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Tada, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case REVEAL:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Shake, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case MOVE_IN:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.BounceIn, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case CUBE:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Cube, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case SUCK:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.HeightWidth, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case FLIP:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.FlipVertical, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		case CURL:
		case UN_CURL:
			CITAnimationUtils.startRotateAnimation(view, 360f, 0f, duration,
					false, getAnimationAction(ControlCommonUtils.this));
			break;
		case RIPPLE:
			CITAnimationUtils.applyObjectAnimation(view, duration,
					CITAnimationUtils.CITAnimation.Wave, false,
					getAnimationAction(ControlCommonUtils.this));
			break;
		default:
			break;
		}
	}

	/**
	 * Recolors the background from a color name without replacing any drawable the control already
	 * holds, except for custom-shaped image views. Errors are logged and the background stays as
	 * it was.
	 */
	@SuppressWarnings("deprecation")
	private void setHbBackgroundColor(String backGroundColor) {
		try {

			HBControlCommonDetails commonDetails = commonControlWork
					.getCommonHbControlDetails();

			switch (commonDetails.getControlType()) {
			// Image views with custom shapes get a new state drawable built from the color and the
			// stored border color, radius, widths and dash settings. An empty color name skips
			// this and falls through to the tint path.
			case HBImageView.CONTROL_TYPE_ID:
				if (commonControlWork.getCommonHbControlDetails()
						.isCustomShapeEnable()
						&& !CITActivity.isEmpty(backGroundColor)) {
					int colorCode = CITResourceUtils.getColorFromName(context,
							backGroundColor);
					StateListDrawable drawable = CITResourceUtils
							.getStateDrawableFromColor(colorCode, "", "",
									commonDetails.getBorderColor(),
									commonDetails.getRadius(),
									commonDetails.getBorderWidth(),
									commonDetails.getBorderDashWidth(),
									commonDetails.getBorderSpaceWidth());
					CommonUtils.setBackgroundToView(view, drawable);
				} else {
					if (commonControlWork.getBgDrawable() != null) {
						try {
							int colorCode = CITResourceUtils
									.getColorFromName(context, backGroundColor);

							// mutate() gives this drawable its own state before tinting. Without
							// it, other drawables loaded from the same resource could pick up the
							// filter. SRC_IN keeps the drawable's shape and replaces its color.
							commonControlWork.getBgDrawable().mutate()
									.setColorFilter(
											new PorterDuffColorFilter(
													colorCode,
													PorterDuff.Mode.SRC_IN));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						view.setBackgroundColor(CITResourceUtils
								.getColorFromName(context, backGroundColor));
					}
				}
				break;
			default:
				// Only ShapeDrawable, GradientDrawable and ColorDrawable are recolored; any other
				// drawable type is left unchanged.
				if (commonControlWork.getBgDrawable() != null) {
					try {
						Drawable drawable = commonControlWork.getBgDrawable();
						int colorCode = CITResourceUtils.getColorFromName(
								context, backGroundColor);
						if (drawable instanceof ShapeDrawable) {
							ShapeDrawable sharpdrawable = (ShapeDrawable) drawable;
							sharpdrawable.getPaint().setColor(colorCode);
						} else if (drawable instanceof GradientDrawable) {
							GradientDrawable gradientDrawable = (GradientDrawable) drawable;
							gradientDrawable.setColor(colorCode);
						} else if (drawable instanceof ColorDrawable) {
							ColorDrawable colorDrawable = (ColorDrawable) drawable;
							colorDrawable.setColor(colorCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					view.setBackgroundColor(CITResourceUtils.getColorFromName(
							context, backGroundColor));
				}
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setHbBackgroundColor ", e.getMessage());
		}
	}

	/**
	 * Strips the file extension, looks up a drawable resource with that name and sets it as the
	 * background. A null view or empty name does nothing, and lookup errors are logged.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBackgroundDrawable(String strImageName) {
		try {
			if (view != null && !TextUtils.isEmpty(strImageName)) {
				strImageName = CommonUtils.getFileNameWithoutExtension(strImageName);
				// API 16 (JELLY_BEAN) added setBackground, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT > 15) {
					view.setBackground(context.getResources().getDrawable(
							CITResourceUtils.getDrawableResourceIdFromName(
									context, strImageName)));
				} else {
					view.setBackgroundDrawable(context.getResources()
							.getDrawable(
									CITResourceUtils
											.getDrawableResourceIdFromName(
													context, strImageName)));
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
		}
	}

	/**
	 * Looks up a font by name, trying ".otf" first and then ".ttf". Returns null for an empty name
	 * or when neither file is found. Unlike getTypeFace, lookup exceptions are logged here and
	 * also give null.
	 */
	public Typeface getFontTypeFace(String strFontType) {
		Typeface typeFont = null;
		try {

			if (!TextUtils.isEmpty(strFontType)) {
				typeFont = CITCoreFragment
						.findFontByName(strFontType + ".otf");
				if (typeFont == null) {
					typeFont = CITCoreFragment.findFontByName(strFontType
							+ ".ttf");
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#getFontTypeFace", e.getMessage());
		}
		return typeFont;
	}

	/**
	 * Casts the view to the concrete class chosen by controlTypeId, so the id must match the
	 * view's real class or the cast fails into the log. Search bars and auto-completion views get
	 * the font on their inner edit text. Unknown ids and fonts that are not found leave the view
	 * unchanged.
	 */
	private void setFontFromAssets(String strFontType) {

		try {
			Typeface typeFont = getTypeFace(strFontType);
			if (typeFont == null) {
				return;
			}

			switch (controlTypeId) {

			case HBButton.CONTROL_TYPE_ID: {
				HBButton hbbtn = (HBButton) view;
				hbbtn.setTypeface(typeFont);
				break;
			}

			case HBTextView.CONTROL_TYPE_ID: {
				HBTextView hbtextview = (HBTextView) view;
				hbtextview.setTypeface(typeFont);
				break;
			}
			case HBBarcodeScanner.CONTROL_TYPE_ID: {
				HBBarcodeScanner barcodescanner = (HBBarcodeScanner) view;
				barcodescanner.setTypeface(typeFont);
				break;
			}
			case HBToggleButton.CONTROL_TYPE_ID: {
				HBToggleButton hbToggle = (HBToggleButton) view;
				hbToggle.setTypeface(typeFont);
				break;
			}
			case CITSearchBar.CONTROL_TYPE_ID: {
				CITSearchBar citSearchBar = (CITSearchBar) view;
				if (citSearchBar != null
						&& citSearchBar.getSearchEditText() != null) {
					citSearchBar.getSearchEditText().setTypeface(typeFont);
				}
				break;
			}
			case HBCustomPickerView.CONTROL_TYPE_ID: {
				HBCustomPickerView hbCustomPickerView = (HBCustomPickerView) view;
				hbCustomPickerView.setTypeface(typeFont);
				break;
			}
			case CITCustomDatePicker.CONTROL_TYPE_ID: {
				CITCustomDatePicker citCustomPickerView = (CITCustomDatePicker) view;
				citCustomPickerView.setTypeface(typeFont);
				break;
			}
			case CITMultiDataSourcePicker.CONTROL_TYPE_ID: {
				CITMultiDataSourcePicker hbMultiDatasource = (CITMultiDataSourcePicker) view;
				hbMultiDatasource.setTypeface(typeFont);
				break;
			}
			case HBCheckBox.CONTROL_TYPE_ID: {
				HBCheckBox hbcheckBox = (HBCheckBox) view;
				hbcheckBox.setTypeface(typeFont);
				break;
			}
			case HBRadioButton.CONTROL_TYPE_ID: {
				HBRadioButton hbRadioButton = (HBRadioButton) view;
				hbRadioButton.setTypeface(typeFont);
				break;
			}
			case HBMultipleSelectionPicker.CONTROL_TYPE_ID: {
				HBMultipleSelectionPicker hbMultiPle = (HBMultipleSelectionPicker) view;
				hbMultiPle.setTypeface(typeFont);
				break;
			}
			case HBAutoCompletionTextView.CONTROL_TYPE_ID: {
				HBAutoCompletionTextView autoCompletionTextView = (HBAutoCompletionTextView) view;
				if (autoCompletionTextView != null
						&& autoCompletionTextView
								.getMultiAutoCompletionTextView() != null) {
					autoCompletionTextView.getMultiAutoCompletionTextView()
							.setTypeface(typeFont);
				}
				break;
			}
			// Both edit text ids share one branch and pick the cast from the view's actual class,
			// so either id works with either class.
			case CITEditText.CONTROL_TYPE_ID:
			case HBEditText.CONTROL_TYPE_ID: {
				if (view instanceof HBEditText) {
					HBEditText hbEdt = (HBEditText) view;
					hbEdt.setTypeface(typeFont);
				} else if (view instanceof CITEditText) {
					CITEditText hbEdt = (CITEditText) view;
					hbEdt.setTypeface(typeFont);
				}
				break;
			}
			default:
				break;
			}

		} catch (Exception e) {
			// The log line uses the control id text from the details, which tells the failing
			// control apart.
			LOGHB.e(LOG + hbcontrolCommonDetails.getControlIDText() + " ",
					strFontType + " Not Found " + e.getMessage());
		}
	}

	/**
	 * ViewHelper applies the alpha. Failures are printed and the alpha stays as it was.
	 */
	protected void setAlpha(Float strPropertyValue) {
		try {
			ViewHelper.setAlpha(view, strPropertyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image views get the drawable as their image content, and every other type gets it as its
	 * background. A null view or drawable does nothing.
	 */
	@SuppressWarnings("deprecation")
	protected void setDrawableState(Drawable drawable) {
		if (view != null && drawable != null) {

			switch (controlTypeId) {
			// HBImageView gets the drawable as its image content. All other types get it as their
			// background.
			case HBImageView.CONTROL_TYPE_ID: {
				ImageView img = (ImageView) view;
				img.setImageDrawable(drawable);
				break;
			}

			default:
				// API 16 and above use setBackground; older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT > 15) {
					view.setBackground(drawable);
				} else {
					view.setBackgroundDrawable(drawable);
				}
				break;
			}
		}
	}

	/**
	 * Resolves the name to a resource id, loads it through the core activity's resources and hands
	 * it to the Drawable overload. An empty name or a resource id of 0 does nothing.
	 */
	public void setDrawableState(String strImageName) {
		if (!TextUtils.isEmpty(strImageName)) {
			int drawableId = CITResourceUtils.getDrawableResourceIdFromName(
					context, strImageName);
			if (view != null && drawableId != 0) {
				Drawable imgDrawable = commonControlWork.getCoreActivity()
						.getResourcesCIT().getDrawable(drawableId);
				setDrawableState(imgDrawable);
			}
		}
	}

	/**
	 * Only TextView instances take a text color; other views ignore the call.
	 */
	protected void setColorState(int color) {
		if (view != null && TextView.class.isInstance(view)) {
			TextView textview = (TextView) view;
			textview.setTextColor(color);
		}
	}

	public void setColorState(ColorStateList color) {
		if (view != null && TextView.class.isInstance(view)) {
			TextView textview = (TextView) view;
			textview.setTextColor(color);
		}
	}

	/**
	 * Only ADD_CONTACT, INFO_DARK and DETAIL_DISCLOSURE map to a drawable name; other button types
	 * leave the background alone. An unknown type name makes valueOf throw, which is logged here.
	 */
	public void setButtonType(String strButtonType) {
		try {
			if (!TextUtils.isEmpty(strButtonType)) {
				ConfigTags.ButtonType eButtonType = ConfigTags.ButtonType.valueOf(strButtonType
						.toUpperCase(Locale.US));
				if (eButtonType != null) {
					String strBtnType = "";
					switch (eButtonType) {
					case ADD_CONTACT:
						strBtnType = "create_contact";
						break;
					case INFO_DARK:
						strBtnType = "ic_menu_info_details";
						break;
					case DETAIL_DISCLOSURE:
						strBtnType = "detail_disclosure";
						break;
					default:
						break;
					}
					if (!TextUtils.isEmpty(strBtnType)) {
						setBackgroundDrawable(strBtnType);
					}
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " #setButtonType", e.getMessage());
		}
	}

	/**
	 * Makes the view visible, then asks the fragment to run its load step for this control,
	 * passing the control id text, the view id and the given parameters. Without a fragment only
	 * the visibility changes.
	 */
	public void reloadView(ICommonControlWork commonControlwork,
			ArrayList<Object> inputParams) {
		view.setVisibility(View.VISIBLE);
		CITCoreFragment citCoreFragment = commonControlwork.getCoreFragment();
		if (citCoreFragment != null) {
			citCoreFragment.onLoad(commonControlwork
					.getCommonHbControlDetails().getControlIDText(),
					view.getId(), inputParams);
		}
	}

	/**
	 * An empty or null value does nothing for every property type, even TOGGLE_VISIBILITY,
	 * PERFORM_CLICK and HIGHLIGHTED, which do not otherwise read the value.
	 */
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType,
			String strPropertyValue) {
		if (!TextUtils.isEmpty(strPropertyValue)) {

			switch (ePropertyType) {
			case FONT:
				if (!TextUtils.isEmpty(strPropertyValue)) {
					setFontFromAssets(strPropertyValue);
				}
				break;
			case BG_COLOR:
				setHbBackgroundColor(strPropertyValue);
				break;
			case BG_IMAGE:
			case BACKGROUND:
				setBackgroundDrawable(strPropertyValue);
				break;
			case TEXT_COLOR:
				if (!TextUtils.isEmpty(strPropertyValue)) {
					setColorState(CITResourceUtils.getColorFromName(context,
							strPropertyValue));
				}
				break;
			// Builds a two-row ColorStateList. The first row, with the negated enabled attribute,
			// matches disabled states and takes the new color. The empty second row matches
			// everything else and keeps the current enabled color. For example, value X on a view
			// whose enabled color is C gives X while disabled and C otherwise.
			case DISABLED_TEXT_COLOR:
				if (!TextUtils.isEmpty(strPropertyValue)
						&& TextView.class.isInstance(view)) {
					ColorStateList current = ((TextView) view).getTextColors();
					setColorState(new ColorStateList(
							new int[][] {
									new int[] { -android.R.attr.state_enabled },
									new int[] {} },
							new int[] {
									CITResourceUtils.getColorFromName(context,
											strPropertyValue),
									current.getColorForState(
											new int[] { android.R.attr.state_enabled },
											current.getDefaultColor()) }));
				}
				break;
			case BUTTON_TYPE:
				setButtonType(strPropertyValue);
				break;
			// A comma separator wins over "|||". A value with neither becomes a single
			// restriction. Each piece becomes at most one filter, and unknown pieces are dropped.
			case RESTRICTIONS:
				if (!TextUtils.isEmpty(strPropertyValue)) {
					String[] dataSeperator = null;
					if (strPropertyValue.contains(",")) {
						dataSeperator = StringUtils.split(",",
								strPropertyValue);
					} else if (strPropertyValue.contains("|||")) {
						dataSeperator = StringUtils.split("|||",
								strPropertyValue);
					} else {
						dataSeperator = new String[] { strPropertyValue };
					}

					if (dataSeperator == null || dataSeperator.length == 0) {
						return;
					}

					int size = dataSeperator.length;

					ArrayList<InputFilter> filterList = new ArrayList<InputFilter>();
					for (int a = 0; a < size; a++) {
						InputFilter filter = applyRestriction(dataSeperator[a]);
						if (filter != null) {
							filterList.add(filter);
						}
					}
					// setFilters replaces all existing input filters on the view, so one call must
					// carry every restriction that should stay active.
					if (filterList.size() > 0) {
						if (TextView.class.isInstance(view)) {
							TextView txt = (TextView) view;
							txt.setFilters(filterList
									.toArray(new InputFilter[filterList.size()]));
						} else if (HBEditText.class.isInstance(view)) {
							HBEditText txt = (HBEditText) view;
							txt.setFilters(filterList
									.toArray(new InputFilter[filterList.size()]));
						} else if (CITEditText.class.isInstance(view)) {
							CITEditText txt = (CITEditText) view;
							txt.setFilters(filterList
									.toArray(new InputFilter[filterList.size()]));
						}
					}
				}
				break;
			// isShown also requires every ancestor to be visible, so a visible view inside a
			// hidden parent is counted as hidden and made visible. "0" means show and "1" means
			// hide in setVisibilityOptions.
			case TOGGLE_VISIBILITY:
				if (view.isShown()) {
					setVisibilityOptions("0");
				} else {
					setVisibilityOptions("1");
				}
				break;
			case HIDDEN:
				setVisibilityOptions(strPropertyValue);
				break;
			// Applies the normal-state image from the details, not a highlighted one.
			case HIGHLIGHTED:
				setDrawableState(hbcontrolCommonDetails
						.getNormalStateImage());
				break;
			case PERFORM_CLICK:
				if (view != null) {
					view.performClick();
				}
				break;
			case DISABLED:
				// "0" enables the view; any other value disables it.
				view.setEnabled(strPropertyValue.equalsIgnoreCase("0"));
				break;
			case ALPHA:
				try {
					// A value that is not a number, such as "abc", is logged, and the alpha stays
					// as it was.
					setAlpha(Float.valueOf(strPropertyValue));
				} catch (Exception e) {
					LOGHB.e("changeObjectProperty#setAlpha",
							"Number Format Error( " + strPropertyValue + " ) "
									+ e.getMessage());
				}
				break;
			// Only turns focusability on; nothing here turns it off.
			case EDIT:
				if (view != null) {
					view.setFocusable(true);

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * "0" (any case) shows the view and any other value sets it GONE. A reload runs only on the
	 * change from not visible to visible, so showing an already visible view does not load it
	 * again.
	 */
	private void setVisibilityOptions(String strPropertyValue) {
		boolean isAlreadyVisible = view.getVisibility() == View.VISIBLE ? true
				: false;

		if (strPropertyValue.equalsIgnoreCase("0")) {
			view.setVisibility(View.VISIBLE);
			if (!isAlreadyVisible && commonControlWork != null) {
				reloadView(commonControlWork, null);
			}
		} else {
			view.setVisibility(View.GONE);
		}

		// A CITListView's inner list follows the outer view's visibility, so both hide or show
		// together.
		if (CITListView.class.isInstance(view)) {
			CITListView citListView = (CITListView) view;
			citListView.getListView().setVisibility(
					citListView.getVisibility());
		}
	}

	public void setElevation(TextView txt) {
	}

	/**
	 * Returns null when the piece is empty, unknown or malformed, and the caller skips null.
	 * MAX_LENGTH is found anywhere in the uppercased piece and needs an all-digit bracket value.
	 * Every other type must match an enum constant name exactly after uppercasing.
	 */
	private InputFilter applyRestriction(String strPropertyValue) {
		try {
			if (!TextUtils.isEmpty(strPropertyValue)) {
				if (strPropertyValue.toUpperCase(Locale.US).contains(
						ConfigTags.RestrctionsTypes.MAX_LENGTH.name())) {
					String numberText = CommonUtils
							.getBracketLength(strPropertyValue);
					if (!TextUtils.isEmpty(numberText)
							&& TextUtils.isDigitsOnly(numberText)) {
						return new InputFilter.LengthFilter(
								Integer.parseInt(numberText));
					}
				} else {
					ConfigTags.RestrctionsTypes restrictionTypes = null;

					try {
						restrictionTypes = ConfigTags.RestrctionsTypes
								.valueOf(strPropertyValue.toUpperCase(Locale.US));
					} catch (IllegalArgumentException e) {
						restrictionTypes = null;
					}

					if (restrictionTypes == null) {
						return null;
					}

					switch (restrictionTypes) {
					case NUMBERS_ONLY:
					case NUMBERS: {
						// Under the InputFilter contract, returning "" rejects the whole inserted
						// range and returning null accepts it unchanged. One bad character rejects
						// everything inserted at once, so pasting "12a" adds nothing.
						return new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								for (int i = start; i < end; i++) {
									if (!Pattern
											.compile(NUMERIC)
											.matcher(
													String.valueOf(source
															.charAt(i)))
											.matches()) {
										return "";
									}
								}
								return null;
							}
						};
					}
					case CHARACTERS: {
						return new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								for (int i = start; i < end; i++) {
									if (!Pattern
											.compile(CHARACTERS)
											.matcher(
													String.valueOf(source
															.charAt(i)))
											.matches()) {
										return "";
									}
								}
								return null;
							}
						};

					}
					case ALPHANUMERIC: {
						return new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source,
									int start, int end, Spanned dest,
									int dstart, int dend) {
								for (int i = start; i < end; i++) {
									if (!Pattern
											.compile(ALPHA_NUMERIC)
											.matcher(
													String.valueOf(source
															.charAt(i)))
											.matches()) {
										return "";
									}
								}
								return null;
							}
						};
					}
					default:
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * onAnimationComplete finds the control in the fragment by the id text from the passed
	 * instance's details and reports it to the fragment. All callers pass this instance. Any
	 * failure, such as a missing fragment, is printed and does not leave the callback.
	 * onAnimationStart does nothing.
	 */
	private IAnimationAction getAnimationAction(
			ControlCommonUtils controlCommonUtils) {
		return new IAnimationAction() {

			@Override
			public void onAnimationStart() {
			}

			@Override
			public void onAnimationComplete() {
				try {
					CITCoreFragment baseFragment = commonControlWork
							.getCoreFragment();
					String controlId = controlCommonUtils.hbcontrolCommonDetails
							.getControlIDText();
					CITControl clsAnimation = baseFragment
							.findControlByID(controlId);
					baseFragment.onAnimationComplete(clsAnimation, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Same ".otf" then ".ttf" lookup as getFontTypeFace, but exceptions from the lookup reach the
	 * caller. setFontFromAssets uses this one and catches them itself.
	 */
	public Typeface getTypeFace(String fontName) {
		Typeface typeFont = null;
		if (!TextUtils.isEmpty(fontName)) {
			typeFont = CITCoreFragment.findFontByName(fontName + ".otf");
			if (typeFont == null) {
				typeFont = CITCoreFragment.findFontByName(fontName + ".ttf");
			}
		}
		return typeFont;
	}

}

/*
 * Shows an image button whose picture comes from a remote http(s) URL, a content URI, a local file
 * path or a named drawable, or is drawn as a colored shape carrying the leading characters of its
 * data. The XML constructor reads res-auto attributes into fields and, in shape mode, prepares the
 * text-drawable builder. setData picks the source from the form of the string and hands remote,
 * content and file loads to PhotoLoader, whose callback stores the bitmap, refreshes zoom and
 * redraws a parent map view's info window. initCoreSetup must run before setData resolves a named
 * drawable or a named shape color, because both use the activity it stores. getMapData keeps the
 * current value under the control's ID text in a map shared with its caller.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class HBImageButton extends ImageButton implements
		ICommonControlWork, IMultiTouchGestureListener {
	/**
	 * Log tag, built from the name of HBImageView, so entries logged by this button carry that
	 * class name.
	 */
	private static final String LOG = HBImageView.class.getName();

	/**
	 * Type code handed to the attribute handler and to ControlCommonUtils when this control's
	 * common details and helper are built.
	 */
	public static final int CONTROL_TYPE_ID = 102;

	/**
	 * Namespace of the standard attributes read directly: layout_width, layout_height and
	 * background.
	 */
	private static final String ANDROID_NAME_SPACE = "http://schemas.android.com/apk/res/android";
	private Object listObject;
	private ControlCommonUtils controlCommonUtils;

	private CITCoreActivity baseActivity;
	private IListItemControlCallback listIListItemControlCallback;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * Gesture action names, each stored with itself as the value, so the map works as an ordered
	 * set.
	 */
	private LinkedHashMap<String, String> gestureActions;

	private AttributeHandler clsAttributeHandler;
	/**
	 * Value last passed to setData; before any setData it holds the background or
	 * setNormalStateImage drawable name read from XML.
	 */
	private String data;
	/**
	 * hbData key captured once at construction; changing HBDATA later through changeObjectProperty
	 * does not update it.
	 */
	private String keyNameToData;
	private LinkedHashMap<String, Object> mapData;
	private CITCoreFragment citCoreFragment;
	/**
	 * When true, each load that finishes or each named drawable that is set refreshes the photo
	 * view attacher, if there is one.
	 */
	private boolean zoomEnable = false;

	private String imageFilePath;
	private boolean circularImage = false;

	/**
	 * Picks a shape color from the data string when no setShapeColor attribute is given.
	 */
	private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;

	private int hbPlaceHolderImageResource;

	private int imageNotAvailableResource;

	private String hbCaptionViewId;
	private String hbDetailImageData;
	private String hbLocalImageFolder;

	private boolean detailImageRequired = false;

	private int hbCaptionViewResourceId;

	private boolean IsShapeWithOneChar = false;

	private String shapeColor;
	private int displayCharLength;
	private String charTextColor;
	/**
	 * Created only in shape mode and used by setData only in shape mode, so the two always agree.
	 */
	private ImageViewTextDrawable.IBuilder mDrawableBuilder;

	private ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape;

	private String imageOnError;

	private String imageNotAvailable;

	private String hbPlaceHolderImage;

	/**
	 * Shape color from the last setData, as "#AARRGGBB" when it comes from a named color or as
	 * "#RRGGBB" when it comes from the generator.
	 */
	private String hexColor = "";

	private boolean isSelectedToggle = false;

	/**
	 * "1" or "0" from isSelectedToggle at construction; after setData it becomes either the data
	 * in upper case or the data with a leading underscore.
	 */
	private String toggleValue = "0";

	private boolean toggleButton;

	private FileDataPost fileData;

	// XML attribute names: images shown when no image is available, while
	// loading and when loading fails
	private static final String HB_IMAGE_NOT_AVAILABLE = "hbImageForNoImage";
	private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
	private static final String HB_ERROR_IMAGE = "hbErrorImage";
	// color of the characters drawn on the shape
	private static final String SET_CHAR_TEXT_COLOR = "setCharTextColor";
	// color of the shape drawn inside the image
	private static final String SET_SHAPE_COLOR = "setShapeColor";
	// shape drawn inside the image
	private static final String SET_SHAPE = "setShape";
	// number of characters drawn on the shape
	private static final String SET_DISPLAY_CHAR_LENGTH = "setDisplayCharLength";
	// draw a shape with characters instead of an image
	private static final String IS_SHAPE_WITH_ONE_CHAR = "isShapeWithOneChar";

	// show the image in a round shape
	private static final String SET_ROUND_IMAGE = "setImageInRoundShape";

	/**
	 * When true, the constructor attaches the click listener.
	 */
	private static final String IS_DETAIL_IMAGE_REQUIRED = "isDetailImageRequired";

	// layout used for the caption view
	private static final String HB_CAPTION_VIEW_ID = "hbCaptionViewId";

	/**
	 * Attribute that holds the detail image data string.
	 */
	private static final String DETAIL_IMAGE_DATA = "hbDetailImageData";

	// folder of the local image path
	private static final String LOCAL_IMAGE_FOLDER = "hbLocalImageFloder";

	// toggle button that is currently selected
	private static final String IS_SELECTED_TOGGLE_BUTTON = "isSelectedToggle";

	/**
	 * Turns on the toggleValue handling in the constructor and in setData.
	 */
	private static final String IS_TOGGLE_BUTTON = "isToggleButton";

	/**
	 * Attribute that turns on zoom refreshes after loads.
	 */
	private static final String SET_ZOOM_ENABLE = "isZoomEnable";

	/**
	 * Only creates the gesture map; the common details and controlCommonUtils stay null until
	 * setCommonHbControlDetails is called, and controlCommonUtils is never created on this path.
	 */
	public HBImageButton(Context context) {
		super(context);
		this.gestureActions = new LinkedHashMap<String, String>();
	}

	@SuppressLint("ResourceType")
	public HBImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// All attribute reads share one try, so the first exception ends every read after it and
		// is only logged, leaving the remaining fields at their defaults.
		try {
			this.gestureActions = new LinkedHashMap<String, String>();
			this.clsAttributeHandler = new AttributeHandler(context, attrs,
					"http://schemas.android.com/apk/res-auto");

			String name = "";
			// Views without an ID pass an empty name to the attribute handler.
			if (this.getId() > 0) {
				name = context.getResources().getResourceEntryName(this.getId());
			}
			this.clsCommonHbControlDetails = this.clsAttributeHandler
					.getControlCommonDetail(this.getId(), name,
							CONTROL_TYPE_ID);
			this.keyNameToData = this.clsCommonHbControlDetails.getHbData();
			// Read before the shape block below, because that block runs only when this flag is
			// set.
			setIsShapeWithOneChar(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto", IS_SHAPE_WITH_ONE_CHAR, false));
			setToggleButton(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto", IS_TOGGLE_BUTTON, false));

			// Read in every case, but it becomes toggleValue only when the control is a toggle.
			isSelectedToggle = attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto", IS_SELECTED_TOGGLE_BUTTON, false);
			if (isToggleButton()) {
				toggleValue = isSelectedToggle ? "1" : "0";
			}

			if (IsShapeWithOneChar) {
				setShapeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
						SET_SHAPE_COLOR));
				setCharTextColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
						SET_CHAR_TEXT_COLOR));
				setDisplayCharLength(attrs.getAttributeIntValue(
						"http://schemas.android.com/apk/res-auto", SET_DISPLAY_CHAR_LENGTH, 1));
				// The setShape integer indexes the enum's values; the default 0 gives the first
				// constant, and an index out of range throws into the outer catch, which skips
				// every read after it.
				setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE.values()[attrs
						.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SET_SHAPE,
								0)]);
				String layout_width = attrs.getAttributeValue(
						ANDROID_NAME_SPACE, "layout_width");
				String layout_height = attrs.getAttributeValue(
						ANDROID_NAME_SPACE, "layout_height");
				if (layout_width != null
						&& !TextUtils.isEmpty(layout_width)
						&& (layout_height != null && !TextUtils
								.isEmpty(layout_height))) {

					// wrap_content (-2) / match_parent (-1) combinations get a
					// minimum size of a seventh of the screen width
					if ((layout_width.equalsIgnoreCase("-2") && layout_height
							.equalsIgnoreCase("-2"))
							|| (layout_width.equalsIgnoreCase("-1") && layout_height
									.equalsIgnoreCase("-2"))
							|| (layout_width.equalsIgnoreCase("-2") && layout_height
									.equalsIgnoreCase("-1"))) {

						WindowManager wm = (WindowManager) context
								.getSystemService(Context.WINDOW_SERVICE);
						Display display = wm.getDefaultDisplay();
						// Both minimums use the screen width, so the button is at least square;
						// for example a 1080 px wide display gives 1080 / 7 = 154 px each way,
						// using integer division. API 10 and lower read the width directly instead
						// of through getSize.
						if (Build.VERSION.SDK_INT <= 10) {
							this.setMinimumHeight(display.getWidth() / 7);
							this.setMinimumWidth(display.getWidth() / 7);
						} else {
							Point size = new Point();
							display.getSize(size);
							this.setMinimumHeight(size.x / 7);
							this.setMinimumWidth(size.x / 7);
						}

					}
				}
				// White is used unless a named text color is given; that color is written with
				// %08X so its alpha survives, for example opaque red 0xFFFF0000 becomes
				// "#FFFF0000", which Color.parseColor accepts.
				String textColor = "#FFFFFF";
				if (!TextUtils.isEmpty(getCharTextColor())) {
					textColor = String.format("#%08X", CITResourceUtils
							.getColorFromName(context, getCharTextColor()));
				}

				// Round is built first so any shape that the switch does not list keeps a round
				// builder.
				this.mDrawableBuilder = ImageViewTextDrawable.builder(
						Color.parseColor(textColor)).round();
				switch (getImageViewShape()) {
				case RECT:
					this.mDrawableBuilder = ImageViewTextDrawable.builder(
							Color.parseColor(textColor)).rect();
					break;

				// Border variants add a border width of 4 before the shape is picked; the
				// round-rect variants use a corner radius of 10.
				case RECT_BORDER:
					this.mDrawableBuilder = ImageViewTextDrawable
							.builder(Color.parseColor(textColor))
							.beginConfig().withBorder(4).endConfig().rect();
					break;

				case ROUND:
					this.mDrawableBuilder = ImageViewTextDrawable.builder(
							Color.parseColor(textColor)).round();
					break;

				case ROUND_BORDER:
					this.mDrawableBuilder = ImageViewTextDrawable
							.builder(Color.parseColor(textColor))
							.beginConfig().withBorder(4).endConfig()
							.round();
					break;

				case ROUND_RECT:
					this.mDrawableBuilder = ImageViewTextDrawable.builder(
							Color.parseColor(textColor)).roundRect(10);
					break;

				case ROUND_RECT_BORDER:
					this.mDrawableBuilder = ImageViewTextDrawable
							.builder(Color.parseColor(textColor))
							.beginConfig().withBorder(4).endConfig()
							.roundRect(10);
					break;

				default:
					break;
				}

			}
			setZoomEnable(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto", SET_ZOOM_ENABLE, false));
			this.hbPlaceHolderImage = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", HB_PLACEHOLDER_IMAGE);
			// Drawable names are resolved to resource IDs once, here; an absent or empty name
			// gives 0.
			this.hbPlaceHolderImageResource = !TextUtils
					.isEmpty(this.hbPlaceHolderImage) ? CITResourceUtils
					.getDrawableResourceIdFromName(context,
							this.hbPlaceHolderImage) : 0;

			this.imageOnError = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", HB_ERROR_IMAGE);
			this.imageOnErrorResource = !TextUtils.isEmpty(this.imageOnError) ? CITResourceUtils
					.getDrawableResourceIdFromName(context, this.imageOnError)
					: 0;

			this.imageNotAvailable = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", HB_IMAGE_NOT_AVAILABLE);
			this.imageNotAvailableResource = !TextUtils.isEmpty(this.imageNotAvailable) ? CITResourceUtils
					.getDrawableResourceIdFromName(context,
							this.imageNotAvailable) : 0;

			setImageInRoundShape(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto", SET_ROUND_IMAGE, false));

			setHbCaptionViewId(attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", HB_CAPTION_VIEW_ID));
			// The caption layout ID is resolved only when a name is given; otherwise it stays 0.
			if (!TextUtils.isEmpty(getHbCaptionViewId())) {
				setHbCaptionViewResourceId(CITResourceUtils
						.getlayoutIdFromName(context, getHbCaptionViewId()));
			}

			setDetailImageRequired(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto", IS_DETAIL_IMAGE_REQUIRED,
					false));

			setHbDetailImageData(attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", DETAIL_IMAGE_DATA));
			setHbLocalImageFolder(attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", LOCAL_IMAGE_FOLDER));

			// Created after the common details exist, because it receives them;
			// changeObjectProperty and applyTheme delegate to it.
			this.controlCommonUtils = new ControlCommonUtils(context, this,
					CONTROL_TYPE_ID, this.clsCommonHbControlDetails);

			if (isDetailImageRequired()) {
				setOnClickListener(click);
			}

			// The resource name of android:background becomes the initial data;
			// setNormalStateImage is read afterwards, so a non-empty value there wins.
			int back = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE,
					"background", 0);
			if (back != 0) {
				String imgBackgroundName= CITResourceUtils.getNameFromId(context, back);
				if (!TextUtils.isEmpty(imgBackgroundName)) {
					data=imgBackgroundName;
				}				
			}
			String imgBackgroundName = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res-auto", "setNormalStateImage");
			if (!TextUtils.isEmpty(imgBackgroundName)) {
				data=imgBackgroundName;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " HBImageView ", e.getMessage());
		}

	}

	@Override
	public void setListViewId(Object listViewObject) {
		this.listObject = listViewObject;

	}

	@Override
	public Object getListViewObject() {
		return this.listObject;
	}

	public FileDataPost getFileData() {
		return fileData;
	}

	public void setFileData(FileDataPost fileData) {
		this.fileData = fileData;
	}

	/**
	 * Copies the whole of src into dst, creating or truncating dst, through one channel transfer.
	 * The input channel is closed in finally even when opening dst fails, and an exception while
	 * opening src leaves nothing to close.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = null;
		try {
			outChannel = new FileOutputStream(dst).getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	public void setSelectionListner(IListItemControlCallback listItemControlCallback) {

	}

	@Override
	public void addAnimation(String animation_type, String animation_duration,
			String animation_from, String super_view, String end_frame,
			String start_frame) {

	}

	@Override
	public void removeAnimation(String animation_type,
			String animation_duration, String super_view, String end_frame,
			String start_frame) {

	}

	/**
	 * Sets the image drawable, not the background. The name is normalized by getFormatedImageName
	 * and then resolved against the core activity, so it needs initCoreSetup. A null activity or
	 * an unknown name ends in the catch, which only logs.
	 */
	public void setBackgroundDrawableStr(String strImageName) {

		try {
			if (!TextUtils.isEmpty(strImageName)) {
				String formatedImageName = CommonUtils
						.getFormatedImageName(strImageName);
				this.setImageDrawable(this
						.getCoreActivity()
						.getResourcesCIT()
						.getDrawable(
								CITResourceUtils.getDrawableResourceIdFromName(
										this.getCoreActivity(),
										formatedImageName)));
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
		}
	}

	/**
	 * Last bitmap delivered by the loader; it stays null until a remote, content or file load
	 * completes, and later empty or named-drawable data does not clear it.
	 */
	private Bitmap downloadedBitmap=null;
	private PhotoViewAttacher photoViewAttacher = null;
	
	public Bitmap getDownloadedBitmap() {
		return downloadedBitmap;
	}

	@Override
	public void setBackgroundColor(int bgColor) {
		super.setBackgroundColor(bgColor);
	}

	/**
	 * Runs when PhotoLoader delivers an image. It clears any running animation, keeps the bitmap
	 * for getDownloadedBitmap and turns zoom back on; the ImageView argument is not used.
	 */
	PhotoLoader.PhotoLoaderCallback photoLoaderCallback = new PhotoLoader.PhotoLoaderCallback() {
		
		@Override
		public void onResourceReady(Bitmap resource, ImageView imageView) {
			setAnimation(null);
			downloadedBitmap=resource;
			if(isZoomEnable() && photoViewAttacher!=null){
				photoViewAttacher.setZoomable(true);
				photoViewAttacher.update();
			}
			
			// a map info window holding this image must be redrawn once it is loaded
			if(!TextUtils.isEmpty(getCommonHbControlDetails().getParentId()) && citCoreFragment != null){
				CITControl citControl= citCoreFragment.findControlByID(getCommonHbControlDetails().getParentId());
				if(citControl != null && citControl.getControlAsObject() instanceof HBMapView){
					((HBMapView)citControl.getControlAsObject()).invalidateInfoWindow();
				}
			}
		}
	};


	@Override
	public void setData(String imgviewData) {
		try {

			// Toggle data: empty becomes "0". Data with neither a '1' nor a '0' is upper-cased, so
			// "on" gives "ON"; anything else gets an underscore, so "1" gives "_1" and "10" gives
			// "_10".
			if (isToggleButton()) {
				if (TextUtils.isEmpty(imgviewData)) {
					imgviewData = "0";
				}

				if (!imgviewData.contains("1") && !imgviewData.contains("0")) {
					toggleValue = imgviewData.toUpperCase();
				}else{
					toggleValue="_"+imgviewData;
				}
			}

			data = imgviewData;
			// Empty data or the literal "null" only makes the background transparent; the current
			// image drawable stays and no load or shape drawing happens.
			if (TextUtils.isEmpty(imgviewData)
					|| imgviewData.equalsIgnoreCase("null")) {
				CommonUtils.setBackgroundToView(this, new ColorDrawable(
						Color.TRANSPARENT));
				data = imgviewData;
			} else {

				if (this.getMapData() == null) {
					this.setMapData(new LinkedHashMap<String, Object>());
				}
				if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
					imgviewData = data;
					this.getMapData().put(
							this.getCommonHbControlDetails().getControlIDText(),
							data);
					
					PhotoLoader.load( getContext(),this, null, imgviewData,photoLoaderCallback);

				} else if (data.startsWith("content://")
						|| data.contains("content://")) {
					imgviewData = data;
					PhotoLoader.load(getContext(), this, null, Uri.parse(data),photoLoaderCallback);
				} else if (data.contains("/") || data.contains("\\")) {
					// A path that does not exist is skipped, and the image stays unchanged.
					File file = new File(data);
					if (file.exists()) {
						PhotoLoader.load(getContext(), this, null, CommonUtils.getUri(getContext(), file),photoLoaderCallback);

					}
				} else {
					// A bare name such as "ic_user" is shown as a drawable resource.
					setBackgroundDrawableStr(imgviewData);
				
					if(isZoomEnable() && photoViewAttacher != null){
						photoViewAttacher.update();
					}
				}

				// Runs after whichever branch ran above, so the text drawable replaces any
				// drawable that branch set synchronously.
				if (IsShapeWithOneChar) {
					if (!TextUtils.isEmpty(imgviewData)) {

						// A named shape color keeps its alpha through %08X; otherwise the
						// generator's color is masked to its low 24 bits, so 0xFF2196F3 gives
						// "#2196F3", which Color.parseColor reads as opaque.
						if (!TextUtils.isEmpty(getShapeColor())) {
							hexColor = String.format("#%08X", CITResourceUtils
									.getColorFromName(this.getCoreActivity(),getShapeColor()));
						} else {
							hexColor = String
									.format("#%06X",
											0xFFFFFF & mColorGenerator
													.getColor(imgviewData));
						}
						// At most the first getDisplayCharLength() characters are drawn.
						ImageViewTextDrawable textDrawable = this.mDrawableBuilder
								.build(String.valueOf(imgviewData.toUpperCase()
										.substring(0,
												Math.min(getDisplayCharLength(), imgviewData.toUpperCase().length()))),
										Color.parseColor(hexColor));
						// The text is the upper-cased data cut to displayCharLength: with "abc", a
						// length of 1 draws "A" and a length of 5 draws "ABC". On the one-argument
						// constructor path the length is 0, which draws an empty string.
						this.setImageDrawable(textDrawable);
					}
				}

			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setData ", e.getMessage());
		}
	}

	/**
	 * Plays the configured animation on every call that has a resource ID, whatever the
	 * visibility, including GONE. It uses the core activity as the context, and none of this is
	 * inside a try.
	 */
	@Override
	public void setVisibility(int visibility) {

		super.setVisibility(visibility);
		if (this.getCommonHbControlDetails().getAnimation().getResourceId() != 0) {
			Animation animation = AnimationUtils.loadAnimation(
					this.getCoreActivity(), this.getCommonHbControlDetails()
							.getAnimation().getResourceId());

			this.startAnimation(animation);
		}

	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public String getKeyNameToData() {
		return keyNameToData;
	}

	/**
	 * Returns an empty string, while getKeyNameToDataSource returns null.
	 */
	@Override
	public String getKeyToDataSource() {
		return "";
	}

	@Override
	public void handleControlData(Object dataObject, String parentId,
			boolean shouldSetDataForCell, String dataFrom) {

	}

	/**
	 * Looks up the value under the hbData key from the common details and shows it; unlike the
	 * two-argument overload, it does not keep the map. When the details are null, nothing happens.
	 */
	public void setData(LinkedHashMap<String, Object> data) {
		try {
			if (this.clsCommonHbControlDetails != null) {
				this.setData(this.getCommonHbControlDetails()
						.getValueFromKey(data,
								this.clsCommonHbControlDetails.getHbData()));
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setData ", e.getMessage());
		}
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return this.baseActivity;
	}

	/**
	 * It will return the {@link CITCoreFragment}
	 */
	@Override
	public CITCoreFragment getCoreFragment() {
		return this.citCoreFragment;
	}

	/**
	 * This method is invoked to set the activity and {@link CITCoreFragment}
	 */
	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		// Both setData, for named drawables and shape colors, and setVisibility read the activity
		// stored here; the load callback reads the fragment to find a parent map.
		baseActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
	}

	/**
	 * Stores the map and then shows its hbData value; the key only gates the call, because the
	 * lookup uses hbData and not the key.
	 */
	public void setData(LinkedHashMap<String, Object> data, String key) {
		try {
			if (!TextUtils.isEmpty(key)) {
				this.setMapData(data);
				this.setData(this.getCommonHbControlDetails().getValueFromKey(
						data, this.clsCommonHbControlDetails.getHbData()));
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setData ", e.getMessage());
		}

	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return this.clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails commonHbControlDetails) {
		this.clsCommonHbControlDetails = commonHbControlDetails;
	}

	public int getImageOnErrorResource() {
		return imageOnErrorResource;
	}

	public void setImageOnErrorResource(int imageOnErrorResource) {
		this.imageOnErrorResource = imageOnErrorResource;
	}

	/**
	 * Error drawable ID, resolved in the constructor from hbErrorImage; it is 0 when that
	 * attribute is absent.
	 */
	private int imageOnErrorResource;

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return this.listIListItemControlCallback;
	}

	@Override
	public void handleApiResponse(Object responseObject,
			ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {

	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listItemControlCallback) {
		this.listIListItemControlCallback = listItemControlCallback;
	}

	/**
	 * Attached only when isDetailImageRequired is set at construction.
	 */
	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void changeObjectProperty(
			ConfigTags.PROPERTY_TYPE ePropertyType,
			Object strPropertyValue) {
		// The cast runs before the try, so a value that is not a String throws ClassCastException
		// past the catch.
		String value = (String) strPropertyValue;
		try {
			switch (ePropertyType) {
			case VALUE:

				this.setData(value);
				break;
			// Changes the key used by the map overloads of setData; keyNameToData keeps the key
			// captured at construction.
			case HBDATA:
				this.getCommonHbControlDetails().setHbData(value);
				break;

			// BG_IMAGE goes through setData just like VALUE, so it replaces the data and follows
			// the same choice of source.
			case BG_IMAGE:
				this.setData(value);
				break;
			default:
				this.controlCommonUtils.changeObjectProperty(ePropertyType,
						value);
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
		}
	}

	/**
	 * Every call writes the current data under the control ID text into the map, creating the map
	 * if there is none, and returns the same instance, not a copy.
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		try {
			if (this.mapData == null) {
				this.setMapData(new LinkedHashMap<String, Object>());
			}

			this.mapData
					.put(this.getCommonHbControlDetails().getControlIDText(),
							this.getData());
		} catch (Exception e) {
			LOGHB.e(LOG + " getMapData ", e.getMessage());
		}
		return this.mapData;
	}

	/**
	 * Stores the reference as given, so later getMapData calls write into the caller's map.
	 */
	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData4Picker) {
		this.mapData = mapData4Picker;

	}

	public boolean isZoomEnable() {
		return zoomEnable;
	}

	/**
	 * This method is used to enable zoom
	 * 
	 * @param isZoomEnable
	 */
	public void setZoomEnable(boolean isZoomEnable) {
		this.zoomEnable = isZoomEnable;
	}

	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	public boolean isImageAsRoundShape() {
		return circularImage;
	}

	public void setImageInRoundShape(boolean circularImage) {
		this.circularImage = circularImage;
	}

	public int getHbPlaceHolderImageResource() {
		return hbPlaceHolderImageResource;
	}

	public void setHbPlaceHolderImageResource(int hbPlaceHolderImageResource) {
		this.hbPlaceHolderImageResource = hbPlaceHolderImageResource;
	}

	public int getImageNotAvailableResource() {
		return imageNotAvailableResource;
	}

	public void setImageNotAvailableResource(int imageNotAvailableResource) {
		this.imageNotAvailableResource = imageNotAvailableResource;
	}

	public String getHbCaptionViewId() {
		return hbCaptionViewId;
	}

	public void setHbCaptionViewId(String hbCaptionViewId) {
		this.hbCaptionViewId = hbCaptionViewId;
	}

	public String getHbDetailImageData() {
		return hbDetailImageData;
	}

	public void setHbDetailImageData(String hbDetailImageData) {
		this.hbDetailImageData = hbDetailImageData;
	}

	public String getHbLocalImageFolder() {
		return hbLocalImageFolder;
	}

	public void setHbLocalImageFolder(String hbLocalImageFolder) {
		this.hbLocalImageFolder = hbLocalImageFolder;
	}

	public boolean isDetailImageRequired() {
		return detailImageRequired;
	}

	public void setDetailImageRequired(boolean detailImageRequired) {
		this.detailImageRequired = detailImageRequired;
	}

	public int getHbCaptionViewResourceId() {
		return hbCaptionViewResourceId;
	}

	public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
		this.hbCaptionViewResourceId = hbCaptionViewResourceId;
	}

	public String getShapeColor() {
		return shapeColor;
	}

	public void setShapeColor(String shapeColor) {
		this.shapeColor = shapeColor;
	}

	public String getCharTextColor() {
		return charTextColor;
	}

	public void setCharTextColor(String charTextColor) {
		this.charTextColor = charTextColor;
	}

	public int getDisplayCharLength() {
		return displayCharLength;
	}

	public void setDisplayCharLength(int displayCharLength) {
		this.displayCharLength = displayCharLength;
	}

	public ConfigTags.IMAGEVIEW_SHAPEDRAWABLE getImageViewShape() {
		return imageViewShape;
	}

	public void setImageViewShape(
			ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape) {
		this.imageViewShape = imageViewShape;
	}

	public boolean isIsShapeWithOneChar() {
		return IsShapeWithOneChar;
	}

	public void setIsShapeWithOneChar(boolean isShapeWithOneChar) {
		IsShapeWithOneChar = isShapeWithOneChar;
	}

	/**
	 * A repeated action name collapses into one entry; insertion order is kept.
	 */
	@Override
	public void setAction(String action) {

		if (action != null && !TextUtils.isEmpty(action)) {
			this.gestureActions.put(action, action);
		}
	}

	@Override
	public boolean isActionExists() {
		return (this.gestureActions != null && !this.gestureActions.isEmpty());
	}

	/**
	 * Matching is exact and case-sensitive on the stored name.
	 */
	@Override
	public boolean isParticularActionExists(String action) {
		return action != null
				&& !TextUtils.isEmpty(action)
				&& (this.gestureActions != null && !this.gestureActions
						.isEmpty())
				&& this.gestureActions.containsKey(action);
	}

	public boolean isToggleButton() {
		return toggleButton;
	}

	public void setToggleButton(boolean toggleButton) {
		this.toggleButton = toggleButton;
	}

	/**
	 * Background and border theming follow the common details, while text color theming is always
	 * off; applyTheme delegates to controlCommonUtils.
	 */
	@Override
	public boolean isBackgroundColorThemeEnable() {
		 return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		
		return this.getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	@Override
	public void applyTheme(ColorStateList textColorState,
			StateListDrawable backGroundStateDrawable,
			String backGroundColorNormal, String backGroundColorSelected,
			String strBorderColor) {
		this.controlCommonUtils.applyTheme(textColorState, backGroundStateDrawable, backGroundColorNormal, backGroundColorSelected, strBorderColor);
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

}

/*
 * Image control that shows a picture from one of several sources: a drawable named in the layout,
 * a local file path, a content URI, an http(s) URL, or, in one-character mode, a text drawable
 * built from the value's first letters. The XML constructor reads the custom attributes into
 * fields and prepares the text drawable builder. initCoreSetup must then supply the activity and
 * fragment, because resizeImage, applyTheme, onDetailView and getSelectedDetailsForApiInput rely
 * on them. setData(String) is the hub: handleControlData, handleApiResponse, the map overloads and
 * changeObjectProperty all end there. The field data keeps the last value and feeds getMapData,
 * getSelectedDetailsForApiInput and the click-to-detail flow.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.CITShapeImageView;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.imagepicker.HBImagePickerUtils;
import com.renmetra.lib.imagepicker.ImageUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Image view component to display device's default supported images like bitmap
 * , system resources urls, remote urls etc.
 */
public class HBImageView extends CITShapeImageView implements
        ICommonControlWork, IMultiTouchGestureListener {
    /**
     * Passed to the attribute handler and to ControlCommonUtils so both know which control type
     * they serve.
     */
    public static final int CONTROL_TYPE_ID = 103;
    private static final String LOG = HBImageView.class.getName();

    /**
     * Standard attributes such as layout_width, background and src are read from this namespace.
     * Every custom attribute below is read from the res-auto namespace.
     */
    private static final String ANDROID_NAME_SPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Attribute names for one-character mode. The constructor reads them only when
     * isShapeWithOneChar is true.
     */
    private static final String SET_SHAPE_COLOR = "setShapeColor";
    private static final String SET_CHAR_TEXT_COLOR = "setCharTextColor";
    private static final String SET_DISPLAY_CHAR_LENGTH = "setDisplayCharLength";
    private static final String SET_SHAPE = "setShape";

    private static final String SET_ZOOM_ENABLE = "isZoomEnable";

    /**
     * Each of these attributes holds a drawable name. The constructor resolves each one to a
     * resource id and stores 0 when the attribute is absent.
     */
    private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
    private static final String HB_IMAGE_NOT_AVAILABLE = "hbImageForNoImage";
    private static final String HB_ERROR_IMAGE = "hbErrorImage";
    private static final String SET_ROUND_IMAGE = "setImageInRoundShape";
    private static final String IS_SHAPE_WITH_ONE_CHAR = "isShapeWithOneChar";

    /**
     * Attributes for the detail screen opened on click: the caption layout, the data key for the
     * detail images, and a local folder name.
     */
    private static final String HB_CAPTION_VIEW_ID = "hbCaptionViewId";
    private static final String DETAIL_IMAGE_DATA = "hbDetailImageData";
    private static final String LOCAL_IMAGE_FOLDER = "hbLocalImageFloder";
    private static final String IS_DETAIL_IMAGE_REQUIRED = "isDetailImageRequired";

    private HBControlCommonDetails clsCommonHbControlDetails;
    private String charTextColor;
    private String shapeColor;
    private int displayCharLength;
    private ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape;
    private boolean isInsideList;
    private Object listObject;
    private Object controlDataSource;
    private IListItemControlCallback listIListItemControlCallback;
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity baseActivity;
    private String imageFilePath;
    /**
     * Read only in the constructor. When it is true, the click listener below is attached.
     */
    private boolean detailImageRequired = false;
    private String hbDetailImageData;
    private String hbLocalImageFolder;
    private String hbCaptionViewId;
    private int hbCaptionViewResourceId;

    private boolean zoomEnable = false;
    private boolean circularImage = false;
    /**
     * Created lazily. getMapData rewrites this control's two entries on every call.
     */
    private LinkedHashMap<String, Object> mapData;

    private ControlCommonUtils controlCommonUtils;
    /**
     * Picks a fill colour from the text itself when no shape colour is configured, so the same
     * text gets the same colour.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
    /**
     * Built only by the XML constructor in one-character mode. The one-character branch of setData
     * draws with it.
     */
    private ImageViewTextDrawable.IBuilder mDrawableBuilder;

    private boolean isShapeWithOneChar = false;

    /**
     * Used as a set: each action name is stored as both key and value, so repeats collapse into
     * one entry.
     */
    private LinkedHashMap<String, String> gestureActions;

    private String hexColor = "";
    private AttributeHandler clsAttributeHandler;

    /**
     * Opens the detail view only when a non-empty value has been set.
     */
    private OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(data))
                onDetailView();
        }
    };
    private String hbPlaceHolderImage;
    private int hbPlaceHolderImageResource;
    private String imageOnError;
    private int imageOnErrorResource;
    private String imageNotAvailable;
    private int imageNotAvailableResource;
    /**
     * Set by the loader callback when a remote or content image arrives, and reset to null by
     * setData for each non-empty value. getSelectedDetailsForApiInput writes it to a temp file.
     */
    private Bitmap imageDownloadedBitmap = null;
    private Bitmap downloadedBitmap = null;
    /**
     * Recreated by setData on each call while zoom is enabled. It starts non-zoomable and is
     * switched on only once an image is in place.
     */
    private PhotoViewAttacher photoViewAttacher = null;
    private int resourceId = 0;
    /**
     * Drawable id taken from android:background or android:src. src is read later, so it wins when
     * both are present. setData falls back to this id for an empty value when there is no
     * placeholder.
     */
    private int backgroundResourceEntry = 0;
    private String data;
    private SelectedMediaDetails selectedMediaDetails;
    /**
     * Runs when the loader delivers a bitmap. It clears any animation, keeps the bitmap for
     * upload, and turns on zoom. It also passes null as the view background. When the parent
     * control is an HBMapView, it invalidates that map's info window so the window redraws with
     * the loaded image.
     */
    PhotoLoader.PhotoLoaderCallback photoLoaderCallback = new PhotoLoader.PhotoLoaderCallback() {
        @Override
        public void onResourceReady(Bitmap resource, ImageView imageView) {
            setAnimation(null);
            imageDownloadedBitmap = resource;
            if (isZoomEnable() && photoViewAttacher != null) {
                photoViewAttacher.setZoomable(true);
                photoViewAttacher.update();
            }
            CommonUtils.setBackgroundToView(HBImageView.this, null);
            if (!TextUtils.isEmpty(getCommonHbControlDetails().getParentId()) && citCoreFragment != null) {
                CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getParentId());
                if (citControl != null && citControl.getControlAsObject() instanceof HBMapView) {
                    ((HBMapView) citControl.getControlAsObject()).invalidateInfoWindow();
                }
            }
        }
    };
    /**
     * Instance used by handleControlData to pull a formatted value out of a response object.
     */
    CommonUtils commonUtils = new CommonUtils();
    /**
     * Resource entry name from the layout background or src. getMapData uses it to build
     * local-resource media details when none exist.
     */
    private String strImagename;

    /**
     * Constructor for views created in code. No attributes are read here, so
     * clsCommonHbControlDetails and controlCommonUtils stay null until setCommonHbControlDetails
     * supplies details. Methods that read those details depend on that.
     */
    public HBImageView(Context context) {
        super(context);
        gestureActions = new LinkedHashMap<String, String>();
    }

    /**
     * The whole body sits in one try. An exception logs its message and leaves every later field
     * at its default.
     */
    public HBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            gestureActions = new LinkedHashMap<String, String>();
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            String name = "";
            // Only views with a positive id get a resource entry name. Otherwise the name stays
            // empty.
            if (getId() > 0)
                name = context.getResources().getResourceEntryName(getId());
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), name, CONTROL_TYPE_ID);
            setIsShapeWithOneChar(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_SHAPE_WITH_ONE_CHAR, false));
            if (isShapeWithOneChar) {
                setShapeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_SHAPE_COLOR));
                setCharTextColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", SET_CHAR_TEXT_COLOR));
                setDisplayCharLength(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SET_DISPLAY_CHAR_LENGTH, 1));
                // The integer attribute is used as an ordinal into IMAGEVIEW_SHAPEDRAWABLE, and 0
                // selects the first constant. A value outside the enum's range throws, and the
                // outer catch skips the rest of the constructor.
                setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", SET_SHAPE, 0)]);
                String layout_width = attrs.getAttributeValue(ANDROID_NAME_SPACE, "layout_width");
                String layout_height = attrs.getAttributeValue(ANDROID_NAME_SPACE, "layout_height");
                // These are raw attribute strings, with "-2" for wrap_content and "-1" for
                // match_parent. For wrap/wrap, match/wrap or wrap/match, both minimum sides become
                // one seventh of the screen width. A 1080 px wide screen gives a 154 px minimum
                // square.
                if (("-2".equalsIgnoreCase(layout_width) && "-2".equalsIgnoreCase(layout_height)) ||
                        ("-1".equalsIgnoreCase(layout_width) && "-2".equalsIgnoreCase(layout_height)) ||
                        ("-2".equalsIgnoreCase(layout_width) && "-1".equalsIgnoreCase(layout_height))) {
                    WindowManager wm = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    // API 10 and below read the width from the older Display.getWidth, later
                    // versions from getSize. Both minimums come from the width.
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
                // White is the default. A configured colour name is resolved to an int and
                // formatted with %08X as #AARRGGBB, so opaque black becomes "#FF000000", which
                // Color.parseColor accepts.
                String textColor = "#FFFFFF";
                if (!TextUtils.isEmpty(getCharTextColor()))
                    textColor = String.format("#%08X", CITResourceUtils.getColorFromName(context, getCharTextColor()));
                // This builder is only a starting value. Every branch of the switch below replaces
                // it.
                mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(textColor)).round();
                // The shape comes from the superclass type. Circle types get a round drawable and
                // ROUND gets a rectangle with radius 10. Those two take their border from the path
                // helper, and any other type gets a plain rectangle.
                switch (getType()) {
                    case SHAPE_CIRCLE:
                    case CIRCLE:
                        if (getPathHelper().borderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(textColor)).beginConfig()
                                    .withBorder(getPathHelper().borderWidth)
                                    .endConfig().round();
                        } else {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(textColor)).round();
                        }
                        break;
                    case ROUND:
                        if (getPathHelper().borderWidth <= 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(textColor)).roundRect(10);
                        } else {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(textColor)).beginConfig()
                                    .withBorder(getPathHelper().borderWidth)
                                    .endConfig().roundRect(10);
                        }
                        break;
                    default:
                        // In the default case the border width is read straight from the
                        // siBorderWidth attribute rather than the path helper.
                        int borderWidth = AttrHelper.getDimenValue(context, attrs, "siBorderWidth", 0);
                        if (borderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(textColor)).beginConfig()
                                    .withBorder(borderWidth)
                                    .endConfig().rect();
                        } else {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(textColor)).rect();
                        }
                        break;
                }

            }
            setZoomEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_ZOOM_ENABLE, false));

            hbPlaceHolderImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_PLACEHOLDER_IMAGE);
            // The placeholder name is lower-cased and formatted before lookup. The error and
            // no-image names below are looked up exactly as written.
            hbPlaceHolderImageResource = !TextUtils.isEmpty(hbPlaceHolderImage) ?
                    CITResourceUtils.getDrawableResourceIdFromName(context, CommonUtils.getFormatedImageName(hbPlaceHolderImage.toLowerCase())) : 0;

            imageOnError = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_ERROR_IMAGE);
            imageOnErrorResource = !TextUtils.isEmpty(imageOnError) ?
                    CITResourceUtils.getDrawableResourceIdFromName(context, imageOnError) : 0;

            imageNotAvailable = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_IMAGE_NOT_AVAILABLE);
            imageNotAvailableResource = !TextUtils.isEmpty(imageNotAvailable) ?
                    CITResourceUtils.getDrawableResourceIdFromName(context, imageNotAvailable) : 0;

            setImageInRoundShape(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_ROUND_IMAGE, false));
            setHbCaptionViewId(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", HB_CAPTION_VIEW_ID));
            // The caption layout id is resolved only when a caption view name is given. Otherwise
            // it stays 0.
            if (!TextUtils.isEmpty(getHbCaptionViewId())) {
                setHbCaptionViewResourceId(CITResourceUtils.getlayoutIdFromName(context, getHbCaptionViewId()));
            }
            setDetailImageRequired(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_DETAIL_IMAGE_REQUIRED, false));
            setHbDetailImageData(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", DETAIL_IMAGE_DATA));
            setHbLocalImageFolder(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", LOCAL_IMAGE_FOLDER));
            // Created after the common details exist, since it receives them. The animation and
            // property delegation below go through it.
            controlCommonUtils = new ControlCommonUtils(context,
                    this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

            if (isDetailImageRequired())
                this.setOnClickListener(click);

            // A background drawable also becomes the initial data value, so getData and getMapData
            // report its resource name.
            int temp = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE, "background", 0);
            if (temp != 0) {
                strImagename = context.getResources().getResourceEntryName(temp);
                backgroundResourceEntry = temp;
                if (!TextUtils.isEmpty(strImagename))
                    data = strImagename;

            }
            // src is read after background, so its name and resource id overwrite those from
            // background.
            String imgSrcValue = attrs.getAttributeValue(ANDROID_NAME_SPACE, "src");
            if (!CITActivity.isEmpty(imgSrcValue)) {
                strImagename = AttrHelper.getDrawableName(context, imgSrcValue);
                if (!TextUtils.isEmpty(strImagename)) {
                    backgroundResourceEntry = CITResourceUtils.getDrawableResourceIdFromName(context, strImagename);
                    data = strImagename;
                }
            }
            // The placeholder is shown only when the layout gives no src.
            if (TextUtils.isEmpty(imgSrcValue) && hbPlaceHolderImageResource != 0) {
                setImageResource(hbPlaceHolderImageResource);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " HBImageView ", e.getMessage());
        }
    }

    @Override
    public String getKeyToDataSource() {
        return "";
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
     * This control draws no text, so text colour theming never applies.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * Applies the theme in three cases. With both themes enabled, it sets the border colour and
     * width and the background colour. With only the background theme, it sets the background
     * colour. With only the border theme and a non-empty border colour, it sets the border; it
     * then sets the background colour if one is given, otherwise it invalidates so the new border
     * redraws. Otherwise nothing changes. getCoreActivity must be set.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        /*
          Call when theme is changed.
          */
        if (this.isBackgroundColorThemeEnable() && this.isBorderColorThemeEnable()) {
            this.setBorderColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), borderColor));
            this.setBorderWidth(this.getCommonHbControlDetails().getBorderWidth());
            this.changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, normalBackGroundColor);
        } else if (this.isBackgroundColorThemeEnable()) {
            this.changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, normalBackGroundColor);
        } else if (this.isBorderColorThemeEnable() && !CITActivity.isEmpty(borderColor)) {
            this.setBorderColor(CITResourceUtils.getColorFromName(this.getCoreActivity(), borderColor));
            this.setBorderWidth(this.getCommonHbControlDetails().getBorderWidth());
            if (CITActivity.isEmpty(normalBackGroundColor))
                this.invalidate();
            else
                this.changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, normalBackGroundColor);
        }
    }

    /**
     * Returns null because this control has no inner background drawable to theme.
     */
    @Override
    public Drawable getBgDrawable() {
        /*
         every view can override for there inner background also.
         */
        return null;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * Prefers the core activity's context once initCoreSetup has run. Before that, it falls back
     * to the view's own context.
     */
    private Context Context() {
        return getCoreActivity() != null ? getCoreActivity().getContextCIT() : getContext();
    }


    /**
     * Opens the image detail screen. Inside a list collection, it finds this view's position in
     * the list data, marks that row selected, and passes the whole collection. Outside one, it
     * passes a single-item list holding this control's map data at position 0.
     */
    private void onDetailView() {
        // This line runs before the try, so initCoreSetup must already have supplied the fragment.
        CITControl clsCITControl = getCoreFragment().findControlByID(this.getCommonHbControlDetails().getControlIDText());
        // The list id comes from the registered control for this id. If none is registered, it
        // comes from this control's own details.
        String listviewId;
        if (clsCITControl != null)
            listviewId = clsCITControl.getListViewId();
        else
            listviewId = getCommonHbControlDetails().getListViewId();
        int position;
        ArrayList<Object> listData;
        try {
            // Navigation happens only when the fragment and its event handler exist. Otherwise the
            // click does nothing.
            if (citCoreFragment != null && citCoreFragment.getEventHandler() != null) {
                position = 0;

                // When a list id is known, the control looked up here becomes the list itself
                // rather than this image.
                if (!CITActivity.isEmpty(listviewId))
                    clsCITControl = citCoreFragment.findControlByID(listviewId);

                if (!CITActivity.isEmpty(getCommonHbControlDetails().getParentId())
                        && clsCITControl != null && IListCollectionControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                    IListCollectionControlWork listCollectionControls = (IListCollectionControlWork) clsCITControl.getControlAsObject();
                    // List and grid views map this view to its position in the actual list data,
                    // and other collections use the view's position in the list.
                    if (listCollectionControls instanceof CITListView) {
                        position = ((CITListView) listCollectionControls).getViewPositionForActualListData(this);
                    } else if (listCollectionControls instanceof CITGridView) {
                        position = ((CITGridView) listCollectionControls).getViewPositionForActualListData(this);
                    } else if (listCollectionControls instanceof HBViewPager) {
                        // For a pager nested in an outer list, the control is first pointed at the
                        // pager instance on this view's row. The position below is then computed
                        // against that pager, and failures are only printed.
                        try {
                            if (!TextUtils.isEmpty(clsCITControl.getListViewId())) {
                                CITControl parentListView = citCoreFragment.findControlByID(clsCITControl.getListViewId());
                                IListCollectionControlWork parentListOfViewPager;
                                if (parentListView != null && parentListView.getControlAsObject() instanceof IListCollectionControlWork) {
                                    parentListOfViewPager = (IListCollectionControlWork) parentListView.getControlAsObject();
                                    int listPosition = parentListOfViewPager.getViewPositionFromList(this);
                                    View orginalViewpager = parentListOfViewPager.getControlFromPosition(listPosition, clsCITControl.getStrIdText());
                                    if (orginalViewpager != null)
                                        clsCITControl.setControlAsObject(orginalViewpager);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        position = listCollectionControls.getViewPositionFromList(this);
                    } else
                        position = listCollectionControls.getViewPositionFromList(this);
                    // The row is marked selected before navigating.
                    listCollectionControls.setSelectedRowItemPosition(position);
                    String imageDetailDataKey;
                    // The detail data key is hbDetailImageData when set. Otherwise it falls back
                    // to hbData.
                    if (TextUtils.isEmpty(getHbDetailImageData()))
                        imageDetailDataKey = getCommonHbControlDetails().getHbData();
                    else
                        imageDetailDataKey = getHbDetailImageData();
                    citCoreFragment.goToImageDetail(clsCITControl, position,
                            imageDetailDataKey, getHbCaptionViewId(), listCollectionControls.getListCollectionData());
                } else {
                    // Single-image case: position stays 0 and the control id serves as the data
                    // key.
                    listData = new ArrayList<Object>();
                    listData.add(getMapData());
                    String imageDetailDataKey = getCommonHbControlDetails().getControlIDText();
                    citCoreFragment.goToImageDetail(clsCITControl, position,
                            imageDetailDataKey, getHbCaptionViewId(), listData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the detail-click listener so other code can attach it.
     */
    public OnClickListener getClickListner() {
        return click;
    }

    @Override
    public void setListViewId(Object listViewObject) {
        listObject = listViewObject;
    }

    @Override
    public Object getListViewObject() {
        return listObject;
    }

    public SelectedMediaDetails getSelectedMediaDatails() {
        return selectedMediaDetails;
    }

    public void setSelectedMediaDetails(SelectedMediaDetails fileData) {
        selectedMediaDetails = fileData;
    }

    /**
     * Sets the image drawable, not the view background, from a drawable resource name after
     * formatting it. Empty names are ignored, and lookup failures are logged.
     */
    public void setBackgroundDrawableStr(String strImageName) {
        try {
            if (!TextUtils.isEmpty(strImageName)) {
                strImageName = CommonUtils.getFormatedImageName(strImageName);
                this.setImageDrawable(CITActivity.getDrawable(Context(), CITResourceUtils
                        .getDrawableResourceIdFromName(Context(),
                                strImageName)));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    public Bitmap getDownloadedBitmap() {
        return this.downloadedBitmap;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Shows a new value. It checks the sources in order: http(s) URL, content URI, path-like
     * value, one-character text, and drawable name. An empty value shows the placeholder, else the
     * layout drawable, else a transparent drawable.
     */
    @Override
    public void setData(String imageViewData) {
        try {
            // A fresh details object on each call, so file info from an earlier value does not
            // carry over.
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFilePath(imageViewData);
            if (isZoomEnable()) {
                // Zoom stays off here. The callback or the local-file branches switch it on after
                // an image is set.
                photoViewAttacher = new PhotoViewAttacher(this);
                photoViewAttacher.setZoomable(false);
            }
            if (getMapData() == null)
                setMapData(new LinkedHashMap<String, Object>());
            if (!CITActivity.isEmpty(imageViewData)) {
                data = imageViewData;
                // Reset so a previous download is not reported for the new value before the
                // callback fires.
                imageDownloadedBitmap = null;
                if (!(URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data))) {
                    if (data.startsWith("content://") || data.contains("content://")) {
                        PhotoLoader.load(this.Context(), this, getPlaceHolderImage(), Uri.parse(data), this.photoLoaderCallback);
                        selectedMediaDetails.setSelectedSingleFilePath(data);
                        try {
                            selectedMediaDetails.setSelectedSingleFile(new File(data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (data.contains("/") || data.contains("\\")) {
                        // The extension check is case-sensitive, so "photo.PNG" goes to the loader
                        // branch. When the file does not exist, nothing changes and the previous
                        // image stays.
                        if (data.endsWith(".png") || data.endsWith(".jpg") || data.endsWith(".jpeg")) {
                            File file = new File(data);
                            if (file.exists()) {
                                selectedMediaDetails.setSelectedSingleFilePath(data);
                                selectedMediaDetails.setSelectedSingleFile(file);
                                try {
                                    // This method will return degree to which we need to rotate the image.
                                    int rotation = ImageUtils.getCameraPhotoOrientation(baseActivity, file.getAbsolutePath());
                                    //If Camera sensor gives orientation value others than 0 then only image will rotate.
                                    Bitmap myBitmap;
                                    // Both paths decode the file and scale it to the screen. A
                                    // non-zero orientation also rotates the scaled bitmap by that
                                    // many degrees.
                                    if (rotation != 0) {
                                        myBitmap = BitmapFactory
                                                .decodeFile(file.getAbsolutePath());
                                        myBitmap = resizeImage(myBitmap);
                                        myBitmap = ImageUtils.rotateBitmap(myBitmap, rotation);
                                    } else {
                                        myBitmap = BitmapFactory
                                                .decodeFile(file.getAbsolutePath());
                                        myBitmap = resizeImage(myBitmap);
                                    }
                                    setImageBitmap(myBitmap);
                                    if (isZoomEnable() && photoViewAttacher != null) {
                                        photoViewAttacher.setZoomable(true);
                                        photoViewAttacher.update();
                                    }
                                } catch (Exception e) {
                                    // Any decode, scale or rotate failure falls back to the
                                    // placeholder drawable.
                                    e.printStackTrace();
                                    setImageDrawable(getPlaceHolderImage());
                                }

                            }
                        } else {
                            // Other path-like values load without the callback, so
                            // imageDownloadedBitmap stays null and zoom is not switched on here.
                            PhotoLoader.load(this.Context(), this, getPlaceHolderImage(), data, null);
                        }
                    } else if (isShapeWithOneChar) {
                        if (!TextUtils.isEmpty(data)) {
                            if (!TextUtils.isEmpty(getShapeColor())) {
                                // A configured shape colour becomes #AARRGGBB. Otherwise the
                                // generated colour is masked to 24 bits and formatted as #RRGGBB,
                                // which parseColor treats as opaque; 0xFF3F51B5 becomes "#3F51B5".
                                hexColor = String.format("#%08X", CITResourceUtils.getColorFromName(getCoreActivity(), getShapeColor()));
                            } else {
                                hexColor = String.format("#%06X", (0xFFFFFF & mColorGenerator.getColor(data)));
                            }
                            // Upper-cases the text and keeps at most its first getDisplayCharLength()
                            // characters, so "john" with a length of 1 draws "J" on a shape filled
                            // with hexColor.
                            ImageViewTextDrawable drawable = mDrawableBuilder.build(String.valueOf(data.toUpperCase().substring(0, Math.min(getDisplayCharLength(), data.toUpperCase().length()))), Color.parseColor(hexColor));
                            setImageDrawable(drawable);
                        }
                    } else {
                        // Any other value is treated as a drawable resource name and recorded as a
                        // local resource.
                        selectedMediaDetails.setSelectedSingleFilePath(data);
                        selectedMediaDetails.setLocalResourceImage(true);
                        this.setBackgroundDrawableStr(data);
                        CommonUtils.setBackgroundToView(HBImageView.this, null);
                        // The attacher exists here, because it was created above whenever zoom is
                        // enabled.
                        if (isZoomEnable()) {
                            photoViewAttacher.setZoomable(true);
                            photoViewAttacher.update();
                        }
                    }
                } else {
                    // The original URL is stored under the control id before encoding. Only spaces
                    // are encoded, so "a b.jpg" becomes "a%20b.jpg".
                    getMapData().put(getCommonHbControlDetails().getControlIDText(), data);
                    data = data.replaceAll(" ", "%20");
                    PhotoLoader.load(this.Context(), this, getPlaceHolderImage(), data, photoLoaderCallback);
                }
            } else {
                // The empty or null value is kept, so getData reflects it.
                data = imageViewData;
                if (hbPlaceHolderImageResource != 0) {
                    setImageResource(hbPlaceHolderImageResource);
                } else if (backgroundResourceEntry != 0) {
                    setImageResource(backgroundResourceEntry);
                } else {
                    // we are doing this to remove the previous background and image source.
                    setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }


    /**
     * Fits the bitmap inside the screen while keeping its aspect ratio; images smaller than the
     * screen keep their size. It caps the height, derives the width, then caps the width and
     * recomputes the height. On a 1080x1920 screen, 3000x4000 gives height 1920 and width 1440,
     * then width 1080 and height 1440. A null bitmap returns null. baseActivity must be set.
     */
    private Bitmap resizeImage(Bitmap image) {
        Bitmap resizedImage = null;
        WindowManager wmgr = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmgr.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();


        if (image != null) {
            int maxHeight = screenHeight;
            int maxWidth = screenWidth;
            int imageHeight = image.getHeight();
            if (imageHeight > maxHeight) {
                // Resize
                imageHeight = maxHeight;
            }
            int imageWidth = (imageHeight * image.getWidth()) / image.getHeight();
            if (imageWidth > maxWidth) {
                // Resize
                imageWidth = maxWidth;
                imageHeight = (imageWidth * image.getHeight()) / image.getWidth();
            }
            resizedImage = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
        }

        return resizedImage;
    }


    /**
     * Builds the media details for an upload. For URL data whose bitmap has arrived, it writes a
     * temp file at quality 100 and sets a count of 1. Before that bitmap arrives, nothing is
     * added. For other data with a count of 0, it marks the value as a local resource path. Empty
     * data returns the details unchanged.
     */
    public SelectedMediaDetails getSelectedDetailsForApiInput() {
        if (selectedMediaDetails == null) {
            selectedMediaDetails = new SelectedMediaDetails();
        }
        if (!CITActivity.isEmpty(data)) {
            if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
                if (imageDownloadedBitmap != null) {
                    // A name from the current milliseconds gives each call its own temp file.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    String filePath = HBImagePickerUtils.convertBitmapToTempFile(
                            baseActivity, imageDownloadedBitmap, fileName, 100);
                    if (!CITActivity.isEmpty(filePath)) {
                        selectedMediaDetails.setSelectedSingleFile(new File(filePath));
                        selectedMediaDetails.setSelectedMediaCount(1);
                    }
                }
            } else {
                if (selectedMediaDetails.getSelectedMediaCount() == 0) {
                    selectedMediaDetails.setLocalResourceImage(true);
                    selectedMediaDetails.setSelectedSingleFilePath(data);
                }
            }
        }
        return selectedMediaDetails;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Null until setData has run with zoom enabled.
     */
    public PhotoViewAttacher getPhotoViewAttacher() {
        return photoViewAttacher;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {
        return this.data;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Reads the value at the hbData key from the response and passes it to setData. Without an
     * hbData key, nothing happens. The local data shadows the field.
     */
    @Override
    public void handleControlData(Object dataObject, String parentId,
                                  boolean shouldSetDataForCell, String dataFrom) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                String data = commonUtils.getFormattedResponse(dataObject,
                        getCommonHbControlDetails().getHbData(), true, false);
                this.setData(data);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }

    }

    /**
     * Looks up the hbData key in the map. It does nothing when the common details are null.
     */
    public void setData(LinkedHashMap<String, Object> data) {
        try {
            if (clsCommonHbControlDetails != null)
                setData(getCommonHbControlDetails().getValueFromKey(data,
                        clsCommonHbControlDetails.getHbData()));
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Stores the activity and fragment that later calls depend on. Data from the layout is
     * recorded as a local resource. When hbData is itself an http(s) URL, it is used as the image
     * value and loaded at once. citCoreFragment must be non-null, since the lookup below uses it
     * unchecked.
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        if (!CITActivity.isEmpty(data)) {
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setLocalResourceImage(true);
            selectedMediaDetails.setSelectedSingleFilePath(data);
        }
        if (!CITActivity.isEmpty(this.getKeyNameToData()) && (URLUtil.isHttpsUrl(this.getKeyNameToData()) || URLUtil.isHttpUrl(this.getKeyNameToData()))) {
            selectedMediaDetails = new SelectedMediaDetails();
            data = this.getKeyNameToData();
            this.setData(data);
        }

        View parentView = citCoreFragment.findViewByID(getCommonHbControlDetails().getListViewId());
        if (parentView != null) {
            // isInsideList is only ever set to true here and never reset.
            if (parentView instanceof IListCollectionControlWork) {
                this.isInsideList = Boolean.TRUE;
            }
        }
    }

    /**
     * The key only gates the call: it must be non-empty, and the lookup still uses hbData. The
     * caller's map is kept as mapData, so getMapData later writes into it.
     */
    public void setData(LinkedHashMap<String, Object> data, String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                setMapData(data);
                setData(getCommonHbControlDetails().getValueFromKey(data,
                        clsCommonHbControlDetails.getHbData()));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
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


    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Keeps the response as the data source and reads it through handleControlData only when an
     * hbData key is set.
     */
    @Override
    public void handleApiResponse(Object responseObject,
                                  ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = responseObject;
                this.handleControlData(responseObject, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(
            IListItemControlCallback pickerClick) {
        this.listIListItemControlCallback = pickerClick;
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
    public String getKeyNameToDataSource() {
        return null;
    }

    /*
       * This method get call by teldavo to get specific task done
  	   */
    @Override
    public void changeObjectProperty(
            ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        // The cast runs before the try, so a non-String value throws to the caller. VALUE and
        // BG_IMAGE both reload the image. HBDATA changes only the key and reloads nothing.
        // BG_COLOR resolves a colour name through the core activity. Other properties go to
        // controlCommonUtils.
        String value = (String) strPropertyValue;
        try {
            switch (ePropertyType) {
                case VALUE:
                    this.setData(value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(value);
                    break;
                case BG_IMAGE:
                    this.setData(value);
                    break;
                case BG_COLOR:
                    this.setBackgroundColor(CITResourceUtils
                            .getColorFromName(getCoreActivity()
                                            .getContextCIT(),
                                    String.valueOf(strPropertyValue)));
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(ePropertyType,
                            value);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
        }
    }

    /**
     * Refreshes two entries on each call: the control id maps to the current value, and the id
     * plus "#fileData" maps to the media details. For id "img1" the keys are "img1" and
     * "img1#fileData". Media details are created from strImagename when missing. It returns the
     * same map instance each time.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        try {
            if (mapData == null)
                setMapData(new LinkedHashMap<String, Object>());
            mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
            if (getSelectedMediaDatails() == null && !TextUtils.isEmpty(strImagename)) {
                selectedMediaDetails = new SelectedMediaDetails();
                selectedMediaDetails.setSelectedSingleFilePath(strImagename);
                selectedMediaDetails.setLocalResourceImage(true);
            }
            mapData.put(getCommonHbControlDetails().getControlIDText() + "#fileData", getSelectedMediaDatails());
        } catch (Exception e) {
            LOGHB.e(LOG + " getMapData ", e.getMessage());
        }
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public boolean isZoomEnable() {
        return zoomEnable;
    }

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

    public void setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape) {
        this.imageViewShape = imageViewShape;
    }

    public boolean isIsShapeWithOneChar() {
        return isShapeWithOneChar;
    }

    public void setIsShapeWithOneChar(boolean isShapeWithOneChar) {
        this.isShapeWithOneChar = isShapeWithOneChar;
    }

    /**
     * Null and empty action names are ignored.
     */
    @Override
    public void setAction(String action) {
        if (action != null && !TextUtils.isEmpty(action)) {
            gestureActions.put(action, action);
        }
    }

    @Override
    public boolean isActionExists() {
        return gestureActions != null && !gestureActions.isEmpty();
    }

    /**
     * Checks a single gesture action by name. It returns false for a null or empty name or when no
     * actions are stored.
     */
    @Override
    public boolean isParticularActionExists(String actionName) {
        return (actionName != null && !TextUtils.isEmpty(actionName) && gestureActions != null && !gestureActions.isEmpty()
                && gestureActions.containsKey(actionName));
    }

    /**
     * Returns null when no placeholder is configured or the resource is not found; the second case
     * is logged. Above API 21 the drawable is resolved with the current context's theme.
     */
    private Drawable getPlaceHolderImage() {
        Drawable drawable = null;
        if (hbPlaceHolderImageResource != 0) {
            try {
                if (Build.VERSION.SDK_INT > 21) {
                    drawable = this.getResources().getDrawable(hbPlaceHolderImageResource, Context().getTheme());
                } else {
                    drawable = this.getResources().getDrawable(hbPlaceHolderImageResource);
                }
            } catch (Resources.NotFoundException exception) {
                LOGHB.e("ImageView", "Resource Not found for placeholder " + hbPlaceHolderImage);
            }
        }
        return drawable;
    }
}

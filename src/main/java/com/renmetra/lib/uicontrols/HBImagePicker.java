/*
 * Shows a button that opens a media picker for images, video or audio, set up from custom XML
 * attributes read when the view is inflated. The constructor turns those attributes into media
 * type, capture/gallery flags, cropping, editing, quality, size and selection limits, and it
 * records the button's plain title and background. initCoreSetup must run before use: it stores
 * the hosting activity and fragment, registers the click listener and applies the font. A click
 * makes showPicker build a MediaPickerDetails from the stored settings and hand it to the
 * fragment. The picker's result returns through imagePickerListener into setData, which stores the
 * file path, shows the picked image as the background or restores the plain look, and feeds
 * getMapData.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.StringDef;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Acts as both the click handler for itself and a common control, so the host screen drives it
 * through ICommonControlWork calls such as changeObjectProperty, setData and getMapData.
 */
public class HBImagePicker extends AppCompatButton implements View.OnClickListener, ICommonControlWork {

    /**
     * Passed to the attribute handler and to ControlCommonUtils to mark the kind of control these
     * details belong to.
     */
    public static final int CONTROL_TYPE_ID = 200;
    /**
     * These six legacy attribute names are read only in existingAttributes; when any of them is
     * true, they take precedence over the mediaType and allow* attributes.
     */
    public static final String SET_IMAGE_SOURCE_FROM_ALBUM = "isImageSourceAlbum";
    public static final String SET_IMAGE_SOURCE_FROM_CAMERA = "isImageSourceCamera";
    public static final String SET_CAPTURE_TYPE_VIDEO = "isCaptureTypeVideo";
    public static final String SET_RECORD_TYPE_AUDIO = "isCaptureTypeAudio";
    public static final String IS_VIDEO_PICKER = "isVideoPicker";
    public static final String IS_AUDIO_PICKER = "isAudioPicker";
    public static final String MAXIMUM_DURATION = "maxVideoRecordDuration";
    public static final String MULTIPLE_MEDIA_FILE_PREFIX = "inputParamsPrefix";
    /**
     * Integer attribute read in the constructor: 0 selects audio, 1 (the default) image and 2
     * video.
     */
    public static final String MEDIA_TYPE_SELECTION = "mediaType";
    /**
     * The three values allowed by MediaPickerType; showPicker compares the media type with VIDEO
     * case-insensitively.
     */
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    public static final String ALLOW_CAPTURE_OR_RECORD = "allowCaptureRecord";
    public static final String ALLOW_SELECTION_FROM_GALLERY = "allowFromGallery";
    public static final String ALLOW_CROPPING = "isAllowCropping";
    public static final String ALLOW_EDITING = "isEditingEnable";
    /**
     * Used as the input parameter prefix when the inputParamsPrefix attribute is empty or absent.
     */
    public static final String DEFAULT_MULTIPLE_IMAGE_INPUT_PRAMS_PREFIX = "image_";
    private static final String SET_RECEIVER_ID = "hbReceiverId";
    private static final String LOG = "HBImagePicker";
    private static final String IMAGE_QUALITY_KEY = "imageQuality";
    /**
     * Defaults to "100" when empty; CommonUtils.getImageHeightWidth turns it into the required
     * width and height sent to the picker.
     */
    private static final String IMAGE_SIZE_FOR_POST = "hbImageSizeForPost";
    private static final String MAX_NUMBER_OF_MEDIA_FILE_SELECTION = "maxSelectionNumber";
    /**
     * Kept as text and converted to a long in showPicker only when it is non-empty and all digits.
     */
    private String maxVideoRecordDuration;
    private boolean allowCropping, allowCaptureRecord, allowFromGallery;
    private String hbReceiverId;
    /**
     * Legacy flags filled by existingAttributes; they only decide mediaType, allowCaptureRecord
     * and allowFromGallery there.
     */
    private boolean imageSourceAlbum, imageSourceCamera;
    private boolean captureTypeVideo, audioRecorder, videoPicker, audioPicker;
    @MediaPickerType
    private String mediaType;
    private boolean editingEnable;
    /**
     * Created lazily by getMapData when nothing was supplied through setMapData.
     */
    private LinkedHashMap<String, Object> mapData;
    /**
     * normalTitle holds the button text captured at inflation; setData puts it back when the data
     * is cleared.
     */
    private String keyNameToData, normalTitle = "";
    /**
     * Background captured at inflation so that clearing the data can undo a bitmap background set
     * by a selection.
     */
    private Drawable defaultBackgroundDrawable;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private IListItemControlCallback listIListItemControlCallback;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    @StartActivityConstants.ImageQuality
    private int imageQuality;
    private String source_id;
    private String hbImageSizeForPost = "", data = "";
    /**
     * Placeholder sizes, replaced with the real screen size in pixels when initCoreSetup calls
     * initDeviceHeightWidth.
     */
    private int DEVICE_WIDTH = 480, DEVICE_HEIGHT = 800;
    /**
     * Sent to the picker as the selection limit; any value above 1 also switches on multiple
     * selection.
     */
    private int maxSelectionNumber = 1;
    private String inputParamsPrefix;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    private boolean allowMultipleMediaSelection = false;
    /**
     * Receives the picker result. It always keeps the returned details, but it passes the single
     * file path to setData only for single selections; a multiple selection leaves data and the
     * button's look unchanged.
     */
    private IMediaSelectionListener imagePickerListener = new IMediaSelectionListener() {

        @Override
        public void onMediaSelectedCallback(int requestCode, int resultCode, final Intent data, SelectedMediaDetails selectedMediaDetails) {
            HBImagePicker.this.selectedMediaDetails = selectedMediaDetails;
            if (!HBImagePicker.this.selectedMediaDetails.isMultipleSelection()) {
                HBImagePicker.this.setData(HBImagePicker.this.selectedMediaDetails.getSelectedSingleFilePath());
            }

        }


    };
    /**
     * Replaced by each picker result and by setData, which creates a fresh instance when it is
     * null or when data is cleared.
     */
    private SelectedMediaDetails selectedMediaDetails;
    @StartActivityConstants.RecordVideoQuality
    private int videoRecordQuality = 0;

    /**
     * Reads no attributes, so every setting stays at its declared default and the control details,
     * media type and keyNameToData remain unset.
     */
    public HBImagePicker(Context context) {
        super(context);
    }

    /**
     * The whole body sits in one try block, so the first exception is logged and every later
     * setting keeps its default. Control details come first because keyNameToData is taken from
     * them.
     */
    public HBImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

            // getResourceEntryName needs a real view id; a view declared without an id throws
            // here, and the rest of the setup is skipped.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(),
                    context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);

            keyNameToData = clsCommonHbControlDetails.getHbData();

            setHbReceiverId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, SET_RECEIVER_ID, context));
            setMaxVideoRecordDuration(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "cit_max_video_record_duration", context));
            // When a legacy flag has already set the media type and sources, the newer mediaType
            // and allow* attributes are ignored.
            boolean hasOldAttributes = existingAttributes(attrs);
            if (!hasOldAttributes) {
                // Values other than 0, 1 and 2 match no case and leave mediaType unset.
                int selectedStuffType =
                        attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", MEDIA_TYPE_SELECTION, 1);
                switch (selectedStuffType) {
                    case 2:

                        setMediaType(VIDEO);

                        break;

                    case 1:

                        setMediaType(IMAGE);
                        break;

                    case 0:

                        setMediaType(AUDIO);
                        break;
                }


                setAllowFromGallery(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", ALLOW_SELECTION_FROM_GALLERY, false));
                setAllowCaptureRecord(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", ALLOW_CAPTURE_OR_RECORD, false));
            }
            // Cropping, editing and image size are read whether or not legacy attributes were
            // found.
            setAllowCropping(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", ALLOW_CROPPING, false));
            // The editing flag is read as text and converted by CommonUtils.getBooleanValue,
            // unlike the cropping flag, which is read as an attribute boolean.
            setEditingEnable(CommonUtils.getBooleanValue(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, ALLOW_EDITING, context)));
            setImageSizeForPost(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, IMAGE_SIZE_FOR_POST, context));

            if (TextUtils.isEmpty(getImageSizeForPost())) {
                setImageSizeForPost("100");
            }

            // This local shadows the field. High image quality gives high video quality and any
            // other value gives low. The image quality is applied only when it is 2 or less; larger
            // values leave the field at 0.
            int imageQuality=attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", IMAGE_QUALITY_KEY, 0);
            if(imageQuality==StartActivityConstants.HIGH_IMAGE_QUALITY){
                videoRecordQuality=StartActivityConstants.HIGH_VIDEO_QUALITY;
            }else
                videoRecordQuality=StartActivityConstants.LOW_VIDEO_QUALITY;
            if(imageQuality<=2){
                setImageQuality(imageQuality);
            }



            // Falls back to 1, so a view without this attribute allows a single selection.
            setMaxSelectionNumber(
                    CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs, MAX_NUMBER_OF_MEDIA_FILE_SELECTION, context, 1));
            setInputParamsPrefix(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, MULTIPLE_MEDIA_FILE_PREFIX, context));

            if (CITActivity.isEmpty(getInputParamsPrefix())) {
                setInputParamsPrefix(DEFAULT_MULTIPLE_IMAGE_INPUT_PRAMS_PREFIX);
            }


            // Taken after all attributes are applied and before any setData call, so these record
            // the button's look with nothing selected.
            normalTitle = String.valueOf(getText());
            defaultBackgroundDrawable = getBackground();

            // For example, a maximum of 3 turns multiple selection on, while 1 leaves it off.
            setAllowMultipleMediaSelection(getMaxSelectionNumber() > 1);
            // Created last; if any earlier step threw, this stays null.
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        } catch (Exception e) {
            LOGHB.e("HBImagePicker", e.getMessage());
        }
    }

    public SelectedMediaDetails getSelectedMediaDetails() {
        return selectedMediaDetails;
    }

    public void setSelectedMediaDetails(SelectedMediaDetails selectedMediaDetails) {
        this.selectedMediaDetails = selectedMediaDetails;
    }

    public String getMaxVideoRecordDuration() {
        return maxVideoRecordDuration;
    }

    public void setMaxVideoRecordDuration(String maxVideoRecordDuration) {
        this.maxVideoRecordDuration = maxVideoRecordDuration;
    }

    @StartActivityConstants.RecordVideoQuality
    public int getVideoRecordQuality() {
        return videoRecordQuality;
    }

    public void setVideoRecordQuality(@StartActivityConstants.RecordVideoQuality int videoRecordQuality) {
        this.videoRecordQuality = videoRecordQuality;
    }

    /**
     * Applies the legacy flags in a fixed order: image, then video, then audio. The first group
     * with a true flag wins. For example, imageSourceCamera true together with isVideoPicker true
     * gives IMAGE with capture only, and the video flag is ignored. Returns true when a group
     * matched and false when none did. Because isHandled starts as true, an exception while
     * reading the flags also returns true, so the newer attributes are then skipped.
     */
    private boolean existingAttributes(AttributeSet attrs) {
        boolean isHandled = true;
        try {
            setImageSourceAlbum(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_IMAGE_SOURCE_FROM_ALBUM, false));
            setImageSourceCamera(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_IMAGE_SOURCE_FROM_CAMERA, false));
            setCaptureTypeVideo(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_CAPTURE_TYPE_VIDEO, false));
            setVideoPicker(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_VIDEO_PICKER, false));
            setAudioPicker(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", IS_AUDIO_PICKER, false));
            setAudioRecorder(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", SET_RECORD_TYPE_AUDIO, false));

            if (isImageSourceAlbum() || isImageSourceCamera()) {
                setMediaType(IMAGE);
                setAllowCaptureRecord(isImageSourceCamera());
                setAllowFromGallery(isImageSourceAlbum());
            } else if (isVideoPicker() || isCaptureTypeVideo()) {
                setMediaType(VIDEO);
                setAllowCaptureRecord(isCaptureTypeVideo());
                setAllowFromGallery(isVideoPicker());
            } else if (isAudioPicker() || isAudioRecorder()) {
                setMediaType(AUDIO);
                setAllowCaptureRecord(isAudioRecorder());
                setAllowFromGallery(isAudioPicker());

            } else {
                isHandled = false;
            }


        } catch (Exception exception) {
            LOGHB.e(LOG, exception.getMessage());
        }

        return isHandled;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Besides storing the callback, this replaces whatever background the button had with a flat
     * grey ColorDrawable. setBackground exists only from API 16, which is why older versions use
     * setBackgroundDrawable.
     */
    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.listIListItemControlCallback = pickerClick;
        if (Build.VERSION.SDK_INT > 15) {
            // Generating the Dark Effect
            setBackground(new ColorDrawable(0xFFCCCCCC));
        } else {
            // Generating the Dark Effect
            setBackgroundDrawable(new ColorDrawable(0xFFCCCCCC));
        }
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent,
                                  String dataSourceRequestId) {

    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration, String animation_from,
                             String super_view, String end_frame, String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view, String end_frame,
                                String start_frame) {

    }

    /**
     * Registered only in initCoreSetup, so clicks before that call reach no handler.
     */
    @Override
    public void onClick(View v) {
        showPicker();
    }

    /**
     * Does nothing unless both the activity and the fragment from initCoreSetup are set. It first
     * reports the click to the fragment, giving it the control found by this control's id text. It
     * then builds the picker settings and asks the fragment to show the picker, with
     * imagePickerListener as the callback for the result.
     */
    private void showPicker() {
        try {
            if (!(getCoreActivity() == null || getCoreFragment() == null)) {
                citCoreFragment.onClickEvent(citCoreFragment.findControlByID(
                        getCommonHbControlDetails().getControlIDText()), getId(), this, new ArrayList<>());

                /*
                Both camera and gallery are offered unless exactly one of
                capture record and gallery selection is enabled
                 */
                String imageSelectionType = "cit_open_camera_and_gallery_both";

                if (isAllowCaptureRecord() && !isAllowFromGallery())
                    imageSelectionType = "cit_open_only_camera";
                else if (!isAllowCaptureRecord() && isAllowFromGallery())
                    imageSelectionType = "cit_open_only_gallery";
                MediaPickerDetails mediaPickerDetails = new MediaPickerDetails(getMediaType(), imageSelectionType, getHbReceiverId(), isAllowCropping(), isEditingEnable());
                // For example, "30" becomes 30L, while "", null or "30s" leave the default
                // duration. A digit string too long for a long throws; the throw is caught below,
                // and the picker is then not shown.
                if (!CITActivity.isEmpty(getMaxVideoRecordDuration()) && TextUtils.isDigitsOnly(getMaxVideoRecordDuration()))
                    mediaPickerDetails.setMaximumDurationForVideoRecord(Long.parseLong(getMaxVideoRecordDuration()));
                // Video quality is sent only for video; image and audio pickers never receive it.
                if (VIDEO.equalsIgnoreCase(getMediaType()))
                    mediaPickerDetails.setRecordVideoQuality(getVideoRecordQuality());
                mediaPickerDetails.setMaxMediaSelection(getMaxSelectionNumber());
                mediaPickerDetails.setAllowImageCroppingOption(isAllowCropping());
                mediaPickerDetails.setAllowImageEditingOption(isEditingEnable());
                // Recomputed from the maximum here, so it follows any setMaxSelectionNumber call
                // made after inflation.
                mediaPickerDetails.setMultipleMediaSelection(getMaxSelectionNumber() > 1);

                // String.valueOf of a negative number contains '-', so only a quality of zero or
                // more passes this check.
                if(TextUtils.isDigitsOnly(String.valueOf(imageQuality)))
                    mediaPickerDetails.setImageQuality(imageQuality);
                mediaPickerDetails.setInputParamPrefix(getInputParamsPrefix());
                //set image prefered configurations in mediadetails model class
                int configurations[] =
                        CommonUtils.getImageHeightWidth(getImageSizeForPost());
                mediaPickerDetails.setImageRequiredWidth(configurations[0]);
                mediaPickerDetails.setImageRequiredHeight(configurations[1]);
                getCoreFragment().showMediaSelectionPicker(getCommonHbControlDetails().getControlIDText(),mediaPickerDetails, imagePickerListener);


            }
        } catch (

                Exception exception)

        {
            // Any failure while building or showing the picker is only logged, so the click then
            // has no visible effect.
            LOGHB.e(LOG + "#showPicker", exception.getMessage());
        }

    }

    /**
     * Reads the size from getCoreActivity, so it must run after the activity is stored, as
     * initCoreSetup does.
     */
    public void initDeviceHeightWidth() {
        CommonUtils commonUtils = new CommonUtils();
        DEVICE_WIDTH = commonUtils.getDeviceWidthInPixels(getCoreActivity());
        DEVICE_HEIGHT = commonUtils.getDeviceHeightInPixels(getCoreActivity());
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * The activity must be assigned before initDeviceHeightWidth reads it. The click listener is
     * attached here, so the control does not respond to taps until this call. The font path from
     * the control details is applied last.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;

        setOnClickListener(this);
        initDeviceHeightWidth();

        controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,
                clsCommonHbControlDetails.getFontTypePath());
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public String getHbReceiverId() {
        return hbReceiverId;
    }

    public void setHbReceiverId(String hbReceiverId) {
        this.hbReceiverId = hbReceiverId;
    }

    public boolean isAllowCaptureRecord() {
        return allowCaptureRecord;
    }

    public void setAllowCaptureRecord(boolean allowCaptureRecord) {
        this.allowCaptureRecord = allowCaptureRecord;
    }

    public boolean isAllowFromGallery() {
        return allowFromGallery;
    }

    public void setAllowFromGallery(boolean allowFromGallery) {
        this.allowFromGallery = allowFromGallery;
    }

    public boolean isAllowCropping() {
        return allowCropping;
    }

    public void setAllowCropping(boolean allowCropping) {
        this.allowCropping = allowCropping;
    }

    /**
     * RELOAD_VIEW expects an ArrayList, and every other case casts the value to String; a value of
     * the wrong type throws and is only logged. HBDATA updates the control details, but the
     * keyNameToData field captured in the constructor keeps its old value.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        try {
            switch (ePropertyType) {
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this, (ArrayList) strPropertyValue);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) strPropertyValue);
                    break;
                case VALUE:
                    setData((String) strPropertyValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                    break;
            }
        } catch (Exception exception) {
            LOGHB.e(LOG, exception.getMessage());
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getData() {
        // Starts as an empty string and holds the last value passed to setData, which is normally
        // a file path.
        return data;
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public String getKeyToDataSource() {
        return null;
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
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable,
                           String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor,
                selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {

    }

    /**
     * Each call writes the current data under the control id text, replacing the previous entry.
     * It then returns the same map instance, so a map supplied through setMapData gains this entry
     * too.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());

        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> hashMapData) {
        this.mapData = hashMapData;
    }

    /**
     * A non-empty value is stored as the selected single file. The details object is created first
     * if none exists. When no receiver id is set, the image at that path is loaded into the button
     * background asynchronously and the text is cleared. An empty or null value resets to fresh
     * details with a count of 0, restores the default background when no receiver id is set, and
     * always restores the original title.
     */
    @Override
    public void setData(String data) {
        try {


            if (!CITActivity.isEmpty(data)) {

                this.data = data;
                if (selectedMediaDetails != null)
                    selectedMediaDetails.setSelectedSingleFile(new File(data));
                else {
                    selectedMediaDetails = new SelectedMediaDetails();
                    selectedMediaDetails.setSelectedSingleFile(new File(data));
                }
                if (TextUtils.isEmpty(hbReceiverId)) {
                    // PhotoLoader is given no ImageView; the loaded bitmap is applied as this
                    // button's background in the callback. baseActivity is null until
                    // initCoreSetup has run.
                    PhotoLoader.load(baseActivity, null, null, this.data, new PhotoLoader.PhotoLoaderCallback() {
                        @Override
                        public void onResourceReady(Bitmap resource, ImageView view) {
                            CommonUtils.setBackgroundBitmapToView(HBImagePicker.this, resource);

                        }
                    });
                    // Clearing the text keeps the title from being drawn over the picked image.
                    setText("");
                }


            } else {
                this.data = data;
                // A new instance replaces the old one, so details from an earlier multiple
                // selection are dropped along with the path.
                selectedMediaDetails=new SelectedMediaDetails();
                selectedMediaDetails.setSelectedMediaCount(0);
                if (TextUtils.isEmpty(hbReceiverId)) {
                    CommonUtils.setBackgroundToView(HBImagePicker.this, defaultBackgroundDrawable);
                }
                setText(normalTitle);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to the superclass, so text changes behave exactly as in AppCompatButton.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    @StartActivityConstants.ImageQuality
    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(@StartActivityConstants.ImageQuality int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public String getImageSizeForPost() {
        return hbImageSizeForPost;
    }

    public void setImageSizeForPost(String hbImageSizeForPost) {
        this.hbImageSizeForPost = hbImageSizeForPost;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public int getMaxSelectionNumber() {
        return maxSelectionNumber;
    }

    public void setMaxSelectionNumber(int maxSelectionNumber) {
        this.maxSelectionNumber = maxSelectionNumber;
    }

    public String getInputParamsPrefix() {
        return inputParamsPrefix;
    }

    public void setInputParamsPrefix(String inputParamsPrefix) {
        this.inputParamsPrefix = inputParamsPrefix;
    }

    public boolean isAllowMultipleMediaSelection() {
        return allowMultipleMediaSelection;
    }

    public void setAllowMultipleMediaSelection(boolean allowMultipleMediaSelection) {
        this.allowMultipleMediaSelection = allowMultipleMediaSelection;
    }

    public boolean isEditingEnable() {
        return editingEnable;
    }

    public void setEditingEnable(boolean editingEnable) {
        this.editingEnable = editingEnable;
    }



    @MediaPickerType
    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(@MediaPickerType String mediaType) {
        this.mediaType = mediaType;
    }



    public boolean isAudioRecorder() {
        return audioRecorder;
    }

    public void setAudioRecorder(boolean audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public boolean isImageSourceCamera() {
        return imageSourceCamera;
    }

    public void setImageSourceCamera(boolean imageSourceCamera) {
        this.imageSourceCamera = imageSourceCamera;
    }

    public boolean isImageSourceAlbum() {
        return imageSourceAlbum;
    }

    public void setImageSourceAlbum(boolean imageSourceAlbum) {
        this.imageSourceAlbum = imageSourceAlbum;
    }

    public boolean isCaptureTypeVideo() {
        return captureTypeVideo;
    }

    public void setCaptureTypeVideo(boolean captureTypeVideo) {
        this.captureTypeVideo = captureTypeVideo;
    }

    public boolean isVideoPicker() {
        return videoPicker;
    }

    public void setVideoPicker(boolean videoPicker) {
        this.videoPicker = videoPicker;
    }

    public boolean isAudioPicker() {
        return audioPicker;
    }

    public void setAudioPicker(boolean audioPicker) {
        this.audioPicker = audioPicker;
    }


    /**
     * Lint-only restriction of mediaType to the IMAGE, AUDIO and VIDEO constants; with SOURCE
     * retention it has no effect at runtime.
     */
    @StringDef({
            IMAGE,
            AUDIO,
            VIDEO
    })


    @Retention(RetentionPolicy.SOURCE)

    public @interface MediaPickerType {


    }
}

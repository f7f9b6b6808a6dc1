/*
 * Implements a video control that reads its source type and path from layout attributes and plays
 * local, raw-resource, asset or web video in a texture player, or shows a YouTube thumbnail that
 * opens a separate player activity. The two-argument constructor builds the child views and picks
 * the source. initCoreSetup must then supply the activity and fragment, since resolving assets,
 * raw resources and thumbnails goes through that activity. New paths arrive through setData,
 * handleControlData, handleApiResponse or changeObjectProperty, and each of these ends in
 * playVideo. Player events are forwarded to the fragment along with the list row item that holds
 * this control, when there is one.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import com.teldavo.cit.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldavo.controls.VideoTextureView;
import com.teldavo.controls.VideoViewContainer;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HBVideoView extends FrameLayout implements ICommonControlWork {

    /**
     * Attribute names read from the res-auto namespace in the two-argument constructor; only the
     * isExternalPlayButton name is read through AttrHelper instead.
     */
    private final String VIDEO_SOURCE = "hbVideoSource";
    private final String PATH = "hbPath";
    private final String DISPLAY_MEDIA_CONTROLS = "hbdisplayMediaControlsTillPlayBack";
    private final String EXTERNAL_BUTTON = "hbExternalButtonImg";
    private final String HIDE_MEDIA_CONTROLS = "hbHideMediaControls";
    private final String ATTR_IS_EXTERNAL_PLAY_BUTTON = "isExternalPlayButton";
    public static final int CONTROL_TYPE_ID = 122;

    private String TAG = "HBVideoView";
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Lazily created map that getMapData refills with the current path under this control's ID on
     * every call.
     */
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * Read from layout with a default of true.
     */
    private boolean displayMediaControls;
    private ControlCommonUtils controlCommonUtils;
    private AttributeHandler clsAttributeHandler;
    /**
     * Last response object handed to handleApiResponse, kept even when handleControlData later
     * ignores it.
     */
    private Object controlDataSource;
    private AttributeSet attributeSet;
    private SelectedMediaDetails selectedMediaDetails;
    /**
     * Instance kept for getFormattedResponse, which handleControlData calls on each incoming
     * response.
     */
    private CommonUtils commonUtils = new CommonUtils();

    public SelectedMediaDetails getSelectedMediaDetails() {
        return selectedMediaDetails;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    /**
     * The attribute value is used as an index into values(), so the layout int must match these
     * ordinals: 0 is YOUTUBE_URL and 4 is AUTO.
     */
    public enum HBVideoSource {
        YOUTUBE_URL, ONLINE_URL, LOCAL_VIDEO_PATH, RAW_FOLDER_FILE_NAME, AUTO
    }


    /**
     * Current video location; its meaning depends on videoSource (asset name, raw resource name,
     * http(s) URL or path under external storage).
     */
    private String path = "";

    /**
     * Intent extra keys filled by playYoutube for the player activity.
     */
    public static final String VIDEO_ID = "v_id";
    public static final String ORIENTATION = "v_orientation";
    public static final String PLAYER_STYLE = "player_type";

    /**
     * Holds an HBVideoSource ordinal rather than the enum, so every check compares against
     * ordinal().
     */
    private int videoSource;
    /**
     * Created only for sources other than YOUTUBE_URL; changeObjectProperty uses a null value here
     * to choose the YouTube path.
     */
    VideoTextureView hbVideoView;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private ImageView youtubeThumbnail;

    private Uri mUri;
    private int pos = 0;

    private int mCurrentState;
    private int mTargetState;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    public HBVideoView(Context context) {
        super(context);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Main layout constructor; all attribute parsing and child view creation happen here, inside
     * one try so any failure leaves later fields unset.
     */
    @SuppressLint("ResourceType")
    public HBVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        try {
            clsAttributeHandler = new AttributeHandler(context, attributeSet,
                    "http://schemas.android.com/apk/res-auto");
            // A view without an ID has getId() == 0, and looking up an entry name for 0 would
            // throw, so the name stays empty.
            String name = "";
            if (getId() != 0) {
                name = context.getResources().getResourceEntryName(getId());
            }
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), name,
                    CONTROL_TYPE_ID);

            // Reads an int with AUTO's ordinal as default, looks up the enum and stores its
            // ordinal back. A value outside 0–4 throws here and ends the rest of setup.
            setVideoSource(HBVideoSource.values()[attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", VIDEO_SOURCE, HBVideoSource.AUTO.ordinal())].ordinal());
            String hbData = clsCommonHbControlDetails.getHbData();
            String path = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", PATH);
            // An explicit hbPath attribute wins; otherwise the control's hbData value becomes the
            // initial path.
            setPath(!TextUtils.isEmpty(path) ? path : hbData);
            boolean isExternalPlayButtonEnable = AttrHelper.getBooleanAttribValue(attrs, ATTR_IS_EXTERNAL_PLAY_BUTTON, false);
            // Black is applied only when the layout gave no background, so a layout-specified
            // background is kept.
            if (getBackground() == null)
                setBackgroundColor(Color.BLACK);

            // Every source except YOUTUBE_URL, AUTO included, gets the full-size texture player;
            // an AUTO path that proves to be YouTube is handled later in playVideo.
            if (videoSource != HBVideoSource.YOUTUBE_URL.ordinal()) {
                VideoViewContainer videoViewContainer = new VideoViewContainer(context);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                addView(videoViewContainer, layoutParams);
                hbVideoView = videoViewContainer.getVideoTextureView();
                // Routes the player's prepared, play, pause, resume and complete events into the
                // fragment callbacks defined at the end of the class.
                hbVideoView.setVideoPlayerListener(iVideoPlayerListener);

                // With an external play button the built-in start button is hidden, so playback is
                // driven through changeObjectProperty instead.
                if (isExternalPlayButtonEnable && hbVideoView.getStartButtonView() != null)
                    hbVideoView.getStartButtonView().setVisibility(GONE);
            } else {
                // YouTube mode shows a centre-cropped thumbnail with a centred system play icon on
                // top; touches on the whole view start playback.
                youtubeThumbnail = new ImageView(context);
                youtubeThumbnail.setId(R.id.cmsYoutubeThumbnail);
                youtubeThumbnail.setBackgroundColor(Color.WHITE);
                youtubeThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams frameParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameParams.gravity = Gravity.CENTER;
                youtubeThumbnail.setLayoutParams(frameParams);
                addView(youtubeThumbnail);

                ImageView imgPlay = new ImageView(context);
                LayoutParams frameParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameParams1.gravity = Gravity.CENTER;
                imgPlay.setImageResource(android.R.drawable.ic_media_play);
                imgPlay.setLayoutParams(frameParams1);
                addView(imgPlay);

                // Overrides any layout background, unlike the non-YouTube branch.
                setBackgroundColor(Color.BLACK);
            }

            displayMediaControls = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", DISPLAY_MEDIA_CONTROLS, true);
            controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID,
                    clsCommonHbControlDetails);
            // Mirrors the path so media picker code reading getSelectedMediaDetails sees the
            // configured video; setData keeps it in step afterwards.
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFilePath(getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HBVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attributeSet = attrs;
    }

    /**
     * Returns an empty string for empty or non-http(s) input, or when no 11-character ID is found.
     */
    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        if (!TextUtils.isEmpty(youtubeUrl) && (URLUtil.isHttpsUrl(youtubeUrl) || URLUtil.isHttpUrl(youtubeUrl))) {
            String
                    expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.matches()) {
                String matchedId = matcher.group(7);
                // Only an exactly 11-character capture is accepted; any other length leaves the
                // result empty.
                if (matchedId != null && matchedId.length() == 11)
                    video_id = matchedId;
            }
        }
        return video_id;
    }

    /**
     * @param strImageName---Name of the image for which we want Check and set the background
     */
    private void setBackgroundDrawableStr(String strImageName, ImageView v) {
        try {
            if (!TextUtils.isEmpty(strImageName)) {
                String fileNameWithoutExtension = CommonUtils.getFileNameWithoutExtension(strImageName);
                int id = CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), fileNameWithoutExtension);
                Drawable centerDrawable;
                // API 21 added the theme-aware getDrawable overload; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 21) {
                    centerDrawable = getCoreActivity().getResourcesCIT().getDrawable(id, getCoreActivity().getTheme());
                } else {
                    centerDrawable = getCoreActivity().getResourcesCIT().getDrawable(id);
                }
                if (v != null) {
                    v.setImageDrawable(centerDrawable);
                } else {
                    CommonUtils.setBackgroundToView(v, centerDrawable);
                }
            }
        } catch (Exception e) {
            LOGHB.e(" setBackgroundDrawableStr ", e.getMessage());
        }
    }

    /**
     * Loads the thumbnail derived from the current path into the thumbnail view; it depends on
     * baseActivity from initCoreSetup.
     */
    public void initYouTubeImages() {
        try {
            String imageUrl = getYoutubeThumbnailUrl(path);
            PhotoLoader.load(baseActivity,youtubeThumbnail,null,imageUrl,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the thumbnail url of a youtube video
     *
     * @param youtubeUrl url of the youtube video
     * @return String
     */
    public String getYoutubeThumbnailUrl(String youtubeUrl) {
        String thumbImageUrl = "https://img.youtube.com/vi/noimagefound/default.jpg";
        String videoId = getYoutubeVideoId(youtubeUrl);
        if (!TextUtils.isEmpty(videoId)) {
            thumbImageUrl = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
        }
        return thumbImageUrl;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {

        // Created on first use so callers always get a map even if setMapData was never called.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        // Re-puts the current path on each call, so the returned map always holds the latest value
        // under this control's ID.
        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {

        this.mapData = mapData;
    }

    @Override
    public void setData(String data) {
        // An empty value clears the path without starting playback, but the media details still
        // get updated below.
        path = data;
        if (!CITActivity.isEmpty(path)) {
            playVideo();
        }
        selectedMediaDetails.setSelectedSingleFilePath(getPath());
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
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        // Both references are stored before anything else because setBackgroundDrawableStr and
        // playVideo reach resources and assets through them.
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        // Sets the placeholder image on the thumbnail view; when there is no thumbnail view it
        // passes null.
        setBackgroundDrawableStr("default_youtube_image", youtubeThumbnail);
        // Starts loading a path that came from layout attributes now that the activity is
        // available.
        if (!TextUtils.isEmpty(getPath())) {
            playVideo();
        }
    }

    @Override
    public String getData() {
        return path;
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
   public void handleControlData(Object dataObject, String parentId, boolean shouldSetDataForCell, String dataFrom) {
      try {
         // A path that already resolves to a playable source (see isStaticVideoPath) is kept, and
         // the response value is ignored.
         if (!isStaticVideoPath()) {
            // Extracts the value stored under this control's hbData key from the response object.
            String data = commonUtils.getFormattedResponse(dataObject,
                    getCommonHbControlDetails().getHbData(), true, false);
            setData(data);
         }
      } catch (Exception exception) {
         LOGHB.e(TAG + "#handleControlData", exception.getMessage());
      }

   }

    /**
     * Tries sources in a fixed order and stops at the first that yields something: YouTube
     * thumbnail, asset file, raw resource or http(s) URI, then a file under external storage.
     */
    private void playVideo() {
        if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
            initYouTubeImages();
        } else {
            if (!TextUtils.isEmpty(getPath())) {
                // AUTO only switches to thumbnail mode for http(s) paths that contain
                // "youtube.com"; short youtu.be links fall through to the texture player.
                if (videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com")) {
                    initYouTubeImages();
                    return;
                }
                if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                    try {
                        // Asset lookup runs only for LOCAL_VIDEO_PATH; if it fails, the path is
                        // tried below as a URL and then as a storage file.
                        AssetFileDescriptor afd = baseActivity.getAssetsCIT().openFd(getPath());
                        if (afd != null) {
                            playVideoFromAsset(afd);
                            return;
                        }
                    } catch (IOException e) {
                        Log.i("VideoView", "File not found in Asset Folder " + getPath());
                    }
                }

                try {
                    Uri video = null;
                    // Raw mode takes a resource name such as "intro" and turns it into an
                    // android.resource URI. Other sources accept the path only when it is an
                    // http(s) URL.
                    if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                        String uri = getRawVideoPath(getPath());
                        if (uri != null) {
                            video = Uri.parse(uri);
                        }
                    } else {
                        if (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) {
                            video = Uri.parse(getPath());
                        }
                    }

                    if (video != null) {
                        setVideoPath(video);
                        hbVideoView.setDataSource(video);
                        return;
                    }
                } catch (Exception e) {
                    Log.i("VideoView", "Error in parse video uri " + getPath());
                }

                try {
                    // Last resort: the path is taken relative to external storage. For example
                    // "videos/a.mp4" and "/videos/a.mp4" both become "<storage>/videos/a.mp4",
                    // because a separator is added only when missing.
                    String localPathDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    if (path.startsWith(File.separator))
                        localPathDir += path;
                    else
                        localPathDir += File.separator + path;
                    if (!TextUtils.isEmpty(localPathDir)) {
                        Uri uri = CommonUtils.getUri(getContext(), new File(localPathDir));
                        if (uri != null) {
                            setVideoPath(uri);
                            hbVideoView.setDataSource(uri);
                        }
                    }
                } catch (Exception e) {
                    Log.i("VideoView", "Error in parse video uri " + getPath());
                }
            }
        }
    }

    /**
     * Looks the name up in the app's raw resources; it returns null when the identifier is 0,
     * meaning no such resource exists.
     */
    private String getRawVideoPath(String videoName) {
        int resource = getCoreActivity().getResourcesCIT().getIdentifier(videoName, "raw", getContext().getPackageName());
        if (resource != 0) {
            return "android.resource://" + getCoreActivity().getPackageName() + "/" + resource;
        }
        return null;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public void setVideoPath(Uri path) {
        this.mUri = path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // In YouTube mode every touch is consumed by returning true, which keeps the gesture
            // coming so that ACTION_UP arrives and launches the player.
            if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        playYoutube();
                        break;
                }
            } else if (videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com")) {
                initYouTubeImages();
                return super.onTouchEvent(ev);
            } else {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            LOGHB.e(TAG + "#onTouchEvent", e.getMessage());
        }
        return true;
    }

    private void playYoutube() {

        // Strips backslashes from the stored path itself, so the cleaned path persists for later
        // calls.
        path = path.replaceAll("\\\\", "");
        String v_id = getYoutubeVideoId(path);
        try {
            // Starts the player activity with the extracted ID, which may be empty, forcing
            // landscape and the default style; request code 0 is passed to startActivityForResult.
            Intent intentYoutube = StartActivityConstants.getYoutubeIntent(baseActivity);
            intentYoutube.setAction("com.teldavo.social.youtube.playvideo");
            intentYoutube.putExtra(VIDEO_ID, v_id);
            intentYoutube.putExtra(ORIENTATION, "landscape");
            intentYoutube.putExtra(PLAYER_STYLE, "DEFAULT");
            getCoreActivity().startActivityForResult(intentYoutube, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when at least one activity can handle the intent; a null or empty query result
     * gives false.
     */
    public static boolean canResolveIntent(CITCoreActivity citCoreActivity, Intent intent) {
        List<ResolveInfo> resolveInfo = citCoreActivity.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo == null || resolveInfo.isEmpty() ? false : true;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ePropertyType, Object strPropertyValue) {
        // VALUE and RELOAD_DATA both replace the path through setData; HBDATA changes are ignored
        // here.
        switch (ePropertyType) {
            case VALUE:
            case RELOAD_DATA:
                setData((String) strPropertyValue);
                break;
            case HBDATA:
                break;
            case VIDEO_PLAY:
                // When no data source is set yet, playVideo runs to set one; otherwise playback
                // resumes. Without the texture player the control is in YouTube mode and launches
                // the external player.
                if (hbVideoView != null) {
                    if (!hbVideoView.isDataSourceSet()) {
                        playVideo();
                    } else {
                        hbVideoView.resume();
                    }
                } else {
                    playYoutube();
                }
                break;
            case VIDEO_PAUSE:
                if (hbVideoView != null) {
                    hbVideoView.pause();
                }
                break;
            // Like VIDEO_PLAY, except play() is always called after the data source is set,
            // instead of resume().
            case VIDEO_PLAY_FROM_START:
                if (hbVideoView != null) {
                    if (!hbVideoView.isDataSourceSet()) {
                        playVideo();
                        hbVideoView.play();
                    } else {
                        hbVideoView.play();
                    }
                } else {
                    playYoutube();
                }
                break;
            default:
                // All other properties go to the shared control utilities; the value is cast to
                // String first.
                controlCommonUtils.changeObjectProperty(ePropertyType, (String) strPropertyValue);
                break;
        }
    }

    @Override
    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void addAnimation(String animation_type, String animation_duration,
                             String animation_from, String super_view, String end_frame,
                             String start_frame) {

    }

    @Override
    public void removeAnimation(String animation_type, String animation_duration, String super_view,
                                String end_frame, String start_frame) {

    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS apiCallFromEvent, String dataSourceRequestId) {
        try {
            // Responses are processed only when this control has an hbData key to read from them.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = responseObject;
                // Passes this control's own ID as the parent ID, with cell data disabled and an
                // empty origin.
                handleControlData(responseObject, getCommonHbControlDetails().getControlIDText(),
                        false, "");
            }

        } catch (Exception exception) {
            LOGHB.e(TAG + "#handleApiResponse", exception.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.listIListItemControlCallback = pickerClick;
    }

    /**
     * Has no effect in YouTube mode, where no texture player exists.
     */
    public void playVideoFromAsset(AssetFileDescriptor afd) {
        if (hbVideoView != null)
            hbVideoView.setDataSource(afd);
    }

    /**
     * Returns null when no fragment is attached. Otherwise it returns a one-item list holding the
     * row item when the control sits in a list, or falls back to getInputParams, which may return
     * an empty list.
     */
    public ArrayList<Object> getInputParamsFromControl() {
        ArrayList<Object> inputParams = null;
        if (citCoreFragment != null) {
            CITControl citControl = getMyControl();
            // Registers this view as its control's object; getMyControl must find the control by
            // ID, or this line throws.
            citControl.setControlAsObject(this);
            IListCollectionControlWork listControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (listControl != null) {
                // A result of -1 means this view was not found in the list's rows, so no row item
                // is added and the fallback runs.
                int position = listControl.getViewPositionFromList(this);
                if (position != -1) {
                    listControl.setSelectedRowItemPosition(position);
                    inputParams = new ArrayList<>();
                    inputParams.add(listControl.getItem(position));
                }
            }
            if (inputParams == null)
                inputParams = getInputParams();
        }
        return inputParams;
    }

    /**
     * Finds the list control by ID in the fragment and returns it only if its object supports list
     * collection work; an empty ID or another control type gives null.
     */
    public IListCollectionControlWork getParentListControl(String listViewId) {
        if (!CITActivity.isEmpty(listViewId)) {
            CITControl citListViewControl = citCoreFragment.findControlByID(listViewId);
            if (citListViewControl != null && citListViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
                return (IListCollectionControlWork) citListViewControl.getControlAsObject();
            }
        }
        return null;
    }

    /**
     * Same lookup as getInputParamsFromControl, but it uses the list ID stored on the control
     * record rather than the common details, and it returns an empty list rather than null.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> arrayList = new ArrayList<>();
        CITControl citControl = getMyControl();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listControl != null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                int pos = -1;
                IListCollectionControlWork controlWork = ((IListCollectionControlWork) listControl.getControlAsObject());
                pos = ((IListCollectionControlWork) listControl.getControlAsObject()).getViewPositionFromList(this);
                if (pos != -1) {
                    controlWork.setSelectedRowItemPosition(pos);
                    arrayList.add(controlWork.getItem(pos));
                }
            }
        }
        return arrayList;
    }

    public CITControl getMyControl() {
        return citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    /**
     * Mirrors playVideo's resolution order but also requires a storage file to exist. It is always
     * false for YouTube sources or an empty path, and true for any http(s) path, AUTO YouTube
     * links included.
     */
    public boolean isStaticVideoPath() {
        if (videoSource != HBVideoSource.YOUTUBE_URL.ordinal() && !TextUtils.isEmpty(getPath())) {
            if (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) {
                return true;
            }
            if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                try {
                    // Reaching baseActivity here requires initCoreSetup to have run; any failure
                    // is swallowed and the checks below continue.
                    AssetFileDescriptor afd = baseActivity.getAssetsCIT().openFd(getPath());
                    if (afd != null) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }

            if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                String uri = getRawVideoPath(getPath());
                if (uri != null) {
                    return true;
                }
            }

            try {
                String localPathDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (path.startsWith(File.separator))
                    localPathDir += path;
                else
                    localPathDir += File.separator + path;
                if (!TextUtils.isEmpty(localPathDir)) {
                    File f = new File(localPathDir);
                    if (f.exists()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }
            return false;

        } else {
            return false;
        }
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Theme flags come from the common control details; text colour theming is always off for
        // this control.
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
    public void applyTheme(ColorStateList colorStateList, StateListDrawable backgroundDrawable, String normalBackGroundColor, String selectedBackGroundColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, backgroundDrawable, normalBackGroundColor, selectedBackGroundColor, borderColor);
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Each player event is forwarded only when a fragment is attached, and each one passes the
     * control record plus the current row parameters; buffering progress is ignored.
     */
    VideoTextureView.IVideoPlayerListener iVideoPlayerListener = new VideoTextureView.IVideoPlayerListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoLoaded(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPlay(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoPlay(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPause(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoPause(getMyControl(),
                        getInputParamsFromControl());
            }
        }

        @Override
        public void onResume(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoResume(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void buffering(MediaPlayer mp, int percent) {
        }

        @Override
        public void onComplete(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoCompleted(getMyControl(), getInputParamsFromControl());
            }

        }

    };
}

package com.renmetra.lib.config.actionhandler;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.cit.R;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITVideoActivity;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.WhatsAppUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs configured actions (sharing, media playback, tab changes, social logout, in-app purchase)
 * against the citCoreActivity from ActionHelper; most methods catch and log failures instead of
 * throwing.
 */
public class ActionHandler extends ActionHelper {

    private static final String LOG = ActionHandler.class.getName();

    /**
     * Shares an image when strImageLoc is set and text otherwise; any exception is only logged.
     */
    public void whatsAppSharing(String strShareType, final String strMessage, final String strImageLoc) {
        try {
            if (!CITActivity.isEmpty(strImageLoc)) {
                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                // Without the app installed the user is redirected and nothing is downloaded or
                // shared.
                if (!whatsAppUtils.appInstalledOrNot()) {
                    whatsAppUtils.redirectTowhatsApp();
                } else {
                    final String s = strMessage;
                    // strShareType is passed on to the downloader; the share happens only in the
                    // listener, after the download finishes.
                    FileDownloader fileDownloader = new FileDownloader(citCoreActivity, strImageLoc, strShareType, true, "", false, new FileDownloader.IImageDownloadListner() {
                        @Override
                        public void onImageDownload(DownloadedDetails downloadedDetails) {
                            // Only an HTTP 200 result is shared; any other status is just logged,
                            // so the user gets no share.
                            if (downloadedDetails.httpstatuscode == 200) {
                                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                                whatsAppUtils.shareImage(s, downloadedDetails.file);
                            } else {
                                LOGHB.e(LOG, downloadedDetails.responseMessage);
                            }
                        }
                    });
                    // Runs on the thread pool so the download is not queued behind other serial
                    // AsyncTasks.
                    fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
                // A null or empty message is sent as empty text rather than failing.
                whatsAppUtils.shareText(CITActivity.isEmpty(strMessage) ? "" : strMessage);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#whatsAppSharing", e.getMessage());
        }
    }

    //Play video on call of video object
    public void playVideo(String videoUrl) {
        // An empty URL shows a toast and starts nothing.
        if (!TextUtils.isEmpty(videoUrl)) {
            boolean isHttpURL = URLUtil.isHttpsUrl(videoUrl) || URLUtil.isHttpUrl(videoUrl);
            // For a non-http string, resolution order is: raw resource named videoUrl, then a file
            // under external storage, then videoUrl parsed as a URI. The first match wins.
            if (!isHttpURL) {
                Intent intentVideoUrl = new Intent(citCoreActivity, CITVideoActivity.class);
                Uri uri = null;
                try {
                    int resID = citCoreActivity.getResourcesCIT().getIdentifier(videoUrl, "raw", citCoreActivity.getPackageName());
                    // getIdentifier returns 0 when no raw resource has this name, which leaves uri
                    // null for the next lookup.
                    if (resID != 0) {
                        uri = Uri.parse("android.resource://" + citCoreActivity.getPackageName() + "/" + resID);
                    }
                } catch (Exception e) {
                    Log.i("VideoView", "Error in parse video uri " + videoUrl);
                }

                if (uri == null) {
                    try {
                        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String folderPath = "";
                        // Avoids a doubled separator: "/movies/a.mp4" and "movies/a.mp4" both
                        // become "<storage>/movies/a.mp4".
                        if (videoUrl.startsWith(File.separator)) {
                            folderPath = localPath + videoUrl;
                        } else {
                            folderPath = localPath + File.separator + videoUrl;
                        }

                        if (!TextUtils.isEmpty(folderPath)) {
                            File f = new File(folderPath);
                            if (f.exists()) {
                                uri = CommonUtils.getUri(citCoreActivity, new File(folderPath));
                            }
                        }
                    } catch (Exception e) {
                        Log.i("VideoView", "Error in parse video uri " + videoUrl);
                    }
                }

                if (uri == null) {
                    // Last resort; the string goes to CITVideoActivity as it stands even if it
                    // names nothing.
                    uri = Uri.parse(videoUrl);
                }

                intentVideoUrl.setData(uri);
                citCoreActivity.startActivity(intentVideoUrl);
            } else if (videoUrl.contains("youtube.com")) {
                String v_id = HBVideoView.getYoutubeVideoId(videoUrl);
                try {
                    Intent intentYoutube = StartActivityConstants.getYoutubeIntent(citCoreActivity);
                    intentYoutube.setAction("com.teldavo.social.youtube.playvideo");
                    intentYoutube.putExtra("v_id", v_id);
                    intentYoutube.putExtra("v_orientation", "landscape");
                    intentYoutube.putExtra("player_type", "DEFAULT");
                    citCoreActivity.startActivityForResult(intentYoutube, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intentVideoUrl = new Intent(citCoreActivity, CITVideoActivity.class);
                Uri uri = Uri.parse(videoUrl);
                intentVideoUrl.setData(uri);
                citCoreActivity.startActivity(intentVideoUrl);
            }
        } else {
            Toast.makeText(citCoreActivity, "Invalid link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lookup order is asset, then raw resource, then a file path. If none matches, a play_error
     * status is reported instead of throwing.
     */
    public void playAudio(final CITControl clsCITControl, final String audioFileName, final boolean enableTrackLooping, final CITControl audioProgressReceiverControl, final ArrayList<Object> inputParams) {
        try {
            // Fetches the shared player and stores it on the activity so later calls use the same
            // instance.
            citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
            AudioPlayer audioPlayer = citCoreActivity.getAudioPlayer();
            String temp = audioFileName;
            int resID = 0;

            if (!TextUtils.isEmpty(temp)) {
                try {
                    /**
                     * check for audio name exists in ASSETS
                     * @CommonUtils.isAssetsFileValid(--)
                     */
                    if (temp.contains(".")) {
                        // Raw resource names carry no extension, so only the part before the first
                        // dot is kept, e.g. "intro.v2.mp3" becomes "intro". The asset check still
                        // uses the full name.
                        temp = temp.substring(0, temp.indexOf('.'));
                    }
                    boolean isAssetFileExists = CommonUtils.isAssetsFileValid(citCoreActivity.getContextCIT(), audioFileName);
                    if (isAssetFileExists) {
                        AssetFileDescriptor fd = citCoreActivity.getAssetsCIT().openFd(audioFileName);
                        if (fd != null && fd.getFileDescriptor() != null) {
                            audioPlayer.play(fd.getFileDescriptor(), enableTrackLooping);
                            // An asset hit ends here; if the descriptor is missing, resID stays 0
                            // and the file-path check runs.
                            return;
                        }
                    } else {
                        resID = citCoreActivity.getResourcesCIT().getIdentifier(temp, "raw", citCoreActivity.getPackageName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (resID != 0) {
                    audioPlayer.play(resID, enableTrackLooping);
                } else {
                    File file = new File(audioFileName);
                    if (file.exists()) {
                        audioPlayer.play(audioFileName, enableTrackLooping);
                    } else {
                        Map<String, Object> mapInputParams = new LinkedHashMap<>();
                        // The code "-1" and the play_error status match the -1 passed to
                        // onAudioPlayerStatusChanged below.
                        mapInputParams.put("cit_audio_error_code", "-1");
                        mapInputParams.put("cit_audio_status_type", "play_error");
                        mapInputParams.put("cit_audio_error_message", CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "cit_file_not_found"));

                        ArrayList<Object> inputParamsResponse = new ArrayList<>();
                        inputParamsResponse.add(mapInputParams);
                        citCoreActivity.onAudioPlayerStatusChanged("play_error", citCoreActivity.getAudioPlayer(), false, -1, inputParamsResponse);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#playAudio", e.getMessage());
        }
    }

    /**
     * tab_bar_property selects a single operation; the arguments it does not use are ignored.
     */
    public void changeTabProperty(final CITControl clsCITControl, @ConfigTags.TabProperties String tab_bar_property, final boolean hideTab,
                                  final int tabIndex, @Nullable final String tabBadge, @Nullable final String tabScreenName,
                                  @Nullable Drawable tabImage, final CITCoreFragment citCoreFragment, final String tabButtonImage, @Nullable final ArrayList<Object> inputParams) {

        try {
            // "tabIndex" is the only operation allowed before a tab host exists.
            if (citCoreActivity != null && (citCoreActivity.getTabHost() != null || "tabIndex".equalsIgnoreCase(tab_bar_property))) {
                if ("tabIndex".equalsIgnoreCase(tab_bar_property)) {
                    if (citCoreActivity.getTabHost() == null) {
                        // With no tab host yet, the index is stored as the default tab to select
                        // when tabs are built.
                        citCoreActivity.getApp().setDefaultSelectedTab(tabIndex);
                    } else {
                        citCoreActivity.getTabHost().setCurrentTab(tabIndex);
                    }
                } else if ("changeRootViewController".equalsIgnoreCase(tab_bar_property) && !CITActivity.isEmpty(tabScreenName)) {
                    // A fragment passed by the caller wins; otherwise one is built from
                    // tabScreenName.
                    CITCoreFragment fragment = citCoreFragment == null ? citCoreActivity.getFragmentFromLayout(tabScreenName) : citCoreFragment;
                    citCoreActivity.changeRootViewController(tabIndex, fragment, tabScreenName, false, null);
                } else if ("popToController".equalsIgnoreCase(tab_bar_property)) {
                    citCoreActivity.popRootViewController(tabIndex);
                } else if ("hidden".equalsIgnoreCase(tab_bar_property)) {
                    if (hideTab) {
                        citCoreActivity.getTabHost().setVisibility(View.GONE);
                    } else {
                        citCoreActivity.getTabHost().setVisibility(View.VISIBLE);
                    }
                } else if ("tabBadge".equalsIgnoreCase(tab_bar_property)) {
                    int totalCount = 0;
                    View v = getBaseActivity().getTabHost().getTabWidget().getChildTabViewAt(tabIndex);
                    TextView badgeView = (TextView) v.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "txtCitTabBadge"));

                    // This marker shows the badge without parsing it and leaves the badge text as
                    // it is.
                    if (!"##BADGE_WITHOUT_NUMBER##".equalsIgnoreCase(tabBadge)) {
                        if (!CITActivity.isEmpty(tabBadge)) {
                            try {
                                // Non-numeric input leaves the count at 0, which hides the badge,
                                // as does a count of 0 or less.
                                totalCount = Integer.parseInt(tabBadge);
                            } catch (NumberFormatException e) {
                            }
                        }
                        badgeView.setText(String.valueOf(totalCount));

                        if (totalCount > 0) {
                            badgeView.setVisibility(View.VISIBLE);
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                    } else {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                } else if ("tabImage".equalsIgnoreCase(tab_bar_property)) {
                    if (!CITActivity.isEmpty(tabButtonImage)) {
                        int totalCount = citCoreActivity.getTabHost().getTabWidget().getChildCount();

                        // Out-of-range indexes leave the tab unchanged. The bound is the widget
                        // child count, not the size of the tab spec list.
                        if (tabIndex >= 0 && tabIndex < totalCount) {
                            View v = null;
                            ImageButton citImgBtn = null;
                            /**
                             * handle image for tab-bar button.
                             */
                            v = citCoreActivity.getTabHost().getTabWidget().getChildTabViewAt(tabIndex);
                            citImgBtn = (ImageButton) v.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "citImgBtnTab"));
                            int normalImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), tabButtonImage);
                            // The selected image is the normal name plus "_h", e.g. "home" uses
                            // "home_h".
                            int hoverImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), tabButtonImage + "_h");
                            StateListDrawable state_up = new StateListDrawable();
                            // A StateListDrawable uses the first matching entry, so this order
                            // decides which image shows.
                            state_up.addState(new int[]{android.R.attr.state_selected}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), hoverImage));
                            state_up.addState(new int[]{-android.R.attr.state_selected}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), normalImage));
                            state_up.addState(new int[]{android.R.attr.state_focused}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), normalImage));
                            state_up.addState(new int[]{-android.R.attr.state_focused}, CommonUtils.getDrawableFromResourceId(citCoreActivity.getContextCIT(), normalImage));

                            if (citImgBtn != null) {
                                CommonUtils.setBackgroundToView(citImgBtn, state_up);
                            }

                            try {
                                if (citCoreActivity.getTabBarDetails() != null) {
                                    // The same drawable is also put on the tab button view stored
                                    // in the tab bar details. Failures here are only printed and
                                    // do not undo the first change.
                                    v = ((TabSpecDetails) citCoreActivity.getTabBarDetails().getListTabSpecDetails().get(tabIndex)).tabButtonView;
                                    citImgBtn = (ImageButton) v.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "citImgBtnTab"));
                                    if (citImgBtn != null) {
                                        citImgBtn.setBackground(state_up);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (citCoreActivity.getTabBarDetails() == null) {
                // This dialog shows only when the tab bar details are missing as well.
                HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please configure Tab Settings proper.Can not perform Change Tab Properties without Tab Setting");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#changeTabProperty", e.getMessage());
        }
    }

    /**
     * Each type maps to one broadcast action; an unknown type sends nothing.
     */
    public void logoutFromSocialMedia(@StartActivityConstants.ThirdPartyLogoutType String logOutFromThirdPartyType) {
        Intent intent = new Intent();
        if ("clear_fb_session".equalsIgnoreCase(logOutFromThirdPartyType)) {
            intent.setAction("com.teldavo.social.facebook.logout");
            citCoreActivity.sendBroadcast(intent);
        } else if ("clear_twitter_session".equalsIgnoreCase(logOutFromThirdPartyType)) {
            intent.setAction("com.teldavo.social.twitter.logout");
            // Twitter and LinkedIn logout also receive the current logging flag.
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            citCoreActivity.sendBroadcast(intent);
        } else if ("clear_linkedin_session".equalsIgnoreCase(logOutFromThirdPartyType)) {
            intent.setAction("com.teldavo.social.linkedin.logout");
            intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            citCoreActivity.sendBroadcast(intent);
        } else if ("clear_instagram_session".equalsIgnoreCase(logOutFromThirdPartyType)) {

            intent.setAction("com.teldavo.social.instagram.logout");
            citCoreActivity.sendBroadcast(intent);
        }
    }

    public void handleAudioPlayer(final CITControl clsCITControl, @ConfigTags.PlayerOperations String playerOperation, int seekToPosition, final ArrayList<Object> inputParams) {
        try {
            // Ensures a player instance exists before any operation, even if nothing was played
            // yet.
            citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
            // Unknown operations do nothing; a null operation throws inside the switch and the
            // catch absorbs it.
            switch (playerOperation) {
                case "pause": // Pause
                    citCoreActivity.getAudioPlayer().pause();
                    break;
                case "stop": // Stop
                    citCoreActivity.getAudioPlayer().stop();
                    break;
                case "resume": // Resume
                    citCoreActivity.getAudioPlayer().resume();
                    break;
                case "seekto": // Seek to n secs
                    // Seconds are turned into milliseconds and negatives become 0, e.g. 5 gives
                    // 5000 and -3 gives 0.
                    seekToPosition = seekToPosition < 0 ? 0 : seekToPosition;
                    citCoreActivity.getAudioPlayer().seekTo(seekToPosition * 1000);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callInAppApi(@Nullable final CITControl citControl, @NonNull final String requestId, @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent, String licenceKey, String productId, int typeOfInApp, @Nullable final ArrayList<Object> eventInputParams) {
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                // The app's own no-network message is used when set, otherwise the built-in
                // string. Error code -1000 marks the offline case.
                String noNetworkErrorMessage = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, noNetworkErrorMessage, thirdPartyCallFromEvent, eventInputParams);
            } else {
                Intent i = StartActivityConstants.getInAppIntent(citCoreActivity);
                i.setAction("com.teldavo.action.inapp");
                i.putExtra("inapp_request_type", typeOfInApp);
                i.putExtra("request_id", requestId);
                i.putExtra("inapp_licence_key", licenceKey);
                // Types 1 and 2 send a product id and 3 a subscription id; any other type sends no
                // id.
                switch (typeOfInApp) {
                    case 1:
                    case 2:
                        i.putExtra("inapp_product_id", productId);
                        break;
                    case 3:
                        i.putExtra("inapp_subscription_id", productId);
                        break;
                }
                // The listener is set before the activity starts, so the result for request 213
                // reaches it.
                citCoreActivity.setFacebookListener(new IFBListener() {
                    @Override
                    public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                        if (data != null && data.hasExtra("citresponse")) {
                            String response = data.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(response);
                            // Only RESULT_OK with a "citresponse" extra reports success. Any other
                            // result produces no callback at all.
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onApiSuccess(citControl, requestId, response, listResponse, thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 213);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callInAppApi", e.getMessage());
        }
    }
}

package com.renmetra.lib.config.actionhandler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Handles screen navigation and social sharing for citCoreActivity and citCoreFragment. Share
 * results come back through listeners registered on the activity and are reported to
 * citCoreFragment.onShareDone. Request code 209 is used for Facebook, 207 for LinkedIn and 210 for
 * Twitter.
 */
public class ActionHandler extends ActionHelper {
    private static final String LOG = ActionHandler.class.getName();

    public void navigate(@NonNull String screenName, CITCoreFragment fragmentToRedirect, boolean isAnimationEnable,
                         @Nullable String animationType, Bundle bundle, boolean shouldPopIfLoaded, boolean addToBackStack, boolean tabBarHidden) {
        try {
            dismissSwipeRefreshing();
            // An empty screen name is only logged. No navigation happens, and no menu or dialog is
            // dismissed.
            if (CITActivity.isEmpty(screenName)) {
                LOGHB.e("onRedirect", "Screen Name is not specified");
            } else {
                // When no fragment is passed in, it is built from the layout named by screenName.
                if (fragmentToRedirect == null)
                    fragmentToRedirect = citCoreActivity.getFragmentFromLayout(screenName);

                // Any open sliding menu is closed before navigating, so the new screen is not left
                // behind it.
                if (citCoreActivity.getSlidingMenu() != null) {
                    if (citCoreActivity.getSlidingMenu().isMenuShowing()) {
                        citCoreActivity.getSlidingMenu().toggle();
                    } else if (citCoreActivity.getSlidingMenu().isSecondaryMenuShowing()) {
                        citCoreActivity.getSlidingMenu().showContent();
                    }
                }
                dismissCustomDialogOnRedirect();
                String currentCenterScreenName = citCoreFragment.getFragmentLayoutName();
                String currentCenterScreenType = citCoreFragment.getFragmentScreenType();
                // A splash screen is never put on the back stack, so Back cannot return to it.
                if (citCoreFragment.isSplashScreen()) {
                    addToBackStack = false;
                }
                // When the current fragment is slide-panel content, the decisions below use the
                // center fragment's name and type. A push from a side menu therefore goes into the
                // center's tab or stack, not the menu's.
                if (("left-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) || "right-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())) && getBaseActivity().getCenterCoreFragment() != null) {
                    currentCenterScreenName = getBaseActivity().getCenterCoreFragment().getFragmentLayoutName();
                    currentCenterScreenType = getBaseActivity().getCenterCoreFragment().getFragmentScreenType();
                }
                screenName.toLowerCase(Locale.US);

                if ("cit_tabBar".equalsIgnoreCase(screenName)) {

                    CITTabBarDetails tabBarDetails = citCoreActivity.launchTabHostFromConfig();
                    if (tabBarDetails != null) {

                        ArrayList<TabSpecDetails> listTabSpecDetails = tabBarDetails.getListTabSpecDetails();
                        // The tab bar is skipped only when the tab list is null or empty and the
                        // error dialog call returns true. If that call returns false, the tab bar
                        // is still pushed with an empty tab list.
                        if (!(listTabSpecDetails != null && !listTabSpecDetails.isEmpty()) && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity,
                                "Improper Configuration", "Please check Tab Settings configuration in panel."
                                        + "Missing configuration for Tab Images,Screen Name or Tab is not enable.")) {
                            //DO Nothing
                        } else {
                            if (shouldPopIfLoaded)
                                citCoreActivity.pushTabBarButPopIfLoaded(
                                        tabBarDetails, currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                            else
                                citCoreActivity.pushTabBar(tabBarDetails, currentCenterScreenName, addToBackStack);
                        }
                    }
                } else if ("cit_side_panel".equalsIgnoreCase(screenName)) {

                    citCoreActivity.initializeSidePanelProperties();

                    // The center layout name is navigated to recursively below. A center name of
                    // "cit_side_panel" would land back in this branch, so that case is checked
                    // before recursing.
                    if ("cit_side_panel".equalsIgnoreCase(citCoreActivity.getApp().getCenterPanelLayoutName())
                            && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity,
                            "Improper Configuration",
                            "Please check Side Panel configuration.Center screen related configuration missing.")) {
                        //DO Nothing
                    } else {
                        // The recursive call passes a null fragment, so the center fragment is
                        // resolved from its own layout name. It keeps the caller's animation,
                        // bundle and back-stack flags.
                        navigate(citCoreActivity.getApp().getCenterPanelLayoutName(), null, isAnimationEnable, animationType, bundle,
                                shouldPopIfLoaded, addToBackStack, tabBarHidden);
                    }

                } else if (shouldPopIfLoaded) {// Pop if Loaded Else Push New
                    // The center is tab content and the tab bar is showing, so the screen is
                    // pushed inside the current tab.
                    if ("cit-tab-content".equalsIgnoreCase(
                            currentCenterScreenType) && !tabBarHidden) {//CIT TabBar Navigation
                        citCoreActivity.pushInsideTabButPopIfLoaded(screenName, fragmentToRedirect, bundle,
                                currentCenterScreenName, shouldPopIfLoaded, addToBackStack, isAnimationEnable, animationType);

                    } else {
                        // Animation is forced off when the center is tab content but the tab bar
                        // is hidden. Otherwise the caller's flag stands.
                        isAnimationEnable = !"cit-tab-content"
                                .equalsIgnoreCase(currentCenterScreenType) && isAnimationEnable;

                        // Unlike the tab path, this passes the current fragment's own layout name,
                        // or "" when there is none. It also passes an empty animation type, so
                        // animationType is not used here.
                        citCoreActivity.pushButPopIfLoaded(screenName, fragmentToRedirect, bundle,
                                getCitCoreFragment() != null ? getCitCoreFragment().getFragmentLayoutName() : "",
                                shouldPopIfLoaded, addToBackStack, isAnimationEnable, "");
                    }
                } else {//Simple Push Navigation
                    if ("cit-tab-content".equalsIgnoreCase(currentCenterScreenType)
                            && !tabBarHidden) {//CIT TabBar Navigation
                        citCoreActivity.pushInsideTab(screenName, fragmentToRedirect, bundle ,currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                    } else {
                        citCoreActivity.push(screenName, fragmentToRedirect, bundle ,currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during navigation is logged and dropped. The caller gets no signal.
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Social Sharing
     */
    public void facebookLinkTextShare(@Nullable final CITControl citControl, final String requestedId ,String linkToShare,
                                         final String linkDescription, final String text,
                                         @Nullable final ArrayList<Object> inputParams) {

        final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);

        if(!TextUtils.isEmpty(linkToShare)) {
            i.setAction("com.teldavo.social.facebook.link.share");
            if (!TextUtils.isEmpty(text)) {
                i.putExtra("fb_share_title", text);
            }
            i.putExtra("fb_share_link", linkToShare);
            if (!TextUtils.isEmpty(linkDescription)) {
                i.putExtra("fb_share_description", linkDescription);
            }
        }else {
            i.setAction("com.teldavo.social.facebook.text.share");
            i.putExtra("fb_share_text", text);
        }
        // Each call registers a new listener through setFacebookListener. The callback acts only
        // on request code 209.
        citCoreActivity.setFacebookListener(new IFBListener() {

            @Override
            public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                ArrayList<Object> listData = inputParams;
                try {
                    String response = "";

                    if (data != null && data.hasExtra("citresponse")) {
                        response = data.getStringExtra("citresponse");
                    }
                    if (!CITActivity.isEmpty(response)) {
                        HBJSONParser hbjsonParser = new HBJSONParser();
                        ArrayList<Object> listCitResponseData = new CommonUtils()
                                .mergeSettingsData(hbjsonParser.parseData(response, ""));
                        if (listCitResponseData != null
                                && !listCitResponseData.isEmpty()) {
                            // The first map of the parsed "citresponse" JSON is merged into
                            // inputParams. With no response, or an empty parse, inputParams is
                            // passed unchanged.
                            listData = CommonUtils.mergeData(inputParams,
                                    (LinkedHashMap) listCitResponseData.get(0));
                        }
                    }

                    if (requestCode == 209) {

                        if (resultCode == Activity.RESULT_OK) {// Success of SDK call
                            citCoreFragment.onShareDone( citControl, requestedId, listData);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            // On cancel the unmerged inputParams are reported. The success path
                            // passes the merged data.
                            citCoreFragment.onShareDone( citControl, requestedId, inputParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        citCoreActivity.startActivityForResult(i,
                209);
    }

    public void facebookImageShare(@Nullable final CITControl citControl, final String requestedId , String text,
                                      @NonNull String imageToShare,
                                   @Nullable final ArrayList<Object> inputParams) {
        // When imageToShare is empty nothing happens: no download, no listener and no share
        // callback.
        if (!TextUtils.isEmpty(imageToShare)) {
            FileDownloader fileDownloader = new FileDownloader(citCoreActivity, imageToShare,
                    requestedId, true, "", false,
                    new FileDownloader.IImageDownloadListner() {
                        @Override
                        public void onImageDownload(DownloadedDetails downloadedDetails) {
                            // On any status other than 200 nothing is launched, and onShareDone is
                            // never called for this request.
                            if (downloadedDetails.httpstatuscode == 200) {
                                final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);
                                i.setAction("com.teldavo.social.facebook.img.share");
                                // An empty string is sent when the download gave no URI.
                                i.putExtra("fb_share_image_uri",
                                        downloadedDetails.imageUri != null ? downloadedDetails.imageUri
                                                .toString()
                                                : "");
                                // One text fills both the title and the description.
                                if (!TextUtils.isEmpty(text)) {
                                    i.putExtra("fb_share_title", text);
                                    i.putExtra("fb_share_description", text);
                                }
                                citCoreActivity.startActivityForResult(i, 209);
                            }
                        }
                    });
            fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // The share activity is launched only from the download callback above. This listener
            // is registered right after the download starts.
            citCoreActivity.setFacebookListener(new IFBListener() {

                @Override
                public void onFacebookCallback(int requestCode, int resultCode, Intent data) {
                    try {
                        ArrayList<Object> listData = inputParams;
                        String response = "";

                        if (data != null && data.hasExtra("citresponse")) {
                            response = data.getStringExtra("citresponse");
                        }
                        if (!CITActivity.isEmpty(response)) {
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listCitResponseData = new CommonUtils()
                                    .mergeSettingsData(hbjsonParser.parseData(response, ""));
                            if (listCitResponseData != null
                                    && !listCitResponseData.isEmpty()) {
                                listData = CommonUtils.mergeData(inputParams,
                                        (LinkedHashMap) listCitResponseData.get(0));
                            }
                        }

                        if (requestCode == 209) {

                            if (resultCode == Activity.RESULT_OK) {// Success of SDK call
                                citCoreFragment.onShareDone(citControl, requestedId,
                                        listData);

                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                // -5: the Facebook app is not installed
                                if (data != null && data.hasExtra("responseCode")) {
                                    if(data.getIntExtra("responseCode", 0) == -5) {
                                        String cancelBtn = CITResourceUtils.getStringValue(
                                                getBaseActivity(), "cancel");
                                        String installUpdateBtn = CITResourceUtils.getStringValue(
                                                getBaseActivity(), "cit_install_update_button_text");
                                        String installMessage = CITResourceUtils.getStringValue(
                                                getBaseActivity(), "cit_facebook_install_message");
                                        CITAlert.on(getBaseActivity()).buttonPositive(installUpdateBtn).buttonNegative(cancelBtn)
                                                .message(installMessage).getCallBack(new CITAlertListener() {
                                            @Override
                                            public void onPerformClick(@Nullable String requestCode, String clickedButton, int buttonId, @Nullable String inputEmail, @Nullable String inputPassword) {
                                                if (DialogInterface.BUTTON_POSITIVE == buttonId) {
                                                    // Opens the store listing for the Facebook app
                                                    // package.
                                                    Uri uri = Uri.parse("market://details?id=com.facebook.katana");
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    getBaseActivity().startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onCancel(@Nullable String requestCode) {

                                            }
                                        }).show();

                                    }
                                }
                                // Even when the install prompt is shown, the share is reported as
                                // done with the merged data. It does not wait for the user's
                                // choice.
                                citCoreFragment.onShareDone(citControl, requestedId, listData);
                            } else {
                                citCoreFragment.onShareDone(citControl, requestedId, listData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void shareToLinkedIn(@Nullable final CITControl clsCITControl,final String requestId, @NonNull SocialApplicationDetails socialApplicationDetails,
                                   final String title, final String description,
                                   final String imageUrl, final String comment, final String url, @StartActivityConstants.LinkedINShareVisibilityType final String visibilityToShareText,
                                   final ArrayList<Object> inputParams) {
        try {
            // The callback URL, consumer key and secret key are all required. If any is empty,
            // only an alert is shown and nothing is shared.
            if (CITActivity.isEmpty(socialApplicationDetails.callbackUrl) || CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                    || CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)) {
                String alertMessgae = "Consumer Key,Secrete Key And Callback url required";
                String alertTitle = "";
                CITAlert.on(citCoreActivity).message(alertMessgae).title(alertTitle).buttonPositive(
                        CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
            } else {

                final Intent i = StartActivityConstants.getLinkedInIntent(citCoreActivity);
                // Visibility defaults to "anyone" when none is given.
                i.putExtra("twitter_share_visibility", (CITActivity.isEmpty(visibilityToShareText)) ? "anyone" : visibilityToShareText);
                i.putExtra("log_enable", LOGHB.ENABLE_LOG);
                i.putExtra("com.torririo.linkedin.apikey",socialApplicationDetails.consumerKey);
                i.putExtra("com.torririo.linkedin.redirecturl",socialApplicationDetails.callbackUrl);
                i.putExtra("com.torririo.linkedin.secretkey", socialApplicationDetails.consumerSecreteKey);
                // An image URL takes priority over url, which takes priority over title. A
                // non-empty imageUrl that is not http or https launches nothing, and the url and
                // title branches are not tried.
                if (!CITActivity.isEmpty(imageUrl) ) {
                    if (URLUtil.isHttpsUrl(imageUrl) || URLUtil.isHttpUrl(imageUrl)) {
                        i.setAction("com.teldavo.social.linkedin.share");
                        i.putExtra("cit_requestId_control_id", requestId);
                        i.putExtra("twitter_share_comment",
                                (CITActivity.isEmpty(comment)) ? "" : comment);
                        i.putExtra("twitter_share_title",
                                (CITActivity.isEmpty(title)) ? "" : title);
                        i.putExtra("twitter_share_link",
                                (CITActivity.isEmpty(url)) ? "" : url);
                        i.putExtra("twitter_share_description",
                                (CITActivity.isEmpty(description)) ? "" : description);
                        if (!CITActivity.isEmpty(imageUrl) && (URLUtil.isHttpsUrl(imageUrl) || URLUtil.isHttpUrl(imageUrl))) {
                            i.putExtra("twitter_share_image_link", imageUrl);
                        }

                        citCoreActivity.startActivityForResult(i, 207);
                    }
                }else if(!CITActivity.isEmpty(url)) {
                    i.setAction("com.teldavo.social.linkedin.share");
                    i.putExtra("cit_requestId_control_id", requestId);
                    i.putExtra("twitter_share_comment",
                            (CITActivity.isEmpty(comment)) ? "" : comment);
                    i.putExtra("twitter_share_title",
                            (CITActivity.isEmpty(title)) ? "" : title);
                    i.putExtra("twitter_share_link",
                            (CITActivity.isEmpty(url)) ? "" : url);
                    i.putExtra("twitter_share_description",
                            (CITActivity.isEmpty(description)) ? "" : description);

                        citCoreActivity.startActivityForResult(i, 207);

            }else if(!CITActivity.isEmpty(title)) {
                    // The title-only share sends just the request id and the title. No comment,
                    // link or description extras are set.
                    i.setAction("com.teldavo.social.linkedin.share");
                    i.putExtra("cit_requestId_control_id", requestId);

                    i.putExtra("twitter_share_title",
                            (CITActivity.isEmpty(title)) ? "" : title);

                    citCoreActivity.startActivityForResult(i, 207);

                }

                // The listener is set even when none of the branches above launched anything. The
                // activity result is delivered only after the launched activity finishes, so the
                // listener is in place by then.
                citCoreActivity.setLinkedInListener(new ILinkedInListener() {

                    @Override
                    public void onLinkedInCallback(int requestCode, int resultCode, Intent data) {
                        ArrayList<Object> listData = inputParams;
                        String response = "";

                        if (data != null && data.hasExtra("citresponse")) {
                            response = data.getStringExtra("citresponse");
                        }
                        if (!CITActivity.isEmpty(response)) {
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listCitResponseData = new CommonUtils().mergeSettingsData(hbjsonParser
                                    .parseData(response, ""));
                            if (listCitResponseData != null && !listCitResponseData.isEmpty()) {
                                listData = CommonUtils.mergeData(inputParams, (LinkedHashMap) listCitResponseData.get(0));
                            }
                        }

                        if (requestCode == 207) {
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onShareDone(clsCITControl, requestId, listData);
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                // Success and cancel both report the merged data.
                                citCoreFragment.onShareDone(clsCITControl, requestId, listData);
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Failures while building or launching the share are only logged. No share callback
            // follows.
            LOGHB.e(LOG + "#shareToLinkedIn", e.getMessage());
        }
    }

    public void twitter(@Nullable final CITControl citControl, final String requestedId ,
                        @Nullable SocialApplicationDetails socialApplicationDetails,
                        final String url, final String image,
                        final String text, final ArrayList<Object> inputParams) {
        // The callback URL, consumer key and secret key are all required. If any is empty, only an
        // alert is shown and nothing is shared.
        if (CITActivity.isEmpty(socialApplicationDetails.callbackUrl) || CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                || CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)) {
            String alertMessage = "Consumer Key,Secrete Key And Callback url required";
            String alertTitle = "";
            CITAlert.on(citCoreActivity).message(alertMessage).title(alertTitle).buttonPositive(
                    CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
        } else {

            final Intent i = StartActivityConstants.getTwitterIntent(citCoreActivity);
            // setPackage limits delivery of this intent to components of this app's package.
            i.setPackage(citCoreActivity.getPackageName());
            i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
            i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
            i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);

            // A listener is registered only when at least one of url, image or text is non-empty.
            // The text branch below still launches when all three are empty.
            if (!CITActivity.isEmpty(url)
                    || !CITActivity.isEmpty(image) || !CITActivity.isEmpty(text)) {
                citCoreActivity.setTwitterListener(new ITwitterListener() {

                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent data) {
                        // The list starts empty rather than as inputParams. onShareDone fires only
                        // when a non-empty "citresponse" arrives, so a result without one produces
                        // no callback.
                        ArrayList<Object> listData = new ArrayList<>();
                        if (requestCode == 210) {
                            String stringExtra = "";
                            if (data != null && data.hasExtra("citresponse")) {
                                stringExtra = data
                                        .getStringExtra("citresponse");
                            }
                            if (!CITActivity.isEmpty(stringExtra)) {
                                CommonUtils commonUtils = new CommonUtils();
                                HBJSONParser hbjsonParser = new HBJSONParser();
                                ArrayList<Object> listFilterData = commonUtils
                                        .mergeSettingsData(hbjsonParser.parseData(stringExtra, ""));
                                if (listFilterData != null
                                        && !listFilterData.isEmpty()) {
                                    listData = CommonUtils.mergeData(inputParams,
                                            (LinkedHashMap) listFilterData
                                                    .get(0));
                                }
                                citCoreFragment.onShareDone(citControl, requestedId, listData);
                            }
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(image)) {
                final String captionText = text;
                FileDownloader fileDownloader = new FileDownloader(citCoreActivity, image,
                        requestedId, true, "", false,
                        new FileDownloader.IImageDownloadListner() {
                            @Override
                            public void onImageDownload(DownloadedDetails downloadedDetails) {
                                // A non-200 download launches nothing and produces no share
                                // callback.
                                if (downloadedDetails.httpstatuscode == 200) {

                                    // The shared intent i gets its action and extras only here,
                                    // after a successful download.
                                    String textToShare = "";
                                    i.setAction("com.teldavo.social.twitter.tweet.image");
                                    // Unlike the Facebook image share, this passes the downloaded
                                    // file's absolute path, not a URI string.
                                    i.putExtra("twitter_share_image_uri", downloadedDetails.file.getAbsolutePath());

                                    if (!TextUtils.isEmpty(url)) {
                                        textToShare = url;
                                    }
                                    if (!TextUtils.isEmpty(captionText)) {
                                        textToShare += " \n" + captionText;
                                    }
                                    i.putExtra("twitter_share_text", textToShare);
                                    citCoreActivity.startActivityForResult(i, 210);
                                }
                            }
                        });
                fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (!TextUtils.isEmpty(url)) {
                i.setAction("com.teldavo.social.twitter.tweet.link");
                String shareText = url;
                if (!TextUtils.isEmpty(text)) {
                    shareText += " \n" + text;
                }
                i.putExtra("twitter_share_link", shareText);
                citCoreActivity.startActivityForResult(i, 210);

            } else {
                i.setAction("com.teldavo.social.twitter.tweet.text");
                // An empty text is sent as "" rather than null.
                i.putExtra("twitter_share_link", TextUtils.isEmpty(text) ? "" : text);
                citCoreActivity.startActivityForResult(i, 210);
            }
        }
    }

}

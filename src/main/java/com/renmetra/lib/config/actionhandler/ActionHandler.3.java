package com.renmetra.lib.config.actionhandler;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Runs configured actions against the current screen: pushes data into receiver controls, starts
 * social share and login activities, and reads phone contacts. Each public method catches its own
 * exceptions and only logs them, so a failure never propagates to the caller.
 */
public class ActionHandler extends ActionHelper {
    private static final String LOG = ActionHandler.class.getName();

    /**
     * @param viewPerformingAction : View performing action
     * @param strReceiverIdName    : Id name of the controls on which receiver data need to show
     * @param receiverData         : Data to show on the receiver controls
     */
    public void setReceiverDataForChangeObjectProperty(@Nullable Object viewPerformingAction,
                                                       @NonNull String strReceiverIdName,
                                                       @Nullable Object receiverData) {
        try {
            if (!TextUtils.isEmpty(strReceiverIdName)) {
                // A lone id without the separator gets one appended, so the split below treats one
                // id and many the same way; for example "txtName" becomes "txtName|||". Empty
                // tokens from the split are skipped in the loop.
                strReceiverIdName = strReceiverIdName.contains("|||") ? strReceiverIdName : (strReceiverIdName + "|||");
                String[] strReceiversIDs = StringUtils.split("|||", strReceiverIdName, true);
                if (strReceiversIDs.length > 0) {
                    SelectedMediaDetails selectedMediaDetails = null;
                    // Picked media is reduced to its single file path before the loop, so every
                    // plain receiver gets that same path. The original object is kept for the
                    // multiple-selection cases.
                    if (SelectedMediaDetails.class.isInstance(receiverData)) {
                        selectedMediaDetails = (SelectedMediaDetails) receiverData;
                        receiverData = selectedMediaDetails.getSelectedSingleFilePath();
                    }
                    for (String strReceiverIdName1 : strReceiversIDs) {
                        if (!TextUtils.isEmpty(strReceiverIdName1)) {
                            CITControl citControl = citCoreFragment.findControlByID(strReceiverIdName1);
                            if (citControl != null) {
                                if (ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                                    ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
                                    // A multiple selection sent to a list, grid or gallery control
                                    // gets the whole list of selected media through
                                    // handleControlData, not the single path.
                                    if (selectedMediaDetails != null &&
                                            selectedMediaDetails.isMultipleSelection()
                                            && HiddenConditionUtils.isControlTypeListGridGallery(citControl.getIntControlTypeId())) {
                                        //handle list grid gallery in list grid gallery branch
                                        if (IListCollectionControlWork.class.isInstance(citControl.getControlAsObject())) {
                                            IListCollectionControlWork controlAsObject = (IListCollectionControlWork) citControl.getControlAsObject();
                                            commonControlWork.handleControlData(selectedMediaDetails
                                                    .getListResponseSelectedMedia(), "", false, "");
                                        }
                                    } else {
                                        ICommonControlWork commonControlWork1 = (ICommonControlWork) citControl.getControlAsObject();
                                        // Every other control receives
                                        // String.valueOf(receiverData), so a null receiverData
                                        // arrives as the text "null".
                                        commonControlWork1.setData(String.valueOf(receiverData));
                                        // For a control of type 103 backed by an HBImageView, a
                                        // non-empty multiple selection overrides the path just
                                        // set. The first file is shown, and the whole selection is
                                        // attached to the view.
                                        if (commonControlWork1.getCommonHbControlDetails().getControlType() == 103 && HBImageView.class.isInstance(commonControlWork1.getControlObject())) {
                                            HBImageView hbImageView = (HBImageView) commonControlWork1.getControlObject();
                                            if (selectedMediaDetails != null &&
                                                    selectedMediaDetails.isMultipleSelection()
                                                    && selectedMediaDetails.getListSelectedFiles() != null
                                                    && !selectedMediaDetails.getListSelectedFiles().isEmpty()) {
                                                // The selected files must be File instances. Any
                                                // other element throws here, and the outer catch
                                                // then stops all remaining receivers.
                                                hbImageView.setData(((File) selectedMediaDetails.getListSelectedFiles().get(0)).getAbsolutePath());
                                                hbImageView.setSelectedMediaDetails(selectedMediaDetails);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When no CIT control has this id, the name is resolved as an
                                // Android resource id. Id 0 means no such resource. Only a
                                // TextView in the fragment's view receives the text; anything else
                                // is ignored.
                                int id = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), strReceiverIdName1);
                                if (id != 0 && TextView.class.isInstance(citCoreFragment.getFragmentViewCIT().findViewById(id))) {
                                    ((TextView) citCoreFragment.getFragmentViewCIT().findViewById(id)).setText(String.valueOf(receiverData));
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // One exception aborts the receivers not yet handled; earlier receivers keep the data
            // already set.
            LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
        }
    }

    /**
     * @param control        :Current Control
     * @param requestId      :Web service request id
     * @param url            :Url to share
     * @param image          :Image to share
     * @param message        :Message to Share
     * @param title          :Share Title
     * @param deepLinkID     :DeepLinkID
     * @param objUserDetails :User Details
     */
    public void googlePlus(@Nullable final CITControl control, final String requestId, String url, final String image, String message, String title, String deepLinkID, final ArrayList<Object> objUserDetails) {
        // Builds the share intent and adds an image only after the image download succeeds. It
        // then registers the listener that reports the result through onShareDone.
        try {
            final Intent i = StartActivityConstants.getGoogleIntent(citCoreActivity);
            String shareText = "";
            if (!TextUtils.isEmpty(message)) {
                shareText = message;
            }
            i.setAction("com.teldavo.social.gplus.share");
            if (!TextUtils.isEmpty(title)) {
                // Title and message are joined with " \n"; title "Hi" and message "Look" give "Hi
                // \nLook". A title with no message gives "Hi \n".
                shareText = title + " \n" + shareText;
            }
            if (!TextUtils.isEmpty(url)) {
                i.putExtra("GooglePlusShareLink", url);
            }
            if (!TextUtils.isEmpty(deepLinkID)) {
                i.putExtra("GooglePlusShareDeepLinkId", deepLinkID);
            }

            // Always put, even when both title and message are empty.
            i.putExtra("GooglePlusShareText", shareText);

            // With an image, the launch waits for the download, and a failed download never starts
            // the share activity.
            if (!CITActivity.isEmpty(image)) {
                FileDownloader fileDownloader = new FileDownloader(citCoreActivity, image,
                        requestId, true, "",
                        false, new FileDownloader.IImageDownloadListner() {
                    @Override
                    public void onImageDownload(DownloadedDetails downloadedDetails) {
                        // Only HTTP 200 launches the share. Any other status is only logged, so
                        // onShareDone is never called for this request.
                        if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
                            if (!TextUtils.isEmpty(image)) {
                                // The extra carries the image value as passed in, not anything
                                // taken from downloadedDetails.
                                i.putExtra("GooglePlusShareImageUri", image);
                            }
                            // Request code 205 must match the check in the listener below, or the
                            // result is ignored.
                            citCoreActivity.startActivityForResult(i, 205);
                        } else {
                            LOGHB.e(LOG, downloadedDetails.responseMessage);
                        }
                    }
                });
                // Runs on the thread-pool executor so the download is not queued behind other
                // AsyncTasks on the default serial executor.
                fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                citCoreActivity.startActivityForResult(i, 205);
            }

            citCoreActivity.setGooglePlusListener(new IGPlusListener() {
                @Override
                public void onGPlusCallback(int requestCode, int resultCode, Intent intent) {
                    try {
                        ArrayList<Object> requestUrlParams = objUserDetails;
                        // A missing intent or extra leaves the result empty, and objUserDetails is
                        // passed on unchanged.
                        String result = (intent != null && intent.hasExtra("citresponse")) ? intent.getStringExtra("citresponse") : "";
                        if (!CITActivity.isEmpty(result)) {
                            HBJSONParser parser = new HBJSONParser();
                            ArrayList<Object> listGplusData = parser.parseData(result, "");
                            if (listGplusData != null && !listGplusData.isEmpty()) {
                                // Only the first parsed object is merged, and it must be a
                                // LinkedHashMap.
                                requestUrlParams = CommonUtils.mergeData(objUserDetails, (LinkedHashMap) listGplusData.get(0));
                            }
                        }
                        // Both RESULT_OK and RESULT_CANCELED report onShareDone with the same
                        // data. Other result codes, and other request codes, report nothing.
                        if (requestCode == 205) {
                            if (resultCode == Activity.RESULT_OK) {
                                citCoreFragment.onShareDone(control, requestId, requestUrlParams);
                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                citCoreFragment.onShareDone(control, requestId, requestUrlParams);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or merge failure here means onShareDone is not called.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e(LOG + "#googlePlus", e.getMessage());
        }
    }

    /**
     * Reads the option flags from dataToPass, asks for READ_CONTACTS, and fetches contacts only
     * when every requested permission is granted.
     */
    public void getPhoneContacts(@Nullable final CITControl clsCITControl,
                                 final String requestId,
                                 final LinkedHashMap<String, Object> dataToPass,
                                 final ArrayList<Object> inputParams,
                                 final IApiConstants.ProgressBarType progressBarType,
                                 @Nullable final String progressMessage) {
        try {
            // Every flag defaults to false and changes only when its key is present. Each value
            // must be a String; any other type throws, and the outer catch then skips the
            // permission request entirely.
            boolean isCacheEnable = false,
                    isGetImage = false,
                    isGetOriginalImage = false,
                    isSaveImageInLocal = false,
                    isImageBase64 = false;
            if (dataToPass != null) {
                if (dataToPass.containsKey("cache_contacts")) {
                    String cacheContact = (String) dataToPass.get("cache_contacts");
                    isCacheEnable = CommonUtils.getBooleanValue(cacheContact);
                }
                if (dataToPass.containsKey("get_image")) {
                    String cacheContact = (String) dataToPass.get("get_image");
                    isGetImage = CommonUtils.getBooleanValue(cacheContact);
                }
                if (dataToPass.containsKey("get_original_image")) {
                    String cacheContact = (String) dataToPass.get("get_original_image");
                    isGetOriginalImage = CommonUtils.getBooleanValue(cacheContact);
                }
                if (dataToPass.containsKey("save_image_in_local")) {
                    String cacheContact = (String) dataToPass.get("save_image_in_local");
                    isSaveImageInLocal = CommonUtils.getBooleanValue(cacheContact);
                }
                if (dataToPass.containsKey("get_image_base64_endoded_string")) {
                    String cacheContact = (String) dataToPass.get("get_image_base64_endoded_string");
                    isImageBase64 = CommonUtils.getBooleanValue(cacheContact);
                }
            }
            // Effectively-final copies so the permission callback can capture them.
            final boolean finalIsCacheEnable = isCacheEnable,
                    finalIsGetImage = isGetImage,
                    finalIsGetOriginalImage = isGetOriginalImage,
                    finalIsSaveImageInLocal = isSaveImageInLocal,
                    finalIsImageBase6 = isImageBase64;
            // R.id.NO_CONTROL stands in for the control id when no control triggered the action.
            citCoreFragment.askPermissions(clsCITControl != null ? clsCITControl.getIntId() : R.id.NO_CONTROL, "READ_CONTACTS",
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions,
                                             String[] denyPermissions, String[] neverAskPermissions) {
                            // A partial grant counts as a refusal. The denied and never-ask lists
                            // go to the fragment, and no contacts are read.
                            if (isGrantedAll) {
                                ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, progressBarType, progressMessage);
                                clsContactUtility.executeGetContacts(clsCITControl, requestId, dataToPass,
                                        finalIsCacheEnable, finalIsGetImage, finalIsGetOriginalImage, finalIsSaveImageInLocal, finalIsImageBase6,
                                        inputParams, citCoreFragment.getEventHandler());
                            } else {
                                citCoreFragment.handleNeverAskPermission(denyPermissions, neverAskPermissions);
                            }
                        }
                    });
        } catch (Exception e) {
            LOGHB.e(LOG + " getPhoneContacts ", e.getMessage());
        }
    }


    /**
     * @param citControl                 : On Action performed control i.e. which control perform action
     * @param requestId                  : Request id
     * @param thirdPartyCallFromEvent    : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams           : Additional input values
     */
    public void callFacebookUserDetailsTP(@Nullable final CITControl citControl, @NonNull final String requestId,
                                          @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                          @Nullable final ArrayList<Object> eventInputParams) {
        try {
            // With no network, the error goes to onApiError with code -1000 and no activity
            // starts. The app's configured message is used, or the built-in string resource when
            // that is empty.
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String s = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, s, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);
                i.setAction("com.teldavo.social.facebook.login");
                // The listener is set before the launch with request code 209, so the result has a
                // handler when it arrives. The callback itself ignores requestCode.
                citCoreActivity.setFacebookListener(new IFBListener() {
                    @Override
                    public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
                        // Only RESULT_OK with a "citresponse" extra reaches onApiSuccess. Any
                        // other outcome returns without notifying the fragment.
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            // The response is parsed before the result code is checked, so it is
                            // parsed even when it is then discarded.
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            // Null input params are replaced with an empty list here. The
                            // friend-list call below passes them through as they are.
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse, thirdPartyCallFromEvent,
                                        eventInputParams == null ? new ArrayList<>() : eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 209);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callFacebookUserDetailsTP", e.getMessage());
        }
    }

    /**
     * @param citControl              : On Action performed control i.e. which control perform action
     * @param requestId               : Request id
     * @param thirdPartyCallFromEvent : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams        : Additional input values
     */
    public void callFacebookFriendListTP(@Nullable final CITControl citControl, @NonNull final String requestId,
                                         @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                         @Nullable final ArrayList<Object> eventInputParams) {
        // Same flow as the user-details call, with the friends-list action and request code 209.
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String s = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, s, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getFbIntent(citCoreActivity);
                i.setAction("com.teldavo.social.facebook.friends.list");
                citCoreActivity.setFacebookListener(new IFBListener() {
                    @Override
                    public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse, thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 209);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callFacebookFriendListTP", e.getMessage());
        }
    }

    /**
     * @param citControl                 : On Action performed control i.e. which control perform action
     * @param requestId                  : Request id
     * @param socialApplicationDetails   : SocialApplicationDetails
     * @param thirdPartyCallFromEvent    : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams           : Additional input values
     */
    public void callTwitterUserDetailsTP(@Nullable final CITControl citControl, @NonNull final String requestId,
                                         @Nullable final SocialApplicationDetails socialApplicationDetails,
                                         @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                         final ArrayList eventInputParams) {
        // Twitter keys from socialApplicationDetails go into the intent only when consumer key,
        // consumer secret and callback URL are all non-empty. Otherwise a configuration error
        // dialog is offered before launching.
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String message = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, message, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getTwitterIntent(citCoreActivity);
                // Passes the library's log switch on to the Twitter activity.
                i.putExtra("log_enable", LOGHB.ENABLE_LOG);
                i.setAction("com.teldavo.social.twitter.user.details");
                boolean isNoAPIDetailsAvailableForReq = true;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
                    isNoAPIDetailsAvailableForReq = false;
                    i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
                    i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
                    i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
                } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                    isNoAPIDetailsAvailableForReq = true;
                }
                // If showConfigurationErrorDialog returns true, the launch is abandoned without
                // any callback to the fragment. If it returns false, the Twitter activity still
                // starts without keys in the intent.
                if (isNoAPIDetailsAvailableForReq) {
                    boolean isTowastUP = HiddenConditionUtils
                            .showConfigurationErrorDialog(citCoreActivity,
                                    "Improper Configuration",
                                    String.format("Please check %s third party settings." +
                                            " %s third party configuration is not proper.",
                                            "Twitter", "Twitter"));
                    if (isTowastUP) {
                        return;
                    }
                }
                citCoreActivity.setTwitterListener(new ITwitterListener() {
                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse,
                                        thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                // Request code 210 is shared with the follower-list call.
                citCoreActivity.startActivityForResult(i, 210);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterUserDetailsTP", e.getMessage());
        }
    }

    /**
     * @param citControl                 : On Action performed control i.e. which control perform action
     * @param requestId                  : Request id
     * @param socialApplicationDetails   : SocialApplicationDetails
     * @param thirdPartyCallFromEvent    : ConfigTags.CONTROL_EVENTS
     * @param eventInputParams           : Additional input values
     */
    public void callTwitterFollowerList(@Nullable final CITControl citControl,
                                        @NonNull final String requestId,
                                        @Nullable final SocialApplicationDetails socialApplicationDetails,
                                        @Nullable final ConfigTags.CONTROL_EVENTS thirdPartyCallFromEvent,
                                        @Nullable final ArrayList<Object> eventInputParams) {
        // Same flow as the user-details call, with the followers action and request code 210.
        try {
            if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
                String message = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ?
                        citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) :
                        citCoreActivity.getApp().getNoNetworkMessage();
                getCitCoreFragment().onApiError(citControl, requestId, -1000, message, thirdPartyCallFromEvent, eventInputParams);
            } else {
                final Intent i = StartActivityConstants.getTwitterIntent(citCoreActivity);
                i.putExtra("log_enable", LOGHB.ENABLE_LOG);
                i.setAction("com.teldavo.social.twitter.followers");
                boolean isNoAPIDetailsAvailableForReq = true;
                if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)
                        && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
                    isNoAPIDetailsAvailableForReq = false;
                    i.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
                    i.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
                    i.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
                } else if (!StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
                    isNoAPIDetailsAvailableForReq = true;
                }
                if (isNoAPIDetailsAvailableForReq) {
                    boolean isTowastUP = HiddenConditionUtils
                            .showConfigurationErrorDialog(citCoreActivity,
                                    "Improper Configuration",
                                    String.format("Please check %s third party settings." +
                                                    " %s third party configuration is not proper.",
                                            "Twitter", "Twitter"));
                    if (isTowastUP) {
                        return;
                    }
                }
                citCoreActivity.setTwitterListener(new ITwitterListener() {
                    @Override
                    public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
                        // Only RESULT_OK with a "citresponse" extra reaches onApiSuccess; every
                        // other outcome is dropped silently.
                        if (intent != null && intent.hasExtra("citresponse")) {
                            String result = intent.getStringExtra("citresponse");
                            HBJSONParser hbjsonParser = new HBJSONParser();
                            ArrayList<Object> listResponse = hbjsonParser.parseData(result);
                            if (resultCode == Activity.RESULT_OK) {
                                //SUCCESS
                                citCoreFragment.onApiSuccess(citControl, requestId, result, listResponse,
                                        thirdPartyCallFromEvent, eventInputParams);
                            }
                        }
                    }
                });
                citCoreActivity.startActivityForResult(i, 210);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#callTwitterFollowerList", e.getMessage());
        }
    }

}

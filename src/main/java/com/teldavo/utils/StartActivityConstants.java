/*
 * Holds the shared string keys, intent action names, request and result codes, and
 * annotation-limited value sets for intent extras and manifest meta-data, plus a few static
 * helpers. Two helpers check that the application's manifest meta-data holds non-empty credential
 * entries under the Twitter and LinkedIn keys declared here. getEmptyFile creates a uniquely named
 * JPEG temp file in external storage. Each get...Intent method looks up an activity class by its
 * fully qualified name at runtime, so this class compiles and runs even when that feature's module
 * is not on the classpath. The only mutable state is the pair of public saved coordinate fields.
 */
package com.teldavo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StartActivityConstants {

    /**
     * Extra keys for Facebook share content; only their values matter, so any code that reads them
     * must use these same constants.
     */
    public static final String FB_SHARE_TITLE = "fb_share_title";
    public static final String FB_SHARE_TEXT = "fb_share_text";
    public static final String FB_SHARE_LINK = "fb_share_link";
    public static final String FB_SHARE_DESCRIPTION = "fb_share_description";
    public static final String FB_SHARE_VIDEO_URI = "fb_share_video_uri";
    public static final String FB_SHARE_IMAGE_URL = "fb_share_image_url";
    public static final String FB_SHARE_IMAGE_ID = "fb_share_id";
    public static final String FB_SHARE_IMAGE_URI = "fb_share_image_uri";

    /**
     * Keys for Google Plus share data.
     */
    public static final String KEY_GOOGLE_PLUS_SHARE_DEEP_LINK_ID = "GooglePlusShareDeepLinkId";
    public static final String KEY_GOOGLE_PLUS_SHARE_IMAGE_URL = "GooglePlusShareImageUrl";
    public static final String KEY_GOOGLE_PLUS_SHARE_IMAGE_URI = "GooglePlusShareImageUri";
    public static final String KEY_GOOGLE_PLUS_SHARE_LINK = "GooglePlusShareLink";
    public static final String KEY_GOOGLE_PLUS_SHARE_TEXT = "GooglePlusShareText";
    public static final String KEY_GOOGLE_PLUS_SHARE_ACTION_LABEL = "GooglePlusShareActionButtonLabel";
    /**
     * Prefix and suffix passed to File.createTempFile in getEmptyFile; the prefix must be at least
     * three characters or createTempFile throws IllegalArgumentException, and "IMG_" has four.
     */
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Names of application-level meta-data entries in the manifest, read by
     * isApiDetailsAvailableInManifest; all three must be present and non-empty for that check to
     * pass.
     */
    public static final String KEY_TWITTER_CONSUMER_KEY = "com.torririo.twitter.consumerkey";
    public static final String KEY_TWITTER_CONSUMER_SECRET_KEY = "com.torririo.twitter.consumersecretkey";
    public static final String KEY_TWITTER_CALLBACK_URL = "com.torririo.twitter.callbackurl";

    /**
     * Manifest meta-data names read by isLinkedInApiDetailsAvailableInManifest, which uses the
     * same all-three-non-empty rule as the Twitter check.
     */
    public static final String KEY_LINKED_IN_API_KEY = "com.torririo.linkedin.apikey";
    public static final String KEY_LINKED_IN_SECRET_KEY = "com.torririo.linkedin.secretkey";
    public static final String KEY_LINKED_IN_REDIRECT_URL = "com.torririo.linkedin.redirecturl";

    /**
     * Manifest meta-data names for Instagram client settings; no method in this class reads them.
     */
    public static final String KEY_CLIENT_ID = "com.torririo.instagram.clientid";
    public static final String KEY_CLIENT_SECRET = "com.torririo.instagram.clientsecret";
    public static final String KEY_CLIENT_CALLBACK_URL = "com.torririo.instagram.callbackurl";

    /**
     * Extra keys for Twitter share content. KEY_TWITTER_SHARE_LINK has the same string value as
     * LINKED_IN_SHARE_LINK, so both constants address one extra in a Bundle.
     */
    public static final String KEY_TWITTER_SHARE_LINK = "twitter_share_link";
    public static final String KEY_TWITTER_SHARE_TEXT = "twitter_share_text";
    public static final String KEY_TWITTER_SHARE_IMAGE_URI = "twitter_share_image_uri";

    public static final String TWITTER_SEARCH_SCREEN_NAME = "twitter_search_screen_name";
    public static final String IMAGE_NAME_FOR_SESSION = "cit_media_name";
    /**
     * Key for enabling image cropping
     */
    public static final String KEY_IS_CROP_ENABLED = "isCropEnable";

    public static final String KEY_IS_ACTION_ENABLE = "isActionEnable";

    /**
     * Key for enabling image filters
     */
    public static final String KEY_IS_FILTER_ENABLE = "isFilterEnable";

    /**
     * Extra keys for in-app purchase requests, sent to the activity that getInAppIntent resolves.
     */
    public static final String KEY_SUBSCRIPTION_ID = "inapp_subscription_id";

    public static final String KEY_PRODUCT_ID = "inapp_product_id";

    public static final String KEY_LICENCE_KEY = "inapp_licence_key";

    public static final String KEY_REQUEST_TYPE = "inapp_request_type";

    public static final String KEY_REQUEST_ID = "request_id";

    /**
     * Boolean-style flags for location requests; their spelling must match exactly what the
     * receiving side reads.
     */
    public static final String IS_FORCE_GPS = "forceGps";

    public static final String IS_LOCATION_CONTINOUS_ON_FOURGROUND = "isLocationContinousFourground";

    public static final String IS_LOCATION_CONTINOUS_ON_BACKGROUND = "isLocationContinousBackground";

    /**
     * Extra keys for media capture output and picker configuration.
     */
    public static final String KEY_OUTPUT_FILE = "OutputFile";

    public static final String AUDIO_PICKER_TYPE = "cit_audio_picker_type";

    public static final String VIDEO_PICKER_TYPE = "cit_video_picker_type";

    public static final String CAPTURED_IMAGE_WIDTH = "cit_captured_image_width";

    public static final String CAPTURED_IMAGE_HEIGHT = "cit_captured_image_height";


    //Fb share

    public static final String SOCIAL_ACTION_FB_LOGIN = "com.teldavo.social.facebook.login";
    /**
     * Intent action strings for social operations; each value is distinct, so a receiver can tell
     * the requested operation from the action alone.
     */
    public static final String SOCIAL_ACTION_FB_LOGOUT = "com.teldavo.social.facebook.logout";
    public static final String SOCIAL_ACTION_FB_TEXT_SHARE = "com.teldavo.social.facebook.text.share";
    public static final String SOCIAL_ACTION_FB_IMAGE_SHARE = "com.teldavo.social.facebook.img.share";
    public static final String SOCIAL_ACTION_FB_VIDEO_SHARE = "com.teldavo.social.facebook.video.share";
    public static final String SOCIAL_ACTION_FB_LINK_SHARE = "com.teldavo.social.facebook.link.share";
    public static final String SOCIAL_ACTION_FB_DIALOG_SHARE = "com.teldavo.social.facebook.dialog.share";
    public static final String SOCIAL_ACTION_FB_FRIENDS_LIST = "com.teldavo.social.facebook.friends.list";

    //Gplus share
    public static final String SOCIAL_ACTION_GPLUS_LOGIN = "com.teldavo.social.gplus.login";
    public static final String SOCIAL_ACTION_GPLUS_SHARE = "com.teldavo.social.gplus.share";

    //Twitter
    public static final String SOCIAL_ACTION_TWITTER_LOGIN = "com.teldavo.social.twitter.login";
    public static final String SOCIAL_ACTION_TWITTER_LOGOUT = "com.teldavo.social.twitter.logout";
    public static final String SOCIAL_ACTION_TWITTER_TWEET_IMAGE = "com.teldavo.social.twitter.tweet.image";
    public static final String SOCIAL_ACTION_TWITTER_TWEET_LINK = "com.teldavo.social.twitter.tweet.link";
    public static final String SOCIAL_ACTION_TWITTER_TWEET_TEXT = "com.teldavo.social.twitter.tweet.text";
    public static final String SOCIAL_ACTION_TWITTER_FOLLOWERS = "com.teldavo.social.twitter.followers";
    public static final String SOCIAL_ACTION_TWITTER_FOLLOWING = "com.teldavo.social.twitter.following";
    public static final String SOCIAL_ACTION_TWITTER_SEARCH = "com.teldavo.social.twitter.search";
    public static final String SOCIAL_ACTION_TWITTER_USER_DETAILS = "com.teldavo.social.twitter.user.details";
    public static final String SOCIAL_ACTION_TWITTER_TWEET_VIDEO = "com.teldavo.social.twitter.tweet.video";

    //Instagram
    public static final String SOCIAL_ACTION_INSTA_LOGIN = "com.teldavo.social.instagram.login";
    public static final String SOCIAL_ACTION_INSTA_SHARE_IMAGE = "com.teldavo.social.instagram.image";
    public static final String SOCIAL_ACTION_INSTA_FOLLOWERS_RECENT_POST = "com.teldavo.social.instagram.followers.recentpost";
    public static final String SOCIAL_ACTION_INSTA_FOLLOWERS_DETAILS = "com.teldavo.social.instagram.followersdetails";
    public static final String SOCIAL_ACTION_INSTA_SEARCH = "com.teldavo.social.instagram.search";
    public static final String SOCIAL_ACTION_INSTA_SELF_RECENT_POST = "com.teldavo.social.instagram.self.recentpost";
    public static final String SOCIAL_ACTION_INSTA_LOGOUT = "com.teldavo.social.instagram.logout";
    public static final String SOCIAL_ACTION_INSTA_LIKED_LIST = "com.teldavo.social.instagram.likelist";

    //LinkedIn
    public static final String SOCIAL_ACTION_LINKED_IN_SHARE = "com.teldavo.social.linkedin.share";
    public static final String SOCIAL_ACTION_LINKED_IN_LOGIN = "com.teldavo.social.linkedin.login";
    public static final String SOCIAL_ACTION_LINKED_IN_LOGOUT = "com.teldavo.social.linkedin.logout";
    public static final String SOCIAL_ACTION_LINKED_IN_USER_DETAILS = "com.teldavo.social.linkedin.user.details";

    //youtube intent
    public static final String CIT_INTENT_ACTION_YOUTUBE_PLAYVIDE = "com.teldavo.social.youtube.playvideo";

    //linkedin 
    public static final String LINKED_IN_SHARE_TITLE = "twitter_share_title";
    /**
     * LinkedIn share extra keys; their values begin with "twitter_share_", and
     * LINKED_IN_SHARE_LINK equals KEY_TWITTER_SHARE_LINK, so a Bundle cannot hold a separate value
     * for each.
     */
    public static final String LINKED_IN_SHARE_COMMENT = "twitter_share_comment";
    public static final String LINKED_IN_SHARE_DESCRIPTION = "twitter_share_description";
    public static final String LINKED_IN_SHARE_LINK = "twitter_share_link";
    public static final String LINKED_IN_SHARE_VISIBILITY = "twitter_share_visibility";
    public static final String LINKED_IN_SHARE_IMAGE_LINK = "twitter_share_image_link";

    /**
     * Allowed values for the LINKED_IN_SHARE_VISIBILITY extra, restricted at compile time by
     * LinkedINShareVisibilityType.
     */
    public static final String LINKED_IN_VISIBILITY_ANYONE = "anyone";
    public static final String LINKED_IN_VISIBILITY_CONNECTIONS_ONLY = "connections-only";

    /**
     * With SOURCE retention this annotation exists only for lint checks and is discarded at
     * compile time, so a plain String passed at runtime is never validated.
     */
    @StringDef({LINKED_IN_VISIBILITY_ANYONE,LINKED_IN_VISIBILITY_CONNECTIONS_ONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LinkedINShareVisibilityType{}

    //Request Id when third party logout
    public static final String TWITTER_LOGOUT = "clear_twitter_session";
    /**
     * Request identifiers that name which third-party session to clear; ThirdPartyLogoutType below
     * limits annotated parameters to these five.
     */
    public static final String GOOGLE_PLUS_LOGOUT = "clear_gplus_session";
    public static final String FACEBOOK_LOGOUT = "clear_fb_session";
    public static final String INSTAGRAM_LOGOUT = "clear_instagram_session";
    public static final String LINKEDIN_LOGOUT = "clear_linkedin_session";

    @StringDef({TWITTER_LOGOUT, GOOGLE_PLUS_LOGOUT, FACEBOOK_LOGOUT, INSTAGRAM_LOGOUT, LINKEDIN_LOGOUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThirdPartyLogoutType{}

//Picker Options
    public static final String CIT_REQUEST_ID_IDENTIFIER = "cit_requestId_control_id";
    /**
     * Extra keys and option values for the media pickers; CAMERA_GALLERY_BOTH, CAMERA_ONLY and
     * GALLERY_ONLY are the values that MediaPickerSelectionOptions allows under
     * PICKER_DISPLAY_OPTION.
     */
    public static final String CIT_SELECT_MEDIA_RESULT = "cit_select_result";

    public static final String IMAGES_SELECTION_SIZE = "cit_images_selection_size";
    public static final String MAXIMUM_VIDEO_RECORD_DURATION = "cit_max_video_record_duration";
    public static final String CAMERA_GALLERY_BOTH = "cit_open_camera_and_gallery_both";
    public static final String CAMERA_ONLY = "cit_open_only_camera";
    public static final String GALLERY_ONLY = "cit_open_only_gallery";
    public static final String RECORD_VIDEO_QUALITY_KEY = "cit_video_record_quality";
    public static final String IMAGE_EDIT_ENABLE = "cit_is_image_editable";

    public static final String PICKER_DISPLAY_OPTION = "cit_image_picker_type";

    /**
     * Lint-only constraint for the picker display option; any other String still compiles when the
     * annotation is not applied to the parameter.
     */
    @StringDef({CAMERA_GALLERY_BOTH, CAMERA_ONLY, GALLERY_ONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaPickerSelectionOptions {
    }

    //Paypal
    public static final String PAYPAL_DESCRIPTION = "description";
    /**
     * Extra keys for a PayPal payment request, sent to the activity that getPayPalIntent resolves.
     */
    public static final String PAYPAL_AMOUNT = "amount";
    public static final String PAYPAL_CURRENCY = "currency";
    public static final String PAYPAL_PHONE = "default_phone_number";
    public static final String PAYPAL_EMAIL = "default_email_id";

    /**
     * Extra keys for PayPal configuration: environment, client id and whether to show the
     * credit-card option.
     */
    public static final String PAYPAL_CONFIG_ENVIRONMENT = "CONFIG_ENVIRONMENT";
    public static final String PAYPAL_CONFIG_CLIENT_ID = "CONFIG_CLIENT_ID";
    public static final String PAYPAL_CREDIT_CARDS = "PAYPAL_CREDIT_CARD_OPTION_SHOW";

    /**
     * SANDBOX and LIVE select the environment, while SALE, AUTHORIZE and ORDER select the
     * transaction intent; ORDER is declared further down among the general keys.
     */
    public static final String SANDBOX = "sandbox";
    public static final String LIVE = "live";
    public static final String SALE = "sale";
    public static final String AUTHORIZE = "authorize";


    /**
     * Accepts both environment and transaction values, so it does not separate the two groups;
     * PayPalTransactionMode below accepts only the three transaction values.
     */
    @StringDef({SANDBOX, LIVE, SALE, AUTHORIZE, ORDER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayPalMode {
    }

    @StringDef({SALE, AUTHORIZE, ORDER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayPalTransactionMode {
    }

    //Paytm
    public static final String PAYTM_MERCHANT_ID = "MID";
    /**
     * Extra keys for a Paytm payment; the upper-case values are used as parameter names as they
     * stand.
     */
    public static final String PAYTM_ORDER_ID = "ORDER_ID";
    public static final String PAYTM_CUSTOMER_ID = "CUST_ID";
    public static final String PAYTM_INDUSTRY_TYPE_ID = "INDUSTRY_TYPE_ID";
    public static final String PAYTM_CHANNEL_ID = "CHANNEL_ID";
    public static final String PAYTM_TRANSACTION_AMOUNT = "TXN_AMOUNT";
    public static final String PAYTM_WEBSITE = "WEBSITE";
    public static final String PAYTM_CALLBACK_URL = "PAYTM_CHECKSUM_VERIFICATION_CALLBACK_URL";
    public static final String PAYTM_CHECKSUM_GENERATE_URL = "CHECKSUM_GENERATE_URL";
    /**
     * Key for a boolean extra choosing production over staging; PAYTM_PAYMENT_INTENT_ACTION is the
     * action name for the Paytm flow.
     */
    public static final String PAYTM_USE_PRODUCTION_MODE_BOOLEAN = "use_production_mode";
    public static final String PAYTM_PAYMENT_INTENT_ACTION = "com.teldavo.paytm.payment";

    /**
     * fetch location types
     */
    public static final String FETCH_LOCATION_TYPES = "userLocationType";
    /**
     * Values for the FETCH_LOCATION_TYPES extra: 1 is a single fix, 2 is continuous while in the
     * foreground, 3 is background; LocationFetchTypes limits annotated ints to these three.
     */
    public static final int FETCH_LOCATION_SINGLE_TIME = 1;
    public static final int FETCH_LOCATION_CONTINUOUS_IN_APP_FOREGROUND = 2;
    public static final int FETCH_LOCATION_IN_BACKGROUND = 3;

    @IntDef({FETCH_LOCATION_SINGLE_TIME, FETCH_LOCATION_CONTINUOUS_IN_APP_FOREGROUND, FETCH_LOCATION_IN_BACKGROUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationFetchTypes {
    }

    /**
     * Image quality
     */
    public static final int HIGH_IMAGE_QUALITY = 0;
    /**
     * Image quality runs from 0 (high) to 2 (low), with 1 as medium; ImageQuality accepts exactly
     * these three.
     */
    public static final int MEDIUM_IMAGE_QUALITY = 1;
    public static final int LOW_IMAGE_QUALITY = 2;

    /**
     * Video quality
     */
    public static final int HIGH_VIDEO_QUALITY = 0;
    /**
     * Video quality has no medium level: RecordVideoQuality accepts only 0 and 2, so a call with 1
     * is flagged by lint even though the image scale uses it.
     */
    public static final int LOW_VIDEO_QUALITY = 2;

    /**
     * ImageQuality and RecordVideoQuality share the values 0 and 2, so lint cannot catch an image
     * constant passed where a video quality is expected when the values match.
     */
    @IntDef({HIGH_IMAGE_QUALITY, MEDIUM_IMAGE_QUALITY, LOW_IMAGE_QUALITY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageQuality {
    }

    @IntDef({HIGH_VIDEO_QUALITY, LOW_VIDEO_QUALITY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordVideoQuality {
    }

    //others
    public static final String USER_DETAILS = "userdetails";
    /**
     * Action names for the media pickers and the image editor; the activities behind them are also
     * reachable through the class-name getters below.
     */
    public static final String OPEN_IMAGE_PICKER = "com.teldavo.mediapicker.image";
    public static final String OPEN_VIDEO_PICKER = "com.teldavo.mediapicker.video";
    public static final String OPEN_AUDIO_PICKER = "com.teldavo.mediapicker.audio";
    public static final String OPEN_IMAGE_EDITOR = "com.teldavo.action.citimageeditor";
    /**
     * Negative result codes, each distinct, for telling apart cancel, Facebook not installed,
     * Facebook error, missing image and no friends found.
     */
    public static final int CANCEL_CODE = -1;
    public static final int FACEBOOK_NOT_INSTALLED = -5;
    public static final int FROM_FACEBOOK_ERROR = -4;
    public static final int IMAGE_NOT_FOUND_FROM_REQUEST = -3;
    public static final int FACEBOOK_FREINDS_NOT_FOUND = -6;


    /**
     * Extra keys for location results; MOCK marks a coordinate pair as coming from a mock
     * provider.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String MOCK = "mock";
    /**
     * Also one of the PayPal transaction values accepted by PayPalMode and PayPalTransactionMode.
     */
    public static final String ORDER = "order";
    public static final String PAYMENT_INTENT = "paymentIntent";

    /**
     * Keys for the response payload and its code and message in a returned result.
     */
    public static final String CIT_RESPONSE_KEY = "citresponse";
    public static final String CIT_RESPONSE = "response";

    public static final String CURRENCY_CODE = "currency_code";

    public static final String RESPONSE_CODE_KEY = "responseCode";

    public static final String RESPONSE_MESSAGE = "responseMessage";

    /**
     * Displacement, interval and fastest interval are all 0 here; the LOCATION_... keys further
     * down carry caller-chosen values under the extra names.
     */
    public static final long DISPLACEMANT_UPDATE = 0;

    /**
     * Interval in which you want to get locations.
     */
    public static final long INTERVAL = 0;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_INTERVAL = 0;

    /**
     * Mutable, process-wide and null until some code assigns them; this class neither reads nor
     * writes them and adds no synchronization.
     */
    public static String savedLatitude;
    public static String savedLongitude;

    /**
     * Request codes for startActivityForResult; all seventeen values are distinct, so a result
     * handler can switch on them without ambiguity.
     */
    public static final int IMAGE_PICKER_INTENT_ID = 100;
    public static final int CHOOSE_AUDIO_INTENT_ID = 101;
    public static final int CHOOSE_VIDEO_INTENT_ID = 102;
    public static final int INSERT_CONTACT_INTENT_ID = 200;
    public static final int EDIT_CONTACT_INTENT_ID = 201;
    public static final int SHOW_CONTACT_INTENT_ID = 203;
    public static final int START_BARCODE_SCANNER_INTENT_ID = 204;
    public static final int START_QRCODE_GENERATOR_INTENT_ID = 214;
    public static final int GOOGLE_PLUS_ACTIVITY_INTENT_ID = 205;
    public static final int INSTAGRAM_ACTIVITY_INTENT_ID = 206;
    public static final int LINKEDIN_ACTIVITY_INTENT_ID = 207;
    public static final int FACEBOOK_ACTIVITY_INTENT_ID = 209;
    public static final int TWITTER_ACTIVITY_INTENT_ID = 210;
    public static final int PAYPAL_INTENT_ID = 208;
    public static final int PAYTM_INTENT_REQUEST_CODE = 212;
    public static final int ACTION_REQUEST_EDIT_IMAGE = 211;
    public static final int INAPP_ACTIVITY_INTENT_ID = 213;
    /**
     * Format patterns that take a package name through String.format; for example
     * "com.example.app" gives "com.example.app.cit.push", so each app gets its own broadcast
     * action.
     */
    public static final String GCM_REGISTRATION_ID_PACKAGE_WISE_ACTION = "%s.cit.registrationId";
    public static final String GCM_PUSH_NOTIFICATION_PACKGAGE_WISE_ACTION = "%s.cit.push";
    public static final String GCM_DEVICE_TOKEN = "DEVICE_TOKEN";
    /**
     * Both constants have the value "next_cursor", so they can be used interchangeably as a Bundle
     * key.
     */
    public static final String CIT_TWITTER_NEXT_PAGE_DATA = "next_cursor";
    public static final String TWITTER_CURSOR_ID = "next_cursor";
    public static final String TWITTER_GET_TWEET_SCREEN_NAME = "screen_name";
    public static final String GCM_SENDER_ID = "senderId";
    public static final String GCM_LOG_ENABLE = "is_log_enable";
    /**
     * Fixed broadcast action names for FCM and GCM registration results; unlike the patterns above
     * they contain no placeholder.
     */
    public static final String FCM_REGISTRATION_ACTION = "com.torririo.fcmutils.registrationId";
    public static final String GCM_REGISTRATION_ACTION = "com.torririo.gcmutils.registrationId";
    /**
     * Format pattern for a per-package location broadcast, filled the same way as the GCM
     * patterns; for example "com.example.app" gives "com.example.app.cit.locationupdate".
     */
    public static final String LOCATION_REQUEST_BROADCAST_ACTION = "%s.cit.locationupdate";
    /**
     * Extra keys naming the request id, location result type, displacement and interval settings
     * passed to the location service.
     */
    public static final String LOCATION_REQUEST_ID = "startLocationRequestId";
    public static final String CIT_PAYPAL_INTENT_ACTION = "com.teldavo.action.paypal";
    public static final String KEY_PATH = "path";
    public static final String LOCATION_SERVICE_CUSTOM_ACTION = "com.torririo.locationutils.locationupdate";
    public static final String LOCATION_RESPONSE_TYPE = "locationType";
    public static final String LOCATION_MIN_DISPLACEMNT_UPDATE = "displacement_update";
    public static final String LOCATION_INTERVAL = "interval";
    public static final String LOCATION_FASTEST_INTERVAL = "fastestInterval";

    /**
     * Extra keys for the Instagram image and caption, a general logging flag, and the in-app
     * purchase trigger action.
     */
    public static final String INSTA_SHARE_IMAGE = "insta_share_image";
    public static final String INSTA_SHARE_CAPTION = "insta_share_caption";
    public static final String LOG_ENABLE = "log_enable";
    public static final String INAPP_TRIGGER_ACTION = "com.teldavo.action.inapp";


    /**
     * Returns true only when all three Twitter entries are present in the application's manifest
     * meta-data and none is null or empty; any other case, including a thrown exception, gives
     * false.
     */
    public static boolean isApiDetailsAvailableInManifest(Activity context) {
        boolean result = false;
        try {
            // metaData holds the application-level meta-data entries; it is null when the manifest
            // declares none, which the null check below handles.
            ApplicationInfo ai = context.getApplicationInfo();
            Bundle bundle = ai.metaData;
            // Bundle.getString returns null when an entry is missing or is not a String, so a
            // manifest value that parses as a number fails this check.
            if (bundle != null) {
                String clientConsumerKey = bundle.getString(KEY_TWITTER_CONSUMER_KEY);
                String clientConsumerSecret = bundle.getString(KEY_TWITTER_CONSUMER_SECRET_KEY);
                String callBackURL = bundle.getString(KEY_TWITTER_CALLBACK_URL);
                // TextUtils.isEmpty is true for both null and "", so, for example, a key and
                // secret with no callback URL still leave result false.
                if (!TextUtils.isEmpty(clientConsumerKey) && !TextUtils.isEmpty(clientConsumerSecret) && !TextUtils.isEmpty(callBackURL)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // metadata unavailable; treated as missing details
        }

        // Reaching this line after the catch means result stayed false.
        return result;
    }

    /**
     * Same rule as the Twitter check applied to the three LinkedIn meta-data keys: true only if
     * all are non-empty Strings, false otherwise or on any exception.
     */
    public static boolean isLinkedInApiDetailsAvailableInManifest(Activity context) {
        boolean result = false;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                String clientConsumerKey = bundle.getString(KEY_LINKED_IN_API_KEY);
                String clientConsumerSecret = bundle.getString(KEY_LINKED_IN_SECRET_KEY);
                String callBackURL = bundle.getString(KEY_LINKED_IN_REDIRECT_URL);
                if (!TextUtils.isEmpty(clientConsumerKey) && !TextUtils.isEmpty(clientConsumerSecret) && !TextUtils.isEmpty(callBackURL)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // metadata unavailable; treated as missing details
        }

        return result;
    }

    /**
     * Creates a new, uniquely named JPEG file in the external storage root, such as IMG_ followed
     * by random digits and ".jpg"; returns null when that directory is unavailable, and creation
     * failures surface as IOException.
     */
    public static File getEmptyFile() throws IOException {
        // Create an image file
        File folder = Environment.getExternalStorageDirectory();
        // Callers must handle null, because createTempFile is never reached when the storage root
        // is missing.
        if (folder == null || !folder.exists())
            return null;
        // createTempFile creates the file on disk and picks a name no existing file uses, so
        // repeated calls never overwrite an earlier capture.
        File image = File.createTempFile(
                JPEG_FILE_PREFIX,
                JPEG_FILE_SUFFIX,
                folder
        );
        return image;
    }

    /**
     * Resolves the Facebook social activity by class name, so the Facebook module is needed only
     * at runtime.
     */
    public static Intent getFbIntent(Context context) {
        Intent fbIntent = new Intent();
        try {
            // When the class is absent, the catch keeps the empty Intent from the line above,
            // which has no component; callers can check getComponent() for null to detect this.
            Class<?> activityClass = Class.forName("com.teldavo.social.facebook.SocialActivity");
            fbIntent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            // A missing class is only printed; no exception reaches the caller.
            e.printStackTrace();
        }
        // Never null: either a component Intent for the resolved class or the empty fallback.
        return fbIntent;
    }

    /**
     * Resolves the barcode capture activity by name, with the same empty-Intent fallback when the
     * class is absent.
     */
    public static Intent getBarcodeIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.barcode.CaptureActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the Google Plus social activity by name; returns an Intent without a component when
     * the class is absent.
     */
    public static Intent getGoogleIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.social.gplus.SocialActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the in-app purchase activity by name, with the same fallback when the class is
     * missing.
     */
    public static Intent getInAppIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> confParser = Class.forName("com.torririo.inapp.GoogleInAppActivity");
            intent = new Intent(context, confParser);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }
    /**
     * Resolves the Instagram sharing activity by name; falls back to an Intent without a
     * component.
     */
    public static Intent getInstagramIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.social.instagram.InstagramSharingActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the LinkedIn activity by name, with the same empty-Intent fallback.
     */
    public static Intent getLinkedInIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.social.linkedin.CITLinkedInActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the Twitter sharing activity by name; when the class is absent the Intent has no
     * component.
     */
    public static Intent getTwitterIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.social.twitter.TwitterSharingActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the Paytm payment activity by name; the PAYTM_ keys above name the extras placed on
     * the returned Intent.
     */
    public static Intent getPayTmIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.paytm.CITPaytmActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the PayPal payment activity by name, with the same no-component fallback.
     */
    public static Intent getPayPalIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.screen.CITPayPalPayment");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the image editing activity by name; falls back to an Intent without a component
     * when the class is absent.
     */
    public static Intent getImageEditorIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.torririo.imagemagick.CITImageEditingActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the YouTube player activity by name, with the same fallback.
     */
    public static Intent getYoutubeIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.social.youtube.CITYoutubeActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the audio picker activity by name; a missing class yields an Intent with no
     * component.
     */
    public static Intent getAudioPickerIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.utils.mediapicker.audiopicker.CITMediaPickerAudioActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the video picker activity by name, with the same empty-Intent fallback.
     */
    public static Intent getVideoPickerIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.utils.mediapicker.videopicker.CITMediaPickerVideoActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Resolves the image picker activity by name, so the picker module can be left out without
     * breaking compilation of this class.
     */
    public static Intent getImagePickerIntent(Context context) {
        Intent intent = new Intent();
        try {
            Class<?> activityClass = Class.forName("com.teldavo.utils.mediapicker.imagepicker.CITMediaPickerImageActivity");
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

}

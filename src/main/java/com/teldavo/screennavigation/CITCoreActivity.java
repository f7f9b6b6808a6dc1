/*
 * Base Android activity that hosts configurable screen fragments and hands most platform callbacks
 * to whichever core fragment is active. getCoreFragment picks that fragment: an open slide panel's
 * fragment first, then the stored fragment, then the current fragment when it is a
 * CITCoreFragment. Alert, snackbar, toast, audio, API, timer and push-message calls go through it
 * and mostly do nothing when it returns null. Session values live in two static JSON objects: a
 * permanent one stored under "PERMANENT_SESSION" and a temporary one kept only in memory, with
 * language, location and token keys stored as plain preferences. onActivityResult routes each
 * request code to a listener slot filled by a setter, and the push receiver is registered in
 * onStart and unregistered in onStop only when a registration call has set appWithGCM.
 */
package com.teldavo.screennavigation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.audioplayer.IAudioPlayerStatusChanged;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.gcm.GCMUtils;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITNavigationConstants;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.paypal.IPaypalListener;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.thirdparty.IPayTmListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.renmetra.lib.barcodescanner.IBarCodeScannerCallback;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CITCoreActivity extends CITPreviewITActivity implements IAudioPlayerStatusChanged {

    /**
     * Static, so shared by every instance. changeLanguage and the language keys of
     * saveSessionValue overwrite it, and getSession uses it as the default language when no
     * preference is stored.
     */
    protected static String currentLanguageCode;
    /**
     * Replaced from the "PERMANENT_SESSION" preference on every loadPref call. Every permanent
     * change in saveSessionValue is written back at once through savePref, so the reload does not
     * lose values.
     */
    private static JSONObject prefPermanentJSON;
    /**
     * Held only in memory. loadPref creates it only while it is null, so temporary values survive
     * activity recreation but not the end of the process.
     */
    private static JSONObject prefTempJSON;
    private static final String LOG = "CITCoreActivity";
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33).
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * Cleared at the start of every changeLanguage call; this class only clears it and never fills
     * it.
     */
    public static Map<String, String> appLangChangeMap = new HashMap<>();
    /**
     * Notification channel id passed to the builder and used to create the channel on API 26 and
     * above.
     */
    public static String NOTIFICATION_CHANNEL_ID = "4052";
    /**
     * Used as the notification group key on API 24 and above.
     */
    public static String NOTIFICATION_CHANNEL_NAME = "CIT_CHANNEL";
    protected LocalWS localWS; // For CITLocalWS
    protected DBManager dbManager; // For CITDatabase
    public ActionHandler actionHandler;
    public EventHandler eventHandler;
    public CITTabBarDetails tabBarDetails;
    /**
     * This class only stores and returns it through getPushBundle and setPushBundle.
     */
    Bundle pushBundle;
    private AudioPlayer audioPlayer;
    /**
     * Set to true by onClickNotification when a launch extra is present. Both that method and the
     * push receiver set it back to false once they have an extras bundle to read.
     */
    protected boolean appLaunchedOnNotificationTap = false;
    public boolean appLanguageChange = false;
    /**
     * Set to true by initGCMRegistration and initFCMRegistration. onStart registers the receiver
     * and onStop unregisters it only when this flag reads true, so the two calls match only if the
     * flag does not change between them.
     */
    private boolean appWithGCM;
    /**
     * At most one timer exists, because startTimer stops the previous one before creating a new
     * one.
     */
    Timer timer;
    /**
     * Created when the activity object is built, so its callbacks run on that thread's looper.
     * onTimerFire uses it to move Timer-thread callbacks there.
     */
    Handler timerHandler = new Handler();
    /**
     * Keyed by string in insertion order. Adding an existing key replaces the earlier entry.
     */
    private LinkedHashMap<String, ColorStateList> mapThemeTextColor = new LinkedHashMap<>();
    private LinkedHashMap<String, StateListDrawable> mapThemeStateListColor = new LinkedHashMap<>();
    /**
     * Created on first use by getPushNotificationCITControl and reused afterwards.
     */
    protected CITControl citPushNotificationControl;
    private GoogleApiClient locationGoogleApi;
    /**
     * Filled only through setCoreFragment. When no slide menu is open, getCoreFragment and
     * getCenterCoreFragment return it ahead of the current fragment.
     */
    private CITCoreFragment citCoreFragment;

    private IPayTmListener payTmListener;
    private IImageEditorListener imageEditorListener;
    private IMediaSelectionListener imagePickerListener;
    private IPaypalListener paypalListner;
    private IFBListener fbListner;
    private IGPlusListener gPlusListner;
    private IInstagramListener instagramListener;
    private ITwitterListener twitterListener;
    private ILinkedInListener linkedInListener;
    private ContactUtility.IHBContactsListener phoneContactListener;
    private IBarCodeScannerCallback scannerListner;
    /**
     * Set to true at the start of every onActivityResult. Only the setter resets it.
     */
    private boolean isFromOnActivityResult;

    /**
     * A single dialog slot: showProgressForView dismisses the old dialog before replacing it, and
     * hideProgressForView dismisses it but leaves the reference in place.
     */
    private ProgressDialog progressDialog;
    private BaseApplication application;
    private PermissionUtils permissionUtils;

    /**
     * Receiver for in-app push broadcasts. It reads "code", "id" and the display text from the
     * extras, resolves the button labels and forwards everything to onGCMMessageReceived with an
     * empty title and showAlert set to true.
     */
    public BroadcastReceiver gcmMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String packageName = getPackageName();

            // Builds the same action string that onStart registers. For example, package
            // "com.example.app" gives "com.example.app.gcm.actions".
            String action = String.format("%s.gcm.actions", packageName);

            String receivedAction = intent.getAction();

            Bundle bundle = intent.getExtras();

            String message = "", code = "", id = "";

            // "code" and "id" are read whatever the action is, and a missing key gives an empty
            // string. The display message is read only when the action matches.
            if (bundle != null) {
                appLaunchedOnNotificationTap = false;

                if (bundle.containsKey("code"))
                    code = bundle.getString("code");
                else
                    code = "";
                if (bundle.containsKey("id"))
                    id = bundle.getString("id");
                else
                    id = "";


                if (receivedAction.equalsIgnoreCase(action)) {
                    // A non-empty "message" extra only gates the read. The text actually shown
                    // comes from the "msg_text_display" extra.
                    if (bundle.containsKey("message") && !CITActivity.isEmpty(bundle.getString("message"))) {
                        message = bundle.getString("msg_text_display");
                    }
                }
            }

            String buttonPositive = "View", buttonNegative = "Cancel";


            // Both labels come from string resources by name. A lookup that returns the resource
            // name itself counts as not found and falls back to the English default.
            try {
                buttonPositive = CITResourceUtils.getStringValue(getContextCIT(), "cit_gcm_alert_view_button");
                if ("cit_gcm_alert_view_button".equalsIgnoreCase(buttonPositive))
                    buttonPositive = "View";

                buttonNegative = CITResourceUtils.getStringValue(getContextCIT(), "cit_gcm_alert_cancel_button");
                if ("cit_gcm_alert_cancel_button".equalsIgnoreCase(buttonNegative))
                    buttonNegative = "Cancel";
            } catch (Exception e) {
                LOGHB.e(LOG, e.getMessage());
            }

            onGCMMessageReceived(intent, message, buttonPositive, buttonNegative, "", code, id, isAppLaunchedOnNotificationTap(), true);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "ad_orientation" extra defaults to true, so only an explicit false forces landscape.
        // The request is made before super.onCreate.
        changeOrientation(!getIntent().getBooleanExtra("ad_orientation", true));
        super.onCreate(savedInstanceState);
        hideActionbar();
        // Loads the session JSON before setAppDetails writes the version preferences.
        loadPref(this);
        application = (BaseApplication) getApplicationContext();
        // Registers this activity with the application object. initFCMRegistration later reads the
        // application field assigned on the line above.
        application.setCitCoreActivity(this);
        setAppDetails();
    }

    /**
     * Does nothing in this class.
     */
    public void initAppConfig() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback through the core fragment with no control and seek position 0, and only
        // when an audio player has been set.
        if (getAudioPlayer() != null)
            handleAudioPlayer(null, "pause", 0, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver listens only for the package-specific ".gcm.actions" broadcast and is
        // active only between onStart and onStop.
        if (isAppWithGCM()) {
            String packageName = getPackageName();
            String action = String.format("%s.gcm.actions", packageName);
            IntentFilter intentFilter = new IntentFilter(action);
            // From API 33 the overload that takes flags is used, with the not-exported flag.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(gcmMessageReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
            } else {
                registerReceiver(gcmMessageReceiver, intentFilter);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; both calls depend on the same flag.
        if (isAppWithGCM())
            unregisterReceiver(gcmMessageReceiver);
    }

    /**
     * When a slide menu is open, the showing panel's core fragment gets onDeviceBack, falling back
     * to the other panel's core fragment, and super.onBackPressed then runs whatever onDeviceBack
     * returned. If neither panel holds a core fragment, the press is ignored. With no menu open,
     * super.onBackPressed runs only when the center fragment's onDeviceBack returns false; a true
     * result means the fragment handled the press.
     */
    @Override
    public void onBackPressed() {

        if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing()) {
            if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                CITCoreFragment citCoreFragment = (CITCoreFragment) getLeftSideFragment();
                citCoreFragment.onDeviceBack();
                super.onBackPressed();

            } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                CITCoreFragment citCoreFragment = (CITCoreFragment) getRightSideFragment();
                citCoreFragment.onDeviceBack();
                super.onBackPressed();
            }
        } else if (getSlidingMenu() != null && getSlidingMenu().isSecondaryMenuShowing()) {

            if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                CITCoreFragment citCoreFragment = (CITCoreFragment) getRightSideFragment();
                citCoreFragment.onDeviceBack();
                super.onBackPressed();

            } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                CITCoreFragment citCoreFragment = (CITCoreFragment) getLeftSideFragment();
                citCoreFragment.onDeviceBack();
                super.onBackPressed();
            }

        } else if (getCoreFragment() != null && !getCoreFragment().onDeviceBack()) {
            // When the image detail screen is being left, the fragment's detail control is first
            // passed to onImageDetailsClose, then the screen is popped.
            if ("imageview_detailview".equalsIgnoreCase(getCoreFragment().getFragmentLayoutName())) {
                onImageDetailsClose(getCoreFragment().getImageDetailControl());
            }
            super.onBackPressed();
        }

    }

    /**
     * An intent delivered to the running activity goes straight to onClickNotification, which acts
     * only when a notification-launch extra is present.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onClickNotification(intent);
    }

    /**
     * Every result first marks the activity as coming from onActivityResult, hides the keyboard
     * and goes to the permission helper. It is then routed by request code to one listener slot.
     * Codes with no case are ignored, and each listener call is wrapped so an exception is logged
     * and does not escape.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        setFromOnActivityResult(true);

        CommonUtils.hideSoftKeyboard(getContextCIT(), getCurrentFocus());

        if (permissionUtils != null) {
            permissionUtils.onActivityResult(requestCode, resultCode, data);
        }

        // Request codes map to the listener slots filled by the setters: one slot each, except the
        // Facebook listener, which receives both 209 and 213.
        switch (requestCode) {
            // Codes 200, 201 and 203 all reach the phone contact listener with the original
            // request code, so the listener tells them apart.
            case 200:
            case 201:
            case 203:
                try {
                    if (phoneContactListener != null) {
                        phoneContactListener.onPhoneContactCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            // The media picker receives null as its fourth argument.
            case 100:
                try {
                    if (imagePickerListener != null) {
                        imagePickerListener.onMediaSelectedCallback(requestCode, resultCode, data, null);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            // Goes to the core fragment without a null check; a missing fragment causes an
            // exception that the catch block logs.
            case 204:
                try {
                    getCoreFragment().onBarcodeCallback(resultCode, data);
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            case 205:
                try {
                    if (gPlusListner != null) {
                        gPlusListner.onGPlusCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            case 206:
                try {
                    if (instagramListener != null) {
                        instagramListener.onInstagramCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }

                break;
            case 207:
                try {
                    if (linkedInListener != null) {
                        linkedInListener.onLinkedInCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            case 208:
                try {
                    if (paypalListner != null) {
                        paypalListner.onPaypalCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            case 209:
                try {
                    if (fbListner != null) {
                        fbListner.onFacebookCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            case 210:
                try {
                    if (twitterListener != null) {
                        twitterListener.onTwitterCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            case 211:
                try {
                    if (imageEditorListener != null) {
                        imageEditorListener.onEditCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
            case 212:
                try {
                    if (payTmListener != null) {
                        payTmListener.onPayTmCallBack(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;

            case 213:
                try {
                    if (fbListner != null) {
                        fbListner.onFacebookCallback(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;

            case 214:
                try {
                    // Runs only for RESULT_OK with data. The "result" extra holds a file path and
                    // "req_id" names the control that should receive it.
                    if (data != null && resultCode == RESULT_OK) {
                        String filePath = data.getExtras().getString("result", null);
                        LOGHB.i("#QRCODE Generator#", "File " + filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            String receiverId = data.getExtras().getString("req_id", null);
                            if (!TextUtils.isEmpty(receiverId)) {
                                // The control is looked up in the core fragment by id, and only a
                                // control object that implements ICommonControlWork receives the
                                // path through setData.
                                CITControl citControl = getCoreFragment().findControlByID(receiverId);
                                if (citControl != null && citControl.getControlAsObject() != null && citControl.getControlAsObject() instanceof ICommonControlWork) {
                                    ((ICommonControlWork) citControl.getControlAsObject()).setData(filePath);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + "#onActivityResult", e.getMessage());
                }
                break;
        }
    }

    /**
     * Unlike getCoreFragment, this ignores open slide menus. It returns the stored fragment, or
     * else the current fragment when it is a CITCoreFragment. Otherwise it returns null, since the
     * stored field is null on that path.
     */
    public CITCoreFragment getCenterCoreFragment() {
        if (citCoreFragment != null) {
            return citCoreFragment;
        } else {
            if (CITCoreFragment.class.isInstance(getCurrentFragment())) {
                return (CITCoreFragment) getCurrentFragment();
            } else {
                return citCoreFragment;
            }
        }
    }

    /**
     * false leaves the current orientation unchanged; this method never requests portrait.
     */
    protected void changeOrientation(boolean isLandscape) {
        if (isLandscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void hideActionbar() {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    /**
     * The permanent object is always reloaded from storage, with an empty object as the default
     * when nothing is stored. The temporary object is created only when missing, so its contents
     * are kept.
     */
    protected static void loadPref(Context context) {
        SharedPreferencesUtility sharedPreferncesUtility = SharedPreferencesUtility.getInstance(context);
        prefPermanentJSON = sharedPreferncesUtility.getJSONObject("PERMANENT_SESSION", new JSONObject());
        if (prefTempJSON == null) {
            prefTempJSON = new JSONObject();
        }
    }

    /**
     * Writes the whole permanent object back under the same preference key that loadPref reads.
     */
    protected static void savePref(Context context) {
        SharedPreferencesUtility sharedPreferncesUtility = SharedPreferencesUtility.getInstance(context);
        sharedPreferncesUtility.putJSONObject("PERMANENT_SESSION", prefPermanentJSON);
    }

    public boolean isAppLaunchedOnNotificationTap() {
        return appLaunchedOnNotificationTap;
    }


    /**
     * Delegates to the core fragment and does nothing when there is none.
     */
    public void playAudio(int controlId, String audioFileName, boolean enableTrackLooping, CITControl audioProgressReceiverControl, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null)
            getCoreFragment().playAudio(controlId, audioFileName, enableTrackLooping, audioProgressReceiverControl, inputParams);
    }

    public void handleAudioPlayer(CITControl clsCITControl, @ConfigTags.PlayerOperations String playerOperation, int seekBarPosition, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null)
            getCoreFragment().handleAudioPlayer(clsCITControl, playerOperation, seekBarPosition, inputParams);
    }

    /**
     * Fills the field on first use, so it also works before onCreate has assigned it.
     */
    @Override
    @NonNull
    public BaseApplication getApp() {
        if (application == null)
            application = (BaseApplication) getApplicationContext();
        return application;
    }

    @NonNull
    public HashMap<String, Typeface> getAllFonts() {
        return BaseApplication.getMapFontTypeFace();
    }

    /**
     * Returns null for an unknown font file name rather than failing.
     */
    @Nullable
    public static Typeface findFontByName(String fontFileName) {
        return BaseApplication.getMapFontTypeFace().containsKey(fontFileName) ? BaseApplication.getMapFontTypeFace().get(fontFileName) : null;
    }

    @Override
    public AssetManager getAssetsCIT() {
        return super.getAssetsCIT();
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
    }

    /**
     * After the superclass sets up both panels, an open listener is installed. When a panel opens,
     * that panel's core fragment gets onViewWillAppear and then onViewDidAppear.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void pushSlidePanel(@NonNull CITSlidePanelDetails leftSlidePanelDetails, @NonNull CITSlidePanelDetails rightSlidePanelDetails) {
        super.pushSlidePanel(leftSlidePanelDetails, rightSlidePanelDetails);

        //Setting Open Event for Left and Right Menu
        getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                // The right panel is checked first here. If its fragment is not a CITCoreFragment,
                // the left panel's fragment gets the appear calls instead.
                if (getSlidingMenu().isSecondaryMenuShowing()) { // right menu open
                    if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getRightSideFragment();
                        citCoreFragment.onViewWillAppear();
                        citCoreFragment.onViewDidAppear();
                    } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getLeftSideFragment();
                        if (citCoreFragment != null) {
                            citCoreFragment.onViewWillAppear();
                            citCoreFragment.onViewDidAppear();
                        }
                    }
                } else if (getSlidingMenu().isMenuShowing()) { //left menu open
                    if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getLeftSideFragment();
                        citCoreFragment.onViewWillAppear();
                        citCoreFragment.onViewDidAppear();
                    } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getRightSideFragment();
                        if (citCoreFragment != null) {
                            citCoreFragment.onViewWillAppear();
                            citCoreFragment.onViewDidAppear();
                        }
                    }
                }
            }
        });
    }

    /**
     * Single-panel variant with the same appear-callback behaviour. Here the left (primary) menu
     * is checked before the secondary one.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void pushSlidePanel(@NonNull CITSlidePanelDetails citSlidePanelDetails) {
        super.pushSlidePanel(citSlidePanelDetails);

        //Setting Open Event for Left and Right Slide Panel
        getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                if (getSlidingMenu().isMenuShowing()) {
                    if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getLeftSideFragment();
                        citCoreFragment.onViewWillAppear();
                        citCoreFragment.onViewDidAppear();
                    } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getRightSideFragment();
                        if (citCoreFragment != null) {
                            citCoreFragment.onViewWillAppear();
                            citCoreFragment.onViewDidAppear();
                        }
                    }
                } else if (getSlidingMenu().isSecondaryMenuShowing()) { // right menu open
                    if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getRightSideFragment();
                        citCoreFragment.onViewWillAppear();
                        citCoreFragment.onViewDidAppear();
                    } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                        CITCoreFragment citCoreFragment = (CITCoreFragment) getLeftSideFragment();
                        if (citCoreFragment != null) {
                            citCoreFragment.onViewWillAppear();
                            citCoreFragment.onViewDidAppear();
                        }
                    }
                }
            }
        });
    }

    public boolean isAppWithGCM() {
        return appWithGCM;
    }

    public String getCurrentLanguageCode() {
        return currentLanguageCode;
    }

    protected void intAppLanguage() {

    }

    /**
     * Returns a new empty Bundle on every call.
     */
    protected Bundle initAppGcm() {
        Bundle bundleScreenArgs = new Bundle();
        return bundleScreenArgs;
    }

    /**
     * Unlike most delegators in this class there is no null check, so a core fragment must be
     * present when this is called.
     */
    public void onGoogleAnalyticsEvent(String controlId, String title, String label, String category, LinkedHashMap<String, Object> mapExtraParams, ArrayList<Object> inputParams) {
        getCoreFragment().onGoogleAnalyticsEvent(controlId, title, label, category, mapExtraParams, inputParams);
    }

    public void initGoogleAnalytics(Context context, String trackerId, String trackerName) {
        CITGoogleAnalytics.getInstance().init(context, trackerId, trackerName);
    }

    /**
     * Creates one control with fixed negative ids and the name "GCM_MESSAGE" on first use and
     * returns that same instance afterwards.
     */
    public CITControl getPushNotificationCITControl() {

        if (citPushNotificationControl == null) {
            citPushNotificationControl = new CITControl(-2000, -2000, "GCM_MESSAGE",
                    null, "", "", "");
        }

        return citPushNotificationControl;
    }


    /**
     * Handles an activity launched from a tapped notification by turning its extras into a
     * simulated positive-button click. Exceptions are printed and swallowed.
     */
    public void onClickNotification(Intent intent) {
        try {
            // Both spellings of the launch extra are accepted, and both are removed from the
            // intent so a later call with the same intent does not repeat the handling.
            if (intent.hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION") || intent.hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")) {
                appLaunchedOnNotificationTap = true;
                intent.removeExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                intent.removeExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                // getExtras returns a copy, so the changes to bundleScreenArgs do not affect the
                // intent itself.
                Bundle bundleScreenArgs = intent.getExtras();
                bundleScreenArgs.putBoolean("app-launched-from-notification", false);
                bundleScreenArgs.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                bundleScreenArgs.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");

                String packageName = getPackageName();

                String action = String.format("%s.gcm.actions", packageName);

                String receivedAction = intent.getAction();

                Bundle bundle = intent.getExtras();

                String message = "", code = "", id = "";

                // The flag set to true above is cleared again here whenever extras remain, and
                // false is passed explicitly to the click handler.
                if (bundle != null) {
                    appLaunchedOnNotificationTap = false;

                    if (bundle.containsKey("code"))
                        code = bundle.getString("code");
                    else
                        code = "";
                    if (bundle.containsKey("id"))
                        id = bundle.getString("id");
                    else
                        id = "";


                    // A matching push action uses the receiver's rule: "msg_text_display" is read
                    // only when "message" is non-empty. Any other action reads "msg_text_display"
                    // directly, defaulting to an empty string.
                    if (receivedAction != null && receivedAction.equalsIgnoreCase(action)) {
                        if (bundle.containsKey("message") && !CITActivity.isEmpty(bundle.getString("message"))) {
                            message = bundle.getString("msg_text_display");
                        }
                    } else {
                        message = bundleScreenArgs.getString("msg_text_display", "");
                    }
                }

                // Simulates a tap on the positive button labelled "OK" with the extracted code, id
                // and message.
                onGCMAlertDialogClick(AlertDialog.BUTTON_POSITIVE, "OK", code, id, false, intent, message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void initSplashOrDefaultScreen(Bundle gcmBundle) {

    }


    /**
     * Example: with "EN" saved, a request for "en" matches ignoring case, so the locale is not
     * touched. A request for "FR" sets the locale to "fr", and saveSessionValue then stores "FR"
     * and also sets currentLanguageCode to "FR", replacing the lowercase value set first. An empty
     * code only saves the empty value. Any exception is logged.
     */
    public void changeLanguage(String screenName, String languagecode) {

        try {
            // Cleared on every call, including when the language code is empty.
            appLangChangeMap.clear();

            if (!CITActivity.isEmpty(languagecode)) {
                // For the language key, getSession returns the stored APP_LANGUAGE_NEW preference,
                // or the upper-cased current code, or "EN".
                String savedLang = getSession(this, "cit_current_language_key");

                // Resources are updated only when the language really changes. Locale.setDefault
                // also changes the default locale for the whole process.
                if (savedLang == null || !savedLang.equalsIgnoreCase(languagecode.toLowerCase())) {
                    appLanguageChange = true;
                    currentLanguageCode = languagecode.toLowerCase();
                    Locale locale = new Locale(languagecode.toLowerCase());
                    Locale.setDefault(locale);
                    Resources resources = getResources();
                    Configuration configuration = resources.getConfiguration();
                    configuration.locale = locale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    saveSessionValue(this, "cit_current_language_key", languagecode, false);
                }

                // Written on every non-empty call, even when the language did not change. It falls
                // back to the saved value while currentLanguageCode is still null.
                SharedPrefrenceUtil.setPrefrence(this, "APP_LANGUAGE_NEW", currentLanguageCode != null ? currentLanguageCode : savedLang);

                // The visible fragment is rebuilt only if its layout name matches screenName, as
                // reloadFragment checks.
                CITCoreFragment citVisibleFragment = getVisibleFragment();
                final String visibleScreenType = getVisibleScreenType();
                reloadFragment(citVisibleFragment, visibleScreenType, screenName);

                // When the visible screen is a slide panel, the current fragment is also rebuilt
                // under its own layout name. A failing cast is caught by the method's catch block.
                if ("left-slide-content".equalsIgnoreCase(visibleScreenType) || "right-slide-content".equalsIgnoreCase(visibleScreenType)) {
                    final CITCoreFragment citCoreFragment = (CITCoreFragment) getCurrentFragment();
                    if (citCoreFragment != null) {
                        reloadSidePanelFragment(citCoreFragment);
                    }
                }

            } else {
                saveSessionValue(this, "cit_current_language_key", languagecode, false);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#changeLanguage", e.getMessage());
        }
    }

    /**
     * Passes the fragment's own layout name, so the name check in reloadFragment passes as long as
     * that name is not null.
     */
    public void reloadSidePanelFragment(final CITCoreFragment citCoreFragment) {
        reloadFragment(citCoreFragment, citCoreFragment.getFragmentScreenType(), citCoreFragment.getFragmentLayoutName());
    }

    /**
     * screenName must be non-null. The match with the visible fragment's layout name is
     * case-insensitive. The new fragment receives the same arguments Bundle object as the old one,
     * or an empty Bundle when there was no visible fragment. The screen type picks the container:
     * the left panel, the right panel, the current tab, or a plain push.
     */
    public void reloadFragment(final CITCoreFragment citVisibleFragment, final String visibleScreenType, final String screenName) {
        // A null visible fragment also reloads, using empty arguments. Otherwise nothing happens
        // unless the names match.
        if (citVisibleFragment == null || screenName.equalsIgnoreCase(citVisibleFragment.getFragmentLayoutName())) {
            Bundle bundleArgs = new Bundle();
            if (citVisibleFragment != null) {
                // getArguments returns null when the old fragment had none, and that null is
                // passed on to the new fragment.
                bundleArgs = citVisibleFragment.getArguments();
            }

            // Every branch builds a fresh fragment through getFragmentFromLayout before pushing
            // it, with the final animation-related flags set to false.
            if ("left-slide-content".equalsIgnoreCase(visibleScreenType)) {
                CITCoreFragment fReloadedFragment = getFragmentFromLayout(screenName);
                fReloadedFragment.setArguments(bundleArgs);
                pushInsideSlidePanel(CITNavigationConstants.LEFT_SLIDE_PANEL, screenName, fReloadedFragment, bundleArgs, null, false);

            } else if ("right-slide-content".equalsIgnoreCase(visibleScreenType)) {
                CITCoreFragment fReloadedFragment = getFragmentFromLayout(screenName);
                fReloadedFragment.setArguments(bundleArgs);
                pushInsideSlidePanel(CITNavigationConstants.RIGHT_SLIDE_PANEL, screenName, fReloadedFragment, bundleArgs, null, false);

            } else if ("cit-tab-content".equalsIgnoreCase(visibleScreenType)) {
                CITCoreFragment fReloadedFragment = getFragmentFromLayout(screenName);
                fReloadedFragment.setArguments(bundleArgs);
                pushInsideTab(screenName, fReloadedFragment, null, null, false, false, "");

            } else {
                CITCoreFragment fReloadedFragment = getFragmentFromLayout(screenName);
                fReloadedFragment.setArguments(bundleArgs);
                push(screenName, fReloadedFragment, null, null, false, false, "push");
            }
        }
    }

    /**
     * Marks the app as using push, which arms the receiver on the next onStart. It then starts
     * background registration tagged with the request id.
     */
    @Deprecated
    public void initGCMRegistration(@NonNull String gcmProjectId, @NonNull String requestId, GCMUtils.IGCMCallBackListener gcmCallBack) {
        appWithGCM = true;
        GCMUtils gcmUtils = new GCMUtils(CITCoreActivity.this, gcmProjectId,
                gcmCallBack);
        gcmUtils.setRequestId(requestId);
        gcmUtils.registerInBackground();
    }

    /**
     * Same as initGCMRegistration, but also records the FCM choice on the application's
     * third-party settings. It reads the application field, so it must run after onCreate.
     */
    public void initFCMRegistration(@NonNull String gcmProjectId, @NonNull String requestId, boolean isFCMEnable, GCMUtils.IGCMCallBackListener gcmCallBack) {
        appWithGCM = true;
        application.getThirdPartyVO().setFcmEnable(isFCMEnable);
        GCMUtils gcmUtils = new GCMUtils(CITCoreActivity.this, gcmProjectId, isFCMEnable, gcmCallBack);
        gcmUtils.setRequestId(requestId);
        gcmUtils.registerInBackground();
    }

    /**
     * Called by GCMHandler after the device token has been stored. It does nothing in this class.
     */
    public void onGCMRegistration(String gcmRegistrationId, String requestId, Intent intentGCMRegistration) {
    }


    /**
     * Called when a GCM message is received; forwards it to the current core fragment.
     */
    protected void onGCMMessageReceived(Intent intentGcmMessage, String messageToDisplay, String btnPositive, String btnNegative, String title, String code, String id, boolean isAppLaunchedFromNotificationTap, boolean showAlert) {

        // The launch flag forwarded is read from the field, not from the
        // isAppLaunchedFromNotificationTap parameter.
        if (getCoreFragment() != null)
            getCoreFragment().onGCMMessageReceived(intentGcmMessage, messageToDisplay, btnPositive, btnNegative, title, code, id, isAppLaunchedOnNotificationTap(), showAlert);
    }


    /**
     * Delegates to the core fragment; both the push receiver and onClickNotification end up here.
     */
    public void onGCMAlertDialogClick(int alertButtonId, String alertButtonText, String code,
                                      String id, boolean isAppLaunchedFromNotificationTap,
                                      Intent gcmIntentMessage, String message) {
        if (getCoreFragment() != null)
            getCoreFragment().onGCMAlertDialogClick(alertButtonId, alertButtonText, code, id, isAppLaunchedFromNotificationTap, gcmIntentMessage, message);
    }

    /**
     * Callback from the audio player, forwarded to the core fragment when there is one.
     */
    @Override
    public void onAudioPlayerStatusChanged(@ConfigTags.PlayerStatusChanged String playerStatus, AudioPlayer audioPlayer, boolean isCompleted, int errorCode, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null)
            getCoreFragment().onAudioPlayerStatusChanged(playerStatus, audioPlayer, isCompleted, errorCode, inputParams);
    }


    /**
     * Does nothing in this class.
     */
    protected void initDataBase(CITCoreActivity citCoreActivity) {
    }

    /**
     * No method of this class assigns dbManager or localWS, so they stay null unless a subclass
     * sets them.
     */
    @Nullable
    public DBManager getDbManager() {
        return dbManager;
    }

    @Nullable
    public LocalWS getLocalWS() {
        return localWS;
    }

    // ///////////////// CITCore Methods Here ///////////////////////////////

    @Override
    @NonNull
    public Fragment getCurrentFragment() {
        return super.getCurrentFragment();
    }

    protected void launchConfigDefaultScreen(Bundle pushBundle) {
    }

    public void initializeSidePanelProperties() {
    }

    protected void setCoreFragment(CITCoreFragment citCoreFragment) {
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * Example: right panel open and its fragment is a CITCoreFragment, so that fragment is
     * returned. Right panel open but only the left fragment is a CITCoreFragment, so the left one
     * is returned. With no menu open, or no core fragment in either panel, the stored fragment is
     * returned, then the current fragment if it is a CITCoreFragment, and otherwise null.
     */
    public CITCoreFragment getCoreFragment() {
        if (getSlidingMenu() != null) {

        if (getSlidingMenu().isSecondaryMenuShowing()) { // right menu open
            if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                return (CITCoreFragment) getRightSideFragment();
            } else if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                return (CITCoreFragment) getLeftSideFragment();
            }
        } else if (getSlidingMenu().isMenuShowing()) { //left menu open
            if (CITCoreFragment.class.isInstance(getLeftSideFragment())) {
                return (CITCoreFragment) getLeftSideFragment();
            } else if (CITCoreFragment.class.isInstance(getRightSideFragment())) {
                return (CITCoreFragment) getRightSideFragment();
            }
        }
        }

        // Open menus take priority over this stored fragment, so calls made while a panel is open
        // go to the panel's fragment.
        if (citCoreFragment!=null) {
            return citCoreFragment;
        } else {
            if (CITCoreFragment.class.isInstance(getCurrentFragment())) {
                return (CITCoreFragment) getCurrentFragment();
            } else {
                return citCoreFragment;
            }
        }
    }

    @Override
    public LayoutInflater getInflater() {
        return super.getInflater();
    }

    @Override
    public Context getContextCIT() {
        return super.getContextCIT();
    }

    /**
     * Returns the public tabBarDetails field as is; no method of this class fills it.
     */
    public CITTabBarDetails launchTabHostFromConfig() {
        return tabBarDetails;
    }

    /**
     * The current fragment must be a CITCoreFragment, or the cast throws. The result is true when
     * its layout name matches any tab's root layout name, ignoring case.
     */
    public boolean isTabTopFragment() {
        CITCoreFragment citCoreFragment = (CITCoreFragment) getCurrentFragment();
        boolean isTabTopFragment = false;
        if (citCoreFragment != null && getTabBarDetails() != null) {
            ArrayList<TabSpecDetails> listScreens = getTabBarDetails().getListTabSpecDetails();
            for (TabSpecDetails tabSpec : listScreens) {
                if (citCoreFragment.getFragmentLayoutName().equalsIgnoreCase(tabSpec.getLayoutName())) {
                    isTabTopFragment = true;
                    break;
                }
            }
        }
        return isTabTopFragment;
    }

    /**
     * A double tap on a tab whose current screen is not a tab root first pops back to that tab's
     * root and then selects the tab. isTabTopFragment checks the currently shown fragment, which
     * may belong to another tab.
     */
    public void onTabButtonDoubleTap(View v, int tabIndex, TabSpecDetails tabSpecDetails) {
        if (getTabHost() != null) {
            if (!isTabTopFragment()) {
                popRootViewController(tabIndex);
            }
            getTabHost().setCurrentTab(tabIndex);
        }
    }

    /**
     * A single tap only switches tabs and keeps the tab's back stack.
     */
    public void onTabButtonSingleTap(View v, int tabIndex, TabSpecDetails tabSpecDetails) {
        if (getTabHost() != null)
            getTabHost().setCurrentTab(tabIndex);
    }

    @Override
    @Nullable
    public CITTabBarDetails getTabBarDetails() {
        return tabBarDetails;
    }

    @Override
    public Resources getResourcesCIT() {
        return super.getResourcesCIT();
    }

    public GoogleApiClient getLocationGoogleApi() {
        return locationGoogleApi;
    }

    public void setLocationGoogleApi(GoogleApiClient locationGoogleApi) {
        this.locationGoogleApi = locationGoogleApi;
    }

    /**
     * Each setter fills one slot that onActivityResult reads. A slot holds one listener, so
     * setting it again replaces the previous listener.
     */
    public void setPayTmListener(IPayTmListener payTmListener) {
        this.payTmListener = payTmListener;
    }

    public void setImageEditorListener(IImageEditorListener imageEditorListener) {
        this.imageEditorListener = imageEditorListener;
    }


    public void setImagePickerListener(IMediaSelectionListener imagePickerListener) {
        this.imagePickerListener = imagePickerListener;
    }


    public void setPaypalListner(IPaypalListener paypalListner) {
        this.paypalListner = paypalListner;
    }

    public void setFacebookListener(IFBListener fbListner) {
        this.fbListner = fbListner;
    }

    public void setTwitterListener(ITwitterListener twitterListener) {
        this.twitterListener = twitterListener;
    }

    public void setGooglePlusListener(IGPlusListener gPlusListner) {
        this.gPlusListner = gPlusListner;
    }

    public void setInstagramListener(IInstagramListener instagramListener) {
        this.instagramListener = instagramListener;
    }

    public void setLinkedInListener(ILinkedInListener linkedInListener) {
        this.linkedInListener = linkedInListener;
    }


    public void setPhoneContactListener(ContactUtility.IHBContactsListener phoneContactListener) {
        this.phoneContactListener = phoneContactListener;
    }

    /**
     * Any running timer is stopped first. In repeat mode the first run comes after the same delay
     * as the period: 1000 ms fires at 1 s, 2 s, 3 s and so on. Otherwise it fires once after the
     * delay. A negative delay, or a zero or negative period in repeat mode, makes java.util.Timer
     * throw IllegalArgumentException, and this method does not catch it.
     */
    public void startTimer(final CITControl clsControl, long milliSeconds, final boolean isRepeatMode, final ArrayList<Object> inputParams) {
        stopTimer();
        timer = new Timer();
        if (isRepeatMode) {
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    onTimerFire(clsControl, inputParams);
                }
            }, milliSeconds, milliSeconds);
        } else {
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    onTimerFire(clsControl, inputParams);
                }
            }, milliSeconds);
        }
    }

    /**
     * Safe to call repeatedly, since the field is set to null after cancelling and a second call
     * finds no timer.
     */
    public void stopTimer() {
        if (timer != null) {
            // cancel discards tasks that have not yet run. A callback already posted to
            // timerHandler still runs afterwards.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Posts the timer callback to the current core fragment on the main thread.
     *
     * @param clsControl The control that started the timer.
     */
    private void onTimerFire(final CITControl clsControl, final ArrayList<Object> inputParams) {

        // Timer tasks run on the Timer's own thread, so the fragment callback is posted to the
        // handler's thread. A missing core fragment throws inside the Runnable, and the exception
        // is printed.
        timerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getCoreFragment().onTimeFired(clsControl, inputParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops audio, then the timer, after the superclass has handled destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getAudioPlayer() != null)
            getAudioPlayer().stop();
        stopTimer();
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public void setPushBundle(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * Stores the package's versionName and versionCode as strings, for example code 12 becomes
     * "12". getSession serves them under "app_version" and "app_version_code".
     */
    protected void setAppDetails() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            SharedPreferencesUtility.getInstance(this).putString("app_version", version);
            SharedPreferencesUtility.getInstance(this).putString("app_version_code", "" + verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab bar from the configured tab details. Any exception, including a null
     * configuration, is printed and swallowed.
     */
    private void loadTabResources() {
        try {
            CITTabBarDetails citTabBarDetails = launchTabHostFromConfig();
            pushTabBar(citTabBarDetails, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the visible screen in the new language. A visible fragment must exist, since its
     * layout name is read outside changeLanguage's try block.
     */
    public void changeLanguage(String languageCode) {
        changeLanguage(getVisibleFragment().getFragmentLayoutName(), languageCode);
    }

    /**
     * Here every layout name produces a new plain CITCoreFragment.
     */
    @Override
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        return new CITCoreFragment();
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * Sets the eventHandler field that getEventHandler returns.
     */
    public void seEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public ActionHandler getActionHandler() {
        return actionHandler;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public void showAlert(@Nullable CITControl citControl, String requestID, @Nullable String title,
                          @NonNull String message, @Nullable String btnPositiveTitle, @Nullable String btnNegativeTitle,
                          @Nullable String btNeutralTitle, int alertType,
                          @Nullable String edtEmailhint, String edtPwdHint, @Nullable String emailValidationMessage,
                          @Nullable String passwordValidationmessage, @Nullable String edtEmailText, String edtPwdText,
                          @NonNull CITAlertListener alertListener, boolean isAutoCancelableShowAlert,
                          ArrayList<Object> inputParams) {

        // The fragment receives the two text values before the two validation messages, which is a
        // different order from this method's own parameters.
        if (getCoreFragment() != null)
            getCoreFragment().showAlert(citControl, requestID, title, message, btnPositiveTitle, btnNegativeTitle, btNeutralTitle, alertType, edtEmailhint, edtPwdHint, edtEmailText, edtPwdText, emailValidationMessage, passwordValidationmessage, alertListener, isAutoCancelableShowAlert, inputParams);
    }

    public void showSnackBar(@Nullable CITControl citControl, String requestID,
                             @NonNull String message, @Nullable String actionTitle, @Nullable String bgColor,
                             @NonNull String messageTextColor, @Nullable String titleColor,
                             @NonNull CITSnackListener snackListener, boolean isAutoCancelableShowAlert,
                             ArrayList<Object> inputParams) {
        if (getCoreFragment() != null)
            getCoreFragment().showSnackBar(citControl, requestID, message, actionTitle, bgColor, messageTextColor, titleColor, snackListener, isAutoCancelableShowAlert, inputParams);


    }

    /**
     * Short form that passes null for the control and all three colors.
     */
    public void showSnackBar(String requestID, @NonNull String message, @Nullable String actionTitle, @Nullable CITSnackListener snackListener, boolean isAutoCancelableShowAlert, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null)
            getCoreFragment().showSnackBar(null, requestID, message, actionTitle, null, null, null, snackListener, isAutoCancelableShowAlert, inputParams);
    }

    public void showToast(String requestID, @NonNull String message, @Nullable String bgColor, @Nullable String messageTextColor, @Nullable View toastCustomView, int toastlength, ArrayList<Object> inputParams) {
        if (getCoreFragment() != null)
            getCoreFragment().showToast(requestID, message, bgColor, messageTextColor, toastCustomView, toastlength, inputParams);
    }

    /**
     * The index arrives as text. A non-numeric or null value is reported as button 0 after
     * printing the parse error. For example, "2" gives 2 and "abc" gives 0.
     */
    public void onAlertButtonClick(@Nullable CITControl clsCITControl, @NonNull String requestId, String clickedButtonTitle, final String clickedButtonIndex, ArrayList<Object> inputParams) {

        if (getCoreFragment() != null) {
            int clickedButtonPos = 0;
            try {
                clickedButtonPos = Integer.parseInt(clickedButtonIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            getCoreFragment().alertButtonClicked(clsCITControl, requestId, clickedButtonTitle, clickedButtonPos, inputParams);
        }
    }

    /**
     * Snackbar actions reach the fragment as an alert click on button 1, and dismissals (below) as
     * button -1.
     */
    public void onSnackBarActionButtonClick(@Nullable CITControl clsCITControl, @NonNull String requestId, String actionButtonTitle, ArrayList<Object> inputParams) {
        onAlertButtonClick(clsCITControl, requestId, actionButtonTitle, "1", inputParams);
    }

    public void onSnackBarDismiss(@Nullable CITControl clsCITControl, @NonNull String requestId, String actionButtonTitle, ArrayList<Object> inputParams) {
        onAlertButtonClick(clsCITControl, requestId, actionButtonTitle, "-1", inputParams);
    }

    public void onAlertButtonCancelled(@Nullable CITControl clsCITControl, @NonNull String requestId) {
        if (getCoreFragment() != null)
            getCoreFragment().onAlertButtonCancelled(clsCITControl, requestId);
    }

    public void showToast(String requestID, @NonNull String message, int toastLength) {
        if (getCoreFragment() != null)
            getCoreFragment().showToast(requestID, message, null, null, null, toastLength, null);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Method is used to Save Session Value.
     */
    public static void saveSessionValue(Context context, String strSessionKey, String strSessionValue, boolean isTemporary) {
        // Keys are matched ignoring case. Location and token keys always go to plain preferences
        // whatever isTemporary says. Any JSON or storage exception is printed and swallowed.
        try {
            if ("current_location_latitude".equalsIgnoreCase(strSessionKey)) {
                SharedPreferencesUtility.getInstance(context).putString("current_location_latitude", strSessionValue);

            } else if ("current_location_longitude".equalsIgnoreCase(strSessionKey)) {
                SharedPreferencesUtility.getInstance(context).putString("current_location_longitude", strSessionValue);

            } else if ("DEVICE_TOKEN".equalsIgnoreCase(strSessionKey)) {
                SharedPreferencesUtility.getInstance(context).putString("DEVICE_TOKEN", strSessionValue);

            } else if ("cit_current_language_key".equalsIgnoreCase(strSessionKey) ||
                    "APP_LANGUAGE".equalsIgnoreCase(strSessionKey) ||
                    "APP_LANGUAGE_NEW".equalsIgnoreCase(strSessionKey)) {

                // Any of the three language key names writes both language preferences and the
                // static current code, so they stay in step.
                SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE_NEW", strSessionValue);
                SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE", strSessionValue);
                currentLanguageCode = strSessionValue;

            } else {
                // Loads the JSON objects on demand when a static call comes before any activity
                // has loaded them.
                if (prefTempJSON == null || prefPermanentJSON == null) {
                    loadPref(context);
                }

                // An empty or null value removes the key instead of storing it. Example:
                // ("user_id", "42", false) stores {"user_id":"42"} and writes it to storage at
                // once, while ("user_id", "", false) removes it and writes again.
                if (isTemporary) {
                    if (!TextUtils.isEmpty(strSessionValue)) {
                        prefTempJSON.put(strSessionKey, strSessionValue);
                    } else {
                        prefTempJSON.remove(strSessionKey);
                    }
                } else {
                    if (!TextUtils.isEmpty(strSessionValue)) {
                        prefPermanentJSON.put(strSessionKey, strSessionValue);
                    } else {
                        prefPermanentJSON.remove(strSessionKey);
                    }
                    savePref(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method is used to get Session Value.
     */
    private static String getSession(Context context, String strSessionKey) {
        // Looks up a single session key without expression handling. Every failure or missing key
        // yields an empty string, never null.
        try {
            // Computed live from the GPS state as "1" or "0" and never stored.
            if ("isgpson".equalsIgnoreCase(strSessionKey)) {
                return DeviceInfo.isGpsEnabled(context) ? "1" : "0";

            } else if ("current_location_latitude".equalsIgnoreCase(strSessionKey)) {
                return SharedPreferencesUtility.getInstance(context).getString("current_location_latitude", "");

            } else if ("current_location_longitude".equalsIgnoreCase(strSessionKey)) {
                return SharedPreferencesUtility.getInstance(context).getString("current_location_longitude", "");

            } else if ("DEVICE_TOKEN".equalsIgnoreCase(strSessionKey)) {
                return SharedPreferencesUtility.getInstance(context).getString("DEVICE_TOKEN", "");

            } else if ("app_version".equalsIgnoreCase(strSessionKey)) {
                return SharedPreferencesUtility.getInstance(context).getString("app_version", "");
            } else if ("app_version_code".equalsIgnoreCase(strSessionKey)) {
                return SharedPreferencesUtility.getInstance(context).getString("app_version_code", "");
            } else if ("cit_current_language_key".equalsIgnoreCase(strSessionKey) ||
                    "APP_LANGUAGE".equalsIgnoreCase(strSessionKey) ||
                    "APP_LANGUAGE_NEW".equalsIgnoreCase(strSessionKey)) {

                // Default when no preference is stored: the current code trimmed and upper-cased,
                // for example " fr " gives "FR", or "EN" when the current code is empty.
                return SharedPrefrenceUtil.getPrefrence(context, "APP_LANGUAGE_NEW", TextUtils.isEmpty(currentLanguageCode) ? "EN" : currentLanguageCode.trim().toUpperCase(Locale.US));

            } else {
                if (prefTempJSON == null || prefPermanentJSON == null) {
                    loadPref(context);
                }

                // The permanent store is checked first, so a key present in both stores returns
                // the permanent value. optString turns non-string JSON values into text.
                if (prefPermanentJSON.has(strSessionKey)) {
                    String strValue = prefPermanentJSON.optString(strSessionKey);
                    LOGHB.e("GetPermanently:::" + strSessionKey, strSessionKey + " = " + strValue);
                    return strValue;
                } else if (prefTempJSON.has(strSessionKey)) {
                    String strValue = prefTempJSON.optString(strSessionKey);
                    LOGHB.e("GetTemporarily:::" + strSessionKey, strSessionKey + " = " + strValue);
                    return strValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The key goes through ExpressionHandler, and every key it resolves is looked up by
     * getSession. The result is cast to String.
     */
    public static String getSessionValue(final Context context, String strSessionKey) {
        return (String) ExpressionHandler.getExpressionValue(context, strSessionKey, new ExpressionHandler.IExpressionValue() {
            @Override
            public String getValueForKey(String key) {
                return CITCoreActivity.getSession(context, key);
            }
        });
    }


    public Dialog getLoadingDialog(String apiUrl, IApiConstants.ProgressBarType progressBarType, String progressMessage) {
        Dialog dialog = null;
        // Only the HUD type produces a dialog. Every other type, or null, returns null.
        if (progressBarType != null && progressBarType == IApiConstants.ProgressBarType.PROGRESS_HUD) {
            String textColor = getApp().getLoadingVO().getLoadingTextColor();
            String bgColor = getApp().getLoadingVO().getBgColor();

            // Colors from the loading settings get a leading "#" when it is missing. For example
            // "FF0000" becomes "#FF0000", and an empty value stays empty.
            if (!TextUtils.isEmpty(textColor) && !textColor.startsWith("#")) {
                textColor = "#" + textColor;
            }

            if (!TextUtils.isEmpty(bgColor) && !bgColor.startsWith("#")) {
                bgColor = "#" + bgColor;
            }

            try {
                // An empty message shows "Please Wait..."; other text is first resolved through
                // getStaticString. A failure while showing leaves the result null.
                dialog = ProgressHUD.show(this, (TextUtils.isEmpty(progressMessage)) ? "Please Wait..." : getStaticString(progressMessage), null, true, false, null, textColor, bgColor, false, false);
                ProgressHUD.setProgressTintColor(getApp().getLoadingVO().getActivityColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    public void onImageDetailsOpen(@Nullable CITControl citControl, @NonNull String detailImageKey, ArrayList<Object> listingData) {
        if (getCoreFragment() != null)
            getCoreFragment().onImageDetailsOpen(citControl, detailImageKey, listingData);
    }

    public void onImageDetailsClose(@Nullable CITControl citControl) {
        if (getCoreFragment() != null)
            getCoreFragment().onImageDetailsClose(citControl);
    }

    /**
     * Builds an alert with the given titles and buttons, adds input fields for alert types 1 to 3,
     * and shows it.
     */
    public void showAlertDialogView(String controlId, @Nullable String title, @NonNull String message, @Nullable String btnPositiveTitle,
                                    @Nullable String btnNegativeTitle, @Nullable String btuNeutralTitle,
                                    int alertType, @Nullable String edtEmailHint, String edtPwdHint,
                                    @Nullable String emailValidationMessage, @Nullable String passwordValidationMessage,
                                    @Nullable String edtEmailText, String edtPwdText,
                                    @Nullable CITAlertListener alertListener, boolean isAutoCancelableShowAlert) {

        CITAlert citAlert = CITAlert.on(this).alertType(alertType)
                .buttonNegative(btnNegativeTitle)
                .buttonPositive(btnPositiveTitle)
                .setCancelable(isAutoCancelableShowAlert)
                .buttonNeutral(btuNeutralTitle)
                .title(title)
                .message(message);

        // Input validation is switched off first. Empty-field warnings are set only when a
        // non-empty message is given.
        citAlert.isInputValidationRequire(false);

        // Other alert types get only the title, message and buttons set above.
        switch (alertType) {
            case 1: // password input
                citAlert.setPasswordPlaceHolder(edtPwdHint);
                citAlert.setPasswordText(edtPwdText);
                if (!CITActivity.isEmpty(passwordValidationMessage)) citAlert.setEmptyPasswordWarning(passwordValidationMessage);
                break;

            case 2: // email input
                citAlert.setEmailPlaceHolder(edtEmailHint);
                citAlert.setEmailText(edtEmailText);
                if (!CITActivity.isEmpty(emailValidationMessage)) citAlert.setEmptyInputWarning(emailValidationMessage);
                break;

            case 3: // email and password input
                citAlert.setEmailPlaceHolder(edtEmailHint);
                citAlert.setEmailText(edtEmailText);
                citAlert.setPasswordPlaceHolder(edtPwdHint);
                citAlert.setPasswordText(edtPwdText);
                if (!CITActivity.isEmpty(emailValidationMessage)) citAlert.setEmptyInputWarning(emailValidationMessage);
                if (!CITActivity.isEmpty(passwordValidationMessage)) citAlert.setEmptyPasswordWarning(passwordValidationMessage);
                break;
        }

        // With a null listener the alert is built but never shown.
        if (alertListener != null)
            citAlert.getCallBack(controlId, alertListener).show();
    }


    /**
     * @param citControl       Instance of CITControl class received from core fragment.
     * @param intApiRequestId  Api request id.
     * @param apiURL           Api url.
     * @param apiMethod        Api method.
     * @param progressBarType  Progress bar type.
     * @param progressMessage  Text to be displayed in progress box.
     * @param contentType      Content type of the request body.
     * @param contentData      Request body data.
     * @param mapInputParams   Additional Input Params.
     * @param eventInputParams Input Params You want access in eventhandler
     * @param actionsfromEvent CITControl Event Name
     */
    public void apiCall(@Nullable CITControl citControl, String intApiRequestId,
                        @NonNull String apiURL, @ConfigTags.ApiMethodType int apiMethod,
                        IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage, IApiConstants.ContentType contentType, @Nullable Object contentData,
                        @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> eventInputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        // The target fragment is chosen when the call is made, so an open slide panel receives the
        // request.
        apiCallWithFragment(getCoreFragment(), citControl, intApiRequestId, apiURL, apiMethod, progressBarType, progressMessage, contentType, contentData, mapInputParams, eventInputParams, actionsfromEvent);
    }

    public void apiCallWithFragment(CITCoreFragment citCoreFragment, @Nullable CITControl citControl, String intApiRequestId,
                                    @NonNull String apiURL, @ConfigTags.ApiMethodType int apiMethod,
                                    IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage,
                                    IApiConstants.ContentType contentType, @Nullable Object contentData,
                                    @Nullable LinkedHashMap<String, Object> mapInputParams,
                                    ArrayList<Object> eventInputParams,
                                    ConfigTags.CONTROL_EVENTS actionsfromEvent) {

        // Does nothing when no fragment is given.
        if (citCoreFragment != null) {
            citCoreFragment.apiCall(citControl, intApiRequestId, apiURL, apiMethod, progressBarType,
                    progressMessage, contentType, contentData, mapInputParams, eventInputParams, actionsfromEvent);
        }
    }


    public void showDateTimePickerDialog(CITControl citControl, @Nullable Date date,
                                         @Nullable Date calMinDate, @Nullable Date calMaxDate,
                                         @Nullable Integer hourInterval,
                                         @Nullable Integer minuteInterval,
                                         boolean is24Format,
                                         @Nullable CITDateTimePickerDialog.PickerMode pickerMode,
                                         Locale locale,
                                         CITDateTimePickerDialog.CITDataTimePickerListner citDataTimePickerListener) {
        CITDateTimePickerDialog pickerDialog = new CITDateTimePickerDialog();
        pickerDialog.setIs24HourFormat(is24Format);
        pickerDialog.setPickerMode(pickerMode);
        pickerDialog.setLocale(locale);
        if (citDataTimePickerListener != null)
            pickerDialog.setCITDateTimePickerListner(citDataTimePickerListener);
        // Minute steps are applied only when both the hour and minute intervals are given.
        if (hourInterval != null && minuteInterval != null) {
            pickerDialog.setInterval(hourInterval, minuteInterval);
        }
        try {
            if (calMinDate != null)
                pickerDialog.setMinDate(calMinDate);
            if (calMaxDate != null)
                pickerDialog.setMaxdate(calMaxDate);
            // A null date starts the picker at the current time. Any failure while setting limits
            // or showing is printed and swallowed.
            pickerDialog.setCurrentTime(date == null ? new Date() : date);
            pickerDialog.show(getSupportFragmentManager(), "TIMEPICKER_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStaticString(String value) {
        if (!TextUtils.isEmpty(value) && value.startsWith("@string/")) {
            int strResource = getResourcesCIT().getIdentifier(value, "string", getPackageName());
            if (strResource != 0) {
                String stringFromResource = CITResourceUtils.getStringFromResource(getContextCIT(), strResource);
                if (!TextUtils.isEmpty(stringFromResource)) {
                    return stringFromResource;
                }
            }
        }
        return value;
    }

    /**
     * Builds one tab entry: the fragment for the layout name and a tab button view whose touches
     * go through a gesture detector for single and double taps.
     */
    public TabSpecDetails getTabSpecDetailRaw(int tabIndex, String layoutName, int tabLayoutId,
                                              int tabSelectorDrawable, String bottomTabText) {
        // The layout name is passed through getRefineName before it is used as the fragment key
        // and the tab name.
        layoutName = getRefineName(layoutName);
        // Initialise a TabSpecDetails for a ViewController of a tab.
        TabSpecDetails tabSpecDetails = new TabSpecDetails();
        tabSpecDetails.setFragment(getFragmentFromLayout(layoutName));
        // Set Tag Name
        tabSpecDetails.setLayoutName(layoutName);
        // Set the Indicator
        if (tabLayoutId != 0) {

            // A custom tab layout is used as given, and its touch listener returns the detector's
            // own result for each event.
            View v = getInflater().inflate(tabLayoutId, null);

            final GestureDetector tabBarDoubleTapGesture = new GestureDetector(CITCoreActivity.this, new GestureListener(v, tabIndex, tabSpecDetails));

            tabSpecDetails.setTabButtonView(v);
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return tabBarDoubleTapGesture.onTouchEvent(event);
                }
            });

        } else {
            // Without a custom layout, the built-in "cit_tab_button" layout is inflated and its
            // image button is stretched to fill the tab.
            View v = getInflater().inflate(CITResourceUtils.getlayoutIdFromName(getContextCIT(), "cit_tab_button"), null);

            ImageButton citImgBtn = (ImageButton) v.findViewById(CITResourceUtils.getIdFromName(getContextCIT(), "citImgBtnTab"));
            citImgBtn.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            citImgBtn.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            // A selector drawable of 0 falls back to the platform default button background.
            if (tabSelectorDrawable != 0) {
                citImgBtn.setBackgroundResource(tabSelectorDrawable);
            } else {
                citImgBtn.setBackgroundResource(android.R.drawable.btn_default);
            }

            // The button is not clickable, so taps reach the gesture detector.
            citImgBtn.setClickable(false);
            final GestureDetector tabBarDoubleTapGesture = new GestureDetector(CITCoreActivity.this, new GestureListener(v, tabIndex, tabSpecDetails));

            // Both the container and the image button consume every touch event, so all taps on
            // the tab go through the detector.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tabBarDoubleTapGesture.onTouchEvent(event);
                    return true;
                }
            });

            citImgBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tabBarDoubleTapGesture.onTouchEvent(event);
                    return true;
                }
            });

            // The label is resolved with getStaticString, shown when the result is non-empty and
            // hidden otherwise. A tab with no label text leaves the view as inflated.
            if (!TextUtils.isEmpty(bottomTabText)) {
                bottomTabText = getStaticString(bottomTabText);
                TextView textView = (TextView) v.findViewById(CITResourceUtils.getIdFromName(getContextCIT(), "citTxtTabBottomText"));

                if (textView != null) {
                    if (!CITActivity.isEmpty(bottomTabText)) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(bottomTabText);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
            tabSpecDetails.setTabButtonView(v);
        }
        return tabSpecDetails;
    }


    /**
     * Turns detector events into tab taps for one tab button. onSingleTapConfirmed fires only once
     * the detector has ruled out a second tap, so a double tap never triggers the single-tap
     * action.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private View v;
        private TabSpecDetails tabSpecDetails;
        private int tabIndex;

        public GestureListener(View v, int tabIndex, TabSpecDetails tabSpecDetails) {
            this.v = v;
            this.tabSpecDetails = tabSpecDetails;
            this.tabIndex = tabIndex;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onTabButtonSingleTap(v, tabIndex, tabSpecDetails);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onTabButtonDoubleTap(v, tabIndex, tabSpecDetails);
            return true;
        }
    }


    /**
     * Returns the parameters unchanged. localRacCall passes its parameters through this method
     * before sending them.
     */
    public LinkedHashMap<String, Object> getRACInputParams(String apiURLForRAC, LinkedHashMap<String, Object> racParams) {
        return racParams;
    }


    /**
     * @return the mapThemeStateListColor
     */
    public LinkedHashMap<String, StateListDrawable> getMapThemeStateListColor() {
        // Returns the live map, not a copy, so callers change the activity's own entries.
        return mapThemeStateListColor;
    }

    /**
     * @return the mapThemeTextColor
     */
    public LinkedHashMap<String, ColorStateList> getMapThemeColorObject() {
        return mapThemeTextColor;
    }


    /**
     * An existing key is replaced by the new drawable.
     */
    public void addThemeBackgroundColorObject(String strKey, StateListDrawable stateListDrawable) {
        mapThemeStateListColor.put(strKey, stateListDrawable);
    }


    public void addThemeColorObject(String strKey, ColorStateList colorObject) {
        mapThemeTextColor.put(strKey, colorObject);
    }


    /**
     * Receiver for push registration broadcasts. When the action is
     * "<package>.cit.registrationId", it stores the DEVICE_TOKEN extra as a preference and then
     * calls onGCMRegistration with the token, the request id and the intent.
     */
    public class GCMHandler extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();

                String intentAction = intent.getAction();
                // Both action names are built from the package name and compared ignoring case.
                String requiredRegistrationIdAction = String.format(
                        "%s.cit.registrationId", getPackageName());
                String gcmPushMessage = String.format("%s.cit.push",
                        getPackageName());
                String requestId;

                // The request id comes from the "cit_requestId_control_id" extra, defaulting to an
                // empty string.
                if (intent.hasExtra("cit_requestId_control_id")) {
                    requestId = intent.getStringExtra("cit_requestId_control_id");
                } else {
                    requestId = "";
                }

                if (requiredRegistrationIdAction
                        .equalsIgnoreCase(intentAction)) {
                    // A missing extras bundle throws here, and the catch block logs it.
                    String gcmId = bundle.getString("DEVICE_TOKEN");
                    SharedPreferencesUtility sharedPreferncesUtility = SharedPreferencesUtility.getInstance(CITCoreActivity.this);
                    sharedPreferncesUtility.putString("DEVICE_TOKEN", gcmId);
                    JSONObject permanentSessionObject = sharedPreferncesUtility.getJSONObject("PERMANENT_SESSION", new JSONObject());
                    if (permanentSessionObject == null) permanentSessionObject = new JSONObject();
                    permanentSessionObject.put("DEVICE_TOKEN", gcmId);
                    onGCMRegistration(gcmId, requestId, intent);

                } else if (gcmPushMessage
                        .equalsIgnoreCase(intentAction)) {

                }
            } catch (Exception e) {
                LOGHB.e(LOG + "GCMHandler#onReceive", e.getMessage());
            }
        }

    }

    /**
     * No null check, so a core fragment must be present.
     */
    public void applyThemeToControl(final String controlId, ICommonControlWork commonControlWork, String normalTextColor, String higlightedTextColor, String selectedTextColor, String backgroundColor, String selectedBackgroundColor, String borderColor) {
        getCoreFragment().applyThemeToControl(controlId, commonControlWork, normalTextColor, higlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
    }


    public boolean isFromOnActivityResult() {
        return isFromOnActivityResult;
    }

    /**
     * Set to true by onActivityResult; otherwise it changes only through this setter.
     */
    public void setFromOnActivityResult(boolean fromOnActivityResult) {
        isFromOnActivityResult = fromOnActivityResult;
    }



    /**
     * onAdLoaded and onAdFailedToLoad do nothing in this class.
     */
    public void onAdLoaded() {

    }

    /**
     * Acts only when the current fragment is a CITCoreFragment. A null control is replaced by the
     * control with the fragment's main view id.
     */
    public void onAdClosed(CITControl clsReqControl) {
        if (getCurrentFragment() != null && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment citCoreFragment = (CITCoreFragment) getCurrentFragment();
            CITControl clsCITControl = clsReqControl;

            if (clsReqControl == null)
                clsCITControl = citCoreFragment.findControlByID(citCoreFragment.getMainViewID());

            citCoreFragment.onAdClosed(clsCITControl);

        }

    }

    public void onAdFailedToLoad(int errorCode) {


    }

    /**
     * Same control fallback as onAdClosed.
     */
    public void onAdOpened(CITControl clsReqControl) {
        if (getCurrentFragment() != null && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment citCoreFragment = (CITCoreFragment) getCurrentFragment();
            CITControl clsCITControl = clsReqControl;

            if (clsReqControl == null)
                clsCITControl = citCoreFragment.findControlByID(citCoreFragment.getMainViewID());

            citCoreFragment.onAdOpened(clsCITControl);
        }


    }

    /**
     * Method to execute RAC call
     */
    public WSResponse<String> localRacCall(String apiURLForRAC, LinkedHashMap<String, Object> racParams) {

        // The parameters first go through the getRACInputParams hook, so a subclass can change
        // them per URL.
        LinkedHashMap<String, Object> racInputParams = getRACInputParams(apiURLForRAC, racParams);

        LOGHB.i("RAC", apiURLForRAC + ">>Params>>" + racInputParams);

        // Request method 1 with OkHttp, returning the CIT response type and showing no progress
        // UI.
        HttpUrlApiRequest.ApiRequestBuilder apiClient = new HttpUrlApiRequest.ApiRequestBuilder(this)
                .url(apiURLForRAC)
                .requestMethod(1)
                .log(LOGHB.ENABLE_LOG)
                .params(racInputParams)
                .callOkHttp(true)
                .returnCITResponse(true)
                .progressBarType(IApiConstants.ProgressBarType.NONE);


        // Encryption and checksum settings are copied from the application's auth settings, and
        // the checksum goes in the "ws_checksum" field.
        WSAuthVO wsAuthVO = getApp().getWsAuthVO();

        apiClient.dataEncryptEnable(wsAuthVO.isDataEncryptEnable(), wsAuthVO.getEncryptionKey());

        apiClient.checksumAuthEnable(wsAuthVO.isChecksumAuthEnable(), "ws_checksum");
        // Token auth is added only when enabled. Its token URL is the web service base URL
        // followed by the create-token path.
        if (wsAuthVO.isTokenAuthEnable()) {
            apiClient.tokenAuthEnable(wsAuthVO.isTokenAuthEnable(), "ws_token", getApp().getWebServiceBaseURL() + wsAuthVO.getWsCreateToken(), null, 2, null);
        }

        // Runs the built request through executeSyncRequest and returns its response directly.
        WSResponse<String> wsResponse = apiClient.build().executeSyncRequest();

        return wsResponse;

    }

    /**
     * Loads an image, into the target view if one is given.
     *
     * @param context     Context used when there is no target
     * @param target      Target image view, may be null
     * @param placeHolder Placeholder and error drawable
     * @param imageUrl    Image url
     * @param callback    Load callback
     */
    public void loadImage(Context context, ImageView target, Drawable placeHolder, String imageUrl, PhotoLoader.PhotoLoaderCallback callback) {

        RequestOptions requestOptions = new RequestOptions();
        // The placeholder drawable also serves as the error image.
        requestOptions = requestOptions.placeholder(placeHolder).error(placeHolder);

        try {

            if (target == null) {
                PhotoLoader.loadImageWithoutTarget(context, requestOptions, imageUrl, callback);
            } else {
                // Clears the current bitmap first so the previous image is not left in the view
                // while the new one loads.
                target.setImageBitmap(null);
                PhotoLoader.loadImageWitTarget(target, requestOptions, imageUrl, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as the String overload, but takes a Uri source.
     */
    public void loadImage(Context context, ImageView target, Drawable placeHolder, Uri imageUrl, PhotoLoader.PhotoLoaderCallback callback) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(placeHolder).error(placeHolder);

        try {

            if (target == null) {
                PhotoLoader.loadImageWithoutTarget(context, requestOptions, imageUrl, callback);
            } else {
                target.setImageBitmap(null);
                PhotoLoader.loadImageWitTarget(target, requestOptions, imageUrl, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once set, the helper receives every onActivityResult and onRequestPermissionsResult call.
     */
    public void setPermissionUtils(PermissionUtils permissionUtils) {
        this.permissionUtils = permissionUtils;
    }

    public PermissionUtils getPermissionUtils() {
        return permissionUtils;
    }

    /**
     * Forwards to the permission helper after the superclass has handled the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Posts a notification whose icons come from drawable resources looked up by name, falling
     * back to the launcher icon. On API 26 and above it goes through the fixed channel. Any
     * failure is logged and the notification is dropped.
     */
    public static void pingNotification(Context context, String title, String message, String tickerText, String subText, int notificationId, PendingIntent pIntent) {
        try {

            // Above API 20 the "_l" icon names are tried first.
            String largeIconName = Build.VERSION.SDK_INT > 20 ? "push_ic_launcher_large_l" : "push_ic_launcher_large";
            String smallIconName = Build.VERSION.SDK_INT > 20 ? "push_ic_launcher_small_l" : "push_ic_launcher_small";

            int largeIcRes = 0;
            int smallIcRes = 0;

            // A missing "_l" large icon falls back to the name without the suffix.
            if (!TextUtils.isEmpty(largeIconName)) {
                largeIcRes = context.getResources().getIdentifier(largeIconName, "drawable", context.getPackageName());
                if (largeIcRes == 0) {
                    largeIconName = "push_ic_launcher_large";
                    largeIcRes = context.getResources().getIdentifier(largeIconName, "drawable", context.getPackageName());
                }

            }

            if (!TextUtils.isEmpty(smallIconName)) {
                smallIcRes = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());
            }

            // Example: with no push large icon, the mipmap "ic_launcher" is tried, then the
            // drawable "ic_launcher".
            if (largeIcRes == 0) {
                largeIcRes = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
                if (largeIcRes == 0)
                    largeIcRes = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
            }

            // The bitmap is decoded from whichever large-icon id was found.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIcRes);

            NotificationCompat.Builder builder = null;

            // From API 26 the builder takes the channel id.
            if (Build.VERSION.SDK_INT >= 26) {
                builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            // Above API 20 a missing small icon falls back to the large icon id. The accent color
            // is applied only when the named color resource gives a non-zero value.
            if (Build.VERSION.SDK_INT > 20) {
                int pushIconBgColor = CITResourceUtils.getColorFromName(context, "push_ic_launcher_color", 0);

                if (pushIconBgColor != 0) {
                    if (smallIcRes == 0)
                        smallIcRes = largeIcRes;

                    builder.setSmallIcon(smallIcRes)
                            .setTicker(tickerText)
                            .setContentText(message)
                            .setColor(pushIconBgColor)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentTitle(title)
                            .setContentInfo(subText)
                            .setAutoCancel(true)
                            .setLargeIcon(largeIcon)
                            .setContentIntent(pIntent);
                } else {
                    if (smallIcRes == 0)
                        smallIcRes = largeIcRes;

                    builder.setSmallIcon(smallIcRes)
                            .setTicker(tickerText)
                            .setContentText(message)
                            .setContentTitle(title)
                            .setContentInfo(subText)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setAutoCancel(true)
                            .setLargeIcon(largeIcon)
                            .setContentIntent(pIntent);
                }

            } else {
                // At API 20 and below the large icon id is always used as the small icon.
                builder.setSmallIcon(largeIcRes)
                        .setTicker(tickerText)
                        .setContentText(message)
                        .setContentTitle(title)
                        .setContentInfo(subText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setLargeIcon(largeIcon)
                        .setContentIntent(pIntent);
            }


            // Groups notifications under the channel name from API 24, without a summary
            // notification.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setGroup(NOTIFICATION_CHANNEL_NAME);
                builder.setGroupSummary(false);
            }
            builder.setDefaults(Notification.DEFAULT_ALL);
            Notification notification = builder.build();
            // Set on the built notification, after the builder's defaults, so it decides the
            // lights, vibration and sound.
            notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
            // notificationId is also the notify id, so posting again with the same id replaces the
            // earlier notification.
            notification.number = notificationId;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // The channel is created on every call; creating a channel with an existing id
                // does not add a second one.
                if (Build.VERSION.SDK_INT >= 26) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                notificationManager.notify(notificationId, notification);
            }


        } catch (Exception e) {
            e.printStackTrace();
            LOGHB.e("pingNotification", "Notification Error");
        }
    }

    /**
     * Throws Resources.NotFoundException for an unknown id.
     */
    public String getMessageFromString(@StringRes int messageId) {
        return getResources().getString(messageId);
    }

    /**
     * Shows one "Loading..." dialog at a time. Any dialog already showing is dismissed first.
     */
    public void showProgressForView(CITControl clsCITControl) {

        hideProgressForView(clsCITControl);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

    }

    /**
     * Dismisses the dialog only while it is showing and keeps the reference.
     */
    public void hideProgressForView(CITControl clsCITControl) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}

/*
 * Launch activity that sets up the app before showing its first screen. onCreate runs the steps in
 * a fixed order: base URL, notification type from the intent, push registration and the
 * push-notification control, the local database, the locale, and finally the splash fragment. The
 * bundle returned by initAppGcm is passed on to the splash screen, so a launch from a notification
 * tap reaches it. Screen fragments are found by reflection from layout names, and activity and
 * permission results for two tour screens are handed straight to the current fragment.
 */
package com.teldavo.citapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigurationUtils;

import java.util.Date;
import java.util.Locale;

public class CITScreen extends CITCoreActivity {
    /**
     * Holds the "type" extra of the latest launch or new intent, as a string.
     */
    private String typeOfNotification = "";
    private String device_token;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LOGHB.ENABLE_LOG = true; // turning on logs

        initAppConfig();
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("type")) {
                // Reads the "type" extra of the intent that started the activity; onNewIntent does
                // the same for later intents.
                this.typeOfNotification = getIntent().getExtras().get("type").toString();
            }
        }
        Bundle bundleScreenArgs = initAppGcm(); // null when the launch intent carries no extras

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only whether a token is present, not the token itself.
        Log.e("CIT Screen", "Token : " + (refreshedToken != null ? "received" : "none"));

        initDataBase(this);
        intAppLanguage();
        initSplashOrDefaultScreen(bundleScreenArgs);
    }


    @Override
    public void initAppConfig() {
        getApp().setWebServiceBaseURL("https://203.0.113.10/");
    }


    @Override
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        // On tablets the name is first passed through getRefineName before it is turned into a
        // class name.
        layoutName = isTablet ? getRefineName(layoutName) : layoutName;

        // For example "tour_tutorial3" becomes "TourTutorial3", so "TourTutorial3CustomCode" is
        // tried first and "TourTutorial3" second.
        String className = toClassName(layoutName);
        String customCls = className + "CustomCode";
        Class cls = null;
        try {
            cls = Class.forName("com.renmetra.artdeconapier." + customCls);
        } catch (ClassNotFoundException e) {
        }
        if (cls == null) {
            try {
                cls = Class.forName("com.renmetra.artdeconapier." + className);
            } catch (ClassNotFoundException e) {
            }
        }
        // Any failure to load, create or cast the class ends in the plain CITCoreFragment below,
        // so this method never returns null.
        if (cls != null) {
            try {
                Object object = cls.newInstance();
                if (object != null) {
                    CITCoreFragment citCoreFragment = ((CITCoreFragment) object);
                    return citCoreFragment;
                }
            } catch (java.lang.InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (Exception ex) {
            }
        }

        return new CITCoreFragment();
    }

    @Override
    protected Bundle initAppGcm() {
        boolean isGCMIntent = false;
        Bundle bundle = getIntent().getExtras();
        if (getIntent() != null) {
            // A launch from recent tasks is treated as not coming from a notification, so stale
            // notification extras are ignored when the app is reopened that way.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                isGCMIntent = true;

            }
        }
        appLaunchedOnNotificationTap = false;
        String senderId = "YOUR_GCM_SENDER_ID";

        initGCMRegistration(senderId, "", null);
        initFCMRegistration(senderId, "", true, null);

        // Accepts both spellings of the notification extra key.
        if (!isGCMIntent && (getIntent().hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION") || getIntent().hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION"))) {
            appLaunchedOnNotificationTap = true;
            bundle = getIntent().getExtras();
            // Marks the bundle that later reaches the splash screen as a notification launch.
            bundle.putBoolean("app-launched-from-notification", true);
            saveSessionValue(this, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1", true);
        }
        citPushNotificationControl = new CITControl(-2000, -2000, "GCM_MESSAGE", null, "", "", "");
        String strJsonData = "config/PushNotification.json";
        ConfigurationUtils configurationUtils = new ConfigurationUtils(this, strJsonData, "");
        citPushNotificationControl.setMapControlEvents(configurationUtils.getMapAllControldata());
        return bundle;
    }

    @Override
    protected void initDataBase(CITCoreActivity mainA) {
        // The database and local service are set up only when a database file path is returned;
        // otherwise localWS and dbManager are left as they are.
        String dbFile = CommonUtils.isDbFileExists(getContextCIT(), "");
        if (!TextUtils.isEmpty(dbFile)) {
            localWS = LocalWS.newInstance(this);
            dbManager = new DBManager(this, false);
            dbManager.createOrUpdateDb(dbFile);
        }
    }

    @Override
    protected void intAppLanguage() {

        //get preferred language from shared preferences, falling back to the current language code
        currentLanguageCode = SharedPrefrenceUtil.getPrefrence(this, "APP_LANGUAGE_NEW", currentLanguageCode);

        try {
            //change language only if it is not English
            if (!TextUtils.isEmpty(currentLanguageCode)
                    && !"en".equalsIgnoreCase(currentLanguageCode.toLowerCase())
                    ) {
                appLanguageChange = true;
                currentLanguageCode = currentLanguageCode.toLowerCase();
                Locale locale = new Locale(currentLanguageCode.toLowerCase());
                Locale.setDefault(locale);
                Resources res = getResources();
                Configuration config = res.getConfiguration();
                config.locale = locale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            // Errors while changing the locale are printed and ignored, so startup goes on.
            e.printStackTrace();
        }
    }


    @Override
    protected void initSplashOrDefaultScreen(Bundle newBundle) {


        Bundle bundle = new Bundle();
        // Reusing the bundle from initAppGcm keeps the notification extras and flag for the splash
        // screen.
        if (newBundle != null) {
            bundle = newBundle;
        }
        String startLayoutName = "splashscreen";
        isTabletResourceExist(startLayoutName);

        bundle.putBoolean("isSplashScreen", true);
        long splashDurationKey = 3000;
        bundle.putLong("SPLASH_DURATION_KEY", splashDurationKey);
        bundle.putString("layout_name", startLayoutName);
        CITCoreFragment citCoreFragment = getFragmentFromLayout(startLayoutName);
        // The same bundle is set as fragment arguments and also passed to push.
        citCoreFragment.setArguments(bundle);
        push(startLayoutName, citCoreFragment, bundle, null, false, false, "push");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("type")) {
                // Keeps the notification type current when the running activity receives a new
                // intent.
                this.typeOfNotification = intent.getExtras().get("type").toString();
            }
        }
    }

    /**
     * Converts the given string to camel case, capitalizing each part,
     * eg: string_name to StringName
     *
     * @param str string for transform
     * @return transformed string to camel case
     */
    public static String toClassName(String str) {
        String target = "";
        String[] strid = str.split("_");
        // A string with no underscore is kept whole and only its first letter is upper-cased, e.g.
        // "splashscreen" becomes "Splashscreen".
        if (strid != null && strid.length > 1) {
            for (String sidnext : strid) {
                // Each part gets an upper-case first letter, e.g. "tour_started_screen" becomes
                // "TourStartedScreen".
                target += sidnext.substring(0, 1)
                        .toUpperCase(Locale.US) + sidnext.substring(1);
            }
        } else {
            target = str;
        }

        return target.substring(0, 1).toUpperCase(Locale.US)
                + target.substring(1);
    }

    @Override
    public void showDateTimePickerDialog(CITControl citControl, @Nullable Date calCurrentDate, @Nullable Date calMinDate, @Nullable Date calMaxDate, @Nullable Integer hourInterval, @Nullable Integer minuteInterval, boolean is24Format, @Nullable CITDateTimePickerDialog.PickerMode pickerMode, Locale locale, CITDateTimePickerDialog.CITDataTimePickerListner citDataTimePickerListner) {
        // Passes every argument to the superclass without changing it.
        super.showDateTimePickerDialog(citControl, calCurrentDate, calMinDate, calMaxDate, hourInterval, minuteInterval, is24Format, pickerMode, locale, citDataTimePickerListner);
    }

    @Override
    public void initializeSidePanelProperties() {
        // The panel row is looked up with the refined name, while the fragment below is built from
        // the plain "sidepanal" name.
        CITSlidePanelDetails citSlidePanelDetails = getApp().getSidePanelDetailFromRow(this, false, getRefineName("sidepanal"), "270", "parallax", true, true);
        getApp().setRightSlidePanelDetails(citSlidePanelDetails);
        citSlidePanelDetails.setCitFragment(getFragmentFromLayout("sidepanal"));
        citSlidePanelDetails.setFadeDegree(0f);
        citSlidePanelDetails.setShadowWidth(0);
        // The panel is pushed only after its fragment, fade and shadow are set.
        pushSlidePanel(citSlidePanelDetails);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tags are compared ignoring case; only these two tour screens get results directly, and
        // "tour_tutorial3" receives them without the result intent.
        if (getCurrentFragment().getTag().equalsIgnoreCase("tourstartedscreen")) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        } else if (getCurrentFragment().getTag().equalsIgnoreCase("tour_tutorial3")) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, null);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes permission results the same way as activity results, with the full arguments for
        // both tour screens.
        if (getCurrentFragment().getTag().equalsIgnoreCase("tourstartedscreen")) {
            getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (getCurrentFragment().getTag().equalsIgnoreCase("tour_tutorial3")) {
            getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

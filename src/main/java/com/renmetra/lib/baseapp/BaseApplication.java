/*
 * Holds app-wide configuration that screens read from the Application object: the web-service base
 * URL, alert texts, loading-view settings, slide panel details, notification count, localization
 * flag and a reference to a CITCoreActivity. Setup starts in attachBaseContext with MultiDex, and
 * onCreate then scans the asset root for .otf/.ttf files, copies each with CommonUtils.copyFile
 * and caches a Typeface per file name in a static map that getMapFontTypeFace exposes. getWsAuthVO
 * and getLoadingVO create their objects on first use, so they never return null.
 * getSidePanelDetailFromRow turns string settings into a CITSlidePanelDetails, which can then be
 * kept with setLeftSlidePanelDetails or setRightSlidePanelDetails.
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.dialog.LoadingVO;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITNavigationConstants;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.HashMap;
import java.util.Locale;

public class BaseApplication extends MultiDexApplication {

    /**
     * Stays null until the first getWsAuthVO call, which creates and initialises it, or until
     * setWsAuthVO supplies one.
     */
    private WSAuthVO mWsAuthVO;

    private int notificationCount = 0;
    private int defaultSelectedTab = 0;
    private String centerPanelLayout;
    private String baseURLMain = "";
    private CITSlidePanelDetails leftSlidePanelDetails;
    private CITSlidePanelDetails rightSlidePanelDetails;
    /**
     * These start as empty strings, not null, and stay so until initAlertViewConfiguration or the
     * single setters fill them.
     */
    private String validationAlertTitle = "", validationButtonText = "", apiServerConnErrorMsg = "", noNetworkMessage = "";
    /**
     * Static, so the cache belongs to the process rather than one instance; keys are full asset
     * file names including the extension, e.g. "Title.ttf".
     */
    private static HashMap<String, Typeface> mapFontTypeFace = new HashMap<>();
    private boolean localizationRequired = false;
    private LoadingVO loadingVO;
    private CITCoreActivity citCoreActivity;

    @Override
    protected void attachBaseContext(Context base) {
        // Makes classes from the secondary dex files loadable on platforms without native multidex
        // support, before any other startup code runs.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs at startup so the font map is filled before any screen asks getMapFontTypeFace for
        // a typeface.
        initFonts();

    }

    public String getValidationAlertTitle() {
        return validationAlertTitle;
    }

    public void setValidationAlertTitle(String validationAlertTitle) {
        this.validationAlertTitle = validationAlertTitle;
    }

    public String getValidationButtonText() {
        return validationButtonText;
    }

    public void setValidationButtonText(String validationButtonText) {
        this.validationButtonText = validationButtonText;
    }

    public String getNoNetworkMessage() {
        return noNetworkMessage;
    }

    public void setNoNetworkMessage(String noNetworkMessage) {
        this.noNetworkMessage = noNetworkMessage;
    }

    public void setApiServerConnErrorMsg(String apiServerConnErrorMsg) {
        this.apiServerConnErrorMsg = apiServerConnErrorMsg;
    }

    public String getCenterPanelLayoutName() {
        return centerPanelLayout;
    }

    public void setCenterPanelLayout(String centerPanelLayout) {
        this.centerPanelLayout = centerPanelLayout;
    }

    public int getDefaultSelectedTab() {
        return defaultSelectedTab;
    }

    public void setDefaultSelectedTab(int defaultSelectedTab) {
        this.defaultSelectedTab = defaultSelectedTab;
    }


    /**
     * @return Web Service base url
     */
    @Nullable
    public String getWebServiceBaseURL() {
        // Returns "" when no URL has been set; null only if a caller stored null through the
        // setter.
        return baseURLMain;
    }

    /**
     * Sets Web Service base url
     *
     * @param webServiceBaseURL
     */
    public void setWebServiceBaseURL(String webServiceBaseURL) {
        baseURLMain = webServiceBaseURL;
    }

    /**
     * Points a web service URL under the base URL set in code at the server named by the system
     * property "ws.base.url" (for example a server on this machine); without it the URL is kept.
     */
    public String toServerURL(String url) {
        String serverURL = System.getProperty("ws.base.url");
        // The URL is returned untouched when the property or base URL is empty, the URL is null,
        // or the URL does not start with the base URL.
        if (TextUtils.isEmpty(serverURL) || TextUtils.isEmpty(baseURLMain) || url == null || !url.startsWith(baseURLMain)) {
            return url;
        }
        // Only the base prefix is swapped and no separator is added: with base "A", URL "A/users"
        // and property "P" the result is "P/users", so the property must end the same way the base
        // does.
        return serverURL + url.substring(baseURLMain.length());
    }

    /**
     * gets notification count set from client
     *
     * @return notificationCount
     */
    public int getNotificationCount() {
        return notificationCount;
    }

    /**
     * Sets notification count
     *
     * @param notificationCount
     */
    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }


    public WSAuthVO getWsAuthVO() {
        // Built and initialised lazily here rather than in onCreate, and cached for later calls.
        if (mWsAuthVO == null) {
            mWsAuthVO = new WSAuthVO();
            mWsAuthVO.init();

        }
        return mWsAuthVO;
    }

    public void setWsAuthVO(WSAuthVO wsAuthVO) {
        this.mWsAuthVO = wsAuthVO;
    }

    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return leftSlidePanelDetails;
    }

    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return rightSlidePanelDetails;
    }

    public void initLoadingViewConfiguration(String loadingText, IApiConstants.ProgressBarType progressBarType, String bgColor, String loadingTextColor, String activityColor) {
        // Each call replaces the previous loading object, so values set on the old one are lost.
        loadingVO = new LoadingVO();
        loadingVO.setLoadingText(loadingText);
        // Maps CUSTOM to "1", DEFAULT to "0" and NONE to "2"; a null progressBarType throws
        // NullPointerException at the switch.
        switch (progressBarType) {
            case CUSTOM:
                loadingVO.setLoadingType("1");
                break;
            case DEFAULT:
                loadingVO.setLoadingType("0");
                break;
            case NONE:
                loadingVO.setLoadingType("2");
                break;
        }
        loadingVO.setBgColor(bgColor);
        loadingVO.setLoadingTextColor(loadingTextColor);
        loadingVO.setActivityColor(activityColor);

    }

    public void initAlertViewConfiguration(String buttonText, String alertTitle, String noNetworkMessage, String apiServerConnErrorMessage) {
        setValidationButtonText(buttonText);
        setValidationAlertTitle(alertTitle);
        setNoNetworkMessage(noNetworkMessage);
        setApiServerConnErrorMsg(apiServerConnErrorMessage);
    }

    public CITSlidePanelDetails getSidePanelDetailFromRow(CITCoreActivity citCoreActivity, boolean isSlidePanelTypeLeft, String slidePanelLayoutName, String panelMaxWidth, String animationType, boolean shadowVisibility, boolean isSwipeNeeded) {
        CITSlidePanelDetails slidePanel = null;
        // Returns null when CITActivity.isEmpty reports the layout name empty; none of the other
        // settings are read in that case.
        if (!CITActivity.isEmpty(slidePanelLayoutName)) {
            int maxWidth = 160;
            try {
                // Width falls back to 160 unless the text is digits only: "240" gives 240, "24dp"
                // gives 160, and digits too large for an int such as "99999999999" throw
                // NumberFormatException, which is logged and leaves 160.
                maxWidth = CITActivity.isEmpty(panelMaxWidth) || !TextUtils.isDigitsOnly(panelMaxWidth) ? 160 : Integer.parseInt(panelMaxWidth);
            } catch (NumberFormatException exception) {
                LOGHB.e("Side Panel MaxWidth ", "" + exception.getMessage());
            }

            slidePanel = new CITSlidePanelDetails(isSlidePanelTypeLeft ? CITNavigationConstants.LEFT_SLIDE_PANEL : CITNavigationConstants.RIGHT_SLIDE_PANEL, citCoreActivity.getRefineName(slidePanelLayoutName), citCoreActivity.getFragmentFromLayout(slidePanelLayoutName), maxWidth);
            // Upper-casing with Locale.US keeps matching independent of the device locale;
            // ZOOM_ANIMATION and PARALLAX both set 3, SLIDE sets 2, and any other matching value
            // leaves the panel's default animation.
            if (!CITActivity.isEmpty(animationType) && ConfigTags.SLIDE_PANEL_ANIMATIONS.isContains(animationType.toUpperCase(Locale.US))) {
                switch (ConfigTags.SLIDE_PANEL_ANIMATIONS.valueOf(animationType.toUpperCase(Locale.US))) {

                    case ZOOM_ANIMATION:
                    case PARALLAX:
                        slidePanel.setSideMenuAnimation(3);
                        break;
                    case SLIDE:
                        slidePanel.setSideMenuAnimation(2);
                        break;
                }
            }

            slidePanel.setShadowEnable(shadowVisibility);
            if (shadowVisibility) {
                // A drawable resource named "shadow" is looked up; when it is missing (id 0) the
                // shadow stays enabled but no drawable is set.
                int resourceId = CITResourceUtils.getDrawableResourceIdFromName(this, "shadow");
                if (resourceId != 0) {
                    // Context.getDrawable exists from API 21 on; older versions go through the
                    // CITCoreActivity.getDrawable helper instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        slidePanel.setShadowDrawable(citCoreActivity.getContextCIT().getDrawable(resourceId));
                    } else {
                        slidePanel.setShadowDrawable(CITCoreActivity.getDrawable(citCoreActivity.getContextCIT(), resourceId));
                    }

                }
            }
            slidePanel.setSwipeEnable(isSwipeNeeded);

        }
        return slidePanel;

    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails leftSlidePanelDetails) {
        this.leftSlidePanelDetails = leftSlidePanelDetails;
    }

    public void setRightSlidePanelDetails(CITSlidePanelDetails rightSlidePanelDeteails) {
        this.rightSlidePanelDetails = rightSlidePanelDeteails;
    }

    public LoadingVO getLoadingVO() {
        // Created on demand so callers get an empty object even if initLoadingViewConfiguration
        // was never called.
        if (loadingVO == null) loadingVO = new LoadingVO();
        return loadingVO;
    }


    public ThirdPartyVO getThirdPartyVO() {
        // Delegates to the ThirdPartyVO singleton each time; nothing is stored on this object.
        return ThirdPartyVO.getInstance();
    }

    public boolean isLocalizationRequired() {
        return localizationRequired;
    }

    public void setLocalizationRequired(boolean localizationRequired) {
        this.localizationRequired = localizationRequired;
    }


    public void initFonts() {
        try {
            // Lists only the top level of the assets folder, so fonts in subfolders are not picked
            // up.
            String[] fileList = getAssets().list("");
            for (String file : fileList) {
                if (file.endsWith(".otf") || file.endsWith(".ttf")) {
                    // Names already cached are skipped, so a second call reloads nothing and only
                    // logs the name.
                    if (!mapFontTypeFace.containsKey(file)) {
                        // A Typeface is created only when the copy reports success; a failed copy
                        // leaves the font uncached without a log entry.
                        boolean copyFileStatus = CommonUtils.copyFile(getApplicationContext(), getAssets(), file);
                        if (copyFileStatus) {
                            try {
                                // This inner catch limits a bad font to itself, so the loop goes
                                // on with the other files; the outer catch ends the whole scan,
                                // e.g. when listing the assets fails.
                                mapFontTypeFace.put(file, Typeface.createFromAsset(getAssets(), file));
                            } catch (Exception e) {
                                LOGHB.e("#initFonts", file + " not initialized due to " + e.getMessage());
                            }
                        }
                    } else {
                        LOGHB.i("#initFonts", "" + file);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("#initFonts", e.getMessage());
        }
    }

    /**
     * Returns the live static map, so entries a caller adds or removes are seen by every other
     * reader.
     */
    public static HashMap<String, Typeface> getMapFontTypeFace() {
        return mapFontTypeFace;
    }

    public CITCoreActivity getCitCoreActivity() {
        return citCoreActivity;
    }

    public void setCitCoreActivity(CITCoreActivity citCoreActivity) {
        this.citCoreActivity = citCoreActivity;
    }
}

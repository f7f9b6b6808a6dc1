package com.teldavo.screennavigation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fragment api extension of {@link CITGeneratorFragment}.
 */
public class CITCoreFragment extends CITGeneratorFragment {

    public static final String LOG = "CITCoreFragment";
    public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION_KEY";
    public static final String IS_SPLASH_SCREEN_KEY = "isSplashScreen";
    public static final String LAUNCHED_FROM_PUSH_NOTIFICATION = "app-launched-from-notification";
    /**
     * Guards initialize so load events run once per view.
     */
    protected boolean isViewLoaded = false;
    /**
     * The Bundle arguments.
     */
    protected Bundle bundleArguments;
    private GeneratorHelper generatorHelper;
    private ControlDetails screenControlDetails;
    protected ArrayList<Object> inputParams;
    private boolean splashScreen = false;
    private boolean screenLoadOnNotificationTap = false;
    protected ArrayList<String> tabScreenLayoutName = new ArrayList<>();
    protected ArrayList<Object> listImageDetail = new ArrayList<>();
    protected String imageDetailKey;
    private CITControl citImageDetailControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new, empty response map for each fragment instance.
        setDictionaryResponse(new LinkedHashMap<String, Object>());
        bundleArguments = getArguments();
        baseApplication = getCitCoreActivity().getApp();
        // mainViewID is built from the layout name; for example, layout "home" gives
        // "MAIN_VIEW_home". It is the key that setPreviousPageData looks up.
        mainViewID = "MAIN_VIEW_" + getFragmentLayoutName();
        addTabContentScreen();
        if (bundleArguments != null) {
            if (bundleArguments.containsKey(LAUNCHED_FROM_PUSH_NOTIFICATION)) {
                setScreenLoadOnNotificationTap(bundleArguments.getBoolean(LAUNCHED_FROM_PUSH_NOTIFICATION, false));
            }
            if (bundleArguments.containsKey(IS_SPLASH_SCREEN_KEY)) {
                splashScreen = bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false);
            }

            // This base version returns mapPreviousPageData as it already is. Subclasses override
            // getPreviousPageDataFromBundle to read the data from the arguments.
            mapPreviousPageData = getPreviousPageDataFromBundle(bundleArguments);
            handleSplashScreen(bundleArguments);
        }
        // Called even when there are no arguments; handleImageDetailScreen checks for a null
        // bundle itself.
        handleImageDetailScreen(bundleArguments);

    }

    /**
     * Fired when the Fragment instantiates the user interface view.
     *
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, android.os.Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        assignFragmentInActivity();
        // The hosting activity must be a CITCoreActivity, or this cast throws.
        citCoreActivity = (CITCoreActivity) getActivity();
        // After a language change the cached view is dropped for any layout not yet in
        // appLangChangeMap, so it is inflated again with the new language. Layouts already in the
        // map keep their view.
        if (citCoreActivity.appLanguageChange) {

            if (!CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
                setV(null);
            }
        }


        // The view is cached across back-stack returns and only built when absent. Resetting
        // isViewLoaded and screenControlDetails makes generateScreenControl and initialize run
        // again for the new view.
        if (getV() == null) {
            isViewLoaded = false;
            setScreenControlDetails(null);
            View v = super.onCreateView(inflater, container, savedInstanceState);
            setV(v);
        }

        return getV();
    }

    @Override
    protected void onScreenTransitionCompleted() {

        super.onScreenTransitionCompleted();

        // The slide menu config shown in addTabContentScreen is hidden once the screen transition
        // ends.
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        generateScreenControl((ViewGroup) view);
    }


    /**
     * Fired when the 'Activity.onCreate()' method has returned.
     *
     * @see Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        assignFragmentInActivity();
        dismissKeyBoard(); //hide keyboard

        // Load events run only on the first onActivityCreated for a given view. A view reused from
        // the cache skips them, but still gets the appear callbacks below.
        if (!isViewLoaded) {

            initialize();
        }

        // Appear callbacks run on every onActivityCreated that passes shouldCallLifeCycle, not
        // only the first one.
        if (shouldCallLifeCycle()) {
            onViewWillAppear();
            onViewDidAppear();

        }

        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }

        // Theme notification is only sent when at least one control has theming enabled.
        if (getScreenControlDetails() != null && getScreenControlDetails().getMapThemeEnableControls() != null && !getScreenControlDetails().getMapThemeEnableControls().isEmpty()) {

            notifyTheme();
        }

        // Set last, so a view reset in onCreateView causes initialize to run on the next pass.
        isViewLoaded = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebViews are paused and resumed along with the fragment. Each call is wrapped
        // separately, so one failing WebView does not stop the rest.
        if (webViewContainer != null && webViewContainer.size() > 0) {

            for (Map.Entry<String, WebView> entry : webViewContainer.entrySet()) {
                try {
                    entry.getValue().onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    @Override
    public void onPause() {

        super.onPause();
        if (webViewContainer != null && webViewContainer.size() > 0) {
            for (Map.Entry<String, WebView> entry : webViewContainer.entrySet()) {
                try {
                    entry.getValue().onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Generate screen control.
     *
     * @param tempView the temp view
     */
    protected void generateScreenControl(ViewGroup tempView) {

        if (this.getScreenControlDetails() == null) {
            getGeneratorHelper().generateCITControl(null, tempView, true);
            // This relies on generateCITControl having filled screenControlDetails; the two
            // control maps are taken from it.
            this.setMapAllControlDetails(screenControlDetails.getMapControl());
            this.setMapAllControlDetailsID(screenControlDetails.getMapControlID());
        }
    }


    /**
     * Handle device back event. return true if you handle otherwise false.
     *
     * @return false
     */
    public boolean onDeviceBack() {
        // Returning false lets the default back handling proceed.
        return false;
    }


    /**
     * Gets previous page data from bundle.
     *
     * @param bundle the bundle
     * @return the previous page data from bundle
     */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> getPreviousPageDataFromBundle(Bundle bundle) {
        return mapPreviousPageData;
    }

    /**
     * Passes previous page data to the main view control or to the webview control.
     */
    protected void setPreviousPageData() {

        // Nothing is passed when the data is empty or mainViewID is unset.
        if (mapPreviousPageData != null && !mapPreviousPageData.isEmpty() && !CITActivity.isEmpty(mainViewID)) {
            if (mapAllControlDetails != null) {
                if (mapAllControlDetails.containsKey(mainViewID)) {

                    CITControl citControl = mapAllControlDetails.get(mainViewID);
                    // This removes "success" from the shared mapPreviousPageData itself, not from
                    // a copy. The main view takes priority, and the webview only receives the data
                    // when no main view control is registered.
                    mapPreviousPageData.remove("success");
                    ArrayList<Object> listInputParams = new ArrayList<Object>();
                    listInputParams.add(mapPreviousPageData);

                    if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                        ((ICommonControlWork) citControl.getControlAsObject()).handleControlData(listInputParams, "", false, "previouspage");
                    }

                } else if (mapAllControlDetails.containsKey("cit_sys_ext_webview")) { // call webview for previous page data.
                    CITControl citWebView = mapAllControlDetails.get("cit_sys_ext_webview");
                    if (citWebView != null) {
                        ArrayList<Object> listInputParams = new ArrayList<Object>();
                        listInputParams.add(mapPreviousPageData);
                        if (ICommonControlWork.class.isInstance(citWebView.getControlAsObject())) {
                            ((ICommonControlWork) citWebView.getControlAsObject()).handleControlData(listInputParams, "", false, "previouspage");
                        }
                    }
                }
            }
        }

    }

    /**
     * Sets map all control details.
     *
     * @param mapAllControlDetails the map all control details
     */
    protected void setMapAllControlDetails(Map<String, CITControl> mapAllControlDetails) {

        this.mapAllControlDetails = mapAllControlDetails;
    }

    /**
     * Sets map all control details.
     *
     * @param mapAllControlDetails the map all control details
     */
    protected void setMapAllControlDetailsID(Map<Integer, CITControl> mapAllControlDetails) {
        this.mapAllControlDetailsID = mapAllControlDetails;
    }

    /**
     * Gets map all control details.
     *
     * @return the map all control details
     */
    public Map<String, CITControl> getMapAllControlDetails() {
        return this.mapAllControlDetails;
    }

    /**
     * Gets map all control details ID.
     *
     * @return the map all control details
     */
    public Map<Integer, CITControl> getMapAllControlDetailsID() {
        return this.mapAllControlDetailsID;
    }

    /**
     * Update control in screen.
     *
     * @param strControlId   the str control id
     * @param clsControlwidget the cls controlwidget
     */
    public void updateControlWidget(String strControlId,
                                    CITControl clsControlwidget) {
        if (mapAllControlDetails == null) {
            // Created lazily as a ConcurrentHashMap, which throws NullPointerException on a null
            // key or value. A map given through setMapAllControlDetails may behave differently.
            mapAllControlDetails = new ConcurrentHashMap<>();
        }
        mapAllControlDetails.put(strControlId, clsControlwidget);
    }

    /**
     * Update control widget ID.
     *
     * @param strControlId     the str control id
     * @param clsControlwidget the cls controlwidget
     */
    public void updateControlWidgetID(Integer strControlId,
                                      CITControl clsControlwidget) {
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<>();
        }
        mapAllControlDetailsID.put(strControlId, clsControlwidget);
    }

    /**
     * Add all control details controls in screen.
     *
     * @param mapControlWidgets the map control widgets
     */
    public void addControlWidget(Map<String, CITControl> mapControlWidgets) {
        if (mapControlWidgets != null) {
            if (mapAllControlDetails == null) {
                mapAllControlDetails = new ConcurrentHashMap<String, CITControl>();
            }
            mapAllControlDetails.putAll(mapControlWidgets);
        }
    }

    /**
     * Add control widget ID.
     *
     * @param mapControlWidgets the map control widgets
     */
    public void addControlWidgetID(Map<Integer, CITControl> mapControlWidgets) {
        if (mapControlWidgets != null) {
            if (mapAllControlDetailsID == null) {
                mapAllControlDetailsID = new ConcurrentHashMap<>();
            }
            mapAllControlDetailsID.putAll(mapControlWidgets);

        }
    }

    /**
     * Get control using the ID set from screen builder
     *
     * @param controlIdText id of control
     * @return the control, or null if not found
     */
    public CITControl findControlByID(String controlIdText) {
        return mapAllControlDetails != null && mapAllControlDetails.containsKey(controlIdText) ? mapAllControlDetails.get(controlIdText) : null;
    }

    /**
     * Get control using the ID set from screen builder
     *
     * @param controlId id of control
     * @return the control, or null if not found
     */
    public CITControl findControlByID(int controlId) {
        // The int is boxed to Integer for the lookup.
        return mapAllControlDetailsID != null && mapAllControlDetailsID.containsKey(controlId) ? mapAllControlDetailsID.get(controlId) : null;
    }

    /**
     * Handle splash screen.
     *
     * @param bundle the bundle
     */
    protected void handleSplashScreen(Bundle bundle) {
        // subclasses override to handle splash duration
    }


    /**
     * Add tab content.
     */
    protected void addTabContentScreen() {

        // For tab content, the layout names of all configured tabs are collected in tab order.
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            CITTabBarDetails tabBarDetails = getCitCoreActivity().getTabBarDetails();
            if (tabBarDetails != null && !tabBarDetails.getListTabSpecDetails().isEmpty()) {
                ArrayList<TabSpecDetails> tabSpecDetails = tabBarDetails.getListTabSpecDetails();
                if (!tabSpecDetails.isEmpty()) {
                    for (TabSpecDetails tabDetails : tabSpecDetails) {
                        tabScreenLayoutName.add(tabDetails.getLayoutName());
                    }
                }
            }

        } else if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            // Slide menu content shows its menu config while the screen is created.
            // onScreenTransitionCompleted and onActivityCreated turn it off again.
            getCitCoreActivity().setMenuConfigOrVisible(true);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(true);
        }
    }

    /**
     * Handle image detail screen.
     *
     * @param bundle bundle argument
     */
    protected void handleImageDetailScreen(Bundle bundle) {

        if (bundle != null && bundle.containsKey("cit_img_detail_data")) {
            PrevPageParcelable imageDetails = bundle.getParcelable("cit_img_detail_data");
            if (imageDetails != null && ArrayList.class.isInstance(imageDetails.getObjectValue())) {
                LinkedHashMap<String, Object> map;
                ArrayList listImageDetail = (ArrayList) imageDetails.getObjectValue();
                if (listImageDetail != null && !listImageDetail.isEmpty()) {
                    // Only the first list element is read, and it must be a LinkedHashMap or the
                    // cast throws. A missing "hbDetailImageData" leaves imageDetailKey as "".
                    map = (LinkedHashMap<String, Object>) listImageDetail.get(0);
                    if (map.containsKey("data")) {
                        // Replaces the list created at field initialisation, and only when the
                        // "data" key is present.
                        this.listImageDetail = (ArrayList<Object>) map.get("data");
                    }
                    imageDetailKey = map.containsKey("hbDetailImageData") ? String.valueOf(map.get("hbDetailImageData")) : "";
                }
            }
            // This reads bundleArguments rather than the parameter. They are the same Bundle when
            // called from onCreate.
            this.imageDetailViewScreen = bundleArguments.getBoolean("is-cit-internal-screen", false);
        }
    }

    /**
     * Sets image detail control.
     *
     * @param citImageDetailControl required CITControl
     */
    public void setImageDetailControl(CITControl citImageDetailControl) {
        this.citImageDetailControl = citImageDetailControl;
    }

    /**
     * Gets image detail control.
     *
     * @return the image detail control
     */
    public CITControl getImageDetailControl() {
        return this.citImageDetailControl;
    }

    public boolean isSplashScreen() {
        return splashScreen;
    }

    /**
     * Get control using id
     *
     * @param controlIdText control text id
     * @return the view, or null if not found
     */
    @Nullable
    public View findViewByID(String controlIdText) {
        CITControl citControl = findControlByID(controlIdText);
        // The view found is cached on the control, so later lookups skip findViewById. Controls
        // without a numeric id fall back to a lookup by resource name.
        if (citControl != null && citControl.getIntId() != 0) {
            if (citControl.getControlAsObject() == null) {
                citControl.setControlAsObject(getFragmentViewCIT().findViewById(citControl.getIntId()));
            }
            return (View) citControl.getControlAsObject();
        } else {
            int id = CITResourceUtils.getIdFromName(getCitCoreActivity(), controlIdText);
            // An id of 0 is treated as "not found", and null is returned.
            if (getFragmentViewCIT() != null && id != 0) {
                return getFragmentViewCIT().findViewById(id);
            }
        }
        return null;
    }

    /**
     * Initialize.
     */
    private void initialize() {

        // A push bundle left on the activity, for example by a splash screen, is delivered here
        // once this screen has run its load events. It is cleared before onClickNotification so
        // the notification is handled only once, even if that call opens another screen whose
        // initialize checks the activity again.
        if (getCitCoreActivity().getPushBundle() != null) {
            initLoadEvents();
            onScreenLoad();
            Intent gcmIntent = new Intent();
            gcmIntent.putExtras(getCitCoreActivity().getPushBundle());
            getCitCoreActivity().setPushBundle(null);
            getCitCoreActivity().onClickNotification(gcmIntent);

        } else {
            if (!isScreenLoadOnNotificationTap()) {
                initLoadEvents();
                onScreenLoad();
            } else {
                initLoadEvents();
                onScreenLoad();
                // A splash screen opened from a notification does not handle it. It stores its
                // arguments on the activity, and the next screen's initialize delivers them
                // through the branch above.
                if (bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false)) {
                    getCitCoreActivity().setPushBundle(bundleArguments);
                } else {
                    Intent gcmIntent = new Intent();
                    String code = bundleArguments.containsKey("code") ? bundleArguments.getString("code") : "";
                    // With no "code" extra the notification flag is cleared and initLoadEvents
                    // runs a second time, now seeing a normal load. The intent is forwarded either
                    // way.
                    if (TextUtils.isEmpty(code)) {
                        setScreenLoadOnNotificationTap(false);
                        initLoadEvents();
                    }
                    gcmIntent.putExtras(bundleArguments);
                    getCitCoreActivity().onClickNotification(gcmIntent);
                }
            }
        }

    }

    public void setDictionaryResponse(LinkedHashMap<String, Object> dictionaryResponse) {
        this.dictionaryResponse = dictionaryResponse;
    }

    /**
     * Dictionary response used on string parsing.
     *
     * @return Map object
     */
    public LinkedHashMap<String, Object> getDictionaryResponse() {

        return dictionaryResponse;

    }

    /**
     * Add webview into map collection
     *
     * @param controlId key
     * @param webView   value
     */
    public void addWebView(String controlId, WebView webView) {
        if (webViewContainer == null)
            webViewContainer = new LinkedHashMap<>();
        // LinkedHashMap keeps the order in which WebViews were added for pause and resume. Reusing
        // a controlId replaces the earlier WebView, which then no longer receives these calls.
        webViewContainer.put(controlId, webView);
    }

    /**
     * Set click listener on any control
     *
     * @param clsCITControl   : sender
     * @param listInputParams :List<?> of params
     */
    public void setOnClickEventListener(CITControl clsCITControl, ArrayList<Object> listInputParams) {
        // With no event handler the click is ignored.
        if (getEventHandler() != null) {
            getEventHandler().setOnClickEvent(clsCITControl, listInputParams);
        }
    }

    /**
     * Handle api success response.
     *
     * @param clsCITControl    optional control i.e required for loader instance
     * @param strRequestID     the request id
     * @param strData          the response data
     * @param listInputParams  :List<?> of response
     * @param fromMethod       the event the action came from
     * @param eventInputParams the event input params
     */
    public void onApiSuccess(@Nullable CITControl clsCITControl, String strRequestID,
                             String strData,
                             ArrayList<Object> listInputParams, ConfigTags.CONTROL_EVENTS fromMethod, ArrayList<Object> eventInputParams) {
        // With no action handler the response is dropped silently. The same applies to apiCall,
        // onApiError and googlePlaceApiCall.
        if (getActionHandler() != null) {
            getActionHandler().onApiSuccess(clsCITControl, strRequestID,
                    strData, listInputParams, fromMethod, eventInputParams);
        }
    }

    /**
     * Response to api calling
     *
     * @param citControl       : Senders
     * @param strRequestID     :request id
     * @param strApiURL        :Url of web service
     * @param intMethodType    :Method of api call i.e. GET,POST etc
     * @param eBarType         :Type of loader that need to be shown
     * @param strLoaderMessage :Message to be shown into progress bar or loading screen
     * @param eContentType     :ContentType
     * @param objBody          :Object to be parsed and post into web service
     * @param mapHeaderData    the input params
     * @param inputFromEvent   the event input params
     * @param fromMethod       the event the action came from
     */
    public void apiCall(@Nullable CITControl citControl, final String strRequestID, @NonNull String strApiURL,
                        @ConfigTags.ApiMethodType int intMethodType,
                        IApiConstants.ProgressBarType eBarType,
                        @Nullable String strLoaderMessage,
                        IApiConstants.ContentType eContentType,
                        @Nullable Object objBody,
                        @Nullable LinkedHashMap<String, Object> mapHeaderData, ArrayList<Object> inputFromEvent, ConfigTags.CONTROL_EVENTS fromMethod) {

        if (getActionHandler() != null) {
            getActionHandler().apiCall(citControl, strRequestID, strApiURL, intMethodType, eBarType, strLoaderMessage, eContentType, objBody, mapHeaderData, inputFromEvent, fromMethod);
        }
    }

    /**
     * Handle Api Error Response Message
     *
     * @param citControl       : optional control or sender
     * @param strRequestID     :request id
     * @param httpStatusCode   the http status code
     * @param strMessage       :error message
     * @param fromMethod       the event the action came from
     * @param eventInputParams the event input params
     */
    public void onApiError(@Nullable CITControl citControl, String strRequestID, int httpStatusCode,
                           String strMessage, ConfigTags.CONTROL_EVENTS fromMethod, ArrayList<Object> eventInputParams) {
        if (getActionHandler() != null) {
            getActionHandler().onApiError(citControl, strRequestID, httpStatusCode,
                    strMessage, fromMethod, eventInputParams);
        }
    }


    public void changeLanguage(String langCode) {
        getCitCoreActivity().changeLanguage(langCode);
    }

    /**
     * Google place api call.
     *
     * @param citControl          the cit control
     * @param strRequestID       the str request id
     * @param textToSearch        the text to search
     * @param filter              the filter
     * @param latitude            the latitude
     * @param longitude           the longitude
     * @param progressBarType     the progress bar type
     * @param message             the message
     * @param listLogicController the event input params
     * @param fromMethod          the from method
     */
    public void googlePlaceApiCall(@Nullable CITControl citControl,
                                   @NonNull String strRequestID,
                                   String textToSearch, String filter, String latitude, String longitude,
                                   IApiConstants.ProgressBarType progressBarType, @Nullable String message,
                                   @Nullable ArrayList<Object> listLogicController,
                                   @Nullable ConfigTags.CONTROL_EVENTS fromMethod) {

        if (getActionHandler() != null) {
            getActionHandler().googlePlaceApiCall(citControl, strRequestID,
                    textToSearch, filter, latitude, longitude, progressBarType, message, listLogicController, fromMethod);
        }
    }

    /**
     * Google analytics screen update.
     *
     * @param strScreenName   the str screen name
     * @param strPinScreenTag the str pin screen tag
     */
    public void onGoogleAnalyticsScreenTrackUpdate(String strScreenName, String strPinScreenTag) {

        CITGoogleAnalytics.getInstance().sendScreen(strScreenName);

        // Colors are sent only when a pin tag is given.
        if (!CITActivity.isEmpty(strPinScreenTag)) {
            CITGoogleAnalytics.getInstance().sendScreenColors(strPinScreenTag);
        }
    }

    public void onGoogleAnalyticsEvent(String from, String strCategory, String strAction, String strActionData,
                                       LinkedHashMap<String, Object> mapCustomDimension, ArrayList<Object> listInputParams) {
        try {
            // Note the argument order: the action data goes first. Analytics failures are logged
            // and not rethrown, so event handling continues.
            CITGoogleAnalytics.getInstance().sendEvent(strActionData, strCategory, strAction, mapCustomDimension);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onGoogleAnalyticsEventThirdParty", e.getMessage());
        }

    }


    /**
     * Hide software dismissKeyboard.
     */

    public void hideSoftKeyboard() {
        CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : null);
    }

    public void hideSoftKeyboard(View view) {
        try {
            if (view != null) {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), view);
            } else {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismiss keyboard.
     */
    public void dismissKeyBoard() {

        try {
            // The window token comes from the fragment view, so nothing is hidden before the view
            // exists. Failures are only printed.
            if (getFragmentViewCIT() != null) {

                InputMethodManager imm = (InputMethodManager) getCitCoreActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getFragmentViewCIT().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return all fonts used in application
     *
     * @return map of font name to typeface
     */
    @NonNull
    public HashMap<String, Typeface> getAllFonts() {

        return getCitCoreActivity().getAllFonts();
    }

    @Nullable
    public static Typeface findFontByName(String assetName) {
        if (!CITActivity.isEmpty(assetName)) {
            // The extension check is case-sensitive. "Roboto" is tried as "Roboto.ttf" and then
            // "Roboto.otf", while "Roboto.TTF" becomes "Roboto.TTF.ttf".
            if (assetName.endsWith(".otf") || assetName.endsWith(".ttf")) {
                return CITCoreActivity.findFontByName(assetName);
            } else {
                Typeface currentTypeface = CITCoreActivity.findFontByName(assetName + ".ttf");
                if (currentTypeface == null) {
                    currentTypeface = CITCoreActivity.findFontByName(assetName + ".otf");
                }
                return currentTypeface;
            }
        } else {
            // Null or empty names are passed through unchanged.
            return  CITCoreActivity.findFontByName(assetName);
        }
    }


    /**
     * On screen load completed.It will call always on Entering screen.
     */
    public void onScreenLoad() {
        LOGHB.e("CITGeneratorFragment#onScreenLoad", getFragmentLayoutName() + "");
    }

    /**
     * Called when a custom dialog is displayed.
     *
     * @param citControl          optional control i.e required for loader instance or sender
     * @param viewId              the view id
     * @param customDialogDetails the dialog details
     * @param eventInputParams    the list input params
     */
    public void onCustomDialogDisplayed(@Nullable CITControl citControl, String viewId,
                                        ModelViewDetails customDialogDetails,
                                        ArrayList<Object> eventInputParams) {
    }

    /**
     * Implement onLoad object listener
     *
     * @param fromMethod       : control id
     * @param size             : resource id
     * @param eventInputParams : Param if required
     */
    public void onLoad(String fromMethod, int size, ArrayList<Object> eventInputParams) {

        // Only the image detail layout opens the viewer, using the control, key and list stored
        // earlier.
        if ("imageview_detailview".equalsIgnoreCase(getFragmentLayoutName())) {
            getCitCoreActivity().onImageDetailsOpen(citImageDetailControl, imageDetailKey, listImageDetail);
        }

    }
}

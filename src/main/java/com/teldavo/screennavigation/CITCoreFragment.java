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
import com.teldavo.navigation.CITNavigationConstants;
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
import android.app.Dialog;
import android.app.NotificationManager;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import java.util.List;
import android.app.Activity;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITSnackListener;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import org.json.JSONArray;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.utils.DownloadedDetails;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBViewPager;
import java.io.File;
import android.net.Uri;
import android.text.Html;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.cit.R;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.SMSUtility;
import com.renmetra.lib.utils.common.StringUtils;
import java.util.Locale;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.reminder.Alarm;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CalendarService;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBMapView;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import android.graphics.drawable.Drawable;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.google.android.gms.maps.model.LatLng;
import org.apache.commons.lang3.math.NumberUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.widgets.citlistview.IListControlWork;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.phoneutils.SmsReceiver;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.utils.common.L;
import java.util.Set;

/**
 * Fragment api extension of {@link CITGeneratorFragment}.
 *
 * <p>Base fragment for the screens. Its event methods can be overridden
 * to handle the screen events.</p>
 *
 * <p><strong>DO NOT CHANGE CODE IN THIS CLASS</strong></p>
 *
 * Maps screen actions given by control id, such as location, timers, sharing, contacts and
 * calendar, onto the activity and its handlers. Missing controls become an empty id rather than
 * stopping the action.
 *
 * Screen actions for reminders, maps, animations, tabs and media pickers. Each method resolves its
 * controls by id and forwards the parsed arguments to the control or a helper.
 *
 * Screen-level actions that generated screens call, built on the shared handling in
 * CITGeneratorFragment; most of them pass work on to the action handler or the hosting activity.
 *
 * @exclude
 */
@SuppressWarnings({"deprecation"})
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
     * @param controlId        : control id
     * @param resourceId       : resource id
     * @param eventInputParams : Param if required
     */
    public void onLoad(String controlId, int resourceId, ArrayList<Object> eventInputParams) {

        // Only the image detail layout opens the viewer, using the control, key and list stored
        // earlier.
        if ("imageview_detailview".equalsIgnoreCase(getFragmentLayoutName())) {
            getCitCoreActivity().onImageDetailsOpen(citImageDetailControl, imageDetailKey, listImageDetail);
        }

    }





    public void onImageDetailsOpen(@Nullable CITControl controlDisplayInfo, @NonNull String type, ArrayList<Object> inputParams) {

    }

    public void onImageDetailsClose(@Nullable CITControl controlDisplayInfo) {

    }




    /**
     * <p>
     * Deprecated API event, do not use.
     * Called for a table cell view with its input parameters.
     */
    @Deprecated
    public void onTableCellLoad(@Nullable com.renmetra.lib.uicontrols.CITControl controlDisplayInfo, View view, ArrayList<Object> inputParams) {
    }

    public void reloadView(ICommonControlWork commonControl, ArrayList<Object> inputParams) {
        // The view is made visible before onLoad runs.
        if (commonControl != null && commonControl.getControlObject() != null) {
            ((View)commonControl.getControlObject()).setVisibility(View.VISIBLE);
        }
        com.teldavo.screennavigation.CITCoreFragment citCoreFragment = commonControl.getCoreFragment();
        // onLoad runs only while the control is bound to a core fragment.
        if (citCoreFragment != null) {
            onLoad(commonControl.getCommonHbControlDetails().getControlIDText(),commonControl.getCommonHbControlDetails().getControlID(),inputParams);
        }
    }


    /**
     * <p>This method returns the data of a control; for image, video and image picker controls
     * the selected media details, for list controls their JSON data when fetching API input.</p>
     * @param strControlId id text of the control.
     * @param returnSelectedDetails whether the value is fetched for API input params
     * @return Object of control's data, or an empty string
     */
    public Object getDataFromControlObject(String strControlId, boolean returnSelectedDetails) {
        try {
            CITControl currentControl = findControlByID(strControlId);

            if (currentControl != null && ICommonControlWork.class.isInstance(currentControl.getControlAsObject())) {
                ICommonControlWork citControlWork = (ICommonControlWork) currentControl.getControlAsObject();
                String listViewId = citControlWork.getCommonHbControlDetails().getListViewId();
                if (!TextUtils.isEmpty(listViewId)) {
                    CITControl listControlDisplayInfo = findControlByID(listViewId);
                    if (listControlDisplayInfo != null && listControlDisplayInfo.getControlAsObject() != null && IListCollectionControlWork.class.isInstance(listControlDisplayInfo.getControlAsObject())) {
                        IListCollectionControlWork listViewWork = (IListCollectionControlWork) listControlDisplayInfo.getControlAsObject();
                        // The selected row wins; if none is selected, the row is found from the
                        // control's own view. With both at -1 the control itself is used.
                        int currentRowPosition = listViewWork.getSelectedRowItemPosition();
                        if (currentRowPosition == -1) {
                            currentRowPosition = listViewWork.getViewPositionFromList((View) currentControl.getControlAsObject());
                        }
                        if (currentRowPosition != -1) {
                            View view = listViewWork.getControlFromPosition(currentRowPosition, currentControl.getStrIdText());

                            // use the control of the current row of the parent list
                            if (view != null && view instanceof ICommonControlWork) {
                                // The control's stored object is replaced with the row's view, not
                                // only the local reference, so the data below is read from the
                                // current row.
                                currentControl.setControlAsObject(view);
                                citControlWork = (ICommonControlWork) currentControl.getControlAsObject();
                            }
                        }
                    }
                }
                Object data = citControlWork.getData();

                // The type id decides which view class the object is cast to; a mismatched id
                // throws a ClassCastException, which is caught and yields an empty string.
                switch (currentControl.getIntControlTypeId()) {
                    case HBImageView.CONTROL_TYPE_ID:
                        HBImageView imageView = (HBImageView) citControlWork.getControlObject();
                        if (imageView != null && imageView.getSelectedMediaDatails() != null) {
                            // returnSelectedDetails only changes the result for image and list
                            // controls; video and image picker return the same details either way.
                            data = returnSelectedDetails ? imageView.getSelectedDetailsForApiInput() : imageView.getSelectedMediaDatails();
                        }
                        break;
                    case HBVideoView.CONTROL_TYPE_ID:
                        HBVideoView videoView = (HBVideoView) citControlWork.getControlObject();
                        if (videoView != null && videoView.getSelectedMediaDetails() != null) {
                            data = videoView.getSelectedMediaDetails();
                        }
                        break;
                    case HBImagePicker.CONTROL_TYPE_ID:
                        HBImagePicker imagePicker = (HBImagePicker) citControlWork.getControlObject();
                        if (imagePicker != null && imagePicker.getSelectedMediaDetails() != null) {
                            data = imagePicker.getSelectedMediaDetails();
                        }
                        break;
                    case CITListView.CONTROL_TYPE_ID:
                        if (returnSelectedDetails) {
                            IListCollectionControlWork listView = (IListCollectionControlWork) citControlWork.getControlObject();
                            data = listView != null ? listView.getJSONData() : data;
                        }
                        break;
                    case CITGridView.CONTROL_TYPE_ID:
                        if (returnSelectedDetails) {
                            IListCollectionControlWork listView = (IListCollectionControlWork) citControlWork.getControlObject();
                            data = listView != null ? listView.getJSONData() : data;
                        }
                        break;
                    default:
                        break;
                }
                return data;
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#getDataFromControlObject", e.getMessage());
        }
        // An empty string is returned when the control is not found, is not an ICommonControlWork,
        // or any step throws, so callers cannot tell these apart from empty data.
        return "";
    }

    /**
     * <p>This method is called whenever a push notification is received.</p>
     *
     * @param intentGCMMessage gcm message intent object
     * @param strTextToDisplay text to display
     * @param strPositiveButton text for positive button
     * @param strNegativeButton text for negative button
     * @param strTitle title of the message
     * @param strCode code of the message
     * @param strID Id of the message
     * @param isGCMNotification whether the app was launched by tapping the notification
     * @param showDialog is to display alert dialog
     */
    protected void onGCMMessageReceived(Intent intentGCMMessage, String strTextToDisplay, String strPositiveButton, String strNegativeButton, String strTitle, final String strCode, final String strID, final boolean isGCMNotification, boolean showDialog) {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);


        // cancelAll clears every notification this app has shown, not only the one being handled.
        notificationManager.cancelAll();


        if (showDialog) {
            // With empty text no dialog is shown and the positive path runs at once with the
            // positive button title.
            if (!CITActivity.isEmpty(strTextToDisplay)) {


                CITAlert.on(getCitCoreActivity())
                        .alertType(0)
                        .buttonPositive(strPositiveButton)
                        .buttonNegative(strNegativeButton)
                        .message(strTextToDisplay)
                        .getCallBack(new CITAlertListener() {
                            @Override
                            public void onPerformClick(@Nullable String strClickedButton, String buttonTitle, int clickedButtonPosition, @Nullable String userName, @Nullable String password) {
                                // The click is routed through the activity when one is attached;
                                // otherwise this fragment handles it.
                                if (getCitCoreActivity() != null) {
                                    getCitCoreActivity().onGCMAlertDialogClick(clickedButtonPosition, buttonTitle, strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                } else {
                                    onGCMAlertDialogClick(clickedButtonPosition, buttonTitle, strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                }
                            }

                            @Override
                            public void onCancel(@Nullable String strClickedButton) {
                                // Cancelling the dialog is reported as a negative click with an
                                // empty title.
                                if (getCitCoreActivity() != null) {
                                    getCitCoreActivity().onGCMAlertDialogClick(Dialog.BUTTON_NEGATIVE, "", strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                } else {
                                    onGCMAlertDialogClick(Dialog.BUTTON_NEGATIVE, "", strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
                                }
                            }
                        }).show();
            } else {
                onGCMAlertDialogClick(Dialog.BUTTON_POSITIVE, strPositiveButton, strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
            }
        } else {
            // When no dialog is wanted, the positive path always runs, with an empty button title.
            onGCMAlertDialogClick(Dialog.BUTTON_POSITIVE, "", strCode, strID, isGCMNotification, intentGCMMessage, strTextToDisplay);
        }
    }

    /**
     * <p>This method notifies the screen to execute the configuration of a push notification.</p>
     *
     * @param strCode    code of the push notification
     * @param strID      GCM notification unique ID
     * @param isInTray   whether the app was launched by tapping the notification
     * @param inputParam GCM notification content
     */
    public void onExecuteGCMConfiguration(String strCode, String strID, boolean isInTray, ArrayList<Object> inputParam) {}

    /**
     * <p>This method is the event called whenever any button of the push notification
     * alert dialog is clicked. On the positive button the notification data is
     * fetched or the notification configuration is executed.</p>
     *
     * @param iClickedButtonIndex button index clicked
     * @param strButtonTitle      button details
     */
    public void onGCMAlertDialogClick(int iClickedButtonIndex, String strButtonTitle, String strCode, String strID, boolean isGCMNotification, Intent intentGCMMessage, String strTextDisplay) {
        // Any exception is logged and swallowed, so a failed parse or API setup gives no callback.
        try {
            Bundle bundlePushNotification;
            if (intentGCMMessage != null) {
                bundlePushNotification = intentGCMMessage.getExtras();
            } else {
                bundlePushNotification = new Bundle();
            }
            // Only the positive button does anything; negative, neutral and cancel fall through
            // without effect.
            if (Dialog.BUTTON_POSITIVE == iClickedButtonIndex) {


                CITControl pushNotificationControlDisplayInfo = getCitCoreActivity().getPushNotificationCITControl();

                String strMessageContent = bundlePushNotification.getString("msg_text", "");

                ArrayList<Object> inputParam = new ArrayList<>();
                LinkedHashMap<String, Object> LHStatusCode = null;
                boolean isAppLaunchedFromNotificationTap;

                if (citCoreActivity != null) {
                    String isLaunchedFromTapNotification = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    // The flag is read and then reset to "0" in session, so only the first
                    // positive click after a tap-launch counts as launched from the notification;
                    // later clicks read it as false.
                    CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0", true);
                    isAppLaunchedFromNotificationTap = CommonUtils.getBooleanValue(isLaunchedFromTapNotification);
                } else {
                    // Without a core activity, the flag comes from the intent extras, and either
                    // key spelling counts as a tap launch.
                    isAppLaunchedFromNotificationTap = (bundlePushNotification.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")
                            || bundlePushNotification.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION"));
                }

                // Order matters: bundle extras overwrite keys of the dictionary response, and
                // "code", "id" and "msg_text_display" then overwrite any same-named extras.
                LHStatusCode = getDictionaryResponse();

                if (LHStatusCode == null)
                    LHStatusCode = new LinkedHashMap<>();
                LinkedHashMap<String, Object> dataFromBundle = bundleToMap(bundlePushNotification);
                LHStatusCode.putAll(dataFromBundle);
                LHStatusCode.put("code", strCode);
                LHStatusCode.put("id", strID);
                LHStatusCode.put("msg_text_display", strTextDisplay);

                // Both spellings are written or removed together, so a reader of either key sees
                // the same state.
                if (isAppLaunchedFromNotificationTap) {
                    LHStatusCode.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                    LHStatusCode.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
                } else {
                    LHStatusCode.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    LHStatusCode.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                }
                inputParam.add(LHStatusCode);
                if (!CITActivity.isEmpty(strMessageContent)) {
                    Class<LinkedHashMap> classLinkedHashMap = LinkedHashMap.class;
                    final HBJSONParser parser = new HBJSONParser();
                    final ArrayList<Object> list = parser.parseData(strMessageContent);
                    // parseData is typed as a list but may hold a map; only a JSON object in
                    // "msg_text" is merged into the input params, any other parsed shape is
                    // ignored.
                    if (classLinkedHashMap.isInstance(list)) {
                        final LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) (Object) list;
                        inputParam = CommonUtils.mergeData(inputParam, map);
                    }
                }

                // With a non-empty ID the full notification is fetched from the server by
                // "unique_id" and the configuration is not run here; only without an ID is
                // onExecuteGCMConfiguration called directly.
                if (!CITActivity.isEmpty(strID)) {
                    // The base URL is prefixed as is, so it must end with "/", e.g. base "X/"
                    // gives "X/WS/get_push_notification/".
                    String uri = String.format("%sWS/get_push_notification/", getCitCoreActivity().getApp().getWebServiceBaseURL());
                    LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
                    mapParams.put("unique_id", strID);
                    getCitCoreActivity().apiCallWithFragment(this, pushNotificationControlDisplayInfo, String.valueOf(-2000), uri, 0, IApiConstants.ProgressBarType.NONE, null, IApiConstants.ContentType.MULTIPART_FORM_DATA, null, mapParams, inputParam, ConfigTags.CONTROL_EVENTS.PUSH_NOTIFICATION_VIEW);
                } else {
                    onExecuteGCMConfiguration(strCode, strID, isGCMNotification, inputParam);
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onGCMAlertDialogClick", e.getMessage());
        }
    }

    protected void onLocationError(String strControlIdText) {

    }

    /**
     * <p>This method is used to run the load events after loading the screen:
     * onLoad() of the main view first, then of each view on the screen that is
     * not inside a list.</p>
     */

    public void initLoadEvents() {
        Map<String, CITControl> mapAllControl = getMapAllControlDetails();
        if (mapAllControl != null && mapAllControl.size() > 0) {
            // The copy keeps the source's iteration order, which sets the order of the onLoad
            // calls below.
            LinkedHashMap<String, CITControl> linkMapAllControls = new LinkedHashMap<>(mapAllControl);


            // Previous page data is set before any onLoad call, so the load handlers can read it.
            setPreviousPageData();

            // The main view is loaded first, and only if its id is an exact key of the control
            // map.
            if (!CITActivity.isEmpty(getMainViewID()))

                if (linkMapAllControls.containsKey(getMainViewID())) {
                    CITControl cwResource = linkMapAllControls.get(getMainViewID());
                    onLoad(getMainViewID(), cwResource.getIntId(), new ArrayList<>());
                }
            for (CITControl citControlDisplayInfo : linkMapAllControls.values()) {


                // The main view is skipped here by a case-insensitive match, so it is not loaded
                // twice.
                if (citControlDisplayInfo.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    continue;
                }

                if (citControlDisplayInfo.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    continue;
                }
                // Controls that belong to a list are not loaded here.
                if(TextUtils.isEmpty(citControlDisplayInfo.getListViewId())) {

                    onLoad(citControlDisplayInfo.getStrIdText(), citControlDisplayInfo.getIntId(), new ArrayList<>());
                }

            }
        }
    }

    /**
     * <p>This method builds the input params for a clicked picker dialog button.</p>
     *
     * @param buttonClicked        button position got clicked
     * @param strButtonTitle       button title
     * @param listSelectedResponseData list of selected data
     * @param bSingleSelectionOnly whether only the first selected item is used.
     * @return List, or null if the single selected item is not a map
     */
    public static ArrayList<Object> getPickerInputParams(int buttonClicked, String strButtonTitle, List<Object> listSelectedResponseData, boolean bSingleSelectionOnly) {


        // Dialog button constants map to "0" for negative, "1" for positive and "2" for neutral;
        // any other value is used as its own number, e.g. 4 gives "4".
        String selectedPosition = "" + buttonClicked;
        switch (buttonClicked) {
            case Dialog.BUTTON_NEGATIVE:
                selectedPosition = "0";
                break;
            case Dialog.BUTTON_NEUTRAL:
                selectedPosition = "2";
                break;
            case Dialog.BUTTON_POSITIVE:
                selectedPosition = "1";
                break;
            default:
                break;
        }

        LinkedHashMap<String, Object> rowMap = null;
        ArrayList<Object> inputParams = null;

        if (listSelectedResponseData != null && !listSelectedResponseData.isEmpty()) {
            if (bSingleSelectionOnly) {
                // Only the first item is used and it is changed in place; if it is not a
                // LinkedHashMap, the result is null.
                rowMap = listSelectedResponseData.get(0) instanceof LinkedHashMap ? (LinkedHashMap<String, Object>) listSelectedResponseData.get(0) : null;
                if (rowMap != null) {
                    inputParams = new ArrayList<>();
                    rowMap.put("selectedButtonIndex", selectedPosition);
                    rowMap.put("selectedButtonTitle", strButtonTitle);
                    rowMap.put("seletedButtonIndex", selectedPosition);
                    inputParams.add(rowMap);
                }
            } else {


                ArrayList<Object> listNewData = new ArrayList<>();
                for (Object mapObject : listSelectedResponseData) {
                    LinkedHashMap<String, Object> aRowMap = mapObject instanceof LinkedHashMap ? (LinkedHashMap<String, Object>) mapObject : null;
                    if (aRowMap != null) {
                        aRowMap.put("selectedButtonIndex", selectedPosition);
                        aRowMap.put("selectedButtonTitle", strButtonTitle);
                        aRowMap.put("seletedButtonIndex", selectedPosition);
                    }
                    // Items that are not maps are kept unchanged, so the list keeps its size and
                    // order.
                    listNewData.add(aRowMap == null ? mapObject : aRowMap);
                }
                inputParams = listNewData;
            }
        } else {
            // A null or empty selection still yields a single map carrying the button details.
            rowMap = new LinkedHashMap<>();
            rowMap.put("selectedButtonIndex", selectedPosition);
            rowMap.put("selectedButtonTitle", strButtonTitle);
            rowMap.put("seletedButtonIndex", selectedPosition);
            inputParams = new ArrayList<>();
            inputParams.add(rowMap);
        }
        return inputParams;
    }

    /**
     * <p>This method is triggered when the current location is
     * recorded.</p>
     * @param strControlIdText startlocation request control ID text.
     * @param strLatitude  Latitude from current location
     * @param strLongitude Longitude from current location
     * @param strLocationType location type
     * @param inputParams location intent
     */
    protected void onLocationChanged(String strControlIdText, String strLatitude, String strLongitude, String strLocationType, Intent inputParams) {
        try {
            // The control may be null when the id is not found; it is passed on as is.
            CITControl cwResource = findControlByID(strControlIdText);
            onLocationSuccess(cwResource, strLatitude, strLongitude, strLocationType, inputParams);
        } catch (Exception citExceptions) {
            LOGHB.e("CITGeneratorFragment#onLocationChanged", citExceptions.getMessage());
        }
    }

    /**
     * <p>This method will be used to open ImageEditor</p>
     *
     * @param controlDisplayInfo Current object of the resource which is populating.
     * @param destinationControlInfo output res.
     * @param strRequestCode       request code of the image editor screen.
     * @param strSource            the path of the image want to edit.
     * @param iEditOption          whether cropping is enabled.
     * @param imageFilter          whether rotation and filters are enabled.
     * @param drawingEnabled       whether the edit option is enabled.
     * @param imageEditorListener  default call back after the action is handled.
     */
    public void openImageEditor(@Nullable CITControl controlDisplayInfo, @Nullable CITControl destinationControlInfo, @NonNull String strRequestCode, @NonNull String strSource, boolean iEditOption, boolean imageFilter, boolean drawingEnabled, IImageEditorListener imageEditorListener) {
        // Does nothing when no action handler is set.
        if (getActionHandler() != null)
            getActionHandler().openImageEditor(controlDisplayInfo, destinationControlInfo, strRequestCode, strSource, iEditOption, imageFilter, drawingEnabled, imageEditorListener);
    }


    /**
     * Callback when media picked by user from media picker
     *
     * @param citCurrentEventControl
     * @param imagePickRequestId
     * @param mapMediaPickerDisplayDetails
     * @param mapSelectedMediaDetails
     */
    public void onMediaPicked(@Nullable CITControl citCurrentEventControl, String imagePickRequestId, MediaPickerDetails mapMediaPickerDisplayDetails, SelectedMediaDetails mapSelectedMediaDetails) {
        // This stays null if anything throws before the list is built, for example a malformed
        // JSON string or a null picker type. In that case onImagePicked gets null instead of a
        // list.
        ArrayList<Object> eventImagePickInputParams = null;
        try {
            // The map stays empty when the request id is empty, the details are null, or the
            // picker type is not video, image or audio. An empty map is still wrapped and passed
            // on in those cases.
            LinkedHashMap mapSendingData = new LinkedHashMap();
            if (!CITActivity.isEmpty(imagePickRequestId) && mapSelectedMediaDetails != null) {
                // For multiple selection, picked_image holds only the first selected file. The
                // full set of names goes under ResponseData_key as a JSON array string.
                if (mapSelectedMediaDetails.isMultipleSelection()) {

                    // The type is compared case-insensitively. A null picker type throws here and
                    // skips to the outer catch, so no keys are sent.
                    if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        // With no names, ResponseData_key becomes "[]". A string that is not a
                        // valid JSON array makes the JSONArray constructor throw, which jumps to
                        // the outer catch.
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        // If a list is empty, get(0) throws and is caught here. Keys already put
                        // stay in the map, later keys are missing, and the session value below is
                        // still saved.
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getListSelectedFiles().get(0).toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            // Success is read only from the first response entry, even when
                            // several files were picked.
                            mapSendingData.put("success", ((Map) mapSelectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the multiple-selection branches save a temporary session value.
                        // Each media type uses its own key.
                        saveSessionTemporarily("temp_video_path_multiple",jsonArrayFilesNames.toString());
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        // This has the same empty and malformed JSON handling as the video branch.
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getListSelectedFiles().get(0).toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", ((Map) mapSelectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The image list is saved under its own key, so video, image and audio
                        // selections do not overwrite each other.
                        saveSessionTemporarily("temp_image_path_multiple",jsonArrayFilesNames.toString());
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getListSelectedFiles().get(0).toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", ((Map) mapSelectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The audio list is also saved under its own key, and the file still goes
                        // under picked_image.
                        saveSessionTemporarily("temp_audio_path_multiple",jsonArrayFilesNames.toString());
                    }


                } else {
                    // Single selection takes the file from getSelectedSingleFilePath instead of
                    // the list. The key is picked_image for every media type, not just images.
                    if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        // A null single path or an empty response list throws inside this try, so
                        // only the keys put before it are sent.
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getSelectedSingleFilePath().toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", ((Map) mapSelectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getSelectedSingleFilePath().toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", ((Map) mapSelectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mapSelectedMediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
                        JSONArray jsonArrayFilesNames = new JSONArray();
                        if (!CITActivity.isEmpty(mapSelectedMediaDetails.getJsonFileArrayNames())) {
                            jsonArrayFilesNames = new JSONArray(mapSelectedMediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            mapSendingData.put("picked_image", mapSelectedMediaDetails.getSelectedSingleFilePath().toString());
                            mapSendingData.put("ResponseData_key", jsonArrayFilesNames.toString());
                            mapSendingData.put("success", ((Map) mapSelectedMediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
            // This is also reached with an empty map whenever the outer condition fails.
            eventImagePickInputParams = new ArrayList<>();
            eventImagePickInputParams.add(mapSendingData);
        } catch (Exception e) {
            // The failure is only logged, and the finally block still delivers the callback.
            LOGHB.e("#onImagePicked", e.getMessage());
        } finally {
            // This runs on every path, including after a caught exception, so onImagePicked is
            // called exactly once per pick. It can then receive a null details object and null
            // input params.
            onImagePicked(citCurrentEventControl, imagePickRequestId, mapSelectedMediaDetails, eventImagePickInputParams);
        }
    }

    /**
     * Callback when user dismiss custom dialog
     * @param clsControlWDismiss control object of alert listener which called from custom dialog
     * @param compilationCode compilation code or name of custom screen (modelview) loaded into dialog
     */
    public void onDismissCustomDialog(CITControl clsControlWDismiss, String compilationCode) {
        // Do not remove this compilation code, you can manually write code inside of this method
    }



    /**
     * This method return value to know whether current screen loaded from push notification tap or not
     */
    public boolean isScreenLoadOnNotificationTap() {
        return screenLoadOnNotificationTap;
    }

    public void setScreenLoadOnNotificationTap(boolean screenLoadOnNotificationTap) {
        this.screenLoadOnNotificationTap = screenLoadOnNotificationTap;
    }

    /**
     * This defaults to false, and only the setter changes it.
     */


    /**
     * Callback when animation completed. You can identify animation type by control object
     * @param clsWAnimationCompleteid control name whom animation completed
     * @param inputParams input params which may available by parent screen
     */
    public void onAnimationComplete(CITControl clsWAnimationCompleteid, ArrayList<Object> inputParams) {
        // Do not remove this compilation code, you can manually write code inside of this method
    }


    /**
     * Callback user clicked cancel button.
     *
     * @param citAlertWidgetCurrentControl alert listener id.
     */
    public void onAlertButtonCancelled(@Nullable CITControl citAlertWidgetCurrentControl, @NonNull String requestId) {
    }

    /**
     * This is an empty hook for timer messages.
     */
    public void onTimeCompleted(Message timeHandlerMessage) {

    }

    /**
     * Core Internal method for setup required support for TeldaVo Control and Native Control
     *
     * @param nativeOrCitControl Can be any native or TeldaVo general control
     *                           such as, HBButton, HBEditText etc
     */
    public void initControl(View nativeOrCitControl) {
        // Only views implementing ICommonControlWork get core setup. Null and other views are
        // ignored.
        if (nativeOrCitControl != null && nativeOrCitControl instanceof ICommonControlWork) {
            ((ICommonControlWork) nativeOrCitControl).initCoreSetup(getCitCoreActivity(), this);
        }
    }

    /**
     * Core Internal method for show alert view with various positive and negative button
     * @param citControl
     * @param requestID
     * @param alertTitle
     * @param alertMessage
     * @param btnPositiveTitle
     * @param btnNegativeTitle
     * @param btnNeutralTitle
     * @param alertType
     * @param hintEmail
     * @param hintPassword
     * @param emptyEmailValidationMsg
     * @param emptyPasswordValidationMsg
     * @param email
     * @param password
     * @param actionAlertListener
     * @param isAutoCancelableshowAlert
     * @param inputParams
     */

    public void showAlert(@Nullable CITControl citControl, String requestID, @Nullable String alertTitle, @NonNull String alertMessage,
                          @Nullable String btnPositiveTitle, @Nullable String btnNegativeTitle,
                          @Nullable String btnNeutralTitle, int alertType,
                          @Nullable String hintEmail, String hintPassword,
                          @Nullable String emptyEmailValidationMsg, @Nullable String emptyPasswordValidationMsg,
                          @Nullable String email, String password,
                          @NonNull CITAlertListener actionAlertListener, boolean isAutoCancelableshowAlert, ArrayList<Object> inputParams) {
        // showAlertMain takes email and password before the two empty-validation messages. The
        // argument order here therefore differs from this method's own parameter order and must be
        // kept when editing.
        getActionHandler().showAlertMain(citControl,requestID, alertTitle, alertMessage, btnPositiveTitle, btnNegativeTitle,
                btnNeutralTitle, alertType, hintEmail, hintPassword, email, password, emptyEmailValidationMsg, emptyPasswordValidationMsg, actionAlertListener,
                isAutoCancelableshowAlert,inputParams);
    }


    /**
     *
     * @param message
     * @param bgColor
     * @param messageTextcolor
     * @param toastCustomView
     * @param duration
     * @param inputParams
     */
    public void showToast(String requestID, @NonNull String message, @Nullable String bgColor, @Nullable String messageTextcolor, @Nullable View toastCustomView, int duration, ArrayList<Object> inputParams) {
        // Without an action handler the toast is silently dropped.
        if (getActionHandler() != null) {
            getActionHandler().showToast(requestID,message, bgColor, messageTextcolor, toastCustomView, duration,  inputParams);
        }
    }


    /**
     * Core Internal method for show snack bar using message and action title
     *
     * @param message
     * @param actionTitle
     * @param bgColor
     * @param messageTextColor
     * @param actionTitleColor
     * @param snackListener
     * @param isAutoCancelableshowAlert
     * @param inputParams
     */
    public void showSnackBar(@Nullable CITControl citControl, String requestID, @NonNull String message, @Nullable String actionTitle, @Nullable String bgColor, @NonNull String messageTextColor, @Nullable String actionTitleColor, @NonNull CITSnackListener snackListener, boolean isAutoCancelableshowAlert, ArrayList<Object> inputParams) {
        // Without an action handler the snack bar is silently dropped and the listener never
        // fires.
        if (getActionHandler() != null) {
            getActionHandler().showSnackBar(citControl, requestID, message, actionTitle, bgColor, messageTextColor, actionTitleColor, snackListener, isAutoCancelableshowAlert, inputParams);
        }
    }

    /**
     * Core Internal method for start barcode scanner activity for get scanner text and optionally image
     *
     * @param controlID                control id of barcode control to get barcode activity result on passed control
     * @param receiverTextSourceType   source type where scanner result string value set
     * @param receiverTextSourceValue  source type value where scanner result string value set
     * @param receiverImageSourceType  source type where scanner result image value set
     * @param receiverImageSourceValue source type value where scanner result image value set
     */
    public void startBarcodeScanner(String controlID, String receiverTextSourceType, String receiverTextSourceValue, String receiverImageSourceType, String receiverImageSourceValue) {

        try {
            // The control is stored before the permission request so that onBarcodeCallback can
            // find it when the scanner returns. It stays set even if the lines below throw.
            getEventHandler().setBarcodeControl(findControlByID(controlID));
            // The control's int id is used as the permission request code. Any exception up to
            // here is only logged, and no scanner starts.
            askPermissions(findControlByID(controlID).getIntId(), Permissions.BARCODE, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String requestCode, boolean isGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
                    if (isGranted) {
                        Intent intentBarcodeScanner = StartActivityConstants.getBarcodeIntent(citCoreActivity);
                        // The action plus setPackage make the intent resolve only within this
                        // app's own package.
                        intentBarcodeScanner.setAction("com.teldavo.barcodescan");
                        intentBarcodeScanner.setPackage(getCitCoreActivity().getPackageName());
                        // The source extras set here are the keys onBarcodeCallback later reads
                        // from the result intent's extras.
                        intentBarcodeScanner.putExtra("barcodeControlId", controlID);
                        intentBarcodeScanner.putExtra("BARCODE_IMAGE_ENABLED", true);
                        intentBarcodeScanner.putExtra("BarCodeTextSource", receiverTextSourceType);
                        intentBarcodeScanner.putExtra("BarCodeTextValue", receiverTextSourceValue);

                        intentBarcodeScanner.putExtra("BarCodeImageSource", receiverImageSourceType);
                        intentBarcodeScanner.putExtra("BarCodeImageValue", receiverImageSourceValue);
                        // The scanned image is stored under the app's external cache directory.
                        intentBarcodeScanner.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());

                        // The scanner is started from the activity, so 204 is the request code the
                        // activity's onActivityResult receives, not the fragment's.
                        getCitCoreActivity().startActivityForResult(intentBarcodeScanner, 204);
                    } else {
                        // A denial is only logged and passed to handleNeverAskPermission;
                        // onBarcodeCancel is not called.
                        String logMessage = "Permission denied! Please ask camera permission from user first";
                        LOGHB.e("Barcode", logMessage);
                        handleNeverAskPermission(denyPermissions, neverAskPermissions);
                    }
                }
            });
        } catch (Exception ex) {
            LOGHB.e("LOG", "#startBarcodeScanner " + ex.getMessage());
        }
    }

    /**
     * Core Internal method for get barcode image with barcode text
     *
     * @param resultCode result code returned by barcode scanner activity
     * @param data        get intent of barcode scanner/reader library
     */
    public void onBarcodeCallback(int resultCode, Intent data) {
        try {
            CITControl barcodeScanCitControl = getEventHandler().getBarcodeControl();
            // Both paths default to "", so a result without an image extra passes an empty image
            // path to the success callback.
            String resultScanDataPath = "";
            String resultScanImagePath = "";

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    if (data.hasExtra("SCAN_RESULT")) {
                        resultScanDataPath = data.getStringExtra("SCAN_RESULT");
                    }

                    if (data.hasExtra("SCAN_RESULT_IMAGE_PATH")) {
                        resultScanImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                    }

                    // RESULT_OK with a missing or empty scan text is treated as a cancel.
                    if (TextUtils.isEmpty(resultScanDataPath)) {
                        onBarcodeCancel(barcodeScanCitControl);
                    } else {

                        // The scanner control gets the result first, before source values are
                        // written and before onBarcodeSuccess.
                        if (barcodeScanCitControl != null && barcodeScanCitControl.getControlAsObject() != null && barcodeScanCitControl.getControlAsObject() instanceof HBBarcodeScanner) {
                            ((HBBarcodeScanner) barcodeScanCitControl.getControlAsObject()).setScannerResult(resultScanDataPath, resultScanImagePath);
                        }

                        Bundle bundle = data.getExtras();
                        // Failures while writing source values, such as a null extras bundle, are
                        // only printed. Success is still reported below.
                        try {
                            if (bundle.containsKey("BarCodeTextSource") && bundle.containsKey("BarCodeTextValue")) {
                                String textSourceType = bundle.getString("BarCodeTextSource");
                                String sourceKey = bundle.getString("BarCodeTextValue");
                                getParametersHandler().setValueToSourceType(textSourceType, sourceKey, resultScanDataPath);
                            }

                            if (bundle.containsKey("BarCodeImageSource") && bundle.containsKey("BarCodeTextValue")) {
                                String imageSourceType = bundle.getString("BarCodeImageSource");
                                String sourceKey = bundle.getString("BarCodeImageValue");
                                getParametersHandler().setValueToSourceType(imageSourceType, sourceKey, resultScanImagePath);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The keys are BarCodeImage and BarCodeText. They are set as input params
                        // before onBarcodeSuccess, so an override can read them there.
                        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                        mapData.put("BarCodeImage", resultScanImagePath);
                        mapData.put("BarCodeText", resultScanDataPath);
                        setInputParams(mapData);
                        onBarcodeSuccess(barcodeScanCitControl, resultScanDataPath, resultScanImagePath);
                    }
                } else {
                    // A null result intent counts as a cancel even with RESULT_OK.
                    onBarcodeCancel(barcodeScanCitControl);
                }
            } else {
                // Any result code other than RESULT_OK, for example RESULT_CANCELED after pressing
                // back, goes to cancel.
                onBarcodeCancel(barcodeScanCitControl);
            }
        } catch (Exception ex) {
            // Exceptions thrown from the success or cancel callbacks also end up here and are only
            // logged.
            LOGHB.e("onBarcodeCallback ", ex.getMessage());
        }
    }


    /**
     * This callback will called when video loaded on player
     *
     * @param clsCitControl
     * @param inputParams
     */
    public void onVideoLoaded(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This callback will called when video completed.
     *
     * @param clsCitControl
     * @param inputParams
     */
    public void onVideoCompleted(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This callback will called when video played on player
     *
     * @param clsCitControl
     * @param inputParams
     */
    public void onVideoPlay(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }
    /**
     * This callback will called when video paused on player .
     *
     * @param clsCitControl
     * @param inputParams
     */
    public void onVideoPause(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This callback will called when video resume on player .
     *
     * @param clsCitControl
     * @param inputParams
     */
    public void onVideoResume(@Nullable CITControl clsCitControl, ArrayList<Object> inputParams) {

    }

    /**
     * This is an empty hook. It is called for a non-OK result, a null intent or an empty scan
     * text, and the control may be null.
     */
    public void onBarcodeCancel(CITControl barcodeScanControlResult) {
        // Code for barcode can't retrieve
    }

    /**
     * This is an empty hook. It is called after the control, source values and input params are
     * set, and the image path may be "".
     */
    public void onBarcodeSuccess(CITControl citControl, String resultScanDataPath, String resultScanImagePath) {
        ///Code for barcode successfully retrieved
    }

    /**
     * Callback user clicked image on image gallery or image grid
     *
     * @param clsControlGallery       current control id
     * @param indexSelectedImage
     * @param detailImageResourceName
     * @param pathToLoadResourceName  // if empty then no captionview
     */
    public void goToImageDetail(@Nullable CITControl clsControlGallery, int indexSelectedImage, @NonNull String detailImageResourceName, @Nullable String pathToLoadResourceName, ArrayList<Object> inputparams) {
        LinkedHashMap<String, Object> mapPositionData = new LinkedHashMap();
        // The index is stored as a string, for example 3 becomes "3".
        mapPositionData.put("##imageview_captionview_id_position##", String.valueOf(indexSelectedImage));
        mapPositionData.put("hbDetailImageData", detailImageResourceName);
        // A null or empty caption path is stored as "".
        mapPositionData.put("##hbCaptionViewResourceId##", CITActivity.isEmpty(pathToLoadResourceName) ? "" : pathToLoadResourceName);
        // The caller's inputparams are nested as they are under "data".
        mapPositionData.put("data", inputparams);
        mapPositionData.put("##configurationname##", getFragmentLayoutName());


        // The detail data is sent as a single-element list inside PrevPageParcelable.
        ArrayList listData = new ArrayList();
        listData.add(mapPositionData);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is-cit-internal-screen", true);
        bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        PrevPageParcelable prevPageParcelable = new PrevPageParcelable(listData);
        bundle.putParcelable("cit_img_detail_data", prevPageParcelable);

        // The back target is this screen's layout name, unless this is tab content with tab bar
        // details.
        String previousCompilationCode = getFragmentLayoutName();
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            if (getCitCoreActivity().getTabBarDetails() != null) {
                // Any other value maps to top_tabbar.
                if (getCitCoreActivity().getTabBarDetails().getTabBarAlignment() == CITNavigationConstants.BOTTOM_TAB) {
                    previousCompilationCode = "bottom_tabbar";
                } else {
                    previousCompilationCode = "top_tabbar";
                }
            }
        }
        final CITCoreFragment clsFragmentImageDetail = getCitCoreActivity().getFragmentFromLayout("imageview_detailview");


        // The gallery control must be handed over before the push so the detail screen has it when
        // it loads.
        clsFragmentImageDetail.setImageDetailControl(clsControlGallery);


        // The detail screen is always pushed under the fixed name imageview_detailview, with the
        // back target computed above.
        getCitCoreActivity().push("imageview_detailview", clsFragmentImageDetail, bundle, previousCompilationCode, true, true, "push");
    }


    /**
     * This is an empty hook for alert button clicks.
     */
    public void alertButtonClicked(@Nullable CITControl clsCITControl, @NonNull String requestId, String alertButtonTitle, int alertClickedButtonType, ArrayList<Object> inputParams) {
    }




    /**
     * Callback when user pull listview to refresh
     *
     * @param contentListW            listview id
     * @param swipeRefreshLayoutWidget refresher holder
     */
    public void onPullToRefresh(CITControl contentListW, SwipeRefreshLayout swipeRefreshLayoutWidget, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback when user want to load more data when row load in listview
     *
     * @param controlId            listview id
     * @param inputParams             input params
     */
    public void onLoadNextPage(CITControl controlId, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback when table data loaded successfully, common for both ScrollView,ListView,GridView
     *
     * @param viewTable loaded table control
     */

    public void onTableLoadedSuccessfully(CITControl viewTable) throws HBException {
    }


    /**
     * Callback before a list cell is loaded
     *
     * @param inputParams cell data
     */
    public void onCellWillLoad(CITControl renderedCitControl, ArrayList<Object> inputParams) {
        // Code for cell determination
    }


    /**
     * Callback when list item has been deleted successfully
     */
    public void onDeleteOnGridItem(CITControl citControlOfTable, ArrayList<Object> inputParams) throws HBException {
        // Code for delete items

    }


    /**
     * The callback event handler for searchbox widget that will be called by config-IT
     *
     * @param citControlW          Edittext id
     * @param inputParams Any other argument
     */
    public void onCitSearchClicked(CITControl citControlW, ArrayList<Object> inputParams) throws HBException {

    }


    /**
     * Callback when clear option selected on searchbox
     */
    public void onTextClear(CITControl citControlW, ArrayList<Object> inputParams) {
        // Called when text cleared from controls like edit box and search box
    }

    /**
     * This is an empty hook.
     */
    public void onBeginEditing(CITControl citControl, ArrayList<Object> inputParams) throws HBException {
        // Called when user begin editing on control like Edittext
    }


    /**
     * Callback When user end textbox or editbox
     *
     * @param citControl  id of edit box or text box
     * @param inputParams Any other argument
     */
    public void onEndEditing(CITControl citControl, ArrayList<Object> inputParams) throws HBException {
        // Code for edit box or text box
    }


    /**
     * This is an empty hook.
     */
    public void onSearchCancelled(CITControl citControl, ArrayList<Object> inputParams) throws HBException {
        // Code for search box after text cancel
    }

    /**
     * The callback event handler for edit text widget that will be called by config-IT
     * User may easily behave with control
     *
     * @param citControlW edit text id
     * @param inputParams Any other argument
     */
    public void onEditing(CITControl citControlW, ArrayList<Object> inputParams) {
        // Code for edit box or text box

    }


    /**
     * Callback when user editing autocomplete edit box or text box
     *
     * @param autoCompleteControlW edit text id
     * @param inputParams       Any other argument
     */
    public void onAutoCompleteEditing(CITControl autoCompleteControlW, ArrayList<Object> inputParams) {

    }

    /**
     * Callback user clicked done button on keypad
     *
     * @param citControlW       control id
     * @param v control  object
     * @param inputParams       object which hold control object
     */
    public void OnDoneClicked(CITControl citControlW, View v, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback when list/pagerview/gridview/tableview etc.. datasource loaded and ready
     * used as callback to apply data, can be used to count records
     *
     * @param listControlWidget datasource control
     * @param listApiResponse   parsed api response
     * @param inputParams       parameters
     */
    public void onDataSourceLoaded(@Nullable CITControl listControlWidget,@NonNull String requestId, @Nullable ArrayList<Object> listApiResponse, @Nullable ArrayList<Object> inputParams) {

    }

    /**
     * Callback when link loading started into web view
     *
     * @param citControlW           control id
     * @param controlResId      resource id of the control
     * @param clsUIWebView      webview control who called back
     * @param inputParams objects
     */
    public void onLinkLoadStarted(CITControl citControlW, int controlResId, View clsUIWebView, ArrayList<Object> inputParams) throws HBException {

    }

    /* Method For ADController Related  - Starts Here */

    /**
     * Callback when ad fails
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    public void onAdError(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * Callback when ad loaded successfully
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    public void onAdSuccess(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * This method call back on load contact from phone contact list into listview
     *
     * @param citControlW      listview pointer which is called
     * @param mapLoadingInfo control configuration data
     * @param inputParams    data data/ object
     */
    public void onPhoneContactLoaded(CITControl citControlW, LinkedHashMap<String, Object> mapLoadingInfo, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Callback contact added successfully on phone device
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    public void onPhoneContactAdded(CITControl citControlW, ArrayList<Object> inputParams) {

    }


    /**
     * Callback contact edited successfully on phone device
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    public void onPhoneContactEdited(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * Callback contact selected successfully from phone device
     *
     * @param citControlW control id
     * @param inputParams objects
     */
    public void onPhoneContactSelected(CITControl citControlW, ArrayList<Object> inputParams) {

    }

    /**
     * This is an empty hook.
     */
    public void onWebViewLoadSuccess(CITControl citControlW, ArrayList<Object> inputParams) {
        // Code for on loaded success
    }

    /**
     * This is an empty hook.
     */
    public void onWebViewLinkClicked(CITControl citControlW, String clickedLink, ArrayList<Object> inputParams) {
        // Code for link click on web view

    }


    /**
     * Input parameters of this screen.
     */
    /**
     * Lazily created generator helper.
     */

    /**
     * Called when a button of an action sheet is clicked.
     *
     * @param clsCITControl control that showed the action sheet
     * @param btnTitleText  title of the selected button
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onActionSheetClicked(CITControl clsCITControl, String btnTitleText,
                                     ArrayList<Object> inputParams) {

    }

    /**
     * Called when a picker is done.
     *
     * @param clsCITControl         control of the picker
     * @param clickedButtonPosition position of the clicked button
     * @param btnTitleText          title of the clicked button
     * @param inputParams           ArrayList<Object> holds the information of inputparams.
     */
    public void onPickerDone(@Nullable CITControl clsCITControl, int clickedButtonPosition, String btnTitleText,
                             ArrayList<Object> inputParams) {
    }

    /**
     * Called when a screenshot has been captured.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     * @throws HBException exception
     */
    public void onCapturedScreenshot(CITControl clsCITControl, ArrayList<Object> inputParams)
            throws HBException {

    }

    // This does nothing by default. onTableSwipeDelete also routes here.
    public void onClickEvent(@Nullable CITControl clsCITControl, int iControlId, View v,
                             ArrayList<Object> inputParams) {

    }

    /**
     * Called when a timer fires.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onTimeFired(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a date or time is selected.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onDateTimeSelected(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when the value of a control changes.
     *
     * @param clsCITControl CITControl instance.
     * @param inputParams   Input parameters.
     */
    public void onValueChanged(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a row of a list control is swipe-deleted; forwards it as a click event of the control.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     * @param position      position of the row
     */
    public void onTableSwipeDelete(@Nullable CITControl clsCITControl, ArrayList<Object> inputParams, int position) {
        // A swipe delete is reported as a click carrying the control's own id and view, so
        // handling belongs in an onClickEvent override.
        onClickEvent(clsCITControl, clsCITControl.getIntId(),(View)clsCITControl.getControlAsObject(), inputParams);
    }

    /**
     * This method will be called when row of list control is selected.
     *
     * @param clsCITControl     list control
     * @param controlResId      resource id of the control
     * @param listingViewObject list view
     * @param position          It returns the position of the index on which click is performed.
     * @param childView         clicked row view
     */
    public void onTableSelectRow(@Nullable CITControl clsCITControl, int controlResId, View listingViewObject, int position,
                                 View childView, ArrayList<Object> inputParams) {

    }

    /**
     * This method will be called when row of list control is long pressed.
     *
     * @param clsCITControl     list control
     * @param controlResId      resource id of the control
     * @param listingViewObject list view
     * @param position          It returns the position of the index on which long press is performed.
     * @param childView         pressed row view
     * @param isFromSwipeView   true if the press came from a swipe view
     */
    public void onTableRowLongPress(@Nullable CITControl clsCITControl, int controlResId, View listingViewObject, int position,
                                    View childView, ArrayList<Object> inputParams, boolean isFromSwipeView) {

    }

    /**
     * This method will be called when audio player status will be changed
     *
     * @param status      player status
     * @param audioPlayer return audio player instance that is used to handle player operations
     * @param isCompleted playing is complete or not
     * @param errorCode   error code
     * @param inputParams input parameters
     */
    public void onAudioPlayerStatusChanged(@ConfigTags.PlayerStatusChanged String status, AudioPlayer audioPlayer,
                                           boolean isCompleted, int errorCode, ArrayList<Object> inputParams) {
    }

    /**
     * Called when scrolling of a map ends.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onMapScrollEnd(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a map annotation is clicked.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onMapAnnotationClicked(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a detail disclosure is tapped.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onDetailDisclosureTapped(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a direction is added to a map.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onDirectionAdded(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a Google Places address is selected.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void googlePlacesAddressSelected(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * This method will be called when the drag starts.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onPinDragStart(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * This method will be called when the drag ends.
     *
     * @param clsCITControl Returns CITControl Object
     * @param inputParams   ArrayList<Object> holds the information of inputparams.
     */
    public void onPinDragEnd(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when an image has been picked.
     *
     * @param clsCITControl        Returns CITControl Object.
     * @param imagePickRequestId   request id of the picker.
     * @param selectedMediaDetails details of the selected media.
     * @param inputParams          ArrayList<Object> holds the information of inputparams.
     */
    public void onImagePicked(@Nullable CITControl clsCITControl, String imagePickRequestId,
                              SelectedMediaDetails selectedMediaDetails, ArrayList<Object> inputParams) {
    }

    /**
     * Called when a reminder has been added or edited.
     *
     * @param clsCITControl control
     * @param inputParams   inputParams
     */
    public void onAddOrEditReminderSuccessful(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a reminder has been removed.
     *
     * @param clsCITControl control
     * @param inputParams   response
     */
    public void onRemoveReminderSuccessful(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * This method will be called when network connectivity changes.
     *
     * @param isNetworkConnected true if the network is connected
     * @param networkType        type of the network
     */
    public void onNetworkConnectivityChanged(boolean isNetworkConnected, String networkType) {

    }

    /**
     * Called when sharing is done.
     *
     * @param control     CITControl
     * @param requestId   request id of the share.
     * @param inputParams Response is stored in array list.
     */
    public void onShareDone(@Nullable CITControl control, String requestId, ArrayList<Object> inputParams) {

    }

    /**
     * Called when a file has been saved to the album.
     *
     * @param clsCITControl
     * @param requestedId         request id of the save
     * @param fileDownloadDetails details of the downloaded file
     * @param inputParams
     */
    public void savedToAlbumCallBack(CITControl clsCITControl, String requestedId,
                                     DownloadedDetails fileDownloadDetails, ArrayList<Object> inputParams) {

    }


    /**
     * Opens the media picker described by the given details and listens for the selected media.
     *
     * @param mMediaSelectionListener Media Selection listener.
     */
    public void showMediaSelectionPicker(String requestIdForControl, MediaPickerDetails mediaPickerDisplayDetails, final IMediaSelectionListener mMediaSelectionListener) {
        try {
            String multipleImagesPrefix;
            // A missing or empty prefix becomes "" before it is passed to the selection helper.
            if (CITActivity.isEmpty(mediaPickerDisplayDetails.getInputParamPrefix())) {
                multipleImagesPrefix = "";
            } else {
                multipleImagesPrefix = mediaPickerDisplayDetails.getInputParamPrefix();
            }
            Intent intent = new Intent();
            // A maximum of zero or less is treated as single selection, so 0 becomes 1 and 5 stays
            // 5. This limit later decides whether the first returned path is stored as the single
            // file.
            final int maximumSelectionLimit = mediaPickerDisplayDetails.getMaxMediaSelection() <= 0 ? 1 : mediaPickerDisplayDetails.getMaxMediaSelection();
            // Any type other than "video" or "audio" opens the image picker, including "image"
            // itself. A null type makes the String switch throw, which lands in the catch below,
            // so no picker starts.
            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                case "video":
                    intent = StartActivityConstants.getVideoPickerIntent(getCitCoreActivity());
                    intent.setAction("com.teldavo.mediapicker.video");
                    if (mediaPickerDisplayDetails.getMaximumDurationForVideoRecord() > 0) {
                        intent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getMaximumDurationForVideoRecord());
                    }
                    intent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "audio":
                    intent = StartActivityConstants.getAudioPickerIntent(getCitCoreActivity());
                    intent.setAction("com.teldavo.mediapicker.audio");
                    intent.putExtra("cit_audio_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "image":
                default:
                    intent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    intent.setAction("com.teldavo.mediapicker.image");
                    // These branches cover editing only, cropping only, and both. When neither
                    // flag is set, no editing extras are added. isActionEnable is set whenever
                    // either option is on.
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        intent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        intent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        intent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        intent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        intent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        intent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        intent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    intent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;

            }
            intent.putExtra("cit_images_selection_size", maximumSelectionLimit);
            intent.putExtra("cit_requestId_control_id", requestIdForControl);
            intent.putExtra("inputParamsPrefix", requestIdForControl);
            // The listener is an inner class and needs effectively final locals.
            // multipleImagesPrefix is assigned in two branches, so it needs this copy.
            final String finalMultipleImagesPrefix = multipleImagesPrefix;
            final int finalMaximumSelectionLimit = maximumSelectionLimit;
            getCitCoreActivity()
                    .setImagePickerListener(

                            new IMediaSelectionListener() {
                                // The selectedMediaDetails argument is not used. A fresh object is
                                // built from the request, so width, height, type and quality
                                // always match what was asked for.
                                @Override
                                public void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails
                                        selectedMediaDetails) {
                                    SelectedMediaDetails selectedMediaDetails1 = new SelectedMediaDetails();
                                    selectedMediaDetails1.setImageRequiredWidth(mediaPickerDisplayDetails.getImageRequiredWidth());
                                    selectedMediaDetails1.setImageRequiredHeight(mediaPickerDisplayDetails.getImageRequiredHeight());
                                    selectedMediaDetails1.setMediaPickerType(mediaPickerDisplayDetails.getMediaPickerType());
                                    selectedMediaDetails1.setSelectedMediaCount(mediaPickerDisplayDetails.getMaxMediaSelection());
                                    selectedMediaDetails1.setMultipleSelection(mediaPickerDisplayDetails.getMaxMediaSelection() > 1);
                                    selectedMediaDetails1.setImageQuality(mediaPickerDisplayDetails.getImageQuality());
                                    // On a cancelled picker or a null
                                    // result intent nothing runs: neither the caller's listener
                                    // nor onMediaPicked is called.
                                    if (resultCode == Activity.RESULT_OK && data != null) {
                                        String imagePickRequestId = "";
                                        if (data.hasExtra("cit_requestId_control_id")) {
                                            imagePickRequestId = data.getStringExtra("cit_requestId_control_id");
                                        }
                                        // The "citresponse" JSON is optional. When present it is
                                        // kept raw, and if it parses to a non-empty list, that
                                        // list is merged into the list response.
                                        String jsonSelectedMultipleImage = data.getStringExtra("citresponse");
                                        if (!CITActivity.isEmpty(jsonSelectedMultipleImage)) {
                                            selectedMediaDetails1.setSelectedImageData(jsonSelectedMultipleImage);
                                            HBJSONParser parser = new HBJSONParser();
                                            ArrayList<Object> listSelectedFiles = parser.parseData(jsonSelectedMultipleImage, "");
                                            if (listSelectedFiles != null && !listSelectedFiles.isEmpty()) {
                                                CommonUtils commonUtils = new CommonUtils();
                                                selectedMediaDetails1.setListResponseSelectedMedia(commonUtils.mergeSettingsData(listSelectedFiles));
                                            }
                                        }
                                        ArrayList<String> selectedImages = data.getStringArrayListExtra("cit_select_result");
                                        // The object the helper returns replaces the local one, so
                                        // every later step uses what it gives back.
                                        selectedMediaDetails1 = CommonUtils.getSelectedMediaDetails(selectedImages, imagePickRequestId, finalMultipleImagesPrefix, selectedMediaDetails1);
                                        // Only when the limit is 1 does the first returned path
                                        // become the single file and path. For multiple selection
                                        // those fields hold only what the helper set.
                                        if ((finalMaximumSelectionLimit == 1) && selectedImages != null && !selectedImages.isEmpty()) {
                                            selectedMediaDetails1.setSelectedSingleFile(new File(selectedImages.get(0)));
                                            selectedMediaDetails1.setSelectedSingleFilePath(selectedImages.get(0));
                                        }

                                        // Session paths are written only when an action handler
                                        // exists. Each type writes two keys: one scoped to the
                                        // request, such as "photo1_temp_image_path" for request id
                                        // "photo1", and one shared key that the most recent pick
                                        // of that type overwrites. A type other than these three
                                        // writes nothing here, even though the launch above opened
                                        // the image picker for it.
                                        if (getActionHandler() != null) {
                                            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                                                case "video":
                                                    saveSessionTemporarily(String.valueOf(requestIdForControl + "_temp_video_path"), selectedMediaDetails1.getSelectedSingleFilePath());
                                                    saveSessionTemporarily("temp_video_path", selectedMediaDetails1.getSelectedSingleFilePath());
                                                    break;
                                                case "audio":
                                                    saveSessionTemporarily(String.valueOf(requestIdForControl + "_temp_audio_path"), selectedMediaDetails1.getSelectedSingleFilePath());
                                                    saveSessionTemporarily("temp_audio_path", selectedMediaDetails1.getSelectedSingleFilePath());
                                                    break;
                                                case "image":
                                                    saveSessionTemporarily(String.valueOf(requestIdForControl + "_temp_image_path"), selectedMediaDetails1.getSelectedSingleFilePath());
                                                    saveSessionTemporarily("temp_image_path", selectedMediaDetails1.getSelectedSingleFilePath());
                                                    break;
                                            }
                                        }

                                        // The caller's listener runs before the control lookup and
                                        // before onMediaPicked. It receives the rebuilt details,
                                        // not the object the picker passed in.
                                        if (mMediaSelectionListener != null) {
                                            mMediaSelectionListener.onMediaSelectedCallback(requestCode, resultCode, data, selectedMediaDetails1);
                                        }

                                        // The control stays null unless the result carries a
                                        // non-empty request id and the handler has a core
                                        // fragment. onMediaPicked is still called in that case.
                                        CITControl clsCITControl = null; // assign it to the request Id if available.
                                        if (getActionHandler() != null && getActionHandler().getCitCoreFragment() != null) {
                                            if (!CITActivity.isEmpty(imagePickRequestId)) {
                                                clsCITControl = getActionHandler().getCitCoreFragment().findControlByID(imagePickRequestId);
                                                ICommonControlWork iCommonControlWork = null;
                                                if (clsCITControl != null) {
                                                    // isInstance is false for null, so a control with no
                                                    // backing object leaves iCommonControlWork null.
                                                    if (ICommonControlWork.class.isInstance(clsCITControl
                                                            .getControlAsObject())) {
                                                        iCommonControlWork = (ICommonControlWork) clsCITControl
                                                                .getControlAsObject();
                                                    }
                                                }
                                                // Receiver data is pushed only when receiver ids are
                                                // configured, and it may be pushed with a null
                                                // iCommonControlWork.
                                                if (!CITActivity.isEmpty(mediaPickerDisplayDetails.getReceiverIds())) {
                                                    getActionHandler().setReceiverIdData(iCommonControlWork,
                                                            mediaPickerDisplayDetails.getReceiverIds(),
                                                            selectedMediaDetails1);
                                                }
                                            }
                                        }
                                        onMediaPicked(clsCITControl, imagePickRequestId, mediaPickerDisplayDetails,
                                                selectedMediaDetails1);
                                    }
                                }
                            }
                    );
            // The activity starts the picker, so the result reaches the activity rather than this
            // fragment. This is why the listener above is registered on the activity, before the
            // launch.
            getCitCoreActivity().startActivityForResult(intent, 100);

        } catch (Exception e) {
            // Failures are only logged and not rethrown. The caller's listener is not told.
            LOGHB.e("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }


    /**
     * Saves a file to the album through the action handler.
     *
     * @param clsCITControl          CITControl
     * @param requestedId            request id of the save.
     * @param fileUrl                url of the file to save.
     * @param directory              directory to save into.
     * @param useIfAlreadyDownloaded true to use an already downloaded file.
     */
    public void saveToAlbum(@Nullable CITControl clsCITControl, String requestedId, @NonNull String fileUrl, String
            directory, boolean
                                    useIfAlreadyDownloaded, ArrayList<Object> inputParams) {
        // Without an action handler the save is dropped silently.
        if (getActionHandler() != null) {
            getActionHandler()
                    .saveToAlbum(clsCITControl, requestedId, fileUrl, directory, useIfAlreadyDownloaded, inputParams);
        }
    }

    /**
     * Stores a session value temporarily.
     *
     * @param paramNameKey  Key name of session value.
     * @param valueToStore  Value to store in session.
     */
    public void saveSessionTemporarily(String paramNameKey, String valueToStore) {
        // This is the same call as saveSessionPermanently, except the last flag is true here and
        // false there.
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), paramNameKey, valueToStore, true);
    }

    public void saveSessionPermanently(String paramNameKey, String valueToStore) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), paramNameKey, valueToStore, false);
    }

    /**
     * Shows a custom dialog.
     *
     * @param controlId        id of the control
     * @param modelViewName    name of the view to show in the dialog.
     * @param isAutoCancelable true if the dialog can be cancelled.
     * @param isFullScreen     true to show the dialog full screen.
     */
    public void showCustomDialog(int controlId, String modelViewName, boolean isAutoCancelable, boolean isFullScreen, ArrayList<Object>
            inputParams) {


    }

    /**
     * Set Barcode params in the input array list
     *
     * @param barcodeText Barcode text
     * @param barcodePath Barcode path
     */
    public ArrayList<Object> setBarcodeParams(String barcodeText, String barcodePath) {
        ArrayList<Object> listData = new ArrayList<Object>();
        LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
        mapData.put("BarCodeImage", barcodePath);
        mapData.put("BarCodeText", barcodeText);
        listData.add(mapData);
        // The single-map list replaces this screen's input params and is also returned to the
        // caller.
        setInputParams(listData);
        return listData;

    }


    /**
     * This method will be called on success of finding location.
     *
     * @param clsCITControl  CITControl
     * @param latitude       Latitude
     * @param longitude      Longitude
     * @param locationType   type of the location request
     * @param locationIntent intent with the location details
     */
    public void onLocationSuccess(CITControl clsCITControl, String latitude,
                                  String longitude, String locationType, Intent locationIntent) {
    }

    /**
     * Plays audio through the action handler.
     *
     * @param controlId              id of the control.
     * @param audioUrl               Url of Audio.
     * @param isEnableRepeatControl  to enable track looping.
     * @param controlProgressBar     control receiving the audio progress.
     * @param inputParams            input parameters.
     */
    public void playAudio(int controlId, String audioUrl, boolean isEnableRepeatControl,
                          CITControl controlProgressBar, ArrayList<Object> inputParams) {

        getActionHandler().playAudio(findControlByID(controlId), audioUrl, isEnableRepeatControl,
                controlProgressBar, inputParams);

    }

    /**
     * This method will perform audio play operations.
     *
     * @param playerOperation player operation to perform
     * @param seekTo          seek position
     */
    public void handleAudioPlayer(CITControl clsControl, @ConfigTags.PlayerOperations String playerOperation,
                                  int seekTo, ArrayList<Object> inputParams) {
        // Without an action handler the operation is dropped silently.
        if (getActionHandler() != null) {
            getActionHandler().handleAudioPlayer(clsControl, playerOperation, seekTo, inputParams);
        }
    }

    /**
     * Builds the selected button index and title for a clicked dialog button.
     *
     * @param pickerButtonId This parameter returns the Button id type.
     */
    public LinkedHashMap<String, Object> getPickerDoneParams(int pickerButtonId, String pickerButtonTitle) {
        // Buttons map to string indexes: positive "1", negative "0", neutral "2". Any other id
        // returns an empty map with no title.
        LinkedHashMap<String, Object> returnData = new LinkedHashMap<String, Object>();
        switch (pickerButtonId) {
            case DialogInterface.BUTTON_POSITIVE:
                returnData.put("selectedButtonIndex", "1");
                returnData.put("selectedButtonTitle", pickerButtonTitle);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                returnData.put("selectedButtonIndex", "0");
                returnData.put("selectedButtonTitle", pickerButtonTitle);
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                returnData.put("selectedButtonIndex", "2");
                returnData.put("selectedButtonTitle", pickerButtonTitle);
                break;
        }
        return returnData;
    }

    // This does nothing by default. Subclasses override it to react to page changes.
    public void onPageSelected(HBViewPager hbViewPager, int selectedPosition,
                               ArrayList<Object> inputParams) {
    }

    // These defaults report that no event is configured and that no list data is handled.
    // Subclasses override them per control id.
    public boolean isControlPullRefreshEventConfigured(String controlId) {
        return false;
    }

    public boolean isControlLoadEventConfigured(String controlId) {
        return false;
    }

    public boolean shouldHandleDataToListControl(String controlId) {
        return false;
    }

    public boolean isControlSwipeDeleteEventConfigured(String controlId) {
        return false;
    }

    /**
     * Sets the selected data and position.
     *
     * @param clsCITControl the new selected data and position
     */
    @SuppressWarnings("unchecked")
    public void setSelectedDataAndPosition(CITControl clsCITControl) {
        // The control sits inside a row, and its list view id names the containing list, grid or
        // pager. If no such control is found, nothing changes.
        CITControl clsList = findControlByID(clsCITControl.getListViewId());
        if (clsList != null) {
            // -1 means no row was found. A container type outside the four cases below also leaves
            // it at -1, so the input params stay unchanged.
            int position = -1;
            View v = (View) clsCITControl.getControlAsObject();
            LinkedHashMap<String, Object> itemData = new LinkedHashMap<>();
            switch (clsList.getIntControlTypeId()) {
                case CITListView.CONTROL_TYPE_ID:
                    CITListView listView = (CITListView) clsList.getControlAsObject();
                    // The RecyclerView holder is tried first. When the view is not inside a
                    // holder, the list's own lookup is used. An adapter position of -1 skips the
                    // selection below.
                    RecyclerView.ViewHolder holder = listView.getRecyclerView().findContainingViewHolder(v);
                    if (holder != null) {
                        position = holder.getAdapterPosition();
                    } else {
                        position = listView.getViewPositionFromList(v);
                    }
                    if (position > -1) {
                        // The row position is set before the item data is read, so child controls
                        // resolve the data of the selected row.
                        listView.getListView().setChildControlRowItem(position);// setting position for
                        // child control to find
                        // selected row data
                        if (listView.getListView().getListAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                            itemData = (LinkedHashMap<String, Object>) listView.getListView().getListAdapter().
                                    getItemData(position).get(0);
                            listView.setMapData(itemData);
                        }
                        // selected position
                        listView.setSelectedPosition(position);
                        listView.setSelectedRowItemPosition(position);
                    }
                    break;
                case CITExpandableListView.CONTROL_TYPE_ID:
                    CITExpandableListView listview = (CITExpandableListView) clsList.getControlAsObject();
                    position = listview.getViewPositionFromList(v);
                    if (position > -1) {
                        if (listview.getListAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                            itemData = (LinkedHashMap<String, Object>) listview.getListAdapter().getItemData(position)
                                    .get(0);
                            listview.setMapData(itemData);
                        }
                        listview.setSelectedRowItemPosition(position);
                    }
                    break;
                case CITGridView.CONTROL_TYPE_ID:
                    CITGridView citGridView = (CITGridView) clsList.getControlAsObject();
                    position = citGridView.getViewPositionFromList(v);
                    if (position > -1) {
                        if (citGridView.getGridAdapter().getItemData(position).get(0) instanceof LinkedHashMap) {
                            itemData = (LinkedHashMap<String, Object>) citGridView.getGridAdapter().getItemData(
                                    position).get(0);
                            citGridView.setMapData(itemData);
                        }
                        citGridView.setSelectedRowItemPosition(position);
                    }
                    break;
                case HBViewPager.CONTROL_TYPE_ID:
                    HBViewPager hbPager = (HBViewPager) clsList.getControlAsObject();
                    // For a pager, the current page is taken as the position, whatever view was
                    // clicked.
                    position = hbPager.getCurrentPagePosition();
                    if (position > -1) {
                        // The cast is unchecked, so a page entry that is not a LinkedHashMap
                        // throws ClassCastException here. A null entry passes the cast and leaves
                        // itemData null.
                        itemData = (LinkedHashMap<String, Object>) hbPager.getListData().get(position);
                        hbPager.setSelectedRowItemPosition(position);
                    }
                    break;
            }
            // itemData can be null only from a null pager entry. Otherwise the position is stored
            // in the row map, for example 2 for the third row, and that map becomes the input
            // params.
            if (position > -1 && itemData != null) {
                itemData.put("cit_cell_load_getview_position", position);
                setInputParams(itemData);
            }
        }
    }

    /**
     * Init table cell control.
     *
     * @param clsCITControl the cls cit control
     * @param inputParams   the input params
     */
    public void initTableCellControl(CITControl clsCITControl, ArrayList<Object> inputParams) {

    }

    /**
     * Gets generator helper.
     *
     * @return the generator helper
     */
    public GeneratorHelper getGeneratorHelper() {
        // The first call creates the helper with the current activity. Every later call returns
        // that same instance.
        if (generatorHelper != null) {
            return generatorHelper;
        } else {
            generatorHelper = new GeneratorHelper(getCitCoreActivity(), this);
            return generatorHelper;
        }
    }

    /**
     * Gets input Params list, built from the dictionary response when not set yet.
     *
     * @return the input params
     */
    public ArrayList<Object> getInputParams() {
        // The list is built once, on first access. It holds a single map: the dictionary response,
        // or an empty map when that is null. Later calls return the same list even if the
        // dictionary response changes.
        if (inputParams == null) {
            LinkedHashMap<String, Object> map = getDictionaryResponse();
            inputParams = new ArrayList<Object>();
            if (map == null) {
                map = new LinkedHashMap<String, Object>();
            }
            inputParams.add(map);
        }
        return inputParams;
    }

    /* arguments params for current screen */
    /*
     * stores control details to handle events action when same screen produce
     * event when event performs or control return any result
     */

    /**
     * Merges new screen arguments into inputParams and the current page dictionary. A null
     * argument, the same list instance, or a type other than ArrayList or LinkedHashMap changes
     * nothing. A single map is merged into an existing leading map rather than added as another
     * entry.
     */
    public void setInputParams(Object listData) {
        if (inputParams == null)
            inputParams = getInputParams();
        // Same reference means nothing new to merge, and running the merge anyway would prepend
        // the list to itself and duplicate every entry.
        if (inputParams == listData) {

        } else {
            LinkedHashMap<String, Object> mapCurrentPageDictionary = getDictionaryResponse();
            if (listData != null) {
                if (listData instanceof ArrayList) {
                    boolean updateData = false;
                    ArrayList<Object> arrayList = (ArrayList<Object>) listData;
                    if (arrayList.size() == 1 && arrayList.get(0) != null) {
                        if (arrayList.get(0) instanceof LinkedHashMap) {
                            LinkedHashMap map = (LinkedHashMap) arrayList.get(0);
                            // The page dictionary may be absent; inputParams is still updated in
                            // that case.
                            if (mapCurrentPageDictionary != null)
                                mapCurrentPageDictionary.putAll(map);
                            if (inputParams.size() > 0 && inputParams.get(0) != null &&
                                    inputParams.get(0) instanceof LinkedHashMap) {
                                Object obj = inputParams.get(0);
                                if (obj != null && obj instanceof LinkedHashMap) {
                                    ((LinkedHashMap) obj).putAll(map);
                                    updateData = true;
                                }
                            }
                        }
                    }
                    // Reached when the list is not a single map or there is no leading map to
                    // merge into. The whole list is then put in front of the old params, so [A]
                    // with [B, C] becomes [B, C, A].
                    if (!updateData) {
                        inputParams.addAll(0, arrayList);
                    }
                } else if (listData instanceof LinkedHashMap) {
                    LinkedHashMap map = (LinkedHashMap) listData;
                    if (mapCurrentPageDictionary != null)
                        mapCurrentPageDictionary.putAll(map);
                    if (inputParams.size() > 0 && inputParams.get(0) != null &&
                            inputParams.get(0) instanceof LinkedHashMap) {

                        Object obj = inputParams.get(0);
                        if (obj != null && obj instanceof LinkedHashMap) {
                            ((LinkedHashMap) obj).putAll(map);
                        }
                    } else {
                        // Unlike the list case, a lone map with no leading map to merge into is
                        // appended at the end, not inserted at the front.
                        inputParams.add(map);
                    }

                }
            }
        }
    }

    /**
     * Only String values go through the multi-language lookup. Any other value falls back to the
     * raw sourceValue. Unlike the enum overload, CURRENTPAGE is not blanked here.
     */
    public String getStringValueFromType(String sourceType, String sourceValue) {
        Object value = getValueFromType(sourceType, sourceValue);
        if (value != null && value instanceof String) {
            String mValue = (String) value;
            sourceValue = getParametersHandler().getMultiLanguageString(mValue);
        } else {
            if (TextUtils.isEmpty(sourceValue)) {
                sourceValue = "";
            }
        }
        return sourceValue;
    }

    /**
     * Get string value from Source type<br>
     *
     * @param sourceType  CITSourceType
     * @param sourceValue String source value string
     * @return String source value
     */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE sourceType, String sourceValue) {
        Object value = getValueFromType(sourceType, sourceValue);
        if (value != null) {
            if (value instanceof String) {
                String mValue = (String) value;
                sourceValue = getParametersHandler().getMultiLanguageString(mValue);
                return sourceValue;
            } else if (value instanceof CharSequence) {
                String mValue = value.toString();
                sourceValue = getParametersHandler().getMultiLanguageString(mValue);
                return sourceValue;
            } else if (value instanceof SelectedMediaDetails) {
                SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) value;
                // Media values are rendered through SelectedMediaDetails.toString rather than
                // translated.
                sourceValue = selectedMediaDetails.toString();
                return sourceValue;
            }
        }
        // For CURRENTPAGE, a value that is missing or not text gives "" instead of the field name.
        // The other types fall back to the source value itself.
        if (sourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
            sourceValue = "";
        } else {
            if (TextUtils.isEmpty(sourceValue)) {
                sourceValue = "";
            }
        }
        return sourceValue;
    }

    /**
     * Get value object from Source type<br>
     *
     * @param sourceType  String CITSourceType value
     * @param sourceValue String source value string
     * @return Object source value
     */
    public Object getValueFromType(String sourceType, String sourceValue) {
        Object value = sourceValue;
        if (!TextUtils.isEmpty(sourceType)) {
            // Upper-cased with Locale.US so lower-case names such as "session" match the enum on
            // every device locale. Names outside ConfigTags.SOURCE_TYPE make valueOf throw
            // IllegalArgumentException.
            ConfigTags.SOURCE_TYPE source = ConfigTags.SOURCE_TYPE.valueOf(sourceType.toUpperCase(Locale.US));
            value = getValueFromType(source, sourceValue);
        } else {
            if (TextUtils.isEmpty(sourceValue)) {
                sourceValue = "";
            }
            value = sourceValue;
        }
        return value;
    }

    /**
     * Get value object from Source type<br>
     *
     * @param sourceType  CITSourceType
     * @param sourceValue String source value string
     * @return Object source value
     */
    public Object getValueFromType(ConfigTags.SOURCE_TYPE sourceType, String sourceValue) {

        if (sourceType != null) {
            switch (sourceType) {
                case SESSION:
                    String sessionValue = CITCoreActivity.getSessionValue(getCitCoreActivity(), sourceValue);

                    // The temp media keys return a SelectedMediaDetails wrapping the stored path.
                    // If the stored value parses as file-detail JSON, the parsed object is
                    // returned instead.
                    if ("temp_audio_path".equalsIgnoreCase(sourceValue) ||
                            "temp_image_path".equalsIgnoreCase(sourceValue) ||
                            "temp_video_path".equalsIgnoreCase(sourceValue)) {
                        SelectedMediaDetails selectedMediaDetails = new SelectedMediaDetails();
                        selectedMediaDetails.setSelectedSingleFile(new File(sessionValue));
                        selectedMediaDetails.setSelectedSingleFilePath(sessionValue);
                        if (CommonUtils.getFileDetailsFromJson(sessionValue) != null) {
                            selectedMediaDetails = CommonUtils.getFileDetailsFromJson(sessionValue);
                        }
                        return selectedMediaDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(sourceValue) ||
                            "temp_image_path_multiple".equalsIgnoreCase(sourceValue) ||
                            "temp_video_path_multiple".equalsIgnoreCase(sourceValue)) {
                        // The multiple-file keys return the parsed JSON result directly, with no
                        // single-file fallback.
                        return CommonUtils.getFileDetailsFromJson(sessionValue);
                    }
                    if (CITActivity.isEmpty(sessionValue)) {
                        sessionValue = "";
                    }
                    return sessionValue;
                case RESPONSE:
                case IMAGE:
                case CURRENTPAGE:
                    return getActionHandler()
                            .getParameterHandler().getValueFromSourceType(sourceType, sourceValue, null, getInputParams());
                case PREVIOUSPAGE:
                    return getActionHandler().getParameterHandler().getPreviousPageValue(sourceValue);
                case DEVICE_TOKEN:
                    // sourceValue is ignored here; the token is always read from the fixed session
                    // key.
                    return getActionHandler().getParameterHandler().getSessionValue("DEVICE_TOKEN", "1");
                case CURRENT_TIME_STAMP:
                case DEVICE:
                    return getActionHandler()
                            .getParameterHandler().getValueFromSourceType(sourceType, sourceValue, null, getInputParams());
            }
        }
        // A null type, or a type without a case above, returns the source value itself, with null
        // or empty turned into "".
        if (TextUtils.isEmpty(sourceValue)) {
            sourceValue = "";
        }
        return sourceValue;
    }

    /**
     * get and set details from where current fragment call and result is
     * required
     *
     * @param screenControlDetails
     */
    public void setScreenControlDetails(ControlDetails screenControlDetails) {
        this.screenControlDetails = screenControlDetails;
    }

    /**
     * get details from where current fragment call and result is required
     *
     * @return ControlDetails details
     */
    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    /**
     * <p>
     * Shows alerts with desired modes. Also provides input hints/ placeholders
     * and input texts to the text fields on alerts displayed.
     * </p>
     *
     * @param id                 the CITIdentifier
     * @param alertTitle         is the title of alert view
     * @param alertMessage       is the message of alert view
     * @param btnTitles          comma separated values having the buttons : NEGATIVE,
     *                           POSITIVE, NEUTRAL
     * @param alertTypeStr       is the alert type. Possible values CIT_NORMAL_ALERT_TYPE = 0,
     *                           CIT_1_EDITABLE_TEXT_FIELD_ALERT_TYPE = 1,
     *                           CIT_2_EDITABLE_TEXT_FIELD_ALERT_TYPE = 2
     * @param alertPlaceholders  comma separated values having the hints of the editable text
     *                           fields
     * @param alertInputFieldStr comma separated values having the input texts of the
     *                           editable text fields
     */
    public void showAlert(int id, String alertTitle, String alertMessage, String btnTitles,
                          String alertTypeStr,
                          String alertPlaceholders, String alertInputFieldStr) {
        CITControl clsControl = findControlByID(id);
        String btnPositive = null, btnNegative = null, btnNeutral = null;
        String edtEmailInputHint = null, edtPwdInputHint = null;
        String edtEmailInputText = null, edtPwdInputText = null;
        int alertType;
        boolean isAutoCancelableShowAlert = false;
        if (TextUtils.isEmpty(alertTypeStr)) {
            alertType = 0;
        } else {
            // An empty type means a normal alert (0). Non-numeric text makes Integer.parseInt
            // throw NumberFormatException, which is not caught here.
            alertType = Integer.parseInt(alertTypeStr);
        }
        // split button titles; without titles only the positive button is shown
        if (!CITActivity.isEmpty(btnTitles)) {
            String[] splt;
            if (btnTitles.contains(",")) {
                splt = StringUtils.split(",", btnTitles);
                // With two pieces the first title is negative and the second positive, so
                // "Cancel,OK" gives Cancel and OK. With three, the third is neutral. More than
                // three pieces sets no button at all.
                switch (splt.length) {
                    case 1:
                        btnPositive = splt[0];
                        break;
                    case 2:
                        btnNegative = splt[0];
                        btnPositive = splt[1];
                        break;
                    case 3:
                        btnNegative = splt[0];
                        btnPositive = splt[1];
                        btnNeutral = splt[2];
                        break;
                    default:
                        break;
                }
            } else {
                btnPositive = btnTitles;
            }
        } else {
            btnPositive = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        }
        // check, what should be the hint , if input box will be visible
        if (alertType != 0) {
            String inputHint = alertPlaceholders;
            String[] splt;
            if (!CITActivity.isEmpty(inputHint)) {
                // A single hint gets a trailing comma so it goes through the same split and fills
                // the first field.
                if (!inputHint.contains(","))
                    inputHint = inputHint + ",";
                splt = StringUtils.split(",", inputHint);
                switch (splt.length) {
                    case 1:
                        edtEmailInputHint = splt[0];
                        break;
                    case 2:
                        edtEmailInputHint = splt[0];
                        edtPwdInputHint = splt[1];
                        break;
                    default:
                        break;
                }
            }

            // check, what should be the InputText , if input box will be visible
            String inputText = alertInputFieldStr;

            // Unlike the hints, an input text without a comma is not applied to any field.
            if (!CITActivity.isEmpty(inputText) && inputText.contains(",")) {
                splt = StringUtils.split(",", inputText);
                switch (splt.length) {
                    case 1:
                        edtEmailInputText = splt[0];
                        break;
                    case 2:
                        edtEmailInputText = splt[0];
                        edtPwdInputText = splt[1];
                        break;
                    default:
                        break;
                }
            }
        }

        String resourceId = "";
        if (clsControl != null) {
            //get multi language id in case multi language is enable else normal id
            if (TextUtils.isEmpty(clsControl.getDataSourceId())) {
                // The data source id is preferred so multi-language texts can be resolved. The id
                // stays "" when no control matches the given id.
                resourceId = (clsControl).getStrIdText();
            } else {
                resourceId = (clsControl).getDataSourceId();
            }
        }

        // Alerts from this method are never auto-cancelable.
        getCitCoreActivity().showAlert(clsControl, resourceId, alertTitle, alertMessage, btnPositive,
                btnNegative,
                btnNeutral, alertType, edtEmailInputHint, edtPwdInputHint, edtEmailInputText,
                edtPwdInputText, null,
                null, null, isAutoCancelableShowAlert, null);
    }

    /**
     * Displays the alert view.
     *
     * @param alertTitle   is the title of alert view
     * @param alertMessage is the message of alert view
     * @param btnTitles    comma separated values having the buttons: NEGATIVE, POSITIVE,
     *                     NEUTRAL
     */
    public void showAlert(int id, String alertTitle, String alertMessage, String btnTitles) {
        CITControl clsControl = findControlByID(id);
        String btnPositive = null, btnNegative = null, btnNeutral = null;
        String edtEmailInputHint = null, edtPwdInputHint = null;
        String edtEmailInputText = null, edtPwdInputText = null;
        int alertType = 0;
        boolean isAutoCancelableShowAlert = false;
        // split button titles; without titles only the positive button is shown
        if (!CITActivity.isEmpty(btnTitles)) {
            String[] splt;
            if (btnTitles.contains(",")) {
                splt = StringUtils.split(",", btnTitles);
                switch (splt.length) {
                    case 1:
                        btnPositive = splt[0];
                        break;
                    case 2:
                        btnNegative = splt[0];
                        btnPositive = splt[1];
                        break;
                    case 3:
                        btnNegative = splt[0];
                        btnPositive = splt[1];
                        btnNeutral = splt[2];
                        break;
                    default:
                        break;
                }
            } else {
                btnPositive = btnTitles;
            }
        } else {
            // Default button when no titles are given; this overload always shows a normal alert
            // with no input fields.
            btnPositive = CITResourceUtils.getStringValue(getCitCoreActivity(), "OK");
        }

        String resourceId = "";
        if (clsControl != null) {
            if (TextUtils.isEmpty(clsControl.getDataSourceId()))
                resourceId = (clsControl).getStrIdText();
            else
                resourceId = (clsControl).getDataSourceId();
        }

        getCitCoreActivity().showAlert(clsControl, resourceId, alertTitle, alertMessage, btnPositive,
                btnNegative,
                btnNeutral, alertType, edtEmailInputHint, edtPwdInputHint,
                edtEmailInputText, edtPwdInputText, null, null,
                null, isAutoCancelableShowAlert, null);
    }

    /**
     * use to call the api request
     *
     * @param strControlId:       controlId
     * @param apiRequestId:       apiRequestId
     * @param strURL:             url
     * @param progressType:       progress bar type
     * @param str_progress_title: progress title
     * @param hashMapParameters:  parameters
     * @param dictionaryResponse: event input params
     * @param actionsfromEvent:   event the call comes from
     */
    private void handleLocalApiCall(String strControlId, String apiRequestId,
                                    String strURL, IApiConstants.ProgressBarType progressType, String str_progress_title,
                                    @Nullable LinkedHashMap<String, Object> hashMapParameters,
                                    ArrayList<Object> dictionaryResponse, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        // Every media value is turned into upload entries before the action handler sees the
        // parameters. The base URL and the relative strURL are passed separately.
        CITControl clsControl = findControlByID(strControlId.trim());
        LinkedHashMap<String, Object> newMapAPIParamsData = new LinkedHashMap<>();
        if (hashMapParameters != null && hashMapParameters.keySet() != null &&
                hashMapParameters.keySet().size() > 0) {
            for (String parameterKey :
                    hashMapParameters.keySet()) {
                Object objParamValue = hashMapParameters.get(parameterKey);
                File cacheFilePath = getCitCoreActivity().getCacheDir();
                if (SelectedMediaDetails.class.isInstance(objParamValue)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) objParamValue;
                    if (selectedMediaDetails.isMultipleSelection()) {
                        if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails
                                .getMapFilesWithPrefix().isEmpty()) {
                            int i = 0;
                            for (String key : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                // A multiple selection is sent as one entry per file named
                                // parameter key plus index, in map iteration order. Key "photo"
                                // with three files gives photo0, photo1 and photo2, and no "photo"
                                // entry.
                                newMapAPIParamsData.put(parameterKey + i,
                                        selectedMediaDetails.getMapFilesWithPrefix().get(key));
                                i++;
                            }
                        }
                    } else {
                        boolean is_multiselection = false;
                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            // Local resource images have no file on disk, so they are first copied
                            // into the cache directory and the copy's path is used for the upload.
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                String localFilePath = CommonUtils.copyResToSD(getCitCoreActivity(), cacheFilePath
                                                .getAbsolutePath(),
                                        selectedMediaDetails.getSelectedSingleFilePath());
                                selectedMediaDetails.setSelectedSingleFilePath(localFilePath);
                            }
                        } else if (!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())) {
                            // A JSON array of file names is sent as the value itself, and no
                            // FileDetail is built for it.
                            is_multiselection = true;
                            newMapAPIParamsData.put(parameterKey, selectedMediaDetails
                                    .getJsonFileArrayNames());
                        } else {
                            // With neither a path nor file names, a FileDetail is still built and
                            // sent under this key.
                            selectedMediaDetails.setSelectedSingleFilePath("No Image");
                        }
                        if (!is_multiselection) {
                            FileDetail fileDetail = new FileDetail();
                            fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                            fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                            fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(),
                                    selectedMediaDetails.getImageRequiredHeight());
                            newMapAPIParamsData.put(parameterKey, fileDetail);
                        }
                    }
                } else {
                    // Values that are not media selections are passed through unchanged.
                    newMapAPIParamsData.put(parameterKey, objParamValue);
                }
            }
        }
        // language code is sent with every request
        if (newMapAPIParamsData == null)
            newMapAPIParamsData = new LinkedHashMap<>();
        // Put after the loop so it always overwrites any lang_id the caller passed. An empty
        // language code sends "EN"; " fr " is sent as "FR".
        newMapAPIParamsData.put("lang_id", TextUtils.isEmpty(getCitCoreActivity().getCurrentLanguageCode()) ?
                "EN" : getCitCoreActivity().getCurrentLanguageCode().trim().toUpperCase(Locale.US));

        getActionHandler().localApiCall(clsControl, apiRequestId,
                getCitCoreActivity().getApp().getWebServiceBaseURL(),
                strURL, progressType, str_progress_title,
                newMapAPIParamsData, dictionaryResponse, actionsfromEvent);
    }

    /**
     * This method is used to add events to CIT's app Google analytics account
     */
    public void addGoogleAnalyticsEvent(String category, String actionTitle, String label,
                                        ArrayList<Object> inputParams) {
        // Only category, action and label are sent; the inputParams argument is not forwarded.
        CITGoogleAnalytics.getInstance().sendEvent(category, actionTitle, label, null);
    }

    /**
     * Redirects to other screen with given layout name. Layout name which is
     * passed as a parameter as the name of layout assigned to that screen.
     * Set <b>removeFromBackStack</b> flag to true, if you don't want
     * the screen to be added in back navigation stack.
     *
     * @param screenName
     * @param fragmentToRedirect
     * @param parameters         animation type
     * @param isAnimationEnable
     * @param shouldPopIfLoaded  1.If set to true while changing fragment if same
     *                           fragment is loaded then it's pop and reopen. 2.If set to false
     *                           then mark as new instance.
     *                           <p/>
     *                           Note:If set to true then previous arguments may
     *                           not be present
     * @param removeFromBackStack
     * @param shouldHideTabBar
     */
    public void redirect(String screenName, CITCoreFragment fragmentToRedirect,
                         String parameters, boolean isAnimationEnable, boolean shouldPopIfLoaded,
                         boolean removeFromBackStack, boolean shouldHideTabBar) {
        // Starts from an empty Bundle, so the target screen gets only the parameters string and
        // the flags.
        redirect(screenName, fragmentToRedirect, new Bundle(), parameters, isAnimationEnable, shouldPopIfLoaded,
                removeFromBackStack, shouldHideTabBar);
    }

    /**
     * Redirects to other screen with given layout name. Layout name which is
     * passed as a parameter as the name of layout assigned to that screen.
     * Set <b>removeFromBackStack</b> flag to true, if you don't want
     * the screen to be added in back navigation stack.
     *
     * @param screenName
     * @param fragmentToRedirect
     * @param bundle
     * @param parameters         animation type
     * @param isAnimationEnable
     * @param shouldPopIfLoaded  1.If set to true while changing fragment if same
     *                           fragment is loaded then it's pop and reopen. 2.If set to false
     *                           then mark as new instance.
     *                           <p/>
     *                           Note:If set to true then previous arguments may
     *                           not be present
     * @param removeFromBackStack
     * @param shouldHideTabBar
     */
    public void redirect(String screenName, CITCoreFragment fragmentToRedirect, Bundle bundle,
                         String parameters, boolean isAnimationEnable, boolean shouldPopIfLoaded,
                         boolean removeFromBackStack, boolean shouldHideTabBar) {
        try {
            // The keyboard is hidden before navigating so it does not stay open over the next
            // screen.
            hideSoftKeyboard();
            boolean isBackStack = !removeFromBackStack;
            // remove from back stack if opening first time screen...i.e. splash
            isBackStack = isSplashScreen() ? false : isBackStack;
            // The splash check overrides the caller's flag, so a splash screen is never put on the
            // back stack even when removeFromBackStack is false.
            getActionHandler().navigate(screenName, fragmentToRedirect, isAnimationEnable, parameters, bundle,
                    shouldPopIfLoaded, isBackStack, shouldHideTabBar);
        } catch (Exception e) {
            // Any navigation error is only logged; the current screen stays and the caller is not
            // told.
            LOGHB.e("CITCoreFragment", e.getMessage());
        }
    }

    /**
     * Call CIT Phone Control number
     *
     * @param phoneNumber
     */
    public void call(final String phoneNumber) {
        // An empty number returns without asking for permission.
        if (!TextUtils.isEmpty(phoneNumber)) {
            {
                PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions, String[]
                            denyPermissions, String[] neverAskPermissions) {
                        if (isGrantedAll) {
                            {
                                try {
                                    if (!TextUtils.isEmpty(phoneNumber)) {
                                        CallUtility clsCallUtility = new CallUtility(getCitCoreActivity());
                                        clsCallUtility.callToPhone(phoneNumber);
                                    }
                                } catch (Exception e) {
                                    LOGHB.e("CITCoreFragment doCall ", e.getMessage());
                                }
                            }
                        } else {
                            String error = "Permission denied! Call permission required to call";
                            LOGHB.e("doCall", error);
                            // On denial the denied and never-ask lists are handed on so the user
                            // can be sent to settings or told why.
                            CITCoreFragment.this.handleNeverAskPermission(denyPermissions, neverAskPermissions);
                        }
                    }

                };
                // Permission is asked on every call. Dialing happens only in the callback, after
                // all requested permissions are granted.
                askPermissions(R.id.NO_CONTROL, "CALL_PHONE", permissionCallback);
            }
        }
    }


    /**
     * Send SMS<br>
     *
     * @param smsText       String value of SMS text
     * @param smsRecipients Object value of recipients
     */
    public void sendSMS(String smsText, Object smsRecipients) {
        try {
            if (smsRecipients instanceof String) {
                // A limit of -1 keeps trailing empty tokens, so "123,456," gives three recipients,
                // the last one empty. Recipients that are not a String are ignored.
                String[] tokens = ((String) smsRecipients).split(",", -1);
                if (tokens.length > 0) {
                    SMSUtility clsSmsUtility = new SMSUtility(getCitCoreActivity());
                    // replaces the \n with <br> tag for html design
                    String finalText = String.valueOf(Html.fromHtml(smsText.replace("\\n", "<br>").replace("\n",
                            "<br>")));
                    clsSmsUtility.sendSMSByIntent(finalText, tokens);
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment", e.getMessage());
        }
    }

    public void openURL(String webViewURL, String browserType) {
        try {
            if (!CITActivity.isEmpty(webViewURL)) {
                // A null browserType throws inside the try and is only logged. "INTERNAL" is
                // matched ignoring case.
                if (browserType.equalsIgnoreCase("INTERNAL")) {

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is-cit-internal-screen", true);
                    // The calling screen's layout name is passed so the built-in browser screen
                    // knows which screen opened it.
                    bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
                    bundle.putString("cit_ext_web_view_link", webViewURL);
                    redirect("cit_ext_browser_screen", getCitCoreActivity().getFragmentFromLayout(
                            "cit_ext_browser_screen"), bundle,
                            "push", false, false, false, false);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(!webViewURL.startsWith("http://") && !webViewURL
                            .startsWith("https://") ?
                            "http://" + webViewURL : webViewURL));
                    citCoreActivity.startActivity(browserIntent);
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment openBrowser ", e.getMessage());
        }
    }

    public void showContacts() {
        // Opens the phone's contact list with no preset filter or callback.
        ContactUtility clsContactUtility = new ContactUtility(getCitCoreActivity(), null, null);
        clsContactUtility.showPhoneContactList(getCitCoreActivity(), null);
    }


	/**
	 * Input parameters used by the short googlePlus overload, which has no list of its own.
	 */

	public void startLocation(int controlID) {
		int fetchLocationType = StartActivityConstants.FETCH_LOCATION_SINGLE_TIME;
		CITControl clsControl;
		clsControl = findControlByID(controlID);
		try {
			Intent gpsTrackerIntent = new Intent();
			gpsTrackerIntent.setPackage(citCoreActivity.getPackageName());
			gpsTrackerIntent.setAction("com.torririo.locationutils.locationupdate");
			gpsTrackerIntent.putExtra("forceGps", false);
			// Updates are requested every 10000 ms, and accepted at most every 5000 ms.
			gpsTrackerIntent.putExtra("interval", 10000L);
			gpsTrackerIntent.putExtra("fastestInterval", 5000L);
			// The control's id text tags the location updates with the control they belong to. It
			// is empty when controlID matches no control.
			gpsTrackerIntent.putExtra("cit_requestId_control_id", clsControl != null ? clsControl.getStrIdText() : "");
			gpsTrackerIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
			gpsTrackerIntent.putExtra("userLocationType", fetchLocationType);
			// The service is addressed by this app's package plus the action. stopLocation must
			// use the same pair to reach it.
			citCoreActivity.startService(gpsTrackerIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void stopLocation(@Nullable int controlID) {
		try {
			Intent gpsTrackerIntent = new Intent();
			gpsTrackerIntent.setPackage(citCoreActivity.getPackageName());
			gpsTrackerIntent.setAction("com.torririo.locationutils.locationupdate");
			// Stopping matches on package and action only, so it stops updates for every control,
			// not just controlID.
			citCoreActivity.stopService(gpsTrackerIntent);
		} catch (Exception e) {
			LOGHB.e("CITCoreFragment#onStopLocation ", e.getMessage());
		}
	}

	public void setTimer(int controlID, String timeInterval, boolean isRepeatTimer, ArrayList<Object> inputParam) {

		CITControl clsControl;
		clsControl = findControlByID(controlID);
		try {
			// Parsing uses the device locale and reads only the leading number. "1,5" is 1.5 in a
			// comma-decimal locale but 15 in English, and "3s" parses as 3. Text with no leading
			// number throws ParseException, which is logged, and no timer starts.
			Number number = NumberFormat.getInstance(Locale.getDefault()).parse(timeInterval.trim());
			// The interval is in seconds and is converted to milliseconds. The fraction is dropped
			// before multiplying, so "2.5" gives 2 and then 2000 ms, not 2500.
			long millis = number.longValue() * 1000;
			citCoreActivity.startTimer(clsControl, millis, isRepeatTimer, inputParam);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	public void startBarcodeScanner(int controlID, String strBarCodeImageReceivedID, String strBarCodeTextReceviedID, ArrayList<Object> mInputParams) {
		CITControl clsControl = null;
		clsControl = findControlByID(controlID);

		try {
			// The scanning control is registered before the scan starts so the result can be
			// routed back to it.
			getEventHandler().setBarcodeControl(clsControl);
			String barCodeTextSourceType = "";
			String barCodeImageSourceType = "";
			if (!TextUtils.isEmpty(strBarCodeTextReceviedID)) {
				// An id that resolves on this screen reads from the page. Any other non-empty id
				// is treated as a session key, and an empty id leaves the type empty.
				CITControl securityControlSource = findControlByID(strBarCodeTextReceviedID);
				if (securityControlSource != null) {
					barCodeTextSourceType = ConfigTags.SOURCE_TYPE.CURRENTPAGE.name();
				} else {
					barCodeTextSourceType = ConfigTags.SOURCE_TYPE.SESSION.name();
				}
			}
			if (!TextUtils.isEmpty(strBarCodeImageReceivedID)) {
				CITControl securityControlSource = findControlByID(strBarCodeImageReceivedID);
				if (securityControlSource != null) {
					barCodeImageSourceType = ConfigTags.SOURCE_TYPE.CURRENTPAGE.name();
				} else {
					barCodeImageSourceType = ConfigTags.SOURCE_TYPE.SESSION.name();
				}
			}
			startBarcodeScanner(clsControl != null ? clsControl.getStrIdText() : "",
					barCodeTextSourceType,
					strBarCodeTextReceviedID,
					barCodeImageSourceType,
					strBarCodeImageReceivedID);

		} catch (Exception exp) {
			LOGHB.e("CITCoreFragment", "#startBarcodeScanner " + exp.getMessage());

		}
	}

	public void removeReminder(int controlId, String strEventIdentifier, ArrayList<Object> mInputParams) {
		CITControl clsControl = null;
		clsControl = findControlByID(controlId);

		try {
			// The alarm is cancelled before success is reported. An exception from cancel skips
			// the success callback.
			Alarm.cancel(citCoreActivity, strEventIdentifier);
			// The identifier is written into the first input map so the success handler can read
			// it. If the list is empty or its first item is not a map, this is only logged and
			// success is still reported.
			try {
				((LinkedHashMap) mInputParams.get(0)).put("event_identifier", strEventIdentifier);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onRemoveReminderSuccessful(clsControl, mInputParams);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public void facebookShare(@Nullable int controlID, String strFacebookText,
							  String facebookLinkToShare,
							  @NonNull Object mediaFacebookShare,
							  @Nullable ArrayList<Object> mInputParams) {
		CITControl clsControl;
		clsControl = findControlByID(controlID);
		String mAttachMediaPath = null;
		if (mediaFacebookShare != null) {
			// For FileDataPost the remote url is preferred over the local filePath. Any other
			// object is shared as its string form.
			if (FileDataPost.class.isInstance(mediaFacebookShare)) {
				FileDataPost fdp = ((FileDataPost) mediaFacebookShare);
				if (!TextUtils.isEmpty(fdp.url)) {
					mAttachMediaPath = fdp.url;
				} else if (!TextUtils.isEmpty(fdp.filePath)) {
					mAttachMediaPath = fdp.filePath;
				}
			} else {
				mAttachMediaPath = String.valueOf(mediaFacebookShare);
			}
		}
		// A link counts only when it is an http or https URL. It beats any media, and media beats
		// plain text. In the last branch a non-URL or empty link is still passed through with the
		// text.
		if (!CITActivity.isEmpty(facebookLinkToShare) && (URLUtil.isHttpsUrl(facebookLinkToShare) || URLUtil.isHttpUrl(facebookLinkToShare))) {
			getActionHandler().facebookLinkTextShare(
					clsControl, clsControl != null ? clsControl.getStrIdText() : "",
					facebookLinkToShare,
					"",
					strFacebookText, mInputParams);
		} else if (!CITActivity.isEmpty(mAttachMediaPath)) {
			getActionHandler().facebookImageShare(
					clsControl,
					clsControl != null ? clsControl.getStrIdText() : "",
					strFacebookText,
					mAttachMediaPath, mInputParams);
		} else {
			getActionHandler().facebookLinkTextShare(
					clsControl, clsControl != null ? clsControl.getStrIdText() : "",
					facebookLinkToShare,
					"",
					strFacebookText, mInputParams);
		}
	}

	public void whatsAppSharing(int controlID, String strMessageText, String mediaShareAttachmentPathInCITFormat, Object numRequestId) {

		CITControl clsControl = findControlByID(controlID);
		getActionHandler().whatsAppSharing(clsControl != null ? clsControl.getStrIdText() : "",
				strMessageText,
				mediaShareAttachmentPathInCITFormat);
	}

	public void onInstagramShare(int controlID, String instagramShareImagePath, String strInstagramCaption) {
		try {
			Intent mIntent = StartActivityConstants.getInstagramIntent(citCoreActivity);
			// Sharing goes ahead when an image path is given, or when the caption is empty. A
			// caption with no image starts nothing.
			if (!(CITActivity.isEmpty(instagramShareImagePath)) || CITActivity.isEmpty(strInstagramCaption)) {
				mIntent.setAction("com.teldavo.social.instagram.image");
				mIntent.putExtra("insta_share_image", instagramShareImagePath);
				mIntent.putExtra("insta_share_caption", strInstagramCaption);
				citCoreActivity.setInstagramListener(new IInstagramListener() {
					@Override
					public void onInstagramCallback(int callbackCode, int callbackData, Intent intent) {

					}
				});
				// The result comes back to the activity under request code 206. The listener set
				// above ignores every callback.
				citCoreActivity.startActivityForResult(mIntent, 206);
			}
		} catch (Exception e1) {
			LOGHB.e("CITCoreFragment" + "onInstagramShare", e1.getMessage());
		}
	}

	public void shareToLinkedIn(@Nullable int controlID,
								String strMessText,
								String strTitle,
								Object mediaLinkedInShare,
								String numShareComments,
								String strURLShare,
								ArrayList<Object> mInputParams) {
		String mAttachMediaPath = null;
		CITControl clsControl = findControlByID(controlID);

		if (mediaLinkedInShare != null) {
			if (FileDataPost.class.isInstance(mediaLinkedInShare)) {
				FileDataPost fdp = ((FileDataPost) mediaLinkedInShare);
				if (!TextUtils.isEmpty(fdp.url)) {
					mAttachMediaPath = fdp.url;
				} else if (!TextUtils.isEmpty(fdp.filePath)) {
					mAttachMediaPath = fdp.filePath;
				}
			} else {
				mAttachMediaPath = String.valueOf(mediaLinkedInShare);
			}
		}

		// Every LinkedIn post is sent with "anyone" visibility. The app credentials come from the
		// app's third-party settings.
		String messageVisibility = "anyone";
		SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(
				citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(),
				citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(),
				citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL());
		getActionHandler()
				.shareToLinkedIn(clsControl, clsControl != null ? clsControl.getStrIdText() : "",
						socialApplicationDetails,
						strMessText,
						strTitle,
						mAttachMediaPath,
						numShareComments,
						strURLShare,
						messageVisibility,
						mInputParams);

	}

	public void sendEmail(int controlId, String strRecipientList,
						  String strRecipientListCC, String strRecipientListBCC,
						  String strEmailSubject,
						  String strEmailMessage,
						  String strEmailAttachment,
						  ArrayList<Object> mInputParams) {

		try {
			EmailUtility clsEmailUtility = new EmailUtility(citCoreActivity);
			findControlByID(controlId);
			String[] strMailRecipientList = strRecipientList.split(",");
			String[] strMailRecipientListCC = strRecipientListCC.split(",");
			String[] strMailRecipientListBCC = strRecipientListBCC.split(",");
			String[] strMailEmailAttachmentList = strEmailAttachment.split(",");

			MIMEType eMimeType = MIMEType.text;
			if (!TextUtils.isEmpty(strEmailAttachment) && strMailEmailAttachmentList != null && strMailEmailAttachmentList.length > 0) {
				clsEmailUtility.sendEmailWithAttachMents(
						strMailRecipientList,
						strEmailSubject, strEmailMessage,
						eMimeType,
						strMailRecipientListCC,
						strMailRecipientListBCC,
						strMailEmailAttachmentList);

			} else {
				clsEmailUtility.sendEmail(strMailRecipientList,
						strEmailSubject, strEmailMessage, eMimeType,
						strMailRecipientListCC,
						strMailRecipientListBCC
				);

			}

		} catch (Exception exp) {
			LOGHB.e("CITCoreFragment sendEmail ", exp.getMessage());
		}
	}

	public void googlePlus(int controlID, String strGPlusLinkUrlText) {
		// This short form shares only a link. Media, text, title and deep link are null, and the
		// fragment-wide inputParams is used.
		googlePlus(controlID, strGPlusLinkUrlText, null, null, null, null, inputParams);
	}

	private void googlePlus(int controlID, String strGPlusLinkUrlText, String mediaImageGPlusShare, String strGPlusShareTextMessage, String strGPlusTitle, String strGPlusDeepLinkID, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlID);
		getActionHandler().googlePlus(clsControl,
				clsControl != null ? clsControl.getStrIdText() : "",
				strGPlusLinkUrlText, mediaImageGPlusShare, strGPlusShareTextMessage, strGPlusTitle, strGPlusDeepLinkID, mInputParams);
	}

	public void twitterShare(int controlID, String strUrl, Object mediaTwitterShare, String strText, ArrayList<Object> mInputParams) {
		String mAttachMediaPath = null;
		CITControl clsControl = findControlByID(controlID);
		if (mediaTwitterShare != null) {
			if (SelectedMediaDetails.class.isInstance(mediaTwitterShare)) {
				SelectedMediaDetails fdp = ((SelectedMediaDetails) mediaTwitterShare);
				// For SelectedMediaDetails the media file prefix is used as the path. Any other
				// object is shared as its string form.
				if (!TextUtils.isEmpty(fdp.getMediaFilePrefix())) {
					mAttachMediaPath = fdp.getMediaFilePrefix();
				}
			} else {
				mAttachMediaPath = String.valueOf(mediaTwitterShare);
			}
		}
		SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(
				citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(),
				citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(),
				citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());

		getActionHandler().twitter(clsControl,
				clsControl != null ? clsControl.getStrIdText() : "",
				socialApplicationDetails,
				strUrl,
				mAttachMediaPath,
				strText, mInputParams);
	}

	public void onShowActionSheet(int controlID, String numCancelButtonIndex, String numDestructiveButtonIndex,
								  String strTitleData, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlID);
		// The destructive index is passed before the cancel index, the reverse of this method's
		// parameter order. Keep that order if either signature changes.
		getActionHandler().onShowActionSheet(
				clsControl,
				"",
				strTitleData,
				numDestructiveButtonIndex,
				numCancelButtonIndex,
				mInputParams
		);
	}

	public void playVideo(String strFullPathVideo,
						  boolean isFullscreen, String mediaControllerEnableString) {
		getActionHandler().playVideo(strFullPathVideo);
	}

	public void openImageEditor(int numRcvId, int numSorId) {
		String strSource = null;
		CITControl outputCITControl = findControlByID(numRcvId);
		CITControl sourceCItControl = findControlByID(numSorId);

		// Source data is read only when the source control implements ICommonControlWork.
		// Otherwise the editor gets a null source.
		if (sourceCItControl != null && ICommonControlWork.class.isInstance(sourceCItControl.getControlAsObject())) {
			ICommonControlWork iCommonControlWork = (ICommonControlWork) sourceCItControl.getControlAsObject();
			strSource = iCommonControlWork.getData();
		}

		openImageEditor(sourceCItControl, outputCITControl, "", strSource, true, true, true, null);
	}

	public void hideStreetView(int mapId) {
		// The containsKey check avoids a null lookup. The control must hold an HBMapView, or the
		// cast throws.
		if (getMapAllControlDetailsID().containsKey(mapId)) {

			CITControl clsMap = getMapAllControlDetailsID().get(mapId);
			HBMapView hbMapView = (HBMapView) clsMap.getControlAsObject();
			if (hbMapView != null)
				hbMapView.hidStreetView();
		}
	}

	public void addContact(int controlId, final LinkedHashMap<String, Object> mapContactDetails, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlId);
		try {
			getEventHandler().setContactControlWidget(clsControl);
			Object imageObj = null;
			if (mapContactDetails.containsKey("CONTACT_IMAGE")) {
				imageObj = mapContactDetails.get("CONTACT_IMAGE");
			}
			String imagePath = null;
			if (imageObj != null && imageObj instanceof String) {
				imagePath = (String) imageObj;
			}

			final String finalFileName = imagePath;

			// The permission result arrives later. Exceptions thrown inside this callback are not
			// caught by the surrounding try.
			askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
				@Override
				public void onResult(String requestCode, boolean allPermissionsGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
					if (allPermissionsGranted) {
						final ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
						// Only http or https images are downloaded first. Local paths and
						// non-string values are saved with the contact unchanged.
						if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
							//download the remote image in the background before saving the contact
							FileDownloader clsFileDownloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
								@Override
								public void onDownloadCallBack(int downloadReqCode, String localfilePath, String strURL) {
									// The URL is replaced with the downloaded local path before
									// saving, because the contact is written from this map.
									mapContactDetails.put("CONTACT_IMAGE", localfilePath);

									// The third argument true means add. The success callback
									// fires only when no default contact UI was shown.
									boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
									if (!isDefaultUI) {
										onPhoneContactAdded(clsControl, mInputParams);
									}
								}
							});

							// The download runs on the shared thread pool, so the contact is saved
							// only after it finishes, from the callback.
							clsFileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, true);
							if (!isDefaultUI) {
								onPhoneContactAdded(clsControl, mInputParams);
							}
						}

					} else {
						handleNeverAskPermission(denyPermissions, neverAskPermissions);
					}
				}
			});
		} catch (Exception e) {
			LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
		}
	}

	public void editContact(int controlId,
							final LinkedHashMap<String, Object> mapContactDetails, ArrayList<Object> mInputParams) {
		CITControl clsControl = findControlByID(controlId);
		if (mapContactDetails != null) {
			// The map is marked as an edit before ContactUtility reads it. If the map is null,
			// containsKey below throws, and this is caught and logged.
			mapContactDetails.put("CONTACT_OPERATION", "EDIT_COTNACT");
		}
		try {
			getEventHandler().setContactControlWidget(clsControl);
			Object imageObj = null;
			if (mapContactDetails.containsKey("CONTACT_IMAGE")) {
				imageObj = mapContactDetails.get("CONTACT_IMAGE");
			}
			String imagePath = null;
			if (imageObj != null && imageObj instanceof String) {
				imagePath = (String) imageObj;
			}

			final String finalFileName = imagePath;
			askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
				@Override
				public void onResult(String requestCode, boolean allPermissionsGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
					if (allPermissionsGranted) {
						final ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
						if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
							//download the remote image in the background before saving the contact
							FileDownloader clsFileDownloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
								@Override
								public void onDownloadCallBack(int downloadReqCode, String localfilePath, String strURL) {
									mapContactDetails.put("CONTACT_IMAGE", localfilePath);
									// false selects the edit path, matching the add/edit flag used
									// in addContact.
									boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false);
									if (!isDefaultUI) {
										onPhoneContactEdited(clsControl, mInputParams);
									}
								}
							});

							clsFileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							boolean isDefaultUI = clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false);
							if (!isDefaultUI) {
								onPhoneContactEdited(clsControl, mInputParams);
							}
						}

					} else {
						handleNeverAskPermission(denyPermissions, neverAskPermissions);
					}
				}
			});
		} catch (Exception e) {
			LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
		}
	}

	public void addEditEvents(String strEventName, String strEventStartDate, String strEventEndDate, String strEventDateFormat,
							  String strReminderValue, String strEventIdentifier, String strTxtEventLocation,
							  String strTxtEventURL, String strTxtEventNotes
	) {
		String strTxtEventNoteURL = "";
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

		// strEventDateFormat is the date pattern for both dates. When it is empty it falls back to
		// "yyyy-MM-dd HH:mm:ss".
		if (TextUtils.isEmpty(strEventDateFormat)) {
			strEventDateFormat = DATE_FORMAT;
		}
		if (!TextUtils.isEmpty(strTxtEventNotes)) {
			strTxtEventNoteURL += strTxtEventNotes;
		}
		if (!TextUtils.isEmpty(strTxtEventURL)) {
			strTxtEventNoteURL += (strTxtEventNoteURL.isEmpty() ? "" : "\n") + strTxtEventURL;
		}

		final String finalDescription = strTxtEventNoteURL;
		// Both dates are parsed before the permission request, so the callback uses the values
		// captured here.
		final Date startdt = DateTimePickerUtils.getDateFromString(strEventStartDate, strEventDateFormat);
		final Date enddt = DateTimePickerUtils.getDateFromString(strEventEndDate, strEventDateFormat);

		// Calendar events have no owning control, so the request is made under NO_CONTROL.
		askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
			@Override
			public void onResult(String requestCode, boolean allPermissionsGranted, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
				if (allPermissionsGranted) {
					CalendarService calendarService = new CalendarService(citCoreActivity);
					calendarService.createEvent(startdt.getTime(), enddt.getTime(), false, strEventName, finalDescription, strTxtEventLocation, null, true, null);

				} else {
					handleNeverAskPermission(denyPermissions, neverAskPermissions);
				}
			}
		});
	}


	/**
	 * Method parameters named inputParams shadow this field.
	 */

	/**
	 * This method adds or edits a reminder according to input
	 *
	 * @param controlId                the reminder control ID
	 * @param reminderTitle            the title of reminder to be inserted
	 * @param reminderStartDate        the reminder date
	 * @param reminderDateFormat       the format of the reminder date
	 * @param set_alarm                the alarm time value
	 * @param reminderEventIdentifier  the event unique identifier
	 * @param reminderNotes            the reminder message
	 * @param inputParams 	           the hash map list of required parameters, default to null
	 */
	public void addOrEditReminder(int controlId, String reminderTitle, String reminderStartDate,
			String reminderDateFormat, String set_alarm, String reminderEventIdentifier, String reminderNotes,
			ArrayList<Object> inputParams) {

		CITControl clsControl;
		clsControl = findControlByID(controlId);
		int reminderSetAlaram = 0;

		// set_alarm must be empty or an integer string, because it is parsed outside the try
		// blocks below. An empty value means 0.
		if (!TextUtils.isEmpty(set_alarm))
			reminderSetAlaram = Integer.parseInt(set_alarm);

		Alarm.AlarmBuilder builder = new Alarm.AlarmBuilder(citCoreActivity)
				.setTitle(reminderTitle).setAlarmTime(reminderSetAlaram)
				.setIdentifier(reminderEventIdentifier).setMessage(reminderNotes)
				.setDateTime(reminderStartDate, reminderDateFormat);
		try {
			// The alarm is set first. If build or setAlarm throws, the identifier is not recorded
			// and the success callback is not called.
			builder.build().setAlarm(true);
			// A null or empty inputParams, or a first element that is not a LinkedHashMap, is only
			// printed here; the success callback still runs.
			try {
				((LinkedHashMap<Object, Object>) inputParams.get(0)).put(
						"event_identifier",
						reminderEventIdentifier);
			} catch (Exception e) {
				e.printStackTrace();
			}

			onAddOrEditReminderSuccessful(clsControl, inputParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This performs action to change the street view position of the given
	 * map to the given latitude and longitude
	 *
	 * @param strLat the str lat
	 * @param strLong the str long
	 * @param id the id of the map control
	 */

	public void changeStreetView(String strLat, String strLong, int id) {
		CITControl mapControl = getMapAllControlDetailsID().get(id);
		Double latitude = null;
		Double longitude = null;
		// Only NumberFormatException is caught, so strLat and strLong must not be null.
		try {
			latitude = Double.parseDouble(strLat.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			longitude = Double.parseDouble(strLong.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// If a coordinate fails to parse, or the id matches no map control, the street view is
		// left unchanged.
		if (latitude != null && longitude != null && mapControl != null) {
			HBMapView map = (HBMapView) mapControl.getControlAsObject();
			if (map != null) {
				map.changeStreetView(new LatLng(latitude, longitude));
			}

		}
	}
	
	/**
	 * This performs action to add marker on map
	 *
	 * @param id 					       the id CONTROL
	 * @param map_view_id                  the view maps cONTROL id
	 * @param location                     the object location
	 * @param location_title			   the title of addpin on map
	 * @param is_pin_draggable             the indicateding is it draggable or not
	 * @param loc_latitude                 the latitude for pin
	 * 
	 * @param loc_longitude                the longitude for pin
	 * @param loc_pin_image                the image for pin
	 * @param pin_identifier			   the pins unique identifire for identification when needed for develper
	 * 
	 * @param inputParams 				  the hash map list of required parameters, default to null
	 */
	public void addPinOnMapView(int id, int map_view_id, String location,
			String location_title, final boolean is_pin_draggable, String loc_latitude,
			String loc_longitude, String loc_pin_image, final String pin_identifier, ArrayList<Object> inputParams) {

		CITControl clsMap = null;
		findControlByID(id);
		clsMap = findControlByID(map_view_id);
		String mapIdText = "";
		if (clsMap != null) {
			mapIdText = clsMap.getStrIdText();
		}
		// A non-empty value that fails to parse stays 0, yet the coordinate branch below still
		// runs. The pin then goes to 0 on that axis while the geocoder receives the raw text.
		double latitude = 0;
		double longi = 0;
		if (!TextUtils.isEmpty(loc_latitude)) {
			loc_latitude = loc_latitude.trim();
			try {
				latitude = Double.parseDouble(loc_latitude);
			} catch (Exception ex) {
				LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + ex.getMessage());
			}
		}
		if (!TextUtils.isEmpty(loc_longitude)) {
			loc_longitude = loc_longitude.trim();
			try {
				longi = Double.parseDouble(loc_longitude);
			} catch (Exception ex) {
				LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + ex.getMessage());
			}
		}
		if (getMapAllControlDetails().containsKey(mapIdText)) {
			final CITControl clsMap_f =  getMapAllControlDetails().get(mapIdText);
			final HBMapView map = (HBMapView) clsMap_f.getControlAsObject();
			if (map != null) {
				// Coordinates take precedence over the address: location is geocoded only when
				// latitude or longitude is empty.
				if (!TextUtils.isEmpty(loc_latitude) && !TextUtils.isEmpty(loc_longitude)) {
					// These final copies let the anonymous callback capture the values.
					final String finalTitle1 = location_title;
					final String finalPin_identifier1 = pin_identifier;
					final boolean finalIsPinDraggable1 = is_pin_draggable;
					final double finalLatitude = latitude;
					final double finalLongi = longi;
					final String finalPin_img1 = loc_pin_image;
					GeoCoderUtility geoCoderUtility = new GeoCoderUtility(citCoreActivity,
							new AddressReceiver.IResultCallback() {
						
						@Override
						public void onReceiveResult(int resultCode,
								Bundle resultData) {
							HBMapView map = (HBMapView) clsMap_f.getControlAsObject();
							if(resultCode==1){
								String searchAddress=resultData.getString("search_address");
								String searchCountry=resultData.getString("search_location_country");
								String searchState=resultData.getString("search_location_state");
								String searchPostalCode=resultData.getString("search_postal_code");
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_address",
										searchAddress,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_country",
										searchCountry,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_state",
										searchState,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_postal_code",
										searchPostalCode,false);
								// Stored in the double's string form, so an input of "23" is saved
								// as "23.0".
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_lat",
										""+finalLatitude,false);
								CITCoreActivity.saveSessionValue(citCoreActivity,
										"search_location_lon",
										""+finalLongi,false);
							}else{
								LOGHB.e("Geocode Error", "Address not found from geocode");
							}
							// The pin uses the caller's coordinates, not geocoder output; the
							// reverse lookup here only fills the session values.
							map.addPinOnMap(finalTitle1, finalPin_identifier1,
									finalIsPinDraggable1, new LatLng(finalLatitude, finalLongi),
									finalPin_img1);
						}
					});
					geoCoderUtility.getAddress(loc_latitude, loc_longitude);
				}else if (!TextUtils.isEmpty(location)) {
					final String finalTitle = location_title;
					final boolean finalIsPinDraggable=is_pin_draggable;	
					final String finalPin_img = loc_pin_image;
					final String finalPin_identifier = pin_identifier;
					GeoCoderUtility geoCoderUtility = new GeoCoderUtility(
							citCoreActivity, 
							new AddressReceiver.IResultCallback() {
						
								@Override
								public void onReceiveResult(int resultCode,
										Bundle resultData) {
									HBMapView map = (HBMapView) clsMap_f.getControlAsObject();
									// The coordinates are read before the result code is checked.
									// If the keys are absent, Bundle.getDouble returns 0.0, and
									// the pin below is still added with those values.
									double longitudedbl=resultData.getDouble("search_location_lon");
									double latitudedbl=resultData.getDouble("search_location_lat");
									if(resultCode==1){
										String searchAddress=resultData.getString("search_address");
										String searchCountry=resultData.getString("search_location_country");
										String searchState=resultData.getString("search_location_state");
										String searchPostalCode=resultData.getString("search_postal_code");
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_address",
												searchAddress,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_country",
												searchCountry,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_state",
												searchState,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_postal_code",
												searchPostalCode,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_lat",
												""+latitudedbl,false);
										CITCoreActivity.saveSessionValue(citCoreActivity,
												"search_location_lon",
												""+longitudedbl,false);
										
									}else{
										LOGHB.e("Geocode Error", "Cordinates not found from Address");
									}
									// The pin is added whether or not geocoding succeeded; only
									// the session values depend on result code 1.
									map.addPinOnMap(finalTitle,finalPin_identifier, finalIsPinDraggable, 
											new LatLng(latitudedbl,longitudedbl),finalPin_img);		
								}
							});
					geoCoderUtility.getLatLong(location);
				}
			}
		}
	}

	/**
	 * This performs action to add animation on particular control on Screen
	 *
	 * @param id 					the id CONTROL
	 * @param animation_duration    the duration of animation
	 * @param animation_on          the object on which animation is performed
	 * @param animation_type        the type of animation
	 * @param start_frame           the start frame of animation
	 * @param end_frame             the end frame of animation
	 * 
	 * @param super_view            the view under by animation add
	 * @param animation_from        the direction from which animation start
	 * @param animation_angle		the angle of animation
	 * @param inputParams 			the hash map list of required parameters, default to null
	 */
	public void onAddAnimation(int id, String animation_duration,
			String animation_on, String animation_type, String start_frame,
			String end_frame, String super_view, String animation_from,
			String animation_angle, ArrayList<Object> inputParams) {
		findControlByID(id);
		
		if(!TextUtils.isEmpty(animation_on)){
			CITControl citControlAnimationOn = findControlByID(animation_on);
			if (citControlAnimationOn != null) {
				// The control's object must implement ICommonControlWork, or this cast fails.
				ICommonControlWork animationContro = (ICommonControlWork) citControlAnimationOn.getControlAsObject();
				// addAnimation takes end_frame before start_frame, the reverse of this method's
				// parameter order; keep that order when editing the call.
				animationContro.addAnimation(animation_type, animation_duration, animation_from, super_view, end_frame, start_frame);
			}
		}
	}

	/**
	 * This performs action to remove animation from particular control on
	 * Screen
	 *
	 * @param id 					the id CONTROL
	 * @param animation_duration    the duration of animation
	 * @param animation_on          the object on which animation is performed
	 * @param animation_type        the type of animation
	 * @param start_frame           the start frame of animation
	 * @param end_frame             the end frame of animation
	 * 
	 * @param inputParams 			the hash map list of required parameters, default to null
	 */
	public void onRemoveAnimation(int id, String animation_duration,
			String animation_on, String animation_type, String start_frame,
			String end_frame, ArrayList<Object> inputParams) {
		// This method has no super_view parameter, so removeAnimation always receives an empty
		// string here.
		String super_view = "";
		findControlByID(id);
		
		if(!TextUtils.isEmpty(animation_on)){
			CITControl citControlAnimationOn = findControlByID(animation_on);

			if (citControlAnimationOn != null) {
				ICommonControlWork animationContro = (ICommonControlWork) citControlAnimationOn.getControlAsObject();
				// removeAnimation also takes end_frame before start_frame.
				animationContro.removeAnimation(animation_type, animation_duration, super_view, end_frame, start_frame);
			}			
		}
	}

	/**
	 * Change Tab Color and Image
	 *
	 * @param id 				 the id CONTROL
	 * @param tabName            the name of tab
	 * @param badgeText          the badge text to display on tab
	 * @param tabIndex           the index of tab
	 * @param tabImage           the image for tab
	 * @param hidden             is the tab hidden or not
	 * 
	 * @param tabProperty        the tab color and other property
	 * @param inputParams 		 the hash map list of required parameters, default to null
	 */
	public void changeTabProperty(int id, String tabName,
		String badgeText, String tabIndex, String tabImage, boolean hidden, 
		String tabProperty, ArrayList<Object> inputParams) {
		
		CITControl clsControl;
		clsControl = findControlByID(id);

		getParametersHandler();
		
		// The image name is formatted once, and that form is used both for the drawable lookup and
		// for the action handler.
		if (!CITActivity.isEmpty(tabImage))
			tabImage = CommonUtils.getFormatedImageName(tabImage);

		int tabPosition = 0;

		// An empty or non-numeric index falls back to position 0.
		if (!CITActivity.isEmpty(tabIndex) && NumberUtils.isNumber(tabIndex)) {
			tabPosition = Integer.parseInt(tabIndex);
		}
		
		Drawable drawableTabImage = null;
		if (!CITActivity.isEmpty(tabImage))
			drawableTabImage = CITActivity.getDrawable(
						citCoreActivity.getContextCIT(),
						CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), tabImage));

		getActionHandler().changeTabProperty(clsControl, tabProperty, hidden,
				tabPosition, badgeText, tabName, drawableTabImage,
				new CITCoreFragment(), tabImage, inputParams);
	}
	
	/**
	 * This performs action to show direction between two location.
	 *
	 * @param id 					the id CONTROL
	 * @param src_loc_latitude      the source location latitude
	 * @param src_loc_longitude    	the source location longitude
	 * @param dest_loc_latitude     the destination location latitude
	 * @param dest_loc_longitude    the destination location longitude
	 * @param source_address		the source address
	 * @param destination_address	the destination address
	 * @param map_control_id		the control id of map
	 * 
	 * @param inputParams 			the hash map list of required parameters, default to null
	 */
	public void showDirectionOnMap(int id, String src_loc_latitude,
            String src_loc_longitude, String dest_loc_latitude,
            String dest_loc_longitude, String source_address,
            String destination_address, int map_control_id, ArrayList<Object> inputParams) {
		findControlByID(id);

		CITControl clsMapControl = findControlByID(map_control_id);
		if (clsMapControl != null) {
			HBMapView hbmapView = (HBMapView) clsMapControl.getControlAsObject();
			if (hbmapView != null) {
				double srcLat = 0;
				double srcLong = 0;
				double destLat = 0;
				double destLong = 0;
				String srcLocation = "";
				String destLocation = "";
				// NumberFormat follows the device locale, so with a German default "52,5" parses
				// as 52.5 while "52.5" parses as 525. Parsing also stops at the first character it
				// cannot use, so "12abc" gives 12.
				try {
					if (!CITActivity.isEmpty(src_loc_latitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(src_loc_latitude);
						srcLat = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				try {
					if (!CITActivity.isEmpty(src_loc_longitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(src_loc_longitude);
						srcLong = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				try {
					if (!CITActivity.isEmpty(dest_loc_longitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(dest_loc_longitude);
						destLong = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				try {
					if (!CITActivity.isEmpty(dest_loc_latitude)) {
						NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
						Number number = formatter.parse(dest_loc_latitude);
						destLat = number.doubleValue();
					}
				} catch (Exception ex) {
					LOGHB.e("CITCoreFragment#SHOW_DIRECTION", ex.getMessage());
				}
				// Any coordinate that was empty or failed to parse is 0 in these points.
				LatLng srcLatitudeLongitude = new LatLng(srcLat, srcLong);
				LatLng destLatitudeLongitude = new LatLng(destLat, destLong);
				// The path colour and the pins are passed as resource names; the path width is 5.
				String pathColor = "cit_show_direction_color";
				String srcPinResId = "cit_path_source_pin";
				String destPinResId = "cit_path_destination_pin";
				int pathWidth = 5;
				hbmapView.showMapDirection(srcLatitudeLongitude,
						destLatitudeLongitude, pathColor, pathWidth, srcPinResId,
						destPinResId, srcLocation, destLocation);
			}
		}
	}

	/**
   *
   * This method shows Image Picker to select images/video/audio from Camera/Gallery
   *
   * @param id:                       initiator ID for unique action
   * @param receiverID:               receiver ID related to initiator
   * @param imageHeightWidthForPost	 the image height width for post
   * @param maxNumberOfImages   	   	 maximum number of images we can select
   * @param imageQuality	            the quality of image
   * @param imagePickerType	        the media type: image, video or audio
   * @param isFromGallery,            "If true, display gallery option."
   * @param isFromCamera:             "If true, display camera option."
   * @param isAllowCropping:          "If true, allow image cropping"
   * @param isAllowEditing:           "If true, allow image editing"
   * @param isAllowVideo:             "If true, allow video picker"
   * @param maximumVideoRecordDuration: "Maximum time of video recording"	
   * @param isCaptureTypeVideo: 		 "If true,  means will capture video only"	
   * @param isAllowAudio				 "If true, open audio selection  otherwise dont open"
   * @param isHBCameraMode			"If true, enable hbcamera other wise default camera"
   * @param imageMaxSize			  set Max size of image 
   *
   */
   
	
	public void showImagePicker(int id, int receiverID,
			String imageHeightWidthForPost, String maxNumberOfImages,
			String imageQuality,
			String imagePickerType,
			boolean isFromGallery,
			boolean isFromCamera,
			boolean isAllowCropping,
			boolean isAllowEditing,
			boolean isAllowVideo,
			String maximumVideoRecordDuration,
			boolean isCaptureTypeVideo,
			boolean isAllowAudio,
			boolean isHBCameraMode,
			String imageMaxSize){
		
		CITControl clsControl;
		clsControl = findControlByID(id);
		
		CITControl clsControlReceiver = findControlByID(receiverID);
		try {
			int maxnumberofimages=1;
			int imageRequiredWidth=0;
			int imageRequiredHeight=0;
			String inputParamsPrefix="";
			int imageQualityValue=0;
			int videoRecordQuality=0;
			int quality=0;
			
				int[] widthHeight = CommonUtils.getImageHeightWidth(imageHeightWidthForPost);
				imageRequiredWidth=widthHeight[0];
				imageRequiredHeight=widthHeight[1];
				try {
					// A count with a sign or any other non-digit leaves the default of 1. A count
					// too large for int is caught and logged, which also leaves 1.
					if (TextUtils.isDigitsOnly(maxNumberOfImages)) {
						maxnumberofimages=Integer.parseInt(maxNumberOfImages);
					}
				} catch (NumberFormatException e) {
					LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid maximum number of images!!"+maxNumberOfImages);
				}
				try {
					// Values 0 to 2 become the image quality, and larger values leave it at 0.
					// Only 2 also sets the video quality: "2" gives quality 2 and video quality 2,
					// while "5" gives 0 and 0.
					if (!TextUtils.isEmpty(imageQuality) && TextUtils.isDigitsOnly(String.valueOf(imageQuality))) {
						imageQualityValue=Integer.parseInt(imageQuality);
						if(imageQualityValue<=2)
						 quality=imageQualityValue;
						
						if(imageQualityValue==2)
							videoRecordQuality=2;
					}
				} catch (NumberFormatException e) {
					LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid image quality!!"+imageQuality);
				}
				
			
			// The type is matched case-insensitively; any other value opens no picker.
			if("image".equalsIgnoreCase(imagePickerType)){
	
				String displayPickerType="cit_open_camera_and_gallery_both";
				// Setting exactly one source flag picks that single source; setting both or
				// neither shows camera and gallery.
				if (isFromCamera && !isFromGallery) {
					displayPickerType = "cit_open_only_camera";
				} else if (!isFromCamera && isFromGallery) {
					displayPickerType = "cit_open_only_gallery";
				}
			
				
				MediaPickerDetails mediaPickerDetails=new MediaPickerDetails(imagePickerType,displayPickerType,
						 (clsControlReceiver != null) ? 
								 clsControlReceiver.getStrIdText() : null,isAllowCropping,isAllowEditing);
				mediaPickerDetails.setInputParamPrefix(inputParamsPrefix);
				// Multiple selection is turned on only when more than one item may be picked.
				mediaPickerDetails.setMultipleMediaSelection(maxnumberofimages>1?true:false);
				mediaPickerDetails.setImageRequiredWidth(imageRequiredWidth);
				mediaPickerDetails.setImageRequiredHeight(imageRequiredHeight);
				mediaPickerDetails.setMaxMediaSelection(maxnumberofimages);
				mediaPickerDetails.setImageQuality(quality);
				mediaPickerDetails.setReceiverIds((clsControlReceiver != null) ? 
						 clsControlReceiver.getStrIdText() : null);
				showMediaSelectionPicker((clsControl != null) ? clsControl.getStrIdText() : "", mediaPickerDetails,null);
			}else if("video".equalsIgnoreCase(imagePickerType)){
				
				
				if(TextUtils.isEmpty(maximumVideoRecordDuration))
					maximumVideoRecordDuration="0";
				
			
				// For video, "0" or "1" overrides the video quality, "2" keeps the 2 set above,
				// and anything else leaves 0.
				if("1".equalsIgnoreCase((imageQuality))||"0".equalsIgnoreCase(imageQuality))
					videoRecordQuality=Integer.parseInt(imageQuality);
				
				String displayPickerType="cit_open_camera_and_gallery_both";
				// The video picker mode comes from isCaptureTypeVideo (camera) and isAllowVideo
				// (gallery), not from isFromCamera and isFromGallery.
				if (isCaptureTypeVideo && !isAllowVideo) {
					displayPickerType = "cit_open_only_camera";
				} else if (!isCaptureTypeVideo  && isAllowVideo) {
					displayPickerType = "cit_open_only_gallery";
				}
				MediaPickerDetails mediaPickerDetails=new MediaPickerDetails(imagePickerType,displayPickerType,
						 (clsControlReceiver != null) ? 
								 clsControlReceiver.getStrIdText() : null);
				mediaPickerDetails.setImageRequiredWidth(imageRequiredWidth);
				mediaPickerDetails.setImageRequiredHeight(imageRequiredHeight);
				mediaPickerDetails.setImageQuality(videoRecordQuality);//it represents that quality for video record for recording
				mediaPickerDetails.setInputParamPrefix(inputParamsPrefix);
				try {
					if (!CITActivity.isEmpty(maximumVideoRecordDuration) && TextUtils.isDigitsOnly(maximumVideoRecordDuration)) {
						mediaPickerDetails.setMaximumDurationForVideoRecord(Long.parseLong(maximumVideoRecordDuration));
					}
				} catch (NumberFormatException e) {
					LOGHB.e("CITCoreFragment",  e.getMessage());
				}
				// Video selection is always limited to one item.
				mediaPickerDetails.setMaxMediaSelection(1);
				showMediaSelectionPicker((clsControl != null) ? clsControl.getStrIdText() : "", mediaPickerDetails,null);
			}else if("audio".equalsIgnoreCase(imagePickerType)){
				// Audio always opens the gallery only and allows a single item.
				maxnumberofimages=1;
				MediaPickerDetails mediaPickerDetails=new MediaPickerDetails(imagePickerType,"cit_open_only_gallery",
						 (clsControlReceiver != null) ? 
								 clsControlReceiver.getStrIdText() : null);
				mediaPickerDetails.setMaxMediaSelection(maxnumberofimages);
				mediaPickerDetails.setImageQuality(quality);
				mediaPickerDetails.setInputParamPrefix(inputParamsPrefix);
				showMediaSelectionPicker((clsControl != null) ? clsControl.getStrIdText() : "", mediaPickerDetails,null);
			}
		
		} catch (Exception e) {
			if(LOGHB.ENABLE_LOG)
				e.printStackTrace();
			LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
		}
	
		}



    /**
     * Save to album
     *
     * @param controlId
     * @param url
     * @param source_file_type
     */
    public void saveToAlbum(final int controlId, final String url, final String albumName, final String source_file_type, final boolean shouldReuseIfDownloaded, final ArrayList<Object> inputParams) {
        // The write permission is requested before anything else, so nothing is saved until the
        // user has granted it.
        askPermissions(controlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
                if (isGrantedAll) {
                    CITControl citControl = findControlByID(controlId);
                    // The control may no longer be found when the callback runs, so its id text
                    // falls back to "" instead of dereferencing null.
                    saveToAlbum(citControl, citControl != null ? citControl.getStrIdText() : "", url, albumName, shouldReuseIfDownloaded, inputParams);
                } else {
                    // Runs when any requested permission is denied; a partial grant counts as a
                    // denial.
                    handleNeverAskPermission(denyPermissions, neverAskPermissions);
                }
            }
        });
    }


    /**
     * Change map center
     *
     * @param controlId
     * @param lat
     * @param longitude
     * @param pinLocation
     * @param mapViewId
     * @param isAnimation
     * @param inputParams
     */
    public void changeMapCenter(int controlId, String lat, String longitude, String pinLocation, final int mapViewId, final boolean isAnimation, final ArrayList<Object> inputParams) {
        findControlByID(controlId);
        double latitude = 0.0;
        double longi = 0.0;

        // A coordinate that is empty or fails to parse stays at 0.0; a parse failure is only
        // logged.
        if (!TextUtils.isEmpty(lat)) {
            lat = lat.trim();
            try {
                latitude = Double.parseDouble(lat);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        if (!TextUtils.isEmpty(longitude)) {
            longitude = longitude.trim();
            try {
                longi = Double.parseDouble(longitude);
            } catch (Exception e) {
                LOGHB.e("CITCoreFragment#onAddPinOnMapView", "" + e.getMessage());
            }
        }

        // An unknown mapViewId, or a control with no map object, makes the call a no-op.
        if (getMapAllControlDetailsID().containsKey(mapViewId)) {
            final CITControl clsMap = getMapAllControlDetailsID().get(mapViewId);
            final HBMapView map = (HBMapView) clsMap.getControlAsObject();
            if (map != null) {
                // Explicit coordinates win over pinLocation whenever both strings are non-empty,
                // even if parsing fell back to 0.0 above.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longitude)) {
                    map.changeMapCenter(new LatLng(latitude, longi), isAnimation);
                } else if (!TextUtils.isEmpty(pinLocation)) {
                    // Resolve the address to coordinates before moving the map
                    GeoCoderUtility geoCoderUtility = new GeoCoderUtility(this.citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView mapV = (HBMapView) clsMap.getControlAsObject();
                            double longitudedbl, latitudedbl;
                            // Bundle.getDouble returns 0.0 for a missing key, so a result without
                            // these keys centers the map at 0.0, 0.0.
                            longitudedbl = resultData.getDouble("search_location_lon");
                            latitudedbl = resultData.getDouble("search_location_lat");
                            mapV.changeMapCenter(new LatLng(latitudedbl, longitudedbl), isAnimation);
                        }
                    });
                    geoCoderUtility.getLatLong(pinLocation);
                }
            }
        }
    }


    /**
     * Capture view as image
     *
     * @param controlId
     * @param viewId
     * @param receiverImageId
     * @param inputParams
     */
    public void captureViewScreenShot(int controlId, int viewId, final int receiverImageId, final ArrayList<Object> inputParams) {
        final CITControl control = findControlByID(controlId);
        try {
            // Both ids must be non-zero and viewId must resolve to a live view before permission
            // is requested; every other case only logs the same message.
            if (viewId != 0 && receiverImageId != 0) {
                if (getMapAllControlDetailsID().containsKey(viewId)) {
                    final CITControl clsMap = getMapAllControlDetailsID().get(viewId);
                    final View view = (View) clsMap.getControlAsObject();
                    if (view != null) {
                        askPermissions(controlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions) {
                                if (isGrantedAll) {
                                    ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured() {
                                        @Override
                                        public void onScreenshotCaptured(String filePath) {
                                            // A null path means the capture produced no file, so
                                            // neither the receiver image nor onCapturedScreenshot
                                            // is touched.
                                            if (filePath != null) {
                                                // The receiver image is optional; the screenshot
                                                // event still fires when receiverImageId is not
                                                // registered on this screen.
                                                if (getMapAllControlDetailsID().containsKey(receiverImageId)) {
                                                    final CITControl receiver = getMapAllControlDetailsID().get(receiverImageId);
                                                    HBImageView imgReceiver = (HBImageView) receiver.getControlAsObject();
                                                    if (imgReceiver != null) {
                                                        imgReceiver.setData(filePath);
                                                    }
                                                }
                                                // The event data is a one-element list holding a map
                                                // with the single key "ScreenshotImage" mapped to
                                                // the file path.
                                                final ArrayList<Object> listData = new ArrayList<Object>();
                                                LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
                                                mapData.put("ScreenshotImage", filePath);
                                                listData.add(mapData);
                                                try {
                                                    onCapturedScreenshot(control, listData);
                                                } catch (HBException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    handleNeverAskPermission(denyPermissions, neverAskPermissions);
                                }
                            }
                        });
                    } else {
                        Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                    }
                } else {
                    Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
                }
            } else {
                Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Change table properties
     *
     * @param ePropertyType
     * @param reloadKey
     * @param reload_table
     * @param reload_value
     * @param inputParams
     */
    public void changeTableProperties(int controlId, final ConfigTags.PROPERTY_TYPE ePropertyType, final String reloadKey, int reload_table, final String reload_value, final ArrayList<Object> inputParams) {
        // A null property type makes the whole call a no-op.
        if (ePropertyType != null) {
            CITControl reloadTableControl = findControlByID(reload_table);
            Map<Integer, CITControl> mapClsControlWidget = getScreenControlDetails().getMapControlID();
            // When reload_table does not resolve to a control, the control that triggered the
            // action is used as the table instead.
            if (reloadTableControl == null) {
                reload_table = controlId;
            }
            if (mapClsControlWidget.containsKey(reload_table)) {
                CITControl clsTableControl = mapClsControlWidget.get(reload_table);
                if (clsTableControl != null) {
                    // Only list controls get the property change, but updateControlWidget below
                    // still runs for any control found.
                    if (IListControlWork.class.isInstance(clsTableControl.getControlAsObject())) {
                        IListControlWork clsHBTableView = (IListControlWork) clsTableControl.getControlAsObject();
                        clsHBTableView.changeTableProperty(ePropertyType, reloadKey, reload_value, inputParams);
                        clsTableControl.setControlAsObject(clsHBTableView);
                    }
                    updateControlWidget(clsTableControl.getStrIdText(), clsTableControl);
                }
            }
        }
    }

    /**
     * Removes the session
     *
     * @param strSessionKey
     */
    public void removeSession(String strSessionKey) {
        try {
            // The key is blanked in both stores selected by the boolean flag before the social
            // logout runs.
            CITCoreActivity.saveSessionValue(this.citCoreActivity, strSessionKey, "", true);
            CITCoreActivity.saveSessionValue(this.citCoreActivity, strSessionKey, "", false);
            getActionHandler().logoutFromSocialMedia(strSessionKey);
        } catch (Exception ex) {
            // Any exception here is swallowed, so a failure while clearing the value also skips
            // the social-media logout.
            LOGHB.e("CITCoreFragment#removeSession", ex.getMessage());
        }

    }

    /**
     * Handle the local api call
     *
     * @param wscall_dscode    WebServiceControl ID
     * @param progressBarType  Progress bar type
     * @param mapInputParams   Input params
     * @param actionsfromEvent
     */
    public void handleLocalApiCall(int controlId, final String wscall_dscode, final String apiURL, final IApiConstants.ProgressBarType
            progressBarType, final String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS
                                           actionsfromEvent) {
        CITControl clsControl = findControlByID(controlId);
        LinkedHashMap<String, Object> newMapAPIParamsData = new LinkedHashMap<>();
        // A null or empty map still produces a request whose only parameter is lang_id.
        if (mapInputParams != null && mapInputParams.keySet() != null && mapInputParams.keySet().size() > 0) {
            for (String parameterKey : mapInputParams.keySet()) {
                Object objParamValue = mapInputParams.get(parameterKey);
                // Local resource images are copied into this cache directory so that a real file
                // path can be posted.
                File cacheFilePath = citCoreActivity.getCacheDir();
                if (SelectedMediaDetails.class.isInstance(objParamValue)) {
                    SelectedMediaDetails clsSelectedMediaDetails = (SelectedMediaDetails) objParamValue;
                    if (clsSelectedMediaDetails.isMultipleSelection()) {
                        if (clsSelectedMediaDetails.getMapFilesWithPrefix() != null && !clsSelectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            int i = 0;
                            for (String key : clsSelectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                // Each selected file becomes its own parameter, numbered from 0 in
                                // the map's iteration order, e.g. "photo0", "photo1".
                                newMapAPIParamsData.put(parameterKey + i, clsSelectedMediaDetails.getMapFilesWithPrefix().get(key));
                                i++;
                            }
                        }
                    } else {
                        boolean is_multiselection = false;
                        if (CITActivity.isEmpty(clsSelectedMediaDetails.getSelectedSingleFilePath())) {
                            // With no single path but a JSON list of names, the names are sent as
                            // they are and no FileDetail is built.
                            if (!CITActivity.isEmpty(clsSelectedMediaDetails.getJsonFileArrayNames())) {
                                is_multiselection = true;
                                newMapAPIParamsData.put(parameterKey, clsSelectedMediaDetails.getJsonFileArrayNames());
                            } else {
                                // With neither a path nor names, the path becomes the literal "No
                                // Image" and a FileDetail is still added for this key.
                                clsSelectedMediaDetails.setSelectedSingleFilePath("No Image");
                            }
                        } else {
                            if (clsSelectedMediaDetails.isLocalResourceImage()) {
                                String localFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheFilePath.getAbsolutePath(), clsSelectedMediaDetails.getSelectedSingleFilePath());
                                clsSelectedMediaDetails.setSelectedSingleFilePath(localFilePath);
                            }
                        }
                        // A single file is wrapped with its quality and target size, so the upload
                        // layer can resize it before posting.
                        if (!is_multiselection) {
                            FileDetail fileDetail = new FileDetail();
                            fileDetail.setFile(clsSelectedMediaDetails.getSelectedSingleFile());
                            fileDetail.setQuality(clsSelectedMediaDetails.getImageQuality());
                            fileDetail.setImageSizeForPost(clsSelectedMediaDetails.getImageRequiredWidth(), clsSelectedMediaDetails.getImageRequiredHeight());
                            newMapAPIParamsData.put(parameterKey, fileDetail);
                        }
                    }
                } else {
                    // Values that are not media selections are forwarded unchanged under their
                    // original key.
                    newMapAPIParamsData.put(parameterKey, objParamValue);
                }
            }
        }

        if (newMapAPIParamsData == null) {
            newMapAPIParamsData = new LinkedHashMap<>();
        }
        // Added after the loop, so it replaces any lang_id the caller passed; e.g. " fr " becomes
        // "FR", and an empty language code becomes "EN".
        newMapAPIParamsData.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));

        // The overload is keyed by the control's id text, or "" when controlId does not resolve.
        handleLocalApiCall(clsControl != null ? clsControl.getStrIdText() : "", wscall_dscode, apiURL, progressBarType, progressMessage, newMapAPIParamsData, eventInputParams, actionsfromEvent);
    }

    /**
     * open Share Activity
     *
     * @param requestId
     * @param textToShare
     * @param urlToShare
     * @param imageToShare
     */
    public void openShareActivity(int requestId, @Nullable final String textToShare, @Nullable final String urlToShare, @Nullable final String imageToShare) {
        // A non-empty image is downloaded first, and the share sheet opens only after the download
        // finishes.
        if (!TextUtils.isEmpty(imageToShare)) {
            final com.teldavo.utils.FileDownloader downloader = new com.teldavo.utils.FileDownloader(citCoreActivity,
                    imageToShare, String.valueOf(requestId), true,
                    "", false, new com.teldavo.utils.FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(DownloadedDetails downloadedDetails) {
                    String filePath = "";
                    // Any status other than 200 still opens the share sheet, just without an
                    // image.
                    if (downloadedDetails.httpstatuscode == 200) {
                        filePath = downloadedDetails.file.getAbsolutePath();
                    }
                    CommonUtils.shareActivity(CITCoreFragment.this.citCoreActivity,
                            textToShare, filePath, urlToShare);
                }
            });
            // The thread-pool executor lets this download run in parallel with other AsyncTasks
            // instead of waiting on the serial default executor.
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            // Here imageToShare is null or empty, so only the text and URL carry content.
            CommonUtils.shareActivity(citCoreActivity,
                    textToShare, imageToShare, urlToShare);
        }
    }

    /**
     * On Back button if Close is selected
     *
     * @param screenName        - Screen name to go back to
     * @param popToRoot-        if pop to root true, else false
     * @param isAnimationEnable
     */
    public void onBack(String screenName, boolean popToRoot, boolean isAnimationEnable) {
        try {
            // An empty screenName pops just the top screen.
            if (CITActivity.isEmpty(screenName)) {
                citCoreActivity.popBackStack();
            } else {
                // The name is refined first because the tab comparison and pop() both expect the
                // refined form.
                screenName = citCoreActivity.getRefineName(screenName);
                if (citCoreActivity != null && citCoreActivity.getTabBarDetails() != null
                        && citCoreActivity.getTabBarDetails().getListTabSpecDetails() != null
                        && !citCoreActivity.getTabBarDetails().getListTabSpecDetails().isEmpty()) {
                    ArrayList<TabSpecDetails> listTabSpec = citCoreActivity.getTabBarDetails().getListTabSpecDetails();
                    for (TabSpecDetails tab : listTabSpec) {
                        // A target that is a tab's layout always pops to the root, whatever
                        // popToRoot was passed as.
                        if (screenName.equalsIgnoreCase(tab.getLayoutName())) {
                            popToRoot = true;
                        }
                    }
                }
                if (!popToRoot) {
                    // The exit marker is honoured only when not popping to the root.
                    if ("#cit_app_exit#".equalsIgnoreCase(screenName)) {
                        citCoreActivity.exitFromApplication();
                    } else {
                        citCoreActivity.pop(screenName);
                    }
                } else {
                    citCoreActivity.pop(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Change property
     *
     * @param controlId Control id
     * @param eProType  Attribute Type which needs to be change
     * @param value     New value of the attribute
     */
    public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE eProType, Object value) {
        getActionHandler().changeObjectProperty(controlId, eProType, value);
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty eSidePanelProperty, String centerPanelScreenName, boolean shouldDisableGesture) {
        Bundle bundleForCenterPanel = new Bundle();
        // An empty bundle is passed, so the center panel screen receives no extra arguments from
        // here.
        getActionHandler().changeSidePanelProperties(null, eSidePanelProperty, centerPanelScreenName, null, bundleForCenterPanel, shouldDisableGesture, getInputParams());
    }

    public void dismissGeneratorCustomDialog(String layoutName) {
        // The dialog name is the fragment layout name, an underscore and the lower-cased
        // layoutName, e.g. "home" and "Alert" give "home_alert". layoutName must not be null.
        String dialogName = getFragmentLayoutName() + "_" + layoutName.toLowerCase();
        getActionHandler().dismissCustomDialog(dialogName);
    }

    /**
     * Handle the Api Call
     *
     * @param controlId        Control id
     * @param progressBarType  Progress bar type
     * @param mapInputParams   Input params
     * @param actionsfromEvent
     */
    public void handleApiCall(int controlId, final String requestId, final String apiURL, int apiMethod, final IApiConstants.ProgressBarType progressBarType,
                              final String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS
                                      actionsfromEvent) {
        getActionHandler().handleApiCall(controlId, requestId, apiURL, apiMethod, progressBarType, progressMessage, mapInputParams, eventInputParams, actionsfromEvent);
    }

    /**
     * Handle the Third Party ApiCall
     *
     * @param controlId        Control id
     * @param progressBarType  Progress bar type
     * @param mapInputParams   Input params
     * @param actionsfromEvent
     */
    public void handleThirdPartyApiCall(int controlId, final String requestId, final IApiConstants.ProgressBarType progressBarType,
                                        final String progressMessage, final String thirdPartyType, @Nullable LinkedHashMap<String, Object> mapInputParams,
                                        final ArrayList<Object> eventInputParams, final ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        getActionHandler().handleThirdPartyApiCall(controlId, requestId, progressBarType, progressMessage, thirdPartyType, mapInputParams, eventInputParams, actionsfromEvent);
    }

    /**
     * On apply screen lock.
     */
    public void onApplyLock() {
        /**
         * Keep device always awake only for current screen
         */
        final int wakelockflags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        try {
            Window win = getCitCoreActivity().getWindow();
            // Window flags apply only while this activity's window is shown. Failures such as a
            // missing activity are ignored.
            win.addFlags(wakelockflags);
        } catch (Exception e) {
        }
    }

    /**
     * On Release lock,
     */
    public void onReleaseLock() {
        /**
         * Remove keep device always awake to allow going to sleep.
         */
        final int wakelockflags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        try {
            Window win = getCitCoreActivity().getWindow();
            // These must be the same flags that onApplyLock adds, or part of the lock would stay
            // on.
            win.clearFlags(wakelockflags);
        } catch (Exception e) {
        }
    }

    /**
     * Change the Theme Colors
     *
     * @param normalTextColor         Text color for mormal text
     * @param highlightedTextColor    Text color for highlight text
     * @param selectedTextColor       Text color for selected text
     * @param backgroundColor         Background color
     * @param selectedBackgroundColor Secondary color,such as button color, check view color
     * @param borderColor             Border color.
     */
    public void changeTheme(String normalTextColor, String highlightedTextColor, String selectedTextColor,
                            String backgroundColor, String selectedBackgroundColor, String borderColor) {
        try {
            // All six colors are stored before notifyTheme, which reads them back from the session
            // instead of taking them as arguments.
            saveSessionPermanently("cit_normal_text_color", normalTextColor);
            saveSessionPermanently("cit_highlighted_text_color", highlightedTextColor);
            saveSessionPermanently("cit_selected_text_color", selectedTextColor);
            saveSessionPermanently("cit_background_color", backgroundColor);
            saveSessionPermanently("cit_selected_background_color", selectedBackgroundColor);
            saveSessionPermanently("cit_border_color", borderColor);
            notifyTheme();
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment#changeTheme", ex.getMessage());
        }
    }

    /**
     * Set Theme enable list controls in control details.
     *
     * @param controlId    CONTROL ID.
     * @param citControl Control information.
     */
    public void addThemeEnableListControl(String controlId, CITControl citControl) {
        LinkedHashMap<String, CITControl> mapThemeControls = new LinkedHashMap<>();
        // The map is created on first use; registering the same controlId again replaces the
        // earlier control.
        if (getScreenControlDetails().getMapThemeEnableControls() != null) {
            mapThemeControls = getScreenControlDetails().getMapThemeEnableControls();
        }
        mapThemeControls.put(controlId, citControl);
        getScreenControlDetails().setMapThemeEnableControls(mapThemeControls);
    }


    /**
     * Notify theme if any listed or theme enabled controls.
     */
    public void notifyTheme() {
        try {
            String normalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String highlightedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String selectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String backgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String selectedBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String borderColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");
            // Only registered controls are re-themed, and those that do not implement
            // ICommonControlWork are skipped silently.
            LinkedHashMap<String, CITControl> map = getScreenControlDetails().getMapThemeEnableControls();
            if (map != null && !map.isEmpty()) {
                for (CITControl clsCITControl : map.values()) {
                    if (ICommonControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) clsCITControl.getControlAsObject();
                        getCitCoreActivity().applyThemeToControl(commonControlWork.getCommonHbControlDetails().getControlIDText(), commonControlWork, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());
        }
    }



        /**
         * Reads the theme colors stored in the session and applies them to the given control.
         *
         * @param clsCITControl control to apply the theme to
         */
        public void notifyTheme(ICommonControlWork clsCITControl) {

                try {

                        String normalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
                        String highlightedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
                        String selectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
                        String backgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
                        String selectedBackGroundColor = CITCoreActivity.getSessionValue(getActivity(),
                                "cit_selected_background_color");
                        String borderColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");

                        getCitCoreActivity().applyThemeToControl(
                                clsCITControl.getCommonHbControlDetails().getControlIDText(),
                                clsCITControl, normalTextColor, highlightedTextColor, selectedTextColor,
                                backgroundColor, selectedBackGroundColor, borderColor);

                } catch (Exception e) {

                        LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());

                }
        }

        public void applyThemeToControl(String controlId, ICommonControlWork clsCITControl,
                        String COLOR_ID_NORMAL, String COLOR_ID_HIGHLIGHT, String COLOR_ID_SELECTED,
                        String COLOR_ID_BACKGROUND, String selectedBackGroundColor,
                        String borderStrokeColor) {
                try {
                        ColorStateList colorTextStateList = null;
                        String textColorThemeKey = COLOR_ID_NORMAL + "|||" + COLOR_ID_HIGHLIGHT + "|||"
                                        + COLOR_ID_SELECTED;
                        String thmeBGKey = COLOR_ID_BACKGROUND + "|||" + selectedBackGroundColor + "|||" + selectedBackGroundColor;
                        StateListDrawable stateListDrawable = null;
                        boolean isShapeEnable = clsCITControl.getCommonHbControlDetails().isCustomShapeEnable();
                        if (getCitCoreActivity().getMapThemeColorObject().containsKey(textColorThemeKey)) {
                                colorTextStateList = getCitCoreActivity().getMapThemeColorObject().get(textColorThemeKey);
                        }

                        if (colorTextStateList == null) {
                                colorTextStateList = CITResourceUtils.getColorState(COLOR_ID_NORMAL,
                                                COLOR_ID_HIGHLIGHT, COLOR_ID_SELECTED);
                                getCitCoreActivity().addThemeColorObject(COLOR_ID_NORMAL + "|||" + COLOR_ID_HIGHLIGHT + "|||" + COLOR_ID_SELECTED, colorTextStateList);
                        }

                        if (isShapeEnable) {
                                HBControlCommonDetails commonHbControlDetails = clsCITControl.getCommonHbControlDetails();
                                if (CITActivity.isEmpty(borderStrokeColor) && !CITActivity.isEmpty(commonHbControlDetails.getBorderColor())) {
                                        borderStrokeColor = commonHbControlDetails.getBorderColor();
                                }
                                if (CITActivity.isEmpty(COLOR_ID_BACKGROUND) && !CITActivity.isEmpty(commonHbControlDetails.getThemeBgColor())) {
                                        COLOR_ID_BACKGROUND = commonHbControlDetails.getThemeBgColor();
                                }
                                else if (!clsCITControl.isBackgroundColorThemeEnable()){
                                        COLOR_ID_BACKGROUND = commonHbControlDetails.getThemeBgColor();
                                }


                                int strokeSize = commonHbControlDetails.getBorderWidth();
                                int radiusCorner = commonHbControlDetails.getRadius();
                                int dashWidth = commonHbControlDetails.getBorderDashWidth();
                                int dashGap = commonHbControlDetails.getBorderSpaceWidth();
                                if (clsCITControl.isBorderColorThemeEnable()&&
                                                !CITActivity.isEmpty(COLOR_ID_BACKGROUND) &&
                                                !CITActivity.isEmpty(selectedBackGroundColor)) {
                                        thmeBGKey = COLOR_ID_BACKGROUND + "|||" + selectedBackGroundColor + "|||"
                                                        + selectedBackGroundColor
                                                         + "|||" + borderStrokeColor + "|||" + strokeSize + "|||" + radiusCorner
                                                                        +  "|||" + dashWidth + "|||" + dashGap;
                                        if (getCitCoreActivity().getMapThemeColorObject().containsKey(thmeBGKey)) {
                                                stateListDrawable = getCitCoreActivity().getMapThemeStateListColor().get(thmeBGKey);

                                        }
                                        if (stateListDrawable == null) {
                                                if (dashGap > 0 || dashWidth > 0) {
                                                        stateListDrawable = CITResourceUtils.getStateDrawableFromColor(COLOR_ID_BACKGROUND,
                                                                        selectedBackGroundColor, null, borderStrokeColor, radiusCorner, strokeSize,
                                                                        dashWidth, dashGap);
                                                } else
                                                        stateListDrawable = CITResourceUtils.getStateDrawableFromColor(COLOR_ID_BACKGROUND,
                                                                        selectedBackGroundColor, null, borderStrokeColor, radiusCorner, strokeSize);

                                                getCitCoreActivity().addThemeBackgroundColorObject(thmeBGKey, stateListDrawable);

                                        }
                                }


                        } else {
                                if (!CITActivity.isEmpty(COLOR_ID_BACKGROUND) && !CITActivity.isEmpty(selectedBackGroundColor)) {
                                        if (getCitCoreActivity().getMapThemeColorObject().containsKey(thmeBGKey)) {
                                                stateListDrawable = getCitCoreActivity().getMapThemeStateListColor().get(thmeBGKey);

                                        }
                                        if (stateListDrawable == null) {
                                                stateListDrawable = CITResourceUtils.getStateDrawableFromColor(COLOR_ID_BACKGROUND,
                                                                selectedBackGroundColor, null, borderStrokeColor);
                                                getCitCoreActivity().addThemeBackgroundColorObject(COLOR_ID_BACKGROUND + "|||" + selectedBackGroundColor + "|||" + selectedBackGroundColor, stateListDrawable);

                                        }
                                }
                        }


                        if (clsCITControl != null) {
                                clsCITControl.applyTheme(colorTextStateList, stateListDrawable, COLOR_ID_BACKGROUND, selectedBackGroundColor, borderStrokeColor);
                        }
                } catch (Exception e) {
                        LOGHB.e("CITGeneratorFragment#applyThemeToControl", e.getMessage());
                }
        }

        /**
         * Copies text to the clipboard; http(s) URLs are copied as a raw URI.
         *
         * @param imageOrText text or URL to copy
         */
        public void copyToClipBoard(String imageOrText) {
                ClipData clip = null;
                ClipboardManager clipboard;
                boolean isEmptyText = TextUtils.isEmpty(imageOrText);
                try {
                        if (!isEmptyText) {
                                clipboard = (ClipboardManager) getCitCoreActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                if (URLUtil.isHttpsUrl(imageOrText) || URLUtil.isHttpUrl(imageOrText)) {
                                        clip = ClipData.newRawUri("Copy Uri", Uri.parse(imageOrText));
                                } else {
                                        clip = ClipData.newPlainText("Copy Text", imageOrText);
                                }

                                clipboard.setPrimaryClip(clip);
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Show popup with Rate(positive button) and Cancel(negative button) button.
         * Take user on PlayMarket on button click.
         */
        public void rateApp() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getCitCoreActivity()).setTitle("Rate application")
                                .setMessage("Please, rate the application at PlayMarket")
                                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                        String rateURL = "market://details?id=";
                                                        try {
                                                                // Check if Google Play Store installed or not
                                                                getCitCoreActivity().getPackageManager().getPackageInfo("com.android.vending", 0);
                                                        } catch (PackageManager.NameNotFoundException e) {
                                                                e.printStackTrace();
                                                                rateURL = "https://play.google.com/store/apps/details?id=";
                                                        }
                                                        getCitCoreActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                                        .parse(rateURL + getCitCoreActivity().getPackageName())));
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                }).setNegativeButton("CANCEL", null);
                dialog.show();
        }


        public static LinkedHashMap<String, Object> bundleToMap(Bundle bundle) {

                LinkedHashMap<String, Object> map = new LinkedHashMap<>();

                if (bundle != null) {

                        Set<String> keys = bundle.keySet();

                        if (keys != null && keys.size() > 0) {

                                for (String key : keys)
                                        map.put(key, bundle.get(key));

                        }

                }

                return map;

        }

        public void callLocalDBApi(int controlId, String requestCode,
                             String localApiName, LinkedHashMap<String, Object>mapInputParams,
                             ConfigTags.CONTROL_EVENTS actionsfromEvent){

                LocalApiParams localApiParams = new LocalApiParams();
                CITControl clsCITControl = findControlByID(controlId);
                localApiParams.clsControlWidget =clsCITControl;
                localApiParams.strDataSourceKey = requestCode;
                localApiParams.actionEvents = actionsfromEvent;
                localApiParams.dbManager = getCitCoreActivity().getDbManager();
                localApiParams.mapInputParams = mapInputParams;
                localApiParams.urlBase = getCitCoreActivity().getApp().getWebServiceBaseURL() ;
                localApiParams.wsUrl = localApiName;
                if(getCitCoreActivity().getLocalWS() != null) {
                        LocalWS.DBResponse dbResponse = citCoreActivity.getLocalWS().executeSyncLocalWs(localApiParams);
                        getActionHandler().onDataBaseCallResponse(clsCITControl,
                                requestCode,
                                dbResponse.response,
                                dbResponse.listData,
                                actionsfromEvent,
                                new ArrayList<>());
                }
        }

        public void onAdClosed(CITControl clsReqControl) {
        }

        public void onAdOpened(CITControl clsReqControl) {
        }
        /**
         * Add file params to api request
         *
         * @param mapAPIParams   map to be saved in.
         * @param parameterKey   post key of api
         * @param objParamValue  Object selectedMediaDetails of SelectMediaDetails.
         */
        public void addApiParams(LinkedHashMap<String, Object> mapAPIParams, String parameterKey, Object objParamValue) {
                if (SelectedMediaDetails.class.isInstance(objParamValue)) {
                        //Multiple Images Upload
                        SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) objParamValue;
                        if (selectedMediaDetails.isMultipleSelection()) {

                                if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {

                                        int i = 0;

                                        for (String key : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {

                                                mapAPIParams.put(parameterKey + i, selectedMediaDetails.getMapFilesWithPrefix().get(key));
                                                i++;

                                        }
                                }

                        }
                        //Single Image Upload
                        else {

                                if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                                        if (selectedMediaDetails.isLocalResourceImage()) {
                                                String outPath = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCacheDir().getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                                                if (!TextUtils.isEmpty(outPath)) {
                                                        selectedMediaDetails.setSelectedSingleFilePath(outPath);
                                                        selectedMediaDetails.setSelectedSingleFile(new File(outPath));
                                                }
                                        }
                                } else {
                                        selectedMediaDetails.setSelectedSingleFilePath("No Image");
                                }

                                FileDetail fileDetail = new FileDetail();
                                fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                                fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                                fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                                mapAPIParams.put(parameterKey, fileDetail);

                        }
                } else {
                        mapAPIParams.put(parameterKey, objParamValue);
                }
        }

        /**
         * Start qr code generator and generate qr code
         * @param controlId id of the control that triggered the generation
         * @param input value of text
         * @param receiverId id of the control to show barcode
         */
        public void startQRCodeGenerator(String controlId, String input, int receiverId) {
                try {

                        getEventHandler().setBarcodeControl(findControlByID(controlId));

                        Intent intent = StartActivityConstants.getBarcodeIntent(citCoreActivity);
                        intent.setAction("com.teldavo.generateqrcode");
                        intent.setPackage(getCitCoreActivity().getPackageName());

                        intent.putExtra("input", input);

                        // Set the storage directory to the external cache directory
                       intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());


                        CITControl control = findControlByID(receiverId);
                        if (control != null && control.getControlAsObject() != null) {
                                intent.putExtra("req_id", control.getStrIdText());
                                // Pass the receiver view's size when it is already laid out
                                View parentView = (View) control.getControlAsObject();
                                if (parentView != null && parentView.getWidth() > 0) {
                                        intent.putExtra("width", parentView.getWidth());
                                        intent.putExtra("height", parentView.getHeight());
                                }
                        }
                        getCitCoreActivity().startActivityForResult(intent, 214);

                } catch (Exception e) {
                        LOGHB.e("LOG", "#startBarcodeScanner " + e.getMessage());
                }
        }

        @Override
        public String getFragmentLayoutName() {
                return this.citCoreActivity != null ?
                                this.citCoreActivity.getRefineName(super.getFragmentLayoutName()) :
                                (this.getActivity() instanceof CITCoreActivity ?
                                                ((CITCoreActivity) this.getActivity()).getRefineName(super.getFragmentLayoutName()) :
                                                super.getFragmentLayoutName());
        }

        /**
         * Ask permission from user and get result by passing callback here and calling onPermissionResult method in case callback not set result will send in onPermissionResult method
         *
         * @param requestCode
         * @param permissions
         * @param permissionCallback
         */
        public void askPermissions(int requestCode, String permissions, final PermissionUtils.PermissionCallback permissionCallback) {
                if (!TextUtils.isEmpty(permissions)) {
                        String[] permissionArray = PermissionUtils.getPermission(permissions);
                        if (permissionArray != null) {
                                PermissionUtils permissionUtils = new PermissionUtils.Builder(citCoreActivity, requestCode + "").
                                                requestPermission(permissionArray).setCallback(new PermissionUtils.PermissionCallback() {
                                                        @Override
                                                        public void onResult(String intRequestCode, boolean isSuccess, String[] successList, String[] errorList, String[] permanentDenyList) {
                                                                if (permissionCallback != null) {
                                                                        permissionCallback.onResult(intRequestCode, isSuccess, successList, errorList, permanentDenyList);
                                                                } else {
                                                                        ArrayList<Object> arrayList = new ArrayList<>();
                                                                        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                                                                        if (isSuccess) linkedHashMap.put("success", 1);
                                                                        else if (errorList != null && errorList.length > 0)
                                                                                linkedHashMap.put("success", 0);
                                                                        else if (permanentDenyList != null && permanentDenyList.length > 0)
                                                                                linkedHashMap.put("success", -1);
                                                                        arrayList.add(linkedHashMap);
                                                                        onPermissionResult(findControlByID(requestCode), arrayList);
                                                                }
                                                        }
                                                })
                                                .build();
                                citCoreActivity.setPermissionUtils(permissionUtils);
                                permissionUtils.execute();
                        }
                }

        }

        public void onPermissionResult(CITControl clsCITControl, ArrayList<Object> inputParams) {

        }

        public void openPermissionActivity() {
                PermissionUtils.showExplicitPermissionSetting(citCoreActivity);

        }

        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                citCoreActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                String  message = "This site may have invalid / expired / unauthorized certificate. Would you like to continue browsing?";
                                int strId = citCoreActivity.getResources().getIdentifier("webview_ssl_error", "string", citCoreActivity.getPackageName());
                                if (strId != 0) {
                                        message = citCoreActivity.getResources().getString(strId);
                                }
                                L.confirmDialog(citCoreActivity, message, getString(android.R.string.yes), getString(android.R.string.no), new L.IL2() {
                                        @Override
                                        public void onSuccess() {
                                                handler.proceed();
                                        }

                                        @Override
                                        public void onCancel(boolean isNeutral) {
                                                handler.cancel();
                                        }
                                });
                        }
                });
        }

        public void handleNeverAskPermission(String[] errorList, String[] permanentDenyList) {
                if (permanentDenyList != null && permanentDenyList.length > 0 && (errorList == null || errorList.length == 0) && citCoreActivity != null && citCoreActivity.getPermissionUtils() != null) {
                        citCoreActivity.getPermissionUtils().showPermissionErrorDialog(new PermissionDialogClickListener() {
                                public void positiveListener(Activity activity, Dialog dialog) {

                                }

                                public void negativeListener(Activity activity, Dialog dialog) {

                                }

                        });
                }
        }


        public void showSoftKeyboard(int focusNext, int currentControlId) {
                if (currentControlId != R.id.NO_CONTROL && findControlByID(currentControlId) != null) {
                        CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), findViewByID(findControlByID(currentControlId).getStrIdText()));
                } else if (focusNext != R.id.NO_CONTROL && findControlByID(focusNext) != null) {
                        CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : findViewByID(findControlByID(focusNext).getStrIdText()));
                }
        }

        public void readSmsOtp(int req_id, String otpSeparator, String fromNumber) {
                try {
                        if(getEventHandler()!=null) {
                                getEventHandler().setBarcodeControl(findControlByID(req_id));
                        }
                        askPermissions(req_id, "READ_SMS,RECEIVE_SMS", new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onResult(String intRequestCode, boolean isSuccess, String[] successList, String[] errorList, String[] permanentDenyList) {
                                        if (isSuccess) {
                                                SmsReceiver.register(getCitCoreActivity());
                                                SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
                                                        @Override
                                                        public void messageReceived(String message, String otpStr) {
                                                                //Send back the OTP
                                                                if (!TextUtils.isEmpty(otpStr)) {
                                                                        ArrayList<Object> arrayList = new ArrayList<>();
                                                                        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                                                                        linkedHashMap.put("otp", otpStr);
                                                                        linkedHashMap.put("sms", message);
                                                                        arrayList.add(linkedHashMap);
                                                                        onOtpReceived(getEventHandler().getBarcodeControl(), arrayList);
                                                                }
                                                        }
                                                });
                                        } else {
                                                if (errorList != null && errorList.length > 0) {
                                                        getCitCoreActivity().getPermissionUtils().retry();
                                                } else {
                                                        String message = "Permission denied! Please ask SMS permission from user first";
                                                        LOGHB.e("SMS", message);
                                                        handleNeverAskPermission(errorList, permanentDenyList);
                                                }
                                        }
                                }
                        });
                } catch (Exception e) {
                        LOGHB.e("LOG", "#receiverSmsOtp " + e.getMessage());
                }
        }

        public void onOtpReceived(CITControl clsCITControl, ArrayList<Object> inputParmas) {

        }

        @Override
        public void onStop() {
                super.onStop();
                SmsReceiver.unRegister(getCitCoreActivity());

        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                SmsReceiver.unRegister(getCitCoreActivity());
        }

}

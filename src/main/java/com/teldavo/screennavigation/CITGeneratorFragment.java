/*
 * Base fragment that binds a screen to its hosting CITCoreActivity. It registers itself in the
 * activity's navigation slot and wires the event, action, condition, control-data and parameters
 * handlers. It also turns location and connectivity broadcasts into callbacks on the core
 * fragment. The code assumes this instance is a CITCoreFragment and the host is a CITCoreActivity
 * that also implements INavigationCIT, and the casts throw otherwise. citCoreActivity is set by
 * assignFragmentInActivity and must be set before initHandlers runs, so onCreate calls them in
 * that order; the location receiver lives from onStart to onStop and the network receiver from
 * onResume to onPause.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.navigation.INavigationCIT;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.conditionhandler.ConditionHandler;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITGeneratorFragment extends CITFragment {
    /**
     * Reported by isCITInternalSysScreen; false unless a subclass sets it.
     */
    protected boolean imageDetailViewScreen = false;
    protected String mainViewID = "";
    /**
     * Gate for networkCheckReceiver, cleared whenever that receiver is registered or unregistered.
     * The first delivery after registering, which for this sticky action comes at once, only sets
     * the flag and is not forwarded.
     */
    protected boolean isNetworkReceiverInitialize = false;
    // HashMap for storing dictionary for screen
    protected LinkedHashMap<String, Object> dictionaryResponse;
    // HashMap for webView Container
    protected LinkedHashMap<String, WebView> webViewContainer;
    /*
     * Handlers
     */
    protected EventHandler eventHandler;

    /**
     * This handler and eventHandler come from the activity when it has them; otherwise
     * initHandlers builds instances for this fragment.
     */
    protected ActionHandler actionHandler;

    /**
     * This handler and the two below belong to the fragment and are built once, the first time
     * initHandlers finds them null.
     */
    protected ConditionHandler conditionHandler;

    protected ControlDataHandler controlDataHandler;

    protected ParametersHandler parametersHandler;

    /**
     * Previous page screen data
     */
    protected Map<String, Object> mapPreviousPageData = new LinkedHashMap<>();

    /**
     * Storing all the UI control
     */
    protected Map<String, CITControl> mapAllControlDetails;

    protected Map<Integer, CITControl> mapAllControlDetailsID;

    protected BaseApplication baseApplication;

    public static final String TAG = "CITGeneratorFragment";

    /**
     * Null until assignFragmentInActivity runs; initHandlers and both receivers read it.
     */
    protected CITCoreActivity citCoreActivity;

    /**
     * Points the activity's existing action and event handlers at this fragment, so the work they
     * run targets the screen just attached; a handler the activity lacks is left alone.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ActionHandler actionHandler = ((CITCoreActivity) activity)
                .getActionHandler();
        if (actionHandler != null) {
            actionHandler.setCITCoreFragment((CITCoreFragment) this);
        }

        EventHandler eventHandler = ((CITCoreActivity) activity)
                .getEventHandler();
        if (eventHandler != null) {
            eventHandler.setCITCoreFragment((CITCoreFragment) this);
        }
    }

    /**
     * assignFragmentInActivity sets citCoreActivity before initHandlers dereferences it. In the
     * reverse order initHandlers would hit null and its catch would swallow the error, leaving the
     * handlers null until a getter retried.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assignFragmentInActivity();
        initHandlers(getCoreFragment());
    }

    /**
     * Only applies a pending language change; no view is inflated here and null is returned.
     * appLangChangeMap records each layout name once it is handled, so the locale switch and
     * layout id lookup happen at most once per layout while appLanguageChange stays set. Failures
     * are logged, not thrown.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            CITCoreActivity activity = (CITCoreActivity) getActivity();
            if (activity.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
                // The language code is lowercased first, e.g. EN becomes en.
                Locale locale = new Locale(activity.getCurrentLanguageCode().toLowerCase());
                Locale.setDefault(locale);
                Resources resources = getActivity().getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                // Only the key matters; the null value just marks this layout as done.
                CITCoreActivity.appLangChangeMap.put(getFragmentLayoutName(), null);
                // Looks the layout up by name in this package; an empty name, or a name with no
                // matching layout, yields 0.
                setLayoutID(!CITActivity.isEmpty(getFragmentLayoutName()) ? getResources()
                        .getIdentifier(getFragmentLayoutName(), "layout",
                                getActivity().getPackageName()) : 0);
            }
        } catch (Exception e) {
            LOGHB.e(TAG, "" + e.getMessage());
        }
        return v;
    }

    /**
     * Claims the navigation slot again once the view exists, so the slot holds this fragment even
     * if another fragment took it after onCreate.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        assignFragmentInActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        isNetworkReceiverInitialize = false;
        IntentFilter intentNetwork = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);

        // Add network connectivity change action.

        getCitCoreActivity().registerReceiver(networkCheckReceiver, intentNetwork);

        // Each WebView is resumed on its own, so one that throws doesn't stop the rest.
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
        isNetworkReceiverInitialize = false;
        // Pairs with the registration in onResume.
        getCitCoreActivity().unregisterReceiver(networkCheckReceiver);

    }

    /**
     * Chooses the navigation slot from the screen type, ignoring case: left-slide-content and
     * right-slide-content go to the side slots, and anything else, null included, becomes the
     * current fragment. It also refreshes citCoreActivity from getActivity().
     */
    public void assignFragmentInActivity() {
        citCoreActivity = (CITCoreActivity) getActivity();
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setLeftSideFragment((CITFragment) this);
        } else if ("right-slide-content"
                .equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setRightSideFragment((CITFragment) this);
        } else {
            getNavigationDetails().setCurrentFragment((CITFragment) this);

        }

    }

    public boolean isCITInternalSysScreen() {
        return imageDetailViewScreen;
    }

    @Override
    public int getFragmentLayoutResourceId() {
        return getLayoutID();
    }

    /**
     * The host activity must implement INavigationCIT; otherwise this cast throws.
     */
    @Override
    public INavigationCIT getNavigationDetails() {
        return ((INavigationCIT) getActivity());
    }

    @Override
    public View getFragmentViewCIT() {
        return getV();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public Map<String, Object> getPreviousPageData() {
        return mapPreviousPageData;
    }

    public ControlDataHandler getControlDataHandler() {
        return controlDataHandler;
    }

    @NonNull
    public CITCoreActivity getCitCoreActivity() {
        return citCoreActivity;
    }

    /**
     * Valid only when this instance is a CITCoreFragment; the cast throws otherwise.
     */
    private CITCoreFragment getCoreFragment() {
        return (CITCoreFragment) this;
    }

    public String getMainViewID() {
        return mainViewID;
    }

    /**
     * A null handler triggers a full initHandlers retry, which also reloads eventHandler and
     * actionHandler from the activity. The result stays null if that retry throws, as when
     * citCoreActivity is unset.
     */
    @Nullable
    public ConditionHandler getConditionHandler() {
        if (conditionHandler == null) {
            initHandlers(getCoreFragment());
        }
        return conditionHandler;
    }

    @Nullable
    public ParametersHandler getParametersHandler() {
        if (parametersHandler == null) {
            initHandlers(getCoreFragment());
        }
        return parametersHandler;
    }


    /**
     * Same lazy retry as getConditionHandler; the retry may swap in the activity's current
     * handler.
     */
    @Nullable
    public ActionHandler getActionHandler() {
        if (actionHandler == null) {
            initHandlers(getCoreFragment());
        }
        return actionHandler;
    }

    @Nullable
    public EventHandler getEventHandler() {
        if (eventHandler == null) {
            initHandlers(getCoreFragment());
        }
        return eventHandler;
    }

    /**
     * Reports the layout name to the core fragment's analytics hook, with an empty second
     * argument.
     */
    public void onViewWillAppear() {
        getCoreFragment().onGoogleAnalyticsScreenTrackUpdate(getFragmentLayoutName(), "");
    }

    public void onViewDidAppear() {

    }

    public void onViewWillDisAppear() {

    }

    /**
     * Handles <package>.cit.locationupdate broadcasts, matched ignoring case. Missing coordinate
     * or type extras default to "0", and a missing request id to "". The coordinates are saved to
     * the session and then reverse-geocoded, and the callback chooses between onLocationChanged
     * and onLocationError; exceptions are logged.
     */
    protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                String packageWiseAction = String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName());
                if (packageWiseAction.equalsIgnoreCase(action)) {
                    Bundle extra = intent.getExtras();
                    if (extra != null) {
                        String longitude;
                        String latitude;
                        String locationType;
                        String citRequestId;
                        if (extra.containsKey("current_location_latitude")) {
                            latitude = extra.getString("current_location_latitude");
                        } else
                            latitude = "0";

                        if (extra.containsKey("current_location_longitude")) {
                            longitude = extra.getString("current_location_longitude");
                        } else
                            longitude = "0";

                        if (extra.containsKey("locationType")) {
                            locationType = extra.getString("locationType");
                        } else
                            locationType = "0";

                        if (extra.containsKey("cit_requestId_control_id")) {
                            citRequestId = extra.getString("cit_requestId_control_id");
                        } else
                            citRequestId = "";

                        // Final copies for the anonymous geocoder callback to capture.
                        final String finalLatitude = latitude;
                        final String finalLongitude = longitude;
                        final String finalLocationType = locationType;
                        final String startLocationRequestId = citRequestId;

                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", latitude, false);
                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", longitude, false);
                        GeoCoderUtility geoCoderUtility = new GeoCoderUtility(getCitCoreActivity(), new AddressReceiver.IResultCallback() {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", finalLatitude + "", false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", finalLongitude + "", false);
                                // 1 means an address was found, and its parts are saved to the
                                // session before onLocationChanged runs.
                                if (resultCode == 1) {
                                    String searchAddress = resultData.getString("search_address");
                                    String searchCountry = resultData.getString("search_location_country");
                                    String searchState = resultData.getString("search_location_state");
                                    String searchCity = resultData.getString("search_location_city");
                                    String searchPostalCode = resultData.getString("search_postal_code");

                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_address", searchAddress, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_country", searchCountry, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_state", searchState, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_city", searchCity, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_postal_code", searchPostalCode, false);
                                    getCoreFragment().onLocationChanged(startLocationRequestId, finalLatitude, finalLongitude, finalLocationType, intent);
                                } else {
                                    LOGHB.e("Geocode Error", "Address not found from geocode");
                                    // Without an address the location still counts if either
                                    // coordinate is non-empty and not "0". Latitude "0" with
                                    // longitude "12.5" reports a change, while both "0" report an
                                    // error.
                                    if ((!TextUtils.isEmpty(finalLatitude) && !"0".equalsIgnoreCase(finalLatitude))
                                            || (!TextUtils.isEmpty(finalLongitude) && !"0".equalsIgnoreCase(finalLongitude))) {
                                        getCoreFragment().onLocationChanged(startLocationRequestId, finalLatitude, finalLongitude, finalLocationType, intent);
                                    } else
                                        getCoreFragment().onLocationError(startLocationRequestId);
                                }
                            }
                        });
                        // Starts the lookup; the outcome is handled only in the callback above.
                        geoCoderUtility.getAddress(latitude, longitude);
                    }
                }
            } catch (Exception e) {
                LOGHB.e("CITGeneratorFragment#locationReceiver#onReceive", e.getMessage());
            }
        }
    };

    private BroadcastReceiver networkCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                // Skips the delivery that arrives right after registration; later ones pass the
                // current online state and network type to the core fragment.
                if (isNetworkReceiverInitialize) {

                    boolean isNetworkConnected = CommonUtils
                            .isUserOnline(getCitCoreActivity());
                    String netWorkType = DeviceInfo
                            .getNetworkType(getCitCoreActivity());
                    getCoreFragment().onNetworkConnectivityChanged(
                            isNetworkConnected, netWorkType);
                }
            }
            // Set after every delivery, including those carrying another action.
            isNetworkReceiverInitialize = true;
        }
    };

    /**
     * Registers for the package-specific location action only when the activity is known; onStop
     * undoes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getCitCoreActivity() != null) {
            IntentFilter intentFilterLocationChanged = new IntentFilter(String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName()));
            getCitCoreActivity().registerReceiver(locationReceiver, intentFilterLocationChanged);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            // onViewWillDisAppear runs only when shouldCallLifeCycle allows it.
            if (shouldCallLifeCycle()) {
                onViewWillDisAppear();
            }

            if (getCitCoreActivity() != null) {
                // Any failure here, including an unregister that throws, is logged by the catch
                // below and does not leave onStop.
                getCitCoreActivity().unregisterReceiver(locationReceiver);  //BroadCast Unregister.
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onStop", e.getMessage());
        }
    }

    /*
     * initialising all handlers
     */
    private void initHandlers(CITCoreFragment citCoreFragment) {
        // eventHandler and actionHandler are reloaded from the activity on every call, replacing
        // whatever the fields held. They are built for this fragment only when the activity has
        // none, and those built here are not given to the activity. The other three are created
        // only when null. An exception, such as from a null citCoreActivity, stops the sequence
        // and leaves the later handlers unset.
        try {
            eventHandler = citCoreActivity.getEventHandler();
            if (eventHandler == null) {
                eventHandler = new EventHandler(citCoreFragment, getCitCoreActivity());
            }

            actionHandler = citCoreActivity.getActionHandler();
            if (actionHandler == null) {
                actionHandler = new ActionHandler(getCitCoreActivity(), citCoreFragment);
            }

            if (conditionHandler == null)
                conditionHandler = new ConditionHandler(getCitCoreActivity(), citCoreFragment);
            if (controlDataHandler == null)
                controlDataHandler = new ControlDataHandler(getCitCoreActivity(), citCoreFragment);

            if (parametersHandler == null)
                parametersHandler = new ParametersHandler(getCitCoreActivity(), citCoreFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given map reference as is; a null is kept and later returned by
     * getPreviousPageData.
     */
    public void setMapPreviousPageData(Map<String, Object> mapPreviousPageData) {
        this.mapPreviousPageData = mapPreviousPageData;
    }
}

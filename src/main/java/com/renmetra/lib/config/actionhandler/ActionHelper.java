/*
 * ActionHelper carries out configured screen actions for one activity and its current fragment:
 * redirects to the tab bar, the side panel or a plain fragment, alerts, action sheets and calendar
 * events. A redirect first closes any open sliding menu and every dialog registered in
 * mapDialogLayout, then chooses a push call on the activity from the target name, the current
 * fragment's screen type and the shouldPopIfLoaded and tabBarHidden flags. Alerts and action
 * sheets use built-in listeners that write the chosen button's index and title into a data map.
 * Alerts send that map to the activity; action sheets send it to the fragment. Three pieces of
 * state are shared: the dialog map, the swipe-refresh layout that an alert stops and then drops,
 * and the current action sheet, which is set when shown and cleared on dismiss.
 */
package com.renmetra.lib.config.actionhandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.navigation.TabSpecDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CalendarService;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.fragments.ActionSheet;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBAutoCompletionTextView;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles actions related to the Activity such as showing alerts, showing action sheets
 * and redirecting to screens.
 *
 */
public class ActionHelper
{
    /**
     * Log tag used by the catch block in onRedirect.
     */
    private static final String LOG = "ActionHelper" ;
    public static final String CONTACT_OPERATION = "CONTACT_OPERATION";
    public static final String EDIT_CONTACT = "EDIT_COTNACT";
    /**
     * Host activity: getBaseActivity returns it, and every push, alert and action sheet call goes
     * through it.
     */
    protected CITCoreActivity citCoreActivity;
    /**
     * Current fragment. onRedirect reads its screen type without a null check, so a null fragment
     * ends a redirect in the catch block. The alert and action sheet listeners and
     * getParametersHandler also call it directly.
     */
    protected CITCoreFragment citCoreFragment;
    protected BaseApplication clsBaseApplication;
    /**
     * Set by onShowActionSheet and set back to null by the listener's onDismiss, so getActionSheet
     * returns null once the sheet is gone.
     */
    protected ActionSheet mActionSheet;
    /**
     * Used once: dismissSwipeRefreshing stops it and drops the reference, so later calls do
     * nothing until setSwipeRefreshLayout is called again.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Constructor
     *
     * @param activity
     * @param citCoreFragment
     */
    public ActionHelper(CITCoreActivity activity, CITCoreFragment citCoreFragment)
    {
        // Both references are assigned before getApp is called, so if activity is null the
        // exception is only logged and clsBaseApplication stays null.
        try
        {
            this.citCoreActivity = activity;
            this.citCoreFragment = citCoreFragment;
            this.clsBaseApplication = citCoreActivity.getApp();
        }
        catch(Exception e)
        {
            LOGHB.e("ActionHelper ActionHelper_C",e.getMessage());
        }
    }

    /**
     * get Instance of BaseApplication
     * @return
     */
    public BaseApplication getApp() {
        // Holds the application object cached at construction; it is null if that lookup failed.
        return clsBaseApplication;
    }

    /**
     * Redirects to the given screen
     *
     * @param isAnimationEnable
     * @param animationType
     */
    public void onRedirect(CITControl clsCITControl, @NonNull String screenName, boolean isAnimationEnable, @Nullable String animationType, Bundle bundlePreData, Map<String, Object> previousPageData, boolean shouldPopIfLoaded, boolean addToBackStack,final boolean tabBarHidden,@Nullable ArrayList<Object> inputParams)
    {
        // Every failure, such as a null fragment returned for an unknown layout, is logged under
        // LOG and swallowed, so the caller gets no signal that the redirect failed.
        try
        {
            // An empty name returns before any menu or dialog state is changed.
            if (CITActivity.isEmpty(screenName))
            {
                LOGHB.e("onRedirect", "Screen Name is not specified");
                return;
            }
            // The primary menu is toggled shut and the secondary one is closed through
            // showContent, so the new screen never opens under a drawer.
            if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isMenuShowing())
                getBaseActivity().getSlidingMenu().toggle();
            if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isSecondaryMenuShowing())
                getBaseActivity().getSlidingMenu().showContent();
            //Dismiss If Any Custom Dialog In Showing State
            dismissCustomDialogOnRedirect();
            CITCoreFragment nextFragment = null;
            // A splash screen is never kept on the back stack, whatever the caller asked for.
            if (citCoreFragment != null && citCoreFragment.isSplashScreen())
                addToBackStack = false;
            // Name of the screen being left, passed to the push calls; it stays empty when there
            // is no current fragment.
            String currentCenterScreenName="";
            if(citCoreFragment!=null){
                currentCenterScreenName=citCoreFragment.getFragmentLayoutName();
            }
            // When the current fragment is left or right side-panel content, the center fragment's
            // layout name is used instead. This makes the push relative to the center screen, not
            // to the panel.
            if(("left-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) ||"right-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())) && getBaseActivity().getCoreFragment()!=null){
               currentCenterScreenName=getBaseActivity().getCoreFragment().getFragmentLayoutName();
            }
            // The reserved name cit_tabBar builds a tab host from configuration instead of loading
            // a layout.
            if ("cit_tabBar".equalsIgnoreCase(screenName))
            {
                CITTabBarDetails tabBarDetails = citCoreActivity.launchTabHostFromConfig();
                if (tabBarDetails != null)
                {
                    ArrayList<TabSpecDetails> listTabSpecDetails = tabBarDetails.getListTabSpecDetails();
                    // Because && binds tighter than ||, the push runs when the tab list has
                    // entries. The error dialog is called only for a null or empty list, and the
                    // push still runs if that call returns false.
                    if (listTabSpecDetails != null && !listTabSpecDetails.isEmpty() || !HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check Tab Settings configuration in panel." +
                            "Missing configuration for Tab Images,Screen Name or Tab is not enable."))
                    {
                        // Only the pop-if-loaded variant receives the animation flag and type.
                        if(!shouldPopIfLoaded)
                            getBaseActivity().pushTabBar(tabBarDetails, currentCenterScreenName, addToBackStack);
                        else
                            getBaseActivity().pushTabBarButPopIfLoaded(tabBarDetails, currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                    }
                }
            }
            else if ("cit_side_panel".equalsIgnoreCase(screenName))
            {
                // Sets up the side panel, then redirects again to the configured center layout.
                citCoreActivity.initializeSidePanelProperties();
                // Stops a center panel that names cit_side_panel itself from re-entering this
                // branch, but returns only when the error dialog call returns true.
                if ("cit_side_panel".equalsIgnoreCase(clsBaseApplication.getCenterPanelLayoutName()) && HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check Side Panel configuration." +
                        "Center screen related configuration missing."))
                    return;
                // Recursive call with every argument unchanged except the screen name, so
                // currentCenterScreenName is computed again for the center screen.
                onRedirect(clsCITControl, clsBaseApplication.getCenterPanelLayoutName(), isAnimationEnable, animationType, bundlePreData,previousPageData,shouldPopIfLoaded,addToBackStack,tabBarHidden,inputParams);
            }
            else
            {
                // A plain screen gets a new fragment for the layout, and the previous page data is
                // attached before any push.
                nextFragment = citCoreActivity.getFragmentFromLayout(screenName);
                nextFragment.setMapPreviousPageData(previousPageData);
                // Four paths: pop-if-loaded or not, times pushing inside the tab or over the whole
                // activity.
                if (shouldPopIfLoaded)
                {
                    // Pushes inside the tab only when the current fragment is tab content and the
                    // tab bar is not hidden.
                    if ("cit-tab-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) && !tabBarHidden)
                    {
                        getBaseActivity().pushInsideTabButPopIfLoaded(screenName, nextFragment, bundlePreData, currentCenterScreenName, shouldPopIfLoaded, addToBackStack, isAnimationEnable, animationType);
                    }
                    else
                    {
                        //Animation is disabled when pushing from tab content
                        boolean animationEnabledForPush = "cit-tab-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) ? false : isAnimationEnable;
                        // Reaching here from tab content means tabBarHidden was true, so animation
                        // is forced off; for example, tab content with a hidden bar pushes with
                        // false. The animation type is always empty. The previous name is the
                        // current fragment's own layout, not the side-panel center substitute.
                        getBaseActivity().pushButPopIfLoaded(screenName, nextFragment, bundlePreData, getCitCoreFragment()!=null?getCitCoreFragment().getFragmentLayoutName():"", shouldPopIfLoaded, addToBackStack, animationEnabledForPush, "");
                    }
                }
                else
                {
                    // Same tab rule as above; on this path the animation flag and type pass
                    // through unchanged.
                    if ("cit-tab-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) && !tabBarHidden)
                    {
                        getBaseActivity().pushInsideTab(screenName, nextFragment, bundlePreData, currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                    }
                    else
                    {
                        getBaseActivity().push(screenName, nextFragment, bundlePreData, currentCenterScreenName, addToBackStack, isAnimationEnable, animationType);
                    }
                }
            }
        }
        catch(Exception e)
        {
            LOGHB.e(LOG,e.getMessage());
        }
    }

    /**
     * dismiss Dialog which have passed Layout name
     * @param layoutName
     */
    public void dismissCustomDialog(String layoutName){
        // Does nothing for an unregistered layout; the entry stays in the map after its dialog is
        // dismissed.
        if(mapDialogLayout != null && mapDialogLayout.containsKey(layoutName))
        {
            ModelViewDetails modelViewDetails = mapDialogLayout.get(layoutName) ;
            Dialog dialog = modelViewDetails.getDialog() ;
            if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        }
    }

    /**
     * Dialogs keyed by layout name, in insertion order. This class never adds entries; callers
     * fill the map through getMapDialogLayout.
     */
    private LinkedHashMap<String,ModelViewDetails> mapDialogLayout = new LinkedHashMap<>() ;

    /**
     * get Map containn DialogLayout Tag
     * @return
     */
    public LinkedHashMap<String, ModelViewDetails> getMapDialogLayout() {
        // Returns the live field, so changes made by callers are seen by both dismiss methods.
        return mapDialogLayout;
    }

    /**
     * Method is responsible to dismiss all custom dialog when redirect to another screen
     */
    public void dismissCustomDialogOnRedirect()
    {
        try
        {
            // Dismisses every showing dialog but keeps all entries; null details and null dialogs
            // are skipped.
            if(mapDialogLayout != null && !mapDialogLayout.isEmpty())
            {
                Iterator<String> mIterator = mapDialogLayout.keySet().iterator() ;
                String layoutName = "";
                while (mIterator.hasNext())
                {
                    layoutName = mIterator.next() ;
                    ModelViewDetails modelViewDetails = mapDialogLayout.get(layoutName) ;
                    if(modelViewDetails != null && modelViewDetails.getDialog() != null && modelViewDetails.getDialog().isShowing())
                        modelViewDetails.getDialog().dismiss();
                }
            }
        }
        catch(Exception e)
        {
            // Any failure while walking the map is logged, so a redirect still goes ahead.
            LOGHB.e("ActionHelper#dismissCustomDialogOnRedirect",e.getMessage());
        }
    }

    /**
     * Method is responsible to show the alert
     *
     * @param btnPositiveTitle
     * @param btnNegativeTitle
     * @param btuNeutralTitle
     */
    public void showAlert(@Nullable CITControl citControl, String controlId,@Nullable String title, @NonNull String message, @Nullable String btnPositiveTitle, @Nullable String btnNegativeTitle, @Nullable String btuNeutralTitle, int alertType, @Nullable String edtEmailhint, String edtPwdHint, @Nullable String emailValidationMessage, @Nullable String passwordValidationmessage, @Nullable String edtEmailText, String edtPwdText, @Nullable CITAlertListener alertListener, boolean isAutoCancelableShowAlert, ArrayList<Object> inputParams)
    {
        // Stops a pending pull-to-refresh spinner before the alert covers the screen.
        dismissSwipeRefreshing();
        // A title that CITActivity.isEmpty accepts becomes an empty string; any other title is
        // trimmed.
        final String negativeTitle = CITActivity.isEmpty(btnNegativeTitle) ? "" : btnNegativeTitle.trim();
        final String positiveTitle = CITActivity.isEmpty(btnPositiveTitle) ? "" : btnPositiveTitle.trim();
        final String neutralTitle = CITActivity.isEmpty(btuNeutralTitle) ? "" : btuNeutralTitle.trim();
        // The control's id text is used only when controlId is empty and a control was passed.
        final String controlIdText = CITActivity.isEmpty(controlId)&&citControl!=null?citControl.getStrIdText():controlId;
        // The default listener below is built only when the caller gives none. A caller's own
        // listener bypasses the activity's alert callbacks.
        final CITAlertListener listener = alertListener == null ? new CITAlertListener()
        {
            @Override
            public void onPerformClick(@Nullable String requestCode, String clickedButton, int buttonId, @Nullable String inputEmail, @Nullable String inputPassword)
            {
                citCoreFragment.hideSoftKeyboard();
                // A click with an empty request code hides the keyboard but reports nothing to the
                // activity.
                if (!CITActivity.isEmpty(requestCode))
                {
                    LinkedHashMap<String,Object> mapObject=new LinkedHashMap<String, Object>();
                    // Maps buttons to index strings: positive "1", negative "0", neutral "2", and
                    // button id 0 gives "-1"; any other id adds no index. Each case writes the
                    // same value under selectedButtonIndex and seletedButtonIndex.
                    switch (buttonId)
                    {
                        case DialogInterface.BUTTON_POSITIVE:
                            mapObject.put("selectedButtonIndex","1");
                            mapObject.put("seletedButtonIndex","1");
                            mapObject.put("selectedButtonTitle",!CITActivity.isEmpty(clickedButton)?clickedButton.trim():clickedButton);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            mapObject.put("selectedButtonIndex","0");
                            mapObject.put("seletedButtonIndex","0");
                            mapObject.put("selectedButtonTitle",!CITActivity.isEmpty(clickedButton)?clickedButton.trim():clickedButton);
                            break;

                        case DialogInterface.BUTTON_NEUTRAL:
                            mapObject.put("selectedButtonIndex","2");
                            mapObject.put("seletedButtonIndex","2");
                            mapObject.put("selectedButtonTitle",!CITActivity.isEmpty(clickedButton)?clickedButton.trim():clickedButton);
                            break;
                        case 0:
                            mapObject.put("selectedButtonIndex","-1");
                            mapObject.put("seletedButtonIndex","-1");
                            mapObject.put("selectedButtonTitle",!CITActivity.isEmpty(clickedButton)?clickedButton.trim():clickedButton);
                            break;
                    }

                    // Alert types with input fields
                    switch (alertType) {
                        // Input text is added by alert type. Type 1 puts the password in
                        // alert_text_1, type 2 puts the email there, and type 3 puts the email in
                        // alert_text_1 and the password in alert_text_2. Any other type adds
                        // nothing.
                        case 1:
                            mapObject.put("alert_text_1", inputPassword);
                            break;
                        case 2:
                            mapObject.put("alert_text_1", inputEmail);
                            break;
                        case 3:
                            mapObject.put("alert_text_1", inputEmail);
                            mapObject.put("alert_text_2", inputPassword);
                            break;
                    }
                    // The button and input values are merged with the caller's inputParams, and
                    // the button id is passed to the activity as a string such as "-1".
                    final ArrayList<Object> listData = CommonUtils.mergeData(inputParams,mapObject);
                    citCoreActivity.onAlertButtonClick(citControl, requestCode, clickedButton, "" + buttonId, listData);
                }
            }

            @Override
            public void onCancel(@Nullable String requestCode)
            {
                citCoreFragment.hideSoftKeyboard();
                // A cancel is reported whether or not a request code was given.
                citCoreActivity.onAlertButtonCancelled(citControl, requestCode);
            }
        } : alertListener ;
        citCoreActivity.showAlertDialogView(controlIdText, title, message, positiveTitle, negativeTitle, neutralTitle, alertType, edtEmailhint, edtPwdHint, emailValidationMessage, passwordValidationmessage, edtEmailText, edtPwdText, listener, isAutoCancelableShowAlert);
    }

    /**
     * One listener serves every sheet this helper shows. Both callbacks store the selection in the
     * first map of inputParams, dismiss the sheet, and notify the fragment only when a control is
     * attached.
     */
    protected ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, CITControl clsContrl, int index, String title, ArrayList<Object> inputParams) {
            // The first element must be a LinkedHashMap, or the cast throws; nothing here catches
            // it.
            LinkedHashMap<String,Object> mapFirst = null ;
            if(inputParams != null && !inputParams.isEmpty())
                mapFirst = (LinkedHashMap<String, Object>) inputParams.get(0);
            else
            {
                // A null or empty list is replaced by a local list holding one empty map, so
                // set(0) succeeds. The caller's own reference is not changed.
                inputParams = new ArrayList<>() ;
                inputParams.add(new LinkedHashMap<String,Object>());
            }
            // Also covers a list whose first element is null.
            if(mapFirst == null)
                mapFirst = new LinkedHashMap<>();
            mapFirst.put("selectedTitle", title);
            mapFirst.put("selectedButtonTitle", title);
            // The index is stored as an Integer here, while alerts store index strings.
            mapFirst.put("selectedButtonIndex", index);
            inputParams.set(0,mapFirst);
            actionSheet.dismiss();
            if(clsContrl != null)
            citCoreFragment.onActionSheetClicked(clsContrl, title, inputParams);
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, CITControl clsContrl, boolean isCancel, String title, ArrayList<Object> inputParams) {
            // Cleared first, so getActionSheet returns null from this point on.
            mActionSheet = null;
            LinkedHashMap<String,Object> mapFirst = null ;
            if(inputParams != null && !inputParams.isEmpty())
                mapFirst = (LinkedHashMap<String, Object>) inputParams.get(0);
            else
            {
                inputParams = new ArrayList<>() ;
                inputParams.add(new LinkedHashMap<String,Object>());
            }
            if(mapFirst == null)
                mapFirst = new LinkedHashMap<>();
            // Only a cancel writes -1. Otherwise any selectedButtonIndex already in the map, such
            // as one written by onOtherButtonClick, is kept.
            if(isCancel)
                mapFirst.put("selectedButtonIndex", -1);
            mapFirst.put("selectedButtonTitle", title);
            mapFirst.put("selectedTitle", title);
            inputParams.set(0,mapFirst);
            actionSheet.dismiss();
            if(clsContrl != null)
            citCoreFragment.onActionSheetClicked(clsContrl, title, inputParams);
        }
    };

    /**
     * get ActionSheet when it show in UI
     *
     * @return
     */
    public ActionSheet getActionSheet() {
        return mActionSheet;
    }

    /**
     * Button titles come from splitting titleData on commas. cancelButtonIndex is a 1-based
     * position in that list that gives the cancel label.
     */
    public void onShowActionSheet(CITControl clsControl, String imageData, String titleData, String destructiveButtonIndex, String cancelButtonIndex, ArrayList<Object> inputParams)
    {
        // Example: "Edit,Delete,Close" with cancelButtonIndex "3" gives temp 2 and the cancel
        // label "Close".
        String[] titles = StringUtils.split(",", titleData);
        String cancelText = citCoreActivity.getString(android.R.string.cancel);
        try
        {
            if (!TextUtils.isEmpty(cancelButtonIndex))
            {
                // An index that does not parse or is out of range leaves the platform's cancel
                // string in place.
                int temp = Integer.parseInt(cancelButtonIndex) - 1;
                if (titles != null && temp >= 0 && titles.length > temp)
                    cancelText = titles[Integer.parseInt(cancelButtonIndex) - 1];
            }
        }
        catch (NumberFormatException e)
        {

        }
        // A cancel button is added whenever cancelButtonIndex is non-empty, even if it failed to
        // parse.
        if (!TextUtils.isEmpty(cancelButtonIndex))
        {
            // The shown sheet is kept in mActionSheet until the listener's onDismiss clears it.
            mActionSheet = ActionSheet.createBuilder(citCoreActivity, getBaseActivity().getSupportFragmentManager())
                    .setActionSheetStyle(ActionSheet.Builder.ActionSheetStyle.Android)
                    .setCancelButtonTitle(cancelText)
                    .setOtherButtonTitles(titles)
                    .setControlwidget(clsControl)
                    .setCancelableOnTouchOutside(true)
                    .setInputParams(inputParams)
                    .setListener(actionSheetListener).show();
        }
        else
        {
            mActionSheet = ActionSheet.createBuilder(citCoreActivity, getBaseActivity().getSupportFragmentManager())
                    .setActionSheetStyle(ActionSheet.Builder.ActionSheetStyle.Android)
                    .setOtherButtonTitles(titles)
                    .setCancelableOnTouchOutside(true)
                    .setInputParams(inputParams)
                    .setControlwidget(clsControl)
                    .setListener(actionSheetListener).show();
        }
    }


    /**
     * Reads the "parameter" map from data. Each listed key is resolved through the current
     * fragment's ParametersHandler against inputParams before the event is built.
     */
    public void onAddCalendarEvent(CITControl clsCITControl, LinkedHashMap<String, Object> data, ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent)
    {
        if (data != null && data.containsKey("parameter"))
        {
            LinkedHashMap<String, Object> parameterMap = (LinkedHashMap<String, Object>) data.get("parameter");
            if (parameterMap != null)
            {
                String start_data = null, end_date = null, title = null, location = null, description = null, url = null;
                // This pattern is used unless the parameters supply a date_format.
                String date_format = "yyyy-MM-dd HH:mm:ss";
                if (parameterMap.containsKey("start_date"))
                {
                    start_data = String.valueOf(getParametersHandler().getValueFromSourceType((LinkedHashMap<String, Object>) parameterMap.get("start_date"), inputParams));
                }
                if (parameterMap.containsKey("end_date"))
                {
                    end_date = String.valueOf(getParametersHandler().getValueFromSourceType((LinkedHashMap<String, Object>) parameterMap.get("end_date"), inputParams));
                }
                if (parameterMap.containsKey("title"))
                {
                    title = String.valueOf(getParametersHandler().getValueFromSourceType((LinkedHashMap<String, Object>) parameterMap.get("title"), inputParams));
                }
                if (parameterMap.containsKey("date_format"))
                {
                    date_format = String.valueOf(getParametersHandler().getValueFromSourceType((LinkedHashMap<String, Object>) parameterMap.get("date_format"), inputParams));
                }
                if (parameterMap.containsKey("location"))
                {
                    location = String.valueOf(getParametersHandler().getValueFromSourceType((LinkedHashMap<String, Object>) parameterMap.get("location"), inputParams));
                }
                if (parameterMap.containsKey("url"))
                {
                    url = String.valueOf(getParametersHandler().getValueFromSourceType((LinkedHashMap<String, Object>) parameterMap.get("url"), inputParams));
                }
                if (parameterMap.containsKey("notes"))
                {
                    description = String.valueOf(getParametersHandler().getValueFromSourceType((LinkedHashMap<String, Object>) parameterMap.get("notes"), inputParams));
                }
                // The url is appended to the notes with no separator; with no notes entry, the url
                // alone becomes the description.
                if (!TextUtils.isEmpty(url))
                {
                    description = description == null ? url : description + url;
                }
                // Both dates are parsed with the same pattern. getTime is called on the results
                // with no null check, so start_date and end_date must be present and valid in that
                // pattern.
                Date startdt = DateTimePickerUtils.getDateFromString(start_data, date_format);
                Date enddt = DateTimePickerUtils.getDateFromString(end_date, date_format);
                if (TextUtils.isEmpty(date_format))
                {

                }
                CalendarService calendarService = new CalendarService(citCoreActivity);
                // Start and end are passed as epoch milliseconds taken from the parsed dates.
                calendarService.createEvent(startdt.getTime(), enddt.getTime(), false, title, description, location, null, true, null);
            }
        }
    }

    /**
     * Whether response data may be set on the control for the given event
     *
     * @param clsCotnrol
     * @return
     */
    private boolean isAllowToSetResponseData(CITControl clsCotnrol, ConfigTags.CONTROL_EVENTS actionEvents)
    {
        // True only for one of eight lifecycle, data and click events together with a container,
        // list, picker, search, map, pager, video or autocomplete control id, or 1199. Example:
        // CLICK on a CITListView gives true, while the same event on any unlisted type gives
        // false. The control is read only after the event check passes.
        return (actionEvents == ConfigTags.CONTROL_EVENTS.LOAD || actionEvents == ConfigTags.CONTROL_EVENTS.VIEW_WILL_APPEAR || actionEvents == ConfigTags.CONTROL_EVENTS.DATA_SOURCE_RESPONSE || actionEvents == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH || actionEvents == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE || actionEvents == ConfigTags.CONTROL_EVENTS.CLICK || actionEvents == ConfigTags.CONTROL_EVENTS.SEARCH_CANCELLED || actionEvents == ConfigTags.CONTROL_EVENTS.TEXT_CLEARED) && (clsCotnrol.getIntControlTypeId() == HBRelativeLayout.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBLinearLayout.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBFrameLayout.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == CITListView.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == CITGridView.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == CITExpandableListView.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == CITSearchBar.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBMapView.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBCustomPickerView.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBMultipleSelectionPicker.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBViewPager.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == CITMultiDataSourcePicker.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBVideoView.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == HBAutoCompletionTextView.CONTROL_TYPE_ID || clsCotnrol.getIntControlTypeId() == 1199);

    }


    /**
     * get BaseActivity instance
     * @return
     */
    public CITCoreActivity getBaseActivity() {
        // Returns the activity field; the methods here use it for every menu, push and
        // fragment-manager call.
        return citCoreActivity;
    }


    /**
     * get CurrentFragment
     * @return
     */
    public CITCoreFragment getCitCoreFragment() {
        return citCoreFragment;
    }

    /**
     * get Parameter Handler of the current fragment
     * @return
     */
    public ParametersHandler getParametersHandler() {
        // Delegates to the current fragment, so it fails when that fragment is null.
        return citCoreFragment.getParametersHandler();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout)
    {
        // Kept until the next alert, when dismissSwipeRefreshing stops it.
        this.mSwipeRefreshLayout = mSwipeRefreshLayout ;
    }

    /**
     * Stops the spinner and then drops the reference, so a second call is a no-op.
     */
    public void dismissSwipeRefreshing(){
        if (mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout = null ;
        }
    }
}

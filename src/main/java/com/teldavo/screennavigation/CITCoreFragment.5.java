package com.teldavo.screennavigation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.SMSUtility;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class CITCoreFragment extends CITGeneratorFragment {
    /* arguments params for current screen */
    protected ArrayList<Object> inputParams;
    /*
     * stores control details to handle events action when same screen produce
     * event when event performs or control return any result
     */
    private ControlDetails screenControlDetails;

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
}

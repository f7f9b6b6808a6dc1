package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class CITCoreFragment extends CITGeneratorFragment {

        protected ArrayList<Object> inputParams;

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

        public void applyThemeToControl(String simpleName, ICommonControlWork clsCITControl,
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
                                colorTextStateList = (ColorStateList) getCitCoreActivity().getMapThemeColorObject().get(textColorThemeKey);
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
                                                stateListDrawable = (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(thmeBGKey);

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
                                                stateListDrawable = (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(thmeBGKey);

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

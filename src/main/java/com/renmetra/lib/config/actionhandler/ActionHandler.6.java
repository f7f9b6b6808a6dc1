package com.renmetra.lib.config.actionhandler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries out screen actions for the fragment: image editing, alerts, control property changes,
 * API calls and cached custom dialogs, all through citCoreFragment and citCoreActivity.
 */
public class ActionHandler extends ActionHelper {

    private static final String LOG = ActionHandler.class.getName();

    public ParametersHandler getParameterHandler() {
        return citCoreFragment.getParametersHandler();
    }

    /**
     * Does nothing for an empty path. Otherwise it downloads the file first and opens the editor
     * only on HTTP 200 with an existing file. The editor writes into a fresh empty file, whose
     * path is then given to displayOutputControl.
     */
    public void openImageEditor(@Nullable final CITControl sourceControl, @Nullable final CITControl displayOutputControl, @NonNull String requestId, @NonNull String filePath, boolean isCropEnable, boolean isRotationFilterEnable, boolean isEditOptionEnable, IImageEditorListener imageEditorListener) {
        if (!CITActivity.isEmpty(filePath)) {
            FileDownloader fileDownloader = new FileDownloader(citCoreActivity, filePath, requestId, true, "", false, new FileDownloader.IImageDownloadListner() {

                @Override
                public void onImageDownload(DownloadedDetails downloadedDetails) {
                    if (downloadedDetails.httpstatuscode == 200) {
                        try {
                            if (downloadedDetails.file.exists()) {
                                final File mTmpFile = StartActivityConstants.getEmptyFile();

                                if (mTmpFile != null && mTmpFile.exists()) {
                                    // The listener is registered before the editor starts so it is
                                    // in place when the result comes back.
                                    citCoreActivity.setImageEditorListener(new IImageEditorListener() {

                                        @Override
                                        public void onEditCallback(int requestCode, int resultCode, Intent data) {
                                            if (mTmpFile.exists() && mTmpFile.getTotalSpace() > 0) {
                                                if (displayOutputControl != null) {
                                                    if (ICommonControlWork.class.isInstance(displayOutputControl.getControlAsObject())) {
                                                        ICommonControlWork commonControlWork = (ICommonControlWork) displayOutputControl.getControlAsObject();
                                                        commonControlWork.setData(mTmpFile.getAbsolutePath());
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    Intent intent = StartActivityConstants.getImageEditorIntent(citCoreActivity);
                                    intent.setAction("com.teldavo.action.citimageeditor");
                                    intent.putExtra("path", downloadedDetails.file.getAbsolutePath());
                                    intent.putExtra("OutputFile", mTmpFile.getAbsolutePath());
                                    intent.putExtra("isCropEnable", isCropEnable);
                                    intent.putExtra("isActionEnable", isRotationFilterEnable);
                                    intent.putExtra("isFilterEnable", isEditOptionEnable);
                                    citCoreActivity.startActivityForResult(intent, 211);

                                } else {
                                    Toast.makeText(citCoreActivity, "Picture Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException ex) {
                            LOGHB.e(LOG + "#openImageEditor#onImageDownload", ex.getMessage());
                        }
                    }
                }
            });

            // The thread pool lets this download run alongside other AsyncTasks instead of queuing
            // behind them on the serial default executor.
            fileDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onAddCalendarEvent(CITControl clsCITControl, LinkedHashMap<String, Object> data, ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        onAddCalendarEvent(clsCITControl, data, inputParams, actionsfromEvent);
    }

    public void showAlert(String controlId, String title, String message, String btnTitles, String alertTypeStr, String alertPlaceholders, String alertText) {
        String btnPositive = null, btnNegative = null, btnNeutral = null;
        boolean isAutoCancelableShowAlert = false;
        String edtEmailInputHint = null;
        String edtPwdInputHint = null;
        String edtEmailInputText = null;
        String edtPwdInputText = null;

        // An empty type means 0, and only a non-zero type reads input hints and texts. A
        // non-numeric value throws NumberFormatException out of this method.
        int alertType = TextUtils.isEmpty(alertTypeStr) ? 0 : Integer.parseInt(alertTypeStr);

        // Titles are comma-separated. "Cancel,OK" gives negative "Cancel" and positive "OK", and a
        // third item becomes neutral. Four or more items leave all buttons null. No titles at all
        // give the localized "ok" as positive.
        if (!CITActivity.isEmpty(btnTitles)) {
            if (btnTitles.contains(",")) {
                String[] splt = StringUtils.split(",", btnTitles);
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

        if (alertType != 0) {
            String inputHint = alertPlaceholders;
            if (!CITActivity.isEmpty(inputHint)) {
                // A lone hint gets a trailing comma so it takes the split path and becomes the
                // email hint.
                if (!inputHint.contains(",")) {
                    inputHint = inputHint + ",";
                }
                String[] splt = StringUtils.split(",", inputHint);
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

            String inputText = alertText;
            // Unlike the hints, text without a comma is ignored, so a single value leaves both
            // input texts null.
            if (!CITActivity.isEmpty(inputText) && inputText.contains(",")) {
                String[] splt = StringUtils.split(",", inputText);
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

        // Alerts raised from here are never auto-cancelable.
        getCitCoreFragment().getCitCoreActivity().showAlert(null, controlId, title, message, btnPositive, btnNegative, btnNeutral, alertType, edtEmailInputHint, edtPwdInputHint, edtEmailInputText,
                edtPwdInputText, null, null, null, isAutoCancelableShowAlert, null);
    }

    /**
     * This method is used to change the properties of control.
     *
     * @param eProType property type {@link ConfigTags.PROPERTY_TYPE}.
     * @param value    value according to type property.
     */
    public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE eProType, Object value) {
        try {
            CITControl clsControl = citCoreFragment.findControlByID(controlId);
            if (clsControl != null && clsControl.getControlAsObject() != null) {
                // Media selections are reduced to what a control accepts: the list for
                // multi-selection, the single file path otherwise.
                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) value;
                    if (selectedMediaDetails.isMultipleSelection()) {
                        value = selectedMediaDetails.getListResponseSelectedMedia();
                    } else {
                        value = selectedMediaDetails.getSelectedSingleFilePath();
                    }
                }

                // The control object must implement ICommonControlWork. A ClassCastException is
                // not covered by the catch below.
                ICommonControlWork comm = (ICommonControlWork) clsControl.getControlAsObject();
                if (eProType == ConfigTags.PROPERTY_TYPE.RELOAD_VIEW) {
                    // 107: list view, 113: grid view
                    if (clsControl.getIntControlTypeId() == 107) {
                        ((CITListView) clsControl.getControlAsObject()).setInitialLoad(true);
                    } else if (clsControl.getIntControlTypeId() == 113) {
                        ((CITGridView) clsControl.getControlAsObject()).setInitialLoad(true);
                    }
                    // The initial-load flag is set before reloading so a list or grid reloads as
                    // on first display.
                    citCoreFragment.reloadView(comm, null);
                } else {
                    comm.changeObjectProperty(eProType, value);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void callAction(String eventName, String actionInJson, String controlId, ArrayList<Object> inputParams) {
        try {
            ConfigTags.CONTROL_EVENTS event = ConfigTags.CONTROL_EVENTS.valueOf(eventName.toUpperCase(Locale.US));
            CITControl control = (CITControl) getCitCoreFragment().getMapAllControlDetails().get(controlId);
            JSONObject json = new JSONObject(actionInJson);
            CommonUtils.toMap(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void handleApiCall(int controlId, String requestId, String apiURL, int apiMethod, IApiConstants.ProgressBarType progressBarType, String progressMessage, @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> eventInputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        CITControl clsControl = citCoreFragment.findControlByID(controlId);
        LinkedHashMap<String, Object> newMapAPIParamsData = getApiInputParams(mapInputParams);

        // Loading the next table page never shows a progress bar, whatever the caller asked for.
        if (ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == actionsfromEvent) {
            progressBarType = IApiConstants.ProgressBarType.NONE;
        }

        // getApiInputParams gives null for no parameters, so a fresh map guarantees lang_id is
        // always sent.
        if (newMapAPIParamsData == null) {
            newMapAPIParamsData = new LinkedHashMap<>();
        }
        // "en " is sent as "EN". A null or empty code also sends "EN", while a blank code is
        // trimmed to "".
        newMapAPIParamsData.put("lang_id", (TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US)));

        // With an empty URL nothing is sent, though the parameters, including any resource copies,
        // were already prepared.
        if (!CITActivity.isEmpty(apiURL)) {
            getCitCoreFragment().apiCall(clsControl, requestId, apiURL, apiMethod, progressBarType, progressMessage, null, null, newMapAPIParamsData, eventInputParams, actionsfromEvent);
        }
    }


    public void handleThirdPartyApiCall(int controlId, String requestCode, IApiConstants.ProgressBarType progressBarType, String progressMessage, String thirdPartyType, @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> eventInputParams, ConfigTags.CONTROL_EVENTS actionsfromEvent) {
        CITControl clsControl = citCoreFragment.findControlByID(controlId);
        LinkedHashMap<String, Object> newMapAPIParamsData = getApiInputParams(mapInputParams);
        if (ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == actionsfromEvent) {
            progressBarType = IApiConstants.ProgressBarType.NONE;
        }
        String s;
        ConfigTags.ThirdPartyDataSourceType thirdPartyDataSourceType = null;
        try {

            if (!CITActivity.isEmpty(thirdPartyType)) {
                // "::" becomes "_", so "a::b" is checked as "a_b" and then uppercased for valueOf.
                // An unknown or empty type passes null on as the data source type.
                s = thirdPartyType.replace("::", "_").trim();
                if (ConfigTags.ThirdPartyDataSourceType.isContains(s)) {
                    thirdPartyDataSourceType = ConfigTags.ThirdPartyDataSourceType.valueOf(s.toUpperCase(Locale.US));
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        thirdPartyApiCall(clsControl, requestCode, newMapAPIParamsData, thirdPartyDataSourceType, actionsfromEvent, eventInputParams, progressBarType, progressMessage);
    }

    /**
     * Returns null for a null or empty map, otherwise a new map in the same key order. A
     * multi-selection is expanded to numbered keys without the original key: two files under
     * "photo" become "photo0" and "photo1". A single selection becomes a FileDetail. A local
     * resource is first copied into the cache dir, and an empty path becomes "No Image". Both of
     * these change the passed SelectedMediaDetails in place.
     */
    private LinkedHashMap<String, Object> getApiInputParams(LinkedHashMap<String, Object> mapInputParams) {
        LinkedHashMap<String, Object> newMapAPIParamsData = null;
        if (mapInputParams != null && mapInputParams.keySet() != null && mapInputParams.keySet().size() > 0) {
            newMapAPIParamsData = new LinkedHashMap<>();
            for (String parameterKey : mapInputParams.keySet()) {
                Object objParamValue = mapInputParams.get(parameterKey);
                File cacheFilePath = citCoreActivity.getCacheDir();
                if (SelectedMediaDetails.class.isInstance(objParamValue)) {
                    SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) objParamValue;
                    if (selectedMediaDetails.isMultipleSelection()) {
                        if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            int i = 0;
                            for (String key : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                newMapAPIParamsData.put(parameterKey + i, selectedMediaDetails.getMapFilesWithPrefix().get(key));
                                i++;
                            }
                        }
                    } else {

                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                String localFilePath = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheFilePath.getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                                selectedMediaDetails.setSelectedSingleFilePath(localFilePath);
                            }
                        } else {
                            selectedMediaDetails.setSelectedSingleFilePath("No Image");
                        }

                        FileDetail fileDetail = new FileDetail();
                        fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                        fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                        fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                        newMapAPIParamsData.put(parameterKey, fileDetail);
                    }
                } else {
                    newMapAPIParamsData.put(parameterKey, objParamValue);
                }
            }
        }
        return newMapAPIParamsData;
    }

    /**
     * Builds the custom dialog for a layout once, then returns it from getMapDialogLayout(), keyed
     * by layout name. A reused dialog skips inflation, control generation and load events. Any
     * exception is logged, and the details built so far are returned, so callers may get an entry
     * without a dialog.
     */
    public ModelViewDetails getGeneratorCustomDialog(final int controlId, final String modelViewName, int modelViewLayoutResId, boolean isAutoCancelable, boolean isFullscreen, ArrayList<Object> inputParams) {
        View modelView = null;
        Dialog dialog = null;
        ModelViewDetails modelViewDetails = new ModelViewDetails();
        try {
            Context context = citCoreActivity.getContextCIT();
            String layoutName = CITResourceUtils.getNameFromId(context, modelViewLayoutResId);
            boolean shouldCallLoadEvent = true;

            if (getMapDialogLayout().containsKey(layoutName)) {
                modelViewDetails = (ModelViewDetails) getMapDialogLayout().get(layoutName);
                dialog = modelViewDetails.getDialog();
                modelView = modelViewDetails.getModelView();
                shouldCallLoadEvent = false;
            }

            if (dialog == null && modelViewLayoutResId != 0 && modelViewLayoutResId != 0) {
                modelView = LayoutInflater.from(context).inflate(modelViewLayoutResId, null);

                if (modelView != null) {
                    shouldCallLoadEvent = true;
                    modelViewDetails.setModelViewId(modelViewLayoutResId);
                    modelViewDetails.setModelViewName(layoutName);
                    modelViewDetails.setModelView(modelView);
                    // Strips the fragment layout prefix, so "home_popup" in fragment "home"
                    // becomes "popup". This replaces the name set just above, but the cache key
                    // stays the full layout name.
                    String modelViewId = layoutName.replace(citCoreFragment.getFragmentLayoutName() + "_", "");
                    modelViewDetails.setModelViewName(modelViewId);

                    if (isFullscreen) {
                        dialog = new Dialog(citCoreActivity, android.R.style.Theme_Light);
                    } else {
                        dialog = new Dialog(citCoreActivity);
                    }

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A transparent window background lets the inflated layout define the dialog's
                    // visible shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setContentView(modelView);
                    // Both back-cancel and touch-outside-cancel follow the single isAutoCancelable
                    // flag.
                    dialog.setCancelable(isAutoCancelable);
                    dialog.setCanceledOnTouchOutside(isAutoCancelable);
                    WindowManager.LayoutParams windowLayout = dialog.getWindow().getAttributes();
                    windowLayout.gravity = Gravity.CENTER;

                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Hides the keyboard and dismisses on back. Returning false leaves the
                            // key unconsumed, so the dialog's own back handling still runs.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                try {
                                    // findControlByID may return null here. The resulting
                                    // exception is caught so the dismiss below still happens.
                                    citCoreFragment.hideSoftKeyboard((View) citCoreFragment.findControlByID(modelViewName).getControlAsObject());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (citCoreFragment != null) {

                                try {
                                    citCoreFragment.hideSoftKeyboard((View) citCoreFragment.findControlByID(modelViewName).getControlAsObject());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs on every dismissal, including back key, touch outside and
                                // programmatic dismiss.
                                citCoreFragment.onDismissCustomDialog(citCoreFragment.findControlByID(modelViewName), modelViewName);
                            }
                        }
                    });
                    modelViewDetails.setDialog(dialog);
                }
            }

            ControlDetails controlDetails;
            GeneratorHelper generatorHelper = new GeneratorHelper(citCoreActivity, citCoreFragment);

            // Reuses the generated controls from the cached details so control generation runs
            // only once per layout.
            if (modelViewDetails.getControlDetails() != null) {
                controlDetails = modelViewDetails.getControlDetails();
            } else {
                controlDetails = generatorHelper.generateCITControl(layoutName, ((ViewGroup) modelView), true);
            }


            if (controlDetails != null) {

                // Without a data-source key, each child is bound from inputParams one by one.
                // View-group controls and children with no key name are skipped. Otherwise the
                // whole model view is bound at once, if it implements ICommonControlWork.
                if (controlDetails.isWithoutKeyToDataSource()) {
                    ICommonControlWork commonControlWork;
                    View v;
                    for (CITControl citModelViewChildControl : controlDetails.getListCITControls()) {
                        v = modelView.findViewById(citModelViewChildControl.getIntId());
                        if (ICommonControlWork.class.isInstance(v)) {
                            commonControlWork = (ICommonControlWork) v;
                            if (!HiddenConditionUtils.isViewGroupTypeControl(commonControlWork) && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                                commonControlWork.handleControlData(inputParams, citModelViewChildControl.getStrIdText(), true, "");
                            }
                        }
                    }
                } else if (!controlDetails.isWithoutKeyToDataSource()) {
                    if (ICommonControlWork.class.isInstance(modelView)) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) modelView;
                        commonControlWork.handleControlData(inputParams, commonControlWork.getCommonHbControlDetails().getControlIDText(), false, "");
                    }
                }

                // Load events fire only when this call built the dialog. A cached dialog keeps the
                // state from its first load.
                if (shouldCallLoadEvent) {
                    for (int c = 0; c < controlDetails.getListCITControls().size(); c++) {
                        CITControl clsCITControl = (CITControl) controlDetails.getListCITControls().get(c);
                        if (HiddenConditionUtils.isControlHaveLoadEvent(clsCITControl.getIntControlTypeId())) {
                            citCoreFragment.onLoad(clsCITControl.getStrIdText(), clsCITControl.getIntId(), inputParams);
                        }
                    }
                }
                modelViewDetails.setControlDetails(controlDetails);
            }

            if (dialog != null) {
                // Records whether this call built the dialog, so the display handler can tell a
                // first show from a reuse.
                modelViewDetails.setShouldInitControl(shouldCallLoadEvent);
                modelViewDetails.setDialog(dialog);
                citCoreFragment.onCustomDialogDisplayed(citCoreFragment.findControlByID(modelViewName), modelViewName, modelViewDetails, inputParams);
            }
            // Stored even when no dialog was built, so a later call finds the cached details,
            // whose getDialog() is null, and tries to build one again.
            getMapDialogLayout().put(layoutName, modelViewDetails);
        } catch (Exception e) {
            LOGHB.e(LOG + "#showCustomDialog", e.getMessage());
        }
        return modelViewDetails;
    }


}

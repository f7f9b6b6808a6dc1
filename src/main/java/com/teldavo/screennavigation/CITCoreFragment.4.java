package com.teldavo.screennavigation;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** @exclude */
@SuppressWarnings({"deprecation"})
public class CITCoreFragment extends CITGeneratorFragment {

    /**
     * Input parameters of this screen.
     */
    protected ArrayList<Object> inputParams;
    /**
     * Lazily created generator helper.
     */
    private GeneratorHelper generatorHelper;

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
                                    // -1 is Activity.RESULT_OK. On a cancelled picker or a null
                                    // result intent nothing runs: neither the caller's listener
                                    // nor onMediaPicked is called.
                                    if (resultCode == -1 && data != null) {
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
                case 107: // list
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
                case 109: // expandable list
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
                case 113: // grid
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
                case 126: // view pager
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
}

/*
 * Holds the settings a caller fills in before opening a media picker: picker type, selection
 * option, receiver id, selection limits, crop and edit flags, image quality and size, and video
 * recording limits. Only the constructor arguments are set up front. Every other setting keeps its
 * Java default (false, 0 or null) or its field initializer until a setter is called, so a reader
 * of this object sees an unlimited video duration and a video quality of 0 unless told otherwise.
 * The class does no validation and only stores and returns values.
 */
package com.teldavo.mediapicker;

import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.uicontrols.HBImagePicker;

public class MediaPickerDetails {

    @HBImagePicker.MediaPickerType
    private String mediaPickerType;

    @StartActivityConstants.MediaPickerSelectionOptions
    private String pickerOption;

    /**
     * Holds whatever string the constructor or setReceiverIds was given; the plural-named
     * constructor parameter and accessors and this singular-named field all refer to the same
     * single value.
     */
    private String receiverId;

    /**
     * Stays 0 until setMaxMediaSelection is called, and nothing here ties it to
     * isMultipleMediaSelection, so a reader has to check both values.
     */
    private int maxMediaSelection;
    private boolean allowImageCroppingOption;
    private boolean allowImageEditingOption; // option for showing crop, rotate etc
    @StartActivityConstants.ImageQuality
    private int imgQuality;
    /**
     * Defaults to Long.MAX_VALUE, so without a call to setMaximumDurationForVideoRecord no finite
     * duration limit is stored.
     */
    private long maximumDurationForVideoRecord = Long.MAX_VALUE;

    /**
     * Both are 0 unless set, so 0 is what a reader sees when no required image size was given.
     */
    private int imageRequiredWidth, imageRequiredHeight;

    private boolean isMultipleMediaSelection;

    @StartActivityConstants.RecordVideoQuality
    private int recordVideoQuality = 0;

    private String inputParamPrefix;

    /**
     * Sets only the picker type, selection option and receiver id; the crop and edit flags and all
     * other options stay at their defaults.
     */
    public MediaPickerDetails(@HBImagePicker.MediaPickerType String mediaPickerType,
                              @StartActivityConstants.MediaPickerSelectionOptions String pickerOption,
                              String receiverIds) {
        this.mediaPickerType = mediaPickerType;
        this.pickerOption = pickerOption;
        this.receiverId = receiverIds;
    }

    public MediaPickerDetails(@HBImagePicker.MediaPickerType String mediaPickerType,
                              @StartActivityConstants.MediaPickerSelectionOptions String pickerOption,
                              String receiverIds, boolean allowImageCroppingOption, boolean allowImageEditingOption) {
        // Delegates to the three-argument constructor first, so the shared fields are assigned in
        // one place before the two image flags are added.
        this(mediaPickerType, pickerOption, receiverIds);
        this.allowImageCroppingOption = allowImageCroppingOption;
        this.allowImageEditingOption = allowImageEditingOption;

    }

    @HBImagePicker.MediaPickerType
    public String getMediaPickerType() {
        return mediaPickerType;
    }

    public void setMediaPickerType(@HBImagePicker.MediaPickerType String mediaPickerType) {
        this.mediaPickerType = mediaPickerType;
    }

    @StartActivityConstants.MediaPickerSelectionOptions
    public String getPickerOption() {
        return pickerOption;
    }

    public void setPickerOption(@StartActivityConstants.MediaPickerSelectionOptions String
                                        pickerOption) {
        this.pickerOption = pickerOption;
    }

    public String getReceiverIds() {
        return receiverId;
    }

    public void setReceiverIds(String receiverIds) {
        this.receiverId = receiverIds;
    }

    public boolean isMultipleMediaSelection() {
        return isMultipleMediaSelection;
    }

    public void setMultipleMediaSelection(boolean multipleMediaSelection) {
        isMultipleMediaSelection = multipleMediaSelection;
    }

    public int getMaxMediaSelection() {
        return maxMediaSelection;
    }

    public void setMaxMediaSelection(int maxMediaSelection) {
        this.maxMediaSelection = maxMediaSelection;
    }

    public boolean isAllowImageCroppingOption() {
        return allowImageCroppingOption;
    }

    public void setAllowImageCroppingOption(boolean allowImageCroppingOption) {
        this.allowImageCroppingOption = allowImageCroppingOption;
    }

    public boolean isAllowImageEditingOption() {
        return allowImageEditingOption;
    }

    /**
     * Enable option of rotate,flip,more options
     **/
    public void setAllowImageEditingOption(boolean allowImageEditingOption) {
        this.allowImageEditingOption = allowImageEditingOption;
    }

    @StartActivityConstants.ImageQuality
    public int getImageQuality() {
        return imgQuality;
    }

    public void setImageQuality(@StartActivityConstants.ImageQuality int imgQuality) {
        this.imgQuality = imgQuality;
    }

    public long getMaximumDurationForVideoRecord() {
        return maximumDurationForVideoRecord;
    }

    /**
     * Accepts any long, including 0 or negative values; no range check is made here.
     */
    public void setMaximumDurationForVideoRecord(long maximumDurationForVideoRecord) {
        this.maximumDurationForVideoRecord = maximumDurationForVideoRecord;
    }

    public String getInputParamPrefix() {
        return inputParamPrefix;
    }

    public void setInputParamPrefix(String inputParamPrefix) {
        this.inputParamPrefix = inputParamPrefix;
    }

    public int getImageRequiredWidth() {
        return imageRequiredWidth;
    }

    public void setImageRequiredWidth(int imageRequiredWidth) {
        this.imageRequiredWidth = imageRequiredWidth;
    }

    public int getImageRequiredHeight() {
        return imageRequiredHeight;
    }

    public void setImageRequiredHeight(int imageRequiredHeight) {
        this.imageRequiredHeight = imageRequiredHeight;
    }

    @StartActivityConstants.RecordVideoQuality
    public int getRecordVideoQuality() {
        return recordVideoQuality;
    }

    public void setRecordVideoQuality(@StartActivityConstants.RecordVideoQuality int recordVideoQuality) {
        this.recordVideoQuality = recordVideoQuality;
    }

}

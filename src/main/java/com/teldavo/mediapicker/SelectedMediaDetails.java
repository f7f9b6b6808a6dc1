/*
 * Carries the result of a media pick back to the caller. The result can be a single file, a list
 * of files, a map of files keyed by prefix, a path or URL string, image data held as a string, or
 * a mixed list of picked items, together with the request id and selection flags. It can move
 * between Android components as a Parcelable: writeToParcel writes a fixed sequence of fields, the
 * protected Parcel constructor reads them back in the same order, and CREATOR hands that
 * constructor to the framework. toString reports the first non-empty of the path, the file path
 * and the image data.
 */
package com.teldavo.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.uicontrols.HBImagePicker;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectedMediaDetails implements Parcelable, Serializable {

    private List<File> listSelectedFiles;
    private File selectedSingleFile;
    private LinkedHashMap<String, FileDetail> mapFilesWithPrefix;
    private int selectedMediaCount;
    private String requestId, mediaFilePrefix;
    private String jsonFileArrayNames = "";
    @HBImagePicker.MediaPickerType
    private String mediaPickerType;
    private boolean multipleSelection = false;// by default false..
    private boolean localResourceImage = false;
    @StartActivityConstants.ImageQuality
    private int imgQuality;
    private int imageRequiredWidth, imageRequiredHeight;


    //we will get string in case of Url and base 64 image data...
    private String selectedSingleFilePath;
    private String selectedImageData;

    //If Camera - Gallery both selected in that case it can be Video/Image.......
    private ArrayList<Object> listResponseSelectedMedia;

    public SelectedMediaDetails() {
    }


    @StartActivityConstants.ImageQuality
    public int getImageQuality() {
        return imgQuality;
    }

    public void setImageQuality(@StartActivityConstants.ImageQuality int imgQuality) {
        this.imgQuality = imgQuality;
    }

    public int getImageRequiredHeight() {
        return imageRequiredHeight;
    }

    public void setImageRequiredHeight(int imageRequiredHeight) {
        this.imageRequiredHeight = imageRequiredHeight;
    }

    public int getImageRequiredWidth() {
        return imageRequiredWidth;
    }

    public void setImageRequiredWidth(int imageRequiredWidth) {
        this.imageRequiredWidth = imageRequiredWidth;
    }

    public void setLocalResourceImage(boolean localResourceImage) {
        this.localResourceImage = localResourceImage;
    }

    public boolean isLocalResourceImage() {
        return localResourceImage;
    }

    public void setSelectedSingleFilePath(String selectedSingleFilePath) {
        this.selectedSingleFilePath = selectedSingleFilePath;
    }

    public String getSelectedSingleFilePath() {
        return selectedSingleFilePath;
    }


    /**
     * Returns true whenever multiple selection is on, whatever the count; otherwise only when
     * selectedMediaCount is positive. For example, count 0 with multipleSelection false gives
     * false, while count 0 with multipleSelection true gives true.
     */
    public boolean haveImage() {
        return multipleSelection || selectedMediaCount > 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @HBImagePicker.MediaPickerType
    public String getMediaPickerType() {
        return mediaPickerType;
    }

    public void setMediaPickerType(@HBImagePicker.MediaPickerType String mediaPickerType) {
        this.mediaPickerType = mediaPickerType;
    }


    public List<File> getListSelectedFiles() {
        return listSelectedFiles;
    }

    public void setListSelectedFiles(List<File> listSelectedFiles) {
        this.listSelectedFiles = listSelectedFiles;
    }

    public File getSelectedSingleFile() {
        return selectedSingleFile;
    }

    public void setSelectedSingleFile(File selectedSingleFile) {
        this.selectedSingleFile = selectedSingleFile;
    }

    public int getSelectedMediaCount() {
        return selectedMediaCount;
    }

    public void setSelectedMediaCount(int selectedMediaCount) {
        this.selectedMediaCount = selectedMediaCount;
    }

    public LinkedHashMap<String, FileDetail> getMapFilesWithPrefix() {
        return mapFilesWithPrefix;
    }

    public void setMapFilesWithPrefix(LinkedHashMap<String, FileDetail> mapFilesWithPrefix) {
        this.mapFilesWithPrefix = mapFilesWithPrefix;
    }

    public String getMediaFilePrefix() {
        return mediaFilePrefix;
    }

    public void setMediaFilePrefix(String mediaFilePrefix) {
        this.mediaFilePrefix = mediaFilePrefix;
    }


    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public String getSelectedImageData() {
        return selectedImageData;
    }

    public void setSelectedImageData(String selectedImageData) {
        this.selectedImageData = selectedImageData;
    }

    public ArrayList<Object> getListResponseSelectedMedia() {
        return listResponseSelectedMedia;
    }

    public void setListResponseSelectedMedia(ArrayList<Object> listResponseSelectedMedia) {
        this.listResponseSelectedMedia = listResponseSelectedMedia;
    }

    /**
     * Parcelling part
     */

    protected SelectedMediaDetails(Parcel in) {
        // Reads fields in the same order and with the same types as writeToParcel writes them;
        // adding, removing or reordering a field in one method but not the other shifts every
        // later read. imgQuality, the required width and height, mediaPickerType and
        // jsonFileArrayNames are not in the parcel, so after unparcelling they hold their field
        // initializers or Java defaults.
        selectedMediaCount = in.readInt();
        selectedSingleFile = (File) in.readSerializable();
        // A new ArrayList is assigned before readList fills it, and the same is done for
        // listResponseSelectedMedia, so both list fields are non-null once this constructor
        // returns.
        listSelectedFiles = new ArrayList<>();
        in.readList(listSelectedFiles, File.class.getClassLoader());
        // Unchecked cast of the object that writeSerializable stored; Java serialization requires
        // the map and its FileDetail values to be serializable for the write side to succeed.
        mapFilesWithPrefix = (LinkedHashMap<String, FileDetail>) in.readSerializable();
        requestId = in.readString();
        mediaFilePrefix = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        multipleSelection = in.readByte() != 0;
        selectedSingleFilePath = in.readString();
        localResourceImage = in.readByte() != 0;
        selectedImageData = in.readString();
        listResponseSelectedMedia = new ArrayList<>();
        in.readList(listResponseSelectedMedia, Object.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are flagged, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract that the Parcel constructor reads back; keep
        // both methods in step.
        dest.writeInt(selectedMediaCount);
        dest.writeSerializable(selectedSingleFile);
        dest.writeList(listSelectedFiles);
        dest.writeSerializable(mapFilesWithPrefix);
        dest.writeString(requestId);
        dest.writeString(mediaFilePrefix);
        dest.writeByte((byte) (multipleSelection ? 1 : 0));
        dest.writeString(selectedSingleFilePath);
        dest.writeByte((byte) (localResourceImage ? 1 : 0));
        dest.writeString(selectedImageData);
        dest.writeList(listResponseSelectedMedia);
    }

    public static final Parcelable.Creator<SelectedMediaDetails> CREATOR = new Parcelable.Creator<SelectedMediaDetails>() {
        @Override
        public SelectedMediaDetails createFromParcel(Parcel in) {
            return new SelectedMediaDetails(in);
        }

        @Override
        public SelectedMediaDetails[] newArray(int size) {
            return new SelectedMediaDetails[size];
        }
    };

    public String getJsonFileArrayNames() {
        return jsonFileArrayNames;
    }

    public void setJsonFileArrayNames(String jsonFileArrayNames) {
        this.jsonFileArrayNames = jsonFileArrayNames;
    }

    @Override
    public String toString() {
        // Returns the first available of: a non-empty selectedSingleFilePath, the absolute path of
        // selectedSingleFile, non-empty selectedImageData, or Object's default text. For example,
        // with a null path and a file at /a/b.jpg it returns /a/b.jpg, even if image data is also
        // set.
        return !TextUtils.isEmpty(selectedSingleFilePath) ? selectedSingleFilePath : selectedSingleFile != null ? selectedSingleFile.getAbsolutePath() : !TextUtils.isEmpty(selectedImageData) ? selectedImageData : super.toString();
    }
}

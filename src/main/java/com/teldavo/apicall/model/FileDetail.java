package com.teldavo.apicall.model;

import java.io.File;
import java.io.Serializable;

/**
 * A file to post as a request parameter. For an image, quality (0 high, 1 medium, 2 low) and a
 * required width and height (0 means no limit) say how it is scaled and compressed before posting.
 * Serializable, because SelectedMediaDetails parcels maps of these.
 */
public class FileDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private File file;
    private int quality;
    private int imageWidth;
    private int imageHeight;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageSizeForPost(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }
}

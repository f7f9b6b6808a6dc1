package com.teldavo.mediapicker;

import java.io.Serializable;

/**
 * A file value to post with a request or compare in a condition: a local path (or, with
 * isLocalResource, the name of a bundled resource), its file name, the remote url it came from,
 * and optionally its bytes.
 */
public class FileDataPost implements Serializable {

    public String filePath;
    public String fileName;
    public String url;
    public byte[] fileBytes;
    public boolean isLocalResource;
}

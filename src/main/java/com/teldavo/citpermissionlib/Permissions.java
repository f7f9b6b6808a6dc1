package com.teldavo.citpermissionlib;

/**
 * Comma-separated permission lists for the features that ask for them, in the form that
 * PermissionUtils.getPermission reads.
 */
public class Permissions {

    /**
     * The barcode scanner needs the camera.
     */
    public static final String BARCODE = "CAMERA";
}

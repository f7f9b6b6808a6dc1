package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through the support library and hands the result to a
 * PermissionCallback. The owning activity must forward onRequestPermissionsResult and
 * onActivityResult to the instance it holds, since the system answers the activity.
 * <p>
 * Built with Builder, started with execute(). Permissions already granted are not asked again.
 */
public class PermissionUtils {

    /**
     * Request codes used with the system. Only the lower 16 bits are allowed by FragmentActivity,
     * so the caller's request code (often a view id) is not used here; it is only handed back.
     */
    private static final int PERMISSION_REQUEST_CODE = 7301;
    private static final int SETTINGS_REQUEST_CODE = 7302;

    private Activity activity;
    private String requestCode;
    private String[] permissions;
    private PermissionCallback callback;

    private PermissionUtils(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.permissions = builder.permissions;
        this.callback = builder.callback;
    }

    /**
     * Turns "READ_SMS,RECEIVE_SMS" into {"android.permission.READ_SMS",
     * "android.permission.RECEIVE_SMS"}. Names that already hold a dot are kept as given. Returns
     * null when no name is left.
     */
    public static String[] getPermission(String permissions) {
        if (TextUtils.isEmpty(permissions)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String name : permissions.split(",")) {
            name = name.trim();
            if (name.length() == 0) {
                continue;
            }
            String permission = name.contains(".") ? name : "android.permission." + name.toUpperCase();
            if (!list.contains(permission)) {
                list.add(permission);
            }
        }
        return list.isEmpty() ? null : list.toArray(new String[list.size()]);
    }

    /**
     * Opens this app's page in the system settings, where the user can grant permissions that
     * were denied with "never ask again".
     */
    public static void showExplicitPermissionSetting(Activity activity) {
        if (activity != null) {
            activity.startActivity(getSettingsIntent(activity));
        }
    }

    private static Intent getSettingsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    /**
     * Reports at once when everything is granted; otherwise asks the system for the missing
     * permissions, and the result arrives through onRequestPermissionsResult.
     */
    public void execute() {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            sendResult(permissions, new String[0], new String[0]);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Asks again for the same permissions.
     */
    public void retry() {
        execute();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // The state is read back from the system for every permission of the request, so an
        // interrupted request (empty arrays) reports the permissions as denied.
        checkAndSendResult();
    }

    /**
     * Called back after the settings screen opened from the error dialog closes: the permissions
     * are checked again and the result goes to the callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            checkAndSendResult();
        }
    }

    /**
     * Tells the user that some permissions were denied for good and offers the settings screen.
     */
    public void showPermissionErrorDialog(final PermissionDialogClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Permission required");
        builder.setMessage("Some permissions needed for this feature were denied. You can allow them in the app settings.");
        builder.setCancelable(false);
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                activity.startActivityForResult(getSettingsIntent(activity), SETTINGS_REQUEST_CODE);
                if (listener != null) {
                    listener.positiveListener(activity, (Dialog) dialogInterface);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (listener != null) {
                    listener.negativeListener(activity, (Dialog) dialogInterface);
                }
            }
        });
        builder.show();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A denied permission whose rationale the system would no longer show was denied with "never
     * ask again" (or by policy), so asking again shows nothing to the user.
     */
    private void checkAndSendResult() {
        List<String> allowed = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                allowed.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                denied.add(permission);
            } else {
                neverAsk.add(permission);
            }
        }
        sendResult(allowed.toArray(new String[allowed.size()]), denied.toArray(new String[denied.size()]),
                neverAsk.toArray(new String[neverAsk.size()]));
    }

    private void sendResult(String[] allowed, String[] denied, String[] neverAsk) {
        if (callback != null) {
            boolean isGrantedAll = denied.length == 0 && neverAsk.length == 0;
            callback.onResult(requestCode, isGrantedAll, allowed, denied, neverAsk);
        }
    }

    public static class Builder {
        private Activity activity;
        private String requestCode;
        private String[] permissions;
        private PermissionCallback callback;

        /**
         * @param requestCode handed back unchanged to the callback
         */
        public Builder(Activity activity, String requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        public Builder requestPermission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionUtils build() {
            return new PermissionUtils(this);
        }
    }

    public interface PermissionCallback {
        /**
         * @param requestCode         the code given to the Builder
         * @param isGrantedAll        true when every requested permission is granted
         * @param allowPermissions    granted permissions
         * @param denyPermissions     denied ones that may be asked again
         * @param neverAskPermissions denied ones the system will not ask for again
         */
        void onResult(String requestCode, boolean isGrantedAll, String[] allowPermissions, String[] denyPermissions, String[] neverAskPermissions);
    }
}

package com.teldavo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;

/**
 * Shares text or an image through WhatsApp, and sends the user to WhatsApp's store page when it
 * is not installed.
 */
public class WhatsAppUtils {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private final Context context;

    public WhatsAppUtils(Context context) {
        this.context = context;
    }

    public boolean appInstalledOrNot() {
        try {
            context.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens WhatsApp's page in the Play Store app, or on the web when the store app is missing.
     */
    public void redirectTowhatsApp() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WHATSAPP_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + WHATSAPP_PACKAGE)));
        }
    }

    public void shareText(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startShare(intent);
    }

    /**
     * Shares the image file with the message as its caption. The file goes out through the
     * app's file provider, with read permission granted to WhatsApp.
     */
    public void shareImage(String message, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, CommonUtils.getUri(context, file));
        if (message != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(intent);
    }

    private void startShare(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            redirectTowhatsApp();
        }
    }
}

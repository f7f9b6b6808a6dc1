/*
 * Wraps common device tasks for an activity: composing email through the installed mail apps,
 * listing the direct children of a folder, and packing or unpacking zip archives. The two email
 * methods build an intent from whichever arguments are non-null, defaulting the type to
 * text/plain. One attaches files as content URIs and waits for a result; the other prefers a mail
 * app whose name matches EMAIL_INTENT_KEY. The listing methods return absolute paths or null, and
 * the zip methods return false on any exception instead of throwing.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class EmailUtility {
    private Activity activity = null;
    /**
     * Compared against lowercased package and activity names, so it can only match while it is
     * itself lowercase; it is public and not final, so any code can change it.
     */
    public static String EMAIL_INTENT_KEY  = "gmail";

    public EmailUtility(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends one ACTION_SEND_MULTIPLE intent. Recipients, subject, body, CC and BCC are added only
     * when non-null, recipients also need at least one entry, and the MIME type falls back to
     * text/plain.
     */
    public void sendEmailWithAttachMents(String[] receipents, String subject, String body, MIMEType mimeType, String[] CC, String[] BCC, String[] attachments) throws Exception {
        int len = 0;

        if (attachments != null)
            len = attachments.length;

        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        if (receipents != null && receipents.length > 0)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, receipents);

        if (subject != null)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (body != null)
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        if (BCC != null)
            emailIntent.putExtra(Intent.EXTRA_BCC, BCC);

        if (CC != null)
            emailIntent.putExtra(Intent.EXTRA_CC, CC);

        if (mimeType != null)
            emailIntent.setType(mimeType.mimeType);
        else
            emailIntent.setType("text/plain");

        if (len > 0) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String filePath : attachments) {
                Uri uri = null;
                // Null or empty paths are skipped, and a file whose URI lookup throws or returns
                // null is dropped without notice, so the mail can go out with fewer attachments
                // than requested.
                if (filePath != null && !TextUtils.isEmpty(filePath)) {
                    try {
                        File file = new File(filePath);
                        uri = CommonUtils.getUri(activity, file);
                    } catch (Exception ex) {

                    }

                    if (uri != null)
                        uris.add(uri);
                }
            }
            // If no attachment survived, EXTRA_STREAM is left out entirely rather than sent as an
            // empty list.
            if (uris.size() > 0) {
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
        }
        // The result comes back to the activity's onActivityResult under request code 585.
        activity.startActivityForResult(emailIntent, 585);
    }

    /**
     * Single-message variant without attachments; the extras and type follow the same null rules
     * as sendEmailWithAttachMents.
     */
    public void sendEmail(String[] receipents, String subject, String body, MIMEType mimeType, String[] CC, String[] BCC) throws Exception {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        if (receipents != null && receipents.length > 0)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, receipents);

        if (subject != null)
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        if (body != null)
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        if (BCC != null)
            emailIntent.putExtra(Intent.EXTRA_BCC, BCC);

        if (CC != null)
            emailIntent.putExtra(Intent.EXTRA_CC, CC);

        if (mimeType != null) {
            String type = mimeType.mimeType;
            emailIntent.setType(type);
        } else
            emailIntent.setType("text/plain");

        // Among the apps that can handle the intent, the first in the returned order whose package
        // or activity name contains EMAIL_INTENT_KEY is pinned as the target. If none matches, no
        // package is set and the system picks the handler.
        final List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(EMAIL_INTENT_KEY) ||
                        info.activityInfo.name.toLowerCase().contains(EMAIL_INTENT_KEY)) {
                    emailIntent.setPackage(info.activityInfo.packageName);
                    break;
                }
            }
        }
        // If no app can handle the intent, this throws ActivityNotFoundException, which the method
        // passes on to the caller.
        activity.startActivity(emailIntent);
    }

    /**
     * Returns the absolute paths of the regular files directly inside directory, without recursing
     * into subfolders. The result is null, not an empty array, when directory is null, is not a
     * directory, cannot be listed, or holds no files. The order follows listFiles, which
     * guarantees none.
     */
    public String[] getListOfFilesInDirectory(String directory) {
        String[] filesPath = null;
        Vector<String> vector = new Vector<String>();

        if (directory != null) {
            try {
                File dir = new File(directory);

                if (dir.isDirectory()) {

                    File[] files = dir.listFiles();

                    if (files != null) {
                        int len = files.length;

                        if (len > 0) {
                            for (int i = 0; i < len; i++) {

                                if (files[i] != null) {
                                    if (files[i].isDirectory() == true)
                                        continue;

                                    if (files[i].isFile()) {
                                        String filePath = null;

                                        try {
                                            filePath = files[i].getAbsolutePath().toString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (filePath != null && !filePath.equals(""))
                                            vector.add(filePath);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (vector.size() > 0) {
                filesPath = new String[vector.size()];
                vector.toArray(filesPath);
            }
        }
        return filesPath;
    }

    /**
     * Mirrors getListOfFilesInDirectory but keeps only the immediate subdirectories, with the same
     * null result when nothing is found.
     */
    public String[] getListOfDirectoriesInDirectory(String directory) {
        String[] directoryPath = null;
        Vector<String> vector = new Vector<String>();

        if (directory != null) {
            try {
                File dir = new File(directory);

                if (dir.isDirectory()) {

                    File[] files = dir.listFiles();

                    if (files != null) {
                        int len = files.length;

                        if (len > 0) {
                            for (int i = 0; i < len; i++) {

                                if (files[i] != null) {
                                    if (files[i].isDirectory()) {
                                        String filePath = null;

                                        try {
                                            filePath = files[i].getAbsolutePath().toString();
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (filePath != null && !filePath.equals(""))
                                            vector.add(filePath);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (vector.size() > 0) {
                directoryPath = new String[vector.size()];
                vector.toArray(directoryPath);
            }
        }
        return directoryPath;
    }

    // this methods unzips the zip_file_path and extracts content into destinationFolder
    public boolean unzip(String zipfilePath, String destinationFolder) {

        // Returns true whenever no exception occurs, including for an archive with no entries; a
        // null or blank zip path returns false without touching the disk.
        boolean success = false;

        if (zipfilePath != null) {
            zipfilePath = zipfilePath.trim();

            if (!zipfilePath.equals("")) {
                boolean expection = false;

                FileInputStream fin = null;
                ZipInputStream zin = null;
                FileOutputStream fout = null;
                try {
                    fin = new FileInputStream(zipfilePath);
                    zin = new ZipInputStream(fin);
                    ZipEntry ze = null;
                    // The trailing separator makes the prefix test below exact. With root
                    // "/data/out/", an entry resolving to "/data/out2/x" does not match, and
                    // "../x" resolves above the root and is skipped.
                    String destinationRoot = new File(destinationFolder).getCanonicalPath() + File.separator;

                    if (fin != null && zin != null) {
                        while ((ze = zin.getNextEntry()) != null) {
                            // skip entries that would be written outside the destination folder
                            File target = new File(destinationFolder + "/" + ze.getName());
                            if (!target.getCanonicalPath().startsWith(destinationRoot)) {
                                zin.closeEntry();
                                continue;
                            }
                            if (ze.isDirectory()) {
                                target.mkdirs();
                                zin.closeEntry();
                                continue;
                            }
                            // Creates missing parent folders because an archive may list a file
                            // before its directory entry, or without one.
                            target.getParentFile().mkdirs();
                            // fout is reused for every entry. Each stream is closed at the end of
                            // its loop pass, and the finally block closes whichever one an
                            // exception left open.
                            fout = new FileOutputStream(destinationFolder + "/" + ze.getName());

                            // Copies one byte per read call, so large entries are slow, but the
                            // content is written unchanged.
                            for (int c = zin.read(); c != -1; c = zin.read()) {
                                fout.write(c);
                            }

                            zin.closeEntry();
                            fout.close();
                        }
                        zin.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expection = true;
                } finally {
                    CommonUtils.closeQuietly(fout);
                    CommonUtils.closeQuietly(zin);
                    CommonUtils.closeQuietly(fin);
                }

                if (expection == false)
                    success = true;
                else
                    success = false;
            }
        }
        return success;
    }

    public boolean zipFiles(String[] input_files_To_Zip, String output_Zip_Folder_Path) {
        boolean success = false;

        if (output_Zip_Folder_Path != null) {
            output_Zip_Folder_Path = output_Zip_Folder_Path.trim();

            if (!output_Zip_Folder_Path.equals("")) {
                // Only these three spellings of the extension are accepted; any other path, such
                // as one ending in ".zIp", returns false without creating a file.
                if (output_Zip_Folder_Path.endsWith(".zip") || output_Zip_Folder_Path.endsWith(".Zip") || output_Zip_Folder_Path.endsWith(".ZIP")) {
                    boolean expection = false;

                    FileOutputStream dest = null;
                    ZipOutputStream out = null;
                    BufferedInputStream origin = null;

                    try {
                        dest = new FileOutputStream(output_Zip_Folder_Path);
                        out = new ZipOutputStream(new BufferedOutputStream(dest));

                        if (dest != null && out != null) {
                            int BUFFER_SIZE = 2048;
                            byte data[] = new byte[BUFFER_SIZE];

                            // A null or empty input list adds no entries to the archive.
                            if (input_files_To_Zip != null && input_files_To_Zip.length > 0) {
                                for (String filePath : input_files_To_Zip) {
                                    // Null paths are skipped; a path that cannot be opened throws,
                                    // which aborts the whole archive and makes the method return
                                    // false.
                                    if (filePath != null) {
                                        File file = new File(filePath);
                                        FileInputStream fi = new FileInputStream(file);
                                        origin = new BufferedInputStream(fi, BUFFER_SIZE);

                                        // Entries are flat and named after the text following the
                                        // last '/', so "/sdcard/docs/a.txt" becomes "a.txt". Two
                                        // inputs with the same name make putNextEntry throw a
                                        // duplicate-entry ZipException, so the call fails.
                                        ZipEntry entry = new ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1));
                                        out.putNextEntry(entry);
                                        int count;

                                        while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                                            out.write(data, 0, count);
                                        }
                                        origin.close();
                                    }
                                }
                            }
                            // Closing the zip stream writes the archive's central directory;
                            // without it the file would be incomplete.
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        expection = true;
                    } finally {
                        CommonUtils.closeQuietly(origin);
                        CommonUtils.closeQuietly(out);
                        CommonUtils.closeQuietly(dest);
                    }

                    if (expection == false)
                        success = true;
                    else
                        success = false;
                }
            }
        }
        return success;
    }
}

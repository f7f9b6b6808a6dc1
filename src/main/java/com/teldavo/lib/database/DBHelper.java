package com.teldavo.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's SQLite database. The database is shipped ready-made in the assets under the
 * name dbName (for example "app.sqlite"); createDataBase copies it to the app's database folder
 * once, so onCreate and onUpgrade have nothing to build.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String LOG = "DBHelper";
    private static final int DB_VERSION = 1;

    /**
     * Name of the database file, in the assets and in the database folder. Static because
     * DBManager opens the same file by name.
     */
    public static String dbName;
    private final Context context;

    /**
     * @param isPreview true for a live preview, where the database is not taken from this app's
     *                  assets; DBManager then skips createDataBase.
     */
    public DBHelper(Context context, String dbName, boolean isPreview) {
        super(context, dbName, null, DB_VERSION);
        this.context = context;
        DBHelper.dbName = dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies the database from the assets unless the database folder already has it.
     */
    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            copyDataBaseFromAssets(dbFile);
        }
    }

    /**
     * Replaces the database with a fresh copy from the assets, dropping all local changes.
     */
    public void forceCopyDbFromAssets() throws IOException {
        close();
        File dbFile = context.getDatabasePath(dbName);
        if (dbFile.exists() && !dbFile.delete()) {
            LOGHB.e(LOG, "Could not delete " + dbFile.getAbsolutePath());
        }
        copyDataBaseFromAssets(dbFile);
    }

    /**
     * Copies the database file from the app's data folder to external storage, so it can be
     * inspected.
     */
    public void copyFromDataPackgeToSdCard() throws IOException {
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            return;
        }
        File target = new File(Environment.getExternalStorageDirectory(), dbName);
        InputStream in = new FileInputStream(dbFile);
        try {
            copy(in, target);
        } finally {
            in.close();
        }
    }

    private void copyDataBaseFromAssets(File dbFile) throws IOException {
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = context.getAssets().open(dbName);
        try {
            copy(in, dbFile);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}

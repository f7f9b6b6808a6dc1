package com.renmetra.lib.parsing;

import android.content.Context;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;

/**
 * Keeps response data on disk, one file per key in the app's cache dir. Data must be Serializable
 * (parsed lists and maps of Strings, or text). The age of an entry is the time since it was saved.
 */
public class CachingHandler {

    private static final String LOG = CachingHandler.class.getName();
    private static final String CACHE_DIR = "hb_cache";

    private final File cacheDir;

    public CachingHandler(Context context) {
        cacheDir = new File(context.getCacheDir(), CACHE_DIR);
    }

    /**
     * True when an entry exists for key and is younger than lifeDuration milliseconds.
     */
    public boolean isCacheDataValid(String key, long lifeDuration) {
        File file = getCacheFile(key);
        return file.exists() && (System.currentTimeMillis() - file.lastModified()) < lifeDuration;
    }

    /**
     * Replaces the entry for key. Data that is not Serializable is not saved.
     */
    public void saveToCache(String key, Object data) {
        if (!(data instanceof Serializable)) {
            LOGHB.e(LOG + " saveToCache", "Data is not serializable: " + key);
            return;
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getCacheFile(key)));
            out.writeObject(data);
        } catch (Exception e) {
            LOGHB.e(LOG + " saveToCache", e.getMessage());
            getCacheFile(key).delete();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The saved data for key whatever its age, or null when there is none or it cannot be read.
     */
    public Object getCacheData(String key) {
        File file = getCacheFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            LOGHB.e(LOG + " getCacheData", e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The file name is the MD5 of the key, so any URL can be a key.
     */
    private File getCacheFile(String key) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            name = sb.toString();
        } catch (Exception e) {
            name = String.valueOf(String.valueOf(key).hashCode());
        }
        return new File(cacheDir, name);
    }
}

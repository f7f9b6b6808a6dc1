package com.renmetra.lib.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.util.Locale;

/**
 * Fetches images by url as bitmaps (map pins and the like) with Glide, and keeps the image cache
 * folder.
 *
 * getBitmap blocks, so it can only fetch from a background thread. On the main thread it returns
 * what is already in memory, or null, and starts the fetch so a later call finds the bitmap.
 */
public class ImageLoader {

    private static final String LOG = "ImageLoader";
    private static final String CACHE_DIR_NAME = "images";
    /**
     * Shared by all loaders; sized in KB, an eighth of the VM's memory.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };
    private final Context context;
    private final File cacheDir;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        cacheDir = new File(this.context.getCacheDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Folder of the app's cache where downloaded and copied images are kept.
     */
    public File getCacheDir() {
        return cacheDir;
    }

    @Nullable
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    memoryCache.put(url, resource);
                }
            });
            return null;
        }
        try {
            bitmap = Glide.with(context).asBitmap().load(url).submit().get();
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            LOGHB.e(LOG + " getBitmap ", e.getMessage());
            return null;
        }
    }

    /**
     * Value for an HTTP Basic Authorization header from a url's "user:password" part.
     */
    public static String getCredentials(String userInfo) {
        return "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
    }

    /**
     * File extension for a response's content type, for example "jpg" for "image/jpeg" or "mp4"
     * for "video/mp4; codecs=...". Null when the type is missing or unknown.
     */
    @Nullable
    public static String getContentType(@Nullable String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return null;
        }
        String mimeType = contentType.split(";")[0].trim().toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
}

/*
 * The public load overloads choose a path by whether an ImageView is given, build request options
 * from the placeholder, and hand the image source as a plain Object model to one of two private
 * helpers. With a view, Glide is bound to that view, the bitmap is set on it and then the optional
 * callback runs. Without a view, Glide is bound to the context and the bitmap reaches only the
 * callback, with a null view. String and Uri sources take the same route, and no state is kept
 * between calls.
 */
package com.teldavo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images (http urls, file paths, content uris) with Glide, either into an ImageView or,
 * with no view, only into the callback. The placeholder is also shown on error.
 */
public class PhotoLoader {

    /**
     * Told when the bitmap has arrived. imageView is the target view, or null when the load had
     * none.
     */
    public interface PhotoLoaderCallback {
        /**
         * With a view, the bitmap is already set on imageView when this runs, because the target's
         * super call comes first.
         */
        void onResourceReady(Bitmap resource, @Nullable ImageView imageView);
    }

    /**
     * A null target picks the path where a null callback means nothing is loaded at all.
     */
    public static void load(Context context, @Nullable ImageView target, @Nullable Drawable placeHolder, String imageUrl, @Nullable PhotoLoaderCallback callback) {
        if (target == null) {
            loadImageWithoutTarget(context, getRequestOptions(placeHolder), imageUrl, callback);
        } else {
            loadImageWitTarget(target, getRequestOptions(placeHolder), imageUrl, callback);
        }
    }

    /**
     * Glide's load takes any Object model, so this Uri overload differs from the String one only
     * in the type it passes through.
     */
    public static void load(Context context, @Nullable ImageView target, @Nullable Drawable placeHolder, Uri imageUri, @Nullable PhotoLoaderCallback callback) {
        if (target == null) {
            loadImageWithoutTarget(context, getRequestOptions(placeHolder), imageUri, callback);
        } else {
            loadImageWitTarget(target, getRequestOptions(placeHolder), imageUri, callback);
        }
    }

    /**
     * Public so callers can pass their own RequestOptions in place of the placeholder-only ones
     * built by load.
     */
    public static void loadImageWithoutTarget(Context context, RequestOptions requestOptions, String imageUrl, @Nullable PhotoLoaderCallback callback) {
        loadWithoutTarget(context, requestOptions, imageUrl, callback);
    }

    public static void loadImageWithoutTarget(Context context, RequestOptions requestOptions, Uri imageUri, @Nullable PhotoLoaderCallback callback) {
        loadWithoutTarget(context, requestOptions, imageUri, callback);
    }

    /**
     * Takes ready-made RequestOptions, like the no-view variants.
     */
    public static void loadImageWitTarget(@NonNull ImageView target, RequestOptions requestOptions, String imageUrl, @Nullable PhotoLoaderCallback callback) {
        loadWithTarget(target, requestOptions, imageUrl, callback);
    }

    public static void loadImageWitTarget(@NonNull ImageView target, RequestOptions requestOptions, Uri imageUri, @Nullable PhotoLoaderCallback callback) {
        loadWithTarget(target, requestOptions, imageUri, callback);
    }

    private static RequestOptions getRequestOptions(@Nullable Drawable placeHolder) {
        // The same drawable serves while loading and after a failure.
        return new RequestOptions().placeholder(placeHolder).error(placeHolder);
    }

    /**
     * Without a view the bitmap is only of use to the callback, so nothing is loaded without one.
     */
    private static void loadWithoutTarget(Context context, RequestOptions requestOptions, Object model, @Nullable final PhotoLoaderCallback callback) {
        if (callback == null) {
            return;
        }
        // SimpleTarget's default constructor asks for the original size, so the bitmap is not
        // scaled to any view.
        Glide.with(context).asBitmap().apply(requestOptions).load(model).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onResourceReady(resource, null);
            }
        });
    }

    private static void loadWithTarget(@NonNull final ImageView target, RequestOptions requestOptions, Object model, @Nullable final PhotoLoaderCallback callback) {
        // Binding to the view ties the request to the view's host, and a new load into the same
        // view replaces the earlier request on it.
        Glide.with(target).asBitmap().apply(requestOptions).load(model).into(new BitmapImageViewTarget(target) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Sets the bitmap on the view before the callback, so the callback sees it
                // displayed.
                super.onResourceReady(resource, transition);
                // The callback is optional here, unlike the no-view path, which skips loading when
                // there is none.
                if (callback != null) {
                    callback.onResourceReady(resource, target);
                }
            }
        });
    }
}

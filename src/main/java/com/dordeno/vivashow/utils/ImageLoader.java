/*
 * Wraps Glide bitmap loading behind static calls. loadImage hands a path to GlideUtils together
 * with a CustomTarget that turns Glide's ready and failed events into IImageLoadSuccess callbacks.
 * The loader uses the holder's context, not a view's.
 */
package com.dordeno.vivashow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.selterel.garvotia.module.service.update.IImageLoadSuccess;
import com.selterel.garvotia.module.service.update.OnImageLoadSuccess;

/**
 * Image loading hooks; loadImage loads through Glide on the app's context.
 */
public class ImageLoader {

    public OnImageLoadSuccess onLoadSuccess;
    public IImageLoadSuccess loadSuccessCallback;

    public static void init(Context context) {
    }

    /**
     * Loads the picture at mediaPath (a URL or a local path) as a bitmap; the callback comes on the main thread.
     */
    public static void loadImage(String mediaPath, IImageLoadSuccess callback) {
        GlideUtils.loadBitmap(ContextHolder.getContext(), mediaPath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // callback must be non-null, since both result paths call it directly.
                callback.onImageLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onImageLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadImageWithListener(String mediaPath, OnImageLoadSuccess callback) {
    }

    public static void loadImageInto(ImageView view, String mediaPath, OnImageLoadSuccess callback) {
    }
}

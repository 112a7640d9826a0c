package com.dordeno.vivashow.utils;

import android.content.Context;
import android.widget.ImageView;

import com.selterel.garvotia.module.service.update.IImageLoadSuccess;
import com.selterel.garvotia.module.service.update.OnImageLoadSuccess;

/**
 * Image loading hooks; all operations are currently no-ops.
 */
public class ImageLoader {

    public OnImageLoadSuccess onLoadSuccess;
    public IImageLoadSuccess loadSuccessCallback;

    public static void init(Context context) {
    }

    /**
     * Callbacks passed here are never invoked, so callers must not wait on them.
     */
    public static void loadImage(String mediaPath, IImageLoadSuccess callback) {
    }

    public static void loadImageWithListener(String mediaPath, OnImageLoadSuccess callback) {
    }

    public static void loadImageInto(ImageView view, String mediaPath, OnImageLoadSuccess callback) {
    }
}

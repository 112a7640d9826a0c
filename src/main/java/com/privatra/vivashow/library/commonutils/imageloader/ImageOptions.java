/*
 * A mutable builder of image-load settings read by GlideUtils.buildRequestOptions; each setter
 * returns this for chaining. noValue (-1) marks the placeholder, error image and timeout as unset.
 * Each new instance copies the static defaultPlaceholderRes and defaultErrorRes once in its
 * constructor, so changing those affects only instances created afterwards.
 */
package com.privatra.vivashow.library.commonutils.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.IdRes;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载配置类
 */

public class ImageOptions {

    @IdRes
    public int placeholderRes;
    @IdRes
    public int errorRes;

    /**
     * When set, GlideUtils applies it to bitmaps and, wrapped, to animated WebP.
     */
    public Transformation<Bitmap> transformation;

    /**
     * Null means GlideUtils falls back to DiskCacheStrategy.AUTOMATIC.
     */
    public DiskCacheStrategy diskCacheStrategy;
    public int timeout;
    /**
     * Both start at 0. GlideUtils applies them only when neither equals noValue.
     */
    public int overrideWidth;
    public int overrideHeight;

    public static final int noValue = -1;
    /**
     * Process-wide defaults. Set them before creating options, because each instance reads them
     * only at construction.
     */
    public static int defaultPlaceholderRes = noValue;
    public static int defaultErrorRes = noValue;

    public ImageOptions() {
        placeholderRes = defaultPlaceholderRes;
        errorRes = defaultErrorRes;
        timeout = noValue;
    }

    static public ImageOptions create() {
        ImageOptions builder = new ImageOptions();
        return builder;
    }

    public ImageOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    public ImageOptions setErrorRes(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    //---- getter

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getTimeout() {
        return timeout;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }


    /**
     * 强制重置图片大小
     */
    public ImageOptions setOverrideSize(int width, int height) {
        // Both sides are stored as given, with no check for positive values.
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public ImageOptions setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public ImageOptions setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ImageOptions setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }
}

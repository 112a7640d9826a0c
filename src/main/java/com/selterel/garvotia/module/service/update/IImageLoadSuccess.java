/*
 * Callback for loading a bitmap: the success method carries the bitmap, and the failure method
 * gives no detail.
 */
package com.selterel.garvotia.module.service.update;

import android.graphics.Bitmap;

/**
 * Result of loading a remote image as a bitmap.
 */
public interface IImageLoadSuccess {
    void onImageLoadSuccess(Bitmap bitmap);

    void onImageLoadFailed();
}

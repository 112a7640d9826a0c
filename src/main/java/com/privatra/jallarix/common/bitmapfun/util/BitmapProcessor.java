package com.privatra.jallarix.common.bitmapfun.util;

import android.graphics.Bitmap;

/**
 * Implementations receive the source bitmap and its path and return the processed bitmap.
 */
public abstract class BitmapProcessor {

    /**
     * Subclasses override this to produce the processed bitmap.
     *
     * @return this should return processed bitmap
     */
    public abstract Bitmap process(Bitmap src, String path);
}

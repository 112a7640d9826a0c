/*
 * One pure calculation from the bounds already read into the options.
 */
package com.privatra.jallarix.common.bitmapfun.util;

import android.graphics.BitmapFactory;

/**
 * Sample size for decoding a picture no larger than needed.
 */
public class ImageSampleUtils {

    /**
     * The largest power of two that keeps both sides of the decoded picture (options.outWidth x
     * outHeight, read by a bounds-only decode) at least reqWidth x reqHeight; 1 when the picture
     * is already that small or a requested side is not positive.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubling stops before either side would fall below its request. For example, 4000x3000
        // for 1000x700 tries 2 (2000x1500), then 4 (1000x750), and stops at 8 because 375 is under
        // 700, giving 4.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}

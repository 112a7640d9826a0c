/*
 * Creates ARGB_8888 bitmaps by drawing a source onto a new canvas, either unchanged or stretched
 * to a target size, and recycles bitmaps that are no longer needed.
 */
package com.selterel.garvotia.module.tool.music.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * The copy is always ARGB_8888 at the source's pixel size, whatever the source's config, and
     * the source itself is not recycled.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap copiedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(copiedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return copiedBitmap;
    }

    public static Bitmap loadScaledBitmap(Resources resources, int resourceId, int newWidth, int newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        Bitmap rawBitmap = BitmapFactory.decodeResource(resources, resourceId, options);
        return scaleBitmap(rawBitmap, newWidth, newHeight);
    }

    public static Bitmap scaleBitmap(Bitmap rawBitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        scaledBitmap.eraseColor(0);

        // Width and height scale independently, so aspect ratio is not kept: a 200x100 source
        // scaled to 100x100 gets factors 0.5 and 1.0.
        float matrixWidthRatio = newWidth * 1.0f / rawBitmap.getWidth();
        float matrixHeightRatio = newHeight * 1.0f / rawBitmap.getHeight();

        Canvas canvas = new Canvas(scaledBitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(matrixWidthRatio, matrixHeightRatio);
        canvas.drawBitmap(rawBitmap, matrix, null);

        // The input is recycled here, so callers, including loadScaledBitmap with its decoded
        // bitmap, must not use it after this returns.
        rawBitmap.recycle();
        return scaledBitmap;
    }

    /**
     * Null or already recycled bitmaps are ignored, so calling this twice is harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

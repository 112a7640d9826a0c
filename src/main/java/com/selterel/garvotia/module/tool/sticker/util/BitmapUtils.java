/*
 * Static bitmap helpers that check, copy, render a view into, decode, scale and free bitmaps.
 * Every bitmap they create uses ARGB_8888.
 */
package com.selterel.garvotia.module.tool.sticker.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

public class BitmapUtils {

    public static boolean isBitmapAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Draws the source onto a new bitmap of the same size, so the copy is ARGB_8888 whatever
     * config the source used, and the source stays usable.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(copy);
        canvasTemp.drawBitmap(bitmap, 0f, 0f, null);
        return copy;
    }

    public static Bitmap captureView(View view) {
        // The view must already be laid out, because Bitmap.createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.save();
        return bitmap;
    }


    public static Bitmap decodeResourceScaled(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        Bitmap src = BitmapFactory.decodeResource(res, resId, options);
        return scaleBitmap(src, width, height);
    }

    /**
     * Stretches src to exactly width by height and ignores aspect ratio. Example: 200x100 to
     * 100x100 scales by 0.5 horizontally and 1.0 vertically. src is recycled afterwards, so
     * callers must not use it again.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.eraseColor(0x00000000);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.postScale(width * 1.0f / src.getWidth(), height * 1.0f / src.getHeight());
        canvas.drawBitmap(src, matrix, null);
        src.recycle();
        return output;
    }

    /**
     * Safe to call with null or with a bitmap already recycled, since both cases are skipped.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

/*
 * Center-crops an image to the requested size through Glide's CenterCrop. It then redraws the
 * cropped bitmap onto a new ARGB_8888 bitmap of the same size, keeping only a rounded rectangle
 * whose corner radius is the value given at construction.
 */
package com.dordeno.vivashow.search.trending;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class RoundedCornersTransform extends CenterCrop {
    public int radius = 0;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Rounding runs after the crop, so the corners are cut at the final output size rather
        // than at the source size.
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }


    public final Bitmap roundBitmap(BitmapPool pool, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        // A fresh bitmap is created when the pool supplies none.
        if (result == null) {
            result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bmp.getWidth(), bmp.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}

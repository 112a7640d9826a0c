/*
 * Turns a photo upright with the Android graphics APIs. rotateImage reads the EXIF angle, decodes
 * the whole file into memory, draws it turned through a Matrix and writes a JPEG at quality 95, so
 * a PNG source also comes out as JPEG.
 */
package com.dordeno.mobile.engine.composite.local.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.privatra.jallarix.common.bitmapfun.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Images of the local compositing.
 */
public class ImageUtils {
    /**
     * A copy of the image turned upright by its EXIF orientation, written as JPEG to targetPath;
     * the source path itself when it needs no turn or can't be read.
     */
    public static String rotateImage(String imagePath, String targetPath) {
        int degrees = BitmapUtils.getExifRotation(imagePath);
        if (degrees == 0) {
            return imagePath;
        }
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            return imagePath;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix applies the turn, which swaps width and height for 90 or 270 degrees; filter
        // true smooths the resampling. createBitmap may return the source object itself, hence the
        // identity check in finally.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File target = new File(targetPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            return imagePath;
        } finally {
            // Both bitmaps are freed on every path, including success, because only the written
            // file is kept. The check avoids recycling one object twice.
            if (rotated != source) {
                rotated.recycle();
            }
            source.recycle();
        }
    }
}

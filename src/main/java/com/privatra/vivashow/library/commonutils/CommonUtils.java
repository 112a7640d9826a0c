package com.privatra.vivashow.library.commonutils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;

/**
 * Small helpers of the editor and engine modules.
 */
public class CommonUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Rounds n to the nearest multiple of to, halves up: alignTo(1081, 4) is 1080.
     */
    public static int alignTo(int n, int to) {
        return to > 0 ? (n + to / 2) / to * to : n;
    }

    /**
     * Writes the bitmap as JPEG (or PNG for a .png path); false on failure.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}

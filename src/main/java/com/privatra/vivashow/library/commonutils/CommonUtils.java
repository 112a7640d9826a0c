/*
 * Unrelated static helpers: a stored text, a collection check, rounding, bitmap saving, and two
 * view fades that cancel each other's pending animation.
 */
package com.privatra.vivashow.library.commonutils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;

/**
 * Small helpers of the editor and engine modules.
 */
public class CommonUtils {

    /** The app content text last received from the app server (support content). */
    public static String appContent;

    public static void setAppContent(String content) {
        appContent = content;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Rounds n to the nearest multiple of to, halves up: alignTo(1081, 4) is 1080.
     */
    public static int alignTo(int n, int to) {
        // Adding half of to before the integer division rounds halves up, e.g. alignTo(1082, 4)
        // gives 1084. A to of zero or less returns n unchanged.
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
        // Missing parent folders are made here. If that fails, opening the file fails and the
        // method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for JPEG. The result is compress's own success flag.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the view, fading it in when animate is true.
     */
    public static void fadeInAnimated(android.view.View view, boolean animate) {
        // Cancelling drops a running fade-out together with its end action, which would otherwise
        // set the view GONE after this shows it.
        view.animate().cancel();
        view.setVisibility(android.view.View.VISIBLE);
        // Alpha starts at 0 only when fading in; a plain show forces full opacity.
        view.setAlpha(animate ? 0f : 1f);
        if (animate) {
            view.animate().alpha(1f).setDuration(200);
        }
    }

    /**
     * Hides the view (GONE), fading it out first when animate is true.
     */
    public static void fadeOutAnimated(final android.view.View view, boolean animate) {
        view.animate().cancel();
        if (!animate) {
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(android.view.View.GONE);
                // Alpha goes back to 1 once the view is hidden, so a later plain
                // setVisibility(VISIBLE) elsewhere shows it opaque.
                view.setAlpha(1f);
            }
        });
    }
}

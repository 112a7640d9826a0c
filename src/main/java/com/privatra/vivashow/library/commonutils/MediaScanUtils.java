/*
 * A thin call into the platform scanner, which reports each finished path to the callback.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands files to the system media scanner so the gallery shows them.
 */
public class MediaScanUtils {

    public static void scanFiles(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        // The application context keeps the scanner connection from holding a caller such as an
        // Activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, mimeTypes, callback);
    }
}

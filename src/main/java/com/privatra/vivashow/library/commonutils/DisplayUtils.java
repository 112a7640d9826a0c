/*
 * Forwards to DensityUtils.dpToPx, so it rounds the same way.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;

/**
 * dp conversion, as DensityUtils.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}

/*
 * Finds which listed app is installed by asking PackageManager about each name in order.
 */
package com.garvotia.mast.studio.share.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/** Which of a share channel's apps is installed. */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** The index in packageNames of the first installed app, or -1 when none is installed. */
    public static int findInstalledIndex(Context context, List<String> packageNames) {
        // A null context or list returns -1, and so does an empty list.
        if (context == null || packageNames == null) {
            return -1;
        }
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < packageNames.size(); i++) {
            try {
                pm.getPackageInfo(packageNames.get(i), 0);
                // The first hit wins: for ["a", "b"] with only b installed, the result is 1.
                return i;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next one
            }
        }
        return -1;
    }
}

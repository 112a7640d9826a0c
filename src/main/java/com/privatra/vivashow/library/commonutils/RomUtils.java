/*
 * Detects MIUI by reading a system property through reflection on the hidden
 * android.os.SystemProperties class, and forwards the three screen measurements unchanged.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tells which vendor ROM the device runs; the screen getters are those of ScreenUtils.
 */
public class RomUtils {

    /**
     * MIUI sets the system property ro.miui.ui.version.name.
     */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, hence the null receiver. An unset property reads as
            // an empty string, so any non-empty value means MIUI.
            return !TextUtils.isEmpty((String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method or denied access, counts
            // as not MIUI.
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}

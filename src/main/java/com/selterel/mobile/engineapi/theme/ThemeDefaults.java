/*
 * Holds app-wide constants, such as timeouts in milliseconds, intent action strings, a request
 * code and standard widths and heights. It also has helpers that read the locale, density and
 * screen size from the ContextHolder context, with fixed fallbacks when no context is available.
 * getScreenSize caches its first computed result in the static screenSize field and returns that
 * cached value on later calls.
 */
package com.selterel.mobile.engineapi.theme;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.MSize;

import java.util.Locale;

public class ThemeDefaults {

    /**
     * The timeouts are in milliseconds: 15000, 20000, 30000 and 10000.
     */
    public static final int TIMEOUT_MEDIUM = 15 * 1000;
    public static final int TIMEOUT_LONG = 20 * 1000;
    public static final int TIMEOUT_VERY_LONG = 30 * 1000;
    public static final int TIMEOUT_SHORT = 10 * 1000;
    public static final boolean ENABLED_DEFAULT = false;
    public static boolean firstLaunch = true;
    public static final int REQUEST_CODE_FILE = 0x1001;
    public static final String CAMERA_LAUNCHER_ACTION = "com.dordeno.jallarix.Camera_Laucher";
    public static final String HOME_INTENT_ACTION = "com.dordeno.jallarix.intenthome";
    public static final String FILE_PICKER_ACTION = "com.dordeno.jallarix.intent.action.FILEPICKER";
    public static final String EDITOR_FILE_PICKER_ACTION = "com.dordeno.jallarix.intent.action.EDITORFILEPICKER";
    public static final String LOGIN_RESULT_ACTION = "com.dordeno.jallarix.intent.action.LOGINRESULT";
    public static final int SIZE_480_WIDTH = 480;
    public static final int SIZE_640_WIDTH = 640;
    public static final int SIZE_480_HEIGHT = 480;
    public static final int SIZE_854_HEIGHT = 854;
    public static final int SIZE_720_WIDTH = 720;
    public static final int SIZE_1280_HEIGHT = 1280;
    /**
     * Filled by getScreenSize the first time a context is available. Once it is non-null it is
     * returned unchanged.
     */
    public static MSize screenSize;

    /**
     * Falls back to Locale.CHINESE when the context, its resources or its configuration is null.
     */
    public static Locale getLocale() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return Locale.CHINESE;
        } else {
            return context.getResources() != null && context.getResources().getConfiguration() != null ? context.getResources().getConfiguration().locale : Locale.CHINESE;
        }
    }

    public static float getDensity() {
        Context context = ContextHolder.getContext();
        // Falls back to a density of 1 when no context is available.
        return context == null ? (float) 1 : context.getResources().getDisplayMetrics().density;
    }

    public static MSize getScreenSize() {
        if (screenSize != null) {
            return screenSize;
        } else {
            Context context = ContextHolder.getContext();
            if (context == null) {
                // The 0x0 result is not cached, so a later call made once a context exists
                // computes the real size.
                return new MSize(0, 0);
            } else {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                if (ScreenConfig.isStatusBarExcluded()) {
                    // When ScreenConfig excludes the status bar, its height is subtracted. For
                    // example, a 1080x2340 display with a 63-pixel bar is stored as 1080x2277.
                    screenHeight -= getStatusBarHeight(context);
                }

                screenSize = new MSize(screenWidth, screenHeight);
                return screenSize;
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's "status_bar_height" dimension resource. An id of 0 means it was
        // not found, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
}

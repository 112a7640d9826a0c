/*
 * Makes the activity's status bar translucent on API 19 and later. It then tries a vendor-specific
 * window extension, found by reflection, to switch the status bar to dark mode when asked. Both
 * public entry points pass translucent as true and differ only in the dark-mode value.
 */
package com.dordeno.vivashow.wiget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.dordeno.mobile.platform.machook.AdIdHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static void setTranslucentStatus(Activity activity) {
        if (isSupported()) {
            applyStatusBarFlags(activity, true, false); // default to transparent bar
        }
    }

    public static void setStatusBarDarkMode(Activity activity,  boolean darkModeStatusBar) {
        if (isSupported()) {
            applyStatusBarFlags(activity, true, darkModeStatusBar);
        }
    }

    public static boolean isSupported() {
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; // baseline API - 19
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyStatusBarFlags(Activity activity, boolean translucent, boolean darkModeStatusBar) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrib = window.getAttributes();
        final int TRANSLUCENT_FLAG = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // true adds FLAG_TRANSLUCENT_STATUS and false clears only that bit, leaving the other
        // window flags unchanged.
        if (translucent) {
            attrib.flags |= TRANSLUCENT_FLAG;
        } else {
            attrib.flags &= ~(TRANSLUCENT_FLAG);
        }
        window.setAttributes(attrib);
        // for MiUI
        final Class<? extends Window> clazz = window.getClass();
        // Any reflection failure, such as the class being absent on the device, is swallowed, and
        // the translucent flag set above stays in place.
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            final int extraFlag = field.getInt(layoutParams);
            Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is always the extra flag; the first is that flag in dark mode
            // and 0 otherwise.
            AdIdHelper.invoke(method, window, darkModeStatusBar ? extraFlag : 0, extraFlag);
        } catch (Throwable e) {
            // ignore
        }
    }

}

/*
 * Helpers the container calls to style its activity's status bar: paint it a colour, or make it
 * transparent and let content draw beneath it. They also give the bar's height in pixels and tell
 * whether a placeholder view stands in for it. The window calls used here exist from Lollipop on,
 * which isSupportImmersive reports.
 */
package com.elnerex.mobile.h5core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elnerex.mobile.h5core.R;

/** Status bar colour, immersive mode and height for the container's activity. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static boolean isSupportImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the platform's status_bar_height dimension; it is 0 when that
        // resource is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar background, so the colour would not
        // show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Lets the content run under a transparent status bar. */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(0);
    }

    /** The id of the activity's status bar placeholder view, or -1 when it has none. */
    public static int getFakeStatusBarViewIdInActivity(Activity activity) {
        return activity.getWindow().findViewById(R.id.status_bar_placeholder_view_id) != null
                ? R.id.status_bar_placeholder_view_id : -1;
    }
}

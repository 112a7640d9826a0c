/*
 * Shared wrapper around the system WindowManager. Failed add, remove or update calls print their
 * stack trace and return false, so callers never see the exception. A single instance is created
 * lazily from the first context passed, and later contexts are ignored.
 */
package com.selterel.vidbox.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class WindowManagerHelper {

    public Context context;

    public WindowManager windowManager;

    public static WindowManagerHelper instance;

    public WindowManagerHelper(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Not synchronized; the context of the first caller is kept for the process.
     */
    public static WindowManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WindowManagerHelper(context);
        }

        return instance;
    }

    public boolean addView(View view, WindowManager.LayoutParams layoutParams) {
        try {
            // Throws, and so returns false here, when the window cannot be added, for example when
            // the overlay permission is not granted.
            windowManager.addView(view, layoutParams);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean removeView(View view) {
        try {
            // Removing a view that is not attached to the window manager throws, and so returns
            // false here.
            windowManager.removeView(view);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateView(View view, WindowManager.LayoutParams layoutParams) {
        try {
            windowManager.updateViewLayout(view, layoutParams);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

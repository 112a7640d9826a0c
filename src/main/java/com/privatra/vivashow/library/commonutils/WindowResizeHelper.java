/*
 * Keeps an activity's content view sized to the part of the window left above the soft keyboard.
 * The constructor hooks a global layout listener onto the first child of android.R.id.content and
 * keeps its FrameLayout.LayoutParams. Every layout then runs adjustHeight, which sets that height
 * to the visible bottom when the keyboard covers more than a quarter of the screen, and to the
 * full screen height otherwise. reattach removes the listener and applies the full height once.
 */
package com.privatra.vivashow.library.commonutils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

public class WindowResizeHelper {
    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;
    public boolean forceFullScreen = false;
    /**
     * Last visible bottom handled; it starts at 0, so the first layout always recomputes, and
     * layouts where the bottom has not moved are skipped.
     */
    public int previousHeight;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adjustHeight();
                }
            };

    public WindowResizeHelper(Activity activity) {
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (contentView == null) {
            // With no child, no listener is registered and contentLayoutParams stays null.
            return;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static WindowResizeHelper attach(Activity activity) {
        return WindowResizeHelper.attachWithOption(activity, false);
    }

    public static WindowResizeHelper attachWithOption(Activity activity, boolean forceFullScreen) {
        if (activity == null) {
            return null;
        }
        WindowResizeHelper windowResizeHelper = new WindowResizeHelper(activity);
        windowResizeHelper.forceFullScreen = forceFullScreen;
        return windowResizeHelper;
    }

    public static WindowResizeHelper attachFullScreen(Activity activity) {
        return WindowResizeHelper.attachWithOption(activity, true);
    }

    public final int getVisibleHeight(boolean windowHeight) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // r.bottom is the frame's absolute bottom edge, so it includes the area above r.top: with
        // top 72 and bottom 1200, true gives 1200 and false gives 1128.
        return windowHeight ? r.bottom : r.bottom - r.top;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getNavigationBarHeight(Activity activity) {
        if (!hasNavigationBar(activity)) {
            return 0;
        }

        if (RomUtils.isMiui()) {
            int result = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0);
            // On MIUI, a nonzero force_fsg_nav_bar global setting makes the bar count as zero
            // height.
            if (result != 0)
                return 0;

        }

        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(id);
        return height;
    }

    public boolean hasNavigationBar(Activity activity) {
        boolean hasSoftwareKey = true;

        if (Build.VERSION.SDK_INT >= 17) {
            Display d = activity.getWindowManager().getDefaultDisplay();

            Point size = new Point();
            Point realSize = new Point();
            d.getSize(size);
            d.getRealSize(realSize);

            // A real display taller than the app's display area means something takes screen
            // height; only heights are compared, so a bar that takes width instead reports false.
            hasSoftwareKey = realSize.y != size.y;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, having neither a permanent menu key nor a back key counts as a
            // software bar.
            hasSoftwareKey = !hasMenuKey && !hasBackKey;
        }
        return hasSoftwareKey;
    }

    public final void adjustHeight() {
        int usableHeightSansKeyboard = getVisibleHeight(true);
        if (usableHeightSansKeyboard != previousHeight) {
            int screenHeight;
            if (Build.VERSION.SDK_INT >= 17) {
                screenHeight = contentView.getRootView().getHeight()
                        - getNavigationBarHeight((Activity) contentView.getContext());
            } else {
                screenHeight = contentView.getRootView().getHeight();
            }
            int heightDifference = screenHeight - usableHeightSansKeyboard;

            // Example: root 2340 minus a 130 bar gives 2210. With the keyboard up the bottom is
            // 1300, a difference of 910, above 552, so the height becomes 1300. Once the bottom
            // returns to 2210, the difference is 0 and the height goes back to 2210.
            if (heightDifference > (screenHeight / 4)) {
                contentLayoutParams.height = screenHeight - heightDifference;
            } else {
                contentLayoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            previousHeight = usableHeightSansKeyboard;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void applyScreenHeight(Activity activity) {
        int navigationBarHeight = getNavigationBarHeight(activity);
        int screenHeight = contentView.getRootView().getHeight() - navigationBarHeight;
        contentLayoutParams.height = screenHeight;
        contentView.requestLayout();
    }

    public void reattach(Activity activity) {
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (contentView == null) {
            return;
        }
        // After removal, layouts of this view no longer run adjustHeight; the height is then set
        // once to the root height minus the navigation bar.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        if (Build.VERSION.SDK_INT >= 17) {
            applyScreenHeight(activity);
        }
    }
}

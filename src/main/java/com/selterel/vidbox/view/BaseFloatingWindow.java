/*
 * Base for overlay windows drawn over other apps through WindowManagerHelper. The constructor
 * inflates the subclass's getResId layout and then calls initViews, so both run before subclass
 * constructor bodies and field initializers. show builds fresh LayoutParams, lets
 * configureLayoutParams override them, and adds the inflated view. hide removes it, and the shown
 * flag makes repeated show or hide calls do nothing. updatePosition moves the window after it has
 * been shown.
 */
package com.selterel.vidbox.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseFloatingWindow extends FrameLayout {

    public WindowManagerHelper windowHelper;

    public FloatingLayout layout;

    public AnimatorSet animatorSet;

    public boolean shown = false;

    public Context appContext;

    public View view;

    public WindowManager.LayoutParams layoutParams;

    public abstract int getResId();

    public abstract void initViews();

    public BaseFloatingWindow(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        // Inflated with no parent: this separate view, not the FrameLayout itself, is what gets
        // added to and removed from the window manager.
        view = LayoutInflater.from(context).inflate(getResId(), null);
        windowHelper = WindowManagerHelper.getInstance(appContext);
        initViews();
    }

    public void hide() {
        if (!shown) {
            return;
        }

        shown = false;

        windowHelper.removeView(view);
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        if (shown) {
            return;
        }

        shown = true;

        layoutParams = new WindowManager.LayoutParams();
        // Top-left gravity makes x and y offsets from the screen's top-left, so the default places
        // the window at the left edge, 600 px down.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 600;
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_SYSTEM_ALERT. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keys go to the app underneath and touches outside
        // the window pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Called last, so any value the subclass sets overrides the defaults above.
        configureLayoutParams(layoutParams);

        windowHelper.addView(view, layoutParams);
    }

    public void configureLayoutParams(WindowManager.LayoutParams lp) {

    }

    /**
     * Requires an earlier show, since layoutParams is null until then. Example: finger at x 300
     * with a grab offset of 40 gives a window x of 260, keeping the grabbed point under the
     * finger.
     */
    public void updatePosition(float x, float y, float mTouchStartX, float mTouchStartY) {
        layoutParams.x = (int) (x - mTouchStartX);
        layoutParams.y = (int) (y - mTouchStartY);
        windowHelper.updateView(view, layoutParams);
    }
}

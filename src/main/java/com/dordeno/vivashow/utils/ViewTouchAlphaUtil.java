/*
 * Gives views a pressed look by dimming them to 40% alpha while they are touched. One touch
 * listener is created per containerId, cached in a static map and shared by every view bound under
 * that id. Down and move set PRESSED_ALPHA; up and cancel restore full opacity.
 */
package com.dordeno.vivashow.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.HashMap;

/**
 * 给View添加按下半透明状态
 */
public final class ViewTouchAlphaUtil {

    public static final float PRESSED_ALPHA = 0.4F;

    public static final HashMap<String, OnTouchListener> touchListeners = new HashMap<>();

    /**
     * 绑定点击监听
     * @param containerId 容器id
     */
    public static void bindPressAlpha(final String containerId, View ... views) {
        OnTouchListener listener = touchListeners.get(containerId);
        if (listener == null) {
            listener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            v.setAlpha(PRESSED_ALPHA);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(1.F);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setAlpha(1.F);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still runs.
                    return false;
                }
            };
            // Later calls with the same containerId reuse this listener instead of creating
            // another.
            touchListeners.put(containerId, listener);
        }
        // With a null array the listener is still cached; null entries inside the array are
        // skipped one by one.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener(listener);
        }
    }

    /**
     * 解绑
     * @param containerId 容器id
     */
    public static void unbindPressAlpha(String containerId) {
        // Only the cached entry is dropped. Views already bound keep their listener until it is
        // replaced, and a later bind with this id creates a new listener.
        touchListeners.remove(containerId);
    }
}

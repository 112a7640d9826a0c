/*
 * Detects the soft keyboard from the window's visible frame. A global-layout listener is
 * registered on the decor view at construction, and every layout pass runs check. Calling
 * setListener(null) unregisters the listener, which stops all further checks.
 */
package com.elnerex.mobile.h5api.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible area: a soft keyboard shows when the visible height falls below
 * four fifths of the root view's height. The listener hears each change once.
 */
public class KeyboardUtil {
    public interface KeyboardListener {
        void onKeyboardVisible(boolean visible);
    }

    private final View rootView;
    private KeyboardListener listener;
    private boolean visible;
    /**
     * This is held in a field so that the same listener instance can later be passed to
     * removeOnGlobalLayoutListener.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;

    public KeyboardUtil(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
        if (listener == null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void check() {
        int height = rootView.getHeight();
        // Before the first layout the root height is 0, so the check is skipped rather than
        // reporting a keyboard.
        if (height == 0) {
            return;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // The multiplication runs before the division, so integer math keeps precision. With a
        // root of 2000 the limit is 1600: a frame of 1100 means visible and a frame of 1900 means
        // hidden.
        boolean nowVisible = rect.height() < height * 4 / 5;
        // The state and the callback change only on a flip, so repeated layouts in the same state
        // stay silent.
        if (nowVisible != visible) {
            visible = nowVisible;
            if (listener != null) {
                listener.onKeyboardVisible(visible);
            }
        }
    }
}

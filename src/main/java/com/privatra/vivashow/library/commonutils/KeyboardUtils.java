/*
 * Detects the soft keyboard from layout geometry and opens or closes it through
 * InputMethodManager. On every global layout, both watchers read the window's visible frame. They
 * treat the keyboard as shown when the gap between the root view's height and the frame's bottom
 * exceeds a third of that height. Each watcher keeps its listener in one static slot, so a new
 * call replaces the previous registration.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewTreeObserver;

import com.selterel.mobile.log.AppLogger;

public class KeyboardUtils {

    public static final String TAG = "SortKeyboardUtils";

    public static boolean setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        return isEnabled;
    }

    /**
     * Starts true; waitForKeyboardHeight turns it false through setEnabled once it sees the
     * keyboard, and setEnabled is the only writer.
     */
    public static boolean enabled = true;

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeight(int height);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener visibilityListener;

    /**
     * Watch for keyboard visibility changes.
     *
     * @param view     a view in the window to watch
     * @param listener callback to receive the change
     * @return the registered global layout listener
     */
    public static ViewTreeObserver.OnGlobalLayoutListener watchVisibility(final View view, final KeyboardVisibilityListener listener) {
        // The earlier listener is removed through this view's ViewTreeObserver before a new one is
        // stored, so repeated calls do not stack listeners on the same tree.
        if (visibilityListener != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            vto.removeOnGlobalLayoutListener(visibilityListener);
            visibilityListener = null;
        }
        visibilityListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int rootHeight = view.getRootView().getHeight();
                AppLogger.error(TAG, r.bottom + "#" + rootHeight);
                // Example: root 1920 and bottom 1100 give a gap of 820, above 640, so visible;
                // bottom 1920 gives 0, so hidden. The callback runs on every layout pass, so it
                // repeats the same value when nothing changed.
                boolean visible = (rootHeight - r.bottom) > rootHeight / 3;
                if (listener != null)
                    listener.onVisibilityChanged(visible);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(visibilityListener);
        return visibilityListener;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener waitListener;

    /**
     * Wait for the keyboard to be visible before signaling its height once.
     *
     * @param view     a view in the window to watch
     * @param listener that receives the value
     */
    public static void waitForKeyboardHeight(final View view, final KeyboardHeightListener listener) {
        if (waitListener != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            vto.removeOnGlobalLayoutListener(waitListener);
            waitListener = null;
        }
        waitListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int rootHeight = view.getRootView().getHeight();
                int keyboardHeight = rootHeight - r.bottom;
                // keyboardHeight is the raw gap, so it includes anything below the visible frame,
                // such as a system bar.
                boolean visible = (keyboardHeight > rootHeight / 3);
                if (visible) {
                    setEnabled(false);
                    if (listener != null)
                        listener.onKeyboardHeight(keyboardHeight);
                    // Unregistering through this makes the report one-shot, but waitListener keeps
                    // the reference until the next call or reset.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(waitListener);
    }

    public static void reset() {
        // Only clears the static references; a listener that is still attached stays registered on
        // its ViewTreeObserver.
        waitListener = null;
        visibilityListener = null;
    }

    public static void removeVisibilityListener(View view) {
        if (visibilityListener != null) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            vto.removeOnGlobalLayoutListener(visibilityListener);
            visibilityListener = null;
        }
    }

    /** Focuses view and opens the soft keyboard for it. */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard of view's window. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token, so any attached view of the window works; flags 0 hides the
            // keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}

/*
 * Watches global layouts of the activity's content view and reports soft keyboard changes. Each
 * layout reads the visible window frame height, and the first non-zero height is kept as the full
 * height. Any later change calls the callback with isShow set when the height differs from the
 * full height, and with keyboardHeight as full minus current. The listener stays registered until
 * removeListener is called.
 */
package com.dordeno.vivashow.wiget;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selterel.mobile.log.AppLogger;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = "ListenerHandler";
    //上次界面可视界面大小
    public int lastHeight;
    //软键盘没有弹出窗口时的界面大小
    public int fullHeight;
    //最顶层内容布局
    public View rootView;
    //回调
    public KeyboardHeightCallback callback;

    public KeyboardHeightListener(Activity context) {
        // With a null activity, rootView stays null and no listener is added.
        if (null == context) {
            AppLogger.info(TAG, "contextObj is null");
            return;
        }
        rootView = findContentView(context);
        if (null != rootView) {
            addListener();
        }
    }

    public final void addListener() {
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this);
    }

    //取消监听
    public void removeListener() {
        if (rootView != null) {
            // The removal call exists only from API 16, so older versions keep the listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    //根据上下文找到最顶层布局
    public final View findContentView(Activity context) {
        View view = context.findViewById(android.R.id.content);
        return view;
    }

    public void setCallback(KeyboardHeightCallback listener) {
        callback = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        //当前可见界面
        rootView.getWindowVisibleDisplayFrame(rect);
        int currHeight = rect.bottom - rect.top;
        if (currHeight == 0) {
            AppLogger.info(TAG, "currHeight is 0");
            return;
        }
        boolean isChanged = false;
        // Zero means no height has been seen yet, so this first layout sets the baseline without
        // reporting.
        if (lastHeight == 0) {
            lastHeight = currHeight;
            fullHeight = currHeight;
            isChanged = false;
        } else if (lastHeight != currHeight) {
            lastHeight = currHeight;
            isChanged = true;
        }
        if (isChanged) {
            boolean isShow = false;
            if (fullHeight != currHeight) {
                isShow = true;
            }
            // For example, full 2000 and current 1200 report shown with 800, and returning to 2000
            // reports hidden with 0.
            int keyboardHeight = fullHeight - currHeight;
            if (callback != null) {
                callback.onKeyboardChanged(isShow, keyboardHeight);
            }
        }
    }

    public interface KeyboardHeightCallback {
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }
}

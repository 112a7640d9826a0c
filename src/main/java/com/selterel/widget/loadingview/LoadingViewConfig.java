/*
 * Static settings read by CommonLoadingView. The layout resource uses 0 to keep the bundled
 * default. A null listener means no callbacks are made.
 */
package com.selterel.widget.loadingview;

import androidx.annotation.LayoutRes;

public class LoadingViewConfig {

    @LayoutRes
    public static int layoutRes;

    public static LoadingViewListener listener;

    @LayoutRes
    public static int getLayoutRes() {
        return layoutRes;
    }

    public static void setLayoutRes(@LayoutRes int layoutRes) {
        LoadingViewConfig.layoutRes = layoutRes;
    }

    public static void setListener(LoadingViewListener listener) {
        LoadingViewConfig.listener = listener;
    }

    public static LoadingViewListener getListener() {
        return listener;
    }

    public interface LoadingViewListener{
        /**
         * isShow is true on each resume and false when dismissDialog closes the dialog.
         */
        void onLoadingViewStateChanged(CommonLoadingView loadingView, boolean isShow);
    }
}

/*
 * Shows or hides the shared loading dialog according to the boolean isShow parameter of
 * showLoadingView. Showing requires the event's activity to be a FragmentActivity, and otherwise
 * does nothing. Hiding goes through the static dismissDialog and needs no activity.
 */
package com.selterel.hybrid.biz.plugin;

import androidx.fragment.app.FragmentActivity;

import com.selterel.widget.loadingview.LoadingView;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

/**
 * LoadingView
 */
@H5ActionFilterAnnotation(actions = {LoadingViewPlugin.ACTION_SHOW_LOADING_VIEW})
public class LoadingViewPlugin implements H5Plugin {

    public static final String ACTION_SHOW_LOADING_VIEW = "showLoadingView";

    /**
     * 显示或隐藏
     */
    public static final String KEY_IS_SHOW = "isShow";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_SHOW_LOADING_VIEW.equals(action)) {
            // A missing isShow is answered with INVALID_PARAM, and the method then returns false.
            if (!event.getParam().has(KEY_IS_SHOW)) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return false;
            }
            // getBoolean also accepts the strings "true" and "false" and throws JSONException for
            // any other value.
            boolean isShow = event.getParam().getBoolean(KEY_IS_SHOW);
            if (isShow) {
                if (event.getActivity() instanceof FragmentActivity) {
                    LoadingView.showDialog(event.getActivity());
                }
            } else {
                LoadingView.dismissDialog();
            }
            // No reply is sent on success; returning true alone marks the event as handled.
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}

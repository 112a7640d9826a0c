/*
 * Builds one H5 page and the UI parts attached to it, and hands them back together in an
 * H5ViewHolder. createPageView creates an H5PageImpl, registers a navigation bar, tool bar, font
 * bar and web content with the page's plugin manager, and stores each of them in the holder. It
 * also starts keyboard tracking for the activity and turns each keyboard-shown event into a page
 * intent. The fields keep the latest parts so that the keyboard callback can reach the page and
 * release can drop them later.
 */
package com.elnerex.mobile.h5core.ui;

import android.app.Activity;

import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5api.util.KeyboardUtil;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.elnerex.mobile.h5core.view.H5FontBar;
import com.elnerex.mobile.h5core.view.H5NavigationBar;
import com.elnerex.mobile.h5core.view.H5ToolBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One factory serves one activity, and each createPageView call replaces the page and parts stored
 * in its fields.
 */
public class H5PageViewFactory {
    private static final String TAG = "H5PageViewFactory";
    private Activity activity;
    private H5PageImpl h5Page;
    private H5NavigationBar h5NavBar;
    private H5ToolBar h5ToolBar;
    private H5FontBar h5FontBar;
    private H5WebContent h5WebContainer;
    /**
     * Created in createPageView and set to null in release, which is how release tells whether a
     * listener was hooked up.
     */
    private KeyboardUtil KeyboardHelper;

    public H5PageViewFactory(Activity activity) {
        this.activity = activity;
    }

    public H5ViewHolder createPageView(){
        h5Page =  new H5PageImpl(activity, null);
        // The handler answers yes to every exit request from the page.
        h5Page.setHandler(new H5Page.H5PageHandler() {
            @Override
            public boolean shouldExit() {
                return true;
            }
        });

        if (h5Page != null && h5Page.getPluginManager() != null) {
            H5ViewHolder container = new H5ViewHolder();
            container.setH5page(h5Page);

            // add nav bar
            h5NavBar = new H5NavigationBar();
            h5NavBar.setH5Page(h5Page);
            // Registering as a plugin lets the nav bar take part in the page's plugin dispatch,
            // and the same instance goes into the holder so it can be laid out later.
            h5Page.getPluginManager().register(h5NavBar);

            container.setH5NavBar(h5NavBar);

            // add tool bar
            h5ToolBar = new H5ToolBar(h5Page);
            h5Page.getPluginManager().register(h5ToolBar);
            container.setH5ToolBar(h5ToolBar);

            // add font bar
            h5FontBar = new H5FontBar(h5Page);
            h5Page.getPluginManager().register(h5FontBar);
            container.setH5FontBar(h5FontBar);

            // add web container
            h5WebContainer = new H5WebContent(h5Page);
            h5Page.getPluginManager().register(h5WebContainer);
            container.setH5WebContainer(h5WebContainer);

            // Tracking starts only after h5Page is set, because the listener reads h5Page as soon
            // as it fires.
            KeyboardHelper = new KeyboardUtil(activity);
            KeyboardHelper.setListener(keyboardListener);
            return container;
        }

        H5Log.e(TAG,"h5page null,fail create view");
        return null;
    }

    private KeyboardUtil.KeyboardListener keyboardListener = new KeyboardUtil.KeyboardListener() {
        @Override
        public void onKeyboardVisible(boolean visible) {
            H5Log.d(TAG, "onKeyboardVisible " + visible);
            // Hidden-keyboard events are only logged and send no intent.
            if (visible) {
                // A page started without a publicId parameter reports an empty string instead.
                String publicId = H5Utils.getString(h5Page.getParams(), "publicId", "");
                String url = h5Page.getUrl();

                JSONObject param = new JSONObject();
                try {
                    param.put("publicId", publicId);
                    param.put("url", url);
                } catch (JSONException e) {
                    // If a put fails, the intent still goes out with whatever keys were added
                    // before the failure.
                    H5Log.e(TAG, "exception", e);
                }
                h5Page.sendIntent("keyboardBecomeVisible", param);
            }
        }
    };

    /**
     * Drops the tool bar and font bar and detaches the keyboard listener. If createPageView never
     * ran, KeyboardHelper is null and the detach step is skipped.
     */
    public void release() {
        h5ToolBar = null;
        h5FontBar = null;
        if (keyboardListener != null && KeyboardHelper != null) {
            KeyboardHelper.setListener(null);
            KeyboardHelper = null;
        }
    }
}

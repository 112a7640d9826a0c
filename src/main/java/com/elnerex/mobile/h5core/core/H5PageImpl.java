/*
 * Holds the state of one page and moves messages in both directions. Native-to-web messages go
 * through bridge.sendToWeb, which may store a callback under a new id, and every script is posted
 * to the main thread by evaluate. Web-to-native calls come in through onWebCall and pass to the
 * plugin manager, and the page's answers come back through onWebAnswer. onRelease marks the page
 * released before it releases the plugins, so any script still queued is dropped.
 */
package com.elnerex.mobile.h5core.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.elnerex.mobile.h5api.api.H5Bridge;
import com.elnerex.mobile.h5api.api.H5CallBack;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.plugin.H5ClipboardPlugin;
import com.elnerex.mobile.h5core.plugin.H5ImmersivePlugin;
import com.elnerex.mobile.h5core.plugin.H5LogPlugin;
import com.elnerex.mobile.h5core.util.H5Utils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One page: its start parameters (the given bundle, else the activity's extras, unified by
 * H5ParamParser), its plugins (the core ones, then every plugin config of the container) and its
 * bridge to the WebView that H5WebContent gives it.
 */
public class H5PageImpl extends H5CoreTarget implements H5Page {
    private static final String TAG = "H5PageImpl";
    private final Activity activity;
    private final Bundle params;
    private final H5PluginManagerImpl pluginManager = new H5PluginManagerImpl();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the sendToWeb callbacks that are waiting for the page to answer, keyed by id. Each
     * entry is removed when its answer arrives, and any that remain are cleared on release.
     */
    private final Map<String, H5CallBack> webCallBacks = new ConcurrentHashMap<>();
    /**
     * The counter starts at 0, so the first id is "n1". The "n" prefix keeps these ids apart from
     * the script's own "w" ids.
     */
    private final AtomicInteger callBackSeq = new AtomicInteger();
    private H5PageHandler handler;
    private WebView webView;

    private final H5Bridge bridge = new H5Bridge() {
        @Override
        public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
            // An empty id tells the script not to answer, because _receive only calls back when
            // the id is non-empty.
            String id = "";
            if (callBack != null) {
                id = "n" + callBackSeq.incrementAndGet();
                webCallBacks.put(id, callBack);
            }
            // quote turns the action and id into JSON string literals, so quotes inside them
            // cannot break the script. A null param is sent as {}.
            evaluate("window.H5Bridge&&H5Bridge._receive(" + JSONObject.quote(action) + ","
                    + (param == null ? "{}" : param.toString()) + "," + JSONObject.quote(id) + ")");
        }

        @Override
        public void sendBack(String callbackId, JSONObject result) {
            // Events made by sendIntent carry a null id, so their replies stop here instead of
            // reaching the script. When an id is present, result must not be null.
            if (callbackId == null || callbackId.isEmpty()) {
                return;
            }
            evaluate("window.H5Bridge&&H5Bridge._callback(" + JSONObject.quote(callbackId) + ","
                    + result.toString() + ")");
        }
    };

    public H5PageImpl(Activity activity, Bundle params) {
        this.activity = activity;
        // An explicit bundle wins. Otherwise the extras of the launching intent are used, which is
        // how H5Activity passes startPage's parameters.
        Bundle start = params;
        if (start == null) {
            start = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        }
        // A copy is parsed, so the caller's bundle and the intent's extras are left as they were.
        // A missing source gives an empty parameter set.
        this.params = H5ParamParser.getInstance().parse(start == null ? new Bundle() : new Bundle(start), false);
        // Registration order is dispatch order, so these core plugins get each event before any
        // configured plugin.
        pluginManager.register(new H5ClipboardPlugin());
        pluginManager.register(new H5ImmersivePlugin());
        pluginManager.register(new H5LogPlugin(this));
        for (H5PluginConfig config : HybridExtServiceImpl.getInstance().getPluginConfigs()) {
            H5Plugin plugin = config.h5Plugin;
            if (plugin == null && config.className != null) {
                try {
                    // This needs a public no-argument constructor. If creation fails, the error is
                    // logged and plugin stays null.
                    plugin = (H5Plugin) Class.forName(config.className).newInstance();
                } catch (Exception e) {
                    H5Log.e(TAG, "cannot make plugin " + config.className, e);
                }
            }
            // register ignores null, so a config whose plugin could not be made adds nothing.
            pluginManager.register(plugin);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        if (webView != null && webView.getUrl() != null) {
            return webView.getUrl();
        }
        // Before the WebView has loaded anything, it reports no url, so the "url" start parameter
        // is used instead.
        return H5Utils.getString(params, "url");
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5Bridge getBridge() {
        return bridge;
    }

    @Override
    public void setHandler(H5PageHandler handler) {
        this.handler = handler;
    }

    /** Whether the page may close (true when no handler was set). */
    public boolean shouldExit() {
        return handler == null || handler.shouldExit();
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean sendIntent(String action, JSONObject param) {
        // The event has no callback id, so plugins cannot answer it, and the return value tells
        // whether any plugin took it.
        return pluginManager.dispatchEvent(new H5Event(action, param, activity, bridge, null));
    }

    /** A call from the page's script: handled by the plugins, else answered NOT_FOUND. */
    public void onWebCall(String action, JSONObject param, String callbackId) {
        H5Event event = new H5Event(action, param, activity, bridge, callbackId);
        if (!pluginManager.dispatchEvent(event)) {
            // When no plugin takes the action, the script's callback still gets an answer, so it
            // does not wait forever.
            event.sendError(H5Event.Error.NOT_FOUND);
        }
    }

    /** The page's answer to a message sent with sendToWeb. */
    public void onWebAnswer(String callbackId, JSONObject result) {
        // remove makes each answer one-shot: a repeated or unknown id finds nothing and is
        // ignored.
        H5CallBack callBack = webCallBacks.remove(callbackId);
        if (callBack != null) {
            callBack.onCallBack(result);
        }
    }

    private void evaluate(String script) {
        // WebView calls must run on the main thread, and sendBack can be reached from the worker
        // thread that runs imageToBase64.
        mainHandler.post(() -> {
            // The state is checked when the script runs, not when it was posted, so work queued
            // before release or before a WebView exists is dropped.
            if (webView != null && !isReleased()) {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void onRelease() {
        // super is called first, so the released flag is set before the plugins are torn down.
        super.onRelease();
        pluginManager.onRelease();
        webCallBacks.clear();
    }
}

/*
 * Builds the page's WebView once, on the first getContent call. The same call connects the native
 * bridge and the WebView clients, registers the WebView with the page and loads the start url. The
 * class also serves as a plugin that closes the activity on "closeWebview". Bridge calls and
 * answers are checked against the start url's scheme, host and port, using what the WebView shows
 * at the moment they run. onRelease detaches the interface and destroys the WebView, and any
 * bridge work still queued then finds no WebView and is dropped.
 */
package com.elnerex.mobile.h5core.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5api.util.H5UrlHelper;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.elnerex.mobile.h5core.view.H5NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The page's WebView and its JS bridge. The page script calls
 * H5Bridge.call(action, param, callback) (the bridge script is put into the loaded pages of the
 * start URL's origin, and only their calls are taken); the call reaches the page's plugins on the
 * main thread (they touch views and fragments there), but
 * imageToBase64, whose plugin waits for Glide's submit().get(), on a worker thread; event.sendBack
 * answers the callback.
 * Native messages arrive in the page through H5Bridge.on(action, fn). Links of other schemes
 * (mailto:, market: ...) go to the apps that take them. A "hybriddebug" folder on external
 * storage turns on WebView debugging.
 */
public class H5WebContent implements H5Plugin {
    private static final String TAG = "H5WebContent";
    public static final String JS_INTERFACE = "H5BridgeNative";
    /**
     * The script returns early when H5Bridge already exists, so running it again after each load
     * keeps pending callbacks. _receive calls every listener for the action, and the last value
     * that is not undefined becomes the answer. That answer is sent through H5BridgeNative.answer
     * only when an id was given, and the H5BridgeReady event lets page scripts wait for the
     * bridge.
     */
    static final String BRIDGE_SCRIPT = "(function(){if(window.H5Bridge)return;var cbs={},seq=0,ls={};"
            + "window.H5Bridge={call:function(a,p,cb){var id='';if(cb){id='w'+(++seq);cbs[id]=cb;}"
            + "H5BridgeNative.call(a,JSON.stringify(p||{}),id);},"
            + "on:function(a,fn){(ls[a]=ls[a]||[]).push(fn);},"
            + "_callback:function(id,r){var cb=cbs[id];if(cb){delete cbs[id];cb(r);}},"
            + "_receive:function(a,d,id){var r;(ls[a]||[]).forEach(function(fn){var x=fn(d);if(x!==undefined)r=x;});"
            + "if(id)H5BridgeNative.answer(id,JSON.stringify(r||{}));}};"
            + "document.dispatchEvent(new Event('H5BridgeReady'));})();";

    private static final String WAITING_ACTION = "imageToBase64";
    /**
     * This is static and single-threaded, so waiting calls from all pages run one at a time in
     * arrival order.
     */
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private final H5PageImpl h5Page;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;

    public H5WebContent(H5Page h5Page) {
        this.h5Page = (H5PageImpl) h5Page;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public View getContent() {
        // Repeated calls return the same view, so setup and loadUrl run only once per WebView.
        if (webView != null) {
            return webView;
        }
        if (new File(Environment.getExternalStorageDirectory(), "hybriddebug").exists()) {
            // This setting applies to every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView = new WebView(h5Page.getActivity());
        webView.setId(View.generateViewId());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The interface name must match the H5BridgeNative that BRIDGE_SCRIPT calls.
        webView.addJavascriptInterface(new NativeBridge(), JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages from any other origin get no H5Bridge object.
                if (isTrustedUrl(url)) {
                    view.evaluateJavascript(BRIDGE_SCRIPT, null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = H5UrlHelper.parseUrl(url);
                // A null Uri, which comes from an empty url, counts as not special, so the WebView
                // handles the load itself.
                if (!H5UrlHelper.isSpecial(uri)) {
                    return false;
                }
                try {
                    // If no app takes the link, ActivityNotFoundException is caught and logged.
                    // The method still returns true, so the WebView never tries to load that
                    // scheme.
                    h5Page.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    H5Log.w(TAG, "no app for " + url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                JSONObject param = new JSONObject();
                try {
                    param.put("title", title);
                } catch (JSONException ignore) {
                    // fixed key
                }
                // The title reaches the page's plugins as {"title": ...} with no callback id.
                h5Page.sendIntent(H5NavigationBar.ACTION_RECEIVED_TITLE, param);
            }
        });
        // The WebView is set before getUrl is called, and because it has not loaded anything yet,
        // getUrl falls back to the start parameter.
        h5Page.setWebView(webView);
        String url = h5Page.getUrl();
        // With no start url, the WebView stays blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** What the page script reaches as window.H5BridgeNative. */
    public class NativeBridge {
        @JavascriptInterface
        public void call(String action, String param, String callbackId) {
            // Interface methods run on a WebView background thread. Parsing happens there, and the
            // url check and the dispatch are posted to the main thread, where webView.getUrl may
            // be read.
            JSONObject json = parse(param);
            Runnable webCall = () -> h5Page.onWebCall(action, json, callbackId);
            mainHandler.post(() -> {
                if (webView == null || !isTrustedUrl(webView.getUrl())) {
                    H5Log.w(TAG, "bridge call refused: " + action);
                    return;
                }
                if (WAITING_ACTION.equals(action)) {
                    // imageToBase64 runs on WORKER, and its sendBack returns to the main thread
                    // through H5PageImpl.evaluate. Every other action runs directly on the main
                    // thread.
                    WORKER.execute(webCall);
                } else {
                    webCall.run();
                }
            });
        }

        @JavascriptInterface
        public void answer(String callbackId, String result) {
            JSONObject json = parse(result);
            mainHandler.post(() -> {
                if (webView == null || !isTrustedUrl(webView.getUrl())) {
                    return;
                }
                // onWebAnswer removes the callback, so a second answer with the same id does
                // nothing.
                h5Page.onWebAnswer(callbackId, json);
            });
        }

        private JSONObject parse(String text) {
            try {
                // Null, empty or malformed text becomes an empty object, so plugins always receive
                // a non-null param.
                return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    private boolean isTrustedUrl(String url) {
        // the page's start url: h5Page.getUrl() follows the WebView to whatever it shows now
        String start = H5Utils.getString(h5Page.getParams(), "url");
        if (url == null || start == null) {
            return false;
        }
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(start);
        // A url without a scheme is never trusted, even when the start url also lacks one.
        return a.getScheme() != null && sameText(a.getScheme(), b.getScheme())
                && sameText(a.getHost(), b.getHost()) && a.getPort() == b.getPort();
    }

    private static boolean sameText(String a, String b) {
        // Two nulls are equal; otherwise the texts are compared ignoring case.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public boolean goBack() {
        // A true result tells H5Activity that a history step was taken.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) {
        // This runs only for the filtered "closeWebview" action. Finishing the activity leads to
        // its onDestroy, which releases the page and runs the exit callback.
        h5Page.getActivity().finish();
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("closeWebview");
    }

    @Override
    public void onRelease() {
        if (webView != null) {
            // The interface is detached before destroy, and the null field makes queued bridge
            // work drop out.
            webView.removeJavascriptInterface(JS_INTERFACE);
            webView.destroy();
            webView = null;
        }
    }
}

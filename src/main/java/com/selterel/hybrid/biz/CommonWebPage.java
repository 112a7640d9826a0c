/*
 * Shows one web page full-screen in a WebView that the Activity builds in code. onCreate reads the
 * URL from the webview_url extra, turns off caching, configures the view through setupWebView and
 * loads the page. Link clicks stay inside the same view, back presses walk its history, and
 * onDestroy tears the view down.
 */
package com.selterel.hybrid.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonWebPage extends Activity {
    public WebView webView = null;
    public static final String URL_KEY = "webview_url";

    @SuppressLint("JavascriptInterface")
    public final void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.setBackgroundColor(getResources().getColor(R.color.black));
        setContentView(webView);

        String url = "";
        Bundle bundle = getIntent().getExtras();
        // With no extras the URL stays empty; extras without the key give null.
        if (bundle != null) {
            url = bundle.getString(URL_KEY);
        }

        // disable webview cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        setupWebView();
        webView.loadUrl(url);
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        // Hiding the view and removing its children before destroy, all ahead of super.onDestroy,
        // releases the WebView while the Activity is still alive.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * A bottom bar with two equal-width buttons, one that goes back in the WebView's history and one
 * that reloads; getContent builds it lazily and JS shows or hides it. Its starting visibility
 * comes from the page's showToolBar parameter, and handleEvent changes it afterwards. onRelease
 * drops the view, so the next getContent builds a new one with the starting visibility again.
 */
package com.elnerex.mobile.h5core.view;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.util.H5Utils;

/**
 * The bottom bar (back, reload) shown when the page starts with "showToolBar"; the page can show
 * or hide it with "showToolBar" / "hideToolBar".
 */
public class H5ToolBar implements H5Plugin {
    private final H5PageImpl h5Page;
    private LinearLayout content;

    public H5ToolBar(H5Page h5Page) {
        this.h5Page = (H5PageImpl) h5Page;
    }

    public View getContent() {
        if (content == null) {
            content = new LinearLayout(h5Page.getActivity());
            content.setId(View.generateViewId());
            content.setBackgroundColor(0xFFF5F5F5);
            // Width 0 with weight 1 on both buttons splits the bar's width evenly between them.
            content.addView(button("<", v -> {
                WebView webView = h5Page.getWebView();
                // At the start of the history the tap is ignored rather than closing the page.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            content.addView(button("\u21bb", v -> {
                WebView webView = h5Page.getWebView();
                if (webView != null) {
                    webView.reload();
                }
            }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // The bar is hidden unless the page was opened with showToolBar true (or "yes" as
            // text).
            content.setVisibility(H5Utils.getBoolean(h5Page.getParams(), "showToolBar", false) ? View.VISIBLE : View.GONE);
        }
        return content;
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(h5Page.getActivity());
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public boolean handleEvent(H5Event event) {
        // Only showToolBar and hideToolBar reach here, so any action other than showToolBar hides
        // the bar; the bar is built first if it does not exist yet.
        getContent().setVisibility("showToolBar".equals(event.getAction()) ? View.VISIBLE : View.GONE);
        event.sendBack("success", true);
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("showToolBar");
        filter.addAction("hideToolBar");
    }

    @Override
    public void onRelease() {
        content = null;
    }
}

/*
 * Builds the page's title bar lazily and keeps its text in step with JS and WebView events.
 * getH5TitleView creates the view on first use and wires its back button to onBack; handleEvent
 * only updates the text, creating the view if needed. setH5Page must be called before any of
 * these, since they read the page's activity, params and WebView. onRelease drops the view, so the
 * next call builds a fresh one that shows defaultTitle again.
 */
package com.elnerex.mobile.h5core.view;

import android.view.View;
import android.webkit.WebView;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Title;
import com.elnerex.mobile.h5api.provided.H5ViewProvider;
import com.elnerex.mobile.h5api.view.H5TitleView;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.manager.H5ProviderManagerImpl;
import com.elnerex.mobile.h5core.util.H5Utils;

import org.json.JSONObject;

/**
 * The page's title bar: made by the registered H5ViewProvider, else the default H5Title. Shows
 * "defaultTitle", then the web page's title when "readTitle" is on, or what the page sets with
 * "setTitle". Back goes back in the page's history when the title asks for it (isScrollBack),
 * else closes the page.
 */
public class H5NavigationBar implements com.elnerex.mobile.h5api.api.H5Plugin {
    public static final String ACTION_SET_TITLE = "setTitle";
    /** Native intent of H5WebContent when the web page's title arrives. */
    public static final String ACTION_RECEIVED_TITLE = "h5PageReceivedTitle";

    private H5PageImpl h5Page;
    private H5TitleView titleView;

    public void setH5Page(H5Page h5Page) {
        this.h5Page = (H5PageImpl) h5Page;
    }

    public H5TitleView getH5TitleView() {
        // A registered provider wins; the default H5Title is used only when there is no provider
        // or it returns null.
        if (titleView == null) {
            Object provider = H5ProviderManagerImpl.getInstance().getProvider(H5ViewProvider.class.getName());
            if (provider instanceof H5ViewProvider) {
                titleView = ((H5ViewProvider) provider).createTitleView();
            }
            if (titleView == null) {
                titleView = new H5Title(h5Page.getActivity());
            }
            View content = titleView.getContentView();
            // An id-less content view gets a generated id, so the bar always carries a usable id.
            if (content.getId() == View.NO_ID) {
                content.setId(View.generateViewId());
            }
            titleView.setTitle(H5Utils.getString(h5Page.getParams(), "defaultTitle", ""));
            titleView.setOnBackListener(v -> onBack());
        }
        return titleView;
    }

    public View getContent() {
        return getH5TitleView().getContentView();
    }

    private void onBack() {
        WebView webView = h5Page.getWebView();
        // Only the default H5Title can ask for history navigation; a provider's view always falls
        // through to closing, and when shouldExit is false back does nothing.
        boolean scrollBack = titleView instanceof H5Title && ((H5Title) titleView).isScrollBack;
        if (scrollBack && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (h5Page.shouldExit()) {
            h5Page.getActivity().finish();
        }
    }

    @Override
    public boolean handleEvent(H5Event event) {
        JSONObject param = event.getParam();
        if (ACTION_SET_TITLE.equals(event.getAction())) {
            getH5TitleView().setTitle(param.optString("title"));
            event.sendBack("success", true);
            return true;
        }
        if (ACTION_RECEIVED_TITLE.equals(event.getAction())) {
            // readTitle defaults to true, so the web page's own title replaces defaultTitle unless
            // the page was opened with readTitle false; no reply is sent for this native event.
            if (H5Utils.getBoolean(h5Page.getParams(), "readTitle", true)) {
                getH5TitleView().setTitle(param.optString("title"));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction(ACTION_SET_TITLE);
        filter.addAction(ACTION_RECEIVED_TITLE);
    }

    @Override
    public void onRelease() {
        titleView = null;
    }
}

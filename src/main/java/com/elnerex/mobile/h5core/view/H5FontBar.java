/*
 * A page plugin registered only for setFontSize: it checks the requested percentage and applies it
 * as the WebView's text zoom, then answers with the size it applied.
 */
package com.elnerex.mobile.h5core.view;

import android.webkit.WebView;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.core.H5PageImpl;

/** The page's text size: "setFontSize" {size: percent, 50..200} sets the WebView's text zoom. */
public class H5FontBar implements H5Plugin {
    private final H5PageImpl h5Page;

    public H5FontBar(H5Page h5Page) {
        this.h5Page = (H5PageImpl) h5Page;
    }

    @Override
    public boolean handleEvent(H5Event event) {
        int size = event.getParam().optInt("size", -1);
        WebView webView = h5Page.getWebView();
        // A missing size reads as -1 and fails the range check, as 30 or 250 would; the event is
        // still reported as handled, so it goes no further.
        if (size < 50 || size > 200 || webView == null) {
            event.sendError(H5Event.Error.INVALID_PARAM);
            return true;
        }
        webView.getSettings().setTextZoom(size);
        event.sendBack("size", size);
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("setFontSize");
    }

    @Override
    public void onRelease() {
    }
}

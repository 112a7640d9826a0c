/*
 * Records web page load errors through the app's log provider. The provider is looked up once,
 * when the plugin is built for a page. getFilter registers the "h5PageError" action, and
 * handleEvent turns each such event into an "H5_Load_Result" log entry. Each entry carries the
 * error type, the error code and the page's URL.
 */
package com.elnerex.mobile.h5core.plugin;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.provided.H5LogProvider;
import com.elnerex.mobile.h5core.manager.H5ProviderManagerImpl;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5LogPlugin implements H5Plugin {

    private H5Page mH5Page;
    private H5LogProvider mH5LogProvider;

    public H5LogPlugin(H5Page h5Page) {
        this.mH5Page = h5Page;
        // The provider may be null if none is registered under this name; handleEvent then skips
        // logging.
        mH5LogProvider = (H5LogProvider) H5ProviderManagerImpl.getInstance()
                .getProvider(H5LogProvider.class.getName());
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        if ("h5PageError".equals(event.getAction())) {
            if (mH5LogProvider == null) {
                return false;
            }
            JSONObject param = event.getParam();
            // optString yields an empty string when a key is absent, so missing fields are logged
            // as empty values rather than throwing.
            String errorType = param.optString("type");
            String errorCode = param.optString("errorCode");
            HashMap<String, String> errorItem = new HashMap<>();
            errorItem.put("errorType", errorType);
            errorItem.put("errorCode", errorCode);
            // The URL is read when the error is logged, not when the plugin is built.
            errorItem.put("web_url", mH5Page.getUrl());
            mH5LogProvider.log("H5_Load_Result", errorItem);
        }
        // Returns false in every case, even after logging, so the event is never reported as
        // consumed here.
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("h5PageError");
    }
}

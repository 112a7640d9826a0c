/*
 * Describes one page of the container: its start parameters, url, plugin manager, JS bridge, and
 * an exit-check handler.
 */
package com.elnerex.mobile.h5api.api;

import android.os.Bundle;

import org.json.JSONObject;

/** One web page of the container: its parameters, url, plugins and bridge. */
public interface H5Page {
    /**
     * shouldExit lets the page ask whether it may close.
     */
    interface H5PageHandler {
        boolean shouldExit();
    }

    Bundle getParams();

    String getUrl();

    H5PluginManager getPluginManager();

    H5Bridge getBridge();

    void setHandler(H5PageHandler handler);

    /** Hands a native event (action and data) to the page's plugins. */
    boolean sendIntent(String action, JSONObject param);
}

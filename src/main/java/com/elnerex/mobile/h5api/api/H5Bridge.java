package com.elnerex.mobile.h5api.api;

import org.json.JSONObject;

/** The native side of a page's JS bridge. */
public interface H5Bridge {
    /** Sends a message (an action with its data) to the page; callBack may be null. */
    void sendToWeb(String action, JSONObject param, H5CallBack callBack);

    /** Answers the page's call that has this callback id. */
    void sendBack(String callbackId, JSONObject result);
}

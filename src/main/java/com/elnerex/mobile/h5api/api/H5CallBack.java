/*
 * Callback the page uses to answer a native message.
 */
package com.elnerex.mobile.h5api.api;

import org.json.JSONObject;

/** The page's answer to a message sent to it with H5Bridge.sendToWeb. */
public interface H5CallBack {
    void onCallBack(JSONObject result);
}

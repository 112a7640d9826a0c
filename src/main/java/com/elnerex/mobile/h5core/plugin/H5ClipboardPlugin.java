/*
 * Connects web-page events to the Android system clipboard. The filter registers the set and get
 * actions, and handleEvent routes each event by its action name. The set path writes the event's
 * "text" parameter into the clipboard. The get path reads the current clipboard text and replies
 * on the same event through sendBack. Both paths fetch the clipboard service from the shared
 * H5Environment context on every call.
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Context;
import android.text.ClipboardManager;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.util.H5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ClipboardPlugin implements H5Plugin {
    private static final String GET_CLIPBOARD = "getClipboard";
    private static final String SET_CLIPBOARD = "setClipboard";
    private static final String PARAM_TEXT = "text";

    public H5ClipboardPlugin() {
    }

    public void getFilter(H5ActionFilter filter) {
        filter.addAction(SET_CLIPBOARD);
        filter.addAction(GET_CLIPBOARD);
    }

    /**
     * Returning false means this plugin never intercepts events.
     */
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    /**
     * Returns true for every event, even one whose action matches neither name.
     */
    public boolean handleEvent(H5Event event) {
        String action = event.getAction();
        if (SET_CLIPBOARD.equals(action)) {
            this.setClipboard(event);
        } else if (GET_CLIPBOARD.equals(action)) {
            this.getClipboard(event);
        }

        return true;
    }

    public void setClipboard(H5Event event) {
        JSONObject param = event.getParam();
        // With no parameters, the clipboard is left unchanged and nothing is sent back.
        if (param == null) {
            return;
        }

        String text = H5Utils.getString(param, PARAM_TEXT);
        ClipboardManager cm = (ClipboardManager)H5Environment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    public void getClipboard(H5Event event) {
        ClipboardManager cm = (ClipboardManager)H5Environment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence charSequence = cm.getText();
        // Empty or non-text clipboard content is reported as an empty string.
        String text = charSequence != null ? charSequence.toString() : "";
        JSONObject object = new JSONObject();

        try {
            object.put(PARAM_TEXT, text);
        } catch (JSONException e) {
            // If the put fails, the object is still sent back, just without the "text" key.
            H5Log.e("H5ClipboardPlugin", "exception", e);
        }

        event.sendBack(object);
    }

    public void onRelease() {
    }
}

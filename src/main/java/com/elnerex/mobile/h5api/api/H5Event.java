/*
 * Carries one page call to the plugins and routes its answer back through the bridge, tagged with
 * the call's callbackId. The param is never null, and answers always carry a JSON object.
 */
package com.elnerex.mobile.h5api.api;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from a page: an action with its JSON param. sendBack/sendError answer the call through
 * the page's bridge.
 */
public class H5Event {
    /**
     * sendError sends the ordinal as the error code, so reordering these constants changes the
     * codes the page receives; for example, INVALID_PARAM is sent as 1.
     */
    public enum Error {
        NONE, INVALID_PARAM, FORBIDDEN, NOT_FOUND, UNKNOWN_ERROR
    }

    private final String action;
    private final JSONObject param;
    private final Activity activity;
    private final H5Bridge bridge;
    private final String callbackId;

    public H5Event(String action, JSONObject param, Activity activity, H5Bridge bridge, String callbackId) {
        this.action = action;
        // A missing param becomes an empty object, so plugins can call optString and similar
        // methods without a null check.
        this.param = param == null ? new JSONObject() : param;
        this.activity = activity;
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    /** The page's activity (the container's is a FragmentActivity; null for other kinds). */
    public FragmentActivity getActivity() {
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public H5Bridge getBridge() {
        return bridge;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void sendBack(JSONObject result) {
        if (bridge != null) {
            // Without a bridge the answer is silently dropped. A null result is sent as {} so the
            // page always receives an object.
            bridge.sendBack(callbackId, result == null ? new JSONObject() : result);
        }
    }

    public void sendBack(String key, Object value) {
        JSONObject result = new JSONObject();
        try {
            // A null value removes the key, so the answer becomes {}.
            result.put(key, value);
        } catch (JSONException ignore) {
            // a null key: answer with an empty object
        }
        sendBack(result);
    }

    /** Answers {"error": ordinal, "errorMessage": name}. */
    public void sendError(Error error) {
        JSONObject result = new JSONObject();
        try {
            // For example, NOT_FOUND is sent as {"error":3,"errorMessage":"NOT_FOUND"}.
            result.put("error", error.ordinal());
            result.put("errorMessage", error.name());
        } catch (JSONException ignore) {
            // keys are fixed
        }
        sendBack(result);
    }
}

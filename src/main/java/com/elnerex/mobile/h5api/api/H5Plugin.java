/*
 * Describes a native plugin that filters and handles page events and releases its resources in
 * onRelease.
 */
package com.elnerex.mobile.h5api.api;

import org.json.JSONException;

/**
 * A native handler of JS actions. For each event whose action it registered (annotation or
 * getFilter), interceptEvent runs first (true stops the event), then handleEvent (true: handled,
 * the next plugins are not asked).
 */
public interface H5Plugin {
    boolean handleEvent(H5Event event) throws JSONException;

    boolean interceptEvent(H5Event event) throws JSONException;

    /**
     * Adds actions in code, on top of those listed in the class's annotation.
     */
    void getFilter(H5ActionFilter filter);

    void onRelease();
}

/*
 * Registers and unregisters a page's plugins, dispatches events to them, and releases them all in
 * onRelease.
 */
package com.elnerex.mobile.h5api.api;

/** The plugins of one page; dispatch hands an event to those that registered its action. */
public interface H5PluginManager {
    boolean register(H5Plugin plugin);

    boolean unregister(H5Plugin plugin);

    /** Returns true when a plugin intercepted or handled the event. */
    boolean dispatchEvent(H5Event event);

    void onRelease();
}

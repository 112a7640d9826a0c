/*
 * Dispatches a page's events to its plugins. Each plugin receives an action filter when it is
 * registered, and dispatch asks the filtered plugins in join order, in two rounds.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.util.H5Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugins of one page, in the order they joined, each with the actions it answers (its
 * H5ActionFilterAnnotation and its getFilter).
 */
public class H5PluginManagerImpl implements H5PluginManager {
    private static final String TAG = "H5PluginManager";
    private final CopyOnWriteArrayList<H5Plugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<H5Plugin, H5ActionFilter> filters = new ConcurrentHashMap<>();

    @Override
    public boolean register(H5Plugin plugin) {
        // Duplicates are detected with equals, so the same plugin instance joins only once.
        if (plugin == null || plugins.contains(plugin)) {
            return false;
        }
        H5ActionFilter filter = new H5ActionFilter();
        H5ActionFilterAnnotation annotation = plugin.getClass().getAnnotation(H5ActionFilterAnnotation.class);
        if (annotation != null) {
            for (String action : annotation.actions()) {
                filter.addAction(action);
            }
        }
        // The plugin may add actions beyond those in its annotation; the filter holds the union of
        // both.
        plugin.getFilter(filter);
        // The filter is stored before the plugin joins the list, so a plugin seen during dispatch
        // already has its filter.
        filters.put(plugin, filter);
        plugins.add(plugin);
        return true;
    }

    @Override
    public boolean unregister(H5Plugin plugin) {
        filters.remove(plugin);
        return plugins.remove(plugin);
    }

    @Override
    public boolean dispatchEvent(H5Event event) {
        String action = event.getAction();
        try {
            // In the first round any matching plugin can intercept. For example, if A and B both
            // filter "x" and B intercepts, B wins before A's handleEvent runs.
            for (H5Plugin plugin : plugins) {
                if (filters.get(plugin).hasAction(action) && plugin.interceptEvent(event)) {
                    return true;
                }
            }
            // The second round gives the event to the first matching plugin whose handleEvent
            // returns true.
            for (H5Plugin plugin : plugins) {
                if (filters.get(plugin).hasAction(action) && plugin.handleEvent(event)) {
                    return true;
                }
            }
        } catch (Exception e) {
            H5Log.e(TAG, "plugin failed on " + action, e);
            // A thrown error is answered with UNKNOWN_ERROR and reported as handled, so onWebCall
            // does not add a NOT_FOUND answer.
            event.sendError(H5Event.Error.UNKNOWN_ERROR);
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {
        // Each plugin is told of the release before the lists are cleared. After this, dispatch
        // finds no plugin.
        for (H5Plugin plugin : plugins) {
            plugin.onRelease();
        }
        plugins.clear();
        filters.clear();
    }
}

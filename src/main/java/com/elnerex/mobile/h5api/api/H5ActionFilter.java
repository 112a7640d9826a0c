/*
 * Collects the action names one plugin answers, in insertion order and without duplicates.
 */
package com.elnerex.mobile.h5api.api;

import java.util.LinkedHashSet;
import java.util.Set;

/** The actions one plugin answers. */
public class H5ActionFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    public void addAction(String action) {
        // null actions are ignored, so hasAction(null) is always false.
        if (action != null) {
            actions.add(action);
        }
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}

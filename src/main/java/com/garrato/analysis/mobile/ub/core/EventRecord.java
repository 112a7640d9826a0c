/*
 * A snapshot of a reported event, which EventHelper.createEventData turns into AnalysisData.
 */
package com.garrato.analysis.mobile.ub.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One event as the app reports it: its name, its parameters and when it happened.
 */
public class EventRecord {
    public final String eventId;
    public final Map<String, String> params;
    public final long time;

    public EventRecord(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        // The map is copied, so later changes to the caller's map do not alter the event; null
        // becomes an empty map.
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
        this.time = System.currentTimeMillis();
    }
}

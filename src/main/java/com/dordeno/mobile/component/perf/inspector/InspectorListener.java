/*
 * The host app implements this to take the event id and its string parameters from the monitors.
 */
package com.dordeno.mobile.component.perf.inspector;

import java.util.HashMap;

/**
 * Receives the performance events (Dev_ANR_Trigger, Dev_Scene_Memory ...) to hand to analytics.
 */
public interface InspectorListener {
    void onEvent(String eventId, HashMap<String, String> params);
}

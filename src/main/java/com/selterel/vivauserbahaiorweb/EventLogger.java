/*
 * Contract for an event source: onEventLog registers a listener that receives each event's id,
 * time and key-value parameters.
 */
package com.selterel.vivauserbahaiorweb;

import java.util.Map;

public interface EventLogger {
    void onEventLog(EventLogListener listener);
    EventLogListener getListener();

    interface EventLogListener {
        void onEvent(String eventId, String time, Map<String, String> kevValueParams);
    }
}

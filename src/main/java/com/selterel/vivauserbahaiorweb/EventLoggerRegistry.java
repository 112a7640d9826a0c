/*
 * Holds one process-wide EventLogger. DebugHttpServer.start4 reads it, so setLogger must be called
 * first.
 */
package com.selterel.vivauserbahaiorweb;

public class EventLoggerRegistry {
    public static EventLogger logger;

    public static EventLogger getLogger() {
        return logger;
    }

    public static void setLogger(EventLogger logger) {
        EventLoggerRegistry.logger = logger;
    }
}

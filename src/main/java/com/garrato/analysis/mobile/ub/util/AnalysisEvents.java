/*
 * Holds the analysis event names and a set of registered names that is filled once when the class
 * loads; isRegisteredEvent checks membership by exact string match.
 */
package com.garrato.analysis.mobile.ub.util;

import java.util.HashSet;

public class AnalysisEvents {

    /**
     * 监控请求
     */
    public static final String MONITOR_EVENT_NAME = "KaKa_Analysis_API_Monitor_QND";

    public static final String EVENT_API = "DEV_Event_API_Analysis";

    public static final String EVENT_API_OVER_60 = "DEV_Event_API_Analysis_Over_60";

    public static HashSet<String> EVENT_NAMES = new HashSet<>();

    static {
        EVENT_NAMES.add(EVENT_API);
        EVENT_NAMES.add(EVENT_API_OVER_60);
    }

    /**
     * Only the two API analysis names start in the set, so MONITOR_EVENT_NAME returns false unless
     * someone adds it to the public set.
     */
    public static boolean isRegisteredEvent(String eventName) {
        return EVENT_NAMES.contains(eventName);
    }
}

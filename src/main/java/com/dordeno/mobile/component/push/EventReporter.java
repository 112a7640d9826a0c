/*
 * The host app implements this to forward the push SDK's events to its own analytics.
 */
package com.dordeno.mobile.component.push;

import java.util.HashMap;

/**
 * Host hook that receives the push SDK's analytics events.
 */
public interface EventReporter {
    void onEventReport(String eventName, HashMap<String, String> map);
}

/*
 * It has one method only, so a lambda can implement it in Java or Kotlin.
 */
package com.dordeno.mobile.platform.monitor;

import java.util.HashMap;

/**
 * Receives the network layer's monitoring events (event name and parameters).
 */
public interface MonitorEventListener {
    void onKVEvent(String eventName, HashMap<String, String> params);
}

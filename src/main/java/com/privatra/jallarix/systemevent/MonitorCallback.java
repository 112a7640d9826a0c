/*
 * Receives each translated system event as an integer type plus an input Bundle and an output
 * Bundle.
 */
package com.privatra.jallarix.systemevent;

import android.os.Bundle;

public interface MonitorCallback {
    int handleEvent(int eventType, Bundle envValue, Bundle outputValue);
}

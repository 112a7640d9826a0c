/*
 * AppStateMonitor implements this by returning the simple name of the activity that showed last.
 */
package com.dordeno.mobile.component.perf.inspector;

/**
 * Tells the performance reports which page (activity) is showing.
 */
public interface ActivityLifecycleObserver {
    String pageName();
}

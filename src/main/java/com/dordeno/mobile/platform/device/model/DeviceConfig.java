/*
 * Plain settings holder whose default listener forwards each state to the tracker.
 */
package com.dordeno.mobile.platform.device.model;

import com.dordeno.mobile.platform.device.DeviceTracker;

/**
 * Settings of the device login: zone and countries, consent, event tracker and state listener.
 */
public class DeviceConfig {
    public String zone;
    public String countryCode;
    public String simCountryCode;
    public boolean allowCollectPrivacy;
    public DeviceTracker tracker;
    /** Unless set, the state goes to the tracker as its log level (what DeviceIdManager's tracker reads as the state). */
    public StateListener listener = state -> {
        // The lambda reads tracker when it runs, so a tracker set after construction still gets
        // the states; with no tracker set the states are dropped.
        if (tracker != null) {
            tracker.setLogLevel(state);
        }
    };

    /**
     * 1: an earlier registration is still valid; 2: the device has just logged in.
     */
    public interface StateListener {
        void onStateChanged(int state);
    }
}

/*
 * Gson stores and restores these public fields as one JSON entry.
 */
package com.dordeno.mobile.platform.device.model;

import android.os.Build;

/**
 * What the device server answered at login, kept in DeviceCache.
 */
public class DeviceUserInfo {
    public String deviceId;
    public long duid;
    public String zoneCode;
    public long lastRequestTime;
    public String deviceModel;
    public int matchType;
    /** hours since the device registered */
    public long registerDuration;

    /**
     * Reads the running device's model, not the stored deviceModel field.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}

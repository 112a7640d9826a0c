package com.garrato.analysis.mobile.ub;

/**
 * Process-wide switches of the analytics SDK.
 */
public class AppConfig {
    public static volatile boolean allowCollectDeviceInfo;

    public static void setAllowCollectDeviceInfo(boolean allow) {
        allowCollectDeviceInfo = allow;
    }
}

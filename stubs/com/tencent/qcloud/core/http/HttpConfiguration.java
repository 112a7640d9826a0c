// Stand-in for com.tencent.qcloud.core.http.HttpConfiguration (Tencent COS SDK, not served): the
// device time in seconds, corrected by the offset to the server clock the SDK learned (none here).
package com.tencent.qcloud.core.http;

public class HttpConfiguration {
    private static volatile long deviceTimeOffset;

    public static void calculateGlobalTimeOffset(long serverTimeSeconds) {
        deviceTimeOffset = serverTimeSeconds - System.currentTimeMillis() / 1000;
    }

    public static long getDeviceTimeWithOffset() {
        return System.currentTimeMillis() / 1000 + deviceTimeOffset;
    }
}

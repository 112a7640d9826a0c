/*
 * Has the same success, code and message fields as BaseResponse without extending it, so it cannot
 * be handled as one.
 */
package com.dordeno.mobile.platform.device.api.model;

/**
 * Answer of the device server to a login or update.
 */
public class DeviceResponse {
    public boolean success;
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String duidDigest;
        public long duid;
        public int matchType;
        public long registerDuration;
    }
}

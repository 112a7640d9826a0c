/*
 * Has a single no-argument method, so a clear only ever reports success.
 */
package com.dordeno.mobile.platform.device;

/**
 * Told when the local device data has been cleared.
 */
public interface ClearCallback {
    void onSuccess();
}

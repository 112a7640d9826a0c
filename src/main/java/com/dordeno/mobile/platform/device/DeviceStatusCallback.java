/*
 * Receives the outcome of fetchDeviceInfo through one of two callbacks.
 */
package com.dordeno.mobile.platform.device;

public interface DeviceStatusCallback {
    void onSuccess();

    void onFailure();
}

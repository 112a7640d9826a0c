/*
 * Preview lifecycle callbacks: connection hands over the android.hardware.Camera instance, and
 * disconnection passes nothing.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

import android.hardware.Camera;

public interface ICameraPreviewCallback {
    void onConnectCallback(Camera camera);

    void onDisconnectCallback();

    void onPreviewSizeUpdate();

    void onStartPreviewCallback();

    void onStopPreviewCallback();
}

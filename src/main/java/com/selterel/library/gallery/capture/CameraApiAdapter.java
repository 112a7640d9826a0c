/*
 * Receives camera connection and preview events from the basic camera API and only logs each one
 * under TAG. Subclasses override single callbacks and call super to keep the log line.
 */
package com.selterel.library.gallery.capture;

import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.basic.BasicAPI;

public class CameraApiAdapter implements BasicAPI.BasicAPIListener {

    /**
     * The log tag's spelling differs from the class name.
     */
    public static final String TAG = "CameraAPIAdapter";

    @Override
    public void onCameraConnected() {
        AppLogger.info(TAG, "[onConnect]");
    }

    @Override
    public void onCameraDisconnected() {
        AppLogger.info(TAG, "[onDisconnect]");
    }

    @Override
    public void onPreviewStarted() {
        AppLogger.info(TAG, "[onStartPreview]");
    }

    @Override
    public void onPreviewStopped() {
        AppLogger.info(TAG, "[onStopPreview]");
    }

    @Override
    public void onPreviewSizeUpdate() {
        AppLogger.info(TAG, "[onPreviewSizeUpdate]");
    }

}

/*
 * Abstract base for camera feature APIs: it implements every lifecycle callback as a no-op except
 * start and stop, which set the public running flag.
 */
package com.selterel.moblle.camera.api;

import android.hardware.Camera;

public abstract class CameraApiBase implements CameraStickerBase {
    /**
     * Starts false; start sets it true and stop sets it false.
     */
    public boolean running;

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void start() {
        running = true;
    }


    @Override
    public void onCameraChanged(Camera mCamera) {

    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPreviewSizeUpdate() {

    }

    public void reapply() {

    }
}

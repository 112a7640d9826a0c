/*
 * Callbacks a camera component fires on connection, preview and recording state changes, effect
 * setting, time updates and face detection. Implementers must supply every method.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

public interface ICameraCallback {
    public void onConnectCallback();

    public void onDisconnectCallback();

    public void onStartPreviewCallback();

    public void onStopPreviewCallback();

    public void onStartRecordCallback();

    public void onResumeRecordCallback();

    public void onPauseRecordCallback();

    public void onStopRecordCallback();

    public void onEffectSet();

    public void onTimeCallback(int time);

    void onFaceDetectedCallback(boolean isDetected);

}

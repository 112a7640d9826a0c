/*
 * Drives the camera through the environment's camera manager and passes each camera event first to
 * every sticker in environment.getCameraAPIs() and then to the registered listeners. Stickers and
 * listeners hear connect, start and size events only through the callback that bindPreview
 * installs. Pause, resume and destroy stop the stickers, then disconnect or reconnect using the
 * preview API's current mode. Stickers are started on the preview-start callback, not in onResume.
 */
package com.selterel.moblle.camera.api.basic;

import android.hardware.Camera;
import android.view.ViewGroup;

import com.lorlavia.mobile.tools.service.camera.listener.ICameraPreviewCallback;
import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.CameraStickerBase;
import com.selterel.moblle.camera.api.preview.PreviewApi;

public class BasicAPIImpl extends CameraApiBase implements BasicAPI {
    private static final String TAG = "BeautyAPIImpl";

    /**
     * Handed out by getListeners so callers can register on it; every callback loop visits it
     * after the stickers.
     */
    private Output<BasicAPIListener> listeners = new Output<>();
    private BasicAPIEnvironment environment;

    public BasicAPIImpl(BasicAPIEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public void stopCamera() {
        // Stickers stop before the preview stops. The camera is then disconnected and at once
        // connected again in the preview API's current mode, instead of being left released.
        CameraMgr cameraMgr = environment.getCameraManager();
        PreviewApi previewApi = environment.getPreviewApi();
        for (CameraStickerBase sticker : environment.getCameraAPIs()) {
            sticker.stop();
        }
        cameraMgr.stopPreview(true);
        cameraMgr.disconnect();
        cameraMgr.connect(previewApi.getMode());

    }

    @Override
    public void bindPreview(ViewGroup parent) {
        CameraMgr cameraMgr = environment.getCameraManager();
        // Surfaces are attached before the callback is set; onDestroy undoes this with
        // clearSurfaces.
        cameraMgr.attachSurfaces(parent);
        cameraMgr.setPreviewCallback(new ICameraPreviewCallback() {
            @Override
            public void onStopPreviewCallback() {

            }

            @Override
            public void onStartPreviewCallback() {
                // Stickers start only once preview frames begin, not on connect, so they never run
                // against a camera that is connected but not yet previewing.
                for (CameraStickerBase sticker : environment.getCameraAPIs()) {
                    sticker.start();
                }
                for (BasicAPIListener listener : listeners) {
                    listener.onPreviewStarted();
                }

            }

            @Override
            public void onConnectCallback(Camera camera) {
                // On each connect, state is reset and the manager is configured (orientation 90,
                // preview enabled, recording params) before resumePreviewIfReady. Stickers and
                // listeners notified after this see a configured camera, and each sticker receives
                // the new Camera object.
                environment.resetState();
                cameraMgr.setDeviceOrientation(90);
                cameraMgr.setPreviewEnabled(true);
                cameraMgr.applyRecordingParams();
                cameraMgr.resumePreviewIfReady();
                for (CameraStickerBase sticker : environment.getCameraAPIs()) {
                    sticker.onCameraChanged(camera);
                }
                for (BasicAPIListener listener : listeners) {
                    listener.onCameraConnected();
                }
            }

            @Override
            public void onDisconnectCallback() {
                for (CameraStickerBase sticker : environment.getCameraAPIs()) {
                    sticker.onResume2();
                }
                for (BasicAPIListener listener : listeners) {
                    listener.onCameraDisconnected();
                }
            }

            @Override
            public void onPreviewSizeUpdate() {
                for (CameraStickerBase sticker : environment.getCameraAPIs()) {
                    sticker.onPreviewSizeUpdate();
                }
                for (BasicAPIListener listener : listeners) {
                    listener.onPreviewStarted();
                }
            }
        });
    }

    @Override
    public Output<BasicAPIListener> getListeners() {
        return listeners;
    }

    @Override
    public void onDestroy() {
        for (CameraStickerBase sticker : environment.getCameraAPIs()) {
            sticker.stop();
        }
        // Unlike onPause, this also clears the surfaces attached in bindPreview.
        CameraMgr cameraMgr = environment.getCameraManager();
        cameraMgr.disconnect();
        cameraMgr.clearSurfaces();
    }

    @Override
    public void onPause() {
        for (CameraStickerBase sticker : environment.getCameraAPIs()) {
            sticker.stop();
        }
        // Stickers stop before the disconnect. The preview is not stopped explicitly here, unlike
        // in stopCamera.
        environment.getCameraManager().disconnect();
    }

    @Override
    public void onResume() {
        // Only reconnects. Stickers restart later, when onStartPreviewCallback fires.
        environment.getCameraManager().connect(environment.getPreviewApi().getMode());
    }

    @Override
    public void refreshPreviewMode() {
        // Pause must come first, so the old connection is dropped before connect reads the current
        // mode.
        onPause();
        onResume();
    }

    @Override
    public void disableFaceTrack() {
        // no face track data: stop handing face expression events on
        environment.getCameraManager().setExpressionListener(null);
    }
}

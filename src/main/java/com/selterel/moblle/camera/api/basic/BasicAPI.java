/*
 * Declares the camera lifecycle contract: binding a preview into a view group, pausing, resuming
 * and destroying the camera, and a listener set told about preview and connection events. The
 * environment supplies the camera manager, the preview mode and the sticker list that the
 * implementation loops over.
 */
package com.selterel.moblle.camera.api.basic;

import android.view.ViewGroup;

import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.CameraStickerBase;
import com.selterel.moblle.camera.api.focus.FocusController;
import com.selterel.moblle.camera.api.preview.PreviewApi;

public interface BasicAPI extends CameraStickerBase {

    void bindPreview(ViewGroup parent);

    Output<BasicAPIListener> getListeners();

    void stopCamera();

    void onDestroy();

    void onPause();

    void onResume();

    /** Reconnects the camera so the preview takes the current mode. */
    void refreshPreviewMode();

    void disableFaceTrack();

    interface BasicAPIListener {
        void onPreviewStarted();

        void onPreviewStopped();

        void onCameraConnected();

        void onCameraDisconnected();

        void onPreviewSizeUpdate();
    }

    /**
     * The getCameraAPIs list that the implementation loops over is inherited from StickerCallback,
     * not declared here.
     */
    interface BasicAPIEnvironment extends StickerCallback {
        CameraMgr getCameraManager();
        void resetState();
        PreviewApi getPreviewApi();
        FocusController getFocusApi();
    }

}

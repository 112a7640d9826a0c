/*
 * Lifecycle contract that registered camera APIs implement. StickerCallback bundles the shared
 * Handler, engine, engine context and API list, and ResultCallback reports an asynchronous result
 * through success, finish or failure.
 */
package com.selterel.moblle.camera.api;

import android.hardware.Camera;
import android.os.Handler;

import com.mediarecorder.engine.QBaseCamEngine;
import com.lorlavia.mobile.project.common.EngineContext;

import java.util.List;

public interface CameraStickerBase {


    void stop();

    void onCameraChanged(Camera mCamera);

    void onResume2();

    void start();


    void onPreviewSizeUpdate();


    interface StickerCallback {
        Handler getHandler();

        QBaseCamEngine getCamEngine();

        EngineContext getAppContext();

        List<CameraStickerBase> getCameraAPIs();
    }

    interface ResultCallback<T> {
        void onSuccess(T t);

        void onFinish();

        void onFailed(String s);
    }


}

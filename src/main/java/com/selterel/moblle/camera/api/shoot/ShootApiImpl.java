/*
 * Takes still pictures through the camera engine. Each capture builds a file path from the camera
 * directory and the current milliseconds, registers a photo callback on the camera manager that
 * reports that path to the caller, and then triggers the engine. captureImage sends capture
 * parameters through an engine config call and also asks the media scanner to index the file.
 * capturePlainImage calls takePicture with a flag taken from the preview mode.
 */
package com.selterel.moblle.camera.api.shoot;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.api.preview.PreviewApi;

import jallarix.utils.QCaptureParameters;

public class ShootApiImpl extends CameraApiBase implements ShootApi {

    public static final String TAG = "BeautyAPIImpl";

    /**
     * Read once when the class is initialised; capturePlainImage reads the camera path again on
     * every call instead.
     */
    public static final String PICTURE_DIR = AppInitManager.getCameraPath();

    public ShootContext context;

    public ShootApiImpl(ShootContext context) {
        this.context = context;
    }

    @Override
    public void captureImage(final ShootCallback callbackTarget) {
        QCaptureParameters captureParameters = new QCaptureParameters();
        captureParameters.bCaptureFlag = true;
        captureParameters.bWithoutEffects = false;
        final String imagePath = PICTURE_DIR
                + "/Viso_" + System.currentTimeMillis() + ".jpg";
        captureParameters.stringCaptureFile = imagePath;
        // Registered before the engine is triggered, so the callback is already in place when the
        // save is reported.
        context.getCameraMgr().setPhotoCallback(new ShootCallback() {
            @Override
            public void onImageSaved(String path) {
                // Reports the path built above and ignores the path argument supplied by the
                // manager.
                callbackTarget.onImageSaved(imagePath);
                // Passes the saved file to the media scanner as image/jpg; the completion listener
                // does nothing.
                MediaScannerConnection.scanFile(ContextHolder.getContext(),
                        new String[]{imagePath}, new String[]{"image/jpg"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }
        });
        // engine config id that triggers a capture with the given parameters
        context.getCamEngine().setConfig(12302, captureParameters);
    }

    @Override
    public void capturePlainImage(final ShootCallback callbackTarget) {
        final String imagePath = AppInitManager.getCameraPath() + "/Viso_" + System.currentTimeMillis() + ".jpg";
        context.getCameraMgr().setPhotoCallback(new ShootCallback() {
            @Override
            public void onImageSaved(String path) {
                callbackTarget.onImageSaved(imagePath);
            }
        });
        // The boolean is true only when the preview is in MODE_A.
        context.getCamEngine().takePicture(imagePath, context.getPreviewApi().getMode() == PreviewApi.MODE_A);
    }
}

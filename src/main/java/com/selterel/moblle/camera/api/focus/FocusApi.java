/*
 * Connects the host's Android camera to a FocusHelper so that tap-to-focus, zoom and exposure work
 * on the live preview. When a camera is attached, onCameraChanged caches its Parameters, resets
 * zoom and wires the helper's callbacks to real autofocus and focus/metering-area updates.
 * setZoom, centerExposure and setExposureLevel edit that same cached Parameters object and push it
 * back with setParameters, so onCameraChanged must run before them. Taps reach the helper through
 * focusAt, and results go to the registered FocusCallback. The helper's screen mapping is
 * refreshed on start and whenever the preview size changes.
 */
package com.selterel.moblle.camera.api.focus;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.privatra.jallarix.common.CommonConfig;
import com.mediarecorder.engine.QCameraDisplayParam;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.MediaRecorderEngine;

import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class FocusApi extends com.selterel.moblle.camera.api.CameraApiBase implements FocusController {

    public static final String TAG = "FocusAPI";

    /**
     * Supplies the Context, the Handler used for callbacks, and the CameraMgr that holds display
     * parameters and the preview surface.
     */
    public FocusHost host;
    public FocusCallback focusCallback;
    public FocusHelper focusHelper;
    public Camera camera;
    public Camera.Parameters parameters;

    public FocusApi(FocusHost host) {
        this.host = host;
        focusHelper = new FocusHelper();
    }

    /**
     * Converts the viewport to a GL-space rect against the surface's current pixel size, then
     * gives it to the helper along with the work rect, so that later tap coordinates can be
     * mapped. The surface must already be laid out, because a width of 0 yields an empty size.
     */
    public final void updateFocusRect() {
        QCameraDisplayParam displayParam = host.getFocusHelper().getDisplayParam();
        SurfaceView surfaceView = host.getFocusHelper().getPreviewSurfaceView();
        QRect viewRect = MediaRecorderEngine.transSurfaceRectToOpenGLRect2(displayParam.viewPort, new QSize(surfaceView.getWidth(), surfaceView.getHeight()));
        QRect workRect = new QRect(displayParam.rtWork.top,displayParam.rtWork.left,displayParam.rtWork.bottom,displayParam.rtWork.right);
        focusHelper.setDisplayRect(workRect,viewRect);
    }

    @Override
    public void onCameraChanged(Camera camera) {
        this.camera = camera;
        // Every later zoom, exposure and area change mutates this one cached object before
        // committing it.
        this.parameters = camera.getParameters();

        try {
            // Each newly attached camera starts at zoom 1. A failure here is only printed, and the
            // helper still receives the parameters.
            parameters.setZoom(1);
            this.camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        focusHelper.setParameters(parameters);

        focusHelper.setUp(host.getContext(), new FocusHelper.FocusStateCallback() {
            @Override
            public void onFocusCleanup() {
            }

            @Override
            public void startAutoFocus() {
                if (FocusApi.this.camera != null) {
                    try {
                        // The camera reports the result on its own callback thread. The result is
                        // posted to the host handler so that FocusCallback runs on that handler's
                        // thread.
                        FocusApi.this.camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(final boolean success, Camera camera) {

                                AppLogger.info(TAG,"onAutoFocus: "+success);

                                host.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (focusCallback != null) {
                                            if (success) {
                                                focusCallback.onSuccess(null);
                                            } else {
                                                focusCallback.onFailed("执行失败");
                                            }
                                        }
                                    }
                                });

                            }
                        });
                    } catch (Exception e) {
                        // auto-focus failures are ignored
                    }
                }
            }

            @Override
            public void applyFocusAreas() {
                // Does nothing unless the global flag is on and a camera is attached. Each kind of
                // area is set only when the device reports at least one supported area of that
                // kind.
                if (CommonConfig.focusAreaSupported && null != parameters && null != FocusApi.this.camera) {
                    final boolean bCanSetFocusArea = (parameters.getMaxNumFocusAreas() > 0);
                    final boolean bCanSetMeteringArea = (parameters.getMaxNumMeteringAreas() > 0);

                    if (bCanSetFocusArea) {
                        try {
                            parameters.setFocusAreas(focusHelper.getFocusAreas());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bCanSetMeteringArea) {
                        try {
                            parameters.setMeteringAreas(focusHelper.getMeteringAreas());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Any running autofocus is cancelled before the new areas are committed, and
                    // errors from either call are dropped silently.
                    if (bCanSetFocusArea || bCanSetMeteringArea) {
                        try {
                            FocusApi.this.camera.cancelAutoFocus();
                            FocusApi.this.camera.setParameters(parameters);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        },false,0);
    }

    @Override
    public void start() {
        super.start();
        // Runs after the base start so that the mapping uses the current preview surface.
        updateFocusRect();
    }

    @Override
    public void setZoom(int percent) {
        try {
            // With a maximum zoom of 30, 50 percent gives 15. Zero percent gives 0, which is then
            // raised to 1.
            int zoom = parameters.getMaxZoom() * percent / 100;
            zoom = zoom < 1 ? 1 : zoom;
            AppLogger.info(TAG, "zoom:" + zoom);
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void centerExposure() {
        try {
            int max = parameters.getMaxExposureCompensation();
            int min = parameters.getMinExposureCompensation();
            // Float math truncated toward zero: a range of -3..2 gives -0.5, which becomes 0,
            // while -12..12 gives 0.
            int center = (int) (min + (max - min) * 0.5f);

            parameters.setExposureCompensation(center);
            if (parameters.isAutoExposureLockSupported()) {
                // Releases any exposure lock that setExposureLevel applied.
                parameters.setAutoExposureLock(false);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void focusAt(final float x, final float y) {
        // onFinish fires on every tap, before the outcome is known.
        if (focusCallback != null) {
            focusCallback.onFinish();
        }

        // Coordinates are truncated to ints for the helper, while onFocusSuccess receives the
        // original floats.
        if (focusHelper.requestFocus((int) x, (int) y)) {
            if (focusCallback != null) {
                focusCallback.onFocusSuccess(x, y);
            }
        } else if (focusCallback != null) {
            focusCallback.onFailed("请求失败");
        }
    }

    @Override
    public void onPreviewSizeUpdate() {
        updateFocusRect();
    }

    @Override
    public void setFocusCallback(FocusCallback callback) {
        this.focusCallback = callback;
    }

    @Override
    public void setExposureLevel(int level) {
        int max = parameters.getMaxExposureCompensation();
        int min = parameters.getMinExposureCompensation();
        // Maps 0..100 linearly onto the device range: with -12..12, level 25 gives -12 + 24 * 0.25
        // = -6. The parameter reads sit outside the try, so calling this before a camera is
        // attached throws.
        int exposure = (int) (min + (max - min) * (level / (float) 100));
        if (parameters.isAutoExposureLockSupported()) {
            // The lock is set before the value, and a failed setParameters is ignored without any
            // callback.
            parameters.setAutoExposureLock(true);
        }
        parameters.setExposureCompensation(exposure);
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

}

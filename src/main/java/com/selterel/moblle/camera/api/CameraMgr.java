/*
 * Runs a camera capture screen on top of a media recorder engine. It owns two surface views,
 * connects the camera, sizes the preview and encoder, and records clips while noting the filter,
 * sticker and beauty settings of each one. Calls have a set order: setActivity first, then
 * attachSurfaces, then connect. The engine reports each finished task through CameraEventHandler
 * on the main looper, which sets connected, runs onConnected and moves the preview and record
 * states. startPreview does nothing until the full-size surface has reported a change and preview
 * is enabled.
 */
package com.selterel.moblle.camera.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.CommonConfig;
import com.privatra.jallarix.common.MSize;
import com.mediarecorder.engine.QBaseCamEngine;
import com.mediarecorder.engine.QCameraDisplayParam;
import com.mediarecorder.engine.QRecorderStatus;
import com.mediarecorder.engine.basicdef.QExpressionPasterStatus;
import com.dordeno.vivashow.utils.AppInitHelper;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.common.ProjectSettings;
import com.lorlavia.mobile.tools.service.camera.BaseMediaRecorder;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraCallback;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraFaceExpressionListener;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraPreviewCallback;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;
import com.selterel.moblle.camera.api.shoot.ShootCallback;
import com.selterel.moblle.camera.api.sticker.object.StickerObject;
import com.selterel.moblle.camera.bean.RecordInfo;

import java.lang.ref.WeakReference;

import jallarix.engine.base.QUtils;

public class CameraMgr implements ICameraMgr {
    public static final String TAG = "CameraMgr";
    public static final int DEFAULT_PREVIEW_WIDTH = 640;
    public static final int DEFAULT_PREVIEW_HEIGHT = 480;

    /**
     * Parent layout that receives both surface views; set by attachSurfaces and cleared by
     * clearSurfaces.
     */
    public ViewGroup container;
    public ICameraCallback cameraCallback;
    public ICameraPreviewCallback previewCallback;
    public ShootCallback photoCallback;
    public ICameraFaceExpressionListener expressionListener;
    public MediaRecorderEngine recorderEngine;
    public RecordInfo recordInfo;
    /**
     * A 1x1 surface pinned to the top of the container. Its holder is kept in previewHolder, and
     * it goes to the engine's setPreviewDisplay together with previewSurface.
     */
    public SurfaceView dummySurface;
    public SurfaceView previewSurface;
    /**
     * Both states are changed mainly by CameraEventHandler as engine messages arrive; connect
     * refuses to run while both are set at once.
     */
    public RecordState recordState;
    public PreviewState previewState;
    /**
     * Held weakly so the manager does not keep a finished activity alive. setActivity must run
     * before attachSurfaces, connect or applyRecordingParams, since they call get on it without a
     * null check.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set when the engine's connect call returns 0. Cleared by onConnected, by a failed
     * TASK_CONNECT message or by disconnect. While it is true, connect returns -1.
     */
    public boolean attached;
    /**
     * Set only when the TASK_CONNECT message reports success; isReady and resumePreviewIfReady
     * read it.
     */
    public boolean connected;
    public EngineContext engineHolder;
    public Camera.Parameters cameraParameters;
    public CameraFrameSize frameSize;
    /**
     * Set by every recording progress message and cleared at the next connect.
     */
    public boolean frameReady;
    public SurfaceHolder previewHolder;
    public SurfaceHolder.Callback surfaceCallback;
    /**
     * Defaults to 800x480 until setActivity reads the display size; the engine receives it only
     * when connect creates the engine.
     */
    public MSize screenSize;
    /**
     * Camera preview size, kept with width at least height by configurePreviewSize. It drives the
     * bitrate, the device frame size and the output size in applyRecordingParams.
     */
    public MSize previewSize;
    public float displayScale;
    public boolean previewRequested;
    public boolean previewEnabled;
    /**
     * True only after the full-size preview surface reports surfaceChanged with a surface;
     * startPreview returns false until then.
     */
    public boolean surfaceReady;
    /**
     * Set by requestPreviewRestart, consumed by updatePreviewSize (which cancels recording first),
     * and cleared by disconnect.
     */
    public boolean restartPending;
    public boolean autoStart;
    public ICameraMgr.ApiProvider effectApiProvider;
    public MediaRecorderEngine.CameraDirectionCallback directionCallback;
    /**
     * Main-looper handler created once by connect and reused by later engines; whether it exists
     * also gates resumePreviewIfReady.
     */
    public CameraEventHandler apiProvider;
    public int lastError;

    /**
     * The engine context is taken from ProjectContext here, once. The bitrate and hardware-encoder
     * queries later use this captured context.
     */
    public CameraMgr(ICameraMgr.ApiProvider effectApiProvider) {
        this.screenSize = new MSize(800, 480);
        this.previewSize = new MSize(640, 480);
        this.displayScale = 1.0F;
        this.autoStart = true;
        this.previewEnabled = false;
        this.directionCallback = null;
        this.lastError = 0;
        this.engineHolder = null;
        this.attached = false;
        this.previewHolder = null;
        this.frameSize = CameraFrameSize.p9_16_Full;
        this.frameReady = false;
        this.recordInfo = new RecordInfo();
        // One callback serves both surfaces. surfaceChanged ignores the dummy holder, so only the
        // full-size surface marks readiness.
        this.surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // A change report without a surface leaves surfaceReady as it was.
                if (holder.getSurface() == null) {
                    AppLogger.info("CameraMgr", "holder.getSurface() == null");
                } else {
                    // the 1x1 dummy surface does not drive the preview state
                    if (CameraMgr.this.dummySurface == null || !CameraMgr.this.dummySurface.getHolder().equals(holder)) {
                        AppLogger.info("CameraMgr", "surfaceChanged <--- width =" + width + ". height =" + height);
                        if (CameraMgr.this.previewSurface instanceof SurfaceView) {
                            // Media-overlay z-ordering is reapplied to the full-size surface on
                            // every size change.
                            CameraMgr.this.previewSurface.setZOrderMediaOverlay(true);
                        }

                        CameraMgr.this.surfaceReady = true;
                    }

                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Unlike surfaceChanged, this has no holder check, so destroying either surface,
                // the dummy included, clears readiness.
                CameraMgr.this.surfaceReady = false;
            }
        };
        this.recordState = RecordState.None;
        this.previewState = PreviewState.None;
        this.effectApiProvider = effectApiProvider;
        this.engineHolder = ProjectContext.getInstance().getEngine();
    }


    /**
     * Needs an engine, so it is only valid after connect has created one.
     */
    public QCameraDisplayParam getDisplayParam() {
        return this.recorderEngine.getQCameraDisplayParam();
    }

    public RecordState getRecordState() {
        return this.recordState;
    }

    /**
     * Returns -1 when no engine exists yet; otherwise returns the engine's answer for the given
     * status object.
     */
    public int getRecordStatus(QRecorderStatus params) {
        return this.recorderEngine != null ? this.recorderEngine.getRecordStatus(params) : -1;
    }

    public float getDisplayScale() {
        return this.displayScale;
    }

    /**
     * Returns quietly if the activity has been collected. Each view is created only while its
     * field is null, so repeated calls add nothing. After clearSurfaces, a call builds fresh
     * views.
     */
    public void attachSurfaces(ViewGroup container) {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }

        this.container = container;
        if (this.dummySurface == null) {
            this.dummySurface = new SurfaceView(activity);
            RelativeLayout.LayoutParams watermarkParam = new RelativeLayout.LayoutParams(1, 1);
            watermarkParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.dummySurface.setLayoutParams(watermarkParam);
            // Appending at getChildCount stacks the dummy above existing children, and the
            // full-size surface, added next, above the dummy.
            this.container.addView(this.dummySurface, this.container.getChildCount());
            this.previewHolder = this.dummySurface.getHolder();
            this.previewHolder.addCallback(this.surfaceCallback);
            // Only the dummy holder gets the push-buffer type; the full-size holder gets an
            // RGBA_8888 format instead.
            this.previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        if (this.previewSurface == null) {
            this.previewSurface = new SurfaceView(activity);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.previewSurface.setLayoutParams(param);
            this.container.addView(this.previewSurface, this.container.getChildCount());
            SurfaceHolder previewSurfaceHolder = this.previewSurface.getHolder();
            previewSurfaceHolder.addCallback(this.surfaceCallback);
            previewSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        }

    }

    public boolean isReady() {
        return this.connected;
    }

    /**
     * Runs on the handler after the engine reports a successful connect, and returns false when
     * there is no engine or camera. Order matters: configurePreviewSize first writes the chosen
     * size into previewSize and the camera, and only then does applyRecordingParams build encoder
     * settings from it. The preview callback receives the camera last.
     */
    public final synchronized boolean onConnected() {
        AppLogger.info("CameraMgr", "onConnected<---");
        if (this.recorderEngine == null) {
            return false;
        }
        Camera curCam = (Camera) this.recorderEngine.getCamera();
        if (curCam == null) {
            return false;
        }
        this.cameraParameters = curCam.getParameters();
        if (this.cameraCallback != null) {
            this.cameraCallback.onConnectCallback();
        }
        // Clearing attached here lets a later connect call pass its attached check.
        attached = false;
        configurePreviewSize();
        applyRecordingParams();
        AppLogger.info("CameraMgr", "onConnected--->");
        if (this.previewCallback != null) {
            this.previewCallback.onConnectCallback(curCam);
        }

        return true;
    }

    /**
     * Hides both views and drops every reference to them, the holder, the container and two
     * callbacks. The views are set GONE, not removed from the container.
     */
    public void clearSurfaces() {
        if (this.dummySurface != null) {
            this.dummySurface.setVisibility(View.GONE);
            this.dummySurface = null;
        }

        this.previewHolder = null;
        this.container = null;
        this.cameraCallback = null;
        this.previewCallback = null;
        if (this.previewSurface != null) {
            this.previewSurface.setVisibility(View.GONE);
            this.previewSurface = null;
        }


    }

    public void onDetached() {
    }

    public final void notifyPreviewSize() {
        if (this.previewCallback != null) {
            this.previewCallback.onPreviewSizeUpdate();
        }

    }

    /**
     * The engine answers with TASK_PAUSE_RECORD, and the handler then stores the current duration
     * as pauseOffset.
     */
    public void pauseRecording(boolean bSync) {
        if (this.recorderEngine != null) {
            this.recorderEngine.pauseRecording(bSync);
        }
    }

    /**
     * Each resume opens a new clip in recordInfo before the engine resumes. The clip is tagged
     * with the output path, camera id, display scale, current filter and current sticker.
     */
    public void resumeRecording(boolean bSync) {
        if (this.recorderEngine != null) {

            this.recordInfo.addClip(this.recorderEngine.getmOutputPath(), this.recorderEngine.getCameraID(), this.displayScale);
            // effectApiProvider comes from the constructor and is used here without a check, so it
            // must not be null.
            VidTemplate curFilterInfo = this.effectApiProvider.getFilterApi().getTemplate();
            if (curFilterInfo != null) {
                this.recordInfo.getLastClip().filters.add(curFilterInfo.getTtidLong());
            }

            StickerObject stickerInfo = this.effectApiProvider.getStickerApi().getCurrentSticker();
            if (stickerInfo != null) {
                this.recordInfo.getLastClip().faceStickers.add(stickerInfo.getSticker());
            }

            this.recorderEngine.resumeRecording(bSync);
        }
    }

    /**
     * Reads the display width and height from the activity's WindowManager into screenSize. It
     * must precede the first connect, because the engine gets the screen size only when connect
     * creates it.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference(activity);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.screenSize.width = wm.getDefaultDisplay().getWidth();
        this.screenSize.height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Edits the parameter object the engine returns, in place. applyRecordingParams later passes
     * set2 a new object whose audioCodecType is always 4.
     */
    public void setAudioEnabled(boolean enabled) {
        if (this.recorderEngine != null) {
            BaseMediaRecorder.RecordingParameters2 params = this.recorderEngine.getRecordingParameters2();
            if (params == null) {
                return;
            }
            if (enabled) {
                params.audioCodecType = 4;
            } else {
                params.audioCodecType = 0;
            }
        }
    }

    public void setCameraCallback(ICameraCallback callback) {
        this.cameraCallback = callback;
    }

    public void setDirectionCallback(MediaRecorderEngine.CameraDirectionCallback callback) {
        this.directionCallback = callback;
    }

    public void setPreviewCallback(ICameraPreviewCallback callback) {
        this.previewCallback = callback;
    }

    /**
     * Without an engine, orientation, mirror and offset changes are dropped, not stored. Also, a
     * newly created engine starts with mirror off and offset 0.
     */
    public void setDeviceOrientation(int orientation) {
        if (this.recorderEngine != null) {
            this.recorderEngine.setDeviceOrientation(orientation);
        }
    }

    public void setDeviceOrientation(int orientation, boolean bReset) {
        if (this.recorderEngine != null) {
            this.recorderEngine.setDeviceOrientation(orientation, bReset);
        }
    }

    public void setDisplayMirror(boolean enabled) {
        if (this.recorderEngine != null) {
            this.recorderEngine.setDisplayHorzMirror(enabled);
        }
    }

    public void setDisplayOffset(int offset) {
        if (this.recorderEngine != null) {
            this.recorderEngine.setDisplayOffsetOrientation(offset);
        }
    }

    public void setExpressionListener(ICameraFaceExpressionListener listener) {
        this.expressionListener = listener;
    }

    /**
     * previewRequested always mirrors previewEnabled, but only previewEnabled is read by
     * startPreview.
     */
    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
        if (enabled) {
            this.previewRequested = true;
        } else {
            this.previewRequested = false;
        }

    }

    /**
     * Builds a complete set of encoder parameters from previewSize and frameSize, passes it to the
     * engine, and rebinds both surfaces. It is called from onConnected and again before each
     * startPreview, so later size or frame changes are picked up there. Returns quietly if the
     * activity is gone.
     */
    public void applyRecordingParams() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        BaseMediaRecorder.RecordingParameters2 paramExternal = new BaseMediaRecorder.RecordingParameters2();
        paramExternal.audioCodecType = 4;
        paramExternal.videoCodecType = 4;
        // Falls back to video codec type 2 when the default codec is not flagged as supported. The
        // same type feeds the bitrate and hardware-encoder queries below.
        if (!CommonConfig.defaultCodecSupported) {
            paramExternal.videoCodecType = 2;
        }

        // Bitrate comes from the current preview size, so configurePreviewSize must have run
        // first; a 1280x720 preview feeds different dimensions than the 640x480 default.
        paramExternal.videoBitrates = (int) QUtils.caculateVideoBitrate(this.engineHolder.getEngine(), paramExternal.videoCodecType, 15, this.previewSize.width, this.previewSize.height, 2, ProjectSettings.getEncodeResolutionLimit(), 1);
        paramExternal.videoFPS = 30000;
        paramExternal.mDeviceFrameW = this.previewSize.width;
        paramExternal.mDeviceFrameH = this.previewSize.height;
        paramExternal.maxDuration = 0;
        paramExternal.maxFileSize = 0;
        paramExternal.fileType = 2;
        paramExternal.audioChannel = 1;
        paramExternal.audioSamplingRate = AppConstants.audioSampleRate;
        paramExternal.audioBitsPersample = 16;
        // Output size depends on the selected frameSize as well as on the preview size, so
        // setFrameSize must come before this call to take effect.
        MSize outputSize = this.recorderEngine.getOutVideoSize(this.frameSize, this.previewSize);
        paramExternal.outVideoWidth = outputSize.width;
        paramExternal.outVideoHeight = outputSize.height;
        // The hardware-encoder check uses the output size, not the preview size.
        paramExternal.isUseHWEnc = QUtils.QueryHWEncCap(this.engineHolder.getEngine(), paramExternal.videoCodecType, outputSize.width, outputSize.height);
        if (this.recorderEngine != null) {
            this.recorderEngine.set2(paramExternal);
            this.recorderEngine.setPreviewDisplay(this.dummySurface, this.previewSurface);
        }

    }

    /**
     * Dropped when there is no engine. startRecording and resumeRecording copy the engine's output
     * path into each clip, so set the file before them.
     */
    public void setOutputFile(String outputFile) {
        if (this.recorderEngine != null) {
            this.recorderEngine.setOutputFile(outputFile);
        }
    }

    /**
     * Only stores the value. It reaches the engine at the next applyRecordingParams or engine
     * creation, whereas updatePreviewSize pushes it at once.
     */
    public void setFrameSize(CameraFrameSize frameSize) {
        this.frameSize = frameSize;
    }

    public void setPreviewState(PreviewState state) {
        this.previewState = state;
    }

    public void setRecordState(RecordState state) {
        this.recordState = state;
    }

    public void setPhotoCallback(ShootCallback callback) {
        this.photoCallback = callback;
    }

    @Override
    public PreviewState getPreviewState() {
        return this.previewState;
    }

    public void setDisplayScale(float scal) {
        this.displayScale = scal;
    }

    /**
     * Needs the full-size surface, the handler created by connect, and a confirmed connection.
     * startPreview then adds its own surface-ready and enabled checks.
     */
    public void resumePreviewIfReady() {
        if (this.previewSurface != null && this.apiProvider != null && this.connected) {
            this.startPreview(true);
        }

    }

    /**
     * Returns false when the surface is not ready, preview is disabled, or there is no preview
     * surface. Otherwise it returns true, even if nothing starts because there is no engine or the
     * state is already Ing. Recording parameters are reapplied before each start, and the state
     * becomes Ing only when TASK_START_PREVIEW arrives.
     */
    public final boolean startPreview(boolean bSync) {
        if (this.surfaceReady && this.previewEnabled) {
            if (this.previewSurface == null) {
                return false;
            } else {
                if (this.recorderEngine != null && this.getPreviewState() != PreviewState.Ing) {
                    AppLogger.info("CameraMgr", "startPreview<---");
                    this.applyRecordingParams();
                    this.recorderEngine.startPreview(bSync);
                    this.recorderEngine.setPreviewBackColor(-16777216);
                    AppLogger.info("CameraMgr", "startPreview--->");
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A new clip is added before the engine starts, so the MSG_RECORDING handler updates this
     * clip's realDuration. The clip records the output path, camera id, display scale, current
     * filter, sticker and beauty id.
     */
    public void startRecording(boolean bSync) {
        AppLogger.debug("CameraMgr", "startRecording bSync:" + bSync);
        if (this.recorderEngine != null) {

            this.recordInfo.addClip(this.recorderEngine.getmOutputPath(), this.recorderEngine.getCameraID(), this.displayScale);
            VidTemplate curFilterInfo = this.effectApiProvider.getFilterApi().getTemplate();
            if (curFilterInfo != null) {
                this.recordInfo.getLastClip().filters.add(curFilterInfo.getTtidLong());
            }

            StickerObject stickerInfo = this.effectApiProvider.getStickerApi().getCurrentSticker();
            if (stickerInfo != null) {
                this.recordInfo.getLastClip().faceStickers.add(stickerInfo.getSticker());
            }


            this.recordInfo.getLastClip().beauty = this.effectApiProvider.getBeautyApi().getWhiteEffectId();

            this.recorderEngine.startRecording(bSync);
        }

    }

    /**
     * With bSync and a status of 0, the state is cleared at once. Otherwise it waits for
     * TASK_STOP_PREVIEW or the engine's preview-stopped event.
     */
    public void stopPreview(boolean bSync) {
        if (this.recorderEngine != null) {
            int status = this.recorderEngine.stopPreview(bSync);
            if (bSync && status == 0) {
                this.previewState = PreviewState.None;
            }
        }

    }

    public void stopRecording(boolean bSync) {
        if (this.recorderEngine != null) {
            this.recorderEngine.stopRecording(bSync);
        }
    }

    /**
     * Picks a preview size from the device level: 480 requests 720x480, 720 requests 1280x720,
     * 1080 requests 1920x1080, and any other level requests 720x480. The size is set only if the
     * camera lists it; otherwise the camera keeps its current size. For example, level 720 on a
     * camera listing 1280x720 makes previewSize 1280x720. The camera is read without a check, so a
     * connected engine is required.
     */
    public void configurePreviewSize() {
        Camera camera = (Camera) this.recorderEngine.getCamera();
        this.cameraParameters = camera.getParameters();
        if (this.cameraParameters == null) {
            return;
        } else {
            Camera.Size fallbackSize = camera.new Size(720, 480);
            Camera.Size size;
            if (AppInitHelper.getDeviceLevel().getResolution() == 480) {
                size = camera.new Size(720, 480);
            } else if (AppInitHelper.getDeviceLevel().getResolution() == 720) {
                size = camera.new Size(1280, 720);
            } else if (AppInitHelper.getDeviceLevel().getResolution() == 1080) {
                size = camera.new Size(1920, 1080);
            } else {
                size = fallbackSize;
            }
            int holdSize;
            // Camera.Size equality compares width and height, so contains matches a listed size
            // with the same dimensions.
            if (!cameraParameters.getSupportedPreviewSizes().contains(size)) {
                holdSize = 1;
            } else {
                cameraParameters.setPreviewSize(size.width, size.height);
                holdSize = 0;
            }
            // Reads back the size the camera will use, which equals the request only when that
            // size was supported.
            Camera.Size previewSize = cameraParameters.getPreviewSize();
            MSize retDefaultSize;

            if (previewSize == null) {
                // If the camera reports no size, 640x480 is used instead.
                retDefaultSize = new MSize(640, 480);
            } else {
                retDefaultSize = new MSize(previewSize.width, previewSize.height);
            }

            // keep the size in landscape order
            if (retDefaultSize.width < retDefaultSize.height) {
                // For example, a reported 720x1280 is stored as 1280x720.
                int temVal = retDefaultSize.width;
                retDefaultSize.width = retDefaultSize.height;
                retDefaultSize.height = temVal;
            }

            if (this.previewSize.width != retDefaultSize.width || this.previewSize.height != retDefaultSize.height) {
                this.previewSize.width = retDefaultSize.width;
                this.previewSize.height = retDefaultSize.height;
            }

            AppLogger.debug("CameraMgr", "Preview size is (" + retDefaultSize.width + "x" + retDefaultSize.height + ")");
            if (holdSize != 0 && retDefaultSize.width * retDefaultSize.height > 307200) {
                retDefaultSize.width = 640;
                retDefaultSize.height = 480;
            }

            // Writes the parameters back to the camera, including the requested preview size when
            // it was supported.
            camera.setParameters(cameraParameters);
        }
    }

    /**
     * If a restart was requested, recording is cancelled synchronously and the flag is cleared
     * before the new frame size is stored and sent to the engine.
     */
    public void updatePreviewSize(CameraFrameSize frameSize, boolean bSync) {
        if (this.recorderEngine != null) {
            if (this.restartPending) {
                this.restartPending = false;
                this.cancelRecording(true);
            }

            this.frameSize = frameSize;
            this.recorderEngine.updatePreviewSize(frameSize, bSync);
        }

    }

    /**
     * The record state is cleared before the engine call, so getRecordState reads None at once.
     * TASK_CANCEL_RECORD later clears it again and resets pauseOffset.
     */
    public void cancelRecording(boolean bSync) {
        this.setRecordState(RecordState.None);
        if (this.recorderEngine != null) {
            this.recorderEngine.cancelRecording(bSync);
        }

    }

    /**
     * Takes effect only when updatePreviewSize next runs.
     */
    public void requestPreviewRestart() {
        this.restartPending = true;
    }

    /**
     * Returns -1 when the activity is gone, when both the record and preview states are set, or
     * while an earlier connect is still attached. The engine is created only on first use and set
     * up with the template adapter, font finder, zero offset, no mirror, screen and preview sizes,
     * the event handler, layout orientation, direction callback and surfaces; later calls reuse
     * it. A 0 from the engine sets attached, but connected stays false until TASK_CONNECT arrives.
     */
    public int connect(int backOrFront) {
        AppLogger.info("CameraMgr", "connect");
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return -1;
        } else if (this.getRecordState() != RecordState.None && this.getPreviewState() != PreviewState.None) {
            return -1;
        } else if (this.attached) {
            return -1;
        } else {
            if (this.frameReady) {
                this.frameReady = false;
            }

            AppLogger.info("CameraMgr", "connect<---");


            if (this.recorderEngine == null) {
                this.recorderEngine = new MediaRecorderEngine(this.engineHolder, activity, this.frameSize);
                this.recorderEngine.setTemplateAdapter(ProjectContext.getInstance().getEngine().templateAdapter);
                this.recorderEngine.setFontFinder(ProjectContext.getInstance().getEngine().fontFinder);
                this.recorderEngine.setDisplayOffsetOrientation(0);
                this.recorderEngine.setDisplayHorzMirror(false);
                this.recorderEngine.setScreenSize(this.screenSize.width, this.screenSize.height);
                this.recorderEngine.setPreviewSize(this.previewSize);
                if (this.apiProvider == null) {
                    this.apiProvider = new CameraEventHandler(this, Looper.getMainLooper());
                }

                // Engine task results and events come back through this handler on the main
                // thread.
                this.recorderEngine.seEventHandler(this.apiProvider);
                int orientation = activity.getResources().getConfiguration().orientation;
                // Portrait maps to a 90-degree layout; anything else maps to 0.
                this.recorderEngine.setLayoutOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
                this.recorderEngine.setCameraDirectionCustomCallback(directionCallback);
                this.recorderEngine.setPreviewDisplay(dummySurface, previewSurface);
            }

            // Cleared before connecting so isReady stays false until the engine confirms.
            connected = false;
            int connectResult = recorderEngine.connect(backOrFront);
            AppLogger.log("CameraMgr", "connect--->" + connectResult);
            if (connectResult == 0) {
                attached = true;
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Resets the flags and both states at once instead of waiting for TASK_DISCONNECT. It then
     * releases the engine and drops it, so the next connect builds a new engine. Any throwable
     * from release is printed and ignored.
     */
    public void disconnect() {
        AppLogger.info("CameraMgr", "disConnected<---");
        attached = false;
        connected = false;
        this.restartPending = false;
        if (this.recorderEngine != null) {
            try {
                this.recorderEngine.release();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            this.recorderEngine = null;
        }

        try {
            ((Camera) this.recorderEngine.getCamera()).setZoomChangeListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setRecordState(RecordState.None);
        this.setPreviewState(PreviewState.None);
        AppLogger.info("CameraMgr", "disConnected--->");
    }

    public RecordInfo getRecordInfo() {
        return this.recordInfo;
    }

    /**
     * Returns 0 when there is no engine.
     */
    public int getConfig(int param) {
        return this.recorderEngine != null ? this.recorderEngine.getConfig(param) : 0;
    }

    public boolean getDisplayMirror() {
        return this.recorderEngine != null ? this.recorderEngine.getDisplayHorzMirror() : false;
    }

    public int getDisplayOffset() {
        return this.recorderEngine != null ? this.recorderEngine.getDisplayOffsetOrientation() : 0;
    }

    public BaseMediaRecorder getRecorder() {
        return this.recorderEngine;
    }

    public SurfaceView getPreviewSurfaceView() {
        return this.previewSurface;
    }

    public QBaseCamEngine getQBaseCamEngine() {
        return this.recorderEngine.getQBaseCamEngine();
    }

    /**
     * Turns engine messages into listener calls and state changes on the given looper. It also
     * keeps the recording-time numbers: recordDuration is the last arg1 from MSG_RECORDING,
     * pauseOffset is that value at the last pause, and lastFrameTime is when the time callback
     * last fired.
     */
    public static class CameraEventHandler extends Handler {
        /**
         * Weak so a queued message does not keep the manager alive; messages that arrive after it
         * is collected are dropped.
         */
        public final WeakReference<CameraMgr> ownerRef;
        public int recordDuration = 0;
        public int pauseOffset = 0;
        public long lastFrameTime;

        public CameraEventHandler(CameraMgr cameraMgr, Looper looper) {
            super(looper);
            this.ownerRef = new WeakReference(cameraMgr);
        }

        @Override
        public void handleMessage(Message msg) {
            // MSG_TASK_DONE carries a finished engine task: arg1 is the task type and arg2 its
            // result, with 0 meaning success.
            AppLogger.info("CameraMgr", "==== CameraAll 回调处理 Get MSG:" + msg.what);
            CameraMgr owner = this.ownerRef.get();
            if (owner == null) {
                return;
            }
            // Messages are also dropped once the activity is gone, disconnect notices included.
            Activity activity = owner.activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 536870913:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 拍照完成");
                    break;
                case QBaseCamEngine.MSG_TASK_DONE:
                    // arg1 holds the type of the finished engine task
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成 msg.arg1 = " + msg.arg1);
                    switch (msg.arg1) {
                        case QBaseCamEngine.TASK_CONNECT:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  连接");
                            // A nonzero result clears attached, shows a toast and finishes the
                            // activity. A zero result confirms the connection and runs onConnected
                            // on this thread.
                            if (msg.arg2 != 0) {
                                owner.attached = false;
                                Toast.makeText(activity, "attach camera failed", Toast.LENGTH_LONG).show();
                                AppLogger.info("dev_user", "TASK_TYPE_CONNECT=========msg.arg2: " + msg.arg2);

                                activity.finish();
                            } else {
                                owner.connected = true;
                                owner.onConnected();
                            }
                            break;
                        case QBaseCamEngine.TASK_DISCONNECT:
                            AppLogger.info("CameraMgr", "=== CameraEnginEvent 操作完成  断开连接");
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onDisconnectCallback();
                            }
                            if (owner.previewCallback != null) {
                                owner.previewCallback.onDisconnectCallback();
                            }
                            owner.connected = false;
                            owner.setRecordState(RecordState.None);
                            owner.setPreviewState(PreviewState.None);
                            break;
                        case QBaseCamEngine.TASK_START_PREVIEW:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  开始预览");
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onStartPreviewCallback();
                            }
                            if (owner.previewCallback != null) {
                                owner.previewCallback.onStartPreviewCallback();
                            }
                            // A new preview session starts with no pause offset.
                            this.pauseOffset = 0;
                            owner.setPreviewState(PreviewState.Ing);
                            break;
                        case QBaseCamEngine.TASK_STOP_PREVIEW:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  停止预览");
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onStopPreviewCallback();
                            }
                            if (owner.previewCallback != null) {
                                owner.previewCallback.onStopPreviewCallback();
                            }
                            owner.setPreviewState(PreviewState.None);
                            break;
                        case QBaseCamEngine.TASK_START_RECORD:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  开始录制");
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onStartRecordCallback();
                            }

                            owner.setRecordState(RecordState.Ing);
                            break;
                        case QBaseCamEngine.TASK_STOP_RECORD:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  停止录制");
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onStopRecordCallback();
                            }

                            owner.setRecordState(RecordState.None);
                            break;
                        case QBaseCamEngine.TASK_PAUSE_RECORD:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  暂停录制");
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onPauseRecordCallback();
                            }
                            // The duration at the pause becomes the offset subtracted from later
                            // progress values.
                            this.pauseOffset = this.recordDuration;
                            owner.setRecordState(RecordState.Pausing);
                            break;
                        case QBaseCamEngine.TASK_RESUME_RECORD:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  恢复录制");
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onResumeRecordCallback();
                            }
                            owner.setRecordState(RecordState.Ing);
                            break;
                        case QBaseCamEngine.TASK_SET_EFFECT:
                            if (owner.cameraCallback != null) {
                                owner.cameraCallback.onEffectSet();
                            }
                            break;
                        case QBaseCamEngine.TASK_CANCEL_RECORD:
                            this.pauseOffset = 0;
                            owner.setRecordState(RecordState.None);
                            break;
                        case QBaseCamEngine.TASK_UPDATE_DISPLAY:
                            AppLogger.info("CameraMgr", "===CameraEnginEvent 操作完成  更新Display 宽高");
                            // Lets the preview listener re-read the updated display size.
                            owner.notifyPreviewSize();
                    }
                    break;
                case 536883201:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent FRAME_STARTED");
                    break;
                case 536883202:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 预览停止");
                    owner.setPreviewState(PreviewState.None);
                    break;
                case 536883203:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent FRAME_STOPPED");
                    break;
                case QBaseCamEngine.MSG_PICTURE_TAKEN:
                    // Only a zero arg1 notifies the photo callback, which receives null rather
                    // than an image.
                    if (msg.arg1 == 0) {
                        AppLogger.info("CameraMgr", "===CameraEnginEvent 拍照完成（新）");
                        if (owner.photoCallback != null) {
                            owner.photoCallback.onImageSaved(null);
                        }
                    }
                    break;
                case 536883210:
                    // The two face codes map to true and false in the same callback.
                    if (owner.cameraCallback != null) {
                        owner.cameraCallback.onFaceDetectedCallback(true);
                    }
                    break;
                case 536883209:
                    if (owner.cameraCallback != null) {
                        owner.cameraCallback.onFaceDetectedCallback(false);
                    }
                    break;
                case 536883211:
                    // Objects of other types are ignored. With no listener set, the status is only
                    // logged, and statuses other than 1, 0 and 3 call nothing.
                    if (msg.obj != null && msg.obj instanceof QExpressionPasterStatus) {
                        QExpressionPasterStatus status = (QExpressionPasterStatus) msg.obj;
                        AppLogger.info("CameraMgr", "===CameraEnginEvent 表情触发" + status.status);
                        if (owner.expressionListener != null) {
                            if (status.status == 1) {
                                owner.expressionListener.onGetExpression();
                            } else if (status.status == 0) {
                                owner.expressionListener.onLostExpression();
                            } else if (status.status == 3) {
                                owner.expressionListener.onSwitchExpression();
                            }
                        }
                    }
                    break;
                case 553648129:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 录制 ready");
                    break;
                case QBaseCamEngine.MSG_RECORDING:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 正在录制 " + msg.arg1);
                    owner.frameReady = true;
                    this.recordDuration = msg.arg1;
                    // For example, a pause at recordDuration 4000 sets pauseOffset to 4000; after
                    // resume adds a new clip, an arg1 of 6500 gives that clip realDuration 2500.
                    // With no pause, realDuration equals arg1.
                    owner.getRecordInfo().getClips().getLast().realDuration = this.recordDuration - this.pauseOffset;
                    // throttle time callbacks to about 30 per second
                    long curFrameTime = System.currentTimeMillis();
                    // lastFrameTime starts at 0, so the first progress message always fires the
                    // callback.
                    if (curFrameTime - this.lastFrameTime > 33L) {
                        if (owner.cameraCallback != null) {
                            owner.cameraCallback.onTimeCallback(0);
                        }
                        // The timestamp is taken after the callback, so time spent inside it
                        // counts toward the next gap.
                        this.lastFrameTime = System.currentTimeMillis();
                    }

                    // Every progress message sets Ing again, so a Pausing state set earlier is
                    // overwritten while these messages keep arriving.
                    owner.setRecordState(RecordState.Ing);
                    break;
                case 553648131:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 录制暂停");
                    // Both this event and TASK_PAUSE_RECORD set Pausing, but only the task message
                    // updates pauseOffset.
                    owner.setRecordState(RecordState.Pausing);
                    break;
                // This event and the next one are only logged; neither changes any state.
                case 553652224:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 录制超出文件大小");
                    break;
                case 553652225:
                    AppLogger.info("CameraMgr", "===CameraEnginEvent 录制超出文件时长");
                    break;
            }

        }
    }
}

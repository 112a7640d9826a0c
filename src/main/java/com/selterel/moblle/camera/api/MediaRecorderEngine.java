/*
 * Drives a native camera engine (QBaseCamEngine) through the BaseMediaRecorder lifecycle of
 * connect, preview, record, pause/resume, stop, disconnect and release. setPreviewDisplay and set2
 * must run before connect, startPreview, startRecording or any orientation or ratio change,
 * because the engine parameters are built from the preview SurfaceViews and the recording
 * parameters. Display and export parameters are derived from the effect view size, the selected
 * CameraFrameSize, the device orientation and the display offset, with engine rects expressed in
 * units of 1/10000 of a frame. Engine events arrive on MainHandler, which refreshes camera
 * orientation info after a connect and then forwards each event to the client event handler. The
 * lifecycle methods are synchronized on the instance and share the inherited flags isConnected,
 * isPreviewing, isRecordStarted and isRecordRunning.
 */
package com.selterel.moblle.camera.api;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.CpuFeatures;
import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.AppPreferences;
import com.mediarecorder.engine.QBaseCamEngine;
import com.mediarecorder.engine.QCameraConnectParam;
import com.mediarecorder.engine.QCameraDisplayParam;
import com.mediarecorder.engine.QCameraExportParam;
import com.mediarecorder.engine.QCameraUtils;
import com.mediarecorder.engine.QRecorderStatus;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.common.ProjectSettings;
import com.lorlavia.mobile.tools.service.camera.BaseMediaRecorder;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;

import java.lang.ref.WeakReference;

import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;
import jallarix.utils.LogUtils;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public final class MediaRecorderEngine extends BaseMediaRecorder implements MediaRecorder.OnErrorListener {

    /**
     * These default preview dimensions, the benchmark keys, ConfigKey and MessageCode are
     * published constants; within this class only MessageCode values are used.
     */
    private static final int DEFAULT_PREVIEW_SIZE_WIDTH = 640;
    private static final int DEFAULT_PREVIEW_SIZE_HEIGHT = 480;
    public static final String BENCHMARK_CAM_PIC_CAPTURE = "CAM_PIC_CAPTURE";
    public static final String BENCHMARK_CAM_DATA_PROCESS = "CAM_DATA_PROCESS";
    public static final String BENCHMARK_PREVIEW_START = "PREVIEW_START";
    public static final String BENCHMARK_PREVIEW_CB = "PREVIEW_CB";
    public static final String BENCHMARK_PREVIEW_STOP = "PREVIEW_STOP";

    public static final String BENCHMARK_CAM_CONNECT = "CAM_CONNECT";
    public static final String BENCHMARK_CAM_DISCONNECT = "CAM_DISCONNECT";
    public static final String BENCHMARK_CAM_REC_START = "CAM_REC_START";
    public static final String BENCHMARK_CAM_REC_STOP = "CAM_REC_STOP";

    private String TAG = "MediaRecorderEngine";
    /**
     * -1 means no orientation has been applied yet; stopPreview and disconnect reset it to -1, so
     * the next setDeviceOrientation call always rebuilds the display parameters.
     */
    private int mLastDeviceOrientation = -1;
    private boolean mbEngineReleased = false;
    private Context mContext;
    private EngineContext mAppContext;
    /**
     * Held as Object but cast to IQTemplateAdapter and IQFontFinder when connect builds its
     * parameters, so the setters must receive objects of those types or connect throws
     * ClassCastException.
     */
    private Object mTemplateAdapter = null;
    private Object mFontFinder = null;
    /**
     * Input size from which updatePreviewSize derives a new output video size; it must be set
     * before the ratio changes.
     */
    private MSize mPreviewSize;
    /**
     * Chooses both the render size and the viewport shape in initQCameraDisplayParam; the
     * constructor always overwrites this default.
     */
    private CameraFrameSize mCurrentRatio = CameraFrameSize.p9_16_Full;

    /**
     * Stays null if engine creation threw, and becomes null again after release; most methods then
     * return -1 or 0 without touching the engine.
     */
    private QBaseCamEngine mCamEngine = null;
    private int mCameraID = -1;

    /**
     * Starts with default CameraInfo values and is filled only by negotiateCameraOEMInfo after a
     * connect event; its facing and orientation decide the preview rotation of the front camera.
     */
    private Camera.CameraInfo m_CameraInfoWithAdjust = new Camera.CameraInfo();

    public CameraDirectionCallback mCameraDirectionCustom = null;
    /**
     * These three values are exchanged with the direction callback during negotiation;
     * mCaptureDirectionAdjust feeds getRecordingRealRotationDegrees.
     */
    private int mInputPPDirection = 0;
    private int mDisplayPPDirection = 0;
    private int mCaptureDirectionAdjust = 0;

    private QRect mCDPSourcePickRect;

    private MainHandler mMainHandler = null;
    private int screenWidth;
    private int screenHeight;

    /**
     * Last display parameter set built by startPreview, setDeviceOrientation or updatePreviewSize;
     * it is null when no work rect could be computed.
     */
    private QCameraDisplayParam mQCameraDisplayParam;


    /**
     * The engine and its event handler are created here, so the object is usable right after
     * construction but cannot be reinitialised after release, since init is only called from this
     * constructor.
     */
    public MediaRecorderEngine(EngineContext appContext, Context context, CameraFrameSize size) {
        mContext = context;
        mAppContext = appContext;
        mCurrentRatio = size;
        init();
    }

    /**
     * Creates the engine only once; if creation throws, the exception is printed and mCamEngine
     * stays null. MainHandler is still created in that case. Its no-argument Handler constructor
     * binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    private synchronized void init() {
        if (mCamEngine == null) {
            try {
                mCamEngine = QCameraUtils.CreateCamEngine(3, "assets_android://jallarix/ini/license.txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMainHandler = new MainHandler(this);
        }
    }


    @Override
    public synchronized int connect(int cameraID) {
        mCameraID = cameraID;

        QCameraConnectParam cep = getQCameraConnectParam(cameraID);
        if (cep == null) {
            AppLogger.error("QCameraConnectParam==null");
            return -1;
        }
        if (mCamEngine == null) {
            return -1;
        }
        if (isConnected) {
            disconnect();
        }
        isConnected = true;

        return mCamEngine.connect(cep);
    }

    /**
     * Returns null when no original preview or holder is set. The original preview must be a
     * SurfaceView; its holder is used only for connecting, while the preview itself renders into
     * the effect view.
     */
    private QCameraConnectParam getQCameraConnectParam(int cameraID) {
        if (mOriginalPreview == null || ((SurfaceView) mOriginalPreview).getHolder() == null) {
            AppLogger.error("mOriginalPreview==null || mOriginalPreview.getHolder()  == null");
            return null;
        }

        QCameraConnectParam cep = new QCameraConnectParam();
        cep.iCameraID = cameraID;
        cep.sh_only_for_connect = ((SurfaceView) mOriginalPreview).getHolder();
        cep.templateAdapter = (IQTemplateAdapter) mTemplateAdapter;
        cep.fontFindingAdapter = (IQFontFinder) mFontFinder;
        cep.FDMode = 1;
        cep.FDDataFile = AppConstants.getFaceDataPath();
        cep.appCtx = mContext;
        cep.FDInterval = 1;
        return cep;
    }

    @Override
    public synchronized int setDeviceOrientation(int orientation) {
        return setDeviceOrientation(orientation, false);
    }

    /**
     * Maps a recording rotation in degrees to the engine's device orientation code.
     */
    private int mapRecDegree2DO(int recDegree) {
        switch (recDegree) {
            case 0:
                return 3;
            case 90:
                return 1;
            case 180:
                return 4;
            case 270:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Extra rotation applied to the work rect for the given device orientation.
     */
    private int transDeviceRotation(int orientation) {
        int rotation = 180;
        if (orientation != 0) {
            if (orientation != 90) {
                if (orientation == 180) {
                    return 90;
                }
                if (orientation == 270) {
                    return rotation;
                }
            }
            rotation = 0;
        } else {
            rotation = -90;
        }
        return rotation;
    }

    public synchronized int setDeviceOrientation(int orientation, boolean isReload) {
        // The base class is updated before the early-return check, so it always holds the latest
        // orientation even when nothing is rebuilt. Passing isReload true forces a rebuild for an
        // unchanged orientation.
        super.setDeviceOrientation(orientation);
        if (mLastDeviceOrientation == orientation && !isReload) {
            return 0;
        }
        mLastDeviceOrientation = orientation;

        mQCameraDisplayParam =  initQCameraDisplayParam();

        if (mCamEngine != null) {
            mCamEngine.updateDisplayParam(mQCameraDisplayParam, null);
        }
        return 0;
    }


    @Override
    public synchronized void seEventHandler(Handler handler) {
        super.seEventHandler(handler);

        if (mCamEngine != null) {
            mCamEngine.setEventHandler(mMainHandler);
        }
    }


    @Override
    public synchronized int startPreview(boolean isSync) {
        if (mCamEngine == null) {
            return -1;
        }

        if (!isConnected) {
            return 1;
        }
        if (isPreviewing) {
            stopPreview(true);
        }
        isPreviewing = true;

        QCameraDisplayParam cdp = initQCameraDisplayParam();
        mQCameraDisplayParam = cdp;
        if (isSync) {
            mCamEngine.setConfig(12320, Boolean.TRUE);
        }
        return mCamEngine.startPreview(isSync, cdp);
    }

    /**
     * Needs mEffectPreview to be a laid-out SurfaceView and mRecordingParams2 to be set. Returns
     * null when the engine cannot compute a work rect; a zero-sized view leaves viewPort null.
     */
    private QCameraDisplayParam initQCameraDisplayParam() {
        SurfaceView sv_etc_preview = (SurfaceView) mEffectPreview;
        QSize mScreenViewSize = new QSize();
        mScreenViewSize.mHeight = sv_etc_preview.getHeight();
        mScreenViewSize.mWidth = sv_etc_preview.getWidth();

        // The render size is only logged. Example for a 1080x1920 view: p3_4 gives 1080x1440,
        // p9_16_Full gives 1080x1920, and p1_2 gives height 1080 and width 540.
        int nRenderWidth, nRenderHeight;
        switch (mCurrentRatio) {
            case p1_1:
                nRenderWidth = mScreenViewSize.mWidth;
                nRenderHeight = nRenderWidth * 1 / 1;
                break;
            case p3_4:
                nRenderWidth = mScreenViewSize.mWidth;
                nRenderHeight = nRenderWidth * 4 / 3;
                break;
            case p9_16:
                nRenderWidth = mScreenViewSize.mWidth;
                nRenderHeight = nRenderWidth * 16 / 9;
                break;
            case p9_16_Full:
                nRenderHeight = mScreenViewSize.mHeight;
                nRenderWidth = nRenderHeight * 9 / 16;
                break;
            case full:
                nRenderWidth = mScreenViewSize.mWidth;
                nRenderHeight = mScreenViewSize.mHeight;
                break;
            case p1_2:
                nRenderHeight = mScreenViewSize.mWidth;
                nRenderWidth = nRenderHeight / 2;
                break;
            default:
                nRenderWidth = mScreenViewSize.mWidth;
                nRenderHeight = mScreenViewSize.mHeight;
                break;
        }
        AppLogger.debug(TAG, "RenderWidth:" + nRenderWidth + "RenderHeight:" + nRenderHeight);
        AppLogger.debug(TAG, "SurfaceWidth:" + mScreenViewSize.mWidth + "SurfaceHeight:" + mScreenViewSize.mHeight);

        int nDeviceFrameW = mRecordingParams2.mDeviceFrameW;
        int nDeviceFrameH = mRecordingParams2.mDeviceFrameH;
        QCameraDisplayParam cdp = new QCameraDisplayParam();
        // The recording rotation (device orientation plus record offset) is mapped to the engine
        // code; for example 90 plus 0 gives code 1.
        cdp.iDeviceOrientation = mapRecDegree2DO((mDeviceOrientation + mRecordOffsetDegrees) % 360);
        cdp.iDeviceVFrameW = nDeviceFrameW;
        cdp.iDeviceVFrameH = nDeviceFrameH;
        // 10000 by 10000 covers the whole destination in the engine's normalized units.
        cdp.rtDspDstRender = new QRect(0, 0, 10000, 10000);

        // Worked values: a front sensor orientation of 270 gives 90, and 0 gives 0 because the
        // outer modulo folds 360 back to 0. For the back camera, a display offset of 90 with
        // layout 0 gives 90.
        int displayRealRotationDegrees = getDisplayRealRotationDegrees();
        // front camera uses the inverse of its sensor orientation
        int nDVFRotation = Camera.CameraInfo.CAMERA_FACING_FRONT == m_CameraInfoWithAdjust.facing
                ? (360 - m_CameraInfoWithAdjust.orientation % 360) % 360
                : displayRealRotationDegrees;

        int outVideoWidth = mRecordingParams2.outVideoWidth;
        int outVideoHeight = mRecordingParams2.outVideoHeight;
        AppLogger.debug(TAG, "nFrameWidth:" + nDeviceFrameW + " nFrameHeight:" + nDeviceFrameH);
        AppLogger.debug(TAG, "outVideoWidth:" + outVideoWidth + " outVideoHeight:" + outVideoHeight);
        AppLogger.debug(TAG, "mCurrentRatio:" + mCurrentRatio);

        // The rotation passed in is the view rotation plus the device-orientation term. For
        // example, a back camera at 90 with device orientation 0 passes 90 + (-90) = 0. The other
        // numeric arguments are passed to the engine as they are.
        cdp.rtWork = QBaseCamEngine.calculatePickRect(nDeviceFrameW, nDeviceFrameH, outVideoWidth, outVideoHeight,
                65538, nDVFRotation + transDeviceRotation(mDeviceOrientation), 1);
        if (cdp.rtWork == null) {
            return null;
        }
        AppLogger.debug(TAG, "rtWork.left:" + cdp.rtWork.left + " rtWork.top:" + cdp.rtWork.top + " rtWork.right:"
                + cdp.rtWork.right + " rtWork.bottom:" + cdp.rtWork.bottom);
        cdp.exportFrameW = outVideoWidth;
        cdp.exportFrameH = outVideoHeight;

        QRect rtWork = cdp.rtWork;
        // Converts the normalized work rect to pixels. For example, a 1280x720 frame with rtWork
        // spanning 0..10000 horizontally and 1250..8750 vertically gives 1280 by 540.
        int workWidth = nDeviceFrameW * (rtWork.right - rtWork.left) / 10000;
        int workHeight = nDeviceFrameH * (rtWork.bottom - rtWork.top) / 10000;

        cdp.rtDspSrcPick = new QRect(0, 0, 10000, 10000);
        AppLogger.debug(TAG, "rtDspSrcPick.left:" + cdp.rtDspSrcPick.left + " rtDspSrcPick.top:" + cdp.rtDspSrcPick.top
                + " rtDspSrcPick.right:" + cdp.rtDspSrcPick.right + " rtDspSrcPick.bottom:"
                + cdp.rtDspSrcPick.bottom);

        int nSurfaceWidth = mScreenViewSize.mWidth;
        int nSurfaceHeight = mScreenViewSize.mHeight;
        // Worked values for a 1080x1920 surface: p1_1 and p1_2 give a 1080-tall square from 360 to
        // 1440, which is 60 px above centre. p3_4 is top-anchored from 0 to 1440. p9_16_Full spans
        // 1080 width from 0 to 1080.
        switch (mCurrentRatio) {
            case p1_1:
            case p1_2:
                cdp.viewPort = new QRect(0, (nSurfaceHeight - nSurfaceWidth) / 2 - 60,
                        nSurfaceWidth, (nSurfaceHeight + nSurfaceWidth) / 2 - 60);
                break;
            case p3_4:
                cdp.viewPort = new QRect(0, 0, nSurfaceWidth, nSurfaceWidth * 4 / 3);
                break;
            case p9_16:
                cdp.viewPort = new QRect(0, (nSurfaceHeight - nSurfaceWidth * 16 / 9) / 2,
                        nSurfaceWidth, (nSurfaceHeight + nSurfaceWidth * 16 / 9) / 2);
                break;
            case p9_16_Full:
                cdp.viewPort = new QRect((nSurfaceWidth - nSurfaceHeight * 9 / 16) / 2, 0,
                        (nSurfaceWidth + nSurfaceHeight * 9 / 16) / 2, nSurfaceHeight);
                break;
            case full:
                cdp.viewPort = new QRect(0, 0, nSurfaceWidth, nSurfaceHeight);
                break;
            default:
                cdp.viewPort = new QRect(0, 0, nSurfaceWidth, nSurfaceHeight);
                break;
        }
        AppLogger.debug(TAG, "\u8f6c\u6362\u524d viewPort.left:" + cdp.viewPort.left + " viewPort.top:" + cdp.viewPort.top
                + " viewPort.right:" + cdp.viewPort.right + " rtDsviewPortpSrcPick.bottom:" + cdp.viewPort.bottom);
        // surface coordinates to OpenGL coordinates
        cdp.viewPort = transSurfaceRectToOpenGLRect2(cdp.viewPort, mScreenViewSize);
        if (cdp.viewPort != null) {
            AppLogger.debug(TAG, "\u8f6c\u6362\u540e viewPort.left:" + cdp.viewPort.left + " viewPort.top:" + cdp.viewPort.top
                    + " viewPort.right:" + cdp.viewPort.right + " rtDsviewPortpSrcPick.bottom:" + cdp.viewPort.bottom);
        }
        // The preview renders into the effect view's holder, unlike connect, which used the
        // original preview's holder.
        cdp.iDVFRotationToView = nDVFRotation;
        cdp.sh_only_for_preview = ((SurfaceView) mEffectPreview).getHolder();
        return cdp;
    }


    /**
     * Copies codec, audio and size limits from mRecordingParams2, always with effects applied, no
     * input audio file and mOutputPath as the target. Returns null when no source pick rect can be
     * computed, which makes startRecording and resumeRecording fail with -1.
     */
    private QCameraExportParam getQCameraExportParam() {
        QCameraExportParam cep = new QCameraExportParam();

        cep.videoCodecType = mRecordingParams2.videoCodecType;
        cep.audioCodecType = mRecordingParams2.audioCodecType;
        cep.videoFPS = mRecordingParams2.videoFPS;
        cep.videoBitrates = mRecordingParams2.videoBitrates;
        cep.fileType = mRecordingParams2.fileType;
        cep.maxDuration = mRecordingParams2.maxDuration;
        cep.maxFileSize = mRecordingParams2.maxFileSize;

        cep.audioChannel = mRecordingParams2.audioChannel;

        cep.audioBPS = mRecordingParams2.audioBitsPersample;

        cep.audioSamplingRate = mRecordingParams2.audioSamplingRate;

        cep.isUseHWEnc = mRecordingParams2.isUseHWEnc;
        cep.isWithEffect = true;

        cep.inputAudioFile = "";

        cep.exportFilePath = mOutputPath;


        // Worked values: display rotation 90, not mirrored, device orientation 0 gives
        // (0+90-90+360)%360 = 0. When mirrored, 90 becomes 270 first, which gives 180. The +360
        // keeps the sum non-negative before the modulo.
        boolean isMirror = getDisplayRealMirror();
        int recDegree = getDisplayRealRotationDegrees();
        if (isMirror) {
            recDegree = (recDegree + 180) % 360;
        }
        recDegree = (mDeviceOrientation + recDegree - 90 + 360) % 360;


        int nDeviceFrameW = mRecordingParams2.mDeviceFrameW;
        int nDeviceFrameH = mRecordingParams2.mDeviceFrameH;
        int nSPPFrameW = mRecordingParams2.outVideoWidth;
        int nSPPFrameH = mRecordingParams2.outVideoHeight;

        cep.srcPickRect = QBaseCamEngine.calculatePickRect(nDeviceFrameW, nDeviceFrameH, nSPPFrameW, nSPPFrameH,
                65538, recDegree, 1);

        if (cep.srcPickRect == null) {
            AppLogger.debug(TAG, "cep.srcPickRect==null: nDeviceFrameW:" + nDeviceFrameW + " nDeviceFrameH:" + nDeviceFrameH + " nSPPFrameW:" + nSPPFrameW  + " nSPPFrameH:" + nSPPFrameH);
            return null;
        } else {
            AppLogger.debug(TAG, "srcPickRect.left:" + cep.srcPickRect.left + "srcPickRect.top:" + cep.srcPickRect.top + "srcPickRect.right:" + cep.srcPickRect.right + "srcPickRect.bottom:" + cep.srcPickRect.bottom);
        }

        if (90 == recDegree % 180) {
            int nTemp = nSPPFrameH;
            nSPPFrameH = nSPPFrameW;
            nSPPFrameW = nTemp;
        }
        // When any frame or output dimension is zero, the pick rect falls back to the whole source
        // frame.
        if (nDeviceFrameW == 0 || nDeviceFrameH == 0 || nSPPFrameW == 0 || nSPPFrameH == 0) {
            cep.srcPickRect = new QRect(0, 0, 10000, 10000);
        }
        return cep;
    }


    public static final class ConfigKey {
        public static final int CONFIG_1 = 1;
        public static final int CONFIG_2 = 2;
        public static final int CONFIG_3 = 3;
        public static final int CONFIG_4 = 4;
        public static final int CONFIG_5 = 5;
        public static final int CONFIG_6 = 6;
        public static final int CONFIG_7 = 7;
        public static final int CONFIG_8 = 8;
        public static final int CONFIG_14 = 14;
        public static final int CONFIG_9 = 9;
        public static final int CONFIG_10 = 10;
        public static final int CONFIG_15 = 15;
        public static final int CONFIG_11 = 11;
        public static final int CONFIG_12 = 12;
    }

    /**
     * MainHandler checks MSG_CAMERA_OEM_INFO to trigger negotiation, and onError sends
     * MSG_RECORD_ERROR to the client handler.
     */
    public static final class MessageCode {
        public static final int MSG_ENGINE_INIT = 536870913;
        public static final int MSG_CAMERA_OEM_INFO = 536870914;
        public static final int MSG_EVENT_21000000 = 553648128;
        public static final int MSG_EVENT_21000001 = 553648129;
        public static final int MSG_EVENT_21000002 = 553648130;
        public static final int MSG_EVENT_21000003 = 553648131;
        public static final int MSG_EVENT_21001001 = 553652225;
        public static final int MSG_EVENT_21001000 = 553652224;
        public static final int MSG_EVENT_20003009 = 536883209;
        public static final int MSG_EVENT_2000300A = 536883210;
        public static final int MSG_RECORD_ERROR = 553656320;
        public static final int MSG_EVENT_20003001 = 536883201;
        public static final int MSG_EVENT_20003002 = 536883202;
        public static final int MSG_EVENT_20003003 = 536883203;
        public static final int MSG_EVENT_20003005 = 536883205;
    }


    /**
     * The horizontal-mirror setting is inverted when the connected camera ID equals
     * CAMERA_FACING_FRONT (1); otherwise it is returned as set.
     */
    private boolean getDisplayRealMirror() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraID ? !getDisplayHorzMirror() : getDisplayHorzMirror();
    }

    /**
     * Sum of the display offset and the layout orientation, reduced modulo 360. For example, an
     * offset of 270 with layout 180 gives 450 % 360 = 90.
     */
    private int getDisplayRealRotationDegrees() {
        if (m_CameraInfoWithAdjust == null) {
            return 0;
        }

        int recDegree = (mDisplayOffsetDegrees + mLayoutOrientation) % 360;
        return recDegree;
    }


    /**
     * Adds the negotiated capture adjustment and removes the layout orientation. For example,
     * offset 90, layout 90 and adjust 0 give a display value of 180, then (0+180+360-90)%360 = 90.
     */
    private int getRecordingRealRotationDegrees() {
        int recDegree = getDisplayRealRotationDegrees();
        recDegree = (mCaptureDirectionAdjust + recDegree + 360 - mLayoutOrientation) % 360;
        return recDegree;
    }

    @Override
    public synchronized int startRecording(boolean isSync) {
        if (mCamEngine == null) {
            return -1;
        }
        if (isRecordStarted) {
            stopRecording(true);
        }

        QCameraExportParam cep = getQCameraExportParam();
        if (cep == null) {
            AppLogger.warn(TAG, "getQCameraExportParam()==null");
            return -1;
        }
        isRecordStarted = true;
        isRecordRunning = true;

        mCamEngine.startRecording(isSync, cep, null);
        return 0;
    }

    @Override
    public synchronized int stopRecording(boolean isSync) {
        LogUtils.e(TAG, "############stopRecording <<<-------------------------");
        if (mCamEngine == null) {
            return -1;
        }
        isRecordRunning = false;
        isRecordStarted = false;
        int res = mCamEngine.stopRecording(isSync);

        LogUtils.e(TAG, "###########stopRecording ------------------------->>>");

        return res;
    }

    @Override
    public synchronized int stopPreview(boolean isSync) {

        if (mCamEngine == null) {
            return -1;
        }
        if (!isConnected) {
            return -1;
        }
        if (!isPreviewing) {
            return -1;
        }
        int res = 0;
        isPreviewing = false;

        res = mCamEngine.stopPreview(isSync);

        mLastDeviceOrientation = -1;

        return res;
    }

    @Override
    public synchronized int disconnect() {
        LogUtils.e(TAG, "############disconnect <<<-------------------------");
        isConnected = false;
        isRecordStarted = false;
        isRecordRunning = false;
        isPreviewing = false;
        int res = 0;
        if (mCamEngine == null) {
            return 0;
        }

        mLastDeviceOrientation = -1;

        res = mCamEngine.disconnect();

        LogUtils.e(TAG, "############disconnect <<<-------------------------");
        return res;
    }

    @Override
    public synchronized int release() {
        LogUtils.e(TAG, "############destroy <<<-------------------------");

        if (mCamEngine == null) {
            return 0;
        }

        mbEngineReleased = true;
        if (mCamEngine != null) {
            mCamEngine.release();
        }
        mCamEngine = null;

        mMainHandler = null;

        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }

        LogUtils.e(TAG, "############destroy ------------------------->>>");
        return 0;
    }


    /**
     * Same flag handling as stopRecording, but the engine call is cancelRecording.
     */
    public synchronized int cancelRecording(boolean isSync) {
        LogUtils.i(TAG, "###############cancelRecording <<<-------------------------");

        if (mCamEngine == null) {
            return -1;
        }
        isRecordRunning = false;
        isRecordStarted = false;

        int res = mCamEngine.cancelRecording(isSync);

        LogUtils.i(TAG, "###############cancelRecording ------------------------->>>");
        return res;

    }

    @Override
    public synchronized int resumeRecording(boolean isSync) {
        LogUtils.i(TAG, "resumeRecording <<<-------------------------");
        if (mCamEngine == null) {
            AppLogger.warn(TAG, "mCamEngine==null");
            return -1;
        }

        int res = 0;
        QCameraExportParam cep = getQCameraExportParam();
        if (cep == null) {
            AppLogger.warn(TAG, "getQCameraExportParam()==null");
            return -1;
        }

        isRecordRunning = true;
        res = mCamEngine.resumeRecording(isSync, cep.exportUnitCount,
                null);

        LogUtils.i(TAG, "resumeRecording ------------------------->>>");
        return res;
    }

    @Override
    public synchronized int pauseRecording(boolean isSync) {
        LogUtils.i(TAG, "pauseRecording <<<-------------------------");
        if (mCamEngine == null) {
            return -1;
        }

        if (!isRecordRunning) {
            return 0;
        }
        isRecordRunning = false;
        int res = mCamEngine.pauseRecording(isSync, null);

        LogUtils.i(TAG, "pauseRecording ------------------------->>>");
        return res;
    }

    @Override
    public synchronized int prepare() {
        return 0;
    }

    @Override
    public synchronized int getConfig(int key) {
        if (mCamEngine == null) {
            return -1;
        }
        return mCamEngine.getConfig(key);
    }

    @Override
    public int setDisplayOffsetOrientation(int offset) {
        super.setDisplayOffsetOrientation(offset % 360);
        return 0;
    }

    @Override
    public void setDisplayHorzMirror(boolean mirror) {
        super.setDisplayHorzMirror(mirror);
    }

    @Override
    public int setPreviewDisplay(Object originalPreview, Object effectPreview) {
        mOriginalPreview = originalPreview;
        mEffectPreview = effectPreview;
        return 0;
    }

    public int getCameraID() {
        return mCameraID;
    }


    /**
     * Runs on MainHandler's thread without synchronization. The camera info is reloaded from the
     * system, then the callback may edit it. mCaptureDirectionAdjust is reset to 0 first, so
     * without a callback no adjustment remains from an earlier camera.
     */
    private void negotiateCameraOEMInfo(int cameraId) {
        Camera.getCameraInfo(cameraId, m_CameraInfoWithAdjust);

        if (mCameraDirectionCustom != null) {
            mCameraDirectionCustom.adjustCameraInfo(m_CameraInfoWithAdjust);
        }
        mCaptureDirectionAdjust = 0;
        if (mCameraDirectionCustom != null) {
            DirectionParams dp = new DirectionParams();
            dp.displayPPDirection = mDisplayPPDirection;
            dp.inputPPDirection = mInputPPDirection;
            dp.captureDirectionAdjust = 0;

            mCameraDirectionCustom.onNegotiateDirection(dp, m_CameraInfoWithAdjust);

            mDisplayPPDirection = dp.displayPPDirection;
            mInputPPDirection = dp.inputPPDirection;
            mCaptureDirectionAdjust = dp.captureDirectionAdjust;
        }
    }

    /**
     * Rotates the rect 180 degrees inside the view by mirroring both axes. Returns null for a null
     * rect or a view with zero width or height.
     */
    public static QRect transSurfaceRectToOpenGLRect2(QRect rtSurface, QSize viewSize) {
        if (null == rtSurface || viewSize.mWidth * viewSize.mHeight == 0) {
            return null;
        }
        QRect plane = new QRect();
        plane.left = viewSize.mWidth - rtSurface.right;
        plane.right = viewSize.mWidth - rtSurface.left;
        plane.top = viewSize.mHeight - rtSurface.bottom;
        plane.bottom = viewSize.mHeight - rtSurface.top;
        return plane;
    }


    /**
     * In/out holder: negotiateCameraOEMInfo fills in the current directions, the callback may
     * change any field, and the values are read back afterwards.
     */
    static public class DirectionParams {
        public int displayPPDirection;
        public int inputPPDirection;
        public int captureDirectionAdjust;
    }

    /**
     * In negotiateCameraOEMInfo, adjustCameraInfo is called first and onNegotiateDirection
     * afterwards, with the already adjusted CameraInfo.
     */
    public interface CameraDirectionCallback {

        void onNegotiateDirection(DirectionParams dp, Camera.CameraInfo ci);

        void adjustCameraInfo(Camera.CameraInfo ci);
    }


    /**
     * A non-zero stored preference is returned as is. Otherwise 16000 is returned, and it is
     * written to the preference only when test is true, so later calls return it straight from
     * storage.
     */
    public static int getValidAudioSampleRate(Context ctx, boolean test) {
        AppPreferences prefs = AppPreferences.getInstance();

        int sampleRate = prefs.getInt("pref_record_samplerate", 0);
        if (sampleRate != 0) {
            return sampleRate;
        }


        if (test) {
            long st = System.currentTimeMillis();
            LogUtils.e("ModuleBase", "getValidAudioSampleRate:16000, cost:" + (System.currentTimeMillis() - st));
            prefs.putInt("pref_record_samplerate", 16000);
        }
        return 16000;
    }

    /**
     * The shift pair clears the low two bits, rounding each output dimension down to a multiple of
     * 4. For example, 1082 becomes 1080. It always returns true.
     */
    private boolean getTargetSize(Point size) {
        int w = mRecordingParams2.outVideoWidth;
        int h = mRecordingParams2.outVideoHeight;
        w = w >> 2;
        w = w << 2;
        h = h >> 2;
        h = h << 2;
        size.x = w;
        size.y = h;
        return true;
    }


    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        LogUtils.d(TAG, "Recording onError, what=" + what);
        if (mEventHandler != null) {
            mEventHandler.sendMessage(mEventHandler.obtainMessage(MessageCode.MSG_RECORD_ERROR, what, extra));
        }
        stopRecording(true);

    }

    /**
     * The base width comes from ProjectSettings for this device and input size, and the height
     * follows the ratio. For p1_2 with width 720, the height becomes 720 and the width 360. full
     * and any other ratio keep both values.
     */
    public MSize getOutVideoSize(CameraFrameSize frameSize, MSize inputSize) {
        MSize outVideoSize = ProjectSettings.getPreviewSizeFor(CpuFeatures.getInfo(), new MSize(inputSize.width, inputSize.height), true, ProjectContext.getInstance().getEngine());

        switch (frameSize) {
            case p1_1:
                outVideoSize.height = outVideoSize.width;
                break;
            case p3_4:
                outVideoSize.height = outVideoSize.width * 4 / 3;
                break;
            case p9_16:
            case p9_16_Full:
                outVideoSize.height = outVideoSize.width * 16 / 9;
                break;
            case p1_2:
                outVideoSize.height = outVideoSize.width;
                outVideoSize.width = outVideoSize.height / 2;
                break;
            default:
                break;
        }
        // Sizes are rounded to multiples of 16 by ProjectSettings.roundToMultiple. For example, p3_4 with width
        // 720 gives height 960.
        outVideoSize.width = ProjectSettings.roundToMultiple(outVideoSize.width, 16);
        outVideoSize.height = ProjectSettings.roundToMultiple(outVideoSize.height, 16);
        return outVideoSize;
    }

    public QBaseCamEngine getQBaseCamEngine() {
        return mCamEngine;
    }

    public void setPreviewSize(MSize previewSize) {
        mPreviewSize = previewSize;
    }

    /**
     * Every parameter builder reads mRecordingParams2, so this must be called before connecting or
     * changing the ratio.
     */
    public void set2(RecordingParameters2 recordingParams2) {

        mRecordingParams2 = recordingParams2;

    }

    @Override
    public int setFontFinder(Object fontFinder) {
        mFontFinder = fontFinder;
        return 0;
    }

    @Override
    public int setTemplateAdapter(Object templateAdapter) {
        mTemplateAdapter = templateAdapter;
        return 0;
    }

    public void setScreenSize(int screenWidth, int screenHeight){
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public synchronized void setCameraDirectionCustomCallback(CameraDirectionCallback cb) {
        mCameraDirectionCustom = cb;
    }

    /**
     * Returns early when the ratio is unchanged. Otherwise it recomputes the output size from
     * mPreviewSize, which must be set, and pushes new display parameters to the engine even when
     * no preview is running.
     */
    public void updatePreviewSize(CameraFrameSize ratio, boolean needCheck) {
        if (mCurrentRatio == ratio) {
            return;
        }

        mCurrentRatio = ratio;

        MSize outVideoSize = getOutVideoSize(ratio, mPreviewSize);
        mRecordingParams2.outVideoWidth = outVideoSize.width;
        mRecordingParams2.outVideoHeight = outVideoSize.height;

        QCameraDisplayParam cdp = initQCameraDisplayParam();
        mQCameraDisplayParam = cdp;
        if (mCamEngine != null) {
            int res = mCamEngine.updateDisplayParam(cdp, null);
            AppLogger.debug(TAG, "updateDisplayParam res:" + res);
        }

    }

    @Override
    public int getPreviewLayoutOrientation() {
        return getDisplayRealRotationDegrees() % 180;
    }

    /**
     * Holds the engine weakly, so queued messages do not keep a released engine alive; a collected
     * engine makes each message a no-op.
     */
    public static class MainHandler extends Handler {

        public final WeakReference<MediaRecorderEngine> engineRef;

        public MainHandler(MediaRecorderEngine engine) {
            this.engineRef = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaRecorderEngine engine = this.engineRef.get();
            if (engine == null) {
                return;

            }
            // Negotiation runs only for the camera-info event that reports a connect task with
            // arg2 of 0. It happens before forwarding, so the client sees the event after the
            // camera info has been adjusted.
            if (msg.what == MessageCode.MSG_CAMERA_OEM_INFO && msg.arg2 == 0 && msg.arg1 == QBaseCamEngine.TASK_CONNECT) {
                engine.negotiateCameraOEMInfo(engine.mCameraID);
            }

            if(engine.mEventHandler == null) {
                return;
            }

            // A fresh Message is obtained because the delivered one is still in dispatch and
            // cannot be sent again.
            engine.mEventHandler.sendMessage(engine.mEventHandler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj));

        }
    }


    @Override
    public synchronized Object getCamera() {
        if (mCamEngine == null) {
            return null;
        }
        return mCamEngine.getCamera();
    }

    public void setPreviewBackColor(Integer color) {
        // Passes the color to the engine under a fixed config key.
        mCamEngine.setConfig(12316, color);
    }

    public QCameraDisplayParam getQCameraDisplayParam() {
        return mQCameraDisplayParam;
    }

    @Override
    public synchronized int  getRecordDuration(){
        // Returns 0 when no engine exists.
        return mCamEngine == null ? 0 : mCamEngine.getRecordDuration();
    }

    /**
     * The engine fills the supplied status object; -1 is returned without an engine.
     */
    public int  getRecordStatus(QRecorderStatus status){
        int ret = -1;
        if(mCamEngine  == null){
            return ret;
        }
       ret = mCamEngine.getRecordStatus(status);
        return ret;
    }
}

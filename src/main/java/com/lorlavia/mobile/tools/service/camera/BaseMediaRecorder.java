/*
 * Abstract base for a camera recorder engine: subclasses implement the connect, preview, record,
 * pause and configuration calls, each returning an int, while this class keeps shared settings and
 * state as public fields. The orientation setters reduce degrees modulo 360, and three of them
 * keep only right angles. The output path and recording mode are stored as given. One
 * RecordingParameters2 instance is created up front and handed out so callers can fill it in
 * place.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.os.Handler;

// 上面都位为1表示已经初始化，未被释放
// 没有被初始化或者释放为0
public abstract class BaseMediaRecorder {
    /**
     * Single-bit state flags, so they combine with bitwise OR: 0x01 | 0x02 = 0x03 means camera and
     * preview both opened.
     */
    public static final int ENGINE_STATE_CAM_OPENED = 0x01;
    public static final int ENGINE_STATE_PREVIEW_OPENED = 0x02;
    public static final int ENGINE_STATE_REC_RECORDING = 0x04;
    public static final int ENGINE_STATE_REC_PAUSED = 0x08;

    public static final String VIRTUAL_CAPTURE_PREX = "XY_Virtual_Capture://";

    /**
     * Bits for mRecMode as set through setRecMode; with both on the value is 0x03.
     */
    public static final long RECORDER_MODE_ENABLE_AMPLITUDE = 0x01;
    public static final long RECORDER_MODE_ENABLE_SYSTEM_REC = 0x02;//使用系统的audio进行录音

    /**
     * Public state flags; this class only initialises them to false and never changes them.
     */
    public boolean isConnected = false;
    public boolean isPreviewing = false;
    public boolean isRecordStarted = false;
    public boolean isRecordRunning = false;

    public int mMaxAmplitude = 0;
    public long mRecMode = 0;

    public String mEffectPath = null;
    public String mOutputPath = null;
    public RecordingParameters2 mRecordingParams2 = new RecordingParameters2();
    public Object mOriginalPreview = null;
    public Object mEffectPreview = null;
    public Handler mEventHandler = null;
    public int mDisplayOffsetDegrees = 0;
    public int mRecordOffsetDegrees = 0;
    public int mRecordDegrees = 0;

    /**
     * Both orientations default to 90 degrees.
     */
    public int mDeviceOrientation = 90;
    public int mLayoutOrientation = 90;

    public boolean mbHorzMirror = false;

    public abstract int connect(int cameraId);

    public abstract int disconnect();

    public abstract int prepare();

    public abstract int release();

    public abstract int startPreview(boolean forPre);

    public abstract int stopPreview(boolean inFact);

    public abstract int startRecording(boolean showPreview);

    public abstract int stopRecording(boolean showPreview);

    public abstract int pauseRecording(boolean waitPre);

    public abstract int resumeRecording(boolean waitPre);

    public abstract int getRecordDuration();

    public abstract int getConfig(int configType);

    public abstract Object getCamera();

    public abstract int setTemplateAdapter(Object data);

    public abstract int setFontFinder(Object data);

    public abstract int setPreviewDisplay(Object original, Object effect);

    public int getPreviewLayoutOrientation() {
        return 0;
    }

    /**
     * Recording settings that are read and written directly; width, height, frame rate, duration
     * and size start at zero, while codecs, file type and audio fields have the defaults shown.
     */
    public static class RecordingParameters2 {
        public int outVideoWidth;
        public int outVideoHeight;
        public int videoFPS;
        public boolean isUseHWEnc;

        //声音编码相关参数
        // 0 aac--硬编， 1 aac-软编， 2 mp3--软编
        public int audioCodecType = 0;
        //0 h264--硬编，1 h265--软编， 2 h263-硬编，3 h263-软编, 4 avc--硬编。
        public int videoCodecType = 4;

        public int videoBitrates = 0;

        public int fileType = 2; // 0 mp4 ，1 mpg ，2fmp4

        public int maxDuration;
        public int maxFileSize;
        public int audioChannel = 1;
        public int audioSamplingRate = 16000;
        public int audioBitsPersample = 16;
        public int mDeviceFrameW;
        public int mDeviceFrameH;
    }

    public int getMaxAmplitude() {
        return mMaxAmplitude;
    }

    public void setRecMode(long recMode) {
        mRecMode = recMode;
    }

    public long getRecMode() {
        return mRecMode;
    }

    public int setOutputFile(String file) {
        mOutputPath = file;
        return 0;
    }

    public RecordingParameters2 getRecordingParameters2() {
        return mRecordingParams2;
    }

    public void seEventHandler(Handler handler) {
        mEventHandler = handler;
    }

    public int setDeviceOrientation(int orientation) {
        mDeviceOrientation = orientation;
        return mDeviceOrientation;
    }

    public void setLayoutOrientation(int orientation) {
        // Reduced modulo 360 with no other check, so 450 becomes 90 and 45 stays 45; a negative
        // input stays negative, since -90 % 360 is -90 in Java.
        mLayoutOrientation = orientation % 360;
    }

    /**
     * Takes the remainder modulo 360 and stores it only if it is 0, 90, 180 or 270, so 450 stores
     * 90 while 45 or -90 leave the old value; the result is 0 either way.
     */
    public int setDisplayOffsetOrientation(int degrees) {
        degrees = degrees % 360;
        if (degrees == 0 || degrees == 90 || degrees == 180 || degrees == 270) {
            mDisplayOffsetDegrees = degrees;
        }
        return 0;
    }

    public int getDisplayOffsetOrientation() {
        return mDisplayOffsetDegrees;
    }

    /**
     * Same filtering as the display offset, but it writes mRecordDegrees, which is separate from
     * the offset returned by getRecordOffsetOrientation.
     */
    public int setRecordOrientation(int degrees) {
        degrees = degrees % 360;
        if (degrees == 0 || degrees == 90 || degrees == 180 || degrees == 270) {
            mRecordDegrees = degrees;
        }
        return 0;
    }

    public int getRecordOffsetOrientation(int degree) {
        return mRecordOffsetDegrees;
    }

    public int setRecordOffsetOrientation(int degrees) {
        degrees = degrees % 360;
        if (degrees == 0 || degrees == 90 || degrees == 180 || degrees == 270) {
            mRecordOffsetDegrees = degrees;
        }
        return 0;
    }

    public void setDisplayHorzMirror(boolean isMirr) {
        mbHorzMirror = isMirr;
    }

    public boolean getDisplayHorzMirror() {
        return mbHorzMirror;
    }

    public String getmOutputPath() {
        return mOutputPath;
    }

}

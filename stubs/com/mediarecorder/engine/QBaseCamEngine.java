package com.mediarecorder.engine;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jallarix.utils.QCaptureParameters;
import jallarix.utils.QRect;

/*
 * Stand-in for the camera/recorder engine (com.mediarecorder.engine.QBaseCamEngine), a native
 * device engine that no registry serves. It keeps what the code sets and gives it back: it opens
 * the platform camera on connect, keeps the display and export parameters, the effects by ZOrder
 * and the config values, and reports each finished task to the event handler the way the engine
 * does (what 536870914, arg1 the task type, arg2 0). While recording it reports the recorded time
 * (what 553648130, arg1 ms). It renders and encodes nothing: a recording leaves an empty file at
 * the export path, a picture a small black JPEG.
 */
public class QBaseCamEngine {
    public static final int MSG_TASK_DONE = 536870914;
    public static final int MSG_RECORDING = 553648130;
    public static final int MSG_PICTURE_TAKEN = 536883212;
    public static final int TASK_CONNECT = 1;
    public static final int TASK_DISCONNECT = 2;
    public static final int TASK_START_PREVIEW = 3;
    public static final int TASK_STOP_PREVIEW = 4;
    public static final int TASK_START_RECORD = 5;
    public static final int TASK_STOP_RECORD = 6;
    public static final int TASK_PAUSE_RECORD = 7;
    public static final int TASK_RESUME_RECORD = 8;
    public static final int TASK_UPDATE_DISPLAY = 11;
    public static final int TASK_CANCEL_RECORD = 14;
    public static final int TASK_SET_EFFECT = 15;
    public static final int CONFIG_CAPTURE = 12302;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final int type;
    private final String licensePath;
    private final Map<Integer, Object> configs = new HashMap<>();
    private final TreeMap<Integer, QCamEffect> effects = new TreeMap<>();
    private Handler eventHandler;
    private Camera camera;
    private QCameraConnectParam connectParam;
    private QCameraDisplayParam displayParam;
    private QCameraExportParam exportParam;
    private boolean previewing;
    private boolean recording;
    private long recordStartedAt;
    private int recordedBefore;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!recording || eventHandler == null) {
                return;
            }
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_RECORDING, getRecordDuration(), 0));
            eventHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    QBaseCamEngine(int type, String licensePath) {
        this.type = type;
        this.licensePath = licensePath;
    }

    public void setEventHandler(Handler handler) {
        this.eventHandler = handler;
    }

    private void report(int task, int result) {
        if (eventHandler != null) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_TASK_DONE, task, result));
        }
    }

    /** Opens the camera the parameter names; the result goes to the handler as well. */
    public synchronized int connect(QCameraConnectParam param) {
        if (param == null) {
            return -1;
        }
        connectParam = param;
        int result = 0;
        try {
            if (camera != null) {
                camera.release();
            }
            camera = Camera.open(param.iCameraID);
            if (camera == null) {
                result = -1;
            }
        } catch (RuntimeException e) {
            camera = null;
            result = -1;
        }
        report(TASK_CONNECT, result);
        return result;
    }

    public synchronized int disconnect() {
        stopRecordingInternal();
        previewing = false;
        if (camera != null) {
            camera.release();
            camera = null;
        }
        report(TASK_DISCONNECT, 0);
        return 0;
    }

    public synchronized void release() {
        stopRecordingInternal();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        effects.clear();
        eventHandler = null;
    }

    public synchronized Object getCamera() {
        return camera;
    }

    public synchronized int startPreview(boolean sync, QCameraDisplayParam param) {
        if (camera == null) {
            return -1;
        }
        displayParam = param;
        previewing = true;
        report(TASK_START_PREVIEW, 0);
        return 0;
    }

    public synchronized int stopPreview(boolean sync) {
        previewing = false;
        report(TASK_STOP_PREVIEW, 0);
        return 0;
    }

    public synchronized int updateDisplayParam(QCameraDisplayParam param, Object extra) {
        displayParam = param;
        report(TASK_UPDATE_DISPLAY, 0);
        return 0;
    }

    public synchronized QCameraDisplayParam getDisplayParam() {
        return displayParam;
    }

    public synchronized int startRecording(boolean sync, QCameraExportParam param, Object extra) {
        if (!previewing || param == null || param.exportFilePath == null) {
            return -1;
        }
        exportParam = param;
        try {
            File out = new File(param.exportFilePath);
            File dir = out.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            new FileOutputStream(out).close();
        } catch (Exception e) {
            return -1;
        }
        recordedBefore = 0;
        startClock();
        report(TASK_START_RECORD, 0);
        return 0;
    }

    private void startClock() {
        recording = true;
        recordStartedAt = SystemClock.elapsedRealtime();
        if (eventHandler != null) {
            eventHandler.removeCallbacks(progress);
            eventHandler.postDelayed(progress, PROGRESS_INTERVAL_MS);
        }
    }

    private void stopRecordingInternal() {
        if (recording) {
            recordedBefore = getRecordDuration();
            recording = false;
        }
        if (eventHandler != null) {
            eventHandler.removeCallbacks(progress);
        }
    }

    public synchronized int pauseRecording(boolean sync, Object extra) {
        stopRecordingInternal();
        report(TASK_PAUSE_RECORD, 0);
        return 0;
    }

    public synchronized int resumeRecording(boolean sync, int exportUnitCount, Object extra) {
        if (exportParam == null) {
            return -1;
        }
        startClock();
        report(TASK_RESUME_RECORD, 0);
        return 0;
    }

    public synchronized int stopRecording(boolean sync) {
        stopRecordingInternal();
        report(TASK_STOP_RECORD, 0);
        return 0;
    }

    public synchronized int cancelRecording(boolean sync) {
        stopRecordingInternal();
        if (exportParam != null && exportParam.exportFilePath != null) {
            new File(exportParam.exportFilePath).delete();
        }
        exportParam = null;
        recordedBefore = 0;
        report(TASK_CANCEL_RECORD, 0);
        return 0;
    }

    /** Recorded time of the current output in ms, pauses left out. */
    public synchronized int getRecordDuration() {
        if (!recording) {
            return recordedBefore;
        }
        return recordedBefore + (int) (SystemClock.elapsedRealtime() - recordStartedAt);
    }

    public synchronized int getRecordStatus(QRecorderStatus status) {
        if (status == null) {
            return -1;
        }
        status.mRecordedDuration = getRecordDuration();
        status.mIsRecording = recording;
        return 0;
    }

    /** Puts each effect at its ZOrder; one without a source removes the effect there. */
    public synchronized int setEffect(boolean sync, QCamEffect[] list) {
        if (list == null) {
            return -1;
        }
        for (QCamEffect effect : list) {
            if (effect == null) {
                continue;
            }
            if (effect.src == null || "".equals(effect.src)) {
                effects.remove(effect.ZOrder);
            } else {
                effects.put(effect.ZOrder, effect);
            }
        }
        report(TASK_SET_EFFECT, 0);
        return 0;
    }

    public synchronized QCamEffect getEffect(int zOrder) {
        return effects.get(zOrder);
    }

    /** Keeps each update on the effect at its ZOrder; -1 when no effect stands there. */
    private final Map<Integer, Map<Integer, Object>> updates = new HashMap<>();

    public synchronized int updateEffect(boolean sync, QCamEffectUpdateItem[] items) {
        if (items == null) {
            return -1;
        }
        int result = 0;
        for (QCamEffectUpdateItem item : items) {
            if (item == null || !effects.containsKey(item.ZOrder)) {
                result = -1;
                continue;
            }
            Map<Integer, Object> byType = updates.get(item.ZOrder);
            if (byType == null) {
                byType = new HashMap<>();
                updates.put(item.ZOrder, byType);
            }
            byType.put(item.type, item.data);
        }
        return result;
    }

    public synchronized Object getEffectUpdate(int zOrder, int type) {
        Map<Integer, Object> byType = updates.get(zOrder);
        return byType == null ? null : byType.get(type);
    }

    /** Keeps the value; a capture config (12302) takes a picture into its file. */
    public synchronized int setConfig(int key, Object value) {
        configs.put(key, value);
        if (key == CONFIG_CAPTURE && value instanceof QCaptureParameters) {
            QCaptureParameters capture = (QCaptureParameters) value;
            if (capture.bCaptureFlag) {
                return takePicture(capture.stringCaptureFile, false);
            }
        }
        return 0;
    }

    /** An int config as it was set (booleans as 1/0); 0 when never set. */
    public synchronized int getConfig(int key) {
        Object value = configs.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return 0;
    }

    public synchronized Object getConfigValue(int key) {
        return configs.get(key);
    }

    /** Writes a small black JPEG to the path and reports the picture (arg1 0 taken, -1 failed). */
    public synchronized int takePicture(String path, boolean withEffects) {
        int result = -1;
        if (camera != null && path != null) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            try {
                File file = new File(path);
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                result = 0;
            } catch (Exception e) {
                result = -1;
            } finally {
                bitmap.recycle();
            }
        }
        if (eventHandler != null) {
            eventHandler.sendMessage(eventHandler.obtainMessage(MSG_PICTURE_TAKEN, result, 0));
        }
        return result;
    }

    /**
     * The part of a srcW x srcH frame (turned by rotation) that fills a dstW x dstH output,
     * centred, in 0..10000 of the frame; null when a size is 0.
     */
    public static QRect calculatePickRect(int srcW, int srcH, int dstW, int dstH, int fitMode,
                                          int rotation, int flags) {
        if (srcW <= 0 || srcH <= 0 || dstW <= 0 || dstH <= 0) {
            return null;
        }
        int turned = ((rotation % 360) + 360) % 360;
        if (turned % 180 == 90) {
            int t = dstW;
            dstW = dstH;
            dstH = t;
        }
        long pickW = 10000;
        long pickH = 10000;
        if ((long) srcW * dstH > (long) srcH * dstW) {
            pickW = 10000L * srcH * dstW / ((long) srcW * dstH);
        } else {
            pickH = 10000L * srcW * dstH / ((long) srcH * dstW);
        }
        int left = (int) ((10000 - pickW) / 2);
        int top = (int) ((10000 - pickH) / 2);
        return new QRect(left, top, left + (int) pickW, top + (int) pickH);
    }

    public int getType() {
        return type;
    }

    public String getLicensePath() {
        return licensePath;
    }

    public QCameraConnectParam getConnectParam() {
        return connectParam;
    }
}

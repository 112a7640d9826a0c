package com.lorlavia.mobile.project.project;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.producer.QProducer;
import jallarix.engine.producer.QProducerProperty;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports a storyboard to a file with the engine's producer and tells its ExportListener, on the
 * main thread: start, progress in percent, success with the file, failure with the engine's
 * error, cancel. One export at a time; release frees the engine objects.
 */
public abstract class ExportBase {
    public static final String TAG = "ExportBase";
    public static final int ERR_PARAM = 2;
    public static final int DEFAULT_FPS = 30;

    public interface ExportListener {
        void onExportStart();

        void onExportProgress(int progress);

        void onExportSuccess(String outputFilePath);

        void onExportFailed(int error, String errorMessage);

        void onExportCancel();
    }

    public final EngineContext engineContext;
    public volatile ExportListener exportListener;
    public QProducer producer;
    public QSessionStream stream;
    public String exportFile;
    public volatile boolean cancelled;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ExportBase(EngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public void setExportListener(ExportListener listener) {
        this.exportListener = listener;
    }

    /** The file extension of the request's export type. */
    public static String getExportExtension(ExportRequest request) {
        if (request == null) {
            return ".mp4";
        }
        if (request.exportAudioOnly || request.exportType == ExportType.audio) {
            return ".m4a";
        } else if (request.exportType == ExportType.gif) {
            return ".gif";
        } else if (request.exportType == ExportType.jpeg) {
            return ".jpg";
        }
        return ".mp4";
    }

    /**
     * Starts exporting the storyboard into file; returns 0 when the producer started (the result
     * then comes through the listener), else the error, which is also reported as a failure.
     */
    public synchronized int export(QStoryboard storyboard, String file, ExportRequest request) {
        cancelled = false;
        QEngine engine = engineContext == null ? null : engineContext.getEngine();
        if (engine == null || storyboard == null || TextUtils.isEmpty(file) || producer != null) {
            notifyFailed(ERR_PARAM, "export not started");
            return ERR_PARAM;
        }
        File out = new File(file);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        exportFile = file;
        MSize size = request == null ? null : request.resolution;
        if (size == null) {
            size = EngineUtils.getStreamSize(storyboard);
        }
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        if (size != null) {
            param.mFrameSize.mWidth = size.width;
            param.mFrameSize.mHeight = size.height;
            param.mRenderTargetSize.mWidth = size.width;
            param.mRenderTargetSize.mHeight = size.height;
        }
        param.mFps = DEFAULT_FPS;
        stream = new QSessionStream();
        int ret = stream.open(1, storyboard, param);
        if (ret == 0) {
            producer = new QProducer();
            ret = producer.init(engine, this::onSessionStatus);
        }
        if (ret == 0) {
            QRange range = new QRange(0, storyboard.getDuration());
            if (request != null && request.trimRange != null && request.trimRange.mTimeLength > 0) {
                range = new QRange(request.trimRange.mPosition, request.trimRange.mTimeLength);
            }
            ProjectExportUtils.ExportConfig config = request != null && request.exportConfig != null
                    ? request.exportConfig : ProjectExportUtils.getExportConfig();
            QProducerProperty property = new QProducerProperty(0, 0, 0, DEFAULT_FPS * 1000,
                    request == null ? 0 : request.bitrate, Long.MAX_VALUE, file,
                    config.hwEncode ? 1 : 0, range, 3, request == null ? 0 : request.exportQuality, null);
            property.maxExpFps = DEFAULT_FPS;
            ret = producer.setProperty(QProducer.PROP_PARAM, property);
        }
        if (ret == 0) {
            ret = producer.activeStream(stream);
        }
        if (ret == 0) {
            ret = producer.start();
        }
        if (ret != 0) {
            release();
            notifyFailed(ret, "export failed to start");
        }
        return ret;
    }

    public int onSessionStatus(QSessionState state) {
        switch (state.getStatus()) {
            case QSessionState.READY:
                post(l -> l.onExportStart());
                break;
            case QSessionState.RUNNING:
                int duration = state.getDuration();
                final int progress = duration > 0 ? state.getCurrentTime() * 100 / duration : 100;
                post(l -> l.onExportProgress(progress));
                break;
            case QSessionState.STOPPED:
                final String file = exportFile;
                final int error = state.getErrorCode();
                if (cancelled) {
                    post(l -> l.onExportCancel());
                } else if (error != 0) {
                    notifyFailed(error, "export error " + error);
                } else {
                    post(l -> l.onExportSuccess(file));
                }
                break;
            default:
                break;
        }
        return cancelled ? 1 : 0;
    }

    public void notifyFailed(final int error, final String message) {
        post(l -> l.onExportFailed(error, message));
    }

    public interface Call {
        void on(ExportListener listener);
    }

    public void post(final Call call) {
        mainHandler.post(() -> {
            ExportListener l = exportListener;
            if (l != null) {
                call.on(l);
            }
        });
    }

    public void cancelExport() {
        cancelled = true;
        if (producer != null) {
            producer.cancel();
        }
    }

    public void pauseExport() {
        if (producer != null) {
            producer.pause();
        }
    }

    public void resumeExport() {
        if (producer != null) {
            producer.resume();
        }
    }

    /** Frees the producer and its stream; the listener stays. */
    public synchronized void release() {
        if (producer != null) {
            producer.deactiveStream();
            producer.unInit();
            producer = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    /** Cancels a running export, frees the engine objects and forgets the listener. */
    public void destroy() {
        cancelExport();
        release();
        exportListener = null;
    }
}

/*
 * Runs one storyboard export at a time through the VVC SDK's StoryboardExporter and turns its
 * reports into ExportListener calls posted to the main thread. export builds the producer from the
 * request and keeps it in exporter. While exporter is set, further exports are refused, so release
 * must run between exports, even after one finishes. Cancel, pause and resume act on that
 * producer, and destroy ends everything.
 */
package com.lorlavia.mobile.project.project;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCExportOpListener;
import com.dordeno.engine.component.vvc.vvcsdk.project.StoryboardExporter;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;
import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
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
    /**
     * Posted reports read this field on the main thread when they run, so a listener set or
     * cleared after posting is the one that receives or drops them.
     */
    public volatile ExportListener exportListener;
    public StoryboardExporter exporter;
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
        // Audio-only takes priority over the export type, so an audio-only gif request still gives
        // .m4a.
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
     * then comes through the listener), else the error, which is also reported as a failure. The
     * producer run is the VVC SDK's StoryboardExporter's; this class turns its reports into the
     * ExportListener's, on the main thread.
     */
    public synchronized int export(QStoryboard storyboard, String file, ExportRequest request) {
        cancelled = false;
        QEngine engine = engineContext == null ? null : engineContext.getEngine();
        // A set exporter means the previous producer has not been released. This refusal is
        // reported both through the listener and as the return value.
        if (engine == null || storyboard == null || TextUtils.isEmpty(file) || exporter != null) {
            notifyFailed(ERR_PARAM, "export not started");
            return ERR_PARAM;
        }
        exportFile = file;
        // The request's resolution is used first, then the storyboard's stream size; when both are
        // missing, the producer gets a null size.
        MSize size = request == null ? null : request.resolution;
        if (size == null) {
            size = EngineUtils.getStreamSize(storyboard);
        }
        QRange range = null;
        // A trim range is passed only when its length is positive; otherwise the producer gets a
        // null range.
        if (request != null && request.trimRange != null && request.trimRange.mTimeLength > 0) {
            range = new QRange(request.trimRange.mPosition, request.trimRange.mTimeLength);
        }
        // A missing request or config falls back to ProjectExportUtils.getExportConfig() for the
        // hardware-encode choice; a null request also gives bitrate and quality 0.
        ProjectExportUtils.ExportConfig config = request != null && request.exportConfig != null
                ? request.exportConfig : ProjectExportUtils.getExportConfig();
        exporter = new StoryboardExporter(engine)
                .setExportPath(file)
                .setFps(DEFAULT_FPS)
                .setStreamSize(size == null ? null : new VeMSize(size.width, size.height))
                .setRange(range)
                .setBitrate(request == null ? 0 : request.bitrate)
                .setHwEncode(config.hwEncode)
                .setQuality(request == null ? 0 : request.exportQuality)
                .setListener(new IVVCExportOpListener() {
                    @Override
                    public void onPreExport() {
                        post(l -> l.onExportStart());
                    }

                    @Override
                    public void onGoingExport(int progress) {
                        post(l -> l.onExportProgress(progress));
                    }

                    @Override
                    public void onFinishExport(String path, long duration) {
                        post(l -> l.onExportSuccess(path));
                    }

                    @Override
                    public void onFailExport(int errorCode) {
                        // Failures go through notifyFailed, so they reach the listener on the main
                        // thread with the engine's code as the error.
                        notifyFailed(errorCode, "export error " + errorCode);
                    }

                    @Override
                    public void onCancelExport() {
                        post(l -> l.onExportCancel());
                    }

                    @Override
                    public void onSessionStatus(QSessionState sessionState) {
                    }
                });
        // A producer that did not start is released at once, so a later export is not refused.
        int ret = exporter.startExport(storyboard);
        if (ret != 0) {
            release();
        }
        return ret;
    }

    public void notifyFailed(final int error, final String message) {
        post(l -> l.onExportFailed(error, message));
    }

    public interface Call {
        void on(ExportListener listener);
    }

    /**
     * The listener is read inside the posted task, not at posting time, so a report whose listener
     * was cleared in the meantime is dropped.
     */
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
        // This only asks the producer to cancel; the outcome arrives through onCancelExport, and
        // the producer stays held until release.
        if (exporter != null) {
            exporter.cancel();
        }
    }

    public void pauseExport() {
        if (exporter != null) {
            exporter.pause();
        }
    }

    public void resumeExport() {
        if (exporter != null) {
            exporter.resume();
        }
    }

    /** Frees the producer and its stream; the listener stays. */
    public synchronized void release() {
        if (exporter != null) {
            exporter.release();
            // Clearing the reference is what allows export to start again.
            exporter = null;
        }
    }

    /** Cancels a running export, frees the engine objects and forgets the listener. */
    public void destroy() {
        // Cancel runs first, while the producer is still held; release then frees it, and clearing
        // the listener drops any report still queued on the main thread.
        cancelExport();
        release();
        exportListener = null;
    }
}

/*
 * Exports a storyboard to a video file. Fluent setters collect the settings. startExport opens a
 * session stream sized by streamSize at fps, initialises the producer with onStatus as its
 * callback, sets its property, activates the stream and starts. Each step runs only if the
 * previous one returned 0. The first nonzero code is reported once through onFailExport and
 * returned. While the producer runs, onStatus turns its states into listener calls. cancel sets a
 * volatile flag that onStatus reads, and release tears the producer and stream down.
 */
package com.dordeno.engine.component.vvc.vvcsdk.project;

import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCExportOpListener;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.export.WatermarkIdl;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.producer.QProducer;
import jallarix.engine.producer.QProducerProperty;
import jallarix.engine.storyboard.QProjectData;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports a storyboard to a video file with the engine's producer and reports the run to the
 * listener (pre, progress in percent, finish with the file and its length, fail, cancel).
 */
public class StoryboardExporter {
    /**
     * setFps falls back to this value for zero or negative input.
     */
    public static final int DEFAULT_FPS = 30;
    public final QEngine engine;
    public int resolution;
    public int fps = DEFAULT_FPS;
    public String exportPath;
    public IVVCExportOpListener listener;
    public WatermarkIdl watermark;
    public VeMSize streamSize;
    public QProjectData projectData;
    public QProducer producer;
    public QSessionStream stream;
    public QStoryboard storyboard;
    /** The part of the storyboard to export; null for all of it. */
    public QRange range;
    public int bitrate;
    public boolean hwEncode;
    public int quality = 40;
    /**
     * cancel() writes this flag and onStatus reads it as the producer calls back. volatile makes
     * the write visible there without a lock.
     */
    public volatile boolean cancelled;

    public StoryboardExporter(QEngine engine) {
        this.engine = engine;
    }

    public StoryboardExporter setResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    public StoryboardExporter setFps(int fps) {
        // For example, setFps(24) keeps 24, while setFps(0) or setFps(-5) gives 30.
        this.fps = fps > 0 ? fps : DEFAULT_FPS;
        return this;
    }

    public StoryboardExporter setExportPath(String exportPath) {
        this.exportPath = exportPath;
        return this;
    }

    public StoryboardExporter setListener(IVVCExportOpListener listener) {
        this.listener = listener;
        return this;
    }

    public StoryboardExporter setWatermark(WatermarkIdl watermark) {
        this.watermark = watermark;
        return this;
    }

    public StoryboardExporter setStreamSize(VeMSize streamSize) {
        this.streamSize = streamSize;
        return this;
    }

    public StoryboardExporter setProjectData(QProjectData projectData) {
        this.projectData = projectData;
        return this;
    }

    public StoryboardExporter setRange(QRange range) {
        this.range = range;
        return this;
    }

    public StoryboardExporter setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public StoryboardExporter setHwEncode(boolean hwEncode) {
        this.hwEncode = hwEncode;
        return this;
    }

    public StoryboardExporter setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * Returns 0 once the producer has started, 2 when the engine, storyboard or export path is
     * missing, or else the engine's code. The cancel flag is cleared first, so a cancel made
     * before this call, or during an earlier run, doesn't carry over.
     */
    public int startExport(QStoryboard storyboard) {
        this.storyboard = storyboard;
        cancelled = false;
        if (engine == null || storyboard == null || exportPath == null) {
            fail(2);
            return 2;
        }
        // The parent folders of the output file are created up front. The mkdirs result is not
        // checked.
        File out = new File(exportPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        if (streamSize != null) {
            param.mFrameSize.mWidth = streamSize.width;
            param.mFrameSize.mHeight = streamSize.height;
            param.mRenderTargetSize.mWidth = streamSize.width;
            param.mRenderTargetSize.mHeight = streamSize.height;
        }
        param.mFps = fps;
        stream = new QSessionStream();
        int ret = stream.open(1, storyboard, param);
        // The producer object is created even when the stream fails to open, but init runs only
        // after a successful open.
        producer = new QProducer();
        if (ret == 0) {
            ret = producer.init(engine, this::onStatus);
        }
        if (ret == 0) {
            // The frame rate is passed scaled by 1000, so 30 fps becomes 30000. When no range was
            // set, the whole storyboard is exported, from 0 to its duration.
            QProducerProperty property = new QProducerProperty(0, 0, 0, fps * 1000, bitrate, Long.MAX_VALUE,
                    exportPath, hwEncode ? 1 : 0, range != null ? range : new QRange(0, storyboard.getDuration()), 3, quality, null);
            property.maxExpFps = fps;
            ret = producer.setProperty(QProducer.PROP_PARAM, property);
        }
        if (ret == 0) {
            ret = producer.activeStream(stream);
        }
        if (ret == 0) {
            ret = producer.start();
        }
        // Only the first failing step reaches the listener, because every later step was skipped.
        if (ret != 0) {
            fail(ret);
        }
        return ret;
    }

    private int onStatus(QSessionState state) {
        // The listener is read once into a local. Without a listener, only the cancel answer is
        // produced. With or without one, the callback returns 1 after cancel() and 0 before.
        IVVCExportOpListener l = listener;
        if (l == null) {
            return cancelled ? 1 : 0;
        }
        // Every state goes to onSessionStatus first, and is then mapped to the matching export
        // call.
        l.onSessionStatus(state);
        switch (state.getStatus()) {
            case QSessionState.READY:
                l.onPreExport();
                break;
            case QSessionState.RUNNING:
                // Progress is in whole percent with integer division: 1500 ms of 6000 gives 25. A
                // duration of 0 reports 100 rather than dividing by zero.
                int duration = state.getDuration();
                l.onGoingExport(duration > 0 ? state.getCurrentTime() * 100 / duration : 100);
                break;
            case QSessionState.STOPPED:
                // The cancel flag is checked before the error code, so a cancelled run reports
                // onCancelExport even if it also ended with an error code.
                if (cancelled) {
                    l.onCancelExport();
                } else if (state.getErrorCode() != 0) {
                    l.onFailExport(state.getErrorCode());
                } else {
                    l.onFinishExport(exportPath, state.getDuration());
                }
                break;
            default:
                break;
        }
        return cancelled ? 1 : 0;
    }

    private void fail(int code) {
        if (listener != null) {
            listener.onFailExport(code);
        }
    }

    public void cancel() {
        // The flag is set before the producer is told to cancel, so any status callback from then
        // on already sees it.
        cancelled = true;
        if (producer != null) {
            producer.cancel();
        }
    }

    public void pause() {
        if (producer != null) {
            producer.pause();
        }
    }

    public void resume() {
        if (producer != null) {
            producer.resume();
        }
    }

    public void release() {
        // The teardown order matches the player: deactivate the stream, uninitialise the producer,
        // then close the stream. The fields are nulled, so repeated calls do nothing.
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
}

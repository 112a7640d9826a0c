package jallarix.engine.producer;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
/*
 * Export: it encodes nothing. The file it writes is the first video source of the storyboard as it
 * is (an empty file when there is none), with the engine's state reports: ready, running, stopped.
 */
public class QProducer {
    public static final int PROP_PARAM = 24577;
    public static final int PROP_REMAINING_SPACE = 24579;
    private final Map<Integer, Object> props = new HashMap<>();
    private IQSessionStateListener listener;
    private QSessionStream stream;
    private volatile boolean cancelled;
    private volatile boolean paused;
    private Thread worker;

    public int init(QEngine engine, IQSessionStateListener listener) {
        if (engine == null) {
            return 2;
        }
        this.listener = listener;
        return 0;
    }

    public int unInit() {
        listener = null;
        stream = null;
        return 0;
    }

    public int setProperty(int id, Object value) {
        props.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        if (id == PROP_REMAINING_SPACE) {
            return neededSpace();
        }
        return props.get(id);
    }

    /**
     * The space the export needs (property 24579, read after the stream is active): the encoded
     * size at the parameters' video bitrate over their range, or the file this stand-in writes
     * (the first video source as it is) when that is larger.
     */
    private long neededSpace() {
        Object param = props.get(PROP_PARAM);
        if (!(param instanceof QProducerProperty)) {
            return 0L;
        }
        QProducerProperty p = (QProducerProperty) param;
        int length = p.range != null ? p.range.get(QRange.Q_RANGE_LEN) : stream != null ? stream.getDuration() : 0;
        long encoded = (long) Math.max(p.videoBitrate, 0) / 8 * Math.max(length, 0) / 1000;
        String src = stream == null ? null : firstVideo(stream.getSource());
        return Math.max(encoded, src == null ? 0L : new File(src).length());
    }

    public int activeStream(QSessionStream stream) {
        if (stream == null) {
            return 2;
        }
        this.stream = stream;
        return 0;
    }

    public int deactiveStream() {
        stream = null;
        return 0;
    }

    public int setCPUOverloadLevel(int level) {
        props.put(-1, level);
        return 0;
    }

    public int start() {
        Object param = props.get(PROP_PARAM);
        if (stream == null || !(param instanceof QProducerProperty) || ((QProducerProperty) param).dstFile == null) {
            return 2;
        }
        final QProducerProperty p = (QProducerProperty) param;
        final Object source = stream.getSource();
        final int duration = stream.getDuration();
        cancelled = false;
        worker = new Thread(() -> run(p, source, duration), "QProducer");
        worker.start();
        return 0;
    }

    private void run(QProducerProperty p, Object source, int duration) {
        report(QSessionState.READY, 0, 0, duration);
        int error = 0;
        try (OutputStream out = new FileOutputStream(p.dstFile)) {
            String src = firstVideo(source);
            if (src != null) {
                try (InputStream in = new FileInputStream(src)) {
                    byte[] buf = new byte[64 * 1024];
                    long total = new File(src).length();
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        while (paused && !cancelled) {
                            Thread.sleep(20);
                        }
                        if (cancelled) {
                            break;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        int time = total == 0 ? duration : (int) (duration * done / total);
                        if (report(QSessionState.RUNNING, 0, time, duration) != 0) {
                            cancelled = true;
                        }
                    }
                }
            } else {
                report(QSessionState.RUNNING, 0, duration, duration);
            }
        } catch (Exception e) {
            error = 0x8E1001;
        }
        if (cancelled) {
            new File(p.dstFile).delete();
        }
        report(QSessionState.STOPPED, error, duration, duration);
    }

    private static String firstVideo(Object source) {
        if (!(source instanceof QStoryboard)) {
            return null;
        }
        QStoryboard storyboard = (QStoryboard) source;
        for (int i = 0; i < storyboard.getClipCount(); i++) {
            QClip clip = storyboard.getClip(i);
            Object ms = clip == null ? null : clip.getProperty(QClip.PROP_SOURCE);
            if (ms instanceof QMediaSource && ((QMediaSource) ms).getSource() instanceof String) {
                String path = (String) ((QMediaSource) ms).getSource();
                String lower = path.toLowerCase();
                if ((lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".3gp")) && new File(path).isFile()) {
                    return path;
                }
            }
        }
        return null;
    }

    private int report(int status, int error, int time, int duration) {
        IQSessionStateListener l = listener;
        return l == null ? 0 : l.onSessionStatus(new QSessionState(status, error, time, duration));
    }

    public int pause() {
        paused = true;
        return 0;
    }

    public int resume() {
        paused = false;
        return 0;
    }

    public int cancel() {
        cancelled = true;
        return 0;
    }

    public int stop() {
        cancelled = worker != null && worker.isAlive();
        return 0;
    }
}

package jallarix.engine.player;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
/* Play time runs with the clock while playing; nothing is shown or heard. */
public class QPlayer {
    public static final int PROP_RANGE = 32769;
    private final Map<Integer, Object> props = new HashMap<>();
    private IQSessionStateListener listener;
    private QSessionStream stream;
    private int status;
    private int position;
    private long playStartedAt;

    public int init(QEngine engine, IQSessionStateListener listener) {
        if (engine == null) {
            return 2;
        }
        this.listener = listener;
        return 0;
    }

    public int unInit() {
        stream = null;
        listener = null;
        status = 0;
        return 0;
    }

    public int activeStream(QSessionStream stream, int position, boolean seek) {
        if (stream == null) {
            return 2;
        }
        this.stream = stream;
        int duration = stream.getDuration();
        props.put(PROP_RANGE, new QRange(0, duration));
        this.position = Math.max(0, Math.min(position, duration));
        setStatus(1);
        return 0;
    }

    public int deactiveStream() {
        stream = null;
        status = 0;
        return 0;
    }

    private int rangeEnd() {
        Object r = props.get(PROP_RANGE);
        return r instanceof QRange ? ((QRange) r).get(0) + ((QRange) r).get(1) : 0;
    }

    private int currentTime() {
        if (status == 2) {
            int now = position + (int) (SystemClock.uptimeMillis() - playStartedAt);
            if (now >= rangeEnd()) {
                position = rangeEnd();
                setStatus(4);
                return position;
            }
            return now;
        }
        return position;
    }

    private void setStatus(int s) {
        status = s;
        if (listener != null) {
            listener.onSessionStatus(new QSessionState(s, 0, position, rangeEnd()));
        }
    }

    public QPlayerState getState() {
        int time = currentTime();
        return new QPlayerState(status, time, rangeEnd());
    }

    public int play() {
        if (stream == null) {
            return 2;
        }
        if (position >= rangeEnd()) {
            Object r = props.get(PROP_RANGE);
            position = r instanceof QRange ? ((QRange) r).get(0) : 0;
        }
        playStartedAt = SystemClock.uptimeMillis();
        setStatus(2);
        return 0;
    }

    public int pause() {
        if (stream == null) {
            return 2;
        }
        position = currentTime();
        setStatus(3);
        return 0;
    }

    public int stop() {
        position = currentTime();
        setStatus(4);
        return 0;
    }

    public int seekTo(int time) {
        if (stream == null) {
            return 2;
        }
        position = Math.max(0, Math.min(time, rangeEnd()));
        playStartedAt = SystemClock.uptimeMillis();
        if (listener != null) {
            listener.onSessionStatus(new QSessionState(status, 0, position, rangeEnd()));
        }
        return 0;
    }

    public int displayRefresh() {
        return stream == null ? 2 : 0;
    }

    public int refreshStream(QClip clip, int opCode, QEffect effect) {
        return stream == null ? 2 : 0;
    }

    public int setProperty(int id, Object value) {
        props.put(id, value);
        return 0;
    }

    public Object getProperty(int id) {
        return props.get(id);
    }
}

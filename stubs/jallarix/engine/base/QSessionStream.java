package jallarix.engine.base;

import jallarix.engine.clip.QClip;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QSessionStream {
    private Object source;
    private QSessionStreamOpenParam param;
    private long config;
    private boolean configOn;

    public int open(int type, QSession session, QSessionStreamOpenParam param) {
        return openSource(session, param);
    }

    public int open(int type, QClip clip, QSessionStreamOpenParam param) {
        return openSource(clip, param);
    }

    private int openSource(Object src, QSessionStreamOpenParam p) {
        if (src == null || p == null) {
            return 2;
        }
        source = src;
        param = p;
        return 0;
    }

    public int close() {
        source = null;
        return 0;
    }

    public int setConfig(long key, boolean on) {
        config = key;
        configOn = on;
        return 0;
    }

    public Object getSource() {
        return source;
    }

    public QSessionStreamOpenParam getParam() {
        return param;
    }

    /** Duration of the opened source in ms. */
    public int getDuration() {
        if (source instanceof QSession) {
            return ((QSession) source).getDuration();
        }
        if (source instanceof QClip) {
            return ((QClip) source).getRealVideoDuration();
        }
        return 0;
    }
}

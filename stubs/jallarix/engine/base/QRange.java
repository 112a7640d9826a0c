package jallarix.engine.base;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QRange {
    public static final int Q_RANGE_POS = 0;
    public static final int Q_RANGE_LEN = 1;
    private int pos;
    private int len;

    public QRange() {
    }

    public QRange(int pos, int len) {
        this.pos = pos;
        this.len = len;
    }

    public QRange(QRange other) {
        this(other.pos, other.len);
    }

    /** 0: position, 1: length. */
    public int get(int what) {
        return what == 0 ? pos : len;
    }

    public void set(int what, int value) {
        if (what == 0) {
            pos = value;
        } else {
            len = value;
        }
    }
}

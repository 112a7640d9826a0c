package jallarix.engine.clip;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QMediaSource {
    /** Source types: 0 file, 1 bitmap, 2 bubble text. */
    private int type;
    private boolean temp;
    private Object source;

    public QMediaSource() {
    }

    public QMediaSource(int type, boolean temp, Object source) {
        this.type = type;
        this.temp = temp;
        this.source = source;
    }

    public int getSourceType() {
        return type;
    }

    public Object getSource() {
        return source;
    }

    public boolean isTemp() {
        return temp;
    }
}

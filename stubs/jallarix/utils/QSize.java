package jallarix.utils;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QSize {
    public int mWidth;
    public int mHeight;

    public QSize() {
    }

    public QSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public QSize(QSize other) {
        this(other.mWidth, other.mHeight);
    }
}

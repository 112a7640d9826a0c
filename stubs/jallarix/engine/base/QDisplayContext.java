package jallarix.engine.base;

import jallarix.utils.QRect;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QDisplayContext {
    private QRect screenRect;
    private QRect clipRect;
    private int rotation;
    private int resampleMode;
    private int backgroundColor;
    private int width;
    private int height;
    private Object surfaceHolder;

    public QDisplayContext() {
    }

    public QDisplayContext(QRect screenRect, QRect clipRect, int backgroundColor, int rotation, int resampleMode, int width, int height) {
        this.screenRect = screenRect;
        this.clipRect = clipRect;
        this.backgroundColor = backgroundColor;
        this.rotation = rotation;
        this.resampleMode = resampleMode;
        this.width = width;
        this.height = height;
    }

    public QRect getScreenRect() {
        return screenRect;
    }

    public void setScreenRect(QRect rect) {
        screenRect = rect;
    }

    public QRect getClipRect() {
        return clipRect;
    }

    public void setClipRect(QRect rect) {
        clipRect = rect;
    }

    public int getRotation() {
        return rotation;
    }

    public int getResampleMode() {
        return resampleMode;
    }

    public Object getSurfaceHolder() {
        return surfaceHolder;
    }

    public void setSurfaceHolder(Object holder) {
        surfaceHolder = holder;
    }
}

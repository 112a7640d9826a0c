package jallarix.engine.base;

import jallarix.utils.QSize;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QSessionStreamOpenParam {
    public int mDecoderUsageType;
    public QSize mFrameSize = new QSize();
    public QSize mRenderTargetSize = new QSize();
    public int mResampleMode;
    public int mRotation;
    public int mFps = 30;
    public QWatermark mWatermark;
}

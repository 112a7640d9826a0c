package jallarix.engine.producer;

import jallarix.engine.base.QRange;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QProducerProperty {
    public int muxerType;
    public int mode;
    public int srcMode;
    public int frameRate;
    public int videoBitrate;
    public long maxFileSize;
    public String dstFile;
    public int encodeFlag;
    public QRange range;
    public int cpuOverload;
    public int quality;
    public String extra;
    public boolean bConstRateOpen;
    public int maxExpFps;

    public QProducerProperty() {
    }

    public QProducerProperty(int muxerType, int mode, int srcMode, int frameRate, int videoBitrate, long maxFileSize,
                             String dstFile, int encodeFlag, QRange range, int cpuOverload, int quality, String extra) {
        this.muxerType = muxerType;
        this.mode = mode;
        this.srcMode = srcMode;
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.maxFileSize = maxFileSize;
        this.dstFile = dstFile;
        this.encodeFlag = encodeFlag;
        this.range = range;
        this.cpuOverload = cpuOverload;
        this.quality = quality;
        this.extra = extra;
    }
}

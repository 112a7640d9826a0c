package com.mediarecorder.engine;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QCamEffect {
    public int type;
    /** A template file path, or a QPIPFrameParam for picture-in-picture; null or empty removes the effect. */
    public Object src;
    public boolean isCyclicMode;
    public boolean isExported2Video;
    public boolean isNeedFD;
    public int cfgIdx;
    public int ZOrder;
    public int startPos;
    public long[] lSubTemplateID;
}

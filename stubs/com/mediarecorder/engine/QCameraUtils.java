package com.mediarecorder.engine;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QCameraUtils {
    /** The stand-in verifies no vendor licence: it records the path it was handed and creates the engine. */
    public static QBaseCamEngine CreateCamEngine(int type, String licensePath) {
        return new QBaseCamEngine(type, licensePath);
    }
}

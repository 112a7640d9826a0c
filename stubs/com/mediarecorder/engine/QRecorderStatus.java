package com.mediarecorder.engine;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QRecorderStatus {
    /** Recorded time of the current output in ms. */
    public int mRecordedDuration;
    public boolean mIsRecording;
}

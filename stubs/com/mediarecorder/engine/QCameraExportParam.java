package com.mediarecorder.engine;

import jallarix.utils.QRect;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QCameraExportParam {
    public int videoCodecType;
    public int audioCodecType;
    public int videoFPS;
    public int videoBitrates;
    public int fileType;
    public int maxDuration;
    public int maxFileSize;
    public int audioChannel;
    public int audioBPS;
    public int audioSamplingRate;
    public boolean isUseHWEnc;
    public boolean isWithEffect;
    public String inputAudioFile;
    public String exportFilePath;
    public QRect srcPickRect;
    public int exportUnitCount;
}

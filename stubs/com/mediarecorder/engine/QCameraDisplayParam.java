package com.mediarecorder.engine;

import android.view.SurfaceHolder;

import jallarix.utils.QRect;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QCameraDisplayParam {
    public int iDeviceOrientation;
    public int iDeviceVFrameW;
    public int iDeviceVFrameH;
    public int iDVFRotationToView;
    public int exportFrameW;
    public int exportFrameH;
    /** Rects in 0..10000 of the frame, except viewPort (surface pixels). */
    public QRect rtDspDstRender;
    public QRect rtWork;
    public QRect rtDspSrcPick;
    public QRect viewPort;
    public SurfaceHolder sh_only_for_preview;
}

package com.mediarecorder.engine;

import android.content.Context;
import android.view.SurfaceHolder;

import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QCameraConnectParam {
    public int iCameraID;
    public SurfaceHolder sh_only_for_connect;
    public IQTemplateAdapter templateAdapter;
    public IQFontFinder fontFindingAdapter;
    public int FDMode;
    public String FDDataFile;
    public int FDInterval;
    public Context appCtx;
}

package com.mediarecorder.engine;

import jallarix.utils.QRect;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QCamTrajectory {
    public int mIndex;
    public QCamTrajectoryData mData;

    public static class QCamTrajectoryData {
        public boolean mIsUseTimePos;
        public int mUpdateMode;
        public QRect[] mRectRegionList;
        public float[] mRotationList;
    }
}

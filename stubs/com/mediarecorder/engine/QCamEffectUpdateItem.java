package com.mediarecorder.engine;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QCamEffectUpdateItem {
    /** Update kind (1 filter value, 4 time, 10/11/13 trajectory, 14 switch type, 15 input expression). */
    public int type;
    public int ZOrder;
    public Object data;
}

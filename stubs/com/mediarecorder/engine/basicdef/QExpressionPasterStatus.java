package com.mediarecorder.engine.basicdef;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QExpressionPasterStatus {
    /** 1 expression got, 0 lost, 3 switched. */
    public int status;
}

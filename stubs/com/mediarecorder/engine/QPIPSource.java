package com.mediarecorder.engine;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QPIPSource {
    public int idx;
    private int type;
    private int rotation;
    private Object src;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    /** The source, a storyboard of the clip to show. */
    public void setSrc(Object src) {
        this.src = src;
    }

    public Object getSrc() {
        return src;
    }
}

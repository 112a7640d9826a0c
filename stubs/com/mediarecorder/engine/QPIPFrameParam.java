package com.mediarecorder.engine;

import android.util.SparseArray;

/* Stand-in for the camera/recorder engine's Java API (com.mediarecorder.engine), which no registry serves: it keeps what the code sets and gives it back; it renders and encodes nothing. */
public class QPIPFrameParam {
    private final SparseArray<QPIPSource> sources = new SparseArray<>();
    private Object engine;
    private long duration;
    private int width;
    private int height;
    private boolean initialised;

    public int init(Object engine, long duration, int width, int height, int flags) {
        this.engine = engine;
        this.duration = duration;
        this.width = width;
        this.height = height;
        initialised = true;
        return 0;
    }

    public int uninit() {
        sources.clear();
        initialised = false;
        return 0;
    }

    public int setElementSource(int index, QPIPSource source) {
        if (!initialised) {
            return -1;
        }
        sources.put(index, source);
        return 0;
    }

    public QPIPSource getElementSource(int index) {
        return sources.get(index);
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

/*
 * Describes how a file is placed in a project: trim bounds fixed at construction, plus an optional
 * frame rectangle, rotation, volume and trim offset, which default to null or 0.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Rect;

/**
 * How a file joins a project: its trim window (start and end in ms, -1 for none), volume, and
 * the place of the clip in the frame.
 */
public class ClipParam {
    public final int startPos;
    public final int endPos;
    public Rect layoutRect;
    public int rotate;
    public int volume;
    /**
     * Neither constructor takes volume or trimOffset, so both stay 0 until set afterwards.
     */
    public int trimOffset;

    public ClipParam(int startPos, int endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public ClipParam(int startPos, int endPos, Rect layoutRect, int rotate) {
        this(startPos, endPos);
        this.layoutRect = layoutRect;
        this.rotate = rotate;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    /**
     * These return the same values as getStartPos and getEndPos, under shorter names.
     */
    public int getStart() {
        return startPos;
    }

    public int getEnd() {
        return endPos;
    }

    public int getTrimOffset() {
        return trimOffset;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean hasLayoutRect() {
        // When this is false, getLayoutRect returns null.
        return layoutRect != null;
    }

    public Rect getLayoutRect() {
        return layoutRect;
    }
}

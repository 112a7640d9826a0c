/*
 * Plain mutable holder for one clip placed in a video slot: its file path, source kind, start and
 * end positions, duration and frame size, with getters and setters and a readable dump for
 * logging.
 */
package com.selterel.moblle.camera.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClipInfo {

    /**
     * Four named int values, 0 to 3; this class itself never reads them.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * 视频槽位 index
     */
    public int index;
    /**
     * 默认0 可选：1，2，3
     */
    public int source;
    /**
     * 素材地址
     */
    @Nullable
    public String path;
    /**
     * 开始位置
     */
    public int startPos;
    /**
     * 结束位置
     */
    public int endPos;

    /**
     * Has a getter but no setter, so callers assign the public field directly.
     */
    public int duration;

    /**
     * Width and height are stored as given; nothing here checks them against the file at path.
     */
    public int width;

    public int height;

    public int getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public int getSource() {
        return source;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    @Nullable
    public String getPath() {
        return path;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPath(@Nullable String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every field except duration, so a logged clip does not show it.
        return "Idx: " + index + " source: " + source + " path: " + path + " startPos: " + startPos + " endPos: " + endPos + " width: " + width + " height: " + height;

    }
}

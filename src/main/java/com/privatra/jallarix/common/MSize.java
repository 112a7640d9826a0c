/*
 * Value type compared on both sides, so it can serve as a map or set key.
 */
package com.privatra.jallarix.common;

/**
 * A width and height in pixels.
 */
public class MSize {
    public int width;
    public int height;

    public MSize() {
    }

    public MSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MSize && ((MSize) o).width == width && ((MSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // Example: 1920x1080 hashes to 1920*31+1080 = 60600. Equal sizes always give equal hashes.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

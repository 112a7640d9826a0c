/*
 * A mutable pixel size with value equality: two sizes match when both sides match, and equal sizes
 * give equal hashes, so a size works as a map key while its fields stay unchanged.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

/**
 * A width and height in pixels (stream, clip and preview sizes of the VVC SDK).
 */
public class VeMSize {
    public int width;
    public int height;

    public VeMSize() {
    }

    public VeMSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sizes are equal when width and height are (the player view compares its surface sizes). */
    @Override
    public boolean equals(Object o) {
        return o instanceof VeMSize && ((VeMSize) o).width == width && ((VeMSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // For example, 1920x1080 gives 31 * 1920 + 1080 = 60600.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

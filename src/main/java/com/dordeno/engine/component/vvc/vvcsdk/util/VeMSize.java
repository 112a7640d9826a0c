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

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

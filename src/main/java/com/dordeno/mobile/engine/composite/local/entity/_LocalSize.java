/*
 * A mutable value type: equality and hash use only width and height, and the copy constructor
 * gives an independent instance.
 */
package com.dordeno.mobile.engine.composite.local.entity;

/**
 * A width and height in pixels (export sizes, thumbnail sizes).
 */
public class _LocalSize {
    public int width;
    public int height;

    public _LocalSize() {
    }

    public _LocalSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public _LocalSize(_LocalSize other) {
        this(other.width, other.height);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof _LocalSize)) {
            return false;
        }
        _LocalSize that = (_LocalSize) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // E.g. 1920x1080 hashes to 31*1920+1080 = 60600; equal sizes always share a hash.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

/*
 * A mutable width and height pair. The no-argument constructor leaves both at 0.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.editor;

/**
 * The size of a source file (picture or video frame) in pixels.
 */
public class SourceSize {
    public int width;
    public int height;

    public SourceSize() {
    }

    public SourceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

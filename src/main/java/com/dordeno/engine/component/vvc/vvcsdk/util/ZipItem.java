/*
 * An immutable value: both fields are final and set once; with depth 1, a/b/c.mp4 keeps the entry
 * name b/c.mp4.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

/**
 * A file or folder to put in a .vvc package; depth is how many of its parent folders its entry
 * name keeps (0: just its own name).
 */
public class ZipItem {
    public final String path;
    public final int depth;

    public ZipItem(String path, int depth) {
        this.path = path;
        this.depth = depth;
    }
}

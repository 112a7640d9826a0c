/*
 * Gives an object a released flag that its release step sets. H5PageImpl uses the flag to drop
 * script work queued after release.
 */
package com.elnerex.mobile.h5core.core;

/** Base of the container's objects that hold resources until released. */
public class H5CoreTarget {
    private boolean released;

    public boolean isReleased() {
        return released;
    }

    /**
     * Overrides must call super so that isReleased turns true.
     */
    public void onRelease() {
        released = true;
    }
}

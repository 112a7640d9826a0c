/*
 * Pairs an overlay file path with the offset in ms into that file; a null or empty path makes the
 * pair invalid.
 */
package com.lorlavia.mobile.project.project;

/**
 * A picture-in-picture file laid over an inserted clip, from trimStart (ms) of the file.
 */
public class ClipOverlayParam {
    public String overlayPath;
    public int trimStart;

    public ClipOverlayParam(String overlayPath, int trimStart) {
        this.overlayPath = overlayPath;
        this.trimStart = trimStart;
    }

    public boolean isValid() {
        return overlayPath != null && !overlayPath.isEmpty();
    }
}

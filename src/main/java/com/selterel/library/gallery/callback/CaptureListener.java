/*
 * Single completion hook that implementers receive through onDone when a capture finishes.
 */
package com.selterel.library.gallery.callback;

public interface CaptureListener {
    void onDone();
}

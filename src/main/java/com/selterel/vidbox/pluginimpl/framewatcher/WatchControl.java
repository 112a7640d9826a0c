/*
 * Start and stop pair, annotated for calls on the main thread.
 */
package com.selterel.vidbox.pluginimpl.framewatcher;

import androidx.annotation.MainThread;

public interface WatchControl {

    @MainThread
    void stop();

    @MainThread
    void start();

}

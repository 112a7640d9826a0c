/*
 * Estimates dropped frames from the spacing of Choreographer frame callbacks and passes each gap
 * to a FrameListener. start sets running and posts a callback. Each doFrame re-posts itself first,
 * so callbacks chain frame after frame until stop clears running and removes the pending one.
 * lastFrameTimeNs of -1 means there is no previous frame, so the first callback after a start only
 * records a baseline.
 */
package com.selterel.vidbox.pluginimpl.framewatcher;

import android.view.Choreographer;

import androidx.annotation.MainThread;

public class FrameWatcher implements Choreographer.FrameCallback, WatchControl {

    public static final String TAG = "FrameWatcher";

    public boolean running = false;
    public long lastFrameTimeNs = -1;
    public int frameIntervalMs = 16;

    public FrameListener listener;

    public interface FrameListener {

        void onFrameLost(int costMs, int lostFrame);

    }

    public FrameWatcher(FrameListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    @MainThread
    public void stop() {
        stopWatching();
    }

    @Override
    @MainThread
    public void start() {
        running = true;
        scheduleFrame();
    }

    @MainThread
    public void scheduleFrame() {
        if (isRunning()) {
            // Any callback already queued is removed before posting, so repeated start or
            // scheduleFrame calls leave one pending callback, not several.
            unschedule(false);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Re-posting before measuring keeps the chain going; it stops only when running is false.
        scheduleFrame();

        if (lastFrameTimeNs == -1) {
            lastFrameTimeNs = frameTimeNanos;
        } else {
            // Integer math: a 50 ms gap gives 50 / 16 = 3 intervals, minus the expected one, which
            // is 2 lost. A normal 16 ms gap gives 0, and shorter gaps are clamped to 0 by the max.
            long costMs = (frameTimeNanos - lastFrameTimeNs) / 1000000;
            int lostFrame = Math.max((int) (costMs / frameIntervalMs) - 1, 0);
            if (listener != null) {
                listener.onFrameLost((int) costMs, lostFrame);
            }
            lastFrameTimeNs = frameTimeNanos;
        }
    }

    @MainThread
    public void stopWatching() {
        unschedule(true);
    }

    @MainThread
    public void unschedule(boolean reset) {
        Choreographer.getInstance().removeFrameCallback(this);
        if (reset) {
            running = false;
            // Clearing the timestamp stops the first frame after a restart from measuring a gap
            // that spans the stopped period.
            lastFrameTimeNs = -1;
        }
    }
}

/*
 * Holds playback state for the engine API and fans changes out to the DataListener objects kept in
 * an Output. Most setters compare the new value with the stored one, store it, and then call the
 * matching notify method, which walks every listener and logs the elapsed milliseconds;
 * setCoverProgress and setTotalProgress notify on every call. setProgress and setTotalProgress
 * also push their values to InfoHelper. setSourceSize only derives a scaled size and tells no
 * listener.
 */
package com.selterel.mobile.engineapi.api.data.module;

import android.graphics.Rect;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.data.DataListener;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.log.AppLogger;

import java.util.Iterator;

public class PlaybackData {
    public final static String logTag = "BasicData";

    /**
     * Values are copied into the existing windowRect instead of storing m, so listeners receive
     * the same Rect instance on every notification and the caller's Rect stays independent.
     */
    public void setWindow(Rect m) {

        if (windowRect.left != m.left || windowRect.top != m.top || windowRect.right != m.right || windowRect.bottom != m.bottom) {

            windowRect.left = m.left;
            windowRect.top = m.top;
            windowRect.right = m.right;
            windowRect.bottom = m.bottom;
            notifyWindowSize2();
        }
    }

    /**
     * Removes every listener, including the one ThemeDataImpl registers for cover changes.
     */
    public void clearListeners() {
        listeners.clear();
    }


    public Rect windowRect;
    public int totalProgress;
    public int progress;
    public int coverProgress;
    public int frameWidth;
    public int frameHeight;
    public boolean playing;
    public int srcWidth;
    public int srcHeight;
    public int scaledWidth;
    public int scaledHeight;

    public int getCoverProgress() {
        return coverProgress;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public Output<DataListener> listeners;

    public Output<DataListener> getListeners() {
        return listeners;
    }

    public int getProgress() {
        return progress;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public int getSrcWidth() {
        return srcWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public Rect getWindowRect() {
        return windowRect;
    }

    public boolean isPlaying() {
        return playing;
    }

    public PlaybackData() {
        // Progress starts at 3500 of a 10000 total; frame and source sizes start at 0 and playing
        // starts false.
        windowRect = new Rect();
        totalProgress = 10000;
        progress = 3500;
        coverProgress = 0;
        listeners = new Output<>();
    }

    public final void notifyCoverProgress2() {
        // The timing covers only the listener loop and is logged at error level, as in each notify
        // method below.
        long n = System.currentTimeMillis();
        Iterator<DataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DataListener listener = iterator.next();
            listener.onCoverProgressChanged(coverProgress);
        }
        long n1 = System.currentTimeMillis();
        AppLogger.error("IEP:".concat(logTag), "notifyCoverProgress(".concat(String.valueOf(n1 - n)).concat(")"));
    }

    public final void notifyFrameSize2() {
        long n = System.currentTimeMillis();
        Iterator<DataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DataListener listener = iterator.next();
            listener.onFrameSizeChanged(frameWidth, frameHeight);
        }
        long n1 = System.currentTimeMillis();
        AppLogger.error("IEP:".concat(logTag), "notifyFrameSize(".concat(String.valueOf(n1 - n)).concat(")"));
    }

    public final void notifyPlayState2() {
        long n = System.currentTimeMillis();
        Iterator<DataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DataListener listener = iterator.next();
            listener.onPlayStateChanged(playing);
        }
        long n1 = System.currentTimeMillis();
        AppLogger.error("IEP:".concat(logTag), "notifyPlayState(".concat(String.valueOf(n1 - n)).concat(")"));
    }

    public final void notifyProgress2() {
        long n = System.currentTimeMillis();
        Iterator<DataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DataListener listener = iterator.next();
            listener.onProgressChanged(getProgress());
        }
        long n1 = System.currentTimeMillis();
        AppLogger.error("IEP:".concat(logTag), "notifyProgress(".concat(String.valueOf(n1 - n)).concat(")"));
    }

    public final void notifyTotalProgress2() {
        long n = System.currentTimeMillis();
        Iterator<DataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DataListener listener = iterator.next();
            listener.onTotalProgressChanged(totalProgress);
        }
        long n1 = System.currentTimeMillis();
        AppLogger.error("IEP:".concat(logTag), "notifyTotalProgress(".concat(String.valueOf(n1 - n)).concat(")"));
    }

    public final void notifyWindowSize2() {
        long n = System.currentTimeMillis();
        Iterator<DataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DataListener listener = iterator.next();
            listener.onWindowSizeChanged(windowRect);
        }
        long n1 = System.currentTimeMillis();
        AppLogger.error("IEP:".concat(logTag), "notifyWindowSize(".concat(String.valueOf(n1 - n)).concat(")"));
    }

    public void setCoverProgress(int coverProgress) {
        // Unlike the other change-checking setters, this notifies even when the value is
        // unchanged.
        applyCoverProgress(coverProgress, true);
    }

    /**
     * With nofity false only the field changes, which ThemeDataImpl.load uses when it restores a
     * saved value.
     */
    public void applyCoverProgress(int m, boolean nofity) {
        coverProgress = m;
        if (nofity) {
            notifyCoverProgress2();
        }
    }

    public void setFrameSize(int width, int height) {

        if (frameWidth != width || frameHeight != height) {
            this.frameWidth = width;
            this.frameHeight = height;
            notifyFrameSize2();
        }
    }

    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            notifyPlayState2();
        }
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            notifyProgress2();
        }
        // InfoHelper receives the progress on every call, even when the value did not change and
        // no listener was notified.
        InfoHelper.getInstance().updateKey(InfoHelper.Key.Progress,this.progress);
    }

    public void setSourceSize(int width, int height) {

        // Source sizes start at 0, so a first call with 0 x 0 changes nothing and the scaled size
        // stays 0 x 0.
        if (this.srcWidth != width || this.srcHeight != height) {
            this.srcWidth = width;
            this.srcHeight = height;


            // scale the shorter side to 480, keeping the aspect ratio
            int scWidth, scHeight;
            // For 1920 x 1080, r is 1.7777778 and the result is 853 x 480; for 1080 x 1920 it is
            // 480 x 853, and a square such as 720 x 720 takes the else branch and becomes 480 x
            // 480. The int cast truncates, and a zero height with a non-zero width makes r
            // infinite, which casts to Integer.MAX_VALUE.
            if (width > height) {
                float r = width;
                r = r / height;
                scWidth = (int) (480 * r);
                scHeight = 480;
            } else {
                float r = height;
                r = r / width;
                scWidth = 480;
                scHeight = (int) (480 * r);
            }
            scaledWidth = scWidth;
            scaledHeight = scHeight;
        }
    }

    public void setTotalProgress(int totalProgress) {
        // There is no equality check here: the value is stored, listeners are notified and
        // InfoHelper is updated on every call.
        this.totalProgress = totalProgress;
        notifyTotalProgress2();
        InfoHelper.getInstance().updateKey(InfoHelper.Key.TotalProgress,totalProgress);
    }
}

/*
 * Contract for the countdown view. It chooses between two timed settings or Off, shows a clip with
 * an offset and maximum, reports the remaining time, tick and range, and starts, cancels or
 * toggles the countdown.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public interface ICameraPreviewCountdown {
    public enum CountdownTime {C3000, C5000, Off}

    void setCountdownTime(CountdownTime time);

    void setCountdownEnabled(boolean enabled);

    void resetCountdown();

    void setCountdownClip(MediaItem clip, int offset, int max);

    void setCountdownRemaining(int remaining);

    void setCountdownTick(int index);

    void setCountdownRange(int low, int high);

    /**
     * delay, enabled and needClip arrive together, so one call configures and starts the
     * countdown.
     */
    void startCountdown(int delay, boolean enabled, boolean needClip);

    void cancel();

    void toggleCountdown(boolean show, Runnable after);

    boolean isShow();

    void setCountdownValues(Float[] values);
}

package com.selterel.garvotia.module.tool.base.listener;

import android.graphics.Rect;

/**
 * Interface used to notify when a thumbnail image is ready.
 */
public interface ThumbnailCallback {

    /**
     * Called when a frame is ready.
     */
    void onFrameReady(String path, int width, int height, Rect rect, int index);

    /**
     * Called when the video frames have ended.
     */
    void onFinished();
}

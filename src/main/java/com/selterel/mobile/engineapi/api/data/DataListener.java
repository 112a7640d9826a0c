/*
 * Callback contract through which PlaybackData reports changes to window, frame size, play state,
 * progress, total progress and cover progress to each registered listener.
 */
package com.selterel.mobile.engineapi.api.data;

import android.graphics.Rect;

public interface DataListener {

    /**
     * 总进度改变
     */
    void onTotalProgressChanged(int i);

    /**
     * 播放状态
     */
    void onPlayStateChanged(boolean playing);

    /**
     * 画幅改变
     */
    void onWindowSizeChanged(Rect m);

    /**
     * 封面进度改变
     */
    void onCoverProgressChanged(int n);

    /**
     * 帧尺寸改变
     */
    void onFrameSizeChanged(int w,int h);

    /**
     * 播放每帧进度改变
     */
    void onProgressChanged(int progress);
}

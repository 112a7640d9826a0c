/*
 * Contract for a trim screen that shows playback and download progress, resets the download view
 * for a non-null audio, and draws a waveform from samples and a sample rate.
 */
package com.selterel.garvotia.module.tool.music.ui;

import androidx.annotation.NonNull;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public interface TrimView {
    /**
     * 当前播放总进度
     */
    void updatePlayingProgress(long playTime);

    /**
     * 设置音频结束当前播放
     */
    void onMusicStopped();

    /**
     * 当前下载进度
     */
    void updateDownloadProgress(long downloadProgress);

    void resetDownloadingViewState(@NonNull AudioBean audio);

    void setAudioWave(Float[] wave, int sampleRate);
}

/*
 * Callbacks reporting a download's success, failure message and progress percent.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * 音乐下载监听
 */
public interface MusicDownloadListener {

    void onSuccess();

    void onFailed(String _errorMsg);

    void onPercent(long percent);
}

package com.lorlavia.mobile.tools.service.music;

/**
 * 音频播放混合工具类
 */
public interface IMusicPlayerService {
    /**
     * 播放状态
     */
    enum PlayState {
        /**
         * Playback state reported by getPlayState.
         */
        PLAY,
        STOP,
        PAUSE
    }

    /**
     * 准备状态
     */
    enum PrepareState {
        /**
         * Preparation state. BACK_AND_START corresponds to stopAndBackAndStart.
         */
        START,
        BACK_AND_START,
        NULL
    }

    void setListener(Listener listener);

    /**
     * 初始化音频播放混合
     *
     * @return true:成功
     */
    boolean init();

    /**
     * 播放截取的网络音频
     *
     * @param url 音频连接
     * @return true:成功  false：失败
     */
    boolean startRemoteMusic(String url);

    /**
     * 播放完整的音频
     *
     * @param url 音频连接
     * @return true:成功 false：失败
     */
    boolean startRemoteWholeMusic(String url);

    /**
     * 播放本地音频
     *
     * @param path 音频地址
     * @return true: 成功 false: 失败
     */
    boolean startLocalMusic(String path);

    /**
     * 开始播放
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 停止并回到开始位置后重新播放
     */
    void stopAndBackAndStart();

    /**
     * 暂停播放
     */
    void pasue();

    /**
     * 设置开始位置
     *
     * @param position 单位 为 毫秒
     */
    void setStart(int position);

    /**
     * 设置结束位置
     *
     * @param position 单位 为 毫秒
     */
    void setEnd(int position);

    /**
     * 获取播放状态
     *
     * @return PlayState
     */
    IMusicPlayerService.PlayState getPlayState();

    /**
     * 释放资源
     */
    void destroy();

    interface Listener {
        void onStopAndBackAndStart();

        void onStopAndBack();

        /**
         * duration is a long but position is an int, so callers must widen position before
         * comparing the two.
         */
        void onProgressChanged(long duration, int position);
    }
}

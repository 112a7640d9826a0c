/*
 * Single accessor that hands out an IMusicPlayerService instance.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * 音频播放混合工具类
 */
public interface IMusicPlayerService2 {
    IMusicPlayerService getMusicPlay();
}

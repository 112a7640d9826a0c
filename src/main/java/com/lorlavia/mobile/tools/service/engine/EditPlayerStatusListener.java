/*
 * Player state callbacks. Each one receives a video index or the current duration and returns an
 * int.
 */
package com.lorlavia.mobile.tools.service.engine;

/***
 * 播放状态回调
 */
public interface EditPlayerStatusListener {
     int onPlayerReady(int curVideoIndex);
     int onPlayerPlaying(int curDuration);
     int onPlayerPause(int curDuration);
     int onPlayerStop(int curDuration);
}

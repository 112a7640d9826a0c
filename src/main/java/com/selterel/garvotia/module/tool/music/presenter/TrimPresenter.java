/*
 * Declares playback controls and a millisecond trim range for one audio bean.
 */
package com.selterel.garvotia.module.tool.music.presenter;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public interface TrimPresenter {

    AudioBean getAudioBean();

    void play();

    void pause();

    void prepare();

    void setTrimRange(int startMs, int endMs);

    int getStartMs();

    boolean isDownloaded();

    int getEndMs();

    boolean isPlaying();
}

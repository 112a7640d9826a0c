package com.selterel.garvotia.module.tool.music.presenter;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public interface TrimPresenter {

    AudioBean getAudio();

    void play();

    void pause();

    /**
     * Both ends are in milliseconds, as the parameter names state.
     */
    void setRange(int startMs, int endMs);

    void release();

    int getStartTime();

    boolean isPrepared();

    int getEndTime();

    boolean isPlaying();
}

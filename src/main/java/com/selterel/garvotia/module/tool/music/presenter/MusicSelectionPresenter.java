package com.selterel.garvotia.module.tool.music.presenter;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

/**
 * Contract for loading, picking, selecting and stopping music, and for handling an audio once it
 * is downloaded.
 */
public interface MusicSelectionPresenter {

    void loadMusic();

    long getMusicDuration();

    void stopMusic();

    boolean isMusicLoaded();

    void onAudioSelected(AudioBean audio);

    void resetMusic();

    AudioBean pickAudio(List<AudioBean> list);

    void searchMusic(String keyword);

    void select(int position, boolean updateTin);

    int getItemPosition(MediaItem mediaItem, int mode);

    int adjustDuration(int duration);

    void onAudioDownloaded(AudioBean audio);

}

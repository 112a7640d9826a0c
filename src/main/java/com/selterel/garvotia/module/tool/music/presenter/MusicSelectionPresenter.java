/*
 * Declares the selection operations: playing, stopping and using audio, loading recommendations
 * and paged favorites, finding the selected bean in a list, and adjusting range end and length.
 */
package com.selterel.garvotia.module.tool.music.presenter;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

public interface MusicSelectionPresenter {

    void release();

    long stopMusic();

    void loadRecommendData();

    boolean isEnabled();

    void useAudio(AudioBean bean);

    void loadMoreFavorites();

    void setExtraKeywords(String extraKeywordsInfo);

    AudioBean findSelectedBean(List<AudioBean> audioDataBeanList);

    void loadFavorites(int curPage, boolean showLoading);

    int getRangeEnd(MediaItem mediaItem, int rangeEnd);

    int getRangeLength(int rangeLength);

    void playMusic(AudioBean bean);
}

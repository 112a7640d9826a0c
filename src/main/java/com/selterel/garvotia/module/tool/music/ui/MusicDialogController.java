/*
 * Contract for a music dialog controller that holds a list of AudioBean entries and lets callers
 * add, remove, replace at an index, or query them by type or by selection. It also switches the
 * loading, collection and recommend sections and forwards hot music data with its TopMediaItem
 * map. Its nested MusicPanelListener extends MusicHeaderView.MusicBrowseCallback, so
 * setMusicListener can accept it.
 */
package com.selterel.garvotia.module.tool.music.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;

import java.util.List;
import java.util.Map;

public interface MusicDialogController {
    interface MusicPanelListener extends MusicHeaderView.MusicBrowseCallback {
        void onAudioPicked(AudioBean audio, int selection);
        void onTagSelected(int position, MusicTagBean bean);
        void onClickNext();
    }

    void refresh();

    void setAudioSelectListener(AudioSelectListener listener);

    void stopPlayer();

    void showDataView();

    void setPlayPosition(int position);

    void addAudio(AudioBean audio);

    void removeAudio(AudioBean audio);

    void setMusicListener(MusicHeaderView.MusicBrowseCallback listener);

    /**
     * Returns the callback type that setAudioSelectListener accepts.
     */
    AudioSelectListener getAudioSelectListener();

    void setLoading(boolean loading);

    void clearSelection();

    void setCollectionVisible(boolean visible);

    void setRecommendVisible(boolean visible);

    void updateProgress(int time, int minThreshold, int maxThreshold);

    /**
     * Same signature as MusicHeaderView.onSelectMusic: item, a start value, a position and a lyric
     * string.
     */
    void onSelectMusic(MediaItem item, int start, int position, String lrc);

    void setAudioList(List<AudioBean> list);

    void setHotMusicData(HotMusicDataBean bean, Map<String, TopMediaItem> mediaItems);

    List<AudioBean> getSelectedAudios();

    List<AudioBean> getAudiosByType(int type);

    void setAudioAt(int index, AudioBean bean);
}

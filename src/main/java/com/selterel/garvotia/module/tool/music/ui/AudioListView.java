/*
 * View contract for an audio list: implementers report user actions through the nested Listener
 * set by setListener and take in data pushed to them as a keyword, search results and a selected
 * entry. A selected entry can be given either as an AudioBean or as a MediaItem.
 */
package com.selterel.garvotia.module.tool.music.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

/**
 * Searchable audio list; scroll, load-more, empty-list and item actions are reported through
 * Listener.
 */
public interface AudioListView {
    interface Listener {
        void onLoadMore();

        void onItemClick(AudioBean audio, int type);

        void onPreview(MediaItem mediaItem);

        void onSelect(AudioBean audio);

        void onPlay(AudioBean audio);

        void onSelectLocal(MediaItem mediaItem);

        void onDismiss();

        void onRefresh();

        void onReset();

        void onClickNext();
    }

    /**
     * Takes AudioSelectListener, the same callback type that MusicDialogController and
     * MusicHeaderView accept, written here with its full package name.
     */
    void setAudioSelectListener(com.selterel.garvotia.module.tool.music.ui.AudioSelectListener listener);

    void hide();

    void show();

    void updateFavorite(int start, int end);

    void setKeyword(String keyword);

    void setSearchResultShown(boolean loading);

    void setListener(Listener listener);

    void showSearchResults(String key, List<MediaItem> list);

    void setSelectedAudio(AudioBean audio);

    void setSelectedItem(MediaItem mediaItem);
}

package com.selterel.garvotia.module.tool.music.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

/**
 * Searchable audio list; scroll, load-more, empty-list and item actions are reported through
 * MusicListListener.
 */
public interface AudioListView {
    interface MusicListListener {
        void onRefresh();

        /**
         * type tells the listener which kind of list item was played.
         */
        void onAudioPlay(AudioBean audio, int type);

        void onMediaPreview(MediaItem mediaItem);

        void onAudioDownload(AudioBean audio);

        void onAudioDelete(AudioBean audio);

        void onMediaUse(MediaItem mediaItem);

        void onListScrolled();

        void onLoadMore();

        void onListEmpty();

        void onClickNext();
    }

    /**
     * Fully qualified, though the listener lives in this same package.
     */
    void setSelectListener(com.selterel.garvotia.module.tool.music.ui.AudioSelectListener listener);

    void showEmpty();

    void hideEmpty();

    void updateRange(int start, int end);

    void setKeyword(String keyword);

    void setLoading(boolean loading);

    void setListListener(MusicListListener listener);

    /**
     * Shows results for key; list holds the matching media items.
     */
    void showSearchResult(String key, List<MediaItem> list);

    void selectAudio(AudioBean audio);

    void selectMediaItem(MediaItem mediaItem);
}

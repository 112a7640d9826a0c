package com.selterel.garvotia.module.tool.music.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;

import java.util.List;

/**
 * View for the on-device music list; scan, sort, preview and selection events go to
 * LocalMusicListener.
 */
public interface MusicPlaylistView {
    interface LocalMusicListener {
        void onMediaPreview(MediaItem mediaItem);
        void onSortClick();
        void onScanFinished();
        void onMediaSelected(MediaItem mediaItem);
        void onClickNext();
    }

    void setListener(LocalMusicListener listener);

    void setSortType(LocalMusicDataHelper.SortType sortType);

    void loadLocalMusic();

    void hideLoading();

    /**
     * Replaces the whole list; addMediaItem appends a single entry.
     */
    void setMediaItems(List<MediaItem> list);

    void addMediaItem(MediaItem mediaItem);
}

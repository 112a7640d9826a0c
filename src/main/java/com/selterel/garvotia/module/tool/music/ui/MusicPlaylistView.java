package com.selterel.garvotia.module.tool.music.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;

import java.util.List;

/**
 * View for the on-device music list; scan, sort, preview and selection events go to
 * Listener.
 */
public interface MusicPlaylistView {
    interface Listener {
        void onPreview(MediaItem mediaItem);
        void onPlayNext();
        void onClose();
        void onSelectLocal(MediaItem mediaItem);
        void onClickNext();
    }

    void setListener(Listener listener);

    void updateSortIcon(LocalMusicDataHelper.SortType sortType);

    void show();

    void hide();

    /**
     * Replaces the whole list; setSelectedItem marks a single entry.
     */
    void showLocalMusic(List<MediaItem> list);

    void setSelectedItem(MediaItem mediaItem);
}

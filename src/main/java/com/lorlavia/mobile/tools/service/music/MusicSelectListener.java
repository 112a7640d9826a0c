/*
 * Selection callbacks: item alone, or item plus start, end and lyric path.
 */
package com.lorlavia.mobile.tools.service.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public interface MusicSelectListener {
    void onSelectMusic(MediaItem item);

    void onSelectMusic(MediaItem item, int startPos, int endPos, String lrcPath);
}

/*
 * MediaItem subclass adding a lyric path; it always reports itself as a network item and returns
 * itself as its MediaItem.
 */
package com.lorlavia.mobile.tools.service.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public class TopMediaItem extends MediaItem {
    public String lrcPath;//歌词路径

    @Override
    public MediaItem getMediaItem() {
        return this;
    }
     @Override
    public boolean isNetBean() {
        return true;
     }

    /**
     * Copies seven fields from the given item; lrcPath stays null.
     */
    public TopMediaItem(MediaItem mediaItem) {
        this.mediaId = mediaItem.mediaId;
        this.title = mediaItem.title;
        this.displayTitle = mediaItem.displayTitle;
        this.path = mediaItem.path;
        this.duration = mediaItem.duration;
        this.date = mediaItem.date;
        this.artist = mediaItem.artist;
    }

    public TopMediaItem() {
    }
}

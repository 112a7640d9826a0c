/*
 * Lets music list entries expose a MediaItem plus download and network flags.
 */
package com.lorlavia.mobile.tools.service.editor;

public interface IMusicLibraryBean {
    MediaItem getMediaItem();

    boolean hasDownload();

    boolean isNetBean();
}

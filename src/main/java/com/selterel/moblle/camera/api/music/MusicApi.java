/*
 * Declares the music sticker contract: reading the selected media item, and setting that item
 * together with its trim range.
 */
package com.selterel.moblle.camera.api.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.moblle.camera.api.CameraStickerBase;

public interface MusicApi extends CameraStickerBase {

    MediaItem getMediaItem();

    void setMediaItemRange(MediaItem mediaItem, int trimStart, int trimEnd);

    interface MusicListener extends StickerCallback {

    }
}

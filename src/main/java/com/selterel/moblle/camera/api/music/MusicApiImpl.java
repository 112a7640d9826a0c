/*
 * Holds the music sticker state. The listener is fixed at construction, while setMediaItemRange
 * stores a media item and its trim bounds together, and getMediaItem reads the item back.
 */
package com.selterel.moblle.camera.api.music;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.moblle.camera.api.CameraApiBase;

public class MusicApiImpl extends CameraApiBase implements MusicApi {

    public static final String TAG = "MusicAPIImpl";

    public MusicListener listener;
    public String faceDataPath = "/storage/emulated/0/LorlaVia/Engine/face_temp.data";
    public MediaItem mediaItem;
    public int trimStart;
    public int trimEnd;

    public MusicApiImpl(MusicListener listener) {
        this.listener = listener;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public void setMediaItemRange(MediaItem mediaItem, int trimStart, int trimEnd) {
        this.mediaItem = mediaItem;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }
}

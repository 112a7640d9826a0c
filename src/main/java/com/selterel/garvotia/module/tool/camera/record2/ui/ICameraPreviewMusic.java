/*
 * Contract for the music panel. It handles volume, trim start, clip trimming, seeking in
 * milliseconds, lyric display, play progress, a loading indicator and showing or hiding with a
 * follow-up Runnable.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.widget.lrc.LrcLine;

import java.util.List;

public interface ICameraPreviewMusic {
    void setMusicVolume(int value);

    void setTrimStart(int value);

    void trimClip(MediaItem clip, int offset, int max);

    void setLoading(boolean show);

    void seekTo(int ms);

    /**
     * index picks the current line within lines.
     */
    void showLyrics(int index, List<LrcLine> lines);

    void setPlayProgress(int progress);

    void setShown(boolean show);

    void setVolumes(Float[] values);

    boolean isShow();

    void toggle(boolean show, Runnable after);
}

/*
 * Contract for a playback panel that is also an AudioSelectListener, so it takes selection, play
 * and position events directly. Callers give it a MediaItem or AudioBean, an optional play range
 * and lyric lines, then drive playback with startPlay, seekTo, pausePlayer, looping and volume.
 * MusicPlayerListener reports start, stop, resume, readiness, seek, range, mode, volume and close
 * events back to the caller.
 */
package com.selterel.garvotia.module.tool.music.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;
import com.selterel.garvotia.module.widget.lrc.LrcLine;

import java.util.List;

public interface MusicPanel extends AudioSelectListener {
    int DEFAULT_WAVE_WIDTH = 400;
    int DEFAULT_WAVE_HEIGHT = 400;

    int STATE_PLAYING = 1;
    int STATE_PAUSED = 2;

    interface MusicPlayerListener {
        void onPlayStart();

        /**
         * Seek and range callbacks both carry a start, an end and a change flag.
         */
        void onSeekChanged(int start, int end, boolean change);

        void onRangeChanged(int start, int end, boolean change);

        void onPlayStop();

        void onPlayResume();

        void onPlayerReady();

        void onModeChanged(DownloadTextView.Mode mode, boolean changeSeek);

        void onRangeReset();

        void onVolumeChanged(int value);

        void onClickClose();
    }

    void setMediaItem(MediaItem mediaItem);

    void setPlayRange(int start, int end);

    void setLrcLines(List<LrcLine> lrcLines);

    void destroy();

    void setPlayable(boolean b);

    void startPlay();

    void setAudio(AudioBean audio);

    void seekTo(long time);

    void showPanel();

    boolean isShowing();

    void hidePanel();

    void setPlayerListener(MusicPlayerListener listener);

    void setLooping(boolean looping);

    boolean isPlaying();

    void pausePlayer();

    void setVolume(int value);
}

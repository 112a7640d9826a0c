/*
 * Contract for the editing player, split into three parts: engine work (clip effects, refresh),
 * display control (rects, rotation, render reset, effects), and playback control (play, pause,
 * seeking, play and loop ranges). It also covers releasing, rebuilding and resetting the stream,
 * its size, and status and view size listeners.
 */
package com.selterel.mobile.engineapi.api;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

public interface IPlayerApi {
    int DEFAULT_TRACK_COUNT = 4;

    EngineWork getEngineWork();

    DisplayControl getDisplayControl();

    PlayerControl getPlayerControl();

    /**
     * 放弃Player
     */
    void releaseStream();


    /**
     * 重建Player
     */
    boolean rebuildPlayer(int rebuildAction);

    MSize getStreamMSize();


    void resetPlayer();

    /**
     * EngineProImpl.setPlayerApi calls this to copy position and play state into its playback
     * data.
     */
    void setPlayerStatusListener(EditPlayerStatusListener listener);

    void setPlayerViewSizeListener(EditPlayerViewSizeListener listener);

    /**
     * Engine-side operations: attach an effect to a clip at a position and refresh the engine.
     */
    interface EngineWork {
        boolean applyClipEffect(QClip clip, int nPosition, QEffect effect);

        void refreshEngine();
    }

    /**
     * EngineProImpl calls seekTo(0) here when the player reports a stop.
     */
    interface PlayerControl {
        void seek(int nTime, boolean notify);


        void play();

        void pause();

        boolean isPlaying();

        void togglePlay();

        void seekTo(int nTime);

        int getCurrentPosition();

        void setPlayRange(Range range);

        Range getPlayRange();

        void setLoopRange(int start, int end);
    }

    interface DisplayControl {
        void updateDisplayRect(Rect rect);

        void setRotation(int nRotation);

        void setPostRect(Rect rect);

        void resetRender();

        void applyEffect(int position, QEffect effect);

    }

    enum Mode {
        Project, File, SlidePrj
    }
}

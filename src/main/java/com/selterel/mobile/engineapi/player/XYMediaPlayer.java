/*
 * Wraps one engine player and the stream it plays. Engine state callbacks go through onState and
 * become handler messages, with time in both arg1 and arg2. initPlayer must come first: it creates
 * the player once and activates a stream. Every other call does nothing, or returns false or 0,
 * while the player is null. The player keeps a loop range by swapping the player's range property
 * and restarting playback when it stops past the loop end. release tears down the player, and
 * releaseStream only closes the stream.
 */
package com.selterel.mobile.engineapi.player;

import android.os.Handler;
import android.os.Message;

import com.privatra.jallarix.common.model.Range;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.player.QPlayer;
import jallarix.engine.player.QPlayerState;
import jallarix.utils.QRect;

/**
 * Plays the editor's session stream through the engine's QPlayer and reports its states to the
 * owner's handler: 4097 ready (time in arg2), 4098 stopped, 4099 playing, 4100 paused (time in arg1).
 */
public class XYMediaPlayer {

    public static final int MSG_READY = 4097;
    public static final int MSG_STOPPED = 4098;
    public static final int MSG_PLAYING = 4099;
    public static final int MSG_PAUSED = 4100;

    /** Which keyframe a keyframe seek lands on. */
    public enum Direction {
        NEXT_KEYFRAME, PREV_KEYFRAME
    }

    private QPlayer player;
    private QSessionStream stream;
    private Handler handler;
    private QDisplayContext displayContext;
    /**
     * Both flags are volatile, so a write made on one thread is seen by reads on another.
     */
    private volatile boolean displayEnabled = true;
    private volatile boolean ready;
    /**
     * -1 means no loop, and any negative loopStart turns looping off.
     */
    private int loopStart = -1;
    private int loopEnd = -1;
    /**
     * The range that was in place before the loop started. It is restored when the loop ends.
     */
    private QRange rangeBeforeLoop;

    private final IQSessionStateListener stateListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState state) {
            // Always returns 0 to the engine, whatever the state.
            onState(state.getStatus(), state.getCurrentTime());
            return 0;
        }
    };

    private void onState(int status, int time) {
        int what;
        switch (status) {
            case QSessionState.READY:
                ready = true;
                what = MSG_READY;
                break;
            case QSessionState.RUNNING:
                what = MSG_PLAYING;
                break;
            case QSessionState.PAUSED:
                what = MSG_PAUSED;
                break;
            case QSessionState.STOPPED:
                // While looping, a stop at or past loopEnd seeks to loopStart and plays again, and
                // the handler gets no stop message. For example, a loop of 1000 to 3000 that stops
                // at 3000 restarts at 1000.
                if (loopStart >= 0 && player != null && time >= loopEnd) {
                    player.seekTo(loopStart);
                    player.play();
                    return;
                }
                what = MSG_STOPPED;
                break;
            default:
                // Other states send no message.
                return;
        }
        if (handler != null) {
            // The time goes in both arg1 and arg2, so readers of either field get it.
            Message msg = handler.obtainMessage(what, time, time);
            handler.sendMessage(msg);
        }
    }

    /** Opens the player on the engine and activates the stream at the given time. */
    public boolean initPlayer(QSessionStream stream, Handler handler, int position, QEngine engine,
                              QDisplayContext displayContext) {
        this.handler = handler;
        this.displayContext = displayContext;
        // One player is kept across calls. A failed init leaves it null, so a later call tries
        // again.
        if (player == null) {
            player = new QPlayer();
            if (player.init(engine, stateListener) != 0) {
                player = null;
                return false;
            }
        }
        return activateStream(stream, position);
    }

    public boolean activateStream(QSessionStream stream, int position) {
        if (player == null || stream == null) {
            return false;
        }
        // The stream is kept even when activation fails, so releaseStream can still close it.
        this.stream = stream;
        return player.activeStream(stream, position, false) == 0;
    }

    public void deactivateStream() {
        // Stays false until the engine reports READY again after the next activation.
        ready = false;
        if (player != null) {
            player.deactiveStream();
        }
    }

    public boolean isReady() {
        return player != null && stream != null && ready;
    }

    public void enableDisplay(boolean enable) {
        displayEnabled = enable;
    }

    public void setDisplayContext(QDisplayContext context) {
        this.displayContext = context;
    }

    public void setDisplayRect(QRect rect) {
        if (displayContext != null && rect != null) {
            displayContext.setScreenRect(rect);
            refreshDisplay();
        }
    }

    public void refreshDisplay() {
        // While display is disabled, refreshes are skipped. enableDisplay(true) does not refresh
        // by itself.
        if (player != null && displayEnabled) {
            player.displayRefresh();
        }
    }

    /** Sends the render a fresh frame after the display surface changed. */
    public void resetRender() {
        refreshDisplay();
    }

    public boolean play() {
        return player != null && player.play() == 0;
    }

    public boolean pause() {
        return player != null && player.pause() == 0;
    }

    public boolean isPlaying() {
        // Index 0 of the player state is the status and index 1 is the time, as getCurrentPosition
        // reads it.
        return player != null && player.getState().get(0) == QSessionState.RUNNING;
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getState().get(1);
    }

    public int getCurrentPlayerTime() {
        return getCurrentPosition();
    }

    public boolean seekTo(int time) {
        return player != null && player.seekTo(time) == 0;
    }

    /** The stream has no keyframe index here, so a keyframe seek lands on the time itself. */
    public boolean seekToKeyFrame(int time, Direction direction) {
        return seekTo(time);
    }

    public boolean trickSeekTo(int time, int lastTime) {
        return seekTo(time);
    }

    public void setPlayRange(Range range) {
        if (player != null && range != null) {
            // Range's position and length map directly onto QRange's position and length.
            player.setProperty(QPlayer.PROP_RANGE, new QRange(range.mPosition, range.mTimeLength));
        }
    }

    public Range getPlayRange() {
        Object value = player == null ? null : player.getProperty(QPlayer.PROP_RANGE);
        if (value instanceof QRange) {
            QRange range = (QRange) value;
            return new Range(range.get(0), range.get(1));
        }
        // An empty Range stands for no player or no range property set, never null.
        return new Range();
    }

    /** Plays [start, end) over and over; a negative start ends the loop. */
    public void setLoopRange(int start, int end) {
        loopStart = start;
        loopEnd = end;
        // The fields are stored even when end is not after start, but then the player's range
        // stays as it was.
        if (player != null && start >= 0 && end > start) {
            // Saved only on the first loop, so a loop that replaces another still restores the
            // range from before both.
            if (rangeBeforeLoop == null) {
                Object value = player.getProperty(QPlayer.PROP_RANGE);
                if (value instanceof QRange) {
                    QRange range = (QRange) value;
                    rangeBeforeLoop = new QRange(range.get(0), range.get(1));
                }
            }
            // Start and end become start and length: a loop of 1000 to 3000 is set as (1000,
            // 2000).
            player.setProperty(QPlayer.PROP_RANGE, new QRange(start, end - start));
        } else if (player != null && start < 0 && rangeBeforeLoop != null) {
            player.setProperty(QPlayer.PROP_RANGE, rangeBeforeLoop);
            rangeBeforeLoop = null;
        }
    }

    public boolean applyClipEffect(QClip clip, int opCode, QEffect effect) {
        return player != null && player.refreshStream(clip, opCode, effect) == 0;
    }

    public void releaseStream() {
        // Deactivates before closing, so the player no longer reads the stream when it closes.
        deactivateStream();
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    /**
     * The stream is dropped here but not closed. releaseStream closes it. The handler is cleared,
     * so later state changes send no messages.
     */
    public void release() {
        deactivateStream();
        if (player != null) {
            player.unInit();
            player = null;
        }
        stream = null;
        handler = null;
    }
}

/*
 * Plays a storyboard through the engine's player. initPlayer releases any earlier session, opens a
 * session stream over the storyboard sized to the visible rect, and creates a player bound to the
 * SDK client's engine. It then activates the stream at the start position and sends READY. From
 * then on, the player's status callbacks pass through onStatus to the sink. Control methods return
 * 2 while there is no player, and otherwise return the player's own result code.
 */
package com.dordeno.engine.component.vvc.vvcsdk.player;

import android.graphics.Rect;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;

import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.player.QPlayer;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Plays a storyboard through the engine's player on a stream opened over it, and tells its owner
 * through the message sink: 1 ready to play, 3 playing at arg ms, 4 stopped at arg ms.
 */
public class XYMediaPlayer {
    public static final int MSG_READY = 1;
    public static final int MSG_PLAYING = 3;
    public static final int MSG_STOPPED = 4;

    /** Receives the player's messages. */
    public interface MessageSink {
        void onMessage(int what, int arg);
    }

    public QPlayer player;
    public QSessionStream stream;
    public QStoryboard storyboard;
    public MessageSink sink;
    public QDisplayContext displayContext;
    public VeMSize streamSize;
    public int volume = 100;

    /**
     * Returns 0 on success, 2 for a null storyboard, or the engine's code from the step that
     * failed. The sink and storyboard are stored even when the method returns 2.
     */
    public int initPlayer(QStoryboard storyboard, Object surfaceView, Rect visibleRect, MessageSink sink,
                          int position, int flags, boolean async) {
        release();
        this.storyboard = storyboard;
        this.sink = sink;
        if (storyboard == null) {
            return 2;
        }
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        // With no visibleRect, the open parameters keep their default frame and render-target
        // sizes.
        if (visibleRect != null) {
            param.mFrameSize.mWidth = visibleRect.width();
            param.mFrameSize.mHeight = visibleRect.height();
            param.mRenderTargetSize.mWidth = visibleRect.width();
            param.mRenderTargetSize.mHeight = visibleRect.height();
        }
        stream = new QSessionStream();
        int ret = stream.open(1, storyboard, param);
        // When the stream fails to open, no player is created, and the stream field is cleared so
        // release has nothing to close.
        if (ret != 0) {
            stream = null;
            return ret;
        }
        player = new QPlayer();
        ret = player.init(XySDKClient.getInstance().getVEEngine(), this::onStatus);
        if (ret == 0) {
            ret = player.activeStream(stream, position, false);
        }
        // activeStream runs only if init returned 0. Either failure goes through release, which
        // tears down the player and closes the already-open stream.
        if (ret != 0) {
            release();
            return ret;
        }
        if (sink != null) {
            sink.onMessage(MSG_READY, position);
        }
        return 0;
    }

    private int onStatus(QSessionState state) {
        // The sink is read once into a local, so a concurrent release or re-init can't change it
        // midway. Only RUNNING and STOPPED are forwarded, each with the state's current time.
        // Other states are dropped, and the callback always answers 0.
        MessageSink s = sink;
        if (s != null) {
            if (state.getStatus() == QSessionState.RUNNING) {
                s.onMessage(MSG_PLAYING, state.getCurrentTime());
            } else if (state.getStatus() == QSessionState.STOPPED) {
                s.onMessage(MSG_STOPPED, state.getCurrentTime());
            }
        }
        return 0;
    }

    public int prepareToPlay() {
        return player == null ? 2 : player.displayRefresh();
    }

    public int play() {
        return player == null ? 2 : player.play();
    }

    public int pause() {
        return player == null ? 2 : player.pause();
    }

    public int seekTo(int position, boolean exact) {
        return player == null ? 2 : player.seekTo(position);
    }

    public int getCurrentTime() {
        // Returns 0 when there is no player.
        return player == null ? 0 : player.getState().get(1);
    }

    public int setVolume(int volume) {
        // The volume is stored even when there is no player; in that case the call returns 2.
        this.volume = volume;
        return player == null ? 2 : player.setProperty(32770, volume);
    }

    public int setDisplayContext(QDisplayContext context) {
        this.displayContext = context;
        return player == null ? 2 : player.setProperty(32771, context);
    }

    public int refreshDisplay() {
        return player == null ? 2 : player.displayRefresh();
    }

    public int refreshEffect(QClip clip, QEffect effect, int opCode) {
        return player == null ? 2 : player.refreshStream(clip, opCode, effect);
    }

    public int updateStreamSize(VeMSize size) {
        this.streamSize = size;
        return player == null ? 2 : 0;
    }

    public void release() {
        // The stream is deactivated before the player is uninitialised, and the stream is closed
        // only after the player is gone. The fields are nulled, so a second call does nothing.
        if (player != null) {
            player.deactiveStream();
            player.unInit();
            player = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}

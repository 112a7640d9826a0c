/*
 * Drives an XYMediaPlayer for a QStoryboard on a bound view, creating, resizing and releasing it
 * as the view's surface comes and goes. When the surface is destroyed, the manager saves the
 * position and releases the player. When the surface changes, the call goes through
 * refreshPlayerAt, fillPlayer and checkSurfaceReady to createOrFillPlayer, which either resizes
 * the stream or fully initialises the player. Player events come back through messageSink onto a
 * main-looper Handler, which prepares and starts playback once ready. The flags initializing,
 * checkingSurfaceReady, rebuilding and streamReleased decide which calls reach the player.
 */
package com.dordeno.engine.component.vvc.vvcsdk.player;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dordeno.engine.component.vvc.vvcsdk.util.LogUtils2;
import com.dordeno.engine.component.vvc.vvcsdk.util.ClipGroupUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.DisplayContextUtil;
import com.dordeno.engine.component.vvc.vvcsdk.util.ThumbnailUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;

import jallarix.engine.base.QDisplayContext;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

public class VVCPlayerManager implements IVVCPlayer, LifecycleObserver {
    public static final String TAG = "VVCPlayerManager";
    /**
     * Null whenever no player exists; createOrFillPlayer creates it and unInitPlayer nulls it. It
     * is volatile so that a write on one thread is seen by the handler and other threads.
     */
    public volatile XYMediaPlayer player;
    // true while waiting for the surface to become valid
    public volatile boolean checkingSurfaceReady = false;
    public VVCEditorPlayerView playerView;
    public boolean asyncPlayer = false;
    public volatile QStoryboard storyboard;
    public Lifecycle lifecycle;

    // playback position to restore after the surface comes back
    public int lastPosition;
    /**
     * Set by releasePlayerStream; while it is true, both surface callbacks do nothing, so the
     * position is not saved and the player is not refilled.
     */
    public boolean streamReleased = false;

    // true until the player has been filled with the storyboard
    public volatile boolean initializing = true;
    public volatile boolean rebuilding = false;

    public volatile boolean dirty = false;
    public PlayerHandler handler;
    /**
     * Storyboard output size, written only by refreshPlayerAt; zero in either one makes fillPlayer
     * and createOrFillPlayer return without effect.
     */
    public int videoWidth, videoHeight;
    /**
     * Handed to initPlayer; forwards each player event into the handler queue.
     */
    public final XYMediaPlayer.MessageSink messageSink = (int what, int arg) -> sendPlayerMessage(what, arg);

    /**
     * Runs on the main looper, so player calls triggered by messages happen on the main thread.
     * Codes other than MSG_READY and 2 fall through the switch with no effect.
     */
    public class PlayerHandler extends Handler {
        public PlayerHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case XYMediaPlayer.MSG_READY:
                    // MSG_READY can arrive while the player is released or still filling; preparing
                    // then would touch a null or half-initialised player.
                    if (!isPlayerNotReady()) {
                        player.prepareToPlay();
                        play();
                    }
                    break;
                case 2:
                    play();
                    break;
            }
        }
    }

    private void sendPlayerMessage(int what, int arg) {
        // The handler is null after onDestroy, or when the constructor got a null storyboard; in
        // either case, events are dropped.
        if(handler == null){
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg;
        if (what == XYMediaPlayer.MSG_READY) {
            // MSG_READY is posted 20 ms late.
            handler.sendMessageDelayed(msg, 20);
        } else {
            // only the latest message of these kinds is kept
            if (what == XYMediaPlayer.MSG_PLAYING || what == XYMediaPlayer.MSG_STOPPED) {
                handler.removeMessages(what);
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Only registered when bindPlayer received a lifecycle. Pausing the host pauses playback;
     * resuming calls play regardless of the earlier state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        play();
    }

    /**
     * A null storyboard leaves both the storyboard and the handler null, so fills return early and
     * no player messages are delivered.
     */
    public VVCPlayerManager(QStoryboard storyboard) {
        if(storyboard == null){
            return;
        }
        this.storyboard = storyboard;
        handler = new PlayerHandler(Looper.getMainLooper());
    }

    public void setRebuilding(boolean rebuild) {
        this.rebuilding = rebuild;
    }

    @Override
    public void onDestroy() {
        LogUtils2.log(TAG, "destroy");
        // Clearing the queue first keeps queued messages from running after teardown; with the
        // handler null, later events are dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        unInitPlayer();
        if (playerView != null) {
            playerView.setIPlayerListener(null);
            playerView = null;
        }
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void bindPlayer(final VVCEditorPlayerView playerView, int playPos, Lifecycle lifecycle) {
        if (playerView == null) {
            return;
        }
        LogUtils2.log(TAG, "bindPlayer");
        this.playerView = playerView;
        // The two callbacks work as a pair: destroy saves the position and releases the player,
        // and the next change refills the player at that position.
        this.playerView.setIPlayerListener(new VVCPlayerViewHost.SurfaceCallback() {
            @Override
            public void onSurfaceChanged() {
                LogUtils2.log(TAG, "surfaceChanged");
                if (!streamReleased) {
                    refreshPlayerAt(lastPosition);
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                LogUtils2.log(TAG, "surfaceDestroyed");
                if (!streamReleased) {
                    // Read before unInitPlayer, because release nulls the player and
                    // getPlayerCurrentTime would then return 0.
                    lastPosition = getPlayerCurrentTime();
                    unInitPlayer();
                }
            }
        });
        if (lifecycle != null) {
            this.lifecycle = lifecycle;
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void bindPlayer(final VVCEditorPlayerView playerView, int playPos) {
        bindPlayer(playerView, playPos, null);
    }

    @Override
    public void setASyncPlayer(boolean asyncPlayer) {
        this.asyncPlayer = asyncPlayer;
    }

    /**
     * True when there is no player, or while initializing is set; initializing stays set after a
     * release until a full initPlayer completes.
     */
    public final boolean isPlayerNotReady() {
        return this.player == null || initializing;
    }

    /**
     * Polls the view's surface every 20 ms, blocking the calling thread, and calls
     * createOrFillPlayer once the surface is valid. After 51 failed sleeps (about one second) or
     * an interrupt, it gives up, logging the last failure and leaving the player unchanged.
     * checkingSurfaceReady is cleared on every exit so the next fillPlayer is not refused.
     */
    public final void checkSurfaceReady(int progress) {
        LogUtils2.log(TAG, "createOrFillPlayer checkSurfaceReady");
        int index = 0;
        while (true) {
            SurfaceHolder holder = playerView.getSurfaceHolder();
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                checkingSurfaceReady = false;
                break;
            } else {
                checkingSurfaceReady = true;
            }
            try {
                Thread.sleep(20);
                index++;
                int errorCode = 0;
                String errorMsg = "null";
                if (holder == null) {
                    errorCode = 101;
                    errorMsg = "fillPlayer surfaceHolder == null";
                    LogUtils2.log(TAG, "fillPlayer surfaceHolder == null");
                } else if (holder.getSurface() == null) {
                    errorCode = 102;
                    errorMsg = "fillPlayer surfaceHolder.getSurface() == null";
                    LogUtils2.log(TAG, "fillPlayer surfaceHolder.getSurface() == null");
                } else if (!holder.getSurface().isValid()) {
                    errorCode = 103;
                    errorMsg = "fillPlayer !surfaceHolder.getSurface().isValid()";
                    LogUtils2.log(TAG, "fillPlayer !surfaceHolder.getSurface().isValid()");
                }
                if (index > 50) {
                    LogUtils2.log(TAG, "createOrFillPlayer Player Surface Error > 40 times: errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    checkingSurfaceReady = false;
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils2.log(TAG, "player checkSurfaceReady InterruptedException");
                checkingSurfaceReady = false;
                return;
            }
        }
        createOrFillPlayer(progress);
    }

    /**
     * Entry point for both full and resize fills; it has no effect until a view, a storyboard and
     * a non-zero output size are all known.
     */
    public final void fillPlayer(int progress) {
        LogUtils2.log(TAG, "createOrFillPlayer progress:" + progress);
        if (playerView == null || storyboard == null || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // avoid re-entering checkSurfaceReady
        if (checkingSurfaceReady || rebuilding) {
            LogUtils2.log(TAG, "createOrFillPlayer isCheckingSurfaceReady = true reentry,return");
            return;
        }
        checkSurfaceReady(progress);
    }

    /**
     * Synchronized so that two fills cannot work on the same player at once. It rechecks the
     * preconditions because, being public, it can be reached without going through fillPlayer.
     */
    public final synchronized void createOrFillPlayer(int progress) {
        LogUtils2.log(TAG, "createOrFillPlayer,getDuration=" + storyboard.getDuration());
        if (playerView == null || storyboard == null || videoWidth == 0 || videoHeight == 0 || checkingSurfaceReady) {
            return;
        }
        if (this.player == null) {
            LogUtils2.log(TAG, "createOrFillPlayer new XYMediaPlayer");
            this.player = new XYMediaPlayer();
        }
        int alignVideoShowWidth = ThumbnailUtils.alignTo(videoWidth, 2);
        int alignVideoShowHeight = ThumbnailUtils.alignTo(videoHeight, 2);

        // the view needs a different size: only update the existing stream
        if (playerView.needsResize(alignVideoShowWidth, alignVideoShowHeight)) {
            VeMSize previewSize = new VeMSize(alignVideoShowWidth, alignVideoShowHeight);
            VeMSize outSize = playerView.getSurfaceSize();
            setupPlayer(previewSize, outSize);
            return;
        }

        // Marks the player not ready so seek, setVolume, refreshStoryboardEffect and MSG_READY are
        // skipped until initPlayer finishes; the resize branch above keeps the current state.
        initializing = true;
        Rect visibleRect = playerView.getSurfaceRect(alignVideoShowWidth, alignVideoShowHeight);
        this.player.initPlayer(storyboard, playerView, visibleRect, messageSink, progress, 0, asyncPlayer);
        // Only cleared after initPlayer returns; if initPlayer throws, initializing stays true and
        // the player remains marked not ready.
        initializing = false;
        LogUtils2.log(TAG, "createOrFillPlayer done");
    }

    /**
     * Resizes the existing stream in place: it saves the position, pauses, refreshes the
     * storyboard's data clip, seeks back, then attaches a new display context sized to the output.
     * Playback is left paused.
     */
    public void setupPlayer(VeMSize previewSize, VeMSize outputSize) {
        if (player == null) {
            return;
        }
        lastPosition = getPlayerCurrentTime();
        player.updateStreamSize(previewSize);

        player.pause();
        int dataType = 11;
        // refreshStoryboardEffect returns 1 when the player is not ready or the data clip is null;
        // only a result of 0 leads to the seek back.
        if (refreshStoryboardEffect(storyboard.getDataClip(), null, dataType) == 0) {
            player.seekTo(lastPosition, false);
        }
        QDisplayContext qDisplayContext = DisplayContextUtil.createDisplayContextWithFlags(outputSize.width, outputSize.height, 1, playerView.getSurfaceHolder(), 0x01 | 0x10000);
        player.setDisplayContext(qDisplayContext);
        player.refreshDisplay();
    }

    @Override
    public int refreshStoryboardEffect(QClip clip, QEffect qEffect, int dataType) {
        if (isPlayerNotReady() || clip == null) {
            return 1;
        }
        return player.refreshEffect(clip, qEffect, dataType);
    }

    @Override
    public int getPlayerCurrentTime() {
        // Returns 0 when there is no player, so a position saved at that point restarts playback
        // from the beginning.
        return player != null ? player.getCurrentTime() : 0;
    }

    /**
     * Re-reads the output size on each call so a changed storyboard size is picked up. Progress is
     * clamped to [0, duration]: with a duration of 5000, -30 becomes 0 and 7000 becomes 5000.
     */
    public final void refreshPlayerAt(int progress) {
        if (storyboard != null) {
            int duration = storyboard.getDuration();
            VeMSize internalSize = ClipGroupUtils.getOutputSize(storyboard, false);
            videoWidth = internalSize.width;
            videoHeight = internalSize.height;
            this.fillPlayer(Math.min(Math.max(progress, 0), duration));
        }
    }

    @Override
    public void unInitPlayer() {
        if (player != null) {
            // Set before release so the player reads as not ready even if the next fill takes only
            // the resize branch, which never clears it.
            initializing = true;
            player.release();
            player = null;
        }
    }

    @Override
    public void releasePlayerStream(boolean isReleased) {
        // With true, the surface callbacks stop refilling the player until this is called again
        // with false; in both cases, the current player is released.
        this.streamReleased = isReleased;
        unInitPlayer();
    }

    @Override
    public void rebuild() {
        // Cleared first, because fillPlayer returns at once while rebuilding is true; the player
        // is then refilled at the last saved position.
        setRebuilding(false);
        dirty = false;
        fillPlayer(lastPosition);
    }

    @Override
    public void seek(int progress, boolean exactFlag) {
        if (!isPlayerNotReady()) {
            player.seekTo(progress, exactFlag);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (!isPlayerNotReady()) {
            player.setVolume(volume);
        }
    }
}

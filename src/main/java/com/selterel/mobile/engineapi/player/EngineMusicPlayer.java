/*
 * Wraps an engine player around one audio clip and relays its playback state to a listener on the
 * main thread. The constructor trims the clip to its full duration, opens a session stream on it
 * and activates that stream in a player that reports back through onSessionStatus. That callback
 * turns engine states into handler messages and thins out running-progress updates, and
 * PlayerHandler hands them to the PlayerListener. The control methods return early once player is
 * null, and release tears everything down and stops further messages.
 */
package com.selterel.mobile.engineapi.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.selterel.mobile.log.AppLogger;

import java.lang.ref.WeakReference;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.player.QPlayer;
import jallarix.engine.player.QPlayerState;

public class EngineMusicPlayer implements IQSessionStateListener {

    /**
     * Minimum move in ms between two RUNNING times before another progress message is posted while
     * the status stays RUNNING.
     */
    private static final int PROGRESS_THRESHOLD = 100;
    public static final String TAG = "EngineMusicPlayer";

    /**
     * Message codes are contiguous from MSG_BASE to MSG_LAST so clearMessages can remove them with
     * one loop; a new code must stay inside that range.
     */
    private static final int MSG_BASE = 0x1000;
    private static final int MSG_PLAYER_READY = MSG_BASE + 1;
    private static final int MSG_PLAYER_STOPPED = MSG_BASE + 2;
    private static final int MSG_PLAYER_PLAYING = MSG_BASE + 3;
    private static final int MSG_PLAYER_PAUSED = MSG_BASE + 4;
    private static final int MSG_LAST = MSG_PLAYER_PAUSED;

    private boolean ready = false;
    private QSessionStream sessionStream;
    private QClip clip;
    private QPlayer player;
    private volatile int playerState = 0;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * engine reports from; release sets it to null.
     */
    private Handler handler = new PlayerHandler(Looper.getMainLooper(), this);

    /**
     * Status and time of the last forwarded event, which onSessionStatus uses to throttle RUNNING
     * updates.
     */
    private int lastStatus = 0;
    private int lastTime = 0;

    /**
     * True only between a successful activeStream and release; release uses it to decide whether
     * to deactivate.
     */
    private volatile boolean streamActive = false;

    public static interface PlayerListener {
        void onPlayerReady(int progress);           // Player有数据时的回调
        void onPlayerPause(int progress);           // Player Pause的回调
        void onPlayerStop(int progress);           // Player Stop的回调
        void onPlayerPlaying(int progress);         // Player正在播放时，返回当前播放时间(ms)
    }

    private PlayerListener listener;

    /**
     * Needs the engine in ProjectContext to exist already. If the trim range is missing, nothing
     * after clip.init runs, so sessionStream stays null and the player is never initialised.
     */
    public EngineMusicPlayer(String audioPath) {
        ProjectContext projectContext = ProjectContext.getInstance();
        EngineContext context = projectContext.getEngine();

        player = new QPlayer();
        QEngine engine = context.getEngine();

        clip = new QClip();
        QMediaSource mediaSource = new QMediaSource(0, false, audioPath);
        int ret = clip.init(engine, mediaSource);

        // Index 0 is the start and index 1 the length, as seekToOffset also reads them, so 0 and
        // the real duration cover the whole clip.
        QRange range = (QRange) clip.getProperty(QClip.PROP_TRIM_RANGE);
        if (range != null) {
            range.set(0, 0);
            range.set(1, clip.getRealVideoDuration());
            clip.setProperty(QClip.PROP_TRIM_RANGE, range);

            sessionStream = new QSessionStream();
            QSessionStreamOpenParam param = new QSessionStreamOpenParam();
            param.mDecoderUsageType = 1;
            param.mFrameSize.mWidth = 0;
            param.mFrameSize.mHeight = 0;
            param.mRenderTargetSize.mWidth = 0;
            param.mRenderTargetSize.mHeight = 0;
            sessionStream.open(2, clip, param);
            // the stream is dropped when the clip failed to initialise
            if (ret != 0) {
                sessionStream = null;
            }

            ret = player.init(engine, this);
            if (ret == 0) {
                // If activation fails, the player is torn down and nulled, so every control method
                // afterwards takes its null branch.
                ret = player.activeStream(sessionStream, 0, false);
                if (0 != ret) {
                    player.unInit();
                    player = null;
                } else {
                    streamActive = true;
                    playerState = player.getState().get(3);
                }
            }
        }
    }

    /**
     * Teardown order: deactivate the stream, uninit the player, close the stream, uninit the clip,
     * then drop queued messages. After handler is nulled, onSessionStatus posts nothing more.
     */
    public void release() {
        if (null != player) {
            if (streamActive) {
                player.deactiveStream();
                streamActive = false;
            }
            player.unInit();
            player = null;
        }

        if (null != sessionStream) {
            sessionStream.close();
            sessionStream = null;
        }

        if (null != clip) {
            clip.unInit();
            clip = null;
        }

        // Queued messages are removed before the handler is dropped, so the listener hears nothing
        // after release.
        clearMessages();
        handler = null;

        lastStatus = 0;
        lastTime = 0;
    }

    /**
     * Returns index 1 of the engine state, or -1 when the player or its state is missing.
     */
    public int getPlayerState() {
        if (null == player) {
            return -1;
        } else {
            QPlayerState state = player.getState();
            if (null == state) {
                return -1;
            } else {
                return state.get(1);
            }
        }
    }

    public Range getRange() {
        if (player != null) {
            QRange range = (QRange) player.getProperty(QPlayer.PROP_RANGE);
            if (range != null) {
                return RangeConverter.toRange(range);
            }
        }
        return null;
    }

    public boolean isPlaying() {
        if (player != null && streamActive) {
            QPlayerState state = player.getState();
            // Index 0 of the player state is compared with RUNNING to mean playing. getPlayerState
            // reads index 1 instead.
            return state != null && state.get(0) == QSessionState.RUNNING;
        }
        return false;
    }

    //是否有播放器
    public boolean hasPlayer(){
        return player != null;
    }

    public int seekToStart() {

        return seekToOffset(0);
    }

    /**
     * Offset is relative to the range start and clamped into the range. With start 1000 and length
     * 5000, lMax is 6000: offset 2000 seeks to 3000, offset 7000 gives 8000 and becomes 5999, and
     * any offset of 0 or less seeks to 1000. Returns 5 without a player, 1 if the seek fails, and
     * 0 otherwise, even when the range is missing and no seek happens.
     */
    public int seekToOffset(int offset) {
        if (null == player) {
            return 5;
        }

        QRange range = (QRange) player.getProperty(QPlayer.PROP_RANGE);
        if (range != null) {
            int lMin = range.get(0);
            int lMax = lMin + range.get(1);
            int goalPosition = offset > 0 ? offset+lMin:lMin;
            goalPosition = goalPosition > lMax ? lMax-1 : goalPosition ;

            if (player.seekTo(goalPosition) != 0) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Returns true whenever a player exists, even if nothing was playing.
     */
    public boolean pause() {
        if (player == null) {
            return false;
        }

        if (isPlaying()) {
            player.pause();
        }

        return true;
    }

    /**
     * False when there is no player, playback already runs, or the engine rejects play.
     */
    public boolean play() {
        if (player == null) {
            return false;
        }

        if (isPlaying()) {
            return false;
        }

        if (0 != player.play()) {

            return false;
        }

        return true;
    }

    public int refreshDisplay() {
        if (null == player) {
            return 1;
        }

        int ret = player.displayRefresh();
        if (0 != ret) {

            return ret;
        }

        return 0;
    }

    /**
     * True when clip or player is null, because ret keeps its initial 0.
     */
    public boolean updateStream(QClip clip, int operator, QEffect effect) {
        int ret = 0;
        if (clip != null && player != null) {
            ret = player.refreshStream(clip, operator, effect);
        }

        return ret == 0;
    }

    /**
     * private method *
     */
    private void clearMessages() {
        if (null != handler) {
            for (int i = MSG_BASE; i <= MSG_LAST; i++) {
                handler.removeMessages(i);
            }
        }
    }

    /**
     * Holds the player weakly so queued messages don't keep it alive; once it is collected or has
     * no listener, messages are dropped.
     */
    private static class PlayerHandler extends Handler {
        WeakReference<EngineMusicPlayer> playerRef = null;

        public PlayerHandler(Looper looper, EngineMusicPlayer musicPlayer) {
            super(looper);
            playerRef = new WeakReference<EngineMusicPlayer>(musicPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            EngineMusicPlayer player = playerRef.get();
            if (null == player || null == player.listener){
                return;
            }

            switch (msg.what) {
                // READY carries the duration in arg1 and the current time in arg2, so progress
                // comes from arg2 here.
                case MSG_PLAYER_READY: {
                    int progress = msg.arg2;
                    AppLogger.info(TAG, "PlaybackModule.MSG_PLAYER_READY progress=" + progress);
                    player.listener.onPlayerReady(progress);
                    break;
                }

                case MSG_PLAYER_STOPPED: {
                    AppLogger.info(TAG, "PlaybackModule.MSG_PLAYER_STOPPED");
                    int progress = msg.arg1;
                    player.listener.onPlayerStop(progress);
                    break;
                }

                case MSG_PLAYER_PLAYING: {
                    int progress = msg.arg1;
                    AppLogger.info(TAG, "PlaybackModule.MSG_PLAYER_RUNNING progress=" + progress);
                    player.listener.onPlayerPlaying(progress);
                    break;
                }

                case MSG_PLAYER_PAUSED: {
                    int progress = msg.arg1;
                    AppLogger.info(TAG, "PlaybackModule.MSG_PLAYER_PAUSED progress=" + progress);
                    player.listener.onPlayerPause(progress);
                    break;
                }
            }
        }
    }


    public boolean seekToTime(int ms) {
        if (player == null || !streamActive) {
            return false;
        }

        // Stale progress from before the seek must not reach the listener after it.
        if (null != handler) {
           handler.removeMessages(MSG_PLAYER_PLAYING);
        }

        QRange range = (QRange) player.getProperty(QPlayer.PROP_RANGE);
        if (null != range) {
            int min = range.get(0);
            int duration = range.get(1);

            // With start 1000 and duration 5000, 500 becomes 1001 and 7000 becomes 5999; a zero
            // duration skips the upper clamp.
            if (ms < min) {
                ms = min + 1;
            }
            int max = min + duration;
            if (ms > max && duration > 0) {
                ms = max - 1;
            }
        }

        long current = System.currentTimeMillis();
        int ret = player.seekTo(ms);
        if (ret != 0) {

            AppLogger.error("ASYNC_SEEK", "player Seek Async seek error! seekTo:" + ret + ";msTime=" + ms);
            return false;
        }
        AppLogger.debug(TAG,"mPlayer.seekTo time test:"+(System.currentTimeMillis()-current));
        AppLogger.info(TAG, "player SeekTo:" + getPlayerState() + ";msTime:" + ms);
        return true;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The engine calls this because the constructor passes this object to player.init. An error
     * returns a nonzero code before anything is posted, except on STOPPED; after release, every
     * status returns 0 unposted.
     */
    @Override
    public int onSessionStatus(QSessionState qSessionState) {
        int time = qSessionState.getCurrentTime();
        int errorCode = qSessionState.getErrorCode();
        // Any error code aborts handling, except for STOPPED, which is still forwarded.
        if (qSessionState.getStatus() != QSessionState.STOPPED && errorCode != 0) {
            return 9428996;
        }

        if (null == handler) {

            return 0;
        }

        Message msg = null;
        switch (qSessionState.getStatus()) {
            case QSessionState.STOPPED:
                msg = handler.obtainMessage(MSG_PLAYER_STOPPED, time, 0);
                handler.sendMessage(msg);
                break;

            case QSessionState.RUNNING:
                // Posted only on a status change or a move of at least PROGRESS_THRESHOLD.
                // Example: lastTime 2000 and time 2050 is dropped while running; 2100 is posted
                // and becomes lastTime. Older queued PLAYING messages are removed first.
                int progressDelta = lastTime >= time ? lastTime - time : time - lastTime;
                if (lastStatus != qSessionState.getStatus() || progressDelta >= PROGRESS_THRESHOLD) {
                    msg = handler.obtainMessage(MSG_PLAYER_PLAYING, time, 0);
                    handler.removeMessages(MSG_PLAYER_PLAYING);
                    handler.sendMessage(msg);
                    lastTime = time;
                }
                break;

            case QSessionState.READY:
                // Makes the first RUNNING after READY count from 0; lastStatus is set to READY
                // below anyway.
                lastTime = 0;
                lastStatus = 0;
                msg = handler.obtainMessage(MSG_PLAYER_READY, qSessionState.getDuration(), time);
                handler.sendMessage(msg);
                break;

            case QSessionState.PAUSED:
                msg = handler.obtainMessage(MSG_PLAYER_PAUSED, time, 0);
                handler.sendMessage(msg);
                break;

            default:
                return 1044484;
        }

        lastStatus = qSessionState.getStatus();

        return 0;
    }

    /**
     * Returns 1 for no player, a negative position or an engine failure; length is not checked.
     */
    public int setRange(int position, int length) {
        if (player == null) {
            return 1;
        }
        if(position < 0 ){
            return 1;
        }
        int ret = this.player.setProperty(QPlayer.PROP_RANGE, new QRange(position, length));
        if (ret != 0) {
            AppLogger.error(TAG, "Set player range start = " + position + ", length = " + length + " error!");

            return 1;
        }

        return 0;
    }

    /**
     * Returns the engine's raw result, not 1, and doesn't check the position sign.
     */
    public int applyRange(Range range) {
        if (player == null || range == null) {
            return 1;
        }

        QRange qRange = new QRange(range.getmPosition(), range.getmTimeLength());
        AppLogger.info(TAG, "notifyCurPositionChanged " + " range:" + range.toString());
        return player.setProperty(QPlayer.PROP_RANGE, qRange);
    }

    /**
     * Speed is stored on the clip, then the player refreshes its stream from it; without a player
     * it only sits on the clip.
     */
    public void setSpeed(float speed) {
        if (clip != null) {
            clip.setProperty(QClip.PROP_SPEED, speed);
            if (player != null) {
                player.refreshStream(clip, 11, null);
            }
        }
    }
}

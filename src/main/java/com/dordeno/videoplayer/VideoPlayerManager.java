/*
 * Drives one Android MediaPlayer for a CustomVideoView. Commands from the app, the view's buttons
 * and gestures, and the player's own callbacks become messages on PlayerHandler, which acts only
 * when the hand-tracked playState allows and otherwise re-posts most of them after RETRY_DELAY.
 * The expected order is: bind the view, receive a Surface in onSurfaceAvailable, then call
 * prepareDataSource to set the source and queue MSG_PREPARE. onPrepared moves the state to
 * PREPARED and sizes the texture, after which queued start and seek messages run. When the surface
 * is destroyed the player is stopped and its position and state are saved; the next surface
 * re-prepares it, and restoreState replays a seek, or a seek and play.
 */
package com.dordeno.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import com.privatra.jallarix.common.AppLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class VideoPlayerManager extends VideoPlayerBase implements CustomVideoView.VideoViewListener {

    public static final String TAG = "VideoMgrEx ";

    /**
     * Codes switched on in PlayerHandler.handleMessage; MSG_INIT has no case there, so it would
     * fall to the default branch and be ignored.
     */
    public static final int MSG_INIT = 0x65;
    public static final int MSG_PREPARE = 0x66;
    public static final int MSG_START = 0x67;
    public static final int MSG_PAUSE = 0x68;
    public static final int MSG_SEEK = 0x69;
    public static final int MSG_PROGRESS = 0x6a;
    public static final int MSG_CHECK_FIRST_FRAME = 0x6b;

    /**
     * States are assigned by this class rather than read back from MediaPlayer, so every call that
     * changes the player must also update playState by hand.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_STARTED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_COMPLETED = 8;

    //回调给状态监听的播放状态
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;

    /**
     * The handler's retry delay (50 ms) and the buffering threshold (2000 ms) that the handler and
     * listeners use.
     */
    public static final int RETRY_DELAY = 50;
    public static final int BUFFER_TIMEOUT = 2000;

    /**
     * Bounds of the render view, used by onPrepared to fit the video; while either is zero,
     * onPrepared leaves the texture size unchanged.
     */
    private int viewWidth = 0;  //视频渲染视图宽度
    private int viewHeight = 0; //视频渲染高度

    /**
     * Held weakly; once the activity is gone, reset, onCompletion and every handler message return
     * without acting.
     */
    private WeakReference<Activity> activityRef = null;
    private MediaPlayer mediaPlayer = null;
    private int playState = STATE_IDLE;       //当前播放状态
    /**
     * Set by seekAndPlay; onSeekComplete consumes it to post one MSG_START, and a successful
     * MSG_START clears it.
     */
    private volatile boolean seekPlayPending = false;   //跳转后自动播放
    /**
     * Set either by MEDIA_INFO_VIDEO_RENDERING_START or by the MSG_CHECK_FIRST_FRAME poll; reset
     * and release clear it so onRenderStarted fires once per prepared source.
     */
    private boolean firstFrameShown = false;                          //首帧已返回标记
    private boolean looping = false;                                  //循环
    private boolean visible = false;                                  //当前页面是否可见
    private CustomVideoView videoView = null;
    private String filePath = null;                                   //文件名称
    private PlayerCallback callback = null;                           //状态回调
    /**
     * Required by prepareDataSource, which returns early without it; released both in
     * onSurfaceDestroyed and in release.
     */
    private Surface surface = null;                                   //用于切换暂停恢复时关闭及再创建使用
    /**
     * Together with savedState, a snapshot taken by onSurfaceDestroyed, pause or seekTo and
     * replayed by restoreState; it is not cleared after use.
     */
    private int savedPosition = 0;                                    //保存的播放跳转位置标记
    private int savedState = STATE_IDLE;                              //保存的播放状态标记
    /**
     * Set when buffering ends more than BUFFER_TIMEOUT after bufferStartTime; bufferPauseEnabled
     * then turns false, so the check runs only once per manager.
     */
    private boolean bufferPaused = false;                             //缓冲结束后暂停
    private boolean bufferPauseEnabled = true;                        //缓冲检测状态
    /**
     * Stamped when MSG_PREPARE calls prepareAsync, so elapsed times measured from it count from
     * the start of preparation.
     */
    private long bufferStartTime = 0L;                                //当前缓冲的开始时间
    private long openTime = 0L;                                       //文件打开时间

    private PlayerStateListener stateListener;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * constructs the manager, so every handleMessage state change runs on that thread.
     */
    private PlayerHandler handler = new PlayerHandler(this);
    //播放器异常返回监听
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AppLog.logError(TAG, "onError : " + what);
            reset();
            if (callback != null) {
                callback.onPlaybackStopped();
            }
            return true;
        }
    };
    //播放器准备完成监听
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp == null) {
                return;
            }

            AppLog.logDebug(TAG, "Media Player onPrepared ");
            playState = STATE_PREPARED;
            // Duration goes to the view before callback.onPrepared, so the listener already sees
            // the total time set.
            videoView.setTotalTime(mp.getDuration());
            videoView.adjustTimeLabelWidth(mp.getDuration());
            if (callback != null) {
                callback.onPrepared(mp);
            }
            if (viewWidth > 0 && viewHeight > 0) {
                int fixHeight = mp.getVideoHeight();
                int fixWidth = mp.getVideoWidth();
                if (fixHeight != 0 && fixWidth != 0) {
                    int finalWidth = viewWidth;
                    int finalHeight = viewHeight;
                    // Fits along the view's longer side while keeping the video's aspect ratio, so
                    // the result can exceed the other side. Example: a 1080x608 view with
                    // 1920x1080 video gives 1080x607 (1080*1080/1920 = 607.5, truncated). A
                    // 720x1280 view with the same video gives 2275x1280.
                    if (viewWidth > viewHeight) {
                        finalWidth = viewWidth;
                        finalHeight = viewWidth * mp.getVideoHeight() / mp.getVideoWidth();
                    } else {
                        finalWidth = mp.getVideoWidth() * viewHeight / mp.getVideoHeight();
                        finalHeight = viewHeight;
                    }
                    videoView.setTextureViewSize(finalWidth, finalHeight);
                } else {
                    // The video reported no dimensions, so the texture simply fills the view.
                    videoView.setTextureViewSize(viewWidth, viewHeight);
                }
            }
        }
    };
    //播放完成监听
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        private long lastCompletionTime = 0L;

        @Override
        public void onCompletion(MediaPlayer mp) {
            Activity activity = activityRef.get();
            long curMilliseconds = System.currentTimeMillis();
            // Completions arriving within 1000 ms of the previous one are dropped, as are those
            // after the activity is gone.
            if (activity == null || mp == null || curMilliseconds - lastCompletionTime < 1000) {
                return;
            }
            lastCompletionTime = curMilliseconds;
            if (callback != null) {
                callback.onCompletion();

                // startDelayed sits inside the callback check, so a looping restart is queued only
                // when a PlayerCallback is set.
                if (looping) {
                    startDelayed(500);
                }
            }

            // The queued looping start runs 500 ms later; canStartPlayback accepts COMPLETED, so
            // it goes through without another prepare.
            playState = STATE_COMPLETED;
            if (!looping) {
                videoView.setPlayState(false);
                videoView.hideControlsDelayed(0);
                videoView.setPlayPauseBtnState(false);
                // Without looping, the player rewinds to 0 but stays COMPLETED, so the next play
                // starts from the beginning.
                sendSeekMessage(0);
            }
        }
    };
    //跳转完成监听
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            AppLog.logDebug(TAG, "onSeekComplete and play once : " + seekPlayPending);
            // Turns a seek requested through seekAndPlay into one start; a plain seek leaves the
            // player paused or prepared.
            if (seekPlayPending == true) {
                handler.sendEmptyMessage(MSG_START); //一次性起播
                seekPlayPending = false;
            }
        }
    };
    //缓冲监听
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AppLog.logDebug(TAG, "buffer : " + percent);
            videoView.setBufferProgress(percent);
        }
    };
    //播放信息回调
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            AppLog.logDebug(TAG, "onInfo : " + what);
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (callback != null) {
                    callback.onRenderStarted();
                }
                firstFrameShown = true;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (callback != null) {
                    callback.onLoadingStart();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // Elapsed time is measured from bufferStartTime, the prepareAsync moment, not from
                // this buffering episode's start.
                if (bufferPauseEnabled && System.currentTimeMillis() - bufferStartTime > BUFFER_TIMEOUT) {
                    new StringBuilder().append("pause media after buffer end : ")
                            .append(System.currentTimeMillis() - bufferStartTime);
                    bufferPaused = true;
                    bufferPauseEnabled = false;  //仅缓冲结束后检测一次
                }
                if (callback != null) {
                    callback.onLoadingEnd();
                }
            }

            return true;
        }
    };
    /**
     * Set when release frees the player, so reset never calls reset on a released MediaPlayer.
     */
    private boolean released = false;
    private CustomVideoView.FineSeekListener fineSeekListener = new CustomVideoView.FineSeekListener() {
        // Last progress reported during a drag; it is zeroed at drag start and sent as one seek
        // when the drag ends.
        private int lastSeekPosition = 0;

        @Override
        public int onFineSeek(int progress) {
            lastSeekPosition = progress;
            return progress;
        }

        @Override
        public int getBaseTime() {
            // Returns 0 while nothing is prepared or the texture is missing, so the drag starts
            // from the beginning.
            if (mediaPlayer != null && isPlayableState()) {
                return mediaPlayer.getCurrentPosition();
            }

            return 0;
        }

        @Override
        public int clampTime(int progress) {
            // Clamps the target into [0, duration], for example -300 becomes 0 and 90000 on a
            // 60000 ms clip becomes 60000.
            if (progress > mediaPlayer.getDuration()) {
                return mediaPlayer.getDuration();
            } else if (progress > 0) {
                return progress;
            } else {
                return 0;
            }
        }

        @Override
        public int scaleRange(int progress) {
            if (mediaPlayer != null) {
                // The drag range is at least 30% of the duration: on a 60000 ms clip stepDuration
                // is 18000, so a progress of 5000 becomes 18000 and 25000 stays 25000.
                int stepDuration = mediaPlayer.getDuration() * 3 / 10;
                AppLog.logDebug(TAG, "stepDuration : " + stepDuration);
                return Math.max(progress, stepDuration);
            }

            return progress;
        }

        @Override
        public void onFineSeekStart() {
            lastSeekPosition = 0;
        }

        @Override
        public boolean canFineSeek() {
            // visible comes from setFineSeekAble, so fine seeking can be switched off
            // independently of the player state.
            return visible && mediaPlayer != null && isPlayableState();
        }

        @Override
        public void onFineSeekEnd() {
            if (mediaPlayer != null && isPlayableState()) {
                sendSeekMessage(lastSeekPosition);
            }
        }

    };

    /**
     * STARTED is excluded, so a MSG_START arriving while already playing keeps retrying until
     * MSG_PROGRESS removes it.
     */
    private boolean canStartPlayback() {
        return (playState == STATE_PREPARED ||
                playState == STATE_PAUSED ||
                playState == STATE_COMPLETED) &&
                videoView.isTextureAvailable();
    }

    private boolean canPrepareMedia() {
        return playState == STATE_INITIALIZED && videoView.isTextureAvailable();
    }

    /**
     * Asks the MediaPlayer directly rather than playState, so it returns false after release and
     * when paused by the platform.
     */
    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * The player is created and reset here, but its listeners are attached only in
     * prepareDataSource.
     */
    public VideoPlayerManager(Activity activity, PlayerStateListener stateListener) {
        activityRef = new WeakReference<Activity>(activity);
        this.stateListener = stateListener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
    }

    /**
     * Same states as isActiveState, plus the view's texture must exist; seek and fine-seek paths
     * use this stricter form.
     */
    private boolean isPlayableState() {
        return videoView.isTextureAvailable() &&
                (playState == STATE_PREPARED ||
                        playState == STATE_STARTED ||
                        playState == STATE_PAUSED ||
                        playState == STATE_COMPLETED);
    }

    @Override
    public boolean onDoubleTap() {
        if (stateListener != null) {
            return stateListener.onDoubleTap2();
        }

        return false;
    }

    /**
     * Drops pause requests that are still queued from pause, onPauseClick, onFullScreenClick or
     * sendPauseMessage.
     */
    public void cancelPendingPause() {
        if (handler != null && handler.hasMessages(MSG_PAUSE)) {
            handler.removeMessages(MSG_PAUSE);
        }
    }

    @Override
    public void onPauseClick() {
        handler.sendEmptyMessage(MSG_PAUSE);
        if (stateListener != null) {
            stateListener.onPlayButtonClicked();
        }
    }

    /**
     * Seeks for a paused, prepared or completed snapshot, and seeks and plays for a started one;
     * IDLE, INITIALIZED, PREPARING and STOPPED snapshots replay nothing.
     */
    private void restoreState() {
        switch (savedState) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                sendSeekMessage(savedPosition);
                break;
            case STATE_STARTED:
                seekAndPlay(savedPosition);
                break;

        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        if (mediaPlayer == null) {
            return;
        }
        // Stored before anything else because prepareDataSource and MSG_PREPARE read this field; a
        // released manager returns before this and keeps no surface.
        this.surface = surface;

        mediaPlayer.setSurface(surface);
        // A stopped player must be prepared again, so the state goes back to INITIALIZED and the
        // queued prepare retries until the texture is ready; the seek queued by restoreState then
        // waits until the player is playable.
        if (playState == STATE_STOPPED) {
            playState = STATE_INITIALIZED;
            handler.sendEmptyMessage(MSG_PREPARE);
        }
        restoreState();
    }

    public int getCurrentPosition2() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        if (mediaPlayer != null) {
            // Position and state are saved before stop, because a stopped player has to be
            // re-prepared before they can be restored.
            savedPosition = mediaPlayer.getCurrentPosition();
            savedState = playState;
            mediaPlayer.stop();
            playState = STATE_STOPPED;
        }
        if (callback != null) {
            callback.onPlaybackStopped();
        }
        // Queued messages are cleared only when a surface was held, and they are cleared before it
        // is released.
        if (this.surface != null) {
            handler.removeCallbacksAndMessages(null);
            this.surface.release();
        }
    }

    /**
     * PREPARED also counts, meaning any prepared state that is not playing.
     */
    public boolean isPausedOrCompleted() {
        return playState == STATE_PAUSED ||
                playState == STATE_COMPLETED ||
                playState == STATE_PREPARED;
    }

    @Override
    public void onSeekTo(int msec) {
        AppLog.logDebug(TAG, "seek to : " + msec);
        // Seeks only; unlike seekTo it does not set seekPlayPending, so playback does not resume
        // by itself.
        sendSeekMessage(msec);
    }

    private boolean isStartedState() {
        return playState == STATE_STARTED;
    }

    @Override
    public void onControlsShown() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int curPosition = mediaPlayer.getCurrentPosition();
            videoView.setCurrentTime(curPosition);
        }
    }

    /**
     * Unlike isPlayableState this ignores the texture, so stop and pause work even after the
     * view's surface is gone.
     */
    private boolean isActiveState() {
        return playState == STATE_PREPARED ||
                playState == STATE_STARTED ||
                playState == STATE_PAUSED ||
                playState == STATE_COMPLETED;
    }

    @Override
    public void onFullScreenClick() {
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    public void sendPauseMessage() {
        handler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void onPlayClick() {
        handler.sendEmptyMessage(MSG_START);
        if (callback != null) {
            callback.onResumeRequested();
        }
    }

    public void clearFilePath() {
        filePath = null;
    }

    @Override
    public void pause() {
        AppLog.logDebug(TAG, "pause");
        // When nothing is prepared yet and a callback is set, the pending preparation is
        // abandoned: reset returns to IDLE and the callback is told. Without a callback the else
        // branch queues a pause that only acts in STARTED.
        if (!isActiveState() && callback != null) {
            if (bufferPauseEnabled && System.currentTimeMillis() - bufferStartTime > BUFFER_TIMEOUT && filePath != null) {
                new StringBuilder().append("buffer cost time : ")
                        .append(System.currentTimeMillis() - bufferStartTime);
            }
            reset();

            callback.onPlaybackPaused(true);
        } else {
            handler.sendEmptyMessage(MSG_PAUSE);
            if (mediaPlayer != null) {
                savedPosition = mediaPlayer.getCurrentPosition();
                // Recorded as PAUSED so that a later surface restore seeks without restarting
                // playback.
                savedState = STATE_PAUSED;
            }
        }
    }

    public void seekAndPlay(int msec) {
        AppLog.logDebug(TAG, "seek and play : " + msec);
        sendSeekMessage(msec);
        // The flag is set after the message is queued; the seek runs only when the handler
        // processes it, and the start follows from onSeekComplete.
        seekPlayPending = true;
    }

    @Override
    public void start() {
        sendStartMessage();
    }

    public void sendSeekMessage(int msec) {
        // Only the newest target survives: seeks to 10000 then 20000 queued before the handler
        // runs leave just 20000.
        handler.removeMessages(MSG_SEEK);   //剔除新的seek后过期的seek操作
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = msec;
        handler.sendMessage(msg);
    }

    public void replay() {
        seekAndPlay(0);
    }

    /**
     * Stops a prepared player (it has to be prepared again before it can start) and drops the
     * queued messages.
     */
    @Override
    public void stop() {
        // Pending messages go first, so no queued start or seek acts on the stopped player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null && isActiveState()) {
            mediaPlayer.stop();
            playState = STATE_STOPPED;
        }
        if (videoView != null) {
            videoView.setPlayState(false);
        }
    }

    /**
     * Used by the MSG_SEEK retry; it also removes other queued seeks, so at most one seek stays
     * pending.
     */
    private void sendSeekDelayed(int msec, int timeMs) {
        handler.removeMessages(MSG_SEEK);
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = msec;
        handler.sendMessageDelayed(msg, timeMs);
    }

    @Override
    public void release() {
        AppLog.logDebug(TAG, "release : " + mediaPlayer);
        // Messages are cleared before the player is freed so no queued message reaches it.
        // Afterwards mediaPlayer is null, and onSurfaceAvailable and prepareDataSource return
        // early.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            released = true;
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            videoView.setPlayState(false);
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }
        playState = STATE_IDLE;
        firstFrameShown = false;
    }

    public void prepareDataSource(String filePath, int viewWidth, int viewHeight) {
        AppLog.logDebug(TAG, "filePath: " + filePath);
        // Returns silently without a surface, so onSurfaceAvailable must come first; it also does
        // nothing after release.
        if (filePath == null || mediaPlayer == null || surface == null) {
            return;
        }
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.filePath = filePath;
        try {
            // Listeners are attached before setDataSource so that preparation callbacks reach this
            // manager.
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setDataSource(filePath);
            // Reached only when setDataSource succeeds; any of the four caught exceptions leaves
            // playState as it was.
            playState = STATE_INITIALIZED;
            openTime = System.currentTimeMillis();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (playState != STATE_INITIALIZED) {
            // The source could not be set: reported as a player error, so nothing waits to prepare.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }

        handler.sendEmptyMessage(MSG_PREPARE);
    }


    @Override
    public void seekTo(int position) {
        seekAndPlay(position);
        // Saved so that a surface restore resumes from here; seekAndPlay also starts playback
        // after the seek.
        savedPosition = position;
    }

    /**
     * Must run before any handler message is processed, because the handler and the listeners use
     * videoView without a null check.
     */
    public void bindVideoView(CustomVideoView videoView) {
        this.videoView = videoView;
        this.videoView.setVideoViewListener(this);
        this.videoView.setVideoFineSeekListener(fineSeekListener);
    }

    @Override
    public void setFineSeekAble(boolean visible) {
        // Despite the parameter name, this gates whether canFineSeek allows drag seeking.
        this.visible = visible;
    }

    public void sendStartMessage() {
        handler.sendEmptyMessage(MSG_START);
    }

    @Override
    public void setFullScreenBtnVisible(boolean visible) {
        videoView.setFullScreenVisible(visible);
    }

    public void startDelayed(int delayMillis) {
        handler.sendEmptyMessageDelayed(MSG_START, delayMillis);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setGestureListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlayerListener(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Resizes the texture now and also stores the bounds used by the next onPrepared.
     */
    @Override
    public void setVideoSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        videoView.setTextureViewSize(width, height);
    }

    /**
     * Reuses the last stored view size, so setVideoSize should come first for the video to be
     * fitted.
     */
    @Override
    public void setVideoSource(String path) {
        prepareDataSource(path, viewWidth, viewHeight);
    }

    @Override
    public void attachView(View view) {
        // Any view that is not a CustomVideoView fails the cast with ClassCastException.
        bindVideoView((CustomVideoView) view);
    }

    @Override
    public void reset() {
        // With the activity gone, nothing is reset and playState is left unchanged.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        AppLog.logDebug(TAG, "uninit");
        //清除消息队列
        handler.removeCallbacksAndMessages(null);
        // After reset the player is Idle and needs prepareDataSource again before it can play.
        if (mediaPlayer != null && !released) {
            mediaPlayer.reset(); //清除状态并回到Idle
        }

        if (videoView != null) {
            videoView.setPlayState(false);
        }
        playState = STATE_IDLE;
        firstFrameShown = false;
    }


    /**
     * Static with a weak reference, so queued messages do not keep the manager or its activity
     * alive.
     */
    public static class PlayerHandler extends Handler {

        private WeakReference<VideoPlayerManager> playerRef = null;

        public PlayerHandler(VideoPlayerManager manager) {
            playerRef = new WeakReference<VideoPlayerManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerManager manager = playerRef.get();
            if (manager == null) {
                return;
            }

            Activity activity = manager.activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_PREPARE: {
                    // Retries every RETRY_DELAY ms until the source is set and the texture exists;
                    // the surface is attached again right before prepareAsync.
                    if (manager.canPrepareMedia()) {
                        AppLog.logDebug(TAG, "player prepareAsync");
                        manager.mediaPlayer.setSurface(manager.surface);
                        try {
                            manager.mediaPlayer.prepareAsync();
                        } catch (IllegalStateException e) {
                            // A failed prepareAsync is only logged and the state still becomes
                            // PREPARING, so no later prepare is queued by this branch.
                            AppLog.logDebug(TAG, "player prepareAsync failed");
                        }
                        manager.videoView.setPlayState(false);
                        manager.playState = STATE_PREPARING;
                        manager.bufferStartTime = System.currentTimeMillis();
                    } else {
                        sendEmptyMessageDelayed(MSG_PREPARE, RETRY_DELAY);
                    }
                    break;
                }
                case MSG_START: {
                    if (manager.canStartPlayback()) {
                        AppLog.logDebug(TAG, "player start");
                        manager.mediaPlayer.start();
                        manager.playState = STATE_STARTED;
                        manager.seekPlayPending = false;
                        manager.videoView.setPlayState(true);
                        manager.videoView.hideControlsDelayed(0);
                        // The old progress chain is removed first so that exactly one
                        // once-a-second update loop runs.
                        removeMessages(MSG_PROGRESS);
                        sendEmptyMessage(MSG_PROGRESS);
                        // Polls for the first frame in case the player never reports
                        // MEDIA_INFO_VIDEO_RENDERING_START.
                        sendEmptyMessage(MSG_CHECK_FIRST_FRAME);
                    } else {
                        sendEmptyMessageDelayed(MSG_START, RETRY_DELAY);
                    }

                    break;
                }
                case MSG_PAUSE: {
                    // Pause acts only in STARTED; in any other state the message is dropped, not
                    // retried.
                    if (manager.isStartedState()) {
                        AppLog.logDebug(TAG, "player pause");
                        manager.mediaPlayer.pause();
                        manager.videoView.setPlayState(false);
                        manager.playState = STATE_PAUSED;
                        manager.videoView.setPlayPauseBtnState(false);
                        if (!manager.bufferPaused && manager.bufferPauseEnabled && System.currentTimeMillis() - manager.bufferStartTime > BUFFER_TIMEOUT) {
                            new StringBuilder().append("pause media before buffer end : ")
                                    .append(System.currentTimeMillis() - manager.bufferStartTime);
                        }
                        if (manager.stateListener != null) {
                            manager.stateListener.onPlayPaused();
                        }
                    }
                    break;
                }
                case MSG_SEEK: {
                    // The total time is refreshed on each seek, and the view shows the target at
                    // once instead of waiting for the next progress tick.
                    if (manager.isPlayableState()) {
                        AppLog.logDebug(TAG, "player seekto : " + msg.arg1);
                        manager.mediaPlayer.seekTo(msg.arg1);
                        manager.videoView.setTotalTime(manager.mediaPlayer.getDuration());
                        manager.videoView.setCurrentTime(msg.arg1);
                    } else {
                        manager.sendSeekDelayed(msg.arg1, RETRY_DELAY);
                    }
                    break;
                }
                case MSG_PROGRESS: {
                    // The chain stops by itself when playState leaves STARTED, because no new
                    // message is posted then.
                    if (manager.isStartedState()) {
                        // While the user drags the seek bar, the view's position is left alone so
                        // the drag is not overwritten.
                        if (!manager.videoView.isSeeking()) {
                            int curPosition = manager.mediaPlayer.getCurrentPosition();
                            manager.videoView.setCurrentTime(curPosition);
                        }
                        // 每秒更新一次进度
                        sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                        if (manager.stateListener != null) {
                            manager.stateListener.onProgressChanged(manager.mediaPlayer.getCurrentPosition());
                        }
                        // Cancels start retries; canStartPlayback rejects STARTED, so an extra
                        // MSG_START would otherwise re-post every 50 ms.
                        removeMessages(MSG_START);
                    }
                    break;
                }
                case MSG_CHECK_FIRST_FRAME: {   //检测是否有播放回调
                    int curPosition = manager.mediaPlayer.getCurrentPosition();
                    // Any position past 1 ms counts as a rendered first frame. While no frame has
                    // been counted, the message re-posts itself with no delay.
                    if (!manager.firstFrameShown && curPosition > 1 && manager.callback != null) {
                        manager.callback.onRenderStarted();
                        manager.firstFrameShown = true;
                    } else if (!manager.firstFrameShown) {
                        sendEmptyMessageDelayed(MSG_CHECK_FIRST_FRAME, 0);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}

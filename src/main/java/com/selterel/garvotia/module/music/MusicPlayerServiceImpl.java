/*
 * Plays one music track through a single MediaPlayer, limited to a window from start to end in
 * milliseconds, 0 to 30000 by default. init must be called first; every other control method does
 * nothing while hasInit is false. playState tracks play, pause and stop. prepareState tells the
 * onPrepared callback whether to seek to start and begin playing, and whether to notify the
 * listener of a restart. While playing, a Handler polls the position every 30 ms and reports it to
 * the listener. Once the position passes end, it stops playback and reports a jump back to start.
 */
package com.selterel.garvotia.module.music;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.selterel.mobile.log.AppLogger;

import java.io.IOException;

public class MusicPlayerServiceImpl implements IMusicPlayerService {
    private MediaPlayer mMediaPlayer;//播放器实例

    private Listener listener;//外界监听

    /**
     * Default window length in milliseconds, applied to end each time a new track is loaded.
     */
    private static final int defaultLength = 30000;

    private PlayState playState = PlayState.STOP;//初始状态为停止
    /**
     * Read by onPrepared to decide what to do once the player is ready; NULL makes onPrepared do
     * nothing beyond reading the duration.
     */
    private PrepareState prepareState = PrepareState.NULL;
    private boolean hasInit;//服务是否已经初始化完成
    private int start;//播放开始的位置
    private int end;//播放结束的位置
    private int duration;//音乐总时长

    /**
     * One-shot flag: the next onPrepared widens end to the full track duration, then clears the
     * flag.
     */
    private boolean isPlayWholeMusic = false;

    /**
     * Created as a field with the no-argument Handler constructor, so it runs on the Looper of the
     * thread that constructs this service.
     */
    private ProgressHandler mainHandler = new ProgressHandler();

    /**
     * Message code that identifies progress-poll messages on mainHandler.
     */
    private final static int REFRESH_PROGRESS = 666666;
    private final int refreshProgressDelay = 30;
    /**
     * Checked by the handler so a poll already in flight is dropped after stopRefresh.
     */
    private volatile boolean isRefreshProgress;

    /**
     * Only schedules the first poll; each later poll is rescheduled by ProgressHandler itself.
     */
    private void beginRefresh() {
        isRefreshProgress = true;
        Message msg = Message.obtain();
        msg.what = REFRESH_PROGRESS;
        mainHandler.sendMessageDelayed(msg, refreshProgressDelay);
    }

    private void stopRefresh() {
        mainHandler.removeMessages(REFRESH_PROGRESS);
        isRefreshProgress = false;
    }

    @Override
    public boolean init() {
        hasInit = false;

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Reaching the end of the file is treated like passing end: stop, then report
                // progress back at start.
                stop();

                if (listener != null) {
                    listener.onStopAndBack();
                    listener.onProgressChanged(start, duration);
                }
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false lets MediaPlayer go on to call the completion listener after an
                // error.
                return false;
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // duration is only known once preparation finishes; for the whole-track case end
                // is set to it here, after startRemoteMusic has already reset end to
                // defaultLength.
                duration = mediaPlayer.getDuration();
                if(isPlayWholeMusic){
                    end = duration;
                    isPlayWholeMusic = false;
                }

                switch (prepareState) {
                    case START:
                        mMediaPlayer.seekTo(start);
                        mMediaPlayer.start();
                        playState = PlayState.PLAY;
                        beginRefresh();
                        break;

                    case BACK_AND_START:
                        if (listener != null) {
                            listener.onStopAndBackAndStart();
                        }
                        mMediaPlayer.seekTo(start);
                        mMediaPlayer.start();
                        playState = PlayState.PLAY;
                        beginRefresh();
                        break;
                }
            }
        });

        hasInit = true;
        return true;
    }

    @Override
    public void destroy() {
        if (hasInit) {
            if (mMediaPlayer != null) {
                stopRefresh();

                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public void start() {
        if (hasInit) {
            if (mMediaPlayer != null) {
                if (playState == PlayState.PAUSE) {//暂停转入播放
                    beginRefresh();
                    mMediaPlayer.start();
                    playState = PlayState.PLAY;
                } else if (playState == PlayState.STOP) {
                    try {
                        mMediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // Set even when prepare fails, since the exceptions are only printed.
                    prepareState = PrepareState.START;
                }
            }
        }
    }

    @Override
    public void pasue() {
        if (hasInit) {
            if (mMediaPlayer != null) {
                stopRefresh();

                mMediaPlayer.pause();
                playState = PlayState.PAUSE;
            }
        }
    }

    @Override
    public void stop() {
        if (hasInit) {
            if (mMediaPlayer != null) {
                stopRefresh();

                mMediaPlayer.stop();
                playState = PlayState.STOP;
                // Clearing prepareState keeps a later prepared callback from restarting playback
                // on its own.
                prepareState = PrepareState.NULL;
            }
        }
    }

    @Override
    public boolean startLocalMusic(String path) {
        if (hasInit) {
            if (mMediaPlayer != null) {
                try {
                    stopRefresh();

                    mMediaPlayer.stop();
                    playState = PlayState.STOP;

                    mMediaPlayer.reset();
                    start = 0;
                    end = defaultLength;
                    mMediaPlayer.setDataSource(path);
                    AppLogger.error("fuck", "startNewMusic: " + path);
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return false;
                }
                prepareState = PrepareState.START;
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean startRemoteMusic(String path) {
        if (hasInit) {
            if (mMediaPlayer != null) {
                try {
                    stopRefresh();

                    mMediaPlayer.stop();
                    playState = PlayState.STOP;

                    mMediaPlayer.reset();
                    start = 0;
                    end = defaultLength;
                    mMediaPlayer.setDataSource(path);
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return false;
                }
                prepareState = PrepareState.START;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean startRemoteWholeMusic(String path) {
        isPlayWholeMusic = true;
        return startRemoteMusic(path);
    }

    @Override
    public void stopAndBackAndStart() {
        if (hasInit) {
            if (mMediaPlayer != null) {
                try {
                    stopRefresh();
                    mMediaPlayer.stop();
                    playState = PlayState.STOP;
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                prepareState = PrepareState.BACK_AND_START;
            }
        }
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    /**
     * Each REFRESH_PROGRESS message reports one position and, unless the window is over, queues
     * the next poll 30 ms later.
     */
    public class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            if (message.what == REFRESH_PROGRESS) {
                if (!isRefreshProgress) {
                    return;
                }

                long pos = mMediaPlayer.getCurrentPosition();
                //超过结束位置则停止并通知回到开始位置
                if (pos > end) {
                    stop();

                    if (listener != null) {
                        listener.onStopAndBack();
                        listener.onProgressChanged(start, duration);
                    }
                } else {
                    if (listener != null) {
                        listener.onProgressChanged(pos, duration);
                    }

                    Message msg = Message.obtain();
                    msg.what = REFRESH_PROGRESS;
                    mainHandler.sendMessageDelayed(msg, refreshProgressDelay);
                }
            }
        }
    }
}

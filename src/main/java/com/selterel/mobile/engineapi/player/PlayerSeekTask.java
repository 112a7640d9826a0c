/*
 * Coalesces seek requests on a thread pool. requestSeek records the newest target and submits the
 * shared runnable only when it isn't already queued, so a burst collapses into one pending run
 * that reads the latest seekTime. performSeek then does a plain seek, or in trick-play mode a
 * key-frame or trick seek, under a lock on this so seeks from pool threads don't overlap.
 */
package com.selterel.mobile.engineapi.player;

import com.selterel.mobile.log.AppLogger;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Player异步Seek的启动任务的实现类。
 */
public class PlayerSeekTask {
    public static final String TAG = "PlayerSeekThread";

    private volatile boolean nextKeyframe = false;
    private boolean trickPlay = false;

    private ThreadPoolExecutor executor;
    private volatile XYMediaPlayer mediaPlayer;

    private volatile int seekTime = -1;
    private volatile int requestCount = 0;
    private volatile int completeCount = 0;

    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            performSeek();
        }
    };

    /**
     * Target of the previous run, passed to trickSeekTo.
     */
    private volatile int lastSeekTime = -1;

    public PlayerSeekTask(XYMediaPlayer player, ThreadPoolExecutor executor, boolean trickPlay) {
        this.executor = executor;
        mediaPlayer = player;
        this.trickPlay = trickPlay;
    }

    /**
     * 播放器是否可用。
     */
    public boolean isPlayerReady() {
        return mediaPlayer != null && mediaPlayer.isReady();
    }

    private void performSeek() {
        if (null == mediaPlayer) {

            return;
        }

        int nTrickPlaySeekTime;
        boolean seekResult = false;
        // Only the newest target is read, so ones overwritten before this run are skipped.
        synchronized (this) {
            nTrickPlaySeekTime = seekTime;
        }
        AppLogger.info(TAG, " nTrickPlaySeekTime:" +nTrickPlaySeekTime);

        long currentTime = System.currentTimeMillis();
        if (!trickPlay) {
            synchronized (this) {
                if (null != mediaPlayer) {
                   if(mediaPlayer.seekTo(nTrickPlaySeekTime)) {
                       AppLogger.info(TAG, " SeekBar seekResult1:" + true
                               + ";seekResultTime=" +nTrickPlaySeekTime + ";time consume:"+(System.currentTimeMillis()-currentTime));
                   }else {
                       AppLogger.info(TAG, " SeekBar seekResult1:" + false
                               + ";seekResultTime=" +nTrickPlaySeekTime + ";time consume:"+(System.currentTimeMillis()-currentTime));
                   }
                }
            }
        } else {
            synchronized (this) {
                if (null != mediaPlayer) {
                    // Tries the next key frame and falls back to the previous one.
                    if (nextKeyframe) {
                        seekResult = (mediaPlayer.seekToKeyFrame(nTrickPlaySeekTime, XYMediaPlayer.Direction.NEXT_KEYFRAME))
                                ?
                                true : mediaPlayer.seekToKeyFrame(nTrickPlaySeekTime,
                                        XYMediaPlayer.Direction.PREV_KEYFRAME);
                        AppLogger.info(TAG, "seekResult2:" + seekResult + ";seekResultTime=" +
                                mediaPlayer.getCurrentPlayerTime()+
                                ";time consume:"+(System.currentTimeMillis()-currentTime));
                    } else {
                        seekResult = mediaPlayer.trickSeekTo(nTrickPlaySeekTime, lastSeekTime);
                        AppLogger.info(TAG, "seekResult3:" + seekResult + ";seekResultTime=" +
                                mediaPlayer.getCurrentPlayerTime()+";nTrickPlaySeekTime="+nTrickPlaySeekTime
                                +";time consume:"+(System.currentTimeMillis()-currentTime));
                    }
                }
            }
        }

        lastSeekTime = nTrickPlaySeekTime;
        completeCount++;
        AppLogger.error("supertest", "in:"+ requestCount + " /out:"+ completeCount);

    }

    /**
     * A queued run just picks up the new seekTime. Example, with the pool's thread busy on a seek:
     * requests for 100, 200 and 300 queue one run, which seeks to 300.
     */
    public void requestSeek(int position) {
        seekTime = position;
        requestCount++;
        if (!executor.getQueue().contains(seekRunnable)) {
            executor.execute(seekRunnable);
        }
    }
}

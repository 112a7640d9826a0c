/*
 * Detects main-thread stalls from a worker thread. Each check posts a tick to the main looper,
 * sleeps blockInterval, then reads tickCount: no tick means the main thread is stuck, so the first
 * stalled check asks BlockPacker to write and zip logs and every stalled check calls onBlockStart;
 * a later check that sees ticks reports onBlockEnd with the stall length and resets. start must
 * run once first, since it starts the thread and creates workerHandler.
 */
package com.dordeno.mobile.component.perf.inspector.block;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BlockWatchDog {
    public static final String TAG = "BlockWatchDog";
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_BLOCK_INTERVAL = 200;
    public Handler mainHandler;
    public Handler workerHandler;
    public HandlerThread watchDogThread;
    public volatile long startTime;
    public volatile long lastTickTime;
    public volatile int tickCount = DEFAULT_STATE;
    public volatile boolean blockLogged;
    public int blockInterval = DEFAULT_BLOCK_INTERVAL;

    public BlockListener blockListener;

    public BlockWatchDog(BlockListener blockListener) {
        mainHandler = new Handler(Looper.getMainLooper());
        watchDogThread = new HandlerThread("Viva-WatchDogThread");
        startTime = -1;
        lastTickTime = -1;
        this.blockListener = blockListener;
        blockLogged = false;
    }

    public BlockWatchDog(BlockListener blockListener, int blockInterval) {
        mainHandler = new Handler(Looper.getMainLooper());
        watchDogThread = new HandlerThread("Viva-WatchDogThread");
        startTime = -1;
        lastTickTime = -1;
        this.blockListener = blockListener;
        blockLogged = false;
        // Intervals of 200 or below are ignored, so 100 keeps 200 and 500 uses 500.
        if (blockInterval > DEFAULT_BLOCK_INTERVAL) {
            this.blockInterval = blockInterval;
        }
    }

    public Runnable tickRunnable = () -> onTick();

    /**
     * Runs on the main thread, recording when the main looper last reached a tick and how many
     * ticks ran since the last reset.
     */
    private void onTick() {
        lastTickTime = System.currentTimeMillis();
        tickCount++;
    }

    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {

            if (mainHandler == null) {
                return;
            }

            // startTime is set only on the first check after a reset, so during a stall it stays
            // at the stall's first check.
            if (startTime <= DEFAULT_STATE) {
                startTime = System.currentTimeMillis();
            }
            mainHandler.post(tickRunnable);
            try {
                Thread.sleep(blockInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (tickCount == DEFAULT_STATE) {
                if (!blockLogged) {
                    // 系统处于阻塞情况时，墓碑未落地
                    BlockPacker.getInstance().zipInBackground();
                }
                if (blockListener != null) {
                    blockListener.onBlockStart();
                }
                blockLogged = true;
            } else {
                tickCount = 0;
                blockLogged = false;
                if (blockListener != null && lastTickTime > DEFAULT_STATE) {
                    // Example with interval 200: startTime 1000, the main thread stalls, queued
                    // ticks finally run with the last at 1850, giving onBlockEnd(850); in a normal
                    // cycle the tick runs about a millisecond after startTime, 1 < 200, so nothing
                    // is reported.
                    int costTime = (int) (lastTickTime - startTime);
                    if (costTime >= blockInterval) {
                        blockListener.onBlockEnd(costTime);
                    }
                }
                startTime = -1;
                lastTickTime = -1;
            }
            // The sleep plus this delay puts checks about two intervals apart, 400 ms by default.
            workerHandler.postDelayed(checkRunnable, blockInterval);
        }
    };

    public void start() {
        watchDogThread.start();
        workerHandler = new Handler(watchDogThread.getLooper());
        workerHandler.postDelayed(checkRunnable, blockInterval);
    }
}

/*
 * Runs posted tasks on one background HandlerThread and parks that thread once its idle deadline
 * passes. Each postDelayed wakes the thread, moves the idle deadline to three minutes past the
 * task's due time, and reschedules sleepRunnable for that deadline. When sleepRunnable runs, the
 * thread waits on the singleton's monitor until the next post calls notify.
 */
package com.dordeno.vivashow.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.selterel.mobile.log.AppLogger;

/**
 * 后台子线程延迟任务调度器
 *
 * <pre>
 *     A：全局初始化调用 DelayedTaskManager.getInstance().postDelayed(Runnable, Duration)
 *     B：子线程延迟任务必需是Runnable
 *     C：Runnable必需使用子线程执行run方法
 *
 * </pre>
 */
public class DelayedTaskManager {

    public static final String TAG = "TaskManager";

    public static final int WAKE_TIMEOUT_MS = 3 * 60 * 1000;

    public final Handler handler;

    /**
     * Uptime in ms at which the thread may park, and it only grows: a post at uptime 10000 with
     * delay 5000 asks for 195000, which is kept only if it is larger than the current value.
     */
    private long sleepDeadline;

    public static class SingletonHolder {
        public static final DelayedTaskManager INSTANCE = new DelayedTaskManager();
        public static DelayedTaskManager getInstance() {
            return INSTANCE;
        }
    }

    public static DelayedTaskManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public synchronized void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        // Runs while holding this object's monitor, which is the singleton's when called through
        // getInstance, and wakes the thread if sleepRunnable has it waiting.
        SingletonHolder.getInstance().notify();
        // Each post keeps the idle deadline at least 180000 ms after the latest pending task's delay.
        long deadline = SystemClock.uptimeMillis() + delayMillis + WAKE_TIMEOUT_MS;
        if (deadline > sleepDeadline) {
            sleepDeadline = deadline;
        }
        // Removing the pending sleepRunnable first keeps only one queued, at the newest deadline.
        handler.removeCallbacks(sleepRunnable);
        handler.postDelayed(runnable, delayMillis);
        handler.postAtTime(sleepRunnable, sleepDeadline);
    }

    public final Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (SingletonHolder.getInstance()) {
                try {
                    AppLogger.debug(TAG, "[sleep] prepare to sleep");
                    SingletonHolder.getInstance().wait();
                    AppLogger.debug(TAG, "[sleep] wake up");
                } catch (InterruptedException e) {
                    AppLogger.error(TAG, "[sleep]", e);
                }
            }
        }
    };

    public DelayedTaskManager() {
        HandlerThread thread = new HandlerThread("Task");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}

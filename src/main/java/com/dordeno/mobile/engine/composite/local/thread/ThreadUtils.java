/*
 * Dispatches UiRunnable callbacks either to the Android main thread, through a Handler on the main
 * Looper, or to a background ThreadPoolExecutor whose rejection handler discards tasks. Both
 * methods wrap the callback in a Runnable and return at once without waiting for it to run.
 */
package com.dordeno.mobile.engine.composite.local.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    //线程池中才会抛弃任务
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), (r, executor) -> discardTask(r, executor));

    /**
     * Used as the pool's rejection handler, so a rejected task is dropped without running and
     * without any exception reaching the caller.
     */
    public static void discardTask(Runnable r, ThreadPoolExecutor executor) {
        //do nothing
    }

    /**
     * The task runs later on the main thread in the order it was posted, never inside this call,
     * even when the caller is already on the main thread.
     */
    public void postMain(final UiRunnable task) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.run2();
                }
            });
        }
    }

    /**
     * The task is queued on the pool; nothing reports its completion or any exception it throws.
     */
    public void runInBackground(final UiRunnable task) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    task.run2();
                }
            });
        }
    }

    public interface UiRunnable {
        void run2();
    }

}

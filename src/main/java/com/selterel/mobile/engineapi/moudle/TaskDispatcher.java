/*
 * Dispatches items in first-in, first-out order and drops duplicates. Callers enqueue items into
 * pending, then call schedule to hand the shared drainTask to the executor. drain moves every
 * pending item into processing, calls process on each in order, and then calls onDrained. Both
 * lists are guarded by the pending monitor.
 */
package com.selterel.mobile.engineapi.moudle;

import java.util.LinkedList;
import java.util.List;

/**
 * 提供一个任务分发执行的框架："先进先出，不重复执行"
 */
public abstract class TaskDispatcher<T> {

    /**
     * Holds the items taken in the current drain that have not yet been polled. Like pending, it
     * is guarded by the pending lock.
     */
    public final LinkedList<T> processing = new LinkedList<>(); // 正在
    public final LinkedList<T> pending = new LinkedList<>();    // 排队

    public abstract void process(T object);

    public LoggingThreadPoolExecutor executor;

    public TaskDispatcher(LoggingThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public Runnable drainTask = () -> {
        drain();
    };

    // 执行任务
    private void drain() {

        // 先把 pending 队列拿到 processing 队列中，并清空pending队列
        synchronized (pending) {
            processing.addAll(pending);
            pending.clear();
        }
        // 提取processing队列去执行，poll保证取出后就将元素从队列中移除
        while (true) {
            T object;
            synchronized (pending) {
                // The lock is released before process runs, so enqueue is not blocked by a slow
                // item. An item is in neither list while it is processed, so an equal item can be
                // queued again then. Items added during a drain wait in pending for a later one.
                if (processing.isEmpty()) break;
                object = processing.poll();
            }
            if (object != null)
                process(object);
        }

        onDrained();
    }

    public void onDrained() {
    }

    /**
     * 入队
     */
    public void enqueue(T object) {
        synchronized (pending) {
            // The duplicate test uses equals and scans both lists linearly.
            if (!pending.contains(object) && !processing.contains(object)) {
                pending.add(object);
            }
        }
    }

    /**
     * 批量入队
     */
    public void enqueueAll(List<T> objects) {
		synchronized (pending) {
            for (T object : objects) {
                if (!pending.contains(object) && !processing.contains(object)) {
                    pending.add(object);
                }
            }
        }
    }

    /**
     * 入队之后，若 drainTask 尚未在线程池队列中则提交它
     */
    public void schedule() {
        // getQueue only holds runs still waiting, so a drainTask that is already running does not
        // stop another submission. The check only works because drainTask is the same Runnable
        // object each time.
        if (!executor.getQueue().contains(drainTask)) {
            executor.execute(drainTask);
        }
    }

    /**
     * 入队之后，执行另外的任务
     */
    public void execute(Runnable runnable) {
        // The runnable shares this executor's threads with the drains.
        executor.execute(runnable);
    }
}

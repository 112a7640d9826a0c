/*
 * Merges bursts of updates into single calls on an executor. submit stores the newest value, and
 * execute queues one shared task unless it is already waiting. When the task runs, it takes and
 * clears the stored value, then calls onRefresh with it.
 */
package com.selterel.mobile.engineapi.moudle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hands the latest submitted value to onRefresh on the executor's thread. Values submitted before
 * the work runs are replaced by newer ones, so only the latest is applied.
 */
public abstract class RefreshWork<T> {

    private final LoggingThreadPoolExecutor executor;
    private final AtomicReference<T> latest = new AtomicReference<>();

    private final Runnable refreshTask = () -> {
        // getAndSet(null) uses each value once. A run that finds nothing new does nothing, and a
        // null submit is never delivered.
        T value = latest.getAndSet(null);
        if (value != null) {
            onRefresh(value);
        }
    };

    public RefreshWork(LoggingThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Only stores the value. Nothing runs until execute is called.
     */
    public void submit(T value) {
        latest.set(value);
    }

    /** Queues the refresh unless one is already waiting in the executor. */
    public void execute() {
        // The check uses the one shared Runnable, so it sees only a waiting task. A task already
        // running does not count, so a value submitted meanwhile gets another run. For example,
        // submit A, execute, submit B, execute before the first run starts: onRefresh runs once,
        // with B.
        if (!executor.getQueue().contains(refreshTask)) {
            executor.execute(refreshTask);
        }
    }

    public abstract void onRefresh(T value);
}

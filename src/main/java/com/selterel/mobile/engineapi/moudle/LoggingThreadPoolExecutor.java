/*
 * A thread pool that behaves like ThreadPoolExecutor but logs through AppLogger any throwable a
 * task ends with. Each of the four constructors passes its arguments unchanged to the matching
 * superclass constructor. Any thread factory or rejection handler left out therefore falls back to
 * the superclass default.
 */
package com.selterel.mobile.engineapi.moudle;

import com.selterel.mobile.log.AppLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
    public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void afterExecute(Runnable runnable, Throwable throwable) {
        // Calling super first keeps whatever the base class does in this hook.
        super.afterExecute(runnable, throwable);
        // throwable is non-null only when a task given to execute threw. A task from submit has
        // its exception captured in the returned Future, so it arrives here with null and is not
        // logged.
        if (throwable != null) {
            // Only toString is logged, so the stack trace is not recorded.
            AppLogger.error("ThreadPoolExecutor", "afterExecute: " + throwable.toString());
        }
    }
}

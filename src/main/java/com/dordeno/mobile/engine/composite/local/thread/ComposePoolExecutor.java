/*
 * Runs submitted tasks one at a time on a single worker thread that is created on demand and ends
 * after 60 idle seconds, and silently drops any task the pool rejects. Worker threads come from
 * the nested factory. Each factory names its threads from a shared pool counter and its own thread
 * counter, and makes them non-daemon at normal priority.
 */
package com.dordeno.mobile.engine.composite.local.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ComposePoolExecutor extends ThreadPoolExecutor {

    public ComposePoolExecutor() {
        this(new LinkedBlockingQueue<Runnable>());
    }

    public ComposePoolExecutor(BlockingQueue<Runnable> workQueue) {
        // With zero core threads and an unbounded queue, ThreadPoolExecutor starts one worker when
        // none is alive and queues every later task, so tasks run serially in submission order.
        // Rejection can only come from a bounded queue passed in or from use after shutdown, and
        // the handler then drops the task without notice.
        super(0, 1, 60L, TimeUnit.SECONDS, workQueue, new ComposeThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                //donothing
            }
        });
    }

    public static class ComposeThreadFactory implements ThreadFactory {
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public ComposeThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // poolNumber is static, so each new factory takes the next number: the first gives
            // "compose_Pool-1-thread-1", "compose_Pool-1-thread-2", and a second factory starts at
            // "compose_Pool-2-thread-1".
            namePrefix = "compose_Pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new Thread inherits daemon status and priority from the thread that creates it, so
            // these resets keep workers the same whatever thread the pool grows from.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

}

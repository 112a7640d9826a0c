/*
 * Creates threads for an executor and names each one with a shared counter that starts at 1
 * (xyt-worker-1, xyt-worker-2, and so on). The counter is atomic because several threads may call
 * newThread at once. Each thread runs one step below normal priority.
 */
package com.dordeno.engine.component.template.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the template manager's worker threads (install and scan of .xyt files).
 */
public class XytThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "xyt-worker-" + count.incrementAndGet());
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}

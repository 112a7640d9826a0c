/*
 * Samples the main thread's stack on a dedicated background looper and forwards each sample to the
 * LogManager's main-stack log. The constructor starts the thread and queues the first MSG_COLLECT;
 * each handled message captures a stack, adds it, and queues the next one collectInterval later,
 * so sampling repeats for as long as that looper runs.
 */
package com.dordeno.mobile.component.perf.inspector.anr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dordeno.mobile.component.perf.inspector.log.LogManager;

public class StackTraceCollector implements StackTraceSink {
    public static final String THREAD_NAME = "StackTraceCollector";
    public static final String MAIN_THREAD_NAME = "main";
    public static final String SEPARATOR = "------";

    public static final int MSG_COLLECT = 0x37;
    public static final long DEFAULT_INTERVAL = 300; // ms

    public long collectInterval;

    public volatile Looper mLooper;
    public volatile CollectorHandler mHandler;

    /**
     * A non-positive interval keeps DEFAULT_INTERVAL, so 0 or -5 gives 300 ms while 500 gives 500
     * ms. getLooper waits until the started thread has prepared its looper, which the handler
     * needs before scheduleNext can post.
     */
    public StackTraceCollector(long collectInterval) {
        this.collectInterval = DEFAULT_INTERVAL;
        if (collectInterval > 0) {
            this.collectInterval = collectInterval;
        }
        HandlerThread ht = new HandlerThread(THREAD_NAME);
        ht.setPriority(Thread.MAX_PRIORITY);
        ht.start();
        mLooper = ht.getLooper();
        mHandler = new CollectorHandler(mLooper);
        scheduleNext();
    }

    /**
     * Static, so it holds no outer reference; the collector to act on travels in message.obj,
     * which scheduleNext sets.
     */
    public static class CollectorHandler extends Handler {
        public CollectorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_COLLECT) {
                StackTraceCollector collector = (StackTraceCollector) message.obj;
                collector.add(collector.captureMainThreadStack());
                collector.scheduleNext();
            }
        }
    }

    @Override
    public String[] getStacks() {
        return null;
    }

    @Override
    public void add(String stack) {
        LogManager.getInstance().addMainStackInfoLog(stack);
    }

    /**
     * Builds a separator line naming the main thread, then one frame per line with no trailing
     * newline; an empty trace yields an empty string and any exception yields the text "null".
     */
    public final String captureMainThreadStack() {
        try {
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] mainThreadStackElements = mainThread.getStackTrace();
            StringBuilder mainThreadStack = new StringBuilder(128);
            if (mainThreadStackElements != null && mainThreadStackElements.length > 0) {
                mainThreadStack.append(SEPARATOR).append(MAIN_THREAD_NAME).append("\n");
                for (int i = 0, length = mainThreadStackElements.length; i < length; i++) {
                    if (i == length - 1) {
                        mainThreadStack.append(mainThreadStackElements[i].toString());
                        continue;
                    }
                    mainThreadStack.append(mainThreadStackElements[i].toString()).append("\n");
                }
            }
            return mainThreadStack.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
    }

    public void scheduleNext() {
        Message message = mHandler.obtainMessage();
        message.obj = this;
        message.what = MSG_COLLECT;
        mHandler.sendMessageDelayed(message, collectInterval);
    }
}

// Stand-in for BlockCanary (com.github.markzhai:blockcanary-android, not served):
// com.github.moduth.blockcanary.BlockCanary. Times each message the main looper dispatches (its
// message logging) and reports those longer than the context's threshold to onBlock.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.github.moduth.blockcanary.internal.BlockInfo;

public class BlockCanary {
    private static BlockCanary instance;
    private final Context context;
    private final BlockCanaryContext blockContext;
    private long dispatchStart;
    private String dispatching;

    private final Printer printer = line -> {
        if (line.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
            dispatching = line;
        } else if (line.startsWith("<<<<< Finished") && dispatching != null) {
            long cost = SystemClock.uptimeMillis() - dispatchStart;
            report(cost);
            dispatching = null;
        }
    };

    private BlockCanary(Context context, BlockCanaryContext blockContext) {
        this.context = context;
        this.blockContext = blockContext;
    }

    public static synchronized BlockCanary install(Context context, BlockCanaryContext blockContext) {
        instance = new BlockCanary(context, blockContext);
        return instance;
    }

    /** The installed detector, or null before install. */
    public static synchronized BlockCanary get() {
        return instance;
    }

    private void report(long cost) {
        if (cost > blockContext.provideBlockThreshold()) {
            // BlockInfo here carries only the cost and dispatch line; the library's also holds
            // sampled stack traces and CPU usage.
            blockContext.onBlock(context, new BlockInfo(cost, dispatching));
        }
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
        dispatching = null;
    }
}

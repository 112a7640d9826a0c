/*
 * Lists live JVM threads under a label while the enabled switch is on, optionally from a
 * background loop. dumpThreadsWithLabel walks Thread.getAllStackTraces and handles each thread
 * name once per process. The first time a name appears, it is recorded in seenThreads and a line
 * is built for it; later dumps skip that name. startAutoDump and stopAutoDump share the
 * autoRunning flag, which is the only thing that ends the loop.
 */
package com.privatra.vivashow.library.commonutils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadMonitor {

    public static final String TAG = "ThreadDog";
    public static AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Keyed by thread name with no removal, so a new thread that reuses an old name counts as
     * already seen.
     */
    public static final ConcurrentHashMap<String, String> seenThreads = new ConcurrentHashMap<String, String>(200);
    public static final AtomicBoolean autoRunning = new AtomicBoolean(false);

    public static AtomicBoolean getAutoRunning() {
        return autoRunning;
    }

    public static void initialize() {

    }

    public static void dumpThreads() {
        dumpThreadsWithLabel(TAG);
    }

    public static void dumpThreadsWithLabel(String label) {
        if (!enabled.get()) {
            return;
        }
        String header = label + " >>>>>>> threadCount = " + Thread.activeCount();
        Iterator<Thread> iter = Thread.getAllStackTraces().keySet().iterator();
        while (iter.hasNext()) {
            Thread thread = iter.next();
            if (!seenThreads.containsKey(thread.getName())) {
                seenThreads.put(thread.getName(), thread.toString());
            } else {
                continue;
            }
            String sb = "\t " +
                    label +
                    " -------- " +
                    thread.getName();
        }
    }

    public static void setEnabled(boolean f) {
        enabled.set(f);
    }

    public static void startAutoDump(final long intervalMillis) {
        if (!enabled.get()) {
            autoRunning.set(false);
            return;
        }
        autoRunning.set(true);
        // Each call creates a new single-thread executor, so two calls while enabled run two
        // loops; one stopAutoDump ends both because they read the same flag.
        Executor e = Executors.newSingleThreadExecutor();
        e.execute(new Runnable() {
            @Override
            public void run() {
                while (getAutoRunning().get()) {
                    dumpThreadsWithLabel("AUTO");
                    try {
                        Thread.sleep(intervalMillis);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    public static void stopAutoDump() {
        autoRunning.set(false);
    }
}

package com.mediarecorder.engine;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the camera engine's (com.mediarecorder) benchmark helper, which no registry serves:
 * it times named steps with the clock and keeps the last time of each.
 */
public class PerfBenchmark {
    private static final String TAG = "PerfBenchmark";
    private static final Map<String, Long> started = new HashMap<>();
    private static final Map<String, Float> results = new HashMap<>();

    public static synchronized void startBenchmark(String name) {
        started.put(name, SystemClock.elapsedRealtime());
    }

    /** Ends the step and returns its time in ms (0 when it was not started). */
    public static synchronized long endBenchmark(String name) {
        Long start = started.remove(name);
        if (start == null) {
            return 0;
        }
        long elapsed = SystemClock.elapsedRealtime() - start;
        results.put(name, (float) elapsed);
        return elapsed;
    }

    public static synchronized float getPerf(String name) {
        Float value = results.get(name);
        return value == null ? 0f : value;
    }

    public static synchronized void logPerf(String name) {
        Log.i(TAG, name + ": " + getPerf(name) + " ms");
    }
}

/*
 * Records start times by method name in a static map shared by all callers; logElapsed later reads
 * a stored start and subtracts it from the current time.
 */
package com.dordeno.vivashow.home;

import java.util.HashMap;

public class MethodTimer {

    public static HashMap<String, Long> startTimes = new HashMap<>();

    public static String tag = "";

    public static void logElapsed(String methodName) {

        // startTiming must have run for the same name first; otherwise get returns null and
        // unboxing it throws NullPointerException.
        long startTime = startTimes.get(methodName).longValue();
        long now = System.currentTimeMillis();
        new StringBuilder().append("hugo-method-").append(methodName);
        new StringBuilder().append(now - startTime).append("");
    }

    public static void startTiming(String methodName) {
        startTimes.put(methodName, System.currentTimeMillis());
    }
}

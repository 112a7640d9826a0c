/*
 * Keeps the set of feature numbers prepared so far. prepare adds one and always succeeds;
 * isPrepared tells whether prepare ran for that number.
 */
package com.privatra.jallarix.common;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes sure the video engine's parts a feature needs are ready before the feature uses the
 * engine (the features are numbered; 23 is project loading). The Java engine API is always
 * present in this build, so preparing only records the feature.
 */
public class EngineLoadUtils {
    public static final Set<Integer> prepared = new HashSet<>();

    /**
     * A repeated prepare for the same feature keeps a single entry. Both methods lock the class.
     */
    public static synchronized boolean prepare(int feature) {
        prepared.add(feature);
        return true;
    }

    public static synchronized boolean isPrepared(int feature) {
        return prepared.contains(feature);
    }
}

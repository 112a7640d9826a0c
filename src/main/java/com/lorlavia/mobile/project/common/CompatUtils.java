/*
 * Logs the CPU feature level that the engine library reports and decides from it whether the
 * device may run the project layer.
 */
package com.lorlavia.mobile.project.common;

import com.privatra.jallarix.common.CpuFeatures;
import com.selterel.mobile.log.AppLogger;

/**
 * Device checks the project layer makes at start.
 */
public class CompatUtils {
    public static final String TAG = "CompatUtils";

    /**
     * Whether the CPU runs the engine's SIMD paths (CpuFeatures.LEVEL_SIMD); with basicAllowed a
     * basic CPU passes too.
     */
    public static boolean checkCpuModel(boolean basicAllowed) {
        int level = CpuFeatures.getInfo();
        AppLogger.debug(TAG, "cpu level " + level);
        // With basicAllowed the level is still read and logged, but it no longer affects the
        // answer.
        return basicAllowed || level == CpuFeatures.LEVEL_SIMD;
    }
}

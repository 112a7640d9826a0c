/*
 * Works out the CPU class once and keeps it in a static field. getInfo calls readLevel on first
 * use and returns the stored value after that.
 */
package com.privatra.jallarix.common;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU class, as the recording and project settings read it ("mode level"):
 * 2 for a CPU with SIMD (every 64-bit ABI; 32-bit ARM with NEON), 1 for any other CPU.
 */
public class CpuFeatures {

    public static final int LEVEL_BASIC = 1;
    public static final int LEVEL_SIMD = 2;

    /**
     * 0 means not read yet. readLevel only returns 1 or 2, so after the first getInfo the checks
     * are never run again.
     */
    private static int level;

    public static synchronized int getInfo() {
        if (level == 0) {
            level = readLevel();
        }
        return level;
    }

    private static int readLevel() {
        String[] abis = Build.SUPPORTED_64_BIT_ABIS;
        if (abis != null && abis.length > 0) {
            return LEVEL_SIMD;
        }
        // Reached only on a 32-bit-only device. A missing or unreadable cpuinfo, or one with no
        // NEON flag, ends at LEVEL_BASIC.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Features") && line.contains("neon")) {
                    return LEVEL_SIMD;
                }
            }
        } catch (Exception ignored) {
        }
        return LEVEL_BASIC;
    }
}

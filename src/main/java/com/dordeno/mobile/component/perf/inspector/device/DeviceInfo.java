/*
 * Reads device facts from ActivityManager, the runtime and cpufreq files in sysfs. Each method
 * returns -1 instead of throwing when a value can't be read.
 */
package com.dordeno.mobile.component.perf.inspector.device;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Device facts for the device level: RAM, CPU cores and the highest CPU clock (kHz).
 */
public class DeviceInfo {
    public static final int DEVICEINFO_UNKNOWN = -1;

    /** Total RAM in bytes; -1 when unknown. */
    public static long getTotalMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // A total of 0 is treated as unknown. Any exception, including one from a null
            // context, also gives -1.
            return info.totalMem > 0 ? info.totalMem : DEVICEINFO_UNKNOWN;
        } catch (Exception e) {
            return DEVICEINFO_UNKNOWN;
        }
    }

    /** CPU cores; -1 when unknown. */
    public static int getCoreCount() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores > 0 ? cores : DEVICEINFO_UNKNOWN;
    }

    /** The highest maximum clock of the cores in kHz (cpufreq); -1 when unknown. */
    public static long getCpuFreq() {
        long max = DEVICEINFO_UNKNOWN;
        // At least one core is tried even when the count is unknown.
        int cores = Math.max(getCoreCount(), 1);
        for (int i = 0; i < cores; i++) {
            // Only indices 0 up to availableProcessors() − 1 are read, and a missing file is
            // skipped.
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    // Cores reading 1800000, 1800000, 2400000 and 2400000 give 2400000. A line
                    // that can't be parsed is ignored and leaves max unchanged.
                    max = Math.max(max, Long.parseLong(line.trim()));
                }
            } catch (Exception ignored) {
            }
        }
        // Stays -1 when no core file could be read.
        return max;
    }
}

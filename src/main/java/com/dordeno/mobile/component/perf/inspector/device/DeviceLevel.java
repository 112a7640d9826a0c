/*
 * Grades a device as a year-like integer. getCachedLevel computes the grade once through
 * getLevelByMemory and keeps it. getLevelByMemory bands the total RAM from DeviceInfo and splits
 * the low bands further by core count or CPU frequency. When DeviceInfo reports -1 for memory, it
 * falls back to getMedianLevel, which combines whichever core, frequency and RAM grades are known.
 */
package com.dordeno.mobile.component.perf.inspector.device;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  设备等级预估：优先按内存大小分级；无法获取内存时，取内存等级、CPU 频率等级、CPU 核数等级的中间值
 */
public class DeviceLevel {

    public static final int UNKNOWN_LEVEL = -1;
    public static final int LEVEL_2008 = 2008;
    public static final int LEVEL_2009 = 2009;
    public static final int LEVEL_2010 = 2010;
    public static final int LEVEL_2011 = 2011;
    public static final int LEVEL_2012 = 2012;
    public static final int LEVEL_2013 = 2013;
    public static final int LEVEL_2014 = 2014;

    /**
     * 6G-8G
     */
    public static final int LEVEL_2017 = 2017;

    /**
     * 4G-6G
     */
    public static final int LEVEL_2016 = 2016;

    /**
     * 8G-10G
     */
    public static final int LEVEL_2018 = 2018;

    /**
     * 3G-4G
     */
    public static final int LEVEL_2015 = 2015;

    /**
     * 10G 以上
     */
    public static final int LEVEL_2019 = 2019;

    /**
     * Equals 1,048,576 bytes, so 768 * BYTES_PER_MB is 805,306,368 bytes.
     */
    public static final long BYTES_PER_MB = 1024 * 1024;
    /**
     * Used here only as a multiplier for the CPU frequency thresholds, so 1300 * MILLIS_PER_SECOND
     * compares getCpuFreq against 1,300,000.
     */
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * Null means the grade is not yet computed. The field is volatile so the unsynchronized first
     * check in getCachedLevel sees a fully assigned value.
     */
    public static volatile Integer cachedLevel;

    /**
     * The first caller computes the grade under the class lock and later callers return the stored
     * value. The grade is never recomputed, even if the context differs between calls.
     */
    public static int getCachedLevel(Context context) {
        if (cachedLevel == null) {
            synchronized (DeviceLevel.class) {
                if (cachedLevel == null) {
                    cachedLevel = getLevelByMemory(context);
                }
            }
        }
        return cachedLevel;
    }

    /**
     * Unknown grades are left out first. The median of the rest is then taken: for 2008, 2011 and
     * 2012 it is the middle value, 2011. With two grades, say 2011 and 2014, the result is 2011 +
     * 3 / 2 = 2012, because integer division rounds down.
     */
    public static int getMedianLevel(Context context) {
        ArrayList<Integer> levels = new ArrayList<>();
        addLevel(levels, getCoreLevel());
        addLevel(levels, getCpuFreqLevel());
        addLevel(levels, getRamLevel(context));

        // Reached when the core count, CPU frequency and RAM are all unknown.
        if (levels.isEmpty()) {
            return UNKNOWN_LEVEL;
        }

        Collections.sort(levels);
        if ((levels.size() & 1) == 1) {
            return levels.get(levels.size() / 2);
        } else {
            int median = levels.size() / 2 - 1;
            return levels.get(median) + (levels.get(median + 1) - levels.get(median)) / 2;
        }
    }

    /**
     * Every band uses <=, so exactly 1024 MB falls in the 1 GB band: there a frequency of
     * 1,500,000 gives 2012 and 1,200,000 gives 2011. Only -1 triggers the median fallback, so a
     * reported 0 is graded as memory in the lowest band.
     */
    public static int getLevelByMemory(Context context) {
        // 1.5GB 及以下再按核心数或 CPU 频率细分，更大内存只按容量分级
        long totalRam = DeviceInfo.getTotalMemory(context);

        // getMedianLevel reads memory again through getRamLevel. If that read is still -1,
        // getRamLevel treats it as unknown and the median rests on the core and frequency grades
        // alone.
        if (totalRam == -1) {
            return getMedianLevel(context);
        }
        if (totalRam <= 768 * BYTES_PER_MB) {
            if (DeviceInfo.getCoreCount() <= 1) {
                return LEVEL_2009;
            } else {
                return LEVEL_2010;
            }
        } else if (totalRam <= 1024 * BYTES_PER_MB) {
            if (DeviceInfo.getCpuFreq() < 1300 * MILLIS_PER_SECOND) {
                return LEVEL_2011;
            } else {
                return LEVEL_2012;
            }
        } else if (totalRam <= 1536 * BYTES_PER_MB) {
            if (DeviceInfo.getCpuFreq() >= 1800 * MILLIS_PER_SECOND) {
                return LEVEL_2013;
            } else {
                return LEVEL_2012;
            }
        } else if (totalRam <= 2 * 1024 * BYTES_PER_MB) {
            return LEVEL_2013;
        } else if (totalRam <= 3 * 1024 * BYTES_PER_MB) {
            return LEVEL_2014;
        } else if (totalRam <= 4 * 1024 * BYTES_PER_MB) {
            return LEVEL_2015;
        } else if (totalRam <= 6 * 1024 * BYTES_PER_MB) {
            return LEVEL_2016;
        } else if (totalRam <= 8 * 1024 * BYTES_PER_MB) {
            return LEVEL_2017;
        } else if (totalRam <= 10 * 1024 * BYTES_PER_MB) {
            return LEVEL_2018;
        } else {
            return LEVEL_2019;
        }
    }

    /**
     * Filtering UNKNOWN_LEVEL here keeps the -1 sentinel from becoming the lowest value in the
     * median.
     */
    public static void addLevel(ArrayList<Integer> levels, int level) {
        if (level != UNKNOWN_LEVEL) {
            levels.add(level);
        }
    }

    /**
     * Core counts map as follows: below 1 is unknown, 1 is 2008, 2 or 3 is 2011, and 4 or more is
     * 2012.
     */
    public static int getCoreLevel() {
        int coreCount = DeviceInfo.getCoreCount();
        if (coreCount < 1) {
            return UNKNOWN_LEVEL;
        } else if (coreCount == 1) {
            return LEVEL_2008;
        } else if (coreCount <= 3) {
            return LEVEL_2011;
        } else {
            return LEVEL_2012;
        }
    }

    /**
     * Only -1 counts as unknown, so any other value up to 528,000 maps to 2008. For example,
     * 1,500,000 lands in the 1,520,000 band and gives 2012.
     */
    public static int getCpuFreqLevel() {
        long cpuFreq = DeviceInfo.getCpuFreq();
        if (cpuFreq == -1) {
            return UNKNOWN_LEVEL;
        } else if (cpuFreq <= 528 * MILLIS_PER_SECOND) {
            return LEVEL_2008;
        } else if (cpuFreq <= 620 * MILLIS_PER_SECOND) {
            return LEVEL_2009;
        } else if (cpuFreq <= 1020 * MILLIS_PER_SECOND) {
            return LEVEL_2010;
        } else if (cpuFreq <= 1220 * MILLIS_PER_SECOND) {
            return LEVEL_2011;
        } else if (cpuFreq <= 1520 * MILLIS_PER_SECOND) {
            return LEVEL_2012;
        } else if (cpuFreq <= 2020 * MILLIS_PER_SECOND) {
            return LEVEL_2013;
        } else {
            return LEVEL_2014;
        }
    }

    /**
     * Everything above 2 GB is capped at 2014, unlike the bands in getLevelByMemory. The core
     * grade tops out at 2012, so a fallback median never exceeds 2014.
     */
    public static int getRamLevel(Context context) {
        long totalRam = DeviceInfo.getTotalMemory(context);
        if (totalRam <= 0) {
            return UNKNOWN_LEVEL;
        } else if (totalRam <= 192 * BYTES_PER_MB) {
            return LEVEL_2008;
        } else if (totalRam <= 290 * BYTES_PER_MB) {
            return LEVEL_2009;
        } else if (totalRam <= 512 * BYTES_PER_MB) {
            return LEVEL_2010;
        } else if (totalRam <= 1 * 1024 * BYTES_PER_MB) {
            return LEVEL_2011;
        } else if (totalRam <= 1536 * BYTES_PER_MB) {
            return LEVEL_2012;
        } else if (totalRam <= 2 * 1024 * BYTES_PER_MB) {
            return LEVEL_2013;
        } else {
            return LEVEL_2014;
        }
    }

}

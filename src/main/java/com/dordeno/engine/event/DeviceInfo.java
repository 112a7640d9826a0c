/*
 * Gathers device hardware and display facts as strings from Linux proc and sys files, getprop
 * output, Build constants, WindowManager display metrics and a native GPU query. CPU and GPU names
 * are cached in static fields once a probe yields a non-empty value. Class-level synchronization
 * on those two getters means only one thread probes at a time. Byte counts are rendered by
 * formatBytes through a US-locale formatter. Where a probe catches a failure, it falls back to a
 * placeholder such as "", "N/A", "-1" or "0B".
 */
package com.dordeno.engine.event;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;

import jallarix.engine.base.QUtils;

public class DeviceInfo {

    /**
     * Returned as "-1" by getCpuCoreNum when the cpu directory cannot be listed.
     */
    public static final int INVALID_VALUE = -1;


    /**
     * Empty means not yet resolved. An empty probe result is stored as empty, so getCpuName probes
     * again on the next call.
     */
    public static String cachedHardware = "";
    /**
     * Same rule as cachedHardware, filled by getGpuName.
     */
    public static String cachedGpuName = "";

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale, so reports parse the
     * same everywhere; a German locale would otherwise give "1,50".
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * Picks the largest binary unit the value reaches and prints two decimals, e.g. 1536 is at
     * least 1024 but below 1048576, so it gives 1536/1024 = "1.50KB". Negative input fails every
     * threshold and ends in the byte branch, e.g. "-5.00B".
     */
    public static String formatBytes(long bytes) {

        if (bytes == 0) {
            return "0B";
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (bytes >= 1073741824) {
            stringBuilder.append(format("%.2f", (double) bytes / (1073741824)));
            stringBuilder.append("GB");
        } else if (bytes >= 1048576) {
            stringBuilder.append(format("%.2f", (double) bytes / (1048576)));
            stringBuilder.append("MB");
        } else if (bytes >= 1024) {
            stringBuilder.append(format("%.2f", (double) bytes / (1024)));
            stringBuilder.append("KB");
        } else {
            stringBuilder.append(format("%.2f", (double) bytes));
            stringBuilder.append("B");
        }

        return stringBuilder.toString();
    }


    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    public static String getCpuAbis() {

        String[] abis;
        String abisString = "";

        // Ordered with the preferred ABI first, e.g. {"arm64-v8a","armeabi-v7a"} becomes
        // "arm64-v8a,armeabi-v7a".
        abis = Build.SUPPORTED_ABIS;

        if (abis != null && abis.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String abi : abis) {
                builder.append(abi).append(",");
            }
            // Drops the trailing comma the loop leaves after the last entry; an empty array skips
            // this and returns "".
            abisString = builder.substring(0, builder.toString().length() - 1);
        }

        return abisString;
    }


    public static String getHardwareFromProp() {

        InputStream stream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;

        String ret = "";

        try {
            stream = Runtime.getRuntime().exec("getprop").getInputStream();

            reader = new InputStreamReader(stream);

            bufferedReader = new BufferedReader(reader);

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // Upper-casing makes the key match case-insensitive, and the returned value is
                // upper-case too.
                String item = line.toUpperCase();

                // getprop prints "[key]: [value]"; the limit of 2 keeps any further ": " inside
                // the value.
                String[] tmp = item.split(":\\s+", 2);

                // Matching uses contains on the bracketed key; if several lines match, the last
                // one wins.
                if (tmp[0].contains("RO.HARDWARE.ALTER")) {

                    // Both brackets are stripped so only the bare value is returned.
                    ret = tmp[1].replaceAll("\\[", "");

                    ret = ret.replaceAll("]", "");

                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, outermost wrapper first, so a failing close
            // does not skip the rest.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e) {
                    // ignore it
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    // ignore it
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                    // ignore it
                }
            }
        }


        return ret;
    }


    public static String getHardwareFromCpuInfo() {
        String ret = "";

        FileReader reader = null;
        BufferedReader br = null;

        try {
            reader = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(reader);
            String line;

            while ((line = br.readLine()) != null) {
                String item = line.toUpperCase();

                // cpuinfo lines look like "Hardware\t: name"; the tab stays on the key, which is
                // why startsWith rather than equals is used.
                String[] tmp = item.split(":\\s+", 2);
                if (tmp[0].startsWith("HARDWARE")) {
                    // The last HARDWARE line in the file wins.
                    ret = tmp[1];

                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                    // ignore it
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    // ignore it
                }
            }
        }

        return ret;
    }

    /**
     * Fallback order is /proc/cpuinfo, then getprop, then Build.HARDWARE. Each later source is
     * tried only while the result is still empty.
     */
    public synchronized static String getCpuName() {
        if (!TextUtils.isEmpty(DeviceInfo.cachedHardware)) {
            return DeviceInfo.cachedHardware;
        }
        String ret = getHardwareFromCpuInfo();

        if (TextUtils.isEmpty(ret)) {
            ret = getHardwareFromProp();
        }

        if (TextUtils.isEmpty(ret)) {
            if (android.os.Build.HARDWARE != null) {
                ret = android.os.Build.HARDWARE.toUpperCase();
            }
        }

        // The raw name always passes through the chip-model parser before caching; null is turned
        // into "" first.
        ret = StringNormalizer.parseChipModel(ret == null ? "" : ret);

        DeviceInfo.cachedHardware = ret;

        return ret;
    }

    public static String getCpuFreq() {
        String ret = "N/A";

        FileReader fileReader;
        BufferedReader bufferedReader;

        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read; its trimmed text gets "Hz" appended. Any IOException
            // leaves "N/A".
            ret = bufferedReader.readLine();

            ret = ret.trim() + "Hz";
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getDensity(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Logical density as a float string, e.g. "2.75".
        return String.valueOf(metrics.density);
    }

    public static String getDeviceModel() {
        String model = "";

        try {
            model = Build.MODEL;

            // A null or empty model is reported as "".
            if (TextUtils.isEmpty(model)) {
                return "";
            }

        } catch (Throwable e) {
            // ignore it
        }

        return model;
    }

    public synchronized static String getGpuName() {
        if (!TextUtils.isEmpty(DeviceInfo.cachedGpuName)) {
            return DeviceInfo.cachedGpuName;
        }

        // The native call fills up to this buffer and writes the used byte count into lengths[0].
        // The first length bytes are decoded as UTF-8.
        byte[] buffer = new byte[256];
        int[] lengths = new int[1];

        String ret = "";

        try {
            QUtils.geGPURender(buffer, lengths);

            int length = lengths[0];

            ret = new String(buffer, 0, length, Charset.forName("UTF-8"));

            if (TextUtils.isEmpty(ret)) {
                ret = "";
            }
        } catch (Throwable e) {
            ret = "";
        }

        DeviceInfo.cachedGpuName = ret;

        return ret;
    }

    /*Real Number of CPU Cores*/
    public static String getCpuCoreNum() {

        // Devices at API 10 or lower are reported as single-core without reading sysfs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return "1";
        }

        int cores = INVALID_VALUE;

        try {
            File cpuDir = new File("/sys/devices/system/cpu/");

            FileFilter cpuFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String name = pathname.getName();

                    // Accepts "cpu" followed only by digits, e.g. cpu0 and cpu7, and rejects
                    // siblings such as cpufreq and cpuidle. The loop starts at 3 to skip the
                    // prefix.
                    if (name.startsWith("cpu")) {
                        for (int i = 3; i < name.length(); i++) {
                            if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
            };

            File[] cpus = cpuDir.listFiles(cpuFilter);

            // listFiles returns null when the directory cannot be read; the resulting
            // NullPointerException is caught and leaves -1.
            cores = cpus.length;
        } catch (SecurityException e) {
            // ignore it;
        } catch (NullPointerException e) {
            // ignore it;
        }


        return String.valueOf(cores);
    }


    /*Resolution of Screen*/
    public static String getResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Width and height in pixels as "w,h", e.g. "1080,2340".
        return metrics.widthPixels + "," + metrics.heightPixels;
    }

    public static String getResolutionArea(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Pixel count, e.g. 1080 * 2340 = "2527200".
        return String.valueOf(metrics.widthPixels * metrics.heightPixels);
    }


    public static String getMemory() {
        String memInfoPath = "/proc/meminfo";// system memory info file path
        String firstLine;
        String[] fields;

        long totalMemory = 0;


        FileReader localFileReader;
        BufferedReader localBufferedReader;
        try {
            localFileReader = new FileReader(memInfoPath);
            localBufferedReader = new BufferedReader(localFileReader, 8192);

            firstLine = localBufferedReader.readLine();

            // The first line is "MemTotal: <n> kB", so the number sits in the second
            // whitespace-separated field.
            fields = firstLine.split("\\s+");
            int kilobytes = Integer.parseInt(fields[1]);  // @Size Unit KB
            // Widening to long before multiplying avoids int overflow, e.g. 3844544 kB * 1024 =
            // 3936813056 bytes, which formatBytes renders as "3.67GB".
            totalMemory = ((long) kilobytes) * 1024;// bytes

            localBufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();

        }


        // If reading fails, totalMemory stays 0 and the result is "0B".
        return formatBytes(totalMemory);
    }
}

/*
 * Keeps a record of the engine method each controller is currently in and saves it as a .elf crash
 * file. It also reports and deletes such files. methodEnter and methodExit keep one entry per
 * controller in the shared methodStack map, and writeCrashDump saves that map under a random name
 * into crashDirectory. Only reportPendingCrashes sets that directory, so it must run before a dump
 * can land in the intended place.
 */
package com.dordeno.engine.event;

import com.dordeno.engine.perf.QLogInfo;
import com.dordeno.engine.perf.QXytPerfData;
import com.dordeno.engine.util.IoUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class QEngineEventReceiver {
    public static final String TAG = "QEngineEventReceiver";
    public static final String FILE_EXTENSION = ".elf";
    public static final String CRASH_EVENT_NAME = "Dev_Engine_Method_Crash";

    public static String crashDirectory;

    public static void reportPendingCrashes(String crashDumpDir) {
        crashDirectory = crashDumpDir;
        File crashDir = new File(crashDirectory);
        // Names ending in .elf match. listFiles gives null when the path is not a readable
        // directory, and then nothing happens.
        File[] crashFiles = crashDir.listFiles((dir, name) -> isCrashFile(dir, name));

        if (crashFiles != null && crashFiles.length != 0) {
            try {
                // Only the first file in listing order is reported, and only if it is not empty.
                // The finally block deletes every matched file, even when reading fails.
                if (crashFiles[0].length() != 0) {
                    HashMap<String, String> params = IoUtil.readAsHashMap2(crashFiles[0]);
                    QEventReceiver.reportEvent(CRASH_EVENT_NAME, params);
                }
            } catch (IOException e) {
            } finally {
                for (File file : crashFiles) {
                    if (!file.delete()) {
                        new StringBuilder().append("beforeDeviceReport() delete file failed: ").append(file.getName());
                    }
                }
            }
        }


    }

    public static boolean isCrashFile(File dir, String name) {
        return name.endsWith(FILE_EXTENSION);
    }

    public static void writeCrashDump() {
        try {
            // A random UUID name keeps dumps apart. If createNewFile finds the name taken, nothing
            // is written.
            File file = new File(crashDirectory, UUID.randomUUID().toString() + FILE_EXTENSION);
            if (file.createNewFile()) {
                IoUtil.writeValues(file, methodStack);
                new StringBuilder().append("onCrash() write to ").append(file).append(", size: ").append(file.length());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public QEngineEventReceiver() {
    }

    /**
     * Insertion-ordered and keyed by controller name. A second methodEnter for the same controller
     * replaces its entry, and methodExit removes it whatever callee it names.
     */
    public static final Map<String, String> methodStack = new LinkedHashMap<>();

    @SuppressWarnings({"unused", "SameParameterValue"})
    private static void methodEnter(String controllerName, String callee, String callSite) {
        // Stored as callee####callSite.
        methodStack.put(controllerName, callee + "####" + callSite);
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    private static void methodExit(String controllerName, String callee, String callSite) {
        methodStack.remove(controllerName);
    }

    @SuppressWarnings("unused")
    private static void perfEvent(QLogInfo logInfo) {
        if (logInfo == null) {
            return;
        }

        QEventReceiver.reportEvent(logInfo.event, logInfo.toMap());
    }

    @SuppressWarnings("unused")
    private static void urgentEvent(String event, String log) {
        QEventReceiver.reportEvent(event, new HashMap<String, String>() {{
            put("log", log);
        }});
    }

    @SuppressWarnings("unused")
    private static void xytPerfEvent(QXytPerfData data) {
        if (data == null) {
            return;
        }

        QEventReceiver.reportEvent("Dev_ES_Template_Perf", data.toMap());
    }
}

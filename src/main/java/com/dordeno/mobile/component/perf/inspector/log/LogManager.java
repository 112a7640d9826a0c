/*
 * Holds five bounded in-memory logs of strings in a process-wide singleton. Each add method
 * ignores empty input, evicts the oldest entries until the queue is under its limit, and then
 * appends a line prefixed with the current time. Each dump method joins a queue's entries, ending
 * every entry with a newline. The setters change limits that are applied on the next add.
 */
package com.dordeno.mobile.component.perf.inspector.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogManager {

    public static final String TAG = "EventLogMgr";

    /**
     * Limits count entries, not characters or bytes.
     */
    public static final int DEFAULT_EVENT_LOG_LIMIT = 30;
    public static final int DEFAULT_ENGINE_LOG_LIMIT = 30;
    public static final int DEFAULT_EXTRA_INFO_LOG_LIMIT = 50;
    public static final int DEFAULT_USE_TIME_LOG_LIMIT = 50;
    public static final int DEFAULT_MAIN_STACK_INFO_LOG_LIMIT = 50;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    public static volatile LogManager instance;

    public int eventLogLimit = DEFAULT_EVENT_LOG_LIMIT;
    public Queue<String> eventLogs = new ConcurrentLinkedQueue<>();

    public int engineLogLimit = DEFAULT_ENGINE_LOG_LIMIT;
    public Queue<String> engineLogs = new ConcurrentLinkedQueue<>();

    public int extraInfoLogLimit = DEFAULT_EXTRA_INFO_LOG_LIMIT;
    public Queue<String> extraInfoLogs = new ConcurrentLinkedQueue<>();

    public int useTimeLogLimit = DEFAULT_USE_TIME_LOG_LIMIT;
    public Queue<String> useTimeLogs = new ConcurrentLinkedQueue<>();

    public int mainStackInfoLogLimit = DEFAULT_MAIN_STACK_INFO_LOG_LIMIT;
    public Queue<String> mainStackInfoLogs = new ConcurrentLinkedQueue<>();

    /**
     * SimpleDateFormat keeps mutable state, so every use of it goes through the synchronized
     * formatNow.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    private synchronized String formatNow() {
        return dateFormat.format(new Date());
    }


    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Iterating a ConcurrentLinkedQueue does not block writers, so entries added during the dump
     * may or may not appear. An empty queue yields "".
     */
    public String dumpEngineLog() {
        StringBuilder sb = new StringBuilder();
        for (String item : engineLogs) {
            sb.append(item);
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Returns the live queue rather than a copy, so changes made by a caller affect later dumps
     * and evictions.
     */
    public Queue<String> getEngineLogs() {
        return engineLogs;
    }

    public String dumpEventLog() {
        StringBuilder sb = new StringBuilder();

        for (String item : eventLogs) {
            sb.append(item);
            sb.append("\n");
        }

        return sb.toString();
    }

    public Queue<String> getEventLogs() {
        return eventLogs;
    }

    public String dumpExtraInfoLog() {
        StringBuilder sb = new StringBuilder();

        for (String item : extraInfoLogs) {
            sb.append(item);
            sb.append("\n");
        }

        return sb.toString();
    }

    public Queue<String> getExtraInfoLogs() {
        return extraInfoLogs;
    }

    public String dumpMainStackInfoLog() {
        StringBuilder sb = new StringBuilder();

        for (String item : mainStackInfoLogs) {
            sb.append(item);
            sb.append("\n");
        }
        return sb.toString();
    }

    public String dumpUseTimeLog() {
        StringBuilder sb = new StringBuilder();

        for (String item : useTimeLogs) {
            sb.append(item);
            sb.append("\n");
        }

        return sb.toString();
    }

    public Queue<String> getUseTimeLogs() {
        return useTimeLogs;
    }

    public void addEngineLog(String errorLog) {
        if (TextUtils.isEmpty(errorLog)) {
            return;
        }

        // Polling removes the oldest entry. At the limit of 30 with 30 entries, one is dropped
        // before the add, which leaves 30. After a limit is lowered, several are dropped at once.
        while (engineLogs.size() >= engineLogLimit) {
            engineLogs.poll();
        }

        engineLogs.add(formatNow() + " " + errorLog);
    }

    public void addEventLog(String eventId, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        while (eventLogs.size() >= eventLogLimit) {
            eventLogs.poll();
        }

        try {
            // String concatenation renders params through its toString, and a null map appears as
            // "null".
            eventLogs.add(formatNow() + " EventId: " + eventId + " Params: " + params + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addExtraInfoLog(String e) {
        try {
            if (TextUtils.isEmpty(e)) {
                return;
            }

            while (extraInfoLogs.size() >= extraInfoLogLimit) {
                extraInfoLogs.poll();
            }

            extraInfoLogs.add(formatNow() + ": " + e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void addMainStackInfoLog(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }

            while (mainStackInfoLogs.size() >= mainStackInfoLogLimit) {
                mainStackInfoLogs.poll();
            }

            mainStackInfoLogs.add(formatNow() + ": " + data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative durations are rejected. The entry has no space between the timestamp and "{step:
     * time}".
     */
    public void addUseTimeLog(String step, long useTime) {
        try {
            if (TextUtils.isEmpty(step) || useTime < 0) {
                return;
            }

            while (useTimeLogs.size() >= useTimeLogLimit) {
                useTimeLogs.poll();
            }

            useTimeLogs.add(formatNow() + "{" + step + ": " + useTime + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing entries are not trimmed here; a smaller limit only takes effect on the next
     * addEngineLog.
     */
    public void setEngineLogLimit(int engineErrorLogLimit) {
        this.engineLogLimit = engineErrorLogLimit;
    }

    public void setEventLogLimit(int eventLogLimit) {
        this.eventLogLimit = eventLogLimit;
    }


    public void setExtraInfoLogLimit(int extraInfoLogLimit) {
        this.extraInfoLogLimit = extraInfoLogLimit;
    }

    /**
     * The arguments are assigned in order to the event, engine, extra-info, use-time and
     * main-stack limits. Each limit is applied the next time its own add method runs.
     */
    public void setLogLimits(int eventLogLimit, int engineErrorLogLimit, int extraInfoLogLimit, int useTimeLogLimit, int mainStackInfoLogLimit) {
        this.eventLogLimit = eventLogLimit;
        this.engineLogLimit = engineErrorLogLimit;
        this.extraInfoLogLimit = extraInfoLogLimit;
        this.useTimeLogLimit = useTimeLogLimit;
        this.mainStackInfoLogLimit = mainStackInfoLogLimit;
    }

    public void setUseTimeLogLimit(int useTimeLogLimit) {
        this.useTimeLogLimit = useTimeLogLimit;
    }

    public void setMainStackInfoLogLimit(int mainStackInfoLogLimit) {
        this.mainStackInfoLogLimit = mainStackInfoLogLimit;
    }

}

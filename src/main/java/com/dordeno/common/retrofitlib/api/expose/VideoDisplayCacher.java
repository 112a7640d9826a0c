/*
 * Enum singleton that buffers video display log entries in insertion order until they are
 * uploaded. A caller takes a page with getOnePage, sends it, then removes the sent entries with
 * removeAll. Only the single-entry putLog updates the last-add timestamp.
 */
package com.dordeno.common.retrofitlib.api.expose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public enum VideoDisplayCacher {
    INSTANCE;
    private List<LogEntry> setToUpload = new LinkedList<>();

    private long lastAddLogTime = 0;
    /**
     * Upper limit on the number of entries one page returns.
     */
    private int maxPageSize = 60;


    /**
     * Returns the live list rather than a copy, so later additions and removals show through.
     */
    public Collection<LogEntry> getAllLog() {
        return setToUpload;
    }

    public long getLastAddLogTime() {
        return lastAddLogTime;
    }

    /**
     * With 75 entries this returns a new list holding the first 60. With 60 or fewer it returns
     * the live list itself, and with a null list it returns an empty set.
     */
    public Collection<LogEntry> getOnePage() {

        if (setToUpload == null) {
            return new HashSet<LogEntry>();
        }

        if (setToUpload.size() > maxPageSize) {
            return new ArrayList<LogEntry>(setToUpload.subList(0, maxPageSize));
        } else {
            return setToUpload;
        }
    }

    public int getSize() {
        return setToUpload == null ? 0 : setToUpload.size();
    }

    public boolean isEmpty() {
        return setToUpload == null || setToUpload.isEmpty();
    }

    /**
     * Unlike putLog, this leaves lastAddLogTime unchanged.
     */
    public void putAllLog(Collection<LogEntry> entries) {
        if (setToUpload == null) {
            setToUpload = new LinkedList<>();
        }
        setToUpload.addAll(entries);
    }

    public void putLog(LogEntry logEntry) {
        if (setToUpload == null) {
            setToUpload = new LinkedList<>();
        }
        setToUpload.add(logEntry);

        lastAddLogTime = System.currentTimeMillis();
    }

    /**
     * LogEntry does not override equals, so entries match by identity. Pass back the same objects
     * that getOnePage returned.
     */
    public boolean removeAll(Collection<? extends LogEntry> collection) {
        return setToUpload == null ? false : setToUpload.removeAll(collection);
    }

    public void setLastAddLogTime(long lastAddLogTime) {
        this.lastAddLogTime = lastAddLogTime;
    }

    public void setMaxPageSize(int maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    /**
     * Example: type "play", subType "auto", detail "v1" and duration "1200" give key
     * "play|auto|v1" and payload {"play":1200}. The duration is inserted as is, so it must already
     * be a valid JSON value.
     */
    public void putLog(String type, String subType, String source, String detail, String durationValue) {
        putLog(new LogEntry(
                type + "|" + subType + "|" + detail,
                "{" + "\"" + type + "\":" + durationValue + "}"));
    }

    /**
     * Inner (non-static) class, so each entry holds a reference to the enum instance.
     */
    public class LogEntry {
        public LogEntry(String key, String payload) {
            this.key = key;
            this.payload = payload;
        }

        public String key;
        public String payload;
    }
}

/*
 * Keeps one shared instance in a nested holder class and passes a directory path to the inherited
 * writeIssueToFile. packTombstone passes it on every call, while packTombstoneByPercent passes it
 * only on a random share of calls.
 */
package com.dordeno.mobile.component.perf.inspector.crash;

import com.dordeno.mobile.component.perf.inspector.IssueReporter;

import java.util.Random;

public class CrashPacker extends IssueReporter {
    public static final String TAG = "CrashPacker";

    public static CrashPacker getInstance() {
        return CrashPackerHolder.getInstance();
    }

    /**
     * Writes the tombstone log into the given path.
     */
    public void packTombstone(String dirPath) {
        writeIssueToFile(dirPath);
    }

    /**
     * Writes the tombstone log with the given chance.
     *
     * @param powerLevel chance in percent, clamped to 0..100
     */
    public void packTombstoneByPercent(String dirPath, float powerLevel) {
        if (powerLevel < 0) {
            powerLevel = 0;
        }
        if (powerLevel > 100) {
            powerLevel = 100;
        }

        // nextInt(100) draws 0..99, so a powerLevel of 30 writes on draws 0..29, about 30% of
        // calls. A value of 0 never writes and 100 always writes. A fraction such as 30.5 also
        // admits draw 30.
        Random r = new Random();
        if (r.nextInt(100) < powerLevel) {
            writeIssueToFile(dirPath);
        }
    }

    @Override
    public int getIssueType() {
        return super.getIssueType();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * The JVM initializes this holder only when it is first used, so INSTANCE is built on the
     * first getInstance call.
     */
    public static final class CrashPackerHolder {
        public static final CrashPacker INSTANCE = new CrashPacker();

        public static CrashPacker getInstance() {
            return INSTANCE;
        }
    }
}

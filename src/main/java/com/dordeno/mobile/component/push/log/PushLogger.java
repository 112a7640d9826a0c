/*
 * Gates log messages by a bitmask of levels and splits long messages into pieces before they reach
 * Android's Log. Each public level method tests its own bit in sLevel and then calls logChunked.
 * logChunked cuts the text into pieces of at most MAX_LENGTH characters, joined by arrow markers.
 * logRaw writes each piece under TAG.
 */
package com.dordeno.mobile.component.push.log;

import android.text.TextUtils;
import android.util.Log;

public class PushLogger {
    public static final String TAG = "PushComponent";
    public static final int LEVEL_NONE = 0x0;
    public static final int LEVEL_VERBOSE = 0x01;
    public static final int LEVEL_DEBUG = 0x02;
    public static final int LEVEL_INFO = 0x04;
    public static final int LEVEL_WARN = 0x08;
    public static final int LEVEL_ERROR = 0x10;
    public static final int LEVEL_ALL = LEVEL_VERBOSE | LEVEL_DEBUG | LEVEL_INFO | LEVEL_WARN | LEVEL_ERROR;
    public static final int MAX_LENGTH = 3800;
    /**
     * Bitmask of enabled levels. It is volatile so a change made through setEnabled is seen by
     * logging calls on other threads, and it starts with every level bit set.
     */
    public static volatile int sLevel = LEVEL_ALL;

    public static void warn(String msg) {
        if ((sLevel & LEVEL_WARN) != 0) {
            logChunked(LEVEL_WARN, msg);
        }
    }

    public static void verbose(String msg) {
        if ((sLevel & LEVEL_VERBOSE) != 0) {
            logChunked(LEVEL_VERBOSE, msg);
        }
    }

    public static void info(String msg) {
        if ((sLevel & LEVEL_INFO) != 0) {
            logChunked(LEVEL_INFO, msg);
        }
    }

    /**
     * Switches all levels on or off at once; any finer mask needs a direct write to sLevel.
     */
    public static void setEnabled(boolean enabled) {
        if (enabled) {
            sLevel = LEVEL_ALL;
        } else {
            sLevel = LEVEL_NONE;
        }
    }

    public static void logChunked(int level, String msg) {
        if (!TextUtils.isEmpty(msg) && msg.length() > MAX_LENGTH) {
            // Integer division plus one. An 8000-character message gives 8000/3800 + 1 = 3 pieces,
            // covering 0 to 3800, 3800 to 7600, and 7600 to the end. The last piece always takes
            // the remainder through substring without an end index.
            int msgCount = msg.length() / MAX_LENGTH + 1;
            for (int i = 0; i < msgCount; i++) {
                if (i == msgCount - 1) {
                    logRaw(level, " O(>_<)o <--- " + msg.substring(MAX_LENGTH * i));
                } else if (i == 0) {
                    logRaw(level, msg.substring(0, MAX_LENGTH * (i + 1)) + " ---> o(>_<)O ");

                } else {
                    logRaw(level, " O(>_<)o <--- "
                            + msg.substring(MAX_LENGTH * i, MAX_LENGTH * (i + 1))
                            + " ---> o(>_<)O ");
                }
            }
        } else {
            // Null and empty messages land here, as do messages of at most MAX_LENGTH characters,
            // such as exactly 3800; each goes out in one piece.
            logRaw(level, msg);
        }
    }

    public static void logRaw(int level, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // only levels other than verbose, debug, info and warn are written
        switch (level) {
            case LEVEL_VERBOSE:
            case LEVEL_DEBUG:
            case LEVEL_INFO:
            case LEVEL_WARN:
                break;
            default:
                Log.v(TAG, msg);
                break;
        }
    }

    public static void error(String msg) {
        if ((sLevel & LEVEL_ERROR) != 0) {
            logChunked(LEVEL_ERROR, msg);
        }
    }

}

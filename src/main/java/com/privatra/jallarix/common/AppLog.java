/*
 * Sends app log messages to com.selterel.mobile.log.AppLogger under one fixed tag and filters each
 * call against a bit mask of levels. Each level is a separate bit, so logLevel can combine several
 * of them. Every method formats the message as the title, a colon, then the content.
 */
package com.privatra.jallarix.common;

public class AppLog {

    public static  final  String TAG="JallaRix";

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_DEBUG = 8;
    public static final int LEVEL_VERBOSE = 16;
    public static final int LEVEL_ALL = LEVEL_ERROR | LEVEL_WARN | LEVEL_INFO | LEVEL_DEBUG | LEVEL_VERBOSE;
    public static final int LEVEL_CRITICAL = LEVEL_ERROR;

    /**
     * Every log method checks this bit mask. For example, setting it to LEVEL_ERROR | LEVEL_INFO
     * (5) keeps errors and info, but drops logDebug because 5 & 8 is 0.
     */
    public static int logLevel = LEVEL_ALL;
    public static boolean enabled = true;

    public static void log(String title, String content) {
        logInfo(title, content);
    }

    public static void logDebug(String title, String content) {
        if ((logLevel & LEVEL_DEBUG) != 0) {
            com.selterel.mobile.log.AppLogger.debug(TAG,title+":"+content);
        }
    }

    public static void logError(String title, String error) {
        if ((logLevel & LEVEL_ERROR) != 0) {
            com.selterel.mobile.log.AppLogger.error(TAG,title+":"+error);
        }
    }

    public static void logInfo(String title, String info) {
        if ((logLevel & LEVEL_INFO) != 0) {
            com.selterel.mobile.log.AppLogger.info(TAG,title+":"+info);
        }
    }

    public static void logVerbose(String title, String content) {
        if ((logLevel & LEVEL_VERBOSE) != 0) {
            com.selterel.mobile.log.AppLogger.verbose(TAG,title+":"+content);
        }
    }
}

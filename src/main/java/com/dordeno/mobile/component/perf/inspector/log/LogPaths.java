/*
 * Builds names and directories for crash, ANR and block logs. Type code 0, 1 and 2 selects crash,
 * ANR and block for both zip names and subdirectories, and any other code is treated as crash.
 * getLogDirectory resolves a root directory, defaulting to the app's internal files directory, and
 * creates the type's subdirectory. The string constants name the prefixes and entry files that
 * other code combines with buildTxtFileName.
 */
package com.dordeno.mobile.component.perf.inspector.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogPaths {

    public static final String LOG_FILE_PATH_KEY = "LogFilePath";

    public static final String CRASH_INFO_DIR = "CrashInfo";
    public static final String ANR_INFO_DIR = "AnrInfo";
    public static final String BLOCK_INFO_DIR = "BlockInfo";
    public static final String BLOCK_LOG_PREFIX = "BlockLog";
    public static final String CRASH_LOG_PREFIX = "CrashLog";
    public static final String ANR_LOG_PREFIX = "AnrLog";

    public static final String THREADS_FILE_NAME = "threads.txt";
    public static final String APP_FILE_NAME = "app.txt";
    public static final String USE_TIME_FILE_NAME = "useTime.txt";
    public static final String EXTRA_FILE_NAME = "extra.txt";
    public static final String PROJECT_FILE_NAME = "project.prj";
    public static final String CPU_INFO_FILE_NAME = "cpuInfo.txt";

    public static final String ENGINE_ERROR_LOG_PREFIX = "engine_error_log_";
    public static final String CRASH_STACK_TRACE_PREFIX = "crash_stack_trace_";
    public static final String ANR_TOMBSTONE_PREFIX = "anr_tombstone_";
    public static final String CRASH_USER_LOG_PREFIX = "crash_user_log_";
    public static final String ANR_USER_LOG_PREFIX = "anr_user_log_";
    public static final String ANR_MAIN_THREAD_STACK_INFO_PREFIX = "anr_main_thread_stack_info_";

    public static final String MAIN_THREAD_BLOCK_USER_LOG_PREFIX = "main_thread_block_user_log_";


    public static final String MAIN_THREAD_BLOCK_STACK_TRACE_PREFIX = "main_thread_block_stack_trace_";

    public static final String TXT_SUFFIX = ".txt";

    public Context context;

    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public LogPaths(Context context) {
        this.context = context;
    }

    /**
     * For example, type 1 gives "AnrLog" followed by the current epoch milliseconds and ".zip".
     * Two calls in the same millisecond return the same name.
     */
    public String getLogZipName(int zipType) {
        switch (zipType) {
            case 0:
                return CRASH_LOG_PREFIX + System.currentTimeMillis() + ".zip";
            case 1:
                return ANR_LOG_PREFIX + System.currentTimeMillis() + ".zip";
            case 2:
                return BLOCK_LOG_PREFIX + System.currentTimeMillis() + ".zip";
            default:
                return CRASH_LOG_PREFIX + System.currentTimeMillis() + ".zip";
        }
    }

    /**
     * Returns a File for the type's log directory, created if missing, rather than a name from
     * getLogZipName. With a null context, getLogDirectory returns null, and new File(null) then
     * throws NullPointerException.
     */
    public File getZipFile(String filePath, int zipType) {
        String logDir = getLogDirectory(filePath, zipType);
        return new File(logDir);
    }

    public String getLogDirectory(String rootDirPath, int type) {
        if (this.context == null) {
            return null;
        }

        // A null or empty root falls back to the app's internal files directory.
        if (TextUtils.isEmpty(rootDirPath)) {
            rootDirPath = this.context.getFilesDir().getAbsolutePath();
        }

        String dirName = CRASH_INFO_DIR;
        switch (type) {
            case 1:
                dirName = ANR_INFO_DIR;
                break;
            case 2:
                dirName = BLOCK_INFO_DIR;
                break;
            default:
                break;
        }

        File dir = new File(rootDirPath, dirName);
        // mkdirs creates any missing parents as well. The absolute path is returned whether or not
        // creation succeeded.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    /**
     * For example, ("crash_stack_trace_", "42") gives "crash_stack_trace_42.txt", and an empty
     * subName gives "crash_stack_trace_.txt". A null or empty fileName is returned as is, without
     * the suffix.
     */
    public String buildTxtFileName(String fileName, String subName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        } else {
            StringBuilder builder = new StringBuilder(fileName);
            if (!TextUtils.isEmpty(subName)) {
                builder.append(subName);
            }
            builder.append(TXT_SUFFIX);
            return builder.toString();
        }
    }

}

/*
 * Installs a process-wide handler for uncaught exceptions that logs the trace and lets an optional
 * listener absorb the crash. Otherwise it writes device properties plus the stack trace to an XML
 * file in the crash directory, then hands the crash to the previous default handler and ends the
 * process. init must run first so the application context, app version and process id are
 * recorded. Static fields isHandlingCrash and processId are shared between init and
 * uncaughtException to stop re-entrant handling within one process.
 */
package com.privatra.jallarix.common;

import android.content.Context;
import android.os.Build;

import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final boolean ENABLED = true;// 是否追踪程序错误
    public static final String TAG = CrashHandler.class.getSimpleName();

    public static final String STACK_TRACE_KEY = "STACK_TRACE";
    public static final String APP_TRACE_KEY = "APP_TRACE";
    public static final String XML_SUFFIX = ".XML";

    /**
     * Handler that was the default before init; crashes are forwarded to it after the report is
     * written.
     */
    public Thread.UncaughtExceptionHandler mDefaultHandler;//系统默认的异常处理
    public static CrashHandler INSTANCE;  // 单例模式
    public static Context appContext = null;
    public CrashListener mListener = null;

    public Properties deviceInfo = new Properties();//设备信息
    /**
     * Together with processId this guards against a second crash arriving while one is being
     * handled; init clears it whenever the recorded pid differs from the current one.
     */
    public static boolean isHandlingCrash = false;
    public static int processId = -1;

    public static boolean initialized = false;

    public static String formatTime(long time) {
        // Locale.US keeps the digits ASCII, so the timestamp in file names does not depend on the
        // device language.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return formatter.format(new Date(time));
    }

    public static CrashHandler getInstance() {
        // Lazily created on first call with no locking.
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    public static String getStackTrace(Throwable t) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        try {
            t.printStackTrace(printWriter);
            return result.toString();
        } finally {
            printWriter.close();
        }
    }

    /**
     * 收集设备参数
     */
    public void collectDeviceInfo() {
        deviceInfo.put("Brand", Build.BRAND);
        deviceInfo.put("CPU", Build.CPU_ABI);
        deviceInfo.put("Device", Build.DEVICE);
        deviceInfo.put("Model", Build.MODEL);
        deviceInfo.put("SDK", Build.VERSION.SDK);
    }

    /**
     * 自定义错误处理
     */
    public final boolean handleException(Throwable ex) {
        // A null throwable counts as handled, so uncaughtException neither forwards it nor kills
        // the process.
        if (ex == null)
            return true;

        if (!AppConstants.CRASH_REPORT_ENABLED)
            return false;

        // The directory must exist first, because saveCrashReport returns null without writing
        // when it is missing.
        FileUtils.ensureDirectory(AppConstants.CRASH_DIR);
        collectDeviceInfo();
        saveCrashReport(appContext, ex);
        // Returns false even after saving, so the previous handler still runs.
        return false;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        AppLogger.debug(TAG, "init:" + initialized);
        if (initialized)
            return;

        // 获取系统默认的UncaughtException处理器
        Thread.UncaughtExceptionHandler preHdl = Thread.getDefaultUncaughtExceptionHandler();
        // Only installs this instance when the current default is not already a CrashHandler, so
        // handlers are never chained to each other.
        if (preHdl == null || !(preHdl instanceof CrashHandler)) {
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
            mDefaultHandler = preHdl;
        }

        String versionName = "0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "0";
            }
        } catch (Exception e) {
            // 获取失败时使用默认版本号 "0"
        }

        // Kept in a static field, so the application context is stored rather than the possibly
        // short-lived one passed in.
        appContext = context.getApplicationContext();
        // Stored once here so every later report carries the app version.
        deviceInfo.put("AppVersion", versionName);

        int nowProcessId = android.os.Process.myPid();
        if (processId != nowProcessId) {
            processId = nowProcessId;
            isHandlingCrash = false;
        }
        initialized = true;
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件路径
     */
    public final String saveCrashReport(Context ctx, Throwable ex) {
        if (!FileUtils.isDirectoryExists(AppConstants.CRASH_DIR)) {
            return null;
        }

        String stackTrace = HexUtils.getStackTraceString(ex);
        // Overwrites the trace from any earlier report, since deviceInfo is reused.
        deviceInfo.put(STACK_TRACE_KEY, stackTrace);
        try {
            String timestamp = formatTime(System.currentTimeMillis());
            // CRASH_DIR is concatenated directly, so it needs a trailing separator; two crashes
            // within the same second map to the same file and the later one replaces it.
            String fileName = AppConstants.CRASH_DIR + "Crash_" + timestamp + XML_SUFFIX;
            File path = new File(fileName);
            path.createNewFile();
            FileOutputStream trace = new FileOutputStream(path);
            deviceInfo.storeToXML(trace, "");
            trace.close();
            return fileName;
        } catch (Exception e) {
            AppLogger.error(TAG, "An error occured while writing report file..." + e.getMessage());
        }
        return null;
    }

    public void setCrashListener(CrashListener listener) {
        mListener = listener;
    }

    /**
     * 拦截未捕捉到的异常
     */
    public interface CrashListener {
        /**
         * Returning true marks the crash as handled, which skips the report, the previous handler
         * and the process kill.
         */
        boolean handleCrash(Thread t, Throwable ex);
    }

    /**
     * 为了彻底关闭APP
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        int nowProcessId = android.os.Process.myPid();
        AppLogger.error(TAG, "fata:" + getStackTrace(ex));
        if (isHandlingCrash && processId == nowProcessId) {
            AppLogger.error(TAG, "loop call uncaughtException");
            return;
        }
        isHandlingCrash = true;
        if (mListener != null) {
            try {
                if (mListener.handleCrash(thread, ex)) {
                    isHandlingCrash = false;
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // If there is no usable previous handler, the method returns after the report and
        // isHandlingCrash stays set.
        if (!handleException(ex) && mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
            AppLogger.error("DorsaZo 主动关闭了程序！！！！from CrashHandler uncaughtException");
            // Killing the process and exiting ends the app even when the previous handler returns
            // normally.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}

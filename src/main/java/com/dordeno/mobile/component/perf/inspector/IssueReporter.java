/*
 * Packs crash, ANR and main-thread-block diagnostics into zip files and uploads them, for an issue
 * type chosen by getIssueType (0 crash, 1 ANR, 2 block). init must run first, since it supplies
 * the context, report parameters and app-info provider that the rest reads. writeIssueToFile
 * gathers thread stacks, device info, logs and files into one zip and records when it was written,
 * and isInProtection uses that time to skip repeats. scheduleUploadCheck later lists the pending
 * zips, and each upload goes through OSS, then notifies the callback, then reports the URL to the
 * server, which deletes the local zip once the server answers.
 */
package com.dordeno.mobile.component.perf.inspector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dordeno.mobile.component.oss.OssConfig;
import com.dordeno.mobile.component.oss.OssUploader;
import com.dordeno.mobile.component.oss.listener.OssUploadListener;
import com.dordeno.mobile.component.oss.utils.OssFileUtils;
import com.dordeno.mobile.component.perf.inspector.anr.StackTraceCollector;
import com.dordeno.mobile.component.perf.inspector.log.LogManager;
import com.dordeno.mobile.component.perf.inspector.log.LogPaths;
import com.dordeno.mobile.component.perf.inspector.log.ZipLogPacker;
import com.dordeno.mobile.component.perf.inspector.utils.IoUtils;
import com.dordeno.mobile.platform.report.api.ReportApi;
import com.dordeno.mobile.platform.report.api.model.ReportErrorResponse;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class IssueReporter {
    public Context context;
    public AppInfoGetter appInfoProvider;
    public ReportParams reportParams;
    public StackTraceCollector anrMonitor;
    /**
     * Human-readable timestamps in dumps; fileTimeFormat gives the compact form used inside zip
     * entry names.
     */
    public SimpleDateFormat displayTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    public SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    /**
     * Captured when the instance is constructed and written into every dump as startTime.
     */
    public String startTime = displayTimeFormat.format(new Date());
    public PerfLogger reportCallback;
    // 默认 10min 内不重复记录崩溃/ANR日志
    public long defaultProtectionMs = 10 * 60 * 1000L;
    /**
     * Window checked by isInMainThreadBlockProtection; unlike defaultProtectionMs, init never
     * overrides it.
     */
    public long blockProtectionMs = 60 * 1000;
    public static final long MIN_PROTECTION_MS = 60 * 1000;
    public static final long MAX_PROTECTION_MS = 10 * 60 * 1000;


    /**
     * Only type 2 reads a stored block time; any other type yields 0, and 0 always means not
     * protected.
     */
    public boolean isInMainThreadBlockProtection() {
        final long lastAnrTime = getIssueType() == 2 ? IoUtils.getLastBlockTime(context) : 0L;
        getLogTag();
        return lastAnrTime > 0 && System.currentTimeMillis() - lastAnrTime < blockProtectionMs;
    }

    /**
     * Type 0 reads the last crash time and type 1 the last ANR time; others give 0 and are never
     * protected. For example, with a crash saved at T and the default 600000 ms, a new crash at
     * T+300000 gives 300000 < 600000, so it is skipped.
     */
    public boolean isInProtection() {
        final long crashOrAnrTime = getIssueType() == 0 ?
                IoUtils.getLastCrashTime(context) :
                (getIssueType() == 1 ? IoUtils.getLastAnrTime(context) : 0);

        getLogTag();
        return crashOrAnrTime > 0 && System.currentTimeMillis() - crashOrAnrTime < defaultProtectionMs;
    }

    /**
     * The context is set only after a non-null ReportParams reaches init, so it serves as the init
     * flag.
     */
    public boolean isInitialized() {
        return context != null;
    }
    
    /**
     * 上传日志文件
     */
    public void uploadLogFile(final File file) {
        if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
            return;
        }

        String fileName = OssFileUtils.getFileNameWithoutExtension(file.getAbsolutePath());
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        // The name filter keeps each reporter to zips of its own type, e.g. an ANR reporter
        // ignores a CrashLog zip in the same folder; a type outside 0..2 passes all three checks.
        if (getIssueType() == 0 && !fileName.contains("CrashLog")) {
            return;
        }
        if (getIssueType() == 1 && !fileName.contains("AnrLog")) {
            return;
        }
        if (getIssueType() == 2 && !fileName.contains("BlockLog")) {
            return;
        }

        String filePath = file.getAbsolutePath();
        OssConfig ossConfig = new OssConfig.Builder()
                .setUploadListener(new OssUploadListener() {
                    @Override
                    public void onUploadSuccess(String uniqueKey, String url) {
                        getLogTag();
                        notifyUploadSuccess(uniqueKey, url);
                        reportToServer(file, url);
                    }

                    @Override
                    public void onUploadFailure(String uniqueKey, int errorCode, String errorMsg) {
                        getLogTag();
                        PerfReporter.INSTANCE.reportUploadFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onUploadProgress(String uniqueKey, int uploadProgress) {
                    }
                })
                .setFilePath(filePath)
                .build();

        OssUploader.upload(filePath, ossConfig);
    }

    /**
     * Hook run by scheduleUploadCheck before uploading pending logs; empty here, with isForce true
     * only for type 2.
     */
    public void onBlockChecked(boolean isForce) {

    }

    public void init(ReportParams params, AppInfoGetter infoProvider) {
        // A second init is ignored once a context is held, so the first parameters win.
        if (isInitialized()) {
            getLogTag();
            return;
        }
        getLogTag();
        reportParams = params;
        // With null params the context stays null, so the reporter stays uninitialized and a later
        // init can still succeed.
        if (params == null) {
            getLogTag();
            return;
        }
        context = params.getContext().getApplicationContext();
        appInfoProvider = infoProvider;

        // Zero or negative keeps the default 10-minute window.
        if (params.getProtectionMs() > 0) {
            defaultProtectionMs = params.getProtectionMs();
        }
        reportCallback = params.getCallback();
    }

    /**
     * Returns 0 here, so code that does not override it is treated as a crash everywhere.
     */
    public int getIssueType() {
        return 0;
    }

    public String getLogTag() {
        return "";
    }

    /**
     * stackTraces is a file path, not stack text: an existing file at that path is copied into the
     * zip.
     */
    public void writeIssueToFile(String stackTraces) {
        if (!isInitialized()) {
            getLogTag();
            return;
        }
        if (reportParams == null) {
            getLogTag();
            return;
        }

        // Checked before any file work, so a repeat within the window writes nothing and does not
        // reset the stored time.
        if (isInProtection()) {
            getLogTag();
            return;
        }

        LogPaths logPaths = new LogPaths(context);
        String zipPath = logPaths.getLogDirectory(reportParams.getPath(), getIssueType()) + File.separator + logPaths.getLogZipName(getIssueType());
        ZipLogPacker logPacker = new ZipLogPacker(zipPath, getIssueType());

        String fileTime = fileTimeFormat.format(new Date());
        logPacker.setCallback(reportCallback);

        logPacker.writeTextEntry("threads.txt", getThreadStackTraces());
        logPacker.writeTextEntry("app.txt", getDeviceInfo());
        logPacker.writeTextEntry("extra.txt", LogManager.getInstance().dumpExtraInfoLog());
        logPacker.writeTextEntry("useTime.txt", LogManager.getInstance().dumpUseTimeLog());

        String errorMessage = LogManager.getInstance().dumpEngineLog();
        // Every entry name built from fileTime shares one timestamp, so all entries in one zip
        // line up.
        logPacker.writeTextEntry(logPaths.buildTxtFileName("engine_error_log_", fileTime), errorMessage);

        // Type 2 gets no per-type event or stack entries, and below its tombstone file is never
        // added.
        if (getIssueType() == 0) {
            String crashLog = LogManager.getInstance().dumpEventLog();
            logPacker.writeTextEntry(logPaths.buildTxtFileName("crash_user_log_", fileTime), crashLog);
        } else if (getIssueType() == 1) {
            final String anrLog = LogManager.getInstance().dumpEventLog();
            logPacker.writeTextEntry(logPaths.buildTxtFileName("anr_user_log_", fileTime), anrLog);
            final String anrMainThreadStack = LogManager.getInstance().dumpMainStackInfoLog();
            logPacker.writeTextEntry(logPaths.buildTxtFileName("anr_main_thread_stack_info_", fileTime), anrMainThreadStack);
        }

        if (!TextUtils.isEmpty(stackTraces)) {
            File tombstone = new File(stackTraces);
            if (tombstone.exists()) {
                if (getIssueType() == 0) {
                    logPacker.writeFileEntry(logPaths.buildTxtFileName("crash_stack_trace_", fileTime), tombstone);
                } else if (getIssueType() == 1){
                    logPacker.writeFileEntry(logPaths.buildTxtFileName("anr_tombstone_", fileTime), tombstone);
                }
            } else {
                getLogTag();
            }
        }

        String projectPath = appInfoProvider == null ? null : appInfoProvider.getProjectPath();
        if (!TextUtils.isEmpty(projectPath)) {
            File projectFile = new File(projectPath);
            if (projectFile.exists()) {
                logPacker.writeFileEntry("project.prj", projectFile);
            } else {
                getLogTag();
            }
        }

        logPacker.writeTextEntry("cpuInfo.txt", getProcessErrorMessage());

        // Must follow every write call, since entries added after finish are not part of the
        // packed zip.
        logPacker.finish();

        // The time is saved after the zip is finished, so the protection window starts from a
        // completed write; type 2 stores none here.
        if (getIssueType() == 0) {
            IoUtils.saveLastCrashTime(context, System.currentTimeMillis());
        } else if (getIssueType() == 1) {
            IoUtils.saveLastAnrTime(context, System.currentTimeMillis());
        }

        getLogTag();
    }

    public final void notifyUploadSuccess(final String uniqueKey, final String url) {
        // Moves the callback onto an IO thread instead of the OSS listener's thread; errors are
        // ignored.
        Single.just(Boolean.TRUE).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull Boolean ignored) {
                if (reportCallback == null) {
                    return;
                }
                reportCallback.log(uniqueKey, url, isCrash());
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    public final boolean isCrash() {
        return getIssueType() == 0;
    }

    public final void reportToServer(final File file, final String fileUrl) {
        JSONObject params = new JSONObject();
        try {
            params.put("fileUrl", fileUrl);
            // A type outside 0..2 sends no exceptionType field.
            if (getIssueType() == 1) {
                params.put("exceptionType", "ANR");
            } else if (getIssueType() == 2) {
                params.put("exceptionType", "MainThreadBlock");
            } else if (getIssueType() == 0) {
                params.put("exceptionType", "Crash");
            }
            // Without a provider, lang and country are left out instead of sent empty.
            if (appInfoProvider != null) {
                params.put("lang", appInfoProvider.getLanguage());
                params.put("country", appInfoProvider.getCountryCode());
            }
            ReportApi.reportError(params)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ReportErrorResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ReportErrorResponse reportErrorResponse) {
                            // Deleting only after a server response means a failed report leaves
                            // the zip to be uploaded again.
                            final boolean deleted = file.delete();
                            if (!deleted) {
                                getLogTag();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getLogTag();
                            PerfReporter.INSTANCE.reportUrlError(fileUrl, e.getClass().getSimpleName() + "-" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            getLogTag();
                        }
                    });
        } catch (JSONException e) {
            getLogTag();
        }
    }

    public void uploadZipFiles(String zipFilePath) {
        LogPaths logPaths = new LogPaths(context);
        // Only a directory is scanned; listFiles returns null when it cannot be read, which the
        // null check covers.
        File zipFile = logPaths.getZipFile(zipFilePath, getIssueType());
        if (zipFile.isDirectory()) {
            File[] fileList = zipFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".zip");
                }
            });
            if (fileList != null) {
                for (File file : fileList) {
                    uploadLogFile(file);
                }
            }
        }
    }

    public void uploadPendingLogs(boolean isForce) {
        // No upload happens without a non-empty duid from the provider.
        if (appInfoProvider == null || TextUtils.isEmpty(appInfoProvider.getDuid())) {
            getLogTag();
            return;
        }
        if (isInitialized()) {
            // The OSS cache is cleared before the directory is scanned and the uploads start.
            OssUploader.clearCache(context, null);
            uploadZipFiles(reportParams.getPath());
        }
    }

    public void scheduleUploadCheck() {
        Single.just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(@NotNull Boolean ignored) throws Exception {
                        // If onBlockChecked throws, the error goes to onError and
                        // uploadPendingLogs is not called.
                        onBlockChecked(getIssueType() == 2);
                        return true;
                    }
                }).subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NotNull Boolean ignored) {
                        uploadPendingLogs(true);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }
                });
    }

    /**
     * Each value is one "key: value" line; provider-backed values become empty strings when no
     * provider is set, while where comes from AppStateMonitor regardless.
     */
    public String getDeviceInfo() {
        String engineVersion = getEngineVersion();
        String appState = getAppState();
        String where = getWhere();
        String sign = getSign();
        String extraInfo = getExtraString();
        String duid = getDuid();
        String auid = getAuid();
        String language = getLanguage();
        String region = getRegion();
        return "version: " + getVersionName() + "(" + getVersionCode() + ")\n" + "mobile: " + Build.BRAND
                + "-" + Build.MODEL + "\n" + "osVersion: " + Build.VERSION.RELEASE + "\n"
                + "abi: " + Arrays.toString(Build.SUPPORTED_ABIS) + "\n" + "engineVersion: " + engineVersion
                + "\n" + "appState: " + appState + "\n" + "where: " + where + "\n" + "sign: " + sign
                + "\n" + "duid: " + duid + "\n" + "auid: " + auid + "\n" + "language: " + language
                + "\n" + "region: " + region + "\n" + "extraString: " + extraInfo + "\n";
    }

    public final String getSign() {
        return appInfoProvider == null ? "" : appInfoProvider.getSign();
    }

    public final String getLanguage() {
        return appInfoProvider == null ? "" : appInfoProvider.getLanguage();
    }

    public final String getRegion() {
        return appInfoProvider == null ? "" : appInfoProvider.getCountryCode();
    }

    public final String getAuid() {
        return appInfoProvider == null ? "" : appInfoProvider.getAuid();
    }

    public final String getDuid() {
        return appInfoProvider == null ? "" : appInfoProvider.getDuid();
    }

    public final String getEngineVersion() {
        return appInfoProvider == null ? "" : appInfoProvider.getEngineVersion();
    }

    public final String getVersionCode() {
        return appInfoProvider == null ? "" : appInfoProvider.getVersionCode();
    }

    public final String getVersionName() {
        return appInfoProvider == null ? "" : appInfoProvider.getVersionName();
    }

    public final String getAppState() {
        return appInfoProvider == null ? "" : appInfoProvider.getAppState();
    }

    public final String getWhere() {
        return AppStateMonitor.INSTANCE.getCurrentPage();
    }

    public final String getExtraString() {
        return appInfoProvider == null ? "" : appInfoProvider.getExtraString();
    }

    /**
     * Begins with the buildIssueInfo header, then each thread's toString followed by its frames
     * indented four spaces, in the map's iteration order.
     */
    public String getThreadStackTraces() {
        /* Stack trace dump. */
        Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
        StringBuilder dumpSb = new StringBuilder();
        dumpSb.append(buildIssueInfo());

        for (Thread thread : traces.keySet()) {
            dumpSb.append(thread.toString()).append("\n");
            StackTraceElement[] trace = traces.get(thread);
            if (trace != null) {
                for (StackTraceElement element : trace) {
                    dumpSb.append("    ").append(element.toString()).append("\n");
                }
            }
        }
        return dumpSb.toString();
    }

    public final String buildIssueInfo() {
        StringBuilder dumpSb = new StringBuilder();
        try {
            // A fresh UUID on each call, so every dump gets its own issueId.
            dumpSb.append("issueId: " + UUID.randomUUID().toString() + "\n");
            dumpSb.append("issueTime: " + displayTimeFormat.format(new Date()) + "\n");
            dumpSb.append("startTime: " + startTime + "\n");
            dumpSb.append("exceptionType: " + getExceptionType() + "\n");

            // Bytes are turned into whole megabytes by integer division, e.g. 268435456 bytes
            // gives 256M.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
            int usedMemory = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024));
            dumpSb.append("usedMem: " + usedMemory + "M\n");
            dumpSb.append("maxMem: " + maxMemory + "M\n");

            File path = Environment.getExternalStorageDirectory();
            long remain = IoUtils.getAvailableSpace(path);
            dumpSb.append("freeSpace: " + remain / (1024 * 1024) + "M\n");

            String appState = getAppState();
            dumpSb.append("appState: " + appState + "\n");
            dumpSb.append("isAppForeground: " + AppStateMonitor.INSTANCE.isAppForeground() + "\n");

            String where = getWhere();
            dumpSb.append("where: " + where + "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dumpSb.toString();
    }

    public final String getProcessErrorMessage() {
        try {
            // Before init the context is null; the resulting exception is caught and "" is
            // returned.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return "";
            }
            final int pid = android.os.Process.myPid();
            final List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = activityManager.getProcessesInErrorState();
            if (processesInErrorState == null) {
                return "";
            }
            for (ActivityManager.ProcessErrorStateInfo processErrorStateInfo : processesInErrorState) {
                // Only an ANR record for this process returns text; everything else yields "".
                if (processErrorStateInfo.pid == pid && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return processErrorStateInfo.longMsg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unknown types fall back to "Crash" through the initial value, since the switch has no
     * default.
     */
    public String getExceptionType() {
        String type = "Crash";
        switch (getIssueType()) {
            case 0:
                type = "Crash";
                break;
            case 1:
                type = "ANR";
                break;
            case 2:
                type = "MainThreadBlock";
                break;
        }
        return type;
    }

}

/*
 * Writes, bundles and uploads main-thread block logs as issue type 2 through a singleton.
 * zipInBackground runs writeBlockLog on an IO thread to dump thread stacks, device info, event log
 * and engine log into text files; if that succeeds, onBlockChecked zips the accumulated text files
 * once enough exist, deletes the zipped originals and calls uploadPendingLogs, which sends pending
 * zip files and records the upload time. The static flags isZipping and isUploading turn away
 * overlapping runs, and each is cleared in a finally block when its run ends.
 */
package com.dordeno.mobile.component.perf.inspector.block;

import android.text.TextUtils;

import com.dordeno.mobile.component.oss.OssUploader;
import com.dordeno.mobile.component.perf.inspector.AppInfoGetter;
import com.dordeno.mobile.component.perf.inspector.AppStateMonitor;
import com.dordeno.mobile.component.perf.inspector.IssueReporter;
import com.dordeno.mobile.component.perf.inspector.ReportParams;
import com.dordeno.mobile.component.perf.inspector.log.LogManager;
import com.dordeno.mobile.component.perf.inspector.log.LogPaths;
import com.dordeno.mobile.component.perf.inspector.utils.FileUtils;
import com.dordeno.mobile.component.perf.inspector.utils.IoUtils;
import com.dordeno.mobile.component.perf.inspector.utils.ZipUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class BlockPacker extends IssueReporter {
    public static final String TAG = "BlockPacker";
    public static final int DEFAULT_LOG_LIMIT = 5;
    public static final int MAX_RATE = 10000;

    /**
     * Busy flags checked and set at the start of onBlockChecked and uploadPendingLogs; a caller
     * that finds one set returns without doing work.
     */
    public static volatile boolean isZipping = false;
    public static volatile boolean isUploading = false;

    /**
     * Base file count for shouldZipFiles; init replaces it only with a positive limit from
     * BlockPackerParams.
     */
    public int logLimit = DEFAULT_LOG_LIMIT;

    @Override
    public void init(ReportParams reportParams, AppInfoGetter appInfoProvider) {
        super.init(reportParams, appInfoProvider);
        if (!(reportParams instanceof BlockPackerParams)) {
            return;
        }
        BlockPackerParams blockPackerParams = (BlockPackerParams) reportParams;
        if (blockPackerParams.getBlockLogLimit() > 0) {
            logLimit = blockPackerParams.getBlockLogLimit();
        }
        // The inherited protection window is only raised: a value at or below MIN_PROTECTION_MS
        // leaves blockProtectionMs as it was.
        if (blockPackerParams.getBlockProtection() > MIN_PROTECTION_MS) {
            blockProtectionMs = blockPackerParams.getBlockProtection();
        }
    }

    @Override
    public void uploadPendingLogs(boolean isForce) {
        // This early return sits outside the try, so it leaves the flag owned by the running
        // upload untouched; every return inside the try still reaches endUpload through finally.
        if (isUploading) {
            getLogTag();
            return;
        }
        isUploading = true;
        try {
            // Unless forced, uploads are skipped while inside the main-thread block protection
            // window, then also when no app id is known, when the monitor's sampling rate is zero
            // or below, or when the reporter is not initialized.
            if (!isForce && isInMainThreadBlockProtection()) {
                getLogTag();
                return;
            }
            if (appInfoProvider == null || TextUtils.isEmpty(appInfoProvider.getAppId())) {
                getLogTag();
                return;
            }
            if (AppStateMonitor.INSTANCE.getSamplingRate() <= 0) {
                return;
            }
            if (!isInitialized()) {
                return;
            }
            // The last-upload time is saved only if clearing the cache and uploadZipFiles return
            // without throwing, since an exception jumps straight to the catch.
            OssUploader.clearCache(context, null);
            // 检查 zip 文件，上传
            uploadZipFiles(reportParams.getPath());
            // 更新最后一次上传日志时间
            IoUtils.saveLastUploadTime(context, System.currentTimeMillis());
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            endUpload();
        }
    }

    @Override
    public void onBlockChecked(boolean forceZip) {
        // As in uploadPendingLogs, the busy return happens before the try so that only the run
        // that set isZipping clears it.
        if (isZipping) {
            getLogTag();
            return;
        }
        isZipping = true;
        try {
            if (!isInitialized()) {
                getLogTag();
                return;
            }
            if (reportParams == null) {
                getLogTag();
                return;
            }
            LogPaths logPaths = new LogPaths(context);
            File rootDir = logPaths.getZipFile(reportParams.getPath(), getIssueType());
            if (!rootDir.isDirectory()) {
                return;
            }
            File[] logFiles = rootDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".txt");
                }
            });
            // Fewer than DEFAULT_LOG_LIMIT (5) text files never zip, even when forced, whatever
            // logLimit is set to.
            if (logFiles == null || logFiles.length < DEFAULT_LOG_LIMIT) {
                getLogTag();
                return;
            }
            if (!forceZip && !shouldZipFiles(logFiles)) {
                return;
            }
            String zipFilePath = logPaths.getLogDirectory(reportParams.getPath(), getIssueType())
                    + File.separator
                    + logPaths.getLogZipName(getIssueType());
            File zipFile = new File(zipFilePath);
            boolean isZipSuccess;
            getLogTag();

            // Originals are deleted only after a successful zip; on failure they stay in place for
            // a later check.
            isZipSuccess = ZipUtils.zipFiles(Arrays.asList(logFiles), zipFile);
            if (isZipSuccess) {
                for (File logFile : logFiles) {
                    logFile.delete();
                }
            }
            getLogTag();
            // A non-forced zip goes straight on to try an upload, which runs while isZipping is
            // still set; a forced zip does not upload here.
            if (!forceZip) {
                // 尝试上传队列
                uploadPendingLogs(false);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            getLogTag();
        } finally {
            endZip();
        }
    }

    /**
     * The file threshold grows with what the log manager holds: engine logs present means more
     * than 3 x logLimit, otherwise event logs present means more than 2 x logLimit, otherwise more
     * than logLimit. With logLimit 5 and 12 files, engine logs give 12 > 15, false, while only
     * event logs give 12 > 10, true.
     */
    public final boolean shouldZipFiles(File[] logFiles) {
        if (logFiles == null || logFiles.length == 0) {
            return false;
        }
        if (LogManager.getInstance().getEngineLogs() != null
                && LogManager.getInstance().getEngineLogs().size() > 0) {
            return logFiles.length > logLimit * 3;
        } else if (LogManager.getInstance().getEventLogs() != null
                && LogManager.getInstance().getEventLogs().size() > 0) {
            return logFiles.length > logLimit * 2;
        } else {
            return logFiles.length > logLimit;
        }
    }

    /**
     * Sampling only applies when reportParams is BlockPackerParams; any other type, or any
     * exception from the getters or the monitor, gives false.
     */
    public final boolean isSampled() {
        try {
            if (reportParams instanceof BlockPackerParams) {
                BlockPackerParams blockPackerParams = (BlockPackerParams) reportParams;
                if (blockPackerParams.getBlockWriteSamplingRate() <= 0) {
                    // 没有设置采样率，走 default 采样率，相当于不采样，直接返回 false
                    return false;
                }
                // 设置的采样率不能超过 MAX_RATE
                int samplingRate = blockPackerParams.getBlockWriteSamplingRate() > MAX_RATE
                        ? MAX_RATE : blockPackerParams.getBlockWriteSamplingRate();
                // 开始采样
                return AppStateMonitor.INSTANCE.shouldSample(samplingRate);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getIssueType() {
        return 2;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Both subscribeOn and observeOn use the IO scheduler, so writeBlockLog and the follow-up
     * onBlockChecked(false) run off the caller's thread; a false result skips zipping, and errors
     * reach the empty onError and are dropped.
     */
    public void zipInBackground() {
        Single.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(@NotNull Boolean ignored) throws Exception {
                        return writeBlockLog();
                    }
                })
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NotNull Boolean written) {
                        if (written) {
                            onBlockChecked(false);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }
                });
    }

    public final void endUpload() {
        isUploading = false;
    }

    public final void endZip() {
        isZipping = false;
    }


    /**
     * Runs only when initialized, configured and sampled. One timestamp names all three per-block
     * files, stack trace, event log and engine log, so a block's files can be matched; app.txt
     * with device info is written once per log directory and then kept.
     */
    public final boolean writeBlockLog() {
        if (!isInitialized()) {
            getLogTag();
            return false;
        }
        if (reportParams == null) {
            getLogTag();
            return false;
        }
        if (!isSampled()) {
            getLogTag();
            return false;
        }
        getLogTag();
        try {
            LogPaths logPaths = new LogPaths(context);
            String timeStamp = fileTimeFormat.format(new Date());
            String threadTraceFileName = logPaths.buildTxtFileName("main_thread_block_stack_trace_", timeStamp);
            // threads trace
            String rootPath = logPaths.getLogDirectory(reportParams.getPath(), getIssueType());
            FileUtils.writeFile(rootPath + File.separator + threadTraceFileName, getThreadStackTraces());
            // 设备信息文件不存在时才写入
            String appFileName = rootPath + File.separator + "app.txt";
            if (!FileUtils.exists(appFileName)) {
                FileUtils.writeFile(appFileName, getDeviceInfo());
            }
            // user log
            String userLogFileName = logPaths.buildTxtFileName("main_thread_block_user_log_", timeStamp);
            String userLog = LogManager.getInstance().dumpEventLog();
            FileUtils.writeFile(rootPath + File.separator + userLogFileName, userLog);
            // engine log
            String engineLogFileName = logPaths.buildTxtFileName("engine_error_log_", timeStamp);
            String engineLog = LogManager.getInstance().dumpEngineLog();
            FileUtils.writeFile(rootPath + File.separator + engineLogFileName, engineLog);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        getLogTag();
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created on first use of getInstance, once, under the JVM's
     * class-initialization rules.
     */
    public static final class InstanceHolder {
        public static final BlockPacker INSTANCE = new BlockPacker();

        public static BlockPacker getInstance() {
            return INSTANCE;
        }
    }

    public static BlockPacker getInstance() {
        return InstanceHolder.getInstance();
    }
}

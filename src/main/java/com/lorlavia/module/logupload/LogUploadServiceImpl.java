/*
 * Uploads one day's log file. The date picks a file under the app log path by year, month and day,
 * a copy is made in the cache directory when possible, and the shared uploader sends it from a
 * background thread. On success, the remote path is recorded through LogUploader along with the
 * current tag. Date strings are parsed into dates first, and export errors are passed to
 * UploadEngineInfoHelper, which zips the logs and uploads them with a feedback report.
 */
package com.lorlavia.module.logupload;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.FolderUtils;
import com.privatra.vivashow.library.commonutils.fileupload.FileUploadCallback;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.elnerex.common.manager.ImageUploader;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.lorlavia.module.logupload.api.LogUploader;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.lorlavia.module.logupload.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class LogUploadServiceImpl implements ILogUploadService {
    private static final String TAG = "LogUploadServiceImpl";

    private ImageUploader mUploadFileHelper = null;
    /**
     * Set by each upload(Date, String, int) call on the caller's thread before its background task
     * starts; the overloads without a tag store null.
     */
    private String mTag = null;

    public LogUploadServiceImpl() {

        // One uploader is shared by all uploads from this service. The path is recorded with
        // LogUploader from onSuccess, using whatever mTag holds at that moment.
        this.mUploadFileHelper = new ImageUploader(ContextHolder.getContext(), new FileUploadCallback() {
            @Override
            public void onFailure(String remoteFilepath) {
                AppLogger.error(TAG,
                        "failed upload: " + remoteFilepath);
            }

            @Override
            public void onProgress(int downloadProgress) {
                AppLogger.debug(TAG,
                        "onUploadProgress upload: " + downloadProgress);
            }

            @Override
            public void onSuccess(String remoteFilepath) {
                AppLogger.debug(TAG,
                        "success upload: " + remoteFilepath);

                LogUploader.uploadFile(remoteFilepath, getTag(), new RetrofitCallback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity emptyEntity) {
                        AppLogger.debug(TAG,
                                "success record: " + remoteFilepath);

                    }
                });

            }

        });

    }

    private String getTag() {
        return mTag;
    }

    /**
     * Calendar.MONTH counts from zero, so it is raised by one, and a month or day below ten gets a
     * leading zero. For example, month index 2 and day 7 become "03" and "07", making the name the
     * prefix, the four-digit year, then 03, 07 and .xlog.
     */
    public static String toLogFilePath(Date uploadDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(uploadDate);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        month++;
        String sday = String.valueOf(day);
        String smon = String.valueOf(month);
        String syear = String.valueOf(year);

        if (month < 10) {
            smon = "0" + month;
        }
        if (day < 10) {
            sday = "0" + day;
        }

        String logPath = AppConstants.APP_LOG_PATH + "mAst_"
                + syear + smon + sday + ".xlog";
        return logPath;
    }

    @Override
    public void onExportError(String sProjectName, String returnDesc) {
        // The current time picks both the zip file name and which day's log is bundled.
        Date uploadDate = new Date();
        UploadEngineInfoHelper.zipAndUploadLogs(uploadDate, sProjectName, returnDesc);
    }

    @Override
    public void upload(String dateString) {
        // A null tag and a type of -1 are passed on to the uploader.
        upload(dateString, null, -1);
    }

    @Override
    public void upload(String dateString, String tag, int type) {
        // Expects a four-digit year then two-digit month and day. A string that fails to parse is
        // logged, and nothing is uploaded.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            Date date = format.parse(dateString);
            upload(date, tag, type);
        } catch (ParseException e) {
            e.printStackTrace();
            AppLogger.error(TAG, "date format illegal");
        }
    }

    @Override
    public void upload(Date date) {
        upload(date, null, -1);
    }

    @Override
    public void upload(final Date date, final String tag, final int type) {
        this.mTag = tag;
        // Each call creates a new single-thread executor; the shutdown below still lets the queued
        // task run, and the thread then ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String logPath =
                        toLogFilePath(date);
                AppLogger.debug(TAG,
                        "logPath" + FolderUtils.isFileExists(logPath));
                // Nothing is uploaded when the day has no log file.
                if (!FolderUtils.isFileExists(logPath)) {
                    AppLogger.debug(TAG,
                            "not Log File!");
                    return;
                }
                // The app goes on logging into the day's file (this upload's progress too): a copy
                // is sent, so that the file does not grow while it is uploaded.
                String copyPath = new File(ContextHolder.getContext().getCacheDir(), new File(logPath).getName()).getPath();
                // If copying fails, the log file itself is uploaded. Type is passed through
                // unchanged, and it is -1 from the overloads without it.
                mUploadFileHelper.uploadWithProgress(FileUtils.copyFile(logPath, copyPath) ? copyPath : logPath, type);
            }
        });
        executor.shutdown();
    }
}

/*
 * Static helpers that send feedback with log files attached. zipAndUploadLogs bundles an extra
 * file and one day's log into a zip on an IO thread, then starts the zip's upload on the main
 * thread. The uploader's success callback sends a feedback record whose image is the remote path
 * and whose description is the given text, then deletes the local zip. sendFeedback builds that
 * record from the reporter name, a description cut to 2000 characters, a JSON device-info string
 * and a one-element JSON list.
 */
package com.lorlavia.module.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.google.gson.Gson;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.DeviceUtils;
import com.privatra.vivashow.library.commonutils.fileupload.FileUploadCallback;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.ZipUtils;
import com.dordeno.vivashow.config.DevConfig;
import com.dordeno.elnerex.common.manager.ImageUploader;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.module.logupload.api.LogUploader;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.retrofit.RetrofitClient;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadEngineInfoHelper {
    /**
     * Passes through to uploadFileAndReport: content becomes the feedback description, and
     * remotePath is the local file to upload.
     */
    public static void uploadAndReport(final String content, final String remotePath) {
        uploadFileAndReport(content, remotePath);
    }

    public static void reportFeedback(final String imageUrl, final String fDescription) {
        sendFeedback(imageUrl, fDescription);
    }

    /**
     * Puts each value under its fixed key in the order shown. If a put throws JSONException, the
     * trace is printed and the keys added so far are returned as a JSON string.
     */
    public static String buildDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lang", RetrofitClient.getAnalyticsHost());
            jsonObject.put("community", RetrofitClient.getStaticHost());
            jsonObject.put("channel", AppBuildFlags.googlePlayRefer);
            jsonObject.put("country", Locale.getDefault().getCountry());
            jsonObject.put("system", DeviceUtils.getSystemVersion());
            jsonObject.put("brand", DeviceUtils.getBrand());
            jsonObject.put("model", DeviceUtils.getModel());
            jsonObject.put("network", DeviceUtils.getNetworkType(context));
            jsonObject.put("ip", DeviceUtils.getIpAddress(context));
            jsonObject.put("DeviceID", RetrofitClient.getLogHost());
            jsonObject.put("AppKey", RetrofitClient.getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void sendFeedback(final String imageUrl, final String fDescription) {
        Map<String, String> params = new HashMap<>();
        params.put("contact", DevConfig.getReporterName());

        // A null or empty description is left out. A longer one keeps only its first 2000
        // characters, so a 2500-character text is sent as characters 0 to 1999.
        if (!TextUtils.isEmpty(fDescription)) {
            params.put("description", fDescription.length() > 2000 ? fDescription.substring(0, 2000) : fDescription);
        }
        params.put("info", buildDeviceInfo(ContextHolder.getContext()));
        // The single image URL is sent as a JSON array string with one element.
        params.put("image", new Gson().toJson(Collections.singletonList(imageUrl)));
        LogUploader.uploadLog(params,
                new RetrofitCallback<EmptyEntity>() {
                    @Override
                    public void onSuccess(EmptyEntity entity) {
                        AppLogger.info(LOG_TAG, " == addFeedback success ");
                    }
                });
    }

    /**
     * The local file is deleted only from onSuccess, after reportFeedback is called with the path
     * that callback receives.
     */
    public static void uploadFileAndReport(final String description, final String filePath) {
        // Each call gets its own uploader and callback, so each upload's success reports and
        // deletes its own file.
        ImageUploader helper = new ImageUploader(ContextHolder.getContext(), new FileUploadCallback() {
            @Override
            public void onFailure(String failReason) {
                AppLogger.info(LOG_TAG, " == onUploadFailed, failReason = " + failReason);
            }

            @Override
            public void onProgress(int downloadProgress) {
                AppLogger.info(LOG_TAG, "  onUploadProgress= " + downloadProgress);
            }

            @Override
            public void onSuccess(String remoteFilepath) {
                AppLogger.info("XZip", " == success, remoteFilepath = " + remoteFilepath);
                // The remote path becomes the feedback's image entry, together with the
                // description text.
                reportFeedback(remoteFilepath, description);
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
        helper.uploadDefault(filePath);
    }

    public static void zipAndUploadLogs(final Date uploadDate, final String description, final String projectFiletPath) {
        AppLogger.info(LOG_TAG, " call upload, description=" + description + " ,projectFiletPath=" + projectFiletPath);
        // The name is the upload time to the minute, from a default-locale formatter. A second
        // call within the same minute writes the same path, and FileOutputStream truncates the
        // earlier zip.
        final String zipPath = AppConstants.APP_LOG_PATH + "mAst_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm").format(uploadDate) + ".zip";

        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<String> emitter) throws Exception {
                // The project path comes first and the day's log second; zipFiles skips null or
                // empty entries.
                String zipFilePath = zipFiles(zipPath, projectFiletPath, LogUploadServiceImpl.toLogFilePath(uploadDate));
                if (TextUtils.isEmpty(zipFilePath)) {
                    // An empty result goes to the error consumer, and the onComplete after it is
                    // dropped, because the emitter has already terminated.
                    emitter.onError(new NullPointerException("zipFiles returns NULL"));
                } else {
                    emitter.onNext(zipFilePath);
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String remotePath) throws Exception {
                        // The value is the local zip path, which uploadAndReport sends as the file
                        // to upload.
                        uploadAndReport(description, remotePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures, including an oversized source file, are only logged, and no
                        // feedback is sent.
                        throwable.printStackTrace();
                        AppLogger.debug(LOG_TAG, "startZipFiles == onError" + throwable.getLocalizedMessage());
                    }
                });
    }

    public static final String LOG_TAG = "UploadEngine";

    /**
     * The per-file limit is 10 × 1024 × 1024 = 10,485,760 bytes. It applies to each file, not to
     * the total, so two files of 6 × 1024 × 1024 bytes both pass.
     */
    private final static int ZIP_SIZE_LIMIT = 10 * 1024 * 1024;


    /**
     * 传入一组文件路径，打到一个zip，输出zip文件路径
     */
    public static String zipFiles(String zipPath, String... filePathArray) {
        AppLogger.info(LOG_TAG, "ZipFolder(String, String)");
        try {
            // All sizes are checked before the zip stream opens, so an oversized file returns null
            // without creating the zip. A missing file reports length 0 and passes this check.
            if (filePathArray != null) {
                for (String filePath : filePathArray) {
                    if (!TextUtils.isEmpty(filePath)) {
                        File sourceFile = new File(filePath);
                        if (sourceFile.length() > ZIP_SIZE_LIMIT) {
                            AppLogger.info(LOG_TAG, "zipFiles== File is to large Exception = " + sourceFile.length());
                            return null;
                        }
                    }
                }
            }
            ZipOutputStream zipOutputSteam = new ZipOutputStream(new FileOutputStream(zipPath));
            if (filePathArray != null) {
                for (String filePath : filePathArray) {
                    if (!TextUtils.isEmpty(filePath)) {
                        File sourceFile = new File(filePath);
                        String subPath = sourceFile.getParent() + File.separator;
                        ZipUtils.addFileToZip(subPath, sourceFile.getName(), zipOutputSteam);
                    }
                }
            }
            zipOutputSteam.finish();
            zipOutputSteam.close();
        } catch (Exception e) {
            AppLogger.info(LOG_TAG, "ZipFolder Exception");
            e.printStackTrace();
            return null;
        }
        return zipPath;
    }
}

/*
 * Downloads the output of a cloud composite to local storage and reports the local paths through
 * DownloadCallback as a string map. Each download method makes a blocking OkHttp call, streams the
 * body to a file in 1024-byte chunks, and calls the callback on its own thread before returning.
 * downloadByMediaType posts the matching download as a Runnable to DelayedTaskManager.
 * queryAndDownload first fetches the task's file and cover URLs on the Rx io scheduler. A map
 * holding "result" set to "fail" means nothing was fetched, while an HTTP or I/O failure stores an
 * empty string under the affected path key.
 */
package com.dordeno.mobile.cloud.template.composite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.dordeno.mobile.cloud.template.service.TemplateDetailService;
import com.dordeno.mobile.engine.composite.model.CloudQueryResponse;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.selterel.mobile.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helper class for downloading cloud compositing results
 * Handles downloading video, cover image, and pictures
 */
public class CloudVideoDownloadHelper {

    public static final String LOG_TAG = "CloudVideoDownloadHelper";

    /**
     * Keys of the result map; CloudCompositeTask reads all three, and picture downloads fill all
     * three with the same path.
     */
    public static final String VIDEO_LOCAL_PATH_KEY = "video_local_path";
    public static final String PICTURE_LOCAL_PATH_KEY = "picture_local_path";
    public static final String COVER_LOCAL_PATH_KEY = "cover_local_path";

    /**
     * Download result callback
     */
    public interface DownloadCallback {
        void onResult(Map<String, String> map);
    }

    /**
     * Sends a map holding only "result" = "fail"; a null callback is ignored.
     */
    private static void notifyFail(DownloadCallback callback) {
        if (callback != null) {
            Map<String, String> failMap = new HashMap<>();
            failMap.put("result", "fail");
            callback.onResult(failMap);
        }
    }

    /**
     * Get save directory, creating it if missing
     *
     * @param isHomeDir true for the home directory, false for the video directory
     * @return directory path
     */
    public static String getSaveDir(boolean isHomeDir) {
        // Either way the directory is created when missing. Any exception is printed and
        // swallowed, and the path is returned even if creation did not succeed.
        String dir;
        if (isHomeDir) {
            dir = AppInitManager.getAppFolderPath();
        } else {
            dir = AppInitManager.getCloudVideoPath();
        }

        // Ensure directory exists
        try {
            File file = new File(dir);
            if (!file.exists()) {
                FileUtils.ensureDirectory(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dir;
    }

    /**
     * Download video and cover image using taskId
     * Fetches composite result first, then downloads
     *
     * @param taskId   Task ID
     * @param callback Download callback
     */
    public static void queryAndDownload(String taskId, DownloadCallback callback) {
        // The query is subscribed on a background scheduler, and downloadVideoWithCover runs
        // inside onNext on that same thread. Errors, and a response without data, report a
        // "result" of "fail" to the callback.
        TemplateDetailService.queryDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<CloudCompositeQueryResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Nothing
                    }

                    @Override
                    public void onNext(CloudCompositeQueryResponse response) {
                        if (response == null || response.data == null) {
                            notifyFail(callback);
                        } else {
                            CloudCompositeQueryResponse.Data data = response.data;
                            // Found data goes to downloadVideoWithCover with isHomeDir false, so
                            // the video lands in the cloud video directory.
                            downloadVideoWithCover(data.fileUrl, data.coverImageUrl, false, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyFail(callback);
                    }

                    @Override
                    public void onComplete() {
                        // Nothing
                    }
                });
    }

    /**
     * Download video with cover image
     *
     * @param videoUrl     Video URL
     * @param coverUrl     Cover image URL
     * @param isHomeDir    Storage directory type
     * @param callback     Download callback
     */
    public static void downloadVideoWithCover(String videoUrl, String coverUrl, boolean isHomeDir, DownloadCallback callback) {
        Map<String, String> resultMap = new HashMap<>();
        // Both URLs are required; if either is empty, only "result" = "fail" is reported and no
        // request is made.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(coverUrl)) {
            resultMap.put("result", "fail");
            if (callback != null) {
                callback.onResult(resultMap);
            }
            return;
        }

        String videoFileName = FileUtils.getFileName(videoUrl);
        // The video goes under getSaveDir(isHomeDir), while the cover below always goes to the app
        // folder, whatever isHomeDir is.
        String videoPath = getSaveDir(isHomeDir) + File.separator + videoFileName;

        // Download video
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(videoUrl)
                .build();

        try {
            Response videoResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // isSuccessful holds only for HTTP codes 200 to 299; any other code closes the
            // response and goes to the IOException branch below.
            if (!videoResponse.isSuccessful()) {
                videoResponse.close();
                throw new IOException("HTTP " + videoResponse.code());
            }
            InputStream in = videoResponse.body().byteStream();
            OutputStream out = new FileOutputStream(videoPath);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream. Each pass writes exactly the len bytes just read,
            // so a short final read is not padded.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            in.close();

            AppLogger.log(LOG_TAG, "video download success, path:" + videoPath);
            resultMap.put(VIDEO_LOCAL_PATH_KEY, videoPath);

            // Notify MediaScanner about the new file
            Uri uri = Uri.fromFile(new File(videoPath));
            // The media scanner is asked to index the file only after a completed download.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            ContextHolder.getContext().sendBroadcast(intent);

        } catch (IOException e) {
            e.printStackTrace();
            // An HTTP or I/O failure records an empty video path and the cover download still
            // runs. Other exceptions are only printed and leave no video key.
            resultMap.put(VIDEO_LOCAL_PATH_KEY, "");
            AppLogger.log(LOG_TAG, "video download fail, path:" + videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Download cover
        String coverFileName = FileUtils.getFileName(coverUrl);
        String coverPath = AppInitManager.getAppFolderPath() + File.separator + coverFileName;
        File file = new File(AppInitManager.getAppFolderPath());
        if (!file.exists()) {
            FileUtils.ensureDirectory(AppInitManager.getAppFolderPath());
        }

        Request coverRequest = new Request.Builder()
                .url(coverUrl)
                .build();

        try {
            Response coverResponse = FirebasePerfOkHttpClient.execute(client.newCall(coverRequest));
            if (!coverResponse.isSuccessful()) {
                coverResponse.close();
                throw new IOException("HTTP " + coverResponse.code());
            }
            InputStream in = coverResponse.body().byteStream();
            OutputStream out = new FileOutputStream(coverPath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            in.close();

            AppLogger.log(LOG_TAG, "cover download success, path:" + coverPath);
            // After both attempts the callback gets one map, whatever each outcome was; a full
            // success holds both paths.
            resultMap.put(COVER_LOCAL_PATH_KEY, coverPath);

        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.log(LOG_TAG, "cover download fail, path:" + coverPath);
            resultMap.put(COVER_LOCAL_PATH_KEY, "");
        }

        if (callback != null) {
            callback.onResult(resultMap);
        }
    }

    /**
     * Download video only
     *
     * @param videoUrl   Video URL
     * @param targetDir  Target directory
     * @param callback   Download callback
     */
    public static void downloadVideoToDir(String videoUrl, String targetDir, DownloadCallback callback) {
        Map<String, String> resultMap = new HashMap<>();
        // Unlike downloadVideoWithCover, the caller names the directory and only the video key is
        // filled.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(targetDir)) {
            resultMap.put("result", "fail");
            if (callback != null) {
                callback.onResult(resultMap);
            }
            return;
        }

        // Ensure target directory exists
        File dirFile = new File(targetDir);
        if (!dirFile.exists()) {
            // The result of mkdirs is not checked. A directory that cannot be made shows up when
            // FileOutputStream throws FileNotFoundException, an IOException, which records an
            // empty path.
            dirFile.mkdirs();
        }

        String videoFileName = FileUtils.getFileName(videoUrl);
        String videoPath = targetDir + File.separator + videoFileName;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(videoUrl)
                .build();

        try {
            Response videoResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (!videoResponse.isSuccessful()) {
                videoResponse.close();
                throw new IOException("HTTP " + videoResponse.code());
            }
            InputStream in = videoResponse.body().byteStream();
            OutputStream out = new FileOutputStream(videoPath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            in.close();

            AppLogger.log(LOG_TAG, "video download success, path:" + videoPath);
            resultMap.put(VIDEO_LOCAL_PATH_KEY, videoPath);

        } catch (IOException e) {
            e.printStackTrace();
            resultMap.put(VIDEO_LOCAL_PATH_KEY, "");
            AppLogger.log(LOG_TAG, "video download fail, path:" + videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onResult(resultMap);
        }
    }

    /**
     * Download picture
     *
     * @param imageUrl       Picture URL
     * @param isHomeDir      Storage directory type
     * @param callback       Download callback
     * @param useCustomDir   Always save to the home directory when true
     */
    public static void downloadPictureToDir(String imageUrl, boolean isHomeDir, DownloadCallback callback, boolean useCustomDir) {
        Map<String, String> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(imageUrl)) {
            resultMap.put("result", "fail");
            if (callback != null) {
                callback.onResult(resultMap);
            }
            return;
        }

        // The name is everything after the last '/', so "a/b/c.jpg" gives "c.jpg" and a query
        // string stays in the name. A URL with no '/' is used whole, because lastIndexOf returns
        // -1.
        String pictureFileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String picturePath;
        // useCustomDir overrides isHomeDir and always picks the app folder.
        if (useCustomDir) {
            picturePath = getSaveDir(true) + File.separator + pictureFileName;
        } else {
            picturePath = getSaveDir(isHomeDir) + File.separator + pictureFileName;
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(imageUrl)
                .build();

        try {
            Response pictureResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (!pictureResponse.isSuccessful()) {
                pictureResponse.close();
                throw new IOException("HTTP " + pictureResponse.code());
            }
            InputStream in = pictureResponse.body().byteStream();
            OutputStream out = new FileOutputStream(picturePath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            in.close();

            AppLogger.log(LOG_TAG, "picture download success, path:" + picturePath);
            // All three keys get the same path, so callers that read the video or cover key, such
            // as CloudCompositeTask, find the picture.
            resultMap.put(PICTURE_LOCAL_PATH_KEY, picturePath);
            // Also set video and cover paths
            resultMap.put(VIDEO_LOCAL_PATH_KEY, picturePath);
            resultMap.put(COVER_LOCAL_PATH_KEY, picturePath);

        } catch (IOException e) {
            e.printStackTrace();
            // On failure all three keys are emptied together, matching how the success case fills
            // them.
            resultMap.put(PICTURE_LOCAL_PATH_KEY, "");
            resultMap.put(VIDEO_LOCAL_PATH_KEY, "");
            resultMap.put(COVER_LOCAL_PATH_KEY, "");
            AppLogger.log(LOG_TAG, "picture download fail, path:" + picturePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onResult(resultMap);
        }
    }

    /**
     * Download picture
     */
    public static void downloadPicture(String imageUrl, boolean isHomeDir, DownloadCallback callback, boolean useCustomDir) {
        downloadPictureToDir(imageUrl, isHomeDir, callback, useCustomDir);
    }

    /**
     * Download on a background task based on media type
     *
     * @param response      Cloud query response
     * @param mediaType     Media type (VIDEO or IMAGE)
     * @param isImageOnly   Storage directory type, see getSaveDir
     * @param useCustomDir  For pictures, always save to the home directory when true
     * @param callback      Download callback
     */
    public static void downloadByMediaType(CloudQueryResponse response, CompositeModel.MediaType mediaType,
                                           boolean isImageOnly, boolean useCustomDir, DownloadCallback callback) {
        // The work is posted as a Runnable, so this method returns at once and the callback runs
        // later on the thread that executes the task.
        com.dordeno.vivashow.task.DelayedTaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A mediaType other than VIDEO or IMAGE, including null, runs neither branch and
                // the callback is never called. For VIDEO, isImageOnly picks the video's directory
                // and a cover URL is required; for IMAGE, fileUrl is the picture and useCustomDir
                // can force the app folder.
                if (mediaType == CompositeModel.MediaType.VIDEO) {
                    downloadVideoWithCover(response.fileUrl, response.coverImageUrl, isImageOnly, callback);
                } else if (mediaType == CompositeModel.MediaType.IMAGE) {
                    downloadPicture(response.fileUrl, isImageOnly, callback, useCustomDir);
                }
            }
        });
    }
}

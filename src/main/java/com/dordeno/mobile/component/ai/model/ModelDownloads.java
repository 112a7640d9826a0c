/*
 * Initializes the AI model components once and creates checker and downloader tasks. init stores
 * the application context and sets up FileDownloader and the base AI manager. Every factory calls
 * checkInitialized first, directly or through createModelDownloaderWithFlag, so calling one before
 * init throws AINoInitException.
 */
package com.dordeno.mobile.component.ai.model;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common._QAIBaseManager;

import java.util.List;

public class ModelDownloads {
    /**
     * Volatile, and written after appContext in init, so any thread that reads true here also sees
     * appContext already set.
     */
    public static volatile boolean initialized = false;
    public static volatile Context appContext;

    /**
     * Passes a null model list, so the checker works from the type codes alone.
     */
    public static CheckTask createDownloaderForTypes(List<Integer> modelTypes, PlatformCheckListener callback) {
        checkInitialized();
        return new AiPlatformChecker(null, modelTypes, callback);
    }

    public static CheckTask createDownloaderForModels(List<AlgoItem> modelList, List<Integer> modelTypes, PlatformCheckListener callback) {
        checkInitialized();
        return new AiPlatformChecker(modelList, modelTypes, callback);
    }

    /**
     * Uses a null model list and turns automatic download on.
     */
    public static CheckTask createDownloader(DownloadProgressListener callback) {
        return createModelDownloaderWithFlag(null, callback, true);
    }

    public static CheckTask createDownloaderWithFlag(DownloadProgressListener callback, boolean autoDownload) {
        return createModelDownloaderWithFlag(null, callback, autoDownload);
    }

    public static CheckTask createModelDownloader(List<AlgoItem> modelList, DownloadProgressListener callback) {
        return createModelDownloaderWithFlag(modelList, callback, true);
    }

    public static CheckTask createModelDownloaderWithFlag(List<AlgoItem> modelList, DownloadProgressListener callback, boolean autoDownload) {
        checkInitialized();
        return new ModelDownloadManager(modelList, callback, autoDownload);
    }

    /**
     * Unlike the other factories, this one calls downloadItems on the new manager before returning
     * it.
     */
    public static CheckTask createItemDownloader(List<AlgoModelItem> itemList, DownloadProgressListener callback) {
        checkInitialized();
        ModelDownloadManager modelDownloadManager = new ModelDownloadManager();
        modelDownloadManager.downloadItems(itemList, callback);
        return modelDownloadManager;
    }

    /**
     * Repeated calls do nothing, and only the first context's application context is kept. The
     * flag is set last, so if setup throws it stays false and a later call tries again.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            appContext = context.getApplicationContext();
            FileDownloader.setup(appContext);
            _QAIBaseManager.init(appContext);
            initialized = true;
        }
    }

    /**
     * Synchronized on the same lock as init, so it waits for an init already in progress to finish
     * before reading the flag.
     */
    public static synchronized void checkInitialized() {
        if (!initialized) {
            throw new AINoInitException();
        }
    }
}

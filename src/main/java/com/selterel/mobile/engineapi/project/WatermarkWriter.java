/*
 * Exports one source media file to a new file under outputDir through the project export engine
 * and relays engine events to a listener. start creates a ProjectExportUtils and calls
 * startExport. startExport checks the file, reads its dimensions from a temporary clip, fits an
 * export size, builds a storyboard with that output size and begins the export. Engine callbacks
 * pass through internalCallback to the WatermarkWriterListener. stop, pause and resume forward to
 * the engine and do nothing until start has created it. close destroys the engine and releases the
 * storyboard.
 */
package com.selterel.mobile.engineapi.project;

import android.content.Context;
import android.text.TextUtils;

import com.privatra.vivashow.library.commonutils.SizeUtils;
import com.selterel.mobile.engineapi.theme.ThemeDefaults;
import com.privatra.jallarix.common.AppLog;
import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ExportBase;
import com.lorlavia.mobile.project.project.ExportRequest;
import com.lorlavia.mobile.project.project.ProjectExportUtils;
import com.lorlavia.mobile.project.project.StoryboardUtils;
import com.selterel.mobile.engineapi.api.IEngineService;
import com.selterel.mobile.log.AppLogger;

import java.io.File;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class WatermarkWriter {
    public static final String TAG = "WatermarkWriter";
    public Context context;
    /**
     * Set by start and cleared by close. Every control method and callback checks it for null
     * before use.
     */
    public volatile ProjectExportUtils engine;
    public final EngineContext commonSettings;
    public WatermarkWriterListener listener;
    public String outputDir;
    public String sourcePath;
    /**
     * Owned by this writer once startExport stores it. It is released by releaseStoryboard, which
     * runs on export success and on close.
     */
    public QStoryboard storyboard;

    public WatermarkWriter(Context context, String outputDir, String sourcePath) {
        this.context = context;
        this.commonSettings = ProjectContext.getInstance().getEngine();
        this.outputDir = outputDir;
        this.sourcePath = sourcePath;
    }

    /**
     * The target box comes from the import format when one is given, and otherwise from the screen
     * size. SizeUtils.getFitSize then fits the source width and height against that box.
     */
    public final MSize computeExportSize(int inputVideoSrcFormatWidth, int inputVideoSrcFormatHeight, QUtils.QVideoImportFormat vidImportFormat) {
        MSize resultForkSize = new MSize(inputVideoSrcFormatWidth, inputVideoSrcFormatHeight);
        MSize displaySize = ThemeDefaults.getScreenSize();
        MSize exportSizeRaw = null;
        if (vidImportFormat != null) {
            exportSizeRaw = new MSize(vidImportFormat.mWidth, vidImportFormat.mHeight);
        } else {
            exportSizeRaw = displaySize;
        }
        MSize exportSize = SizeUtils.getFitSize(exportSizeRaw, resultForkSize, false);
        return exportSize;
    }

    public void stop() {
        if (engine != null) {
            engine.cancelExport();
        }
    }

    public void pause() {
        AppLog.logError(TAG, "onPause in");
        if (engine != null) {
            engine.pauseExport();
        }
    }

    public void resume() {
        AppLog.logError(TAG, "onResume in");
        if (engine != null) {
            engine.resumeExport();
        }
    }

    /**
     * A second call does nothing more, because both engine and storyboard are set to null.
     */
    public void close() {
        if (this.engine != null) {
            this.engine.destroy();
            this.engine = null;
        }
        this.releaseStoryboard();
    }

    public final void releaseStoryboard() {
        if (this.storyboard != null) {
            this.storyboard.unInit();
            this.storyboard = null;
        }
    }

    public void setListener(WatermarkWriterListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false without creating an engine when no context was given. The new engine must
     * exist before startExport, which registers the callback on it and exports with it.
     */
    public boolean start() {
        if (context == null)
            return false;

        engine = new ProjectExportUtils(commonSettings);
        return this.startExport();
    }

    public final boolean startExport() {

        if (TextUtils.isEmpty(this.sourcePath)) {
            return false;
        }

        IEngineService service = ModuleServiceMgr.getService(IEngineService.class);
        {
            // Any non-zero result from checkInsertFile rejects the file before a clip is created.
            final int clipCount = service.getCommonEngineService().checkInsertFile(this.sourcePath, commonSettings.getEngine());
            if (clipCount != 0)
                return false;
        }

        QClip tempClip = service.getCommonEngineService().createClip(this.sourcePath, commonSettings.getEngine());
        if (tempClip == null)
            return false;
        int width = 0, height = 0;
        QVideoInfo qVideoInfo = (QVideoInfo) tempClip.getProperty(12291);
        // Width and height stay 0 when the clip reports no video info.
        if (qVideoInfo != null) {
            width = qVideoInfo.get(3);
            height = qVideoInfo.get(4);
        }
        // The temporary clip is only used to read the dimensions and is released straight away.
        tempClip.unInit();

        // The array is never written, so TransformVImportFormat always receives rotation 0.
        int[] videoSrcRotation = new int[1];
        QUtils.QVideoImportFormat vidImportFormat = QUtils.TransformVImportFormat(videoSrcRotation[0]);
        MSize exportSize = computeExportSize(width, height, vidImportFormat);
        // Stops here on a null or non-positive size, before any storyboard is built.
        if (exportSize == null || exportSize.width <= 0 || exportSize.height <= 0) {
            return false;
        }

        QStoryboard storyboard = StoryboardUtils.createStoryboardWithoutRange(this.commonSettings.getEngine(), this.sourcePath, false, false);
        // The storyboard is stored before it is validated, so close still releases it if a later
        // check fails.
        this.storyboard = storyboard;
        if (storyboard == null) {
            return false;
        }
        int clipCount = storyboard.getClipCount();
        if (clipCount == 0) {
            return false;
        } else if(storyboard.getClip(0)==null) {
            return false;
        }
        ModuleServiceMgr.getService(IEngineService.class).getCommonEngineService()
                .applyOutputSize(storyboard, new MSize(exportSize.width, exportSize.height));
        // The callback is registered before exportVideo, so events raised during the export reach
        // internalCallback.
        engine.setExportListener(internalCallback);
        ExportRequest exportRequest = new ExportRequest();
        exportRequest.tempPath = this.sourcePath;
        // The name is derived from the current time in milliseconds; the output path is outputDir,
        // a separator, then this name.
        String filename = "video_" + System.currentTimeMillis();
        exportRequest.timestamp = 337857932983009281L;
        int nRet = engine.exportVideo(outputDir + File.separator, filename, this.storyboard, exportSize, exportRequest);
        // Report failure when the export could not be started
        if (nRet != 0) {
            // The stored storyboard is released by close.
            return false;
        }
        return true;
    }

    /**
     * Only the success path releases the engine and the storyboard. After a cancel or a failure,
     * the caller must run close to free them.
     */
    public ExportBase.ExportListener internalCallback = new ExportBase.ExportListener() {
        @Override
        public void onExportStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onExportCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onExportSuccess(String outputFilePath) {
            // The engine is released but the field is not nulled, so a later close still calls
            // destroy on it.
            if (engine != null) {
                engine.release();
            }
            releaseStoryboard();
            if (listener != null) {
                listener.onSuccess(outputFilePath);
            }
        }

        @Override
        public void onExportFailed(int error, String errorMessage) {
            if (listener != null) {
                // Error 5 with message "x" is reported as "nErrCode:5;errMsgx".
                listener.onFailure("nErrCode:" + error + ";errMsg" + errorMessage);
            }
        }

        @Override
        public void onExportProgress(int progress) {

            AppLogger.info(TAG, "=== onExportProgress:" + progress);
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    };

    public interface WatermarkWriterListener {
        void onStart();

        void onCancel();

        void onProgress(int progress);

        void onSuccess(String outputPath);

        void onFailure(String errorMessage);
    }
}

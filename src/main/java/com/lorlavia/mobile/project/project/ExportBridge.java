/*
 * Adds project-level export on top of ExportBase. The output path is worked out from the request,
 * the project path and the title. A project file can be loaded into a storyboard that this object
 * owns, and that storyboard lives until the next exportProject or release. This class's own
 * listener interface is fed through an adapter set as the ExportBase listener.
 */
package com.lorlavia.mobile.project.project;

import android.text.TextUtils;

import com.privatra.jallarix.common.AppConstants;
import com.lorlavia.mobile.project.common.EngineContext;

import java.io.File;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports a project (by its file, or its open storyboard) into the request's export directory
 * and hands the export's reports on to an ExportBridge.ExportListener.
 */
public abstract class ExportBridge extends ExportBase {

    public interface ExportListener {
        void onExportStart();

        void onExportRunning(int nProgress);

        void onExportSuccess(String path);

        void onExportFailed(int nErrCode, String errMsg);

        void onExportCancel();
    }

    /** A storyboard this exporter loaded from a project file; freed on release. */
    public QStoryboard loadedStoryboard;

    public ExportBridge(EngineContext engineContext) {
        super(engineContext);
    }

    /**
     * A null listener clears the ExportBase listener, so queued reports are dropped; otherwise
     * each report is passed on one to one, with progress delivered as onExportRunning.
     */
    public void setListener(final ExportListener listener) {
        if (listener == null) {
            setExportListener(null);
            return;
        }
        setExportListener(new ExportBase.ExportListener() {
            @Override
            public void onExportStart() {
                listener.onExportStart();
            }

            @Override
            public void onExportProgress(int progress) {
                listener.onExportRunning(progress);
            }

            @Override
            public void onExportSuccess(String outputFilePath) {
                listener.onExportSuccess(outputFilePath);
            }

            @Override
            public void onExportFailed(int error, String errorMessage) {
                listener.onExportFailed(error, errorMessage);
            }

            @Override
            public void onExportCancel() {
                listener.onExportCancel();
            }
        });
    }

    /**
     * The output file: the request's outputPath when it names a file of the export type, else a
     * file in it (or beside the project) named by fileName, or title and the export suffix.
     */
    public static String getOutputFile(String projectPath, String title, ExportRequest request) {
        String ext = getExportExtension(request);
        String out = request == null ? null : request.outputPath;
        // An outputPath ending in the export extension is taken as the file itself; any other
        // outputPath is taken as a directory.
        if (!TextUtils.isEmpty(out) && out.endsWith(ext)) {
            return out;
        }
        String dir = out;
        // The directory is chosen in this order: outputPath, then the project file's parent, then
        // AppConstants.getDataDir().
        if (TextUtils.isEmpty(dir) && !TextUtils.isEmpty(projectPath)) {
            dir = new File(projectPath).getAbsoluteFile().getParent();
        }
        if (TextUtils.isEmpty(dir)) {
            dir = AppConstants.getDataDir();
        }
        String name = request == null ? null : request.fileName;
        if (TextUtils.isEmpty(name)) {
            // The title argument takes priority over request.title, with video when both are
            // empty. Characters not allowed in file names become _, so the title a/b gives a_b
            // followed by the export-type suffix.
            String base = TextUtils.isEmpty(title) ? (request == null ? null : request.title) : title;
            if (TextUtils.isEmpty(base)) {
                base = "video";
            }
            name = base.replaceAll("[\\\\/:*?\"<>|]", "_")
                    + ProjectExportUtils.getExportSuffix(request == null ? null : request.exportType);
        }
        // The extension is added to fileName too, so fileName clip in an mp4 export gives
        // dir/clip.mp4.
        return dir + File.separator + name + ext;
    }

    /** Loads the project file into a new storyboard and exports it. */
    public int exportProject(String projectPath, String title, ExportRequest request) {
        QEngine engine = engineContext == null ? null : engineContext.getEngine();
        if (engine == null || TextUtils.isEmpty(projectPath) || !new File(projectPath).isFile()) {
            notifyFailed(ERR_PARAM, "no project file");
            return ERR_PARAM;
        }
        // Any storyboard kept from an earlier call is freed before a new one is made.
        releaseLoaded();
        QStoryboard storyboard = new QStoryboard();
        int ret = storyboard.init(engine, null);
        if (ret == 0) {
            ret = storyboard.loadProject(projectPath, null);
        }
        // A failed init or load frees the new storyboard and gives the engine's code both as the
        // failure report and as the return value.
        if (ret != 0) {
            storyboard.unInit();
            notifyFailed(ret, "project load failed");
            return ret;
        }
        // The storyboard is kept so release can free it, and it stays held even when export
        // refuses to start.
        loadedStoryboard = storyboard;
        return export(storyboard, getOutputFile(projectPath, title, request), request);
    }

    public int exportStoryboard(String projectPath, QStoryboard storyboard, ExportRequest request) {
        // The caller's storyboard is not stored in loadedStoryboard, so release leaves it alone.
        return export(storyboard, getOutputFile(projectPath, request == null ? null : request.title, request), request);
    }

    public void cancel() {
        cancelExport();
    }

    @Override
    public synchronized void release() {
        // The producer is released before the loaded storyboard it was exporting is freed.
        super.release();
        releaseLoaded();
    }

    public void releaseLoaded() {
        if (loadedStoryboard != null) {
            loadedStoryboard.unInit();
            loadedStoryboard = null;
        }
    }
}

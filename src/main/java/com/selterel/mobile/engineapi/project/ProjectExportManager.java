/*
 * Exports the current project through a VideoExporter and forwards its progress and outcome to one
 * ExportCallback. startExport gathers the ProjectManager, the engine and the current project item,
 * creates the exporter once, and runs doExport only on its first call that finds all three.
 * doExport installs an exporter listener, fills in a missing resolution, raises a persisted
 * attempt counter and then exports either the current storyboard or the project by its URL. The
 * counter is lowered again only when the exporter call returns 0.
 */
package com.selterel.mobile.engineapi.project;

import android.content.Context;

import com.privatra.vivashow.library.commonutils.MediaScanUtils;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ExportBridge;
import com.lorlavia.mobile.project.project.ExportRequest;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.project.project.VideoExporter;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.storyboard.QStoryboard;

public class ProjectExportManager {

    public static final String TAG = "ProjectExportVideoMgr";


    public Context context;

    public ProjectManager projectMgr = null;
    public ProjectItem projectData;
    public EngineContext stateHolder = null;
    public VideoExporter exporter;
    public ExportRequest exportConfig;

    /**
     * Set by the first startExport that reaches doExport. Nothing in this class resets it, so
     * later calls on the same instance do nothing.
     */
    public boolean started = false;

    /**
     * Receives progress and results; each callback is skipped while it is null.
     */
    public ExportCallback listener;

    public ProjectExportManager(Context c) {
        context = c;
    }

    /**
     * Each missing dependency makes the call return silently, with no callback, and leaves started
     * false so the call can be repeated. exportConfig is stored, but doExport works on the config
     * passed in.
     */
    public void startExport(ExportRequest config) {
        exportConfig = config;
        projectMgr = ProjectManager.getInstance();
        if (projectMgr == null) {
            return;
        }
        stateHolder = ProjectContext.getInstance().getEngine();
        if (stateHolder == null) {
            return;
        }
        if (exporter == null) {
            exporter = new VideoExporter(stateHolder);
        }
        projectData = projectMgr.getCurrentProjectItem();
        if (projectData == null) {
            return;
        }

        if (!started) {
            started = true;
            doExport(config);
        }
    }

    public void cancelExport() {
        exporter.cancel();
    }

    public final void doExport(ExportRequest config) {


        ExportBridge.ExportListener exportListener = new ExportBridge.ExportListener() {
            @Override
            public void onExportStart() {

            }

            @Override
            public void onExportRunning(int nProgress) {
                AppLogger.info(TAG, "=== onExportRunning " );
                if (listener != null) {
                    listener.onExportProgress(nProgress);
                }
            }

            @Override
            public void onExportSuccess(String path) {
                AppLogger.info(TAG, "=== onExportSuccess ");
                MediaScanUtils.scanFiles(context, new String[]{path}, null, null);
                if (config.exportAudioOnly) {
                    projectMgr.saveCurrentProjectMeta();
                }
                if (listener != null) {
                    // The message argument carries the output path on success, the error text on
                    // failure and a fixed text on cancel; the error code is nonzero only through
                    // the failure path.
                    listener.onExportResult(RESULT_SUCCESS, 0, path);
                }
            }

            @Override
            public void onExportFailed(int nErrCode, String errMsg) {
                AppLogger.info(TAG,"=== onExportFailed nErrCode:" + nErrCode + " errMsg:" + errMsg);
                if (listener != null) {
                    listener.onExportResult(RESULT_FAILED, nErrCode, errMsg);
                }
            }

            @Override
            public void onExportCancel() {
                AppLogger.info(TAG, "=== onExportCancel ");
                if (listener != null) {
                    listener.onExportResult(RESULT_CANCEL, 0, "export cancel");
                }
            }
        };

        // Without a resolution, uses the stream size of the project item. Falls back to 368x640 when
        // there is no session or item.
        if(null == config.resolution){
            ProjectSession session = projectMgr.getCurrentProject();
            if(null != session && session.projectItem != null){
                config.resolution = new MSize(session.projectItem.streamWidth, session.projectItem.streamHeight);
            } else {
                config.resolution = new MSize(368, 640); //default
            }

        }



        exporter.setListener(exportListener);

        // The counter goes up before the export call and down only when that call returns 0, so
        // each attempt that returns nonzero leaves it one higher. For example, a stored value of 3
        // becomes 4 here, which is above 3 and sets pref_encode to false.
        ExportErrorPrefs.setExportErrorFlag(ExportErrorPrefs.getExportErrorFlag()+1);
        if (ExportErrorPrefs.getExportErrorFlag() > 3){
            AppPreferences.getInstance().putBoolean("pref_encode", false);
        }

        int ret;
        // With a current storyboard the storyboard object itself is exported; otherwise the
        // exporter works from the project URL and title.
        QStoryboard storyboard = projectMgr.getCurrentStoryboard();
        if (storyboard == null) {
            ret = exporter.exportProject(projectData.strPrjURL, projectData.title, config);
        } else {
            ret = exporter.exportStoryboard(projectData.strPrjURL, storyboard, config);
        }
        if (ret == 0){
            ExportErrorPrefs.setExportErrorFlag(ExportErrorPrefs.getExportErrorFlag()-1);
        }
    }


    public interface ExportCallback {
        void onExportProgress(int percent);

        void onExportResult(int result, int errCode, String messaage);
    }

    public void setListener(ExportCallback listener) {
        this.listener = listener;
    }


    public void release() {
        this.exporter.release();
    }

    /**
     * Result codes passed as the first argument of onExportResult: success is -1, cancel 0 and
     * failure 1.
     */
    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_FAILED = 1;
}

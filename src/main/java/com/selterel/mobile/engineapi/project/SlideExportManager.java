/*
 * Exports the current slideshow through a SlideExporter and reports progress and outcome to one
 * ExportCallback. startExport checks that the ProjectManager, engine, current item and slideshow
 * session exist, then refuses an over-long storyboard with a toast before the first doExport.
 * doExport installs the listener, fills a missing resolution, keeps the persisted attempt counter
 * up to date and exports the slideshow session. Unlike ProjectExportManager, every success saves
 * the project meta and a cancel passes a null message.
 */
package com.selterel.mobile.engineapi.project;

import android.content.Context;
import android.widget.Toast;

import com.privatra.vivashow.library.commonutils.MediaScanUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ExportBridge;
import com.lorlavia.mobile.project.project.ExportRequest;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.lorlavia.mobile.project.project.SlideExporter;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.slideshowsession.QSlideShowSession;

public class SlideExportManager {

    public static final String TAG = "SlideProjectExportVideoMgr";


    public Context context;

    public ProjectManager projectMgr = null;
    public ProjectItem projectData;
    public EngineContext stateHolder = null;
    public SlideExporter exporter;
    public ExportRequest exportConfig;

    /**
     * Set only once the duration check passes, so an export refused for length can be retried on
     * the same instance; nothing here resets it after that.
     */
    public boolean started = false;

    public ExportCallback listener;

    public SlideExportManager(Context c) {
        context = c;
    }

    /**
     * Each missing dependency returns silently with no callback. The exporter is built once and
     * reused by later calls.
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
            exporter = new SlideExporter(stateHolder);
        }
        projectData = projectMgr.getCurrentProjectItem();
        if (projectData == null) {
            return;
        }

        QSlideShowSession session = projectMgr.getCurrentSlideShow();
        if (session == null) {
            return;
        }

        if (!started) {
            if (projectData != null) {
                // Example: with a limit of 300000 and a storyboard duration of 300001 the helper
                // reports an overrun, a long toast shows the formatted limit, and the method
                // returns before started is set. A duration equal to the limit passes.
                int maxDuration = RangeConverter.getMaxStoryboardDuration();
                // The duration is read from the current project's slideShowSession, apart from the
                // session checked above; a missing storyboard there also returns silently.
                QSlideShowSession slideshow = projectMgr.getCurrentProject().slideShowSession;
                if (slideshow == null || slideshow.GetStoryboard() == null) {
                    return;
                }
                DurationOverflowHelper helper = new DurationOverflowHelper(
                        context.getResources(),
                        slideshow.GetStoryboard().getDuration(),
                        maxDuration
                );
                if (helper.isOverLimit()) {
                    ToastUtils.showToastWithDuration(context.getApplicationContext(), helper.getMessage(), Toast.LENGTH_LONG);
                    return;
                }
            }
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
                // The project meta is saved after every successful export, before the callback
                // runs.
                projectMgr.saveCurrentProjectMeta();
                if (listener != null) {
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

            // Cancel reports RESULT_CANCEL with error code 0 and a null message.
            @Override
            public void onExportCancel() {
                AppLogger.info(TAG, "=== onExportCancel ");
                if (listener != null) {
                    listener.onExportResult(RESULT_CANCEL, 0, null);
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
        // Raised before the export call and lowered only when it returns 0; after more than 3
        // attempts that did not return 0, pref_encode is set to false. Example: a stored 2 becomes
        // 3 here and stays at the threshold, not above it.
        ExportErrorPrefs.setExportErrorFlag(ExportErrorPrefs.getExportErrorFlag()+1);
        if (ExportErrorPrefs.getExportErrorFlag() > 3){
            AppPreferences.getInstance().putBoolean("pref_encode", false);
        }

        int ret;
        // The session is read again here. startExport has already returned when it was null, so
        // the exportProject branch runs only when doExport is called directly.
        QSlideShowSession session = projectMgr.getCurrentSlideShow();
        if (session == null) {
            ret = exporter.exportProject(projectData.strPrjURL, projectData.title, config);
        } else {
            ret = exporter.exportSlideShow(projectData.strPrjURL, session, config);
        }
        if (ret == 0){
            ExportErrorPrefs.setExportErrorFlag(ExportErrorPrefs.getExportErrorFlag()-1);
        }
    }


    /**
     * Same shape as ProjectExportManager.ExportCallback but a separate type, so a listener written
     * for one manager cannot be passed to the other.
     */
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

    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_FAILED = 1;
}

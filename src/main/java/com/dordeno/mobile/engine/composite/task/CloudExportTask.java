/*
 * Runs the export stage of a composite job on a background thread. The constructor takes the
 * slideshow session from the given project and stores a starting percentage. startExport then
 * hands that session and the model to a ComposeExportManager. Export progress from 0 to 100 is
 * rescaled into the range from startPercent to 100 and is reported only when it rises. On success
 * the export path is stored on the project and success is notified; a nonzero start code or an
 * onFailed callback ends the task through fail. Key-node events "0", "1" and "2" are logged at
 * start, success and failure.
 */
package com.dordeno.mobile.engine.composite.task;

import com.dordeno.mobile.engine.composite.CompositeEngine;
import com.dordeno.mobile.engine.composite.CompositeProjectImpl;
import com.dordeno.mobile.engine.composite.api.ICompositeProject;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.mobile.engine.composite.event.CompositeEventLogger;
import com.dordeno.mobile.engine.composite.local.export.ComposeExportManager;
import com.dordeno.mobile.engine.composite.local.export.ExportListener;
import com.dordeno.mobile.engine.composite.local.thread.ThreadUtils;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import jallarix.engine.slideshowsession.QSlideShowSession;

public class CloudExportTask extends BaseCompositeTask {
    public int startPercent;
    public QSlideShowSession slideShow;

    public CloudExportTask(CompositeModel model, ICompositeProject project, int startPercent, ICompositeResultListener listener) {
        super(model, listener);
        // Casting a null project is allowed; in that case slideShow stays null and is passed to
        // startExport as it is.
        this.compositeProject = (CompositeProjectImpl) project;
        if (project != null) {
            slideShow = ((CompositeProjectImpl) project).getSlideShow();
        }
        this.startPercent = startPercent;
    }

    public static int getStartPercent(CloudExportTask task) {
        return task.startPercent;
    }

    public static QSlideShowSession getSlideShow(CloudExportTask task) {
        return task.slideShow;
    }

    @Override
    public void onSuccessHook() {

    }

    @Override
    public int getTaskType() {
        return 0;
    }

    @Override
    public void onErrorHook(int code, String msg) {
    }

    public void startExport() {

        CompositeEngine.getInstance().getTaskExecutor().runInBackground(new ThreadUtils.UiRunnable() {
            @Override
            public void run2() {
                // The percentage is copied once when the background work starts, so onProgress
                // always maps against this value.
                int baseProgress = startPercent;
                CompositeEventLogger.reportKeyNode("cloud_export", "0", System.currentTimeMillis());
                ComposeExportManager composeExportManager = new ComposeExportManager(new ExportListener() {
                    private int lastPercent = 0;

                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onProgress(int percent) {
                        // Maps engine progress into the range from baseProgress to 100, e.g. with
                        // baseProgress 75 and percent 40: (100 - 75) * 40 / 100 + 75 = 10 + 75 =
                        // 85.
                        int pro = (100 - baseProgress) * percent / 100 + baseProgress;
                        // lastPercent starts at 0, and equal or lower values are dropped, so the
                        // reported progress never goes backwards.
                        if (lastPercent < pro) {
                            lastPercent = pro;
                            notifyCompositing(2, lastPercent);
                        }
                    }

                    @Override
                    public void onSuccess(String exportPath) {
                        // The final 100 is reported before the path is stored and success is
                        // notified.
                        notifyCompositing(3, 100);
                        CompositeEventLogger.reportKeyNode("cloud_export", "1", System.currentTimeMillis());
                        compositeProject.setExportPath(exportPath);
                        notifySuccess();
                    }

                    @Override
                    public void onFailed(int ret, String msg) {
                        CompositeEventLogger.reportKeyNodeWithError("cloud_export", "2", System.currentTimeMillis(), ret, msg);
                        fail(ret, msg);

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onReleased() {

                    }
                });

                // The EXPORT state is set before the start call, so it is already set even when
                // the start fails at once.
                updateState(CompositeState.EXPORT);
                int startRet = composeExportManager.startExport(slideShow, model);
                // A nonzero code means the export did not start; the task fails with that code.
                if (startRet != 0) {
                    fail(startRet, "导出失败～");
                    return;
                }
            }

        });
    }
}

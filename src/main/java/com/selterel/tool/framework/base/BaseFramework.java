/*
 * Starts the framework off the calling thread. initFramework records a start time, hands
 * makeToolBase to the shared executor and logs straight away, so the Application timestamp covers
 * only the handoff. The background task initializes ProjectContext before FrameworkManager and
 * logs the time taken up to that point.
 */
package com.selterel.tool.framework.base;

import android.app.Application;

import com.dordeno.vivashow.task.ThreadPoolTaskManagerKt;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.selterel.mobile.log.AppLogger;
import com.selterel.tool.framework.manager.FrameworkManager;

public class BaseFramework {
    public static final String TAG = "VivaBaseFramework";

    public Application application;

    @Deprecated
    public EngineContext legacyManager = new EngineContext();

    public BaseFramework(Application application) {
        this.application = application;
    }

    private void makeToolBase(long timeStart) {
        try {
            ProjectContext.init();
            AppLogger.log(TAG, "ToolBase.makeInstance timestamp:" + (System.currentTimeMillis() - timeStart));
            FrameworkManager.getInstance().init(application);
        } catch (Throwable e){
            // Any failure, including an Error, is only printed, so a failed startup neither kills
            // the worker thread nor reaches the caller.
            e.printStackTrace();
        }
    }

    public void initFramework() {
        final long timeStart = System.currentTimeMillis();

        ThreadPoolTaskManagerKt.getExecutor().execute(() -> makeToolBase(timeStart));
        AppLogger.log(TAG, "Application timestamp:" + (System.currentTimeMillis() - timeStart));
    }
}

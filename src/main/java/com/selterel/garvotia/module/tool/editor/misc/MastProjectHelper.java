/*
 * Process-wide singleton that turns a template and its clip models into an engine slide-show
 * project and releases waiting work once the project is built. initProject clears the ready flag
 * and starts the build. The service's callback then calls onReady, which sets the flag and posts
 * every queued callback to the main thread. The one lock on the instance guards both ready and the
 * queue.
 */
package com.selterel.garvotia.module.tool.editor.misc;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.log.AppLogger;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the slide-show project of a cloud ("Mast") template before its editor opens: the
 * template's theme over the photos the clip models are bound to (and the body masks, when the
 * template has them), through the engine facade's project service; the editor waits for it
 * through whenReady.
 */
public class MastProjectHelper {
    private static final String TAG = "MastProjectHelper";
    private static final MastProjectHelper INSTANCE = new MastProjectHelper();
    private final List<Runnable> readyCallbacks = new ArrayList<>();
    private boolean ready;

    public static MastProjectHelper getInstance() {
        return INSTANCE;
    }

    public void initProject(ArrayList<ClipEngineModel> list, ArrayList<String> maskList, VidTemplate vidTemplate) {
        IProjectService projectService = ModuleServiceMgr.getService(IProjectService.class);
        // Without a project service or a template nothing starts and ready keeps its current
        // value, so callbacks already queued stay queued.
        if (projectService == null || vidTemplate == null) {
            return;
        }
        ArrayList<String> imagePaths = new ArrayList<>();
        if (list != null) {
            for (ClipEngineModel model : list) {
                // Only each model's path is used, in list order. A null list gives an empty photo
                // list.
                imagePaths.add(model.path);
            }
        }
        synchronized (this) {
            // The flag is reset before starting, so whenReady calls made during the build queue up
            // instead of running against the previous project.
            ready = false;
        }
        // The service chooses the thread for this callback, and onReady does not depend on it
        // because it posts to the main looper.
        projectService.initSlideShowProject(() -> {
                    AppLogger.debug(TAG, "slide show project ready");
                    onReady();
                },
                imagePaths, maskList, vidTemplate.getTtidLong());
    }

    /**
     * Runs the callback on the main thread once the project made by initProject is ready (at once
     * when it is ready already).
     */
    public void whenReady(Runnable callback) {
        synchronized (this) {
            if (!ready) {
                readyCallbacks.add(callback);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private void onReady() {
        List<Runnable> callbacks;
        synchronized (this) {
            ready = true;
            // Copying and clearing under the lock, then posting outside it, makes each queued
            // callback run exactly once. A whenReady call racing with this one either queues
            // before the copy or sees ready and posts directly.
            callbacks = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        for (Runnable callback : callbacks) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}

/*
 * parseProject takes the SDK's engine, checks the project file, initialises a storyboard and
 * starts the engine's asynchronous load. It then blocks the calling thread on a latch until the
 * load stops or 30 seconds pass. loadProject adds a check that every media file the project names
 * exists. Every outcome returns an EditorProject: a failure sets errorMessage, and a failed parse
 * unInits its storyboard.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor.project;

import android.text.TextUtils;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.util.FileUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jallarix.engine.QEngine;
import jallarix.engine.base.QSessionState;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Loads a VVC package's project file into a storyboard of the SDK's engine (waits for the engine).
 */
public class EditorProjectLoader {
    public static final long LOAD_TIMEOUT_SECONDS = 30;

    /** Loads the project; the package's files must be in place (filePaths) for its media. */
    public static EditorProject loadProject(List<String> filePaths, String prjPath) {
        EditorProject project = parseProject(prjPath);
        // A missing media file only sets errorMessage; the loaded storyboard stays in the project,
        // so the caller should still release it.
        if (project.isValid() && filePaths != null && project.projectData != null && project.projectData.mediaInfos != null) {
            for (jallarix.engine.storyboard.QProjectData.QProjectMediaInfo media : project.projectData.mediaInfos) {
                if (media.strFilePath != null && !FileUtil.isFile(media.strFilePath)) {
                    project.errorMessage = "missing media: " + media.strFilePath;
                    break;
                }
            }
        }
        return project;
    }

    public static EditorProject parseProject(String prjPath) {
        EditorProject project = new EditorProject();
        project.projectPath = prjPath;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if (engine == null) {
            project.errorMessage = "no engine";
            return project;
        }
        if (TextUtils.isEmpty(prjPath) || !FileUtil.isFile(prjPath)) {
            project.errorMessage = "no project file: " + prjPath;
            return project;
        }
        QStoryboard storyboard = new QStoryboard();
        if (storyboard.init(engine, null) != 0) {
            project.errorMessage = "storyboard init failed";
            return project;
        }
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the callback, which may run on another thread, hand the error
        // code back.
        final int[] error = {0};
        int ret = storyboard.loadProject(prjPath, state -> {
            // Only the stopped state ends the wait; other states are ignored.
            if (state.getStatus() == QSessionState.STOPPED) {
                error[0] = state.getErrorCode();
                done.countDown();
            }
            return 0;
        });
        try {
            // A nonzero start code skips the wait, and a timeout turns into error 1.
            if (ret == 0 && !done.await(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                ret = 1;
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again for the caller, and the load counts as failed.
            Thread.currentThread().interrupt();
            ret = 1;
        }
        if (ret != 0 || error[0] != 0) {
            storyboard.unInit();
            project.errorMessage = "load failed: " + (ret != 0 ? ret : error[0]);
            return project;
        }
        project.storyboard = storyboard;
        project.projectHolder = storyboard;
        project.projectData = storyboard.fetchProjectData();
        return project;
    }
}

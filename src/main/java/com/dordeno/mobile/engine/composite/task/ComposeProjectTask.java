/*
 * Builds a slideshow project from a template and a list of images. onStart prepares a working
 * folder and a unique project file path, reads the template id, rule and images from the model,
 * and then calls runPipeline, which does the rest on a background thread. The pipeline parses the
 * scene rule, pre-processes the images with LocalPre, and composes the project with
 * SlideProjectComposer. It then either hands the result to the engine's export with a start of 75
 * percent, or saves the storyboard and reports success. Any failing step calls fail with its code,
 * and onErrorHook then deletes the working folder.
 */
package com.dordeno.mobile.engine.composite.task;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.CompositeEngine;
import com.dordeno.mobile.engine.composite.CompositeProjectImpl;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.mobile.engine.composite.event.CompositeEventLogger;
import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.entity.HeadResultStore;
import com.dordeno.mobile.engine.composite.local.event.SceneRule;
import com.dordeno.mobile.engine.composite.local.localpre.LocalPre;
import com.dordeno.mobile.engine.composite.local.slider.QEComposePrjResult;
import com.dordeno.mobile.engine.composite.local.slider.SlideProjectComposer;
import com.dordeno.mobile.engine.composite.local.thread.ThreadUtils;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.engine.composite.util.RectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.slideshowsession.QSlideShowSession;

public class ComposeProjectTask extends BaseCompositeTask {
    public long templateId;
    public String templateRule;
    public List<String> imageList;
    public String projectPath;
    public String workDir;

    public ComposeProjectTask(CompositeModel model, ICompositeResultListener listener) {
        super(model, listener);
        // An invalid model fails the task with 201 during construction; when no listener is set,
        // nothing is reported here.
        if (!isModelValid(model) && this.listener != null) {
            fail(201, "合成参数错误～");
        }
    }

    @Override
    public int getTaskType() {
        return 0;
    }

    @Override
    public void onErrorHook(int code, String msg) {
        // Removes the whole working folder, which is also the folder that holds projectPath.
        CompositeFileUtils.deleteDirectory(workDir);
    }

    @Override
    public void onSuccessHook() {
        CompositeEventLogger.reportCompositeSuccess(model, getTaskType(), compositeProject.getPrjPath());
    }


    @Override
    public void onStart() {
        updateState(CompositeState.IDEL);
        // With no project path in the model, the folder sits under the engine's composite dir;
        // otherwise it sits under the model's path, which is joined directly and so must end with
        // a separator. Example: "/a/" and code "1F" give "/a/1F/".
        if (TextUtils.isEmpty(model.getPrjPath())) {
            workDir = LocalComposeEnv.getCompositeDir() + model.getTemplateCode() + File.separator;
        } else {
            workDir = model.getPrjPath() + model.getTemplateCode() + File.separator;
        }
        CompositeFileUtils.ensureDirectory(workDir);

        // The millisecond timestamp gives each run its own file name, of the form
        // "PRJ_<millis>.prj", inside the template's folder.
        projectPath = workDir + "PRJ_" + System.currentTimeMillis() + ".prj";
        // the project file's folder (a folder under the file's own name would stop the save)
        CompositeFileUtils.ensureDirectory(CompositeFileUtils.getParentDirectory(projectPath));
        // The project object is created here, before the background work, so the pipeline, fail
        // and onSuccessHook all have a compositeProject to use.
        this.compositeProject = new CompositeProjectImpl(getTaskType(), model);
        // Gives -1 when the template code is empty or is not valid hex.
        templateId = RectUtils.parseHexLong(model.getTemplateCode());
        templateRule = model.getTemplateRule();
        imageList = model.getImageList();
        // Returns at once; every later step runs on the task executor.
        runPipeline();
    }


    public final void runPipeline() {

        CompositeEngine.getInstance().getTaskExecutor().runInBackground(new ThreadUtils.UiRunnable() {
            @Override
            public void run2() {

                SceneRule sceneRule = SceneRule.parse(templateRule);
                // A rule that cannot be parsed, or one without a processRule, fails with 201
                // before any pre-processing starts.
                if (sceneRule == null || sceneRule.processRule == null) {
                    fail(201, "规则错误~");
                    return;
                }
                int ret;
                updateState(CompositeState.PRE_HANDLE);
                ArrayList<String> preHandleImageList = new ArrayList<>();
                HeadResultStore headResultStore = new HeadResultStore();
                LocalPre localPre = new LocalPre();

                // Fills preHandleImageList and headResultStore, which are both handed to
                // composeProject below.
                ret = localPre.processOutputs(workDir, imageList, preHandleImageList, model, headResultStore, sceneRule.processRule);
                // The release runs before ret is checked, so LocalPre is released on the failure
                // path as well.
                localPre.release();
                if (ret != 0) {
                    fail(ret, "本地合成预处理错误～");
                    return;
                }
                updateState(CompositeState.CREATE_PROJECT);
                CompositeEventLogger.reportKeyNode("cloud_make", "0", System.currentTimeMillis());
                QEComposePrjResult composePrjResult = SlideProjectComposer.composeProject(templateId, preHandleImageList, headResultStore, model);
                if (!composePrjResult.isSuccess()) {

                    CompositeEventLogger.reportKeyNodeWithError("cloud_make", "2", System.currentTimeMillis(), composePrjResult.errCode, "创建工程错误～");
                    fail(composePrjResult.errCode, "创建工程错误～");
                    return;
                }
                CompositeEventLogger.reportKeyNode("cloud_make", "1", System.currentTimeMillis());
                if (model == null) {
                    return;
                }
                if (model.isDirectExport()) {
                    // In direct export the storyboard is not saved and prjPath is not set; the
                    // result goes straight to the engine's export. The value 75 is the progress
                    // start that this export receives, and this task does not call notifySuccess
                    // on this branch.
                    compositeProject.setCompositeResult(composePrjResult);
                    CompositeEngine.getInstance().startProjectExport(model, compositeProject, 75, listener);
                } else {
                    updateState(CompositeState.SAVE_PROJECT);
                    ret = saveStoryboard(projectPath, composePrjResult.slideShowSession);
                    if (ret != 0) {
                        fail(ret, "保存工程错误～");
                        return;
                    }
                    // prjPath is set only after the save returned 0, so it names a file that has
                    // been written.
                    composePrjResult.prjPath = projectPath;
                    compositeProject.setCompositeResult(composePrjResult);
                    notifySuccess();
                }

            }

        });

    }


    public static String getTemplateRule(ComposeProjectTask composeProjectTask) {
        return composeProjectTask.templateRule;
    }

    public static List getImageList(ComposeProjectTask composeProjectTask) {
        return composeProjectTask.imageList;
    }

    public static long getTemplateId(ComposeProjectTask composeProjectTask) {
        return composeProjectTask.templateId;
    }

    public static String getProjectPath(ComposeProjectTask composeProjectTask) {
        return composeProjectTask.projectPath;
    }

    /**
     * Saves the storyboard and, when SaveStoryboard returns 0, blocks the caller until the session
     * reports status 4 or the wait is interrupted. Returns 1044487 when there is no storyboard,
     * otherwise the code from SaveStoryboard.
     */
    public static int saveStoryboard(final String filePath, QSlideShowSession slideShowSession) {
        // The lock and the flag are shared with the save callback, which may run on another
        // thread.
        final Object lock = new Object();
        final AtomicBoolean isFinished = new AtomicBoolean(false);
        // Returns before any folder is created when the session has no storyboard.
        if (slideShowSession.GetStoryboard() == null) {
            return 1044487;
        }
        //确保路径存在
        CompositeFileUtils.ensureDirectory(CompositeFileUtils.getParentDirectory(filePath));
        int ret = slideShowSession.SaveStoryboard(filePath, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                if (state == null) {
                    return 1044487;
                }
                if (4 == state.getStatus()) {
                    // The flag is set under the lock before the notify, so a completion that
                    // arrives before the caller starts waiting is not lost.
                    synchronized (lock) {
                        isFinished.set(true);
                        lock.notify();
                    }
                }
                return 0;
            }
        });
        if (ret != 0) {
            return ret;
        }
        synchronized (lock) {
            //等待isFinished变量的值变为true
            try {
                // If the callback already finished, including during the SaveStoryboard call
                // itself, the flag is true and the wait is skipped.
                if (!isFinished.get()) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


}

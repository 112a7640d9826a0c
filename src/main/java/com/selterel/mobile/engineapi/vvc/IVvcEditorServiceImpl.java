/*
 * Loads a shared project archive through VVCLoadProjectManager off the main thread and hands the
 * outcome back to the caller on the main thread. The loader's two callbacks are folded into one
 * ProjectLoadResult, so a single RxJava subscriber can choose between success and failure. The
 * archive's base name is stored at the start of each install call and later returned by getTtid.
 */
package com.selterel.mobile.engineapi.vvc;

import android.app.Activity;

import com.privatra.jallarix.common.FileUtils;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectLoadCallback;
import com.dordeno.engine.component.vvc.vvcsdk.project.VVCLoadProjectManager;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@LeafAnnotation(leafType = LeafType.SERVICE, branch = @BranchAnnotation(name = "com.selterel.mobile.engineapi.RouterMetaInfo"))
public class IVvcEditorServiceImpl implements IVvcEditorService {

    /**
     * Base name of the last archive passed to installSharePrjZip. It is set before loading begins,
     * so it changes even when that load later fails.
     */
    private String mXytFileName;

    @Override
    public void installSharePrjZip(Activity activity, String xytFilePath, String homePath,
                                   String destGroupName, final IVVCProjectLoadCallback loadCallback) {
        mXytFileName = FileUtils.getFileNameWithoutExtension(xytFilePath);
        // The loader call runs inside the emitter on the io scheduler. Each loader callback wraps
        // its outcome in a fresh ProjectLoadResult and emits it.
        Observable.<ProjectLoadResult>create(emitter -> VVCLoadProjectManager.getInstance().loadProject(xytFilePath, homePath, destGroupName, new IVVCProjectLoadCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                ProjectLoadResult projectLoadResult = new ProjectLoadResult();
                projectLoadResult.error = throwable;
                emitter.onNext(projectLoadResult);
            }

            @Override
            public void onSuccess(IVVCProject vvcProject) {
                ProjectLoadResult projectLoadResult = new ProjectLoadResult();
                projectLoadResult.project = vvcProject;
                emitter.onNext(projectLoadResult);
            }
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vvcProject -> {
                    // This runs on the main thread, and a null callback drops the outcome. A
                    // result counts as success only when project is non-null, so a success
                    // carrying a null project reaches onFailure with a null error.
                    if (loadCallback != null) {
                        if (vvcProject.project != null) {
                            loadCallback.onSuccess(vvcProject.project);
                        } else {
                            loadCallback.onFailure(vvcProject.error);
                        }
                    }
                });
    }

    /**
     * Holds one of project or error, depending on which loader callback filled it.
     */
    public class ProjectLoadResult {
        public IVVCProject project;
        public Throwable error;
    }

    @Override
    public String getTtid() {
        return mXytFileName;
    }

    @Override
    public void onRelease() {

    }
}

/*
 * Coordinates template composition, either as a local project build or as a cloud job, and
 * forwards the cloud list, detail, status, title and delete calls to CloudCompositeApi. A compose
 * request flows through compose, then checkForceCloud (a template-config lookup on the IO
 * scheduler), then composeWithCheck. composeWithCheck picks the cloud task, a local task, or a
 * background template download that ends by starting a local task. The single shared instance
 * keeps the context, executor, session id and the current compose and export tasks. init must run
 * before composing because the executor is created there, and release tears the tasks down.
 */
package com.dordeno.mobile.engine.composite;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.engine.component.enginebasic.ESSdkManager;
import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.enginebasic.api.IESUploader;
import com.dordeno.mobile.engine.composite.api.ICompositeProject;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.event.CompositeEventLogger;
import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.thread.ThreadUtils;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.engine.composite.task.CloudCompositeTask;
import com.dordeno.mobile.engine.composite.task.CloudExportTask;
import com.dordeno.mobile.engine.composite.task.CompositeTaskApi;
import com.dordeno.mobile.engine.composite.task.ComposeProjectTask;
import com.dordeno.mobile.engine.composite.util.RectUtils;
import com.dordeno.mobile.platform.cloudcomposite.CloudCompositeApi;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryListResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeQueryRequest;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeQueryResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.template.api.TemplateApiHelper;
import com.dordeno.mobile.platform.template.api.model.TemplateConfigResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.UUID;

import jallarix.engine.QEngine;

public class CompositeEngine {
    public static String TAG = "_CompositeManager";
    public Context context;
    /**
     * Created by init. It runs the template download when a template needed for local compose is
     * missing.
     */
    public ThreadUtils taskExecutor;
    public String sessionId;
    /**
     * The last task started by startTask. Each compose replaces it, and release destroys it.
     */
    public CompositeTaskApi currentTask;
    /**
     * Subscription of the pending force-cloud lookup, disposed when that lookup completes.
     */
    public Disposable disposable;
    /**
     * The last export started by startProjectExport, kept so release can destroy it.
     */
    public CompositeTaskApi projectTask;

    public CompositeEngine() {

    }

    /**
     * Returns the instance held by ManagerHolder, which is created once when that holder class is
     * first initialised.
     */
    public static CompositeEngine getInstance() {
        return ManagerHolder.getInstance();
    }

    /**
     * Only a cloud task can retry. When the current task is local or absent, this does nothing.
     */
    public void retryCloudTask() {
        if (currentTask != null && currentTask instanceof CloudCompositeTask) {
            ((CloudCompositeTask) currentTask).retry();
        }
    }

    /**
     * Builds the face-merge status query from the ids of a running cloud job plus the model's user
     * state and face-merge type.
     */
    public Observable<TencentCompositeQueryResponse> queryMeltFace(
            CompositeModel model, String businessId, String taskId) {
        TencentCompositeQueryRequest request = new TencentCompositeQueryRequest();
        request.setBusinessId(businessId);
        request.setTaskId(taskId);
        request.setUserState(model.getUserState());
        request.setType(model.getMeltFaceType());
        return CloudCompositeApi.queryTencentComposite(request);
    }

    public Observable<BaseResponse> updateTitle(String businessId, String title) {
        return CloudCompositeApi.updateTitle(businessId, title);
    }

    /**
     * Returns 0 only when both the local-precondition check on the template rule and the
     * engine-function check on the template extension return 0. Any other pair, for example 0 and
     * 1, yields 2.
     */
    public int checkCompositeSupport(CompositeModel model) {
        int s1 = RectUtils.checkLocalPre(model.getTemplateRule());
        int s2 = RectUtils.checkEngineFunctions(model.getTemplateExtend());
        if (s1 == 0 && s2 == 0) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Stores the new task as currentTask before starting it, so retryCloudTask and release act on
     * it.
     */
    public void startTask(CompositeModel model, boolean useCloud,
                           ICompositeResultListener listener) {
        if (useCloud) {
            currentTask = new CloudCompositeTask(model, listener);
        } else {
            currentTask = new ComposeProjectTask(model, listener);
        }
        currentTask.start();
    }

    /**
     * A null model is ignored and no callback fires. A model already marked force-cloud skips the
     * config lookup and goes straight to the cloud.
     */
    public void compose(CompositeModel model, ICompositeResultListener listener) {
        if (model == null) {
            return;
        }
        if (model.isForceCloud()) {
            composeWithCheck(model, true, listener);
        } else {
            checkForceCloud(model, listener);
        }
    }

    public Observable<BaseResponse> deleteComposite(String businessId) {
        return CloudCompositeApi.delete(businessId);
    }

    public void startProjectExport(CompositeModel model, ICompositeProject project, int type,
                                   ICompositeResultListener listener) {
        // Stored as projectTask before startExport runs, so release can destroy it.
        CloudExportTask exportTask = new CloudExportTask(model, project, type, listener);
        projectTask = exportTask;
        exportTask.startExport();
    }

    public void exportProject(CompositeModel model, ICompositeProject project,
                       ICompositeResultListener listener) {
        // Project export always uses type 0 here.
        startProjectExport(model, project, 0, listener);
    }

    // Asks the template config whether this template must be composed in the cloud.
    public void checkForceCloud(CompositeModel model, ICompositeResultListener listener) {
        // The lookup asks for the "ForceCloudCompound" config of only this template code. The
        // answer is written back to the model, so a later compose of the same model skips the
        // lookup.
        TemplateApiHelper.getTemplateConfig(Collections.singletonList("ForceCloudCompound"),
                Collections.singletonList(model.getTemplateCode()))
                .subscribeOn(Schedulers.io()).subscribe(new Observer<TemplateConfigResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(TemplateConfigResponse response) {
                // Any non-empty data list in a successful response forces the cloud. An
                // unsuccessful or empty response leaves the choice to the support check in
                // composeWithCheck.
                if (response.success && response.data != null && response.data.size() > 0) {
                    model.setForceCloud(true);
                    composeWithCheck(model, true, listener);
                } else {
                    model.setForceCloud(false);
                    composeWithCheck(model, false, listener);
                }
                CompositeEventLogger.reportTemplateConfigSuccess(model);
            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup does not fail the compose. It is logged, the model's force-cloud
                // flag is left as it was, and the decision falls back to the support check.
                CompositeEventLogger.reportTemplateConfigFailure(model, e.getMessage());
                composeWithCheck(model, false, listener);
            }

            @Override
            public void onComplete() {
                // Disposes and clears the stored subscription once the lookup has finished.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public IESDownloader getDownloader() {
        return ESSdkManager.getDownloader();
    }

    public ThreadUtils getTaskExecutor() {
        return taskExecutor;
    }

    public QEngine getQEngine() {
        return ESSdkManager.getQEngine();
    }

    public IESUploader getUploader() {
        return ESSdkManager.getUploader();
    }

    /**
     * Creates the session id lazily, so after release nulls it the next call starts a new session.
     */
    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * Failures carry a new composite-type-0 project that wraps the model. With a null listener the
     * failure is dropped.
     */
    public void notifyFailure(CompositeModel model, int code, String msg,
                               ICompositeResultListener listener) {
        if (listener != null) {
            listener.onFailure(
                    new CompositeProjectImpl(0, model),
                    code,
                    msg);
        }
    }

    /**
     * Keeps the application context rather than the caller's, and starts a new session id on every
     * call.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        taskExecutor = new ThreadUtils();
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Destroys both tasks and clears the session id. The context and executor are kept, so compose
     * still works afterwards.
     */
    public void release() {
        if (currentTask != null) {
            currentTask.onDestroy();
            currentTask = null;
        }
        if (projectTask != null) {
            projectTask.onDestroy();
            projectTask = null;
        }
        sessionId = null;
    }

    public Observable<CloudCompositeQueryListResponse.Data> queryDetail(String taskId) {
        return CloudCompositeApi.queryDetail(taskId);
    }

    public Observable<CloudCompositeQueryListResponse> queryList(int index, int count,
                                                        int type) {
        return CloudCompositeApi.queryList(index, count, type);
    }

    public Observable<CloudCompositeQueryResponse> queryStatus(String businessId,
                                                      boolean showWatermark) {
        return CloudCompositeApi.queryStatus(businessId, showWatermark);
    }

    // Composes locally only when the cloud isn't required and the template is supported;
    // a missing template is downloaded and installed first.
    public void composeWithCheck(CompositeModel model, boolean useCloud,
                                  ICompositeResultListener listener) {
        // For example, a supported template with useCloud false and no local copy goes to the
        // executor. TemplateInstallCallback later calls startTask(model, false, listener)
        // directly, without passing through this check again.
        if (useCloud || checkCompositeSupport(model) != 0) {
            startTask(model, true, listener);
        } else if (LocalComposeEnv.isTemplateDownloaded(model.getTemplateCode())) {
            startTask(model, false, listener);
        } else {
            taskExecutor.runInBackground(new TemplateDownloadTask(this, model, listener));
        }
    }

    /**
     * Holds the single engine instance, built when this holder class is first initialised.
     */
    public static class ManagerHolder {

        public static final CompositeEngine INSTANCE = new CompositeEngine();

        public static CompositeEngine getInstance() {
            return INSTANCE;
        }
    }
}

/*
 * Holds the lifecycle shared by composite tasks. start reports the task type and calls the
 * subclass's onStart, stages advance through updateState, and each run ends in fail or
 * notifySuccess. Those methods set the volatile state, send an event report and post the listener
 * callback to the main thread, where the listener field is read only when the callback runs.
 * onDestroy releases the disposables gathered by addDisposable, drops the listener and model, and
 * clears the task's files.
 */
package com.dordeno.mobile.engine.composite.task;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.CompositeProjectImpl;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.mobile.engine.composite.event.CompositeEventLogger;
import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;
import com.dordeno.mobile.engine.composite.local.thread.ThreadUtils;
import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;
import com.dordeno.mobile.engine.composite.log.CLogger;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import io.reactivex.disposables.Disposable;

/**
 * 合成任务基类：维护任务状态，并在主线程回调进度与结果
 */
public abstract class BaseCompositeTask implements CompositeTaskApi {
    public static final String TAG = "BaseCompositeTask";

    /**
     * Gathers subclass subscriptions so onDestroy can cancel them together; it is null afterwards,
     * so addDisposable then keeps nothing.
     */
    public io.reactivex.disposables.CompositeDisposable compositeDisposable;
    public String taskId;
    /**
     * Written from worker threads as well as the main thread, for example by the poll timeout
     * checks, so it is volatile.
     */
    public volatile CompositeState state = CompositeState.IDEL; //正在进行中的状态
    public CompositeModel model; //创作模型数据
    public ICompositeResultListener listener; //结果监听
    /**
     * Set by the subclass on start; each posted callback reads this field when it runs, not when
     * it is posted.
     */
    public CompositeProjectImpl compositeProject;

    public BaseCompositeTask(CompositeModel compositeModel, ICompositeResultListener resultListener) {
        listener = resultListener;
        model = compositeModel;
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    public abstract int getTaskType();

    @Override
    public void start() {
        if (state == CompositeState.FAILURE) return; // a model the constructor rejected ends at its failure
        CompositeEventLogger.reportCompositeType(model, getTaskType());
        onStart();
    }

    /**
     * Clearing listener turns callbacks already queued on the main thread into no-ops, since each
     * one checks the field when it runs.
     */
    @Override
    public void onDestroy() {
        listener = null;
        model = null;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        CompositeFileUtils.clearTaskFiles(taskId);
    }

    public void onStart() {

    }

    /**
     * Runs after state becomes SUCCESS and before the success callback is posted.
     */
    public void onSuccessHook() {

    }

    public void onErrorHook(int errorCode, String errorMsg) {

    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * An empty media list still passes; only a null list, a null model, or empty template code or
     * rule fails.
     */
    public boolean isModelValid(CompositeModel compositeModel) {
        if (compositeModel != null && !TextUtils.isEmpty(compositeModel.getTemplateCode())
                && !TextUtils.isEmpty(compositeModel.getTemplateRule()) && compositeModel.getLocalMedia() != null) {
            return true;
        }
        return false;
    }

    /**
     * Percent sent with onCompositing. Stages not listed, such as TIMEOUT and FAILURE, give 0,
     * which updateState never sends.
     */
    public final int getProgress(CompositeState compositeState) {
        switch (compositeState) {
            case UPLOAD:
                return 40;
            case COMPOSITE:
                return 50;
            case QUERY:
                return 88;
            case SAVE_PROJECT:
                return 88;
            case EXPORT:
                return 75;
            case SUCCESS:
                return 100;
            case PRE_HANDLE:
            case COMPRESS:
                return 10;
            case CREATE_PROJECT:
                return 45;
            case IDEL:
                return 1;
        }
        return 0;
    }

    /**
     * For example, UPLOAD yields step 2 and, from getProgress, 40 percent.
     */
    public final int getStep(CompositeState compositeState) {
        switch (compositeState) {
            case IDEL:
                return 1;
            case SUCCESS:
            case FAILURE:
                return 3;
        }
        return 2;
    }

    /**
     * Logs on the calling thread, then posts onCompositing to the main thread.
     */
    public void notifyCompositing(final int step, final int progress) {
        CLogger.logNormal(TAG, "step = " + step + " progress = " + progress);
        LocalComposeEnv.getThreadPool().postMain(new ThreadUtils.UiRunnable() {
            @Override
            public void run2() {
                if (listener != null) {
                    listener.onCompositing(compositeProject, step, progress);
                }
            }
        });
    }

    /**
     * The hook and the failure report run before state becomes FAILURE, so the report still names
     * the stage that failed, such as UPLOAD for an upload error.
     */
    public void fail(final int errorCode, final String errorMsg) {
        CLogger.logNormal(TAG, "errorCode = " + errorCode + " errorMsg = " + errorMsg);
        onErrorHook(errorCode, errorMsg);
        CompositeEventLogger.reportCompositeFailure(model, getTaskType(), state, errorCode, errorMsg);
        state = CompositeState.FAILURE;
        LocalComposeEnv.getThreadPool().postMain(new ThreadUtils.UiRunnable() {
            @Override
            public void run2() {
                if (listener != null) {
                    listener.onFailure(compositeProject, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Needs compositeProject set, since its path is logged before anything else.
     */
    public void notifySuccess() {
        CLogger.logNormal(TAG, "url = " + compositeProject.getPrjPath());
        state = CompositeState.SUCCESS;
        onSuccessHook();
        LocalComposeEnv.getThreadPool().postMain(new ThreadUtils.UiRunnable() {
            @Override
            public void run2() {
                if (listener != null) {
                    listener.onSuccess(compositeProject);
                }
            }
        });
    }

    /**
     * Progress goes out only while a listener is set and the stage is not TIMEOUT, SUCCESS or
     * FAILURE, which end through fail or notifySuccess; updateState(COMPOSITE) sends step 2 at 50
     * percent.
     */
    public void updateState(CompositeState compositeState) {
        CLogger.logNormal(TAG, "update state to " + compositeState.name());
        state = compositeState;
        CompositeEventLogger.reportCompositeState(model, getTaskType(), compositeState);
        if (listener != null && compositeState != CompositeState.TIMEOUT && compositeState != CompositeState.SUCCESS && compositeState != CompositeState.FAILURE) {
            notifyCompositing(getStep(compositeState), getProgress(compositeState));
        }
    }
}

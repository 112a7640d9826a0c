/*
 * Wraps the outcome of one compose run so callers can export it, query its cloud status, retry it
 * or destroy it. Results arrive through setCompositeResult, which copies the project path,
 * slideshow session and cloud responses out of a QEComposePrjResult. The ids from getBusinessId
 * and getTaskId come from the make response stored there. Most operations delegate to the shared
 * CompositeEngine instance, so destroying one project also releases the engine's current tasks and
 * session.
 */
package com.dordeno.mobile.engine.composite;

import com.dordeno.mobile.engine.composite.api.ICompositeProject;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.keep.Keep;
import com.dordeno.mobile.engine.composite.local.slider.QEComposePrjResult;
import com.dordeno.mobile.engine.composite.model.CloudMakeResponse;
import com.dordeno.mobile.engine.composite.model.CloudQueryResponse;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import jallarix.engine.slideshowsession.QSlideShowSession;

@Keep
public class CompositeProjectImpl implements ICompositeProject {
    /**
     * Set once at construction. Projects built by notifyFailure use 0.
     */
    private final int mCompositeType;
    private final CompositeModel mCompositeModel;
    private String mPrjPath;
    private QSlideShowSession mSlideShowSession;
    /**
     * Stays false until setCanRetry(true) is called. While it is false, retry does nothing.
     */
    private boolean canRetry;
    private CloudCompositeQueryResponse mQueryResponse;
    private CloudMakeResponse mCloudMakeResponse;
    private CloudQueryResponse mCloudQueryResponse;
    private QEComposePrjResult mQEComposePrjResult;

    public CompositeProjectImpl(int compositeType, CompositeModel model) {
        mCompositeType = compositeType;
        mCompositeModel = model;
    }

    @Override
    public void export(CompositeModel model, ICompositeResultListener listener) {
        // Exports the model passed in, which may differ from the one held here, with this project
        // as the source and type 0.
        CompositeEngine.getInstance().exportProject(model, this, listener);
    }

    @Override
    public String getBusinessId() {
        // Returns "" rather than null before a make response is set or after onDestroy.
        return mCloudMakeResponse != null ? mCloudMakeResponse.businessId : "";
    }

    @Override
    public CloudQueryResponse getCloudQueryResponse() {
        return mCloudQueryResponse;
    }

    @Override
    public int getCompositeType() {
        return mCompositeType;
    }

    @Override
    public String getPrjPath() {
        return mPrjPath;
    }

    @Override
    public CloudCompositeQueryResponse getQueryResponse() {
        return mQueryResponse;
    }

    @Override
    public QSlideShowSession getSlideShow() {
        return mSlideShowSession;
    }

    @Override
    public String getTaskId() {
        return mCloudMakeResponse != null ? mCloudMakeResponse.taskId : "";
    }

    @Override
    public void onDestroy() {
        // Uninitialises the slideshow session before dropping it, then clears the cloud state and
        // the retry flag.
        if (mSlideShowSession != null) {
            mSlideShowSession.unInit();
            mSlideShowSession = null;
        }
        mCloudMakeResponse = null;
        mQueryResponse = null;
        mQEComposePrjResult = null;
        canRetry = false;

        // Also releases the shared engine, which destroys its current compose and export tasks and
        // clears its session id.
        CompositeEngine.getInstance().release();
    }

    @Override
    public Observable<CloudQueryResponse> query(boolean showCompound) {
        // Face-merge models are polled through the Tencent query using this project's business and
        // task ids, and all others through the status query. Either way the response is converted
        // to CloudQueryResponse, and a null response becomes an IllegalArgumentException error.
        if (mCompositeModel.isMeltFace()) {
            return CompositeEngine.getInstance()
                    .queryMeltFace(mCompositeModel, getBusinessId(), getTaskId()).flatMap(tencentResponse -> Observable.create((ObservableOnSubscribe<CloudQueryResponse>) emitter -> {
                        if (tencentResponse == null) {
                            emitter.onError(new IllegalArgumentException("tencentCompositeQueryResponse is null"));
                        } else {
                            emitter.onNext(CloudQueryResponse.toCloudQueryResponse(tencentResponse));
                        }
                        // This also runs after onError, and the RxJava emitter ignores any call
                        // that follows the first terminal event.
                        emitter.onComplete();
                    }));
        } else {
            return CompositeEngine.getInstance().queryStatus(getBusinessId(), showCompound).flatMap(response -> Observable.create(emitter -> {
                if (response == null) {
                    emitter.onError(new IllegalArgumentException("cloudCompositeQueryResponse is null"));
                } else {
                    emitter.onNext(CloudQueryResponse.toCloudQueryResponse(response));
                }
                emitter.onComplete();
            }));
        }

    }

    @Override
    public Observable<CloudCompositeQueryResponse> queryStatus(String businessId,
            boolean showWatermark) {
        return CompositeEngine.getInstance().queryStatus(businessId, showWatermark);
    }

    @Override
    public void retry() {
        // Retries whatever cloud task the engine currently holds, which is not necessarily a task
        // tied to this instance.
        if (canRetry) {
            CompositeEngine.getInstance().retryCloudTask();
        }
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    /**
     * A null result is stored but leaves the fields copied earlier unchanged.
     */
    public void setCompositeResult(QEComposePrjResult result) {
        mQEComposePrjResult = result;
        if (result != null) {
            mSlideShowSession = mQEComposePrjResult.slideShowSession;
            mPrjPath = mQEComposePrjResult.prjPath;
            mQueryResponse = mQEComposePrjResult.mQueryResponse;
            mCloudMakeResponse = mQEComposePrjResult.mCloudMakeResponse;
            mCloudQueryResponse = mQEComposePrjResult.mCloudQueryResponse;
        }
    }

    /**
     * Also updates the held result's path, so both copies stay in step.
     */
    public void setExportPath(String prjPath) {
        this.mPrjPath = prjPath;
        if (mQEComposePrjResult != null) {
            mQEComposePrjResult.prjPath = prjPath;
        }
    }
}

/*
 * Splits each DataWrapper it receives: when isResult() is true the data goes to onSuccess,
 * otherwise the error code and message go to onFailure. Stream errors go to onException.
 * Completion and errors both end by disposing this subscriber. The callbacks are final, so
 * subclasses implement only the three abstract methods.
 */
package com.selterel.garvotia.retrofit;

import com.selterel.garvotia.retrofit.entity.base.DataWrapper;

public abstract class DataSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<DataWrapper<T>> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void onNext(DataWrapper<T> dataWrapper) {
        if (dataWrapper.isResult()) {
            onSuccess(dataWrapper.getData());
        } else {
            onFailure(dataWrapper.getErrCode(), dataWrapper.getErrMsg());
        }
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            dispose();
        }
    }

    @Override
    public final void onError(Throwable e) {
        // onException runs before dispose, so the subclass handles the error before this
        // subscriber is disposed.
        onException(e);
        if (!isDisposed()) {
            dispose();
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(int errCode, String errMsg);

    public abstract void onException(Throwable e);
}

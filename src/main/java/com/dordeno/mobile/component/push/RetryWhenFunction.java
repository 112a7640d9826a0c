/*
 * Handler passed to retryWhen by TokenFlatMapFunction. It turns the stream of errors into
 * one-second timers through RetryDelayFunction, so every failed token fetch is retried a second
 * later. Nothing here limits the retries; TokenFetchFunction ends the loop by returning instead of
 * throwing.
 */
package com.dordeno.mobile.component.push;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RetryWhenFunction implements Function<Observable<Throwable>, ObservableSource<?>> {

    public final TokenFlatMapFunction owner;
    public final int delayMillis;

    public RetryWhenFunction(TokenFlatMapFunction owner) {
        this.owner = owner;
        this.delayMillis = 1000;//1s
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        return throwableObservable.flatMap(new RetryDelayFunction(this));
    }

}
